package com.garvetix.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

public class AFileListManager {
	public static final String DIRECTORY_UP = "AFileListManager.DIRECTORY_UP";
	private final static String ROOT_PATH = "/";
	/** File path caching info */
	private final HashMap<File, ArrayList<File>> mFileCache = new HashMap<File, ArrayList<File>>();
	private static final ArrayList<File> sStorageDirectories = new ArrayList<File>();
	private static final byte[] sCopyBuffer = new byte[1024];
	
	/** How to handle destination file exists error */
	public enum AFileCopyDestinationFileExistsBehavior{
		DO_NOT_COPY, RENAME, OVERWRITE
	}
	
	/** What files to show when traversing the file list */
	public enum AFileListShowFilesMode{
		FILES_ONLY, DIRECTORIES_ONLY, ALL_FILES_AND_DIRECTORIES
	}
	
	/** When to show the back directory when traversing the file list */
	public enum AFileListShowBackMode{
		ALWAYS,
		IF_CAN_GO_BACK,
		IF_CAN_GO_BACK_BEHIND_BASE_DIRECTORY,
		NEVER
	}
	
	/**
	 * The base folder of the system
	 */
	private File mBaseDir;
	/**
	 * The current directory for traversing purposes
	 */
	private File mCurrentDir;
	/**
	 * Files to show when traversing the filesystem
	 */
	private AFileListShowFilesMode mShowFilesMode;
	/**
	 * When to show the back folder when traversing the filesystem
	 */
	private AFileListShowBackMode mShowBackMode;
	/**
	 * If false, the user won't be able to go back behind the base directory
	 */
	private boolean mCanGoBehindBaseDirectory;
	
	public AFileListManager(){
		this(ROOT_PATH, AFileListShowFilesMode.ALL_FILES_AND_DIRECTORIES, true);
	}
	
	public AFileListManager(AFileListShowFilesMode showFilesMode){
		this(ROOT_PATH, showFilesMode, true);
	}
	
	public AFileListManager(String baseDir){
		this(baseDir, AFileListShowFilesMode.ALL_FILES_AND_DIRECTORIES, true);
	}
	
	public AFileListManager(String baseDir, AFileListShowFilesMode showFilesMode){
		this(baseDir, showFilesMode, true);
	}
	
	public AFileListManager(String baseDir, AFileListShowFilesMode showFilesMode, boolean canGoBehindBaseDirectory){
		this.mShowFilesMode = showFilesMode;
		this.mShowBackMode = AFileListShowBackMode.IF_CAN_GO_BACK;
		this.mCanGoBehindBaseDirectory = canGoBehindBaseDirectory;
		
		// A null or non-directory baseDir falls back to the root.
		if (baseDir == null){
			this.mBaseDir = new File(ROOT_PATH);
		}else{
			this.mBaseDir = new File(baseDir);
			if (!this.mBaseDir.isDirectory()){
				this.mBaseDir = new File(ROOT_PATH);
			}
		}
		
		// Built from the absolute path so getParentFile keeps working up to the root even when
		// baseDir was relative.
		this.mCurrentDir = new File(this.mBaseDir.getAbsolutePath());
	}
	
	public void setShowBackMode(AFileListShowBackMode showBackMode){
		this.mShowBackMode = showBackMode;
	}
	
	public boolean isCurrentPathInsidePath(File path){
		return isPathInsidePath(this.mCurrentDir, path);
	}
	
	/**
	 * Check if pathToCheck is a subpath of otherPath
	 * 
	 * @param pathToCheck - the path that we want to check if it is inside otherPath
	 * @param otherPath - the path from which we'll look for pathToCheck
	 * @return - true if pathToCheck is inside otherPath, false otherwise
	 */
	public static boolean isPathInsidePath(File pathToCheck, File otherPath){
		if (pathToCheck != null && otherPath != null){
			// This is a substring match on absolute paths: /a/b is inside /a, and the root path is
			// contained in every path.
			if (pathToCheck.getAbsolutePath().indexOf(otherPath.getAbsolutePath()) != -1){
				return true;
			}
		}		
		return false;
	}
	
	public ArrayList<File> getFileList(){
		return getFileList(false);
	}
	
