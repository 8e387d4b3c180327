/*
 * Loads a two-material script from memory through the material loader, then checks what the
 * material manager holds: the parsed settings, the defaults for an empty block, and that a clone
 * has its own render state.
 */
package com.brinolio.sieutocdo.racingengine.asset.loader;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.asset.AssetInfo;
import com.brinolio.sieutocdo.racingengine.file.StreamFileHandle;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.MaterialManager;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class MaterialLoaderTest {

	@Test
	public void materialStatementsBecomeRegisteredMaterials() {
		// The script mixes a comment line, tab and space indentation and a doubled space between
		// the scale values, and each must parse.
		String text = "// road edges\n"
				+ "material gelidai {\n"
				+ "\tqueue_id 42\n"
				+ "    transparent true\n"
				+ "\tdepth_test false\n"
				+ "\tpass {\n"
				+ "\t\ttexture_unit {\n"
				+ "\t\t\tscale 2  3\n"
				+ "\t\t}\n"
				+ "\t}\n"
				+ "}\n"
				+ "material plain {\n"
				+ "}\n";
		MaterialLoader.getInstance().load(new AssetInfo(
				new StreamFileHandle("a.material", new ByteArrayInputStream(text.getBytes()))));

		Material m = MaterialManager.getInstance().getMaterial("gelidai");
		assertEquals(42, m.getQueueID());
		assertTrue(m.isTransparent());
		RenderState state = m.getRenderState();
		// The script sets only transparent true and depth_test false, yet depth writes are
		// expected off and blending premultiplied alpha, so transparency is expected to bring
		// these along.
		assertFalse(state.isDepthWrite());
		assertFalse(state.isDepthTest());
		assertEquals(RenderState.BlendMode.PremultAlpha, state.getBlendMode());
		assertEquals(1, m.getPassCount());
		TextureUnitState unit = m.getPass(0).getTextureUnit(0);
		assertEquals(2f, unit.getTextureUScale(), 0f);
		assertEquals(3f, unit.getTextureVScale(), 0f);

		Material plain = MaterialManager.getInstance().getMaterial("plain");
		// An empty block keeps the defaults: queue 50 with depth test and depth write on.
		assertEquals(50, plain.getQueueID());
		assertTrue(plain.getRenderState().isDepthWrite());
		assertTrue(plain.getRenderState().isDepthTest());

		// a cloned material gets its own render state
		Material copy = m.clone();
		copy.setDepthTest(true);
		assertFalse(state.isDepthTest());
	}
}
