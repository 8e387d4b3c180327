package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base node of the 2D scene graph: a size, a transform and a list of children.
 * <p>
 * Local space has its origin at the bottom-left corner with y up. The node is placed in its
 * parent by translating to the position, rotating (degrees, positive clockwise), scaling, and
 * then moving back by the anchor point, so the position is where the anchor sits in the parent
 * and rotation and scale turn around the anchor. The anchor is normalised, (0, 0) being the
 * bottom-left corner and (1, 1) the top-right one.
 * <p>
 * A node is in the scene between onEnter and onExit. A child added to a parent that is in the
 * scene enters it at once, together with its own children; a removed child exits it.
 */
public class FlatNode implements Cloneable {
	/**
	 * Shared by all nodes and clones; starts at 0 so the first uid is 1.
	 */
	private static int uidCounter = 0;

	protected float _width;
	protected float _height;
	/** null until the first child is added */
	protected ArrayList<FlatNode> _children;
	protected FlatNode _parent;
	protected String _name;

	protected Vector2f _position = new Vector2f();
	protected Vector2f _scale = new Vector2f(1, 1);
	/** degrees, positive turns clockwise */
	protected float _rotation;
	protected float vertexZ;

	/** depth of this node's class below FlatNode, used as the debug colour of SimpleRenderer.drawNode */
	protected int dit;
	/** depth in the tree: one more than the parent's, set when added */
	protected int level;

	protected Vector2f anchorPoint = new Vector2f();
	protected Vector2f anchorPointInPixels = new Vector2f();
	/** always true here: the position is where the anchor point sits in the parent */
	protected boolean isRelativeAnchorPoint = true;

	protected int _uid;

	private boolean _isInScene = false;

	public FlatNode() {
		_uid = ++uidCounter;
		// Counts class steps down to FlatNode: FlatNode gives 0, a direct subclass 1, its subclass
		// 2.
		for (Class<?> c = getClass(); c != FlatNode.class; c = c.getSuperclass()) {
			dit++;
		}
	}

	public void addChild(FlatNode child) {
		// Appends, so the new child is drawn last.
		addChild(child, _children == null ? 0 : _children.size());
	}

	/**
	 * Inserts the child at index in the child list, which is also the drawing order (0 is drawn
	 * first, so it lies lowest). An index past the end appends; a negative index counts back from
	 * the end, -1 appending and -2 going just below the last child, and stops at 0.
	 */
	public void addChild(FlatNode child, int index) {
		if (_children == null) {
			_children = new ArrayList<FlatNode>();
		}

		int size = _children.size();
		if (index > size) {
			index = size;
		} else if (index < 0) {
			// With 3 children: -1 gives 3 (append), -2 gives 2 (below the last), -5 gives -1 and
			// is raised to 0.
			index = size + 1 + index;
			if (index < 0)
				index = 0;
		}

		// Parent and level are set and the child is in the list before onEnter runs, so it can see
		// its place in the tree.
		child._parent = this;
		child.level = level + 1;
		_children.add(index, child);

		// A child added to a parent outside the scene enters later, through that parent's onEnter.
		if (isInScene()) {
			child.onEnter();
		}
	}

	/**
	 * A node that is not a child of this one is left alone.
	 */
	public void removeChild(FlatNode child) {
		// remove returns false for a node that is not a child, so that node is not detached.
		if (_children != null && _children.remove(child)) {
			detach(child);
		}
	}

	public FlatNode removeChild(int index) {
		// Needs a child list and a valid index; otherwise this throws.
		FlatNode child = _children.remove(index);
		detach(child);
		return child;
	}

	public void clearChildren() {
		if (_children != null) {
			while (!_children.isEmpty()) {
				// Removing from the end shifts nothing; children exit last first.
				removeChild(_children.size() - 1);
			}
		}
	}

	/** the child exits the scene while still attached, then loses its parent */
	private void detach(FlatNode child) {
		if (child.isInScene()) {
			child.onExit();
		}
		child._parent = null;
	}

	public int getChildCount() {
		return _children == null ? 0 : _children.size();
	}

	public ArrayList<FlatNode> getChildren() {
		// The live list, or null when no child was ever added; changing it directly skips onEnter
		// and onExit.
		return _children;
	}

