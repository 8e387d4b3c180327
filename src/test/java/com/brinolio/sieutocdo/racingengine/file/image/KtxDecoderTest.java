/*
 * Checks that the KTX decoder fills the whole image when the stream returns at most five bytes per
 * read.
 */
package com.brinolio.sieutocdo.racingengine.file.image;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class KtxDecoderTest {

	@Test
	public void aStreamGivingAFewBytesPerReadGivesTheWholeImage() {
		// identifier, 12 header ints (width 2 and height 2 at 6 and 7, 4 key/value bytes at 11),
		// the key/value bytes, then the first level: its size and 16 bytes
		ByteBuffer file = ByteBuffer.allocate(12 + 12 * 4 + 4 + 4 + 16).order(ByteOrder.LITTLE_ENDIAN);
		// Writing starts after the 12 identifier bytes, and the buffer is little-endian, so the
		// ints are in that byte order.
		file.position(12);
		for (int i = 0; i < 12; i++)
			file.putInt(i == 6 || i == 7 ? 2 : i == 11 ? 4 : 0);
		// Four key/value bytes, then the first level's size, 16, matching the 16 pixel bytes that
		// follow.
		file.putInt(0).putInt(16);
		byte[] pixels = new byte[16];
		for (int i = 0; i < 16; i++)
			pixels[i] = (byte) (i + 1);
		file.put(pixels);

		InputStream slow = new FilterInputStream(new ByteArrayInputStream(file.array())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Capping each read at five bytes makes the decoder loop until each field and all
				// 16 data bytes are in.
				return super.read(b, off, Math.min(len, 5));
			}
		};
		KtxDecoder.KtxImage image = KtxDecoder.load(slow);
		assertEquals(2, image.width);
		assertEquals(2, image.height);
		assertArrayEquals(pixels, image.imageData);
	}
}
