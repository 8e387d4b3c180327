/*
 * Keeps one TextureFile per URI in a map so each file is created or registered once, and a second
 * create or put for a URI already present throws TextureException. TextureManager wraps this cache
 * and reads its map directly.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;

import java.util.HashMap;

public class TextureFileCache 
{
	protected final HashMap<String, TextureFile> cache = new HashMap<String, TextureFile>(); 
	
	TextureFileCache()
	{}

	/**
	 * Creates the file, stores it under its own URI and returns the stored entry. A null handle
	 * also throws, so a successful call always adds exactly one new entry.
	 */
	TextureFile create(FileHandle fileHandle)
	{
		if(fileHandle == null || cache.containsKey(fileHandle.getUri())) {
			throw new TextureException("duplicated texture file uri: " + fileHandle);
		}
		
		TextureFile file = new TextureFile(fileHandle);
		cache.put(file.getUri(), file);
		
		return cache.get(fileHandle.getUri());
	}
	
	TextureFile create(FileHandle fileHandle, int w, int h)
	{
		if(fileHandle == null || cache.containsKey(fileHandle.getUri())) {
			throw new TextureException("duplicated texture file uri: " + fileHandle);
		}
		
		TextureFile file = new TextureFile(fileHandle, w, h);
		cache.put(file.getUri(), file);
		
		return cache.get(fileHandle.getUri());
	}
	
	/**
	 * Registers a file built elsewhere. A file with a null handle or a URI already cached is
	 * rejected rather than replacing the entry.
	 */
	TextureFile put(TextureFile file)
	{
		if(file == null)
			throw new TextureException("can't put a null textureFile to the cache");
		
		if(file.getFile() == null || cache.containsKey(file.getUri()))
			throw new TextureException("duplicated texture file: " + file.getFile());
		
		cache.put(file.getUri(), file);
		
		return cache.get(file.getUri());
	}

	TextureFile getByUri(String uri) {
		return cache.get(uri);
	}
}
