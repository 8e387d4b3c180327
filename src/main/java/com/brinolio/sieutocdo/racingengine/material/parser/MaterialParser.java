/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.brinolio.sieutocdo.racingengine.material.parser;

public class MaterialParser {
}
