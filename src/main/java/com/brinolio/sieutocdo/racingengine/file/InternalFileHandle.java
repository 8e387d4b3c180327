/*
 * Resolves handle paths under the app's internal files directory, then reads them and checks
 * existence, size and directory status through the resulting java.io.File.
 */
package com.brinolio.sieutocdo.racingengine.file;

import com.brinolio.sieutocdo.racingengine.Racing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class InternalFileHandle extends FileHandle {
	
	/**
	 * Computed when the class loads, from Racing.app, so the app must be set before first use.
	 */
	public final static String REAL_TOP_PATH = Racing.app.getFilesDir().getPath();

	public InternalFileHandle(String path, FileManager.FileType type) {
		super(path, type);
	}

	public InternalFileHandle(File file, FileManager.FileType type) {
		super(file, type);
	}

	@Override
	public InputStream read() {
		File file = getFile();
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// A missing file raises an unchecked exception with no message, whereas the external
			// handle returns null in that case.
			throw new RuntimeException();
		}
	}

	@Override
	public boolean exist() {
		File file = getFile();
		return file.exists();
	}

	@Override
	public File getFile() {
		// A path such as save.dat resolves to save.dat inside the app's files directory.
		File file = new File(REAL_TOP_PATH, getPath());
		return file;
	}

	@Override
	public long length() {
		return getFile().length();
	}

	@Override
	public FileHandle[] list() {
		return null;
	}

	@Override
	public FileHandle[] list(String suffix) {
		return null;
	}

	@Override
	public boolean isDirectory() {
		return getFile().isDirectory();
	}

	@Override
	public FileHandle child(String name) {
		return null;
	}

	@Override
	public FileHandle parent() {
		return null;
	}
	
	public static String getTopPath() {
		return REAL_TOP_PATH;
	}

}
