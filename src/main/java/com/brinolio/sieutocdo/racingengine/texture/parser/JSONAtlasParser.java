/*
 * Reads a JSON atlas whose "meta" object gives the sheet size and image name and whose "frames"
 * object is keyed by frame name, creating one frame record per entry. Frame names lose their
 * extension, so "wheel.png" is stored as "wheel". Each frame's "frame" rectangle gives its
 * position and size, while "sourceSize" and "spriteSourceSize" are read only when "trimmed" is
 * true.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.texture.TextureException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONAtlasParser extends BaseAtlasParser {
	private static JSONAtlasParser INSTANCE = null;

	/**
	 * Lazily creates the single instance that AtlasParserFactory reuses for every JSON atlas.
	 */
	public static JSONAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new JSONAtlasParser();
		}
		return INSTANCE;
	}
	
	@Override
	protected void parseAtlasFile(FileHandle file) {
		super.parseAtlasFile(file);
		String jsonString = file.readString();
		JSONObject json;
		// A JSON error reaches the caller as a TextureException; frames parsed before it stay
		// allocated until the next parse.
		try {
			json = new JSONObject(jsonString);
			JSONObject metaJson = json.getJSONObject("meta");
			JSONObject sizeJson = metaJson.getJSONObject("size");
			mImageFileWidth = sizeJson.getInt("w");
			mImageFileHeight = sizeJson.getInt("h");
			String imageFileName = metaJson.getString("image");
			// Resolved against the atlas directory; every frame below shares this image and the
			// sheet size.
			mImageFile = getTextureFile(imageFileName);
			
			JSONObject framesJson = json.getJSONObject("frames");
			Iterator<String> inter = framesJson.keys();
			while(inter.hasNext()) {
				String frameName = inter.next();
				JSONObject frameJson = framesJson.getJSONObject(frameName);
				TextureData data = allocateTextureData();
				data.name = getFileName(frameName);
				// getBoolean throws when the key is missing, so "trimmed" and "rotated" are
				// required in every frame.
				data.isTrimmed = frameJson.getBoolean("trimmed");
				data.isRotated = frameJson.getBoolean("rotated");
				data.imageWidth = mImageFileWidth;
				data.imageHeight = mImageFileHeight;
				data.imageFile = mImageFile;
				if (data.isTrimmed) {
					JSONObject sourceSizeJson = frameJson.getJSONObject("sourceSize");
					data.original_width = sourceSizeJson.getInt("w");
					data.original_height = sourceSizeJson.getInt("h");
					JSONObject spriteSourceSizeJson = frameJson.getJSONObject("spriteSourceSize");
					// Offsets are the x and y of spriteSourceSize; its w and h are not read.
					data.offset_x = spriteSourceSizeJson.getInt("x");
					data.offset_y = spriteSourceSizeJson.getInt("y");
				}
				JSONObject frameJsonFrame = frameJson.getJSONObject("frame");
				data.width = frameJsonFrame.getInt("w");
				data.height = frameJsonFrame.getInt("h");
				data.u0_coord = frameJsonFrame.getInt("x");
				data.v0_coord = frameJsonFrame.getInt("y");
			}
			
		} catch (JSONException e) {
			throw new TextureException("AtlasParser: can't parse " + file + ": " + e.getMessage());
		}
		
	}
}
