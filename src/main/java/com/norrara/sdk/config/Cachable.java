package com.norrara.sdk.config;

/**
 * An object that CacheUtil may store; it says whether it should be written and whether it was
 * read back from the cache.
 */
public interface Cachable {
    /**
     * For LSGSettings this is true until setLoadedFromCache(true).
     */
    boolean shouldCache();

    boolean isLoadedFromCache();

    void setLoadedFromCache(boolean fromCache);
}
