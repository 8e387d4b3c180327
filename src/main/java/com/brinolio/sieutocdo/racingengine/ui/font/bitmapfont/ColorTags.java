package com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont;

import com.brinolio.sieutocdo.racingengine.math.Color4f;

import java.util.ArrayList;

/**
 * Splits colour tags out of a text. A tag is '#', six hex digits and '#' ("#E18500#123"); it
 * colours the characters after it up to the next tag. A '#' that does not open such a tag stays
 * in the text.
 */
public class ColorTags {
	public static class Range {
		/** index in the plain text of the first character in this colour */
		public int start;
		public Color4f color = new Color4f();
	}

	private static final int TAG_LENGTH = 8;

	private ArrayList<Range> tags = new ArrayList<Range>();
	private StringBuilder builder = new StringBuilder();
	private String plainText = "";

	public void parseText(String text) {
		tags.clear();
		builder.setLength(0);
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '#' && isTag(text, i)) {
				Range range = new Range();
				// An index into the plain text, so two tags in a row give two ranges with the same
				// start.
				range.start = builder.length();
				// The six hex digits between the two '#': for "#E18500#" at i this is "E18500".
				range.color.setFromHexString(text.substring(i + 1, i + TAG_LENGTH - 1));
				tags.add(range);
				// Skips to the closing '#'; the loop's i++ then steps past it.
				i += TAG_LENGTH - 1;
			} else {
				builder.append(c);
			}
		}
		plainText = builder.toString();
	}

	private static boolean isTag(String text, int start) {
		// A tag needs eight characters, so a '#' among the last seven of the text cannot open one.
		if (start + TAG_LENGTH > text.length() || text.charAt(start + TAG_LENGTH - 1) != '#')
			return false;
		for (int i = start + 1; i < start + TAG_LENGTH - 1; i++) {
			// Character.digit takes upper and lower case hex digits alike.
			if (Character.digit(text.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}

	/** the last parsed text without its tags */
	public String getPlainText() {
		return plainText;
	}

	/** the tags of the last parsed text, in order */
	public ArrayList<Range> getTags() {
		return tags;
	}

	public boolean hasColor() {
		return !tags.isEmpty();
	}
}
