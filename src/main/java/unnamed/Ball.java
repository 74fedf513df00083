/*
 * Moves a ball by its velocity and resolves a hit with another ball by pushing that ball clear and
 * exchanging velocity along the line of centres. It also clamps the ball inside the board with its
 * velocity turned inward. The board supplies the images, glow frame count, bounds and the ball
 * size used by every method, and draw paints the colour frame and a cycling glow frame centred on
 * the position.
 */
package unnamed;

import com.Board;
import com.GfxUtil;
import com.MathUtil;
import javax.microedition.lcdui.Graphics;

/**
 * Disc of fixed mass 5 with a position and a velocity; board.ballImageHeight serves as its sprite
 * size, its collision diameter and its wall margin.
 */
public final class Ball {
	private double x;
	private double y;
	private double dx;
	private double dy;
	private final int imageIndex;
	private final int mass;
	/**
	 * Glow frame drawn next; the constructor's value sets the starting phase and draw advances it.
	 */
	private int frameCounter = 1;

	private final Board board;

	public Ball(Board board, int startX, int startY, double dx, double dy,
			int imageIndex, int frameCounter) {
		this.board = board;

		x = startX;
		y = startY;
		this.dx = dx;
		this.dy = dy;
		mass = 5;
		this.imageIndex = imageIndex;
		this.frameCounter = frameCounter;
	}

	public final void draw(final Graphics g) {
		g.setFont(GfxUtil.largeBoldFont);
		GfxUtil.drawSpriteFrame(g, board.ballImage, (int) x - board.ballImageHeight / 2, (int) y - board.ballImageHeight / 2, imageIndex, board.ballImageHeight);
		GfxUtil.drawSpriteFrame(g, board.glowImage, (int) x - board.glowImageHeight / 2, (int) y - board.glowImageHeight / 2, frameCounter, board.glowImageHeight);

		// The post-increment compares the old value, so frameCounter cycles through 0 to
		// glowFrames - 1 and wraps to 0.
		if (this.frameCounter++ == board.glowFrames - 1)
			this.frameCounter = 0;
	}

	public final void move() {
		x += dx;
		y += dy;
	}

	public final void collideWith(Ball other) {
		// Centres farther apart than one diameter return early, so only touching or overlapping
		// balls are handled.
		double xdd = Math.abs(x - other.x);
		double ydd = Math.abs(y - other.y);
		double distance;

		if ((distance = Math.sqrt(xdd * xdd + ydd * ydd)) > board.ballImageHeight)
			return;

		// delta is the overlap fraction: 0 when just touching, 1 when centred on each other. With
		// ballImageHeight 40 and distance 30, delta is 0.25, which pushes other 7.5 further away.
		double delta = 1.0 - distance / board.ballImageHeight;

		// Only other is moved to remove the overlap; this ball keeps its position.
		other.x -= delta * (x - other.x);
		other.y -= delta * (y - other.y);

		Ball a = this;
		Ball b = other;
		// rot is the angle of the line of centres, taken after the push; each velocity is split
		// into a part along that line (Para) and a part across it (Perp).
		double rot = MathUtil.atan2(a.y - b.y, a.x - b.x);
		double aVel = Math.sqrt(a.dx * a.dx + a.dy * a.dy);
		double bVel = Math.sqrt(b.dx * b.dx + b.dy * b.dy);
		double aIn = MathUtil.atan2(a.dy, a.dx);
		double bIn = MathUtil.atan2(b.dy, b.dx);
		double aPrimePara = aVel * Math.cos(aIn - rot);
		double aPrimePerp = aVel * Math.sin(aIn - rot);
		double bPrimePara = bVel * Math.cos(bIn - rot);
		double bPrimePerp = bVel * Math.sin(bIn - rot);
		// A one-dimensional elastic collision along the line of centres. Both masses are 5, so
		// aFinal equals bPrimePara and bFinal equals aPrimePara: a with 3 along the line and b
		// with -1 come out with -1 and 3.
		double aFinal = ((a.mass - b.mass) * aPrimePara + (b.mass + b.mass) * bPrimePara)
				/ (a.mass + b.mass);
		double bFinal = ((a.mass + a.mass) * aPrimePara + (b.mass - a.mass) * bPrimePara)
				/ (a.mass + b.mass);

		// The new along-line speed is rotated back by rot and the unchanged across-line part by
		// rot plus 90 degrees, giving screen-space velocities.
		a.dx = Math.cos(rot) * aFinal + Math.cos(rot + Math.PI / 2) * aPrimePerp;
		a.dy = Math.sin(rot) * aFinal + Math.sin(rot + Math.PI / 2) * aPrimePerp;

		b.dx = Math.cos(rot) * bFinal + Math.cos(rot + Math.PI / 2) * bPrimePerp;
		b.dy = Math.sin(rot) * bFinal + Math.sin(rot + Math.PI / 2) * bPrimePerp;
	}

	/**
	 * Clamps the centre to between ballImageHeight / 2 (integer half) and the board size minus
	 * that. Setting the sign with abs, rather than negating, keeps the velocity pointing inward
	 * even if the ball was already moving back in, so it cannot flip outward at the wall.
	 */
	public final void keepInBounds() {
		if (this.x < this.board.ballImageHeight / 2) {
			this.x = this.board.ballImageHeight / 2;
			this.dx = Math.abs(this.dx);
		} else if (this.x > this.board.width - this.board.ballImageHeight / 2) {
			this.x = this.board.width - this.board.ballImageHeight / 2;
			this.dx = -Math.abs(this.dx);
		}

		if (this.y < this.board.ballImageHeight / 2) {
			this.y = this.board.ballImageHeight / 2;
			this.dy = Math.abs(this.dy);
		} else if (this.y > this.board.height - this.board.ballImageHeight / 2) {
			this.y = this.board.height - this.board.ballImageHeight / 2;
			this.dy = -Math.abs(this.dy);
		}
	}
}
