/*
 * Records calls on proxied GL interfaces to check two things: the index count a quad is drawn
 * with, and the buffer positions passed when an entity uploads its vertex data to a VBO.
 */
package com.brinolio.sieutocdo.racingengine.model;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.render.GLES1Renderer;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;

public class SimpleEntityTest {

	@Test
	public void aQuadDrawsTheIndicesItHolds() {
		final List<Integer> drawn = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glDrawElements"))
						drawn.addAll(Arrays.asList((Integer) args[1], ((Buffer) args[3]).remaining()));
					return null;
				});
		GLES1Renderer renderer = new GLES1Renderer();
		renderer.setGL(gl);
		renderer.renderSimpleMesh(new Quad(20f, 30f, 2, 3));
		assertEquals(Arrays.asList(36, 36), drawn);
	}

	@Test
	public void loadVboUploadsVertexColorsFromTheirStart() {
		final List<Integer> positions = new ArrayList<Integer>();
		GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glBufferSubData"))
						positions.add(((Buffer) args[3]).position());
					return null;
				});
		SimpleEntity entity = new SimpleEntity();
		entity.verticesBuffer = BufferUtils.createFloatBuffer(12);
		// just filled, so its position is at the end
		entity.colorBuffer = BufferUtils.createFloatBuffer(16).put(new float[16]);
		entity.setUseVertexColor(true);
		entity.loadVBO(gl);
		// Both uploads, vertices and colours, must start at position 0, even though the colour
		// buffer was left at its end.
		assertEquals(Arrays.asList(0, 0), positions);
	}
}
