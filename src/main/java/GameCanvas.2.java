import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Nokia canvas running four events. The state's tens digit follows the event (1 to 4
 * for categories 16 to 19), and the units digit is the phase within it.
 */
public class GameCanvas extends FullCanvas {
	public final byte[] speedTable = { 0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20 };
	private byte[] frameData = { 12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8 };
	private byte[] waveTable = { -50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10 };
	public static int[][] highScores = new int[5][10];
	public static byte[] buffer = new byte[10];
	public static boolean[] keyHeld = new boolean[256];
	public static Random randomGenerator;
	private static TextRenderer canvas;
	public Sprite bubbleSprite;
	public Sprite[] arrowSprites;
	public Sprite cursor;
	public Sprite[] carFrames;
	public Sprite backButton;
	public Sprite badgeSprite;
	private boolean drawPending;
	private boolean paused = false;
	private boolean muted = false;
	public boolean resetOnRound;
	public int category;
	private int time2;
	private int score2;
	private int countdownValue;
	private int burst;
	private int bonusCount;
	public int direction;
	private int offsetX;
	public int barWidth;
	public int barOffset;
	public int stage;
	public int time;
	public int angle;
	public int delayMillis = 0;
	public int horizonY = 104;
	private static int loopIndex;
	public boolean fire;
	public boolean actionHeld;
	public boolean upHeld;
	public boolean downHeld;
	private int arrowCount;
	private int[] arrowX;
	private int[] arrowY;
	private int lastFireTime;
	private int anchorTick;
	private int holdTicks;
	private int totalTime;
	private int[] arrowDistance;
	private int[] arrowScore;
	private int stateStartTime;
	private int time3;
	private int elapsed;
	private int combo;
	private int animState;
	private int score;
	private int camX;
	private int altitude;
	private int baseY;
	private int markX;
	private int markY;
	private int airStart;
	private int airTicks;
	private String categoryTitle;
	private boolean flipped = false;
	private boolean fireReady = false;
	private boolean arrowAnimating = false;
	private boolean bonusShown = false;
	public boolean finished = false;
	public boolean bufferDirty = false;
	public boolean backBufferActive = false;
	public boolean autoPlay = false;
	private int difficulty = 1;
	private int lastCombo = 0;
	private int[] arrowScores;
	private int[] bonusRemaining;
	private int currentArrow = 0;
	private int levelIndex = 0;
	public int state;
	public String[] playerNames;
	public int levelCount;
	public boolean finalRound = false;
	private int animTime;
	private boolean hasPlayed = false;
	private int elapsed2;
	private static boolean hasSaveData = false;
	private static boolean keyEnabled = false;
	public static int bestScore;
	public static int frameTime;
	public static int pageIndex;
	public static int cursorIndex;
	public static int cellCount;
	private static int elapsedMillis;
	private static int endTick;
	private static int frameSampleCount;
	private static int averageFrameMillis;
	private static int countdown;
	private static int[] frameTimes = new int[10];
	public static Random random = new Random(System.currentTimeMillis());
	private static Graphics graphics;

