/*
 * Tags an ITexture as a single texture or a group.
 */
package com.brinolio.sieutocdo.racingengine.texture;

enum TextureType
{
	Texture,
	TextureGroup
}
