package com.brinolio.sieutocdo.racingengine.model;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.render.GLES1Renderer;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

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
}
