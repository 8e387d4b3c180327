/*
 * Holds one text style: font name, size, colour, bold, italics and underline. It also holds the
 * typeface and the line metrics that initTypeFace sets later. Setters return this so they can be
 * chained. apply and applyScaled copy the typeface, size, bold, underline and colour onto an
 * Android Paint before drawing.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontStyle {

	// Style
	public String _font;
	public int _size;
	public int _color;
	public float _italics;
	public boolean _bold;
	public boolean _underline;
	public Typeface _fonttype;
	
	public float _top;
	public float _ascent;
	public float _descent;
	public float _bottom;
	public int _ascentI;
	public int _heightI;
	
	public FontStyle() {

	}
	
	public FontStyle(String font, int size, boolean bold, float italics,
			boolean underline, int color) {
		_font = font;
		_size = size;
		_bold = bold;
		_italics = italics;
		_underline = underline;
		_color = color;
	}

	/**
	 * Copies only the six style fields, so the typeface and metrics stay unset.
	 */
	public FontStyle(FontStyle copy) {
		set(copy);
	}

	public FontStyle(String font, int size, int color) {
		this(font, size, false, 0, false, color);
	}
	
	public FontStyle(String font, int size, boolean bold, int color) {
		this(font, size, bold, 0, false, color);
	}
	
	public FontStyle(String font, int size) {
		// Defaults to opaque black, 0xFF000000 in ARGB.
		this(font, size, false, 0, false, 0xFF000000);
	}
	
	/**
	 * Leaves _fonttype and the metrics unchanged.
	 */
	public void set(FontStyle c) {
		_bold = c._bold;
		_italics = c._italics;
		_underline = c._underline;
		_font = c._font;
		_size = c._size;
		_color = c._color;
	}

	public FontStyle size(int s) {
		_size = s;
		return this;
	}
	
	public FontStyle italics(float s) {
		_italics = s;
		return this;
	}
	
	public FontStyle font(String s) {
		_font = s;
		return this;
	}
	public FontStyle underline(boolean b) {
		_underline = b;
		return this;
	}
	public FontStyle bold(boolean b) {
		_bold = b;
		return this;
	} 
	public FontStyle color(int c)
	{
		_color = c;
		return this;
	}

	/**
	 * Appends a brace-wrapped list of the style fields to the given buffer instead of returning a
	 * string.
	 */
	public void toString(StringBuffer sb) {
		sb.append('{');
		sb.append("font:" + _font);
		sb.append(", size:" + _size);
		sb.append(", color:" + Integer.toString(_color));
		sb.append(", italics:" + Float.toString(_italics));
		sb.append(", bold:" + _bold);
		sb.append(", underline:" + _underline);
		sb.append('}');
	}

	public void initTypeFace(float top, float ascent, float descent, float bottom)
	{
		_top = top;
		_ascent = ascent;
		_descent = descent;
		_bottom = bottom;
		// For example, ascent -11.3 and descent 2.4 give _ascentI 12 and _heightI 15, both rounded
		// outward to whole pixels.
		_ascentI = (int)-Math.floor(_ascent);
		_heightI = (int)(_ascentI + Math.ceil(descent));
	}
	

	/**
	 * The size is applied as a text size in pixels.
	 */
	public void apply(Paint paint) {
		paint.setTypeface(_fonttype);
		paint.setTextSize(_size);
		paint.setFakeBoldText(_bold);
		paint.setUnderlineText(_underline);
		paint.setColor(_color);
	}
	public void applyScaled(Paint paint, int scale) {
		paint.setTypeface(_fonttype);
		// Text size is multiplied by scale, for drawing at a larger scale.
		paint.setTextSize(_size*scale);
		paint.setFakeBoldText(_bold);
		paint.setUnderlineText(_underline);
		paint.setColor(_color);
	}

	public void setTypeface(Typeface type) {
		_fonttype = type;
	}

	
}
