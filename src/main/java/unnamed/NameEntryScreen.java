package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.GameDisplay;
import com.GfxUtil;
import com.MathUtil;

/**
 * Klasa dodaje nazwę gracza do rekordu
 * pola:
 * private final GameDisplay display
 * private final GameScreen3 view
 * private final int score - wynik
 * private final byte mode - tryb gry
 * private int index = 0 - indeks litery
 * public static String enteredName - wpisane znaki
 * private int width - wielkość
 * private int height
 * private int offset - przesunięcie w poziomie znaków
 * private final LetterCell[] letters - litery
 * private boolean dragged = false - czy okno przeciągnięte
 * private byte pointerAction = 0x00
 * private int pointerStartX
 * Metody:
 * - public NameEntryScreen(GameDisplay display, GameScreen3 view, int score, byte mode)
 * - private static void keySelect(int i) - dodawanie znaku
 * - private int letterAt(int x, int y) - litera pod wskaźnikiem
 * 
 */
/**
 * Skrolowana klawiatura do wpisania swojej nazwy
 * 
 */
//Ekran wprowadzania nazwy - alfabet przewijany w poziomie

public final class NameEntryScreen extends Screen {


    //final referencja do ekranu
    private final GameDisplay display;
    private final GameScreen3 view;
    private final int score; /**wynik*/
    private final byte mode; /**Tryb gry*/

    private int index = 0; /**index litery*/

    /**wprowadzone znaki*/
    public static String enteredName = "" ;

    private int width = 0; /**szerokość*/
    private int height = 0; /**wysokość*/
    private int offset = 0; /**przesunięcie w poziomie znaków*/
    private final LetterCell[] letters; /**litery*/
    private boolean dragged = false; /**czy okno przeciągnięte*/
    /**
     * TAP here means the press started on the letter strip, which is the only place a drag can
     * scroll or a release can add a letter.
     */
    private byte pointerAction = NOTHING; /**stan działania TAP NOTHING*/
    private static final byte TAP = 0x01; /**stan: dotknięcie*/
    private static final byte NOTHING = 0x00;

    //kody zdarzeń klawiszy
    private static final int PHYSICALKEYEVENT = 1000;
    private static final int PHYSICALKEYEVENT2 = 1001;
    private static final int DELETE = 1004;
    private static final int SELECT = 1005;
    private static final int OK = 1006;

    //kody zdarzeń wskaźnika
    private static final int POINTER_PRESSED = 1000;
    private static final int POINTER_DRAGGED = 1002;
    private static final int POINTER_RELEASED = 1003;

    private int pointerStartX;


    //Konstruktor z niezbędnymi parametrami
            public NameEntryScreen(final GameDisplay display, final GameScreen3 screen,
                    final int score, final byte mode) {
            super("New record!");
            this.display = display;
            this.view = screen;
            this.score = score;
            this.mode = mode;
		
            //UTWORZENIE i ZAPEŁNIANIE liter
            final int len = this.allLetters.length();
            // There is one LetterCell per character of allLetters, so letters[x] and
            // allLetters.charAt(x) always match.
            this.letters = new LetterCell[len]; //tworzenie wskazników na obiekt LetterCell
            for(int i=0;i<this.letters.length;i++) {
                    this.letters[i] = new LetterCell(this.view, MathUtil.randomInt(6), MathUtil.randomInt(10)); //utworzenie znaków
            }
		
            //ZMIANA PRZEMIESZCZENIA aby litera A znajdowała sie na środku ekranu
            this.offset = -10*this.view.ballImageHeight;
		
            //SOFT KEY
            this.setLeftLabel( "DEL");// /**usunięcie znaku */
            this.setMiddleLabel( "SET");// /**dodanie znaki */
            this.setRightLabel( "OK");// /**akceptacja*/
           
        }
	
	/**
	 * This must be declared static; the constructor reads its length before any instance field
	 * could be set.
	 */
	private final static String allLetters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-_!@#$%^&*():;\"',.<>?/;";

