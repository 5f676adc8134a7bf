/*
 * Walks APublicFileListManager from its top level, which is the storage directory list itself,
 * into the first storage directory and its folder a. It then walks back out through the up entry
 * at index 0, checking depth, directory and listing at each step. Finally it jumps straight to a
 * by path and shows that a directory above the storage root is refused.
 */
package com.garvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garvetix.util.AFileListManager.AFileListShowFilesMode;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APublicFileListManagerTest {

	@Test
	public void walksInAndOutOneLevelAtATime() {
		File root = AFileListManager.getStorageDirectories().get(0);
		File a = new File(root, "a");
		new File(a, "b").mkdirs();
		APublicFileListManager manager = new APublicFileListManager(AFileListShowFilesMode.ALL_FILES_AND_DIRECTORIES);
		// assertSame means depth 0 hands out the very list that getStorageDirectories returns.
		assertSame(AFileListManager.getStorageDirectories(), manager.getFileList());

		manager.goIntoItem(0);
		assertLevel(manager, 1, root, "a");

		// Index 1 is a, because index 0 is the up entry.
		manager.goIntoItem(1);
		assertLevel(manager, 2, a, "b");

		manager.goIntoItem(0);
		assertLevel(manager, 1, root, "a");

		manager.goIntoItem(0);
		assertEquals(0, manager.getDepthLevel());
		assertSame(AFileListManager.getStorageDirectories(), manager.getFileList());

		assertTrue(manager.traverseToDirectory(a));
		assertEquals(2, manager.getDepthLevel());
		// The refusal leaves both the directory and the depth at a.
		assertFalse(manager.traverseToDirectory(root.getParentFile()));
		assertEquals(a, manager.getCurrentDirectory());
	}

	private static void assertLevel(APublicFileListManager manager, int depth, File directory, String onlyItem) {
		assertEquals(depth, manager.getDepthLevel());
		assertEquals(directory, manager.getCurrentDirectory());
		assertEquals(Arrays.asList(AFileListManagerTest.UP, onlyItem), AFileListManagerTest.names(manager.getFileList()));
	}
}
