/*
 * Empty class with no members or behaviour.
 */
package com.brinolio.sieutocdo.racingengine.terrainmap;

public class TerrainMapParser {
}
