/*
 * Starts the game and checks that the current screen is then the display's main menu, with seven
 * items.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.GameDisplay;
import com.MenuLabels;

public class StartTest {

    @Test
    public void splashLeadsToMainMenuWithModeItem() throws Exception {
        GameDisplay display = Game.start();
        assertSame(display.getMainMenu(), Game.screen());
        MainMenu menu = display.getMainMenu();
        assertEquals(7, menu.size());
        // Item 1 must show the label indexed by the stored mode setting.
        assertEquals(MenuLabels.modeLabels[Settings.getInstance().getMode()], menu.getItem(1));
        Game.frame();
    }
}
