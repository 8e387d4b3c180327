/*
 * Holds the fixed-function GL state that one material draws with. Only depth test, depth write,
 * face culling and blend mode have setters. Wireframe, colour write, alpha test and its fall-off,
 * point sprite, polygon offset and stencil test keep their defaults and can only be read. Every
 * field is a primitive or an enum, so a clone shares nothing with its source and can be changed on
 * its own.
 */
package com.brinolio.sieutocdo.racingengine.material;

/**
 * Fixed-function GL state of a material, applied by the renderer. Defaults: depth test and write
 * on, colour write on, back faces culled, no blending, no alpha test, no polygon offset.
 */
public class RenderState implements Cloneable {

	public enum BlendMode {
		Off, Additive, PremultAlpha, AlphaAdditive, Color, Alpha, Modulate, ModulateX2
	}

	public enum FaceCullMode {
		Off, Front, Back, FrontAndBack
	}

	private boolean wireframe = false;
	private boolean depthTest = true;
	private boolean depthWrite = true;
	private boolean colorWrite = true;
	private boolean alphaTest = false;
	private float alphaFallOff = 0;
	private boolean pointSprite = false;
	private boolean polyOffset = false;
	private float polyOffsetFactor = 0;
	private float polyOffsetUnits = 0;
	private boolean stencilTest = false;
	private FaceCullMode cullMode = FaceCullMode.Back;
	private BlendMode blendMode = BlendMode.Off;

	@Override
	public RenderState clone() {
		try {
			// Object.clone copies each field as it is, which gives a full copy here because no
			// field holds a mutable object.
			return (RenderState) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen: the class implements Cloneable, so Object.clone does not throw
			// here.
			throw new AssertionError();
		}
	}

	public boolean isWireframe() {
		return wireframe;
	}

	public boolean isDepthTest() {
		return depthTest;
	}

	public void setDepthTest(boolean depthTest) {
		this.depthTest = depthTest;
	}

	public boolean isDepthWrite() {
		return depthWrite;
	}

	public void setDepthWrite(boolean depthWrite) {
		this.depthWrite = depthWrite;
	}

	public boolean isColorWrite() {
		return colorWrite;
	}

	public boolean isAlphaTest() {
		return alphaTest;
	}

	public float getAlphaFallOff() {
		return alphaFallOff;
	}

	public boolean isPointSprite() {
		return pointSprite;
	}

	public boolean isPolyOffset() {
		return polyOffset;
	}

	public float getPolyOffsetFactor() {
		return polyOffsetFactor;
	}

	public float getPolyOffsetUnits() {
		return polyOffsetUnits;
	}

	public boolean isStencilTest() {
		return stencilTest;
	}

	public FaceCullMode getFaceCullMode() {
		return cullMode;
	}

	public void setFaceCullMode(FaceCullMode cullMode) {
		this.cullMode = cullMode;
	}

	public BlendMode getBlendMode() {
		return blendMode;
	}

	public void setBlendMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}
}
