package com;

import javax.microedition.lcdui.Image;

/**
 * Klasa magazyn na obiekty Image
 * pola:
 * - static Image smallBallImage - kulki 128
 * - static Image mediumBallImage - kulki 240
 * - static Image largeBallImage - kulki 360
 * - static Image mediumGlowImage - poświata 240
 * - static Image largeGlowImage - poświata 360
 * Metody:
 * - public static final void loadImages() - wczytuje obrazki
 * - public static final Image getImage(byte i)
 * 
 */
// Cache of ball and glow sprites loaded at startup in size variants.
public abstract class ImageCache { //Magazyn na obiekty Image

    private static Image smallBallImage,

            mediumBallImage,

            largeBallImage,

            mediumGlowImage,

            largeGlowImage; //obrazek poświaty

    /**
     * largeGlowImage is assigned twice, so only the 360 glow stays; nothing stores the 128 glow.
     */
    public static final void loadImages()
    {
        smallBallImage = GfxUtil.loadImage("/Res/kulki128.png");

	largeGlowImage = GfxUtil.loadImage("/Res/poswiata128.png");

        mediumBallImage = GfxUtil.loadImage("/Res/kulki240.png");

        mediumGlowImage = GfxUtil.loadImage("/Res/poswiata240.png");

        largeBallImage = GfxUtil.loadImage("/Res/kulki360.png");

	largeGlowImage = GfxUtil.loadImage("/Res/poswiata360.png");

    }

    public static final byte BALLSMALL = 0x00;
    public static final byte BALLMED = 0x01;
    public static final byte BALLBIG = 0x02;
    public static final byte GLOWSMALL = 0x03;
    public static final byte GLOWMED = 0x04;
    public static final byte GLOWBIG = 0x05;

    // Lookup helper for ball and glow sprites; callers pick the variant based on screen width.
    public static final Image getImage(byte i){
        switch(i)
        {
            case BALLSMALL:
                return smallBallImage;
            case BALLMED:
                return mediumBallImage;
            case BALLBIG:
                return largeBallImage;
            // no small glow variant
            case GLOWSMALL:
                // GLOWSMALL always gives null, so the screens use their default glow height of 80
                // for small screens.
                return null;
            case GLOWMED:
                return mediumGlowImage;
            case GLOWBIG:
                return largeGlowImage;
        }
        return null;
    }


}
