package com;

import unnamed.ClearModeScreen;
import unnamed.GameScreen2;
import unnamed.GameScreen3;
import unnamed.MainMenu;
import unnamed.Screen;

/**
 * Klasa przetwarza wczytywanie grafiki oraz tworzy stos ekranów
 * pola:
 * - final MIDlet midlet;
 * - final Display display
 * - final MainMenu mainMenu - widok Głównego menu
 * - final GameScreen3 multiModeScreen - widok gry
 * - final ClearModeScreen clearModeScreen
 * - private final Stack screenStack - do przekazywania ramek
 * - private final boolean pointerSupported - czy ekran dotykowy
 * Metody:
 * - public GameDisplay(MIDlet midlet) - konstruktor
 * - public final MIDlet getMidlet()
 * - public final Display getDisplay()
 * - public final MainMenu getMainMenu()
 * - public final GameScreen3 getMultiModeScreen()
 * - public final ClearModeScreen getClearModeScreen()
 * - public final boolean isPointerSupported()
 * - public final void pushScreen(Screen screen) - ładuje nowy ekran
 * - public final void popScreen() - usuwa poprzedni ekran
 * - public final void popToScreen(Screen targetScreen)
 * 
 */

public final class GameDisplay extends GameScreen2 //startuje ekrany przyjmowanie danych
{

 // Core MIDlet + Display handles and the stack used for navigation between screens.
    private final javax.microedition.midlet.MIDlet midlet;
    private final javax.microedition.lcdui.Display display;
    private final java.util.Stack screenStack;
    // Screens reused across navigation.
    private final MainMenu mainMenu;
    private final GameScreen3 multiModeScreen;
    private final ClearModeScreen clearModeScreen;
    private final boolean pointerSupported;


	public GameDisplay(javax.microedition.midlet.MIDlet midlet){
      //uruchamiamy menu
        // Initialize the shared display, preload images, and set the initial main menu.
      this.midlet = midlet;
      this.display = javax.microedition.lcdui.Display.getDisplay(this.midlet);
      this.screenStack = new java.util.Stack();
      // This must be read before any screen is built so that screens can ask isPointerSupported.
      this.pointerSupported = hasPointerEvents();

      // Images have to be loaded before the screens below are created, since they may read them.
      ImageCache.loadImages();

      this.multiModeScreen = new GameScreen3(this);
      this.clearModeScreen = new ClearModeScreen(this);
      this.mainMenu = new MainMenu(this);
      this.pushScreen(this.mainMenu);
	  
	  // Value shrinks as the screen area grows.
	  this.setFrameDelay((short)(80 + 80 * (480 * 480 - getWidth() * getHeight()) / (480 * 480)));
	  display.setCurrent(this);
    }

    public final javax.microedition.midlet.MIDlet getMidlet(){
    	return this.midlet;
    }
	
    public final javax.microedition.lcdui.Display getDisplay(){
    	return this.display;
    }
	
    public final MainMenu getMainMenu(){
    	return this.mainMenu;
    }

    public final GameScreen3 getMultiModeScreen(){
    	return this.multiModeScreen;
    }
	
    public final ClearModeScreen getClearModeScreen(){
    	return this.clearModeScreen;
    }
	
    public final boolean isPointerSupported(){
    	return this.pointerSupported;
    }
	//przekazywanie ramek
    public final void pushScreen(Screen screen)
    {
        this.screenStack.push(screen);
        this.setScreen(screen);
        this.repaint();
    }

    public final void popScreen()
    {
        // The bottom screen is never popped, so peek below always has a screen.
        if(this.screenStack.size() > 1)
        {
            this.screenStack.pop();
        }

        this.setScreen((Screen)this.screenStack.peek());
        this.repaint();
    }

    public final void popToScreen(Screen targetScreen)
    {
		// search is 1-based from the top, so size is the number of screens above the target. If
		// the target is absent, search gives -1, size is -2, and nothing is popped.
		int size = this.screenStack.search(targetScreen) - 1;
        for (int i = 0; i < size; i++) {
            this.screenStack.pop();
        }

        this.setScreen((Screen)this.screenStack.peek());
        this.repaint();
    }
}
