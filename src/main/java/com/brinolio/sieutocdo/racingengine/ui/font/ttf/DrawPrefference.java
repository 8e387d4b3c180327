/*
 * Holds horizontal alignment, wrap width and line spacing, and applies them to a text's vertex
 * data.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame.DrawableText;

public class DrawPrefference {
	
	private float _alignX;
	private boolean _linewrap;
	private float _wrappedWidth;
	private float _lineMargin = -1;

	/**
	 * @return
	 * get new 2D bound width
	 */
	public float getWrapperedWidth(){
		return _linewrap ? _wrappedWidth : 2048F;
	}
	
	public void setAline(float alignX) {
		_alignX = alignX;
	}

	public void setLineWrap(boolean b) {
		_linewrap = b;
	}

	public void setWrapedWidth(float f) {
		_wrappedWidth = f;
	}
	
	public void setLineMargin(float margin) {
		_lineMargin = margin;
	}
	
	public <E extends ParsedStyle> void aline(float width, float height, float[] vertices, int length, DrawableText<E> text) {
		for (int i = 0; i < length; i+=5) {
			// Vertices come in groups of five floats. Each x becomes -alignX times the group's
			// fourth float, so alignX 0.5 and 100 give -50.
			vertices[i] = -_alignX * vertices[i+3] ;
			// A positive line margin places each group below the one before it. The default of -1
			// leaves y unchanged.
			if (_lineMargin > 0F && i>0) {
				vertices[i+1] = vertices[i+1-5] - _lineMargin;
			}
		}
		text.setSize(width, height, _alignX*width, height);
	}
	
}
