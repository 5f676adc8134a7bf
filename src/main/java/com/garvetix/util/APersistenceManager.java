/*
 * Saves and loads a single object with Java serialization, either in the app's private internal
 * storage through a Context or at a path under the external storage root. Writes return whether
 * they succeeded. Reads return the object, or null on any failure. Every exception is printed and
 * swallowed. A file written by one of the write methods is read back by the matching read method
 * with the same name or path. External writes need the media mounted writable, while external
 * reads also accept a read-only mount.
 */
package com.garvetix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class APersistenceManager {
	
	/**
	 * Writes the object to the internal storage as a file.
	 * 
	 * @param context The context of the application.
	 * @param filename The name of the file to write in.
	 * @param object The object which must implements Serializable.
	 * @return True if the object could be written, false other wise.
	 */
	public static boolean writeToFileInternal(Context context, String filename, Object object){
		boolean res = false;
		
		// A null filename returns false without touching storage.
		if (filename != null){
			ObjectOutputStream oos = null;
			try {
				// MODE_PRIVATE replaces any existing file of that name, so the old content is gone
				// even if the write below fails.
				oos = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
				// An object that is not Serializable makes writeObject throw an IOException, so
				// res stays false.
				oos.writeObject(object);
				res = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// Closing the object stream also closes the file stream it wraps.
				if (oos != null){
					try{
						oos.close();
					} catch (IOException e){
						e.printStackTrace();
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Writes the object to a file in the external storage.
	 * 
	 * @param filePath The path where the file is written. This is relative to the root folder of the external storage.
	 * @param object The object which must implements Serializable to be written.
	 * @return True if the object could be written, false other wise.
	 */
	public static boolean writeToFileExternal(String filePath, Object object){
		// Asserts run only when assertions are enabled, so this check is not enforced otherwise.
		assert filePath != null;
		
		boolean res = false;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			ObjectOutputStream oos = null;
			// The path is resolved against the external storage root, and missing parent
			// directories are not created; that case ends in FileNotFoundException and false.
			File file = new File(Environment.getExternalStorageDirectory(), filePath);
			try {
				oos = new ObjectOutputStream(new FileOutputStream(file));
				oos.writeObject(object);
				// Pushes the buffered serialized bytes to the file before success is reported.
				oos.flush();
				res = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if (oos != null){
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return res;
	}
	
	public static Object readFromFileInternal(Context context, String filename){
		assert context != null;
		assert filename != null;
		Object res = null;
		
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			// A file that was never written raises FileNotFoundException, and the method returns
			// null.
			fis = context.openFileInput(filename);
			ois = new ObjectInputStream(fis);
			// The caller must cast the result; a stored null is indistinguishable from a failed
			// read.
			res = ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes fis, so only one of the two is closed.
			if (ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fis != null){
				// The object stream could not read its header, so only the file stream is open.
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}
	
	public static Object readFromFileExternal(String filePath){
		assert filePath != null;
		Object res = null;
		String state = Environment.getExternalStorageState();
		// Reading needs only a readable mount, so a read-only mount is accepted here, unlike the
		// write path.
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
			ObjectInputStream ois = null;
			FileInputStream fis = null;
			File file = new File(Environment.getExternalStorageDirectory(), filePath);
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				 res = ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}finally {
				if (ois != null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return res;
	}
}
