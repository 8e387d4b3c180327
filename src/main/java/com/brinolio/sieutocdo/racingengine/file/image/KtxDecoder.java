/*
 * Pulls the width, height and one block of image data out of a KTX texture stream. It reads the
 * 12-byte identifier, then header ints in order, keeping only the width, height and key/value byte
 * count. It skips the key/value block by that count, then reads a size-prefixed image block into a
 * KtxImage.
 */
package com.brinolio.sieutocdo.racingengine.file.image;

import com.brinolio.sieutocdo.racingengine.model.parser.ReadCommon;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class KtxDecoder {

	public static final String EXTENSION = "ktx";

	public static KtxImage load(InputStream stream) {
		KtxImage ktxImage = null;
		// Holds the identifier only; its bytes are never compared with anything.
		byte[] buffer = new byte[12];
		int size = 0;
		try {

			// identifier - 12 byte
			new DataInputStream(stream).readFully(buffer, 0, 12);

			// endianness
			ReadCommon.readInt(stream);

			// glType
			ReadCommon.readInt(stream);

			// glTypeSize
			ReadCommon.readInt(stream);

			// glFormat
			ReadCommon.readInt(stream);

			// glInternalFormat
			ReadCommon.readInt(stream);

			// glBaseInternalFormat
			ReadCommon.readInt(stream);

			// mipmapPixelWidth
			int mipmapPixelWidth = ReadCommon.readInt(stream);

			// mipmapPixelHeight
			int mipmapPixelHeight = ReadCommon.readInt(stream);

			// mipmapPixelDepth
			ReadCommon.readInt(stream);

			// numberOfArrayElements
			ReadCommon.readInt(stream);

			// numberOfMipmapLevels
			ReadCommon.readInt(stream);

			// bytesOfKeyValueData
			int bytesOfKeyValueData = ReadCommon.readInt(stream);

			// The key/value bytes are read only to move the stream past them and are then
			// discarded.
			buffer = new byte[bytesOfKeyValueData];
			new DataInputStream(stream).readFully(buffer, 0, bytesOfKeyValueData);

			ktxImage = new KtxImage();
			ktxImage.width = mipmapPixelWidth;
			ktxImage.height = mipmapPixelHeight;
			// Reads one size field and that many bytes; anything after them in the stream is left
			// unread.
			size = ReadCommon.readInt(stream);
			ktxImage.imageData = new byte[size];
			new DataInputStream(stream).readFully(ktxImage.imageData, 0, size);

		} catch (IOException e) {
			// A failure before the KtxImage is created makes the method return null; a later
			// failure returns the image with its width and height set but imageData unfilled.
			e.printStackTrace();
		}
		return ktxImage;
	}

	public static class KtxImage {
		public int width;
		public int height;
		public byte[] imageData;
	}

}