	public ArrayList<File> getFileList(boolean forceRefresh){
		// Lists are cached per directory until forceRefresh or clearFileListCache, so files
		// created or deleted meanwhile are not seen.
		ArrayList<File> fileList = mFileCache.get(this.mCurrentDir);

		if (forceRefresh || fileList == null){
			fileList = new ArrayList<File>();
			File[] file = this.mCurrentDir.listFiles();
			if (file != null){
				for (int i = 0; i < file.length; i++){
					switch(this.mShowFilesMode){
						case FILES_ONLY:
							//Only add file
							if (file[i].isFile()){
								fileList.add(file[i]);
							}
							break;
						case DIRECTORIES_ONLY:
							//Only add directory
							if (file[i].isDirectory()){
								fileList.add(file[i]);
							}
							break;
						case ALL_FILES_AND_DIRECTORIES:
						default:
							//Add all files and directories
							fileList.add(file[i]);
							break;
					}
				}
			}
			
			// Collections.sort is stable, so sorting by name first and then by folder gives
			// folders first, each group in case-insensitive name order. Swapping the two calls
			// would mix folders and files.
			Collections.sort(fileList, new SortFileName());
			Collections.sort(fileList, new SortFolder());
			mFileCache.put(this.mCurrentDir, fileList);
		} 
		
		// This is a copy, so the back entry added below never enters the cached list.
		ArrayList<File> res = new ArrayList<File>(fileList);
		
		//Add the back entry depending on the show back mode
		boolean addBack = false;
		switch(this.mShowBackMode){
			case ALWAYS:
				addBack = true;
				break;
			case IF_CAN_GO_BACK:
				addBack = canGoBack();
				break;
			case IF_CAN_GO_BACK_BEHIND_BASE_DIRECTORY:
				addBack = this.mCurrentDir.getParentFile() != null;
				break;
			case NEVER:
			default:
				break;
		}

		if (addBack){
			// This is a marker entry, not a real file. traverseToDirectory recognises it by its
			// path and goes back instead.
			res.add(0, new File(DIRECTORY_UP));
		}
		return res;
	}
	
	public boolean traverseToDirectory(File newDir){
		boolean res = false;
		
		// The back marker from getFileList navigates up. Any other non-directory leaves the
		// current directory unchanged and returns false.
		if (DIRECTORY_UP.equals(newDir.getPath())){
			res = this.goBack();
		}else{
			//If it's a directory, navigate into it
			if (newDir.isDirectory()){
				this.mCurrentDir = newDir;
				res = true;
			}
		}
			
		return res;
	}
	
	public boolean goBack(){
		if (this.canGoBack()){
			this.mCurrentDir = this.mCurrentDir.getParentFile();
			return true;
		}else{
			return false;
		}
	}

	public File getCurrentDirectory(){
		return this.mCurrentDir;
	}
	
	public boolean canGoBack(){
		boolean res = true;
		if (this.mCurrentDir.getParent() == null){
			//It's the root
			res = false;
		}else{
			//If not allowed, the parent must still be inside the base directory
			if (!this.mCanGoBehindBaseDirectory){
				File parent = this.mCurrentDir.getParentFile();
				res = isPathInsidePath(parent, this.mBaseDir);
			}
		}
		return res;
	}
	
	public static ArrayList<File> getStorageDirectories(){
		// Computed once. The primary entry is always added, so later calls return the same list
		// without rereading the environment.
		if (sStorageDirectories.size() == 0){
			File primaryExternalStorage;
			//Get the main external storage
			String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
			//Get the emulated storage target, if any
			String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
	
			if (TextUtils.isEmpty(rawEmulatedStorageTarget)){
				if (TextUtils.isEmpty(rawExternalStorage)){
					primaryExternalStorage = new File("/storage/sdcard0");
				}else{
					primaryExternalStorage = new File(rawExternalStorage);
				}
			}else{
				String rawUserId;
				if (Build.VERSION.SDK_INT < 17) {
					rawUserId = "";
				} else {
					// On SDK 17 and later the last folder of the external storage path is used as
					// a user id only if it is numeric. For example, /storage/emulated/0 gives 0,
					// and the primary becomes the emulated target plus /0.
					String path = Environment.getExternalStorageDirectory().getAbsolutePath();
					String[] folders = Pattern.compile("/").split(path);
					String lastFolder = folders[folders.length - 1];
					boolean isDigit = false;
					try {
						Integer.valueOf(lastFolder);
						isDigit = true;
					} catch (NumberFormatException ignored) { }
					rawUserId = isDigit ? lastFolder : "";
				}

				if (TextUtils.isEmpty(rawUserId)){
					primaryExternalStorage = new File(rawEmulatedStorageTarget);
				}else{
					primaryExternalStorage = new File(rawEmulatedStorageTarget + File.separator + rawUserId);
				}
			}
			sStorageDirectories.add(primaryExternalStorage);
	
			
			String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
			if (TextUtils.isEmpty(rawSecondaryStoragesStr)){
				//Nothing to do
			}else{
				// SECONDARY_STORAGE holds several directories joined by the path separator, ':' on
				// Android.
				String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
				for (String dirPath : rawSecondaryStorages){
					sStorageDirectories.add(new File(dirPath));
				}
			}
		}
		return sStorageDirectories;
	}
	
	public void clearFileListCache(){
		mFileCache.clear();
	}
	
	public boolean fileExistsAtCurrentPath(String fileName){
		return new File(this.mCurrentDir, fileName).exists();
	}
	