	public FlatNode getChild(int i) {
		return _children.get(i);
	}

	public FlatNode getParent() {
		return _parent;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public void setWidthHeight(float w, float h) {
		_width = w;
		_height = h;
		// Runs even when the size did not change.
		handleWidthHeightChange();
	}

	public void setWidth(float w) {
		setWidthHeight(w, _height);
	}

	public void setHeight(float h) {
		setWidthHeight(_width, h);
	}

	/** called after every size change; overrides call it first */
	protected void handleWidthHeightChange() {
		// Anchor (0.5, 0.5) on a 100 x 40 node gives (50, 20).
		anchorPointInPixels.set(anchorPoint.x * _width, anchorPoint.y * _height);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.set(x, y);
		// Same formula as handleWidthHeightChange; the two have to stay in step.
		anchorPointInPixels.set(x * _width, y * _height);
	}

	public void setPosition(float x, float y) {
		_position.set(x, y);
	}

	public void setPosition(Vector2f position) {
		_position.set(position);
	}

	public void setPositionX(float x) {
		_position.x = x;
	}

	public void setPositionY(float y) {
		_position.y = y;
	}

	public Vector2f getPostion() {
		return _position;
	}

	public float getX() {
		return _position.x;
	}

	public float getY() {
		return _position.y;
	}

	public void setScale(float scale) {
		_scale.set(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		_scale.set(scaleX, scaleY);
	}

	public void setScale(Vector2f scale) {
		_scale.set(scale);
	}

	public void setScaleX(float scaleX) {
		_scale.x = scaleX;
	}

	public void setScaleY(float scaleY) {
		_scale.y = scaleY;
	}

	public Vector2f getScale() {
		return _scale;
	}

	public void setRotation(float degree) {
		_rotation = degree;
	}

	public float getRotation() {
		return _rotation;
	}

	public int getDIT() {
		return dit;
	}

	public boolean isInScene() {
		return _isInScene;
	}

	/**
	 * The node counts as in the scene before its children enter. Children added by a child's
	 * onEnter have entered already through addChild, so only the children present at the start
	 * are entered here.
	 */
	protected void onEnter() {
		_isInScene = true;
		// getChildCount gives 0 before any child exists, so a null list is never read; i <
		// _children.size() stops early if a child's onEnter removed siblings.
		for (int i = 0, size = getChildCount(); i < size && i < _children.size(); i++) {
			_children.get(i).onEnter();
		}
	}

	protected void onExit() {
		// Children exit before the node leaves the scene, the reverse of onEnter.
		for (int i = 0, size = getChildCount(); i < size && i < _children.size(); i++) {
			_children.get(i).onExit();
		}
		_isInScene = false;
	}

	/** applies this node's placement in its parent to the current GL matrix */
	protected void transform(GL10 gl) {
		// GL applies the last call to a vertex first: a local point is moved by -anchor, scaled,
		// rotated, then translated.
		gl.glTranslatef(_position.x, _position.y, vertexZ);
		if (_rotation != 0) {
			// glRotatef turns counter-clockwise for positive angles about +z, so the sign is
			// flipped to make positive _rotation clockwise.
			gl.glRotatef(-_rotation, 0, 0, 1);
		}
		if (_scale.x != 1 || _scale.y != 1) {
			gl.glScalef(_scale.x, _scale.y, 1);
		}
		if (anchorPointInPixels.x != 0 || anchorPointInPixels.y != 0) {
			gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0);
		}
	}

	/** x and y in local space; edges count as inside */
	public boolean hit(float x, float y) {
		return x >= 0 && x <= _width && y >= 0 && y <= _height;
	}

	/** Returns True if the point passed, in the parent's space, is inside this node */
	public boolean hitInParentSpace(float x, float y) {
		Vector2f local = Vector2f.getTemp();
		convertParentToLocalSpace(x, y, local);
		boolean result = hit(local.x, local.y);
		Vector2f.releaseTemp(local);
		return result;
	}

	public Vector2f convertParentToLocalSpace(float x, float y, Vector2f result) {
		float dx = x - _position.x;
		float dy = y - _position.y;
		if (_rotation != 0) {
			// 0.017453292 is pi / 180, turning degrees into radians.
			float rad = _rotation * 0.017453292f;
			float cos = FastMath.cos(rad);
			float sin = FastMath.sin(rad);
			// Turning back by the node's rotation: with rotation 90, (0, 1) from the position
			// becomes (-1, 0).
			float rx = dx * cos - dy * sin;
			dy = dx * sin + dy * cos;
			dx = rx;
		}
		// A zero scale gives infinity or NaN here, and hit then returns false.
		result.set(dx / _scale.x + anchorPointInPixels.x, dy / _scale.y + anchorPointInPixels.y);
		return result;
	}

	/** maps a local point into the parent's space, the inverse of convertParentToLocalSpace */
	private Vector2f convertLocalToParentSpace(float x, float y, Vector2f result) {
		// Steps in reverse of convertParentToLocalSpace: anchor, scale, rotation, then position.
		float dx = (x - anchorPointInPixels.x) * _scale.x;
		float dy = (y - anchorPointInPixels.y) * _scale.y;
		if (_rotation != 0) {
			float rad = _rotation * 0.017453292f;
			float cos = FastMath.cos(rad);
			float sin = FastMath.sin(rad);
			float rx = dx * cos + dy * sin;
			dy = dy * cos - dx * sin;
			dx = rx;
		}
		result.set(_position.x + dx, _position.y + dy);
		return result;
	}

	/** the axis-aligned box around this node in its parent's space */
	public Rectangle getBoundingBox(Rectangle result) {
		return getBox(false, result);
	}

	/** the axis-aligned box around this node in the space of the root of its tree */
	public Rectangle getWorldBoundingBox(Rectangle result) {
		return getBox(true, result);
	}

	private Rectangle getBox(boolean toRoot, Rectangle result) {
		// Starting from the extremes lets the first corner set all four edges.
		float left = Float.MAX_VALUE, bottom = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE, top = -Float.MAX_VALUE;
		Vector2f p = Vector2f.getTemp();
		for (int corner = 0; corner < 4; corner++) {
			// The corner bits pick (0, 0), (w, 0), (0, h) and (w, h) for corners 0 to 3.
			p.set((corner & 1) == 0 ? 0 : _width, (corner & 2) == 0 ? 0 : _height);
			// With toRoot the point climbs parent by parent, and the root's own placement is
			// applied as well.
			for (FlatNode node = this; node != null; node = toRoot ? node._parent : null) {
				node.convertLocalToParentSpace(p.x, p.y, p);
			}
			left = Math.min(left, p.x);
			right = Math.max(right, p.x);
			bottom = Math.min(bottom, p.y);
			top = Math.max(top, p.y);
		}
		Vector2f.releaseTemp(p);
		result.set(left, bottom, right - left, top - bottom);
		return result;
	}

	public float getBoundingBoxWidth() {
		Rectangle box = Rectangle.getTemp();
		// Measured in the parent's space, so rotation widens it: a 10 x 10 node turned 45 degrees
		// is about 14.1 wide.
		float width = getBoundingBox(box).getWidth();
		Rectangle.releaseTemp(box);
		return width;
	}

	public float getBoundingBoxHeight() {
		Rectangle box = Rectangle.getTemp();
		float height = getBoundingBox(box).getHeight();
		Rectangle.releaseTemp(box);
		return height;
	}

	/**
	 * Copies the transform and clones the children; the copy has no parent and is not in the
	 * scene.
	 */
	public FlatNode clone() {
		FlatNode result;
		try {
			result = (FlatNode) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		// A fresh uid keeps uids unique across clones.
		result._uid = ++uidCounter;
		result._parent = null;
		result._isInScene = false;
		// super.clone copies the vector references; new vectors keep the copy from sharing them
		// with the original.
		result._position = new Vector2f(_position);
		result._scale = new Vector2f(_scale);
		result.anchorPoint = new Vector2f(anchorPoint);
		result.anchorPointInPixels = new Vector2f(anchorPointInPixels);
		// The shallow copy still points at the original's list; it is dropped so the cloned
		// children do not go into the original's list.
		result._children = null;
		for (int i = 0, size = getChildCount(); i < size; i++) {
			// result is not in the scene, so addChild does not call onEnter.
			result.addChild(_children.get(i).clone());
		}
		return result;
	}
}
