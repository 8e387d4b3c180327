package com.brinolio.sieutocdo.racingengine.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of one FileManager.FileType, addressed by a path relative to that type's root ("" is the
 * root). The path is also the file's URI, the key of the texture file cache.
 */
public abstract class FileHandle {
	protected File relativeFile;
	protected FileManager.FileType type;

	public FileHandle(String path, FileManager.FileType type) {
		this(new File(path), type);
	}

	public FileHandle(File file, FileManager.FileType type) {
		this.relativeFile = file;
		this.type = type;
	}

	public abstract InputStream read();

	public abstract boolean exist();

	public abstract File getFile();

	public abstract long length();

	public abstract FileHandle[] list();

	public abstract FileHandle[] list(String suffix);

	public abstract boolean isDirectory();

	public abstract FileHandle child(String name);

	public abstract FileHandle parent();

	public String getPath() {
		return relativeFile.getPath();
	}

	/**
	 * Same string as getPath(): BaseAtlasParser looks the texture file cache up by path, the
	 * cache itself keys by URI.
	 */
	public String getUri() {
		return getPath();
	}

	/**
	 * Text after the last dot of the file name, without the dot; "" when the name has none.
	 */
	public String getExtension() {
		String name = relativeFile.getName();
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex == -1)
			return "";
		return name.substring(dotIndex + 1);
	}

	public FileManager.FileType getType() {
		return type;
	}

	/**
	 * The whole file decoded as UTF-8.
	 */
	public String readString() {
		InputStream in = read();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} catch (IOException ex) {
			throw new RuntimeException("Error reading file: " + this + " (" + type + ")", ex);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public String toString() {
		return getPath();
	}
}
