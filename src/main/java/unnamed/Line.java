package unnamed;

import java.util.Vector;

/**
 * A line of tokens drawn with a given style, with the vertical indent
 * it starts at
 *
 */
public final class Line
{
   public final Vector items = new Vector();
   /**
    * Vertical offset where the line starts drawing; a negative value draws only the lower part of
    * a line split across pages.
    */
   public int indent = 0;

   public final TextStyle style;

   public Line(TextStyle style)
   {
      this.style = style;
   }

   public final boolean isEmpty()
   {
      return items.size() <= 0;
   }
}
