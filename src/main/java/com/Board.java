package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Ball;

/**
 * Klasa generuje i rysuje planszę. Generuje obiekty klasy balls.
 * pola:
 * - balls
 * - ballImage  kulki
 * - glowImage poświata
 * - ballImageHeight
 * - glowImageHeight
 * - glowFrames
 * - width
 * - height
 * - initialized - czy zainicjalizowana
 * Metody:
 * public Board() { }
 * public final void render(Graphics g, int w, int h) { }
 * 
 */
public final class Board { //klasa do generowania planszy i wrzucania na nią innych klas

	// Board state and metrics
    private final Ball[] balls;
    public Image ballImage;
    public Image glowImage;
    public int ballImageHeight;
    public int glowImageHeight;

    public int glowFrames = 10;
    private boolean initialized;
    public int width,height;

    //Konstruktor	
    public Board(){

	// There are always 15 balls; they are created on the first render, not here.
	balls = new Ball[15];
	initialized = false;

    }
    /**
     * This also advances the physics, so every render call is one simulation step.
     */
    public final void render(Graphics g, int w, int h){
	//Inicjalizujemy
		width = w;
		height = h;
        //losowanie pozycji kulek
        // Scatter initial disc positions across the drawable canvas with random headings.
		if(!initialized){
			for(int i = 0, len = balls.length; i < len; i++) {
				// Velocities are plus or minus 2 on each axis; the first glow frame comes from
				// randomInt(glowFrames).
				balls[i] = new Ball(this, MathUtil.randomInt(w) , MathUtil.randomInt(h), MathUtil.randomInt(2)==0 ? -2.0 : 2.0 , MathUtil.randomInt(2)==1 ? 2.0 : -2.0, MathUtil.randomInt(6), MathUtil.randomInt(glowFrames) );
			}
		initialized = true;
		}
        //Wybierz kulki i poświatę odpowiednie dla wielkości ekranu
        // Choose ball + glow sprites based on current screen width to match available asset variants.
        if(w >= 359){
            ballImage = ImageCache.getImage(ImageCache.BALLBIG);
            glowImage = ImageCache.getImage(ImageCache.GLOWBIG);
        }else if(w >= 239){
            ballImage = ImageCache.getImage(ImageCache.BALLMED);
            glowImage = ImageCache.getImage(ImageCache.GLOWMED);
        } else {
            ballImage = ImageCache.getImage(ImageCache.BALLSMALL);
            glowImage = ImageCache.getImage(ImageCache.GLOWSMALL);
        }
        // Cache asset heights; fall back to defaults when an asset is missing.
        if(ballImage != null)
            ballImageHeight = ballImage.getHeight();
        else
            ballImageHeight = 72;
        if(glowImage != null)
            glowImageHeight = glowImage.getHeight();
        else
            glowImageHeight = 80;

        // Step physics, resolve collisions, and render all discs each frame.
        for (int i = 0, len = balls.length; i < len; i++) {
			// Advance the ball one step.
			balls[i].move();
			// Resolve collisions with the remaining balls and keep positions inside bounds.
			for (int j = i+1; j < len; j++) {
				// This check can never pass, because j starts at i+1.
				if (i == j) continue;
				balls[i].collideWith(balls[j]);
				// Clamping after each pair keeps a ball pushed by one collision inside the bounds
				// before the next pair is checked.
				balls[i].keepInBounds();
			}
			// Draw the ball.
			balls[i].draw(g);
		}

	
    }
    
    
}