	public boolean mkdir(String dirName){
		boolean res = false;
		try {
			// Spaces become %20 so the path parses as a URI. Other characters illegal in a URI,
			// and '#' or '?', which would start a fragment or query, throw, and then this returns false.
			String completePath = "file://" + new File(this.mCurrentDir, dirName).getAbsolutePath().replaceAll(" ", "%20");
			// mkdirs also creates missing parents and returns false if the directory already
			// exists.
			res = new File(new URI(completePath)).mkdirs();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	class SortFileName implements Comparator<File> {
	    @Override
	    public int compare(File f1, File f2) {
	    	return f1.getName().compareToIgnoreCase(f2.getName());
	    }
	}
	
	class SortFolder implements Comparator<File>{
		@Override
		public int compare(File f1, File f2){
			if (f1.isDirectory() == f2.isDirectory()) {
				return 0;
			} else if (f1.isDirectory() && !f2.isDirectory()) {
				return -1;
			} else {
				return 1;
			}
		}
	}
	
	public static void copyFile(File src, File dst){
		copyFile(src, dst, false, false, AFileCopyDestinationFileExistsBehavior.DO_NOT_COPY);
	}
	
	public static void copyFile(File src, File dst, boolean recursive, boolean moveFiles, 
			AFileCopyDestinationFileExistsBehavior behaviour){
		
		if (src.exists()){
			boolean copyOK = false;
			
			if (src.isDirectory()){
				copyOK = true;
				//The src is a folder, so 'dst' is the folder where we should copy files into -> Don't use it as a destination file name
	        	String[] files = src.list();
	        	File srcFile = null;
	            for (String file : files) {
	                srcFile = new File(src, file);
	                //Add file if we can copy folder contents recursively or it's a file
	                if (recursive || srcFile.isFile()) {
	                    copyFile(srcFile, new File(dst, file), recursive, moveFiles, behaviour);
	                }
	            }
			}else{
				boolean doCopy = true;
				File correctedDst = null; //We should never use 'dst' directly, only indirectly with doCopy == true
				if (dst.exists()){
					switch(behaviour){
						case RENAME:
							// RENAME picks a name with underscores appended; see
							// getUnusedFileNameForCopy.
							correctedDst = new File(getUnusedFileNameForCopy(dst.getAbsolutePath()));
							break;
						case OVERWRITE:
							correctedDst = dst;
							correctedDst.delete();
							break;
						case DO_NOT_COPY:
						default:
							// copyOK stays false, so with moveFiles the source is kept.
							doCopy = false;
							break;
					}
				}
				
				if (doCopy){
					//Create any needed directories, just in case
					if (correctedDst == null){ //The destination didn't exist yet
						correctedDst = dst;
					}
					correctedDst.getParentFile().mkdirs();
					
					InputStream in = null;
					OutputStream out = null;
					
					try {
						in = new FileInputStream(src);
						out = new FileOutputStream(correctedDst);
						int length;
	
						//Copy the bits from input stream to output stream
						while ((length = in.read(sCopyBuffer)) > 0) {
							out.write(sCopyBuffer, 0, length);
						}
						copyOK = true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if (in != null){
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (out != null){
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// A failed copy leaves no partial destination file.
							if (!copyOK){
								correctedDst.delete();
							}
						}
					}
				}
			}
			
			if (copyOK){
				// Only files are deleted after a successful copy, so a move leaves the source
				// directories behind.
				if (moveFiles){
					if (src.isFile()){
						src.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Expects a filePath that that might or might not end with .something
	 * It keeps appending _ to filePath.. + extension until a file that doesn't exist is found
	 * @param filePath
	 * @return a file that doesn't exist (doesn't mean it will stay that way)
	 */
	private static String getUnusedFileNameForCopy(String filePath) {
		if (!new File(filePath).exists()){
			return filePath;
		}
		String newFileName;
		
		String[] pathComponents = filePath.split("/");
		String fileName = pathComponents[pathComponents.length - 1];
		String filePathWithoutExtension = filePath;
		String extension = "";
		
		final int dotPosition = fileName.lastIndexOf('.');
		if (dotPosition > 0){ 
			//There is an extension in the file name
			//Not >= 0 cause I'm taking into consideration the fact that the file name can't start with an '.'
			extension = fileName.substring(dotPosition);
			filePathWithoutExtension = filePathWithoutExtension.substring(0, filePathWithoutExtension.lastIndexOf('.'));
		}
		// For example, /a/photo.jpg becomes /a/photo_.jpg, then /a/photo__.jpg if that exists too.
		// A leading dot is not an extension, so /a/.cfg becomes /a/.cfg_.
		do {
			filePathWithoutExtension += "_";
		}while(new File(filePathWithoutExtension + extension).exists());
		newFileName = filePathWithoutExtension + extension;
		return newFileName;
	}
}
