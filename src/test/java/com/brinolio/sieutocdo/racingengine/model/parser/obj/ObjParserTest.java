/*
 * Parses a small OBJ text from memory with the singleton parser and checks that each face's
 * corners are copied out, in face order, into the entity's flat vertex buffer. The corners are not
 * shared through indices.
 */
package com.brinolio.sieutocdo.racingengine.model.parser.obj;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.racingengine.file.StreamFileHandle;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjParserTest {

	@Test
	public void aTriangleFollowedByAQuadGivesSevenVertices() throws IOException {
		String text = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3\nf 1 2 3 4\n";
		ObjParser parser = ObjParser.getInstance();
		// A StreamFileHandle wraps the in-memory bytes, so no file on disk is needed; the text is
		// plain ASCII, so the default charset does not matter.
		parser.parse(new StreamFileHandle("a.obj", new ByteArrayInputStream(text.getBytes())));
		SimpleEntity object = parser.getParsedObject();
		// 3 corners for the triangle plus 4 for the quad gives 7, so vertex 6 is the quad's fourth
		// corner.
		assertEquals(7, object.getRenderVerticesCount());
		// the quad's last corner, (0,1,0)
		assertEquals(1f, object.verticesBuffer.get(6 * 3 + 1), 0f);
	}
}
