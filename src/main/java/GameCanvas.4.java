import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {
    public final byte[] speedTable = { 0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20};
    private byte[] offsetTable = { -50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    public Sprite[] flagSprites;
    public Sprite gate;
    public Sprite flagSprite;
    public Sprite backButton;
    public Sprite gaugeSprite;
    public Sprite headerSprite;
    public Sprite dragSprite;
    public Sprite finishSprite;
    public Sprite[] numberSprites;
    public Sprite badgeSprite;
    public Sprite hillSprite;
    public Sprite[] dialogButtons;
    public Sprite[] beatSprites;
    public Sprite arrowSprite;
    public Sprite[] markerSprites;
    public Sprite cursor;
    public Sprite[] banners;
    public Sprite logoSprite;
    public Sprite[] athleteSprites;
    public Sprite[] buttonSprites;
    public int cellSize = 40;
    public Sprite[] frameSprites;
    private Image backgroundImage;
    private boolean active = true;
    private static int loopIndex;
    private static int lineIndex;
    public static boolean[] keyHeld = new boolean[256];
    public int state;
    public boolean autoPlay = false;
    public boolean finished = false;
    private boolean drawPending;
    public Sprite bannerSprite;
    public int category;
    private String caption;
    private String categoryTitle;
    public int textAnchor = 17;
    public int spriteAnchor = 20;
    public int anchor = 3;
    public int anchorAlt = 24;
    public int nextStyle = 36;
    public int direction;
    public static int frameTime;
    public String blankLine = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    public static byte[] buffer = new byte[10];
    private static TextRenderer canvas;
    public static short[] bannerAnim = new short[] { 45, 23, 0, 22, 45, 23, 0, 0, 45, 23, 45, 22, 45, 22, 45, 68, 45, 23, 45, 0, 45, 23, 45, 45, 23, 45, 0, 45, 23, 45, 22, 45};
    private int elapsed2;
    private int jumpAltitude;
    private int scrollOffset;
    public Image backBuffer;
    private int combo;
    private int holdTicks;
    private int delay;
    private int lastFireTime;
    private boolean fireReady = false;
    private boolean bonusShown = false;
    private int stateStartTime;
    private int baseY;
    private int anchorTick;
    private int difficulty = 1;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    private int[] arrowScores;
    private int[] levelFlags;
    private int[] bonusRemaining;
    private int jumpRound = 0;
    private int levelIndex = 0;
    public String[] playerNames;
    public int levelCount;
    public boolean finalRound = false;

    // Draws the event intro, instructions, ranking list and podium screens.
    private void paintScreen(Graphics graphics) {
        this.active = true;
        if (!this.finished) {
            this.setDifficulty(850);
            this.drawScene(graphics, 0, -50, 4023039, 16765179);
            this.finished = true;
        }
        canvas.drawPanel(graphics, 7, 24, 162, 0x80);
        this.elapsed2 = GameCanvas.frameTime;
        graphics.setClip(11, 28, 153, 118);
        switch(this.state) {
            case 10:
            case 20:
            case 30:
            case 40:
            {
                if (this.athleteSprites == null) {
                    this.initOptionButtons(this.category == 16, this.category == 17, this.category == 18, this.category == 19);
                }
                if (this.elapsed2 < 1000) {
                    this.flagSprite.draw(graphics, 88 - (1000 - this.elapsed2 >> 3), 51, this.anchor);
                    this.athleteSprites[this.category - 16].draw(graphics, 88 - (1000 - this.elapsed2 >> 3), 47, this.spriteAnchor);
                    break;
                }
                this.flagSprite.draw(graphics, 88, 51, this.anchor);
                this.athleteSprites[this.category - 16].draw(graphics, 88, 47, this.spriteAnchor);
                if (this.elapsed2 < 2000) {
                    canvas.drawText(graphics, this.categoryTitle, 88 + (2000 - this.elapsed2 >> 3), 67, 0, this.textAnchor, false);
                } else {
                    canvas.drawText(graphics, this.categoryTitle, 88, 67, 0, this.textAnchor, false);
                    String subtitle = null;
                    if (this.state == 10) {
                        subtitle = "100m freestyle";
                    } else {
                        if (this.state == 20) {
                            if (this.jumpRound < 2) {
                                subtitle = "Forward jump";
                            } else {
                                subtitle = "Backward jump";
                            }
                        }
                    }
                    if (subtitle != null) {
                        if (this.elapsed2 < 3000) {
                            canvas.drawText(graphics, subtitle, 88 + (this.elapsed2 - 3000 >> 3), 78, 0, this.textAnchor, false);
                        } else {
                            canvas.drawText(graphics, subtitle, 88, 78, 0, this.textAnchor, false);
                        }
                    }
                }
                if (this.elapsed2 > 3000) {
                    if (this.category == 16 && !this.autoPlay) {
                        StringBuffer recordText = new StringBuffer().append("\u00ae ");
                        canvas.drawText(graphics, recordText.append(formatTimeShort(TextRenderer.records[48])).toString(), 88, 89, 0, this.textAnchor, false);
                    }
                    if ((GameCanvas.frameTime >> 9) % 2 == 0) {
                        canvas.drawString(graphics, this.blankLine, 11, 122, this.spriteAnchor);
                        canvas.drawString(graphics, "\u0001", 11, 131, this.spriteAnchor);
                        canvas.drawString(graphics, "\u0001", 0xa6, 131, this.anchorAlt);
                        canvas.drawString(graphics, this.blankLine, 11, 140, this.spriteAnchor);
                    }
                    canvas.drawString(graphics, " Press any key ", 89, 131, this.textAnchor);
                }
                break;
            }
            case 11:
            case 21:
            case 31:
            case 41:
            {
                if (TextRenderer.infoTexts == null) {
                    this.onTick();
                    canvas.loadTexts();
                }
                GameCanvas.lineIndex = 0;
                while (GameCanvas.lineIndex < TextRenderer.infoTexts[this.category - 13].length) {
                    String line = TextRenderer.infoTexts[this.category - 13][GameCanvas.lineIndex];
                    canvas.drawString(graphics, new StringBuffer().append(" ").append(line).append(" ").toString(), 88, 28 + (GameCanvas.lineIndex + 1) * 11, this.textAnchor);
                    GameCanvas.lineIndex = GameCanvas.lineIndex + 1;
                }
                break;
            }
            case 15:
            case 16:
            case 26:
            case 27:
            case 36:
            case 37:
            case 46:
            case 47:
            {
                if (this.athleteSprites == null) {
                    this.initOptionButtons(this.category == 16, this.category == 17, this.category == 18, this.category == 19);
                }
                if (!this.bonusShown) {
                    this.sortRanks(this.state != 15, this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47 ? this.arrowScores : this.bonusRemaining);
                }
                this.jumpAltitude = 0;
                this.scrollOffset = 6;
                if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                    if (this.state == 26) {
                        this.scrollOffset = this.scrollOffset - 1;
                    }
                } else {
                    this.scrollOffset = this.scrollOffset + 3;
                }
                if (this.levelCount > this.scrollOffset) {
                    this.jumpAltitude = GameCanvas.frameTime - this.lastFireTime >> 7;
                    if (this.jumpAltitude > (this.levelCount - this.scrollOffset) * 9) {
                        this.jumpAltitude = (this.levelCount - this.scrollOffset) * 9;
                    }
                }
                if (this.state == 26) {
                    this.jumpAltitude = this.jumpAltitude - 9;
                }
                if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                    this.flagSprite.draw(graphics, 87, 46 - this.jumpAltitude, this.anchor);
                    this.athleteSprites[this.category - 16].draw(graphics, 87, 42 - this.jumpAltitude, this.spriteAnchor);
                    this.caption = "Results";
                } else {
                    this.jumpAltitude = this.jumpAltitude + 27;
                    this.categoryTitle = "Tournament status";
                    this.caption = "Total score";
                }
                canvas.drawText(graphics, this.categoryTitle, 88, 62 - this.jumpAltitude, 0, this.textAnchor, false);
                canvas.drawString(graphics, this.caption, 88, 77 - this.jumpAltitude, this.textAnchor);
                canvas.drawString(graphics, " ------------------------------------ ", 13, 86 - this.jumpAltitude, this.spriteAnchor);
                GameCanvas.loopIndex = 0;
                while (GameCanvas.loopIndex < this.levelCount) {
                    canvas.drawString(graphics, new StringBuffer().append(GameCanvas.loopIndex + 1).append(".").toString(), 17, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.spriteAnchor);
                    if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                        StringBuffer nameText = new StringBuffer().append(this.playerNames[this.levelFlags[GameCanvas.loopIndex]]);
                        String marker = "";
                        if (GameCanvas.loopIndex == 0) {
                            if (this.category == 16) {
                                if (this.arrowScores[this.levelFlags[GameCanvas.loopIndex]] < TextRenderer.records[48]) {
                                    marker = " \u00ae";
                                }
                            }
                        }
                        canvas.drawString(graphics, nameText.append(marker).toString(), 28, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.spriteAnchor);
                        if (this.state == 15) {
                            canvas.drawString(graphics, formatTimeShort(this.arrowScores[this.levelFlags[GameCanvas.loopIndex]]), 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.anchorAlt);
                        } else {
                            canvas.drawString(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[GameCanvas.loopIndex]] / 10).append(".").append(this.arrowScores[this.levelFlags[GameCanvas.loopIndex]] % 10).toString(), 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.anchorAlt);
                        }
                    } else {
                        canvas.drawString(graphics, this.playerNames[this.levelFlags[GameCanvas.loopIndex]], 28, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.spriteAnchor);
                        canvas.drawString(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[GameCanvas.loopIndex]]).toString(), 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.jumpAltitude, this.anchorAlt);
                    }
                    GameCanvas.loopIndex = GameCanvas.loopIndex + 1;
                }
                break;
            }
            case 17:
            case 28:
            case 38:
            case 48:
            {
                this.drawPending = true;
                if (!this.bonusShown) {
                    this.sortRanks(this.category != 16, this.finalRound ? this.bonusRemaining : this.arrowScores);
                    SoundManager.play2(1);
                }
                this.elapsed2 = GameCanvas.frameTime - this.stateStartTime;
                graphics.setClip(11, 28, 0x99, 0x77);
                if (this.elapsed2 < 1104) {
                    this.dialogButtons[0].draw(graphics, 88, -42 + (this.elapsed2 >> 4) - 0, this.textAnchor);
                    canvas.drawText(graphics, new StringBuffer().append("1. ").append(this.playerNames[this.levelFlags[0]]).toString(), 88 + (1104 - this.elapsed2 >> 3), 111, 0, this.textAnchor, false);
                    if (this.finalRound) {
                        canvas.drawText(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[0]]).toString(), 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                    } else {
                        if (this.state == 17) {
                            canvas.drawText(graphics, formatTimeShort(this.arrowScores[this.levelFlags[0]]), 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                        } else {
                            canvas.drawText(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[0]] / 10).append(".").append(this.arrowScores[this.levelFlags[0]] % 10).toString(), 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                        }
                    }
                    break;
                } else {
                    this.dialogButtons[0].draw(graphics, 88, 27, this.textAnchor);
                    canvas.drawString(graphics, new StringBuffer().append("1. ").append(this.playerNames[this.levelFlags[0]]).toString(), 88, 111, this.textAnchor);
                    if (this.finalRound) {
                        canvas.drawString(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[0]]).toString(), 88, 122, this.textAnchor);
                    } else {
                        if (this.state == 17) {
                            canvas.drawString(graphics, formatTimeShort(this.arrowScores[this.levelFlags[0]]), 88, 122, this.textAnchor);
                        } else {
                            canvas.drawString(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[0]] / 10).append(".").append(this.arrowScores[this.levelFlags[0]] % 10).toString(), 88, 122, this.textAnchor);
                        }
                    }
                }
                if (this.levelCount > 1) {
                    graphics.setClip(11, 28, 0x99, 0x77);
                    if (this.elapsed2 < 3440) {
                        this.dialogButtons[1].draw(graphics, 24, -63 + (this.elapsed2 - 2000 >> 4) - 0, this.spriteAnchor);
                        canvas.drawText(graphics, new StringBuffer().append("2. ").append(this.playerNames[this.levelFlags[1]]).toString(), 43 + (this.elapsed2 - 3440 >> 3), 122, 0, this.textAnchor, false);
                        if (this.finalRound) {
                            canvas.drawText(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[1]]).toString(), 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                        } else {
                            if (this.state == 17) {
                                canvas.drawText(graphics, formatTimeShort(this.arrowScores[this.levelFlags[1]]), 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                            } else {
                                canvas.drawText(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[1]] / 10).append(".").append(this.arrowScores[this.levelFlags[1]] % 10).toString(), 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                            }
                        }
                        break;
                    } else {
                        this.dialogButtons[1].draw(graphics, 24, 27, this.spriteAnchor);
                        canvas.drawString(graphics, new StringBuffer().append("2. ").append(this.playerNames[this.levelFlags[1]]).toString(), 43, 122, this.textAnchor);
                        if (this.finalRound) {
                            canvas.drawString(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[1]]).toString(), 43, 133, this.textAnchor);
                        } else {
                            if (this.state == 17) {
                                canvas.drawString(graphics, formatTimeShort(this.arrowScores[this.levelFlags[1]]), 43, 133, this.textAnchor);
                            } else {
                                canvas.drawString(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[1]] / 10).append(".").append(this.arrowScores[this.levelFlags[1]] % 10).toString(), 43, 133, this.textAnchor);
                            }
                        }
                    }
                    if (this.levelCount > 2) {
                        graphics.setClip(11, 28, 0x99, 0x77);
                        if (this.elapsed2 < 5424) {
                            this.dialogButtons[2].draw(graphics, 146, -62 + (this.elapsed2 - 4000 >> 4) - 0, this.anchorAlt);
                            canvas.drawText(graphics, new StringBuffer().append("3. ").append(this.playerNames[this.levelFlags[2]]).toString(), 132 + (5424 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                            if (this.finalRound) {
                                canvas.drawText(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[2]]).toString(), 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                            } else {
                                if (this.state == 17) {
                                    canvas.drawText(graphics, formatTimeShort(this.arrowScores[this.levelFlags[2]]), 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                                } else {
                                    canvas.drawText(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[2]] / 10).append(".").append(this.arrowScores[this.levelFlags[2]] % 10).toString(), 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                                }
                            }
                        } else {
                            this.dialogButtons[2].draw(graphics, 146, 27, this.anchorAlt);
                            canvas.drawString(graphics, new StringBuffer().append("3. ").append(this.playerNames[this.levelFlags[2]]).toString(), 132, 122, this.textAnchor);
                            if (this.finalRound) {
                                canvas.drawLabel(graphics, new StringBuffer().append("").append(this.bonusRemaining[this.levelFlags[2]]).toString(), 132, 133, 0, this.textAnchor);
                            } else {
                                if (this.state == 17) {
                                    canvas.drawString(graphics, formatTimeShort(this.arrowScores[this.levelFlags[2]]), 132, 133, this.textAnchor);
                                } else {
                                    canvas.drawString(graphics, new StringBuffer().append(this.arrowScores[this.levelFlags[2]] / 10).append(".").append(this.arrowScores[this.levelFlags[2]] % 10).toString(), 132, 133, this.textAnchor);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        graphics.setClip(0, 0, 0xb0, 0xd0);
        if (this.cursor == null) {
            this.initHudButtons();
        }
        if (this.autoPlay) {
            graphics.setColor(5197649);
            graphics.fillRect(43, 152, 90, 6);
            this.drawTiles(graphics, 0, 158, 1);
        } else {
            graphics.setColor(5197649);
            graphics.fillRect(43, 152, 90, 6);
            this.drawTiles(graphics, 0, 158, ((this.elapsed2 + 1353 >> 8) + (this.elapsed2 >> 9)) % 2);
        }
        this.active = false;
        canvas.drawSoftKey(graphics, "Next", 3, 205, this.nextStyle);
        canvas.drawSoftKey(graphics, "Menu", 173, 205, this.cellSize);
        return;
    }

    private void drawPopup(Graphics graphics, String text) {
        this.boxWidth = 162;
        this.boxHeight = 37;
        this.boxX = 88 - (this.boxWidth >> 1);
        if (this.category >= 18) {
            this.boxY = 200 - this.boxHeight;
        } else {
            this.boxY = 8;
        }
        canvas.drawPanel(graphics, this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        canvas.drawString(graphics, "\u0001", 11, this.boxY + 5, this.spriteAnchor);
        canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5, this.anchorAlt);
        canvas.drawString(graphics, "\u0001", 11, this.boxY + 5 + 9, this.spriteAnchor);
        canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5 + 9, this.anchorAlt);
        if ((GameCanvas.frameTime >> 9) % 2 == 0) {
            canvas.drawString(graphics, "\u0001", 11, this.boxY + 5 + 18, this.spriteAnchor);
            canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5 + 18, this.anchorAlt);
        }
        canvas.drawString(graphics, this.playerNames[this.levelIndex], 88, this.boxY + 5, this.textAnchor);
        canvas.drawString(graphics, text, 88, this.boxY + 5 + 9, this.textAnchor);
        canvas.drawString(graphics, " Press any key ", 88, this.boxY + 5 + 18, this.textAnchor);
        return;
    }

    // Insertion sort: levelFlags receives the indices of values in ranked order.
    private void sortRanks(boolean descending, int[] values)
    {
        int shiftIndex;
        GameCanvas.loopIndex = 0;
        while (GameCanvas.loopIndex < this.levelCount) {
            this.levelFlags[GameCanvas.loopIndex] = 0;
            GameCanvas.loopIndex = GameCanvas.loopIndex + 1;
        }
        GameCanvas.loopIndex = 0;
        while (GameCanvas.loopIndex < this.levelCount) {
            this.levelFlags[GameCanvas.loopIndex] = GameCanvas.loopIndex;
            int rank = 0;
            while (rank < GameCanvas.loopIndex) {
                if (descending) {
                    if (values[this.levelFlags[rank]] >= values[GameCanvas.loopIndex]) {
                    } else {
                        shiftIndex = GameCanvas.loopIndex;
                        while (shiftIndex > rank) {
                            this.levelFlags[shiftIndex] = this.levelFlags[shiftIndex - 1];
                            shiftIndex += -1;
                        }
                        this.levelFlags[rank] = GameCanvas.loopIndex;
                        rank = GameCanvas.loopIndex;
                    }
                } else {
                    if (values[this.levelFlags[rank]] <= values[GameCanvas.loopIndex]) {
                    } else {
                        shiftIndex = GameCanvas.loopIndex;
                        while (shiftIndex > rank) {
                            this.levelFlags[shiftIndex] = this.levelFlags[shiftIndex - 1];
                            shiftIndex += -1;
                        }
                        this.levelFlags[rank] = GameCanvas.loopIndex;
                        rank = GameCanvas.loopIndex;
                    }
                }
                rank += 1;
            }
            GameCanvas.loopIndex = GameCanvas.loopIndex + 1;
        }
        this.bonusShown = true;
        return;
    }

    private void loadSprites()
    {
        this.difficulty = 1;
        this.combo = 10;
        this.holdTicks = 0;
        this.anchorTick = 0;
        this.lastFireTime = 0;
        this.fireReady = false;
        this.baseY = 70;
        this.initOptionButtons(true, false, false, false);
        if (this.backBuffer == null) {
            this.backBuffer = javax.microedition.lcdui.Image.createImage(240, 308);
        }
        if (this.frameSprites == null) {
            this.frameSprites = new Sprite[21];
            this.frameSprites[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
            this.frameSprites[12] = new Sprite(10, 15, 39, GameCanvas.pathX);
            this.frameSprites[12].setFrame(1, 0);
            this.frameSprites[12].setFrame(26, 8192);
            this.frameSprites[13] = new Sprite(10, 13, 36, GameCanvas.pathX);
            this.frameSprites[13].setFrame(2, 0);
            this.frameSprites[13].setFrame(3, 270);
            this.frameSprites[13].setFrame(4, 180);
            this.frameSprites[13].setFrame(5, 90);
            this.frameSprites[14] = new Sprite(10, 11, 26, GameCanvas.pathX);
            this.frameSprites[14].setFrame(6, 0);
            this.frameSprites[14].setFrame(7, 270);
            this.frameSprites[14].setFrame(8, 180);
            this.frameSprites[14].setFrame(9, 90);
            this.frameSprites[15] = new Sprite(10, 21, 19, GameCanvas.pathX);
            this.frameSprites[15].setFrame(10, 0);
            this.frameSprites[15].setFrame(11, 270);
            this.frameSprites[15].setFrame(12, 180);
            this.frameSprites[15].setFrame(13, 90);
            this.frameSprites[16] = new Sprite(10, 11, 27, GameCanvas.pathX);
            this.frameSprites[16].setFrame(18, 0);
            this.frameSprites[16].setFrame(19, 270);
            this.frameSprites[16].setFrame(20, 180);
            this.frameSprites[16].setFrame(21, 90);
            this.frameSprites[17] = new Sprite(10, 14, 24, GameCanvas.pathX);
            this.frameSprites[17].setFrame(22, 0);
            this.frameSprites[17].setFrame(23, 270);
            this.frameSprites[17].setFrame(24, 180);
            this.frameSprites[17].setFrame(25, 90);
            this.frameSprites[20] = new Sprite(10, 16, 136, 9, -4, 39, 10);
            int i = 0;
            while (i < 11) {
                this.frameSprites[i] = new Sprite(33, 29, 0, GameCanvas.waypoints);
                this.frameSprites[i].setFrame(i, 0);
                this.frameSprites[i].setFrame(i + 11, 8192);
                i += 1;
            }
        }
        if (this.markerSprites == null) {
            this.markerSprites = new Sprite[6];
            this.markerSprites[0] = new Sprite(13, 9, 0, 6, 0, 0, 15);
            this.markerSprites[1] = new Sprite(5, 3, 13, 6, 0, 0, 15);
            this.markerSprites[2] = new Sprite(5, 3, 13, 9, 0, 0, 15);
            this.markerSprites[3] = new Sprite(5, 3, 13, 12, 0, 0, 15);
            this.markerSprites[4] = new Sprite(5, 3, 18, 6, 0, 0, 15);
            this.markerSprites[5] = new Sprite(5, 3, 18, 9, 0, 0, 15);
        }
        this.initOptionButtons(true, false, false, false);
        if (this.beatSprites == null) {
            this.beatSprites = new Sprite[5];
            this.beatSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
            this.beatSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
            this.beatSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 54);
            this.beatSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 54);
            this.beatSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        }
        this.gaugeSprite = new Sprite(32, 6, 0, 26, 0, 0, 22);
        this.headerSprite = new Sprite(128, 19, 0, 0, 0, 0, 5);
        if (this.flagSprites == null) {
            this.flagSprites = new Sprite[4];
            this.flagSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 41);
            this.flagSprites[1] = new Sprite(64, 39, 0, 0, 0, 0, 42);
            this.flagSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 43);
            this.flagSprites[3] = new Sprite(64, 39, 0, 0, 0, 0, 44);
        }
        if (this.hillSprite == null) {
            this.hillSprite = new Sprite(57, 49, 0, 0, 0, 0, 37);
            this.gate = new Sprite(57, 49, 0, 0, 0, 0, 53);
            this.finishSprite = new Sprite(63, 25, 0, 0, 0, 0, 40);
            this.badgeSprite = new Sprite(51, 31, 0, 0, 0, 0, 39);
            this.dragSprite = new Sprite(32, 37, 0, 0, 0, 0, 38);
            this.arrowSprite = new Sprite(6, 10, 32, 0, true, 16, 23);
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
        this.logoSprite = new Sprite(36, 23, 0, 0, 0, 0, 32);
        this.banners = new Sprite[2];
        this.banners[0] = new Sprite(19, 0, 0, GameCanvas.bannerAnim);
        this.banners[0].setFrame(4, 0);
        this.banners[0].setFrame(2, 180);
        this.banners[0].setFrame(3, 16384);
        this.banners[0].setFrame(5, 16564);
        this.banners[1] = new Sprite(19, 0, 0, GameCanvas.bannerAnim);
        this.banners[1].setFrame(0, 0);
        this.banners[1].setFrame(1, 16384);
        this.buttonSprites = new Sprite[2];
        this.buttonSprites[0] = new Sprite(7, 7, 23, 6, 3, 3, 15);
        this.buttonSprites[1] = new Sprite(7, 7, 30, 6, 3, 3, 15);
        this.delay = 16;
        this.backgroundImage = null;
        System.gc();
        this.direction = 7;
        return;
    }
}
