package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame.DrawableText;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame.FixStyleText;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.frame.PlainText;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.listeners.DataSource;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.util.ITextureMapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cache of TrueType texts in one texture. Each line of a text is drawn with Android's Canvas and
 * copied into a free slot of the texture; the text's entity then gets one quad (two triangles) per
 * line. Slots are taken along shelves from the top-left corner. When the texture is full, or after
 * resign() (the GL context may have lost the texture), the texture starts empty again under a new
 * timestamp, which makes every text load itself again.
 */
public class TextPool extends DataSource {
	/**
	 * Empty pixels on each side of a line's slot; slot widths and heights include 2 * MARGIN.
	 */
	private static final int MARGIN = 1;
	/**
	 * Record of one line in _lines: x, y, z, width, height.
	 */
	private static final int FLOATS_PER_LINE = 5;

	private final Texture _texture;
	private final ITextureMapper _mapper;
	private final HashMap<String, Typeface> _fonts = new HashMap<String, Typeface>();
	private final Paint _paint = new Paint();
	private final Paint.FontMetrics _metrics = new Paint.FontMetrics();
	private final LocalLineWrap _wrap = new LocalLineWrap();
	private BytesCanvas _canvas;

	/** slots of each loaded text: x, y (top-down pixels, margin included), width, height per line */
	private final WeakHashMap<DrawableText<?>, int[]> _slots = new WeakHashMap<DrawableText<?>, int[]>();
	/** timestamp the current packing of the texture belongs to */
	private long _packedStamp;
	private int _shelfX;
	private int _shelfY;
	private int _shelfHeight;

	// lines of the text broken last: records of x, y, z, width, height for DrawPrefference.aline
	private char[] _chars = new char[64];
	/**
	 * Room for eight lines; addLine doubles both arrays together when more are needed.
	 */
	private float[] _lines = new float[FLOATS_PER_LINE * 8];
	private int[] _lineRanges = new int[2 * 8];
	private int _lineCount;
	private float _textWidth;
	private float _textHeight;
	private int _lineHeight;

	public TextPool(Texture texture) {
		super(0);
		_texture = texture;
		_mapper = texture;
		_paint.setAntiAlias(true);
		_packedStamp = getTimeStamp();
	}

	/** registers a typeface under the name FontStyle._font uses */
	public void addFont(String name, Typeface typeface) {
		_fonts.put(name, typeface);
	}

	public PlainText getPlainText(FontStyle style, String text) {
		PlainText result = new PlainText(this, _texture, style, new ParsedStyle());
		result.setText(text);
		return result;
	}

	/** the whole text in one copy of the style */
	public void parseSimple(FontStyle style, String text, ParsedStyle parsed) {
		// Reuses the one-element array and its FontStyle, so repeated parses allocate nothing.
		if (parsed._styles == null || parsed._styles.length != 1) {
			parsed._styles = new FontStyle[] { new FontStyle() };
		}
		parsed._styles[0].set(style);
		// A name never passed to addFont gives null here.
		parsed._styles[0].setTypeface(_fonts.get(style._font));
		parsed._text = text;
	}

	/** measures the text's lines and gives the text its size through its DrawPrefference */
	public <E extends ParsedStyle> void calcSize(DrawableText<E> text, E parsed) {
		breakLines(text.getDrawPreffer(), parsed);
		text.getDrawPreffer().aline(_textWidth, _textHeight, _lines, _lineCount * FLOATS_PER_LINE, text);
	}

	public boolean isDirty(DrawableText<?> text) {
		// True for a text loaded under an older stamp, that is, before the texture last started
		// empty.
		return text.getPoolts() != getTimeStamp();
	}

	/** draws the text into new slots and binds its quads */
	public <E extends ParsedStyle> void load(DrawableText<E> text, E parsed, GL10 gl) {
		// The stamp changed since this packing began, so the slots it records may be gone.
		if (_packedStamp != getTimeStamp()) {
			restart();
		}
		calcSize(text, parsed);

		// Four ints per line: x, y, width, height.
		int[] slots = new int[_lineCount * 4];
		for (int i = 0; i < _lineCount; i++) {
			if (!allocate(slots, i)) {
				// The texture is full: start it empty under a new stamp, so the texts already in
				// it load again, and lay this one out from the start.
				setTimeStemp(Math.max(System.currentTimeMillis(), getTimeStamp() + 1));
				restart();
				i = -1;
			}
		}
		// Weak keys, so a text nobody references any more drops out of the map.
		_slots.put(text, slots);
		paint(text, parsed, slots, gl);
	}

