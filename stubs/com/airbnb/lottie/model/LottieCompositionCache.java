// Stand-in for the animation library's composition cache: parsed compositions by cache key.
package com.airbnb.lottie.model;

import android.util.LruCache;

import com.airbnb.lottie.LottieComposition;

public class LottieCompositionCache {
    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    public static LottieCompositionCache getInstance() {
        return INSTANCE;
    }

    public LottieComposition get(String cacheKey) {
        return cacheKey == null ? null : cache.get(cacheKey);
    }

    public void put(String cacheKey, LottieComposition composition) {
        if (cacheKey != null) {
            cache.put(cacheKey, composition);
        }
    }

    public void clear() {
        cache.evictAll();
    }

    public void resize(int size) {
        cache.resize(size);
    }
}
