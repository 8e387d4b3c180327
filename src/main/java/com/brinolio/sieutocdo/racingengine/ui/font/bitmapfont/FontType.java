/*
 * Font description formats passed to the parser factory.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

public enum FontType {

	Divo, GHL, Angle;
}
