package com.brinolio.sieutocdo.racingengine.scene;

import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.material.Material;

public class Entity extends NodeAttribute implements Cloneable {

	private Mesh mMesh;
	private Material mMaterial;

	public Entity() {
		super();
		type = NodeAttributeType.Entity;
	}

	/**
	 * Set mesh for this entity
	 * @param m mesh
	 */
	public void setMesh(Mesh m) {
		mMesh = m;
	}

	/**
	 * Get this entity's mesh
	 * @return mesh
	 */
	public Mesh getMesh() {
		return mMesh;
	}

	/**
	 * Set the material for this entity.
	 * @param m material
	 */
	public void setMaterial(Material m) {
		mMaterial = m;
	}

	public Material getMaterial() {
		return mMaterial;
	}

	/**
	 * Gives the clone its own material copy so it can be changed without touching the original.
	 * The mesh stays shared. A null material stays null.
	 */
	public Entity cloneWithMaterial() {
		Entity clone = (Entity) super.clone();

		if (mMaterial != null) {
			clone.mMaterial = mMaterial.clone();
		}
		return clone;
	}
}
