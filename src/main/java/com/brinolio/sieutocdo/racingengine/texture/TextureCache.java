/*
 * Maps texture keys to textures in a HashMap. Putting a texture whose key is already present
 * replaces the earlier entry, and getByName returns null for an unknown name.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import java.util.HashMap;

public class TextureCache {

	protected final HashMap<String, ITexture> cache;

	TextureCache() {
		super();
		this.cache = new HashMap<String, ITexture>();
	}

	void put(ITexture texture) {

		// A null texture is rejected, but a null key from getKey is still accepted as a map key.
		if (texture == null) {
			throw new TextureException("can't put a null texture to the cache");
		}
		
		String name= texture.getKey();
		this.cache.put(name, texture);
	}

	/**
	 * Adds textures in array order; a null element throws, and the elements before it stay in the
	 * cache.
	 */
	void put(ITexture[] textures) {

		for (int i = 0; i < textures.length; i++) {
			put(textures[i]);
		}

	}


	ITexture getByName(String name) {

		return cache.get(name);

	}

}
