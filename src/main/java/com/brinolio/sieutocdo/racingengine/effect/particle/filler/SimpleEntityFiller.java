/*
 * Fills a SimpleEntity's raw float and short buffers to draw particles as vertex-colored, textured
 * quads. initEntity sizes every buffer for a fixed particle count, then prefills the UVs and
 * triangle indices and rewinds both. putParticle then appends one quad's corner positions and
 * colors, and optionally its sprite-sheet UVs, at each buffer's current position.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.filler;

import com.brinolio.sieutocdo.racingengine.effect.particle.Particle;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;
import com.brinolio.sieutocdo.racingengine.util.FloatArrayPool;

import java.nio.Buffer;

public class SimpleEntityFiller {

	public static SimpleEntity initEntity(int particeCount) {
		SimpleEntity entity = new SimpleEntity();
		
		// Per particle there are four corners of 3 position, 4 color and 2 UV floats, so 10
		// particles need 120, 160 and 80 floats.
		entity.verticesBuffer = BufferUtils.createFloatBuffer(particeCount * 4 * 3);
		entity.colorBuffer = BufferUtils.createFloatBuffer(particeCount * 4 * 4);
		entity.setUseVertexColor(true);
		
		//Texture prepare
		entity.textureBuffer = BufferUtils.createFloatBuffer(particeCount * 4 * 2);
		float[] tc = new float[]{0, 1, 1, 1, 1, 0, 0, 0};
		for (int i = 0; i < particeCount; i++) {
			entity.textureBuffer.put(tc, 0, 8);
		}
		((Buffer) entity.textureBuffer).position(0);
		
		//Indices prepare
		entity.indicesBuffer = BufferUtils.creatShortBuffer(particeCount * 2 * 3);
		for (int i = 0; i < particeCount; i++) {
			// Two triangles share the 0-2 diagonal. The short casts keep indices in range only
			// while particeCount is at most 8192, since 8191*4+3 is 32767.
			entity.indicesBuffer.put((short)(i * 4 + 0)); entity.indicesBuffer.put((short)(i * 4 + 1)); entity.indicesBuffer.put((short)(i * 4 + 2));
			entity.indicesBuffer.put((short)(i * 4 + 2)); entity.indicesBuffer.put((short)(i * 4 + 3)); entity.indicesBuffer.put((short)(i * 4 + 0));
		}
		((Buffer) entity.indicesBuffer).position(0);
		// Six indices per particle are drawn.
		entity.setRenderVerticesCount(entity.getIndicesBuffer().capacity());
		
		return entity;
	}
	
	
	/**
	 * Puts are relative, so successive calls fill quads one after another; the UVs overwrite the
	 * prefilled defaults from wherever the texture buffer's position stands.
	 */
	public static void putParticle(Particle particle, Vector3f up, Vector3f left, int frameU, int frameV, SimpleEntity entity) {
		putParticle(particle, up, left, entity);
		
		// Same cell layout as MeshFiller: frameIndex 5 with frameU 4 and frameV 2 gives u 0.25 to
		// 0.5 and v 0 to 0.5.
		int column = particle.frameIndex % frameU;
		int row = particle.frameIndex / frameU;
		float uxb = (float)column / frameU;
		float uxe = uxb + 1f / frameU;
		float vxb = (float)row / frameV;
		float vxe = vxb + 1f / frameV;
		
		entity.textureBuffer.put(uxb).put(vxe);
		entity.textureBuffer.put(uxe).put(vxe);
		entity.textureBuffer.put(uxe).put(vxb);
		entity.textureBuffer.put(uxb).put(vxb);
	}
	
	
	
	public static void putParticle(Particle particle, Vector3f up, Vector3f left, SimpleEntity entity) {
		// Releasing the pooled array right after put works because put copies its contents into
		// the buffer.
		float[] array = FloatArrayPool.get().getFixed(12);
		array[0] = particle.position.x + left.x - up.x;
		array[1] = particle.position.y + left.y - up.y;
		array[2] = particle.position.z + left.z - up.z;
		array[3] = particle.position.x - left.x - up.x;
		array[4] = particle.position.y - left.y - up.y;
		array[5] = particle.position.z - left.z - up.z;
		array[6] = particle.position.x - left.x + up.x;
		array[7] = particle.position.y - left.y + up.y;
		array[8] = particle.position.z - left.z + up.z;
		array[9] = particle.position.x + left.x + up.x;
		array[10] = particle.position.y + left.y + up.y;
		array[11] = particle.position.z + left.z + up.z;
		entity.verticesBuffer.put(array, 0, 12);
		FloatArrayPool.get().release(array);
		
		float[] colors = FloatArrayPool.get().getFixed(16);
		colors[0] = particle.color.r; colors[1] = particle.color.g; colors[2] = particle.color.b; colors[3] = particle.color.a;
		colors[4] = particle.color.r; colors[5] = particle.color.g; colors[6] = particle.color.b; colors[7] = particle.color.a;
		colors[8] = particle.color.r; colors[9] = particle.color.g; colors[10] = particle.color.b; colors[11] = particle.color.a;
		colors[12] = particle.color.r; colors[13] = particle.color.g; colors[14] = particle.color.b; colors[15] = particle.color.a;
		entity.colorBuffer.put(colors, 0, 16);
		FloatArrayPool.get().release(colors);
	}
	

}
