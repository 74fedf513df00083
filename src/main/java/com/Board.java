package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Ball;

/**
 * Klasa generuje i rysuje planszę. Generuje obiekty klasy balls.
 * pola:
 * - balls
 * - sceneImage  tło
 * - groundImage podłoże
 * - sceneHeight
 * - groundHeight
 * - ballRadius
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
    public Image sceneImage;
    public Image groundImage;
    public int sceneHeight;
    public int groundHeight;

    public int ballRadius = 10;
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
				// Velocities are plus or minus 2 on each axis; radius comes from
				// randomInt(ballRadius), so it can be 0.
				balls[i] = new Ball(this, MathUtil.randomInt(w) , MathUtil.randomInt(h), MathUtil.randomInt(2)==0 ? -2.0 : 2.0 , MathUtil.randomInt(2)==1 ? 2.0 : -2.0, MathUtil.randomInt(6), MathUtil.randomInt(ballRadius) );
			}
		initialized = true;
		}
        //Wybierz tło i grunt odpowiednie dla wielkości ekranu
        // Choose background + floor assets based on current screen width to match available asset variants.
        if(w >= 359){
            sceneImage = ImageCache.getImage(ImageCache.SCENEBIG);
            groundImage = ImageCache.getImage(ImageCache.GROUNDBIG);
        }else if(w >= 239){
            sceneImage = ImageCache.getImage(ImageCache.SCENEMED);
            groundImage = ImageCache.getImage(ImageCache.GROUNDMED);
        } else {
            sceneImage = ImageCache.getImage(ImageCache.SCENESMALL);
            groundImage = ImageCache.getImage(ImageCache.GROUNDSMALL);
        }
        // Cache asset heights; fall back to defaults when an asset is missing.
        if(sceneImage != null)
            sceneHeight = sceneImage.getHeight();
        else
            sceneHeight = 72;
        if(groundImage != null)
            groundHeight = groundImage.getHeight();
        else
            groundHeight = 80;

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
