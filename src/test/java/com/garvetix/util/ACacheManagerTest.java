/*
 * Stores objects through the overloads without a mode and through CacheMode.HARD, checks that each
 * key is found only in the store it was put into, and checks that caching null under a key makes
 * later lookups return null.
 */
package com.garvetix.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garvetix.util.ACacheManager.CacheMode;

import org.junit.Test;

public class ACacheManagerTest {

	@Test
	public void softAndHardCachesKeepTheirOwnKeysAndNullRemoves() {
		Object soft = new Object();
		Object hard = new Object();
		ACacheManager.cacheObject("soft", soft);
		ACacheManager.cacheObject(CacheMode.HARD, "hard", hard);

		assertSame(soft, ACacheManager.getCachedObject("soft"));
		assertSame(hard, ACacheManager.getCachedObject(CacheMode.HARD, "hard"));
		// Both stores hold an entry at this point, so these nulls prove the stores are separate
		// rather than empty.
		assertNull(ACacheManager.getCachedObject(CacheMode.HARD, "soft"));
		assertNull(ACacheManager.getCachedObject("hard"));

		ACacheManager.cacheObject("soft", null);
		ACacheManager.cacheObject(CacheMode.HARD, "hard", null);
		assertNull(ACacheManager.getCachedObject("soft"));
		assertNull(ACacheManager.getCachedObject(CacheMode.HARD, "hard"));
	}
}
