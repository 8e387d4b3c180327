package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.core.system.RenderCaps;
import com.brinolio.sieutocdo.racingengine.material.RenderState;

import java.util.ArrayList;

/**
 * The GL state the renderer last set, so it can skip calls that change nothing. Starts at GL's
 * own defaults; matrixMode starts unknown so the first use sets it.
 */
public class RenderContext
{
	public boolean wireframe = false;
	/**
	 * These start values match GL's defaults; a wrong one here would make the renderer skip a call
	 * it needs.
	 */
	public boolean depthTestEnabled = false;
	public boolean depthWriteEnabled = true;
	public boolean alphaTestEnabled = false;
	public float alphaFallOff = 0;
	public boolean colorWriteEnabled = true;
	public boolean polyOffsetEnabled = false;
	public float polyOffsetFactor = 0;
	public float polyOffsetUnits = 0;
	public RenderState.FaceCullMode cullMode = RenderState.FaceCullMode.Off;
	public RenderState.BlendMode blendMode = RenderState.BlendMode.Off;
	/**
	 * -1 is no GL matrix mode, so the first comparison always differs.
	 */
	public int matrixMode = -1;

	/**
	 * One entry per texture unit the device has.
	 */
	public ArrayList<TextureUnitContext> textureUnits = new ArrayList<TextureUnitContext>();

	public static class TextureUnitContext
	{
		public boolean textureMatrixEnabled = false;
	}

	public RenderContext()
	{
		// RenderCaps is read once, when the context is built.
		for (int i = 0; i < RenderCaps.maxTextureUnits(); i++)
			textureUnits.add(new TextureUnitContext());
	}
}
