package unnamed;

/**
 * Klasa abstrakcyjna zawierająca pozycje start, end w tekście i typ klasy potomnej
 * Metody:
 * - public abstract int getType()
 * 
 */

public abstract class Token //wskazniki na pozycje i typ
{

    public int start;

    public int end;

    /**
     * Subclasses set start and end after this runs.
     */
    public Token()
    {
        this.start = 0;
        this.end = 0;
    }

    /**
     * Subclasses return a type code that callers use to tell them apart: 0 for FlagToken, 1 for
     * TextToken.
     */
    public abstract int getType();
}
