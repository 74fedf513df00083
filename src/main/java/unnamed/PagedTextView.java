/*
 * Shows text that is already split into pages of lines, one screen at a time, and moves between
 * screens with finger drags or keys, animated on a separate thread. Each element of pages is an
 * ItemList whose items are Line objects, and each Line holds image and text-span tokens.
 * renderPage draws a Line into one of two cached off-screen images, the current one and its
 * neighbour, and paint composes them shifted by offsetX for page slides or offsetY for line
 * scrolls, then adds the scrollbar, title bar and soft keys. Input handlers set scrollState,
 * offsets and velocities and start an animator thread; while animator is set, new drags and key
 * moves are ignored.
 */
package unnamed;

import java.util.Vector;

import com.GameDisplay;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PagedTextView extends Screen {

    // scroll states; 2 and 3 are vertical pointer drags
    static final int SCROLL_NONE = -1;
    /**
     * Set by horizontal pointer drags; while one of these holds, offsetX follows the finger.
     */
    static final int SCROLL_NEXT = 0;
    static final int SCROLL_PREV = 1;
    /**
     * Set by key presses and consumed by ScrollAnimator: the LINE states move offsetY by one text
     * row, the PAGE states move offsetX by a screen width.
     */
    static final int SCROLL_ANIM_LINE_NEXT = 4;
    static final int SCROLL_ANIM_LINE_PREV = 5;
    static final int SCROLL_ANIM_PAGE_NEXT = 6;
    static final int SCROLL_ANIM_PAGE_PREV = 7;

    /**
     * Each element is cast to ItemList wherever it is read; pageIndex indexes this Vector and
     * lineIndex indexes the items of the ItemList it selects.
     */
    protected Vector pages = new Vector(); // Vector[ItemList]
    private int pageIndex = 0;
    /**
     * Which Line of the current page fills the screen; reset to 0 by setPage.
     */
    private int lineIndex = 0;
    /**
     * Horizontal shift of the current page image in pixels: negative while the next page slides in
     * from the right, positive while the previous page shows on the left.
     */
    private int offsetX = 0;
    /**
     * Vertical shift of the current line image; line changes keep it between -height and 0, and it
     * leaves that range only while bouncing at the first or last line.
     */
    private int offsetY = 0;
    /**
     * Pixels still to travel in a key animation; ScrollAnimator moves the offset by part of what
     * is left each frame and stops once both are zero.
     */
    private int velocityX = 0;
    private int velocityY = 0;
    protected int paddingLeft = 2;
    protected int paddingRight = 2;
    protected int lineSpacing = 1;
    protected int scrollbarWidth = 10;
    protected StringBuffer text = new StringBuffer();
    protected Font font = null;
    protected Font boldFont = null;
    protected int foregroundColor = 0x000000;
    protected int backgroundColor = 0xFFFFFF;
    protected boolean pagingEnabled = true;
 /**
  * Cache for the current line's rendering. renderPage reuses a non-null image whatever page and
  * line it is asked for, so every change of page or line must null this field first.
  */
 private Image pageImage = null;
 /**
  * Cache for the page or line drawn beside the current one, with the same reuse rule as pageImage.
  */
 private Image neighborImage = null;
 private final GameDisplay canvas;
 /**
  * Size of the text area between the title bar and the soft keys, set once in the constructor.
  */
 protected int width = 0;
 protected int height = 0;
 private int topMargin = 0;
 /**
  * One of the SCROLL_ constants, or 2 or 3 during a vertical drag.
  */
 private int scrollState = SCROLL_NONE;
 /**
  * Loop flag of ScrollAnimator; a key press clears it, which ends a running animation early.
  */
 private boolean animating = false;
 /**
  * Screen point where the current touch began.
  */
 private int pressX = 0;
 private int pressY = 0;
 /**
  * Position of the previous drag event, used for per-event deltas; zero between touches.
  */
 private int dragX = 0;
 private int dragY = 0;
 /**
  * The running animation thread, or null; a non-null value blocks starting another one.
  */
 private Thread animator = null;
    public PagedTextView(
            GameDisplay canvas,
            String title,
            StringBuffer text,
            Font font,
int paddingX,
int paddingY,
    boolean paginate) {

				super(title);
				this.canvas = canvas;
       // With no font given, a medium plain system font is used.
       this.font = font == null ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) : font;
       // Bold variant of the same face and size; its height sets the row pitch in renderPage and
       // the distance of one key scroll.
       this.boldFont = Font.getFont(this.font.getFace(), Font.STYLE_BOLD, this.font.getSize());
					// Colours and paging are set here whatever the field defaults, so the view is
					// light-on-dark with vertical drags and line-by-line keys active.
					backgroundColor = 0;
       foregroundColor = 0xFFFFFF;
       pagingEnabled = false;
       this.text = text;
			 // Called with a null Graphics, drawTitleBar returns the value used as topMargin, and
			 // the value drawSoftKeys returns is taken off the screen height with it.
			 topMargin = TextPaginator.drawTitleBar(null, this, 0);
       		width = this.canvas.getWidth();
       		height = canvas.getHeight() - TextPaginator.drawSoftKeys(null, this, 0, 0) - topMargin;
       		// For example a 240-pixel-wide screen gives a 7-pixel bar, while a 100-pixel one gives
       		// 4, the minimum.
       		scrollbarWidth = Math.max(4, width / 32);
       // Created last, once width, height, fonts and text are in place.
       new TextPaginator(this);
    }

    /**
     * Drops the cached images, fonts, text and pages, then asks the runtime to collect garbage.
     */
    public final void release() {

        pageImage = null;
        neighborImage = null;
        font = null;
        boldFont = null;
        text = null;
        pages.removeAllElements();
        System.gc();
    }

    public final void paint(Graphics g) {

        // Only the text area between the bars is cleared; the bars are redrawn at the end.
        g.setColor(backgroundColor);
        g.fillRect(0, topMargin, width, height);
        g.setFont(font);

        int pCount = pages.size();

        if (pCount > 0) {

            // For horizontal states the neighbour is picked by the sign of offsetX and drawn
            // unshifted at x 0, then the current page is drawn at offsetX over it, so each shows
            // on its own side of the moving edge.
            if (scrollState == SCROLL_NEXT || scrollState == SCROLL_PREV || scrollState == SCROLL_ANIM_PAGE_NEXT || scrollState == SCROLL_ANIM_PAGE_PREV) {

                if (offsetX > 0 && pageIndex > 0) {

                    g.drawImage(renderPage(pageIndex - 1, 0, false), 0, topMargin, Graphics.TOP | Graphics.LEFT);
                } else if (offsetX < 0 && (pageIndex + 1 < pCount)) {

                    g.drawImage(renderPage(pageIndex + 1, 0, false), 0, topMargin, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(renderPage(pageIndex, 0, true), offsetX, topMargin, Graphics.TOP | Graphics.LEFT);
            } else {

                // For vertical scrolling the next line is drawn height + offsetY below the top;
                // with offsetY -50 its top edge shows 50 pixels above the bottom of the text area.
                ItemList list = (ItemList) pages.elementAt(pageIndex);
                int lCount = list.items.size();

                if (offsetY < 0 && (lineIndex + 1 < lCount)) {

                    g.drawImage(renderPage(pageIndex, lineIndex + 1, false), 0, height + offsetY + topMargin, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(renderPage(pageIndex, lineIndex, true), 0, offsetY + topMargin, Graphics.TOP | Graphics.LEFT);
            }

            // The scrollbar is drawn only for pages marked scrollable and only when there is no
            // horizontal shift.
            if (offsetX == 0) {

                ItemList list = (ItemList) pages.elementAt(pageIndex);
                if (list.scrollable) {

                    int pos = 0;
                    int siz = 0;
                    int len = 0;
                    int lCount = list.items.size();

                    len = Math.max(1, (lCount - 1) * height);
                    siz = Math.max(20, height / lCount);
                    pos = ((height - siz) * ((-offsetY + lineIndex * height))) / len;

                    g.setColor(0x909090);
                    g.drawLine(width - scrollbarWidth, topMargin, width - scrollbarWidth, topMargin + height);
                    g.fillRect(width - scrollbarWidth + 2, pos + topMargin, scrollbarWidth - 3, siz);
                }
            }
        }

        // Bars are drawn last so they cover any part of a page image shifted over them, for
        // example when offsetY is negative.
        TextPaginator.drawTitleBar(g, this, canvas.getWidth());
        TextPaginator.drawSoftKeys(g, this, canvas.getWidth(), canvas.getHeight());
    }

    /**
     * Returns the main or neighbour cache, rendering the given page and line into it first only if
     * that cache is null; callers switch content by nulling the cache, as setPage and setLine do
     * for the main one.
     */
    private final Image renderPage(int page, int line, boolean main) {

        Image img = (main ? pageImage : neighborImage);

        if (img == null) { // page not rendered

            ItemList list = (ItemList) pages.elementAt(page);
            Line item = (Line) list.items.elementAt(line);
            Graphics g;

            if (main) {

                pageImage = Image.createImage(width, height);
                g = pageImage.getGraphics();
            } else {

                neighborImage = Image.createImage(width, height);
                g = neighborImage.getGraphics();
            }

            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);

            // The scrollbar's track line is baked into the image, so it moves with the page during
            // a slide; paint adds only the thumb.
            if (list.scrollable) {
                g.setColor(0x909090);
                g.drawLine(width - scrollbarWidth, 0, width - scrollbarWidth, height);
            }

            // Drawing starts at the Line's indent and moves down as tokens are placed.
            int y = item.indent;
            // Every text span advances by the bold font's height plus lineSpacing, whatever font
            // it uses, so mixed-font rows keep one pitch.
            int h = boldFont.getHeight();
            Font currentFont = item.style.font;
            int alignment = item.style.alignment;
            int count = item.items.size();

            g.setFont(currentFont);
            g.setColor(item.style.foregroundColor);

            for (int j = 0; j < count; ++j) {

                Token token = (Token) item.items.elementAt(j);

                switch (token.getType()) {
                    case 1: // image
                        {

                            // An image token is read as a TextToken carrying the image path and
                            // offset; a path ImageCache cannot supply is skipped and y does not
                            // move.
                            TextToken t = (TextToken) item.items.elementAt(j);
                            Image i2 = null;

                            // An image token is drawn centered and pulled up by offset pixels; y
                            // then advances by the image height less that amount.
                            if ((i2 = ImageCache.getInstance().getImage(t.path)) != null) {

                                g.drawImage(i2, width / 2, y - t.offset, Graphics.HCENTER | Graphics.TOP);
                                y += i2.getHeight() - t.offset;
                            } 

                            break;
                        }

                    case 0: // span of the text
                        {

                            // A text span is read as a FlagToken whose start and end select
                            // characters from text.
                            FlagToken t = (FlagToken) item.items.elementAt(j);
                            // Newlines become spaces, and a broken word gets "-" appended.
                            String s = text.toString().substring(t.start, t.end).replace('\n', ' ').replace('\r', ' ') + (t.brokeWord ? "-" : "");

                            // Text with braces is handled in two passes: the first sums character
                            // widths to place the span, the second draws characters one by one
                            // while acting on tags.
                            if (s.indexOf('{') != -1) {

                                int clen = 0;
                                // The measuring pass tracks only font tags, in a copy of the font,
                                // so the drawing pass still starts from the font the span began
                                // with.
                                Font temp = currentFont;

                                for (int i = 0; i < s.length(); ++i) {

                                    char ch = s.charAt(i);

                                    switch (ch) {

                                        case '{':
                                            {

                                                int k;

                                                // A '{' without a closing '}' is neither counted nor
                                                // drawn, and the scan moves on from the next
                                                // character; with a match, the whole tag is skipped.
                                                if ((k = s.indexOf("}", i)) != -1) {

                                                    switch (PrefixTable.indexOfPrefix(s.substring(i + 1, k))) {

                                                        case 5: // regular font
                                                            temp = font;
                                                            break;

                                                        case 6: // bold font
                                                            temp = boldFont;
                                                            break;
                                                    }
                                                    i = k;
                                                }
                                                break;
                                            }

                                        default:
                                            clen += temp.charWidth(ch);
                                            break;
                                    }
                                }

                                // For example, width 240, both paddings 2, a scrollable page with
                                // a 10-pixel bar and a 12-pixel span centred gives (240 - 2 - 2 -
                                // 10 - 12) / 2 + 2 = 109.
                                int x = clen;

                                switch (alignment) {
                                    case 0: // left
                                        x = paddingLeft;
                                        break;
                                    case 1: // center
                                        x = (width - paddingLeft - paddingRight - ((list.scrollable) ? scrollbarWidth : 0) - clen) / 2 + paddingLeft;
                                        break;
                                    case 2: // right
                                        x = width - paddingRight - ((list.scrollable) ? scrollbarWidth : 0) - clen;
                                        break;
                                }

                                // Alignment tags only change the local alignment, so they affect
                                // later spans of this Line, not the x already chosen; font and
                                // colour changes take effect from the next character and also
                                // carry over to later spans.
                                for (int i = 0; i < s.length(); ++i) {

                                    int k;
                                    char ch = s.charAt(i);

                                    switch (ch) {
                                        case '{':
                                            if ((k = s.indexOf("}", i)) != -1) {

                                                switch (PrefixTable.indexOfPrefix(s.substring(i + 1, k))) {

                                                    case 2: // align left
                                                        alignment = 0;
                                                        break;

                                                    case 3: // align center
                                                        alignment = 1;
                                                        break;

                                                    case 4: // align right
                                                        alignment = 2;
                                                        break;

                                                    case 5: // regular font
                                                        currentFont = font;
                                                        g.setFont(currentFont);
                                                        break;

                                                    case 6: // bold font
                                                        currentFont = boldFont;
                                                        g.setFont(currentFont);
                                                        break;

                                                    case 7: // hex color after '/'
                                                        
                                                            // The color is read from the tag's '/' up to the
                                                            // closing brace; a value that will not parse leaves
                                                            // the color unchanged.
                                                            int ccc = s.indexOf('/', i);
                                                            
                                                            try
                                                            {
                                                              g.setColor(Integer.parseInt(s.substring(ccc + 1, k), 16));
                                                            }
                                                            catch (Exception e)
                                                            {}
                                                            break;
                                                    }
                                                    i = k;
                                            }
                                            break;
                                        default:
                                            g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
                                            x += currentFont.charWidth(ch);
                                            
                                    }
                                }
                            } else {

                                // Without tags the whole span is drawn with one call; centring
                                // here uses the midpoint of the width left of the scrollbar and
                                // ignores the paddings.
                                switch (alignment) {

                                    case 0:
                                        g.drawString(s, paddingLeft, y, Graphics.TOP | Graphics.LEFT);
                                        break;

                                    case 1:
                                        g.drawString(s, (width - ((list.scrollable) ? scrollbarWidth : 0)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                                        break;

                                    case 2:
                                        g.drawString(s, width - paddingRight - ((list.scrollable) ? scrollbarWidth : 0), y, Graphics.TOP | Graphics.RIGHT);
                                        break;
                                }
                            }
                            y += h + lineSpacing;
                            break;
                        }
                }
            }
        }
        // Returns the cache field, so a second call with the same flag gets the same image without
        // redrawing.
        return (main ? pageImage : neighborImage);
    }

    /**
     * Moves to a page's first line and drops the main cache; the neighbour cache is left for the
     * caller to clear.
     */
    public final void setPage(int idx) {

        lineIndex = 0;
        pageIndex = idx;
        pageImage = null;
    }

    private void setLine(int idx) {

        lineIndex = idx;
        pageImage = null;
    }

    /**
     * Event codes: 1000 press, 1002 drag, 1003 release.
     */
    public final void onPointerEvent(int what, int x, int y) {

        if (what == 1000) { // pressed
            TextPaginator.softKeyAt(this, x, y, canvas.getWidth(), canvas.getHeight());
						pressX = x;
            pressY = y;
        } else if (what == 1002) { // dragged

            // Positive dx or dy means the finger moved left or up since the press.
            int dx = (pressX - x);
            int dy = (pressY - y);

            // Drags are ignored while an animation thread runs.
            if (animator == null) {

                if (scrollState == SCROLL_NONE) {

                    // The first drag beyond 10 pixels picks a direction and sets scrollState;
                    // later drags move the offsets.
                    if (dx < -10) {

                        if (pageIndex > 0) {

                            // Steps back a page and places that page's right edge under the press
                            // point; at page 0 the state still becomes SCROLL_PREV with no page
                            // change.
                            setPage(--pageIndex);
                            offsetX = pressX - width;
                        }
                        scrollState = SCROLL_PREV;
                        neighborImage = null;
                    } else if (dx > 10) {

                        scrollState = SCROLL_NEXT;
                        neighborImage = null;
                    } else if (!pagingEnabled) {

                        // Vertical drags are recognised only when paging is off, and only if the
                        // horizontal move stayed within 10 pixels.
                        if (dy < -10) {
                            scrollState = 3;
                            neighborImage = null;
                        } else if (dy > 10) {
                            scrollState = 2;
                            neighborImage = null;
                        }
                    }
                } else {

                    if (scrollState == SCROLL_PREV || scrollState == SCROLL_NEXT) {

                        // offsetX moves by the finger's travel since the previous event.
                        offsetX -= dragX - x;
                    } else {

                        offsetY -= (dragY - y);

                        // Crossing a line boundary swaps lines: passing 0 shows the previous line
                        // fully shifted up at -height, passing -height shows the next line at 0,
                        // and the neighbour cache is dropped because it now holds a different
                        // line.
                        if (offsetY >= 0 && lineIndex > 0) {

                            offsetY = -height;
                            neighborImage = null;
                            setLine(--lineIndex);
                        } else if (offsetY <= -height && (lineIndex + 1 < ((ItemList) pages.elementAt(pageIndex)).items.size())) {

                            offsetY = 0;
                            neighborImage = null;
                            setLine(++lineIndex);
                        }
                    }
                    canvas.repaint();
                }
                // Stored on every handled drag, including the one that sets the state, so the next
                // event's delta starts from here rather than from zero.
                dragX = x;
                dragY = y;
            }
        } else if (what == 1003) { // released

            if (animator == null) {

                // A horizontal drag always ends in an animation; a vertical one only if it was
                // pulled past the first or last line, otherwise the state is simply cleared.
                if (scrollState == SCROLL_PREV || scrollState == SCROLL_NEXT) {

                    offsetY = 0;
                    animator = new AutoScroller(this);
                    animator.start();
                } else if ((offsetY > 0 && lineIndex == 0)
                        || (offsetY < 0 && lineIndex + 1 == ((ItemList) pages.elementAt(pageIndex)).items.size())) {

                    animator = new AutoScroller(this);
                    animator.start();
                } else {
                    scrollState = SCROLL_NONE;
                }
            }
            dragX = 0;
            dragY = 0;
        }
    }

public void onKeyPressed(int what, int keyCode) {
  // Codes 1000 and 1001 are a key press and a key repeat.
  if (what == 1000 || what == 1001) { // key pressed or repeated
        // Stops the loop of a running ScrollAnimator; the key itself is still ignored below
        // because animator stays set until that thread finishes.
        animating = false;

        if (animator == null) {

            switch (keyCode) {

                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    // With paging on, up moves a page back like left; with paging off it scrolls
                    // one text row.
                    if (pagingEnabled) {

                        if (pageIndex > 0) {

                            setPage(--pageIndex);
                            // The previous page starts one width off to the left and velocityX
                            // carries it back to 0, sliding it into view over the page that was
                            // shown.
                            offsetX = -width;
                            velocityX = -width;
                        } else {

                            // At the first page the page slides right from 0; ScrollAnimator turns
                            // it back at half a width so it bounces.
                            velocityX = -width;
                            offsetX = 0;
                        }
                        scrollState = SCROLL_ANIM_PAGE_PREV;
                        neighborImage = null;
                        offsetY = 0;
                    } else {

                        scrollState = SCROLL_ANIM_LINE_NEXT;
                        // One text row: the bold font height plus lineSpacing, for example 16 + 1
                        // = 17 pixels.
                        velocityY = boldFont.getHeight() + lineSpacing;
                    }
                    break;

                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (pageIndex > 0) {

                        setPage(--pageIndex);
                        offsetX = -width;
                        velocityX = -width;
                    } else {

                        velocityX = -width;
                        offsetX = 0;
                    }
                    scrollState = SCROLL_ANIM_PAGE_PREV;
                    neighborImage = null;
                    offsetY = 0;
                    break;

                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    scrollState = SCROLL_ANIM_PAGE_NEXT;
                    // The page slides left by one width; ScrollAnimator advances pageIndex only
                    // after the slide ends.
                    velocityX = width;
                    neighborImage = null;
                    offsetY = 0;
                    offsetX = 0;
                    break;

                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if (pagingEnabled) {

                        scrollState = SCROLL_ANIM_PAGE_NEXT;
                        velocityX = width;
                        neighborImage = null;
                        offsetY = 0;
                        offsetX = 0;
                    } else {

                        scrollState = SCROLL_ANIM_LINE_PREV;
                        velocityY = -(boldFont.getHeight() + lineSpacing);
                    }
                    break;

                default:
                    break;
            }

            // A thread starts only if a key set a velocity; other keys leave both at zero and the
            // state is cleared.
            if (!(velocityX == 0 && velocityY == 0)) {

                animator = new ScrollAnimator(this);
                animator.start();
            } else {
                scrollState = SCROLL_NONE;
            }
        }
    }
}

    /**
     * Package-level accessors through which the animator threads read and change the private
     * scroll state; most return the new value so calls can nest, as in showLine(view,
     * incrementLineIndex(view)).
     */
    static int getOffsetX(PagedTextView view) {
        return view.offsetX;
    }

    static boolean setAnimating(PagedTextView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    static boolean isAnimating(PagedTextView view) {
        return view.animating;
    }

    static int getOffsetY(PagedTextView view) {
        return view.offsetY;
    }

    static int getScrollState(PagedTextView view) {
        return view.scrollState;
    }

    static int getPageIndex(PagedTextView view) {
        return view.pageIndex;
    }

    static int subtractOffsetX(PagedTextView view, int delta) {
        return view.offsetX -= delta;
    }

    static int addOffsetX(PagedTextView view, int delta) {
        return view.offsetX += delta;
    }

    static int addOffsetY(PagedTextView view, int delta) {
        return view.offsetY += delta;
    }

    static int subtractOffsetY(PagedTextView view, int delta) {
        return view.offsetY -= delta;
    }

    static GameDisplay getCanvas(PagedTextView view) {
        return view.canvas;
    }

    /**
     * Clears neighborImage only, whatever image is passed, and returns null.
     */
    static Image clearPageImage(PagedTextView view, Image image) {
        view.neighborImage = null;
        return null;
    }

    static int incrementPageIndex(PagedTextView view) {
        return ++view.pageIndex;
    }

    /**
     * Sets offsetX to 0 regardless of value.
     */
    static int resetOffsetX(PagedTextView view, int value) {
        view.offsetX = 0;
        return 0;
    }

    /**
     * Sets SCROLL_NONE regardless of value.
     */
    static int resetScrollState(PagedTextView view, int value) {
        view.scrollState = SCROLL_NONE;
        return SCROLL_NONE;
    }

    /**
     * Clears the view's animator field, which lets input start a new animation.
     */
    static Thread clearAnimator(PagedTextView view, Thread thread) {
        view.animator = null;
        return null;
    }

    static int getVelocityX(PagedTextView view) {
        return view.velocityX;
    }

    static int getVelocityY(PagedTextView view) {
        return view.velocityY;
    }

    static int addVelocityY(PagedTextView view, int delta) {
        return view.velocityY += delta;
    }

    static int getLineIndex(PagedTextView view) {
        return view.lineIndex;
    }

    static int setOffsetY(PagedTextView view, int offsetY) {
        view.offsetY = offsetY;
        return offsetY;
    }

    static int incrementLineIndex(PagedTextView view) {
        return ++view.lineIndex;
    }

    static void showLine(PagedTextView view, int idx) {
        view.setLine(idx);
    }

    static int setVelocityY(PagedTextView view, int velocityY) {
        view.velocityY = velocityY;
        return velocityY;
    }

    static int subtractVelocityY(PagedTextView view, int delta) {
        return view.velocityY -= delta;
    }

    static int decrementLineIndex(PagedTextView view) {
        return --view.lineIndex;
    }

    static int addVelocityX(PagedTextView view, int delta) {
        return view.velocityX += delta;
    }

    static int setVelocityX(PagedTextView view, int velocityX) {
        view.velocityX = velocityX;
        return velocityX;
    }

    static int subtractVelocityX(PagedTextView view, int delta) {
        return view.velocityX -= delta;
    }
}
