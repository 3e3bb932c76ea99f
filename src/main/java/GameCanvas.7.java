import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

    public static String[][] labelTable = new String[5][10];
    public static byte[] buffer = new byte[10];
    private static TextRenderer canvas;
    public Sprite[] handSprites;
    public Sprite[] arrowSprites;
    public Sprite arrowShadow;
    public Sprite backButton;
    public Sprite gaugeSprite;
    public Sprite[] bannerSprites;
    public Sprite[] arrowSprites2;
    public Sprite bubbleSprite;
    public Sprite[] athleteSprites;
    public Sprite headerSprite;
    public Sprite[] beatSprites;
    public Sprite[] digitSprites;
    public Sprite[] numberSprites;

    private boolean drawPending;
    private int[] polyX;
    private int[] polyY;
    public boolean resetOnRound;
    private int playerFrame;
    private static int loopIndex;
    public Sprite finishSprite;
    public Sprite backgroundSprite;
    public Sprite[] bowSprites;
    public int state;
    private int animTime;
    private int elapsed2;
    private int stateStartTime;
    private int elapsed3;
    private int lastFireTime;
    public boolean upHeld;
    public boolean arrowReleased;
    private int arrowCount;
    private int[] arrowX;
    private int[] arrowY;
    private int[] arrowDistance;
    private int[] arrowScore;
    private int[] bonusAmounts;
    private int[] arrowScores;
    private String[] levelNames = { "First", "Second", "Third", "4th", "Final" };
    private int animState;
    private int camX;
    private int altitude;
    private int baseY;
    private int nextWave;
    private byte[] frameData = new byte[] {
        12, 8, 17, 0,
        12, 7, 20, 0,
        12, 7, 24, 0,
        13, 10, 9, 0,
        14, 14, -1, 2,
        14, 30, -5, 4,
        14, 16, 3, 8,
        14, 28, 5, 8
    };
    private boolean flipped = false;
    private boolean arrowAnimating = false;
    private boolean landed = false;
    private int moveDelay;
    private boolean crashed = false;
    private int airStart;
    private int airTicks;
    private int flashCount;
    private int currentArrow = 0;
    private int bounceOffset;
    private int levelIndex = 0;
    private boolean bonusShown = false;
    public boolean finalRound = false;
    public int levelCount;
    public Image backBuffer;
    public Graphics bufferGraphics;
    public boolean bufferDirty = false;
    public boolean backBufferActive = false;
    public int direction;
    private int offsetX;
    public int textAnchor = 17;
    public int beatAnchor = 33;
    public int anchor = 3;
    public int spriteAnchor = 20;
    public int anchorAlt = 24;
    public boolean autoPlay = false;
    public String[] playerNames;
    public int barWidth;
    public int barOffset;
    public int cameraY;
    public int angle;
    private byte[] waveTable = new byte[] { -50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10 };
    public static boolean hasSave = false;
    public static int frameTime;

    private void drawScene(Graphics dst) {
        int startX;
        int startY;

        if (bufferDirty) {
            bufferGraphics = backBuffer.getGraphics();
            bufferDirty = false;
        }
        // The static backdrop is rendered once into the off-screen buffer, then blitted on later frames
        if (backBufferActive) {
            dst.drawImage(backBuffer, -barOffset, angle - 100, spriteAnchor);
        } else {
            startX = 50;
            startY = 100;
            if (bufferGraphics != null) {
                drawSkyGradient(bufferGraphics, 0, direction, 5214207, 15794091);
                TextRenderer textRenderer = canvas;
                TextRenderer.drawPanel(bufferGraphics, (startX - barOffset + 66), (angle + startY + 25), 117, 34);
                if (barOffset < startX + 176 + 32) {
                    for (loopIndex = 0; loopIndex < startX + 176; loopIndex += 32) {
                        if (barOffset < loopIndex + 32) {
                            gaugeSprite.draw(bufferGraphics, (loopIndex - barOffset) % 176 + startX - 32, angle + startY + 134, spriteAnchor);
                        }
                    }
                }
                if (barOffset > 0) {
                    gaugeSprite.draw(bufferGraphics, (0 - barOffset) % 32 + startX, angle + startY + 134, spriteAnchor);
                    for (loopIndex = 0; loopIndex < startX + 176; loopIndex += 32) {
                        gaugeSprite.draw(bufferGraphics, (loopIndex - barOffset + 0) % 176 + 176 + startX, angle + startY + 134, spriteAnchor);
                    }
                }
                if (autoPlay) {
                    drawTiles(bufferGraphics, startX - barOffset - 10, angle + startY + 60, 0);
                } else {
                    drawTiles(bufferGraphics, startX - barOffset - 10, angle + startY + 60, crashed ? ((frameTime + 1353 >> 8) + (frameTime >> 9)) % 2 : 0);
                }
                headerSprite.draw(bufferGraphics, startX - barOffset, startY + 115 + angle, spriteAnchor);
                headerSprite.draw(bufferGraphics, startX - barOffset + 128, startY + 115 + angle, spriteAnchor);
                backBufferActive = true;
            } else {
                drawSkyGradient(dst, 0, direction, 5214207, 15794091);
                TextRenderer textRenderer = canvas;
                TextRenderer.drawPanel(dst, (startX - barOffset + 66), (angle + startY + 25), 117, 34);
                if (barOffset < startX + 176 + 32) {
                    for (loopIndex = 0; loopIndex < startX + 176; loopIndex += 32) {
                        if (barOffset < loopIndex + 32) {
                            gaugeSprite.draw(dst, (loopIndex - barOffset) % 176 + startX - 32, angle + startY + 134, spriteAnchor);
                        }
                    }
                }
                if (barOffset > 0) {
                    gaugeSprite.draw(dst, (0 - barOffset) % 32 + startX, angle + startY + 134, spriteAnchor);
                    for (loopIndex = 0; loopIndex < startX + 176; loopIndex += 32) {
                        gaugeSprite.draw(dst, (loopIndex - barOffset + 0) % 176 + 176 + startX, angle + startY + 134, spriteAnchor);
                    }
                }
                if (autoPlay) {
                    drawTiles(dst, startX - barOffset, angle + startY + 60, 0);
                } else {
                    drawTiles(dst, startX - barOffset, angle + startY + 60, crashed ? ((frameTime + 1353 >> 8) + (frameTime >> 9)) % 2 : 0);
                }
                headerSprite.draw(dst, startX - barOffset, startY + 115 + angle, spriteAnchor);
                headerSprite.draw(dst, startX - barOffset + 128, startY + 115 + angle, spriteAnchor);
            }
        }
        drawRoad(dst, barOffset, angle);
        drawSkier(dst, barOffset, cameraY);
        if (barWidth < 176) {
            for (loopIndex = 0; loopIndex < 176; loopIndex += 63) {
                if (barWidth < loopIndex + 63) {
                    finishSprite.draw(dst, (loopIndex - barWidth) % 189, cameraY + 189, spriteAnchor);
                }
            }
        }
        finishSprite.draw(dst, -barWidth % 63, cameraY + 189, spriteAnchor);
        if (barWidth > 0) {
            for (loopIndex = 0; loopIndex < 176; loopIndex += 63) {
                finishSprite.draw(dst, (loopIndex - barWidth) % 189 + 189, cameraY + 189, spriteAnchor);
            }
        }
        switch (state) {
            case 22:
                if (barWidth == 100 || cameraY == 85) {
                    if (bufferGraphics == null) {
                        TextRenderer textRenderer = canvas;
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                        TextRenderer textRenderer2 = canvas;
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, anchorAlt);
                        TextRenderer textRenderer3 = canvas;
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                        TextRenderer textRenderer4 = canvas;
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, anchorAlt);
                        if ((frameTime >> 9) % 2 == 0) {
                            TextRenderer textRenderer5 = canvas;
                            TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                            TextRenderer textRenderer6 = canvas;
                            TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, anchorAlt);
                        }
                        TextRenderer textRenderer5 = canvas;
                        TextRenderer.drawText(dst, new StringBuffer().append(" ").append(levelNames[currentArrow]).append(" ").append("jump").toString(), 125 - barOffset, angle + 25 + 4, textAnchor);
                        TextRenderer textRenderer6 = canvas;
                        TextRenderer.drawText(dst, new StringBuffer().append(" ").append(playerNames[levelIndex]).append(" ").toString(), 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                        TextRenderer textRenderer7 = canvas;
                        TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                    } else {
                        bufferGraphics = null;
                    }
                }
                drawFrame(dst, animState, 0, ((currentArrow < 2) ? 15 : 55) - barOffset, cameraY - 15);
                if ((frameTime >> 9) % 2 == 0 && cameraY >= 85) {
                    numberSprites[0].draw(dst, 88, 104, anchor);
                    numberSprites[7].draw(dst, 88, 104, anchor);
                }
                break;
            case 23:
                drawHud(dst);
                if (animState == 13) {
                    drawFrame(dst, 20, 0, camX, altitude + 30);
                }
                drawFrame(dst, animState, animTime, camX, altitude - 10);
                break;
            case 24:
                elapsed2 = frameTime - airStart;
                if (airTicks != -1 && elapsed2 > 5000) {
                    TextRenderer textRenderer = canvas;
                    TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                    TextRenderer textRenderer2 = canvas;
                    TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, anchorAlt);
                    TextRenderer textRenderer3 = canvas;
                    TextRenderer.drawText(dst, new StringBuffer().append(" ").append(playerNames[levelIndex]).append(" ").toString(), 125 - barOffset, angle + 25 + 4, textAnchor);
                    if (elapsed2 < 10000) {
                        dst.setClip(0, 0, 176, 166 + cameraY);
                        drawFrame(dst, animState, 0, 40, altitude + cameraY);
                        for (loopIndex = 0; loopIndex < (elapsed2 - 6000 >> 9); loopIndex++) {
                            if (loopIndex == 0) {
                                dst.setColor(4210752);
                                dst.fillRect(69 - barOffset, angle + 47, 111, 9);
                            }
                            if (loopIndex > 4) {
                                if (arrowScores[levelIndex] >= 400) {
                                    crashed = true;
                                }
                                break;
                            }
                            TextRenderer textRenderer4 = canvas;
                            TextRenderer.drawText(dst, new StringBuffer().append(arrowScore[loopIndex] / 10).append(".").append(arrowScore[loopIndex] % 10).toString(), 72 + loopIndex * 22 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                            digitSprites[loopIndex].draw(dst, 75 + loopIndex * 22 - barOffset, angle + 47 + 2, spriteAnchor);
                        }
                    } else {
                        if (elapsed2 < 11000) {
                            int frame = elapsed2 - 10000 >> 7;
                            dst.setClip(0, 0, 176, 166 + cameraY);
                            drawFrame(dst, frameData[frame * 4], frameData[frame * 4 + 3], 32 + frameData[frame * 4 + 1], 166 + frameData[frame * 4 + 2] + cameraY);
                        }
                        if (elapsed2 > 10600 & elapsed2 < 11300 && airTicks != -1 && airTicks < 4) {
                            for (loopIndex = 0; loopIndex < 1; loopIndex++) {
                                if ((airTicks + loopIndex) % 5 == 2 || (airTicks + loopIndex) % 5 == 3) {
                                    beatSprites[(airTicks + loopIndex) % 5].draw(dst, 97, 171, beatAnchor);
                                    beatSprites[(airTicks + loopIndex) % 5].draw(dst, 97 + 1, 171, beatAnchor, 8192);
                                } else {
                                    beatSprites[(airTicks + loopIndex) % 5].draw(dst, 97 + 10, 171, beatAnchor);
                                }
                            }
                        }
                        TextRenderer textRenderer4 = canvas;
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                        TextRenderer textRenderer5 = canvas;
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, anchorAlt);
                        TextRenderer textRenderer6 = canvas;
                        TextRenderer.drawText(dst, new StringBuffer().append("Total score: ").append(bonusAmounts[levelIndex] / 10).append(".").append(bonusAmounts[levelIndex] % 10).toString(), 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                        if ((frameTime >> 9) % 2 == 0) {
                            TextRenderer textRenderer7 = canvas;
                            TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                            TextRenderer textRenderer8 = canvas;
                            TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, anchorAlt);
                        }
                        TextRenderer textRenderer7 = canvas;
                        TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                    }
                } else if (airTicks < 4) {
                    drawHud(dst);
                    dst.setClip(0, 0, 176, 166);
                    if (cameraY == 0) {
                        if (flipped) {
                            drawFrame(dst, playerFrame, (animTime >> 8) % 24, baseY, nextWave - 170 - altitude - bounceOffset);
                        } else {
                            drawFrame(dst, playerFrame, (animTime >> 8) % 24, baseY, nextWave + altitude - bounceOffset + 5);
                        }
                    } else if (cameraY < 6) {
                        if (flipped) {
                            drawFrame(dst, playerFrame, (animTime >> 8) % 24, baseY, nextWave - 170 - altitude - bounceOffset - cameraY);
                        } else {
                            drawFrame(dst, playerFrame, (animTime >> 8) % 24, baseY, nextWave + altitude - bounceOffset - cameraY + 5);
                        }
                    } else {
                        drawFrame(dst, playerFrame, (animTime >> 8) % 24, baseY, nextWave);
                    }
                }
                if (airTicks >= 0 && elapsed2 < 10000 && airTicks < 3 + flashCount) {
                    for (loopIndex = 0; loopIndex < flashCount; loopIndex++) {
                        if ((airTicks + loopIndex) % 5 == 2 || (airTicks + loopIndex) % 5 == 3) {
                            beatSprites[(airTicks + loopIndex) % 5].draw(dst, baseY + 9, 171, beatAnchor);
                            beatSprites[(airTicks + loopIndex) % 5].draw(dst, baseY + 9 + 1, 171, beatAnchor, 8192);
                        } else {
                            beatSprites[(airTicks + loopIndex) % 5].draw(dst, baseY - 2 + 20, 171, beatAnchor);
                        }
                    }
                    break;
                }
                break;
            case 25:
                TextRenderer textRenderer9 = canvas;
                TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                TextRenderer textRenderer10 = canvas;
                TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, anchorAlt);
                TextRenderer textRenderer11 = canvas;
                TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                TextRenderer textRenderer12 = canvas;
                TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, anchorAlt);
                if ((frameTime >> 9) % 2 == 0) {
                    TextRenderer textRenderer13 = canvas;
                    TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                    TextRenderer textRenderer14 = canvas;
                    TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, anchorAlt);
                }
                TextRenderer textRenderer15 = canvas;
                TextRenderer.drawText(dst, new StringBuffer().append(" ").append(playerNames[levelIndex]).append(" ").toString(), 125 - barOffset, angle + 25 + 4, textAnchor);
                TextRenderer textRenderer16 = canvas;
                TextRenderer.drawText(dst, new StringBuffer().append(" ").append(levelNames[currentArrow]).append(" ").append("jump").toString(), 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                TextRenderer textRenderer17 = canvas;
                TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                drawFrame(dst, 12, 0, ((currentArrow < 2) ? 10 : 55) - barOffset, cameraY - 15);
                break;
        }
        dst.setClip(0, 0, 176, 208);
        drawSkierSprite(dst, barOffset, cameraY);
    }

    private void initResources() {
        initOptionButtons(false, false, true, false);
        if (backBuffer == null) {
            backBuffer = Image.createImage(240, 308);
        }
        if (bowSprites == null) {
            bowSprites = new Sprite[2];
            bowSprites[0] = new Sprite(39, 73, 0, 0, 0, 0, 49);
            bowSprites[1] = new Sprite(39, 73, 0, 0, 0, 0, 50);
        }
        if (backgroundSprite == null) {
            backgroundSprite = new Sprite(176, 50, 0, 0, 0, 0, 51);
        }
        if (handSprites == null) {
            handSprites = new Sprite[4];
            handSprites[0] = new Sprite(19, 19, 0, 7, 0, 0, 17);
            handSprites[1] = new Sprite(19, 19, 19, 7, 0, 0, 17);
            handSprites[2] = new Sprite(19, 19, 38, 7, 0, 0, 17);
            handSprites[3] = new Sprite(37, 37, 0, 0, 0, 0, 2);
        }
        if (arrowSprites == null) {
            arrowSprites = new Sprite[7];
            arrowSprites[0] = new Sprite(5, 15, 37, 0, 0, 0, 2);
            arrowSprites[1] = new Sprite(7, 15, 42, 0, 0, 0, 2);
            arrowSprites[2] = new Sprite(5, 9, 49, 0, 0, 0, 2);
            arrowSprites[3] = new Sprite(5, 5, 49, 9, 0, 0, 2);
            arrowSprites[4] = new Sprite(5, 9, 54, 0, 0, 0, 2);
            arrowSprites[5] = new Sprite(5, 15, 59, 0, 0, 0, 2);
            arrowSprites[6] = new Sprite(7, 15, 64, 0, 0, 0, 2);
        }
        backButton = new Sprite(22, 17, 37, 15, 0, 0, 2);
        arrowShadow = new Sprite(10, 16, 0, 0, 0, 0, 4);
        if (bannerSprites == null) {
            bannerSprites = new Sprite[10];
            bannerSprites[0] = new Sprite(27, 48, 0, 0, -1, 0, 1);
            bannerSprites[1] = new Sprite(31, 48, 27, 0, 0, 0, 1);
            bannerSprites[2] = new Sprite(26, 43, 58, 0, -1, 0, 1);
            bannerSprites[3] = new Sprite(26, 43, 84, 0, -1, 0, 1);
            bannerSprites[4] = new Sprite(27, 48, 110, 0, 0, 0, 1);
            bannerSprites[5] = new Sprite(32, 36, 0, 0, 7, 0, 27);
            bannerSprites[6] = new Sprite(23, 36, 32, 0, 1, 0, 27);
            bannerSprites[7] = new Sprite(25, 36, 55, 0, 5, 0, 27);
            bannerSprites[8] = new Sprite(29, 36, 80, 0, 8, 0, 27);
            bannerSprites[9] = new Sprite(34, 36, 109, 0, 9, 0, 27);
            arrowSprites2 = new Sprite[2];
            arrowSprites2[0] = new Sprite(39, 18, 0, 0, 0, 0, 14);
            arrowSprites2[1] = new Sprite(35, 18, 4, 0, 0, 0, 14);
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
        direction = 16;
        arrowX = new int[5];
        arrowY = new int[5];
        arrowDistance = new int[5];
        arrowScore = new int[5];
        polyX = new int[4];
        polyY = new int[4];
        if (hasSave) {
            for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                arrowX[loopIndex] = TextRenderer.charWidths[28 + loopIndex];
                arrowY[loopIndex] = TextRenderer.charWidths[28 + loopIndex + 5];
                arrowDistance[loopIndex] = TextRenderer.charWidths[28 + loopIndex + 10];
                arrowScore[loopIndex] = TextRenderer.charWidths[28 + loopIndex + 15];
            }
        }
        landed = false;
        camX = 0;
        altitude = direction;
    }

    private void updateGame() {
        try {
            if (state == 32 && resetOnRound) {
                setDifficulty(0);
                arrowCount = 0;
                camX = 0;
                altitude = direction;
                for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                    arrowX[loopIndex] = 0;
                    arrowY[loopIndex] = 0;
                    arrowDistance[loopIndex] = 0;
                    arrowScore[loopIndex] = 0;
                }
                resetOnRound = false;
            }
            if (state == 33) {
                if (offsetX != 33) {
                    landed = false;
                    SoundManager.play(7);
                    elapsed3 = frameTime;
                    stateStartTime = frameTime;
                    setDifficulty(2560);
                    resetRound();
                    offsetX = state;
                    bufferDirty = true;
                    backBufferActive = false;
                } else {
                    moveCrosshair();
                    updateWind();
                    if (frameTime - elapsed3 >= 30000) {
                        state = 34;
                        lastFireTime = frameTime;
                        setDifficulty(0);
                        backBufferActive = false;
                    }
                }
            }
            if (state == 34) {
                animState = frameTime - lastFireTime >> 8;
                if (animState > 3) {
                    animState--;
                }
                if (animState > 4) {
                    animState = 4;
                    lastFireTime = frameTime;
                    state = 35;
                    arrowReleased = true;
                    SoundManager.play(3);
                }
            }
            if (state == 35) {
                if (arrowReleased) {
                    shootArrow();
                }
                if (frameTime - lastFireTime < 2560 && !landed) {
                    setDifficulty(frameTime - lastFireTime);
                    camX = arrowX[arrowCount - 1] * moveDelay >> 8;
                    altitude = arrowY[arrowCount - 1] * moveDelay >> 8;
                } else if (!landed) {
                    setDifficulty(2560);
                    lastFireTime = frameTime;
                    arrowAnimating = true;
                    landed = true;
                    if (arrowDistance[arrowCount - 1] < 1060) {
                        TextRenderer textRenderer = canvas;
                        TextRenderer.setLimit(200);
                        SoundManager.play(13);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (state == 36 && arrowCount >= 5 && levelIndex >= levelCount - 1 && !finalRound && !drawPending) {
            bonusShown = false;
            stateStartTime = frameTime;
            state = 38;
        }
    }
}
