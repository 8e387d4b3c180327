/*
 * Base for physics-driven game entities; the default exposes no scene node, so subclasses override
 * it to supply one.
 */
package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.racingengine.physics.PhysicsNode;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public abstract class GameEntity extends PhysicsNode{

	public SceneNode getSceneNode(){
		return null;
	}
}
