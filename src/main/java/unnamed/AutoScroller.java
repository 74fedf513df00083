package unnamed;

/**
 * Eases a dragged PagedTextView back into place, or onto the next page, in steps of about 10 ms.
 */
final class AutoScroller extends Thread {
	
	private final PagedTextView mlabel;
	
	public AutoScroller(PagedTextView menuLabel) {
		mlabel = menuLabel;
	}

	public final void run() {
		// Decided once: if the view was dragged more than half its width left, it moves to the
		// next page.
		boolean flag = PagedTextView.getOffsetX(mlabel) < -mlabel.width / 2;
		PagedTextView.setAnimating(mlabel, true);
		// Also stops when offsetX reaches -width, that is, a full page.
		while (PagedTextView.isAnimating(mlabel) && (PagedTextView.getOffsetX(mlabel) != 0 && PagedTextView.getOffsetX(mlabel) > -mlabel.width
				|| PagedTextView.getOffsetY(mlabel) != 0)) {
			
			switch (PagedTextView.getScrollState(mlabel)) {
			case 0:
			case 1:
				if (PagedTextView.getOffsetX(mlabel) < 0) { 
					if (flag && PagedTextView.getPageIndex(mlabel) + 1 < mlabel.pages.size()) {
						// Each step covers a quarter of the remaining distance, at least 1 px,
						// e.g. 80, 60, 45 px left.
						PagedTextView.subtractOffsetX(mlabel, Math.max(1, Math.abs(-mlabel.width - PagedTextView.getOffsetX(mlabel)) >> 2));
					} else {
						PagedTextView.addOffsetX(mlabel, Math.max(1, Math.abs(PagedTextView.getOffsetX(mlabel)) >> 2));
					}
				} else {
					PagedTextView.subtractOffsetX(mlabel, Math.max(1, Math.abs(PagedTextView.getOffsetX(mlabel)) >> 2));
				}
				break;
			case 2:
			case 3:
				if(PagedTextView.getOffsetY(mlabel) < 0) {
					PagedTextView.addOffsetY(mlabel, Math.max(1, Math.abs(PagedTextView.getOffsetY(mlabel)) >> 2));
				} else {
					PagedTextView.subtractOffsetY(mlabel, Math.max(1, Math.abs(PagedTextView.getOffsetY(mlabel)) >> 2));
				}
				break;
			default:
				PagedTextView.setAnimating(mlabel, false);
				break;
			}

			long delay = 0L;
			long moment = System.currentTimeMillis();
			PagedTextView.getCanvas(mlabel).repaint();
			while ((delay = System.currentTimeMillis() - moment) < 0x0a) {
				try {
					Thread.sleep(Math.max(1L, delay));
				} catch (Exception e) {
				}
			}
		}

		switch (PagedTextView.getScrollState(mlabel)) {
		
		case 0:
			// The page advances only if a next page exists.
			if (flag && PagedTextView.getPageIndex(mlabel) + 1 < mlabel.pages.size()) {
				mlabel.setPage(PagedTextView.incrementPageIndex(mlabel));
			}
			PagedTextView.clearPageImage(mlabel, null);
			break;
		case 1:
			PagedTextView.clearPageImage(mlabel, null);
			break;
		}
		
		// Resets the offset, repaints, and sets the scroll state to -1.
		PagedTextView.resetOffsetX(mlabel, 0);
		PagedTextView.getCanvas(mlabel).repaint();
		PagedTextView.resetScrollState(mlabel, -1);
		PagedTextView.clearAnimator(mlabel, null);
	}
}
