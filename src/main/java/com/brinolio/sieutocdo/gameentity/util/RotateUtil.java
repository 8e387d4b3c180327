package com.brinolio.sieutocdo.gameentity.util;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

public class RotateUtil {

	/**
	 * Composes T(center) * R(angle) * T(center)^-1 so the rotation pivots about center rather than
	 * the origin, then applies it after rotateM in place (rotateM = result * rotateM), so center is
	 * given in rotateM's outer frame.
	 */
	public static void rotateBy(Vector3f center, Vector3f angle,
			Matrix4f rotateM) {
		Matrix4f TM = Matrix4f.getTemp();
		Matrix4f RM = Matrix4f.getTemp();
		Matrix4f resultM = Matrix4f.getTemp();
		TM.setTranslation(center);
		RM.setRotation(angle);
		Matrix4f tmp = Matrix4f.getTemp();
		Matrix4f tmp2 = Matrix4f.getTemp();
		Matrix4f.multiply(TM, RM, tmp);
		Matrix4f.invert(TM, tmp2);
		Matrix4f.multiply(tmp, tmp2, resultM);
		// Every matrix taken with getTemp is handed back with releaseTemp before returning; a new
		// early return must release them too.
		Matrix4f.releaseTemp(tmp);
		Matrix4f.releaseTemp(tmp2);
		rotateM.multiply(resultM);
		Matrix4f.releaseTemp(TM);
		Matrix4f.releaseTemp(RM);
		Matrix4f.releaseTemp(resultM);
	}
}
