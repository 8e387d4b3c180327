package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import android.graphics.Bitmap;

/**
 * Settings of the bitmaps text is drawn into before it goes to the text pool's texture.
 */
public class TextLoader {
	/** 32 bits per pixel, copied out as RGBA bytes for glTexSubImage2D */
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
}
