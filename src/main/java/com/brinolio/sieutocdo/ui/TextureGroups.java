/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.brinolio.sieutocdo.ui;

public class TextureGroups

{
}
