package unnamed;

import com.GfxUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paginates a text according the view properties defined
 */
public class TextPaginator
{
   private PagedTextView screen;
   private ItemList block;
   private Line line;
   private TextStyle style;
   private TextStyle nextStyle;

   private TextStyle baseStyle;

   private int blockStart;
   private int usedHeight;
   private int lineHeight;
   private boolean brokeWord;

   private short lineWidth;
   private int segmentStart;
   private int breakIndex;
   private int position;
   private boolean inTag = false;
   // Set once the whole text has been processed
   private boolean finished = false;

   /**
    * The whole text is laid out once, here; the pages are appended to the screen's page list.
    */
   public TextPaginator(PagedTextView screen)
   {
      this.screen = screen;
      layout(this.screen.text);
   }

   /**
    * Analyzes the text and paginates it
    *
    * @param source text to paginate
    */
   private void layout(StringBuffer source)
   {
      // Generate a new item container
      block = new ItemList(0);

      char character;

      // Generate base style token according the initial styles set in the view
      baseStyle = new TextStyle(screen.font, screen.foregroundColor, screen.backgroundColor, 0);
      // Text offset where the page now being built starts; a page restart lays out again from this
      // point.
      blockStart = 0;

      // Initialize style attributes
      style = baseStyle.copy();
      nextStyle = baseStyle.copy();

      // Initialize structures where the page elements accumulate
      line = new Line(baseStyle);
      usedHeight = 0;

      brokeWord = false;

      lineWidth = 0;
      segmentStart = 0;
      breakIndex = -1;
      // Define base line height
      lineHeight = screen.boldFont.getHeight();

      // Specific flags to tag processor
      String buffer = "";

      int length = source.length();
      // Position is moved backwards on purpose, both by breakLine and by the page restart, so a
      // character can be processed again.
      for (position = 0; position < length; position++)
      {
         character = source.charAt(position);

         // If this character is part of a tag
         if (inTag)
         {
            // If the tag has ended, apply it
            if (character == '}')
            {
               // A break just after a tag lets a line be split without cutting the tag.
               breakIndex = position + 1;
               inTag = false;

               // Analyze the particular tag
               String tag = buffer;
               // A tag whose prefix is unknown gives -1, matches no case and is dropped without
               // effect.
               switch (PrefixTable.indexOfPrefix(tag))
               {
                  case 0:
                     // Force the drop of the current line and start a new one
                     breakLine(true);
                     break;

                  case 1:
                     // If the current line is not empty,
                     if (lineWidth > 0)
                     {
                        // Force the drop of the current line and start a new one
                        breakLine(false);
                     }

                     // The image key is whatever follows the first '/', for example "image/foo"
                     // gives "foo". An image that is not in the cache adds nothing.
                     String imageKey = tag.substring(tag.indexOf('/') + 1);
                     Image image;
                     if ((image = ImageCache.getInstance().getImage(imageKey)) != null)
                     {
                        // Add the image in chunks, splitting it across pages if necessary
                        int p = 0;
                        while (p < image.getHeight())
                        {
                           // Each chunk is at most the space left on the page, so a tall image
                           // continues on the next pages.
                           int drawHeight = Math.min(image.getHeight() - p, screen.height - usedHeight);
                           // Add image chunk
                           addItem(new TextToken(imageKey, p, position - tag.length(), position));
                           // Set the advance provided by the draw height so the next item will not overlap
                           p += drawHeight;
                           // Accumulate height used and verify what to do next
                           usedHeight += drawHeight;
                           if (usedHeight >= screen.height)
                           {
                              // If the first page overflows before the text was finished,
                              // restart the layout from the block start leaving room for the scrollbar
                              if (!block.scrollable && !finished)
                              {
                                 segmentStart = blockStart;
                                 // The loop increments position next, so processing starts again
                                 // exactly at blockStart.
                                 position = blockStart - 1;
                                 // Initialize style attributes
                                 style = baseStyle.copy();
                                 nextStyle = baseStyle.copy();
                                 // Initialize structures where the page elements accumulate
                                 line = new Line(baseStyle);
                                 usedHeight = 0;
                                 brokeWord = false;
                                 lineWidth = 0;
                                 breakIndex = -1;
                                 inTag = false;

                                 block = new ItemList(blockStart);
                                 block.scrollable = true;
                                 // Stop processing this image
                                 break;
                              }

                              // Drop the current page and start a new page
                              if (screen.pagingEnabled)
                              {
                                 // Add this line and block in the block list
                                 addLine(line);
                                 addBlock(block);
                                 // Reset the height to be empty again
                                 usedHeight = 0;
                              }
                              else
                              {
                                 addLine(line);
                                 // Reset the line the the same style specs
                                 baseStyle = style.copy();
                                 line = new Line(baseStyle);
                                 usedHeight = 0;
                              }
                           }
                        }
                     }
                     break;

                  case 2:
                     style.alignment = 0;
                     break;
                  case 3:
                     style.alignment = 1;
                     break;
                  case 4:
                     style.alignment = 2;
                     break;

                  // Apply font changes to the style to be added into the page.
                  case 5:
                     style.font = screen.font;
                     break;
                  case 6:
                     style.font = screen.boldFont;
                     break;

                  case 7:
                     try
                     {
                        // The colour is hexadecimal after the '/'; for example "fk/FF0000" sets
                        // red. Bad hex leaves the colour unchanged.
                        int color = Integer.parseInt(tag.substring(tag.indexOf('/') + 1), 16);
                        style.foregroundColor = color;
                     }
                     catch (Exception e)
                     {
                        // Ignore the error
                     }
                     break;
               }
            }
            // Otherwise accumulate the tag into the buffer
            else
            {
               buffer = buffer + character;
            }
         }
         // Accumulate the width of the word to be added into the page
         else
         {
            switch (character)
            {
               // If the char is a tag, mark it
               case '{':
                  // A '{' with no later '}' is measured as ordinary text instead of starting a tag
                  // that never ends.
                  int closeTag = source.toString().indexOf("}", position);
                  if (closeTag != -1)
                  {
                     inTag = true;
                     buffer = "";
                  }
                  break;

               case '\n':
                  breakIndex = position;
                  // A newline adds a full screen width, which forces the width test below to break
                  // the line here.
                  lineWidth += screen.width;
                  break;

               case ' ':
                  lineWidth += style.font.charWidth(character);
                  breakIndex = position;
                  break;

               // Otherwise add the line width
               default:
                  lineWidth += style.font.charWidth(character);
            }

            // If the accumulated width exceeds the width available, break the line
            if (lineWidth >= screen.width
               - screen.paddingLeft
               - screen.paddingRight
               - ((block.scrollable) ? screen.scrollbarWidth :  0))
            {
               breakLine(false);
            }
         }
      }

      // When all text has been processed
      finished = true;

      // If some text is still unprocessed, append it to the current segment
      if (segmentStart <= position)
      {
         addItem(new FlagToken(segmentStart, source.length(), brokeWord));
      }

      // Add the last line of text if not empty
      if (!line.isEmpty())
      {
         addLine(line);
         addBlock(block);
      }
   }

