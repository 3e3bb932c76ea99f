import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

    private static TextRenderer canvas;
    private byte[] frameData = {12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8};
    private byte[] waveTable = {-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    private byte[] baseOffsets = {20, 70, 90, 100, 110};
    public static String[][] labelTable = new String[5][10];
    public static int[][] highScores = new int[5][10];
    public static byte[] buffer = new byte[10];
    public Sprite backButton;
    public Sprite gaugeSprite;
    public Sprite[] athleteSprites;
    public Sprite headerSprite;
    public Sprite hillSprite;
    public Sprite arrowSprite;
    public Sprite lives;
    public Sprite extraLives;
    public Sprite bonus;
    public Sprite[] skierFrames;
    public Sprite[] beatSprites;
    public Sprite[] digitSprites;
    public Sprite[] banners;
    public Sprite[] numberSprites;
    public Sprite[] markerSprites;
    public Sprite[] buttonSprites;
    private Image backgroundImage;
    public Sprite finishSprite;
    public Sprite badgeSprite;
    public Sprite dragSprite;
    public Sprite[] flagSprites;
    public Sprite[] frameSprites;
    public Sprite gate;
    public static short[] bannerAnim = {45, 23, 0, 22, 45, 23, 0, 0, 45, 23, 45, 22, 45, 22, 45, 68, 45, 23, 45, 0, 45, 23, 45, 45, 23, 45, 0, 45, 23, 45, 22, 45};
    public static short[] pathLengths = {62, 3, 0, 0, 60, 7, 0, 3, 60, 7, 0, 22, 58, 12, 0, 10, 58, 12, 0, 29};
    private boolean paused = false;
    private int groundY = 176;
    public boolean resetOnRound;
    private int aimX;
    private int aimY;
    private int selected;
    private int cursorY;
    private int frame;
    private int phaseTimer;
    private int power;
    private int playerFrame;
    private int distance;
    private int bonusCount;
    private int bonusTimer2;
    public Image backBuffer;
    public int direction;
    public int anchor = 3;
    public int spriteAnchor = 20;
    public int anchorAlt = 24;
    public int moveTimer;
    public int barWidth;
    public int barOffset;
    public int cameraY;
    public int angle;
    public int delayMillis = 0;
    private static int loopIndex;
    private int arrowCount;
    private int lastFireTime;
    private int[] arrowScore;
    private int delay;
    private int baseScore;
    private int stateStartTime;
    private int elapsed3;
    private int elapsed;
    private int launchSpeed;
    private int animState;
    private int damage;
    private int flipFlag;
    private int camX;
    private int altitude;
    private int baseY;
    private int nextWave;
    private int alpha;
    private int centerY;
    private int markX;
    private int bounceOffset;
    private int airStart;
    private int airTicks;
    private int flashCount;
    private boolean flipped = false;
    private boolean fireReady = false;
    private boolean arrowAnimating = false;
    private boolean crashed = false;
    public boolean finished = false;
    public boolean autoPlay = false;
    private int[] arrowScores;
    private int[] bonusAmounts;
    private int[] bonusRemaining;
    private int currentArrow = 0;
    private int levelIndex = 0;
    public int state;
    public int levelCount;
    public boolean finalRound = false;
    private int animTime;
    private boolean hasPlayed = false;

    private int elapsed2;

    public static int frameTime;

    private void initialize() {
        paused = false;

        groundY = 176;
        initOptionButtons(false, true, false, false);

        arrowScore = new int[5];
        banners = new Sprite[1];

        // The back buffer and the null-checked sprite sets survive repeated initialize calls,
        // while the rest are rebuilt each time.
        if (backBuffer == null) {
            backBuffer = Image.createImage(240, 308);
        }

        if (frameSprites == null) {
            frameSprites = new Sprite[21];
            frameSprites[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
            frameSprites[12] = new Sprite(10, 15, 39, pathX);
            frameSprites[12].setFrame(1, 0);
            frameSprites[12].setFrame(26, 8192);
            frameSprites[13] = new Sprite(10, 13, 36, pathX);
            frameSprites[13].setFrame(2, 0);
            frameSprites[13].setFrame(3, 270);
            frameSprites[13].setFrame(4, 180);
            frameSprites[13].setFrame(5, 90);
            frameSprites[14] = new Sprite(10, 11, 26, pathX);
            frameSprites[14].setFrame(6, 0);
            frameSprites[14].setFrame(7, 270);
            frameSprites[14].setFrame(8, 180);
            frameSprites[14].setFrame(9, 90);
            frameSprites[15] = new Sprite(10, 21, 19, pathX);
            frameSprites[15].setFrame(10, 0);
            frameSprites[15].setFrame(11, 270);
            frameSprites[15].setFrame(12, 180);
            frameSprites[15].setFrame(13, 90);
            frameSprites[16] = new Sprite(10, 11, 27, pathX);
            frameSprites[16].setFrame(18, 0);
            frameSprites[16].setFrame(19, 270);
            frameSprites[16].setFrame(20, 180);
            frameSprites[16].setFrame(21, 90);
            frameSprites[17] = new Sprite(10, 14, 24, pathX);
            frameSprites[17].setFrame(22, 0);
            frameSprites[17].setFrame(23, 270);
            frameSprites[17].setFrame(24, 180);
            frameSprites[17].setFrame(25, 90);
            frameSprites[20] = new Sprite(10, 16, 136, 9, -4, 39, 10);
            // Slots 0..10 each take frame i plus frame i + 11 with 8192, filling frames 0..21.
            for (int i = 0; i < 11; i++) {
                frameSprites[i] = new Sprite(33, 29, 0, waypoints);
                frameSprites[i].setFrame(i, 0);
                frameSprites[i].setFrame(i + 11, 8192);
            }

        }

        if (markerSprites == null) {
            markerSprites = new Sprite[6];
            markerSprites[0] = new Sprite(13, 9, 0, 6, 0, 0, 15);
            markerSprites[1] = new Sprite(5, 3, 13, 6, 0, 0, 15);
            markerSprites[2] = new Sprite(5, 3, 13, 9, 0, 0, 15);
            markerSprites[3] = new Sprite(5, 3, 13, 12, 0, 0, 15);
            markerSprites[4] = new Sprite(5, 3, 18, 6, 0, 0, 15);
            markerSprites[5] = new Sprite(5, 3, 18, 9, 0, 0, 15);
        }

        skierFrames = new Sprite[3];
        skierFrames[0] = new Sprite(62, 3, 0, 0, 0, 0, 31);
        skierFrames[1] = new Sprite(31, 0, 0, pathLengths);
        skierFrames[1].setFrame(1, 0);
        skierFrames[1].setFrame(2, 16384);
        skierFrames[2] = new Sprite(31, 0, 0, pathLengths);
        skierFrames[2].setFrame(3, 0);
        skierFrames[2].setFrame(4, 16384);

        if (beatSprites == null) {
            beatSprites = new Sprite[5];
            beatSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
            beatSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
            beatSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 54);
            beatSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 54);
            beatSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        }
        headerSprite = new Sprite(128, 19, 0, 0, 0, 0, 5);

        gaugeSprite = new Sprite(32, 6, 0, 26, 0, 0, 22);

        if (lives == null) {
            lives = new Sprite(30, 31, 0, 0, 0, 0, 34);
            extraLives = new Sprite(30, 29, 0, 31, 0, 0, 34);
            bonus = new Sprite(30, 28, 0, 60, 0, 0, 34);
        }
        if (hillSprite == null) {
            hillSprite = new Sprite(57, 49, 0, 0, 0, 0, 37);
            gate = new Sprite(57, 49, 0, 0, 0, 0, 53);
            finishSprite = new Sprite(63, 25, 0, 0, 0, 0, 40);
            badgeSprite = new Sprite(51, 31, 0, 0, 0, 0, 39);
            dragSprite = new Sprite(32, 37, 0, 0, 0, 0, 38);
            arrowSprite = new Sprite(6, 10, 32, 0, true, 16, 23);
        }
        if (numberSprites == null) {
            numberSprites = new Sprite[10];
            numberSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            numberSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            numberSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            numberSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            numberSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            numberSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            numberSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            numberSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            numberSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            numberSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
        }

        buttonSprites = new Sprite[2];
        buttonSprites[0] = new Sprite(7, 7, 23, 6, 3, 3, 15);
        buttonSprites[1] = new Sprite(7, 7, 30, 6, 3, 3, 15);

        digitSprites = new Sprite[5];
        // loopIndex is a static field shared by every loop in this class. A loop body must not
        // call a method that also loops with it.
        for (loopIndex = 0; loopIndex < 5; ++loopIndex) {
            digitSprites[loopIndex] = new Sprite(10, 6, loopIndex * 10,
                    0, 0, 0, 15);
        }

        banners[0] = new Sprite(19, 0, 0, bannerAnim);
        banners[0].setFrame(7, 270);
        banners[0].setFrame(6, 8462);

        if (flagSprites == null) {
            flagSprites = new Sprite[4];
            flagSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 41);
            flagSprites[1] = new Sprite(64, 39, 0, 0, 0, 0, 42);
            flagSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 43);
            flagSprites[3] = new Sprite(64, 39, 0, 0, 0, 0, 44);
        }

        delay = 20;
        // Dropping the background image before System.gc() lets its memory be reclaimed before
        // play.
        backgroundImage = null;
        System.gc();

        direction = -65;

    }

    private void update() {
        if (state == 22) {
            if (resetOnRound) {
                elapsed = frameTime;
                resetOnRound = false;
            }
            elapsed2 = frameTime - elapsed;
            // These per-jump positions and the landing marker are reset on every frame of the
            // run-up state.
            bounceOffset = markX = nextWave = baseY = 0;
            airTicks = -1;
            crashed = false;
            animState = 12;
            if (elapsed2 > 11000) {
                // The bar shrinks 1 px per 16 ms after 11000 ms and is empty by 12600 ms.
                barWidth = 100 - ((elapsed2 - 11000) >> 4);
                if (barWidth < 0) {
                    barWidth = 0;
                }
                barOffset = barWidth >> 1;
            } else {
                barWidth = 100;
                barOffset = barWidth >> 1;
                angle = 0;
                cameraY = 0;
            }

            if (elapsed2 > 12900) {
                // The camera lowers 1 px per 32 ms from 12900 ms and caps at 85 by 15620 ms.
                cameraY = (elapsed2 - 12900) >> 5;
                if (cameraY > 85) {
                    cameraY = 85;
                }
                angle = cameraY;
                if (angle > 39) {
                    // Above 39 the angle rises at half rate, so 85 maps to 62.
                    angle = 39 + (angle - 39 >> 1);
                }
            }

            paused = true;
        } else if (state == 23) {

            paused = false;
            if (arrowAnimating) {
                SoundManager.play2(8);
                // selected and cursorY are the aim point pulled one step toward zero.
                selected = aimX;
                if (selected > 0) {
                    selected--;
                } else if (selected < 0) {
                    selected++;
                }
                cursorY = aimY;
                if (cursorY > 0) {
                    cursorY--;
                } else if (cursorY < 0) {
                    cursorY++;
                }
                bonusTimer2 = bonusCount;
                // Tapping when moveTimer is low adds more, up to 20 per tap at moveTimer 0. A
                // negative result clamps to 0, and anything from 50 up snaps to 60.
                bonusCount += 20 - (moveTimer << 1);
                if (bonusCount < 0) {
                    bonusCount = 0;
                }

                if (bonusCount >= 50) {
                    bonusCount = 60;
                }
                canvas.setLevel(bonusCount * 5);

                lastFireTime = frameTime;
                ++arrowCount;
                arrowAnimating = false;
            }
            elapsed3 = frameTime - elapsed;

            // One phaseTimer step is 180 units of 8 ms, so 1440 ms.
            phaseTimer = ((elapsed3 >> 3) / 180);

            // The flip can start once 4440 ms have passed with bonusCount above 30. flipped keeps
            // it to once per jump.
            if (((elapsed3 >> 3) / 15) >= 37 && bonusCount > 30 && !flipped) {
                flipped = true;
                alpha = camX;
                centerY = altitude;
                stateStartTime = frameTime;
            }

            // Both tests pass once elapsed3 reaches 5040 ms. That moves to the launch state with
            // animTime at 6 << 8.
            if (phaseTimer >= 3 && ((elapsed3 >> 3) / 90) >= 7) {
                fireReady = false;
                baseY = camX;
                nextWave = altitude;
                launchSpeed = 6;

                state = 24;
                animTime = launchSpeed << 8;
                animState = -1;
                power = 128;
                playerFrame = 14;
                if (!flipped) {
                    // A flipped jump keeps timing from stateStartTime, so elapsed restarts only
                    // for an unflipped one.
                    elapsed = frameTime;
                }
                delayMillis = 0;
            } else {
                angle = cameraY = 85;
                if (angle > 39) {
                    angle = 39 + (angle - 39 >> 1);
                }
                animState = 13;
                damage = 0;
                if (currentArrow < 2 && phaseTimer == 0) {
                    camX = 15 + (elapsed3 >> 6);
                } else if (currentArrow < 2 && camX < 55) {
                    camX = 26 + (elapsed3 >> 7);
                } else if (phaseTimer >= 3) {
                    camX = 55 + (((elapsed3 >> 3) - 540) >> 2);
                } else {
                    camX = 55;
                }
                // Every 1440 ms without a tap, bonusCount decays by 10, floored at 0.
                if ((elapsed3 >> 3) > (lastFireTime >> 3) + 180) {
                    lastFireTime = frameTime;
                    if (bonusCount <= 10) {
                        bonusCount = 0;
                    } else {
                        bonusCount -= 10;
                    }
                }
                if (moveTimer < 10) {
                    bonusTimer2 = bonusCount;
                }

                // The % 180 keeps the table index in 0..179. The swing amplitude grows with
                // bonusTimer2.
                moveTimer = Trig.sin[(elapsed3 >> 3) % 180] * (20 + bonusTimer2) >> 16;

                if (((elapsed3 >> 3) / 90) >= 6) {
                    // From 4320 ms on, the aim angle restarts at 90 and turns one degree per 3 ms
                    // instead of per 4 ms.
                    aimY = (20 * Trig.sin[(90 + (elapsed3 - 4320) / 3) % 360]) >> 16;
                    aimX = (20 * Trig.cos[(90 + (elapsed3 - 4320) / 3) % 360]) >> 16;
                } else {
                    aimY = (20 * Trig.sin[(90 + (elapsed3 >> 2)) % 360]) >> 16;
                    aimX = (20 * Trig.cos[(90 + (elapsed3 >> 2)) % 360]) >> 16;
                }

                if (currentArrow >= 2) {
                    // Jumps 2 and 3 mirror the aim horizontally.
                    aimX = -aimX;
                }
                altitude = 72 - moveTimer;
                if (moveTimer < 5) {
                    animState = 11;
                    damage = 1;
                    altitude += 24;
                } else if (moveTimer < 10) {
                    animState = 12;
                    altitude += 14;
                } else if (phaseTimer >= 3) {
                    if (((elapsed3 >> 3) / 50) >= 12) {
                        animState = 14;
                        animTime = 4;
                        if (frame == 0) {
                            frame = 1;
                        }
                    } else if (((elapsed3 >> 3) / 50) >= 11) {
                        animState = 14;
                        animTime = 2;
                    }
                }
            }
            if (flipped) {
                camX = alpha + (frameTime - stateStartTime >> 6);
                altitude = Trig.sin[((frameTime - stateStartTime) >> 3) % 360] >> 10;
                cameraY = 85 + altitude;
                // Below 10 the distance is halved: 4 becomes 7, and -10 becomes 0.
                if (cameraY < 10) {
                    cameraY = 10 - (10 - cameraY >> 1);
                }
                if (cameraY < 0) {
                    cameraY = 0;
                } else {
                    barWidth = camX - alpha;
                    barOffset = barWidth >> 1;
                }
                angle = cameraY;
                if (angle > 39) {
                    angle = 39 + (angle - 39 >> 1);
                }
            }
        }
        if (state == 24) {
            // Landing is when the sprite-adjusted altitude passes -289 while flipped or 166
            // otherwise. Once fireReady is set, this branch keeps running for the whole
            // post-landing timeline.
            if (fireReady || (flipped && altitude - frameSprites[playerFrame].offsetY < -289)
                    || (!flipped && altitude - frameSprites[playerFrame].offsetY > 166)) {
                // airTicks == -1, set in state 22, marks the first frame after landing. Sound,
                // level and frame = 8 happen only then.
                if (airTicks == -1) {
                    airStart = frameTime;
                    // Rotation frames 16 and 17 get 4 flashes, later frames or rotation phase 6
                    // get 3, and the remaining cases fall through to 2.
                    if (playerFrame == 16 || playerFrame == 17) {
                        flashCount = 4;
                    } else if (playerFrame > 17
                            || (animTime >> 8) % 12 == 6) {
                        flashCount = 3;
                    } else if ((animTime >> 8) % 12 <= 4
                            && (animTime >> 8) % 12 >= 8) {
                        flashCount = 1;
                    } else {
                        flashCount = 2;
                    }
                    canvas.setLevel(flashCount * 200);

                    if (flashCount > 2) {
                        SoundManager.play2(6);
                    } else {
                        SoundManager.play2(3);
                    }

                    frame = 8;
                }
                // airTicks counts 256 ms steps since landing until the phases below overwrite it.
                airTicks = frameTime - airStart >> 8;
                if (!fireReady) {
                    fireReady = true;
                    // Jump score from rotation count, landing phase and pose
                    distance = animTime / 3 >> 11;

                    // phase runs 0..23, but waveTable has 13 entries, so phases past 12 read it
                    // mirrored. Phase 15, for example, reads waveTable[9] = -20.
                    int phase = (animTime >> 8) % 24;
                    if (distance > 3) {
                        baseScore = 110;
                    } else {
                        baseScore = baseOffsets[distance];
                    }

                    if (phase <= 12) {
                        baseScore += waveTable[phase];
                    } else {
                        baseScore += waveTable[24 - phase];
                    }

                    if (playerFrame > 17) {
                        baseScore -= 60;
                    } else if (playerFrame > 15) {
                        baseScore -= 90;
                    }

                    // Each of the five scores adds a random 0..n-1 and bonusCount/8, which is at
                    // most 7 because bonusCount never exceeds 60. They are then clamped to 0..100,
                    // so one jump totals 0..500.
                    arrowScore[0] = (randomNonNegative() % 9) + baseScore + (bonusCount >> 3);
                    arrowScore[1] = (randomNonNegative() % 8) + baseScore + (bonusCount >> 3);
                    arrowScore[2] = (randomNonNegative() % 6) + baseScore + (bonusCount >> 3);
                    arrowScore[3] = (randomNonNegative() % 10) + baseScore + (bonusCount >> 3);
                    arrowScore[4] = (randomNonNegative() % 7) + baseScore + (bonusCount >> 3);
                    bonusAmounts[levelIndex] = 0;

                    for (loopIndex = 0; loopIndex < 5; ++loopIndex) {
                        if (arrowScore[loopIndex] < 0) {
                            arrowScore[loopIndex] = 0;
                        } else if (arrowScore[loopIndex] > 100) {
                            arrowScore[loopIndex] = 100;
                        }

                        arrowScores[levelIndex] += arrowScore[loopIndex];
                        bonusAmounts[levelIndex] += arrowScore[loopIndex];
                    }

                    // currentArrow picks the save slot: 0..3 covers two jumps on each of two
                    // passes over the levels.
                    if (currentArrow == 1) {
                        if (levelIndex < levelCount - 1) {
                            saveState(0, levelIndex + 1);
                        } else {
                            saveState(2, 0);
                        }
                    } else if (currentArrow == 3) {
                        // After the second pair of jumps, one eighth of the level total goes to
                        // bonusRemaining. A total of 400 adds 50.
                        bonusRemaining[levelIndex] += arrowScores[levelIndex] * 5 / 40;
                        if (levelIndex < levelCount - 1) {
                            saveState(2, levelIndex + 1);
                        } else if (finalRound) {
                            saveState(0, levelIndex + 1);
                        } else {
                            clearSaveSlots();
                        }
                    } else {
                        saveState(currentArrow + 1, levelIndex);
                    }
                }

                // Post-landing timeline: 2000-5000 ms the bar grows, 5000-6000 ms the skier rises,
                // after 10600 ms hasPlayed lets state 25 advance.
                if (frameTime - airStart > 2000) {
                    if (frameTime - airStart < 5000) {
                        if (flipped) {
                            barWidth = markX - alpha + 1;
                            barOffset = barWidth >> 1;
                        } else {
                            barWidth = markX - baseY + 1;
                            if (barWidth > 100) {
                                barWidth = 100;
                            }
                            barOffset = barWidth >> 1;
                        }

                        // Width grows 1 px per 32 ms and offset 1 px per 64 ms, so the offset
                        // stays about half the width.
                        barWidth += (frameTime - airStart - 2000 >> 5);
                        barOffset += (frameTime - airStart - 2000 >> 6);

                    } else {
                        if (flipped) {
                            flipped = false;
                        }

                        if (frameTime - airStart < 6000) {
                            baseY = 40;
                            airTicks = frameTime - airStart - 5000 >> 9;
                            airTicks = airTicks % 2;
                            flashCount = 1;
                            if (airTicks < 0) {
                                airTicks = 0;
                            }

                            animState = 13;
                            // Altitude climbs from 210 down to about 179 over this second.
                            altitude = 174 - (frameTime - airStart - 5000
                                    >> 5) + 36;
                        } else {
                            if (frameTime - airStart < 6500) {
                                airTicks = 0;
                            } else if (frameTime - airStart < 10000) {
                                airTicks = frameTime - airStart - 6000 >> 7;
                                airTicks = airTicks % 2;
                                airTicks += 7;
                            } else if (frameTime - airStart > 10600) {
                                hasPlayed = true;
                                airTicks = frameTime - airStart - 10600 >> 8;
                            }
                            animState = 12;
                            altitude = 183 + (frameTime >> 5) % 2;
                        }
                    }
                }
            } else if (!flipped || altitude - frameSprites[playerFrame].offsetY >= -264) {
                // frame steps from 1 up to 4 and then holds. A frame of 0 or 8 is never advanced
                // here.
                if (frame != 0 && frame != 4) {
                    if (frame == 1) {
                        // Power is taken once, as frame leaves 1: 192 plus twice bonusCount, so at
                        // most 312.
                        power = 192 + (bonusCount << 1);
                    }
                    ++frame;
                }
                if (frame > 4 && playerFrame > 15) {
                    playerFrame = 14;
                    power = 0;
                    animTime += 512;
                } else if (frame > 0 && frame < 4
                        && playerFrame != 16) {
                    playerFrame = 16;
                    animTime += 512;
                }
                animTime += power;

                // 512 animTime units make 30 degrees. The launch value 1536 gives 90, which turns
                // 270 into 0.
                aimY = 20 * Trig.sin[(270 + ((animTime * 30) >> 9)) % 360] >> 16;
                aimX = 20 * Trig.cos[(270 + ((animTime * 30) >> 9)) % 360] >> 16;

                if (currentArrow >= 2) {
                    aimX = -aimX;
                }
            }

            // The camera follows only until airTicks reaches 4, and after landing only for the
            // first 5000 ms.
            if (airTicks < 4 && (!fireReady || frameTime - airStart < 5000)) {
                if (flipped) {
                    elapsed3 = frameTime - stateStartTime;
                    camX = alpha + (elapsed3 >> 6);
                    if ((elapsed3 >> 3) < 180) {
                        altitude = Trig.sin[(elapsed3 >> 3) % 360] >> 10;
                    } else {
                        altitude = -((elapsed3 >> 3) - 180);
                    }
                    // In the flipped arc delayMillis is the drop accumulated before the flip,
                    // since the other branch sets it to elapsed3/32.
                    cameraY = 85 + altitude - delayMillis;
                    if (cameraY < 10) {
                        cameraY = 10 - ((10 - cameraY) >> 1);
                    }

                    if (cameraY < 0) {
                        cameraY = 0;
                    } else {
                        barWidth = camX - alpha;
                        barOffset = barWidth >> 1;
                    }
                    angle = cameraY;
                    if (angle > 39) {
                        angle = 39 + (angle - 39 >> 1);
                    }
                    // markX == 0 means no ground mark yet. It is set once, when the camera first
                    // reaches 5 or less, and state 22 clears it.
                    if (cameraY <= 5 && markX == 0) {
                        markX = camX;
                        bounceOffset = altitude;
                    }
                } else {
                    elapsed3 = frameTime - elapsed;
                    camX = baseY + (elapsed3 >> 6);
                    altitude = nextWave + (elapsed3 >> 4);
                    delayMillis = elapsed3 >> 5;
                    // The camera drops by elapsed/16 plus elapsed/32. At 1600 ms that is 85-150 =
                    // -65, which the halving turns to -27 and the clamp to 0.
                    cameraY = 85 - (altitude + delayMillis - nextWave);
                    if (cameraY < 10) {
                        cameraY = 10 - ((10 - cameraY) >> 1);
                    }
                    if (cameraY < 0) {
                        cameraY = 0;
                    } else {
                        barWidth = camX - baseY;
                        barOffset = barWidth >> 1;
                    }
                    angle = cameraY;
                    if (angle > 39) {
                        angle = 39 + (angle - 39 >> 1);
                    }
                    if (cameraY <= 5 && markX == 0) {
                        markX = camX;
                        bounceOffset = altitude;
                    }
                }
            }
        }
        // hasPlayed advances one jump. Two jumps finish a level on the first pass, and after the
        // last level state 20 begins the second pass.
        if (state == 25) {
            if (hasPlayed) {
                ++currentArrow;
                if (currentArrow == 2) {
                    if (levelIndex < levelCount - 1) {
                        ++levelIndex;
                        currentArrow = 0;
                    } else {
                        state = 20;
                        levelIndex = 0;
                        finished = false;
                        fireReady = false;
                    }
                }

                hasPlayed = false;
            }
            // Reaching 4 ends a level on the second pass. The last level restarts in autoPlay or
            // goes on to state 26 or 28.
            if (currentArrow == 4) {
                if (levelIndex < levelCount - 1) {
                    ++levelIndex;
                    currentArrow = 2;
                } else {
                    currentArrow = 0;
                    finished = false;
                    if (autoPlay) {
                        canvas.restart();
                    } else {
                        if (finalRound) {
                            state = 26;
                        } else {
                            stateStartTime = frameTime;
                            state = 28;
                        }
                    }
                }
            }
        }
    }

    private void drawSkier(Graphics graphics, int offsetX, int offsetY) {
        // The base piece is drawn only while offsetY is below 67. Five pieces stack above it, 24
        // px apart.
        if (offsetY < 67) {
            bonus.draw(graphics, -offsetX, 140 + offsetY, spriteAnchor);
        }
        for (loopIndex = 1; loopIndex < 6; ++loopIndex) {
            extraLives.draw(graphics, -offsetX, 140 + offsetY - loopIndex * 24, spriteAnchor);
        }

        flipFlag = 0;
        int y = 139 + offsetY - 144;
        // A negative damage means a mirrored pose. It is negated in place, so after one draw the
        // field holds the positive index 1 or 2.
        if (animState > 0 && damage < 0) {
            flipFlag = 16384;
            damage = -damage;
            if (damage == 2) {
                y -= 9;
            } else {
                y -= 4;
            }
        }
        skierFrames[damage].draw(graphics, -offsetX, y, spriteAnchor, flipFlag);
        // flipFlag is a field, so it is cleared to keep later draws unflipped.
        flipFlag = 0;
    }

    private void drawSkierSprite(Graphics graphics, int offsetX, int offsetY) {
        lives.draw(graphics, -offsetX, 138 + offsetY - 144, spriteAnchor);
    }

    private void drawHud(Graphics graphics) {
        banners[0].draw(graphics, 174, 3, anchorAlt, 270);
        numberSprites[4].draw(graphics, 153, 56, anchor);
        numberSprites[7].draw(graphics, 153, 58, anchor);
        banners[0].draw(graphics, 130, 3, spriteAnchor, 8462);
        // The button image depends on which side of the aim centre cursorY lies.
        if (arrowCount > 0 && frame < 4) {
            if (cursorY > 0) {
                buttonSprites[0].draw(graphics, 151 + selected, 25 + cursorY, spriteAnchor);
            } else {
                buttonSprites[1].draw(graphics, 151 + selected, 25 + cursorY, spriteAnchor);
            }
        }
        graphics.setColor(0xffffff);
        // The aim line starts at (151,25) and is at most about 20 px long.
        graphics.drawLine(151, 25, 151 + aimX, 25 + aimY);
    }

}
