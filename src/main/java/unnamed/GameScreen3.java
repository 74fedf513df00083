/*
 * Runs one chain-matching game. Balls from a fixed pool of 20 LetterCell slots drift and bounce,
 * and the player taps (or steps to with keys) same-symbol balls to build a chain, then taps the
 * highlighted chained ball to clear it for points. paint both renders and advances the game each
 * frame: it moves balls, checks chain collisions that cost shots, counts down the bonus and, on
 * the level screen, moves bonus into score. onPointerEvent holds the chain, scoring and respawn
 * rules, while onKeyPressed maps keys onto them and drives the level, game-over and pause states.
 * resetGame must run after paint has set the play area, since new balls are placed inside it.
 */
package unnamed;

import com.GameDisplay;
import com.GfxUtil;
import com.ImageCache;
import com.MathUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Main game screen with colored balls, chain-select matching, decreasing bonus, and level progression.
 */
public final class GameScreen3 extends Screen {

    /**
     * Sizes both the ball pool and the chain array, so a chain can hold every ball; it also caps
     * ballCount.
     */
    private static final int MAX_CHAIN_LENGTH = 20;

    private GameDisplay canvas;

    private final Settings settings;
    /**
     * Recomputed on every paint from the chosen sprite size; ballImageHeight is the side of the
     * tap hit box.
     */
    public int ballImageHeight, glowImageHeight;
    // HUD geometry fields
    public int offsetX, hudY, playWidth, playHeight;
    // Sprite images for the current screen size
    public Image ballImage, glowImage;

    /**
     * Built once here and replayed through playEffect: okSound on a chain clear, missSound when a
     * chained ball collides.
     */
    private final Player okSound;
    private final Player missSound;
    private int level = 0;
    /**
     * Number of balls placed by resetGame; set by mode on the first paint and raised per level in
     * onKeyPressed.
     */
    private int ballCount = 2;
    /**
     * Shortest chain that can be cleared, and also the base number of balls spawned after each
     * clear.
     */
    private int minChainLength = 2;
    private int screenWidth, screenHeight;
    private final LetterCell[] balls;
    /**
     * bonus counts down during play and is moved into score on the level screen; score is the
     * running total.
     */
    private int bonus = 0, score = 0;
    /**
     * Chain points earned during the current level, shown on the level summary.
     */
    private int bonusPoints = 0;
    /**
     * Compared with score / 1000; a value of 1 means the 1000 mark has already given its extra
     * shot.
     */
    private int lastScoreStep = 0;  // tracks which 1000-point threshold was last crossed
    /**
     * Lives left. A chained collision takes one, and reaching 0 ends the game. A new 1000-point
     * step adds one, up to 10.
     */
    private int shotsLeft = 6;

    /**
     * Cleared only at construction; while false, the next paint sets up a fresh game from the mode
     * settings.
     */
    public boolean initialized = false;

    /**
     * Index into balls of the highlighted ball, or -1 for none; it is drawn highlighted and is the
     * clear target.
     */
    private int selected = -1;

    // Screen states
    private static final byte GS_PLAY = 0, GS_NEXT_LEVEL = 1, GS_TIME_OUT = 2, GS_MENU = 3;
    /**
     * Selects both what paint draws and how keys and taps are handled.
     */
    private byte state = GS_PLAY;
    /**
     * Time of the last game over in play; keys are ignored for 3000 ms after it.
     */
    private long stateTime = 0;

    // Currently selected chain
    private int chainType = -1;
    /**
     * Ball indices in tap order, filled from the front; the first -1 ends the chain.
     */
    private final int[] chain = new int[MAX_CHAIN_LENGTH];
    private int chainLength = 0;

    /**
     * Time of the last bonus decrement. Starting at 0, the first play frame that has a bonus takes
     * a point at once.
     */
    private long lastTick = 0;

    /**
     * backgroundIndex picks /Res/bg<n>.png and cycles from 1 to maxLevel across levels.
     */
    private byte maxLevel = MAX, backgroundIndex = 1;
    private static final byte MAX = 8;
    /**
     * Scaled copy of the background, set to null to force a reload; cachedWidth and cachedHeight
     * hold the size it was scaled to.
     */
    private Image background = null;
    private int cachedWidth = 0, cachedHeight = 0;

