package unnamed;

/**
 * Klasa reprezentuje jeden segment tekstu
 * pola:
 * - public final String line
 * - public final int count
 * metody:
 * - public TextToken(String line, int count, int x, int y) - konstruktor
 * - public final int getType()
 * 
 */
public final class TextToken extends Token
{
    //final - nie moze byc zmieniony...
    public final String line;
    public final int count;

   //pobieranie argumentow
    public TextToken(final String line, final int count, final int x, final int y)
    {
        this.line = line;
        this.count = count;
        super.gridX = x;
        super.gridY = y;
    }

    /**
     * Type 1 marks a TextToken.
     */
    public final int getType()
    {
        return 1;
    }
}
