package com.cysanix.Tmap;

import android.util.LruCache;

/**
 * Memory cache of tiles; subclasses give the size of an entry by overriding sizeOf.
 */
public class LruCacheSave<K, V> extends LruCache<K, V> {

	public LruCacheSave(int maxSize) {
		super(maxSize);
	}

	public V getCache(K key) {
		return get(key);
	}

	public void putCache(K key, V value) {
		put(key, value);
	}

	public int getSize() {
		return size();
	}

	public void allEvict() {
		evictAll();
	}
}
