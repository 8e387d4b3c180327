/*
 * Unchecked exception for texture errors, such as a null texture or a missing file.
 */
package com.brinolio.sieutocdo.racingengine.texture;

public class TextureException extends RuntimeException {
	private static final long serialVersionUID = -4368358527573540824L;

	public TextureException(String msg) {
		super(msg);
	}

}
