package unnamed;

/**
 * Scrolls the list step by step until the selected item is inside the visible area, then ends.
 */
final class ScrollThread2 extends Thread
{
   private final Screen screen;
   private final GameScreen game;

   public ScrollThread2(GameScreen game, Screen screen)
   {
      this.game = game;
      this.screen = screen;
   }

   public final void run()
   {
      long initTime;

      int itemLastY;
      int canvasHeight = 0;
      while (true)
      {
         itemLastY = ((game.getSelectedIndex() * GameScreen.itemHeight())) - GameScreen.getScrollOffset(game);

         // The visible range is the canvas height minus both bars and one item height, so the
         // whole item fits.
         if (itemLastY < 0 || itemLastY > (canvasHeight = GameScreen.getCanvasHeight(game)
                                                             - TextPaginator.drawSoftKeys(null, screen, 0, 0)
                                                             - TextPaginator.drawTitleBar(null, screen, 0)
                                                             - GameScreen.itemHeight()))
         {
            // Decrease velocity asymptotically
            if (itemLastY < 0)
            {
               // Each step moves a quarter of the remaining distance, at least 1 pixel; for
               // example, 40 pixels away gives steps of 10, 7, 5 and so on. The motion slows as
               // the item gets close and still always arrives.
               GameScreen.retreatScroll(game, Math.max(1, Math.abs(itemLastY) >> 2));
            }
            else if (itemLastY > canvasHeight)
            {
               GameScreen.advanceScroll(game, Math.max(1, Math.abs(itemLastY - canvasHeight) >> 2));
            }

            // Take the time to relocate the list and update the time so it can detect how much it took in repainting
            initTime = System.currentTimeMillis();
            GameScreen.getDisplay(game).repaint();
            // Verify elapsed time between paints to calculate the new offset
            long timeParam;
            // Each step lasts at least about 10 ms, including the repaint.
            while ((timeParam = (System.currentTimeMillis() - initTime)) < 10)
            {
               try
               {
                  Thread.sleep(Math.max(1, timeParam));
               }
               catch (Exception e) { }
            }
         }
         else
         {
            break;
         }
      }

      // Set the runner to allow another thread to set other velocity
      GameScreen.clearScroller(game, null);
   }
}
