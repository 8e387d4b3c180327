/*
 * Declares a scene node subtype that adds no members of its own.
 */
package com.brinolio.sieutocdo.racingengine.effect.billboard;

import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public class Billboard extends SceneNode {
}
