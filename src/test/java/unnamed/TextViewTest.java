/*
 * Checks the Help and About screens: how their text is laid out and drawn, how keys and drags
 * scroll it, and how they are left. A fresh game starts before each test, and screens are opened
 * by item index, 4 for Help and 5 for About. Scroll positions are read only after the key
 * animation ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.GameDisplay;
import com.GfxUtil;

/** Help and About: text laid out by TextPaginator and shown by PagedTextView. */
public class TextViewTest {

    private GameDisplay display;

    @Before
    public void startGame() throws Exception {
        display = Game.start();
    }

    private PagedTextView open(int item) throws Exception {
        return (PagedTextView) Game.open(item);
    }

    /** How far the text is scrolled, in pixels, once the key's animation is over. */
    private int scrolled(final PagedTextView view) throws Exception {
        Game.await(new Game.Condition() {
            public boolean holds() throws Exception {
                return Game.get(view, PagedTextView.class, "animator") == null;
            }
        });
        // Scroll distance is the line index times the view height, minus the offset: index 2,
        // height 100 and offset 10 give 190.
        return PagedTextView.getLineIndex(view) * view.height - PagedTextView.getOffsetY(view);
    }

    /** Counts white and black pixels in the text area, left of the scrollbar. */
    private int[] whiteAndBlack(PagedTextView view) {
        Image frame = Game.frame();
        int[] counts = new int[2];
        // Null is passed in place of graphics only to get the title bar's bottom edge, which is
        // taken as the top of the text area.
        int top = TextPaginator.drawTitleBar(null, view, 0);
        // Samples the 59 rows below that edge, up to the scrollbar; only exact white and exact
        // black count, so grey edge pixels count in neither.
        for (int y = top + 1; y < top + 60; y++) {
            for (int x = 0; x < view.width - view.scrollbarWidth; x++) {
                int rgb = Game.pixel(frame, x, y);
                counts[0] += rgb == 0xFFFFFF ? 1 : 0;
                counts[1] += rgb == 0 ? 1 : 0;
            }
        }
        return counts;
    }

    @Test
    public void helpWrapsItsTextAndScrollsLineByLine() throws Exception {
        PagedTextView help = open(4);
        assertTrue(help instanceof HelpScreen);
        assertEquals("Help", help.getTitle());
        assertEquals(1, help.pages.size());
        ItemList page = (ItemList) help.pages.elementAt(0);
        assertTrue(page.scrollable);
        assertTrue(page.items.size() > 1);
        // Every line of the first screen is a whole number of words that fits the width.
        Line first = (Line) page.items.elementAt(0);
        assertTrue(first.items.size() > 5);
        for (int i = 0; i < first.items.size(); i++) {
            FlagToken span = (FlagToken) first.items.elementAt(i);
            // Each span is cut from the text and trimmed, then must fit the width less the
            // scrollbar and a 4-pixel margin, and must not have brokeWord set.
            String text = help.text.toString().substring(span.start, span.end).trim();
            assertTrue(help.font.stringWidth(text) <= help.width - help.scrollbarWidth - 4);
            assertTrue(text.length() > 0 && !span.brokeWord);
        }
        Game.frames(2);
        int[] pixels = whiteAndBlack(help);
        // More than 100 white pixels and more black than white: the drawn text sits on a mostly
        // black area.
        assertTrue(pixels[0] > 100 && pixels[1] > pixels[0]);

        // One scroll step is the bold font's height plus the line spacing; with a pitch of 14 the
        // expected positions run 0, 14, 28, 14, 0.
        int pitch = help.boldFont.getHeight() + help.lineSpacing;
        Game.key(Canvas.UP);
        assertEquals(0, scrolled(help));
        Game.key('8');
        assertEquals(pitch, scrolled(help));
        Game.key(Canvas.DOWN);
        assertEquals(2 * pitch, scrolled(help));
        Game.key('2');
        assertEquals(pitch, scrolled(help));
        Game.key(Canvas.UP);
        assertEquals(0, scrolled(help));
        // At the end the last screen of text stays whole.
        int last = -1;
        // Presses DOWN until the position stops changing, at most 200 times, then checks that it
        // rests on the last screen.
        for (int i = 0; i < 200 && last != scrolled(help); i++) {
            last = scrolled(help);
            Game.key(Canvas.DOWN);
        }
        assertEquals((page.items.size() - 1) * help.height, last);
        while (scrolled(help) > 0) {
            Game.key(Canvas.UP);
        }

        // Pulled down past the top, the text eases back.
        display.pointerPressed(60, 100);
        display.pointerDragged(60, 120);
        display.pointerDragged(60, 150);
        assertEquals(30, PagedTextView.getOffsetY(help));
        display.pointerReleased(60, 150);
        assertEquals(0, scrolled(help));

        // Key code 1006 leaves Help for the main menu and empties its pages; reopening lays the
        // text out again into one page.
        Game.key(1006);
        assertSame(display.getMainMenu(), Game.screen());
        assertEquals(0, help.pages.size());
        assertTrue(open(4).pages.size() == 1);
    }

    @Test
    public void aboutShowsWhiteTextOnBlackAndBackReturns() throws Exception {
        PagedTextView about = open(5);
        assertTrue(about instanceof AboutScreen);
        Game.frames(2);
        int[] pixels = whiteAndBlack(about);
        assertTrue(pixels[0] > 50 && pixels[1] > pixels[0]);
        // Tapping 4 pixels from the right edge and 3 from the bottom goes back to the main menu.
        Game.tap(display.getWidth() - 4, display.getHeight() - 3);
        assertSame(display.getMainMenu(), Game.screen());
    }

    @Test
    public void aLineBrokenAfterATagKeepsTheNextCharacter() throws Exception {
        String text = "{fb/}ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
        PagedTextView view = new PagedTextView(display, "Tags", new StringBuffer(text), GfxUtil.plainFont, 0, 0, false);
        // With no spaces, the spans of all lines together are the whole text.
        StringBuffer laid = new StringBuffer();
        Line line = (Line) ((ItemList) view.pages.elementAt(0)).items.elementAt(0);
        for (int j = 0; j < line.items.size(); j++) {
            FlagToken span = (FlagToken) line.items.elementAt(j);
            laid.append(text.substring(span.start, span.end));
        }
        // Joining the spans gives the text back exactly, tag included, so no character is lost or
        // doubled at a break.
        assertTrue(line.items.size() > 2);
        assertEquals(text, laid.toString());
    }
}
