package com;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashScreen;

/**
 * Klasa startowa programu
 * - public StartClass - konstruktor wyświetla standardowy napis "Loading ..."
 * - pauseApp() - przekazuje pauzę do ekranu gry
 * - destroyApp() - pusta metoda
 * 
 */
// Launcher MIDlet: shows bootstrap text, starts on demand, and forwards pause requests to the game screen.
public class StartClass extends MIDlet{

    // Lifecycle flag to guard one-time startup transitions
    private boolean started = false;
    private GameDisplay gameDisplay = null;

    //Konstruktor startowej klasy
    // Show a simple loading form immediately.
    public StartClass(){
	// The constructor runs before startApp, so this form is what the device shows until the splash
	// screen replaces it.
	Display.getDisplay(this).setCurrent(new Form("",new Item[]{new StringItem("","Loading ... ")}));
    }
    
    //Rozpoczynamy zabawę

    // MIDP entry point; create the splash screen once.
    public void startApp(){
	// startApp can be called again after a pause; the flag keeps a second splash screen from being
	// built.
	if(!started){
	    started = true;
	    Display.getDisplay(this).setCurrent(new SplashScreen(this));
	}
    }

    public void startMainWork(){
	gameDisplay = new GameDisplay(this);
    }
	
    //pauza

    // Delegate pause requests to the multi-mode game screen.
    public void pauseApp(){
	// gameDisplay stays null until startMainWork runs, so a pause during the splash screen does nothing.
	if(gameDisplay != null)
	    gameDisplay.getMultiModeScreen().showExitMenu();
    }
    //destroy

    // MIDP lifecycle - destroy; no extra cleanup.
    public void destroyApp(boolean unconditional){}
}
