/*
 * Runs a matching game of drifting coloured bubbles. Each paint call advances the state machine:
 * it moves and collides the bubbles, draws the HUD and drains the bonus, while the key and pointer
 * handlers build and commit chains. The player chains bubbles of one colour and taps the
 * highlighted one again to clear them once matchSize are chained. A collision touching a chain of
 * two or more costs a shot. A level ends when no colour has enough bubbles left, each leftover
 * costing a shot, and the first paint sets up the field before the first resetLevel, which needs
 * its dimensions.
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

public final class ClearModeScreen extends Screen {
	private GameDisplay display;

	public int ballImageHeight;
	public int glowImageHeight;
	public int rowOffset;
	public int topY;
	public int fieldWidth;
	public int fieldHeight;

	// Image resources.
	public Image ballImage;
	public Image glowImage;

	// Level and game state.
	private int level = 0;
	/**
	 * bubbleCount is how many bubbles the next resetLevel creates and grows with the level;
	 * matchSize is fixed for the whole game at the starting count.
	 */
	private int bubbleCount = 2;
	private int matchSize = 2;

	private int screenWidth;
	private int screenHeight;

	private Ball2[] bubbles = new Ball2[0];

	/**
	 * bonus counts down during play and is added to score at level end; lastGain sums this level's
	 * match points; lastMilestone is the last thousand of score that earned a shot.
	 */
	private int bonus = 0;
	private int score = 0;
	private int lastGain = 0;
	private int lastMilestone = 0;
	private int shots = 6;

	public boolean initialized = false;

	/**
	 * Index of the highlighted bubble, or -1 for none.
	 */
	private int selectedIndex = -1;

	// Game states.
	public final static byte STATE_READY = 0;
	private final static byte STATE_LEVEL_FINISHED = 1;
	private final static byte STATE_GAME_OVER = 2;
	private static final byte STATE_PAUSED = 3;

	private byte state = STATE_READY;

	private final Settings settings;
	private final Player okSound;
	private final Player badSound;
	private final Player noMatchSound;

	/**
	 * stateStartTime times the three-second game-over wait; lastTickTime paces the bonus
	 * countdown.
	 */
	private long stateStartTime = 0L;
	private long lastTickTime = 0L;

	/**
	 * Backgrounds run from bg1 to bg8; cachedWidth and cachedHeight detect a screen size change so
	 * the image is rescaled.
	 */
	private byte maxBackground = 8;
	private byte backgroundIndex = 1;
	private Image backgroundImage = null;
	private int cachedWidth = 0;
	private int cachedHeight = 0;

	/**
	 * roundStartScore follows score after each match. anchorType is the colour of the chain's
	 * first bubble, or -1 when the chain is empty. chain holds bubble indices in tap order, with
	 * unused slots set to -1.
	 */
	private int roundStartScore = 0;
	private int anchorType = -1;
	private int[] chain;
	private int chainLength = 0;

	public ClearModeScreen(GameDisplay display) {
		super(null);

		this.display = display;
		this.settings = Settings.getInstance();

		// The three players are created once here and reused by playFeedback.
		okSound = SoundManager.getInstance().createPlayer("/Res/zbita_OK.amr", "audio/amr");
		badSound = SoundManager.getInstance().createPlayer("/Res/zbita_ZleMiejsce.amr", "audio/amr");
		noMatchSound = SoundManager.getInstance().createPlayer("/Res/zbita_brakKulki.amr", "audio/amr");

	}

	public final void paint(Graphics g) {
		// Bonus drops by one at most once per paint, and only after more than a second, so it
		// falls about once a second during play.
		if (System.currentTimeMillis() - lastTickTime > 1000 && bonus > 0 && state == STATE_READY) {
			bonus--;
			lastTickTime = System.currentTimeMillis();
		}

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Clear to black.
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// Load and scale background image to cover whole screen.
		if (backgroundImage == null || cachedWidth != screenWidth || cachedHeight != screenHeight) {
			// Reached on the first paint, after resetLevel clears backgroundImage, or on a screen
			// size change, so the image is not rescaled every frame.
			cachedWidth = screenWidth;
			cachedHeight = screenHeight;
			backgroundImage = GfxUtil.scaleImage(GfxUtil.loadImage("/Res/bg" + backgroundIndex + ".png"), cachedWidth, cachedHeight);
		}

		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		int x = 0;
		int y = 0;

		// A width of 359 or more uses the big sprites, 239 to 358 the medium ones, and anything
		// less the small ones; the fallback heights keep layout and hit tests working without an
		// image.
		if (screenWidth >= 359) {
			ballImage = ImageCache.getImage(ImageCache.BALLBIG);
			glowImage = ImageCache.getImage(ImageCache.GLOWBIG);
		} else if (screenWidth >= 239) {
			ballImage = ImageCache.getImage(ImageCache.BALLMED);
			glowImage = ImageCache.getImage(ImageCache.GLOWMED);
		} else {
			ballImage = ImageCache.getImage(ImageCache.BALLSMALL);
			glowImage = ImageCache.getImage(ImageCache.GLOWSMALL);
		}

		if (ballImage != null) {
			ballImageHeight = ballImage.getHeight();
		} else {
			ballImageHeight = 72;
		}

		if (glowImage != null) {
			glowImageHeight = glowImage.getHeight();
		} else {
			glowImageHeight = 80;
		}

		// Display bonus and score...
		g.setFont(GfxUtil.plainFont);

		y += g.getFont().getHeight() + 1;

		g.setColor(0xFFFFFF);
		GfxUtil.drawOutlinedString(g, "B: " + bonus, x + 1, y, Graphics.LEFT | Graphics.BOTTOM, 0x000000);
		// Pads the score to six digits: 42 gives "0000" + "42" = "000042".
		GfxUtil.drawOutlinedString(g, "S: " + "000000".substring(String.valueOf(score).length()) + score, x + screenWidth, y, Graphics.RIGHT | Graphics.BOTTOM, 0x000000);

		rowOffset = 0;

		// The playing field IS the rest of the screen...
		topY = y;
		// The field starts just under the score line and fills the rest of the screen; this must
		// be set before the first-time setup below, which places bubbles inside it.
		fieldWidth = screenWidth;
		fieldHeight = screenHeight - y;

		// Create the bubbles.
		if (!initialized) {
			// Runs once per game on the first paint while initialized is false; mode 2 starts with
			// three bubbles and a match size of three, every other mode with two.
			level = 0;
			bubbleCount = (settings.getMode() == 2) ? 3 : 2;
			matchSize = bubbleCount;
			score = 0;
			lastMilestone = 0;
			shots = 6;
			selectedIndex = -1;

			// Create the initial level.
			resetLevel();
			initialized = true;
		}

		// Handle the current game state.
		int i = 0;
		int j = 0;
		int n = 0;

		switch (state) {
		case STATE_READY:

			// Draw the chain of selected bubbles.
			g.setStrokeStyle(Graphics.DOTTED);

			g.setColor(0xFFFFFF);
			n = 0;

			int px = 0;
			int py = 0;

			i = 0;
			// Chain slots fill from the front, so the first -1 ends the chain; a dotted line joins
			// each chained bubble to the one before it.
			for (/**/; i < chain.length; i++) {
				j = chain[i];

				if (j == -1)
					break;

				Ball2 b = bubbles[j];

				if (n++ == 0) {
					px = (int) b.getX();
					py = (int) b.getY();
				} else {
					x = (int) b.getX();
					y = (int) b.getY();

					g.drawLine(px, py, x, y);

					px = x;
					py = y;
				}
			}

			// Draw them bubbles.
			g.setStrokeStyle(Graphics.SOLID);

			final int bubblesCount = bubbles.length;

			// Each active bubble moves and is then tested against every higher index, so each pair
			// is checked once per frame; renderBall runs for every bubble, with the highlight on
			// selectedIndex.
			for (i = 0; i < bubblesCount; i++) {
				if (bubbles[i].isActive()) {
					bubbles[i].move();

					for (j = i + 1; j < bubblesCount; j++) {
						if (i != j) {
							// Membership is read before collideWith, so the check sees the chain
							// as it was before this collision.
							final boolean aSelected = isInChain(i);
							final boolean bSelected = isInChain(j);

							if (bubbles[i].collideWith(bubbles[j])) {
								// An incorrect match?
								if (chainLength > 1 && (aSelected || bSelected)) {
									// Losing the last shot restores six shots before entering game
									// over.
									playFeedback(noMatchSound, 500);

									if (--shots == 0) {
										shots = 6;
										enterGameOver();
									}

									clearChain();
								}
							}

						}
					}

					bubbles[i].keepInBounds();
				}

				bubbles[i].renderBall(g, (i == selectedIndex));
			}

			// Draw the number of shots...
			x = 0;
			// Shot squares are 6 px wide and 10 px apart, centred: 6 shots span 60 px starting at
			// fieldWidth / 2 - 30.
			x += (fieldWidth / 2)- ((shots * 10) / 2);
			y = topY + fieldHeight;

			n = shots;
			i = 0;
			for (/**/;i < n; i++) {
				g.setColor(0xFF0000);
				g.fillRect(x, y - 12, 6, 6);

				g.setColor(0x000000);
				g.drawRect(x, y - 12, 6, 6);

				x += 10;
			}

			// Draw the fire button...
			g.setColor(0x00BB00);
			g.fillTriangle(screenWidth - 10, screenHeight - 8, screenWidth - 3, screenHeight - 8, screenWidth - 7, screenHeight - 2);
			break;

		case STATE_LEVEL_FINISHED:

			// Only bubbles still counting down or active are drawn behind the summary.
			for (i = 0, n = bubbles.length; i < n; i++) {
				if (bubbles[i].isCountingDown() || bubbles[i].isActive()) {
					bubbles[i].renderBall(g, false);
				}
			}

			// Display a message to the player.
			g.setFont(GfxUtil.boldFont);

			final int fontHeight = g.getFont().getHeight();
			final int scoreInset = g.getFont().stringWidth("NEW SCORE:   ");

			g.setColor(0xFFFFFF);
			g.setFont(GfxUtil.plainFont);

			y = topY + fieldHeight / 2;
			y -= (fontHeight + 1) * 4;

			x = fieldWidth / 5;

			g.setFont(GfxUtil.boldFont);
			GfxUtil.drawOutlinedString(g, "---- LEVEL: " + (level + 1) + " ----", screenWidth / 2, y, Graphics.HCENTER | Graphics.BOTTOM, 0);

			y += fontHeight * 2 + 1;

			g.setFont(GfxUtil.plainFont);
			g.setColor(0xFF0000);
			GfxUtil.drawOutlinedString(g, "BONUS:", x, y, Graphics.LEFT | Graphics.BOTTOM, 0);
			// BONUS shows score minus roundStartScore, which grows each frame as bonus moves into
			// score below.
			GfxUtil.drawOutlinedString(g, "" + (score - roundStartScore), x + scoreInset, y, Graphics.LEFT | Graphics.BOTTOM, 0);

			y += fontHeight + 1;

			g.setColor(0xFFFFFF);
			GfxUtil.drawOutlinedString(g, "SCORE:", x, y, Graphics.LEFT | Graphics.BOTTOM, 0);
			// Splits the score into what it was before this level's matches and lastGain, the
			// points those matches earned.
			GfxUtil.drawOutlinedString(g, "" + (roundStartScore - lastGain) + "+" + lastGain, x + scoreInset, y, Graphics.LEFT | Graphics.BOTTOM, 0);
			y += 1;

			// Draw line...
			g.setColor(0xFF9900);
			g.drawRect(4, y, fieldWidth - 8, 0);
			y += (fontHeight + 2);

			GfxUtil.drawOutlinedString(g, "NEW SCORE:", x, y, Graphics.LEFT | Graphics.BOTTOM, 0);
			GfxUtil.drawOutlinedString(g, "" + score, x + scoreInset, y, Graphics.LEFT | Graphics.BOTTOM, 0);

			// Up to 10 bonus points move into score per frame: a bonus of 25 drains as 10, 10, 5.
			final int increment = (bonus > 10) ? 10 : bonus;

			bonus -= increment;
			score += increment;
			break;

		case STATE_GAME_OVER:
			for (i = 0, n = bubbles.length; i < n; i++) {
				if (bubbles[i].isCountingDown() || bubbles[i].isActive()) {
					bubbles[i].renderBall(g, false);
				}
			}

			g.setColor(0xFF9900);
			g.setFont(GfxUtil.largeBoldFont);

			GfxUtil.drawOutlinedString(g, "GAME OVER", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM, 0);

			g.setFont(GfxUtil.plainFont);
			g.setColor(0x909090);

			GfxUtil.drawOutlinedString(g, display.isPointerSupported() ? "(Touch the screen....)" : "(Push a button....)", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 0);
			break;
		case STATE_PAUSED:
			g.setColor(0xFF9900);
			g.setFont(GfxUtil.largeBoldFont);

			GfxUtil.drawOutlinedString(g, "PAUSE", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM, 0);
			TextPaginator.drawSoftKeys(g, this, screenWidth, screenHeight);
			break;
		}
	}

	/**
	 * Rebuilds the bubbles for the current bubbleCount and resets the chain, highlight, bonus and
	 * per-level score markers.
	 */
	private void resetLevel() {
		playFeedback(badSound, 0);

		state = STATE_READY;

		// Cycle background after each level.
		if (initialized && backgroundIndex < maxBackground) {
			// The first call comes before initialized is set, so a new game takes the else branch
			// to bg1; later levels step up to bg8 and then wrap back to bg1.
			backgroundIndex++;
		} else {
			backgroundIndex = 1;
		}

		// Cleared so that the next paint loads the new background.
		backgroundImage = null;

		roundStartScore = score;
		lastGain = 0;
		selectedIndex = -1;

		int cluster = 0;

		// The bubble count and the chain capacity are both bubbleCount.
		bubbles = new Ball2[bubbleCount];
		chainLength = 0;
		// chain gets bubbleCount slots, all -1, and bonus below starts at 10 per bubble, for
		// example 40 for four.
		chain = new int[bubbleCount];

		for (int i = 0; i < chain.length; i++) {
			chain[i] = -1;
		}

		// Bonus points become available...
		bonus = chain.length * 10;

		// Pick a new random color after every matchSize bubbles.
		final int initialCount = bubbles.length;
		int unassigned = initialCount;

		// Filling from the last index, a fresh random colour is drawn whenever a whole number of
		// groups has been assigned and at least matchSize remain. With 5 bubbles and matchSize 2,
		// the colour changes before indices 4 and 2, and index 0 keeps index 2's colour, giving
		// groups of 2 and 3.
		for (int i = bubbles.length - 1; i >= 0; i--) {
			if (unassigned >= matchSize && ((initialCount - unassigned) % matchSize == 0)) {
				cluster = MathUtil.randomInt(6);
			}

			unassigned--;

			// Each bubble starts at a random point in the field, with each velocity component +2
			// or -2.
			bubbles[i] = new Ball2(this, MathUtil.randomInt(fieldWidth), topY
					+ MathUtil.randomInt(fieldHeight), MathUtil.randomInt(2) == 0 ? -2.0d : 2.0d, MathUtil.randomInt(2) == 1 ? 2.0d
					: -2.0d, cluster, MathUtil.randomInt(10));
		}
	}

	public final void onKeyPressed(int type, int keyCode) {
		if (type != 1000)
			return;

		// Outside play, keys only drive the level-end, game-over and pause steps. When a pointer
		// is supported, keys do nothing during play, so the bubble keys below work only without a
		// pointer.
		if (state != STATE_READY || display.isPointerSupported()) {
			if (state == STATE_LEVEL_FINISHED) {
				// On to the next round.
				score += bonus;
				// Any undrained bonus is banked at once. bubbleCount grows by one for each of
				// levels 1 to 10 and after that only on multiples of 5, capped at 20: starting
				// from 2 it is 12 after level 10 and 13 at level 15.
				level++;

				if (level <= 10) {
					bubbleCount += 1;
				} else if (level % 5 == 0) {
					bubbleCount += 1;
				}

				bubbleCount = Math.min(20, bubbleCount);

				resetLevel();

				state = STATE_READY;
			} else
				// Check for game over.
				if (state == STATE_GAME_OVER) {
					// Keys are ignored for three seconds after enterGameOver. After that, the
					// background resets and the game moves to name entry if the score qualifies,
					// or back to the main menu otherwise.
					if (System.currentTimeMillis() - stateStartTime > 1000l * 3) {
						backgroundIndex = 1;
						backgroundImage = null;

						display.repaint();

						// Check for high score...
						if (score > 0
								&& ScoreStore.getInstance().isHighScore(score, settings.getMode())) {
							display.pushScreen(new NameEntryScreen2(display,
									this, score, settings.getMode()));
						} else {
							display.popToScreen(display.getMainMenu());
						}
					}
				} else if (state == STATE_PAUSED) {
					// 1004 ends the game from the pause prompt and 1006, the right key labelled
					// BACK, resumes play.
					switch (keyCode) {
					case 1004:
						setState(STATE_GAME_OVER);
						break;
					case 1006:
						setState(STATE_READY);
						break;
					}
				}

			return;
		}

		switch (keyCode) {
		case Canvas.UP:
		case Canvas.LEFT:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			if (state == STATE_READY) {
				moveSelection(false);
			}
			break;
		case Canvas.RIGHT:
		case Canvas.DOWN:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			if (state == STATE_READY) {
				moveSelection(true);
			}
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			// Fire taps the highlighted bubble, as a touch would; with none highlighted it moves to
			// the next one.
			if (state == STATE_READY && !display.isPointerSupported()) {
				if (selectedIndex == -1) {
					moveSelection(true);
				} else {
					onPointerEvent(1000, (int) bubbles[selectedIndex].getX(), (int) bubbles[selectedIndex].getY());
				}
			}
			break;
		// The right soft key pauses play.
		case 1006:
			showExitPrompt();
			break;
		}
	}

	/**
	 * Pauses only from play and labels the soft keys for the pause prompt.
	 */
	private void showExitPrompt() {
		// Pause and offer to exit.
		if (state == STATE_READY) {
			state = STATE_PAUSED;

			setLeftLabel("EXIT");
			setRightLabel("BACK");
		}
	}

	/**
	 * Unlike showExitPrompt, this clears both soft-key labels.
	 */
	private void setState(byte state) {
		setLeftLabel(null);
		setRightLabel(null);
		this.state = state;
	}

	/**
	 * Scans from the neighbour of selectedIndex in the given direction, wrapping at either end,
	 * and highlights the first active bubble it meets; the scan stops if it comes back to
	 * selectedIndex. With 5 bubbles, no highlight and next false, the scan starts at -2, which
	 * wraps to 4.
	 */
	private void moveSelection(boolean next) {
		int visited = selectedIndex + ((next) ? 1 : -1);

		while (visited != selectedIndex) {
			if (visited >= bubbles.length) {
				visited = 0;
			} else if (visited < 0) {
				visited = bubbles.length - 1;
			}

			// Check next/previous ball...
			if (bubbles[visited].isActive()) {
				selectedIndex = visited;
				return;
			}

			// Keep looking...
			if (next) {
				visited++;
			} else {
				visited--;
			}
		}
	}

	/**
	 * Only type 1000 counts. During play, a tap hits a bubble when it falls inside the square of
	 * side ballImageHeight centred on it, and only the lowest-indexed active bubble hit is
	 * handled.
	 */
	public final void onPointerEvent(int type, int x, int y) {
		if (type != 1000)
			return;

		switch (state) {
		case STATE_READY:
			// Pick up a ball from the play field.
			for (int i = 0, n = bubbles.length; i < n; i++) {
				if (bubbles[i].isActive()) {
					int bx = (int) bubbles[i].getX();
					int by = (int) bubbles[i].getY();

					if (x >= bx - ballImageHeight / 2 && x <= bx + ballImageHeight / 2) {
						if (y >= by - ballImageHeight / 2 && y <= by + ballImageHeight / 2) {
							// Selected a bubble for the chain.
							if (!isInChain(i)) {
								// A bubble outside the chain either starts the chain, extends it
								// when its colour matches anchorType, or else drops the whole
								// chain.
								if (chainLength == 0) {
									anchorType = bubbles[i].getIndex();

									addToChain(i);
								} else if (anchorType == bubbles[i].getIndex()) {
									addToChain(i);
								} else {
									clearChain();
								}
							} else {
								// Tapping the highlighted chained bubble commits when at least
								// matchSize are chained; tapping any other chained bubble only
								// moves the highlight.
								if (i == selectedIndex) {
									if (chainLength >= matchSize) {
										// If matchSize or more selected,
										// remove them from the play field.
										selectedIndex = -1;

										playFeedback(okSound, 250);

										int bubbleIndex = 0;
										int bubblesTotal = 0;
										int j = 0;

										for (int chainLen = chain.length; j < chainLen; j++) {
											bubbleIndex = chain[j];

											if (bubbleIndex == -1)
												break;

											// Each chained bubble starts fading, and bubblesTotal
											// counts them for scoring.
											bubbles[bubbleIndex].startFading();
											bubblesTotal++;
										}

										if (bubblesTotal > 0) {
											// Points come from MathUtil.cube on the chain length;
											// roundStartScore follows score so the level-end
											// summary can split it.
											final int gain = (int) MathUtil.cube(bubblesTotal, 3);

											lastGain += gain;
											roundStartScore = score += gain;

											// Earn an extra shot after each 1000 in points...
											if (shots < 10 && (score / 1000 > lastMilestone)) {
												// At most one shot per commit, and only below 10:
												// going from 1900 to 2300 with lastMilestone 1 sets
												// it to 2 and adds one shot.
												lastMilestone = score / 1000;
												shots++;
											}
										}

										// Counts active bubbles per colour, indexed 0 to 5 as in
										// resetLevel.
										final byte[] markers = new byte[6];

										j = 0;
										for (/**/; j < 6; j++) {
											markers[j] = 0;
										}

										for (j = 0, n = bubbles.length; j < n; j++) {
											if (bubbles[j].isActive()) {
												markers[bubbles[j].getIndex()]++;
											}
										}

										// Check whether any color still has enough balls for a match...
										j = 0;
										// n ends as minus the active bubbles of the colours
										// scanned before a match is found; when no colour can
										// match, it is minus every remaining active bubble.
										n = 0;
										int found = 0;

										for (j = 0; j < 6; j++) {
											if (markers[j] >= matchSize) {
												found = 1;
												break;
											}

											n -= markers[j];
										}

										// With no colour able to match, an empty field finishes
										// the level. Otherwise each leftover costs a shot and the
										// bonus is lost: 3 shots with 2 leftovers leaves 1 and the
										// level ends, while 4 leftovers ends the game.
										if (found <= 0) {
											if (n == 0) {
												state = STATE_LEVEL_FINISHED;
											} else {
												shots += n;
												bonus = 0;

												if (shots <= 0) {
													enterGameOver();
												} else {
													state = STATE_LEVEL_FINISHED;
												}
											}
										} else {
											// Play continues, so the committed chain is emptied
											// for the next one.
											clearChain();
										}
									}
								} else {
									selectedIndex = i;
								}
							}

							return;
						}
					}
				}
			}

			// Check options button.
			if (x >= screenWidth - screenWidth / 3 && x <= screenWidth) {
				// A tap that misses every bubble pauses the game when it lands in the bottom-right
				// third, one font line high.
				if (y >= screenHeight - GfxUtil.plainFont.getHeight() && y < screenHeight) {
					showExitPrompt();
				}
			}
			break;
		// Taps reuse the key path with FIRE, so the level advance and the game-over wait work as
		// they do for keys.
		case STATE_LEVEL_FINISHED:
		case STATE_GAME_OVER:
			// Click through.
			onKeyPressed(1000, Canvas.FIRE);
			break;
		case STATE_PAUSED:
			// The pause prompt's soft keys are hit-tested by TextPaginator.softKeyAt.
			TextPaginator.softKeyAt(this, x, y, screenWidth, screenHeight);
			break;
		}
	}

	// Clear mode utils

	/**
	 * Transition into game over.
	 */
	private void enterGameOver() {
		// stateStartTime starts the three-second wait checked in onKeyPressed.
		state = STATE_GAME_OVER;
		stateStartTime = System.currentTimeMillis();
	}

	/**
	 * chain is null until the first resetLevel; the -1 fillers never equal a bubble index.
	 */
	private boolean isInChain(int index) {
		if (chain == null)
			return false;

		for (int i = 0; i < chain.length; i++) {
			if (chain[i] == index) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds are ignored once all bubbleCount slots are used; the added bubble becomes highlighted,
	 * so tapping it again commits.
	 */
	private void addToChain(int index) {
		if (chainLength < chain.length) {
			chain[chainLength++] = index;
			selectedIndex = index;
		}
	}

	/**
	 * Resets the slots, colour anchor and highlight together.
	 */
	private void clearChain() {
		for (int i = 0; i < chain.length; i++) {
			chain[i] = -1;
		}

		chainLength = 0;
		anchorType = -1;
		selectedIndex = -1;
	}

	/**
	 * effects 2 or 3 play the sound, and 1 or 3 vibrate for duration when it is positive; 3 does
	 * both. resetLevel passes 0, so it only plays sound.
	 */
	private void playFeedback(Player player, int duration) {
		final int effects = settings.getEffects();

		if (effects == 2 || effects == 3) {
			SoundManager.getInstance().play(player, 80);
		}

		if ((effects == 1 || effects == 3)
				&& duration > 0) {
			display.getDisplay().vibrate(duration);
		}
	}
}
