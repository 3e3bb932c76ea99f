import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen game canvas for the race.
public class GameCanvas extends FullCanvas {


    // Horizontal offsets for one quarter of the racer's swing around the pivot.
    public final byte[] arcX = {0, 2, 4, 6, 8, 10, 12, 14, 16, 17, 18, 19, 20, 20, 20};
    // Vertical offsets for one quarter of the racer's swing around the pivot.
    public final byte[] speedTable = {0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20};
    private byte[] frameData = {12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8};
    private byte[] waveTable = {-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    public static byte[] buffer = new byte[10];


    private static TextRenderer canvas;

    public Sprite backButton;
    public Sprite gaugeSprite;
    public Sprite[] carFrames;
    public Sprite headerSprite;
    public Sprite[] beatSprites;
    public Sprite[] banners;
    public Sprite[] numberSprites;
    public Sprite[] buttonSprites;
    public Sprite logoSprite;
    public Sprite finishSprite;
    public Sprite badgeSprite;
    public Sprite dragSprite;

    private boolean muted = false;
    private int phase = 0;

    // Set to reset the run the next time the start state is updated.
    public boolean resetOnRound;
    private int combo;
    private int distance;
    // Off-screen image holding the cached backdrop.
    public Image backBuffer;
    // The drawing context of that image.
    public Graphics bufferGraphics;
    public int direction;
    // Top, horizontally centred.
    public int textAnchor = 17;
    // Bottom, horizontally centred.
    public int beatAnchor = 33;
    // Centred both ways.
    public int anchor = 3;
    // Top left.
    public int spriteAnchor = 20;
    // Bottom left.
    public int boardX = 36;
    // Top right.
    public int anchorAlt = 24;

    public int moveTimer;
    public int barWidth;
    public int barOffset;
    public int stage;
    public int horizonY = 104;
    private static int loopIndex;


    private int lastFireTime;
    private int anchorTick;
    private int holdTicks;
    private int burst;
    private int stateStartTime;
    private int elapsed3;
    private int hitCount;
    private int animState;
    private int camX;
    private int altitude;
    private int markX;
    private int bounceOffset;
    private int airStart;
    private int segmentTime;
    private int airTicks;
    private int flashCount;

    private boolean fireReady = false;
    private boolean arrowAnimating = false;
    private boolean crashed = false;
    private boolean bonusShown = false;
    public boolean finished = false;
    // Whether the backdrop cache needs to be rebuilt on the next paint.
    public boolean bufferDirty = false;
    // Set while the paint is drawing into the backdrop cache.
    public boolean backBufferActive = false;
    public boolean autoPlay = false;
    // Run phase: 1 moving forward, 0 turning, -1 moving back, -2 done.
    private int difficulty = 1;
    // The on-screen bounds of the timer box.
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    // The run time recorded for each level.
    private int[] arrowScores;
    // The bonus earned from each run time.
    private int[] bonusAmounts;
    private int[] bonusRemaining;
    // Index of the current level.
    private int levelIndex = 0;
    // The game screen currently shown.
    public int state;
    // The number of levels in the session.
    public int levelCount;
    public boolean finalRound = false;
    public String goBannerRow = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    // Swing position of the racer, derived from the scroll offset.
    private int elapsed2;
    public static int frameTime;

    // Advances the race for the current state: scrolls the road, swings the racer
    // and steps through the scripted frames.
    private void updateGame2() {
        if (state == 12) {
            if (resetOnRound) {
                // Reset the run ready for the first round.
                difficulty = 1;
                animState = 0;
                bounceOffset = 0;
                markX = 0;
                altitude = 0;
                camX = 0;
                stage = 0;
                barOffset = 0;
                barWidth = 0;
                bufferDirty = true;
                resetOnRound = false;
            }
            moveTimer = 0;
            airTicks = 0;
        }
        if (state == 13) {
            if (frameTime - burst > 0 && !fireReady) {
                bonusShown = false;
                fireReady = true;
            }
            if (fireReady && elapsed3 > burst) {
                // Step the script forward to the frame due at the current time.
                segmentTime = 0;
                for (loopIndex = 0; loopIndex < animState + 1; loopIndex++) {
                    segmentTime += scriptData[loopIndex * 5 + 3] * 100;
                }
                while (segmentTime < frameTime - elapsed3) {
                    animState++;
                    segmentTime += scriptData[animState * 5 + 3] * 100;
                }

                if (animState > 6 && !bonusShown) {
                    TextRenderer.flash(200);
                    airStart = frameTime;
                    flashCount = 2;
                    airTicks = 0;
                    bonusShown = true;
                }
                if (airTicks != -1) {
                    airTicks = (frameTime - airStart) >> 8;
                }

                if (animState > 1) {
                    barWidth += combo >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                }
                if (scriptData[animState * 5] == -1) {
                    // End of the start script: switch to the run.
                    hitCount = 13;
                    animState = 13;
                    state = 14;
                    airTicks = -1;
                    bufferDirty = true;
                }
            }
        }
        if (state == 14) {
            if (arrowAnimating) {
                markX = camX;
                if (markX > 88) {
                    markX--;
                } else if (markX < 88) {
                    markX++;
                }
                bounceOffset = altitude;
                if (bounceOffset > 104) {
                    bounceOffset--;
                } else if (bounceOffset < 104) {
                    bounceOffset++;
                }
                phase = elapsed2 % 28;
                if (phase > 13 && difficulty == 1 || phase < 14 && difficulty == -1) {
                    combo = 10;
                    distance = 1;
                } else if (difficulty == 1) {
                    combo += phase - 7;
                    distance = phase - 7 < 0 ? 1 : 0;
                } else {
                    combo += 28 - phase - 7;
                    distance = 28 - phase - 7 < 0 ? 1 : 0;
                }
                if (combo > 24) {
                    combo = 24;
                }
                if (combo < 10) {
                    combo = 10;
                }
                if (8 + (combo - 10) * 2 / 5 > 13) {
                    int cap = 13;
                }
                arrowAnimating = false;
                fireReady = true;
            } else if (difficulty != 0 && ((!muted && elapsed2 - lastFireTime > 28) || (muted && lastFireTime - elapsed2 > 28))) {
                // Slow down once per swing without input.
                lastFireTime = elapsed2;
                combo -= 4;
                if (combo < 10) {
                    combo = 10;
                }
            }
            if (airTicks != -1) {
                airTicks = (frameTime - airStart) >> 8;
            }

            if (difficulty == 1) {
                barWidth += combo >> 1;
                barOffset = barWidth * 5 >> 3;
                stage = barWidth >> 1;
            } else if (difficulty == -1) {
                if (animState != -1) {
                    segmentTime = 0;
                    for (loopIndex = hitCount; loopIndex < animState + 1; loopIndex++) {
                        segmentTime += scriptData[loopIndex * 5 + 3] * 100;
                    }
                    while (segmentTime < frameTime - stateStartTime) {
                        animState++;
                        segmentTime += scriptData[animState * 5 + 3] * 100;
                    }
                    if (scriptData[animState * 5] == -1) {
                        // End of the script: stop stepping it.
                        animState = -1;
                    }
                }
                barWidth -= combo >> 1;
                barOffset = barWidth * 5 >> 3;
                stage = barWidth >> 1;
            } else if (difficulty == 0) {
                if (barOffset < 1822 && !muted) {
                    barWidth += combo >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                } else {
                    muted = true;
                    barWidth -= combo >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                }
            }
            if (difficulty == 0 && animState != -1) {
                segmentTime = 0;
                for (loopIndex = hitCount; loopIndex < animState + 1; loopIndex++) {
                    segmentTime += scriptData[loopIndex * 5 + 3] * 100;
                }
                while (segmentTime < frameTime - stateStartTime) {
                    animState++;
                    segmentTime += scriptData[animState * 5 + 3] * 100;
                }
                if (scriptData[animState * 5] == -1) {
                    // End of the script: stop stepping it.
                    animState = -1;
                }
            }
            if (barOffset > 1724 && difficulty == 1) {
                // Reached the far end: start turning.
                anchorTick = 0;
                holdTicks = 0;
                difficulty = 0;
                markX = 0;
                stateStartTime = frameTime;
                airTicks = 0;
                airStart = frameTime;
                flashCount = 1;
            }
            if (difficulty == 0 && barOffset < 1724) {
                // Turn finished: head back.
                lastFireTime = elapsed2;
                stateStartTime = frameTime;
                hitCount = 18;
                animState = 18;
                difficulty = -1;
                airTicks = 0;
                airStart = frameTime;
                flashCount = 1;
            }
            if (barWidth - (combo >> 1) + 12 <= 1 && difficulty == -1) {
                // Back at the start: record the run time and its bonus.
                Sound.play(19);
                stateStartTime = frameTime;
                difficulty = -2;
                arrowScores[levelIndex] = frameTime - burst;
                if (arrowScores[levelIndex] < 60000) {
                    crashed = true;
                }
                if (arrowScores[levelIndex] > 97000) {
                    bonusAmounts[levelIndex] = 0;
                } else {
                    bonusAmounts[levelIndex] = (97000 - arrowScores[levelIndex]) / 200;
                }
                bonusRemaining[levelIndex] = bonusAmounts[levelIndex];
                if (levelIndex < levelCount - 1 || finalRound) {
                    saveState(0, levelIndex + 1);
                } else {
                    clearSaveSlots();
                }
                bufferDirty = true;
            }
        }
    }

    // Draws the pivot, the racer's swinging line and, while running, the side markers.
    private void drawRacer(Graphics graphics) {
        elapsed2 = (barOffset >> 1) + 55;
        if (difficulty == 1) {
            banners[0].draw(graphics, 88, 82, textAnchor);
            banners[0].draw(graphics, 88, 104, textAnchor, 180);
        } else if (difficulty == -1) {
            banners[0].draw(graphics, 88, 104, textAnchor, 16384);
            banners[0].draw(graphics, 88, 82, textAnchor, 16564);
        } else if (difficulty == 0) {
            if (barOffset > 1766) {
                banners[1].draw(graphics, 88, 104, textAnchor);
                banners[1].draw(graphics, 88, 82, textAnchor, 16384);
            } else if (!muted) {
                banners[0].draw(graphics, 88, 82, textAnchor);
                banners[1].draw(graphics, 88, 104, textAnchor);
            } else {
                banners[0].draw(graphics, 88, 104, textAnchor, 16384);
                banners[1].draw(graphics, 88, 82, textAnchor, 16384);
            }
        }
        // Work out the swing position from the quarter tables.
        if (elapsed2 % 56 < 14) {
            camX = 88 + arcX[elapsed2 % 14];
            altitude = 84 + speedTable[elapsed2 % 14];
        } else if (elapsed2 % 56 < 28) {
            camX = 88 + arcX[(27 - elapsed2 % 56) % 14];
            altitude = 124 - speedTable[(27 - elapsed2 % 56) % 14];
        } else if (elapsed2 % 56 < 42) {
            camX = 88 - arcX[elapsed2 % 14];
            altitude = 124 - speedTable[elapsed2 % 14];
        } else {
            camX = 88 - arcX[(55 - elapsed2 % 56) % 14];
            altitude = 84 + speedTable[(55 - elapsed2 % 56) % 14];
        }
        if (difficulty != 0 && fireReady && markX != 0) {
            buttonSprites[distance].draw(graphics, markX, bounceOffset + 0, spriteAnchor);
        }
        graphics.setColor(0xFFFFFF);
        graphics.drawLine(88, 104, camX, altitude + 0);
        if (state == 14) {
            if (difficulty == 1 && elapsed2 % 56 > 14 && elapsed2 % 56 < 42
                    || difficulty == -1 && (elapsed2 % 56 < 14 || elapsed2 % 56 > 42)) {
                numberSprites[1].draw(graphics, 57, 104, anchor);
                numberSprites[6].draw(graphics, 55, 104, anchor);
            } else if ((!muted && difficulty != 0) || barOffset < 1766) {
                numberSprites[2].draw(graphics, 120, 104, anchor);
                numberSprites[8].draw(graphics, 122, 104, anchor);
            }
        }
    }

    // Draws the race screen, rebuilding the backdrop cache first when needed.
    private void paintScene(Graphics graphics) {
        // Redraw the scene and switch to the cache image so the rest of the
        // backdrop is drawn into it.
        if (bufferDirty) {
            drawScene(graphics, 0, direction, 0x4F8FFF, 0xF0FFAB);
            bufferGraphics = backBuffer.getGraphics();
            bufferDirty = false;
            graphics = bufferGraphics;
            backBufferActive = true;
        }
        if (!backBufferActive) {
            // Tile the cached backdrop, scrolled with the road.
            graphics.drawImage(backBuffer, -5 - barOffset % 128, 60, spriteAnchor);
            graphics.drawImage(backBuffer, -5 - barOffset % 128 + 128, 60, spriteAnchor);
            graphics.drawImage(backBuffer, -5 - barOffset % 128 + 256, 60, spriteAnchor);
            drawRoad(graphics, barOffset, 0);
            if (barOffset < 34) {
                logoSprite.draw(graphics, -barOffset - 6 - 2, 145, spriteAnchor);
            }
            if (barWidth < 0) {
                finishSprite.draw(graphics, -63 - barWidth, 189, spriteAnchor);
            }
            if (barWidth < 176) {
                for (loopIndex = 0; loopIndex < 176; loopIndex += 63) {
                    if (barWidth < loopIndex + 63) {
                        finishSprite.draw(graphics, (loopIndex - barWidth) % 189, 189, spriteAnchor);
                    }
                }
            }
            finishSprite.draw(graphics, -barWidth % 63, 189, spriteAnchor);
            if (barWidth > 0) {
                for (loopIndex = 0; loopIndex < 176; loopIndex += 63) {
                    finishSprite.draw(graphics, (loopIndex - barWidth) % 189 + 189, 189, spriteAnchor);
                }
            }
            switch (state) {
                case 12: // waiting to start
                    drawPopup(graphics, "Get ready");
                    drawFrame(graphics, scriptData[0], scriptData[4], scriptData[1] - 6 + 12, scriptData[2] + 145 - 56);
                    break;
                case 13: // countdown and launch
                    if (!finished) {
                        boxWidth = 162;
                        boxHeight = 37;
                        boxX = 88 - (boxWidth >> 1);
                        boxY = 8;
                        TextRenderer.drawBox(graphics, boxX, boxY, boxWidth, boxHeight);
                    }
                    if (fireReady && elapsed3 >= burst) {
                        // Show the reaction time.
                        if (!finished) {
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, anchorAlt);
                            }
                            int reaction = elapsed3 - burst;
                            TextRenderer.drawString(graphics, " Reaction time ", 88, boxY + 5, textAnchor);
                            TextRenderer.drawString(graphics, "$  " + formatTimeLong(reaction), 88, boxY + 5 + 9, textAnchor);
                            if (barWidth > 120) {
                                drawRacer(graphics);
                            }
                        }
                    } else if (frameTime - burst < 0) {
                        int timeDiff = frameTime - burst;
                        if (timeDiff < -1900) {
                            crashed = false;
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, anchorAlt);
                            }
                            TextRenderer.drawString(graphics, " R e a d y ! ", 88, boxY + 5 + 9, textAnchor);
                            // Play the cue only once per step.
                            if (moveTimer == 0) {
                                Sound.play(8);
                            }
                            moveTimer = 1;
                        } else if (timeDiff > -1500 && timeDiff < -350) {
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, anchorAlt);
                            }
                            TextRenderer.drawString(graphics, " G e t   s e t ! ", 88, boxY + 5 + 9, textAnchor);
                            if (moveTimer == 1) {
                                Sound.play(8);
                            }
                            moveTimer = 2;
                        }
                    } else {
                        TextRenderer.drawString(graphics, goBannerRow, 11, boxY + 5 + 0, spriteAnchor);
                        TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + 9, spriteAnchor);
                        TextRenderer.drawString(graphics, " G O ! ", 88, boxY + 5 + 9, textAnchor);
                        TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + 9, anchorAlt);
                        TextRenderer.drawString(graphics, goBannerRow, 11, boxY + 5 + 18, spriteAnchor);
                        if (moveTimer == 2) {
                            Sound.play(13);
                        }
                        moveTimer = 3;
                        if (((frameTime >> 9) % 2) == 0) {
                            // Blinking marker.
                            numberSprites[0].draw(graphics, 88 - barWidth, 104, anchor);
                            numberSprites[7].draw(graphics, 88 - barWidth, 104, anchor);
                        }
                    }
                    if (airTicks != -1 && airTicks < 3 + flashCount) {
                        for (loopIndex = 0; loopIndex < flashCount; loopIndex++) {
                            if ((airTicks + loopIndex) % 5 == 2 || (airTicks + loopIndex) % 5 == 3) {
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 119 - barOffset, 171, beatAnchor);
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 120 - barOffset, 171, beatAnchor, 8192);
                            } else {
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 128 - barOffset, 171, beatAnchor);
                            }
                        }
                    }
                    graphics.setClip(0, 0, 176, 166);
                    loopIndex = 0;
                    if (animState < 10) {
                        loopIndex = barWidth;
                    } else {
                        loopIndex = -20;
                    }
                    drawFrame(graphics, scriptData[animState * 5], scriptData[animState * 5 + 4], scriptData[animState * 5 + 1] - 6 + 12 - loopIndex, scriptData[animState * 5 + 2] + 145 - 56);
                    break;
                case 14: // running
                    if (difficulty == -2) {
                        if (arrowScores[levelIndex] <= frameTime - burst - 3000) {
                            // Show the final run time in a popup.
                            drawPopup(graphics, "$  " + formatTimeLong(arrowScores[levelIndex]));
                        } else {
                            // Show the final run time in the timer box.
                            TextRenderer.drawBox(graphics, 58, 20, 60, 17);
                            TextRenderer.drawString(graphics, "$  " + formatTimeLong(arrowScores[levelIndex]), 62, 24, spriteAnchor);
                        }
                    } else {
                        // Draw the current run time.
                        TextRenderer.drawBox(graphics, 58, 20, 60, 17);
                        TextRenderer.drawString(graphics, "$  " + formatTimeLong(frameTime - burst), 62, 24, spriteAnchor);
                        drawRacer(graphics);
                    }
                    if (difficulty == 1) {
                        drawFrame(graphics, ((barWidth >> 3) + 3) % 11, 0, 88 + (combo >> 1) - 12, 145);
                    } else if (difficulty == -1) {
                        if (animState != -1) {
                            graphics.setClip(0, 0, 176, 166);
                            drawFrame(graphics, scriptData[animState * 5], scriptData[animState * 5 + 4], 88 - (combo >> 1) + 12, scriptData[animState * 5 + 2] + 145 - 56);
                        } else {
                            drawFrame(graphics, (2526 - (barWidth >> 3) + 3) % 11, 0, 88 - (combo >> 1) + 12, 145);
                        }
                    } else if (difficulty == -2) {
                        graphics.setClip(0, 0, 176, 166);
                        drawFrame(graphics, 12, 0, 101 - (combo >> 1) - 12, 182 + (frameTime >> 8) % 2);
                    } else {
                        if (animState != -1) {
                            graphics.setClip(0, 0, 176, 166);
                            drawFrame(graphics, scriptData[animState * 5], scriptData[animState * 5 + 4], scriptData[animState * 5 + 1] - 12 + (combo >> 1), scriptData[animState * 5 + 2] + 145 - 56);
                        }
                    }
                    if (airTicks != -1 && airTicks < 3) {
                        for (loopIndex = 0; loopIndex < flashCount; loopIndex++) {
                            if ((airTicks + loopIndex) % 5 == 2 || (airTicks + loopIndex) % 5 == 3) {
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 88 - (combo >> 1) + 5 + (difficulty == -1 ? 24 : 0), 171, beatAnchor);
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 88 - (combo >> 1) + 5 + 1 + (difficulty == -1 ? 24 : 0), 171, beatAnchor, 8192);
                            } else {
                                beatSprites[(airTicks + loopIndex) % 5].draw(graphics, 88 - (combo >> 1) + 15 + (difficulty == -1 ? 24 : 0), 171, beatAnchor);
                            }
                        }
                    }
                    break;
            }
            graphics.setClip(0, 0, 176, 208);

            if (barWidth < 100) {
                dragSprite.draw(graphics, -barWidth + 68, 195, boardX);
            } else if (barOffset > 1630) {
                dragSprite.draw(graphics, -barOffset + 1822 - 2, 195, boardX, 8192);
            }
            if (barWidth > 649 && barWidth < 876) {
                badgeSprite.draw(graphics, -barWidth + 700 + 176 - 51, 204, boardX);
            }
            return;
        }

        // Draw the rest of the backdrop into the cache.
        for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
            gaugeSprite.draw(graphics, loopIndex, 74, spriteAnchor);
        }

        if (autoPlay) {
            drawTiles(graphics, 0, 0, 0);
        } else {
            // Blink after a fast run.
            drawTiles(graphics, 0, 0, crashed ? ((((frameTime + 1353) >> 8) + (frameTime >> 9)) % 2) : 0);
        }
        headerSprite.draw(graphics, 0, 55, spriteAnchor);
        headerSprite.draw(graphics, 128, 55, spriteAnchor);

        backBufferActive = false;
    }
}
