/*
 * A thread that eases a PagedTextView's scroll offsets back to rest. Each step moves the offset a
 * quarter of the remaining distance and repaints about every 10 ms. It reads and writes the view's
 * offsets, scroll state and animating flag through static accessors on PagedTextView, so the view
 * and this thread share that state. When the loop ends, it may advance the page, then zeroes the X
 * offset, resets the state to SCROLL_NONE and clears the animator reference.
 */
package unnamed;

final class AutoScroller extends Thread {
	
	private final PagedTextView view;
	
	public AutoScroller(PagedTextView view) {
		this.view = view;
	}

	public final void run() {
		// This is decided once, at the start: an offset more than half the width to the left
		// commits to the next page. For example, width 240 and offset -130 give true.
		boolean nextPage = PagedTextView.getOffsetX(view) < -view.width / 2;
		PagedTextView.setAnimating(view, true);
		while (PagedTextView.isAnimating(view) && (PagedTextView.getOffsetX(view) != 0 && PagedTextView.getOffsetX(view) > -view.width
				|| PagedTextView.getOffsetY(view) != 0)) {
			
			switch (PagedTextView.getScrollState(view)) {
			case PagedTextView.SCROLL_NEXT:
			case PagedTextView.SCROLL_PREV:
				if (PagedTextView.getOffsetX(view) < 0) { 
					if (nextPage && PagedTextView.getPageIndex(view) + 1 < view.pages.size()) {
						// The offset moves toward -width by a quarter of the gap, and by at least
						// 1 pixel. From -160 with width 240, the gap of 80 gives -180, then -195,
						// and so on until -240 ends the loop.
						PagedTextView.subtractOffsetX(view, Math.max(1, Math.abs(-view.width - PagedTextView.getOffsetX(view)) >> 2));
					} else {
						PagedTextView.addOffsetX(view, Math.max(1, Math.abs(PagedTextView.getOffsetX(view)) >> 2));
					}
				} else {
					PagedTextView.subtractOffsetX(view, Math.max(1, Math.abs(PagedTextView.getOffsetX(view)) >> 2));
				}
				break;
			case 2:
			case 3:
				if(PagedTextView.getOffsetY(view) < 0) {
					PagedTextView.addOffsetY(view, Math.max(1, Math.abs(PagedTextView.getOffsetY(view)) >> 2));
				} else {
					PagedTextView.subtractOffsetY(view, Math.max(1, Math.abs(PagedTextView.getOffsetY(view)) >> 2));
				}
				break;
			default:
				PagedTextView.setAnimating(view, false);
				break;
			}

			long delay = 0L;
			long moment = System.currentTimeMillis();
			PagedTextView.getCanvas(view).repaint();
			// Waits until at least 10 ms have passed since the step began, counting the repaint
			// time.
			while ((delay = System.currentTimeMillis() - moment) < 10) {
				try {
					Thread.sleep(Math.max(1L, delay));
				} catch (Exception e) {
				}
			}
		}

		switch (PagedTextView.getScrollState(view)) {
		
		case PagedTextView.SCROLL_NEXT:
			// The page index advances only in the next-page state, when the move was committed and
			// a following page exists.
			if (nextPage && PagedTextView.getPageIndex(view) + 1 < view.pages.size()) {
				view.setPage(PagedTextView.incrementPageIndex(view));
			}
			PagedTextView.clearPageImage(view, null);
			break;
		case PagedTextView.SCROLL_PREV:
			PagedTextView.clearPageImage(view, null);
			break;
		}
		
		PagedTextView.resetOffsetX(view, 0);
		PagedTextView.getCanvas(view).repaint();
		PagedTextView.resetScrollState(view, PagedTextView.SCROLL_NONE);
		PagedTextView.clearAnimator(view, null);
	}
}
