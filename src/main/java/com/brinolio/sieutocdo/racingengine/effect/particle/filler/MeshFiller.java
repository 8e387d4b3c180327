/*
 * Fills a Mesh that draws each particle as a quad of four vertices and two triangles. initMesh
 * allocates room for a fixed particle count and writes every quad's default UVs and face indices
 * once. putParticle is then called per particle to write slot i's corner positions and color from
 * the particle position and the given up and left offset vectors, optionally replacing the UVs
 * with one sprite-sheet cell. All methods write through shared static scratch objects.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.filler;

import com.brinolio.sieutocdo.racingengine.core.FacesBufferedList;
import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.core.Vertices;
import com.brinolio.sieutocdo.racingengine.effect.particle.Particle;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

public class MeshFiller {
	
	static final int VERTICE_COUNT_FOR_ONE_PARTICLE = 4;
	
	
	/**
	 * The following are just temp vars
	 */
	static Vector3f tempPoint = new Vector3f();
	static Vector3f tempNormal = new Vector3f();
	static Color4f tempColor = new Color4f();
	static Uv tempUv = new Uv();
	static Vector3f tempV = new Vector3f();
	
	
	
	public static Mesh initMesh(int particeCount) {
		// Four vertices and two faces per particle: particeCount 10 gives 40 vertices and 20
		// faces.
		Vertices vertices = new Vertices(particeCount * VERTICE_COUNT_FOR_ONE_PARTICLE, false, true, true);
		FacesBufferedList faces = new FacesBufferedList(particeCount * 2);
		
		Mesh mesh = new Mesh(vertices, faces);
		mesh.getVertices().postionZero();
		mesh.getFaces().postionZero();
		for (int j = 0; j < particeCount; j++) {
			// Corners 0 to 3 get UVs (0,1), (1,1), (1,0), (0,0), matching the corner order
			// putParticle writes positions in.
			tempUv.set(0, 1);
			mesh.getVertices().setVertex(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 0, null, tempUv, null, null);
			tempUv.set(1, 1);
			mesh.getVertices().setVertex(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 1, null, tempUv, null, null);
			tempUv.set(1, 0);
			mesh.getVertices().setVertex(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 2, null,tempUv, null, null);
			tempUv.set(0, 0);
			mesh.getVertices().setVertex(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 3, null, tempUv, null, null);
			
			// The two triangles share the 0-2 diagonal; for j = 1 they are (4,5,6) and (6,7,4).
			mesh.getFaces().add(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 0,
					j * VERTICE_COUNT_FOR_ONE_PARTICLE + 1, j * VERTICE_COUNT_FOR_ONE_PARTICLE + 2);
			mesh.getFaces().add(j * VERTICE_COUNT_FOR_ONE_PARTICLE + 2,
					j * VERTICE_COUNT_FOR_ONE_PARTICLE + 3, j * VERTICE_COUNT_FOR_ONE_PARTICLE + 0);
		}
		mesh.getVertices().postionZero();
		mesh.getFaces().postionZero();
		return mesh;
	}
	
	
	public static void putParticle(int i, Particle particle, Vector3f up, Vector3f left, int frameU, int frameV, Mesh mesh) {
		putParticle(i, particle, up, left, mesh);
		
		// Cells run row by row across frameU columns: frameIndex 6 with frameU 4 and frameV 2
		// gives column 2, row 1, u 0.5 to 0.75 and v 0.5 to 1.0.
		int column = particle.frameIndex % frameU;
		int row = particle.frameIndex / frameU;
		float uxb = (float)column / frameU;
		float uxe = uxb + 1f / frameU;
		float vxb = (float)row / frameV;
		float vxe = vxb + 1f / frameV;
		
		int vxIndex = i * VERTICE_COUNT_FOR_ONE_PARTICLE;
		tempUv.set(uxb, vxe);
		mesh.getVertices().setVertex(vxIndex, null, tempUv, null, null);
		vxIndex++;
		tempUv.set(uxe, vxe);
		mesh.getVertices().setVertex(vxIndex, null, tempUv, null, null);
		vxIndex++;
		tempUv.set(uxe, vxb);
		mesh.getVertices().setVertex(vxIndex, null, tempUv, null, null);
		vxIndex++;
		tempUv.set(uxb, vxb);
		mesh.getVertices().setVertex(vxIndex, null, tempUv, null, null);
	}
	
	
	/**
	 * i must be below the count given to initMesh, since vertices 4i to 4i+3 are written.
	 */
	public static void putParticle(int i, Particle particle, Vector3f up, Vector3f left, Mesh mesh) {
		int vxIndex = i * VERTICE_COUNT_FOR_ONE_PARTICLE;
		// tempV carries the intermediate sum, giving position + left - up; the later corners use
		// -left-up, -left+up and +left+up.
		particle.position.add(left, tempV).subtract(up, tempPoint);
		tempColor.set(particle.color);
		mesh.getVertices().setVertex(vxIndex, tempPoint, null, null, tempColor);
		vxIndex++;
		
		particle.position.subtract(left, tempV).subtract(up, tempPoint);
		mesh.getVertices().setVertex(vxIndex, tempPoint, null, null, tempColor);
		vxIndex++;
		
		particle.position.subtract(left, tempV).add(up, tempPoint);
		mesh.getVertices().setVertex(vxIndex, tempPoint, null, null, tempColor);
		vxIndex++;

		particle.position.add(left, tempV).add(up, tempPoint);
		mesh.getVertices().setVertex(vxIndex, tempPoint, null, null, tempColor);
	}
	

}
