package com.brinolio.sieutocdo.racingengine.ui.font.ttf;

/**
 * 
 * Maintains the local linewrap state from one startParse() to the next startParse()
 *
 */
public class LocalLineWrap
{
	/**
	 * Counts characters over all parse() calls since startParse, so positions span several chunks.
	 */
	public int _charIndex;
	public int _splitStart;
	public int _splitEnd;
	public int _splitType;
	/**
	 * Each wrap takes four ints: type, start index, end index, style; 512 slots fit 128 wraps, and
	 * the array doubles when it is full and another wrap begins.
	 */
	public int[] _commands;
	public int _wrapcount;

	public final static int WRAP_OFFSET = 4;
	public final static int TYPE_NONE = 0;
	public final static int TYPE_NEWLINE = 1;
	public final static int TYPE_HYPHEN = 2;
	public final static int TYPE_SPACE = 3;
	public final static int TYPE_END = 4;
	
	private int _style;
	
	
	public LocalLineWrap()
	{
		super();
		_commands = new int[512];
		_wrapcount = 0;
	}


	/**
	 * Reset the parser state data
	 */
	public void startParse()
	{
		_wrapcount = _charIndex = _splitType = _splitEnd = _splitStart = 0;
	}
	
	/**
	 * Commit the split end and make ready for next parse
	 */
	public void endParse()
	{
		// Closes any open split, then records a zero-length end marker.
		wrapEnd();
		wrapBegin(TYPE_END);
		wrapEnd();
	}
	
	
	/**
	 * Commit the split end and add a new line marker
	 */
	public void addNewLine()
	{
		wrapEnd();
		wrapBegin(TYPE_NEWLINE);
		wrapEnd();
	}
	
	/**
	 * parse a portion of characters into the split			
	 * 
	 * @param chars
	 * @param start
	 * @param len
	 */
	public void parse(char[] chars, int start, int len)
	{
		char ch;
		
		int end = start + len;
		
		for (int index = start; index < end; index++)
		{
			ch = chars[index];
			switch (_splitType)
			{
			case TYPE_HYPHEN:
				// Runs of spaces and hyphens fold into one split, which ends at the first other
				// character.
				if (ch != ' ' && ch != '-')
					wrapEnd();
				break;
				
			case TYPE_SPACE:
				if (ch != ' ')
					wrapEnd();
				
				break;
				
			case TYPE_NEWLINE:
				// should never happen, WOULD break due to no end_marker for split point
				break;

			case TYPE_NONE:
				// Not currently in a split
				
				switch (ch)
				{
				case '-':
					wrapBegin(TYPE_HYPHEN);
					break;
				case ' ':
					wrapBegin(TYPE_SPACE);
					break;
				}
				break;
			}
			_charIndex++;
		}
	}

	private void wrapBegin(int type)
	{
		if (_splitType == TYPE_NONE)
		{
			// Only start a wrap if not already started
			if (_wrapcount + WRAP_OFFSET > _commands.length)
			{
				int[] commands = new int[_commands.length * 2];
				System.arraycopy(_commands, 0, commands, 0, _commands.length);
				_commands = commands;
			}
			_splitType = _commands[_wrapcount] = type;
			_commands[_wrapcount+1] = _charIndex;
		}
	}
	
	private void wrapEnd()
	{
		if (_splitType != TYPE_NONE)
		{
			_commands[_wrapcount+2] = _charIndex;
			// Stores the style current when the split ends.
			_commands[_wrapcount+3] = _style;

			_splitType = TYPE_NONE;
			_wrapcount += WRAP_OFFSET;
		}
	}


	/**
	 * Set new style for parsing ahead
	 * @param style
	 */
	public void usetStyle(int style)	{_style = style;}
}
