/*
 * Keeps process-wide caches from string keys to objects in two static maps. One map holds values
 * through soft references, so the garbage collector may clear them when memory runs low. The other
 * map holds values strongly. The public methods choose a map by CacheMode, with SOFT as the
 * default, and call the private helpers. Each map is created on its first store, so any read
 * before that returns null. Storing a null value removes the key.
 */
package com.garvetix.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ACacheManager {
	private static HashMap<String, SoftReference<Object>> mCache;
	private static HashMap<String, Object> mHardCache;
	
	public enum CacheMode{
		SOFT,
		HARD
	}
	
	public static void cacheObject(String key, Object value){
		cacheObject(CacheMode.SOFT, key, value);
	}
	
	public static void cacheObject(CacheMode cacheMode, String key, Object value){
		switch(cacheMode){
			case HARD:
				cacheObjectHard(key, value);
				break;
			case SOFT:
			default:
				cacheObjectSoft(key, value);
				break;
		}
	}
	
	public static Object getCachedObject(String key){
		return getCachedObject(CacheMode.SOFT, key);
	}
	
	/**
	 * Each mode has its own map, so a key stored as HARD is not found when read as SOFT.
	 */
	public static Object getCachedObject(CacheMode cacheMode, String key){
		Object res = null;
		switch(cacheMode){
			case HARD:
				res = getCachedObjectHard(key);
				break;
			case SOFT:
			default:
				res = getCachedObjectSoft(key);
				break;
		}
		return res;
	}
	
	private static void cacheObjectSoft(String key, Object value){
		if (mCache == null){
			mCache = new HashMap<String, SoftReference<Object>>();
		}
		if (value == null){
			mCache.remove(key);
		}else{
			mCache.put(key, new SoftReference<Object>(value));
		}
	}
	
	private static Object getCachedObjectSoft(String key){
		Object value = null;
		if(mCache == null){
			return value;
		}else{
			SoftReference<Object> reference = mCache.get(key);
			if (reference != null){
				// This returns null if the referent has already been collected, the same result as
				// a key that was never stored.
				value = reference.get();
			}
		}
		return value;	
	}
	
	private static void cacheObjectHard(String key, Object value){
		if (mHardCache == null){
			mHardCache = new HashMap<String, Object>();
		}
		if (value == null){
			mHardCache.remove(key);
		}else{
			mHardCache.put(key, value);
		}
	}
	
	private static Object getCachedObjectHard(String key){
		if(mHardCache == null){
			return null;
		}else{
			return mHardCache.get(key);
		}
	}
}
