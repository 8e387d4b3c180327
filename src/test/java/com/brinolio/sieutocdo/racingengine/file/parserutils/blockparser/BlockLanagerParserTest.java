/*
 * Parses short block-language texts from memory and checks the statement tree: each block becomes
 * a child of the root, and a key's values are kept as text.
 */
package com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class BlockLanagerParserTest {

	private Statement parse(String text) throws IOException {
		return BlockLanagerParser.getInstance().parse(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void aClosingBraceWithATrailingCommentClosesItsBlock() throws IOException {
		// The comment after the first closing brace must not stop the second block being read as a
		// sibling.
		Statement root = parse("material a {\nqueue_id 42\n} // a\nmaterial b {\n}\n");
		assertEquals(2, root.childStatement.size());
		assertEquals("b", root.childStatement.get(1).name);
	}

	@Test
	public void aKeyWithSixteenValuesKeepsThemAll() throws IOException {
		// All sixteen values stay in one space-joined string on the first key.
		Statement root = parse("node n {\n\tmatrix 1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1\n}\n");
		assertEquals("1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1", root.childStatement.get(0).keyValues.get(0).value);
	}
}
