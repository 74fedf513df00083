/*
 * Draws a vertically centred list of menu options over a cached, scaled background, and lets the
 * user move the highlight with keys or touch. paint lays out the items and records the canvas size
 * and whether the list overflows. onKeyPressed, onPointerEvent and getIndexAt reuse those values,
 * so they depend on an earlier paint. Scrolling is one scrollOffset shared with background
 * threads: ScrollThread2 brings the selected row into view after key moves, and ScrollThread is
 * started when a drag is released. The static accessors let those threads read and change the
 * offset and velocity, and only one scroller runs at a time.
 */
package unnamed;

import com.Board;
import com.GameDisplay;
import com.GfxUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends ChoiceMenu
{
   //Logical size of device's canvas (specified for kind of device)
   private int canvasWidth = 0;
   private int canvasHeight = 0;

   private final GameDisplay display;

   /**
    * Set by paint when the items need more height than lies between the title bar and the soft
    * keys; key and drag scrolling happen only while it is true.
    */
   private boolean overflowing = false;
   private int scrollOffset = 0; // Y offset of the scrolling window

   /**
    * Shared by all instances and rendered over the background image on every paint.
    */
   private static final Board backdrop = new Board();

   /**
    * Scaled background shared by every instance; cachedWidth and cachedHeight hold the size it was
    * scaled to, so a size change triggers a reload.
    */
   private static Image backgroundImage = null;
   private static int cachedWidth = 0, cachedHeight = 0;

   /**
    * 0 is the list area, 1 the soft key bar and 2 the title bar, chosen on press; a press outside
    * all three keeps the previous value.
    */
   private int touchZone;

   private int lastTouchY = 0;
   private int previousY = 0;
   private boolean dragging = false;

   /**
    * Fling speed computed on release from the last drag step, clamped to ±150, and read or changed
    * by scroller threads through the static accessors.
    */
   private long velocity = 0;
   private long lastDragTime = 0;
   private long dragDelta = 0;

   /**
    * The running scroller thread, or null; a new one is started only when this is null.
    */
   private Thread scroller = null;

   public GameScreen(String s, String[] options, GameDisplay display)
   {
      super(s, options);
      this.display = display;
   }

   public final void paint(Graphics graphics)
   {
      canvasWidth = display.getWidth();
      canvasHeight = display.getHeight();

      // Load and scale the background if never done before or if the size parameters has changed
      if (backgroundImage == null || cachedWidth != canvasWidth || cachedHeight != canvasHeight)
      {
         Image image = GfxUtil.loadImage("/Res/bg1.png");
         // The assignments inside the call record the size before scaling, so the next paint at
         // the same size skips the reload.
         backgroundImage = GfxUtil.scaleImage(image, cachedWidth = canvasWidth, cachedHeight = canvasHeight);
      }

      if (backgroundImage != null)
      {
         graphics.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
      }

      backdrop.render(graphics, canvasWidth, canvasHeight);

      // Passing null graphics only measures: each helper returns its bar height without drawing.
      int offsetY = TextPaginator.drawTitleBar(null, this, 0);
      int keyHeight = TextPaginator.drawSoftKeys(null, this, 0, 0);

      int advance = itemHeight();

      // The free vertical space is split evenly above and below the list. With height 320, bars of
      // 15 each and five items of 30: (320-15-15-150)/2 = 70, so the list starts 85 px down. A
      // negative result means the list overflows, and it then starts right under the title bar.
      int actualY = (canvasHeight - offsetY - keyHeight - (size() * advance));
      actualY /= 2;
      overflowing = actualY < 0;

      offsetY = -scrollOffset + offsetY + (actualY > 0 ? actualY : 0);
      int items = size();
      for (int i = 0; i < items; i++)
      {
         // offsetY now holds the bottom edge of item i; rows whose bottom is still above the top
         // of the canvas are skipped.
         offsetY += advance;
         if (offsetY >= 0)
         {
            if (i == getSelectedIndex())
            {
               // The selected row gets a light-to-orange upper half and a dark lower half, both
               // spanning the middle three fifths of the width.
               GfxUtil.drawGradientBar(graphics, canvasWidth / 5, offsetY - advance, (3 * canvasWidth) / 5, advance / 2, true, 0xFFD9A4, 0xE58500, 0.9);
               GfxUtil.drawGradientBar(graphics, canvasWidth / 5, offsetY - advance / 2 - 1, (3 * canvasWidth) / 5, advance / 2, true, 0x895000, 0x000000, 0.9);
               graphics.setFont(GfxUtil.boldFont);
            }
            else
            {
               // Unselected rows are filled black first, so the lower half, which gets no
               // gradient, stays dark.
               graphics.setColor(0x000000);
               graphics.fillRect(canvasWidth / 5, offsetY - advance, (3 * canvasWidth) / 5 + 1, advance);
               GfxUtil.drawGradientBar(graphics, canvasWidth / 5, offsetY - advance, (3 * canvasWidth) / 5, advance / 2, true, 0x525252, 0x2D2D2D, 0.9);
               graphics.setFont(GfxUtil.plainFont);
            }
            graphics.setColor(0xFFFFFF);
            GfxUtil.drawOutlinedString(graphics, getItem(i), canvasWidth / 2, offsetY - advance / 2 + graphics.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM, 0);
            graphics.setColor(0x505050);
            graphics.drawRect(canvasWidth / 5, offsetY - advance - 1, (3 * canvasWidth) / 5 + 1, advance);
         }
         //Stop painting if we are already passed the canvas height
         if (offsetY > canvasHeight - keyHeight)
         {
            break;
         }
      }

      // The bars are drawn last so they cover any list rows that scrolled beneath them.
      TextPaginator.drawTitleBar(graphics, this, canvasWidth);
      TextPaginator.drawSoftKeys(graphics, this, canvasWidth, canvasHeight);
   }

   /**
    * Returns the height used to draw each item in the screen
    *
    * @return height of one item in pixels
    */
   public static int itemHeight()
   {
      // Static so that scroller threads can compute row positions without an instance.
      return GfxUtil.plainFont.getHeight() * 3;
   }

   public void onKeyPressed(int eventID, int key)
   {
      // Type 1 refreshes the mode item with the label of the mode index in key
      if (eventID == 1)
      {
         // key is used as an index into the mode label table, so it must lie within that table's
         // bounds.
         setItem(1, com.MenuLabels.modeLabels[key]);
      }
      // Key pressed or repeated
      if (eventID == 1000 || eventID == 1001)
      {
         switch (key)
         {
            // Up or key 2
            case Canvas.UP:
            case Canvas.KEY_NUM2:
               setSelectedIndex(getSelectedIndex() - 1);
               break;

            // Down or key 8
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
               setSelectedIndex(getSelectedIndex() + 1);
               break;
         }

         display.repaint();

         // overflowing and canvasHeight come from the last paint.
         if (overflowing && size() > 0)
         {
            int itemLastY;

            // Start scrolling when the selected item is outside the visible area
            if ((itemLastY = ((getSelectedIndex() * itemHeight())) - scrollOffset) < 0)
            {
               if (scroller == null)
               {
                  (scroller = new ScrollThread2(this, this)).start();
               }
            }
            else if (itemLastY > (canvasHeight - TextPaginator.drawSoftKeys(null, this, 0, 0) - 2 * itemHeight()))
            {
               if (scroller == null)
               {
                  (scroller = new ScrollThread2(this, this)).start();
               }
            }
         }
      }
   }

   // Handles touch input: press picks the touched zone, drag scrolls the list
   // and release selects an item, triggers a soft key or starts a fling.
   public final void onPointerEvent(int eventID, int x, int y)
   {
      // Pointer pressed
      if (eventID == 1000)
      {
         // Zones are tested in order, so a y exactly on the title bar's bottom edge counts as the
         // list.
         if (x >= 0 && x <= canvasWidth && y >= TextPaginator.drawTitleBar(null, this, 0) && y <= canvasHeight - TextPaginator.drawSoftKeys(null, this, 0, 0))
         {
            touchZone = 0;
         }
         else
            if (x >= 0 && x <= canvasWidth && y >= 0 && y <= TextPaginator.drawTitleBar(null, this, 0))
            {
               touchZone = 2;
            }
            else
               if (x >= 0 && x <= canvasWidth && y >= canvasHeight - TextPaginator.drawSoftKeys(null, this, 0, 0) && y <= canvasHeight)
               {
                  touchZone = 1;
               }

         lastTouchY = y;
      }
      else
         // Pointer dragged
         if (eventID == 1002)
         {
            if (touchZone == 0)
            {
               // Scroll once dragging has started and the list does not fit
               if (dragging && overflowing)
               {
                  // A finger moving up gives a positive delta, which raises scrollOffset so the
                  // content moves up with it; lastDragTime marks the step used for the fling
                  // speed.
                  dragDelta = previousY - y;
                  scrollOffset += dragDelta;
                  display.repaint();
                  lastDragTime = System.currentTimeMillis();
               }
               else
               {
                  // A drag must move more than 10 px from the press point before it scrolls, so
                  // small jitter still counts as a tap.
                  if (Math.abs(lastTouchY - y) > 10)
                  {
                     dragging = true;
                  }
               }
               // Updated on every drag event, including the one that starts dragging, so the first
               // scroll step is measured from there.
               previousY = y;
            }
         }
         else
            // Pointer released
            if (eventID == 1003)
            {
               if (!dragging)
               {
                  if (touchZone == 0)
                  {
                     int index;// Translate the coordinates of the current screen (which is a list)
                     index = getIndexAt(x, y);

                     // If the touch was given not outside, set the current option selection
                     if (index != -1)
                     {
                        // If tapping the selected item again, activate it
                        if (getSelectedIndex() == index)
                        {
                           onKeyPressed(1000, 1007);
                        }
                        else
                        {
                           setSelectedIndex(index);
                           display.repaint();
                        }
                     }
                  }
                  else
                     if (touchZone == 1)
                     {
                        // A tap in the soft key bar is forwarded as a key event for the left,
                        // middle or right third.
                        TextPaginator.softKeyAt(this, x, y, canvasWidth, canvasHeight);
                     }
               }
               else
               {
                  if (overflowing && size() > 0)
                  {
                     // Speed in px per second from the last step: a 6 px step with 40 ms since it
                     // gives 1000*6/40 = 150, and a longer pause before release lowers it. max(1,
                     // ...) avoids division by zero.
                     velocity = (1000 * dragDelta) / Math.max(1, (System.currentTimeMillis() - lastDragTime));
                     velocity = Math.max(-150L, Math.min(150L, velocity));
                     // A fling scroller is also started with zero velocity when the offset lies
                     // outside 0..(items height + soft key height - canvas height).
                     if ((velocity != 0) || scrollOffset < 0 || scrollOffset > (size() * itemHeight()) + TextPaginator.drawSoftKeys(null, this, 0, 0) - canvasHeight)
                     {
                        if (scroller == null)
                        {
                           (scroller = new ScrollThread(this, this)).start();
                        }
                     }
                  }
               }
               // Cleared on every release, so the next press starts as a possible tap.
               dragging = false;
            }
   }

   /**
    * Returns the index of the item drawn at the given point, or -1 if there is none
    */
   private int getIndexAt(int x, int y)
   {
      // Repeats paint's layout arithmetic; both must change together or taps will hit the wrong
      // row. Any x within the canvas width matches, not only the drawn bar.
      int offsetY = TextPaginator.drawTitleBar(null, this, 0);
      int keyHeight = TextPaginator.drawSoftKeys(null, this, 0, 0);
      int items = size();
      int actualY = (canvasHeight - offsetY - keyHeight - items * itemHeight()) / 2;
      int itemY = -scrollOffset + offsetY + (actualY > 0 ? actualY : 0);
      for (int i = 0; i < items; i++)
      {
         itemY += itemHeight();
         if (itemY >= 0 && x >= 0 && x <= canvasWidth && y >= itemY - itemHeight() && y <= itemY)
         {
            return i;
         }
         // Stop searching once past the visible area
         if (itemY > canvasHeight - TextPaginator.drawSoftKeys(null, this, 0, 0))
         {
            break;
         }
      }
      return -1;
   }

   /**
    * These static accessors give the scroller threads access to the private scroll state; long
    * amounts are cast to int when applied to the offset.
    */
   static long getVelocity(GameScreen screen)
   {
      return screen.velocity;
   }

   static int getScrollOffset(GameScreen screen)
   {
      return screen.scrollOffset;
   }

   static int getCanvasHeight(GameScreen screen)
   {
      return screen.canvasHeight;
   }

   static int decreaseScroll(GameScreen screen, long amount)
   {
      return screen.scrollOffset = (int)(screen.scrollOffset - amount);
   }

   static long addVelocity(GameScreen screen, long amount)
   {
      return screen.velocity += amount;
   }

   static int increaseScroll(GameScreen screen, long amount)
   {
      return screen.scrollOffset = (int)(screen.scrollOffset + amount);
   }

   static long reduceVelocity(GameScreen screen, long amount)
   {
      return screen.velocity -= amount;
   }

   static int advanceScroll(GameScreen screen, int amount)
   {
      return screen.scrollOffset += amount;
   }

   static int retreatScroll(GameScreen screen, int amount)
   {
      return screen.scrollOffset -= amount;
   }

   static GameDisplay getDisplay(GameScreen screen)
   {
      return screen.display;
   }

   /**
    * The thread argument is ignored; the method frees the scroller slot so a later scroll can
    * start a new thread, then returns null.
    */
   static Thread clearScroller(GameScreen screen, Thread thread)
   {
      screen.scroller = null;
      return null;
   }

}
