/*
 * Base for things attached to a SceneNode. Each one has a name, an ID from a generator separate
 * from Node's, and a type that RenderManager switches on. The type defaults to SimpleEntity;
 * Entity sets its own type in its constructor.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import com.brinolio.sieutocdo.racingengine.util.UniqueIDGenerator;

public class NodeAttribute implements Cloneable {

	/**
	 * Type of attribute.
	 * 
	 * @see Entity
	 */
	public static enum NodeAttributeType {
		Entity, Skeleton, SimpleEntity,
	}

	private static UniqueIDGenerator idTaker = new UniqueIDGenerator();

	protected String Name;
	protected long UniqueID;

	protected SceneNode attachNode;

	protected NodeAttributeType type = NodeAttributeType.SimpleEntity;

	public NodeAttribute() {
		UniqueID = idTaker.next();
	}

	public void setName(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public long getUniqueID() {
		return UniqueID;
	}

	public void attachTo(SceneNode node) {
		this.attachNode = node;
	}

	public SceneNode getNode() {
		return attachNode;
	}

	public NodeAttributeType getType() {
		return type;
	}

	@Override
	public NodeAttribute clone() {
		NodeAttribute clone = null;
		try {
			// A shallow copy: the clone keeps the same UniqueID, name and attach node as the
			// original.
			clone = (NodeAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
		return clone;
	}
}
