package com.brinolio.sieutocdo.racingengine.core;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.vos.RenderType;
import com.brinolio.sieutocdo.racingengine.vos.ShadeModel;

import java.util.ArrayList;

/**
 * Vertices and faces together with the render settings used to draw them.
 * 
 */
public class Mesh {
	
	/**
	 * The vertices where the mesh built on
	 */
	protected Vertices _vertices;
	
	/**
	 * The faces of the mesh
	 */
	protected FacesBufferedList _faces;

	/**
	 * The type of primitive which will be used to built the vertices
	 */
	private RenderType _renderType = RenderType.TRIANGLES;
	
	public boolean shadowEnabled = false;
	
	public boolean lightingEnabled = true;
	
	/**
	 * The flag to determine whether the mesh is visible or not.
	 */
	protected boolean isVisible = true;
	
	
	// default color
	private Color4f _defaultColor = new Color4f();

	/**
	 * Stores the given objects as they are, without copying them.
	 */
	public Mesh(Vertices vertices, FacesBufferedList faces) {
		_vertices = vertices;
		_faces = faces;
	}

	public Vertices getVertices() {
		return _vertices;
	}
	
	public void setVertices(Vertices v) {
		_vertices = v;
	}
	
	public FacesBufferedList getFaces() {
		return _faces;
	}
	
	public void setFaces(FacesBufferedList faces) {
		_faces = faces;
	}
	
	public RenderType renderType() {
		return _renderType;
	}

	public void renderType(RenderType type) {
		_renderType = type;
	}


	
	private ShadeModel _shadeModel = ShadeModel.SMOOTH;

	public ShadeModel shadeModel() {
		return _shadeModel;
	}

	public void shadeModel(ShadeModel shadeModel) {
		_shadeModel = shadeModel;
	}

	/**
	 * Returns the stored instance, so changing it changes this mesh's color.
	 */
	public Color4f defaultColor() {
		return _defaultColor;
	}

	public void defaultColor(Color4f color) {
		_defaultColor = color;
	}
	
	private float _pointSize = 3f;
	
	public float pointSize() {
		return _pointSize;
	}

	public void pointSize(float size) {
		_pointSize = size;
	}
	
	private boolean _pointSmoothing = true;

	public boolean pointSmoothing() {
		return _pointSmoothing;
	}

	public void pointSmoothing(boolean smoothing) {
		_pointSmoothing = smoothing;
	}
	
	private float _lineWidth = 1f;

	public float lineWidth() {
		return _lineWidth;
	}

	public void lineWidth(float width) {
		_lineWidth = width;
	}
	
	private boolean _lineSmoothing = false;

	public boolean lineSmoothing() {
		return _lineSmoothing;
	}

	public void lineSmoothing(boolean smoothing) {
		_lineSmoothing = smoothing;
	}
	
	
	/**
	 * Specify whether this mesh has tex coords or not
	 * @return true if this mesh has tex coords, false otherwise
	 */
	public boolean hasUvs(){
		// Needs _vertices to be non-null. The same holds for hasNormals and hasVertexColors.
		return _vertices.hasUvs();
	}
	
	/**
	 * Specify whether this mesh has normal or not
	 * @return true if this mesh has normals, false otherwise
	 */
	public boolean hasNormals() {
		return _vertices.hasNormals();
	}

	/**
	 * Specify whether this mesh has vertex colors or not
	 * @return true if this mesh has vertex colors, false otherwise
	 */
	public boolean hasVertexColors() {
		return _vertices.hasColors();
	}
	
	public long UniqueID;
	
	public String Name;
		
	/**
	 * Control points of the mesh, with a mapping from each vertex to its control point.
	 * @see Mesh#ControlToVertices
	 * @see Mesh#cacheVertices()
	 * @see Mesh#vertexToControl
	 */
	public Vector3f[] controlPoints ;
	/**
	 * vertexToControl[j] is the control point index of vertex j.
	 */
	public  int[] vertexToControl ;
	
	/**
	 * Stays null until cacheVertices runs.
	 */
	public ArrayList<int[]> ControlToVertices = null;

	/**
	 * Builds {@link Mesh#ControlToVertices}: for each control point, the indices of
	 * the vertices mapped to it by {@link Mesh#vertexToControl}.
	 */
	public void cacheVertices(){
		// Rebuilt on every call, with a scan of all vertices for each control point. Both arrays
		// must be non-null.
		ControlToVertices = new ArrayList<int[]>();
		ArrayList<Integer> cp = new ArrayList<Integer>();
		for( int i = 0; i < controlPoints.length;i++ ){
			// cp is reused for each point. Its contents are copied into tmp, so clearing it later
			// leaves the stored arrays intact.
			cp.clear();
			for(int j = 0; j< vertexToControl.length;j++ ){
				if( vertexToControl[j] == i){
					cp.add(j);
				}
			}
			
			int[] tmp = new int[cp.size()];
			for(int s = 0 ; s < cp.size();s++){
				tmp[s] = cp.get(s);
			}
			// With two control points and vertexToControl {0,1,0}, the result is [[0,2],[1]]. A
			// point with no vertices gets an empty array, and out-of-range indices are dropped.
			ControlToVertices.add(tmp);
		}
	}

}
