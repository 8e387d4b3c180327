/*
 * Wraps a ready-made input stream as an asset-type file handle, so that parsers and loaders can be
 * fed data from memory or from resources.
 */
package com.brinolio.sieutocdo.racingengine.file;

import java.io.File;
import java.io.InputStream;

/** Test handle whose read() gives a classpath resource; nothing else is used by the tests. */
public class StreamFileHandle extends FileHandle {
	private final InputStream in;

	public StreamFileHandle(String name, InputStream in) {
		super(name, FileManager.FileType.Asset);
		this.in = in;
	}

	/**
	 * Each call returns the same stream, so a second read gets only what the first left unread.
	 */
	@Override public InputStream read() { return in; }
	@Override public boolean exist() { return true; }
	@Override public File getFile() { return null; }
	@Override public long length() { return 0; }
	@Override public FileHandle[] list() { return null; }
	@Override public FileHandle[] list(String suffix) { return null; }
	@Override public boolean isDirectory() { return false; }
	@Override public FileHandle child(String name) { return null; }
	@Override public FileHandle parent() { return null; }
}