	public void keyPressed(int n) {
		try {
			if (!GameCanvas.keyEnabled) {
				return;
			}
			// Offset by 20 so negative key codes index from zero. Codes outside -20 to 235 throw,
			// and the catch below absorbs that.
			GameCanvas.keyHeld[n + 20] = true;
			// Soft key 1 (-6) ends an auto-play session once the phase is past 1.
			if (n == -6 && this.autoPlay && this.state % 10 > 1) {
				GameCanvas.canvas.endSession();
				return;
			}
			// Soft key 2 (-7) always closes the menu and does nothing else.
			if (n == -7) {
				GameCanvas.canvas.closeMenu();
				return;
			}
			// Outside the states that read direction keys, every key acts as the select key
			if (this.state == 24 && GameCanvas.frameTime - this.elapsed > 10000 && this.hasPlayed
					|| this.state != 23 && this.state != 24 && this.state != 33 && this.state != 43 && this.state != 44
					&& (this.state != 14 || this.state == 14 && this.difficulty == -2)) {
				n = 53;
			}
			else if (n == -6 || n == -5) {
				n = 53;
			}
			switch (n) {
				// Right arrow or 6.
				case -4:
				case 54: {
					this.actionHeld = true;
					switch (this.state) {
						case 14: {
							if (this.elapsed2 >= 28 && (this.elapsed2 % 56 < 0 || this.elapsed2 % 56 >= 28 || this.elapsed2 - this.holdTicks * this.difficulty <= 27
									&& (this.difficulty != 0 || (!this.muted || this.elapsed2 + this.holdTicks <= 55) && (this.muted || this.elapsed2 - this.holdTicks <= 55)))
									|| this.holdTicks != 0 && (this.difficulty != 1 || this.elapsed2 <= this.holdTicks + 28) && (this.difficulty != -1 || this.elapsed2 >= this.holdTicks - 28)) {
								break;
							}
							this.arrowAnimating = true;
							this.lastFireTime = this.elapsed2;
							this.holdTicks = this.elapsed2;
							break;
						}
						case 43:
						case 44: {
							// Allows at most one action per 500 ms here. In these states holdTicks
							// and anchorTick hold frameTime, but in state 14 they hold elapsed2
							// ticks.
							if (this.holdTicks + 500 < GameCanvas.frameTime) {
								this.animState = 4;
								this.holdTicks = GameCanvas.frameTime;
								this.arrowAnimating = true;
								this.hasPlayed = false;
								GameCanvas.canvas.playFeedback(100);
							}
							break;
						}
					}
					break;
				}
				// Left arrow, 1 or 4.
				case -3:
				case 49:
				case 52: {
					this.fire = true;
					switch (this.state) {
						case 14: {
							if (this.difficulty != 0 && this.elapsed2 % 56 >= 28 && this.elapsed2 - this.anchorTick * this.difficulty > 27 && GameCanvas.frameTime > this.lastFireTime + 500
									&& (this.anchorTick == 0 || this.difficulty == 1 && this.elapsed2 > this.anchorTick + 28 || this.difficulty == -1 && this.elapsed2 < this.anchorTick - 28)) {
								this.arrowAnimating = true;
								this.lastFireTime = this.elapsed2;
								this.anchorTick = this.elapsed2;
							}
							break;
						}
						case 43:
						case 44: {
							if (this.anchorTick + 500 < GameCanvas.frameTime) {
								this.animState = 2;
								this.anchorTick = GameCanvas.frameTime;
								this.arrowAnimating = true;
								this.hasPlayed = false;
								GameCanvas.canvas.playFeedback(100);
							}
							break;
						}
					}
					break;
				}
				// Down arrow or 8.
				case -2:
				case 56: {
					this.downHeld = true;
					break;
				}
				// Up arrow or 2.
				case -1:
				case 50: {
					this.upHeld = true;
					break;
				}
				case 53: {
					switch (this.state) {
						case 10: {
							this.resetOnRound = true;
							if (this.autoPlay) {
								++this.state;
								break;
							}
							SoundManager.stopAll();
							this.state = 12;
							this.onTick();
							this.animState = 0;
							this.finished = false;
							break;
						}
						case 11:
						case 21:
						case 31:
						case 41: {
							++this.state;
							this.finished = false;
							GameCanvas.canvas.menuItems = null;
							this.setDifficulty(0);
							if (this.state == 11 || this.state == 41) {
								this.animState = 0;
								this.bufferDirty = true;
							}
							// Only 32 and 42 reach this, so onEnter runs for archery and shooting
							// alone.
							if (this.state >= 31) {
								this.onEnter();
							}
							this.elapsed = GameCanvas.frameTime;
							this.barOffset = 0;
							this.barWidth = 0;
							this.time = 85;
							this.angle = 47;
							this.fireReady = false;
							break;
						}
						case 12: {
							SoundManager.play2(7);
							this.state = 13;
							this.countdownValue = 10;
							// Opens a three-second window measured against time3.
							this.totalTime = GameCanvas.frameTime + 3000;
							this.time3 = GameCanvas.frameTime;
							this.muted = false;
							this.fireReady = false;
							this.airTicks = -1;
							this.delayMillis = 0;
							break;
						}
						case 13: {
							if (this.fireReady && this.time3 < this.totalTime) {
								this.time3 = GameCanvas.frameTime + this.delayMillis;
								this.bufferDirty = true;
								GameCanvas.canvas.playFeedback(100);
								this.holdTicks = 0;
								this.anchorTick = 0;
								this.lastFireTime = 0;
								SoundManager.play2(7);
								break;
							}
							// A press while not ready sets a one-second delay, added to time3 on
							// every later accepted press.
							this.delayMillis = 1000;
							break;
						}
						case 14: {
							// Ignored until difficulty is -2 and a second has passed since
							// stateStartTime.
							if (this.difficulty != -2 || GameCanvas.frameTime - this.stateStartTime <= 1000) {
								break;
							}
							// While levels remain, the per-level fields are reset and play returns
							// to phase 2.
							if (this.levelIndex < this.levelCount - 1) {
								++this.levelIndex;
								this.finished = false;
								this.state = 12;
								this.difficulty = 1;
								this.animState = 0;
								this.markY = 0;
								this.markX = 0;
								this.altitude = 0;
								this.camX = 0;
								this.stage = 0;
								this.barOffset = 0;
								this.barWidth = 0;
								break;
							}
							if (this.autoPlay) {
								GameCanvas.canvas.endSession();
								break;
							}
							this.bonusShown = false;
							if (this.finalRound) {
								++this.state;
							}
							else {
								this.stateStartTime = GameCanvas.frameTime;
								this.state = 17;
							}
							this.lastFireTime = GameCanvas.frameTime;
							this.finished = false;
							break;
						}
						case 15:
						case 26: {
							if (this.finalRound) {
								this.bonusShown = false;
								this.lastFireTime = GameCanvas.frameTime;
								++this.state;
								break;
							}
							this.clearSaveSlots();
							this.setPaused(true);
							break;
						}
						case 16:
						case 27:
						case 37: {
							this.setPaused(true);
							break;
						}
						case 17:
						case 28:
						case 38:
						case 48: {
							// With more than three levels, this jumps to the event's results
							// phase; shooting picks 47 in a final round, else 46.
							if (this.levelCount > 3) {
								if (this.category == 16) {
									this.state = 15;
								}
								if (this.category == 17) {
									this.state = 26;
								}
								if (this.category == 18) {
									this.state = 36;
								}
								if (this.category == 19) {
									if (this.finalRound) {
										this.state = 47;
									}
									else {
										this.state = 46;
									}
								}
								this.bonusShown = false;
								break;
							}
							this.clearSaveSlots();
							this.setPaused(true);
							break;
						}
						case 20: {
							if (this.autoPlay) {
								if (this.currentArrow == 0) {
									++this.state;
									break;
								}
								this.state += 2;
								break;
							}
							SoundManager.stopAll();
							this.state = 22;
							this.elapsed = GameCanvas.frameTime;
							this.barOffset = 0;
							this.barWidth = 0;
							this.time = 85;
							this.angle = 47;
							this.fireReady = false;
							break;
						}
						case 22: {
							if (this.paused) {
								if (this.time < 85) {
									// Moves elapsed 18 s back, so checks against it see that much
									// more time gone.
									this.elapsed -= 18000;
									break;
								}
								this.hasPlayed = false;
								SoundManager.play2(7);
								this.state = 23;
								this.animState = 12;
								this.combo = 0;
								this.elapsed = GameCanvas.frameTime;
								this.lastFireTime = GameCanvas.frameTime;
								this.anchorTick = GameCanvas.frameTime;
								this.arrowAnimating = false;
								this.bonusCount = 0;
								this.burst = 0;
								this.animTime = 0;
								this.time = 85;
								// (85 - 5) >> 1 = 40, so angle starts at 47.
								this.angle = 7 + (this.time - 5 >> 1);
								this.barOffset = 0;
								this.barWidth = 0;
								this.arrowCount = 0;
								this.score2 = 0;
								this.time2 = 0;
								this.score = 0;
							}
							break;
						}
						case 23: {
							this.hasPlayed = false;
							if (this.animTime > 0) {
								this.time2 = 1;
							}
							if (GameCanvas.frameTime > this.lastFireTime + 500) {
								this.arrowAnimating = true;
							}
							break;
						}
						case 24: {
							// After 10 s with hasPlayed set the phase ends. The remap at the top
							// lets any key do this.
							if (GameCanvas.frameTime - this.elapsed > 10000 && this.hasPlayed) {
								this.state = 25;
								break;
							}
							// Presses while time2 is 4 to 7 each play sound 8 and step it, up to
							// 8.
							if (this.time2 >= 4 && this.time2 < 8) {
								SoundManager.play2(8);
								++this.time2;
								break;
							}
							// Only between 1 and 8 s after airStart. Moves elapsed 11 s back,
							// airStart 10 s back, and sets barOffset to 126 >> 1 = 63.
							if (this.fireReady && GameCanvas.frameTime - this.airStart > 1000 && GameCanvas.frameTime - this.airStart < 8000) {
								this.elapsed -= 11000;
								this.airTicks = 6;
								this.animState = 13;
								this.airStart = GameCanvas.frameTime - 10000;
								this.flipped = false;
								this.altitude = 160;
								this.barWidth = 126;
								this.barOffset = this.barWidth >> 1;
								this.baseY = 40;
							}
							break;
						}
						case 25: {
							if (this.hasPlayed) {
								break;
							}
							if (this.levelIndex >= this.levelCount && this.currentArrow >= 4) {
								if (this.autoPlay) {
									GameCanvas.canvas.endSession();
									break;
								}
								if (this.finalRound) {
									this.state = 26;
									break;
								}
								this.stateStartTime = GameCanvas.frameTime;
								this.state = 28;
								break;
							}
							// Outside auto-play, the first level returns to phase 0 after the
							// second arrow.
							if (!this.autoPlay && this.levelIndex == 0 && this.currentArrow == 2) {
								this.state = 20;
							}
							else {
								this.state = 22;
							}
							this.flipped = false;
							this.fireReady = false;
							break;
						}
						case 30: {
							if (this.autoPlay) {
								++this.state;
							}
							else {
								SoundManager.stopAll();
								this.state = 32;
							}
							this.setDifficulty(0);
							this.onTick();
							this.onEnter();
							break;
						}
						case 32: {
							// offsetX records the state being left: 32 here and 36 below.
							this.offsetX = this.state;
							this.state = 33;
							break;
						}
						case 33: {
							this.state = 34;
							this.lastFireTime = GameCanvas.frameTime;
							this.setDifficulty(0);
							this.backBufferActive = false;
							break;
						}
						case 35: {
							if (GameCanvas.frameTime - this.lastFireTime <= 1500) {
								break;
							}
							// Five arrows finish a level, and the count restarts for the next one.
							if (this.arrowCount >= 5 && this.levelIndex < this.levelCount - 1) {
								this.arrowCount = 0;
								++this.levelIndex;
							}
							if (this.autoPlay && (this.arrowCount >= 5 || this.arrowCount == 0)) {
								GameCanvas.canvas.endSession();
								break;
							}
							this.state = 36;
							this.camX = 0;
							this.altitude = this.direction;
							this.setDifficulty(0);
							this.finished = false;
							this.lastFireTime = GameCanvas.frameTime;
							break;
						}
						case 36: {
							if (this.arrowCount >= 5 && this.levelIndex >= this.levelCount - 1) {
								if (this.finalRound) {
									this.bonusShown = false;
									this.lastFireTime = GameCanvas.frameTime;
									this.state = 37;
								}
								else if (!this.drawPending) {
									this.stateStartTime = GameCanvas.frameTime;
									this.state = 38;
								}
								else {
									this.clearSaveSlots();
									this.setPaused(true);
								}
							}
							else {
								this.offsetX = this.state;
								this.state = 33;
							}
							break;
						}
						case 40: {
							if (this.autoPlay) {
								++this.state;
								break;
							}
							SoundManager.stopAll();
							this.state = 42;
							this.setDifficulty(0);
							this.bufferDirty = true;
							this.onEnter();
							this.onTick();
							this.finished = false;
							break;
						}
						case 42: {
							SoundManager.play2(7);
							this.state = 43;
							this.elapsed = GameCanvas.frameTime;
							this.stateStartTime = GameCanvas.frameTime;
							this.animState = 3;
							break;
						}
						case 45: {
							if (this.autoPlay && this.currentArrow > 2) {
								break;
							}
							++this.state;
							break;
						}
						case 46: {
							this.arrowCount = 0;
							if (this.currentArrow > 2) {
								// Leaves only after the last level and more than five seconds in
								// this phase.
								if (this.levelIndex >= this.levelCount - 1 && GameCanvas.frameTime - this.stateStartTime > 5000) {
									if (this.finalRound) {
										this.bonusShown = false;
										this.lastFireTime = GameCanvas.frameTime;
										this.stateStartTime = GameCanvas.frameTime;
										this.state = 48;
									}
									else {
										this.clearSaveSlots();
										this.setPaused(true);
									}
								}
								break;
							}
							this.stateStartTime = GameCanvas.frameTime;
							this.state = 43;
							break;
						}
						case 47: {
							this.clearSaveSlots();
							this.setPaused(true);
							break;
						}
					}
					break;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static int randomNonNegative() {
		// The unsigned shift clears the sign bit, giving 0 to 2^31 - 1.
		return GameCanvas.random.nextInt() >>> 1;
	}

	// Newton's method for the square root of i << 8
	public static int integerSqrt(int i) {
		final int n = 256;
		int j = i;
		while (true) {
			// A zero estimate, as for i = 0, is raised to 1 so the division is never by zero.
			if (j == 0) {
				j = 1;
			}
			// Averages j and (i << 8) / j. The loop ends once two estimates differ by less than
			// 256; for 10000 it returns 1618, near 100 × 16 = 1600.
			final int n2 = j + ((i << 8) / j) >> 1;
			if (j - n2 < n && n2 - j < n) {
				return n2;
			}
			j = n2;
		}
	}

	// Leaves out the minutes when there are none
	public static String formatTimeShort(int millis) {
		// Negative input shows as zero. The last field is hundredths: 65430 gives "1:05:43" and
		// 5430 gives "05:43".
		if (millis < 0) {
			millis = 0;
		}
		return new StringBuffer().append((millis / 60000 >= 1) ? new StringBuffer().append(millis / 60000).append(":").toString() : "").append((millis / 1000 % 60 < 10) ? "0" : "").append(millis / 1000 % 60).append(":").append((millis / 10 % 100 < 10) ? "0" : "").append(millis / 10 % 100).toString();
	}

	public static String formatTimeLong(int millis) {
		// Always shows minutes: 5430 gives "0:05:43".
		if (millis < 0) {
			millis = 0;
		}
		return new StringBuffer().append(millis / 60000).append(":").append((millis / 1000 % 60 < 10) ? "0" : "").append(millis / 1000 % 60).append(":").append((millis / 10 % 100 < 10) ? "0" : "").append(millis / 10 % 100).toString();
	}

	/**
	 * Writes progress into TextRenderer.statusValues: 4 category, 5 arrow (-1 takes currentArrow),
	 * 6 level (-1 takes levelIndex), 7 level count. Scores start at 8, final-round bonuses at 18
	 * and event data at 28. A levelCount up to 10 keeps these blocks from overlapping.
	 */
	public void saveState(int n, int level) {
		TextRenderer.statusValues[7] = this.levelCount;
		if (n == -1) {
			TextRenderer.statusValues[5] = this.currentArrow;
		}
		else {
			TextRenderer.statusValues[5] = n;
		}
		if (level == -1) {
			TextRenderer.statusValues[6] = this.levelIndex;
		}
		else if (level >= this.levelCount && this.finalRound && this.category < 19) {
			TextRenderer.statusValues[6] = 0;
			TextRenderer.statusValues[4] = this.category + 1;
		}
		else {
			TextRenderer.statusValues[6] = level;
		}
		// Checked after the possible category change above, so moving to the next category writes
		// zero scores.
		if (TextRenderer.statusValues[4] != this.category) {
			for (int i = 0; i < this.levelCount; ++i) {
				TextRenderer.statusValues[8 + i] = 0;
			}
		}
		else {
			for (int j = 0; j < this.levelCount; ++j) {
				TextRenderer.statusValues[8 + j] = this.arrowScores[j];
			}
		}
		if (this.finalRound) {
			for (int k = 0; k < this.levelCount; ++k) {
				TextRenderer.statusValues[18 + k] = this.bonusRemaining[k];
			}
		}
		if (this.category == 18) {
			// Archery keeps four blocks of five: positions at 28 and 33, distances at 38, scores
			// at 43. Missing arrays save as zero.
			for (int l = 0; l < 5; ++l) {
				TextRenderer.statusValues[28 + l] = ((this.arrowX != null) ? this.arrowX[l] : 0);
				TextRenderer.statusValues[28 + l + 5] = ((this.arrowY != null) ? this.arrowY[l] : 0);
				TextRenderer.statusValues[28 + l + 10] = ((this.arrowDistance != null) ? this.arrowDistance[l] : 0);
				TextRenderer.statusValues[28 + l + 15] = ((this.arrowScore != null) ? this.arrowScore[l] : 0);
			}
		}
		if (this.category == 19) {
			for (int n2 = 0; n2 < 3; ++n2) {
				TextRenderer.statusValues[28 + n2] = ((this.arrowScore != null) ? this.arrowScore[n2] : 0);
			}
		}
	}

	private void clearSaveSlots() {
		// Clears indices 3 up to length - 6, keeping the first three and the last five. Auto-play
		// leaves the save alone.
		if (!this.autoPlay) {
			GameCanvas.loopIndex = 3;
			while (GameCanvas.loopIndex < TextRenderer.statusValues.length - 5) {
				TextRenderer.statusValues[GameCanvas.loopIndex] = 0;
				++GameCanvas.loopIndex;
			}
		}
	}

	public void updateCategory() {
		switch (this.category) {
			case 16: {
				this.updateSwimming();
				break;
			}
			case 17: {
				this.updateDiving();
				break;
			}
			case 18: {
				this.updateArchery();
				break;
			}
			case 19: {
				this.updateShooting();
				break;
			}
		}
	}

	// Mixes two RGB colors; amount runs from 0 (colorA) to 256 (colorB)
	private int blendColor(final int colorA, final int colorB, final int amount) {
		final int inverse = 256 - amount;
		// Each byte channel is mixed on its own so no carry crosses channels, and the top byte is
		// dropped. Half way (128) between 0xFF0000 and 0x0000FF gives 0x7F007F.
		return ((colorA & 0xFF) * inverse + (colorB & 0xFF) * amount >> 8) + (((colorA >> 8 & 0xFF) * inverse + (colorB >> 8 & 0xFF) * amount >> 8) << 8) + (((colorA >> 16 & 0xFF) * inverse + (colorB >> 16 & 0xFF) * amount >> 8) << 16);
	}

	/**
	 * Positions are 8.8 fixed point; vertical true lays bands across x, otherwise down y. Height
	 * 60 in 4 steps gives 15-pixel bands with blend amounts 0, 64, 128 and 192, so the last band
	 * stops short of colorTo.
	 */
	private void fillGradient(final Graphics graphics, final int left, final int top, final int width, final int height, final int colorFrom, final int colorTo, final int steps, final boolean vertical) {
		int stepSize;
		int pos;
		if (vertical) {
			stepSize = (width << 8) / steps;
			pos = (left << 8);
		}
		else {
			stepSize = (height << 8) / steps;
			pos = (top << 8);
		}
		// loopIndex is a shared static, so nothing called inside this loop may change it.
		GameCanvas.loopIndex = 0;
		while (GameCanvas.loopIndex < steps) {
			// In states 12 to 14, drawing is held to the top 60 rows and stops once a band passes
			// them.
			if (this.state >= 12 && this.state <= 14) {
				graphics.setClip(0, 0, 176, 60);
				if ((pos >> 8) + top > 60) {
					return;
				}
			}
			graphics.setColor(this.blendColor(colorFrom, colorTo, GameCanvas.loopIndex * 256 / steps));
			if (vertical) {
				// Band size rounds up so fractional steps leave no gaps.
				graphics.fillRect(pos >> 8, top, stepSize + 255 >> 8, height);
			}
			else {
				graphics.fillRect(left, pos >> 8, width, stepSize + 255 >> 8);
			}
			pos += stepSize;
			++GameCanvas.loopIndex;
		}
	}

	public void paint(final Graphics screen) {
		try {
			graphics = screen;
			this.updateCategory();
			graphics.setClip(0, 0, 176, 208);
			switch (this.lastCombo) {
				case 17: {
					if (this.state <= 21 || this.state >= 26) {
						this.paintScreen(graphics);
						break;
					}
					this.paintGame(graphics);
					break;
				}
				case 16: {
					if (this.state <= 11 || this.state >= 15) {
						this.paintScreen(graphics);
						break;
					}
					this.paintGame2(graphics);
					break;
				}
				case 18: {
					if (this.state <= 31 || (this.state == 36 && this.arrowCount >= 5 && this.levelIndex >= this.levelCount - 1) || this.state >= 37) {
						this.paintScreen(graphics);
						break;
					}
					this.paintScene(graphics);
					break;
				}
				case 19: {
					if (this.state <= 41 || (this.state == 46 && this.currentArrow >= 3 && this.levelIndex >= this.levelCount - 1) || this.state >= 47) {
						this.paintScreen(graphics);
						break;
					}
					this.drawScene(graphics);
					break;
				}
			}
		}
		catch (Exception ex) {}
		// Paint exceptions are dropped above so the clock still advances every frame.
		updateFrameTimer();
	}

	private static void resetTiming() {
		GameCanvas.bestScore = 0;
		GameCanvas.elapsedMillis = 0;
		GameCanvas.endTick = 0;
		GameCanvas.cursorIndex = 0;
		GameCanvas.frameSampleCount = 0;
		GameCanvas.pageIndex = 0;
		GameCanvas.countdown = (int)System.currentTimeMillis();
		GameCanvas.frameTime = 0;
		for (int i = 0; i < 10; ++i) {
			GameCanvas.frameTimes[i] = 0;
		}
	}

	// Advances the game clock by the average of the last ten frame times
	private static void updateFrameTimer() {
		++GameCanvas.bestScore;
		GameCanvas.endTick = GameCanvas.frameTime;
		GameCanvas.elapsedMillis = (int)System.currentTimeMillis() - GameCanvas.countdown;
		final int n = GameCanvas.elapsedMillis - GameCanvas.endTick;
		// When wall time and the game clock differ by more than a second, the base is moved so
		// elapsedMillis equals the previous frameTime. The clock then carries on without a jump.
		if (n < -1000 || n > 1000) {
			GameCanvas.countdown += n;
			GameCanvas.elapsedMillis = (int)System.currentTimeMillis() - GameCanvas.countdown;
		}
		for (int i = 0; i < 9; ++i) {
			GameCanvas.frameTimes[i] = GameCanvas.frameTimes[i + 1];
		}
		GameCanvas.frameTimes[9] = GameCanvas.elapsedMillis;
		if (GameCanvas.frameSampleCount < 10) {
			++GameCanvas.frameSampleCount;
		}
		final int n2 = 10;
		// The span of the held samples is divided by their count. With steady 50 ms frames and a
		// full window, the nine intervals give 450 / 10 = 45 ms.
		GameCanvas.averageFrameMillis = (GameCanvas.elapsedMillis - GameCanvas.frameTimes[n2 - GameCanvas.frameSampleCount]) / GameCanvas.frameSampleCount;
		GameCanvas.frameTime += GameCanvas.averageFrameMillis;
		// A tenth of the remaining gap to wall time is added each frame, so drift fades out.
		GameCanvas.frameTime += (GameCanvas.elapsedMillis - GameCanvas.frameTime) / 10;
		// How far this frame moved the game clock.
		GameCanvas.cursorIndex = GameCanvas.frameTime - GameCanvas.endTick;
		if (GameCanvas.canvas.timerEnabled) {
			GameCanvas.pageIndex += GameCanvas.cursorIndex;
		}
		if (GameCanvas.averageFrameMillis > 0) {
			// Frames per second, e.g. 50 ms gives 20. The value is left unchanged while the
			// average is zero, as on the first frame.
			GameCanvas.cellCount = 1000 / GameCanvas.averageFrameMillis;
		}
	}

	public static void runRepaintLoop() {
		GameCanvas.keyEnabled = true;
		// Runs on the caller's thread until setPaused stops it. Exceptions are dropped so one
		// failed repaint does not end the loop.
		while (GameCanvas.keyEnabled) {
			try {
				((Canvas)GameCanvas.canvas).repaint();
				((Canvas)GameCanvas.canvas).serviceRepaints();
				Thread.yield();
			}
			catch (Exception ex) {}
		}
	}

	public int startCategory(int n) {
		this.finished = (this.backBufferActive = false);
		this.lastCombo = n;
		switch (n) {
			case 16: {
				this.state = 10;
				this.categoryTitle = "S  w  i  m  m  i  n  g";
				this.bufferDirty = true;
				break;
			}
			case 17: {
				this.state = 20;
				this.categoryTitle = "D  i  v  i  n  g";
				this.bufferDirty = true;
				this.elapsed = GameCanvas.frameTime;
				break;
			}
			case 18: {
				this.state = 30;
				this.categoryTitle = "A  r  c  h  e  r  y";
				break;
			}
			case 19: {
				this.state = 40;
				this.categoryTitle = "S  h  o  o  t  i  n  g";
				break;
			}
		}
		// Code 53 skips the timing reset and the loop, and files scores under table 0 from
		// bonusRemaining.
		if (n != 53) {
			resetTiming();
			// This call blocks until setPaused clears keyEnabled, so the score handling below runs
			// only after the event has ended.
			runRepaintLoop();
		}
		int n4;
		if (n == 53) {
			n4 = 0;
		}
		else {
			// Categories 16 to 19 give score tables 1 to 4.
			n4 = this.category - 15;
		}
		this.bonusShown = false;
		if (GameCanvas.hasSaveData) {
			GameCanvas.loopIndex = 0;
			while (GameCanvas.loopIndex < 10) {
				GameCanvas.buffer[GameCanvas.loopIndex] = -1;
				++GameCanvas.loopIndex;
			}
			if (!this.autoPlay) {
				for (int j = 0; j < this.levelCount; ++j) {
					int addScore;
					if (n4 == 0) {
						addScore = addScore(n4, this.bonusRemaining[j], this.playerNames[j]);
					}
					else {
						addScore = addScore(n4, this.arrowScores[j], this.playerNames[j]);
					}
					// Any result other than -1 sets bonusShown, and then the table number is
					// returned instead of -1.
					if (addScore != -1) {
						this.bonusShown = true;
					}
				}
			}
		}
		this.state = 0;
		this.lastCombo = 0;
		if (this.bonusShown) {
			return n4;
		}
		return -1;
	}

	/**
	 * Clearing keyEnabled ends runRepaintLoop and makes keyPressed ignore keys. The flag decides
	 * whether startCategory records scores afterwards.
	 */
	public synchronized void setPaused(final boolean hasSaveData) {
		GameCanvas.hasSaveData = hasSaveData;
		GameCanvas.canvas.menuOpen = false;
		GameCanvas.keyEnabled = false;
	}
}
