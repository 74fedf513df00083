package unnamed;

import javax.microedition.lcdui.Canvas;

import com.GameDisplay;

/**
 * Klasa tworzy widok głównego menu
 * pola:
 * - final GameDisplay display
 * - final Settings config
 * Metody:
 * - public MainMenu(GameDisplay display)
 * - private void updateModeItem()
 * - public final void onKeyPressed(int type, int keyCode) - obsługa wyboru pozycji menu
 * 
 */
public final class MainMenu extends GameScreen {

	//Final odnośnik do ekranu z którego wywołane są opcje
    private final GameDisplay display;
    private final Settings config;

    //konstruktor
    public MainMenu(final GameDisplay display) {

        super(null, com.MenuLabels.menuLabels, display);
            this.display = display;
            this.config = Settings.getInstance();
            this.updateModeItem();
    }

    private void updateModeItem() {

            // This sends the mode label index through the base key handler with type 1, the code
            // the base class uses to refresh the mode item.
            this.onKeyPressed(1, config.getMode());
    }
    //ROZWIJANIE DANEGO OKNA PO WYBRANIU ZAWARTOSCI MENU
    // Start the game, switch the mode, or open a submenu for the selected item.
    public final void onKeyPressed(final int type, final int keyCode) {

            // The base class handles moving through the list first; the code below only acts on
            // presses, code 1000.
            super.onKeyPressed(type, keyCode);
            //tylko wciśnięcie klawisza
            if (type == 1000) {
                    //LISTA elem MAINMENU
                    switch (keyCode) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                    case 1007:
                            final int selected = this.getSelectedIndex();

                            switch (selected) {
                            case 0: //START GAME
                                    // Choose the game screen by the selected mode.
                                    final byte mode = this.config.getMode();
                                    // Mode 0 is clear mode; the other modes share the multi-mode
                                    // screen. Resetting initialized makes that screen start a
                                    // fresh game.
                                    if (mode == 0) {
                                    this.display.getClearModeScreen().initialized = false;
                                            this.display.pushScreen(this.display.getClearModeScreen());
                                    } else {
                                            this.display.getMultiModeScreen().initialized = false;
                                            this.display.pushScreen(this.display.getMultiModeScreen());
                                    }

                            break;
                            case 1: //TRYB GRY
                                    // Switch to the next mode, refresh the menu item and save the setting.
                                    this.config.nextMode();
                                    this.updateModeItem();
                                    // The setting is saved on every change so the chosen mode
                                    // stays across runs.
                                    this.config.save();
				
                            break;
                            case 2: //HI-SCORE
                                    this.display.pushScreen(new ModeMenu(this.display, this, -1));
				
                            break;
                            case 3: //EFEKTY
                                    this.display.pushScreen(new EffectsScreen(this.display));
                            break;
                            case 4: //HELP
				
                                    this.display.pushScreen(new HelpScreen(this.display));
				
                            break;
                            case 5: //ABOUT
                                    this.display.pushScreen(new AboutScreen(this.display));
                            break;
                            case 6: //EXIT
                                    // This ends the MIDlet without calling destroyApp.
                                    this.display.getMidlet().notifyDestroyed();
                            break;
                            }
                    }
            }
    }
}
