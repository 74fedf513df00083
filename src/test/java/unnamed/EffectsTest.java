/*
 * Checks the EFFECTS choice: that it is saved in Settings, and whether the game's sounds play
 * under it. choose opens main-menu item 3, steps with UP to the wanted index and leaves by the
 * bottom-right tap, which saves the choice. clearChainListening records what the okSound player
 * reports while a first chain is cleared. A stub Player records start and deallocate calls and its
 * listeners, so SoundManager's hand-over from one sound to the next can be checked without real
 * audio.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.Test;

import com.GameDisplay;

/** The effects setting, and the sounds it lets the game play. */
public class EffectsTest {

    private GameDisplay display;

    @Before
    public void startGame() throws Exception {
        display = Game.start();
    }

    /** Opens EFFECTS, moves to the choice and leaves with BACK. */
    private void choose(int effects) throws Exception {
        EffectsScreen screen = (EffectsScreen) Game.open(3);
        // Each UP moves the selection one step, so the loop ends on the wanted index.
        while (screen.getSelectedIndex() != effects) {
            Game.key(Canvas.UP);
        }
        // Two frames of the repaint thread run before the tap that saves the choice and returns to
        // the main menu.
        Game.frames(2);
        Game.tap(display.getWidth() - 4, display.getHeight() - 3);
        assertSame(display.getMainMenu(), Game.screen());
    }

    @Test
    public void choiceIsSavedOnBackAndReadBack() throws Exception {
        EffectsScreen screen = (EffectsScreen) Game.open(3);
        assertEquals("VIBRA AND SOUND", screen.getItem(screen.getSelectedIndex()));
        Game.key(1006);
        choose(1);
        assertEquals(1, Settings.getInstance().getEffects());
        // A new Settings must read the same effects and mode as the singleton, so the values come
        // from storage rather than from memory.
        assertEquals(1, new Settings().getEffects());
        assertEquals(Settings.getInstance().getMode(), new Settings().getMode());
    }

    /** Clears the first chain of a clear-mode game and returns what its sound's player told. */
    private Vector clearChainListening() throws Exception {
        Game.play((byte) 0);
        ClearModeScreen game = display.getClearModeScreen();
        // The listener goes on the game's own okSound player before the chain is tapped, so no
        // event from the clear is missed.
        final Vector events = new Vector();
        ((Player) Game.get(game, "okSound")).addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                events.addElement(event);
            }
        });
        Ball2[] bubbles = (Ball2[]) Game.get(game, "bubbles");
        // Taps 0, 1 and 1 again chain the first two bubbles and clear them.
        Game.tapBalls(bubbles, game.ballImageHeight / 2, 0, 1, 1);
        assertEquals(1, ((Number) Game.get(game, "state")).intValue());
        // Allows 300 ms for the sound to start and reach its end before the events are read.
        Thread.sleep(300);
        return events;
    }

    @Test
    public void soundsPlayOnlyWhenTheSettingAllowsThem() throws Exception {
        choose(0);
        // With effects 0 no event arrives; with effects 2 the player reports STARTED and then
        // END_OF_MEDIA.
        assertEquals(0, clearChainListening().size());
        choose(2);
        Vector events = clearChainListening();
        assertEquals(2, events.size());
        assertEquals(PlayerListener.STARTED, events.elementAt(0));
        assertEquals(PlayerListener.END_OF_MEDIA, events.elementAt(1));
        // The end of the sound handed clean-up back to the manager.
        assertEquals(null, Game.get(SoundManager.getInstance(), "playerThread"));
    }

    /** A sound that plays until it is stopped, and what it was asked to do. */
    private static final class Sound implements Player {
        /**
         * Records calls in order, so the last element shows what the manager asked for most
         * recently.
         */
        final Vector calls = new Vector();
        /**
         * Kept so the test can fire END_OF_MEDIA itself, since this player never ends on its own.
         */
        final Vector listeners = new Vector();

        public void addPlayerListener(PlayerListener listener) {
            listeners.addElement(listener);
        }

        public void removePlayerListener(PlayerListener listener) {
            listeners.removeElement(listener);
        }

        public Control getControl(String type) {
            return null;
        }

        public void prefetch() {
        }

        public void start() {
            calls.addElement("start");
        }

        public void deallocate() {
            calls.addElement("deallocate");
        }
    }

    private static void awaitStart(final Sound sound) throws Exception {
        // start is awaited rather than checked at once, because play returns before the player has
        // started.
        Game.await(new Game.Condition() {
            public boolean holds() {
                return sound.calls.contains("start");
            }
        });
    }

    @Test
    public void aNewSoundStopsTheOneStillPlayingAndEachIsReleased() throws Exception {
        SoundManager sounds = SoundManager.getInstance();
        Sound first = new Sound();
        Sound second = new Sound();
        sounds.play(first, 80);
        awaitStart(first);
        sounds.play(second, 80);
        // Playing a second sound deallocates the first and removes the listener the manager had
        // added to it.
        assertEquals("deallocate", first.calls.lastElement());
        assertEquals(0, first.listeners.size());
        // Once the second sound has started, the test sends END_OF_MEDIA to the manager's
        // listener, after which the sound must be deallocated and playerThread cleared.
        awaitStart(second);
        ((PlayerListener) second.listeners.elementAt(0)).playerUpdate(second, PlayerListener.END_OF_MEDIA, null);
        assertEquals("deallocate", second.calls.lastElement());
        assertEquals(null, Game.get(sounds, "playerThread"));
    }
}
