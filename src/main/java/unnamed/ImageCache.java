/*
 * A lazily created shared cache that loads images by resource path and keeps them in a list. A
 * cleaner thread, started by the constructor, prunes entries that have been idle for more than ten
 * seconds. Each lookup hit refreshes that entry's use time.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 	Cache obrazków wystawiany przez obiekt Singleton.
 */
public final class ImageCache {
	
	private static ImageCache instance = null;

	private final Vector entries;

	public ImageCache() {
		entries = new Vector();
		(new ImageCacheCleaner(this)).start();
	}

	public static final ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public final Image getImage(String path) {
		Image image = null;
		// Holding the list's lock keeps the cleaner thread from removing entries during the walk.
		synchronized (entries) {
			Enumeration en = entries.elements();
			while (en.hasMoreElements()) {
				CachedImage cacheEntry = (CachedImage) en.nextElement();
				if (path.equals(cacheEntry.key)) {
					cacheEntry.lastUsed = System.currentTimeMillis();
					image = cacheEntry.image;
					break;
				}
			}
		}

		if (image == null) {
			try {
				// On a miss, the image is loaded and added. A load failure is swallowed: null is
				// returned and nothing is cached.
				image = Image.createImage(path);
				entries.addElement(new CachedImage(this, image, path));

			} catch (Exception e) {
			}
		}
		return image;
	}

	static Vector getEntries(ImageCache parent) {
		return parent.entries;
	}

}
