/*
 * Holds the frame records that a format-specific subclass fills during parseAtlasFile, and turns
 * them into Texture objects on request. A subclass must call super.parseAtlasFile first, which
 * returns the previous frames to the pool and records the atlas path that getTextureFile resolves
 * image names against. It then takes each record from allocateTextureData so that reset can give
 * it back later. getTexture and getTextures look in TextureManager under a directory-plus-name key
 * and build a new Texture, creating its TextureFile if needed, only when none exists under that
 * key.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureException;
import com.brinolio.sieutocdo.racingengine.texture.TextureFile;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseAtlasParser {
	protected static final String DEBUG_KEY = "AtlasParser";

	protected FileHandle mAtlasFile;

	protected FileHandle mImageFile;

	protected int mImageFileWidth;

	protected int mImageFileHeight;

	/**
	 * Frames from the most recent parse; every entry came from the TextureData pool and goes back
	 * to it in reset.
	 */
	private ArrayList<TextureData> mTextureDatas = new ArrayList<TextureData>();

	/**
	 * Returns each record to the pool before clearing, so records handed out earlier must not be
	 * used after the next parse.
	 */
	protected void reset() {
		synchronized (mTextureDatas) {
			int len = mTextureDatas.size();
			for (int i = 0; i < len; i++) {
				TextureData data = mTextureDatas.get(i);
				TextureData.releaseTemp(data);
			}
			mTextureDatas.clear();
		}
	}

	protected TextureData allocateTextureData() {
		TextureData data = TextureData.getTemp();
		synchronized (mTextureDatas) {
			mTextureDatas.add(data);
		}
		return data;
	}

	protected void parseAtlasFile(FileHandle file) {
		reset();
		mAtlasFile = file;
	}

	/**
	 * Linear search by frame name (the extension-stripped name, not the directory key); the first
	 * match wins and null is returned when no frame has that name.
	 */
	public Texture getTexture(String textureName) {
		TextureData data = null;
		Iterator<TextureData> inter = mTextureDatas.iterator();
		while (inter.hasNext()) {
			data = inter.next();
			if (data.name.equals(textureName)) {
				break;
			}
			// Cleared on each miss so that finishing the loop without a match leaves data null.
			data = null;
		}
		Texture texture = null;
		if (data != null) {
			texture = getTextureFromData(data);
		}
		return texture;
	}

	/**
	 * Fetches or builds a Texture for every frame, in the order the records were allocated.
	 */
	public ArrayList<Texture> getTextures() {
		ArrayList<Texture> list = new ArrayList<Texture>();
		Iterator<TextureData> inter = mTextureDatas.iterator();
		while (inter.hasNext()) {
			TextureData data = inter.next();
			Texture texture = getTextureFromData(data);
			list.add(texture);
		}
		return list;
	}

	private Texture getTextureFromData(TextureData data) {
		Texture texture;
		String textureName = getTextureKey(data);
		// A texture already known under the key is returned as is, and this record's rectangle is
		// not applied to it.
		if (TextureManager.getInstance().containTexture(textureName)) {
			texture = TextureManager.getInstance().getTextureByName(textureName);
		} else {
			// All frames of one atlas share a TextureFile, looked up by image path and created
			// only when the lookup finds none.
			TextureFile textureFile = TextureManager.getInstance().getTextureFileByUri(data.imageFile.getPath());
			if (textureFile == null) {
				textureFile = TextureManager.getInstance().createTextureFile(data.imageFile, data.imageWidth, data.imageHeight);
			}
			if (textureFile == null) {
				throw new TextureException("AtlasParser: can't creat texture file " + data.imageFile);
			}
			// Only trimmed frames pass offsets and original size; untrimmed ones use the shorter
			// constructor.
			if (data.isTrimmed) {
				texture = new Texture(textureName, textureFile, data.u0_coord,
						data.v0_coord, data.width, data.height,
						data.isRotated, data.isTrimmed, data.offset_x,
						data.offset_y, data.original_width, data.original_height);
			} else {
				texture = new Texture(textureName, textureFile, data.u0_coord,
						data.v0_coord, data.width, data.height,
						data.isRotated);
			}
			texture.setRotated(data.isRotated);
		}
		return texture;
	}

	/**
	 * Resolves the image name against the atlas directory, e.g. "gfx/cars.plist" with "cars.png"
	 * gives "gfx/cars.png", and "cars.plist" gives "cars.png".
	 */
	protected FileHandle getTextureFile(String imageFileName) {
		String atlasFile = mAtlasFile.getPath();
		int index = atlasFile.lastIndexOf("/");
		atlasFile = atlasFile.substring(0, index + 1) + imageFileName;

		return FileManager.getInstance().FileHandle(atlasFile,
				mAtlasFile.getType());
	}

	/**
	 * Key is image directory plus frame name, e.g. "gfx/cars.png" and "wheel" give "gfx/wheel"
	 * ("cars.png" gives "wheel"), so same-named frames in one directory collide.
	 */
	protected String getTextureKey(TextureData data) {
		String imagePath = data.imageFile.getPath();
		imagePath = imagePath.substring(0, imagePath.lastIndexOf("/") + 1);
		return imagePath + data.name;
	}

	/**
	 * Strips the last extension: "wheel.png" gives "wheel", "a.b.c" gives "a.b", and a name
	 * without a dot is returned unchanged.
	 */
	public static String getFileName(String fileName) {
		int index = fileName.lastIndexOf('.');
		if (index != -1) {
			fileName = fileName.substring(0, index);
		}
		return fileName;
	}
}
