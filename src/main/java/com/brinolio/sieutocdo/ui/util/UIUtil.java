/*
 * Static helpers that look textures up by name in the TextureManager singleton and apply them to
 * sprites or to the two state sprites of a BitmapButton.
 */
package com.brinolio.sieutocdo.ui.util;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;

public class UIUtil
{
	/**
	 * Expects the button to hold its selected sprite at child index 1 and its default sprite at
	 * index 2.
	 */
	public static void setButtonTexture(BitmapButton button, Texture defaultTexture, Texture selectedTexture)
	{
		// child 1 is the selected sprite, child 2 the default one
		button.getChild(1).setTexture(selectedTexture);
		button.getChild(2).setTexture(defaultTexture);
	}


	/**
	 * Resolves both names first and then delegates, so both textures are set in one step.
	 */
	public static void setButtonTexture(BitmapButton button, String defaultTextureName, String selectedTextureName)
	{
		Texture defaultTexture = TextureManager.getInstance().getTexture(defaultTextureName);
		Texture selectedTexture = TextureManager.getInstance().getTexture(selectedTextureName);
		setButtonTexture(button, defaultTexture, selectedTexture);

	}

	public static void setSpriteTexture(Sprite sprite, String tex)
	{
		Texture texture = TextureManager.getInstance().getTexture(tex);
		sprite.setTexture(texture);
	}

}
