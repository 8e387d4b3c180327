/*
 * Returns true only for "true" in any letter case, and false otherwise.
 */
package com.brinolio.sieutocdo.racingengine.asset.loader;

public class TextParserCommon {

	public static boolean parseBoolean(String text) {
		return Boolean.valueOf(text);
	}
}
