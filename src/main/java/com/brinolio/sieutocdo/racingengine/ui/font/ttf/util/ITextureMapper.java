package com.brinolio.sieutocdo.racingengine.ui.font.ttf.util;

/**
 * Maps pixel coordinates of a texture region (y measured from its bottom) to GL texture
 * coordinates.
 */
public interface ITextureMapper {
	float getGLX(float x);

	/**
	 * TextPool passes the texture height minus a top-down y here.
	 */
	float getGLY(float y);
}
