/*
 * Runs one key-started scroll animation for a PagedTextView on its own thread, changing the view's
 * offsets, velocities and indices only through its static accessors. Each frame moves the offset
 * toward the target by a fraction of the remaining velocity, turns back at the first or last page
 * or line, repaints and waits at least 10 ms. When the velocities reach zero or the view's
 * animating flag is cleared, it settles any remaining movement, resets the scroll state and clears
 * the view's animator so new input is accepted.
 */
package unnamed;

final class ScrollAnimator extends Thread {

   private final PagedTextView view;

	public ScrollAnimator(PagedTextView view) {
		this.view = view;
	}

	public final void run() {
		// Set before the loop; a key press on the view clears it to stop the animation after the
		// current frame.
		PagedTextView.setAnimating(view, true);
		// Runs until both velocities are zero or the animating flag is cleared from outside.
		while (PagedTextView.isAnimating(view) && !(PagedTextView.getVelocityX(view) == 0 && PagedTextView.getVelocityY(view) == 0))
		{
			switch(PagedTextView.getScrollState(view))
			{
				case PagedTextView.SCROLL_ANIM_PAGE_NEXT:
				case PagedTextView.SCROLL_ANIM_PAGE_PREV:
					if (PagedTextView.getVelocityX(view) < 0)
					{
						// Step is a quarter of the smaller of the distance travelled and the
						// distance left, at least 1, so a slide eases in and out: with width 240,
						// starting at velocity -240 the step is 1, and halfway at -120 it is 30.
						int step = Math.max(1, Math.min(Math.abs(PagedTextView.getVelocityX(view)), Math.abs(PagedTextView.getVelocityX(view) + view.width)) >> 2);
						PagedTextView.addVelocityX(view, step);
						PagedTextView.addOffsetX(view, step);
						// At the first page the slide to the right is turned around at half a
						// width by setting velocity equal to offsetX, so the positive branch then
						// brings both back to 0 together.
						if ((PagedTextView.getOffsetX(view) >= view.width / 2) && PagedTextView.getPageIndex(view) == 0)
						{
							PagedTextView.setVelocityX(view, PagedTextView.getOffsetX(view));
						}
					}
					else
					{
						int step = Math.max(1, Math.min(Math.abs(PagedTextView.getVelocityX(view)), Math.abs(PagedTextView.getVelocityX(view) - view.width)) >> 2);
						PagedTextView.subtractVelocityX(view, step);
						PagedTextView.subtractOffsetX(view, step);
						// At the last page the slide to the left turns around the same way at
						// minus half a width.
						if ((PagedTextView.getOffsetX(view) <= -view.width / 2) && PagedTextView.getPageIndex(view) + 1 >= view.pages.size())
						{
							PagedTextView.setVelocityX(view, PagedTextView.getOffsetX(view));
						}
					}
					break;
				case PagedTextView.SCROLL_ANIM_LINE_NEXT:
					if (PagedTextView.getVelocityY(view) < 0)
					{
						// Line scrolls only ease out, each step a quarter of the remaining
						// velocity: 17 pixels go as 4, 3, 2, 2, 1 and then single pixels.
						int step = Math.max(1, Math.abs(PagedTextView.getVelocityY(view)) >> 2);
						PagedTextView.addVelocityY(view, step);
						PagedTextView.subtractOffsetY(view, step);
						// Scrolling past -height moves on to the next line and keeps the
						// overshoot; on the last line a negative offset becomes a positive
						// velocity that brings it back to 0.
						if (PagedTextView.getOffsetY(view) <= -view.height && PagedTextView.getLineIndex(view) + 1 < ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size())
						{
							PagedTextView.setOffsetY(view, PagedTextView.getOffsetY(view) + view.height);
							PagedTextView.showLine(view, PagedTextView.incrementLineIndex(view));
							PagedTextView.clearPageImage(view, null);
						}
						else if (PagedTextView.getLineIndex(view) + 1 == ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size() && PagedTextView.getOffsetY(view) < 0)
						{
							PagedTextView.setVelocityY(view, Math.abs(PagedTextView.getOffsetY(view)));
						}
					}
					else
					{
						int step = Math.max(1, Math.abs(PagedTextView.getVelocityY(view)) >> 2);
						PagedTextView.subtractVelocityY(view, step);
						PagedTextView.addOffsetY(view, step);
						if (PagedTextView.getOffsetY(view) >= 0)
						{
							if (PagedTextView.getLineIndex(view) > 0)
							{
								PagedTextView.setOffsetY(view, -view.height + PagedTextView.getOffsetY(view));
								PagedTextView.showLine(view, PagedTextView.decrementLineIndex(view));
								PagedTextView.clearPageImage(view, null);
							}
							else
							{
								PagedTextView.setVelocityY(view, -PagedTextView.getOffsetY(view));
							}
						}
					}
					break;
				// Handled exactly like SCROLL_ANIM_LINE_NEXT; the direction comes from the sign of
				// velocityY that the key set.
				case PagedTextView.SCROLL_ANIM_LINE_PREV:
					if (PagedTextView.getVelocityY(view) < 0)
					{
						int step = Math.max(1, Math.abs(PagedTextView.getVelocityY(view)) >> 2);
						PagedTextView.addVelocityY(view, step);
						PagedTextView.subtractOffsetY(view, step);
						if (PagedTextView.getOffsetY(view) <= -view.height && PagedTextView.getLineIndex(view) + 1 < ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size())
						{
							PagedTextView.setOffsetY(view, PagedTextView.getOffsetY(view) + view.height);
							PagedTextView.showLine(view, PagedTextView.incrementLineIndex(view));
							PagedTextView.clearPageImage(view, null);
						}
						else if (PagedTextView.getLineIndex(view) + 1 == ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size() && PagedTextView.getOffsetY(view) < 0)
						{
							PagedTextView.setVelocityY(view, Math.abs(PagedTextView.getOffsetY(view)));
						}
					}
					else
					{
						int step = Math.max(1, Math.abs(PagedTextView.getVelocityY(view)) >> 2);
						PagedTextView.subtractVelocityY(view, step);
						PagedTextView.addOffsetY(view, step);
						if (PagedTextView.getOffsetY(view) >= 0)
						{
							if (PagedTextView.getLineIndex(view) > 0)
							{
								PagedTextView.setOffsetY(view, -view.height + PagedTextView.getOffsetY(view));
								PagedTextView.showLine(view, PagedTextView.decrementLineIndex(view));
								PagedTextView.clearPageImage(view, null);
							}
							else
							{
								PagedTextView.setVelocityY(view, -PagedTextView.getOffsetY(view));
							}
						}
					}
					break;
				default:
					// Any other state ends the loop after this frame.
					PagedTextView.setAnimating(view, false);
					break;
			}
			// Timing starts after the state update, so each frame spends at least 10 ms between
			// updates including the repaint request.
			long start = System.currentTimeMillis();

			PagedTextView.getCanvas(view).repaint();

			// wait at least 10 ms between frames
			long elapsed;
			while ((elapsed = System.currentTimeMillis() - start) < 10)
			{
				try
				{
					Thread.sleep(Math.max(1, elapsed));
				}
				catch (Exception e)
				{
				}
			}
		}
		// If the loop was cut short, a line scroll applies its remaining velocity at once with the
		// same boundary rules, and a page slide simply snaps back to offset 0.
		switch (PagedTextView.getScrollState(view))
		{
			case PagedTextView.SCROLL_ANIM_LINE_NEXT:
				if (PagedTextView.getVelocityY(view) != 0)
				{
					PagedTextView.addOffsetY(view, PagedTextView.getVelocityY(view));
					if (PagedTextView.getOffsetY(view) <= -view.height && PagedTextView.getLineIndex(view) + 1 < ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size())
					{
						PagedTextView.showLine(view, PagedTextView.incrementLineIndex(view));
						PagedTextView.setOffsetY(view, PagedTextView.getOffsetY(view) + view.height);
						PagedTextView.clearPageImage(view, null);
					}
					else if (PagedTextView.getLineIndex(view) + 1 == ((ItemList) view.pages.elementAt(PagedTextView.getPageIndex(view))).items.size() && PagedTextView.getOffsetY(view) < 0)
					{
						PagedTextView.setOffsetY(view, 0);
					}
				}
				break;
			case PagedTextView.SCROLL_ANIM_LINE_PREV:
				if (PagedTextView.getVelocityY(view) != 0)
				{
					PagedTextView.addOffsetY(view, PagedTextView.getVelocityY(view));
					if (PagedTextView.getOffsetY(view) >= 0)
					{
						if (PagedTextView.getLineIndex(view) > 0)
						{
							PagedTextView.setOffsetY(view, -view.height + PagedTextView.getOffsetY(view));
							PagedTextView.showLine(view, PagedTextView.decrementLineIndex(view));
							PagedTextView.clearPageImage(view, null);
						}
						else
						{
							PagedTextView.setOffsetY(view, 0);
						}
					}
				}
				break;
			// A completed slide to the next page leaves the neighbour fully shown, so the page
			// index advances, unless already on the last page.
			case PagedTextView.SCROLL_ANIM_PAGE_NEXT:
				if (PagedTextView.getPageIndex(view) + 1 < view.pages.size())
				{
					view.setPage(PagedTextView.incrementPageIndex(view));
					PagedTextView.clearPageImage(view, null);
				}
				break;
			case PagedTextView.SCROLL_ANIM_PAGE_PREV:
				// The previous page was already made current when the key was pressed; only the
				// neighbour cache is dropped.
				PagedTextView.clearPageImage(view, null);
				break;
		}
		// Offsets and velocities are reset before the final repaint.
		PagedTextView.resetOffsetX(view, 0);
		PagedTextView.setVelocityX(view, 0);
		PagedTextView.setVelocityY(view, 0);
		PagedTextView.getCanvas(view).repaint();
		PagedTextView.resetScrollState(view, PagedTextView.SCROLL_NONE);
		// Cleared last, so the view accepts new drags and keys only once all scroll state is
		// reset.
		PagedTextView.clearAnimator(view, null);
	}
}
