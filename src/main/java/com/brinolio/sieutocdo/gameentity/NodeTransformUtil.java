/*
 * Copies a matrix's translation and rotation into a scene node's local transform; the temporaries
 * come from pools and are given back, and any scale in the matrix is not copied.
 */
package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public class NodeTransformUtil {

	public static void setNodeTransformFromMatrix(Matrix4f m, SceneNode node ) {
		Quaternion q= Quaternion.getTemp();
		Vector3f v = Vector3f.getTemp();
		
		m.getTranslation(v);
		node.setLocalTranslation(v);		
		
		m.getRotation(q);
		node.setLocalRotation(q);
		
		Vector3f.releaseTemp(v);
		Quaternion.releaseTemp(q);
	}
}
