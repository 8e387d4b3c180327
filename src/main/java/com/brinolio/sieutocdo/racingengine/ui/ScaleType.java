package com.brinolio.sieutocdo.racingengine.ui;

/**
 * How a widget is scaled to fit the screen.
 */
public enum ScaleType {
	/**
	 * Widget, most of time is window, is the same size of the screen, no matter
	 * what it's originally size looks like.
	 */
	FitScreen, KeepRatio, KeepRatioX, KeepRatioY, KeepRatioAll
}
