/*
 * A scene graph node holding a local translation, rotation and scale and a tree of children.
 * Changing a local value sets a dirty flag. _update rebuilds the local matrix only when it is
 * dirty, always recomputes the world matrix as parent world times local, then recurses into the
 * children, so a parent's world matrix is current before any child uses it. Setting a world
 * translation or rotation works the other way, deriving the local transform from the parent's
 * inverse world matrix. Each node gets an ID from a shared generator, and clone copies the whole
 * subtree.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.util.UniqueIDGenerator;

import java.util.ArrayList;

public class Node implements Cloneable {

	/**
	 * Shared by all nodes, and separate from the generator that NodeAttribute uses.
	 */
	static UniqueIDGenerator idTaker = new UniqueIDGenerator();

	// Public fields
	public String name;
	public Matrix4f worldMatrix = new Matrix4f();
	public Matrix4f localMatrix = new Matrix4f();
	public long uniqueID;

	// Protected fields
	protected Node parent = null;
	/**
	 * Depth in the tree, set to the parent's level plus one when the node is added; a root stays
	 * 0.
	 */
	protected int level = 0;
	protected boolean isScale;
	protected Vector3f localTranslation = new Vector3f();
	protected Quaternion localRotation = new Quaternion();
	protected Vector3f localScaling = new Vector3f(1, 1, 1);

	protected Vector3f worldTranslation = new Vector3f();
	protected Quaternion worldRotation = new Quaternion();
	protected Vector3f worldScaling = new Vector3f(1, 1, 1);

	protected ArrayList<Node> children = null;
	/**
	 * Starts with the local flag set, so the first _update builds the local matrix from the
	 * default transform.
	 */
	protected int refreshFlags = RF_LOCAL_TRANSFORM;
	protected boolean updateDirty = false;

	protected final static int RF_LOCAL_TRANSFORM = 0x01;
	protected final static int RF_WORLD_TRANSFORM = 0x02;
	protected final static int RF_BOUND = 0x04;
	protected final static int RF_LIGHTLIST = 0x08;

	public Node() {
		uniqueID = idTaker.next();
	}

	public void setUniqueID(long id) {
		uniqueID = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public Node getParent() {
		return parent;
	}

	public Node getChild(String name) {
		if (children != null) {

			Node node;
			for (int i = 0; i < children.size(); i++) {
				node = children.get(i);
				// A child with no name never matches.
				if (name.equals(node.name))
					return node;
			}
			return null;
		}

		return null;
	}

	public Node getChild(int index) {
		if (children == null) {
			return null;
		}

		// Only the upper bound is checked here; a negative index reaches ArrayList.get, which
		// throws its own IndexOutOfBoundsException.
		if (index >= children.size()) {
			throw new Error("RacingEngine: No index " + index);
		}

		return children.get(index);
	}

	/**
	 * Check is node key exsits in child list.
	 * 
	 * @param name
	 *            of node
	 * @return true if exsits
	 */
	public boolean containNodeKey(String name) {
		return children != null && this.getChild(name) != null;
	}

	public boolean containChild(Node node) {
		return children.contains(node);
	}

	/**
	 * Get the child's size
	 * 
	 * @return the size
	 */
	public int getChildCount() {
		return children != null ? children.size() : 0;
	}

	public void addChild(Node node) {
		if (children == null) {
			children = new ArrayList<Node>();
		}

		node.parent = this;
		node.level = node.parent.level + 1;
		children.add(node);
	}

	public void addChild(Node node, int index) {
		if (children == null) {
			children = new ArrayList<Node>();
		}

		node.parent = this;
		node.level = node.parent.level + 1;

		int realIndex;
		// An index past the end appends. A negative index counts from the end and is clamped to 0.
		// With 3 children, index 7 gives 3, -1 gives 2 and -5 gives 0.
		if (index > children.size()) {
			realIndex = children.size();
		} else if (index < 0) {
			realIndex = children.size() + index;
			if (realIndex <= 0)
				realIndex = 0;
		} else {
			realIndex = index;
		}
		children.add(realIndex, node);
	}

	public Node removeChild(int index) {
		Node node = children.remove(index);
		node.parent = null;
		return node;
	}

	public boolean removeChild(Node node) {
		children.remove(node);
		node.parent = null;
		return true;
	}

	public boolean clearChildren() {
		if (children != null)
			children.clear();
		return true;
	}

	public Quaternion getLocalRotation() {
		return localRotation;
	}

	/**
	 * Sets the local rotation from angles in degrees around the X, Y and Z
	 * axes, for example setLocalRotation(new Vector3f(0, 90, 0)).
	 * 
	 * @param rotation
	 *            angles in degrees
	 */
	public void setLocalRotation(Vector3f rotation) {
		Vector3f tempV = Vector3f.getTemp();
		rotation.scale(0.017453292f, tempV);
		localRotation.fromAngles(tempV);
		Vector3f.releaseTemp(tempV);
		setTransformRefreshFlag();
	}

	public void setLocalRotation(Quaternion rotation) {
		localRotation.set(rotation);
		setTransformRefreshFlag();
	}

	public Vector3f getLocalTranslation() {
		return localTranslation;
	}

	public void setLocalTranslation(Vector3f translation) {
		localTranslation.set(translation);
		setTransformRefreshFlag();
	}

	public void setLocalTranslation(float x, float y, float z) {
		localTranslation.set(x, y, z);
		setTransformRefreshFlag();
	}

	public Vector3f getLocalScale() {
		return localScaling;
	}

	public void setLocalScale(Vector3f scale) {
		localScaling.set(scale);
		setTransformRefreshFlag();
	}

	public Matrix4f getLocalMatrix() {
		// Rebuilds on demand, so the returned matrix reflects any set call made since the last
		// update.
		if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0) {
			updateLocalMatrix();
		}
		return localMatrix;
	}

	public Vector3f getWorldTransform() {
		return worldTranslation;
	}

	public Vector3f setWorldTransform(Vector3f v) {
		worldTranslation.set(v);
		setLocalTransformFromWorld();
		return worldTranslation;
	}

	public Quaternion getWorldRotation() {
		return worldRotation;
	}

	public Quaternion setWorldRotation(Quaternion rotate) {
		worldRotation.set(rotate);
		setLocalTransformFromWorld();
		return worldRotation;
	}

	public Matrix4f updateLocalMatrix() {
		// Built from rotation, translation and scale in one call. Clearing the local flag and
		// raising the world flag then marks only the world matrix as stale.
		localMatrix.set(localRotation, localTranslation, localScaling);
		refreshFlags &= ~(RF_LOCAL_TRANSFORM);
		// Dispatch world updates
		setWorldTransformRefreshFlag();
		return localMatrix;
	}

	public Matrix4f getWorldMatrix() {
		return worldMatrix;
	}

	/**
	 * Reads the parent's worldMatrix field directly without updating it, so the parent must
	 * already be updated; the top-down order of _update ensures this.
	 */
	protected Matrix4f updateWorldMatrix() {
		if (parent == null) {
			worldMatrix.set(localMatrix);
		} else {
			Matrix4f.multiply(parent.worldMatrix, localMatrix, worldMatrix);
		}
		worldMatrix.getTranslation(worldTranslation);
		worldMatrix.getRotation(worldRotation);
		// The scale on each axis is the length of that axis' column.
		float[] m = worldMatrix.m;
		// Example: a world matrix scaled by 2 on every axis gives column lengths 2, 2 and 2,
		// whatever the rotation.
		worldScaling.set((float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]),
				(float) Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]),
				(float) Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]));
		refreshFlags &= ~RF_WORLD_TRANSFORM;
		return worldMatrix;
	}

	public void _update() {
		if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0) {
			updateLocalMatrix();
		}
		// The world matrix is recomputed on every call, even when only the parent moved, because
		// the world flag is not checked.
		updateWorldMatrix();
		updateDirty = false;
		_updateChildren();
	}

	protected void _updateChildren() {
		if (children == null) {
			return;
		}

		for (int i = 0; i < children.size(); i++) {
			children.get(i)._update();
		}
	}

	@Override
	public Node clone() {
		// The clone gets a fresh unique ID and deep copies of its local and world transforms,
		// matrices and whole subtree.
		Node clone = null;
		try {
			// super.clone copies the parent, level, name and flags as they are, so the clone
			// points to the original's parent without being in that parent's children list. Cloned
			// children are reparented below.
			clone = (Node) super.clone();
			clone.uniqueID = (Node.idTaker.next());
			clone.localTranslation = localTranslation.clone();
			clone.localScaling = localScaling.clone();
			clone.localRotation = localRotation.clone();
			clone.worldTranslation = worldTranslation.clone();
			clone.worldScaling = worldScaling.clone();
			clone.worldRotation = worldRotation.clone();
			clone.localMatrix = localMatrix.clone();
			clone.worldMatrix = worldMatrix.clone();
			if (children != null) {
				clone.children = new ArrayList<Node>();
				for (int i = 0; i < children.size(); i ++) {
					Node n = children.get(i).clone();
					n.parent = clone;
					clone.children.add(n);
				}
			}
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
		return clone;
	}

	/**
	 * Mark the transform of the node dirty, to be be updated at next update.
	 */
	protected void setTransformRefreshFlag() {
		refreshFlags |= RF_LOCAL_TRANSFORM;
	}

	protected void setWorldTransformRefreshFlag() {
		refreshFlags |= RF_WORLD_TRANSFORM;
	}

	// Update the local transform from a new world transform
	private void setLocalTransformFromWorld() {

		// Rebuilds the world matrix from the world fields, which may include a value just set by
		// setWorldTransform or setWorldRotation.
		worldMatrix.set(worldRotation, worldTranslation, worldScaling);
		Matrix4f tempM = Matrix4f.getTemp();

		if (parent != null) {
			// tempM receives the parent's inverse world matrix, and local = inverse(parent world)
			// * world, so multiplying it back by the parent's world matrix reproduces this world
			// matrix.
			parent.getWorldMatrix().invert(tempM).multiply(worldMatrix,
					localMatrix);
		} else {
			localMatrix.set(worldMatrix);
		}
		Matrix4f.releaseTemp(tempM);
		// Set our local transforms to reflect this
		localMatrix.getTranslation(localTranslation);
		localRotation.fromMatrix(localMatrix);
		// Children are rebuilt from this node's new world matrix right away.
		_updateChildren();
	}

}
