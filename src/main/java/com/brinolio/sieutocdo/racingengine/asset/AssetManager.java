/*
 * Declares an asset manager type that has no fields or methods.
 */
package com.brinolio.sieutocdo.racingengine.asset;

public class AssetManager {
}
