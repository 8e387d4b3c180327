/*
 * A drawable node in a 2D scene tree that holds a SimpleEntity (the drawn quad and its texture), a
 * tint color and an optional vertex offset. Drawing pushes the GL matrix and the color, draws the
 * entity, then the children, and pops both in reverse order. The entity's texture is loaded on
 * onEnter and unloaded on onExit, and the entity and texture setters swap loads only while the
 * node is in a scene. Without a predefined entity, the node builds a default quad from its texture
 * and size, and rebuilds it when either changes. The nested accessor exposes position, scale,
 * rotation, color and opacity to the tween engine.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import aurelienribon.tweenengine.TweenAccessor;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.BaseAnimation;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class FlatSceneNode extends FlatNode{
	protected boolean           _visible = true;
    
	/**
	 * The drawn entity; when null, drawSelf draws nothing and getTexture returns null.
	 */
	protected SimpleEntity      _entity;
	/**
	 * Tint pushed to the renderer for this node and every descendant drawn inside its draw call.
	 */
	protected Color4f           _color = new Color4f();
	/**
	 * Offset applied only around the entity in drawSelf, so children are not shifted by it.
	 */
	protected Vector2f          _vertexOrigin = new Vector2f();
	protected boolean			_isUseVertexOriginal = false;

	protected BaseAnimation     animation;
	/**
	 * True once an entity was supplied by the constructor or a setter; size changes then keep it,
	 * and setTexture swaps the texture on it instead of building a new quad.
	 */
	protected boolean           _usePredefinedEntity = false;

	public FlatSceneNode() {
		
	}
	public FlatSceneNode(SimpleEntity entity) {
		setEntity(entity);
		_usePredefinedEntity = true;
	}

	public Vector2f getVertexOriginal(){
		return _vertexOrigin;
	}
	public boolean isUseVertexOriginal(){
		return true;
	}
	public void setVertexOrigin(float x, float y) {
		// A zero origin turns the offset off: (0,0) skips both translates, while (5,-2) shifts the
		// entity by 5,-2 and back.
		this._vertexOrigin.set(x, y);
		if (x == 0 && y == 0) {
			_isUseVertexOriginal = false;
		}else {
			_isUseVertexOriginal = true;
		}
	}
	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();

		// Only a default quad is rebuilt, because its geometry is built from the node's width and
		// height; a predefined entity keeps its own.
		if(!_usePredefinedEntity) { // recreate entity, cause it's texture sized
			_entity = getDefaultEntity(getTexture());
		}
	}

	@Override
	public FlatSceneNode getChild(int i) {
		return (FlatSceneNode)super.getChild(i);
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public Color4f getColor() {
		return _color;
	}

	public void setColor(Color4f color) {
		_color.set(color);
	}

	public void setAlpha(float alpha) {
		// Resets r, g and b to white, so a tint from setColor is lost: setColor(red) then
		// setAlpha(0.5) gives white at half alpha.
		_color.set(Color4f.White);
		_color.a = alpha;
	}

	public float getAlpha() {
		return _color.a;
	}
	
	public SimpleEntity getEntity() {
		return _entity;
	}

	/** replaces previous entity */
	public void setEntity(SimpleEntity entity) {
		// Loads and unloads are done only while attached, so they stay paired with onEnter and
		// onExit; entity must be non-null, since it is dereferenced below.
		if(isInScene()) {
			if(_entity != null && _entity.getTexture() != null)
				_entity.getTexture().unload();

			if(entity.getTexture() != null)
				entity.getTexture().load();
		}
		
		_entity = entity;
		_entity.setBoundNode(this);
		_usePredefinedEntity = true;
	}

	/** replaces previous entity without loading its texture */
	public void setEntityWidthOutTextureLoad(SimpleEntity entity) {
		// Unlike setEntity, this makes no load or unload calls even when in a scene, so the caller
		// manages the texture's load state.
		_entity = entity;
		_entity.setBoundNode(this);
		_usePredefinedEntity = true;
	}

	/** clears the entity reference; does not replace it with any other */
	public void cleanEntity() {
		// Leaves the texture's load state untouched.
		_entity = null;
	}

	public Texture getTexture() {
		return getEntity() != null ? getEntity().getTexture() : null;
	}

	public void setTexture(Texture texture) {
		// Textures are compared by key, so setting the current texture again causes no unload and
		// reload; texture must be non-null because its key is read.
		if(getTexture() == null || !getTexture().getKey().equals(texture.getKey())) {
			if(isInScene()) {
				if(getTexture() != null)
					getTexture().unload();

				texture.load();
			}

			// A predefined entity keeps its geometry and only gets the new texture; otherwise a
			// new quad sized to the node is built.
			if(_usePredefinedEntity) {
				getEntity().setTexture(texture);
			}
			else {
				_entity = getDefaultEntity(texture);
			}
		}
	}

	public BaseAnimation getAnimation() {
		return animation;
	}

	public void setAnimation(BaseAnimation anim) {
		animation = anim;
	}

	public void update(long dt) {
		// The animation takes seconds, so dt is divided by 1000: a dt of 16 becomes 0.016, while
		// children receive the raw dt.
		if(animation != null)
			animation.update(dt / 1000f);

		if(_children != null) {
			// Every child is cast to FlatSceneNode, so any other node type here raises
			// ClassCastException.
			for(int i = 0; i < _children.size(); i++)
				((FlatSceneNode)_children.get(i)).update(dt);
		}
	}

    protected void initDrawState(GL10 gl) {
    	// The push comes before transform so the matching pop in restoreDrawState removes this
    	// node's transform before siblings draw.
    	gl.glPushMatrix();
		transform(gl);
		if (this._color != null) {
			SimpleRenderer.getInstance().pushColor(_color);
		}
    }

    protected void drawSelf(GL10 gl) {
    	if (_entity != null) {
    		// Translates out and back around drawEntity so the children drawn next stay in this
    		// node's space.
    		if (_isUseVertexOriginal) {
    			gl.glTranslatef(_vertexOrigin.x, _vertexOrigin.y, 0);
			}
			SimpleRenderer.getInstance().drawEntity(_entity);
			if (_isUseVertexOriginal) {
				gl.glTranslatef(-_vertexOrigin.x, -_vertexOrigin.y, 0);
			}
		}
    }

    /** draw this node and all of its children */
	public void draw(GL10 gl) {
		// A hidden node skips its whole subtree, and children inherit this node's transform and
		// tint because they draw between the push and the pop.
		if(_visible) {
	    	initDrawState(gl);
	    	drawSelf(gl);
	    	drawChildren(gl);
			restoreDrawState(gl);
		}
	}
	
	/** restore OpenGL state after rendering the node */
	protected void restoreDrawState(GL10 gl) {
		gl.glPopMatrix();
		if (this._color != null) {
			SimpleRenderer.getInstance().popColor();
		}
	}

	/** draw all children of this node */
	public void drawChildren(GL10 gl) {
		if(_children != null) {
			for(int i = 0; i < _children.size(); i++) {
				FlatSceneNode child = (FlatSceneNode)_children.get(i);
				
				// The base check always returns true; subclasses can override it to cull children.
				if(checkChildrenVisibility(child))
					child.draw(gl);
			}
		}
	}

	private SimpleEntity getDefaultEntity(Texture texture) {
		// With no texture there is no default entity, so the node draws nothing.
		if(texture == null)
			return null;
		
		// The quad is sized to the node's current width and height, and the current entity is
		// passed along to the filler.
		SimpleEntity result = QuadFiller.getInstance().getEntity(texture, getWidth(), getHeight(),_entity);
		result.setTexture(texture);
		result.setUseTexture(true);

		return result;
	}

	/** overriden - used to provide custom FlatSceneNode children visibility checks */
	protected boolean checkChildrenVisibility(FlatSceneNode child) {
		return true;
	}

	/** hidden nodes are never hit */
	public boolean hit(float x, float y) {
		if(!_visible)
			return false;

		return super.hit(x, y);
	}

	/** Returns True if the point passed is inside this node; hidden nodes are never hit */
	public boolean hitInParentSpace(float x, float y) {
		if(!_visible)
			return false;

		return super.hitInParentSpace(x, y);
	}

	public FlatSceneNode clone() {
		// After the copy from super.clone, color, vertex origin and entity are copied again so the
		// clone shares none of them, and the copied entity is bound to the clone.
		FlatSceneNode result = (FlatSceneNode)super.clone();
		result._color = new Color4f(_color);
		result._vertexOrigin = new Vector2f(_vertexOrigin);

		if(_entity != null) {
			SimpleEntity entity = _entity.clone();
			entity.setBoundNode(result);
			result._entity = entity;
		}

		return result;
	}

	protected void onEnter() {
		super.onEnter();

		if(getEntity() != null) {
			Texture t = getEntity().getTexture();
			// Pairs with the unload in onExit, so each entry into a scene loads the texture once.
			if(t != null) t.load();
		}
	}

	protected void onExit() {
		if(getEntity() != null) {
			Texture t = getEntity().getTexture();
			// The texture is unloaded before super.onExit.
			if(t != null) t.unload();
		}
		super.onExit();
	}

	@Override
	public String toString() {
		return "SceneNode [_visible=" + _visible + ", animation=" + animation
				+ ", _width=" + _width + ", _height=" + _height + ", _position="
				+ _position + ", _scale=" + _scale + ", _rotation=" + _rotation
				+ ", vertexZ=" + vertexZ + ", dit=" + dit + ", level=" + level
				+ ", anchorPoint=" + anchorPoint + ", anchorPointInPixels="
				+ anchorPointInPixels + ", isRelativeAnchorPoint="
				+ isRelativeAnchorPoint + ", _uid=" + _uid + ", _name=" + _name
				+ ", _children=" + _children + "]";
	}

	/**
	 * Maps tween type constants to node properties. getValues returns how many values it wrote,
	 * for example POSITION_XY writes x and y and returns 2, and COLOR returns 3.
	 */
	public static class FlatSceneNodeAccessor implements TweenAccessor<FlatSceneNode> {
		public static final int POSITION_X = 1;
		public static final int POSITION_Y = 2;
		public static final int POSITION_XY = 3;
		public static final int SCALE_X = 4;
		public static final int SCALE_Y = 5;
		public static final int SCALE_XY = 6;
		public static final int SCALE = 7;
		public static final int ROTATION = 8;
		public static final int COLOR = 9;
		public static final int OPACITY = 10;

		@Override
		public int getValues(FlatSceneNode target, int tweenType, float[] returnValues) {
			// Single-value types keep this count of 1.
			int returnValue = 1;

			switch (tweenType) {
				case POSITION_X:
					returnValues[0] = target.getPostion().x;
					break;
				case POSITION_Y:
					returnValues[0] = target.getPostion().y;
					break;
				case POSITION_XY:
					returnValues[0] = target.getPostion().x;
					returnValues[1] = target.getPostion().y;
					returnValue = 2;
					break;
				case SCALE_X:
					returnValues[0] = target.getScale().x;
					break;
				case SCALE_Y:
					returnValues[0] = target.getScale().y;
					break;
				case SCALE_XY:
					returnValues[0] = target.getScale().x;
					returnValues[1] = target.getScale().y;
					returnValue = 2;
					break;
				case SCALE:
					// The uniform scale is read from x alone, and setValues writes it back to both
					// axes through setScale.
					returnValues[0] = target.getScale().x;
					break;
				case ROTATION:
					returnValues[0] = target.getRotation();
					break;
				case COLOR:
					returnValues[0] = target.getColor().r;
					returnValues[1] = target.getColor().g;
					returnValues[2] = target.getColor().b;
					returnValue = 3;
					break;
				case OPACITY:
					returnValues[0] = target.getAlpha();
					break;
				default:
					// An unknown type fails the assert only when assertions are enabled; otherwise
					// -1 is returned.
					assert false;
					returnValue = -1;
					break;
			}

			return returnValue;
		}

		@Override
		public void setValues(FlatSceneNode target, int tweenType, float[] newValues) {
			switch (tweenType) {
				case POSITION_X:
					target.setPositionX(newValues[0]);
					break;
				case POSITION_Y:
					target.setPositionY(newValues[0]);
					break;
				case POSITION_XY:
					target.setPosition(newValues[0], newValues[1]);
					break;
				case SCALE_X:
					target.setScaleX(newValues[0]);
					break;
				case SCALE_Y:
					target.setScaleY(newValues[0]);
					break;
				case SCALE_XY:
					target.setScale(newValues[0], newValues[1]);
					break;
				case SCALE:
					target.setScale(newValues[0]);
					break;
				case ROTATION:
					target.setRotation(newValues[0]);
					break;
				case COLOR:
					Color4f color = target.getColor();
					if(color == null) {
						color = new Color4f();
					}
					// Alpha is forced to 1, so a color tween also resets opacity.
					color.set(newValues[0], newValues[1], newValues[2], 1);
					target.setColor(color);
					break;
				case OPACITY:
					// Through setAlpha this also resets r, g and b to white.
					target.setAlpha(newValues[0]);
					break;
				default:
					assert false;
					break;
			}
		}

	}
}
