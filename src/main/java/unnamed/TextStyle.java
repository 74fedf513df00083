package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle
{
	public int width;
	private int height;
	public Font font;
	public int color = 0;

	public TextStyle(final Font font, final int width, final int height, final int color)
	{
		this.font = font;
		this.width = width;
		this.height = height;
		this.color = color;
	}

	public final TextStyle copy()
	{
		// A shallow copy: both styles share the same Font.
		return new TextStyle(font, width, height, color);
	}
}
