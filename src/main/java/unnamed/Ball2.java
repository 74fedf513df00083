/*
 * Models one ball for ClearModeScreen: it moves by a per-frame velocity, bounces off the field
 * edges and off other balls, and draws itself with an animated glow. The world supplies the image
 * sizes, field bounds and sprites that every method reads. A ball starts active (state 0);
 * startFading switches it to state 1, where renderBall shrinks a white disc on each call until the
 * ball reaches state 2 and is no longer drawn. drawLetter renders the same ball sprite at
 * caller-given coordinates with a character on top, independent of the ball's own position.
 */
package unnamed;

import com.GfxUtil;
import com.MathUtil;
import javax.microedition.lcdui.Graphics;

public final class Ball2
{
    /**
     * Centre position in screen pixels, kept as double so fractional velocities add up across
     * frames.
     */
    private double x;
    private double y;
    /**
     * Velocity in pixels per move() call; collideWith rewrites it and keepInBounds sets its sign.
     */
    private double dx;
    private double dy;
    /**
     * Selects the ball's sprite frame in ballImage and never changes after construction.
     */
    private final int index;
    /**
     * Every ball gets 5, so the mass terms in collideWith cancel and a collision simply swaps the
     * velocity components along the collision axis.
     */
    private final int mass;

    /**
     * 0 means active and drawn, 1 fading, and 2 finished and drawn as nothing; only startFading
     * and renderBall change it.
     */
    private byte state;
    /**
     * Current glow animation frame, cycling 0 to 9; each draw call advances it once.
     */
    private int frame = 1;
    /**
     * Stays at -1 while the ball is active; during fading it holds the white disc's diameter,
     * counting down from ballImageHeight.
     */
    private int countdown = -1;

    private final ClearModeScreen world;

