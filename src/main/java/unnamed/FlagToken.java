package unnamed;

/**
 * Klasa reprezentuje token z flagą logiczną
 * pola:
 * - public boolean flag - do porównań
 * metody:
 * - public FlagToken(int x, int y, boolean flag) - konstruktor
 * - public final int getType()
 * 
 */
// Token carrying a boolean flag; type 0.
public final class FlagToken extends Token
{
   //boolean
    public boolean flag;
    
   //konstruktor
    public FlagToken(final int x, final int y, final boolean flag)
    {
        this.flag = false;
        super.gridX = x;
        super.gridY = y;
        this.flag = flag;
    }

    /**
     * Type 0 marks a FlagToken for code that switches on getType.
     */
    public final int getType()
    {
        return 0;
    }
}