	/** draws the changed text into the slots it has when it still fits them, else loads it anew */
	public void rebind(FixStyleText text, RepaintStyle parsed, GL10 gl) {
		int[] slots = _slots.get(text);
		calcSize(text, parsed);
		// calcSize has just broken the new text, so _lines describes it; the old slots are reused
		// only for the same line count and slots at least as big as each line.
		boolean fits = slots != null && slots.length == _lineCount * 4;
		for (int i = 0; fits && i < _lineCount; i++) {
			fits = slots[i * 4 + 2] >= lineWidth(i) + MARGIN * 2 && slots[i * 4 + 3] >= lineHeight(i) + MARGIN * 2;
		}
		if (fits) {
			paint(text, parsed, slots, gl);
		} else {
			load(text, parsed, gl);
		}
	}

	private void restart() {
		_slots.clear();
		_shelfX = 0;
		_shelfY = 0;
		_shelfHeight = 0;
		_packedStamp = getTimeStamp();
	}

	private int lineWidth(int line) {
		return (int) _lines[line * FLOATS_PER_LINE + 3];
	}

	private int lineHeight(int line) {
		return (int) _lines[line * FLOATS_PER_LINE + 4];
	}

	/** takes a slot for the line on the current shelf, or on a new one below it */
	private boolean allocate(int[] slots, int line) {
		int w = lineWidth(line) + MARGIN * 2;
		int h = lineHeight(line) + MARGIN * 2;
		// The line does not fit the rest of this shelf: open a new one below the tallest slot of
		// this shelf.
		if (_shelfX + w > _texture.getWidth()) {
			_shelfY += _shelfHeight;
			_shelfX = 0;
			_shelfHeight = 0;
		}
		// Example: texture 256 high, shelf at y 240, slot 20 high: the texture is full.
		if (_shelfY + h > _texture.getHeight()) {
			return false;
		}
		slots[line * 4] = _shelfX;
		slots[line * 4 + 1] = _shelfY;
		slots[line * 4 + 2] = w;
		slots[line * 4 + 3] = h;
		_shelfX += w;
		_shelfHeight = Math.max(_shelfHeight, h);
		return true;
	}

	/** draws the lines broken last into the slots and binds one quad per line to the text */
	private void paint(DrawableText<?> text, ParsedStyle parsed, int[] slots, GL10 gl) {
		FontStyle style = parsed._styles[0];
		applyStyle(style);

		// Six vertices per line, three floats of four bytes each: 72 bytes per line; the uvs take
		// two floats, 48 bytes.
		ByteBuffer vertices = ByteBuffer.allocateDirect(_lineCount * 6 * 3 * 4).order(ByteOrder.nativeOrder());
		ByteBuffer uvs = ByteBuffer.allocateDirect(_lineCount * 6 * 2 * 4).order(ByteOrder.nativeOrder());
		float textureHeight = _texture.getHeight();
		for (int i = 0; i < _lineCount; i++) {
			int x = slots[i * 4] + MARGIN;
			int y = slots[i * 4 + 1] + MARGIN;
			int w = lineWidth(i);
			int h = lineHeight(i);

			// The canvas spans the texture width and is replaced only when too short, so it grows
			// to the tallest line so far.
			if (_canvas == null || _canvas.getHeight() < h) {
				_canvas = new BytesCanvas(_texture.getWidth(), h + MARGIN * 2, MARGIN);
			}
			// Draws only this line's characters, as breakLines recorded their range.
			_canvas.draw(_chars, _lineRanges[i * 2], _lineRanges[i * 2 + 1], style._ascentI, _paint);
			_canvas.load(_texture, gl, x, y, w, h);

			float left = _lines[i * FLOATS_PER_LINE];
			float top = _lines[i * FLOATS_PER_LINE + 1];
			float u0 = _mapper.getGLX(x);
			float u1 = _mapper.getGLX(x + w);
			// Slots count y from the top, the mapper from the bottom. Example: height 256, y 10, h
			// 20 gives 246 and 226.
			float v0 = _mapper.getGLY(textureHeight - y);
			float v1 = _mapper.getGLY(textureHeight - y - h);
			// Two triangles: top-left, bottom-left, bottom-right, then bottom-right, top-right,
			// top-left.
			putVertex(vertices, uvs, left, top, u0, v0);
			putVertex(vertices, uvs, left, top - h, u0, v1);
			putVertex(vertices, uvs, left + w, top - h, u1, v1);
			putVertex(vertices, uvs, left + w, top - h, u1, v1);
			putVertex(vertices, uvs, left + w, top, u1, v0);
			putVertex(vertices, uvs, left, top, u0, v0);
		}
		// Rewinds both buffers so rebind reads them from the start.
		vertices.position(0);
		uvs.position(0);
		text.rebind(uvs, vertices, _lineCount * 6);
		// Marks the text as loaded under this packing; isDirty stays false until the stamp
		// changes.
		text.setPoolts(getTimeStamp());
	}

