package unnamed;

/**
 * Klasa zapewnia płynne przewijanie ekranem
 * pola:
 * - private final GameScreen owner - referencja do okna z którego pobierana jest kolejka list
 * - private final Screen screen
 * Metody:
 * - public ScrollThread(GameScreen owner, Screen s)
 * - public final void run()
 * 
 */

final class ScrollThread extends Thread {
	
   private final GameScreen owner;
   private final Screen screen;
	
   //Konstruktor
    public ScrollThread(GameScreen owner, Screen s)
    {
        this.owner = owner;
        this.screen = s;
    }

    // Rate-limited per-frame update; run each tick until viewport reaches bounds and momentum dies out.

    public final void run()
    {
    	int offset = 0;
        int maxOffset = 0;
        
        // The loop keeps running while there is momentum or while the offset is outside
        // 0..maxOffset, where maxOffset is the content height plus the bars minus the canvas
        // height, and never below 0.
        while((GameScreen.getVelocity(owner)!=0) || (((offset = GameScreen.getScrollOffset(owner)) < 0) || (offset > (maxOffset = Math.max(0, ((owner.size() * GameScreen.itemHeight()) + TextPaginator.drawSoftKeys(null, screen, 0, 0) + TextPaginator.drawTitleBar(null, screen, 0)) - GameScreen.getCanvasHeight(owner))))))
        {
        	//Usuwanie nadmiaru
            if(GameScreen.getVelocity(owner) < 0L)
            {
                // Each tick moves the offset by a quarter of the speed, at least 1, and takes the
                // same amount off the speed, so momentum decays geometrically.
                GameScreen.decreaseScroll(owner, Math.max(1L, (Math.abs(GameScreen.getVelocity(owner)) >> 2)));
                GameScreen.addVelocity(owner, Math.max(1L, (Math.abs(GameScreen.getVelocity(owner)) >> 2)));
            }
            else if(GameScreen.getVelocity(owner) > 0L)
            {
                GameScreen.increaseScroll(owner, Math.max(1L, (GameScreen.getVelocity(owner) >> 2)));
                GameScreen.reduceVelocity(owner, Math.max(1L, (GameScreen.getVelocity(owner) >> 2)));
            }
            else if(offset < 0)
                GameScreen.advanceScroll(owner, Math.max(1, (Math.abs(offset) >> 2)));
            else if(offset > maxOffset)
                GameScreen.retreatScroll(owner, Math.max(1, (Math.abs(maxOffset - offset) >> 2)));


            final long before = System.currentTimeMillis();
        	//repaint game
        	GameScreen.getDisplay(owner).repaint();
            // Wait until at least 10 ms have passed since the repaint.
            long delay;
            // This holds each frame to at least 10 ms, so the animation runs at no more than about
            // 100 steps per second.
            while((delay = (System.currentTimeMillis() - before)) < 10){
                try {Thread.sleep(Math.max(1, delay));} catch (Exception ex) {}
            }
        }
        //konczenie przewijania
        GameScreen.clearScroller(owner, null);
       
    }
}
