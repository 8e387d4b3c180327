/*
 * Allocates direct byte storage and views it as float, int or short buffers; the make methods copy
 * an array in and rewind it so a reader starts at the first element.
 */
package com.brinolio.sieutocdo.racingengine.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers handed to GL: direct, native byte order, position 0.
 */
public final class BufferUtils {

	private BufferUtils() {
	}

	private static ByteBuffer createByteBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer createFloatBuffer(int size) {
		// Four bytes per float: size 6 allocates 24 bytes and yields a view holding 6 floats.
		return createByteBuffer(size * 4).asFloatBuffer();
	}

	public static IntBuffer createIntBuffer(int size) {
		return createByteBuffer(size * 4).asIntBuffer();
	}

	public static ShortBuffer creatShortBuffer(int size) {
		return createByteBuffer(size * 2).asShortBuffer();
	}

	public static FloatBuffer makeFloatBuffer(float[] array) {
		FloatBuffer buffer = createFloatBuffer(array.length);
		// put leaves the position at array.length, so the rewind that follows is needed before a
		// reader sees the data from the start.
		buffer.put(array);
		((Buffer) buffer).position(0);
		return buffer;
	}

	public static ShortBuffer makeShortBuffer(short[] array) {
		ShortBuffer buffer = creatShortBuffer(array.length);
		buffer.put(array);
		((Buffer) buffer).position(0);
		return buffer;
	}
}
