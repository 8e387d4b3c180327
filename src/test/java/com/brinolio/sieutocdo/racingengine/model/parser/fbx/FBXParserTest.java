/*
 * Parses the binary model resources described below through the shared FBX parser and checks the
 * nodes, meshes and skinning it builds. The tests cover name lookup at any depth, vertex and index
 * data, posing a skinned mesh at key frames, a stream that returns few bytes per read, rest
 * translations, clusters on bones outside the skeleton and meshes without UVs. The parser is one
 * instance, and each parse replaces the last one's nodes.
 */
package com.brinolio.sieutocdo.racingengine.model.parser.fbx;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.animation.BoneNode;
import com.brinolio.sieutocdo.racingengine.animation.SkeletonController;
import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.file.StreamFileHandle;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import org.junit.Test;

/**
 * test.data (made with the shared mkdata.py helpers): top-level group "Group_test" with mesh
 * "body" and group "sub" holding mesh "deep"; top-level mesh "girl" (3 control points, one
 * cluster on bone 100, weights 0.5, link mode NORMALIZE); skeleton bone 100 with keys at 0/40/80
 * ms translating z by 0/5/7. Mesh triangles are (0,0,0) (10,0,0) (0,10,0), without textures.
 * more.data (same helpers): mesh "rider" with clusters on bone 100 and on bone 999, which no
 * skeleton holds; skeleton bone 100 at rest translation (0,0,3). bare.data: mesh "bare" without a
 * UV set.
 */
public class FBXParserTest {

	private FBXParser parse() {
		return parse("test.data");
	}

	private FBXParser parse(String name) {
		FBXParser parser = FBXParser.getInstance();
		// A resource name without a leading slash is looked up in this class's package, so the
		// data files sit beside it.
		parser.parse(new StreamFileHandle(name, getClass().getResourceAsStream(name)));
		return parser;
	}

	@Test
	public void nodesAreFoundByNameAtAnyDepthWithTheirMeshes() {
		FBXParser parser = parse();
		SceneNode group = parser.getNode("Group_test");
		assertEquals(2, group.getChildCount());
		assertSame(group.getChild("body"), parser.getNode("body"));

		SceneNode deep = parser.getNode("deep");
		assertNotNull(deep);
		assertSame(group.getChild("sub"), deep.getParent());
		Mesh mesh = ((Entity) deep.getNodeAttribute()).getMesh();
		assertEquals(3, mesh.getFaces().getDrawCount());
		assertEquals(2, mesh.getFaces().buffer().get(2));
		FloatBuffer points = mesh.getVertices().points().buffer();
		// Points are stored x, y, z per vertex: index 3 is vertex 1's x and index 7 is vertex 2's
		// y, both 10.
		assertEquals(10f, points.get(3), 0f);
		assertEquals(10f, points.get(7), 0f);
		assertTrue(mesh.hasUvs());
		assertFalse(mesh.hasNormals());
		assertFalse(mesh.hasVertexColors());
		assertNull(parser.getNode("missing"));

		// a second parse replaces the first file's nodes
		parse();
		assertNotSame(group, parser.getNode("Group_test"));
	}

	@Test
	public void skeletonControllerPosesTheSkinnedMeshAtAKeyFrame() {
		SkeletonController control = parse().getSkeletonController("girl");
		assertEquals("girl", control.getMeshNode().name);
		assertEquals(3, control.getAnimation().AnimTracks.get(0).getKeyFrameCount());

		// Frame 1 is the key at 40 ms, where z moves by 5; index 5 is vertex 1's z, and its x at
		// index 3 is expected to stay 10.
		control.setDefaultFrame(1);
		control.getMesh().cacheVertices();
		FloatBuffer points = control.getMesh().getVertices().points().buffer();
		// cacheVertices must leave the point buffer at position 0.
		assertEquals(0f, points.position(), 0f);
		assertEquals(10f, points.get(3), 1e-4f);
		assertEquals(5f, points.get(5), 1e-4f);

		// Frame 2 (80 ms, z 7) is read from the buffer already held, so posing again rewrites it
		// in place; index 8 is vertex 2's z.
		control.setDefaultFrame(2);
		assertEquals(7f, points.get(8), 1e-4f);
		assertEquals(10f, points.get(7), 1e-4f);
	}

	@Test
	public void aStreamGivingAFewBytesPerReadLoadsTheSameModel() {
		InputStream slow = new FilterInputStream(getClass().getResourceAsStream("test.data")) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Three bytes per read, together with available() returning 0, make the parser
				// loop on short reads without relying on available().
				return super.read(b, off, Math.min(len, 3));
			}

			@Override
			public int available() {
				return 0;
			}
		};
		FBXParser parser = FBXParser.getInstance();
		parser.parse(new StreamFileHandle("test.data", slow));
		Mesh mesh = ((Entity) parser.getNode("deep").getNodeAttribute()).getMesh();
		assertEquals(2, mesh.getFaces().buffer().get(2));
		assertEquals(10f, mesh.getVertices().points().buffer().get(7), 0f);

		SkeletonController control = parser.getSkeletonController("girl");
		control.setDefaultFrame(2);
		assertEquals(7f, control.getMesh().getVertices().points().buffer().get(8), 1e-4f);
	}

	@Test
	public void aBoneKeepsItsRestTranslation() {
		BoneNode bone = parse("more.data").getSkeletonController("rider").getSkeleton().getBone(100);
		// Bone 100 in more.data rests at (0,0,3), and that z must survive skeleton building.
		assertEquals(3f, bone.getLocalTranslation().z, 0f);
	}

	@Test
	public void aClusterOnABoneOutsideTheSkeletonIsLeftOut() {
		SkeletonController control = parse("more.data").getSkeletonController("rider");
		// Only the cluster on bone 100 is linked, giving its three control points; the cluster on
		// bone 999 is dropped without error.
		assertEquals(3, control.getSkeleton().getBone(100).getNumLinkedControlPoints());
	}

	@Test
	public void aMeshWithoutAUvSetLoadsWithoutUvs() {
		Mesh mesh = ((Entity) parse("bare.data").getNode("bare").getNodeAttribute()).getMesh();
		// Faces still load: the single triangle draws three indices.
		assertFalse(mesh.hasUvs());
		assertEquals(3, mesh.getFaces().getDrawCount());
	}
}
