import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that runs the round loop in states 42 to 46 and 48. updateEnemies spawns and
 * moves arrows, updateState scores hits, and a back buffer caches the static scene.
 */
public class GameCanvas extends FullCanvas {
    public final byte[] speedTable = {0, 0, 0,
            1, 2, 3, 4, 6, 8,
            10, 12, 14, 16,
            18, 20};

    private byte[] frameData = {12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8};

    private byte[] offsets = {-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};

    public static int[][] highScores = new int[5][10];
    public static byte[] scoreFlags = new byte[10];
    private static GameMidlet midlet;
    public Sprite[] handSprites;
    public Sprite backButton;
    public Sprite[] bannerSprites;
    public Sprite[] arrowSprites2;
    public Sprite bubbleSprite;
    public Sprite[] carFrames;
    public Sprite[] numberSprites;
    private boolean drawPending;
    private int[] polyX;
    private int[] polyY;
    public boolean resetOnRound;
    public Image backBuffer;
    public Graphics bufferGraphics;
    public int direction;
    public int anchor = 3;
    public int spriteAnchor = 20;
    public int anchorTextLeft = 6;
    public int lastY = 0;
    public int dropY = 68;
    public int horizonY = 104;
    public int offsetY = 0;
    public int maxY = 108;
    public int minY = 104;
    public int minLeftDist;
    public int minRightDist;
    private static int loopIndex;
    private int arrowCount;
    private int spawnGap;
    private int[] arrowX;
    private int[] arrowY;
    private int[] arrowSpeedX;
    private int[] arrowSpeedY;
    private int[] arrowStrength;
    private int[] arrowAngle;
    private int[] angles;
    private int[] arrowHold;
    private int[] arrowSlope;
    private int[] arrowPoints;
    private int[] colors;
    private int lastFireTime;
    private int anchorTick;
    private int holdTicks;
    private int sineIndex;
    private int[] arrowScore;
    private int stateStartTime;
    private int elapsed;
    private int animState;
    private boolean arrowAnimating = false;
    private boolean bonusShown = false;
    public boolean finished = false;
    public boolean bufferDirty = false;
    public boolean backBufferActive = false;
    public boolean autoPlay = false;
    private int[] arrowScores;
    private int[] bonusAmounts;
    private int[] bonusRemaining;
    private int currentArrow = 0;
    private int levelIndex = 0;
    public int state;
    public int levelCount;
    public boolean finalRound = false;
    private int buttonIndex;
    private boolean hasPlayed = false;
    public static int frameTime;
    private static DirectGraphics directGraphics;

