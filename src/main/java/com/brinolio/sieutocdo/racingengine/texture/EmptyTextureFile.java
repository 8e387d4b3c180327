package com.brinolio.sieutocdo.racingengine.texture;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;

public class EmptyTextureFile extends TextureFile {
	
	protected EmptyTextureFile(FileHandle file) {
		super(file);
	}
	
	/**
	 * initialize empty texture file with desired width and height
	 * 
	 * @param uri
	 * @param wrappedWidth
	 * @param wrappedHeight
	 */
	public EmptyTextureFile(String uri, int wrappedWidth, int wrappedHeight){
		// The wrapped size is given directly instead of being read from an image file.
		super(FileManager.getInstance().FileHandle(uri), wrappedWidth, wrappedHeight);
	}

	/**
	 * Uploads a blank texture of the wrapped size. The returned id replaces the -1 "not uploaded"
	 * marker.
	 */
	@Override
	public void uploadToHardware() {

		glBindId = TextureUtil.uploadEmptyTextureToHardware(this);
	}

	
}
