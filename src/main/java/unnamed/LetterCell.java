package unnamed;

import com.GfxUtil;
import com.MathUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A letter ball on the playfield: it moves, bounces off walls and other cells, and fades out after
 * startFade.
 */
public final class LetterCell {

	/** 
	 * Stany komórki:
	 * 0 - Rysuj sprite wiszący na ekranie
	 * 1 - Rysuj białe okrągłe tło i odliczaj animację.
	 * 2 - Obiekt LetterCell do usunięcia
	 * */
	private byte state;
	/**
	 * Licznik animacji zanikania (stan 1).
	 * Animacja z rysowaniem białego tła zużywa wartość timera. Po jego skończeniu
	 * ustawiane jest state = 2
	 */
	private int timer = -1;
	/** Pozioma współrzędna środka komórki w pikselach. */
	private double x;
	/** Pionowa współrzędna środka komórki w pikselach. */
	private double y;
	/** Składowa X prędkości (na krok ruchu). */
	private double vx;
	/** Składowa Y prędkości (na krok ruchu). */
	private double vy;	
	/** Numer symbolu (klatka w obrazku ballImage). */
	private final int symbol;
	/** Masa komórki, jednakowa dla wszystkich komórek. */
	private final int mass;
	/** Bieżąca klatka animacji. */
	private int frame = 1;
	/**
	 * Plansza, z której pobierane są rozmiary i obrazki.
	 */
	private final GameScreen3 screen;

	/**
	 * Konstruktor: ustawia planszę, symbol i klatkę animacji.
	 */
	public LetterCell(GameScreen3 parent, int symbol, int frameNum) {
		this.symbol = symbol;
		mass = 5;
		screen = parent;
		frame = frameNum;
	}

	/**
	 * Konstruktor z pozycją i prędkością: ustawia planszę, współrzędne,
	 * wektor prędkości, symbol i klatkę animacji.
	 */
	public LetterCell(GameScreen3 parent, int xpos, int ypos, double vx, double vy, int symbol, int frameNum) {
		screen = parent;
		x = xpos;
		y = ypos;
		this.vx = vx;
		this.vy = vy;
		mass = 5;
		this.symbol = symbol;
		frame = frameNum;
	}

	/**
	 * Funkcja malujaca kolko obliczajac jego animacje w zaleznosci od state
	 */
	public final void draw(Graphics g, boolean highlighted) {
		switch(state) {
		case 0:
			if (highlighted) {
				g.setColor(0x0000ff);
				// Blue highlight disc, 4 px wider than the sprite on every side.
				g.fillArc((int) x - screen.glowImageHeight / 2 - 4, (int)y - screen.glowImageHeight/2 - 4, screen.glowImageHeight+8, screen.glowImageHeight+8, 0, 360);
			}

			g.setFont(GfxUtil.largeBoldFont);

			GfxUtil.drawSpriteFrame(g, screen.ballImage, (int) x - screen.ballImageHeight / 2,
					(int) y - screen.ballImageHeight / 2, symbol, screen.ballImageHeight);

			GfxUtil.drawSpriteFrame(g, screen.glowImage, (int) x - screen.glowImageHeight / 2,
					(int) y - screen.glowImageHeight / 2, frame, screen.glowImageHeight);

			// Post-increment trick: frames cycle 0..9, and after 9 the frame goes back to 0.
			frame = frame++ == 9 ? 0 : frame;
			break;

		case 1:
			g.setColor(0xffffff);
			// The white disc shrinks by 4 per frame from ballImageHeight, e.g. 40 gives 11 frames
			// (40..0) before state 2.
			g.fillArc((int) x - timer / 2, (int) y - timer / 2, timer, timer, 0, 360);

			GfxUtil.drawSpriteFrame(g, screen.glowImage, (int) x - screen.glowImageHeight / 2,
					(int) y - screen.glowImageHeight / 2, frame, screen.glowImageHeight);

			frame = frame++ == 9 ? 0 : frame;
			timer -= 4;

			if (timer < 0)
				state = 2;
			break;
		case 2:

			break;
		}

	}
	
	public final void drawLetter(Graphics g, char letter, int x, int y, boolean highlighted) {
		if (highlighted) {
			g.setColor(0x0000ff);
			g.fillArc(x - screen.glowImageHeight / 2 - 4, y - screen.glowImageHeight / 2 - 4, screen.glowImageHeight+8, screen.glowImageHeight+8, 0, 360);
		}
		
		g.setFont(GfxUtil.largeBoldFont);
		int ypos;
		// The character is placed with its bottom at y + height/2, which centres it vertically; a
		// dark copy 1 px up and left acts as a shadow.
		int fontHeight = g.getFont().getHeight();
		GfxUtil.drawSpriteFrame(g, screen.ballImage, x - screen.ballImageHeight / 2, y - screen.ballImageHeight / 2, symbol, screen.ballImageHeight);
		
		GfxUtil.drawSpriteFrame(g, screen.glowImage, x - screen.glowImageHeight / 2, y - screen.glowImageHeight / 2, frame, screen.glowImageHeight);
		
		ypos = y - 1 + fontHeight/2;
		g.setColor(0x505050);
		g.drawChar(letter, x - 1, ypos, Graphics.HCENTER | Graphics.BOTTOM);
		ypos = y + fontHeight/2;
		g.setColor(0xeeeeee);
		g.drawChar(letter, x, ypos, Graphics.HCENTER | Graphics.BOTTOM);
		
		frame = frame++ == 9 ? 0 : frame;
	}
	
