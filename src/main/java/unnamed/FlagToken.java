package unnamed;

/**
 * Klasa reprezentuje token z flagą logiczną
 * pola:
 * - public boolean brokeWord - czy słowo jest przerwane (dopisuje "-")
 * metody:
 * - public FlagToken(int start, int end, boolean brokeWord) - konstruktor
 * - public final int getType()
 * 
 */
// Span of the text from start to end, with a flag for a broken word; type 0.
public final class FlagToken extends Token
{
   //boolean
    public boolean brokeWord;
    
   //konstruktor
    public FlagToken(final int start, final int end, final boolean brokeWord)
    {
        super.start = start;
        super.end = end;
        this.brokeWord = brokeWord;
    }

    /**
     * Type 0 marks a FlagToken for code that switches on getType.
     */
    public final int getType()
    {
        return 0;
    }
}
