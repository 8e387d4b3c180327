/*
 * Picks a parser by the file's extension ("alt", "plist" or "json", matched exactly and
 * case-sensitively), has that shared singleton parse the file and returns it so callers can pull
 * textures from it; any other extension throws a TextureException.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.texture.TextureException;

public class AtlasParserFactory {
	
	public static BaseAtlasParser parse(FileHandle file) {
		BaseAtlasParser parser = null;
		if (file.getExtension().equals("alt")) {
			// Each parser is one shared instance, so parsing a second file of the same format
			// releases the frames held from the first.
			RacingAtlasParser.getInstance().parseAtlasFile(file);
			parser = RacingAtlasParser.getInstance();
		} else if (file.getExtension().equals("plist")) {
			PListAtlasParser.getInstance().parseAtlasFile(file);
			parser = PListAtlasParser.getInstance();
		} else if (file.getExtension().equals("json")) {
			JSONAtlasParser.getInstance().parseAtlasFile(file);
			parser = JSONAtlasParser.getInstance();
		} else {
			throw new TextureException("can't find a parser for file: " + file);
		}
		return parser;
	}
}