    /**
     * Set to score after every clear, so on the level screen score minus startScore is the bonus
     * moved so far.
     */
    private int startScore = 0; // Start score for current level
    /**
     * Clears since the last extra spawned ball; reaching stepLimit adds one ball to the next
     * spawn.
     */
    private int stepCounter = 0; // Counter for tracking spawn level
    /**
     * Clears since stepLimit was last lowered; every 30 clears lower it by one.
     */
    private int hitCount = 0;    // Counter for tracking number of hits
    private int stepLimit = 6;   // Initial step limit

    /**
     * Fills every pool slot with a removed cell, so the array never holds null and removed slots
     * can be reused by the spawn code.
     */
    public GameScreen3(GameDisplay canvas) {
        super(null);
        this.canvas = canvas;
        this.settings = Settings.getInstance();
        SoundManager sm = SoundManager.getInstance();
        this.okSound = sm.createPlayer("/Res/zbita_OK.amr", "audio/amr");
        this.missSound = sm.createPlayer("/Res/zbita_brakKulki.amr", "audio/amr");

        balls = new LetterCell[MAX_CHAIN_LENGTH];
        for (int i = 0; i < MAX_CHAIN_LENGTH; i++) {
            balls[i] = new LetterCell(this, 0, 0, 0, 0, 0, 0);
            balls[i].markRemoved();
        }
    }

