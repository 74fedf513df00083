/*
 * A cache record that pairs a loaded image with its resource path and the time it was last handed
 * out. The parent argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class CachedImage {
	
	/** Obrazek. */
    public final Image image;
    
    /** Ścieżka zasobu obrazka. */
    public final String key;
    
    /** Czas ostatniego użycia. */
    public long lastUsed;
    
    public CachedImage(ImageCache parent, Image i, String path) {
        image = i;
        key = path;
        lastUsed = System.currentTimeMillis();
    }

}
