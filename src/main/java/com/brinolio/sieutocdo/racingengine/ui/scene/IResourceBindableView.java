/*
 * Declares the single hook by which a view is handed a texture group.
 */
package com.brinolio.sieutocdo.racingengine.ui.scene;

import com.brinolio.sieutocdo.racingengine.texture.TextureGroup;

public interface IResourceBindableView {

	void bindTextureGroup(TextureGroup textureGroup);
}
