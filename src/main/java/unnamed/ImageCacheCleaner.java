/*
 * A background loop that every ten seconds removes cache entries last used more than ten seconds
 * ago, then requests garbage collection.
 */
package unnamed;

import java.util.Enumeration;

final class ImageCacheCleaner extends Thread {
	
	private final ImageCache parent;
	
	public ImageCacheCleaner(ImageCache parent) {
		this.parent = parent;
	}

	public final void run() {
		while (true) {
			CachedImage cacheEntry;
			for (Enumeration i = ImageCache.getEntries(parent).elements(); i
					.hasMoreElements(); ) {

				// An entry last used 10000 ms ago stays; one last used 10001 ms ago is removed.
				if (System.currentTimeMillis()
						- (cacheEntry = (CachedImage) i.nextElement()).lastUsed <= 1000 * 10) {

				} else {
					ImageCache.getEntries(parent).removeElement(cacheEntry);
				}
			}

			System.gc();

			synchronized (this) {
				try {
					wait(1000 * 10);
				} catch (Exception e) {
				}
			}
		}
	}
}
