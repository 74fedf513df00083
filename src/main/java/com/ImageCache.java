package com;

import javax.microedition.lcdui.Image;

/**
 * Klasa magazyn na obiekty Image
 * pola:
 * - static Image smallBallImage - kulki 128
 * - static Image mediumBallImage - kulki 240
 * - static Image largeBallImage - kulki 360
 * - static Image mediumBackground - poświata 240
 * - static Image largeBackground - poświata 360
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

            mediumBackground,

            largeBackground; //obrazek tła

    /**
     * largeBackground is assigned twice, so only the 360 glow stays; nothing stores the 128 glow.
     */
    public static final void loadImages()
    {
        smallBallImage = GfxUtil.loadImage("/Res/kulki128.png");

	largeBackground = GfxUtil.loadImage("/Res/poswiata128.png");

        mediumBallImage = GfxUtil.loadImage("/Res/kulki240.png");

        mediumBackground = GfxUtil.loadImage("/Res/poswiata240.png");

        largeBallImage = GfxUtil.loadImage("/Res/kulki360.png");

	largeBackground = GfxUtil.loadImage("/Res/poswiata360.png");

    }

    static final byte SCENESMALL = 0x00;
    static final byte SCENEMED = 0x01;
    static final byte SCENEBIG = 0x02;
    static final byte GROUNDSMALL = 0x03;
    static final byte GROUNDMED = 0x04;
    static final byte GROUNDBIG = 0x05;

    // Lookup helper for scene/ground sprites; callers pick the variant based on screen width.
    public static final Image getImage(byte i){
        // The scene ids return ball sprite sheets, and the ground ids return glow images.
        switch(i)
        {
            case 0x00:
                return smallBallImage;
            case 0x01:
                return mediumBallImage;
            case 0x02:
                return largeBallImage;
            // no small ground variant
            case 0x03:
                // GROUNDSMALL always gives null, so Board uses its default ground height of 80 for
                // small screens.
                return null;
            case 0x04:
                return mediumBackground;
            case 0x05:
                return largeBackground;
        }
        return null;
    }


}