    /**
     * Draws and also advances the game. The bonus countdown, ball movement, collisions and the
     * bonus transfer all run here, so they proceed at the frame rate.
     */
    public final void paint(Graphics g) {
        // Bonus malejący co 3 sekundy
        if (System.currentTimeMillis() - lastTick > 3000 && bonus > 0 && state == GS_PLAY) {
            bonus--;
            lastTick = System.currentTimeMillis();
        }

        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Reloads when the image is missing or the screen size has changed; the assignments inside
        // the call record the new size.
        if (background == null || cachedWidth != screenWidth || cachedHeight != screenHeight) {
            // Scale background image to match screen dimensions
            background = GfxUtil.scaleImage(GfxUtil.loadImage("/Res/bg" + backgroundIndex + ".png"), cachedWidth = screenWidth, cachedHeight = screenHeight);
        }
        if (background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Determine image size based on screen width
        if (screenWidth >= 359) {
            // Use large images for wide screens
            ballImage = ImageCache.getImage(ImageCache.BALLBIG);
            glowImage = ImageCache.getImage(ImageCache.GLOWBIG);
        } else if (screenWidth >= 239) {
            // Use medium images for medium screens
            ballImage = ImageCache.getImage(ImageCache.BALLMED);
            glowImage = ImageCache.getImage(ImageCache.GLOWMED);
        } else {
            // Use small images for smaller screens
            ballImage = ImageCache.getImage(ImageCache.BALLSMALL);
            glowImage = ImageCache.getImage(ImageCache.GLOWSMALL);
        }

        // The fallbacks keep the layout working when the cache returns null; ballImageHeight also
        // sets the tap hit box size in onPointerEvent.
        ballImageHeight = ballImage != null ? ballImage.getHeight() : 72;
        glowImageHeight = glowImage != null ? glowImage.getHeight() : 80;
        
        g.setFont(GfxUtil.plainFont);
        // Adds one pixel of line spacing; this height also becomes the HUD strip height, hudY.
        int fontHeight = g.getFont().getHeight() + 1;
        
        g.setColor(0xFFFFFF);
        GfxUtil.drawOutlinedString(g, "B: " + bonus, 1, fontHeight, Graphics.BOTTOM | Graphics.LEFT, 0);
        // Pads the score to six digits: a score of 42 is shown as "S: 000042".
        GfxUtil.drawOutlinedString(g, "S: " + "000000".substring(String.valueOf(this.score).length()) + this.score, screenWidth, fontHeight, Graphics.BOTTOM | Graphics.RIGHT, 0);

        // The play area is everything under the HUD strip; resetGame and the spawn code place new
        // balls inside it.
        offsetX = 0;
        hudY = fontHeight;
        playWidth = screenWidth;
        playHeight = screenHeight - hudY;

        // Initialize game if needed
        if (!initialized) {
            level = 0;
            // Mode 2 asks for chains of 3 and starts with 4 balls; other modes use 2 and 3.
            minChainLength = (settings.getMode() == 2 ? 3 : 2);
            ballCount = (settings.getMode() == 2 ? 4 : 3);
            score = 0;
            lastScoreStep = 0;
            shotsLeft = 6;
            selected = -1;
            // Runs before initialized is set, so resetGame starts at background 1 instead of
            // advancing it.
            resetGame();
            initialized = true;
        }

        switch (state) {
            case GS_PLAY:
                // Draw connecting chain lines
                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(0xFFFFFF);
                boolean first = true;
                int x1=0, y1=0, x2=0, y2=0;
                int count = this.chain.length;
                // Joins consecutive chained balls with dotted segments, stopping at the first -1
                // entry.
                for (int i = 0, y = 0; i < count; i++) {
                    if((y = chain[i]) == -1) break;
                    if (first) {
                        // Start from the first ball in the chain
                        x1 = (int)balls[y].getX();
                        y1 = (int)balls[y].getY();
                        first = false;
                    } else {
                        x2 = (int)balls[y].getX();
                        y2 = (int)balls[y].getY();
                        // Draw line segment from previous ball to current ball
                        g.drawLine(x1, y1, x2, y2);
                        x1=x2;
                        y1=y2;
                    }
                }
                // Reset stroke style to default for other drawing
                g.setStrokeStyle(Graphics.SOLID);

                count = this.balls.length;
                // Each active ball moves, is tested against every later slot, and then bounces off
                // the walls. Every slot is drawn, whether active or not.
                for(int i = 0; i < count; i++) {
                    if (this.balls[i].isActive()) {
                        // Update ball position
                        this.balls[i].move();

                        // Check for collisions with other balls
                        for(int j = i + 1; j < count; j++){
                            if(i==j) continue;
                            boolean iInChain = this.isInChain(i);
                            boolean jInChain = this.isInChain(j);
                            // Collisions matter only once the chain has two or more balls and one
                            // of the pair is chained. Then a shot is lost and the chain is
                            // dropped. With 1 shot left, the hit shows game over and refills
                            // shotsLeft to 6 for the next game.
                            if (this.balls[i].collideWith(this.balls[j]) && chainLength > 1) {
                                if(iInChain || jInChain) {
                                    playEffect(missSound, 500);
                                    if(--shotsLeft == 0) {
                                        shotsLeft = 6;
                                        state = GS_TIME_OUT;
                                        stateTime = System.currentTimeMillis();
                                    }
                                    clearChain();
                                }
                            }
                        }

                        // Keep ball within bounds
                        this.balls[i].bounceOffWalls();
                    }

                    // Render ball (fading animation or normal)
                    this.balls[i].draw(g, (i == selected));
                }

                // Display remaining shots as red squares at the bottom
                int shotsCount = shotsLeft;
                // Centres the row with a 10 px pitch per shot (a 6 px square plus a 4 px gap); 6
                // shots span 60 px, starting 30 px left of centre.
                int startX = offsetX + playWidth / 2 - (shotsCount * (6 + 4)) / 2;
                for (int i = 0, y = hudY + playHeight - 12, x = startX; i < shotsCount; i++, x += (6 + 4)) {
                    g.setColor(0xFF0000);
                    g.fillRect(x, y, 6, 6);
                    g.setColor(0x000000);
                    g.drawRect(x, y, 6, 6);
                }

                // Draw menu indicator in bottom-right corner
                g.setColor(0x00BB00); // Green color
                // Small triangle marking the corner that onPointerEvent treats as the pause tap
                // area.
                g.fillTriangle(screenWidth - 10, screenHeight - 8, screenWidth - 3, screenHeight - 8, screenWidth - 7, screenHeight - 2);
                break;
            case GS_NEXT_LEVEL:
                // Render all balls (keep fading balls visible during animation)
                count = this.balls.length;
                for(int i = 0; i < count; i++) {
                    // Fading balls are still drawn, so the last clear finishes its animation
                    // behind the summary.
                    if(this.balls[i].isTimerRunning() || this.balls[i].isActive()) {
                        this.balls[i].draw(g, false);
                    }
                }
                
                // Level summary
                g.setFont(GfxUtil.boldFont);
                int h = g.getFont().getHeight();
                int labelW = g.getFont().stringWidth("NEW SCORE:   ");
                g.setColor(0xFFFFFF);
                g.setFont(GfxUtil.plainFont);        
                
                // Starts four line heights above the middle of the play area, with labels placed
                // one fifth of the way across.
                int y = hudY + playHeight / 2 - 4 * (h + 1), x = offsetX + playWidth / 5;
                
                g.setFont(GfxUtil.boldFont);
                GfxUtil.drawOutlinedString(g, "---- LEVEL: " + (level + 1) + " ----", screenWidth / 2, y, Graphics.BOTTOM | Graphics.HCENTER, 0);
                y += h * 2 + 1;
                g.setFont(GfxUtil.plainFont);
                g.setColor(0xFF0000);
                GfxUtil.drawOutlinedString(g, "BONUS:", x, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                // score minus startScore, which is the bonus already moved into score by the
                // transfer below.
                GfxUtil.drawOutlinedString(g, "" + (score - startScore), x + labelW, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                y += h + 1;
                g.setColor(0xFFFFFF);
                GfxUtil.drawOutlinedString(g, "SCORE:", x, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                // Shows the score before this level's chains plus the chain points; the two sum to
                // startScore.
                GfxUtil.drawOutlinedString(g, "" + (startScore-bonusPoints) + "+" + bonusPoints, x + labelW, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                y++;
                g.setColor(0xFF9900);
                g.drawRect(4, y, playWidth - 8, 0);
                y += 2 + h;
                GfxUtil.drawOutlinedString(g, "NEW SCORE:", x, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                GfxUtil.drawOutlinedString(g, "" + score, x + labelW, y, Graphics.BOTTOM | Graphics.LEFT, 0);
                // Moves up to 10 bonus points into score each frame: a bonus of 25 goes over as
                // 10, 10 and then 5.
                int increment = bonus > 10 ? 10 : bonus;
                bonus-=increment;
                score+=increment;
                break;
            case GS_TIME_OUT:
                // Render all balls
                count = this.balls.length;
                for(int i = 0; i < count; i++) {
                    if(this.balls[i].isTimerRunning() || this.balls[i].isActive()) {
                        this.balls[i].draw(g, false);
                    }
                }
                
                // Game over screen
                g.setColor(0xFF9900);
                g.setFont(GfxUtil.largeBoldFont);
                GfxUtil.drawOutlinedString(g, "GAME OVER", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, 0);
                g.setFont(GfxUtil.plainFont);
                g.setColor(0x909090);
                GfxUtil.drawOutlinedString(g, canvas.isPointerSupported() ? "(Touch the screen....)" : "(Push a button....)", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER, 0);
                break;
            case GS_MENU:
                // Simple pause menu
                g.setColor(0xFF9900);
                g.setFont(GfxUtil.largeBoldFont);
                GfxUtil.drawOutlinedString(g, "PAUSE", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, 0);
                TextPaginator.drawSoftKeys(g, this, screenWidth, screenHeight);
                break;
        }
    }

    /**
     * Starts a level. It clears the step counters, pool and chain, moves to the next background
     * after the first level, and places ballCount new balls in the play area. The first ballCount
     * - 1 balls share one random symbol out of six and the last gets a different one, so a 3-ball
     * level has one matching pair plus one odd ball.
     */
    private void resetGame() {
        stepLimit = 6;
        stepCounter = 0;
        hitCount = 0;
        
        state = GS_PLAY;

        if (initialized) {
            // Cycles from 1 to 8; after background 8, the next level returns to 1.
            backgroundIndex = (byte) (backgroundIndex < maxLevel ? backgroundIndex + 1 : 1);
        } else {
            backgroundIndex = 1;
        }

        background = null;

        // Score at level start, which is also the base for the level summary.
        startScore = score;
        bonusPoints = 0;
        selected = -1;
        // Every slot is emptied before new balls are made, so slots beyond ballCount stay removed.
        for (int i = 0; i < MAX_CHAIN_LENGTH; i++) {
            this.balls[i].markRemoved();
            chain[i] = -1;
        }
        chainLength = 0;
        
        // Generate balls with guaranteed at least one match
            // Generate first ball type
        int firstColorType = MathUtil.randomInt(6);
        
        // Create all balls with matching colors (minimum 2 balls of same color)
        for(int i = 0; i < ballCount; i++) {
            // Create ball - ensure at least 2 balls have the same color
            if ( i < ballCount - 1 ) {
                // Balls with the same color as the first ball
                this.balls[i] = new LetterCell(this, offsetX + MathUtil.randomInt(playWidth), hudY + MathUtil.randomInt(playHeight), MathUtil.randomInt(2) == 0 ? -2 : 2, MathUtil.randomInt(2) == 1 ? 2 : -2, firstColorType, MathUtil.randomInt(10));
            } else {
                // Last ball: random color different from first
                int color;
                // Retries until the symbol differs from the shared one; with six symbols, each try
                // succeeds 5 times in 6.
                do{
                    color = MathUtil.randomInt(6);
                } while ( color == firstColorType );
                this.balls[i] = new LetterCell(this, offsetX + MathUtil.randomInt(playWidth), hudY + MathUtil.randomInt(playHeight), MathUtil.randomInt(2) == 0 ? -2 : 2, MathUtil.randomInt(2) == 1 ? 2 : -2, color, MathUtil.randomInt(10));
            }
        }
        
        // chain.length is fixed at MAX_CHAIN_LENGTH, so every level starts with 200 bonus points.
        bonus = (chain.length * 10);
    }

    /**
     * Only type 1000 events are handled. During play, keys work only without pointer support, so
     * on touch devices pausing goes through the corner tap; the other states take any key.
     */
    public final void onKeyPressed(int type, int key) {
        if (type == 1000) {
            if (state == GS_PLAY && !canvas.isPointerSupported()) {
                switch (key) {
                    // Select previous ball
                    case Canvas.UP:
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4:
                        moveSelection(false);
                        break;
                    // Select next ball
                    case Canvas.RIGHT:
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM8:
                        moveSelection(true);
                        break;
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        // The inner switch is always in GS_PLAY here. FIRE and 5 tap the highlighted
                        // ball, as a touch would; with none highlighted they do the same as "next".
                        switch (state) {
                            case GS_PLAY:
                                if (!canvas.isPointerSupported()) {
                                    if (selected == -1) {
                                        moveSelection(true);
                                    } else {
                                        onPointerEvent(1000, (int)balls[selected].getX(), (int)balls[selected].getY());
                                    }
                                }
                                break;
                        }
                        break;
                    // 1006 is the right soft key; during play it opens the pause menu.
                    case 1006:
                        showExitMenu();
                        break;
                }
                return;
            }
            
            if (state == GS_NEXT_LEVEL) {
                // Next level - transition to next level
                this.score += bonus;
                level++;
                // Adds one ball per level up to level 10, then one every fifth level, capped at
                // the pool size. Starting from 3 balls, level 10 has 13 and level 15 has 14.
                if (this.level <= 10) {
                    ballCount++;
                } else if (this.level % 5 == 0) {
                    ballCount++;
                }
                ballCount = Math.min(MAX_CHAIN_LENGTH, ballCount);
                resetGame();
                state = GS_PLAY;
                return;
            }
            
            if (state == GS_TIME_OUT) {
                // Returns to the first background and repaints while the 3000 ms lockout runs.
                backgroundIndex = 1;
                background = null;
                canvas.repaint();
                // Keys within 3000 ms of the game over only repaint. Later keys open name entry
                // for a qualifying score, or return to the main menu.
                if (System.currentTimeMillis() - stateTime > 3000) {
                    if (score > 0 && ScoreStore.getInstance().isHighScore(score, settings.getMode())) {
                        canvas.pushScreen(new NameEntryScreen(canvas, this, score, settings.getMode()));
                    } else {
                        canvas.popToScreen(canvas.getMainMenu());
                    }
                }
                return;
            }
            
            if (state == GS_MENU) {
                switch (key) {
                    // The left soft key (EXIT) ends the game through the game-over state; the
                    // right soft key (BACK) resumes play.
                    case 1004:
                        setMenuState (GS_TIME_OUT);
                        break;
                    case 1006:
                        setMenuState (GS_PLAY);
                        break;
                }
                return;
            }
        }
    }

    /**
     * Switches only from play; other states ignore the request.
     */
    public final void showExitMenu() {
        if (state == GS_PLAY) {
            state = GS_MENU;
            setLeftLabel("EXIT");
            setRightLabel("BACK");
        }
    }

    /**
     * Clears both soft key labels that showExitMenu set.
     */
    private void setMenuState (byte state) {
        setLeftLabel(null);
        setRightLabel(null);
        this.state = state;
    }

    private void moveSelection(boolean forward) {
        // Starting from -1 with forward=true begins at index 0 and stops past the last index;
        // otherwise the loop stops when it returns to the start index. Either way selected is left
        // unchanged if nothing is active.
        int i = selected, originalIndex = (i == -1 && forward) ? this.balls.length : i;
        i += (forward ? 1 : -1);
        
        // Wraps past either end of the pool and stops on the first active ball.
        while (i != originalIndex) {
            if (i >= this.balls.length) {
                i = 0;
            }
            if (i < 0) {
                i = this.balls.length - 1;
            }
            if (this.balls[i].isActive()) {
                selected = i;
                return;
            }
            if (forward) {
                i++;
            } else {
                i--;
            }
        }
    }

    /**
     * Handles only type 1000 events. In play, the first active ball whose box contains the point
     * takes the tap and the method returns. A tap that hits no ball may open the pause menu from
     * the bottom-right corner.
     */
    public final void onPointerEvent(int eventType, int x, int y) {
        if (eventType == 1000) {
            switch (state) {
                case GS_PLAY:
                    // Find which ball was clicked
                    int count = this.balls.length;
                    for(int i = 0, ballX, ballY; i < count; i++) {
                        if (this.balls[i].isActive()) {
                            ballX = (int)this.balls[i].getX();
                            ballY = (int)this.balls[i].getY();
                            // The hit box is a square with the ball image height as its side,
                            // centred on the ball.
                            if (x >= ballX - ballImageHeight / 2 && x <= ballX + ballImageHeight / 2 && y >= ballY - ballImageHeight / 2 && y <= ballY + ballImageHeight / 2) {
                                // A ball outside the chain starts it, extends it when its symbol
                                // matches chainType, or drops the whole chain when it does not; a
                                // mismatched ball is not added.
                                if (!isInChain(i)) {
                                    if (chainLength == 0) {
                                        chainType = this.balls[i].getSymbol();
                                        addToChain(i);
                                    } else {
                                        if (chainType != this.balls[i].getSymbol()) {
                                            clearChain();
                                        } else {
                                            addToChain(i);
                                        }
                                    }
                                } else {
                                    // Tapping the highlighted chained ball clears a chain of at
                                    // least minChainLength. Tapping another chained ball only
                                    // moves the highlight to it, so a second tap clears.
                                    // addToChain highlights each new member.
                                    if(i == selected && chainLength >= this.minChainLength){
                                        // Clear chain and add points
                                        selected=-1;
                                        playEffect(okSound, 250);  // Play chain clear sound with vibration
                                        int cleared=0;
                                        count = this.chain.length;
                                        // Starts the fade of each chained ball, stopping at the
                                        // first -1.
                                        for(int j = 0, k; j < count; j++){
                                            if((k=this.chain[j])==-1) break;
                                            this.balls[k].startFade();
                                            cleared++;
                                        }
                                        // Add points for clearing chain
                                        if (cleared > 0) {
                                            // Points depend only on the number of balls cleared.
                                            int chainPoints = (int)MathUtil.cube(cleared, 3);
                                            bonusPoints += chainPoints;
                                            // startScore follows score, so the next level summary
                                            // starts from here.
                                            startScore = (score += chainPoints);
                                            // Add bonus shot for every 1000 points crossed
                                            if(shotsLeft < 10 && (score / 1000) > lastScoreStep) {
                                                lastScoreStep = score / 1000;
                                                shotsLeft++;
                                            }
                                        }
                                        // Check if all balls are cleared
                                        boolean allCleared = true;
                                        count = this.balls.length;
                                        for(int j = 0; j < count; j++){
                                            if(this.balls[j].isActive()) {
                                                allCleared = false;
                                                break;
                                            }
                                        }
                                        if(allCleared) {
                                            // Level completed - all balls cleared
                                            state = GS_NEXT_LEVEL;
                                            return;
                                        } else {
                                            count = this.balls.length;
                                            // New balls start with the type of a remaining ball
                                            int cType = 0;
                                            for(int j = 0; j < count; j++){
                                                if(this.balls[j].isActive()) {
                                                    cType = this.balls[j].getSymbol();
                                                    break;
                                                }
                                            }
                                            
                                            // Count clears for spawn difficulty
                                            stepCounter++;
                                            hitCount++;
                                            int newBallsToSpawn = this.minChainLength;
                                            
                                            // Decrease step limit every 30 hits, but never below 0
                                            if(hitCount >= 30) {
                                                stepLimit = stepLimit > 0 ? stepLimit-1 : 0;
                                                hitCount = 0;
                                            }
                                            
                                            // Increment spawn count when reaching step limit
                                            if(stepCounter >= stepLimit) {
                                                newBallsToSpawn++;
                                                stepCounter = 0; // Reset counter
                                            }
                                            
                                            // Fills removed slots in index order until
                                            // newBallsToSpawn balls are made or the pool ends. The
                                            // first minChainLength - 1 new balls keep cType and
                                            // later ones get a random symbol. With minChainLength
                                            // 3, the first two match a remaining ball and the
                                            // third is random.
                                            for(int j = 0, f = 0; j < count; j++){
                                                if(this.balls[j].isRemoved()) {
                                                    this.balls[j] = new LetterCell(this, offsetX + MathUtil.randomInt(playWidth), hudY + MathUtil.randomInt(playHeight), MathUtil.randomInt(2) == 0 ? -2 : 2, MathUtil.randomInt(2) == 1 ? 2 : -2, cType, MathUtil.randomInt(10));
                                                    if(++f >= newBallsToSpawn) break;
                                                    boolean sameType = (f < this.minChainLength - 1);
                                                    if(!sameType) cType = (MathUtil.randomInt(6));
                                                }
                                            }
                                        }
                                        // Runs after spawning, emptying the chain and its symbol
                                        // for the next selection.
                                        clearChain();
                                    }else{
                                        selected=i;
                                    }
                                }
                                return;
                            }
                        }
                    }
                    
                    // Bottom-right corner: the right third of the width and the bottom strip one
                    // font height tall.
                    if (x >= screenWidth - screenWidth / 3 && x <= screenWidth && y >= screenHeight - GfxUtil.plainFont.getHeight() && y < screenHeight) {
                        showExitMenu();
                        break;
                    }
                    break;
                case GS_NEXT_LEVEL:
                case GS_TIME_OUT:
                    // Taps act like FIRE, sharing the level and game-over handling.
                    onKeyPressed(1000, Canvas.FIRE);
                    break;
                case GS_MENU:
                    TextPaginator.softKeyAt(this, x, y, screenWidth, screenHeight);
                    break;
            }
        }
    }

    /**
     * Scans all 20 entries; -1 entries never equal a ball index, so the unused tail never matches.
     */
    private boolean isInChain(int index){
        if(chain != null) {
            for(int i = 0; i < chain.length; i++) {
                if(chain[i] == index) return true;
            }
        }
        return false;
    }

    /**
     * Appends and highlights the new ball; a full chain ignores further additions.
     */
    private void addToChain(int index) {
        if(chainLength < MAX_CHAIN_LENGTH) {
            this.chain[chainLength++] = index;
            this.selected = index; 
        }
    }
    
    /**
     * Empties every entry and drops the highlight and the chain symbol.
     */
    private void clearChain() {
        for(int i = 0; i < chain.length; i++){
            this.chain[i] = -1;
        }
        chainLength = 0;
        chainType = -1;
        selected = -1;
    }
    
    // Helper method to play sound effects with vibration if enabled
    private void playEffect(Player sound, int vibrateDuration) {
        // Effects setting: 1 vibrates only, 2 plays sound only, and 3 does both; any other value
        // does neither. Sound plays at level 80.
        byte soundMode = settings.getEffects();
        
        // Play sound if enabled
        if (soundMode == 2 || soundMode == 3) {
            SoundManager.getInstance().play(sound, 80);
        }
        
        // Vibrate if enabled
        if ((soundMode == 1 || soundMode == 3) && vibrateDuration > 0) {
            canvas.getDisplay().vibrate(vibrateDuration);
        }
    }
}