    public Ball2(ClearModeScreen world, int x, int y, double dx, double dy, int index, int frame)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.mass = 5;
        this.index = index;
        this.frame = frame;
    }

    /**
     * Position and velocity stay at zero here; drawLetter takes its own coordinates instead of x
     * and y.
     */
    public Ball2(ClearModeScreen world, int index, int frame)
    {
        this.index = index;
        this.mass = 5;
        this.world = world;
        this.frame = frame;
    }

    /**
     * Draws according to state: an active ball gets its sprite plus glow, a fading ball a
     * shrinking white disc plus glow, and state 2 draws nothing. Each call also advances the
     * animation, so the fade progresses per call, not per unit of time.
     */
    public final void renderBall(Graphics g, boolean highlighted)
    {
        if(state == 0)
        {
            if ( highlighted )
            {
                // The blue halo is 4 pixels wider than the glow on every side and is drawn first,
                // so the sprites cover its centre.
                g.setColor(0x0000FF);
                g.fillArc((int)x-world.glowImageHeight/2-4, (int)y-world.glowImageHeight/2-4, world.glowImageHeight+8, world.glowImageHeight+8, 0, 360);                
            }
            g.setFont(GfxUtil.largeBoldFont);
            GfxUtil.drawSpriteFrame(g, world.ballImage, (int)x-world.ballImageHeight/2, (int)y-world.ballImageHeight/2, index, world.ballImageHeight);
            GfxUtil.drawSpriteFrame(g, world.glowImage, (int)x-world.glowImageHeight/2, (int)y-world.glowImageHeight/2, frame, world.glowImageHeight);
            // Post-increment: when frame was 9 it becomes 10 and is reset to 0, so frames 0 to 9
            // repeat.
            if( frame++ == 9 )
                frame = 0;
        }
        else if( state == 1 )
        {
                g.setColor(0xFF, 0xFF, 0xFF);
                // The white disc shrinks by 4 pixels per frame from ballImageHeight, and the ball moves
                // to state 2 once the countdown goes negative.
                g.fillArc((int)x-(countdown/2),(int)y-(countdown/2), countdown, countdown, 0, 360);
                GfxUtil.drawSpriteFrame(g, world.glowImage, (int)x-world.glowImageHeight/2, (int)y-world.glowImageHeight/2, frame, world.glowImageHeight);
                if( frame++ == 9 )
                    frame = 0;
                // With ballImageHeight 40 the disc is drawn at 40, 36, ... 0, and the decrement to
                // -4 ends the fade, so it lasts 11 calls.
                if( (countdown -= 4) < 0 )
                    state = 2;
        }
    }

    public final void drawLetter(Graphics g, char letter, int x, int y, boolean highlighted)
    {
        if ( highlighted )
        {
            g.setColor(0x0000FF);
            g.fillArc(x-world.glowImageHeight/2-4, y-world.glowImageHeight/2-4, world.glowImageHeight+8, world.glowImageHeight+8, 0, 360);                
        }

        g.setFont(GfxUtil.largeBoldFont);
        int fontHeight = g.getFont().getHeight();

        GfxUtil.drawSpriteFrame(g, world.ballImage, x-world.ballImageHeight/2, y-world.ballImageHeight/2, index, world.ballImageHeight);
        GfxUtil.drawSpriteFrame(g, world.glowImage, x-world.glowImageHeight/2, y-world.glowImageHeight/2, frame, world.glowImageHeight);

        // The grey copy one pixel up and to the left acts as a shadow behind the light letter
        // drawn next.
        g.setColor(0x50, 0x50, 0x50);
        // A BOTTOM anchor at y plus half the font height centres the glyph vertically on the ball.
        g.drawChar(letter, x-1, y-1+fontHeight/2, Graphics.HCENTER | Graphics.BOTTOM);

        g.setColor(0xEE, 0xEE, 0xEE);
        g.drawChar(letter, x, y+fontHeight/2, Graphics.HCENTER | Graphics.BOTTOM);

        if( frame++ == 9 )
            frame = 0;        
    }

    public final int getIndex()
    {
        return index;
    }

    /**
     * True from startFading until the fade finishes, because countdown starts at -1 and ends below
     * zero.
     */
    public final boolean isCountingDown()
    {
        return( countdown >= 0 );
    }

    public final void startFading()
    {
        state = 1;
        // The fade disc starts as wide as the ball itself.
        countdown = world.ballImageHeight;
    }

    public final double getX()
    {
        return x;
    }

    public final double getY()
    {
        return y;
    }

    public final boolean isActive()
    {
        if ( state == 0) return true;
        else    return false;
    }

    public final void move()
    {
        x += dx;
        y += dy;
    }

    /**
     * Tests this ball against another by centre distance. On contact it separates them and
     * exchanges their velocity components along the line of centres. Only the other ball's state
     * is checked, and this ball's position is never moved. Returns true only when a collision was
     * resolved.
     */
    public final boolean collideWith(Ball2 ball)
    {
        // only collide with balls that are not fading out
        if ( ball.isActive() )
        {
            final Ball2 ball1 = this;
            final Ball2 ball2 = ball;

            final double x1 = ball1.x;
            final double y1 = ball1.y;
            final double x2 = ball2.x;
            final double y2 = ball2.y;

            final double dx = Math.abs(x1-x2);
            final double dy = Math.abs(y1-y2);

            final double distance = Math.sqrt( dx*dx+dy*dy );
            // Equal sizes mean the centres touch when they are one ballImageHeight apart.
            if ( distance <=  world.ballImageHeight )
            {
                // Pushes the other ball back along the line between centres by the overlap
                // fraction, so a distance of 30 with ballImageHeight 40 gives delta 0.25.
                final double delta = 1 - distance/(double)world.ballImageHeight;
                // Only ball2 moves, away from ball1 along the line of centres; the angle below is
                // taken from this new position.
                ball2.x -= ( (ball1.x-ball2.x) * delta);
                ball2.y -= ( (ball1.y-ball2.y) * delta);

                final double dx2 = ball1.x - ball2.x;
                final double dy2 = ball1.y - ball2.y;
                final double collision_angle = MathUtil.atan2( dy2, dx2 );
                // 1. get speed of balls
                final double speed1 = Math.sqrt(ball1.dx*ball1.dx + ball1.dy*ball1.dy);
                final double speed2 = Math.sqrt(ball2.dx*ball2.dx + ball2.dy*ball2.dy);
                // 2. get direction of balls dx,dy
                final double dir1 = MathUtil.atan2(ball1.dy,ball1.dx);
                final double dir2 = MathUtil.atan2(ball2.dy,ball2.dx);
                // 3. rotate ball1.dx,ball1.dy by collision_angle to direction d1
                final double d1x = speed1 * Math.cos(dir1-collision_angle);
                final double d1y = speed1 * Math.sin(dir1-collision_angle);
                // 4. rotate ball2.dx,ball2.dy by collision_angle to direction d2
                final double d2x = speed2 * Math.cos(dir2-collision_angle);
                final double d2y = speed2 * Math.sin(dir2-collision_angle);

                // 5. calculate speed1 and speed2 along axis of collision
                final double dcv1 = ((ball1.mass-ball2.mass)*d1x+(ball2.mass+ball2.mass)*d2x)/(ball1.mass+ball2.mass);
                final double dcv2 = ((ball1.mass+ball1.mass)*d1x+(ball2.mass-ball1.mass)*d2x)/(ball1.mass+ball2.mass);
                // 6. speeds orthogonal to already calculated speed
                final double dperp1 = d1y;
                final double dperp2 = d2y;

                // 7. Rotate back by -collision_angle
                ball1.dx = Math.cos(collision_angle)*dcv1 + Math.cos(collision_angle+Math.PI/2)*dperp1;
                ball1.dy = Math.sin(collision_angle)*dcv1 + Math.sin(collision_angle+Math.PI/2)*dperp1;
                ball2.dx = Math.cos(collision_angle)*dcv2 + Math.cos(collision_angle+Math.PI/2)*dperp2;
                ball2.dy = Math.sin(collision_angle)*dcv2 + Math.sin(collision_angle+Math.PI/2)*dperp2;
                return true;
            }
        }
        return false;
    }

    /**
     * Clamps the centre so the whole ball stays inside the field, whose left edge is 0 and top
     * edge topY, and points the matching velocity component inward. Math.abs is used rather than
     * negation, so a ball already heading back in keeps its direction instead of being flipped
     * outward again.
     */
    public final void keepInBounds()
    {
        //x boundaries
        if( x < 0 + world.ballImageHeight/2 )
        {
            x = 0 + world.ballImageHeight/2;
            dx = Math.abs(dx);
        }        
        else if( x > 0 + world.fieldWidth - world.ballImageHeight/2 )
        {
            x = 0 + world.fieldWidth - world.ballImageHeight/2;
            dx = -Math.abs(dx);
        }
        //y-boundaries
        if( y < world.topY + world.ballImageHeight/2 )
        {
            y = world.topY + world.ballImageHeight/2;
            dy = Math.abs(dy);
        }        
        else if( y > world.topY + world.fieldHeight - world.ballImageHeight/2 )
        {
            y = world.topY + world.fieldHeight - world.ballImageHeight/2;
            dy = -Math.abs(dy);
        }
    }
}