    private void updateState() {
        if (state == 42) {
            buttonIndex = 1;
            if (resetOnRound) {
                currentArrow = 0;
                arrowCount = 0;
            }
            lastY = offsetY = 0;
        }
        if (state == 43) {
            // direction slides by 2 per frame down to -20, and the scene is drawn directly while
            // it moves. The first frame after the slide marks the buffer dirty and stamps
            // stateStartTime. The 2000 ms spawn delay and the 2500 ms lamp blink count from that
            // stamp.
            if (direction > -20) {
                backBufferActive = false;
                direction -= 2;
            } else if (!backBufferActive && !bufferDirty) {
                bufferDirty = true;
                stateStartTime = frameTime;
            }
            updateEnemies();
            if (arrowAnimating) {
                // animState steps down once 150 ms have passed since anchorTick (state 2) or
                // holdTicks, and both hands return to sprite 0.
                if (animState == 2) {
                    if (frameTime - anchorTick > 150) {
                        animState--;
                        arrowAnimating = false;
                        lastY = offsetY = 0;
                    }
                } else if (frameTime - holdTicks > 150) {
                    animState--;
                    arrowAnimating = false;
                    lastY = offsetY = 0;
                }
                // hasPlayed limits the hit test to one pass per press. lastY/offsetY end as 1 on a
                // hit and 2 on a miss, which picks the hand sprite.
                if (!hasPlayed) {
                    if (animState == 2) {
                        lastY = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            // An arrow counts only once, because arrowAngle holds its hit time and
                            // stays 0 until it is hit. The window is x in (dropY-13, dropY+4) and
                            // y within 13 of horizonY. updateEnemies moves horizonY onto the
                            // nearest unhit arrow, so for that arrow the x window decides. Every
                            // arrow inside the window scores 10, so one press can hit several.
                            if (arrowAngle[loopIndex] != 0 || arrowX[loopIndex] <= dropY - 13 || arrowX[loopIndex] >= dropY + 4 || arrowY[loopIndex] <= horizonY - 13 || arrowY[loopIndex] >= horizonY + 13) {
                                continue;
                            }
                            lastY = 1;
                            arrowAngle[loopIndex] = frameTime;
                            arrowScores[levelIndex] += 10;
                        }
                    } else {
                        offsetY = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (arrowAngle[loopIndex] != 0 || arrowX[loopIndex] <= maxY - 13 || arrowX[loopIndex] >= maxY + 4 || arrowY[loopIndex] <= minY - 13 || arrowY[loopIndex] >= minY + 13) {
                                continue;
                            }
                            offsetY = 1;
                            arrowAngle[loopIndex] = frameTime;
                            arrowScores[levelIndex] += 10;
                        }
                    }
                    hasPlayed = true;
                }
            }
        } else if (state == 44) {
            if (arrowAnimating) {
                if (animState == 2) {
                    if (frameTime - anchorTick > 150) {
                        animState--;
                        arrowAnimating = false;
                        lastY = offsetY = 0;
                    }
                } else if (frameTime - holdTicks > 150) {
                    animState--;
                    arrowAnimating = false;
                    lastY = offsetY = 0;
                }
                if (!hasPlayed) {
                    if (animState == 2) {
                        lastY = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (arrowAngle[loopIndex] != 0 || arrowX[loopIndex] <= dropY - 13 || arrowX[loopIndex] >= dropY + 4 || arrowY[loopIndex] <= horizonY - 13 || arrowY[loopIndex] >= horizonY + 13) {
                                continue;
                            }
                            lastY = 1;
                            arrowAngle[loopIndex] = frameTime;
                            arrowScores[levelIndex] += 10;
                        }
                    } else {
                        offsetY = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (arrowAngle[loopIndex] != 0 || arrowX[loopIndex] <= maxY - 13 || arrowX[loopIndex] >= maxY + 4 || arrowY[loopIndex] <= minY - 13 || arrowY[loopIndex] >= minY + 13) {
                                continue;
                            }
                            offsetY = 1;
                            arrowAngle[loopIndex] = frameTime;
                            arrowScores[levelIndex] += 10;
                        }
                    }
                    hasPlayed = true;
                }
            }
            updateEnemies();
            if (stateStartTime + 2500 < frameTime) {
                bufferDirty = true;
                // direction must stay even, since it rises by 2 and state 45 starts only when it
                // lands exactly on 0.
                if (direction < 0) {
                    direction += 2;
                    backBufferActive = false;
                }
                if (direction == 0) {
                    if (!backBufferActive && !bufferDirty) {
                        bufferDirty = true;
                    }
                    state = 45;
                    stateStartTime = frameTime;
                    // The round's total moves to arrowScore, and the per-level counter restarts at
                    // 0 for the next round.
                    arrowScore[currentArrow] = arrowScores[levelIndex];
                    arrowScores[levelIndex] = 0;
                    currentArrow++;
                    // After the third round the level total is rebuilt and a quarter of it goes to
                    // bonusRemaining; e.g. 400 gives 400*5/20 = 100. On the last level outside
                    // finalRound the save slots are cleared; otherwise play resumes at round 0 of
                    // the next level. autoPlay saves nothing.
                    if (currentArrow > 2) {
                        if (!autoPlay) {
                            arrowScores[levelIndex] = arrowScore[0] + arrowScore[1] + arrowScore[2];
                            bonusAmounts[levelIndex] = arrowScores[levelIndex] * 5 / 20;
                            bonusRemaining[levelIndex] = bonusRemaining[levelIndex] + bonusAmounts[levelIndex];
                            if (levelIndex >= levelCount - 1 && !finalRound) {
                                clearSaveSlots();
                            } else {
                                saveState(0, levelIndex + 1);
                            }
                        }
                    } else {
                        saveState(currentArrow, levelIndex);
                    }
                    finished = false;
                }
            }
        }
        // In autoPlay the game ends 2000 ms after the third round's score appears.
        if (state == 45 && autoPlay && currentArrow > 2 && frameTime - stateStartTime > 2000) {
            GameMidlet.endGame();
        }
        // After the third round, either the next level starts at round 0 or, past the last level,
        // state 48 begins.
        if (state == 46 && currentArrow == 3) {
            if (levelIndex < levelCount - 1) {
                currentArrow = 0;
                levelIndex++;
                arrowCount = 0;
                state = 42;
                lastFireTime = frameTime;
            } else if (!finalRound && !drawPending) {
                stateStartTime = frameTime;
                bonusShown = false;
                state = 48;
            }
        }
    }

    /**
     * Draws four polygons shifted up by yPos. polyX and polyY need at least 4 entries and are
     * overwritten on each call.
     */
    private void drawBackdrop(Graphics g, int yPos) {
        directGraphics = DirectUtils.getDirectGraphics(g);
        polyX[0] = 0;
        polyX[1] = 28;
        polyX[2] = 28;
        polyX[3] = 0;
        polyY[0] = 119 - yPos;
        polyY[1] = 110 - yPos;
        polyY[2] = 117 - yPos;
        polyY[3] = 142 - yPos;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -9145228);
        polyX[0] = 0;
        polyX[1] = 28;
        polyX[2] = 31;
        polyX[3] = 0;
        polyY[0] = 142 - yPos;
        polyY[1] = 117 - yPos;
        polyY[2] = 117 - yPos;
        polyY[3] = 165 - yPos;
        // fillPolygon takes ARGB, so an alpha of 0x40 on this polygon lets the scene below show
        // through.
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, 1073741824);
        polyX[0] = 175;
        polyX[1] = 147;
        polyX[2] = 147;
        polyX[3] = 175;
        polyY[0] = 119 - yPos;
        polyY[1] = 110 - yPos;
        polyY[2] = 117 - yPos;
        polyY[3] = 142 - yPos;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -1);
        polyX[0] = 28;
        polyX[1] = 147;
        polyX[2] = 147;
        polyX[3] = 28;
        polyY[0] = 110 - yPos;
        polyY[1] = 110 - yPos;
        polyY[2] = 117 - yPos;
        polyY[3] = 117 - yPos;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -1);
    }

    // Black side panels with two lamps each; unlit left lamps are drawn grey, unlit right lamps are not drawn.
    private void drawSideLights(Graphics g, int yPos, int leftColor, boolean leftBottom, boolean rightBottom) {
        g.setColor(0);
        g.fillRect(0, 119 - yPos, 13, 26);
        g.fillRect(163, 119 - yPos, 13, 26);
        if (leftBottom) {
            g.setColor(leftColor);
            g.fillArc(2, 121 - yPos, 9, 9, 0, 360);
            g.fillArc(2, 133 - yPos, 9, 9, 0, 360);
        } else {
            g.setColor(0x3B3B3B);
            g.fillArc(2, 121 - yPos, 9, 9, 0, 360);
            g.fillArc(2, 133 - yPos, 9, 9, 0, 360);
        }
        if (rightBottom) {
            g.setColor(leftColor);
            g.fillArc(165, 121 - yPos, 9, 9, 0, 360);
            g.fillArc(165, 133 - yPos, 9, 9, 0, 360);
        }
    }

    private void paintGame(Graphics g) {
        // bufferDirty only fetches a Graphics for the back buffer. The next uncached paint renders
        // into it once, then sets backBufferActive so later frames just blit the image.
        if (bufferDirty) {
            bufferGraphics = backBuffer.getGraphics();
            bufferDirty = false;
        }
        if (backBufferActive) {
            g.drawImage(backBuffer, 0, 0, spriteAnchor);
        } else {
            // Render the static scene once into the back buffer, and directly for this frame
            if (bufferGraphics != null) {
                drawScene(bufferGraphics, 0, direction, 9261055, 16766812);
                arrowSprites2[1].draw(bufferGraphics, 72, 141 - direction + 0, spriteAnchor);
                backBufferActive = true;
                bufferGraphics = null;
            }

            drawScene(g, 0, direction, 9261055, 16766812);
            arrowSprites2[1].draw(g, 72, 141 - direction + 0, spriteAnchor);
        }
        switch (state) {
            case 42:
                bannerSprites[5].draw(g, 72, 105 - direction + 0, spriteAnchor);
                drawPopup(g, "Round " + (currentArrow + 1));
                break;
            case 43:
                for (int i = 0; i < arrowCount; i++) {
                    // Only arrows inside the 176x208 area with frame 0..4 are drawn.
                    if (arrowX[i] < 176 && arrowX[i] > -8 && arrowY[i] > 0 && arrowY[i] < 208 && arrowStrength[i] <= 4 && arrowStrength[i] >= 0) {
                        carFrames[arrowStrength[i]].draw(g, arrowX[i], arrowY[i], anchorTextLeft);
                        if (arrowStrength[i] == 3) {
                            // The bubble drifts from where the hit happened: right 1 px per 32 ms
                            // and up 1 px per 64 ms, plus a % 8 jitter.
                            bubbleSprite.draw(g, arrowSlope[i] - 8 + randomNonNegative() % 8 + (frameTime - arrowAngle[i] >> 5), arrowY[i] - 4 + randomNonNegative() % 8 - (frameTime - arrowAngle[i] >> 6), anchorTextLeft);
                        } else if (arrowStrength[i] < 3 && arrowX[i] < 110 && arrowX[i] > 12) {
                            carFrames[5].draw(g, arrowX[i], arrowSpeedX[i], anchorTextLeft);
                        }
                    }
                }
                // A puff shows for 350 ms after lastFireTime, beside the left or right hand
                // depending on animState.
                if (frameTime - lastFireTime < 350) {
                    if (animState == 2 || animState == 1) {
                        bubbleSprite.draw(g, 42 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 72 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), anchorTextLeft);
                    } else {
                        bubbleSprite.draw(g, 62 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 75 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), anchorTextLeft);
                    }
                }
                handSprites[lastY].draw(g, dropY, horizonY, anchor);
                handSprites[offsetY].draw(g, maxY, minY, anchor);
                bannerSprites[animState + 5].draw(g, 72, 105 - direction + 0, spriteAnchor);

                if (backBufferActive && frameTime - stateStartTime < 2500) {
                    // The lamps blink with a 1024 ms period: 512 ms lit, 512 ms dark. buttonIndex
                    // plays the sound once per lit phase, and state 42 sets it to 1 so the first
                    // lit phase sounds. Left lamps light only from the second round on.
                    if ((frameTime >> 9) % 2 == 0) {
                        drawSideLights(g, direction, 0xFFC600, currentArrow >= 1, true);
                        if (buttonIndex == 1) {
                            SoundPlayer.play2(4);
                        }
                        buttonIndex = 0;
                    } else {
                        drawSideLights(g, direction, 0x3B3B3B, true, true);
                        buttonIndex = 1;
                    }
                }

                // Hint digits show under both hands for the first 1500 ms of the first round only.
                if (currentArrow == 0 && frameTime - stateStartTime < 1500) {
                    numberSprites[4].draw(g, dropY + 1, horizonY + 22, anchor);
                    numberSprites[4].draw(g, maxY + 1, minY + 22, anchor);
                    numberSprites[6].draw(g, dropY + 1, horizonY + 23, anchor);
                    numberSprites[8].draw(g, maxY + 1, minY + 23, anchor);
                }
                break;
            case 44:
                for (int i = 0; i < arrowCount; i++) {
                    if (arrowX[i] < 176 && arrowX[i] > -8 && arrowStrength[i] <= 4 && arrowStrength[i] >= 0) {
                        carFrames[arrowStrength[i]].draw(g, arrowX[i], arrowY[i], anchorTextLeft);
                        if (arrowStrength[i] == 3) {
                            bubbleSprite.draw(g, arrowSlope[i] - 8 + randomNonNegative() % 8 + (frameTime - arrowAngle[i] >> 5), arrowY[i] - 4 + randomNonNegative() % 8 - (frameTime - arrowAngle[i] >> 6), anchorTextLeft);
                        } else if (arrowStrength[i] < 3 && arrowX[i] < 110 && arrowX[i] > 12) {
                            carFrames[5].draw(g, arrowX[i], arrowSpeedX[i], anchorTextLeft);
                        }
                    }
                }
                if (frameTime - lastFireTime < 350) {
                    if (animState == 2 || animState == 1) {
                        bubbleSprite.draw(g, 42 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 72 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), anchorTextLeft);
                    } else {
                        bubbleSprite.draw(g, 62 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 75 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), anchorTextLeft);
                    }
                }
                handSprites[lastY].draw(g, dropY, horizonY, anchor);
                handSprites[offsetY].draw(g, maxY, minY, anchor);
                bannerSprites[animState + 5].draw(g, 72, 105 - direction + 0, spriteAnchor);
                break;

            case 45:
                // Each hit adds 10, so /10 gives hits. currentArrow has already advanced here, so
                // round 1 shows /20 and later rounds /40, matching the 20 and 40 arrow caps.
                drawPopup(g, "Score: " + arrowScore[currentArrow - 1] / 10 + "/" + (currentArrow < 2 ? 20 : 40));
                bannerSprites[5].draw(g, 72, 105 - direction + 0, spriteAnchor);
                break;

            case 46:
                drawPopup(g, "Round " + (currentArrow + 1));
                bannerSprites[5].draw(g, 72, 105 - direction + 0, spriteAnchor);
                break;

            default:
                break;
        }
    }

    private void updateEnemies() {
        if (state == 44 || (state == 43 && frameTime - stateStartTime > 2000)) {
            int spawnIndex;
            byte delay;
            // Round 0 spawns at most 20 arrows and later rounds 40, so the arrays need 40 entries.
            // Nothing spawns until the scene is cached (backBufferActive).
            if (backBufferActive && frameTime > elapsed + spawnGap && (currentArrow >= 1 && arrowCount < 40 || arrowCount < 20)) {
                arrowSpeedY[arrowCount] = 800 + randomNonNegative() % 128;
                arrowStrength[arrowCount] = 0;
                arrowAngle[arrowCount] = 0;
                angles[arrowCount] = 64 + randomNonNegative() % 256;
                arrowHold[arrowCount] = frameTime;
                arrowSlope[arrowCount] = 0;
                if (currentArrow == 0 || currentArrow == 1 && arrowCount % 2 == 0 || currentArrow == 2 && randomNonNegative() % 2 == 0) {
                    // enters from the right edge and moves left
                    arrowPoints[arrowCount] = -1;
                    arrowX[arrowCount] = 176;
                    arrowY[arrowCount] = 94;
                } else {
                    // enters from the left edge and moves right
                    arrowPoints[arrowCount] = 1;
                    arrowX[arrowCount] = -7;
                    arrowY[arrowCount] = 94;
                }

                // This sets the gap in ms before the next spawn: 1050 minus a per-arrow step, plus
                // 1000 after every tenth arrow. E.g. round 0 with arrowCount 5 gives 1050 - 75 =
                // 975; round 1 with arrowCount 9 gives 1050 + 1000 - 100 - 108 = 1842.
                spawnIndex = arrowCount % 10 == 9 ? 0x3E8 : 0;
                if (currentArrow == 0) {
                    spawnGap = 0x41A + spawnIndex - arrowCount * 15;
                } else if (currentArrow == 1) {
                    delay = 100;
                    spawnGap = 0x41A + spawnIndex - delay - arrowCount * 12;
                } else {
                    delay = 100;
                    spawnGap = 0x41A + spawnIndex - delay - arrowCount * 12;
                }
                elapsed = frameTime;
                arrowCount++;
            }
            // Moving to state 44 restamps stateStartTime, which starts the 2500 ms wait before the
            // scene slides back.
            if (state == 43) {
                if (currentArrow == 0) {
                    if (arrowCount >= 20) {
                        state = 44;
                        stateStartTime = frameTime;
                    }
                } else if (arrowCount >= 40) {
                    state = 44;
                    stateStartTime = frameTime;
                }
            }
            boolean flag = false;
            boolean flag1 = false;
            minLeftDist = 100;
            minRightDist = 100;
            for (int index = 0; index < arrowCount && index < 40; index++) {
                if (arrowX[index] > -8 && arrowX[index] <= 176) {
                    // fixed-point position along the path, height taken from the lookup table
                    if (arrowPoints[index] == -1) {
                        // The table index uses x from before this frame's move. With x in -7..176
                        // it spans 8..191 here and 13..196 in the other branch.
                        sineIndex = arrowX[index] + 15;
                        // Position depends on time, not frame count. At speed 800..927 over 8192
                        // an arrow moves about 0.1 px per ms; e.g. 1000 ms at speed 800 is 800000
                        // >> 13 = 97 px from the edge. Once an arrow leaves the range tested
                        // above, it is no longer moved.
                        arrowX[index] = 176 - ((frameTime - arrowHold[index]) * arrowSpeedY[index] >> 13);
                        // Lift is the table value times angles (64..319) shifted by 19.
                        // arrowSpeedX adds a quarter of that lift (shift 21) to 144 and serves as
                        // the y of carFrames[5].
                        arrowY[index] = 104 - (colors[sineIndex] * angles[index] >> 19) - 0;
                        arrowSpeedX[index] = 144 + (colors[sineIndex] * angles[index] >> 21);
                    } else {
                        sineIndex = arrowX[index] + 20;
                        arrowX[index] = -7 + ((frameTime - arrowHold[index]) * arrowSpeedY[index] >> 13);
                        arrowY[index] = 104 - (colors[sineIndex] * angles[index] >> 19) - 0;
                        arrowSpeedX[index] = 144 + (colors[sineIndex] * angles[index] >> 21);
                    }
                    // horizonY and minY follow the unhit arrow nearest to dropY and maxY. When
                    // there is none, they creep back to 104 by one pixel per frame.
                    if (arrowStrength[index] == 0 && Math.abs(dropY - arrowX[index]) < minLeftDist) {
                        horizonY = arrowY[index];
                        minLeftDist = Math.abs(dropY - arrowX[index]);
                        flag = true;
                    }
                    if (arrowStrength[index] == 0 && Math.abs(maxY - arrowX[index]) < minRightDist) {
                        minY = arrowY[index];
                        minRightDist = Math.abs(maxY - arrowX[index]);
                        flag1 = true;
                    }
                    if (arrowAngle[index] > 0) {
                        // After a hit the frame is 3 for the first 511 ms, 4 until 1023 ms, then 5
                        // or more, which paintGame no longer draws.
                        arrowStrength[index] = (frameTime - arrowAngle[index] >> 9) + 3;
                        if (arrowStrength[index] < 0) {
                            arrowStrength[index] = 0;
                        }
                        if (arrowSlope[index] == 0) {
                            arrowSlope[index] = arrowX[index];
                        }
                    } else if (arrowPoints[index] == -1 && arrowX[index] < 20 || arrowPoints[index] == 1 && arrowX[index] > 156) {
                        arrowStrength[index] = 2;
                    } else if (arrowPoints[index] == -1 && arrowX[index] < 40 || arrowPoints[index] == 1 && arrowX[index] > 136) {
                        arrowStrength[index] = 1;
                    }
                }
            }

            if (!flag && horizonY < 104) {
                horizonY++;
            }
            if (!flag1 && minY < 104) {
                minY++;
            }
        }
    }
}