   /**
    * Break the line in text measure
    *
    * @param forceDrop indicates whether the current page should be closed after the line
    */
   private final void breakLine(boolean forceDrop)
   {
      // No space or tag was seen since the segment start, so the word is cut at the current
      // character. Position steps back so that character starts the next line.
      if (breakIndex == -1)
      {
         breakIndex = Math.max(1, position);
         // The instructions reposition the index on the next event, in this case the next char
         position--;
         // Broke the words flag
         brokeWord = true;
      }
      else
      {
         // Reposition the char at the index of the break so the next operation
         // will start begin at that point
         position = breakIndex;
         // A break just after a tag takes no character: unless a space or newline stands
         // there, the character at the break starts the next line (a forced drop steps back below)
         if (!forceDrop && breakIndex < screen.text.length() && " \n".indexOf(screen.text.charAt(breakIndex)) == -1)
         {
            position--;
         }
      }

      // Add the accumulated segment without a new line
      addItem(new FlagToken(segmentStart, breakIndex, brokeWord));

      // Just verify the height needed to draw with a new line break
      if (screen.pagingEnabled)
      {
         // Room for two more lines is required so that a full line always fits below the current
         // one.
         if (usedHeight + 2 * (lineHeight + screen.lineSpacing) > screen.height)
         {
            // Add this line and block in the block list
            addLine(line);
            addBlock(block);
            // Reset the line the the same style specs
            baseStyle = nextStyle.copy();
            line = new Line(baseStyle);
            line.indent = 0;
            // Reset the height to be empty again
            usedHeight = 0;
         }
         else
         {
            usedHeight += lineHeight + screen.lineSpacing;
         }
      }
      else
      {
         if (usedHeight + lineHeight + screen.lineSpacing > screen.height)
         {
            // If the first page overflows before the text was finished,
            // restart the layout from the block start leaving room for the scrollbar
            if (!block.scrollable && !finished)
            {
               segmentStart = blockStart;
               position = blockStart - 1;
               // Initialize style attributes
               style = baseStyle.copy();
               nextStyle = baseStyle.copy();
               // Initialize structures where the page elements accumulate
               line = new Line(baseStyle);
               usedHeight = 0;
               brokeWord = false;
               lineWidth = 0;
               breakIndex = -1;
               inTag = false;

               block = new ItemList(blockStart);
               block.scrollable = true;
               return;
            }


            // Add this line and start a new one
            addLine(line);
            // Calculate used height so the current space os filled
            usedHeight = usedHeight + lineHeight + screen.lineSpacing - screen.height;

            // Reset the line the the same style specs
            baseStyle = nextStyle.copy();
            line = new Line(baseStyle);
            // Set the indent of the new line so it will only draw the bottom part of the line
            // and avoid overlapping the line before
            line.indent = usedHeight - (lineHeight + screen.lineSpacing);
            // Add the last part of the segment to the new line
            addItem(new FlagToken(segmentStart, breakIndex, brokeWord));
         }
         else
         {
            usedHeight += lineHeight + screen.lineSpacing;
         }
      }

      // If the next line or block will inherit the current style instead of the base style
      nextStyle = style.copy();

      if (forceDrop && !line.isEmpty())
      {
         addLine(line);
         addBlock(block);
         usedHeight = 0;
         // Steps back so the next pass re-reads from the break index.
         position--;
      }

      // Reset broke word
      brokeWord = false;

      // Update segment positions
      segmentStart = position + 1;
      breakIndex = -1;
      lineWidth = 0;
   }

