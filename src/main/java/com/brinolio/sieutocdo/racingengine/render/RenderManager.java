/*
 * Draws one frame from a RenderQueue through a GLES1Renderer. render() takes the queue's non-empty
 * lists in ascending type order. It sets the camera matrices, clear values and the default
 * material's state once, then draws each attribute with its node's world matrix and either its own
 * material or the default state. A camera must be set before render() or setDefaultRenderEnv(),
 * because both read it without a null check.
 */
package com.brinolio.sieutocdo.racingengine.render;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.NodeAttribute;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.scene.camera.Camera;

import java.util.ArrayList;

public class RenderManager {

	private Camera mCamera;

	/**
	 * When true, each setDefaultRenderEnv clears the buffers after the state setup, so every frame
	 * starts from empty buffers.
	 */
	public boolean autoClean = true;

	private RenderQueue mRenderQueue = new RenderQueue();
	private GLES1Renderer mRenderer = new GLES1Renderer();

	protected Material mDefaultMaterial = new Material();

	public RenderManager() {

	}

	public void setRenderer(GLES1Renderer renderer) {
		mRenderer = renderer;
	}

	public IRenderer getRenderer() {
		return mRenderer;
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	public Camera getActivatedCamera() {
		return mCamera;
	}

	public void setRenderQueue(RenderQueue queue) {
		mRenderQueue = queue;
	}

	public RenderQueue getRenderQueue() {
		return mRenderQueue;
	}

	/**
	 * Emitter nodes draw with the identity matrix. Attribute types other than Entity and
	 * SimpleEntity only load the matrix and draw nothing.
	 */
	public void renderAttribute(NodeAttribute att) {

		// Apply world matrix
		if (att.getNode().getType() == SceneNode.SceneNodeType.Emitter) {
			mRenderer.setWorldMatrix(Matrix4f.IDENTITY);
		} else {
			mRenderer.setWorldMatrix(att.getNode().getWorldMatrix());
		}

		// Apply render state
		switch (att.getType()) {
		case Entity:
			applyMaterial(((Entity) att).getMaterial());
			mRenderer.renderMesh(((Entity) att).getMesh());
			break;

		case SimpleEntity:
			// SimpleEntity has no material of its own here, so the default material's state is
			// applied again before each one.
			mRenderer.applyRenderState(mDefaultMaterial.getRenderState());
			mRenderer.renderSimpleMesh(((SimpleEntity) att));
			break;
		}
	}

	public void renderList(RenderableList list) {
		int size = list.getListSize();
		for (int i = 0; i < size; i++) {
			renderAttribute(list.get(i));
		}
	}

	public void render() {
		ArrayList<RenderableList> list = mRenderQueue.getSortedList();
		setDefaultRenderEnv();
		for (int i = 0; i < list.size(); i++) {
			renderList(list.get(i));
		}
	}

	public void setDefaultRenderEnv() {
		mRenderer.setProjectionMatrix(mCamera.getProjectionMatrix());
		mRenderer.setViewMatrix(mCamera.getViewMatrix());
		mRenderer.setBackgroundColor(Color4f.Black);
		mRenderer.setClearDepth(1.0f);
		mRenderer.applyRenderState(mDefaultMaterial.getRenderState());
		if (autoClean) {
			mRenderer.clearBuffers(true, true, false);
		}
	}

	public void clear() {
		mRenderQueue.clear();
	}

	private void applyMaterial(Material mat) {
		// Only the first texture unit of the first pass is used; other passes and units are not
		// read here.
		TextureUnitState unit = mat.getPass(0).getTextureUnit(0);
		mRenderer.setTexture(0, true, unit.getActiveTexture());
		if (unit.useTextureTransformMatrix()) {
			mRenderer.setTextureMatrix(0, unit.getTextureTransformMatrix());
		} else {
			// Restoring the matrix keeps a texture transform set for a previously drawn entity
			// from carrying over to this one.
			mRenderer.restoreTextureMatrix(0);
		}
		mRenderer.applyRenderState(mat.getRenderState());
	}

	public void setDefaultRenderState() {
		mRenderer.setGL(Racing.gl);
		mRenderer.resetToRenderState(mDefaultMaterial.getRenderState());
	}
}
