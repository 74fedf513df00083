package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Klasa pomocnicza - dla grafiki
 * - drawSpriteFrame - rysuje pojedynczą klatkę z sprite'a obrazka
 * - loadImage - wczytuje obrazek z wybranej lokalizacji, gdy się nie uda zwraca null
 * - drawGradientBar - pozwala utworzyć pasek z gradientem
 * - public static final Image scaleImage(final Image src, final int w2, final int h2) - pozwala przeskalować obrazek metodą interpolacji biliniowej
 * - drawOutlinedString - rysuje napis z obramowaniem
 */
// Graphics helpers: gradients, sprite-frame blits, bilinear scaling, and outlined text.
public final class GfxUtil { //klasa uzytkowa dla grafiki

    // Cached font handles
    public static final Font plainFont; //normalna, średnia
    public static final Font boldFont; //pogrubiona
    public static final Font largeBoldFont; //duża - pogrubiona

    static {
        // The fonts fetched here without being stored have no effect beyond the call itself; only
        // the three assigned fields are used.
        javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
        plainFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
        javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_LARGE);
        javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);
        boldFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
        largeBoldFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE);
        //pisma o stałej szerokości
        javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_MONOSPACE, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
        javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_MONOSPACE, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
    }

     //metoda rysuje pojedynczymi klatkami z obrazka przez zmiane kadrowania
     // Blit a single frame from a sprite sheet by adjusting the clip rectangle - low-cost animation helper.
    public static void drawSpriteFrame(javax.microedition.lcdui.Graphics g, javax.microedition.lcdui.Image frameImage, int x, int y, int frame, int frameSize){
	if(frameImage != null){ //jeśli obrazek nie jest pusty
	    //zapamiętanie bieżącego obszaru rysowania
	    int clipX = g.getClipX();
	    int clipY = g.getClipY();
	    int clipWidth = g.getClipWidth();
	    int clipHeight = g.getClipHeight();
	    // Clipping to one frameSize square hides every other frame of the horizontal strip.
	    g.setClip(x, y, frameSize, frameSize);
	    // Shifting the sheet left by frame*frameSize puts the chosen frame at x; frame 2 with size
	    // 16 draws the sheet at x-32.
	    g.drawImage(frameImage, x - frame*frameSize, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT); //wybrana jest równa kadratowi klatka
	    //przywrócenie obszaru rysowania
	    g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
    }
	
    //obrazek
     // Utility to load images from the classpath; swallows exceptions and returns null on failure.
    public static Image loadImage(String resourcePath){ //od razu dostaje pełną ścieżkę zasobu
	Image img = null;
	// Any failure, such as a missing resource, leaves img null, so callers must check for null.
	try {
	    img = javax.microedition.lcdui.Image.createImage(resourcePath); //utworzenie pliku z obrazkiem
	}
	catch (Exception e) { //gdy wystapi wyjątek
	    //obsluga braku obrazka
	}
	return img;
    }
	//utwarzanie gradienta
        // Vertical gradient strip - mixes two colors row by row.
	public static void drawGradientBar(Graphics g, int xPadding, int yPadding, int width, int height, boolean dir, int c1, int c2, double brightness) {
		int r1 = ((c1>>16) & 0xff);
		int g1 = ((c1>>8) & 0xff);
		int b1 = (c1 & 0xff);

		int r2 = ((c2>>16) & 0xff);
		int g2 = ((c2>>8) & 0xff);
		int b2 = (c2 & 0xff);

		for (int i=0; i<height; i++) {
			// p runs from 0.9 at the top row down to 0 at 90% of the height, then back up to 0.1
			// at the bottom, so the blend turns back near the bottom edge; for height 10 the rows
			// at i=0, 9 and 5 get p = 0.9, 0 and 0.4.
			double p = Math.abs(0.9 - (((double)i)/(height)));
			double q = 1.0-p;
			// The brightness and dir parameters never affect the colours.
			int r = (int)(r1*p + r2*q);
			int gr = (int)(g1*p + g2*q);
			int b = (int)(b1*p + b2*q);
	
			g.setColor(r, gr, b);
			// Fill each scanline with interpolated color.
			g.drawLine(xPadding, yPadding + i, xPadding + width, yPadding + i);
		}

	}

        // Bilinear interpolation scaler; returns null for a null source.
	public static final Image scaleImage(final Image src, final int w2,final int h2) {
            if(src != null){
                //Szerokość i wysokość pierwotnego obrazka
                final int w1 = src.getWidth();
                final int h1 = src.getHeight();
                final int len = w1 * h1;
                final int last = len - 1;

                //Piksele pierwotnego obrazka
                final int pixels[] = new int[len];
                // All source pixels are copied into one array, which costs w1*h1 ints of memory.
                src.getRGB(pixels, 0, w1, 0, 0, w1, h1);

                //Nowe piksele
                final int pixels2[] = new int[w2 * h2];

                //kroki przesuwania po pierwotnym obrazku
                final int rowSkip = (h1 / h2 - 1) * w1;
                final int yRem = h1 % h2;
                // The step uses integer division, and the remainder carried in xFrac adds one
                // extra pixel whenever xFrac reaches w2.
                final int xStep = w1 / w2;
                final int xRem = w1 % w2;

                int pos = 0;
                int srcPtr = 0;
                int yFrac = 0;

                for (int hCtr = h2; hCtr > 0; hCtr--) {
                    int xFrac = 0;
                    for (int wCtr = w2; wCtr > 0; wCtr--) {
                        //Piksele otaczające bieżący piksel
                        final int col1 = srcPtr;
                        final int col2 = srcPtr + 1;
                        final int col3 = col1 + w1;
                        final int col4 = col3 + 1;
                        final int sc1p = pixels[col1];
                        // Neighbours past the end of the array fall back to nearer pixels; at the
                        // right edge of a row col2 wraps to the next row's first pixel instead.
                        final int sc2p = col2 > last ? sc1p : pixels[col2];
                        final int sc3p = col3 > last ? sc1p : pixels[col3];
                        final int sc4p = col4 > last ? sc2p : pixels[col4];

                        //Wagi interpolacji (suma 65536)
                        final int fx = (xFrac << 8) / w2;
                        final int fy = (yFrac << 8) / h2;
                        final int wD = fx * fy;
                        final int wC = (fy << 8) - wD;
                        final int wB = (fx << 8) - wD;
                        final int wA = 65536 - wB - wC - wD;

                        // Each channel is weighted into the high bits and masked; alpha is
                        // dropped, and createRGBImage is called without alpha, so the result is
                        // opaque.
                        pixels2[pos++] = (0xff0000
                                & ((sc1p >> 16) * wA + (sc2p >> 16) * wB + (sc3p >> 16) * wC + (sc4p >> 16) * wD))
                                + (((~0xffffff
                                & ((sc1p & 0xff00) * wA + (sc2p & 0xff00) * wB + (sc3p & 0xff00) * wC + (sc4p & 0xff00) * wD))
                                | (0xff0000
                                & ((sc1p & 0xff) * wA + (sc2p & 0xff) * wB + (sc3p & 0xff) * wC + (sc4p & 0xff) * wD))) >>> 16);

                        srcPtr += xStep;
                        if ((xFrac += xRem) >= w2) {
                            xFrac -= w2;
                            srcPtr++;
                        }
                    }
                    srcPtr += rowSkip;
                    if ((yFrac += yRem) >= h2) {
                        yFrac -= h2;
                        srcPtr += w1;
                    }
                }
                return javax.microedition.lcdui.Image.createRGBImage(pixels2, w2, h2, false);
            }
            else 
                return null;
        }
        //rysowanie napisu z obramowaniem
        // Render text with an outline by drawing the string four times in black then over-write with the main color.
	public static final void drawOutlinedString(Graphics g,
        String text,
        int x,
        int y,
        int anchor,
        int outlineColor) {
                int c = g.getColor();
                // The outline is always black; the outlineColor parameter is not used.
                g.setColor(0);
                g.drawString(text, x-1, y, anchor);
                g.drawString(text, x+1, y, anchor);
                g.drawString(text, x, y-1, anchor);
                g.drawString(text, x, y+1, anchor);
                // Restoring the caller's colour lets the main text be drawn in the colour set
                // before the call.
                g.setColor(c);
                g.drawString(text, x, y, anchor);
    }
	
}
