/*
 * Plays duo and triple games on the multi-mode screen of the shared emulator, reading its balls,
 * score, shots, chain, selection and state by reflection. Tests pick balls to chain by symbol with
 * sameColour and tap their centres through Game.tapBalls, which waits until no earlier active ball
 * covers a target, so that a chain is tapped in one burst. Scores checked here grow by the cube of
 * the chain length: 8 for two balls, 27 for three. Mode 1 clears chains of two, while mode 2 needs
 * three.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.GameDisplay;
import com.GfxUtil;
import com.StartClass;

/** Duo and triple games on GameScreen3, played by taps as on the touch screen. */
public class MultiModeGameTest {

    private GameDisplay display;
    private GameScreen3 game;

    @Before
    public void startGame() throws Exception {
        display = Game.start();
        // One screen object serves every game, so it is fetched once and checked against the shown
        // screen after each play.
        game = display.getMultiModeScreen();
    }

    private void play(byte mode) throws Exception {
        Game.play(mode);
        assertSame(game, Game.screen());
    }

    private LetterCell[] balls() throws Exception {
        return (LetterCell[]) Game.get(game, "balls");
    }

    private int field(String name) throws Exception {
        return ((Number) Game.get(game, name)).intValue();
    }

    /** Active balls of one colour: the first colour found with at least count of them. */
    private int[] sameColour(int count) throws Exception {
        // For symbols 2, 0, 2, 1 and count 2, symbols 0 and 1 each have one active ball, so the
        // result is {0, 2} for symbol 2.
        LetterCell[] balls = balls();
        for (int colour = 0; colour < 6; colour++) {
            int[] found = new int[count];
            int n = 0;
            // Stops at count matches, so the indexes are the first ones in array order.
            for (int i = 0; i < balls.length && n < count; i++) {
                if (balls[i].isActive() && balls[i].getSymbol() == colour) {
                    found[n++] = i;
                }
            }
            if (n == count) {
                return found;
            }
        }
        // Reached only when none of the six symbols has count active balls.
        throw new AssertionError("no " + count + " balls of one colour");
    }

    private void tapBalls(int... order) throws Exception {
        Game.tapBalls(balls(), game.ballImageHeight / 2, order);
    }

