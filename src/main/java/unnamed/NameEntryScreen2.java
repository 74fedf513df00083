/*
 * Lets the player spell a name of up to five characters from a horizontal strip of letter balls,
 * then saves it with the score. The strip is shifted by scrollOffset, and paint places letters one
 * ball height apart, recording the letter in the centre cell as cursor, which the select keys
 * append. A touch drag moves the strip, and a tap without a drag appends the letter under the
 * finger. The name lives in the static NameEntryScreen.enteredName; OK stores it through
 * ScoreStore and opens ModeMenu with the returned index.
 */
package unnamed;

import com.GameDisplay;
import com.GfxUtil;
import com.MathUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NameEntryScreen2 extends Screen {
    private final GameDisplay canvas; private final ClearModeScreen screen; private final int score; private final byte mode;
    /**
     * The name's length is taken from the static NameEntryScreen.enteredName itself, which both
     * entry screens edit, so both stay valid while more than one entry screen exists.
     */
    private int cursor = 0;
    /**
     * Screen size from the last paint; the pointer hit tests use it.
     */
    private int width = 0, height = 0;
    /**
     * Pixel shift of the strip, kept between -(letters.length - 1) * ballImageHeight and 0; a
     * value of -i * ballImageHeight centres letter i.
     */
    private int scrollOffset = 0;
    /**
     * One ball per character of the alphabet string, in the same order.
     */
    private final Ball2[] letters;

    /**
     * dragged is set once a move passes 10 px; touchActive is 1 while a touch that began on the
     * strip is held.
     */
    private boolean dragged = false; private byte touchActive = 0;
    private int lastX;

    public NameEntryScreen2(GameDisplay canvas, ClearModeScreen screen, int score, byte mode) {
        super("New record!");
        this.canvas=canvas; this.screen=screen; this.score=score; this.mode=mode;
        int count = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-_!@#$%^&*():;\"',.<>?/;".length();
        letters = new Ball2[count];
        for (int i = 0; i < count; i++) letters[i] = new Ball2(screen, MathUtil.randomInt(6), MathUtil.randomInt(10));
        setLeftLabel("DEL"); setMiddleLabel("SET"); setRightLabel("OK");
        // Starts with letter 10, 'A', in the centre cell.
        scrollOffset -= 10 * screen.ballImageHeight;
    }

    public final void paint(Graphics g) {
        width=canvas.getWidth(); height=canvas.getHeight(); g.setColor(0x000000); g.fillRect(0,0,width,height);
        int titleHeight=TextPaginator.drawTitleBar(null, this, 0);
        int softKeyHeight=TextPaginator.drawSoftKeys(null, this, 0, 0);
        int y=titleHeight+(height/2-titleHeight-screen.ballImageHeight/2)/2;
        g.setColor(0xFFFFFF); g.setFont(GfxUtil.largeBoldFont); g.drawString("NEW SCORE!",width/2, y, Graphics.BOTTOM|Graphics.HCENTER);
        g.drawString("-- "+score+" --",width/2, y, Graphics.TOP|Graphics.HCENTER);
        int i=0,x;
        // Letter i sits at width/2 + scrollOffset + i * ballImageHeight. Drawing stops once
        // letters pass the right edge and skips those fully off the left edge.
        for(x = width / 2 + scrollOffset; x - screen.ballImageHeight < width && i < letters.length; x +=screen.ballImageHeight, i++) {
            boolean selected=x>width/2-screen.ballImageHeight/2 && x<=width/2+screen.ballImageHeight/2;
            if(x+screen.ballImageHeight>0) letters[i].drawLetter(g, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-_!@#$%^&*():;\"',.<>?/;".charAt(i), x, height/2,!canvas.isPointerSupported() && selected);
            // The letter in the centre cell becomes cursor, so a select key appends what is shown
            // in the middle; the highlight is drawn only without pointer support.
            if(selected) cursor=i;
        }
        // Pads the name with dashes to five characters, so "AB" shows as "AB---".
        g.drawString(NameEntryScreen.enteredName+"-----".substring(NameEntryScreen.enteredName.length()),width/2,height-softKeyHeight-(height/2-screen.ballImageHeight/2-softKeyHeight)/2,Graphics.BOTTOM|Graphics.HCENTER);
        TextPaginator.drawTitleBar(g, this, width); TextPaginator.drawSoftKeys(g, this, width, height);
    }

    public final void onKeyPressed(int type,int key){
        if(type==1000 || type == 1001) {
            switch(key){
                case Canvas.LEFT:  // scroll - poprzedni
                case Canvas.KEY_NUM4:
                    // Each step moves one letter, clamped at the first letter.
                    scrollOffset = Math.min(0, scrollOffset + screen.ballImageHeight);
                    break;
                case Canvas.RIGHT:  // scroll - następna
                case Canvas.KEY_NUM6:
                    scrollOffset = Math.max(-(letters.length - 1) * screen.ballImageHeight, scrollOffset - screen.ballImageHeight);
                    break;
                case Canvas.FIRE:  // dodaje aktualną literę
                case Canvas.KEY_NUM5:
                case 1005:
                    appendLetter(cursor);
                    break;
                case 1004:
                    // Usuń ostatnią literę (nie pierwszą)
                    if(NameEntryScreen.enteredName.length() > 0) {
                        // Removes the last character; an empty name stays empty.
                        NameEntryScreen.enteredName = NameEntryScreen.enteredName.substring(0, NameEntryScreen.enteredName.length() - 1);
                    }
                    break;
                case 1006:
                    // Stores the name and score, then opens ModeMenu with the index addScore
                    // returned.
                    int idx = ScoreStore.getInstance().addScore(NameEntryScreen.enteredName,score,mode);
                    canvas.pushScreen(new ModeMenu(canvas,canvas.getMainMenu(),idx));
                    break;
            }
        }
    }
    private static void appendLetter(int key) {
        if(NameEntryScreen.enteredName.length() < 5) {  // ograniczenie do 5 liter
            NameEntryScreen.enteredName += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-_!@#$%^&*():;\"',.<>?/;".charAt(key);
        }
    }
    public final void onPointerEvent(int type,int x,int y){
        if(type==1000) {
            // A press within one ball height of the strip's centre line arms a drag or tap; a
            // press elsewhere goes to the soft keys.
            if(x>=0 && x<=width && y>=height/2-screen.ballImageHeight && y<=height/2+screen.ballImageHeight) touchActive=1;

            else TextPaginator.softKeyAt(this, x, y, width, height);

            lastX=x;

        } else if(type == 1002) {
            int dX=x-lastX;

            // Until a move passes 10 px, lastX stays at the press point, so the threshold is
            // measured from there. Moves of touches that began off the strip never scroll.
            if(!dragged || touchActive != 1){
                if (Math.abs(dX)>10) dragged = true;
                return;
            }

            if(dX > 0) {
                // Przesunięcie w PRAWO - idziemy w KIERUNKU 0 (liczby + pierwsze pismo)
                scrollOffset = Math.min(0, scrollOffset + dX);
            } else {
                // Przesunięcie w LEWO - idziemy w KIERUNKU KOŃCA ALFABETU
                scrollOffset = Math.max(-(letters.length - 1) * screen.ballImageHeight, scrollOffset + dX);
            }
            lastX=x;
        } else if(type==1003) {
            // A release with no drag counts as a tap and appends the letter whose cell contains
            // the point.
            if(!dragged && touchActive == 1) {
                // Tap - find the letter under the pointer
               int index = -1;
                int x1 = width / 2 + scrollOffset;

                for(int i = 0; x1 - screen.ballImageHeight < width && i < letters.length; x1 += screen.ballImageHeight, i++) {
                    // Check if tap is within this letter's cell
                    if(x >= x1 - screen.ballImageHeight / 2 && x <= x1 + screen.ballImageHeight / 2 &&
                        y >= height / 2 - screen.ballImageHeight / 2 && y <= height / 2 + screen.ballImageHeight / 2) {
                        index = i;
                        break;

                    }
                }

                if(index!=-1) appendLetter(index);
            }

            // Resets the touch state for the next press.
            touchActive=0; dragged=false;
        }
    }
}
