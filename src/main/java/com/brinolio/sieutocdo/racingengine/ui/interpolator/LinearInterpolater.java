package com.brinolio.sieutocdo.racingengine.ui.interpolator;

/**
 * Linear interpolation marker; PausePanel holds a field of this type that nothing sets or reads.
 */
public class LinearInterpolater {
}
