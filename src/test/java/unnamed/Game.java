package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.GameDisplay;

/**
 * Starts the game once per test JVM in headless MicroEmulator, as the phone starts it, and
 * drives it through the display's own screen stack.
 */
final class Game {

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * One display for every test in the JVM: the MIDlet is started only once.
     */
    private static GameDisplay display;

    /** The display once the splash is over; the emulator paints its frames from then on. */
    static synchronized GameDisplay start() throws Exception {
        if (display == null) {
            // The system class loader makes the MIDlet's classes the same as the tests' own, so
            // casts such as GameDisplay and the reflective reads work.
            Headless.main(new String[] {"--usesystemclassloader", "com.StartClass"});
            await(new Condition() {
                public boolean holds() {
                    MIDlet midlet = MIDletBridge.getCurrentMIDlet();
                    return midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameDisplay;
                }
            });
            display = (GameDisplay) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            // Lets the first frames paint before any test touches the screens.
            frames(5);
        }
        return display;
    }

    /** The screen the display shows and sends events to. */
    static Screen screen() throws Exception {
        // getDeclaredField sees only the class given, so the field is looked up on GameScreen2,
        // where it is declared.
        return (Screen) get(display, GameScreen2.class, "screen");
    }

    /** Reads a private field of the game, such as a score or a state. */
    static Object get(Object owner, Class type, String name) throws Exception {
        // Only fields declared by type itself are found, not inherited ones; the two-argument get
        // uses the runtime class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Object get(Object owner, String name) throws Exception {
        return get(owner, owner.getClass(), name);
    }

    /** Sets a private int field of the game, such as a score. */
    static void set(Object owner, String name, int value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Only for int fields; setInt throws on other types.
        field.setInt(owner, value);
    }

    static void await(Condition condition) throws Exception {
        // Polls every 20 ms and fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a few frames of the emulator's own repaint thread. */
    static void frames(int count) throws Exception {
        // Assumes about 120 ms per emulator frame.
        Thread.sleep(count * 120L);
    }

    /** Goes back to the main menu and activates one of its items; returns the screen shown then. */
    static Screen open(int item) throws Exception {
        display.popToScreen(display.getMainMenu());
        display.getMainMenu().setSelectedIndex(item);
        key(Canvas.FIRE);
        return screen();
    }

    /** Picks the mode with the main menu's mode item, then PLAY GAME, and waits for the game. */
    static void play(byte mode) throws Exception {
        // Each activation of item 1 moves to the next of the three modes, so this takes at most
        // two rounds.
        while (Settings.getInstance().getMode() != mode) {
            open(1);
        }
        open(0);
        await(new Condition() {
            public boolean holds() throws Exception {
                // initialized is read from whatever screen shows; this wait passes once the game
                // screen reports it.
                return ((Boolean) get(screen(), "initialized")).booleanValue();
            }
        });
        frames(2);
    }

    static void key(int code) throws Exception {
        screen().onKeyPressed(1000, code);
    }

    /** A tap as the phone reports it: press, then release at the same point. */
    static void tap(int x, int y) {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    private static double call(Object ball, String method) throws Exception {
        Object value = ball.getClass().getMethod(method).invoke(ball);
        // Booleans become 1 or 0 so that isActive fits the same call; any other result must be a
        // Double.
        return value instanceof Boolean ? (((Boolean) value).booleanValue() ? 1 : 0) : ((Double) value).doubleValue();
    }

    /**
     * Taps the centres of balls (LetterCells or Ball2s) in the given order, in one burst once no
     * ball that the game tests before one of them covers its centre: a wait between the taps of a
     * chain would let a collision break it.
     */
    static void tapBalls(final Object[] balls, final int half, final int... order) throws Exception {
        // Waits first, then sends every tap with no pause between them.
        awaitUncovered(balls, half, order);
        for (int k = 0; k < order.length; k++) {
            tap((int) call(balls[order[k]], "getX"), (int) call(balls[order[k]], "getY"));
        }
    }

    /** Waits until no ball that the game tests before one of the given balls covers its centre. */
    static void awaitUncovered(final Object[] balls, final int half, final int... order) throws Exception {
        await(new Condition() {
            public boolean holds() throws Exception {
                for (int k = 0; k < order.length; k++) {
                    // Only balls before order[k] count, since those are the ones the game tests
                    // first for that point.
                    if (covered(balls, half, order[k], call(balls[order[k]], "getX"), call(balls[order[k]], "getY"))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Chains the first two balls, which share a colour, with the keys of a phone without a touch
     * screen, FIRE tapping the highlighted ball; then clears them with FIRE.
     */
    static void keyChainOfTheFirstTwo(Object game, Object[] balls, int half) throws Exception {
        awaitUncovered(balls, half, 0, 1);
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        // The FIRE presses before this have chained the two balls; the last one clears them.
        Assert.assertEquals(2, ((Number) get(game, "chainLength")).intValue());
        key(Canvas.FIRE);
    }

    /** Makes the phone one with or without a touch screen, as the screens ask it. */
    static void setPointer(boolean supported) throws Exception {
        // Sets the display's own flag, which the screens read to choose between touch and keypad
        // play.
        Field field = GameDisplay.class.getDeclaredField("pointerSupported");
        field.setAccessible(true);
        field.setBoolean(display, supported);
    }

    /** Taps the bottom-right corner, which pauses a game, once no ball covers it. */
    static void tapCorner(final Object[] balls, final int half) throws Exception {
        // Inset 4 and 3 pixels from the corner, the same point the tests tap for BACK.
        final int x = display.getWidth() - 4;
        final int y = display.getHeight() - 3;
        await(new Condition() {
            public boolean holds() throws Exception {
                // balls.length as limit checks every ball.
                return !covered(balls, half, balls.length, x, y);
            }
        });
        tap(x, y);
    }

    /** Whether an active ball before index limit has the point in its square hit box. */
    private static boolean covered(Object[] balls, int half, int limit, double x, double y) throws Exception {
        for (int j = 0; j < limit; j++) {
            // A square of half plus 4 pixels each way, so a tap just outside a ball still counts
            // as covered.
            if (call(balls[j], "isActive") == 1 && Math.abs(call(balls[j], "getX") - x) <= half + 4
                    && Math.abs(call(balls[j], "getY") - y) <= half + 4) {
                return true;
            }
        }
        return false;
    }

    /** Paints one frame of the current screen into an image of the display's size. */
    static Image frame() {
        Image image = Image.createImage(display.getWidth(), display.getHeight());
        display.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so the value compares with plain RGB colours.
        return rgb[0] & 0xFFFFFF;
    }
}
