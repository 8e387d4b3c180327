/*
 * Holds a captured frame as packed int pixels and converts it to an Android Bitmap. getBuffer
 * wraps the pixel array, so a reader such as glReadPixels fills it in place. toBitmap then calls
 * format, which flips the rows top to bottom and swaps the red and blue bytes, before building an
 * ARGB_8888 bitmap. Because format replaces _source and both steps undo themselves, a second
 * toBitmap call on the same capture flips and swaps back.
 */
package com.brinolio.sieutocdo.util;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * 图片数据类
 */
public class PicData {
	
	public int[] _source;
	public int _width;
	public int _height;
	
	public PicData(int width, int height) {
		_width = width;
		_height = height;
		_source = new int[_width * _height];
	}
	
	public void format() {
		int i = 0;
		// i walks the rows from the top and j from the bottom. Each pass writes row i's pixels
		// into row j's slot and row j's into row i's. j then steps back two rows, because the
		// inner loop advanced it by one. With height 3 and width 2: i=0 and j=4, and after one
		// pass i=2 and j=2.
		int j = _source.length - _width;
		int[] _faceTemp = new int[_width * _height];
		
		// 把上下颠倒过来，并交换红蓝通道
		int temp1;
		int temp2;
		
		// 遍历，当图像增大时，会增加格式化的耗时。
		while (i < j) {
			for(int k = 0; k < _width; k++) {
				temp1 = _source[i];
				// Exchanges bits 16 to 23 with bits 0 to 7 and keeps the alpha and green bytes.
				// For example, 0xAABBCCDD becomes 0xAADDCCBB.
				temp1 = (temp1 & 0x00ff0000) >> 16 | (temp1 & 0x000000ff) << 16 | temp1 & 0xff00ff00;
				temp2 = _source[j];
				temp2 = (temp2 & 0x00ff0000) >> 16 | (temp2 & 0x000000ff) << 16 | temp2 & 0xff00ff00;
				_faceTemp[i] = temp2;
				_faceTemp[j] = temp1;
				i++;
				j++;
			}
			j -= _width * 2;
		} 
		// Reached only for odd heights, where the middle row maps to itself and needs only the
		// channel swap.
		if (i == j) {
			for (int k = 0; k < _width; k++) {
				temp1 = _source[i];
				temp1 = (temp1 & 0x00ff0000) >> 16 | (temp1 & 0x000000ff) << 16 | temp1 & 0xff00ff00;
				_faceTemp[i] = temp1;
				i++;
			}
		}
		_source = _faceTemp;
	}
	
	public Bitmap toBitmap() {
		format();
		Bitmap picture = Bitmap.createBitmap( _source, _width, _height, Bitmap.Config.ARGB_8888 );
		return picture;
	}
	
	public Buffer getBuffer() {
		IntBuffer buffer = IntBuffer.wrap(_source);
		return buffer;
	}
	
}
