/*
 * Static helpers that decode binary model data from an InputStream. readInt and readString use a
 * fixed little-endian 32-bit value. The float, int, vector and long readers instead copy raw bytes
 * into a direct buffer in the platform's native byte order and read from it.
 */
package com.brinolio.sieutocdo.racingengine.model.parser;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class ReadCommon {
	/**
	 * Assembles four bytes low byte first: 0x10 0x00 0x00 0x00 gives 16. The int sum wraps, so
	 * four 0xFF bytes give -1.
	 */
	public static int readInt(InputStream in) throws IOException {
		int i = 0;

		i = (in.read() & 0xFF);
		i += ((in.read() & 0xFF ) << 8);
		i += ((in.read() & 0xFF ) << 16);
		i += ((in.read() & 0xFF ) << 24);
		
		return i;
	}
	
	/**
	 * Copies len floats from the buffer's current position and advances it; if fewer floats
	 * remain, BufferUnderflowException is thrown.
	 */
	public static float[] getFloatArray(int len, FloatBuffer buffer) {
		float[] array	= new float[len];
		buffer.get(array);
		
		return array;
	}
	
	/**
	 * Returns the four bytes of f in the platform's native order.
	 */
	public static byte[] floatToByte(float f) {
		byte data[] = new byte[4];

		ByteBuffer bbuf = ByteBuffer.allocate( 4 );
		bbuf.order( ByteOrder.nativeOrder() );
		FloatBuffer fbytebuf = bbuf.asFloatBuffer();
		fbytebuf.put( f );
		((Buffer) fbytebuf).position( 0 );
		bbuf.get( data );

		return data;
	}
	
	/**
	 * Reads exactly len floats of 4 bytes each, and readFully throws EOFException if the stream
	 * ends first. The returned buffer is direct and at position 0.
	 */
	public static FloatBuffer getFloatBuffer(InputStream bin, int len) throws IOException {
		byte[] bytes 			= new byte[len * 4];
		new DataInputStream(bin).readFully(bytes, 0 , len * 4);
		ByteBuffer bb 			= ByteBuffer.allocateDirect(len * 4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
		FloatBuffer floatBuffer	= ((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer(); 
		((Buffer) floatBuffer).position(0);
		
		return floatBuffer;
	}
	
	public static ArrayList<FloatBuffer> getFloatBufferList(InputStream bin) throws IOException {
		ArrayList<FloatBuffer> list	= new ArrayList<FloatBuffer>();
		
		// Length-prefixed blocks repeat until the length read is -1, that is four 0xFF bytes; each
		// length counts floats, not bytes.
		int len	= readInt(bin);
		
		while(len != -1) {
			FloatBuffer buffer		= getFloatBuffer(bin, len);
			list.add(buffer);
			
			len	= readInt(bin);
		}
		
		return list;		
	}
	
	/**
	 * Each vector takes 12 bytes in x, y, z order and is read by absolute index 3*i, so the buffer
	 * position does not matter.
	 */
	public static Vector3f[] getVector3Array(InputStream bin, int len) throws IOException {
		byte[] 		bytes 	= new byte[len * 3 * 4];
		
		// out data
		Vector3f[] vectors	= new Vector3f[len];
		for( int i = 0 ; i < len ; i++ ) {
			vectors[i]	= new Vector3f();
		}
		
		new DataInputStream(bin).readFully(bytes, 0 , len * 3 * 4);
		ByteBuffer bb 			= ByteBuffer.allocateDirect(len * 3 * 4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
				
		FloatBuffer vBuffer	 		= ((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) vBuffer).position(0);
		
		for( int i = 0 ; i < len ; i++ ) {
			vectors[i].x	= vBuffer.get( 3*i );
			vectors[i].y	= vBuffer.get( 3*i + 1 );
			vectors[i].z	= vBuffer.get( 3*i +2 );
		}
		
		return vectors;
	}
	
	/**
	 * Fills and returns the given vector, so callers can reuse one instance.
	 */
	public static Vector3f readVector3(InputStream bin, Vector3f result) throws IOException {
		byte[] 		bytes 	= new byte[ 3 * 4 ];
		
		new DataInputStream(bin).readFully(bytes, 0 , 	3 * 4);
		ByteBuffer bb 			= ByteBuffer.allocateDirect(	3 * 4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
				
		FloatBuffer vBuffer	 		= ((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) vBuffer).position(0);
		
		result.x	= vBuffer.get( 0 );
		result.y	= vBuffer.get( 1 );
		result.z	= vBuffer.get( 2 );
		
		return result;
	}
	
	public static int[] getIntArray(InputStream bin, int len) throws IOException {
		byte[] bytes 			= new byte[len * 4];
		int[] out_array			= new int[len];
		
		new DataInputStream(bin).readFully(bytes, 0 , len * 4);
		ByteBuffer bb 			= ByteBuffer.allocateDirect(len * 4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
				
		IntBuffer tmpBuffer	 	= ((ByteBuffer) ((Buffer) bb).rewind()).asIntBuffer();
		((Buffer) tmpBuffer).position(0);
		tmpBuffer.get(out_array);
	
		return out_array;
	}
	
	public static float[] getFloatArray(InputStream bin, int len) throws IOException {
		byte[] bytes 			= new byte[len * 4];
		float[] out_array	= new float[len];
		
		new DataInputStream(bin).readFully(bytes, 0 , len * 4);
		ByteBuffer bb 			= ByteBuffer.allocateDirect(len * 4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
		
		FloatBuffer tmpBuffer = ((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer(); 
		((Buffer) tmpBuffer).position(0);
		tmpBuffer.get(out_array);
		
		
		return out_array;
	}
	
	/**
	 * An IOException is printed, not thrown, and the float is then decoded from whatever bytes
	 * were filled, zero bytes otherwise.
	 */
	public static float readFloat(InputStream bin) {
		byte[] bytes 	= new byte[4];
		float out;
		
		try {
			new DataInputStream(bin).readFully(bytes, 0 , 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ByteBuffer bb 			= ByteBuffer.allocateDirect(4); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
		out	= bb.getFloat(0);
		
		return out;
	}
	
	/**
	 * Same failure handling as readFloat, over 8 bytes.
	 */
	public static long readLong(InputStream bin) {
		byte[] bytes 	= new byte[8];
		long out;
		
		try {
			new DataInputStream(bin).readFully(bytes, 0 , 8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ByteBuffer bb 			= ByteBuffer.allocateDirect(8); 
		bb.order(ByteOrder.nativeOrder()); 
		bb.put(bytes);
		out	= bb.getLong(0);
		
		return out;
	}
	
	/**
	 * Any non-zero byte counts as true.
	 */
	public static boolean readBoolean(InputStream bin) throws IOException {
		int tmpChar	= bin.read();
		
		return tmpChar != 0;
	}
	
	/**
	 * The byte count comes from readInt, and the bytes are decoded with the platform's default
	 * charset.
	 */
	public static String readString(InputStream bin) throws IOException {
		int len	= readInt(bin);
		byte[] b	= new byte[len];
		new DataInputStream(bin).readFully(b, 0, len);
		
		return new String(b , 0, len);
	}

}
