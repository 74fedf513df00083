package unnamed;

import com.GfxUtil;
import com.StartClass;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas with its own repaint thread: reveals the logo in blocks, hides it again, shows the title,
 * then calls startMainWork on the midlet.
 */
public final class SplashScreen extends Canvas implements Runnable {
	
	/** Powrót do StartClass po zakończeniu wstępu. */
	private final StartClass midlet;

	/** Szerokość ekranu. */
	private int scrW = 0;
	/** Wysokość ekranu. */
	private int scrH = 0;
	/** Flaga zerowana po zakończeniu animacji. */
	private boolean scrollin = false;
	/** Logo. */
	private Image logo = null;
	/** Ekran tytułowy. */
	private Image title = null;
	/** Licznik wykorzystywany przez kilka stanów automatu. */
	private int counter;

	/** Szerokość obrazka logo podzielona przez liczbę kolumn (8). */
	private int dx = 0;
	/** Wysokość obrazka logo podzielona przez liczbę wierszy (3). */
	private int dy = 0;
	/** Liczba kolumn bloków w animowanym odkrywaniu logo. */
	private int cols = 8;
	/** Liczba wierszy bloków w animowanym odkrywaniu logo. */
	private int rows = 3;
	/** Licznik szerokości bloku sprite'a. */
	private int w = 0;
	/** Licznik wysokości bloku sprite'a. */
	private int h = 0;
	/** Pozioma współrzędna lewego górnego rogu obrazka logo na ekranie. */
	private int basex = 0;
	/** Pionowa współrzędna lewego górnego rogu obrazka logo na ekranie. */
	private int basey = 0;
	/** Prawda jeśli logo jest już całe widoczne. */
	private boolean finish = false;

	/** Zmienna sterująca pracą wątku. */
	private boolean working = false;
	/** Prawda jeśli wyświetlane jest logo, fałsz jeśli ekran tytułowy. */
	private boolean seeAnim = true;

	public SplashScreen(StartClass midlet) {
		this.midlet = midlet;

		setFullScreenMode(true);

		logo = GfxUtil.loadImage("/Res/logo.png");
		title = GfxUtil.loadImage("/Res/title.jpg");

		if(logo != null) {
			// Block size uses integer division, so a 162x60 logo gives 20x20 blocks and the 2
			// leftover columns are never drawn by the block loop.
			dx = logo.getWidth() / cols;
			dy = logo.getHeight() / rows;

			// Centres the logo; the offset goes negative when the logo is larger than the screen.
			basex = (getWidth() - logo.getWidth()) / 2;
			basey = (getHeight() - logo.getHeight()) / 2;
		}

		try {
			new Thread(this).start();
		} catch(Exception e) {
			// If the thread cannot start, the splash is skipped and the main work starts at once.
			finish();
		}
	}

	/**
	 * Rysuje animację odkrywania i zakrywania logo blokami, potem ekran
	 * tytułowy; po ich zakończeniu zamyka splash.
	 */
	public final void paint(Graphics g) {
		setFullScreenMode(true);

		// Takes the larger of clip and canvas size so the background fill covers the whole screen.
		scrW = Math.max(g.getClipWidth(), getWidth());
		scrH = Math.max(g.getClipHeight(), getHeight());

		if(seeAnim && logo != null) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, scrW, scrH);

			if(finish)
				g.drawImage(logo, basex, basey, Graphics.TOP | Graphics.LEFT);

			int blockW = 0;
			int blockH = 0;
			for(int j = 0; j < rows; j++)
				for(int i = 0; i < cols; i++)
				{
					// Block k (row-major, k = j*cols+i) starts growing only when the counter
					// exceeds 4k, e.g. block 5 opens after w passes 20.
					blockW = Math.max(0, w - ((j * cols + i) << 2));
					blockW = blockW < dx ? blockW : dx;
					blockH = Math.max(0, h - ((j * cols + i) << 2));
					blockH = blockH < dy ? blockH : dy;

					// The clip is centred on the block, so each block grows outward from its
					// middle.
					g.setClip(basex + i * dx + dx / 2 - blockW / 2, basey + j * dy + dy / 2 - blockH / 2, blockW, blockH);
					// While revealing, blocks show the logo; while hiding, the full logo is drawn
					// first and the blocks paint white over it.
					if(finish) {
						g.setColor(0xffffff);
						g.fillRect(basex, basey, logo.getWidth(), logo.getHeight());
					} else
						g.drawImage(logo, basex, basey, Graphics.TOP | Graphics.LEFT);
				}

			// blockW/blockH come from the last block, which starts latest, so growth stops only
			// when every block is full size.
			w = blockW < dx ? w + 3 : w;
			h = blockH < dy ? h + 3 : h;
			if(!finish && blockW >= dx && blockH >= dy) {
				// Holds the complete logo for about 21 more frames before the hiding phase starts.
				if(counter++ > 20) {
					finish = true;
					w = 0;
					h = 0;
				}
			} else if(finish && blockW >= dx && blockH >= dy) {
				// Hiding is complete: the next frames show the title, and the logo image is
				// released.
				seeAnim = false;
				scrollin = false;
				counter = 0;
				logo = null;
			}
			// Returning here keeps finish() from running during the logo phase.
			return;
		} else if(title != null) {
			g.setColor(0x090060);
			g.fillRect(0, 0, scrW, scrH);

			g.drawImage(title, scrW / 2, scrH / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			// The title stays for about 31 frames, roughly 1.5 s at the 50 ms frame time.
			if(counter++ > 30) {
				title = null;
				scrollin = false;
			} else
				return;
		}

		finish();
	}

	/**
	 * Pętla odświeżania ekranu co około 50 ms.
	 */
	public final void run() {
		working = true;
		while (working) {
			long delay = 0L;
			long moment = System.currentTimeMillis();
			repaint();
			try {
				// Waits until at least 50 ms have passed since the repaint request.
				while ((delay = System.currentTimeMillis() - moment) < 50L) {
					Thread.sleep(delay);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Zamyka splash.
	 */
	private final void finish() {
		working = false;
		midlet.startMainWork();
	}

	protected final void keyPressed(int keyCode) {
		checkSkip();
	}

	protected final void pointerPressed(int x, int y) {
		checkSkip();
	}

	/**
	 * The first key or touch skips the logo straight to the title; the second closes the splash.
	 */
	private void checkSkip() {
		if (!seeAnim) {
			finish();
		} else {
			seeAnim = false;
		}
	}
}
