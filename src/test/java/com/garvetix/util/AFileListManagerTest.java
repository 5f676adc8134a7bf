/*
 * Exercises AFileListManager against a small tree built fresh in a JUnit temporary folder before
 * each test: two folders whose names differ in case, and two text files. The listing tests show
 * the order the manager returns: the up entry first, then folders, then files, each sorted without
 * regard to case. They also show how show-files and show-back modes filter that list. Other tests
 * cover the cached listing, moving between folders, making folders, copying or moving under each
 * destination-exists policy, and the storage directory list. UP and names are package-visible so
 * the public-list test can reuse them.
 */
package com.garvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvetix.util.AFileListManager.AFileCopyDestinationFileExistsBehavior;
import com.garvetix.util.AFileListManager.AFileListShowBackMode;
import com.garvetix.util.AFileListManager.AFileListShowFilesMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AFileListManagerTest {

	/**
	 * Only the last path element of DIRECTORY_UP is kept, because names() compares File.getName()
	 * values.
	 */
	static final String UP = new File(AFileListManager.DIRECTORY_UP).getName();

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();
	private File mRoot;

	@Before
	public void makeTree() throws IOException {
		mRoot = mTemp.getRoot();
		new File(mRoot, "Beta").mkdir();
		new File(mRoot, "alpha").mkdir();
		write(new File(mRoot, "b.txt"), "b");
		write(new File(mRoot, "A.txt"), "a");
	}

	@Test
	public void listsEachModeFoldersFirstWithTheUpEntry() {
		AFileListManager all = new AFileListManager(mRoot.getPath());
		// "alpha" before "Beta" and "A.txt" before "b.txt" is the reverse of a case-sensitive
		// sort, so this order proves case is ignored.
		assertEquals(Arrays.asList(UP, "alpha", "Beta", "A.txt", "b.txt"), names(all.getFileList()));

		AFileListManager files = new AFileListManager(mRoot.getPath(), AFileListShowFilesMode.FILES_ONLY);
		files.setShowBackMode(AFileListShowBackMode.NEVER);
		assertEquals(Arrays.asList("A.txt", "b.txt"), names(files.getFileList()));

		AFileListManager folders = new AFileListManager(mRoot.getPath(), AFileListShowFilesMode.DIRECTORIES_ONLY, false);
		// With false as the third argument the default back mode leaves out the up entry at the
		// base, but IF_CAN_GO_BACK_BEHIND_BASE_DIRECTORY brings it back for mRoot.
		assertEquals(Arrays.asList("alpha", "Beta"), names(folders.getFileList()));
		folders.setShowBackMode(AFileListShowBackMode.IF_CAN_GO_BACK_BEHIND_BASE_DIRECTORY);
		assertEquals(Arrays.asList(UP, "alpha", "Beta"), names(folders.getFileList()));

		AFileListManager root = new AFileListManager();
		root.setShowBackMode(AFileListShowBackMode.IF_CAN_GO_BACK_BEHIND_BASE_DIRECTORY);
		// The directory the no-argument constructor starts in gets no up entry under that mode,
		// but ALWAYS forces one into position 0.
		assertFalse(names(root.getFileList()).contains(UP));
		root.setShowBackMode(AFileListShowBackMode.ALWAYS);
		assertEquals(UP, root.getFileList().get(0).getName());
	}

	@Test
	public void cachesListsUntilRefreshed() throws IOException {
		AFileListManager manager = new AFileListManager(mRoot.getPath(), AFileListShowFilesMode.FILES_ONLY);
		manager.setShowBackMode(AFileListShowBackMode.NEVER);
		// This call fills the cache, so c.txt stays hidden until getFileList(true) rescans.
		// clearFileListCache then makes the next plain call rescan too.
		manager.getFileList();
		write(new File(mRoot, "c.txt"), "c");
		assertEquals(Arrays.asList("A.txt", "b.txt"), names(manager.getFileList()));
		assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt"), names(manager.getFileList(true)));
		write(new File(mRoot, "d.txt"), "d");
		manager.clearFileListCache();
		assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt", "d.txt"), names(manager.getFileList()));
	}

	@Test
	public void traversesFoldersAndBackWithinTheBase() {
		AFileListManager manager = new AFileListManager(mRoot.getPath(), AFileListShowFilesMode.ALL_FILES_AND_DIRECTORIES, false);
		File alpha = new File(mRoot, "alpha");
		assertTrue(manager.traverseToDirectory(alpha));
		assertEquals(alpha, manager.getCurrentDirectory());
		assertFalse(manager.traverseToDirectory(new File(mRoot, "A.txt")));
		assertEquals(alpha, manager.getCurrentDirectory());

		assertTrue(manager.canGoBack());
		// Entry 0 inside alpha is the up entry, so traversing to it returns to mRoot. Absolute
		// paths are compared so the check doesn't depend on how that File was built.
		assertTrue(manager.traverseToDirectory(manager.getFileList().get(0)));
		assertEquals(mRoot.getAbsolutePath(), manager.getCurrentDirectory().getAbsolutePath());
		assertFalse(manager.canGoBack());
		assertFalse(manager.goBack());

		// The one-argument manager has no such limit at the base, so goBack reaches mRoot's
		// parent.
		AFileListManager free = new AFileListManager(mRoot.getPath());
		assertTrue(free.goBack());
		assertEquals(mRoot.getAbsoluteFile().getParentFile(), free.getCurrentDirectory());
	}

	@Test
	public void mkdirMakesAFolderOnce() {
		AFileListManager manager = new AFileListManager(mRoot.getPath());
		assertFalse(manager.fileExistsAtCurrentPath("new folder"));
		assertTrue(manager.mkdir("new folder"));
		assertTrue(new File(mRoot, "new folder").isDirectory());
		assertTrue(manager.fileExistsAtCurrentPath("new folder"));
		assertFalse(manager.mkdir("new folder"));
		// A name containing '#' is refused, and mkdir returns false.
		assertFalse(manager.mkdir("notes#1"));
	}

	@Test
	public void copiesFoldersAndHandlesExistingDestinations() throws IOException {
		File src = new File(mRoot, "src");
		File photo = new File(src, "photo.jpg");
		write(photo, "new");
		write(new File(src, "sub/c.txt"), "c");
		File dst = new File(mRoot, "dst");
		File dstPhoto = new File(dst, "photo.jpg");
		write(dstPhoto, "old");

		// The two-argument form copies only the files directly in src, which is why flat/sub never
		// appears.
		AFileListManager.copyFile(src, new File(mRoot, "flat"));
		assertEquals("new", read(new File(mRoot, "flat/photo.jpg")));
		assertFalse(new File(mRoot, "flat/sub").exists());

		// With the third argument true, sub is copied as well. DO_NOT_COPY keeps the existing
		// photo.jpg and its "old" text.
		AFileListManager.copyFile(src, dst, true, false, AFileCopyDestinationFileExistsBehavior.DO_NOT_COPY);
		assertEquals("c", read(new File(dst, "sub/c.txt")));
		assertEquals("old", read(dstPhoto));

		// RENAME writes beside the existing file with an underscore before the extension, so
		// photo.jpg becomes photo_.jpg.
		AFileListManager.copyFile(photo, dstPhoto, false, false, AFileCopyDestinationFileExistsBehavior.RENAME);
		assertEquals("new", read(new File(dst, "photo_.jpg")));
		assertEquals("old", read(dstPhoto));

		// With the fourth argument true, DO_NOT_COPY writes nothing and leaves the source in
		// place. OVERWRITE replaces the destination and removes the source file, but not its
		// folder.
		AFileListManager.copyFile(photo, dstPhoto, false, true, AFileCopyDestinationFileExistsBehavior.DO_NOT_COPY);
		assertTrue(photo.exists());
		AFileListManager.copyFile(photo, dstPhoto, false, true, AFileCopyDestinationFileExistsBehavior.OVERWRITE);
		assertEquals("new", read(dstPhoto));
		assertFalse(photo.exists());
		assertTrue(src.isDirectory());
	}

	@Test
	public void storageDirectoriesComeFromTheEnvironment() {
		ArrayList<File> storage = AFileListManager.getStorageDirectories();
		// The three expected entries come from the run's environment settings: EXTERNAL_STORAGE
		// first, then card1 and card2.
		assertEquals(3, storage.size());
		assertEquals(new File(System.getenv("EXTERNAL_STORAGE")), storage.get(0));
		assertEquals("card1", storage.get(1).getName());
		assertEquals("card2", storage.get(2).getName());
	}

	static List<String> names(List<File> files) {
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		return names;
	}

	private static void write(File file, String text) throws IOException {
		// Parents are made first so nested paths such as "sub/c.txt" can be written directly. Both
		// write and read use the default charset, so the text round-trips.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
