package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A class representing the render context. The values inside this structure
 * track the assumed state of the GL system as well as additional values
 * supporting the tracking of that state like currently active entity,
 * scissor stacks, etc.
 */
public class RenderContext {
	// GL array/texture states
	public boolean normalArrayEnabled;
	public boolean vertexArrayEnabled;
	public boolean textureCoordArrayEnabled;
	public boolean colorArrayEnabled;
	public int textureId;
	public int vboArrayBufferHandle;
	public int vboElementBufferHandle;

	// render state
	public Color4f currColor;
	public Stack<Color4f> colorStack;
	public Stack<Rectangle> scissorStack;
	public SimpleEntity currEntity;
	public boolean scissorTestEnabled;

	/**
	 * CTOR
	 */
	public RenderContext() {
		normalArrayEnabled = false;
		colorArrayEnabled = false;
		textureCoordArrayEnabled = false;
		vertexArrayEnabled = false;
		currColor = new Color4f();
		currEntity = null;
		colorStack = new Stack<Color4f>();
		scissorStack = new Stack<Rectangle>();
		scissorTestEnabled = false;
	}

	/**
	 * Resets the render context.
	 */
	public void reset(GL10 gl) {
		// enable texture, setup texture coords array pointer, and setup
		// texture state to modulate texture and vertex color
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		textureCoordArrayEnabled = true;
		
		// unbind texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		textureId = 0;

		// disable vertex color and normals array 
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		colorArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		normalArrayEnabled = false;
		// enable vertex array
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		vertexArrayEnabled = true;

		// unbind vertex and index buffers
		((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		vboArrayBufferHandle = 0;
		((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		vboElementBufferHandle = 0;

		// set current color to fully visible white and reinit the color stack; currColor may be a
		// node's own color (SimpleRenderer.setColor keeps the object), so a new one is taken
		currColor = new Color4f(Color4f.White);
		gl.glColor4f(currColor.r, currColor.g, currColor.b, currColor.a);
		colorStack.clear();
		colorStack.push(currColor);

		// no scissor test
		scissorStack.clear();
		scissorTestEnabled = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);

		currEntity = null;
	}
}
