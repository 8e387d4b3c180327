package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Full-size flashing border frame: the node's size builds a textured frame mesh whose thickness
 * scales with its width, and show() starts a 300 ms flash during which update sets a random alpha
 * each frame before hiding the node.
 */
public class Warning extends FlatSceneNode {
	protected long time;

	/**
	 * Flash length in milliseconds, measured from show().
	 */
	protected static final long duration = 300;

	public Warning(float wigth, float height) {
		super();
		this.setWidthHeight(wigth, height);
	}

	/**
	 * Builds eight triangles (24 vertices) forming a border of thickness longth around a rectangle
	 * centered on the origin: four triangles for the bottom and top edges, two each for the right
	 * and left. Texture coordinates run well past 1 along each edge so the texture spans several
	 * widths.
	 */
	private void createFrame(float wigth, float height , float longth) {
		SimpleEntity quad = new SimpleEntity();
		quad.setTexture(Racing.textureManager.getTexture("warning_64_32"));
		float vectexesCoords[] = {//cạnh dưới và cạnh trên
				- wigth/2f ,		- height /2f , 0,
					wigth/2f ,		- height /2f , 0,
				- wigth/2f + longth	, - height/2f + longth, 0,
					wigth/2f ,		- height /2f , 0,
					wigth/2f - longth	,	- height/2f + longth, 0,
				- wigth/2f + longth	, - height/2f + longth, 0,
				- wigth/2f ,		  height /2f , 0,
				- wigth/2f + longth	,  height/2f - longth, 0,
					wigth/2f - longth,	  height/2f - longth, 0,
					
					wigth/2f - longth,	  height/2f - longth, 0,
					wigth/2f ,		  height /2f , 0,
				- wigth/2f ,		  height /2f , 0,

				//cạnh phải
					wigth/2f - longth	, - height/2f + longth, 0,
					wigth/2f ,		 - height /2f , 0,
					wigth/2f - longth	,	  height/2f - longth, 0,
					wigth/2f ,		 - height /2f , 0,
					wigth/2f ,		  height /2f , 0,
					wigth/2f - longth	,	  height/2f - longth, 0,
					
				//cạnh trái
				- wigth/2f ,		 - height /2f , 0,
				- wigth/2f + longth	, - height/2f + longth, 0,
				- wigth/2f ,		  height /2f , 0,
				- wigth/2f + longth	, - height/2f + longth, 0,
				- wigth/2f + longth	, height/2f - longth, 0,
				- wigth/2f ,		 height /2f , 0,
				};

		float textureCoords[] = {//cạnh dưới và cạnh trên
				0f		, 0f,
				7.5f	, 0f,
				0.5f	,1f,
				7.5f	, 0f,
				7f		,1f,
				0.5f	,1f,
				
				0f		, 0f,
				0.5f	,1f,
				7f		,1f,
				7f		,1f,
				7.5f	, 0f,
				0f		, 0f,
				
				//cạnh phải
				0.5f	,1f,
				1f	, 0f,
				-11f	,1f,
				1f	, 0f,
				-11.5f	, 0f,
				-11f	,1f,
				
				 //cạnh trái
				0.5f	,0f,
				1f	, 1f,
				-11f	,0f,
				1f	, 1f,
				-11.5f	,1f,
				-11f	, 0f,
		};

		final short[] indices = new short[24];
		// One index per vertex in order, since the vertex array already lists each triangle's
		// corners.
		for(int i = 0; i < indices.length; i++) indices[i] = (short)i;

		quad.setTextureBuffer(BufferUtils.makeFloatBuffer(textureCoords));
		quad.setVerticesBuffer(BufferUtils.makeFloatBuffer(vectexesCoords));
		quad.setIndicesBuffer(BufferUtils.makeShortBuffer(indices));

		quad.postionZero();
		quad.setRenderType(GL10.GL_TRIANGLES);

		this.setEntity(quad);
		// Vertices are centered on zero, so the origin is moved to half the size to line the frame
		// up with the node's bounds.
		this.setVertexOrigin(_width / 2, _height / 2);
	}
	
	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		if ((System.currentTimeMillis() - time) > duration) {
			this.setVisible(false);
		} else {
			// A fresh random alpha every frame makes the frame flicker.
			this.setAlpha(FastMath.nextRandomFloat() );
		}
	}

	/**
	 * Hiển thị
	 */
	public void show() {
		setVisible(true);
		time = System.currentTimeMillis();
	}

	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();
		// Thickness is 32 units per 480 of width, e.g. width 240 gives a 16-unit border; the mesh
		// is rebuilt on every size change.
		createFrame(_width, _height ,_width/480f * 32f );
	}
}
