package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Klasa zawiera niezbędne informacje o wyświetlanym ekranie  - i inne dodatki jak zachowanie ekranów w zależności od przycisków
 * pola:
 * - private String title
 * - private String leftLabel
 * - private String middleLabel
 * - private String rightLabel
 * Metody:
 * - public Screen(String title)
 * - public abstract void paint(Graphics g)
 * - public final String getTitle() // ramki
 * - public final String getLeftLabel()
 * - public final String getMiddleLabel()
 * - public final String getRightLabel()
 * - public final void setTitle(String newTitle) //ustawianie
 * - public final void setLeftLabel(String newLabel)
 * - public final void setMiddleLabel(String newLabel)
 * - public final void setRightLabel(String newLabel)
 * - public void onKeyPressed(int type, int action) - zachowanie
 * - public void onPointerEvent(int type, int x, int y)
 * 
 */

public abstract class Screen //klasa zawierająca wszystkie informacje o ekranie
{
    // Title shown in the status bar; the three soft labels are optional and drive softkey rendering.
    private String title;
    private String leftLabel;
    private String middleLabel;
    private String rightLabel;

    public Screen(final String title)
    {
        // The labels start as null; a null label means that soft key is not drawn.
        this.title = null;
        this.leftLabel = null;
        this.middleLabel = null;
        this.rightLabel = null;
        this.title = title;
    }
    //main do paintowania
    public abstract void paint(final Graphics g);
    public final String getTitle(){    return this.title;}
    public final String getLeftLabel() {return this.leftLabel;}
    public final String getMiddleLabel() {return this.middleLabel;    }
    public final String getRightLabel(){    return this.rightLabel;}
    //ustawianie

    public final void setTitle(final String title)
    {
        this.title = title;
    }

    public final void setLeftLabel(final String leftLabel)
    {
        this.leftLabel = leftLabel;
    }

    public final void setMiddleLabel(final String middleLabel)
    {
        this.middleLabel = middleLabel;
    }

    public final void setRightLabel(final String rightLabel)
    {
        this.rightLabel = rightLabel;
    }
    //zachowania przy przyciskach

    public void onKeyPressed(final int type, final int action) //nie abstrakcyjna
    {
    }

    public void onPointerEvent(final int type, final int x, final int y) //nie abstrakcyjna
    {
    }
}
