/*
 * Holds a font, foreground and background colours and an alignment for drawing text; copy returns
 * a new TextStyle with the same four values, so changing its fields leaves the original unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle
{
	public int foregroundColor;
	private int backgroundColor;
	public Font font;
	public int alignment = 0;

	public TextStyle(final Font font, final int foregroundColor, final int backgroundColor, final int alignment)
	{
		this.font = font;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.alignment = alignment;
	}

	public final TextStyle copy()
	{
		return new TextStyle(font, foregroundColor, backgroundColor, alignment);
	}
}
