/*
 * Reads a line-based text atlas where each line starts with a keyword: "file" names the image and
 * its size, "trim_edges" switches the frame layout, and "texture" adds one frame. Lines are split
 * on spaces, blank lines are skipped and lines with other keywords are ignored. The trim flag is
 * read in file order and reset per parse, so it applies only to texture lines after it, and each
 * texture line takes the image from the latest preceding "file" line.
 */
package com.brinolio.sieutocdo.racingengine.texture.parser;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class RacingAtlasParser extends BaseAtlasParser {

	private static final String ATLAS = "file";
	private static final String TEXTURE = "texture";
	private static final String TRIM_EDGES = "trim_edges";
	private static RacingAtlasParser INSTANCE = null;

	public static RacingAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RacingAtlasParser();
		}
		return INSTANCE;
	}
	
	/**
	 * Set by a trim_edges line; only the exact token "True" turns it on.
	 */
	private boolean trimEdges = false;

	@Override
	protected void parseAtlasFile(FileHandle file) {
		super.parseAtlasFile(file);
		try {
			// IOExceptions are printed and not passed on, so the caller keeps whatever frames were
			// read before the error.
			parse(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reset() {
		// Clears the trim flag too, so one file's setting does not carry into the next parse.
		super.reset();
		trimEdges = false;
	}
	
	private void parse(FileHandle file) throws IOException {
		InputStream fileIn = file.read();
		BufferedReader buffer = new BufferedReader(new InputStreamReader(fileIn), 8192);
		String line = null;
		try {
			while ((line = buffer.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line, " ");
				int count = token.countTokens();
				if (count == 0) {
					continue;
				}
				String key = token.nextToken();
				if (key.equals(ATLAS)) {
					String imageFileName = token.nextToken();
					mImageFile = getTextureFile(imageFileName);
					// Size tokens take the text after the last "=", so "w=512" and a bare "512"
					// both give 512.
					String[] splits = token.nextToken().split("=");
					mImageFileWidth = Integer.parseInt(splits[splits.length - 1]);
					splits = token.nextToken().split("=");
					mImageFileHeight = Integer.parseInt(splits[splits.length - 1]);
				} else if (key.equals(TEXTURE)) {
					// The record is allocated before its tokens are read, so a short line or a
					// non-numeric field throws out of the parse after it is already in the list.
					TextureData data = allocateTextureData();
					data.imageFile = mImageFile;
					data.imageWidth = mImageFileWidth;
					data.imageHeight = mImageFileHeight;
					if (trimEdges) {
						// Trimmed order: name, original width and height, offset x and y, frame
						// width and height, then u and v, e.g. "texture wheel 64 64 2 3 60 58 128
						// 0".
						data.name = token.nextToken();
						data.original_width = Integer.parseInt(token.nextToken());
						data.original_height = Integer.parseInt(token.nextToken());
						data.offset_x = Integer.parseInt(token.nextToken());
						data.offset_y = Integer.parseInt(token.nextToken());
						data.width = Integer.parseInt(token.nextToken());
						data.height = Integer.parseInt(token.nextToken());
						data.u0_coord = Integer.parseInt(token.nextToken());
						data.v0_coord = Integer.parseInt(token.nextToken());
						data.isTrimmed = true;
						data.isRotated = false;
					} else {
						// Untrimmed order: name, width, height, u, v; neither layout supports
						// rotated frames.
						data.name = token.nextToken();
						data.width = Integer.parseInt(token.nextToken());
						data.height = Integer.parseInt(token.nextToken());
						data.u0_coord = Integer.parseInt(token.nextToken());
						data.v0_coord = Integer.parseInt(token.nextToken());
						data.isTrimmed = false;
						data.isRotated = false;
					}
				} else if (key.equals(TRIM_EDGES)) {
					this.trimEdges = token.nextToken().equals("True");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer.close();
		fileIn.close();
	}

}
