package unnamed;

/**
 * Klasa abstrakcyjna zawierająca pozycję gridX, gridY i typ klasy potomnej
 * Metody:
 * - public abstract int getType()
 * 
 */

public abstract class Token //wskazniki na pozycje i typ
{

    public int gridX;

    public int gridY;

    /**
     * Subclasses set gridX and gridY after this runs.
     */
    public Token()
    {
        this.gridX = 0;
        this.gridY = 0;
    }

    /**
     * Subclasses return a type code that callers use to tell them apart: 0 for FlagToken, 1 for
     * TextToken.
     */
    public abstract int getType();
}
