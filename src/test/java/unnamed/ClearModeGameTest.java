/*
 * Plays clear-mode games through the one shared emulator, reading and setting the screen's private
 * fields by reflection to check bubbles, score, shots, bonus and state. Setup replays the mode
 * choice and PLAY GAME each time, so every test starts on a fresh first level of mode 0. Helpers
 * turn bubble indexes into taps at their centres: clear builds a chain and then taps its last
 * bubble again, and tapScreen taps the display centre to move on from a finished level or game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.GameDisplay;

/** Clear-mode games on ClearModeScreen, played by taps as on the touch screen. */
public class ClearModeGameTest {

    private GameDisplay display;
    private ClearModeScreen game;

    @Before
    public void startGame() throws Exception {
        display = Game.start();
        game = display.getClearModeScreen();
        // Cycles the mode item until Settings reports mode 0, then starts the game and waits until
        // the screen reports it is initialized.
        Game.play((byte) 0);
        assertSame(game, Game.screen());
    }

    private Ball2[] bubbles() throws Exception {
        // Read again on each call, because the screen holds a different array after a level
        // change: two bubbles on the first level, three on the second.
        return (Ball2[]) Game.get(game, "bubbles");
    }

    private int field(String name) throws Exception {
        return ((Number) Game.get(game, name)).intValue();
    }

    /** Chains the first count bubbles and taps the last one again. */
    private void clear(int count) throws Exception {
        // For count 2 the taps are {0, 1, 1}, which chains bubbles 0 and 1 and then taps bubble 1
        // again to clear the chain.
        int[] taps = new int[count + 1];
        for (int i = 0; i < count; i++) {
            taps[i] = i;
        }
        taps[count] = count - 1;
        // Half the ball image height is the half-size of the square that Game treats as a bubble's
        // hit box, widened by 4 pixels.
        Game.tapBalls(bubbles(), game.ballImageHeight / 2, taps);
    }

    private void tapScreen() {
        Game.tap(display.getWidth() / 2, display.getHeight() / 2);
    }

    @Test
    public void clearedLevelCountsTheBonusAndLeftoversCostAShot() throws Exception {
        // The first level holds two bubbles with equal index, so clear(2) can chain them, and it
        // starts with six shots.
        assertEquals(2, bubbles().length);
        assertEquals(bubbles()[0].getIndex(), bubbles()[1].getIndex());
        assertEquals(6, field("shots"));
        clear(2);
        assertEquals(1, field("state"));
        // After the clear the bonus counts down to 0 while frames run; the wait gives up after 20
        // seconds.
        Game.await(new Game.Condition() {
            public boolean holds() throws Exception {
                return field("bonus") == 0;
            }
        });
        // The chain of two scores 8, and at least 15 more must come from the bonus.
        assertTrue(field("score") >= 8 + 15);
        int score = field("score");

        // The centre tap starts level two: state 0, three bubbles and background index 2.
        tapScreen();
        assertEquals(0, field("state"));
        assertEquals(3, bubbles().length);
        assertEquals(2, field("backgroundIndex"));
        // Three of one colour: a chain of two leaves one that can never be matched.
        clear(2);
        assertEquals(1, field("state"));
        // A level left with a bubble on the field adds only the chain's 8, costs one shot (6 to 5)
        // and gives no bonus.
        assertEquals(score + 8, field("score"));
        assertEquals(5, field("shots"));
        assertEquals(0, field("bonus"));
    }

    /** On a phone without a touch screen the keys pick the bubbles: FIRE taps the highlighted one. */
    @Test
    public void keypadPlayChainsAndClearsWithFire() throws Exception {
        // The finally block turns touch back on, because every other test on this display plays by
        // taps.
        Game.setPointer(false);
        try {
            Game.keyChainOfTheFirstTwo(game, bubbles(), game.ballImageHeight / 2);
            assertEquals(1, field("state"));
            assertEquals(8, field("score"));
        } finally {
            Game.setPointer(true);
        }
    }

    @Test
    public void eachGameOfARunGainsAShotAtAThousandPoints() throws Exception {
        for (int run = 0; run < 2; run++) {
            Game.play((byte) 0);
            // 995 plus the chain's 8 makes 1003, which crosses 1000 and raises the shots from 6 to
            // 7; the second run checks that a new game gains the shot again.
            Game.set(game, "score", 995);
            clear(2);
            assertEquals(1003, field("score"));
            assertEquals(7, field("shots"));
        }
    }

    @Test
    public void pauseBackResumesAndExitEndsTheGame() throws Exception {
        int w = display.getWidth();
        int h = display.getHeight();
        // Waits until no bubble covers the bottom-right corner and taps it, which moves the game
        // to state 3 with EXIT on the left.
        Game.tapCorner(bubbles(), game.ballImageHeight / 2);
        assertEquals(3, field("state"));
        assertEquals("EXIT", game.getLeftLabel());
        // A second tap on the bottom-right corner resumes play in state 0, while the bottom-left
        // tap moves the game to state 2.
        Game.tap(w - 4, h - 3);
        assertEquals(0, field("state"));
        Game.tapCorner(bubbles(), game.ballImageHeight / 2);
        Game.tap(4, h - 3);
        assertEquals(2, field("state"));
        // After waiting 3.1 seconds, a centre tap leads back to the main menu.
        Thread.sleep(3100);
        tapScreen();
        assertSame(display.getMainMenu(), Game.screen());
    }

    @Test
    public void recordAfterGameOverIsNamedSavedAndKeepsTheOtherEntrysName() throws Exception {
        // A name typed in the duo entry stays for the next entry, whichever screen shows it.
        NameEntryScreen duo = new NameEntryScreen(display, display.getMultiModeScreen(), 5, (byte) 1);
        // Two presses of key code 1005 on a fresh duo entry leave "00" in the static enteredName,
        // which the clear-mode entry later starts from.
        duo.onKeyPressed(1000, 1005);
        duo.onKeyPressed(1000, 1005);
        assertEquals("00", NameEntryScreen.enteredName);

        clear(2);
        tapScreen();
        int score = field("score");
        Game.tapCorner(bubbles(), game.ballImageHeight / 2);
        Game.key(1004);
        Thread.sleep(3100);
        tapScreen();
        assertTrue(Game.screen() instanceof NameEntryScreen2);
        Game.frames(2);
        Game.key(1005);
        // The clear-mode entry extends the "00" kept from the duo entry with A.
        assertEquals("00A", NameEntryScreen.enteredName);
        // Each of the two presses of key code 1004 removes one character, taking "00A" to "0".
        Game.key(1004);
        Game.key(1004);
        assertEquals("0", NameEntryScreen.enteredName);
        // From the centred A, 21 letters on is V.
        for (int i = 0; i < 21; i++) {
            Game.key('6');
        }
        Game.frames(2);
        Game.key(1005);
        Game.key(1006);
        ModeMenu list = (ModeMenu) Game.screen();
        // ModeMenu's static selected is the row of the new record in the list that opened after
        // entry.
        int position = ((Integer) Game.get(null, ModeMenu.class, "selected")).intValue();
        HighScore row = ((HighScore[]) Game.get(list, "items"))[position];
        assertEquals("0V", row.getName());
        assertEquals(score, row.getScore());
        // The list row and the store's entry for mode 0 are the same object.
        assertSame(row, ScoreStore.getInstance().getScores((byte) 0)[position]);
    }
}
