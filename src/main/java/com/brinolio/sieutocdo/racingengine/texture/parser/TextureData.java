/*
 * Mutable record for one atlas frame: its pixel rectangle on the sheet, optional trim data and the
 * sheet image it belongs to. Records come from the shared pool through getTemp, which resets every
 * field except the rectangle and original size, so a parser must set those itself.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

public class TextureData {
	/**
	 * Shared by every parser; records return here when a parser resets.
	 */
	public static TextureDataPool pool = new TextureDataPool();
	
	public int width;

	public int height;

	public int original_width;

	public int original_height;

	public int offset_x;

	public int offset_y;

	public int u0_coord;

	public int v0_coord;

	public String name;

	public FileHandle imageFile;

	public int imageWidth;

	public int imageHeight;

	public boolean isRotated = false;

	public boolean isTrimmed = false;
	
	/**
	 * Private so that only the pool's createInstance builds new records.
	 */
	private TextureData() {
	}

	public static TextureData getTemp() {
		TextureData data = (TextureData) pool.pop();
		data.imageFile = null;
		data.imageWidth = 0;
		data.imageHeight = 0;
		data.name = null;
		data.isRotated = false;
		data.isTrimmed = false;
		data.offset_x = 0;
		data.offset_y = 0;
		return data;
	}

	public static void releaseTemp(TextureData temp) {
		pool.push(temp);
	}
	
	public static class TextureDataPool extends ObjectPool {

		@Override
		public Object createInstance() {
			return new TextureData();
		}
		
	}
}
