/*
 * Holds the geometry of one drawable mesh as native float and short buffers, plus flags that say
 * which buffers are in use, and can copy that geometry into OpenGL ES 1.1 buffer objects. Callers
 * fill the buffers through the setters. setIndicesBuffer also fixes the draw count. After that,
 * callers either rewind the buffers with postionZero or call loadVBO with a GL context and read
 * back the handles and byte offsets. Buffer objects are released with unLoadVBO followed by
 * clearVBOHandle.
 */
package com.brinolio.sieutocdo.racingengine.model;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.scene.NodeAttribute;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public class SimpleEntity extends NodeAttribute {
protected boolean _isStatic = true;
	
	public final static int 	ENTITY_TYPE_ARRAY	= 1;
	
	public final static int 	ENTITY_TYPE_VBO 	= 2;	
	
	/**
	 * Elements per vertex in each buffer: 3 for position, 2 for texture coordinates, 4 for an RGBA
	 * color and 3 for a normal; a quad takes 6 indices, two triangles of three.
	 */
	public static final int VERTEX_COORD_PROPERTIES_PER_VERTEX =3;
	public static final int UV_COORD_PROPERTIES_PER_VERTEX =2;
	public static final int COLOR_COORD_PROPERTIES_PER_VERTEX =4;
	public static final int NORMAL_COORD_PROPERTIES_PER_VERTEX = 3;
	public static final int INDEX_PROPERTIES_PER_QUAD = 6;
	
	protected FlatSceneNode			_node = null;
	
	/**
	 * The defaults describe one quad drawn as a 4-vertex triangle strip; setIndicesBuffer
	 * overwrites the count.
	 */
	protected int		_renderType	= GL11.GL_TRIANGLE_STRIP;
	
	protected int		_renderVerticesCount = 4;
	
	public FloatBuffer 	verticesBuffer = null;
	public FloatBuffer 	textureBuffer = null;
	public FloatBuffer 	colorBuffer = null;
	public FloatBuffer 	normalBuffer = null;
	public ShortBuffer 	indicesBuffer = null;
	
	protected boolean			_useVertexColor = false;
	protected boolean			_useTextue		= false;
	protected boolean			_useNormals		= false;
	protected boolean			_useIndices		= false;
	
	protected int				_entityType 	= ENTITY_TYPE_ARRAY;
	
	/**
	 * Handles come from glGenBuffers, and the offsets are byte positions of the texture and color
	 * segments inside the vertex buffer object; all stay 0 until loadVBO sets them.
	 */
	protected int 				_vboVerticesHandle = 0;
	protected int 				_vboIndexHandle	=	0;
	
	protected int 				_textureOffset = 0;
	protected int 				_colorOffset 	= 0;
	
	protected Texture			_texture	= null;
	
	private Rectangle rectangle;

	public Rectangle getRectangle() {
		return rectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}
	
	


	public void setEntityType(int type) {
		_entityType	= type;
	}
	
	public int getEntityType() {
		return _entityType;
	}
	
	public boolean isStatic() {
		return _isStatic;
	}
	
	public void isStatic(boolean value) {
		_isStatic	= value;
	}
	
	public void setBoundNode(FlatSceneNode node) {
		_node 	= node;
	}
	
	public FlatSceneNode getBoundNode() {
		return _node;
	}
	
	public FloatBuffer getVerticesBuffer() {
		return verticesBuffer;
	}
	
	public FloatBuffer getTextureBuffer() {
		return textureBuffer;
	}
	
	public FloatBuffer getColorBuffer() {
		return colorBuffer;
	}
	
	public ShortBuffer getIndicesBuffer() {
		return indicesBuffer;
	}	
	
	public void setVerticesBuffer(FloatBuffer buffer ) {
		verticesBuffer	= buffer;
	}
	
	/**
	 * Setting texture coordinates also switches texture use on, so loadVBO will read
	 * textureBuffer; call setUseTexture(false) afterwards to leave it out.
	 */
	public void setTextureBuffer(FloatBuffer buffer) {
		textureBuffer 	= buffer;
		_useTextue		= true;
	}
	
	/**
	 * Unlike the texture setter, this leaves _useVertexColor alone, so colors are packed only
	 * after setUseVertexColor(true).
	 */
	public void setColorBuffer(FloatBuffer buffer) {
		colorBuffer	= buffer;		
	}
	
	/**
	 * The draw count becomes the number of indices, e.g. 6 for a quad split into two triangles;
	 * passing null turns indices off and restores the default count of 4.
	 */
	public void setIndicesBuffer(ShortBuffer buffer) {
		indicesBuffer	= buffer;
		if(indicesBuffer == null ) {
			_useIndices	= false;
			_renderVerticesCount = 4;
		} else {
			_useIndices = true;
			_renderVerticesCount	= indicesBuffer.limit();
		}
	}
	
	public int getRenderType() {
		return _renderType;
	}
	
	public void setRenderType(int type) {
		_renderType	= type;
	}
	
	public boolean isUseVertexColor() {
		return _useVertexColor;
	}
	
	public void setUseVertexColor(boolean use) {
		_useVertexColor	= use;
	}
	
	public boolean isUseIndices() {
		return _useIndices;
	}
	
	public void setUseIndices(boolean use) {
		_useIndices	= use;
	}
	
	public boolean isUseTexture() {
		return _useTextue;
	}
	
	public void setUseTexture(boolean use) {
		_useTextue	= use;
	}
	
	public boolean isUseNormal() {
		return _useNormals;
	}
	
	public void setUseNormal(boolean use ) {
		_useNormals	= use;
	}
	
	public void setRenderVerticesCount( int count ) {
		_renderVerticesCount	= count;
	}
	
	public int getRenderVerticesCount() {
		return _renderVerticesCount;
	}

	public int getVBOVerticesHandle() {
		return _vboVerticesHandle;
	}
	
	public int getVBOElementHandle() {
		return _vboIndexHandle;
	}
	
	public int getVBOColorOffset() {
		return _colorOffset;
	}
	
	public int getVBOTextureOffset() {
		return _textureOffset;
	}
	
	/**
	 * Rewinds the vertex, texture, index and color buffers so that reads start at the first
	 * element; the normal buffer is left as it is.
	 */
	public void postionZero() {
		if(verticesBuffer != null) {
			((Buffer) verticesBuffer).position(0);
		}
		
		if(textureBuffer != null) {
			((Buffer) textureBuffer).position(0);
		}
		
		if(indicesBuffer != null) {
			((Buffer) indicesBuffer).position(0);
		}
		
		if(colorBuffer != null) {
			((Buffer) colorBuffer).position(0);
		}
}
	
	public Texture getTexture() {
		return _texture;
	}
	
	public void setTexture(Texture texture) {
		_texture	= texture;
	}
	
	public void draw() {
		if(verticesBuffer == null )
			return;
		
	}
	
	/**
	 * Needs verticesBuffer, plus the texture, color and index buffers whenever their flags are on,
	 * or a NullPointerException follows. Two buffer names are generated every time, one for the
	 * packed vertex data and one for indices.
	 */
	public void loadVBO(GL11 gl) {
		IntBuffer tmpHandle = BufferUtils.createIntBuffer(2);
		gl.glGenBuffers(2, tmpHandle);
		
		_vboVerticesHandle	= tmpHandle.get(0);
		_vboIndexHandle	=	tmpHandle.get(1);
		
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, _vboVerticesHandle);
		
		// Sizes are summed in floats. For example, 12 vertex floats, 8 texture floats and 16 color
		// floats give 36 floats, which is allocated as 144 bytes.
		int totalSize= verticesBuffer.limit() + (_useTextue ? textureBuffer.limit() : 0);
		
		totalSize += ( _useVertexColor ? colorBuffer.limit() : 0 );
		
		// size write to VBO
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, totalSize * 4, null, GL11.GL_STATIC_DRAW);
		
		((Buffer) verticesBuffer).position(0);
		// The store is allocated empty first and each segment is then copied in with
		// glBufferSubData, which reads from the buffer's position, hence the rewind before each
		// copy.
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, verticesBuffer.limit() * 4,  verticesBuffer);
		
		// Segments follow each other. With the numbers above, texture data starts at byte 48 and
		// colors at byte 80; with texture off, colors would start at 48.
		int tmpPos	= verticesBuffer.limit() *4;
		if(_useTextue) {
		
			((Buffer) textureBuffer).position(0);
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, tmpPos, textureBuffer.limit() * 4, textureBuffer);
			
			_textureOffset	= tmpPos;
			tmpPos	+= textureBuffer.limit() * 4;
		}
		
		if(_useVertexColor) {			
			((Buffer) colorBuffer).position(0);
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, tmpPos , colorBuffer.limit() * 4, colorBuffer);
			_colorOffset	= tmpPos;			
			tmpPos	+= colorBuffer.limit() * 4;	
		}		
		
		
		
		if(_useIndices) {
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _vboIndexHandle);
			((Buffer) indicesBuffer).position(0);
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesBuffer.limit() * 2 , indicesBuffer, GL11.GL_STATIC_DRAW);
		}		
		// Both targets are unbound, so later array and element calls are not sourced from these
		// objects.
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		
		((Buffer) verticesBuffer).position(0);
		if(_useVertexColor) 	((Buffer) colorBuffer).position(0);
		
		if(_useTextue)	((Buffer) textureBuffer).position(0);
		
		if(_useIndices)
			((Buffer) indicesBuffer).position(0);
	
	}
	
	/**
	 * Deletes the vertex buffer object, and the index one only when indices are in use. The stored
	 * handles are kept, so clearVBOHandle should follow.
	 */
	public void unLoadVBO(GL11 gl) {
		IntBuffer tmpHandle = BufferUtils.createIntBuffer(2);
		
		
		tmpHandle.put(_vboVerticesHandle);
		int count	= 1;
		
		if(_useIndices) {
			tmpHandle.put(_vboIndexHandle);
			count	= 2;
		}
		((Buffer) tmpHandle).position(0);
		
		gl.glDeleteBuffers(count, tmpHandle);
	}
	
	public void clearVBOHandle() {
		_vboIndexHandle	= 0;
		_vboVerticesHandle	=	0;
	}
	
	@Override
	public SimpleEntity clone() {
		SimpleEntity clone =  (SimpleEntity) super.clone();
		
		return clone;
	}
	
	
}
