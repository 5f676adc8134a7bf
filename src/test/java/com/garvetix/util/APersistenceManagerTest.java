/*
 * Round-trips a two-string list through APersistenceManager's internal, Context-based methods and
 * its external storage methods under Robolectric. It also checks the failure values: false for a
 * null name, null for a name never written, and false for external writes while storage isn't
 * mounted.
 */
package com.garvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APersistenceManagerTest {

	private final ArrayList<String> mList = new ArrayList<String>(Arrays.asList("one", "two"));

	@Test
	public void internalWriteThenRead() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(APersistenceManager.writeToFileInternal(context, "list", mList));
		assertEquals(mList, APersistenceManager.readFromFileInternal(context, "list"));
		assertFalse(APersistenceManager.writeToFileInternal(context, null, mList));
		assertNull(APersistenceManager.readFromFileInternal(context, "missing"));
	}

	@Test
	public void externalNeedsMountedStorage() {
		// This relies on Robolectric's default external storage state not being MEDIA_MOUNTED, so
		// the shadow call must come after this check and before the successful write.
		assertFalse(APersistenceManager.writeToFileExternal("list", mList));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(APersistenceManager.writeToFileExternal("list", mList));
		assertEquals(mList, APersistenceManager.readFromFileExternal("list"));
	}
}
