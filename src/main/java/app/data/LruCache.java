/*
 * An access-ordered map that evicts its least recently accessed entry whenever its size exceeds
 * cacheSize.
 */
package app.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {

    private final int capacity;

    public LruCache(final int cacheSize) {
        super(cacheSize + 1, 1.1f, true);
        this.capacity = cacheSize;
    }

    @SuppressWarnings("unchecked")
    public V valueAt(final int index) {
        // Returns values in access order, oldest first, and builds a new array on each call.
        return (V) values().toArray()[index];
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
