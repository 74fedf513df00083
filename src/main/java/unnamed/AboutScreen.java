/*
 * Shows a fixed About text through PagedTextView with BACK on the right soft key; after the base
 * class handles each key, key code 1006 of event type 1000 releases the view and pops the screen.
 */
package unnamed;

import com.GameDisplay;
import com.GfxUtil;

public final class AboutScreen extends PagedTextView
{
	private final GameDisplay display;

	public AboutScreen(final GameDisplay display)
	{
		super(display, "About", new StringBuffer("\nGlobalo v1.0\n(c) 2010 Devstudio.example \n" +
				"All Rights Reserved\n" +
				"This program is protected by copyright and can only be used on the phone on which it was purchased."), GfxUtil.plainFont, 0, 0xFFFFFF, false);

		this.display = display;

		setRightLabel("BACK");
	}

	public final void onKeyPressed(int type, int keyCode)
	{
		super.onKeyPressed(type, keyCode);

		if (type == 1000)
		{
			switch (keyCode)
			{
			// [RIGHT] - "BACK"
			case 1006:
				release();
				display.popScreen();
				break;
			}
		}
	}
}
