package com.garvetix.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclass of <code>AFileListManager</code> which adds capabilities to navigate through all user storage enviroments of this device.
 *
 */
public class APublicFileListManager extends AFileListManager {
	/**
	 * Storage roots shown as the list at depth 0; getFileList returns this same list object.
	 */
	private ArrayList<File> mBasePaths;
	/**
	 * 0 means the storage-root list is shown, 1 means the view is inside a storage root itself,
	 * and each level deeper adds one.
	 */
	private int mDepthLevel;
	
	public APublicFileListManager(AFileListManager.AFileListShowFilesMode showFilesMode) {
		super(null, showFilesMode, false);
		mBasePaths = AFileListManager.getStorageDirectories();
		mDepthLevel = 0;
	}

	/**
	 * This method change the base path to the new directory.
	 * @param newDir The new directory to travel to. It must be inside one of the storage directories.
	 * @return True if the traveling is sucesfull, false otherwise.
	 */
	@Override
	public boolean traverseToDirectory(File newDir) {
		boolean res = false;
		// Find the first base path that contains the new dir path
		File newDirBasePath = null;
		for (File basePath : mBasePaths) {
			// Plain string-prefix match on absolute paths; the first matching root in list order
			// wins.
			if (newDir.getAbsolutePath().startsWith(basePath.getAbsolutePath())){
				newDirBasePath = basePath;
				res = super.traverseToDirectory(newDir);
				break;
			}
		}
		
		// res can only be true after a match, so newDirBasePath is non-null here.
		if (res){
			// Compute depth
			int basePathComponents = newDirBasePath.getAbsolutePath().split("/").length;
			int completePathComponents = newDir.getAbsolutePath().split("/").length;
			// For example, root /mnt/sdcard splits into 3 parts and /mnt/sdcard/Music into 4,
			// giving depth 4-3+1 = 2; the root itself gives depth 1.
			mDepthLevel = completePathComponents - basePathComponents + 1;
		}
		
		return res;
	}

	@Override
	public ArrayList<File> getFileList() {
		ArrayList<File> res = null;
		if (mDepthLevel == 0){
			res = mBasePaths;
		} else {
			res = super.getFileList();
		}
		return res;
	}

	public int getDepthLevel() {
		return mDepthLevel;
	}
	
	/**
	 * index refers to the list currently returned by getFileList, which is either the roots or the
	 * superclass list, depending on the depth.
	 */
	public void goIntoItem(int index){
		File target = null;
		if (mDepthLevel == 0){
			target = mBasePaths.get(index);
		} else {
			target = super.getFileList().get(index);
		}
		
		// The up entry goes through goBack, which moves the depth up itself.
		if (!target.getName().equals(AFileListManager.DIRECTORY_UP)){
			mDepthLevel++;
		}

		super.traverseToDirectory(target);
		
	}
	
	@Override
	public boolean goBack() {
		// The depth drops before delegating; going back from depth 1 returns to the storage-root
		// list at 0.
		mDepthLevel--;
		return super.goBack();
	}
	
	@Override
	public boolean canGoBack() {
		// Only the depth decides this; at the root list there is nothing above to return to.
		if (mDepthLevel > 0){
			return true;
		} else {
			return false;
		}
	}
}
