import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas
extends FullCanvas {
    private byte[] frameData = new byte[]{12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8};
    private byte[] waveTable = new byte[]{-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    public static int[][] highScores = new int[5][10];
    private int[] polyX;
    private int[] polyY;
    public boolean backBufferActive = false;
    public Image backBuffer;
    public Graphics bufferGraphics;
    public boolean bufferDirty = false;
    public Sprite[] athleteSprites;
    public Sprite backButton;
    public Sprite backgroundSprite;
    public Sprite gaugeSprite;
    public Sprite bubbleSprite;
    public Sprite[] handSprites;
    public Sprite[] bannerSprites;
    public Sprite[] numberSprites;
    public Sprite[] arrowSprites;
    public Sprite[] arrowSprites2;
    public Sprite arrowShadow;
    public Sprite[] bowSprites;
    public Sprite[] effectSprites;
    public Sprite[] frameSprites;
    public static Random random;
    private static TextRenderer canvas;
    public int anchor = 3;
    public int spriteAnchor = 20;
    public int anchorRight = 24;
    public int anchorTextLeft = 6;
    public int textAnchor = 17;
    public boolean fire;
    public boolean actionHeld;
    public boolean upHeld;
    public boolean downHeld;
    public boolean arrowReleased;
    public int direction;
    private int[] arrowY;
    private int[] arrowX;
    private int[] arrowSpeedX;
    private int[] arrowSpeedY;
    private int[] arrowStrength;
    private int[] arrowAngle;
    private int[] angles;
    private int[] arrowHold;
    private int[] arrowSlope;
    private int[] arrowPoints;
    private int[] swayTable;
    private int arrowCount;
    private int lastFireTime;
    private int anchorTick;
    private int holdTicks;
    private int[] arrowDistance;
    private int[] arrowScore;
    private int blinkTimer;
    private int fadeLevel;
    private int wave;
    private int waveCount;
    private int elapsed3;
    private int elapsed;
    private int bonusTimer;
    private boolean arrowAnimating = false;
    private boolean landed = false;
    private int moveDelay;
    public static byte[] buffer = new byte[10];
    private int hitCount2;
    private int lastHit;
    private int bobAmount;
    private int deaths;
    private int heightOffset;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    private int[] arrowScores;
    private int[] bonusAmounts;
    private int[] bonusRemaining;
    private int currentArrow = 0;
    private int levelIndex = 0;
    private String[] levelNames = {"First", "Second", "Third", "4th", "Final"};
    public int aimX;
    public int moveTimer;
    public int powerUp;
    public int kills;
    public int state;
    public int levelCount;
    public boolean finalRound = false;
    private static int loopIndex;
    private int animState;
    private int camX;
    private int altitude;
    private int buttonIndex;
    public static int frameTime;
    private int elapsed2;
    public static boolean hasSave = false;
    private static DirectGraphics directGraphics;

    private void paintGame2(Graphics graphics) {
        if (this.bufferDirty) {
            this.bufferGraphics = this.backBuffer.getGraphics();
            this.bufferDirty = false;
            graphics = this.bufferGraphics;
        }
        if (!this.backBufferActive) {
            this.drawScene(graphics, this.camX, this.altitude, 4023039, 16765179);
        }
        switch (this.state) {
            case 35: {
                this.drawTargetRings(graphics, this.camX, this.altitude);
                if (this.landed) {
                    loopIndex = 0;
                    while (loopIndex < this.arrowCount) {
                        if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.hitCount2 >> 1) {
                            graphics.setClip(0, 0, 88 + (20 + this.hitCount2 + 6 >> 1) - this.camX, 208);
                            this.arrowShadow.draw(graphics, 88 + this.arrowX[loopIndex] - 1 - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] + 1 - this.arrowY[this.arrowCount - 1], this.spriteAnchor);
                        }
                        ++loopIndex;
                    }
                    graphics.setClip(0, 0, 176, 208);
                }
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (!this.landed) {
                        if (this.moveDelay < 64) {
                            this.arrowSprites[5].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else if (this.moveDelay < 128) {
                            this.arrowSprites[2].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else if (this.moveDelay < 192) {
                            this.arrowSprites[3].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else {
                            this.arrowSprites[5].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        }
                    } else if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.hitCount2 >> 1) {
                        this.bonusTimer = this.arrowX[loopIndex] < -8 ? 1 : (this.arrowX[loopIndex] > 8 ? 3 : 2);
                        // The newest arrow wobbles for a moment after hitting
                        if (this.arrowAnimating && loopIndex == this.arrowCount - 1) {
                            this.elapsed = frameTime - this.lastFireTime;
                            if (this.elapsed < 600) {
                                if (this.bonusTimer == 1) {
                                    this.bonusTimer = (this.elapsed >> 7) % 2 + 1;
                                } else if (this.bonusTimer == 2) {
                                    this.bonusTimer = Math.abs((this.elapsed >> 7) % 5 - 3) + 1;
                                } else {
                                    this.bonusTimer = (this.elapsed >> 7) % 2 + 2;
                                }
                            } else {
                                this.arrowAnimating = false;
                            }
                        }
                        switch (this.bonusTimer) {
                            case 1: {
                                this.arrowSprites[6].draw(graphics, 88 + this.arrowX[loopIndex] - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] - 13 - this.arrowY[this.arrowCount - 1], this.anchorRight);
                                break;
                            }
                            case 2: {
                                this.arrowSprites[0].draw(graphics, 88 + this.arrowX[loopIndex] - 3 - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] - 13 - this.arrowY[this.arrowCount - 1], this.spriteAnchor);
                                break;
                            }
                            case 3: {
                                this.arrowSprites[1].draw(graphics, 88 + this.arrowX[loopIndex] - 1 - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] - 13 - this.arrowY[this.arrowCount - 1], this.spriteAnchor);
                            }
                        }
                    }
                    ++loopIndex;
                }
                if (!this.landed || frameTime - this.lastFireTime <= 1500) break;
                this.boxWidth = 162;
                this.boxHeight = 37;
                this.boxX = 88 - (this.boxWidth >> 1);
                this.boxY = 208 - this.boxHeight - 5;
                TextRenderer.drawBox(graphics, this.boxX, this.boxY, this.boxWidth, this.boxHeight);
                TextRenderer.drawString(graphics, "\u0001", 11, this.boxY + 5, this.spriteAnchor);
                TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5, this.anchorRight);
                TextRenderer.drawString(graphics, "\u0001", 11, this.boxY + 5 + 9, this.spriteAnchor);
                TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5 + 9, this.anchorRight);
                if ((frameTime >> 9) % 2 == 0) {
                    TextRenderer.drawString(graphics, "\u0001", 11, this.boxY + 5 + 18, this.spriteAnchor);
                    TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5 + 18, this.anchorRight);
                }
                TextRenderer.drawString(graphics, new StringBuffer().append("Arrow ").append(this.arrowCount).toString(), 88, this.boxY + 5 + 0, this.textAnchor);
                TextRenderer.drawString(graphics, new StringBuffer().append("Score: ").append(this.arrowScore[this.arrowCount - 1] / 10).append(".").append(this.arrowScore[this.arrowCount - 1] % 10).toString(), 88, this.boxY + 5 + 9, this.textAnchor);
                TextRenderer.drawString(graphics, " Press any key ", 88, this.boxY + 5 + 18, 17);
                break;
            }
            case 33: {
                if (this.backBufferActive) {
                    graphics.drawImage(this.backBuffer, 0, 0, 20);
                    if (frameTime - this.elapsed3 >= 20000 && (frameTime >> 9) % 2 == 0) {
                        this.numberSprites[0].draw(graphics, 88, 180, this.anchor);
                        this.numberSprites[7].draw(graphics, 88, 180, this.anchor);
                    }
                    TextRenderer.drawBox(graphics, 63, 189, 50, 15);
                    this.elapsed2 = (30100 - (frameTime - this.elapsed3)) / 10;
                    TextRenderer.drawString(graphics, new StringBuffer().append("$ ").append(this.elapsed2 / 100 % 60).append(":").append(this.elapsed2 % 100 < 10 ? "0" : "").append(this.elapsed2 % 100).toString(), 71, 192, this.spriteAnchor);
                    this.handSprites[3].draw(graphics, 88 + (this.aimX >> 16), 104 + (this.moveTimer >> 16), this.anchor);
                    if (this.currentArrow == 0 && frameTime - this.elapsed3 < 3000) {
                        this.numberSprites[0].draw(graphics, 88, 104, this.anchor);
                        this.numberSprites[7].draw(graphics, 88, 104, this.anchor);
                        this.numberSprites[3].draw(graphics, 88, 125, this.anchor);
                        this.numberSprites[1].draw(graphics, 108, 104, this.anchor);
                        this.numberSprites[2].draw(graphics, 68, 104, this.anchor);
                        this.numberSprites[4].draw(graphics, 88, 83, this.anchor);
                        this.numberSprites[5].draw(graphics, 88, 84, this.anchor);
                        this.numberSprites[6].draw(graphics, 70, 104, this.anchor);
                        this.numberSprites[8].draw(graphics, 106, 104, this.anchor);
                        this.numberSprites[9].draw(graphics, 88, 124, this.anchor);
                    }
                    break;
                }
                this.drawTargetRings(graphics, 0, 0);
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.hitCount2 >> 1) {
                        graphics.setClip(0, 0, 88 + (20 + this.hitCount2 + 6 >> 1), 208);
                        this.arrowShadow.draw(graphics, 88 + this.arrowX[loopIndex] - 1, 104 + this.arrowY[loopIndex] + 1, this.spriteAnchor);
                    }
                    ++loopIndex;
                }
                graphics.setClip(0, 0, 176, 208);
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.hitCount2 >> 1) {
                        this.bonusTimer = this.arrowX[loopIndex] < -8 ? 1 : (this.arrowX[loopIndex] > 8 ? 3 : 2);
                        switch (this.bonusTimer) {
                            case 1: {
                                this.arrowSprites[6].draw(graphics, 88 + this.arrowX[loopIndex], 104 + this.arrowY[loopIndex] - 13, this.anchorRight);
                                break;
                            }
                            case 2: {
                                this.arrowSprites[0].draw(graphics, 88 + this.arrowX[loopIndex] - 3, 104 + this.arrowY[loopIndex] - 13, this.spriteAnchor);
                                break;
                            }
                            case 3: {
                                this.arrowSprites[1].draw(graphics, 88 + this.arrowX[loopIndex] - 1, 104 + this.arrowY[loopIndex] - 13, this.spriteAnchor);
                            }
                        }
                    }
                    ++loopIndex;
                }
                this.backBufferActive = true;
                break;
            }
            case 32: {
                this.backButton.draw(graphics, 81, 105 - this.direction, this.anchorTextLeft);
                this.athleteSprites[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.bannerSprites[0].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.direction;
                this.polyY[1] = 104 - this.direction;
                this.polyY[2] = 104 - this.direction;
                this.polyY[3] = 162 - this.direction;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.direction, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.direction, this.spriteAnchor);
                this.drawPopup(graphics, new StringBuffer().append(this.levelNames[this.currentArrow]).append(" ").append("Arrow").toString());
                break;
            }
            case 34: {
                this.backButton.draw(graphics, 81, 105 - this.direction, this.anchorTextLeft);
                this.athleteSprites[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.bannerSprites[this.animState].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.direction;
                this.polyY[1] = 104 - this.direction;
                this.polyY[2] = 104 - this.direction;
                this.polyY[3] = 162 - this.direction;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.direction, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.direction, this.spriteAnchor);
                break;
            }
            case 36: {
                this.backButton.draw(graphics, 81, 105 - this.direction, this.anchorTextLeft);
                this.athleteSprites[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.bannerSprites[0].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.direction;
                this.polyY[1] = 104 - this.direction;
                this.polyY[2] = 104 - this.direction;
                this.polyY[3] = 162 - this.direction;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.direction, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.direction, this.spriteAnchor);
                this.drawPopup(graphics, new StringBuffer().append(this.levelNames[this.currentArrow]).append(" ").append("Arrow").toString());
                break;
            }
        }
    }

    private void drawTargetRings(Graphics graphics, int offsetX, int offsetY) {
        this.fillGradient(graphics, 88 - (20 + this.hitCount2 >> 1) - offsetX, 102 - offsetY, (20 + this.hitCount2 >> 1) + (20 + this.hitCount2 >> 2), 16 + this.lastHit, 14660474, 2036736, 12, true);
        this.fillGradient(graphics, 88 + (20 + this.hitCount2 >> 2) - offsetX, 102 - offsetY, 20 + this.hitCount2 >> 2, 16 + this.lastHit, 2036736, 6702114, 4, true);
        graphics.setColor(16579325);
        graphics.fillArc(88 - (20 + this.hitCount2 + 6 >> 1) - offsetX, 104 - (20 + this.hitCount2 + 6 >> 1) - offsetY, 20 + this.hitCount2 + 6, 20 + this.hitCount2 + 6, 0, 360);
        graphics.setColor(15526637);
        graphics.fillArc(88 - (20 + this.hitCount2 >> 1) - offsetX, 104 - (20 + this.hitCount2 >> 1) - offsetY, 20 + this.hitCount2, 20 + this.hitCount2, 0, 360);
        graphics.setColor(1580588);
        graphics.fillArc(88 - (16 + this.lastHit >> 1) - offsetX, 104 - (16 + this.lastHit >> 1) - offsetY, 16 + this.lastHit, 16 + this.lastHit, 0, 360);
        graphics.setColor(4164802);
        graphics.fillArc(88 - (12 + this.bobAmount >> 1) - offsetX, 104 - (12 + this.bobAmount >> 1) - offsetY, 12 + this.bobAmount, 12 + this.bobAmount, 0, 360);
        graphics.setColor(13050167);
        graphics.fillArc(88 - (8 + this.deaths >> 1) - offsetX, 104 - (8 + this.deaths >> 1) - offsetY, 8 + this.deaths, 8 + this.deaths, 0, 360);
        graphics.setColor(16642648);
        graphics.fillArc(88 - (4 + this.heightOffset >> 1) - offsetX, 104 - (4 + this.heightOffset >> 1) - offsetY, 4 + this.heightOffset, 4 + this.heightOffset, 0, 360);
        graphics.setColor(11245133);
        graphics.drawArc(88 - (4 + this.heightOffset >> 2) - offsetX, 104 - (4 + this.heightOffset >> 2) - offsetY, 4 + this.heightOffset - 1 >> 1, 4 + this.heightOffset - 1 >> 1, 0, 360);
        graphics.setClip(0, 0, 176, 208);
    }

    private void resetRound() {
        int distance = 0;
        // Start the aim somewhere off the target
        while (distance < 1060) {
            this.aimX = GameCanvas.randomNonNegative() % 7000 * 1060 - 3710000;
            this.moveTimer = GameCanvas.randomNonNegative() % 7000 * 1060 - 3710000;
            distance = GameCanvas.integerSqrt((this.aimX >> 16) * (this.aimX >> 16) + (this.moveTimer >> 16) * (this.moveTimer >> 16));
        }
        this.powerUp = 0;
        this.kills = 0;
        this.blinkTimer = frameTime;
        this.fadeLevel = 0;
        this.wave = 0;
    }

    private void moveCrosshair() {
        if (this.fire) {
            this.powerUp -= 3800 + Math.abs(this.aimX) / 500;
        } else if (this.actionHeld) {
            this.powerUp += 3800 + Math.abs(this.aimX) / 500;
        }
        if (this.upHeld) {
            this.kills -= 3800 + Math.abs(this.moveTimer) / 500;
        } else if (this.downHeld) {
            this.kills += 3800 + Math.abs(this.moveTimer) / 500;
        }
        if (this.aimX > -5767168 && this.aimX < 5767168) {
            if (this.powerUp == 0) {
                this.powerUp = -300 + GameCanvas.randomNonNegative() % 600;
            }
            this.powerUp += this.aimX / 1000;
        }
        if (this.moveTimer > -6815744 && this.moveTimer < 6815744) {
            if (this.kills == 0) {
                this.kills = -300 + GameCanvas.randomNonNegative() % 600;
            }
            this.kills += this.moveTimer / 1000;
        }
        this.aimX += this.powerUp;
        this.moveTimer += this.kills;
        this.aimX += this.fadeLevel;
        this.moveTimer += this.wave;
        if (this.aimX < -5767168) {
            this.aimX = -5767168;
            this.powerUp = 0;
        } else if (this.aimX > 5767168) {
            this.aimX = 5767168;
            this.powerUp = 0;
        }
        if (this.moveTimer < -6815744) {
            this.moveTimer = -6815744;
            this.kills = 0;
        } else if (this.moveTimer > 6815744) {
            this.moveTimer = 6815744;
            this.kills = 0;
        }
    }

    public void shootArrow() {
        this.arrowX[this.arrowCount] = this.aimX >> 16;
        this.arrowY[this.arrowCount] = this.moveTimer >> 16;
        this.arrowDistance[this.arrowCount] = GameCanvas.integerSqrt(this.arrowX[this.arrowCount] * this.arrowX[this.arrowCount] + this.arrowY[this.arrowCount] * this.arrowY[this.arrowCount]);
        // Scores are kept in tenths of a point and fall off with distance from the centre
        int scaled = this.arrowDistance[this.arrowCount] * 2048 / 2450;
        if (scaled < 130) {
            this.arrowScore[this.arrowCount] = 100;
        } else if (scaled < 175) {
            this.arrowScore[this.arrowCount] = 90 + (175 - scaled) / 7;
        } else {
            this.arrowScore[this.arrowCount] = (640 - (scaled - 175) >> 3) + 9;
        }
        if (this.arrowScore[this.arrowCount] < 10) {
            this.arrowScore[this.arrowCount] = 0;
        }
        this.arrowScores[this.levelIndex] += this.arrowScore[this.arrowCount];
        ++this.arrowCount;
        if (this.arrowCount <= 4) {
            this.currentArrow = this.arrowCount;
            this.saveState(this.currentArrow, this.levelIndex);
        } else {
            this.currentArrow = 0;
            this.bonusAmounts[this.levelIndex] = this.arrowScores[this.levelIndex] * 5 / 10;
            this.bonusRemaining[this.levelIndex] += this.bonusAmounts[this.levelIndex];
            if (this.levelIndex >= this.levelCount - 1 && !this.finalRound) {
                this.clearSaveSlots();
            } else {
                this.saveState(0, this.levelIndex + 1);
            }
        }
        this.arrowReleased = false;
    }

    public void updateWind() {
        this.waveCount = (frameTime - this.blinkTimer >> 7) * 2000;
        if (this.waveCount > 1000000) {
            this.waveCount = 1000000;
        }
        if (this.waveCount > 0) {
            this.fadeLevel = GameCanvas.randomNonNegative() % this.waveCount - (this.waveCount >> 1);
            this.wave = GameCanvas.randomNonNegative() % this.waveCount - (this.waveCount >> 1);
        }
    }

    public void updateZoom(int zoom) {
        this.moveDelay = (zoom << 8) / 2560;
        // Ring sizes grow with the zoom level
        this.heightOffset = zoom >> 7;
        this.deaths = this.heightOffset << 1;
        this.bobAmount = this.heightOffset * 3;
        this.lastHit = this.heightOffset << 2;
        this.hitCount2 = this.heightOffset * 5;
        this.lastFireTime -= this.hitCount2 << 1;
        this.buttonIndex = (Math.abs(128 - this.moveDelay) >> 3) - 24;
    }

    private void initArchery() {
        this.setFlags(false, false, false, true);
        if (this.backBuffer == null) {
            this.backBuffer = Image.createImage(240, 308);
        }
        if (this.backgroundSprite == null) {
            this.backgroundSprite = new Sprite(176, 50, 0, 0, 0, 0, 51);
        }
        if (this.handSprites == null) {
            this.handSprites = new Sprite[4];
            this.handSprites[0] = new Sprite(19, 19, 0, 7, 0, 0, 17);
            this.handSprites[1] = new Sprite(19, 19, 19, 7, 0, 0, 17);
            this.handSprites[2] = new Sprite(19, 19, 38, 7, 0, 0, 17);
            this.handSprites[3] = new Sprite(37, 37, 0, 0, 0, 0, 2);
        }
        this.frameSprites = new Sprite[6];
        loopIndex = 0;
        while (loopIndex < 6) {
            this.frameSprites[loopIndex] = new Sprite(9, 7, loopIndex * 9, 0, 0, 0, 17);
            ++loopIndex;
        }
        this.bubbleSprite = new Sprite(16, 14, 0, 0, 0, 0, 28);
        if (this.bannerSprites == null) {
            this.bannerSprites = new Sprite[10];
            this.bannerSprites[0] = new Sprite(27, 48, 0, 0, -1, 0, 1);
            this.bannerSprites[1] = new Sprite(31, 48, 27, 0, 0, 0, 1);
            this.bannerSprites[2] = new Sprite(26, 43, 58, 0, -1, 0, 1);
            this.bannerSprites[3] = new Sprite(26, 43, 84, 0, -1, 0, 1);
            this.bannerSprites[4] = new Sprite(27, 48, 110, 0, 0, 0, 1);
            this.bannerSprites[5] = new Sprite(32, 36, 0, 0, 7, 0, 27);
            this.bannerSprites[6] = new Sprite(23, 36, 32, 0, 1, 0, 27);
            this.bannerSprites[7] = new Sprite(25, 36, 55, 0, 5, 0, 27);
            this.bannerSprites[8] = new Sprite(29, 36, 80, 0, 8, 0, 27);
            this.bannerSprites[9] = new Sprite(34, 36, 109, 0, 9, 0, 27);
            this.athleteSprites = new Sprite[2];
            this.athleteSprites[0] = new Sprite(39, 18, 0, 0, 0, 0, 14);
            this.athleteSprites[1] = new Sprite(35, 18, 4, 0, 0, 0, 14);
        }
        if (this.numberSprites == null) {
            this.numberSprites = new Sprite[10];
            this.numberSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            this.numberSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            this.numberSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            this.numberSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            this.numberSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            this.numberSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            this.numberSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            this.numberSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            this.numberSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            this.numberSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
        }
        this.arrowX = new int[40];
        this.arrowY = new int[40];
        this.arrowSpeedX = new int[40];
        this.arrowSpeedY = new int[40];
        this.arrowStrength = new int[40];
        this.arrowAngle = new int[40];
        this.angles = new int[40];
        this.arrowHold = new int[40];
        this.arrowSlope = new int[40];
        this.arrowPoints = new int[40];
        this.arrowScore = new int[3];
        this.holdTicks = -1000;
        this.anchorTick = -1000;
        this.lastFireTime = -1000;
        this.polyX = new int[4];
        this.polyY = new int[4];
        if (this.swayTable == null) {
            this.swayTable = new int[204];
        }
        int step = 46080 / 184;
        for (int i = 0; i < 204; i++) {
            this.swayTable[i] = SineTable.values[((step * i >> 8) + 350) % 360];
        }
        this.direction = 0;
        if (hasSave) {
            for (int i = 0; i < 3; i++) {
                this.arrowScore[i] = TextRenderer.savedValues[28 + i];
            }
        }
    }
}
