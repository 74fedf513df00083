/*
 * Acts as a full-screen canvas that owns the frame loop and turns raw device input into events for
 * the current Screen. A background thread started in the constructor requests a repaint every
 * frameDelay milliseconds, and paint hands the Graphics to the current Screen. Key and pointer
 * callbacks normalise their input and forward it with a type code: 1000 press, 1001 repeat, 1002
 * drag, 1003 release. lastScreen records the screen that received the press, and follow-up events
 * reach it only if setScreen has not swapped screens since.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen2 extends Canvas implements Runnable
{
    private Screen screen = null;
    private Screen lastScreen = null;
    private boolean running;
    /**
     * Milliseconds between repaint requests; the default of 40 gives about 25 frames per second.
     */
    private short frameDelay;
    private int pointerCount = 0;
    private int dragCount = 0;
    private int releaseCount = 0;
    private int repeatCount = 0;

    private long startTime = 0;
    private long lastFrameTime = 0;
    private long lastKeyTime = 0;

    private long pressTime = 0;
    private long releaseTime = 0;

    private int width ;
    private int height;

    public GameScreen2()
    {
        super();
        this.setFullScreenMode(true);
        this.width  = super.getWidth();
        this.height = super.getHeight();
        this.frameDelay = 40;
        // The loop starts before any subclass constructor body runs, so paint can be called while
        // screen is still null, a case paint checks for.
        new Thread(this).start();
    }

    public final void setFrameDelay( short fd )
    {
        this.frameDelay = fd;
    }
    protected void paint(Graphics g)
    {
        this.setFullScreenMode(true);
        // Takes the larger of the canvas size and the clip size; getWidth and getHeight return
        // these cached values rather than the canvas's own.
        this.width  = Math.max(super.getWidth(),g.getClipWidth());
        this.height = Math.max(super.getHeight(),g.getClipHeight());

        if(this.screen != null)
            this.screen.paint(g);
    }  
    public final void setScreen(Screen screen)
    {
        // lastScreen is not updated here, so releases and repeats from a press made on the old
        // screen are dropped.
        this.screen = screen;
        repaint();
    }
    public int getWidth()
    {
        return this.width;
    }
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Normalises a key code: listed codes not bound to a game action become 1004 or 1006 for the
     * soft keys, and game-action keys become the Canvas action constants. Digit keys 2, 4, 5, 6
     * and 8 keep their character code even when they map to an action, so screens can tell a digit
     * from a dedicated direction key; for example '2' stays 50 while a separate up key becomes
     * Canvas.UP.
     */
    private int mapKey(int keyCode)
    {
        // soft keys are only recognised for codes not bound to a game action
        boolean notGameKey = ( (this.getKeyCode(Canvas.UP) != keyCode) &&
                                 (this.getKeyCode(Canvas.DOWN) != keyCode) &&
                                 (this.getKeyCode(Canvas.RIGHT) != keyCode) &&
                                 (this.getKeyCode(Canvas.LEFT) != keyCode) &&
                                 (this.getKeyCode(Canvas.FIRE) != keyCode) );

        if (notGameKey && ((keyCode==-6) || (keyCode==-202) || (keyCode==-21) || (keyCode==21) || (keyCode==-1 && 
            this.getKeyCode(Canvas.UP)!='2') || keyCode=='i')){
                // left soft key
                keyCode=1004;                    
        }                
                
        else if (notGameKey && ((keyCode==-7) || (keyCode==-203) || (keyCode==-22) || (keyCode==22) || (keyCode==-4 &&
            this.getKeyCode(Canvas.DOWN)!='8') || keyCode=='j'))   {
                // right soft key
                keyCode=1006;
        }

        else
        {
            // Codes with no game action fall through the switch unchanged.
            int action = this.getGameAction(keyCode);
            switch(action)
            {
                case Canvas.UP    : if(keyCode != '2') keyCode = Canvas.UP;     break;
                case Canvas.RIGHT : if(keyCode != '6') keyCode = Canvas.RIGHT;  break;
                case Canvas.DOWN  : if(keyCode != '8') keyCode = Canvas.DOWN;   break;
                case Canvas.LEFT  : if(keyCode != '4') keyCode = Canvas.LEFT;   break;
                case Canvas.FIRE  : if(keyCode != '5') keyCode = Canvas.FIRE;   break;
            }
        }
        return keyCode;
    }

    private void sendKeyEvent(int type, int keyCode)
    {
        if(this.screen != null)
            this.screen.onKeyPressed(type, keyCode);
    }

    protected void keyPressed(int keyCode)
    {
        // Recorded before dispatch, so if this press changes the screen, its release and repeats
        // go nowhere.
        this.lastScreen = this.screen;
        keyCode = this.mapKey(keyCode);
        // left soft key presses are accepted at most once per 500 ms
        if ( (keyCode != 1004) || ((System.currentTimeMillis() - lastKeyTime) > 500))
        {
            sendKeyEvent(1000, keyCode);
            if (keyCode == 1004)
                this.lastKeyTime = System.currentTimeMillis();
        }
    }
    protected void keyReleased(int keyCode)
    {
        if(this.screen == this.lastScreen)
            sendKeyEvent(1003, this.mapKey(keyCode));
    }
    protected void keyRepeated(int keyCode)
    {
        if(this.screen == this.lastScreen)
            sendKeyEvent(1001, this.mapKey(keyCode));
    }
    private void sendPointerEvent(int type, int x, int y)
    {
        if(this.screen != null)
            this.screen.onPointerEvent(type, x, y);
    }
    protected void pointerDragged(int x, int y)
    {
        if ( this.screen == this.lastScreen)
        {
            sendPointerEvent(1002, x, y);
        }
    }
    protected void pointerPressed(int x, int y)
    {
        this.lastScreen = this.screen;
        sendPointerEvent(1000, x, y);
    }
    protected void pointerReleased(int x, int y)
    {
        if(this.screen == this.lastScreen)
            sendPointerEvent(1003, x, y);
    }
    public void run()
    {
        this.startTime = System.currentTimeMillis();
        this.lastFrameTime = startTime;
        this.running = true;
        while(this.running == true)
        {
            long t = System.currentTimeMillis();
            // repaint only queues a paint request; the painting itself happens later through
            // paint.
            this.repaint();
            long delta;
            // Sleeps until frameDelay has passed since this frame began; an early wake-up,
            // including an interrupt swallowed below, just sleeps for the remainder.
            while((delta = System.currentTimeMillis() - t) < frameDelay)
            {
                try
                {
                    Thread.sleep(frameDelay - delta);
                }
                catch(Exception ex)
                {
                }
            }
        }
    }
}
