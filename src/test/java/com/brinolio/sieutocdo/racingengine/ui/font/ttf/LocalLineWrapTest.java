/*
 * Runs LocalLineWrap over 600 characters holding 200 spaces and checks the command array. Each
 * command takes WRAP_OFFSET entries, and one end marker follows the last space.
 */
package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalLineWrapTest {

	@Test
	public void aParagraphWithTwoHundredSpacesGetsASplitAtEach() {
		StringBuilder text = new StringBuilder();
		// Each "go " adds one space, so the text is 600 characters with spaces at 2, 5, ..., 599.
		for (int i = 0; i < 200; i++) {
			text.append("go ");
		}
		char[] chars = text.toString().toCharArray();
		LocalLineWrap wrap = new LocalLineWrap();
		wrap.startParse();
		wrap.parse(chars, 0, chars.length);
		wrap.endParse();

		// 200 spaces and the end marker
		assertEquals(201 * LocalLineWrap.WRAP_OFFSET, wrap._wrapcount);
		// The 200th space command starts at entry 199 * WRAP_OFFSET.
		int last = 199 * LocalLineWrap.WRAP_OFFSET;
		assertEquals(LocalLineWrap.TYPE_SPACE, wrap._commands[last]);
		// The last space is at character 599, and the next entry is 600, one past it.
		assertEquals(599, wrap._commands[last + 1]);
		assertEquals(600, wrap._commands[last + 2]);
		assertEquals(LocalLineWrap.TYPE_END, wrap._commands[last + LocalLineWrap.WRAP_OFFSET]);
	}
}
