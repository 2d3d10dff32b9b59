package es.teltarix.babypaint;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops its eldest entry once it holds more than maxEntries.
public class LruCache<K,V>  extends LinkedHashMap<K,V> {
    private final int maxEntries;

    public LruCache(final int maxEntries) {
        // Access order moves read entries to the tail. A load factor above 1 avoids rehashing at
        // maxEntries + 1 entries.
        super(maxEntries + 1, 1.1f, true);
        this.maxEntries = maxEntries;
    }

    public V valueAt(int position) {
        // Copies all values on each call; position 0 is the least recently used.
        return (V) values().toArray() [position];
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K,V> eldest) {
        return super.size() > maxEntries;
    }
}
