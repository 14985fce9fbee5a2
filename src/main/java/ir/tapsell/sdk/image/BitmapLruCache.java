package ir.tapsell.sdk.image;

import android.graphics.Bitmap;

import ir.tapsell.sdk.logger.ErrorLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {

    /**
     * Access-ordered map, so iteration starts at the least recently used entry. That order drives
     * eviction in trimToMaxSize.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    //Current allocated size
    private long size = 0;
    //Max memory in bytes
    private long maxSize = 1000 * 1000;

    public BitmapLruCache() {
        // Limits the cache to a quarter of the maximum heap, replacing the default of 1,000,000
        // bytes.
        this.setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    //Method where we check if our cache is over limit. If it is over the limit remove the least recently used entries until it fits
    private void trimToMaxSize() {
        try {
            if (cache == null)
                return;

            Iterator<Map.Entry<String, Bitmap>> iterator;
            if (size > maxSize) {
                iterator = cache.entrySet().iterator();
                // Removes the oldest entries until the tracked size is at or below the limit. An
                // entry larger than the limit ends up evicting everything.
                while (iterator.hasNext()) {
                    Map.Entry<String, Bitmap> entryMe = iterator.next();
                    size -= sizeOf(entryMe.getValue());
                    iterator.remove();
                    if (size <= maxSize)
                        break;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    //Get the size in bytes of a bitmap entry
    long sizeOf(Bitmap value) {
        if (value == null)
            return 0L;
        // For example, a 100-pixel-tall bitmap with 400 row bytes counts as 40000 bytes.
        return value.getRowBytes() * value.getHeight();
    }

    //Get bitmap from cache by key
    public Bitmap get(String key) {
        if (this.cache == null) {
            // Rebuilds a missing map. The tracked size is not reset here.
            this.cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
            this.setMaxSize(Runtime.getRuntime().maxMemory() / 4);
        }
        try {
            // containsKey followed by get is two separate locked calls, so the entry can be
            // removed in between and get then returns null.
            if (!this.cache.containsKey(key)) {
                return null;
            }
            return this.cache.get(key);
        } catch (NullPointerException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    //Empty the cache
    public void clear() {
        try {
            this.cache.clear();
            size = 0;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    //Set max memory size cache can grow to
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    //Put a bitmap into the cache. It becomes the most recently used entry
    public void put(String key, Bitmap bmp) {
        try {
            // Subtracts the replaced bitmap's size first, so that re-putting a key does not count
            // its size twice.
            if (cache.containsKey(key)) {
                this.size -= sizeOf(cache.get(key));
            }
            cache.put(key, bmp);
            this.size += sizeOf(bmp);
            trimToMaxSize();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    //Remove an entry from the cache by its key
    public void remove(String key) {
        try {
            if (key != null) {
                if (cache.containsKey(key)) {
                    this.size -= sizeOf(cache.get(key));
                    cache.remove(key);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
