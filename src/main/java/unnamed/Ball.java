package unnamed;

import com.Board;
import com.GfxUtil;
import com.MathUtil;
import javax.microedition.lcdui.Graphics;

/**
 * Disc of fixed mass 5 with a position and a velocity; config.sceneHeight serves as its sprite
 * size, its collision diameter and its wall margin.
 */
public final class Ball {
	private double x;
	private double y;
	private double dx;
	private double dy;
	private final int imageIndex;
	private final int mass;
	private int frameCounter = 1;

	private final Board config;

	public Ball(Board config, int startX, int startY, double dx, double dy,
			int imageIndex, int frameCounter) {
		this.config = config;

		x = (double) startX;
		y = (double) startY;
		this.dx = dx;
		this.dy = dy;
		mass = 5;
		this.imageIndex = imageIndex;
		this.frameCounter = frameCounter;
	}

	public final void draw(final Graphics g) {
		g.setFont(GfxUtil.largeBoldFont);
		GfxUtil.drawSpriteFrame(g, config.sceneImage, (int) x - config.sceneHeight / 2, (int) y - config.sceneHeight / 2, imageIndex, config.sceneHeight);
		GfxUtil.drawSpriteFrame(g, config.groundImage, (int) x - config.groundHeight / 2, (int) y - config.groundHeight / 2, frameCounter, config.groundHeight);

		// The post-increment compares the old value, so frameCounter cycles through 0 to
		// ballRadius - 1 and wraps to 0.
		if (this.frameCounter++ == config.ballRadius - 1)
			this.frameCounter = 0;
	}

	public final void move() {
		x += dx;
		y += dy;
	}

	public final void collideWith(Ball other) {
		double xd = x;
		double yd = y;
		double xdd = Math.abs(xd - other.x);
		double ydd = Math.abs(yd - other.y);
		double distance;

		if ((distance = Math.sqrt(xdd * xdd + ydd * ydd)) > (double) config.sceneHeight)
			return;

		// delta is the overlap fraction: 0 when just touching, 1 when centred on each other. With
		// sceneHeight 40 and distance 30, delta is 0.25, which pushes other 7.5 further away.
		double delta = 1.0 - distance / (double) config.sceneHeight;

		other.x -= delta * (x - other.x);
		other.y -= delta * (y - other.y);

		Ball a = this;
		Ball b = other;
		double dx;
		double dy;
		// The angle is taken after the push, so it follows the new separation.
		double rot = MathUtil.atan2(dy = (a.y - b.y), dx = (a.x - b.x));
		double aVel = Math.sqrt(a.dx * a.dx + a.dy * a.dy);
		double bVel = Math.sqrt(b.dx * b.dx + b.dy * b.dy);
		double aIn = MathUtil.atan2(a.dy, a.dx);
		double bIn = MathUtil.atan2(b.dy, b.dx);
		double aPrimePara = aVel * Math.cos(aIn - rot);
		double aPrimePerp = aVel * Math.sin(aIn - rot);
		double bPrimePara = bVel * Math.cos(bIn - rot);
		double bPrimePerp = bVel * Math.sin(bIn - rot);
		// This is a one-dimensional elastic collision along the line of centres. With equal masses
		// it reduces to swapping aPrimePara and bPrimePara; the perpendicular parts are kept.
		double aFinal = ((double) (a.mass - b.mass) * aPrimePara + (double) (b.mass + b.mass) * bPrimePara)
				/ (double) (a.mass + b.mass);
		double bFinal = ((double) (a.mass + a.mass) * aPrimePara + (double) (b.mass - a.mass) * bPrimePara)
				/ (double) (a.mass + b.mass);

		a.dx = Math.cos(rot) * aFinal + Math.cos(rot + Math.PI / 2) * aPrimePerp;
		a.dy = Math.sin(rot) * aFinal + Math.sin(rot + Math.PI / 2) * aPrimePerp;

		b.dx = Math.cos(rot) * bFinal + Math.cos(rot + Math.PI / 2) * bPrimePerp;
		b.dy = Math.sin(rot) * bFinal + Math.sin(rot + Math.PI / 2) * bPrimePerp;
	}

	public final void keepInBounds() {
		// Clamps the centre half a diameter inside the edges. abs() keeps a ball that is already
		// heading inward from being flipped back out.
		if (this.x < this.config.sceneHeight / 2) {
			this.x = this.config.sceneHeight / 2;
			this.dx = Math.abs(this.dx);
		} else if (this.x > this.config.width - this.config.sceneHeight / 2) {
			this.x = this.config.width - this.config.sceneHeight / 2;
			this.dx = -Math.abs(this.dx);
		}

		if (this.y < this.config.sceneHeight / 2) {
			this.y = this.config.sceneHeight / 2;
			this.dy = Math.abs(this.dy);
		} else if (this.y > this.config.height - this.config.sceneHeight / 2) {
			this.y = this.config.height - this.config.sceneHeight / 2;
			this.dy = -Math.abs(this.dy);
		}
	}
}
