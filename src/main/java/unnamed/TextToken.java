package unnamed;

/**
 * Klasa reprezentuje jeden fragment obrazka w tekście
 * pola:
 * - public final String path - ścieżka obrazka
 * - public final int offset - początek fragmentu w obrazku
 * metody:
 * - public TextToken(String path, int offset, int start, int end) - konstruktor
 * - public final int getType()
 * 
 */
public final class TextToken extends Token
{
    //final - nie moze byc zmieniony...
    public final String path;
    public final int offset;

   //pobieranie argumentow
    public TextToken(final String path, final int offset, final int start, final int end)
    {
        this.path = path;
        this.offset = offset;
        super.start = start;
        super.end = end;
    }

    /**
     * Type 1 marks a TextToken.
     */
    public final int getType()
    {
        return 1;
    }
}