	public final int getSymbol() {
		return symbol;
	}
	/**
	 * False until startFade, since timer starts at -1.
	 */
	public final boolean isTimerRunning() {		
		if(timer >= 0) return true;
		return false;
	}
	
	public final void startFade() {
		state = 1;
		timer = screen.ballImageHeight;
	}

	/** Zwraca aktualna pozycje poziomą komórki planszy. */
	public final double getX() {
		return x;
	}

	/** Zwraca aktualna pozycje pionowa komórki planszy. */
	public final double getY() {
		return y;
	}

	/** Ustawia stan "komórki" jako do usunięcia z planszy. */
	public final void markRemoved() {
		state = 2;
	}

	/**
	 * @return Prawda, jeśli stan komórki planszy jest jako do usunięcia.
	 */
	public final boolean isRemoved() {
		if(state == 2) return true;
		return false;
	}

	/**
	 * @return Prawda, jeśli komórka jest aktywna (stan 0).
	 */
	public final boolean isActive() {
		if(state == 0) return true;
		return false;
	}

	/** Przesuwa pozycję komórki o składowe prędkości. */
	public final void move() {
		x += vx;
		y += vy;
	}

	/**
	 * Prawo kolizji wraz ze zmiana kierunku i zmiana predkosci dla komorek plansze
	 */
	public final boolean collideWith(LetterCell other) {
		// Cells that are fading or removed never collide; the method returns false.
		if (!other.isActive())
			return false;
		
		double x1 = x;
		double y1 = y;
		double dx, dy, angle;		
		double mag = Math.sqrt(mag = Math.abs(x1 - other.x) * Math.abs(x1 - other.x) + Math.abs(y1 - other.y) * Math.abs(y1 - other.y));		
		
		// The cells overlap when their centres are at most ballImageHeight apart. The other cell is
		// pushed away by (1 - dist/ballImageHeight) of the offset, e.g. 40 and dist 30 move it to 37.5
		// apart.
		if(mag <= screen.ballImageHeight) {
			dx = 1.0f - mag / screen.ballImageHeight;
			other.x -= (x - other.x) * dx;
			other.y -= (y - other.y) * dx;
		} else return false;
			
		// Velocities are split along the line of centres. Because both masses are 5, the normal
		// components are swapped and the tangential ones are kept.
		angle = MathUtil.atan2(y - other.y, x - other.x);
		
		mag = Math.sqrt(vx * vx + vy * vy);
		dx = Math.sqrt(other.vx * other.vx + other.vy * other.vy);
		
		y1 = MathUtil.atan2(vy, vx);
		dy = MathUtil.atan2(other.vy, other.vx);
		
		double mag1, dx1, mag2 = mag * Math.cos(y1 - angle), dy1 = mag * Math.sin(y1 - angle);
		double dx3 = dx * Math.cos(dy - angle), dy3 = dx * Math.sin(dy - angle);
		mag1 = ((mass - other.mass) * mag2 + (other.mass + other.mass) * dx3)	/ (mass + other.mass);
		dx1 = ((mass + mass) * mag2 + (other.mass - mass) * dx3)	/ (mass + other.mass);
		
		vx = Math.cos(angle) * mag1 + Math.cos(angle + Math.PI / 2) * dy1;
		vy = Math.sin(angle) * mag1 + Math.sin(angle + Math.PI / 2) * dy1;
		
		other.vx = Math.cos(angle) * dx1 + Math.cos(angle + Math.PI / 2) * dy3;
		other.vy = Math.sin(angle) * dx1 + Math.sin(angle + Math.PI / 2) * dy3;
		return true;
	}

	/** Prawo odbicia w przypadku zetkniecia ze scianami planszy. */
	public final void bounceOffWalls() {
		// Keeps the centre at least half a cell from each wall and reflects the matching velocity
		// component; the vertical range is shifted by hudY.
		if (x < screen.ballImageHeight / 2) {
			x = screen.ballImageHeight / 2;
			vx = Math.abs(vx);
		} else if (x > screen.playWidth - screen.ballImageHeight / 2) {
			x = screen.playWidth - screen.ballImageHeight / 2;
			vx = -Math.abs(vx);
		}
		
		if (y < screen.hudY + screen.ballImageHeight / 2) {
			y = screen.hudY + screen.ballImageHeight / 2;
			vy = Math.abs(vy);
		} else if (y > screen.hudY + screen.playHeight - screen.ballImageHeight / 2) {
			y = screen.hudY + screen.playHeight - screen.ballImageHeight / 2;
			vy = -Math.abs(vy);
		}
	}
}