    private int activeBalls() throws Exception {
        int n = 0;
        LetterCell[] balls = balls();
        for (int i = 0; i < balls.length; i++) {
            // Counts active balls only; removed or fading ones do not count.
            n += balls[i].isActive() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tripleChainClearsForTheCubeOfItsLengthAndNewBallsSpawn() throws Exception {
        // A triple game starts with four active balls, score 0 and six shots.
        play((byte) 2);
        assertEquals(4, activeBalls());
        assertEquals(0, field("score"));
        assertEquals(6, field("shotsLeft"));
        int[] chain = sameColour(3);
        // Two balls are not a chain in triple mode: a second tap only keeps the selection.
        tapBalls(chain[0], chain[1], chain[1]);
        // After three taps, two balls are chained and nothing has been cleared.
        assertEquals(2, field("chainLength"));
        // Chaining the third ball and tapping it again clears three balls for 3 cubed, 27 points,
        // and the chain resets.
        tapBalls(chain[0], chain[1], chain[2], chain[2]);
        assertEquals(27, field("score"));
        assertEquals(0, field("chainLength"));
        // The first cleared ball now has its timer running.
        assertTrue(balls()[chain[0]].isTimerRunning());
        // One ball was left; at least three new ones come in.
        assertTrue(activeBalls() >= 4);
    }

    /** Clears all balls of the most common colour until one chain takes the whole field. */
    @Test
    public void clearedFieldCountsTheBonusAndTheNextLevelHasOneMoreBall() throws Exception {
        play((byte) 1);
        int points = 0;
        // Plays duo rounds until the state leaves 0; the cap of 200 rounds stops a game that never
        // clears.
        for (int round = 0; field("state") == 0; round++) {
            assertTrue(round < 200);
            // Like a player, let cleared balls fade out and free their slots for new ones.
            Game.await(new Game.Condition() {
                // Waits until at least three balls are removed, so their slots are free for new
                // ones.
                public boolean holds() throws Exception {
                    int free = 0;
                    for (int i = 0; i < balls().length; i++) {
                        free += balls()[i].isRemoved() ? 1 : 0;
                    }
                    return free >= 3;
                }
            });
            LetterCell[] balls = balls();
            int[] counts = new int[6];
            // Counts active balls per symbol and keeps the largest count; on a tie the lower
            // symbol wins.
            for (int i = 0; i < balls.length; i++) {
                counts[balls[i].getSymbol()] += balls[i].isActive() ? 1 : 0;
            }
            int colour = 0;
            for (int c = 1; c < 6; c++) {
                colour = counts[c] > counts[colour] ? c : colour;
            }
            int length = counts[colour];
            int[] chain = sameColour(length);
            // For a chain of length 3 the taps are {a, b, c, c}: the whole chain, then its last
            // ball again to clear it.
            int[] taps = new int[length + 1];
            System.arraycopy(chain, 0, taps, 0, length);
            taps[length] = chain[length - 1];
            tapBalls(taps);
            // Each clear adds length cubed, for example 64 for a chain of four.
            points += length * length * length;
            assertEquals(points, field("score"));
            Game.frames(1);
        }
        // A chain that takes the whole field ends the level in state 1, and the bonus then counts
        // down to 0.
        assertEquals(1, field("state"));
        Game.await(new Game.Condition() {
            public boolean holds() throws Exception {
                return field("bonus") == 0;
            }
        });
        // The countdown adds at least 190 to the chain points.
        assertTrue(field("score") >= points + 190);
        Game.tap(display.getWidth() / 2, display.getHeight() / 2);
        // The centre tap starts the next level in state 0 with four balls, one more than the three
        // a duo game starts with.
        assertEquals(0, field("state"));
        assertEquals(4, activeBalls());
        int score = field("score");
        int[] pair = sameColour(2);
        tapBalls(pair[0], pair[1], pair[1]);
        // A chain of two still scores 8 on the new level.
        assertEquals(score + 8, field("score"));
    }

    @Test
    public void eachGameOfARunGainsAShotAtAThousandPoints() throws Exception {
        for (int run = 0; run < 2; run++) {
            play((byte) 1);
            // 995 plus 8 makes 1003, which crosses 1000 and raises shotsLeft from 6 to 7; the
            // second run checks that each new game gains the shot again.
            Game.set(game, "score", 995);
            int[] pair = sameColour(2);
            tapBalls(pair[0], pair[1], pair[1]);
            assertEquals(1003, field("score"));
            assertEquals(7, field("shotsLeft"));
        }
    }

    /** On a phone without a touch screen the keys pick the balls: FIRE taps the highlighted one. */
    @Test
    public void keypadPlayChainsAndClearsWithFire() throws Exception {
        Game.setPointer(false);
        try {
            // Before its first paint a screen has no active ball: "next" finds none and returns.
            final GameScreen3 fresh = new GameScreen3(display);
            // The key is pressed on a daemon thread joined for 3 seconds, so a key handler that
            // never returns fails the test instead of hanging the run.
            Thread next = new Thread(new Runnable() {
                public void run() {
                    fresh.onKeyPressed(1000, Canvas.DOWN);
                }
            });
            next.setDaemon(true);
            next.start();
            next.join(3000);
            assertFalse(next.isAlive());
            // A key pressed before the first paint leaves the selection at -1.
            assertEquals(-1, ((Number) Game.get(fresh, "selected")).intValue());

            play((byte) 1);
            Game.keyChainOfTheFirstTwo(game, balls(), game.ballImageHeight / 2);
            assertEquals(8, field("score"));
            assertEquals(0, field("chainLength"));
        } finally {
            Game.setPointer(true);
        }
    }

    @Test
    public void scaledBackgroundKeepsItsColours() throws Exception {
        // A uniform 2x2 image scaled to 5x5 must keep that colour at the centre; Game.pixel drops
        // the alpha byte.
        int[] pixels = {0x20C040, 0x20C040, 0x20C040, 0x20C040};
        Image scaled = GfxUtil.scaleImage(Image.createRGBImage(pixels, 2, 2, false), 5, 5);
        assertEquals(0x20C040, Game.pixel(scaled, 2, 2));
    }

    @Test
    public void tapOnAnotherColourDropsTheChain() throws Exception {
        play((byte) 1);
        // A duo game starts with three active balls.
        assertEquals(3, activeBalls());
        int[] pair = sameColour(2);
        int other = 0;
        // Finds the first ball whose symbol differs from the pair's.
        while (balls()[other].getSymbol() == balls()[pair[0]].getSymbol()) {
            other++;
        }
        // One tap starts a chain of length 1.
        tapBalls(pair[0]);
        assertEquals(1, field("chainLength"));
        // A tap on a ball of another symbol resets the chain to 0 and the selection to -1, with no
        // score.
        tapBalls(other);
        assertEquals(0, field("chainLength"));
        assertEquals(-1, field("selected"));
        assertEquals(0, field("score"));
    }

    @Test
    public void pauseBackResumesAndExitEndsTheGame() throws Exception {
        play((byte) 1);
        int w = display.getWidth();
        int h = display.getHeight();
        Game.tapCorner(balls(), game.ballImageHeight / 2);
        // The corner tap pauses the game with EXIT on the left and BACK on the right; tapping BACK
        // resumes in state 0 and removes the left label.
        assertEquals("EXIT", game.getLeftLabel());
        assertEquals("BACK", game.getRightLabel());
        Game.tap(w - 4, h - 3);
        assertEquals(0, field("state"));
        assertEquals(null, game.getLeftLabel());

        // The phone pauses the MIDlet: the game shows its pause menu, and EXIT ends the game.
        ((StartClass) MIDletBridge.getCurrentMIDlet()).pauseApp();
        // Calling pauseApp on the MIDlet directly puts the game in the same state 3 as the corner
        // tap.
        assertEquals(3, field("state"));
        // The bottom-left tap on EXIT moves the game to state 2, and after 3.1 seconds a centre
        // tap returns to the main menu.
        Game.tap(4, h - 3);
        assertEquals(2, field("state"));
        Thread.sleep(3100);
        Game.tap(w / 2, h / 2);
        assertSame(display.getMainMenu(), Game.screen());
    }

    @Test
    public void recordAfterGameOverIsNamedSavedAndHighlighted() throws Exception {
        play((byte) 1);
        int[] pair = sameColour(2);
        tapBalls(pair[0], pair[1], pair[1]);
        assertEquals(8, field("score"));
        // Opens the pause menu directly instead of through the corner tap.
        game.showExitMenu();
        Game.key(1004);
        Thread.sleep(3100);
        Game.tap(display.getWidth() / 2, display.getHeight() / 2);
        // The duo game's record is entered on NameEntryScreen.
        assertTrue(Game.screen() instanceof NameEntryScreen);
        NameEntryScreen entry = (NameEntryScreen) Game.screen();
        Game.frames(2);
        Game.key(1005);
        Game.key(Canvas.KEY_NUM6);
        Game.frames(2);
        Game.key(1005);
        Game.key(1005);
        Game.key(1004);
        // After these keys the static name is "AB".
        assertEquals("AB", NameEntryScreen.enteredName);
        // A tap on the centred letter adds it too.
        Game.tap(display.getWidth() / 2, display.getHeight() / 2);
        assertEquals("ABB", NameEntryScreen.enteredName);
        // Key code 1006 saves the name and shows the ModeMenu list.
        Game.key(1006);
        ModeMenu list = (ModeMenu) Game.screen();
        HighScore[] rows = (HighScore[]) Game.get(list, "items");
        // ModeMenu's static selected marks the row of the new record.
        int position = ((Integer) Game.get(null, ModeMenu.class, "selected")).intValue();
        assertEquals("ABB", rows[position].getName());
        assertEquals(8, rows[position].getScore());
        // The name is also in the store's list for mode 1.
        assertEquals("ABB", ScoreStore.getInstance().getScores((byte) 1)[position].getName());
        // Pressing key code 1006 a second time leaves the list for the main menu.
        Game.key(1006);
        assertSame(display.getMainMenu(), Game.screen());
    }
}