    public final void paint(final Graphics g) {
            //Fetch real device size
            this.width = this.display.getWidth();
            this.height = this.display.getHeight();

            //CZYSZCZENIE
            g.setColor(0x000000);
            g.fillRect(0, 0, this.width, this.height);
                
            //ROZMIAR SOFT-KEYS
            final int titleHeight = TextPaginator.drawTitleBar(null, this, 0);
            final int softKeyHeight = TextPaginator.drawSoftKeys(null, this, 0, 0);
            //pozycja nagłówka
            int textY = (height / 2 - titleHeight - view.ballImageHeight / 2) / 2 + titleHeight;

            //RYSOWANIE nagłówka i punktów
            g.setColor(0xFFFFFF);
            g.setFont(GfxUtil.largeBoldFont);
            g.drawString("NEW SCORE!", this.width/2, textY, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("-- " + this.score + " --", this.width/2, textY, Graphics.TOP | Graphics.HCENTER);

            //RYSOWANIE
            int x = 0;
            // Letters are laid out one cell apart, and the loop stops once they go past the right
            // edge.
            for (int i = this.width/2+this.offset, step = view.ballImageHeight;
                     (i-view.ballImageHeight<this.width) && (x < this.letters.length); 
                     i+=step, x++) {

                    //litera na środku ekranu
                    boolean inputLetter = i > (this.width/2 - view.ballImageHeight/2) && i <= (this.width/2 + view.ballImageHeight/2);
				
                    // Letters left of the screen are skipped, but index is still updated for them.
                    if (i+view.ballImageHeight > 0) {
                            //Narysuj literkę jeśli mieści sie na ekranie
                            this.letters[x].drawLetter(g, allLetters.charAt(x), i, this.height/2, !this.display.isPointerSupported() && inputLetter);
                    }
				
                    //SPRAWDZENIE CZY ZAZNACZONE
                    if (inputLetter) {
                            this.index = x;

                    }
            }
		

            //ŚRODEK
		
                    // Center string in the screen
                    final String nameText = enteredName + "-----".substring(enteredName.length());
		
                    textY = height - softKeyHeight
                            - ((height / 2 - view.ballImageHeight / 2 - softKeyHeight) / 2);

                    //rysuj napis
                    g.drawString(nameText, this.width/2, textY, Graphics.BOTTOM | Graphics.HCENTER);
		
                    //RYSOWANIE
                    TextPaginator.drawTitleBar(g, this, this.width);
                    TextPaginator.drawSoftKeys(g, this, this.width, this.height);
    }

    //RUCHY KLAWISZAMI
    public final void onKeyPressed(final int type, int keyCode) {
            if (type == PHYSICALKEYEVENT || type == PHYSICALKEYEVENT2) {
                    //Move scrolling alphabet left
                    if (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.LEFT) { //RUCH W LEWO
				
                            // The offset is capped at 0, so the first letter cannot go right of
                            // the centre.
                            this.offset = Math.min(0, this.offset + this.view.ballImageHeight);

                        //Move scrolling alphabet right
                    } else if (keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.RIGHT) { //RUCH W PRAWO
                        // The lowest offset puts the last letter in the centre.
                        this.offset = Math.max(-(this.letters.length-1) * this.view.ballImageHeight, this.offset - this.view.ballImageHeight);
				
                        //WCISNIECIE strzalka
                    } else if (keyCode == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 //PRZYCISK fire dodaje literkę do wyświetlanej nazwy gracza
						|| keyCode == NameEntryScreen.SELECT) {
                            keySelect(this.index);
				
                        //Delete one
                    } else if (keyCode == NameEntryScreen.DELETE) { //BACKSPACE
				
                            if (enteredName.length() > 0) {
                                    enteredName = NameEntryScreen.enteredName.substring(0, enteredName.length() - 1); //usuwa znak wpisanej nazwy
                            }
				
                        //zatwierdzenie nazwy
                    } else if (keyCode == NameEntryScreen.OK) {
                            //DODANIE NAZWY 
                            final ScoreStore store = ScoreStore.getInstance();
                            // The name is saved as it stands, even if it is empty.
                            final int position = store.addScore(NameEntryScreen.enteredName, this.score, this.mode);
			
                            //PRZENIESC SIE DO NAST EKRANU
                            this.display.pushScreen(new ModeMenu(this.display, this.display.getMainMenu(), position));
                    
                    }
            }
    }
	//DODANIE ZNAKA
    private static void keySelect(final int i) {
            //maksymalnie 5 znaków
			if (NameEntryScreen.enteredName.length() < 5) { //SPRAWDZENIE LICZBY ZNAKÓW
				NameEntryScreen.enteredName = NameEntryScreen.enteredName + allLetters.charAt(i); //DODANIE LITERKI W TEXT
			}
    }

    //indeks litery pod wskaźnikiem lub -1
    private int letterAt(final int x, final int y) {
            int idx = 0;
            // This uses the same layout as paint, so it depends on width and height from the last
            // paint call.
            for (int i = this.width/2+this.offset, step = view.ballImageHeight;
                     (i-view.ballImageHeight<this.width) && (idx < this.letters.length);
                     i+=step, idx++) {
                    if (x >= i - view.ballImageHeight/2 && x <= i + view.ballImageHeight/2
                            && y >= this.height/2 - view.ballImageHeight/2 && y <= this.height/2 + view.ballImageHeight/2) {
                            return idx;
                    }
            }
            return -1;
    }

    //obsługa dotyku
    public final void onPointerEvent(int type, int x, final int y) {
            //Press/drag
            if (type == POINTER_PRESSED) { //WCIŚNIĘCIE
                    this.pointerStartX = x;

                    //SPRAWDZENIE KLIKNIECIA W OBSZAR LITER
                    if (x >= 0 && x <= this.width &&
                            y >= this.height/2 - this.view.ballImageHeight &&
                            y <= this.height/2 + this.view.ballImageHeight) {
                            this.pointerAction = TAP;
                    } else { //SPRAWDZENIE KLIKNIECIA NA SOFT-KEY
                            // Presses outside the strip go to the soft keys, and pointerAction
                            // stays NOTHING.
                            TextPaginator.softKeyAt(this, x, y, this.width, this.height);
                    }
		
            } else if (type == POINTER_DRAGGED) { //PRZESUNIECIE
                    //DELTA X W TYM PRZESUNIECIU
                    final int dx = x  - this.pointerStartX;
			
                    // The first drag events only decide whether the move counts as a swipe, which
                    // needs more than 10 px; a press off the strip never scrolls.
                    if (!this.dragged || this.pointerAction != TAP) {
                            //Start swipe
                            if (Math.abs(dx) > 10) {
                                    this.dragged = true;
                            }
                            return;
                    }

                    if (dx > 0) { //RUCH W PRAWO
                        // Dragging moves the strip pixel by pixel, clamped to the same range as
                        // the keys use.
                        this.offset = Math.min(0, this.offset + dx); //RUCH ALFABETEM W PRAWO
                    } else {
                        this.offset = Math.max(-(this.letters.length-1) * this.view.ballImageHeight, this.offset + dx);
                    }
				
                    //Update drag current-X
                    this.pointerStartX = x;

            //PRZYCISK PODNIESIONY
            } else if (type == POINTER_RELEASED) {
                    //Add currently selected letter
                    if (!this.dragged && this.pointerAction == TAP) {
						int newIndex = this.letterAt(x, y);

                            //DODANIE ZAZNACZONEGO ZNAKA
                            if (newIndex != -1) {
                                    keySelect(newIndex);
                            }
                    }
			
                    //Reset
                    this.pointerAction = NOTHING;
                    this.dragged = false;
            }
    }
}
