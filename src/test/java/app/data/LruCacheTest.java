/*
 * Runs the same check on both LruCache classes through useThree, treating each as a Map with
 * capacity 2.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class LruCacheTest {

    @Test
    public void theLeastRecentlyUsedEntryGoesPastCapacity() {
        LruCache<String, Integer> cache = new LruCache<>(2);
        useThree(cache);
        // Access order after put a, put b, get a, put c is b, a, c; b is evicted, so a (value 1)
        // is the eldest at index 0 and c (value 3) follows.
        assertEquals(1, (int) cache.valueAt(0));
        assertEquals(3, (int) cache.valueAt(1));

        es.teltarix.babypaint.LruCache<String, Integer> other = new es.teltarix.babypaint.LruCache<>(2);
        useThree(other);
        assertEquals(1, (int) other.valueAt(0));
        assertEquals(3, (int) other.valueAt(1));
    }

    // a and b put, a read, c put: b is the least recently used and goes
    static void useThree(Map<String, Integer> cache) {
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        assertFalse(cache.containsKey("b"));
        assertTrue(cache.containsKey("a") && cache.containsKey("c"));
    }
}
