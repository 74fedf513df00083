package unnamed;

/**
 * Stores a collection of predefined strings.
 *
 */
public final class PrefixTable
{
   /**
    * Static list containing all of this handler specific prefixes
    */
   private static final String[] prefixes = new String[] { "np/", "image/", "f.l/", "f.s/", "f.p/", "fn/", "fb/", "fk/" };

   /**
    * Returns the array index of the prefix in this indexer
    * @param taggedString string with a prefix to lookup
    * @return index of the lookup in this indexer
    */
   public static int indexOfPrefix(String taggedString)
   {
      final int prefixCount = prefixes.length;
      for (int i = 0; i < prefixCount; i++)
      {
         // The first matching prefix wins, and the match is case-sensitive.
         if (taggedString.startsWith(prefixes[i]))
         {
            return i;
         }
      }
      return -1;
   }
}
