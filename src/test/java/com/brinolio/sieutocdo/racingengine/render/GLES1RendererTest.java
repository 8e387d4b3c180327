/*
 * Drives GLES1Renderer against a recording GL10 proxy and checks that applying render states
 * issues only the GL calls whose tracked state differs. It also checks that a cloned state can
 * change alone, and that drawing an untextured entity switches texturing off.
 */
package com.brinolio.sieutocdo.racingengine.render;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class GLES1RendererTest {

	@Test
	public void renderStatesIssueOnlyTheGlCallsThatChangeGlState() {
		final List<String> calls = new ArrayList<String>();
		// The dynamic proxy turns every GL10 call into a string of its method name and argument
		// array, then returns null.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
		GLES1Renderer renderer = new GLES1Renderer();
		renderer.setGL(gl);

		// the UI state on a fresh GL: depth test is already off, depth writes are on
		RenderState ui = new RenderState();
		ui.setDepthTest(false);
		ui.setDepthWrite(false);
		ui.setBlendMode(RenderState.BlendMode.PremultAlpha);
		renderer.applyRenderState(ui);
		// Depth test is already off on a fresh renderer, so no call is issued for it, while the
		// depth mask is flipped from its default. PremultAlpha is expected as glBlendFunc(ONE,
		// ONE_MINUS_SRC_ALPHA).
		assertEquals(Arrays.asList("glDepthMask[false]",
				"glEnable[" + GL10.GL_CULL_FACE + "]", "glCullFace[" + GL10.GL_BACK + "]",
				"glEnable[" + GL10.GL_BLEND + "]",
				"glBlendFunc[" + GL10.GL_ONE + ", " + GL10.GL_ONE_MINUS_SRC_ALPHA + "]"), calls);

		calls.clear();
		// Applying the identical state again must issue nothing, because the renderer compares
		// against the values it last applied.
		renderer.applyRenderState(ui);
		assertEquals(0, calls.size());

		// a default material, then its mirrored copy
		RenderState model = new Material().getRenderState();
		renderer.applyRenderState(model);
		// Only depth calls appear, so the default material's culling and blending must match what
		// the UI state left on.
		assertEquals(Arrays.asList("glEnable[" + GL10.GL_DEPTH_TEST + "]", "glDepthFunc[" + GL10.GL_LEQUAL + "]",
				"glDepthMask[true]"), calls);
		calls.clear();
		RenderState mirrored = model.clone();
		mirrored.setFaceCullMode(RenderState.FaceCullMode.Front);
		renderer.applyRenderState(mirrored);
		// Only the culling calls change, and the next assert shows the original keeps Back, so the
		// clone does not share its cull setting with its source.
		assertEquals(Arrays.asList("glEnable[" + GL10.GL_CULL_FACE + "]", "glCullFace[" + GL10.GL_FRONT + "]"), calls);
		assertEquals(RenderState.FaceCullMode.Back, model.getFaceCullMode());

		// an untextured entity turns off what a textured draw before it left on
		calls.clear();
		// A bare SimpleEntity has no texture, so the draw must disable GL_TEXTURE_2D and the
		// texture-coordinate array rather than inherit them.
		renderer.renderSimpleMesh(new SimpleEntity());
		assertTrue(calls.contains("glDisable[" + GL10.GL_TEXTURE_2D + "]"));
		assertTrue(calls.contains("glDisableClientState[" + GL10.GL_TEXTURE_COORD_ARRAY + "]"));
	}
}