   /**
    * Add a token to the line
    *
    * @param token token to append to the current line
    */
   private final void addItem(final Token token)
   {
      line.items.addElement(token);
   }

   /**
    * Add a line to the current block
    *
    * @param line line to append to the current block
    */
   private final void addLine(final Line line)
   {
      block.items.addElement(line);
   }

   /**
    * Add a block to the pages list
    *
    * @param block block to append to the pages
    */
   private final void addBlock(final ItemList block)
   {
      this.blockStart = position;
      screen.pages.addElement(block);

      this.block = new ItemList(this.blockStart);
      // A new page continues in the style that was current at the page break.
      baseStyle = style.copy();
      line = new Line(baseStyle);
   }

   public TextPaginator()
   {
   }

   /**
    * Returns the title bar height, or 0 when there is no title. Drawing happens only when a
    * Graphics is given, so a null Graphics just measures.
    */
   public static int drawTitleBar(Graphics graphics, Screen screen, int width)
   {
      int offsetY = 0;
      if (screen.getTitle() != null)
      {
         offsetY = GfxUtil.boldFont.getHeight() + 1;
         if (graphics != null)
         {
            graphics.setColor(0x909090);
            graphics.fillRect(0, 0, width, offsetY);

            String title = screen.getTitle();
            graphics.setFont(GfxUtil.boldFont);
            graphics.setColor(0x000000);
            graphics.drawString(title != null ? title : "",
               (width / 2),
               offsetY - 1,
               Graphics.HCENTER | Graphics.BOTTOM);

            graphics.setColor(0x000000);
            graphics.drawRect(0, offsetY, width, 0);
         }
      }
      return offsetY;
   }

   /**
    * The soft key row is split into thirds; a hit sends key 1004, 1005 or 1006 to the screen and
    * returns that code, otherwise -1. On a shared edge the left key wins over the middle key, and
    * the middle key over the right key.
    */
   public static int softKeyAt(Screen screen, int x, int y, int width, int height)
   {
      int keyCode = -1;

      int keyHeight = drawSoftKeys(null, screen, 0, 0);

      if (screen.getLeftLabel() != null && (x >= 0 && x <= width / 3) && (y >= height - keyHeight && y <= height))
      {
         keyCode = 1004;
         screen.onKeyPressed(1000, 1004);
      }
      else
         if (screen.getMiddleLabel() != null && (x >= (width / 3) && x <= (2 * width) / 3) && (y >= height - keyHeight && y <= height))
         {
            keyCode = 1005;
            screen.onKeyPressed(1000, 1005);
         }
         else
            if (screen.getRightLabel() != null && (x >= ((2 * width) / 3) && x <= width) && (y >= height - keyHeight && y <= height))
            {
               keyCode = 1006;
               screen.onKeyPressed(1000, 1006);
            }

      return keyCode;
   }

   /**
    * OffsetY is the bottom edge of the bar. The height is 0 when all three labels are null.
    */
   public static int drawSoftKeys(Graphics graphics, Screen screen, int width, int offsetY)
   {
      int keyHeight = 0;
      if (screen.getLeftLabel() != null || screen.getMiddleLabel() != null  || screen.getRightLabel() != null)
      {
         keyHeight = GfxUtil.boldFont.getHeight() + 1;
         if (graphics != null)
         {
            // Retrieve the values of the labels to draw from
            String leftLabel = screen.getLeftLabel();
            String centerLabel = screen.getMiddleLabel();
            String rightLabel = screen.getRightLabel();

            graphics.setFont(GfxUtil.boldFont);
            graphics.setColor(0x909090);
            graphics.fillRect(0, offsetY - keyHeight, width, keyHeight);

            graphics.setColor(0x000000);
            graphics.drawString(leftLabel != null ? leftLabel : "", 1, offsetY, Graphics.LEFT | Graphics.BOTTOM);
            // Draw the center label if not null
            graphics.drawString(centerLabel != null ? centerLabel : "",
               (width / 2),
               offsetY,
               Graphics.HCENTER | Graphics.BOTTOM);
            // Draw the right label if not null
            graphics.drawString(rightLabel != null ? rightLabel : "", width - 1, offsetY, Graphics.RIGHT | Graphics.BOTTOM);
         }
      }
      return keyHeight;
   }

}
