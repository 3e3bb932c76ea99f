import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

    public final byte[] arcX = new byte[]{0, 2, 4, 6, 8, 10, 12, 14, 16, 17, 18, 19, 20, 20, 20};
    public final byte[] speedTable = new byte[]{0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20};
    private byte[] scriptData = {1, 12, (byte) 0x35,
        2, 0, 0, 19, (byte) 0x3F,
        4, 0, 3, 52, (byte) 0x29, 0, 4, 3, 52, (byte) 0x29, 1, 4, 3, 64, (byte) 0x2E, 1, 6,
        3, 80, (byte) 0x3F, 1, 8, 3, 88, (byte) 0x44, 1, 8, 3, 91, 0x4A, 1, 10,
        3, 98, 0x5C, 1, 10, 3, 98, (byte) 0x88, 25, 2, 3, 28, 82, 2, 2,
        3, 30, 78, 2, 4, -1, 0, 0, 100, 0, 3, 28, 82, 2, 2, 3, 30, 78, 2, 4,
        3, 48, 82, 2, 8, 3, 50, 85, 2, 10, -1, 0, 0, 100, 0, 3, 83, 62, 2, 2,
        3, 79, 58, 2, 4, -1, 0, 0, 100, 0};
    private byte[] frameData = {
        12, 8, 17, 0,
        12, 7, 20, 0,
        12, 7, 24, 0,
        13, 10, 9, 0,
        14, 14, -1, 2,
        14, 30, -5, 4,
        14, 16, 3, 8,
        14, 28, 5, 8};
    private byte[] waveTable = {-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    private byte[] baseOffsets = {20, 70, 90, 100, 110};
    public static String[][] labelTable = new String[5][10];
    public static int[][] highScores = new int[5][10];
    public static boolean scoresSaved = false;
    public static String[] scoreLines = new String[40];
    public static int currentBoard = -1;
    public static int newEntryRow;
    public static byte[] buffer = new byte[10];
    private static int pendingLevel = -1;
    public static boolean[] keyHeld = new boolean[256];
    public static Random random;
    private static TextRenderer canvas;
    public Sprite[] handSprites;
    public Sprite[] armSprites;
    public Sprite shadowSprite;
    public Sprite bannerSprite;
    public Sprite targetSprite;
    public Sprite grassSprite;
    public Sprite arrowSprite;
    public Sprite[] hillSprites;
    public Sprite[] crowdSprites;
    public Sprite[] digitSprites;
    public Sprite poleSprite;
    public Sprite[] legSprites;
    public Sprite[] athleteSprites;
    public Sprite cursor;
    public Sprite groundTile;
    public Sprite flagSprite;
    public Sprite barSprite;
    public Sprite pitSprite;
    public Sprite trackSprite;
    public Sprite hurdleSprite;
    public Sprite boardSprite;
    public Sprite ballSprite;
    public Sprite[] jumperSprites;
    public Sprite[] throwerSprites;
    public Sprite[] runnerSprites;
    public Sprite[] cloudSprites;
    public Sprite[] splashSprites;
    public Sprite[] markerSprites;
    public Sprite[] frameSprites;
    public Sprite[] flagSprites;
    public Sprite backgroundSprite;
    private Image backgroundImage;
    public Sprite meterSprite;
    public Sprite needleSprite;
    public Sprite windSprite;
    public Sprite[] bowSprites;
    public Sprite scoreboardSprite;
    public Sprite[] iconSprites;
    public Sprite[] dialogButtons;
    public Sprite closeButton;
    public Sprite[] medalSprites;
    private boolean drawPending;
    public Sprite logoSprite;
    public static short[] layoutRects = {30, 39, 0, 24, 27, 49, 30, 14, 23, 63, 57, 0, 63, 23, 171, 63, 23, 63, 148, 63, 63, 23,
            65, 172, 37, 53, 80, 10, 53, 37, 171, 86, 37, 53, 111, 63, 53, 37, 11, 162, 55, 39, 117, 24, 39, 55, 171,
            123, 55, 39, 56, 63, 39, 55, 87, 117, 11, 15, 133, 9, 15, 11, 210, 139, 11, 15, 84, 102, 15, 11, 72, 145,
            23, 43, 172, 20, 43, 23, 171, 178, 23, 43, 33, 63, 43, 23, 20, 139, 33, 35, 195, 28, 35, 33, 134, 126, 33,
            35, 0, 63, 35, 33, 28, 106, 27, 42, 134, 159};
    public static short[] smallRects = {16, 14, 17, 17, 18, 14, 32, 17, 14, 18, 18, 30, 18, 14, 0, 17, 14, 18, 18, 0, 6, 8, 5,
            9, 7, 8, 11, 9, 6, 8, 32, 9, 6, 8, 38, 9, 6, 8, 32, 31};
    public static short[] markerRects = {5, 15, 0, 0, 5, 15, 24, 0, 7, 15, 5, 0, 7, 15, 17, 0, 5, 9, 12, 0, 5, 9, 29, 5, 5, 5,
            12, 9, 5, 5, 29, 0};
    public static short[] tileRects = {45, 23, 0, 22, 45, 23, 0, 0, 45, 23, 45, 22, 45, 22, 45, 68, 45, 23, 45, 0, 45, 23, 45,
            45, 23, 45, 0, 45, 23, 45, 22, 45};
    public static short[] barRects = {62, 3, 0, 0, 60, 7, 0, 3, 60, 7, 0, 22, 58, 12, 0, 10, 58, 12, 0, 29};
    public static short[] spacing = {5};
    public static short[] origin = {0};
    public static short[] titleRects = {51, 29, 0, 0, 35, 29, 51, 0, 38, 29, 86, 0, 37, 29, 124, 0, 38, 29, 161, 0, 44, 29,
            199, 0, 42, 29, 243, 0, 34, 29, 285, 0, 37, 29, 319, 0, 50, 29, 356, 0, 53, 29, 406, 0, 51, 29, 408, 29, 35,
            29, 373, 29, 38, 29, 335, 29, 37, 29, 298, 29, 38, 29, 260, 29, 44, 29, 216, 29, 42, 29, 174, 29, 34, 29,
            140, 29, 37, 29, 103, 29, 50, 29, 53, 29, 53, 29, 0, 29};
    private int[] positionsX;
    private int[] positionsY;
    private boolean finished = false;
    private boolean started = false;
    private boolean firstFrame = true;
    private int scrollX = 0;
    private int scrollY = 0;
    private int groundY = 176;
    private int horizonY = 110;
    private int lineHeight = 18;
    public boolean resetOnRound;
    private int frameCount;
    private int animFrame;
    private int timer;
    private int delay;
    public int category;
    private int power;
    private int speed;
    private int distance;
    private int height;
    private int runPhase;
    private int wind;
    private int attempt;
    private static int tick;
    public Image bufferImage;
    public Graphics bufferGraphics;
    public int state;
    private int subState;
    public int panelX = 17;
    public int panelY = 33;
    public int panelGap = 3;
    public int rowHeight = 20;
    public int margin = 6;
    public int columnX = 36;
    public int iconSize = 24;
    public int panelWidth = 40;
    public int playerX;
    public int playerY;
    public int velocityX;
    public int velocityY;
    public int barWidth;
    public int barOffset;
    public int stage;
    public int cameraY;
    public int angle;
    public int offsetX = 0;
    public int offsetY = 0;
    public int targetX = 68;
    public int targetY = 104;
    public int shotX = 0;
    public int shotY = 108;
    public int landingY = 104;
    public int result;
    public int bestResult;
    private static int loopIndex;
    private static int soundTimer;
    public boolean fire;
    public boolean actionHeld;
    public boolean upHeld;
    public boolean downHeld;
    public boolean leftHeld;
    private int arrowCount;
    private int aimX;
    private int[] trailX;
    private int[] trailY;
    private int[] crowdX;
    private int[] crowdY;
    private int[] cloudX;
    private int[] cloudY;
    private int[] splashX;
    private int[] splashY;
    private int[] starX;
    private int[] starY;
    private int[] starSpeed;
    private int aimY;
    private int energy;
    private int lap;
    private int countdown;
    private int blink;
    private int[] lapTimes;
    private int[] splitTimes;
    private int jumpPhase;
    private int jumpHeight;
    private int jumpLength;
    private int fallCount;
    private int faultCount;
    private int holdTime;
    private int releaseTime;
    private int startTime;
    private int elapsed;
    private int finishTime;
    private int lastKey;
    private int keyCount;
    private int tapRate;
    private int gauge;
    private int gaugeDir;
    private int spin;
    private int camX;
    private int altitude;
    private int baseY;
    private int nextWave;
    private int waveStep;
    private int swing;
    private int markX;
    private int bounceOffset;
    private int rank;
    private int points;
    private int totalPoints;
    private int messageTimer;
    private String message;
    private boolean replay = false;
    private boolean foul = false;
    private boolean landed = false;
    private boolean released = false;
    private int resultTimer;
    private boolean recordBroken = false;
    private boolean bonusShown = false;
    public boolean soundOn = false;
    public boolean vibraOn = false;
    public boolean demoMode = false;
    public boolean autoPlay = false;
    private int playerCount = 1;
    private int menuIndex;
    private int menuTop;
    private int menuSize;
    private int selection;
    private int scrollOffset;
    private int textOffset = 0;
    public int hudX;
    public int hudY;
    public int hudWidth;
    public int hudHeight;
    private int[] arrowScores;
    private int[] levelFlags;
    private int[] bonusAmounts;
    private int[] bonusRemaining;
    private String[] roundNames = {"First", "Second", "Third", "4th", "Final"};
    private int currentArrow = 0;
    private int levelIndex = 0;
    private String title;
    public int nameIndex;
    public String[] playerNames;
    public int levelCount;
    public boolean editingName = false;
    public String nameBuffer = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    private int cursorPos;
    private int cursorBlink;
    private boolean nameDone = false;
    private int charIndex;
    private static boolean initialized = false;
    public static boolean hasSave = false;
    private static boolean keyEnabled = false;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int centerX;
    public static int centerY;
    public static int fontHeight;
    private static int lastTime;
    private static int frameTime;
    private static int fps;
    private static int sleepTime;
    private static int cycle;
    private static int[] timeSamples = new int[10];
    public static Random sharedRandom = new Random(System.currentTimeMillis());
    private static Graphics screenGraphics;
    private static DirectGraphics directGraphics;

    public static int addScore(int board, int score, String name) {
        if (currentBoard != board) {
            loadScores(board);
        }
        int row = -1;
        currentBoard = board;
        // Board 1 keeps times, where lower is better; the other boards keep higher-is-better results.
        if (board == 1 && score < highScores[board][9] || board != 1 && score > highScores[board][9]) {
            highScores[board][9] = score;
            labelTable[board][9] = name;
            int i;
            for (i = 8; i >= 0; --i) {
                if (board == 1 && highScores[board][i] <= score || board != 1 && highScores[board][i] >= score) {
                    break;
                }
                highScores[board][i + 1] = highScores[board][i];
                labelTable[board][i + 1] = labelTable[board][i];
                buffer[i + 1] = buffer[i];
                highScores[board][i] = score;
                labelTable[board][i] = name;
                buffer[i] = 1;
                row = i;
            }
            newEntryRow = i + 1;
            saveScores(board);
        }
        return row;
    }

    public static void resetScores(int board) {
        // A negative board fills the tables with defaults without saving them; -100 stands for board 0.
        boolean save = true;
        if (board < 0) {
            if (board == -100) {
                board = 0;
            } else {
                board = -board;
            }
            save = false;
        }
        currentBoard = board;
        for (int row = 0; row < 5; ++row) {
            for (int col = 0; col < 10; ++col) {
                labelTable[row][col] = "Mr.G";
                if (row == 1) {
                    highScores[row][col] = 50000 + col * 1000;
                } else if (row == 2) {
                    highScores[row][col] = (10 - col) * 50 + 1300;
                } else if (row == 3) {
                    highScores[row][col] = (10 - col) * 10 + 380;
                } else if (row == 4) {
                    highScores[row][col] = (10 - col) * 10 + 860;
                } else {
                    highScores[row][col] = (10 - col) * 20 + 740;
                }
            }
            if (save) {
                currentBoard = row;
                saveScores(row);
            }
        }
        loopIndex = 0;
        while (loopIndex < 10) {
            buffer[loopIndex] = -1;
            ++loopIndex;
        }
        TextRenderer.saveData[48] = 46740;
    }

    public static String[] getScoreLines(int board) {
        if (currentBoard != board) {
            loadScores(board);
        }

        for (int row = 0; row < 10; ++row) {
            scoreLines[row * 4 + 3] = "";
            scoreLines[row * 4] = new StringBuffer().append("").append(row + 1).append(". ").toString();
            scoreLines[row * 4 + 1] = new StringBuffer().append("").append(labelTable[board][row]).toString();
            if (buffer[row] != -1) {
                scoreLines[row * 4 + 3] = "NEW";
            }

            if (board == 1) {
                scoreLines[row * 4 + 2] = new StringBuffer().append("").append(formatTimeShort(highScores[board][row])).toString();
            } else if (board == 0) {
                scoreLines[row * 4 + 2] = new StringBuffer().append("").append(highScores[board][row]).toString();
            } else {
                scoreLines[row * 4 + 2] = new StringBuffer().append("").append(highScores[board][row] / 10).append(".").append(highScores[board][row] % 10).toString();
            }

            if (row == 0 && board == 1) {
                if (highScores[board][row] <= TextRenderer.saveData[48]) {
                    TextRenderer.saveData[48] = highScores[board][row];
                    StringBuffer sb = new StringBuffer();
                    String[] lines = scoreLines;
                    int index = row * 4 + 1;
                    lines[index] = sb.append(lines[index]).append(" \u00ae").toString();
                }
            }
        }

        return scoreLines;
    }

    public static void loadScores(int rankType) {

        resetScores(rankType == 0 ? -100 : -rankType);

        try {

            byte[] data = TextRenderer.loadRecord(new StringBuffer().append("S").append(rankType).toString());

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            for (int i = 0; i < 10; i++) {
                labelTable[rankType][i] = dis.readUTF();

                highScores[rankType][i] = dis.readInt();
                buffer[i] = -1;
            }


        } catch (Exception _ee) {
        }

    }

    public static void saveScores(int rankType) {
        if (currentBoard != rankType) {
            loadScores(rankType);
        }
        currentBoard = rankType;
        scoresSaved = false;
        try {
            final byte[] floorPaletteBlock = null;
            final byte[] tmpPaletteBlock = null;
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < 10; ++i) {
                dos.writeUTF(labelTable[currentBoard][i]);

                dos.writeInt(highScores[currentBoard][i]);
            }
            byte[] data = baos.toByteArray();

            TextRenderer.saveRecord(new StringBuffer().append("S").append(currentBoard).toString(),
                    data);
        } catch (Exception _ee) {
        }

        scoresSaved = true;
    }

    public GameCanvas(TextRenderer mpet) {
        canvas = mpet;
        resetRound();
        clearKeys();
        resetTiming();
        random = new Random(System.currentTimeMillis());
        arrowScores = new int[10];
        levelFlags = new int[10];
        playerNames = new String[10];
        bonusAmounts = new int[10];
        bonusRemaining = new int[10];
        loopIndex = 0;
        while (loopIndex < 10) {
            playerNames[loopIndex] = new StringBuffer().append("Playman").append(loopIndex + 1).toString();
            if (loopIndex == 9) {
                playerNames[loopIndex] = "PlaymanX";
            }
            ++loopIndex;
        }
    }

    public void initLayout() {
        setDifficulty(0);
        if (bannerSprite == null) {
            initMenuButtons();
        }
        if (cursor == null) {
            initHudButtons();
        }

        tick = 0;

    }

    public void initHudButtons() {
        if (cloudSprites == null) {
            cloudSprites = new Sprite[2];
            cloudSprites[0] = new Sprite(17, 16, 0, 0, 0, 0, 13);
            cloudSprites[1] = new Sprite(17, 12, 17, 4, 0, 0, 13);
            closeButton = new Sprite(64, 55, 0, 0, 0, 0, 9);
            groundTile = new Sprite(64, 55, 0, 0, 0, 0, 8);
            cursor = new Sprite(64, 42, 0, 0, 0, 0, 35);
        }
        backgroundImage = null;
        System.gc();
    }

    public void onEnter() {
    }

    public void initMenuButtons() {
        hillSprites = new Sprite[3];
        hillSprites[0] = new Sprite(140, 18, 0, 0, 0, 0, 7);
        hillSprites[1] = new Sprite(70, 13, 0, 18, 0, 0, 7);
        hillSprites[2] = new Sprite(70, 8, 70, 18, 0, 0, 7);
        grassSprite = new Sprite(32, 160, 0, 0, 0, 0, 22);
        bannerSprite = null;
        bannerSprite = new Sprite(14, 23, 0, 0, 0, 0, 24);
        backgroundImage = null;
        System.gc();
    }

    public void onLeave() {
    }

    public void initOptionButtons(boolean showFlag, boolean pressed, boolean withSound, boolean redraw) {
        if (flagSprite == null) {
            athleteSprites = new Sprite[4];
            flagSprite = new Sprite(48, 30, 0, 0, 0, 0, 11);
            athleteSprites[0] = new Sprite(27, 18, 0, 0, 13, 10, 12);
            athleteSprites[1] = new Sprite(19, 32, 34, 0, 11, 18, 12);
            athleteSprites[2] = new Sprite(28, 28, 53, 0, 12, 9, 12);
            athleteSprites[3] = new Sprite(34, 15, 0, 18, 12, 7, 12);
        }
    }

    public void onTick() {
    }

    public void startLevel(int category) {
        try {
            bonusShown = false;
            TextRenderer.paused = false;
            drawPending = false;
            loopIndex = 0;
            while (loopIndex < levelCount) {
                arrowScores[loopIndex] = levelFlags[loopIndex] = bonusAmounts[loopIndex] = 0;
                ++loopIndex;
            }
            currentArrow = 0;
            levelIndex = 0;
            this.category = category;
            groundY = 176;
            arrowCount = 0;
            camX = 0;
            altitude = 0;
            baseY = 0;
            nextWave = 0;
            barWidth = 0;
            barOffset = 0;
            stage = 0;
            cameraY = 0;
            angle = 0;
            markX = 0;
            bounceOffset = 0;
            if (!autoPlay) {
                SoundManager.play2(16);
                loopIndex = 0;
                while (loopIndex < levelCount) {
                    playerNames[loopIndex] = TextRenderer.playerNames[loopIndex];
                    ++loopIndex;
                }
                if (hasSave) {
                    currentArrow = TextRenderer.saveData[5];
                    levelIndex = TextRenderer.saveData[6];
                    levelCount = TextRenderer.saveData[7];
                    if (category == 18) {
                        arrowCount = currentArrow;
                    }
                    loopIndex = 0;
                    while (loopIndex < levelCount) {
                        if (loopIndex > levelIndex) {
                            arrowScores[loopIndex] = bonusAmounts[loopIndex] = 0;
                        } else {
                            arrowScores[loopIndex] = bonusAmounts[loopIndex] = TextRenderer.saveData[8 + loopIndex];
                        }
                        bonusRemaining[loopIndex] = TextRenderer.saveData[18 + loopIndex];
                        playerNames[loopIndex] = TextRenderer.playerNames[loopIndex];
                        ++loopIndex;
                    }
                } else {
                    TextRenderer.saveData[4] = category;
                    TextRenderer.saveData[5] = 0;
                    TextRenderer.saveData[6] = 0;
                    loopIndex = 0;
                    while (loopIndex < 10) {
                        TextRenderer.saveData[8 + loopIndex] = 0;
                        ++loopIndex;
                    }
                    saveState(0, 0);
                }
            } else {
                levelCount = 1;
            }
            onEnter();
            switch (category) {
                case 16:
                    onLeave();
                    loadSprites();
                    break;
                case 17:
                    initialize();
                    break;
                case 18:
                    initResources();
                    break;
                case 19:
                    loadResources();
                    break;
            }
            if (dialogButtons == null) {
                dialogButtons = new Sprite[3];
                dialogButtons[0] = new Sprite(45, 69, 0, 0, 0, 0, 52);
                dialogButtons[1] = new Sprite(34, 90, 45, 0, 0, 0, 52);
                dialogButtons[2] = new Sprite(32, 89, 79, 0, 0, 0, 52);
            }
            hasSave = false;
            backgroundImage = null;
            System.gc();
            initHudButtons();


        } catch (Exception _ee) {
        }
    }

    public void releaseGraphics(int category) {
        bufferGraphics = null;
    }

    private static void clearKeys() {
        loopIndex = 0;
        while (loopIndex < 256) {
            keyHeld[loopIndex] = false;
            ++loopIndex;
        }
    }

    public void keyReleased(int key_code) {
        actionHeld = false;
        fire = false;
        downHeld = false;
        upHeld = false;
        if (!keyEnabled) {
            return;
        }
        if (key_code >= 19 && key_code <= 234) {
            keyHeld[key_code + 20] = false;
            return;
        }
    }
}