	private static void putVertex(ByteBuffer vertices, ByteBuffer uvs, float x, float y, float u, float v) {
		vertices.putFloat(x).putFloat(y).putFloat(0);
		uvs.putFloat(u).putFloat(v);
	}

	private void applyStyle(FontStyle style) {
		style.apply(_paint);
		_paint.getFontMetrics(_metrics);
		style.initTypeFace(_metrics.top, _metrics.ascent, _metrics.descent, _metrics.bottom);
	}

	/**
	 * Breaks the text at its newlines, and wraps lines wider than the DrawPrefference allows, or
	 * than the texture holds, at spaces and hyphens. Lines stack downwards from y = 0.
	 */
	private void breakLines(DrawPrefference preffer, ParsedStyle parsed) {
		FontStyle style = parsed._styles[0];
		// Sets the style on _paint before any measuring.
		applyStyle(style);
		_lineHeight = style._heightI;
		int length = parsed._text.length();
		if (_chars.length < length) {
			_chars = new char[length];
		}
		parsed._text.getChars(0, length, _chars, 0);

		// Capped at the texture width less the margins, so every slot fits on a shelf.
		float maxWidth = Math.min(preffer.getWrapperedWidth(), _texture.getWidth() - MARGIN * 2);
		_lineCount = 0;
		_textWidth = 0;
		_textHeight = 0;
		int paragraph = 0;
		// Runs to i == length so the last paragraph is wrapped without a trailing newline; an
		// empty text gives one empty line, a trailing newline an empty last line.
		for (int i = 0; i <= length; i++) {
			if (i == length || _chars[i] == '\n') {
				wrap(paragraph, i, maxWidth);
				paragraph = i + 1;
			}
		}
	}

	private void wrap(int start, int end, float maxWidth) {
		_wrap.startParse();
		_wrap.parse(_chars, start, end - start);
		_wrap.endParse();

		int lineStart = start;
		// No break point yet: the first word is never broken off, however wide.
		int breakEnd = -1;
		int breakNext = -1;
		for (int c = 0; c < _wrap._wrapcount; c += LocalLineWrap.WRAP_OFFSET) {
			int type = _wrap._commands[c];
			int splitStart = start + _wrap._commands[c + 1];
			int splitEnd = start + _wrap._commands[c + 2];
			// a hyphen stays at the end of its line, spaces are dropped at a break
			int lineEnd = type == LocalLineWrap.TYPE_HYPHEN ? splitEnd : splitStart;
			// Greedy: when the text up to this break is too wide, the line ends at the previous
			// break.
			if (breakEnd >= 0 && measure(lineStart, lineEnd) > maxWidth) {
				addLine(lineStart, breakEnd, maxWidth);
				lineStart = breakNext;
			}
			breakEnd = lineEnd;
			breakNext = splitEnd;
		}
		// The rest after the last break goes in one line even when too wide; addLine caps its
		// width.
		addLine(lineStart, end, maxWidth);
	}

	private float measure(int start, int end) {
		return _paint.measureText(_chars, start, end - start);
	}

	private void addLine(int start, int end, float maxWidth) {
		if (_lines.length < (_lineCount + 1) * FLOATS_PER_LINE) {
			float[] lines = new float[_lines.length * 2];
			System.arraycopy(_lines, 0, lines, 0, _lines.length);
			_lines = lines;
			int[] ranges = new int[_lineRanges.length * 2];
			System.arraycopy(_lineRanges, 0, ranges, 0, _lineRanges.length);
			_lineRanges = ranges;
		}
		// Rounded up to whole pixels, but never above maxWidth: measure 99.2 gives 100, and with
		// maxWidth 80.5 the width is 80.
		float width = Math.min((float) Math.ceil(measure(start, end)), (float) Math.floor(maxWidth));
		float height = _lineHeight;
		int record = _lineCount * FLOATS_PER_LINE;
		_lines[record] = 0;
		// Lines stack downwards: with a line height of 20 the tops are 0, -20, -40.
		_lines[record + 1] = -_textHeight;
		_lines[record + 2] = 0;
		_lines[record + 3] = width;
		_lines[record + 4] = height;
		_lineRanges[_lineCount * 2] = start;
		_lineRanges[_lineCount * 2 + 1] = end;
		_lineCount++;
		_textWidth = Math.max(_textWidth, width);
		_textHeight += height;
	}
}
