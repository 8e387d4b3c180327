package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColorTagsTest {
	@Test
	public void tagsAreSplitOutOfTheText() {
		ColorTags tags = new ColorTags();

		// GameOver's score: one tag in front of the digits
		tags.parseText("#E18500#1234");
		assertEquals("1234", tags.getPlainText());
		assertTrue(tags.hasColor());
		assertEquals(1, tags.getTags().size());
		assertEquals(0, tags.getTags().get(0).start);
		// Each channel is its byte divided by 255.
		assertEquals(0xE1 / 255f, tags.getTags().get(0).color.r, 1e-4f);
		assertEquals(0x85 / 255f, tags.getTags().get(0).color.g, 1e-4f);
		assertEquals(0, tags.getTags().get(0).color.b, 1e-4f);

		// tags in the middle start at the index of the plain text
		tags.parseText("ab#676767#cd#212121#e");
		assertEquals("abcde", tags.getPlainText());
		assertEquals(2, tags.getTags().size());
		// "ab" comes before the first tag and "cd" before the second, so they start at 2 and 4.
		assertEquals(2, tags.getTags().get(0).start);
		assertEquals(4, tags.getTags().get(1).start);
		assertEquals(0x21 / 255f, tags.getTags().get(1).color.g, 1e-4f);

		// a '#' that opens no tag stays, and a new parse forgets the old tags
		tags.parseText("#1 a#zz0000#b #12345#");
		assertEquals("#1 a#zz0000#b #12345#", tags.getPlainText());
		// No tag is found, so hasColor turning false shows the old tags were dropped.
		assertFalse(tags.hasColor());
	}
}
