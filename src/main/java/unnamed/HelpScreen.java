/*
 * Shows a fixed help text in a paged text view with a BACK soft key that closes the screen.
 */
package unnamed;

import com.GameDisplay;
import com.GfxUtil;

public final class HelpScreen extends PagedTextView
{

   private final GameDisplay display;

   public HelpScreen(GameDisplay display)
   {
      // The text is laid out by the PagedTextView base using the plain font.
      super(display, "Help", new StringBuffer("Your task is to clear the space by combining parts of the same planets (in the same colors). If you connect two or more planets, click again on the selected planet and you will make the connected planets disappear. To go to the next level, you must clear the area of all the planets. Combined planets cannot collide with each other and with any other planets, because then the planets will be disconnected and you will lose one life. In addition, you receive \"one life more\" every 1000 points! Remember, the more planets you connect at the same time, the more points you get! You can also gain bonus points if you finish a game stage in an appropriate time. \nYou can choose from three types of games: \n- Clear - clear the space of floating planets linking at least two planets. \n- Duo - clean the space of floating planets linking at least two planets. If at least one planet remains, next planets appear in the space. \n- Triple - clean the space of floating planets linking at least three planets. If at least one planet remains, next planets appear in the space. "), GfxUtil.plainFont, 0, 0xffffff, false);
      this.display = display;

      // The label makes drawSoftKeys show a right key and lets softKeyAt turn taps on the right
      // third into key 1006.
      this.setRightLabel("BACK");
   }

   public final void onKeyPressed(int eventID, int key)
   {
      // The base class handles the key first, so its own keys keep working; this class adds only
      // the right soft key.
      super.onKeyPressed(eventID, key);
      if (eventID == 1000)
      {
         switch (key)
         {
            // Right soft key: go back
            case 1006:
               // Called before popScreen, while the view is still on the display's screen stack.
               release();
               display.popScreen();
               break;
         }
      }
   }
}
