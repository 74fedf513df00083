/*
 * Drives the main menu with keys, taps and drags, and checks selection, scrolling, the mode item,
 * the high score list and EXIT. Before each test the display pops back to the menu and waits until
 * its scroll offset is back to 0, so each test starts at the top of the list. Tests run in name
 * order: z_exitEndsTheMidlet ends the MIDlet, so it runs after every other test that needs the
 * game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.GameDisplay;
import com.MenuLabels;

/** EXIT ends the MIDlet for the rest of the JVM, so its test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {

    private GameDisplay display;
    private MainMenu menu;

    @Before
    public void toMainMenu() throws Exception {
        display = Game.start();
        menu = display.getMainMenu();
        // Popping to the menu does not reset its scroll at once, so the wait below lets any scroll
        // still running come back to 0.
        display.popToScreen(menu);
        Game.await(new Game.Condition() {
            public boolean holds() {
                return GameScreen.getScrollOffset(menu) == 0;
            }
        });
    }

    private void select(int index) throws Exception {
        // DOWN moves the selection one step and wraps, so this loop reaches any of the seven
        // indexes.
        while (menu.getSelectedIndex() != index) {
            Game.key(Canvas.DOWN);
        }
        // Keys may have started scrolling the list to the selection: let it finish.
        Game.await(new Game.Condition() {
            public boolean holds() throws Exception {
                // A null scroller field means no scroll animation is running.
                return Game.get(menu, GameScreen.class, "scroller") == null;
            }
        });
    }

    private void awaitScroll(final boolean down) throws Exception {
        Game.await(new Game.Condition() {
            public boolean holds() {
                int offset = GameScreen.getScrollOffset(menu);
                // down waits for any positive offset; otherwise it waits until the list is back at
                // the top.
                return down ? offset > 0 : offset == 0;
            }
        });
    }

    @Test
    public void a_keysWrapScrollToTheSelectionAndActivate() throws Exception {
        select(0);
        Game.key(Canvas.UP);
        // UP on the first item wraps to the last of the seven, index 6.
        assertEquals(6, menu.getSelectedIndex());
        // The seven items do not fit on 176x220: the list scrolls until EXIT shows whole.
        awaitScroll(true);
        Game.await(new Game.Condition() {
            public boolean holds() {
                // Seven items times itemHeight, less the offset, within the canvas height means
                // the bottom of EXIT is on screen.
                return 7 * GameScreen.itemHeight() - GameScreen.getScrollOffset(menu) <= GameScreen.getCanvasHeight(menu);
            }
        });
        // '8' steps down and wraps from index 6 to 0.
        Game.key('8');
        assertEquals(0, menu.getSelectedIndex());
        awaitScroll(false);
        Game.key('8');
        Game.key(Canvas.DOWN);
        // From 0, '8' and DOWN reach index 2, and '5' activates it, which opens the ModeMenu list.
        Game.key('5');
        assertTrue(Game.screen() instanceof ModeMenu);
    }

    @Test
    public void b_tapSelectsThenActivatesAndDragFlingsBackInside() throws Exception {
        select(0);
        int x = display.getWidth() / 2;
        // With the offset at 0 this is the middle of the fourth item, index 3.
        int y = 3 * GameScreen.itemHeight() + GameScreen.itemHeight() / 2;
        // The first tap only selects item 3; a second tap on the selected item activates it and
        // shows EFFECTS.
        Game.tap(x, y);
        assertEquals(3, menu.getSelectedIndex());
        assertSame(menu, Game.screen());
        Game.tap(x, y);
        assertTrue(Game.screen() instanceof EffectsScreen);
        display.popToScreen(menu);

        // A drag up scrolls the list; pulled past the top, it eases back to the start.
        display.pointerPressed(x, 150);
        // Pressing at y 150 and dragging to 130 and then 90 leaves the offset at 40.
        display.pointerDragged(x, 130);
        display.pointerDragged(x, 90);
        assertEquals(40, GameScreen.getScrollOffset(menu));
        // Dragging back down to 200 pulls the list past its top, so the offset goes below 0 until
        // release eases it back to 0.
        display.pointerDragged(x, 200);
        assertTrue(GameScreen.getScrollOffset(menu) < 0);
        display.pointerReleased(x, 200);
        awaitScroll(false);
        // Neither the drag nor the release changes the selection.
        assertEquals(3, menu.getSelectedIndex());
    }

    @Test
    public void c_modeItemCyclesAndIsSaved() throws Exception {
        select(1);
        // Each FIRE moves the mode to (before + 1) % 3, so three presses cover all three modes,
        // for example 2 to 0.
        for (int i = 0; i < 3; i++) {
            byte before = Settings.getInstance().getMode();
            Game.key(Canvas.FIRE);
            byte mode = Settings.getInstance().getMode();
            assertEquals((before + 1) % 3, mode);
            assertEquals(MenuLabels.modeLabels[mode], menu.getItem(1));
            // A new Settings reads back the mode that was just saved.
            assertEquals(mode, new Settings().getMode());
        }
    }

    @Test
    public void d_hiScoreListRanksScoresAndCyclesModes() throws Exception {
        byte mode = Settings.getInstance().getMode();
        // Both scores go into the list of the mode now set, which is the list that item 2 opens.
        ScoreStore.getInstance().addScore("LOW", 20, mode);
        ScoreStore.getInstance().addScore("HIGH", 90, mode);
        select(2);
        Game.key(Canvas.FIRE);
        ModeMenu list = (ModeMenu) Game.screen();
        assertEquals(MenuLabels.modeLabels[mode], list.getTitle());
        HighScore[] rows = (HighScore[]) Game.get(list, "items");
        // The list always has ten rows; rows without a record show "-----" with score 0.
        assertEquals(10, rows.length);
        assertEquals("HIGH", rows[0].getName());
        assertEquals(90, rows[0].getScore());
        assertEquals("LOW", rows[1].getName());
        assertEquals("-----", rows[2].getName());
        assertEquals(0, rows[9].getScore());
        // Paints one frame of the list into an image; there is no assertion on the frame itself.
        Game.frame();

        // Key code 1004 shows the next mode's list, whose first row is still empty.
        Game.key(1004);
        assertEquals(MenuLabels.modeLabels[(mode + 1) % 3], list.getTitle());
        assertEquals("-----", ((HighScore[]) Game.get(list, "items"))[0].getName());
        // A tap on MODE at the bottom left does the same.
        Game.tap(2, display.getHeight() - 2);
        assertEquals(MenuLabels.modeLabels[(mode + 2) % 3], list.getTitle());
        // Key code 1006 leaves the list for the main menu.
        Game.key(1006);
        assertSame(menu, Game.screen());
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        select(6);
        Game.key(Canvas.FIRE);
        // Waits until the bridge reports a MIDlet other than the one that was running.
        Game.await(new Game.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
