/*
 * Maps handle paths onto files on external storage, either under a hidden per-package data folder
 * or, for absolute handles, exactly as given. getFile builds the java.io.File that the other
 * methods use. read and exist first check that storage is mounted read-write or read-only. child
 * and parent carry the absolute flag forward, and both list methods build their entries through
 * child.
 */
package com.brinolio.sieutocdo.racingengine.file;

import android.os.Environment;

import com.brinolio.sieutocdo.racingengine.Racing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExternalFileHandle extends FileHandle {

	/**
	 * Computed once when the class loads, from Racing.app, so Racing.app must be set before this
	 * class is first used.
	 */
	public final static String REAL_TOP_PATH = Environment
			.getExternalStorageDirectory() + "/." + Racing.app.getPackageName()
			+ "/data";

	/**
	 * When true, getFile uses the path as given instead of placing it under REAL_TOP_PATH.
	 */
	private boolean isAbsolute;

	public ExternalFileHandle(String path, FileManager.FileType type) {
		this(path, type, false);
	}

	public ExternalFileHandle(File file, FileManager.FileType type) {
		this(file, type, false);
	}

	public ExternalFileHandle(String path, FileManager.FileType type, boolean isAbs) {
		super(path, type);
		isAbsolute = isAbs;
	}

	public ExternalFileHandle(File file, FileManager.FileType type, boolean isAbs) {
		super(file, type);
		isAbsolute = isAbs;
	}

	@Override
	public InputStream read() {
		File file;
		FileInputStream fileInputStream = null;
		// Returns null when storage is not mounted or the file cannot be opened; in the second
		// case the exception is only printed.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				|| android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
			file = getFile();
			try {
				fileInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return fileInputStream;
	}

	@Override
	public boolean exist() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				|| android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
			File file = getFile();
			return file.exists();
		} else {
			return false;
		}
	}

	@Override
	public File getFile() {
		StringBuilder strPath = new StringBuilder();
		if (isAbsolute) {
			strPath.append(getPath());
		} else {
			strPath.append(REAL_TOP_PATH);
			// A relative path such as cars/a.bin becomes REAL_TOP_PATH followed by /cars/a.bin.
			strPath.append("/").append(getPath());
		}
		File file = new File(strPath.toString());
		return file;
	}

	@Override
	public FileHandle child(String name) {
		// With an empty path the name alone becomes the child, which avoids a leading separator.
		if (getPath().length() == 0)
			return new ExternalFileHandle(name, type, isAbsolute);
		return new ExternalFileHandle(new File(relativeFile, name), type, isAbsolute);
	}

	@Override
	public FileHandle parent() {
		// This uses the handle's own path, so the parent resolves under the same root.
		File parent = relativeFile.getParentFile();
		if (parent == null) {
			// A path with no parent file resolves to the filesystem root for Absolute handles and
			// to the empty path otherwise.
			if (type == FileManager.FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		return new ExternalFileHandle(parent, type, isAbsolute);
	}

	@Override
	public long length() {
		return getFile().length();
	}

	@Override
	public FileHandle[] list() {
		String[] relativePaths = getFile().list();

		FileHandle[] handles;
		// File.list gives null when the path is not a directory or cannot be read, and this
		// becomes an empty array.
		if (relativePaths == null)
			handles = new FileHandle[0];
		else {
			handles = new FileHandle[relativePaths.length];
			for (int i = 0, n = handles.length; i < n; i++) {
				handles[i] = child(relativePaths[i]);
			}
		}

		return handles;
	}

	@Override
	public FileHandle[] list(String suffix) {
		String[] relativePaths = getFile().list();
		FileHandle[] handles;
		if (relativePaths != null) {
			handles = new FileHandle[relativePaths.length];
			int count = 0;
			for (int i = 0, n = relativePaths.length; i < n; i++) {
				String path = relativePaths[i];
				if (path.endsWith(suffix)) {
					handles[count] = child(path);
					count++;
				}
			}
			// Shrinks the array to the matches, so four names with one match give an array of
			// length 1.
			if (count < relativePaths.length) {
				FileHandle[] newHandles = new FileHandle[count];
				System.arraycopy(handles, 0, newHandles, 0, count);
				handles = newHandles;
			}
		} else {
			handles = new FileHandle[0];
		}
		return handles;
	}

	@Override
	public boolean isDirectory() {
		return getFile().isDirectory();
	}

	public static String getTopPath() {
		return REAL_TOP_PATH;
	}
}
