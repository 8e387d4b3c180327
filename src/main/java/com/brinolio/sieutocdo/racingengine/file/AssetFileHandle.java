/*
 * Reads files and lists directories from the app's Android assets, through the AssetManager held
 * by the shared FileManager. Each handle stores a path relative to the asset root. read opens that
 * path, length goes through an asset file descriptor, and listing and isDirectory ask
 * AssetManager.list for children. child and parent build new handles of the same type from the
 * stored relative file.
 */
package com.brinolio.sieutocdo.racingengine.file;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileHandle extends FileHandle{

		public AssetFileHandle(String fileName, FileManager.FileType type) {
		super(fileName, type);
	}
		
	public AssetFileHandle (File file, FileManager.FileType type) {
		super(file, type);
	}
	
	@Override
	public InputStream read() {
		try {
			return getAsset().open(getPath());
		} catch (IOException ex) {
			// The IOException becomes an unchecked exception whose message carries the path and
			// type.
			throw new RuntimeException("Cann't read file: " + getPath() + "("+type+")");
		}
	}

	@Override
	public boolean exist() {
		// Reports true without asking the AssetManager whether the asset is there.
		return true;
	}

	@Override
	public File getFile() {
		return null;
	}

	@Override
	public long length() {
		// Length stays 0 whenever openFd throws, so a 0 result can also mean the descriptor could
		// not be opened.
		long length = 0;
		try {
			AssetFileDescriptor fd = getAsset().openFd(getPath());
			length = fd.getLength();
		} catch (Exception e) {
		}
		return length;
	}

	@Override
	public FileHandle[] list(String suffix) {
		FileHandle[] handles;
		try {
			String[] relativePaths = getAsset().list(getPath());
			handles = new FileHandle[relativePaths.length];
			int count = 0;
			for (int i = 0, n = handles.length; i < n; i++) {
				// Children are built under relativeFile here but under getPath() in list().
				if (relativePaths[i].endsWith(suffix))
					handles[count++] = new AssetFileHandle(new File(relativeFile, relativePaths[i]), type);
			}
			// Shrinks the array to the matches, so five names with two matches give an array of
			// length 2.
			if (count < handles.length) {
				FileHandle[] newHandles = new FileHandle[count];
				System.arraycopy(handles, 0, newHandles, 0, count);
				handles = newHandles;
			}
		} catch (Exception ex) {
			throw new RuntimeException("Error listing children: " + getPath() + " (" + type + ")", ex);
		}
		return handles;
	}

	@Override
	public FileHandle[] list() {
		FileHandle[] handles;
		try {
			String[] relativePaths = getAsset().list(getPath());
			handles = new FileHandle[relativePaths.length];
			for (int i = 0, n = handles.length; i < n; i++)
				handles[i] = new AssetFileHandle(new File(getPath(), relativePaths[i]), type);
		} catch (Exception ex) {
			throw new RuntimeException("Error listing children: " + getPath() + " (" + type + ")", ex);
		}
		return handles;
	}

	@Override
	public boolean isDirectory() {
		boolean found = false;
		try {
			// A path counts as a directory only when it lists at least one child, so an empty
			// folder and a plain file both give false.
			if ((getAsset().list(getPath())).length > 0)
				found = true;
		} catch (IOException ex) {
		}
		return found;
	}
	
	private AssetManager getAsset() {
		return FileManager.getInstance().getAssetManager();
	}

	@Override
	public FileHandle child(String name) {
		name = name.replace('\\', '/');
		// At the asset root the name is used alone, so the child path gets no leading separator.
		if (getPath().length() == 0)
			return new AssetFileHandle(new File(name), type);
		return new AssetFileHandle(new File(this.relativeFile, name), type);
	}

	@Override
	public FileHandle parent() {
		File parent = this.relativeFile.getParentFile();
		if (parent == null) {
			// A top-level path has no parent file, so the parent falls back to the empty path,
			// which is the asset root.
			parent = new File("");
		}
		return new AssetFileHandle(parent, type);
	}
}
