/*
 * Shows a table of high scores for one game mode at a time, with names in the left half and scores
 * in the right. The mode starts from Settings, and the left soft key cycles it 0, 1, 2 and back to
 * 0. Each change reloads the title and rows from ScoreStore and repaints. The right soft key
 * returns to the given menu or pops one screen, and touches matter only in the soft key bar.
 */
package unnamed;

import com.GameDisplay;
import com.GfxUtil;
import javax.microedition.lcdui.Graphics;

public final class ModeMenu extends Screen
{
   private final GameDisplay display;
   private final ScoreStore source;
   private final MainMenu returnScreen;
   private byte mode = 1;
   private final Settings settings;

   private HighScore[] items = null;
   private int width, height;

   /**
    * Static, so the highlighted row survives between instances; a constructor argument of -1 keeps
    * the previous value, and the initial -1 highlights no row.
    */
   private static int selected = -1;

   public ModeMenu(GameDisplay display, MainMenu returnScreen, int selected)
   {
      super(null);
      this.display = display;
      this.source = ScoreStore.getInstance();
      this.returnScreen = returnScreen;

      this.settings = Settings.getInstance();
      this.mode = settings.getMode();

      loadItems();

      if (selected != -1) ModeMenu.selected = selected;

      this.setLeftLabel("MODE");
      this.setRightLabel("BACK");
   }

   public final void paint(Graphics graphics)
   {
      width = display.getWidth();
      height = display.getHeight();

      graphics.setColor(0x000000);
      graphics.fillRect(0, 0, width, height);

      int titleOffset = TextPaginator.drawTitleBar(null, this, 0);
      int keyHeight = TextPaginator.drawSoftKeys(null, this, 0, 0);

      int items = this.items.length;
      // Rows share the space between the bars evenly: 300 px with 10 rows gives 30 px each, and
      // any remainder is left below the last row.
      int advance = (height - titleOffset - keyHeight) / items;

      int y = titleOffset;

      for (int i = 0; i < items; i++)
      {
         if (i == selected)
         {
            GfxUtil.drawGradientBar(graphics, 1, y, display.getWidth() - 3, advance / 2, true, 0xFFD9A4, 0xE58500, 0.9);
            GfxUtil.drawGradientBar(graphics, 1, y + advance / 2 - 1, display.getWidth() - 3, advance / 2, true, 0x895000, 0x000000, 0.9);
            graphics.setFont(GfxUtil.boldFont);
         }
         else
         {
            GfxUtil.drawGradientBar(graphics, 1, y, display.getWidth() - 3, advance / 2, true, 0x525252, 0x2D2D2D, 0.9);
            graphics.setFont(GfxUtil.plainFont);
         }
         graphics.setColor(0xFFFFFF);
         // Text is centred at one quarter and three quarters of the width, shifted by half the
         // font height so it sits in the middle of the row.
         graphics.drawString(this.items[i].getName(), width / 4, y + advance / 2 + graphics.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
         graphics.drawString(this.items[i].getScore() + "", (3 * width) / 4, y + advance / 2 + graphics.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
         graphics.setColor(0x505050);
         graphics.drawRect(0, y - 1, width - 1, advance);
         y += advance;
      }

      TextPaginator.drawTitleBar(graphics, this, width);
      TextPaginator.drawSoftKeys(graphics, this, width, height);
   }

   private void loadItems()
   {
      this.setTitle(Settings.modeName(mode));
      this.items = source.getScores(mode);
   }

   public final void onKeyPressed(int eventID, int key)
   {
      super.onKeyPressed(eventID, key);
      if (eventID == 1000)
      {
         switch (key)
         {
            // Left soft key: switch to the next game mode
            case 1004:
               {
                  // Cycles through modes 0, 1 and 2; the new mode is not written back to Settings.
                  if (mode < 2) mode++;
                  else mode = 0;
                  loadItems();
                  display.repaint();
                  break;
               }
            // Right soft key: go back
            case 1006:
               {
                  // Goes back to the given menu when there is one, otherwise pops a single screen.
                  if (returnScreen != null)
                  {
                     display.popToScreen(returnScreen);
                  }
                  else
                  {
                     display.popScreen();
                  }

                  break;
               }
         }
      }
   }

   public final void onPointerEvent(int type, int x, int y)
   {
      if (type == 1000)
      {
         // width and height come from the last paint; only a press in the soft key bar has an
         // effect.
         TextPaginator.softKeyAt(this, x, y, width, height);
      }
   }

}
