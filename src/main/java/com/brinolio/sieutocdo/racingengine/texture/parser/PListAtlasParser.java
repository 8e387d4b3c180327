/*
 * Reads a property-list atlas whose "frames" dictionary maps frame names to dictionaries of
 * integer fields. The image name and sheet size come from the "metadata" dictionary. Without it, a
 * .png and then a .jpg with the atlas's base name in the atlas directory is used, sized from the
 * BitmapFactory options that TextureParser returns. Every frame is marked trimmed, and its offsets
 * are converted from centre-relative to top-left values before they are stored.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import android.graphics.BitmapFactory;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.texture.TextureParser;
import com.brinolio.sieutocdo.racingengine.util.PlistParser;

import java.util.HashMap;
import java.util.Iterator;

public class PListAtlasParser extends BaseAtlasParser {
	private static PListAtlasParser INSTANCE = null;

	public static PListAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PListAtlasParser();
		}
		return INSTANCE;
	}

	@Override
	protected void parseAtlasFile(FileHandle file) {
		super.parseAtlasFile(file);
		HashMap<String, Object> dict = PlistParser.parse(file.read());
		reorgenize(dict);
	}

	private void reorgenize(HashMap<String, Object> dict) {
		HashMap<String, Object> metaDict = (HashMap<String, Object>) dict
				.get("metadata");
		if (metaDict != null) {
			parseImageInfo(metaDict);
		} else {
			// No metadata: look for a .png, then a .jpg, named like the atlas
			String atlasPath = mAtlasFile.getPath();
			int dirIndex = atlasPath.lastIndexOf("/");
			int extendIndex = atlasPath.lastIndexOf(".");
			// For example "gfx/cars.plist" gives "cars"; the atlas path needs a dot after its last
			// slash, or substring throws.
			String atlasName = atlasPath.substring(dirIndex + 1, extendIndex);
			String imageName = atlasName + ".png";
			FileHandle imageFile = getTextureFile(imageName);
			if (!imageFile.exist()) {
				imageName = atlasName + ".jpg";
				imageFile = getTextureFile(imageName);
				if (!imageFile.exist()) {
					// Missing both images raises an Error rather than a TextureException, so
					// handlers for TextureException do not catch it.
					throw new Error("can not find image file for the plist: "
							+ mAtlasFile);
				}
			}
			BitmapFactory.Options options = TextureParser.getOptions(imageFile);
			mImageFileWidth = options.outWidth;
			mImageFileHeight = options.outHeight;
			mImageFile = imageFile;
		}
		HashMap<String, Object> framesDict = (HashMap<String, Object>) dict
				.get("frames");
		parseFrames(framesDict);
	}

	private void parseImageInfo(HashMap<String, Object> metaDict) {
		// The size is a string such as "{512,256}": width is the text between the first character
		// and the comma, height the text after the comma up to the last character, giving 512 and
		// 256; a space after the comma makes parseInt fail.
		String sizeString = PlistParser.getStringValue(metaDict, "size");
		int index = sizeString.indexOf(",");
		mImageFileWidth = Integer.parseInt(sizeString.substring(1, index));
		mImageFileHeight = Integer.parseInt(sizeString.substring(index + 1,
				sizeString.length() - 1));
		String imageFileName = PlistParser.getStringValue(metaDict,
				"textureFileName");
		mImageFile = getTextureFile(imageFileName);
	}

	private void parseFrames(HashMap<String, Object> framesDict) {
		Iterator<String> keyInter = framesDict.keySet().iterator();
		while (keyInter.hasNext()) {
			String key = keyInter.next();
			HashMap<String, Object> frameDict = (HashMap<String, Object>) framesDict
					.get(key);
			TextureData data = allocateTextureData();
			// Names lose their extension, so a key "wheel.png" is looked up later as "wheel".
			data.name = getFileName(key);
			data.imageWidth = mImageFileWidth;
			data.imageHeight = mImageFileHeight;
			data.imageFile = mImageFile;
			parseSingleFrame(data, frameDict);
		}
	}

	private void parseSingleFrame(TextureData data,
			HashMap<String, Object> frameDict) {
		data.u0_coord = PlistParser.getIntValue(frameDict, "x");
		data.v0_coord = PlistParser.getIntValue(frameDict, "y");
		data.width = PlistParser.getIntValue(frameDict, "width");
		data.height = PlistParser.getIntValue(frameDict, "height");
		// The raw offsets land in these fields only briefly and are overwritten with converted
		// values below.
		data.offset_x = PlistParser.getIntValue(frameDict, "offsetX");
		data.offset_y = PlistParser.getIntValue(frameDict, "offsetY");
		data.original_width = PlistParser.getIntValue(frameDict, "originalWidth");
		data.original_height = PlistParser.getIntValue(frameDict, "originalHeight");
		// Turns a centre offset into the left edge of the trimmed rectangle, e.g. originalWidth
		// 100, width 60, offsetX 5 gives 50 + 5 - 30 = 25; the cast truncates, so 24.5 becomes 24.
		data.offset_x = (int) (data.original_width/2.f + data.offset_x - data.width/2.f);
		// The y offset is subtracted instead of added, e.g. originalHeight 80, height 40, offsetY
		// 4 gives 40 - 4 - 20 = 16.
		data.offset_y = (int) (data.original_height/2.f - data.offset_y - data.height/2.f);
		// Every plist frame is treated as trimmed, and isRotated keeps the false set by getTemp.
		data.isTrimmed = true;
	}

}
