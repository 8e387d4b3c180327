/*
 * A FlatSceneNode made empty, around a given entity that is marked as predefined, or from a
 * texture found by name whose width and height then size the node.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

public class Sprite extends FlatSceneNode {

	public Sprite() {
		super();
	}

	public Sprite(SimpleEntity entity) {
		super();
		setEntity(entity);
		_usePredefinedEntity = true;
	}
	
	public Sprite(String tex) {
		super();
		Texture texture = TextureManager.getInstance().getTextureByName(tex);
		setTexture(texture);
		setWidthHeight(texture.getWidth(), texture.getHeight());
	}

}
