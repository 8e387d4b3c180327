/*
 * Scene node tagged with the Light type. It carries four colour fields whose components are given
 * on a 0–255 scale: ambient defaults to mid grey, diffuse to white, and specular and emissive to
 * black. All four default colours are fully opaque.
 */
package com.brinolio.sieutocdo.racingengine.scene.light;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public class Light extends SceneNode {
	private float _spotExponent;
	private Vector3f _spotDirection;
	private float _spotCutOffAngle;

	public Color4f ambient;
	public Color4f diffuse;
	public Color4f specular;
	public Color4f emissive;

	public Light() {
		super.type = SceneNodeType.Light;
		ambient = new Color4f(128, 128, 128, 255);
		diffuse = new Color4f(255, 255, 255, 255);
		specular = new Color4f(0, 0, 0, 255);
		emissive = new Color4f(0, 0, 0, 255);
	}
}
