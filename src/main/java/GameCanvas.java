import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas running four events. The state's tens digit follows the event (1 to 4
 * for categories 16 to 19), and the units digit is the phase within it. Among other things it
 * draws the scenery: the hill and backdrop layers, the ground tiles, the pool and the rotated
 * sprite frames. In shooting, updateTargets spawns and moves targets, updateShooting scores hits, and
 * a back buffer caches the static scene.
 */
public class GameCanvas extends FullCanvas {

    public final byte[] arcX = new byte[]{0, 2, 4, 6, 8, 10, 12, 14, 16, 17, 18, 19, 20, 20, 20};
    public final byte[] arcY = new byte[]{0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20};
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
    private byte[] entryScores = {-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    private byte[] rotationScores = {20, 70, 90, 100, 110};
    public static String[][] scoreNames = new String[5][10];
    public static int[][] highScores = new int[5][10];
    public static boolean scoresSaved = false;
    public static String[] scoreLines = new String[40];
    public static int loadedBoard = -1;
    public static int newEntryRow;
    public static byte[] newEntries = new byte[10];
    private static int pendingLevel = -1;
    public static boolean[] keyHeld = new boolean[256];
    private static TextRenderer canvas;
    public Sprite[] handSprites;
    public Sprite[] armSprites;
    public Sprite shadowSprite;
    public Sprite bannerSprite;
    public Sprite targetSprite;
    public Sprite grassSprite;
    public Sprite poolStrip;
    public Sprite[] hillSprites;
    public Sprite[] crowdSprites;
    public Sprite[] digitSprites;
    public Sprite poleSprite;
    public Sprite[] legSprites;
    public Sprite[] athleteSprites;
    public Sprite tileLight;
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
    public Sprite[] markerSprites;
    public Sprite[] frameSprites;
    public Sprite[] waveSprites;
    public Sprite backgroundSprite;
    private Image backgroundImage;
    public Sprite meterSprite;
    public Sprite needleSprite;
    public Sprite windSprite;
    public Sprite[] bowSprites;
    public Sprite scoreboardSprite;
    public Sprite[] iconSprites;
    public Sprite[] podiumSprites;
    public Sprite practiceTile;
    public Sprite[] medalSprites;
    private boolean podiumShown;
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
    private int lineHeight = 18;
    public boolean resetOnRound;
    private int animFrame;
    private int timer;
    private int maxFrameId;
    public int category;
    private int power;
    private int distance;
    private int height;
    private int runPhase;
    private int wind;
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
    public int previousState = 0;
    public int rightHandFrame = 0;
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
    private int diveX;
    private int diveY;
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
    private int menuIndex;
    private int menuTop;
    private int menuSize;
    private int selection;
    private int visibleRows;
    private int textOffset = 0;
    public int hudX;
    public int hudY;
    public int hudWidth;
    public int hudHeight;
    private int[] playerScores;
    private int[] ranking;
    private int[] bonusAmounts;
    private int[] tournamentTotals;
    private String[] roundNames = {"First", "Second", "Third", "4th", "Final"};
    private int attempt = 0;
    private int currentPlayer = 0;
    private String title;
    public int nameIndex;
    public String[] playerNames;
    public int playerCount;
    public boolean editingName = false;
    public String blockRow = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    private int cursorPos;
    private int cursorBlink;
    private boolean nameDone = false;
    private int charIndex;
    private static boolean initialized = false;
    public static boolean hasSave = false;
    private static boolean running = false;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int centerX;
    public static int centerY;
    public static int fontHeight;
    private static int lastTime;
    private static int sleepTime;
    private static int cycle;
    private static int[] timeSamples = new int[10];
    public static Random sharedRandom = new Random(System.currentTimeMillis());
    private static Graphics screenGraphics;
    private static DirectGraphics directGraphics;

    public static int addScore(int board, int score, String name) {
        if (loadedBoard != board) {
            loadScores(board);
        }
        int row = -1;
        loadedBoard = board;
        // Board 1 keeps times, where lower is better; the other boards keep higher-is-better results.
        if (board == 1 && score < highScores[board][9] || board != 1 && score > highScores[board][9]) {
            highScores[board][9] = score;
            scoreNames[board][9] = name;
            newEntries[9] = 1;
            row = 9;
            int i;
            for (i = 8; i >= 0; --i) {
                if (board == 1 && highScores[board][i] <= score || board != 1 && highScores[board][i] >= score) {
                    break;
                }
                highScores[board][i + 1] = highScores[board][i];
                scoreNames[board][i + 1] = scoreNames[board][i];
                newEntries[i + 1] = newEntries[i];
                highScores[board][i] = score;
                scoreNames[board][i] = name;
                newEntries[i] = 1;
                row = i;
            }
            newEntryRow = i + 1;
            saveScores(board);
        }
        return row;
    }

    public static void resetScores(int board) {
        // A negative board fills the tables with defaults without saving them or the swimming record;
        // -100 stands for board 0.
        boolean save = true;
        if (board < 0) {
            if (board == -100) {
                board = 0;
            } else {
                board = -board;
            }
            save = false;
        }
        loadedBoard = board;
        for (int row = 0; row < 5; ++row) {
            for (int col = 0; col < 10; ++col) {
                scoreNames[row][col] = "Mr.G";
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
                loadedBoard = row;
                saveScores(row);
            }
        }
        loopIndex = 0;
        while (loopIndex < 10) {
            newEntries[loopIndex] = -1;
            ++loopIndex;
        }
        if (save) {
            TextRenderer.saveData[48] = 46740;
        }
    }

    public static String[] getScoreLines(int board) {
        if (loadedBoard != board) {
            loadScores(board);
        }

        for (int row = 0; row < 10; ++row) {
            scoreLines[row * 4 + 3] = "";
            scoreLines[row * 4] = (row + 1) + ". ";
            scoreLines[row * 4 + 1] = scoreNames[board][row];
            if (newEntries[row] != -1) {
                scoreLines[row * 4 + 3] = "NEW";
            }

            if (board == 1) {
                scoreLines[row * 4 + 2] = formatTimeShort(highScores[board][row]);
            } else if (board == 0) {
                scoreLines[row * 4 + 2] = "" + highScores[board][row];
            } else {
                scoreLines[row * 4 + 2] = highScores[board][row] / 10 + "." + highScores[board][row] % 10;
            }

            if (row == 0 && board == 1) {
                if (highScores[board][row] <= TextRenderer.saveData[48]) {
                    TextRenderer.saveData[48] = highScores[board][row];
                    scoreLines[row * 4 + 1] += " \u00ae";
                }
            }
        }

        return scoreLines;
    }

    public static void loadScores(int board) {

        resetScores(board == 0 ? -100 : -board);

        try {

            byte[] data = TextRenderer.loadRecord("S" + board);

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            for (int i = 0; i < 10; i++) {
                scoreNames[board][i] = dis.readUTF();

                highScores[board][i] = dis.readInt();
                newEntries[i] = -1;
            }


        } catch (Exception e) {
        }

    }

    public static void saveScores(int board) {
        if (loadedBoard != board) {
            loadScores(board);
        }
        loadedBoard = board;
        scoresSaved = false;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < 10; ++i) {
                dos.writeUTF(scoreNames[loadedBoard][i]);

                dos.writeInt(highScores[loadedBoard][i]);
            }
            byte[] data = baos.toByteArray();

            TextRenderer.saveRecord("S" + loadedBoard,
                    data);
        } catch (Exception e) {
        }

        scoresSaved = true;
    }

    public GameCanvas(TextRenderer renderer) {
        canvas = renderer;
        resetRound();
        clearKeys();
        resetTiming();
        random = new Random(System.currentTimeMillis());
        playerScores = new int[10];
        ranking = new int[10];
        playerNames = new String[10];
        bonusAmounts = new int[10];
        tournamentTotals = new int[10];
        loopIndex = 0;
        while (loopIndex < 10) {
            playerNames[loopIndex] = "Playman" + (loopIndex + 1);
            if (loopIndex == 9) {
                playerNames[loopIndex] = "PlaymanX";
            }
            ++loopIndex;
        }
    }

    public void initLayout() {
        setZoom(0);
        if (bannerSprite == null) {
            loadScenery();
        }
        if (tileLight == null) {
            loadTiles();
        }

        tick = 0;

    }

    public void loadTiles() {
        if (cloudSprites == null) {
            cloudSprites = new Sprite[2];
            cloudSprites[0] = new Sprite(17, 16, 0, 0, 0, 0, 13);
            cloudSprites[1] = new Sprite(17, 12, 17, 4, 0, 0, 13);
            practiceTile = new Sprite(64, 55, 0, 0, 0, 0, 9);
            groundTile = new Sprite(64, 55, 0, 0, 0, 0, 8);
            tileLight = new Sprite(64, 42, 0, 0, 0, 0, 35);
        }
        backgroundImage = null;
        System.gc();
    }

    public void onEnter() {
    }

    public void loadScenery() {
        hillSprites = new Sprite[3];
        hillSprites[0] = new Sprite(140, 18, 0, 0, 0, 0, 7);
        hillSprites[1] = new Sprite(70, 13, 0, 18, 0, 0, 7);
        hillSprites[2] = new Sprite(70, 8, 70, 18, 0, 0, 7);
        grassSprite = new Sprite(32, 160, 0, 0, 0, 0, 22);
        bannerSprite = new Sprite(14, 23, 0, 0, 0, 0, 24);
        backgroundImage = null;
        System.gc();
    }

    public void onLeave() {
    }

    public void loadIntroSprites(boolean showFlag, boolean pressed, boolean withSound, boolean redraw) {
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
            flipped = false;
            resetOnRound = false;
            TextRenderer.paused = false;
            podiumShown = false;
            loopIndex = 0;
            while (loopIndex < playerCount) {
                playerScores[loopIndex] = ranking[loopIndex] = bonusAmounts[loopIndex] = 0;
                ++loopIndex;
            }
            attempt = 0;
            currentPlayer = 0;
            this.category = category;
            groundY = 176;
            arrowCount = 0;
            camX = 0;
            altitude = 0;
            diveX = 0;
            diveY = 0;
            barWidth = 0;
            barOffset = 0;
            stage = 0;
            cameraY = 0;
            angle = 0;
            markX = 0;
            bounceOffset = 0;
            if (!autoPlay) {
                SoundManager.play(16);
                loopIndex = 0;
                while (loopIndex < playerCount) {
                    playerNames[loopIndex] = TextRenderer.playerNames[loopIndex];
                    ++loopIndex;
                }
                if (hasSave) {
                    attempt = TextRenderer.saveData[5];
                    currentPlayer = TextRenderer.saveData[6];
                    playerCount = TextRenderer.saveData[7];
                    if (category == 18) {
                        arrowCount = attempt;
                    }
                    loopIndex = 0;
                    while (loopIndex < playerCount) {
                        // Every player's score so far is in the save: diving's second pass starts
                        // again at player 0, after the others have jumped.
                        playerScores[loopIndex] = bonusAmounts[loopIndex] = TextRenderer.saveData[8 + loopIndex];
                        tournamentTotals[loopIndex] = TextRenderer.saveData[18 + loopIndex];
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
                playerCount = 1;
            }
            onEnter();
            switch (category) {
                case 16:
                    onLeave();
                    loadSwimming();
                    break;
                case 17:
                    loadDiving();
                    break;
                case 18:
                    loadArchery();
                    break;
                case 19:
                    loadShooting();
                    break;
            }
            if (podiumSprites == null) {
                podiumSprites = new Sprite[3];
                podiumSprites[0] = new Sprite(45, 69, 0, 0, 0, 0, 52);
                podiumSprites[1] = new Sprite(34, 90, 45, 0, 0, 0, 52);
                podiumSprites[2] = new Sprite(32, 89, 79, 0, 0, 0, 52);
            }
            hasSave = false;
            backgroundImage = null;
            System.gc();
            loadTiles();


        } catch (Exception e) {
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

    public void keyReleased(int keyCode) {
        actionHeld = false;
        fire = false;
        downHeld = false;
        upHeld = false;
        if (!running) {
            return;
        }
        if (keyCode >= 19 && keyCode <= 234) {
            keyHeld[keyCode + 20] = false;
            return;
        }
    }
	public static Random randomGenerator;
	public Sprite smokeSprite;
	public Sprite[] arrowSprites;
	public Sprite[] targetSprites;
	public Sprite farTarget;
	public Sprite badgeSprite;
	private boolean runUpReady = false;
	private boolean turned = false;
	private int frame;
	private int score2;
	private int speed;
	private int gunTime;
	private int runUpPower;
	public int sceneryY;
	public int delayMillis = 0;
	public int leftHandY = 104;
	private int[] arrowX;
	private int[] arrowY;
	private int lastFireTime;
	private int anchorTick;
	private int holdTicks;
	private int[] arrowDistance;
	private int[] arrowScore;
	private int stateStartTime;
	private int elapsed3;
	private int animState;
	private int score;
	private int splashStart;
	private int splashTick;
	private String categoryTitle;
	private boolean flipped = false;
	private boolean fireReady = false;
	private boolean arrowAnimating = false;
	public boolean bufferDirty = false;
	public boolean backBufferActive = false;
	private int swimDirection = 1;
	private int activeCategory = 0;
	public boolean finalRound = false;
	private int animTime;
	private boolean hasPlayed = false;
	private int elapsed2;
	private static boolean fileScores = false;
	public static int frameCount;
	public static int frameTime;
	public static int timerTime;
	public static int frameStep;
	public static int fps;
	private static int wallTime;
	private static int lastFrameTime;
	private static int frameSampleCount;
	private static int averageFrameMillis;
	private static int clockStart;
	private static int[] frameTimes = new int[10];
	public static Random random = new Random(System.currentTimeMillis());
	private static Graphics graphics;

	public void keyPressed(int keyCode) {
		try {
			if (!GameCanvas.running) {
				return;
			}
			// Offset by 20 so negative key codes index from zero. Codes outside -20 to 235 throw,
			// and the catch below absorbs that.
			GameCanvas.keyHeld[keyCode + 20] = true;
			// Soft key 1 (-6) ends an auto-play session once the phase is past 1.
			if (keyCode == -6 && this.autoPlay && this.state % 10 > 1) {
				GameCanvas.canvas.endSession();
				return;
			}
			// Soft key 2 (-7) always closes the menu and does nothing else.
			if (keyCode == -7) {
				GameCanvas.canvas.closeMenu();
				return;
			}
			// Outside the states that read direction keys, every key acts as the select key
			if (this.state == 24 && GameCanvas.frameTime - this.elapsed > 10000 && this.hasPlayed
					|| this.state != 23 && this.state != 24 && this.state != 33 && this.state != 43 && this.state != 44
					&& (this.state != 14 || this.state == 14 && this.swimDirection == -2)) {
				keyCode = 53;
			}
			else if (keyCode == -6 || keyCode == -5) {
				keyCode = 53;
			}
			switch (keyCode) {
				// Right arrow or 6.
				case -4:
				case 54: {
					this.actionHeld = true;
					switch (this.state) {
						case 14: {
							if (this.elapsed2 >= 28 && (this.elapsed2 % 56 < 0 || this.elapsed2 % 56 >= 28 || this.elapsed2 - this.holdTicks * this.swimDirection <= 27
									&& (this.swimDirection != 0 || (!this.turned || this.elapsed2 + this.holdTicks <= 55) && (this.turned || this.elapsed2 - this.holdTicks <= 55)))
									|| this.holdTicks != 0 && (this.swimDirection != 1 || this.elapsed2 <= this.holdTicks + 28) && (this.swimDirection != -1 || this.elapsed2 >= this.holdTicks - 28)) {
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
							if (this.swimDirection != 0 && this.elapsed2 % 56 >= 28 && this.elapsed2 - this.anchorTick * this.swimDirection > 27 && GameCanvas.frameTime > this.lastFireTime + 500
									&& (this.anchorTick == 0 || this.swimDirection == 1 && this.elapsed2 > this.anchorTick + 28 || this.swimDirection == -1 && this.elapsed2 < this.anchorTick - 28)) {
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
							this.setZoom(0);
							if (this.state == 12 || this.state == 42) {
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
							this.cameraY = 85;
							this.angle = 47;
							this.fireReady = false;
							break;
						}
						case 12: {
							SoundManager.play(7);
							this.state = 13;
							this.speed = 10;
							// Opens a three-second window measured against elapsed3.
							this.gunTime = GameCanvas.frameTime + 3000;
							this.elapsed3 = GameCanvas.frameTime;
							this.turned = false;
							this.fireReady = false;
							this.splashTick = -1;
							this.delayMillis = 0;
							break;
						}
						case 13: {
							if (this.fireReady && this.elapsed3 < this.gunTime) {
								this.elapsed3 = GameCanvas.frameTime + this.delayMillis;
								this.bufferDirty = true;
								GameCanvas.canvas.playFeedback(100);
								this.holdTicks = 0;
								this.anchorTick = 0;
								this.lastFireTime = 0;
								SoundManager.play(7);
								break;
							}
							// A press while not ready sets a one-second delay, added to elapsed3 on
							// every later accepted press.
							this.delayMillis = 1000;
							break;
						}
						case 14: {
							// Ignored until swimDirection is -2 and a second has passed since
							// stateStartTime.
							if (this.swimDirection != -2 || GameCanvas.frameTime - this.stateStartTime <= 1000) {
								break;
							}
							// While players remain, the per-player fields are reset and play returns
							// to phase 2.
							if (this.currentPlayer < this.playerCount - 1) {
								++this.currentPlayer;
								this.finished = false;
								this.state = 12;
								this.swimDirection = 1;
								this.animState = 0;
								this.bounceOffset = 0;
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
							this.endEvent(true);
							break;
						}
						case 16:
						case 27:
						case 37: {
							this.endEvent(true);
							break;
						}
						case 17:
						case 28:
						case 38:
						case 48: {
							// With more than three players, this jumps to the event's results
							// phase; shooting picks 47 in a final round, else 46.
							if (this.playerCount > 3) {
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
							this.endEvent(true);
							break;
						}
						case 20: {
							if (this.autoPlay) {
								if (this.attempt == 0) {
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
							this.cameraY = 85;
							this.angle = 47;
							this.fireReady = false;
							break;
						}
						case 22: {
							if (this.runUpReady) {
								if (this.cameraY < 85) {
									// Moves elapsed 18 s back, so checks against it see that much
									// more time gone.
									this.elapsed -= 18000;
									break;
								}
								this.hasPlayed = false;
								SoundManager.play(7);
								this.state = 23;
								this.animState = 12;
								this.speed = 0;
								this.elapsed = GameCanvas.frameTime;
								this.lastFireTime = GameCanvas.frameTime;
								this.anchorTick = GameCanvas.frameTime;
								this.arrowAnimating = false;
								this.runUpPower = 0;
								this.gunTime = 0;
								this.animTime = 0;
								this.cameraY = 85;
								// (85 - 5) >> 1 = 40, so angle starts at 47.
								this.angle = 7 + (this.cameraY - 5 >> 1);
								this.barOffset = 0;
								this.barWidth = 0;
								this.arrowCount = 0;
								this.score2 = 0;
								this.frame = 0;
								this.score = 0;
							}
							break;
						}
						case 23: {
							this.hasPlayed = false;
							if (this.animTime > 0) {
								this.frame = 1;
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
							// Presses while frame is 4 to 7 each play sound 8 and step it, up to
							// 8.
							if (this.frame >= 4 && this.frame < 8) {
								SoundManager.play(8);
								++this.frame;
								break;
							}
							// Only between 1 and 8 s after splashStart. Moves elapsed 11 s back,
							// splashStart 10 s back, and sets barOffset to 126 >> 1 = 63.
							if (this.fireReady && GameCanvas.frameTime - this.splashStart > 1000 && GameCanvas.frameTime - this.splashStart < 8000) {
								this.elapsed -= 11000;
								this.splashTick = 6;
								this.animState = 13;
								this.splashStart = GameCanvas.frameTime - 10000;
								this.flipped = false;
								this.altitude = 160;
								this.barWidth = 126;
								this.barOffset = this.barWidth >> 1;
								this.diveX = 40;
							}
							break;
						}
						case 25: {
							if (this.hasPlayed) {
								break;
							}
							if (this.currentPlayer >= this.playerCount && this.attempt >= 4) {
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
							// Outside auto-play, the first player returns to phase 0 after the
							// second arrow.
							if (!this.autoPlay && this.currentPlayer == 0 && this.attempt == 2) {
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
							this.setZoom(0);
							this.onTick();
							this.onEnter();
							break;
						}
						case 32: {
							// previousState records the state being left: 32 here and 36 below.
							this.previousState = this.state;
							this.state = 33;
							break;
						}
						case 33: {
							this.state = 34;
							this.lastFireTime = GameCanvas.frameTime;
							this.setZoom(0);
							this.backBufferActive = false;
							break;
						}
						case 35: {
							if (GameCanvas.frameTime - this.lastFireTime <= 1500) {
								break;
							}
							// Five arrows finish a player's turn, and the count restarts for the next one.
							if (this.arrowCount >= 5 && this.currentPlayer < this.playerCount - 1) {
								this.arrowCount = 0;
								++this.currentPlayer;
							}
							if (this.autoPlay && (this.arrowCount >= 5 || this.arrowCount == 0)) {
								GameCanvas.canvas.endSession();
								break;
							}
							this.state = 36;
							this.camX = 0;
							this.altitude = this.sceneryY;
							this.setZoom(0);
							this.finished = false;
							this.lastFireTime = GameCanvas.frameTime;
							break;
						}
						case 36: {
							if (this.arrowCount >= 5 && this.currentPlayer >= this.playerCount - 1) {
								if (this.finalRound) {
									this.bonusShown = false;
									this.lastFireTime = GameCanvas.frameTime;
									this.state = 37;
								}
								else if (!this.podiumShown) {
									this.stateStartTime = GameCanvas.frameTime;
									this.state = 38;
								}
								else {
									this.clearSaveSlots();
									this.endEvent(true);
								}
							}
							else {
								this.previousState = this.state;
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
							this.setZoom(0);
							this.bufferDirty = true;
							this.onEnter();
							this.onTick();
							this.finished = false;
							break;
						}
						case 42: {
							SoundManager.play(7);
							this.state = 43;
							this.elapsed = GameCanvas.frameTime;
							this.stateStartTime = GameCanvas.frameTime;
							this.animState = 3;
							break;
						}
						case 45: {
							if (this.autoPlay && this.attempt > 2) {
								break;
							}
							++this.state;
							break;
						}
						case 46: {
							this.arrowCount = 0;
							if (this.attempt > 2) {
								// Leaves only after the last player and more than five seconds in
								// this phase.
								if (this.currentPlayer >= this.playerCount - 1 && GameCanvas.frameTime - this.stateStartTime > 5000) {
									if (this.finalRound) {
										this.bonusShown = false;
										this.lastFireTime = GameCanvas.frameTime;
										this.stateStartTime = GameCanvas.frameTime;
										this.state = 48;
									}
									else {
										this.clearSaveSlots();
										this.endEvent(true);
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
							this.endEvent(true);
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
		int estimate = i;
		while (true) {
			// A zero estimate, as for i = 0, is raised to 1 so the division is never by zero.
			if (estimate == 0) {
				estimate = 1;
			}
			// Averages estimate and (i << 8) / estimate. The loop ends once two estimates differ by
			// less than 256; for 10000 it returns 1618, near 100 × 16 = 1600.
			final int next = estimate + ((i << 8) / estimate) >> 1;
			if (estimate - next < 256 && next - estimate < 256) {
				return next;
			}
			estimate = next;
		}
	}

	// Leaves out the minutes when there are none
	public static String formatTimeShort(int millis) {
		// Negative input shows as zero. The last field is hundredths: 65430 gives "1:05:43" and
		// 5430 gives "05:43".
		if (millis < 0) {
			millis = 0;
		}
		return ((millis / 60000 >= 1) ? millis / 60000 + ":" : "") + ((millis / 1000 % 60 < 10) ? "0" : "") + millis / 1000 % 60 + ":" + ((millis / 10 % 100 < 10) ? "0" : "") + millis / 10 % 100;
	}

	public static String formatTimeLong(int millis) {
		// Always shows minutes: 5430 gives "0:05:43".
		if (millis < 0) {
			millis = 0;
		}
		return millis / 60000 + ":" + ((millis / 1000 % 60 < 10) ? "0" : "") + millis / 1000 % 60 + ":" + ((millis / 10 % 100 < 10) ? "0" : "") + millis / 10 % 100;
	}

	/**
	 * Writes progress into TextRenderer.saveData: 4 category, 5 attempt (-1 takes the current one),
	 * 6 player (-1 takes currentPlayer), 7 player count. Scores start at 8, final-round bonuses at 18
	 * and event data at 28. A playerCount up to 10 keeps these blocks from overlapping.
	 */
	public void saveState(int attempt, int player) {
		TextRenderer.saveData[7] = this.playerCount;
		if (attempt == -1) {
			TextRenderer.saveData[5] = this.attempt;
		}
		else {
			TextRenderer.saveData[5] = attempt;
		}
		if (player == -1) {
			TextRenderer.saveData[6] = this.currentPlayer;
		}
		else if (player >= this.playerCount && this.finalRound && this.category < 19) {
			TextRenderer.saveData[6] = 0;
			TextRenderer.saveData[4] = this.category + 1;
		}
		else {
			TextRenderer.saveData[6] = player;
		}
		// Checked after the possible category change above, so moving to the next category writes
		// zero scores.
		if (TextRenderer.saveData[4] != this.category) {
			for (int i = 0; i < this.playerCount; ++i) {
				TextRenderer.saveData[8 + i] = 0;
			}
		}
		else {
			for (int j = 0; j < this.playerCount; ++j) {
				TextRenderer.saveData[8 + j] = this.playerScores[j];
			}
		}
		if (this.finalRound) {
			for (int k = 0; k < this.playerCount; ++k) {
				TextRenderer.saveData[18 + k] = this.tournamentTotals[k];
			}
		}
		if (this.category == 18) {
			// Archery keeps four blocks of five: positions at 28 and 33, distances at 38, scores
			// at 43. Missing arrays, and the shorter score array shooting leaves, save as zero.
			for (int l = 0; l < 5; ++l) {
				TextRenderer.saveData[28 + l] = ((this.arrowX != null) ? this.arrowX[l] : 0);
				TextRenderer.saveData[28 + l + 5] = ((this.arrowY != null) ? this.arrowY[l] : 0);
				TextRenderer.saveData[28 + l + 10] = ((this.arrowDistance != null) ? this.arrowDistance[l] : 0);
				TextRenderer.saveData[28 + l + 15] = ((this.arrowScore != null && l < this.arrowScore.length) ? this.arrowScore[l] : 0);
			}
		}
		if (this.category == 19) {
			for (int n2 = 0; n2 < 3; ++n2) {
				TextRenderer.saveData[28 + n2] = ((this.arrowScore != null) ? this.arrowScore[n2] : 0);
			}
		}
	}

	private void clearSaveSlots() {
		// Clears indices 3 up to length - 6, keeping the first three and the last five. Auto-play
		// leaves the save alone.
		if (!this.autoPlay) {
			GameCanvas.loopIndex = 3;
			while (GameCanvas.loopIndex < TextRenderer.saveData.length - 5) {
				TextRenderer.saveData[GameCanvas.loopIndex] = 0;
				++GameCanvas.loopIndex;
			}
		}
	}

	public void updateEvent() {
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
	private void fillGradient(final Graphics graphics, final int left, final int top, final int width, final int height, final int colorFrom, final int colorTo, final int steps, final boolean keepClip) {
		int stepSize;
		int pos;
		if (keepClip) {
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
			if (keepClip) {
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
			this.updateEvent();
			graphics.setClip(0, 0, 176, 208);
			switch (this.activeCategory) {
				case 17: {
					if (this.state <= 21 || this.state >= 26) {
						this.paintScreen(graphics);
						break;
					}
					this.paintDiving(graphics);
					break;
				}
				case 16: {
					if (this.state <= 11 || this.state >= 15) {
						this.paintScreen(graphics);
						break;
					}
					this.paintSwimming(graphics);
					break;
				}
				case 18: {
					if (this.state <= 31 || (this.state == 36 && this.arrowCount >= 5 && this.currentPlayer >= this.playerCount - 1) || this.state >= 37) {
						this.paintScreen(graphics);
						break;
					}
					this.paintArchery(graphics);
					break;
				}
				case 19: {
					if (this.state <= 41 || (this.state == 46 && this.attempt >= 3 && this.currentPlayer >= this.playerCount - 1) || this.state >= 47) {
						this.paintScreen(graphics);
						break;
					}
					this.paintShooting(graphics);
					break;
				}
			}
		}
		catch (Exception ex) {}
		// Paint exceptions are dropped above so the clock still advances every frame.
		updateFrameTimer();
	}

	private static void resetTiming() {
		GameCanvas.frameCount = 0;
		GameCanvas.wallTime = 0;
		GameCanvas.lastFrameTime = 0;
		GameCanvas.frameStep = 0;
		GameCanvas.frameSampleCount = 0;
		GameCanvas.timerTime = 0;
		GameCanvas.clockStart = (int)System.currentTimeMillis();
		GameCanvas.frameTime = 0;
		for (int i = 0; i < 10; ++i) {
			GameCanvas.frameTimes[i] = 0;
		}
	}

	// Advances the game clock by the average of the last ten frame times
	private static void updateFrameTimer() {
		++GameCanvas.frameCount;
		GameCanvas.lastFrameTime = GameCanvas.frameTime;
		GameCanvas.wallTime = (int)System.currentTimeMillis() - GameCanvas.clockStart;
		final int drift = GameCanvas.wallTime - GameCanvas.lastFrameTime;
		// When wall time and the game clock differ by more than a second, the base is moved so
		// wallTime equals the previous frameTime. The clock then carries on without a jump.
		if (drift < -1000 || drift > 1000) {
			GameCanvas.clockStart += drift;
			GameCanvas.wallTime = (int)System.currentTimeMillis() - GameCanvas.clockStart;
		}
		for (int i = 0; i < 9; ++i) {
			GameCanvas.frameTimes[i] = GameCanvas.frameTimes[i + 1];
		}
		GameCanvas.frameTimes[9] = GameCanvas.wallTime;
		if (GameCanvas.frameSampleCount < 10) {
			++GameCanvas.frameSampleCount;
		}
		// The span of the held samples is divided by their count. With steady 50 ms frames and a
		// full window, the nine intervals give 450 / 10 = 45 ms.
		GameCanvas.averageFrameMillis = (GameCanvas.wallTime - GameCanvas.frameTimes[10 - GameCanvas.frameSampleCount]) / GameCanvas.frameSampleCount;
		GameCanvas.frameTime += GameCanvas.averageFrameMillis;
		// A tenth of the remaining gap to wall time is added each frame, so drift fades out.
		GameCanvas.frameTime += (GameCanvas.wallTime - GameCanvas.frameTime) / 10;
		// How far this frame moved the game clock.
		GameCanvas.frameStep = GameCanvas.frameTime - GameCanvas.lastFrameTime;
		if (GameCanvas.canvas.timerEnabled) {
			GameCanvas.timerTime += GameCanvas.frameStep;
		}
		if (GameCanvas.averageFrameMillis > 0) {
			// Frames per second, e.g. 50 ms gives 20. The value is left unchanged while the
			// average is zero, as on the first frame.
			GameCanvas.fps = 1000 / GameCanvas.averageFrameMillis;
		}
	}

	public static void runRepaintLoop() {
		GameCanvas.running = true;
		// Runs on the caller's thread until endEvent stops it. Exceptions are dropped so one
		// failed repaint does not end the loop.
		while (GameCanvas.running) {
			try {
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				Thread.yield();
			}
			catch (Exception ex) {}
		}
	}

	public int startCategory(int event) {
		this.finished = (this.backBufferActive = false);
		this.activeCategory = event;
		switch (event) {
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
		// tournamentTotals.
		if (event != 53) {
			resetTiming();
			// This call blocks until endEvent clears running, so the score handling below runs
			// only after the event has ended.
			runRepaintLoop();
		}
		int board;
		if (event == 53) {
			board = 0;
		}
		else {
			// Categories 16 to 19 give score tables 1 to 4.
			board = this.category - 15;
		}
		this.bonusShown = false;
		if (GameCanvas.fileScores) {
			GameCanvas.loopIndex = 0;
			while (GameCanvas.loopIndex < 10) {
				GameCanvas.newEntries[GameCanvas.loopIndex] = -1;
				++GameCanvas.loopIndex;
			}
			if (!this.autoPlay) {
				for (int j = 0; j < this.playerCount; ++j) {
					int row;
					if (board == 0) {
						row = addScore(board, this.tournamentTotals[j], this.playerNames[j]);
					}
					else {
						row = addScore(board, this.playerScores[j], this.playerNames[j]);
					}
					// Any result other than -1 sets bonusShown, and then the table number is
					// returned instead of -1.
					if (row != -1) {
						this.bonusShown = true;
					}
				}
			}
		}
		this.state = 0;
		this.activeCategory = 0;
		if (this.bonusShown) {
			return board;
		}
		return -1;
	}

	/**
	 * Clearing running ends runRepaintLoop and makes keyPressed ignore keys. The flag decides
	 * whether startCategory records scores afterwards.
	 */
	public synchronized void endEvent(final boolean fileScores) {
		GameCanvas.fileScores = fileScores;
		GameCanvas.canvas.menuOpen = false;
		GameCanvas.running = false;
	}
    public Sprite hillSprite;
    public Sprite gate;
    private boolean active = true;
    public int bottomCenterAnchor =  Graphics.BOTTOM | Graphics.HCENTER;
    public int spriteAnchor =  Graphics.TOP | Graphics.LEFT;
    public Sprite[] splashSprites;
    private int alpha;
    private int zoomStep4;
    private int zoomStep3;
    private int zoomStep2;
    private int zoomStep;
    
    public void drawScenery( Graphics g, int shiftX, int shiftY, int skyTop, int skyBottom)
    {
        fillGradient( g, 0, 0, g.getClipWidth(), 108 + zoomStep3 - shiftY, skyTop, skyBottom, 16 + zoomStep, false);        
        
        // && binds tighter than ||, so any state of 26 or above draws the hills regardless of
        // category.
        if ((category >= 17 && state <= 21) || state >= 26) {
            if (category == 18) 
            {
                hillSprites[0].draw(g, 12 - zoomStep4 - shiftX, 7 - zoomStep3, spriteAnchor);
                hillSprites[1].draw(g, 90 + zoomStep3 - shiftX, 30 - zoomStep2, spriteAnchor);
                hillSprites[2].draw(g, 10 - zoomStep3 - shiftX, 40 + zoomStep2, spriteAnchor);
                hillSprites[2].draw(g, 70 + zoomStep4 - shiftX, 50 + zoomStep2, spriteAnchor);
                
            } else 
            {
                // Hill y moves at half of shiftY, so these hills scroll more slowly than the
                // ground layers.
                hillSprites[1].draw(g, 4 - zoomStep3 - shiftX, -4 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[1].draw(g, 95 + zoomStep3 - shiftX, -9 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[2].draw(g, 6 - zoomStep4 - shiftX, 9 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[2].draw(g, 36 - zoomStep4 - shiftX, 8 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[2].draw(g, 57 - zoomStep4 - shiftX, -1 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[2].draw(g, 86 + zoomStep4 - shiftX, 2 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
                hillSprites[2].draw(g, 106 + zoomStep4 - shiftX, 9 - zoomStep2 - ( shiftY >> 1), spriteAnchor);
            }
        }

        if( ( state >= 32 && state <= 36 || state >= 42 && state <= 46 ))
        {
            backgroundSprite.draw( g, 0, 104 + zoomStep3 - 30 - shiftY, spriteAnchor);
        }
        
        if( category == 18) 
        {
            bannerSprite.draw( g, 49 - zoomStep2 - shiftX, 86 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 30 - zoomStep3 - shiftX, 84 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 124 + zoomStep2 - shiftX, 90 + zoomStep3
            - shiftY, spriteAnchor);
        }
        else if( category == 19)
        {
            bannerSprite.draw( g, 49 - zoomStep2 - shiftX, 96 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 30 - zoomStep3 - shiftX, 94 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 124 + zoomStep2 - shiftX, 100 + zoomStep3
            - shiftY, spriteAnchor);
        }

        if( category >= 18)
        {
            // 11 << 4 is 176, so six grass tiles are drawn at x = 0, 32 ... 160.
            for(loopIndex = 0 ; loopIndex
            < 11 << 4; loopIndex += 32)
            {
                grassSprite.draw( g, loopIndex, 104 + zoomStep3
                - shiftY, spriteAnchor);
            }
        }
        
        // Drawn after the grass, so these banners overlap it. The set above is drawn behind it.
        if( category == 18) 
        {
            bannerSprite.draw( g, 38 - zoomStep3 - shiftX, 82 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 135 + zoomStep3 - shiftX, 84 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 145 + zoomStep3 - shiftX, 82 + zoomStep3
            - shiftY, spriteAnchor);
        }
        else if( category == 19)
        {
            bannerSprite.draw( g, 2 - zoomStep3 - shiftX, 89 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 8 - zoomStep3 - shiftX, 92 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 19 - zoomStep3 - shiftX, 91 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 30 - zoomStep3 - shiftX, 93 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 142 + zoomStep3 - shiftX, 93 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 155 + zoomStep3 - shiftX, 94 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 150 + zoomStep3 - shiftX, 96 + zoomStep3
            - shiftY, spriteAnchor);
            bannerSprite.draw( g, 168 + zoomStep3 - shiftX, 92 + zoomStep3
            - shiftY, spriteAnchor);
        }

        if( activeCategory == 19 && !active)
        {
            drawBackdrop( g, shiftY);
            drawSideLights( g, shiftY, 3881787, true, true);
        }         
    }    

    
    
    public void drawTiles( Graphics g, int x, int y, int lit)
    {
        int index;
        if( autoPlay)
        {
            // Places tiles at offsets 0, 64 and 128. x % 64 keeps the sign of x, so the row can
            // start anywhere from -63 to 63.
            for( index = 0 ; index
            < 176 + 16; index += 64)
            {
                practiceTile.draw( g, x % 64 + index, y,
            spriteAnchor);
            }
            if( x < 0)
            {
                practiceTile.draw( g, x % 64 + 192, y, 
            spriteAnchor);
            }
            else if( x > 0)
            {
                practiceTile.draw( g, x % 64 - 64, y,
            spriteAnchor);
            }            
            cloudSprites[0].draw( g, ( x - 176) % 282 - 88 + 256, y + 33 + 7, spriteAnchor);
            cloudSprites[1].draw( g, ( x - 176) % 420 - 8 + 256, y + 33 + 4, spriteAnchor);
        }
        else
        {               
            for( index = 0 ; index < 
            176 + 16; index += 64)
            {
                groundTile.draw( g, x % 64 + index, y, 
                spriteAnchor);
                if( lit != 0)
                {
                    tileLight.draw( g, x % 64 + index, y + 14 - lit,
                    spriteAnchor);
                }
            }
            if( x < 0)
            {
                groundTile.draw( g, x % 64 + 192, y,
                spriteAnchor);
                if( lit!= 0)
                {
                    tileLight.draw( g, x % 64 + 192, y + 14 - lit,
                    spriteAnchor);
                }
            }
            else if( x > 0) 
            {
                groundTile.draw( g, x % 64 - 64, y, 
                spriteAnchor);
                if( lit != 0)
                {
                    tileLight.draw( g, x % 64 - 64, y + 14 - lit,
                    spriteAnchor);
                }
            }
        }
    }
    
    
    public void drawWater( Graphics g, int scroll, int yShift)
    {
        DirectUtils.getDirectGraphics( g);

        // Shares the static loopIndex with drawScenery, so these loops must never nest or run at the
        // same time.
        for( loopIndex = 0 ; loopIndex < 240; loopIndex += 64)
        {
            // Switches wave frame every 128 units of frameTime. A negative frameTime would give a
            // negative index.
            waveSprites[( frameTime >> 7) % 4].draw( g, -5 - scroll %
            64 + loopIndex, 150 + yShift, spriteAnchor);
        }
    
        // Parsed as state 13, or state 14 with swimDirection -2. The early return skips the drawing
        // below.
        if( ( state == 13 || state == 14 && swimDirection == -2 ) &&
        splashTick > 4)
        {
            splashSprites[4].draw( g, ( ( state == 13) ? 115 : 64) - 2 + 20 - barOffset, 171, bottomCenterAnchor, (splashTick % 2 == 0 ? 8192 : 0));
            return;
        }
    
        if( category != 16 && splashTick > 4)
        {
            
            // Shows only in the first 1500 units after splashStart, or between 3000 and 12000.
            if( splashTick < 9 && ( frameTime - splashStart < 1500 ||
            frameTime - splashStart > 3000 && frameTime - splashStart <
            12000))
            {
                if( flipped)
                {
                    splashSprites[4].draw( g, diveX - 11 + 22, 173, bottomCenterAnchor, (splashTick % 2 == 0 ? 8192 : 0));                            
                }
                else
                {        
                    splashSprites[4].draw( g, diveX - 2 + 22, 173, bottomCenterAnchor, (splashTick % 2 == 0 ? 8192 : 0));
                }
                
            }
        }
    }

    public void drawPool( Graphics g, int scroll, int yShift)
    { 
        int p0, p1, index;

        // With yShift above 68 nothing is drawn, not even the water.
        if( yShift > 68)
        {
            return;
        }
    
        drawWater( g, scroll, yShift);
    
        p0 = 46 - scroll;
        p1 = 300 - scroll;
        if( p0 < 0)
        {
            // Keeps p0 within -11..-6. For scroll=60, p0 = -14 becomes -6 + (-2) = -8.
            p0 = -6 + p0 % 6;
        }
    
        if( p1 > 176)
        {
            p1 = 176;
        }
    
        if( scroll < 46)
        {
            hillSprite.draw( g, -10 - scroll - 1, 140 + yShift, spriteAnchor);
        }
    
        poolStrip.draw( g, p0, 140 + yShift, spriteAnchor);
        if( scroll > 1795)
        {
            // The clip narrows the second strip as scroll grows. At scroll 1796 the width is 175.
            g.setClip( 0, 0, ( 1998 - scroll - 27), 208);
        }
    
        poolStrip.draw( g, p0 + 0x60, 140 + yShift, spriteAnchor);
        // The clip is restored to full screen so that later draws are not cut.
        g.setClip( 0, 0, 176, 208);    
    
        if( category == 16)
        {
            for( index = 1 ; index < 5 ; index++)
            {
                // Markers sit at 352, 704, 1056 and 1408 along the pool. Those off screen are
                // skipped.
                int markerPos = index * 352 - scroll + 3;
                if( markerPos <= -19 || markerPos >= 182) continue;
                markerSprites[0].draw( g, markerPos - 6, 140 + yShift, spriteAnchor);
                markerSprites[0].draw( g, markerPos + 6, 140 + yShift, spriteAnchor);
                // Uses entries 2..5, so markerSprites needs at least six entries.
                markerSprites[index + 1].draw( g, markerPos + 1, 140 + yShift + 6, spriteAnchor);
                markerSprites[1].draw( g, markerPos + 7, 140 + yShift + 6, spriteAnchor);
            }
        }
    
        if( scroll > 1776)
        {
            // Five gate copies are spaced 7 px apart.
            gate.draw( g, 2026 - scroll - 35, 140 + yShift, spriteAnchor);
            gate.draw( g, 2019 - scroll - 35, 140 + yShift, spriteAnchor);
            gate.draw( g, 2012 - scroll - 35, 140 + yShift, spriteAnchor);
            gate.draw( g, 2005 - scroll - 35, 140 + yShift, spriteAnchor);
            gate.draw( g, 1998 - scroll - 35, 140 + yShift, spriteAnchor);
        }    
        g.setClip( 0, 0, 176, 208);
    }
    
    private void drawFrame( Graphics g, int frameId, int step, int x, int y )
    {
        // run the turn backwards
        if ( activeCategory == 17 && attempt > 1 && !hasPlayed)
        {
            // Maps step 0 to 0 and 1..23 to 23..1; for example, 5 becomes 19. Steps above 24 give
            // negative values, which then fall through to no rotation.
            step = ( 24 - step ) % 24;
        }
        
        // a further quarter turn every 6 steps
        int scaleAndTransform = 0;

        if( step >= 18)
        {
            scaleAndTransform = 90;
        }
        else if( step >= 12)
        {
            scaleAndTransform = 180;
        }
        else if( step >= 6)
        {
            scaleAndTransform = 270;
        }
        
        if( activeCategory == 16 && (swimDirection < 0 || (swimDirection == 0 && frameTime - stateStartTime >= 5600 &&
        frameTime - stateStartTime < 6000)))
        {
            // Flag bit ORed onto the angle. The angles used here never exceed 270, so they never
            // set bit 0x2000 themselves.
            scaleAndTransform |= 0x2000;
        }

        if ( activeCategory == 17 || state == 12 || state == 14 && swimDirection == 0)
        {
            if( frameId == 3)
            {
                // Frame 3 cycles through 2, 3 and 4, two steps each. Steps 0-1 give -1, steps 2-3
                // give 0 and steps 4-5 give +1.
                frameId += ( step >> 1) % 3 - 1;
            }
            else if( step > 0) 
            {
                // Adds 1 during steps 3-5, 9-11, and so on, and adds 0 in the three steps between.
                frameId += step / 3 % 2;
            }
        }
    
        if( state == 12 || state == 13 || state == 14 && swimDirection == 0)
        {
            // This offset is added after the animation offset, so the range check below sees the
            // final index.
            frameId += 11;
        }
    
        // Any index outside 0..maxFrameId is not drawn at all.
        if( frameId > maxFrameId || frameId < 0) { return; }
    
        if( flipped)
        {
            // Draws at the midpoint between (alpha, centerY) and (x, y). Minus binds tighter than
            // >>, so with alpha=100 and x=60 the result is 100 - (40 >> 1) = 80.
            frameSprites[frameId].draw( g, ( alpha - ( alpha - x >> 1) ), ( centerY - ( centerY - y >> 1) ), spriteAnchor, scaleAndTransform);    
        }
        else
        {
            frameSprites[frameId].draw( g, x, y, spriteAnchor, scaleAndTransform);
        }
    }
    public Sprite gaugeSprite;
    public Sprite headerSprite;
    public Sprite dragSprite;
    public Sprite finishSprite;
    public Sprite[] hintSprites;
    public Sprite[] banners;
    public Sprite[] buttonSprites;
    public int bottomRightAnchor = Graphics.BOTTOM | Graphics.RIGHT;
    private static int lineIndex;
    private String caption;
    public int textAnchor = Graphics.TOP | Graphics.HCENTER;
    public int centerAnchor = Graphics.VCENTER | Graphics.HCENTER;
    public int rightAnchor = Graphics.TOP | Graphics.RIGHT;
    public int bottomLeftAnchor = Graphics.BOTTOM | Graphics.LEFT;
    private int listScroll;
    public Image backBuffer;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;

    // Draws the event intro, instructions, ranking list and podium screens.
    private void paintScreen(Graphics graphics) {
        this.active = true;
        if (!this.finished) {
            this.setZoom(850);
            this.drawScenery(graphics, 0, -50, 4023039, 16765179);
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
                    this.loadIntroSprites(this.category == 16, this.category == 17, this.category == 18, this.category == 19);
                }
                if (this.elapsed2 < 1000) {
                    this.flagSprite.draw(graphics, 88 - (1000 - this.elapsed2 >> 3), 51, this.centerAnchor);
                    this.athleteSprites[this.category - 16].draw(graphics, 88 - (1000 - this.elapsed2 >> 3), 47, this.spriteAnchor);
                    break;
                }
                this.flagSprite.draw(graphics, 88, 51, this.centerAnchor);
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
                            if (this.attempt < 2) {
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
                        canvas.drawText(graphics, "\u00ae " + formatTimeShort(TextRenderer.saveData[48]), 88, 89, 0, this.textAnchor, false);
                    }
                    if ((GameCanvas.frameTime >> 9) % 2 == 0) {
                        canvas.drawString(graphics, this.blockRow, 11, 122, this.spriteAnchor);
                        canvas.drawString(graphics, "\u0001", 11, 131, this.spriteAnchor);
                        canvas.drawString(graphics, "\u0001", 0xa6, 131, this.rightAnchor);
                        canvas.drawString(graphics, this.blockRow, 11, 140, this.spriteAnchor);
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
                    canvas.drawString(graphics, " " + line + " ", 88, 28 + (GameCanvas.lineIndex + 1) * 11, this.textAnchor);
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
                    this.loadIntroSprites(this.category == 16, this.category == 17, this.category == 18, this.category == 19);
                }
                if (!this.bonusShown) {
                    this.sortRanks(this.state != 15, this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47 ? this.playerScores : this.tournamentTotals);
                }
                this.listScroll = 0;
                this.visibleRows = 6;
                if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                    if (this.state == 26) {
                        this.visibleRows = this.visibleRows - 1;
                    }
                } else {
                    this.visibleRows = this.visibleRows + 3;
                }
                if (this.playerCount > this.visibleRows) {
                    this.listScroll = GameCanvas.frameTime - this.lastFireTime >> 7;
                    if (this.listScroll > (this.playerCount - this.visibleRows) * 9) {
                        this.listScroll = (this.playerCount - this.visibleRows) * 9;
                    }
                }
                if (this.state == 26) {
                    this.listScroll = this.listScroll - 9;
                }
                if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                    this.flagSprite.draw(graphics, 87, 46 - this.listScroll, this.centerAnchor);
                    this.athleteSprites[this.category - 16].draw(graphics, 87, 42 - this.listScroll, this.spriteAnchor);
                    this.caption = "Results";
                } else {
                    this.listScroll = this.listScroll + 27;
                    this.categoryTitle = "Tournament status";
                    this.caption = "Total score";
                }
                canvas.drawText(graphics, this.categoryTitle, 88, 62 - this.listScroll, 0, this.textAnchor, false);
                canvas.drawString(graphics, this.caption, 88, 77 - this.listScroll, this.textAnchor);
                canvas.drawString(graphics, " ------------------------------------ ", 13, 86 - this.listScroll, this.spriteAnchor);
                GameCanvas.loopIndex = 0;
                while (GameCanvas.loopIndex < this.playerCount) {
                    canvas.drawString(graphics, (GameCanvas.loopIndex + 1) + ".", 17, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.spriteAnchor);
                    if (this.state != 16 && this.state != 27 && this.state != 37 && this.state != 47) {
                        String nameText = this.playerNames[this.ranking[GameCanvas.loopIndex]];
                        String marker = "";
                        if (GameCanvas.loopIndex == 0) {
                            if (this.category == 16) {
                                if (this.playerScores[this.ranking[GameCanvas.loopIndex]] < TextRenderer.saveData[48]) {
                                    marker = " \u00ae";
                                }
                            }
                        }
                        canvas.drawString(graphics, nameText + marker, 28, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.spriteAnchor);
                        if (this.state == 15) {
                            canvas.drawString(graphics, formatTimeShort(this.playerScores[this.ranking[GameCanvas.loopIndex]]), 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.rightAnchor);
                        } else {
                            canvas.drawString(graphics, this.playerScores[this.ranking[GameCanvas.loopIndex]] / 10 + "." + this.playerScores[this.ranking[GameCanvas.loopIndex]] % 10, 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.rightAnchor);
                        }
                    } else {
                        canvas.drawString(graphics, this.playerNames[this.ranking[GameCanvas.loopIndex]], 28, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.spriteAnchor);
                        canvas.drawString(graphics, "" + this.tournamentTotals[this.ranking[GameCanvas.loopIndex]], 153, 68 + (3 + GameCanvas.loopIndex) * 9 - this.listScroll, this.rightAnchor);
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
                this.podiumShown = true;
                if (!this.bonusShown) {
                    this.sortRanks(this.category != 16, this.finalRound ? this.tournamentTotals : this.playerScores);
                    SoundManager.play(1);
                }
                this.elapsed2 = GameCanvas.frameTime - this.stateStartTime;
                graphics.setClip(11, 28, 0x99, 0x77);
                if (this.elapsed2 < 1104) {
                    this.podiumSprites[0].draw(graphics, 88, -42 + (this.elapsed2 >> 4), this.textAnchor);
                    canvas.drawText(graphics, "1. " + this.playerNames[this.ranking[0]], 88 + (1104 - this.elapsed2 >> 3), 111, 0, this.textAnchor, false);
                    if (this.finalRound) {
                        canvas.drawText(graphics, "" + this.tournamentTotals[this.ranking[0]], 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                    } else {
                        if (this.state == 17) {
                            canvas.drawText(graphics, formatTimeShort(this.playerScores[this.ranking[0]]), 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                        } else {
                            canvas.drawText(graphics, this.playerScores[this.ranking[0]] / 10 + "." + this.playerScores[this.ranking[0]] % 10, 88 + (1104 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                        }
                    }
                    break;
                } else {
                    this.podiumSprites[0].draw(graphics, 88, 27, this.textAnchor);
                    canvas.drawString(graphics, "1. " + this.playerNames[this.ranking[0]], 88, 111, this.textAnchor);
                    if (this.finalRound) {
                        canvas.drawString(graphics, "" + this.tournamentTotals[this.ranking[0]], 88, 122, this.textAnchor);
                    } else {
                        if (this.state == 17) {
                            canvas.drawString(graphics, formatTimeShort(this.playerScores[this.ranking[0]]), 88, 122, this.textAnchor);
                        } else {
                            canvas.drawString(graphics, this.playerScores[this.ranking[0]] / 10 + "." + this.playerScores[this.ranking[0]] % 10, 88, 122, this.textAnchor);
                        }
                    }
                }
                if (this.playerCount > 1) {
                    graphics.setClip(11, 28, 0x99, 0x77);
                    if (this.elapsed2 < 3440) {
                        this.podiumSprites[1].draw(graphics, 24, -63 + (this.elapsed2 - 2000 >> 4), this.spriteAnchor);
                        canvas.drawText(graphics, "2. " + this.playerNames[this.ranking[1]], 43 + (this.elapsed2 - 3440 >> 3), 122, 0, this.textAnchor, false);
                        if (this.finalRound) {
                            canvas.drawText(graphics, "" + this.tournamentTotals[this.ranking[1]], 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                        } else {
                            if (this.state == 17) {
                                canvas.drawText(graphics, formatTimeShort(this.playerScores[this.ranking[1]]), 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                            } else {
                                canvas.drawText(graphics, this.playerScores[this.ranking[1]] / 10 + "." + this.playerScores[this.ranking[1]] % 10, 43 + (this.elapsed2 - 3440 >> 3), 133, 0, this.textAnchor, false);
                            }
                        }
                        break;
                    } else {
                        this.podiumSprites[1].draw(graphics, 24, 27, this.spriteAnchor);
                        canvas.drawString(graphics, "2. " + this.playerNames[this.ranking[1]], 43, 122, this.textAnchor);
                        if (this.finalRound) {
                            canvas.drawString(graphics, "" + this.tournamentTotals[this.ranking[1]], 43, 133, this.textAnchor);
                        } else {
                            if (this.state == 17) {
                                canvas.drawString(graphics, formatTimeShort(this.playerScores[this.ranking[1]]), 43, 133, this.textAnchor);
                            } else {
                                canvas.drawString(graphics, this.playerScores[this.ranking[1]] / 10 + "." + this.playerScores[this.ranking[1]] % 10, 43, 133, this.textAnchor);
                            }
                        }
                    }
                    if (this.playerCount > 2) {
                        graphics.setClip(11, 28, 0x99, 0x77);
                        if (this.elapsed2 < 5424) {
                            this.podiumSprites[2].draw(graphics, 146, -62 + (this.elapsed2 - 4000 >> 4), this.rightAnchor);
                            canvas.drawText(graphics, "3. " + this.playerNames[this.ranking[2]], 132 + (5424 - this.elapsed2 >> 3), 122, 0, this.textAnchor, false);
                            if (this.finalRound) {
                                canvas.drawText(graphics, "" + this.tournamentTotals[this.ranking[2]], 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                            } else {
                                if (this.state == 17) {
                                    canvas.drawText(graphics, formatTimeShort(this.playerScores[this.ranking[2]]), 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                                } else {
                                    canvas.drawText(graphics, this.playerScores[this.ranking[2]] / 10 + "." + this.playerScores[this.ranking[2]] % 10, 132 + (5424 - this.elapsed2 >> 3), 133, 0, this.textAnchor, false);
                                }
                            }
                        } else {
                            this.podiumSprites[2].draw(graphics, 146, 27, this.rightAnchor);
                            canvas.drawString(graphics, "3. " + this.playerNames[this.ranking[2]], 132, 122, this.textAnchor);
                            if (this.finalRound) {
                                canvas.drawLabel(graphics, "" + this.tournamentTotals[this.ranking[2]], 132, 133, 0, this.textAnchor);
                            } else {
                                if (this.state == 17) {
                                    canvas.drawString(graphics, formatTimeShort(this.playerScores[this.ranking[2]]), 132, 133, this.textAnchor);
                                } else {
                                    canvas.drawString(graphics, this.playerScores[this.ranking[2]] / 10 + "." + this.playerScores[this.ranking[2]] % 10, 132, 133, this.textAnchor);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        graphics.setClip(0, 0, 0xb0, 0xd0);
        if (this.tileLight == null) {
            this.loadTiles();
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
        canvas.drawSoftKey(graphics, "Next", 3, 205, this.bottomLeftAnchor);
        canvas.drawSoftKey(graphics, "Menu", 173, 205, this.bottomRightAnchor);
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
        canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5, this.rightAnchor);
        canvas.drawString(graphics, "\u0001", 11, this.boxY + 5 + 9, this.spriteAnchor);
        canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5 + 9, this.rightAnchor);
        if ((GameCanvas.frameTime >> 9) % 2 == 0) {
            canvas.drawString(graphics, "\u0001", 11, this.boxY + 5 + 18, this.spriteAnchor);
            canvas.drawString(graphics, "\u0001", 0xa6, this.boxY + 5 + 18, this.rightAnchor);
        }
        canvas.drawString(graphics, this.playerNames[this.currentPlayer], 88, this.boxY + 5, this.textAnchor);
        canvas.drawString(graphics, text, 88, this.boxY + 5 + 9, this.textAnchor);
        canvas.drawString(graphics, " Press any key ", 88, this.boxY + 5 + 18, this.textAnchor);
        return;
    }

    // Insertion sort: ranking receives the indices of values in ranked order.
    private void sortRanks(boolean descending, int[] values)
    {
        int shiftIndex;
        GameCanvas.loopIndex = 0;
        while (GameCanvas.loopIndex < this.playerCount) {
            this.ranking[GameCanvas.loopIndex] = 0;
            GameCanvas.loopIndex = GameCanvas.loopIndex + 1;
        }
        GameCanvas.loopIndex = 0;
        while (GameCanvas.loopIndex < this.playerCount) {
            this.ranking[GameCanvas.loopIndex] = GameCanvas.loopIndex;
            int rank = 0;
            while (rank < GameCanvas.loopIndex) {
                if (descending) {
                    if (values[this.ranking[rank]] >= values[GameCanvas.loopIndex]) {
                    } else {
                        shiftIndex = GameCanvas.loopIndex;
                        while (shiftIndex > rank) {
                            this.ranking[shiftIndex] = this.ranking[shiftIndex - 1];
                            shiftIndex += -1;
                        }
                        this.ranking[rank] = GameCanvas.loopIndex;
                        rank = GameCanvas.loopIndex;
                    }
                } else {
                    if (values[this.ranking[rank]] <= values[GameCanvas.loopIndex]) {
                    } else {
                        shiftIndex = GameCanvas.loopIndex;
                        while (shiftIndex > rank) {
                            this.ranking[shiftIndex] = this.ranking[shiftIndex - 1];
                            shiftIndex += -1;
                        }
                        this.ranking[rank] = GameCanvas.loopIndex;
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

    private void loadSwimming()
    {
        this.swimDirection = 1;
        this.speed = 10;
        this.holdTicks = 0;
        this.anchorTick = 0;
        this.lastFireTime = 0;
        this.fireReady = false;
        this.diveX = 70;
        this.loadIntroSprites(true, false, false, false);
        if (this.backBuffer == null) {
            this.backBuffer = javax.microedition.lcdui.Image.createImage(240, 308);
        }
        if (this.frameSprites == null) {
            this.frameSprites = new Sprite[21];
            this.frameSprites[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
            this.frameSprites[12] = new Sprite(10, 15, 39, GameCanvas.layoutRects);
            this.frameSprites[12].setFrame(1, 0);
            this.frameSprites[12].setFrame(26, 8192);
            this.frameSprites[13] = new Sprite(10, 13, 36, GameCanvas.layoutRects);
            this.frameSprites[13].setFrame(2, 0);
            this.frameSprites[13].setFrame(3, 270);
            this.frameSprites[13].setFrame(4, 180);
            this.frameSprites[13].setFrame(5, 90);
            this.frameSprites[14] = new Sprite(10, 11, 26, GameCanvas.layoutRects);
            this.frameSprites[14].setFrame(6, 0);
            this.frameSprites[14].setFrame(7, 270);
            this.frameSprites[14].setFrame(8, 180);
            this.frameSprites[14].setFrame(9, 90);
            this.frameSprites[15] = new Sprite(10, 21, 19, GameCanvas.layoutRects);
            this.frameSprites[15].setFrame(10, 0);
            this.frameSprites[15].setFrame(11, 270);
            this.frameSprites[15].setFrame(12, 180);
            this.frameSprites[15].setFrame(13, 90);
            this.frameSprites[16] = new Sprite(10, 11, 27, GameCanvas.layoutRects);
            this.frameSprites[16].setFrame(18, 0);
            this.frameSprites[16].setFrame(19, 270);
            this.frameSprites[16].setFrame(20, 180);
            this.frameSprites[16].setFrame(21, 90);
            this.frameSprites[17] = new Sprite(10, 14, 24, GameCanvas.layoutRects);
            this.frameSprites[17].setFrame(22, 0);
            this.frameSprites[17].setFrame(23, 270);
            this.frameSprites[17].setFrame(24, 180);
            this.frameSprites[17].setFrame(25, 90);
            this.frameSprites[20] = new Sprite(10, 16, 136, 9, -4, 39, 10);
            int i = 0;
            while (i < 11) {
                this.frameSprites[i] = new Sprite(33, 29, 0, GameCanvas.titleRects);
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
        this.loadIntroSprites(true, false, false, false);
        if (this.splashSprites == null) {
            this.splashSprites = new Sprite[5];
            this.splashSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
            this.splashSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
            this.splashSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 54);
            this.splashSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 54);
            this.splashSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        }
        this.gaugeSprite = new Sprite(32, 6, 0, 26, 0, 0, 22);
        this.headerSprite = new Sprite(128, 19, 0, 0, 0, 0, 5);
        if (this.waveSprites == null) {
            this.waveSprites = new Sprite[4];
            this.waveSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 41);
            this.waveSprites[1] = new Sprite(64, 39, 0, 0, 0, 0, 42);
            this.waveSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 43);
            this.waveSprites[3] = new Sprite(64, 39, 0, 0, 0, 0, 44);
        }
        if (this.hillSprite == null) {
            this.hillSprite = new Sprite(57, 49, 0, 0, 0, 0, 37);
            this.gate = new Sprite(57, 49, 0, 0, 0, 0, 53);
            this.finishSprite = new Sprite(63, 25, 0, 0, 0, 0, 40);
            this.badgeSprite = new Sprite(51, 31, 0, 0, 0, 0, 39);
            this.dragSprite = new Sprite(32, 37, 0, 0, 0, 0, 38);
            this.poolStrip = new Sprite(6, 10, 32, 0, true, 16, 23);
        }
        if (this.hintSprites == null) {
            this.hintSprites = new Sprite[10];
            this.hintSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            this.hintSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            this.hintSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            this.hintSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            this.hintSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            this.hintSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            this.hintSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            this.hintSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            this.hintSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            this.hintSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
        }
        this.logoSprite = new Sprite(36, 23, 0, 0, 0, 0, 32);
        this.banners = new Sprite[2];
        this.banners[0] = new Sprite(19, 0, 0, GameCanvas.tileRects);
        this.banners[0].setFrame(4, 0);
        this.banners[0].setFrame(2, 180);
        this.banners[0].setFrame(3, 16384);
        this.banners[0].setFrame(5, 16564);
        this.banners[1] = new Sprite(19, 0, 0, GameCanvas.tileRects);
        this.banners[1].setFrame(0, 0);
        this.banners[1].setFrame(1, 16384);
        this.buttonSprites = new Sprite[2];
        this.buttonSprites[0] = new Sprite(7, 7, 23, 6, 3, 3, 15);
        this.buttonSprites[1] = new Sprite(7, 7, 30, 6, 3, 3, 15);
        this.maxFrameId = 16;
        this.backgroundImage = null;
        System.gc();
        this.sceneryY = 7;
        return;
    }
    private int phase = 0;

    public int moveTimer;
    private int scriptStart;
    private int segmentTime;
    private int splashCount;
    private boolean greatResult = false;

    // Advances the race for the current state: scrolls the pool, swings the stroke meter
    // and steps through the scripted frames.
    private void updateSwimming() {
        if (state == 12) {
            if (resetOnRound) {
                // Reset the run ready for the first round.
                swimDirection = 1;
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
            splashTick = 0;
        }
        if (state == 13) {
            if (frameTime - gunTime > 0 && !fireReady) {
                bonusShown = false;
                fireReady = true;
            }
            if (fireReady && elapsed3 > gunTime) {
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
                    splashStart = frameTime;
                    splashCount = 2;
                    splashTick = 0;
                    bonusShown = true;
                }
                if (splashTick != -1) {
                    splashTick = (frameTime - splashStart) >> 8;
                }

                if (animState > 1) {
                    barWidth += speed >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                }
                if (scriptData[animState * 5] == -1) {
                    // End of the start script: switch to the run.
                    scriptStart = 13;
                    animState = 13;
                    state = 14;
                    splashTick = -1;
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
                if (phase > 13 && swimDirection == 1 || phase < 14 && swimDirection == -1) {
                    speed = 10;
                    distance = 1;
                } else if (swimDirection == 1) {
                    speed += phase - 7;
                    distance = phase - 7 < 0 ? 1 : 0;
                } else {
                    speed += 28 - phase - 7;
                    distance = 28 - phase - 7 < 0 ? 1 : 0;
                }
                if (speed > 24) {
                    speed = 24;
                }
                if (speed < 10) {
                    speed = 10;
                }
                arrowAnimating = false;
                fireReady = true;
            } else if (swimDirection != 0 && ((!turned && elapsed2 - lastFireTime > 28) || (turned && lastFireTime - elapsed2 > 28))) {
                // Slow down once per swing without input.
                lastFireTime = elapsed2;
                speed -= 4;
                if (speed < 10) {
                    speed = 10;
                }
            }
            if (splashTick != -1) {
                splashTick = (frameTime - splashStart) >> 8;
            }

            if (swimDirection == 1) {
                barWidth += speed >> 1;
                barOffset = barWidth * 5 >> 3;
                stage = barWidth >> 1;
            } else if (swimDirection == -1) {
                if (animState != -1) {
                    segmentTime = 0;
                    for (loopIndex = scriptStart; loopIndex < animState + 1; loopIndex++) {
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
                barWidth -= speed >> 1;
                barOffset = barWidth * 5 >> 3;
                stage = barWidth >> 1;
            } else if (swimDirection == 0) {
                if (barOffset < 1822 && !turned) {
                    barWidth += speed >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                } else {
                    turned = true;
                    barWidth -= speed >> 1;
                    barOffset = barWidth * 5 >> 3;
                    stage = barWidth >> 1;
                }
            }
            if (swimDirection == 0 && animState != -1) {
                segmentTime = 0;
                for (loopIndex = scriptStart; loopIndex < animState + 1; loopIndex++) {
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
            if (barOffset > 1724 && swimDirection == 1) {
                // Reached the far end: start turning.
                anchorTick = 0;
                holdTicks = 0;
                swimDirection = 0;
                markX = 0;
                stateStartTime = frameTime;
                splashTick = 0;
                splashStart = frameTime;
                splashCount = 1;
            }
            if (swimDirection == 0 && barOffset < 1724) {
                // Turn finished: head back.
                lastFireTime = elapsed2;
                stateStartTime = frameTime;
                scriptStart = 18;
                animState = 18;
                swimDirection = -1;
                splashTick = 0;
                splashStart = frameTime;
                splashCount = 1;
            }
            if (barWidth - (speed >> 1) + 12 <= 1 && swimDirection == -1) {
                // Back at the start: record the run time and its bonus.
                SoundManager.play(19);
                stateStartTime = frameTime;
                swimDirection = -2;
                playerScores[currentPlayer] = frameTime - gunTime;
                if (playerScores[currentPlayer] < 60000) {
                    greatResult = true;
                }
                if (playerScores[currentPlayer] > 97000) {
                    bonusAmounts[currentPlayer] = 0;
                } else {
                    bonusAmounts[currentPlayer] = (97000 - playerScores[currentPlayer]) / 200;
                }
                tournamentTotals[currentPlayer] = bonusAmounts[currentPlayer];
                if (currentPlayer < playerCount - 1 || finalRound) {
                    saveState(0, currentPlayer + 1);
                } else {
                    clearSaveSlots();
                }
                bufferDirty = true;
            }
        }
    }

    // Draws the pivot, the stroke meter's swinging line and, while swimming, the side markers.
    private void drawStrokeMeter(Graphics graphics) {
        elapsed2 = (barOffset >> 1) + 55;
        if (swimDirection == 1) {
            banners[0].draw(graphics, 88, 82, textAnchor);
            banners[0].draw(graphics, 88, 104, textAnchor, 180);
        } else if (swimDirection == -1) {
            banners[0].draw(graphics, 88, 104, textAnchor, 16384);
            banners[0].draw(graphics, 88, 82, textAnchor, 16564);
        } else if (swimDirection == 0) {
            if (barOffset > 1766) {
                banners[1].draw(graphics, 88, 104, textAnchor);
                banners[1].draw(graphics, 88, 82, textAnchor, 16384);
            } else if (!turned) {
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
            altitude = 84 + arcY[elapsed2 % 14];
        } else if (elapsed2 % 56 < 28) {
            camX = 88 + arcX[(27 - elapsed2 % 56) % 14];
            altitude = 124 - arcY[(27 - elapsed2 % 56) % 14];
        } else if (elapsed2 % 56 < 42) {
            camX = 88 - arcX[elapsed2 % 14];
            altitude = 124 - arcY[elapsed2 % 14];
        } else {
            camX = 88 - arcX[(55 - elapsed2 % 56) % 14];
            altitude = 84 + arcY[(55 - elapsed2 % 56) % 14];
        }
        if (swimDirection != 0 && fireReady && markX != 0) {
            buttonSprites[distance].draw(graphics, markX, bounceOffset, spriteAnchor);
        }
        graphics.setColor(0xFFFFFF);
        graphics.drawLine(88, 104, camX, altitude);
        if (state == 14) {
            if (swimDirection == 1 && elapsed2 % 56 > 14 && elapsed2 % 56 < 42
                    || swimDirection == -1 && (elapsed2 % 56 < 14 || elapsed2 % 56 > 42)) {
                hintSprites[1].draw(graphics, 57, 104, centerAnchor);
                hintSprites[6].draw(graphics, 55, 104, centerAnchor);
            } else if ((!turned && swimDirection != 0) || barOffset < 1766) {
                hintSprites[2].draw(graphics, 120, 104, centerAnchor);
                hintSprites[8].draw(graphics, 122, 104, centerAnchor);
            }
        }
    }

    // Draws the race screen, rebuilding the backdrop cache first when needed.
    private void paintSwimming(Graphics graphics) {
        // Redraw the scene and switch to the cache image so the rest of the
        // backdrop is drawn into it.
        if (bufferDirty) {
            drawScenery(graphics, 0, sceneryY, 0x4F8FFF, 0xF0FFAB);
            bufferGraphics = backBuffer.getGraphics();
            bufferDirty = false;
            graphics = bufferGraphics;
            backBufferActive = true;
        }
        if (!backBufferActive) {
            // Tile the cached backdrop, scrolled with the pool.
            graphics.drawImage(backBuffer, -5 - barOffset % 128, 60, spriteAnchor);
            graphics.drawImage(backBuffer, -5 - barOffset % 128 + 128, 60, spriteAnchor);
            graphics.drawImage(backBuffer, -5 - barOffset % 128 + 256, 60, spriteAnchor);
            drawPool(graphics, barOffset, 0);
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
                    if (fireReady && elapsed3 >= gunTime) {
                        // Show the reaction time.
                        if (!finished) {
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, rightAnchor);
                            }
                            int reaction = elapsed3 - gunTime;
                            TextRenderer.drawString(graphics, " Reaction time ", 88, boxY + 5, textAnchor);
                            TextRenderer.drawString(graphics, "$  " + formatTimeLong(reaction), 88, boxY + 5 + 9, textAnchor);
                            if (barWidth > 120) {
                                drawStrokeMeter(graphics);
                            }
                        }
                    } else if (frameTime - gunTime < 0) {
                        int timeDiff = frameTime - gunTime;
                        if (timeDiff < -1900) {
                            greatResult = false;
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, rightAnchor);
                            }
                            TextRenderer.drawString(graphics, " R e a d y ! ", 88, boxY + 5 + 9, textAnchor);
                            // Play the cue only once per step.
                            if (moveTimer == 0) {
                                SoundManager.play(8);
                            }
                            moveTimer = 1;
                        } else if (timeDiff > -1500 && timeDiff < -350) {
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + loopIndex * 9, spriteAnchor);
                                TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + loopIndex * 9, rightAnchor);
                            }
                            TextRenderer.drawString(graphics, " G e t   s e t ! ", 88, boxY + 5 + 9, textAnchor);
                            if (moveTimer == 1) {
                                SoundManager.play(8);
                            }
                            moveTimer = 2;
                        }
                    } else {
                        TextRenderer.drawString(graphics, blockRow, 11, boxY + 5 + 0, spriteAnchor);
                        TextRenderer.drawString(graphics, "\u0001", 11, boxY + 5 + 9, spriteAnchor);
                        TextRenderer.drawString(graphics, " G O ! ", 88, boxY + 5 + 9, textAnchor);
                        TextRenderer.drawString(graphics, "\u0001", 166, boxY + 5 + 9, rightAnchor);
                        TextRenderer.drawString(graphics, blockRow, 11, boxY + 5 + 18, spriteAnchor);
                        if (moveTimer == 2) {
                            SoundManager.play(13);
                        }
                        moveTimer = 3;
                        if (((frameTime >> 9) % 2) == 0) {
                            // Blinking marker.
                            hintSprites[0].draw(graphics, 88 - barWidth, 104, centerAnchor);
                            hintSprites[7].draw(graphics, 88 - barWidth, 104, centerAnchor);
                        }
                    }
                    if (splashTick != -1 && splashTick < 3 + splashCount) {
                        for (loopIndex = 0; loopIndex < splashCount; loopIndex++) {
                            if ((splashTick + loopIndex) % 5 == 2 || (splashTick + loopIndex) % 5 == 3) {
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 119 - barOffset, 171, bottomCenterAnchor);
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 120 - barOffset, 171, bottomCenterAnchor, 8192);
                            } else {
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 128 - barOffset, 171, bottomCenterAnchor);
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
                    if (swimDirection == -2) {
                        if (playerScores[currentPlayer] <= frameTime - gunTime - 3000) {
                            // Show the final run time in a popup.
                            drawPopup(graphics, "$  " + formatTimeLong(playerScores[currentPlayer]));
                        } else {
                            // Show the final run time in the timer box.
                            TextRenderer.drawBox(graphics, 58, 20, 60, 17);
                            TextRenderer.drawString(graphics, "$  " + formatTimeLong(playerScores[currentPlayer]), 62, 24, spriteAnchor);
                        }
                    } else {
                        // Draw the current run time.
                        TextRenderer.drawBox(graphics, 58, 20, 60, 17);
                        TextRenderer.drawString(graphics, "$  " + formatTimeLong(frameTime - gunTime), 62, 24, spriteAnchor);
                        drawStrokeMeter(graphics);
                    }
                    if (swimDirection == 1) {
                        drawFrame(graphics, ((barWidth >> 3) + 3) % 11, 0, 88 + (speed >> 1) - 12, 145);
                    } else if (swimDirection == -1) {
                        if (animState != -1) {
                            graphics.setClip(0, 0, 176, 166);
                            drawFrame(graphics, scriptData[animState * 5], scriptData[animState * 5 + 4], 88 - (speed >> 1) + 12, scriptData[animState * 5 + 2] + 145 - 56);
                        } else {
                            drawFrame(graphics, (2526 - (barWidth >> 3) + 3) % 11, 0, 88 - (speed >> 1) + 12, 145);
                        }
                    } else if (swimDirection == -2) {
                        graphics.setClip(0, 0, 176, 166);
                        drawFrame(graphics, 12, 0, 101 - (speed >> 1) - 12, 182 + (frameTime >> 8) % 2);
                    } else {
                        if (animState != -1) {
                            graphics.setClip(0, 0, 176, 166);
                            drawFrame(graphics, scriptData[animState * 5], scriptData[animState * 5 + 4], scriptData[animState * 5 + 1] - 12 + (speed >> 1), scriptData[animState * 5 + 2] + 145 - 56);
                        }
                    }
                    if (splashTick != -1 && splashTick < 3) {
                        for (loopIndex = 0; loopIndex < splashCount; loopIndex++) {
                            if ((splashTick + loopIndex) % 5 == 2 || (splashTick + loopIndex) % 5 == 3) {
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 88 - (speed >> 1) + 5 + (swimDirection == -1 ? 24 : 0), 171, bottomCenterAnchor);
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 88 - (speed >> 1) + 5 + 1 + (swimDirection == -1 ? 24 : 0), 171, bottomCenterAnchor, 8192);
                            } else {
                                splashSprites[(splashTick + loopIndex) % 5].draw(graphics, 88 - (speed >> 1) + 15 + (swimDirection == -1 ? 24 : 0), 171, bottomCenterAnchor);
                            }
                        }
                    }
                    break;
            }
            graphics.setClip(0, 0, 176, 208);

            if (barWidth < 100) {
                dragSprite.draw(graphics, -barWidth + 68, 195, bottomLeftAnchor);
            } else if (barOffset > 1630) {
                dragSprite.draw(graphics, -barOffset + 1822 - 2, 195, bottomLeftAnchor, 8192);
            }
            if (barWidth > 649 && barWidth < 876) {
                badgeSprite.draw(graphics, -barWidth + 700 + 176 - 51, 204, bottomLeftAnchor);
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
            drawTiles(graphics, 0, 0, greatResult ? ((((frameTime + 1353) >> 8) + (frameTime >> 9)) % 2) : 0);
        }
        headerSprite.draw(graphics, 0, 55, spriteAnchor);
        headerSprite.draw(graphics, 128, 55, spriteAnchor);

        backBufferActive = false;
    }
    public Sprite towerTop;
    public Sprite towerSection;
    public Sprite towerBase;
    public Sprite[] boardSprites;
    private int markerX;
    private int markerY;
    private int phaseTimer;
    private int diverFrame;
    private int swingPower;
    private int baseScore;
    private int launchSpeed;
    private int boardBend;
    private int boardFlip;

    private void loadDiving() {
        runUpReady = false;

        groundY = 176;
        loadIntroSprites(false, true, false, false);

        arrowScore = new int[5];
        banners = new Sprite[1];

        // The back buffer and the null-checked sprite sets survive repeated loadDiving calls,
        // while the rest are rebuilt each time.
        if (backBuffer == null) {
            backBuffer = Image.createImage(240, 308);
        }

        if (frameSprites == null) {
            frameSprites = new Sprite[21];
            frameSprites[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
            frameSprites[12] = new Sprite(10, 15, 39, layoutRects);
            frameSprites[12].setFrame(1, 0);
            frameSprites[12].setFrame(26, 8192);
            frameSprites[13] = new Sprite(10, 13, 36, layoutRects);
            frameSprites[13].setFrame(2, 0);
            frameSprites[13].setFrame(3, 270);
            frameSprites[13].setFrame(4, 180);
            frameSprites[13].setFrame(5, 90);
            frameSprites[14] = new Sprite(10, 11, 26, layoutRects);
            frameSprites[14].setFrame(6, 0);
            frameSprites[14].setFrame(7, 270);
            frameSprites[14].setFrame(8, 180);
            frameSprites[14].setFrame(9, 90);
            frameSprites[15] = new Sprite(10, 21, 19, layoutRects);
            frameSprites[15].setFrame(10, 0);
            frameSprites[15].setFrame(11, 270);
            frameSprites[15].setFrame(12, 180);
            frameSprites[15].setFrame(13, 90);
            frameSprites[16] = new Sprite(10, 11, 27, layoutRects);
            frameSprites[16].setFrame(18, 0);
            frameSprites[16].setFrame(19, 270);
            frameSprites[16].setFrame(20, 180);
            frameSprites[16].setFrame(21, 90);
            frameSprites[17] = new Sprite(10, 14, 24, layoutRects);
            frameSprites[17].setFrame(22, 0);
            frameSprites[17].setFrame(23, 270);
            frameSprites[17].setFrame(24, 180);
            frameSprites[17].setFrame(25, 90);
            frameSprites[20] = new Sprite(10, 16, 136, 9, -4, 39, 10);
            // Slots 0..10 each take frame i plus frame i + 11 with 8192, filling frames 0..21.
            for (int i = 0; i < 11; i++) {
                frameSprites[i] = new Sprite(33, 29, 0, titleRects);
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

        boardSprites = new Sprite[3];
        boardSprites[0] = new Sprite(62, 3, 0, 0, 0, 0, 31);
        boardSprites[1] = new Sprite(31, 0, 0, barRects);
        boardSprites[1].setFrame(1, 0);
        boardSprites[1].setFrame(2, 16384);
        boardSprites[2] = new Sprite(31, 0, 0, barRects);
        boardSprites[2].setFrame(3, 0);
        boardSprites[2].setFrame(4, 16384);

        if (splashSprites == null) {
            splashSprites = new Sprite[5];
            splashSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
            splashSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
            splashSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 54);
            splashSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 54);
            splashSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        }
        headerSprite = new Sprite(128, 19, 0, 0, 0, 0, 5);

        gaugeSprite = new Sprite(32, 6, 0, 26, 0, 0, 22);

        if (towerTop == null) {
            towerTop = new Sprite(30, 31, 0, 0, 0, 0, 34);
            towerSection = new Sprite(30, 29, 0, 31, 0, 0, 34);
            towerBase = new Sprite(30, 28, 0, 60, 0, 0, 34);
        }
        if (hillSprite == null) {
            hillSprite = new Sprite(57, 49, 0, 0, 0, 0, 37);
            gate = new Sprite(57, 49, 0, 0, 0, 0, 53);
            finishSprite = new Sprite(63, 25, 0, 0, 0, 0, 40);
            badgeSprite = new Sprite(51, 31, 0, 0, 0, 0, 39);
            dragSprite = new Sprite(32, 37, 0, 0, 0, 0, 38);
            poolStrip = new Sprite(6, 10, 32, 0, true, 16, 23);
        }
        if (hintSprites == null) {
            hintSprites = new Sprite[10];
            hintSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            hintSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            hintSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            hintSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            hintSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            hintSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            hintSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            hintSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            hintSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            hintSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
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

        banners[0] = new Sprite(19, 0, 0, tileRects);
        banners[0].setFrame(7, 270);
        banners[0].setFrame(6, 8462);

        if (waveSprites == null) {
            waveSprites = new Sprite[4];
            waveSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 41);
            waveSprites[1] = new Sprite(64, 39, 0, 0, 0, 0, 42);
            waveSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 43);
            waveSprites[3] = new Sprite(64, 39, 0, 0, 0, 0, 44);
        }

        maxFrameId = 20;
        // Dropping the background image before System.gc() lets its memory be reclaimed before
        // play.
        backgroundImage = null;
        System.gc();

        sceneryY = -65;

    }

    private void updateDiving() {
        if (state == 22) {
            if (resetOnRound) {
                elapsed = frameTime;
                resetOnRound = false;
            }
            elapsed2 = frameTime - elapsed;
            // These per-jump positions and the landing marker are reset on every frame of the
            // run-up state.
            bounceOffset = markX = diveY = diveX = 0;
            splashTick = -1;
            greatResult = false;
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

            runUpReady = true;
        } else if (state == 23) {

            runUpReady = false;
            if (arrowAnimating) {
                SoundManager.play(8);
                // markerX and markerY are the aim point pulled one step toward zero.
                markerX = aimX;
                if (markerX > 0) {
                    markerX--;
                } else if (markerX < 0) {
                    markerX++;
                }
                markerY = aimY;
                if (markerY > 0) {
                    markerY--;
                } else if (markerY < 0) {
                    markerY++;
                }
                swingPower = runUpPower;
                // Tapping when moveTimer is low adds more, up to 20 per tap at moveTimer 0. A
                // negative result clamps to 0, and anything from 50 up snaps to 60.
                runUpPower += 20 - (moveTimer << 1);
                if (runUpPower < 0) {
                    runUpPower = 0;
                }

                if (runUpPower >= 50) {
                    runUpPower = 60;
                }
                canvas.setLevel(runUpPower * 5);

                lastFireTime = frameTime;
                ++arrowCount;
                arrowAnimating = false;
            }
            elapsed3 = frameTime - elapsed;

            // One phaseTimer step is 180 units of 8 ms, so 1440 ms.
            phaseTimer = ((elapsed3 >> 3) / 180);

            // The flip can start once 4440 ms have passed with runUpPower above 30. flipped keeps
            // it to once per jump.
            if (((elapsed3 >> 3) / 15) >= 37 && runUpPower > 30 && !flipped) {
                flipped = true;
                alpha = camX;
                centerY = altitude;
                stateStartTime = frameTime;
            }

            // Both tests pass once elapsed3 reaches 5040 ms. That moves to the launch state with
            // animTime at 6 << 8.
            if (phaseTimer >= 3 && ((elapsed3 >> 3) / 90) >= 7) {
                fireReady = false;
                diveX = camX;
                diveY = altitude;
                launchSpeed = 6;

                state = 24;
                animTime = launchSpeed << 8;
                animState = -1;
                power = 128;
                diverFrame = 14;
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
                boardBend = 0;
                if (attempt < 2 && phaseTimer == 0) {
                    camX = 15 + (elapsed3 >> 6);
                } else if (attempt < 2 && camX < 55) {
                    camX = 26 + (elapsed3 >> 7);
                } else if (phaseTimer >= 3) {
                    camX = 55 + (((elapsed3 >> 3) - 540) >> 2);
                } else {
                    camX = 55;
                }
                // Every 1440 ms without a tap, runUpPower decays by 10, floored at 0.
                if ((frameTime >> 3) > (lastFireTime >> 3) + 180) {
                    lastFireTime = frameTime;
                    if (runUpPower <= 10) {
                        runUpPower = 0;
                    } else {
                        runUpPower -= 10;
                    }
                }
                if (moveTimer < 10) {
                    swingPower = runUpPower;
                }

                // The % 180 keeps the table index in 0..179. The swing amplitude grows with
                // swingPower.
                moveTimer = Trig.sin[(elapsed3 >> 3) % 180] * (20 + swingPower) >> 16;

                if (((elapsed3 >> 3) / 90) >= 6) {
                    // From 4320 ms on, the aim angle restarts at 90 and turns one degree per 3 ms
                    // instead of per 4 ms.
                    aimY = (20 * Trig.sin[(90 + (elapsed3 - 4320) / 3) % 360]) >> 16;
                    aimX = (20 * Trig.cos[(90 + (elapsed3 - 4320) / 3) % 360]) >> 16;
                } else {
                    aimY = (20 * Trig.sin[(90 + (elapsed3 >> 2)) % 360]) >> 16;
                    aimX = (20 * Trig.cos[(90 + (elapsed3 >> 2)) % 360]) >> 16;
                }

                if (attempt >= 2) {
                    // Jumps 2 and 3 mirror the aim horizontally.
                    aimX = -aimX;
                }
                altitude = 72 - moveTimer;
                if (moveTimer < 5) {
                    animState = 11;
                    boardBend = 1;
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
            if (fireReady || (flipped && altitude - frameSprites[diverFrame].offsetY < -289)
                    || (!flipped && altitude - frameSprites[diverFrame].offsetY > 166)) {
                // splashTick == -1, set in state 22, marks the first frame after landing. Sound,
                // level and frame = 8 happen only then.
                if (splashTick == -1) {
                    splashStart = frameTime;
                    // Rotation frames 16 and 17 get 4 flashes, later frames or rotation phase 6
                    // get 3, and the remaining cases fall through to 2.
                    if (diverFrame == 16 || diverFrame == 17) {
                        splashCount = 4;
                    } else if (diverFrame > 17
                            || (animTime >> 8) % 12 == 6) {
                        splashCount = 3;
                    } else if ((animTime >> 8) % 12 <= 4
                            && (animTime >> 8) % 12 >= 8) {
                        splashCount = 1;
                    } else {
                        splashCount = 2;
                    }
                    canvas.setLevel(splashCount * 200);

                    if (splashCount > 2) {
                        SoundManager.play(6);
                    } else {
                        SoundManager.play(3);
                    }

                    frame = 8;
                }
                // splashTick counts 256 ms steps since landing until the phases below overwrite it.
                splashTick = frameTime - splashStart >> 8;
                if (!fireReady) {
                    fireReady = true;
                    // Jump score from rotation count, landing phase and pose
                    distance = animTime / 3 >> 11;

                    // phase runs 0..23, but entryScores has 13 entries, so phases past 12 read it
                    // mirrored. Phase 15, for example, reads entryScores[9] = -20.
                    int phase = (animTime >> 8) % 24;
                    if (distance > 3) {
                        baseScore = 110;
                    } else {
                        baseScore = rotationScores[distance];
                    }

                    if (phase <= 12) {
                        baseScore += entryScores[phase];
                    } else {
                        baseScore += entryScores[24 - phase];
                    }

                    if (diverFrame > 17) {
                        baseScore -= 60;
                    } else if (diverFrame > 15) {
                        baseScore -= 90;
                    }

                    // Each of the five scores adds a random 0..n-1 and runUpPower/8, which is at
                    // most 7 because runUpPower never exceeds 60. They are then clamped to 0..100,
                    // so one jump totals 0..500.
                    arrowScore[0] = (randomNonNegative() % 9) + baseScore + (runUpPower >> 3);
                    arrowScore[1] = (randomNonNegative() % 8) + baseScore + (runUpPower >> 3);
                    arrowScore[2] = (randomNonNegative() % 6) + baseScore + (runUpPower >> 3);
                    arrowScore[3] = (randomNonNegative() % 10) + baseScore + (runUpPower >> 3);
                    arrowScore[4] = (randomNonNegative() % 7) + baseScore + (runUpPower >> 3);
                    bonusAmounts[currentPlayer] = 0;

                    for (loopIndex = 0; loopIndex < 5; ++loopIndex) {
                        if (arrowScore[loopIndex] < 0) {
                            arrowScore[loopIndex] = 0;
                        } else if (arrowScore[loopIndex] > 100) {
                            arrowScore[loopIndex] = 100;
                        }

                        playerScores[currentPlayer] += arrowScore[loopIndex];
                        bonusAmounts[currentPlayer] += arrowScore[loopIndex];
                    }

                    // attempt picks the save slot: 0..3 covers two jumps on each of two
                    // passes over the players.
                    if (attempt == 1) {
                        if (currentPlayer < playerCount - 1) {
                            saveState(0, currentPlayer + 1);
                        } else {
                            saveState(2, 0);
                        }
                    } else if (attempt == 3) {
                        // After the second pair of jumps, one eighth of the player total goes to
                        // tournamentTotals. A total of 400 adds 50.
                        tournamentTotals[currentPlayer] += playerScores[currentPlayer] * 5 / 40;
                        if (currentPlayer < playerCount - 1) {
                            saveState(2, currentPlayer + 1);
                        } else if (finalRound) {
                            saveState(0, currentPlayer + 1);
                        } else {
                            clearSaveSlots();
                        }
                    } else {
                        saveState(attempt + 1, currentPlayer);
                    }
                }

                // Post-landing timeline: 2000-5000 ms the bar grows, 5000-6000 ms the diver rises,
                // after 10600 ms hasPlayed lets state 25 advance.
                if (frameTime - splashStart > 2000) {
                    if (frameTime - splashStart < 5000) {
                        if (flipped) {
                            barWidth = markX - alpha + 1;
                            barOffset = barWidth >> 1;
                        } else {
                            barWidth = markX - diveX + 1;
                            if (barWidth > 100) {
                                barWidth = 100;
                            }
                            barOffset = barWidth >> 1;
                        }

                        // Width grows 1 px per 32 ms and offset 1 px per 64 ms, so the offset
                        // stays about half the width.
                        barWidth += (frameTime - splashStart - 2000 >> 5);
                        barOffset += (frameTime - splashStart - 2000 >> 6);

                    } else {
                        if (flipped) {
                            flipped = false;
                        }

                        if (frameTime - splashStart < 6000) {
                            diveX = 40;
                            splashTick = frameTime - splashStart - 5000 >> 9;
                            splashTick = splashTick % 2;
                            splashCount = 1;
                            if (splashTick < 0) {
                                splashTick = 0;
                            }

                            animState = 13;
                            // Altitude climbs from 210 down to about 179 over this second.
                            altitude = 174 - (frameTime - splashStart - 5000
                                    >> 5) + 36;
                        } else {
                            if (frameTime - splashStart < 6500) {
                                splashTick = 0;
                            } else if (frameTime - splashStart < 10000) {
                                splashTick = frameTime - splashStart - 6000 >> 7;
                                splashTick = splashTick % 2;
                                splashTick += 7;
                            } else if (frameTime - splashStart > 10600) {
                                hasPlayed = true;
                                splashTick = frameTime - splashStart - 10600 >> 8;
                            }
                            animState = 12;
                            altitude = 183 + (frameTime >> 5) % 2;
                        }
                    }
                }
            } else if (!flipped || altitude - frameSprites[diverFrame].offsetY >= -264) {
                // frame steps from 1 up to 4 and then holds. A frame of 0 or 8 is never advanced
                // here.
                if (frame != 0 && frame != 4) {
                    if (frame == 1) {
                        // Power is taken once, as frame leaves 1: 192 plus twice runUpPower, so at
                        // most 312.
                        power = 192 + (runUpPower << 1);
                    }
                    ++frame;
                }
                if (frame > 4 && diverFrame > 15) {
                    diverFrame = 14;
                    power = 0;
                    animTime += 512;
                } else if (frame > 0 && frame < 4
                        && diverFrame != 16) {
                    diverFrame = 16;
                    animTime += 512;
                }
                animTime += power;

                // 512 animTime units make 30 degrees. The launch value 1536 gives 90, which turns
                // 270 into 0.
                aimY = 20 * Trig.sin[(270 + ((animTime * 30) >> 9)) % 360] >> 16;
                aimX = 20 * Trig.cos[(270 + ((animTime * 30) >> 9)) % 360] >> 16;

                if (attempt >= 2) {
                    aimX = -aimX;
                }
            }

            // The camera follows only until splashTick reaches 4, and after landing only for the
            // first 5000 ms.
            if (splashTick < 4 && (!fireReady || frameTime - splashStart < 5000)) {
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
                    camX = diveX + (elapsed3 >> 6);
                    altitude = diveY + (elapsed3 >> 4);
                    delayMillis = elapsed3 >> 5;
                    // The camera drops by elapsed/16 plus elapsed/32. At 1600 ms that is 85-150 =
                    // -65, which the halving turns to -27 and the clamp to 0.
                    cameraY = 85 - (altitude + delayMillis - diveY);
                    if (cameraY < 10) {
                        cameraY = 10 - ((10 - cameraY) >> 1);
                    }
                    if (cameraY < 0) {
                        cameraY = 0;
                    } else {
                        barWidth = camX - diveX;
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
        // hasPlayed advances one jump. Two jumps finish a player's turn on the first pass, and
        // after the last player state 20 begins the second pass.
        if (state == 25) {
            if (hasPlayed) {
                ++attempt;
                if (attempt == 2) {
                    if (currentPlayer < playerCount - 1) {
                        ++currentPlayer;
                        attempt = 0;
                    } else {
                        state = 20;
                        currentPlayer = 0;
                        finished = false;
                        fireReady = false;
                    }
                }

                hasPlayed = false;
            }
            // Reaching 4 ends a player's turn on the second pass. The last player restarts in
            // autoPlay or goes on to state 26 or 28.
            if (attempt == 4) {
                if (currentPlayer < playerCount - 1) {
                    ++currentPlayer;
                    attempt = 2;
                } else {
                    attempt = 0;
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

    private void drawTower(Graphics graphics, int offsetX, int offsetY) {
        // The base piece is drawn only while offsetY is below 67. Five pieces stack above it, 24
        // px apart.
        if (offsetY < 67) {
            towerBase.draw(graphics, -offsetX, 140 + offsetY, spriteAnchor);
        }
        for (loopIndex = 1; loopIndex < 6; ++loopIndex) {
            towerSection.draw(graphics, -offsetX, 140 + offsetY - loopIndex * 24, spriteAnchor);
        }

        boardFlip = 0;
        int y = 139 + offsetY - 144;
        // A negative boardBend means a mirrored pose. It is negated in place, so after one draw the
        // field holds the positive index 1 or 2.
        if (animState > 0 && boardBend < 0) {
            boardFlip = 16384;
            boardBend = -boardBend;
            if (boardBend == 2) {
                y -= 9;
            } else {
                y -= 4;
            }
        }
        boardSprites[boardBend].draw(graphics, -offsetX, y, spriteAnchor, boardFlip);
        // boardFlip is a field, so it is cleared to keep later draws unflipped.
        boardFlip = 0;
    }

    private void drawTowerTop(Graphics graphics, int offsetX, int offsetY) {
        towerTop.draw(graphics, -offsetX, 138 + offsetY - 144, spriteAnchor);
    }

    private void drawHud(Graphics graphics) {
        banners[0].draw(graphics, 174, 3, rightAnchor, 270);
        hintSprites[4].draw(graphics, 153, 56, centerAnchor);
        hintSprites[7].draw(graphics, 153, 58, centerAnchor);
        banners[0].draw(graphics, 130, 3, spriteAnchor, 8462);
        // The button image depends on which side of the aim centre markerY lies.
        if (arrowCount > 0 && frame < 4) {
            if (markerY > 0) {
                buttonSprites[0].draw(graphics, 151 + markerX, 25 + markerY, spriteAnchor);
            } else {
                buttonSprites[1].draw(graphics, 151 + markerX, 25 + markerY, spriteAnchor);
            }
        }
        graphics.setColor(0xffffff);
        // The aim line starts at (151,25) and is at most about 20 px long.
        graphics.drawLine(151, 25, 151 + aimX, 25 + aimY);
    }
    public Sprite arrowShadow;
    public Sprite[] poseSprites;
    public Sprite[] arrowSprites2;
    private int[] polyX;
    private int[] polyY;
    public boolean arrowReleased;
    private int zoomLevel;

    private void paintDiving(Graphics dst) {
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
                drawScenery(bufferGraphics, 0, sceneryY, 5214207, 15794091);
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
                        gaugeSprite.draw(bufferGraphics, (loopIndex - barOffset) % 176 + 176 + startX, angle + startY + 134, spriteAnchor);
                    }
                }
                if (autoPlay) {
                    drawTiles(bufferGraphics, startX - barOffset - 10, angle + startY + 60, 0);
                } else {
                    drawTiles(bufferGraphics, startX - barOffset - 10, angle + startY + 60, greatResult ? ((frameTime + 1353 >> 8) + (frameTime >> 9)) % 2 : 0);
                }
                headerSprite.draw(bufferGraphics, startX - barOffset, startY + 115 + angle, spriteAnchor);
                headerSprite.draw(bufferGraphics, startX - barOffset + 128, startY + 115 + angle, spriteAnchor);
                backBufferActive = true;
            } else {
                drawScenery(dst, 0, sceneryY, 5214207, 15794091);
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
                        gaugeSprite.draw(dst, (loopIndex - barOffset) % 176 + 176 + startX, angle + startY + 134, spriteAnchor);
                    }
                }
                if (autoPlay) {
                    drawTiles(dst, startX - barOffset, angle + startY + 60, 0);
                } else {
                    drawTiles(dst, startX - barOffset, angle + startY + 60, greatResult ? ((frameTime + 1353 >> 8) + (frameTime >> 9)) % 2 : 0);
                }
                headerSprite.draw(dst, startX - barOffset, startY + 115 + angle, spriteAnchor);
                headerSprite.draw(dst, startX - barOffset + 128, startY + 115 + angle, spriteAnchor);
            }
        }
        drawPool(dst, barOffset, angle);
        drawTower(dst, barOffset, cameraY);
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
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, rightAnchor);
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, rightAnchor);
                        if ((frameTime >> 9) % 2 == 0) {
                            TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                            TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, rightAnchor);
                        }
                        TextRenderer.drawText(dst, " " + roundNames[attempt] + " jump", 125 - barOffset, angle + 25 + 4, textAnchor);
                        TextRenderer.drawText(dst, " " + playerNames[currentPlayer] + " ", 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                        TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                    } else {
                        bufferGraphics = null;
                    }
                }
                drawFrame(dst, animState, 0, ((attempt < 2) ? 15 : 55) - barOffset, cameraY - 15);
                if ((frameTime >> 9) % 2 == 0 && cameraY >= 85) {
                    hintSprites[0].draw(dst, 88, 104, centerAnchor);
                    hintSprites[7].draw(dst, 88, 104, centerAnchor);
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
                elapsed2 = frameTime - splashStart;
                if (splashTick != -1 && elapsed2 > 5000) {
                    TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                    TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, rightAnchor);
                    TextRenderer.drawText(dst, " " + playerNames[currentPlayer] + " ", 125 - barOffset, angle + 25 + 4, textAnchor);
                    if (elapsed2 < 10000) {
                        dst.setClip(0, 0, 176, 166 + cameraY);
                        drawFrame(dst, animState, 0, 40, altitude + cameraY);
                        for (loopIndex = 0; loopIndex < (elapsed2 - 6000 >> 9); loopIndex++) {
                            if (loopIndex == 0) {
                                dst.setColor(4210752);
                                dst.fillRect(69 - barOffset, angle + 47, 111, 9);
                            }
                            if (loopIndex > 4) {
                                if (playerScores[currentPlayer] >= 400) {
                                    greatResult = true;
                                }
                                break;
                            }
                            TextRenderer.drawText(dst, arrowScore[loopIndex] / 10 + "." + arrowScore[loopIndex] % 10, 72 + loopIndex * 22 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                            digitSprites[loopIndex].draw(dst, 75 + loopIndex * 22 - barOffset, angle + 47 + 2, spriteAnchor);
                        }
                    } else {
                        if (elapsed2 < 11000) {
                            int frame = elapsed2 - 10000 >> 7;
                            dst.setClip(0, 0, 176, 166 + cameraY);
                            drawFrame(dst, frameData[frame * 4], frameData[frame * 4 + 3], 32 + frameData[frame * 4 + 1], 166 + frameData[frame * 4 + 2] + cameraY);
                        }
                        if (elapsed2 > 10600 & elapsed2 < 11300 && splashTick != -1 && splashTick < 4) {
                            for (loopIndex = 0; loopIndex < 1; loopIndex++) {
                                if ((splashTick + loopIndex) % 5 == 2 || (splashTick + loopIndex) % 5 == 3) {
                                    splashSprites[(splashTick + loopIndex) % 5].draw(dst, 97, 171, bottomCenterAnchor);
                                    splashSprites[(splashTick + loopIndex) % 5].draw(dst, 97 + 1, 171, bottomCenterAnchor, 8192);
                                } else {
                                    splashSprites[(splashTick + loopIndex) % 5].draw(dst, 97 + 10, 171, bottomCenterAnchor);
                                }
                            }
                        }
                        TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                        TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, rightAnchor);
                        TextRenderer.drawText(dst, "Total score: " + bonusAmounts[currentPlayer] / 10 + "." + bonusAmounts[currentPlayer] % 10, 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                        if ((frameTime >> 9) % 2 == 0) {
                            TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                            TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, rightAnchor);
                        }
                        TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                    }
                } else if (splashTick < 4) {
                    drawHud(dst);
                    dst.setClip(0, 0, 176, 166);
                    if (cameraY == 0) {
                        if (flipped) {
                            drawFrame(dst, diverFrame, (animTime >> 8) % 24, diveX, diveY - 170 - altitude - bounceOffset);
                        } else {
                            drawFrame(dst, diverFrame, (animTime >> 8) % 24, diveX, diveY + altitude - bounceOffset + 5);
                        }
                    } else if (cameraY < 6) {
                        if (flipped) {
                            drawFrame(dst, diverFrame, (animTime >> 8) % 24, diveX, diveY - 170 - altitude - bounceOffset - cameraY);
                        } else {
                            drawFrame(dst, diverFrame, (animTime >> 8) % 24, diveX, diveY + altitude - bounceOffset - cameraY + 5);
                        }
                    } else {
                        drawFrame(dst, diverFrame, (animTime >> 8) % 24, diveX, diveY);
                    }
                }
                if (splashTick >= 0 && elapsed2 < 10000 && splashTick < 3 + splashCount) {
                    for (loopIndex = 0; loopIndex < splashCount; loopIndex++) {
                        if ((splashTick + loopIndex) % 5 == 2 || (splashTick + loopIndex) % 5 == 3) {
                            splashSprites[(splashTick + loopIndex) % 5].draw(dst, diveX + 9, 171, bottomCenterAnchor);
                            splashSprites[(splashTick + loopIndex) % 5].draw(dst, diveX + 9 + 1, 171, bottomCenterAnchor, 8192);
                        } else {
                            splashSprites[(splashTick + loopIndex) % 5].draw(dst, diveX - 2 + 20, 171, bottomCenterAnchor);
                        }
                    }
                    break;
                }
                break;
            case 25:
                TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4, spriteAnchor);
                TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4, rightAnchor);
                TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9, spriteAnchor);
                TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9, rightAnchor);
                if ((frameTime >> 9) % 2 == 0) {
                    TextRenderer.drawText(dst, "\u0001", 70 - barOffset, angle + 25 + 4 + 9 + 9, spriteAnchor);
                    TextRenderer.drawText(dst, "\u0001", 180 - barOffset, angle + 25 + 4 + 9 + 9, rightAnchor);
                }
                TextRenderer.drawText(dst, " " + playerNames[currentPlayer] + " ", 125 - barOffset, angle + 25 + 4, textAnchor);
                TextRenderer.drawText(dst, " " + roundNames[attempt] + " jump", 125 - barOffset, angle + 25 + 4 + 9, textAnchor);
                TextRenderer.drawText(dst, " Press any key ", 125 - barOffset, angle + 25 + 4 + 9 + 9, textAnchor);
                drawFrame(dst, 12, 0, ((attempt < 2) ? 10 : 55) - barOffset, cameraY - 15);
                break;
        }
        dst.setClip(0, 0, 176, 208);
        drawTowerTop(dst, barOffset, cameraY);
    }

    private void loadArchery() {
        loadIntroSprites(false, false, true, false);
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
        farTarget = new Sprite(22, 17, 37, 15, 0, 0, 2);
        arrowShadow = new Sprite(10, 16, 0, 0, 0, 0, 4);
        if (poseSprites == null) {
            poseSprites = new Sprite[10];
            poseSprites[0] = new Sprite(27, 48, 0, 0, -1, 0, 1);
            poseSprites[1] = new Sprite(31, 48, 27, 0, 0, 0, 1);
            poseSprites[2] = new Sprite(26, 43, 58, 0, -1, 0, 1);
            poseSprites[3] = new Sprite(26, 43, 84, 0, -1, 0, 1);
            poseSprites[4] = new Sprite(27, 48, 110, 0, 0, 0, 1);
            poseSprites[5] = new Sprite(32, 36, 0, 0, 7, 0, 27);
            poseSprites[6] = new Sprite(23, 36, 32, 0, 1, 0, 27);
            poseSprites[7] = new Sprite(25, 36, 55, 0, 5, 0, 27);
            poseSprites[8] = new Sprite(29, 36, 80, 0, 8, 0, 27);
            poseSprites[9] = new Sprite(34, 36, 109, 0, 9, 0, 27);
            arrowSprites2 = new Sprite[2];
            arrowSprites2[0] = new Sprite(39, 18, 0, 0, 0, 0, 14);
            arrowSprites2[1] = new Sprite(35, 18, 4, 0, 0, 0, 14);
        }
        if (hintSprites == null) {
            hintSprites = new Sprite[10];
            hintSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            hintSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            hintSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            hintSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            hintSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            hintSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            hintSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            hintSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            hintSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            hintSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
        }
        sceneryY = 16;
        arrowX = new int[5];
        arrowY = new int[5];
        arrowDistance = new int[5];
        arrowScore = new int[5];
        polyX = new int[4];
        polyY = new int[4];
        if (hasSave) {
            for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                arrowX[loopIndex] = TextRenderer.saveData[28 + loopIndex];
                arrowY[loopIndex] = TextRenderer.saveData[28 + loopIndex + 5];
                arrowDistance[loopIndex] = TextRenderer.saveData[28 + loopIndex + 10];
                arrowScore[loopIndex] = TextRenderer.saveData[28 + loopIndex + 15];
            }
        }
        landed = false;
        camX = 0;
        altitude = sceneryY;
    }

    private void updateArchery() {
        try {
            if (state == 32 && resetOnRound) {
                setZoom(0);
                arrowCount = 0;
                camX = 0;
                altitude = sceneryY;
                for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                    arrowX[loopIndex] = 0;
                    arrowY[loopIndex] = 0;
                    arrowDistance[loopIndex] = 0;
                    arrowScore[loopIndex] = 0;
                }
                resetOnRound = false;
            }
            if (state == 33) {
                if (previousState != 33) {
                    landed = false;
                    SoundManager.play(7);
                    elapsed3 = frameTime;
                    stateStartTime = frameTime;
                    setZoom(2560);
                    resetRound();
                    previousState = state;
                    bufferDirty = true;
                    backBufferActive = false;
                } else {
                    moveCrosshair();
                    updateWind();
                    if (frameTime - elapsed3 >= 30000) {
                        state = 34;
                        lastFireTime = frameTime;
                        setZoom(0);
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
                    setZoom(frameTime - lastFireTime);
                    camX = arrowX[arrowCount - 1] * zoomLevel >> 8;
                    altitude = arrowY[arrowCount - 1] * zoomLevel >> 8;
                } else if (!landed) {
                    setZoom(2560);
                    lastFireTime = frameTime;
                    arrowAnimating = true;
                    landed = true;
                    if (arrowDistance[arrowCount - 1] < 1060) {
                        TextRenderer.setLimit(200);
                        SoundManager.play(13);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (state == 36 && arrowCount >= 5 && currentPlayer >= playerCount - 1 && !finalRound && !podiumShown) {
            bonusShown = false;
            stateStartTime = frameTime;
            state = 38;
        }
    }
    public Sprite[] effectSprites;
    public int leftCenterAnchor = Graphics.VCENTER | Graphics.LEFT;
    private int[] shadowY;
    private int[] targetSpeed;
    private int[] targetFrame;
    private int[] hitTime;
    private int[] lift;
    private int[] spawnTime;
    private int[] hitX;
    private int[] targetDirection;
    private int[] flightTable;
    private int aimStart;
    private int windX;
    private int windY;
    private int windStrength;
    private int arrowLean;
    private int zoomStep5;
    public int sightSpeedX;
    public int sightSpeedY;
    private int buttonIndex;

    private void paintArchery(Graphics graphics) {
        if (this.bufferDirty) {
            this.bufferGraphics = this.backBuffer.getGraphics();
            this.bufferDirty = false;
            graphics = this.bufferGraphics;
        }
        if (!this.backBufferActive) {
            this.drawScenery(graphics, this.camX, this.altitude, 4023039, 16765179);
        }
        switch (this.state) {
            case 35: {
                this.drawTargetRings(graphics, this.camX, this.altitude);
                if (this.landed) {
                    loopIndex = 0;
                    while (loopIndex < this.arrowCount) {
                        if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.zoomStep5 >> 1) {
                            graphics.setClip(0, 0, 88 + (20 + this.zoomStep5 + 6 >> 1) - this.camX, 208);
                            this.arrowShadow.draw(graphics, 88 + this.arrowX[loopIndex] - 1 - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] + 1 - this.arrowY[this.arrowCount - 1], this.spriteAnchor);
                        }
                        ++loopIndex;
                    }
                    graphics.setClip(0, 0, 176, 208);
                }
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (!this.landed) {
                        if (this.zoomLevel < 64) {
                            this.arrowSprites[5].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else if (this.zoomLevel < 128) {
                            this.arrowSprites[2].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else if (this.zoomLevel < 192) {
                            this.arrowSprites[3].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        } else {
                            this.arrowSprites[5].draw(graphics, 87, 104 + this.buttonIndex, this.spriteAnchor);
                        }
                    } else if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.zoomStep5 >> 1) {
                        this.arrowLean = this.arrowX[loopIndex] < -8 ? 1 : (this.arrowX[loopIndex] > 8 ? 3 : 2);
                        // The newest arrow wobbles for a moment after hitting
                        if (this.arrowAnimating && loopIndex == this.arrowCount - 1) {
                            this.elapsed = frameTime - this.lastFireTime;
                            if (this.elapsed < 600) {
                                if (this.arrowLean == 1) {
                                    this.arrowLean = (this.elapsed >> 7) % 2 + 1;
                                } else if (this.arrowLean == 2) {
                                    this.arrowLean = Math.abs((this.elapsed >> 7) % 5 - 3) + 1;
                                } else {
                                    this.arrowLean = (this.elapsed >> 7) % 2 + 2;
                                }
                            } else {
                                this.arrowAnimating = false;
                            }
                        }
                        switch (this.arrowLean) {
                            case 1: {
                                this.arrowSprites[6].draw(graphics, 88 + this.arrowX[loopIndex] - this.arrowX[this.arrowCount - 1], 104 + this.arrowY[loopIndex] - 13 - this.arrowY[this.arrowCount - 1], this.rightAnchor);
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
                TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5, this.rightAnchor);
                TextRenderer.drawString(graphics, "\u0001", 11, this.boxY + 5 + 9, this.spriteAnchor);
                TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5 + 9, this.rightAnchor);
                if ((frameTime >> 9) % 2 == 0) {
                    TextRenderer.drawString(graphics, "\u0001", 11, this.boxY + 5 + 18, this.spriteAnchor);
                    TextRenderer.drawString(graphics, "\u0001", 166, this.boxY + 5 + 18, this.rightAnchor);
                }
                TextRenderer.drawString(graphics, "Arrow " + this.arrowCount, 88, this.boxY + 5 + 0, this.textAnchor);
                TextRenderer.drawString(graphics, "Score: " + this.arrowScore[this.arrowCount - 1] / 10 + "." + this.arrowScore[this.arrowCount - 1] % 10, 88, this.boxY + 5 + 9, this.textAnchor);
                TextRenderer.drawString(graphics, " Press any key ", 88, this.boxY + 5 + 18, this.textAnchor);
                break;
            }
            case 33: {
                if (this.backBufferActive) {
                    graphics.drawImage(this.backBuffer, 0, 0, this.spriteAnchor);
                    if (frameTime - this.elapsed3 >= 20000 && (frameTime >> 9) % 2 == 0) {
                        this.hintSprites[0].draw(graphics, 88, 180, this.centerAnchor);
                        this.hintSprites[7].draw(graphics, 88, 180, this.centerAnchor);
                    }
                    TextRenderer.drawBox(graphics, 63, 189, 50, 15);
                    this.elapsed2 = (30100 - (frameTime - this.elapsed3)) / 10;
                    TextRenderer.drawString(graphics, "$ " + this.elapsed2 / 100 % 60 + ":" + (this.elapsed2 % 100 < 10 ? "0" : "") + this.elapsed2 % 100, 71, 192, this.spriteAnchor);
                    this.handSprites[3].draw(graphics, 88 + (this.aimX >> 16), 104 + (this.moveTimer >> 16), this.centerAnchor);
                    if (this.attempt == 0 && frameTime - this.elapsed3 < 3000) {
                        this.hintSprites[0].draw(graphics, 88, 104, this.centerAnchor);
                        this.hintSprites[7].draw(graphics, 88, 104, this.centerAnchor);
                        this.hintSprites[3].draw(graphics, 88, 125, this.centerAnchor);
                        this.hintSprites[1].draw(graphics, 108, 104, this.centerAnchor);
                        this.hintSprites[2].draw(graphics, 68, 104, this.centerAnchor);
                        this.hintSprites[4].draw(graphics, 88, 83, this.centerAnchor);
                        this.hintSprites[5].draw(graphics, 88, 84, this.centerAnchor);
                        this.hintSprites[6].draw(graphics, 70, 104, this.centerAnchor);
                        this.hintSprites[8].draw(graphics, 106, 104, this.centerAnchor);
                        this.hintSprites[9].draw(graphics, 88, 124, this.centerAnchor);
                    }
                    break;
                }
                this.drawTargetRings(graphics, 0, 0);
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.zoomStep5 >> 1) {
                        graphics.setClip(0, 0, 88 + (20 + this.zoomStep5 + 6 >> 1), 208);
                        this.arrowShadow.draw(graphics, 88 + this.arrowX[loopIndex] - 1, 104 + this.arrowY[loopIndex] + 1, this.spriteAnchor);
                    }
                    ++loopIndex;
                }
                graphics.setClip(0, 0, 176, 208);
                loopIndex = 0;
                while (loopIndex < this.arrowCount) {
                    if (this.arrowDistance[loopIndex] < 1060 || this.arrowY[loopIndex] > 0 && Math.abs(this.arrowX[loopIndex]) < 20 + this.zoomStep5 >> 1) {
                        this.arrowLean = this.arrowX[loopIndex] < -8 ? 1 : (this.arrowX[loopIndex] > 8 ? 3 : 2);
                        switch (this.arrowLean) {
                            case 1: {
                                this.arrowSprites[6].draw(graphics, 88 + this.arrowX[loopIndex], 104 + this.arrowY[loopIndex] - 13, this.rightAnchor);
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
                this.farTarget.draw(graphics, 81, 105 - this.sceneryY, this.leftCenterAnchor);
                this.arrowSprites2[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.poseSprites[0].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.sceneryY;
                this.polyY[1] = 104 - this.sceneryY;
                this.polyY[2] = 104 - this.sceneryY;
                this.polyY[3] = 162 - this.sceneryY;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.sceneryY, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.sceneryY, this.spriteAnchor);
                this.drawPopup(graphics, this.roundNames[this.attempt] + " Arrow");
                break;
            }
            case 34: {
                this.farTarget.draw(graphics, 81, 105 - this.sceneryY, this.leftCenterAnchor);
                this.arrowSprites2[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.poseSprites[this.animState].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.sceneryY;
                this.polyY[1] = 104 - this.sceneryY;
                this.polyY[2] = 104 - this.sceneryY;
                this.polyY[3] = 162 - this.sceneryY;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.sceneryY, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.sceneryY, this.spriteAnchor);
                break;
            }
            case 36: {
                this.farTarget.draw(graphics, 81, 105 - this.sceneryY, this.leftCenterAnchor);
                this.arrowSprites2[0].draw(graphics, 60, 143, this.spriteAnchor);
                this.poseSprites[0].draw(graphics, 54, 100, this.spriteAnchor);
                this.polyX[0] = 0;
                this.polyX[1] = 38;
                this.polyX[2] = 59;
                this.polyX[3] = 0;
                this.polyY[0] = 124 - this.sceneryY;
                this.polyY[1] = 104 - this.sceneryY;
                this.polyY[2] = 104 - this.sceneryY;
                this.polyY[3] = 162 - this.sceneryY;
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.fillPolygon(this.polyX, 0, this.polyY, 0, 4, 1073741824);
                this.bowSprites[0].draw(graphics, 0, 56 - this.sceneryY, this.spriteAnchor);
                this.bowSprites[1].draw(graphics, 137, 56 - this.sceneryY, this.spriteAnchor);
                this.drawPopup(graphics, this.roundNames[this.attempt] + " Arrow");
                break;
            }
        }
    }

    private void drawTargetRings(Graphics graphics, int offsetX, int offsetY) {
        this.fillGradient(graphics, 88 - (20 + this.zoomStep5 >> 1) - offsetX, 102 - offsetY, (20 + this.zoomStep5 >> 1) + (20 + this.zoomStep5 >> 2), 16 + this.zoomStep4, 14660474, 2036736, 12, true);
        this.fillGradient(graphics, 88 + (20 + this.zoomStep5 >> 2) - offsetX, 102 - offsetY, 20 + this.zoomStep5 >> 2, 16 + this.zoomStep4, 2036736, 6702114, 4, true);
        graphics.setColor(16579325);
        graphics.fillArc(88 - (20 + this.zoomStep5 + 6 >> 1) - offsetX, 104 - (20 + this.zoomStep5 + 6 >> 1) - offsetY, 20 + this.zoomStep5 + 6, 20 + this.zoomStep5 + 6, 0, 360);
        graphics.setColor(15526637);
        graphics.fillArc(88 - (20 + this.zoomStep5 >> 1) - offsetX, 104 - (20 + this.zoomStep5 >> 1) - offsetY, 20 + this.zoomStep5, 20 + this.zoomStep5, 0, 360);
        graphics.setColor(1580588);
        graphics.fillArc(88 - (16 + this.zoomStep4 >> 1) - offsetX, 104 - (16 + this.zoomStep4 >> 1) - offsetY, 16 + this.zoomStep4, 16 + this.zoomStep4, 0, 360);
        graphics.setColor(4164802);
        graphics.fillArc(88 - (12 + this.zoomStep3 >> 1) - offsetX, 104 - (12 + this.zoomStep3 >> 1) - offsetY, 12 + this.zoomStep3, 12 + this.zoomStep3, 0, 360);
        graphics.setColor(13050167);
        graphics.fillArc(88 - (8 + this.zoomStep2 >> 1) - offsetX, 104 - (8 + this.zoomStep2 >> 1) - offsetY, 8 + this.zoomStep2, 8 + this.zoomStep2, 0, 360);
        graphics.setColor(16642648);
        graphics.fillArc(88 - (4 + this.zoomStep >> 1) - offsetX, 104 - (4 + this.zoomStep >> 1) - offsetY, 4 + this.zoomStep, 4 + this.zoomStep, 0, 360);
        graphics.setColor(11245133);
        graphics.drawArc(88 - (4 + this.zoomStep >> 2) - offsetX, 104 - (4 + this.zoomStep >> 2) - offsetY, 4 + this.zoomStep - 1 >> 1, 4 + this.zoomStep - 1 >> 1, 0, 360);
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
        this.sightSpeedX = 0;
        this.sightSpeedY = 0;
        this.aimStart = frameTime;
        this.windX = 0;
        this.windY = 0;
    }

    private void moveCrosshair() {
        if (this.fire) {
            this.sightSpeedX -= 3800 + Math.abs(this.aimX) / 500;
        } else if (this.actionHeld) {
            this.sightSpeedX += 3800 + Math.abs(this.aimX) / 500;
        }
        if (this.upHeld) {
            this.sightSpeedY -= 3800 + Math.abs(this.moveTimer) / 500;
        } else if (this.downHeld) {
            this.sightSpeedY += 3800 + Math.abs(this.moveTimer) / 500;
        }
        if (this.aimX > -5767168 && this.aimX < 5767168) {
            if (this.sightSpeedX == 0) {
                this.sightSpeedX = -300 + GameCanvas.randomNonNegative() % 600;
            }
            this.sightSpeedX += this.aimX / 1000;
        }
        if (this.moveTimer > -6815744 && this.moveTimer < 6815744) {
            if (this.sightSpeedY == 0) {
                this.sightSpeedY = -300 + GameCanvas.randomNonNegative() % 600;
            }
            this.sightSpeedY += this.moveTimer / 1000;
        }
        this.aimX += this.sightSpeedX;
        this.moveTimer += this.sightSpeedY;
        this.aimX += this.windX;
        this.moveTimer += this.windY;
        if (this.aimX < -5767168) {
            this.aimX = -5767168;
            this.sightSpeedX = 0;
        } else if (this.aimX > 5767168) {
            this.aimX = 5767168;
            this.sightSpeedX = 0;
        }
        if (this.moveTimer < -6815744) {
            this.moveTimer = -6815744;
            this.sightSpeedY = 0;
        } else if (this.moveTimer > 6815744) {
            this.moveTimer = 6815744;
            this.sightSpeedY = 0;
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
        this.playerScores[this.currentPlayer] += this.arrowScore[this.arrowCount];
        ++this.arrowCount;
        if (this.arrowCount <= 4) {
            this.attempt = this.arrowCount;
            this.saveState(this.attempt, this.currentPlayer);
        } else {
            this.attempt = 0;
            this.bonusAmounts[this.currentPlayer] = this.playerScores[this.currentPlayer] * 5 / 10;
            this.tournamentTotals[this.currentPlayer] += this.bonusAmounts[this.currentPlayer];
            if (this.currentPlayer >= this.playerCount - 1 && !this.finalRound) {
                this.clearSaveSlots();
            } else {
                this.saveState(0, this.currentPlayer + 1);
            }
        }
        this.arrowReleased = false;
    }

    public void updateWind() {
        this.windStrength = (frameTime - this.aimStart >> 7) * 2000;
        if (this.windStrength > 1000000) {
            this.windStrength = 1000000;
        }
        if (this.windStrength > 0) {
            this.windX = GameCanvas.randomNonNegative() % this.windStrength - (this.windStrength >> 1);
            this.windY = GameCanvas.randomNonNegative() % this.windStrength - (this.windStrength >> 1);
        }
    }

    public void setZoom(int zoom) {
        this.zoomLevel = (zoom << 8) / 2560;
        // Ring sizes grow with the zoom level
        this.zoomStep = zoom >> 7;
        this.zoomStep2 = this.zoomStep << 1;
        this.zoomStep3 = this.zoomStep * 3;
        this.zoomStep4 = this.zoomStep << 2;
        this.zoomStep5 = this.zoomStep * 5;
        this.lastFireTime -= this.zoomStep5 << 1;
        this.buttonIndex = (Math.abs(128 - this.zoomLevel) >> 3) - 24;
    }

    private void loadShooting() {
        this.loadIntroSprites(false, false, false, true);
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
        this.targetSprites = new Sprite[6];
        loopIndex = 0;
        while (loopIndex < 6) {
            this.targetSprites[loopIndex] = new Sprite(9, 7, loopIndex * 9, 0, 0, 0, 17);
            ++loopIndex;
        }
        this.smokeSprite = new Sprite(16, 14, 0, 0, 0, 0, 28);
        if (this.poseSprites == null) {
            this.poseSprites = new Sprite[10];
            this.poseSprites[0] = new Sprite(27, 48, 0, 0, -1, 0, 1);
            this.poseSprites[1] = new Sprite(31, 48, 27, 0, 0, 0, 1);
            this.poseSprites[2] = new Sprite(26, 43, 58, 0, -1, 0, 1);
            this.poseSprites[3] = new Sprite(26, 43, 84, 0, -1, 0, 1);
            this.poseSprites[4] = new Sprite(27, 48, 110, 0, 0, 0, 1);
            this.poseSprites[5] = new Sprite(32, 36, 0, 0, 7, 0, 27);
            this.poseSprites[6] = new Sprite(23, 36, 32, 0, 1, 0, 27);
            this.poseSprites[7] = new Sprite(25, 36, 55, 0, 5, 0, 27);
            this.poseSprites[8] = new Sprite(29, 36, 80, 0, 8, 0, 27);
            this.poseSprites[9] = new Sprite(34, 36, 109, 0, 9, 0, 27);
            this.arrowSprites2 = new Sprite[2];
            this.arrowSprites2[0] = new Sprite(39, 18, 0, 0, 0, 0, 14);
            this.arrowSprites2[1] = new Sprite(35, 18, 4, 0, 0, 0, 14);
        }
        if (this.hintSprites == null) {
            this.hintSprites = new Sprite[10];
            this.hintSprites[0] = new Sprite(16, 14, 0, 8, 0, 0, 6);
            this.hintSprites[1] = new Sprite(18, 14, 16, 8, 0, 0, 6);
            this.hintSprites[2] = new Sprite(18, 14, 34, 8, 0, 0, 6);
            this.hintSprites[3] = new Sprite(14, 18, 0, 22, 0, 0, 6);
            this.hintSprites[4] = new Sprite(14, 18, 14, 22, 0, 0, 6);
            this.hintSprites[5] = new Sprite(6, 8, 0, 0, 0, 0, 6);
            this.hintSprites[6] = new Sprite(7, 8, 6, 0, 0, 0, 6);
            this.hintSprites[7] = new Sprite(6, 8, 13, 0, 0, 0, 6);
            this.hintSprites[8] = new Sprite(6, 8, 19, 0, 0, 0, 6);
            this.hintSprites[9] = new Sprite(6, 8, 25, 0, 0, 0, 6);
        }
        this.arrowX = new int[40];
        this.arrowY = new int[40];
        this.shadowY = new int[40];
        this.targetSpeed = new int[40];
        this.targetFrame = new int[40];
        this.hitTime = new int[40];
        this.lift = new int[40];
        this.spawnTime = new int[40];
        this.hitX = new int[40];
        this.targetDirection = new int[40];
        this.arrowScore = new int[3];
        this.holdTicks = -1000;
        this.anchorTick = -1000;
        this.lastFireTime = -1000;
        this.polyX = new int[4];
        this.polyY = new int[4];
        if (this.flightTable == null) {
            this.flightTable = new int[204];
        }
        int step = 46080 / 184;
        for (int i = 0; i < 204; i++) {
            this.flightTable[i] = Trig.sin[((step * i >> 8) + 350) % 360];
        }
        this.sceneryY = 0;
        if (hasSave) {
            for (int i = 0; i < 3; i++) {
                this.arrowScore[i] = TextRenderer.saveData[28 + i];
            }
        }
    }
    public int leftHandFrame = 0;
    public int leftHandX = 68;
    public int rightHandX = 108;
    public int rightHandY = 104;
    public int leftHandDistance;
    public int rightHandDistance;
    private int spawnGap;
    private int flightIndex;

    private void updateShooting() {
        if (state == 42) {
            buttonIndex = 1;
            if (resetOnRound) {
                attempt = 0;
                arrowCount = 0;
            }
            leftHandFrame = rightHandFrame = 0;
        }
        if (state == 43) {
            // sceneryY slides by 2 per frame down to -20, and the scene is drawn directly while
            // it moves. The first frame after the slide marks the buffer dirty and stamps
            // stateStartTime. The 2000 ms spawn delay and the 2500 ms lamp blink count from that
            // stamp.
            if (sceneryY > -20) {
                backBufferActive = false;
                sceneryY -= 2;
            } else if (!backBufferActive && !bufferDirty) {
                bufferDirty = true;
                stateStartTime = frameTime;
            }
            updateTargets();
            if (arrowAnimating) {
                // animState steps down once 150 ms have passed since anchorTick (state 2) or
                // holdTicks, and both hands return to sprite 0.
                if (animState == 2) {
                    if (frameTime - anchorTick > 150) {
                        animState--;
                        arrowAnimating = false;
                        leftHandFrame = rightHandFrame = 0;
                    }
                } else if (frameTime - holdTicks > 150) {
                    animState--;
                    arrowAnimating = false;
                    leftHandFrame = rightHandFrame = 0;
                }
                // hasPlayed limits the hit test to one pass per press. leftHandFrame/rightHandFrame
                // end as 1 on a hit and 2 on a miss, which picks the hand sprite.
                if (!hasPlayed) {
                    if (animState == 2) {
                        leftHandFrame = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            // An arrow counts only once, because hitTime holds its hit time and
                            // stays 0 until it is hit. The window is x in (leftHandX-13,
                            // leftHandX+4) and y within 13 of leftHandY. updateTargets moves
                            // leftHandY onto the nearest unhit arrow, so for that arrow the x
                            // window decides. Every arrow inside the window scores 10, so one
                            // press can hit several.
                            if (hitTime[loopIndex] != 0 || arrowX[loopIndex] <= leftHandX - 13 || arrowX[loopIndex] >= leftHandX + 4 || arrowY[loopIndex] <= leftHandY - 13 || arrowY[loopIndex] >= leftHandY + 13) {
                                continue;
                            }
                            leftHandFrame = 1;
                            hitTime[loopIndex] = frameTime;
                            playerScores[currentPlayer] += 10;
                        }
                    } else {
                        rightHandFrame = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (hitTime[loopIndex] != 0 || arrowX[loopIndex] <= rightHandX - 13 || arrowX[loopIndex] >= rightHandX + 4 || arrowY[loopIndex] <= rightHandY - 13 || arrowY[loopIndex] >= rightHandY + 13) {
                                continue;
                            }
                            rightHandFrame = 1;
                            hitTime[loopIndex] = frameTime;
                            playerScores[currentPlayer] += 10;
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
                        leftHandFrame = rightHandFrame = 0;
                    }
                } else if (frameTime - holdTicks > 150) {
                    animState--;
                    arrowAnimating = false;
                    leftHandFrame = rightHandFrame = 0;
                }
                if (!hasPlayed) {
                    if (animState == 2) {
                        leftHandFrame = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (hitTime[loopIndex] != 0 || arrowX[loopIndex] <= leftHandX - 13 || arrowX[loopIndex] >= leftHandX + 4 || arrowY[loopIndex] <= leftHandY - 13 || arrowY[loopIndex] >= leftHandY + 13) {
                                continue;
                            }
                            leftHandFrame = 1;
                            hitTime[loopIndex] = frameTime;
                            playerScores[currentPlayer] += 10;
                        }
                    } else {
                        rightHandFrame = 2;
                        for (loopIndex = 0; loopIndex < arrowCount; loopIndex++) {
                            if (hitTime[loopIndex] != 0 || arrowX[loopIndex] <= rightHandX - 13 || arrowX[loopIndex] >= rightHandX + 4 || arrowY[loopIndex] <= rightHandY - 13 || arrowY[loopIndex] >= rightHandY + 13) {
                                continue;
                            }
                            rightHandFrame = 1;
                            hitTime[loopIndex] = frameTime;
                            playerScores[currentPlayer] += 10;
                        }
                    }
                    hasPlayed = true;
                }
            }
            updateTargets();
            if (stateStartTime + 2500 < frameTime) {
                bufferDirty = true;
                // sceneryY must stay even, since it rises by 2 and state 45 starts only when it
                // lands exactly on 0.
                if (sceneryY < 0) {
                    sceneryY += 2;
                    backBufferActive = false;
                }
                if (sceneryY == 0) {
                    if (!backBufferActive && !bufferDirty) {
                        bufferDirty = true;
                    }
                    state = 45;
                    stateStartTime = frameTime;
                    // The round's total moves to arrowScore, and the per-player counter restarts at
                    // 0 for the next round.
                    arrowScore[attempt] = playerScores[currentPlayer];
                    playerScores[currentPlayer] = 0;
                    attempt++;
                    // After the third round the player total is rebuilt and a quarter of it goes to
                    // tournamentTotals; e.g. 400 gives 400*5/20 = 100. On the last player outside
                    // finalRound the save slots are cleared; on the tournament's last player the save
                    // stays at the third round's start; otherwise play resumes at round 0 of the
                    // next player. autoPlay saves nothing.
                    if (attempt > 2) {
                        if (!autoPlay) {
                            playerScores[currentPlayer] = arrowScore[0] + arrowScore[1] + arrowScore[2];
                            bonusAmounts[currentPlayer] = playerScores[currentPlayer] * 5 / 20;
                            tournamentTotals[currentPlayer] = tournamentTotals[currentPlayer] + bonusAmounts[currentPlayer];
                            if (currentPlayer >= playerCount - 1 && !finalRound) {
                                clearSaveSlots();
                            } else if (currentPlayer < playerCount - 1) {
                                saveState(0, currentPlayer + 1);
                            }
                        }
                    } else if (!autoPlay) {
                        saveState(attempt, currentPlayer);
                    }
                    finished = false;
                }
            }
        }
        // In autoPlay the game ends 2000 ms after the third round's score appears.
        if (state == 45 && autoPlay && attempt > 2 && frameTime - stateStartTime > 2000) {
            canvas.endSession();
        }
        // After the third round, either the next player starts at round 0 or, past the last player,
        // state 48 begins.
        if (state == 46 && attempt == 3) {
            if (currentPlayer < playerCount - 1) {
                attempt = 0;
                currentPlayer++;
                arrowCount = 0;
                state = 42;
                lastFireTime = frameTime;
            } else if (!finalRound && !podiumShown) {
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

    private void paintShooting(Graphics g) {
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
                drawScenery(bufferGraphics, 0, sceneryY, 9261055, 16766812);
                arrowSprites2[1].draw(bufferGraphics, 72, 141 - sceneryY, spriteAnchor);
                backBufferActive = true;
                bufferGraphics = null;
            }

            drawScenery(g, 0, sceneryY, 9261055, 16766812);
            arrowSprites2[1].draw(g, 72, 141 - sceneryY, spriteAnchor);
        }
        switch (state) {
            case 42:
                poseSprites[5].draw(g, 72, 105 - sceneryY, spriteAnchor);
                drawPopup(g, "Round " + (attempt + 1));
                break;
            case 43:
                for (int i = 0; i < arrowCount; i++) {
                    // Only arrows inside the 176x208 area with frame 0..4 are drawn.
                    if (arrowX[i] < 176 && arrowX[i] > -8 && arrowY[i] > 0 && arrowY[i] < 208 && targetFrame[i] <= 4 && targetFrame[i] >= 0) {
                        targetSprites[targetFrame[i]].draw(g, arrowX[i], arrowY[i], leftCenterAnchor);
                        if (targetFrame[i] == 3) {
                            // The bubble drifts from where the hit happened: right 1 px per 32 ms
                            // and up 1 px per 64 ms, plus a % 8 jitter.
                            smokeSprite.draw(g, hitX[i] - 8 + randomNonNegative() % 8 + (frameTime - hitTime[i] >> 5), arrowY[i] - 4 + randomNonNegative() % 8 - (frameTime - hitTime[i] >> 6), leftCenterAnchor);
                        } else if (targetFrame[i] < 3 && arrowX[i] < 110 && arrowX[i] > 12) {
                            targetSprites[5].draw(g, arrowX[i], shadowY[i], leftCenterAnchor);
                        }
                    }
                }
                // A puff shows for 350 ms after lastFireTime, beside the left or right hand
                // depending on animState.
                if (frameTime - lastFireTime < 350) {
                    if (animState == 2 || animState == 1) {
                        smokeSprite.draw(g, 42 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 72 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), leftCenterAnchor);
                    } else {
                        smokeSprite.draw(g, 62 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 75 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), leftCenterAnchor);
                    }
                }
                handSprites[leftHandFrame].draw(g, leftHandX, leftHandY, centerAnchor);
                handSprites[rightHandFrame].draw(g, rightHandX, rightHandY, centerAnchor);
                poseSprites[animState + 5].draw(g, 72, 105 - sceneryY, spriteAnchor);

                if (backBufferActive && frameTime - stateStartTime < 2500) {
                    // The lamps blink with a 1024 ms period: 512 ms lit, 512 ms dark. buttonIndex
                    // plays the sound once per lit phase, and state 42 sets it to 1 so the first
                    // lit phase sounds. Left lamps light only from the second round on.
                    if ((frameTime >> 9) % 2 == 0) {
                        drawSideLights(g, sceneryY, 0xFFC600, attempt >= 1, true);
                        if (buttonIndex == 1) {
                            SoundManager.play(4);
                        }
                        buttonIndex = 0;
                    } else {
                        drawSideLights(g, sceneryY, 0x3B3B3B, true, true);
                        buttonIndex = 1;
                    }
                }

                // Hint digits show under both hands for the first 1500 ms of the first round only.
                if (attempt == 0 && frameTime - stateStartTime < 1500) {
                    hintSprites[4].draw(g, leftHandX + 1, leftHandY + 22, centerAnchor);
                    hintSprites[4].draw(g, rightHandX + 1, rightHandY + 22, centerAnchor);
                    hintSprites[6].draw(g, leftHandX + 1, leftHandY + 23, centerAnchor);
                    hintSprites[8].draw(g, rightHandX + 1, rightHandY + 23, centerAnchor);
                }
                break;
            case 44:
                for (int i = 0; i < arrowCount; i++) {
                    if (arrowX[i] < 176 && arrowX[i] > -8 && targetFrame[i] <= 4 && targetFrame[i] >= 0) {
                        targetSprites[targetFrame[i]].draw(g, arrowX[i], arrowY[i], leftCenterAnchor);
                        if (targetFrame[i] == 3) {
                            smokeSprite.draw(g, hitX[i] - 8 + randomNonNegative() % 8 + (frameTime - hitTime[i] >> 5), arrowY[i] - 4 + randomNonNegative() % 8 - (frameTime - hitTime[i] >> 6), leftCenterAnchor);
                        } else if (targetFrame[i] < 3 && arrowX[i] < 110 && arrowX[i] > 12) {
                            targetSprites[5].draw(g, arrowX[i], shadowY[i], leftCenterAnchor);
                        }
                    }
                }
                if (frameTime - lastFireTime < 350) {
                    if (animState == 2 || animState == 1) {
                        smokeSprite.draw(g, 42 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 72 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), leftCenterAnchor);
                    } else {
                        smokeSprite.draw(g, 62 + randomNonNegative() % 8 + (frameTime - lastFireTime >> 5), 75 + randomNonNegative() % 8 - (frameTime - lastFireTime >> 6), leftCenterAnchor);
                    }
                }
                handSprites[leftHandFrame].draw(g, leftHandX, leftHandY, centerAnchor);
                handSprites[rightHandFrame].draw(g, rightHandX, rightHandY, centerAnchor);
                poseSprites[animState + 5].draw(g, 72, 105 - sceneryY, spriteAnchor);
                break;

            case 45:
                // Each hit adds 10, so /10 gives hits. attempt has already advanced here, so
                // round 1 shows /20 and later rounds /40, matching the 20 and 40 arrow caps.
                drawPopup(g, "Score: " + arrowScore[attempt - 1] / 10 + "/" + (attempt < 2 ? 20 : 40));
                poseSprites[5].draw(g, 72, 105 - sceneryY, spriteAnchor);
                break;

            case 46:
                drawPopup(g, "Round " + (attempt + 1));
                poseSprites[5].draw(g, 72, 105 - sceneryY, spriteAnchor);
                break;

            default:
                break;
        }
    }

    private void updateTargets() {
        if (state == 44 || (state == 43 && frameTime - stateStartTime > 2000)) {
            int spawnIndex;
            // Round 0 spawns at most 20 arrows and later rounds 40, so the arrays need 40 entries.
            // Nothing spawns until the scene is cached (backBufferActive).
            if (backBufferActive && frameTime > elapsed + spawnGap && (attempt >= 1 && arrowCount < 40 || arrowCount < 20)) {
                targetSpeed[arrowCount] = 800 + randomNonNegative() % 128;
                targetFrame[arrowCount] = 0;
                hitTime[arrowCount] = 0;
                lift[arrowCount] = 64 + randomNonNegative() % 256;
                spawnTime[arrowCount] = frameTime;
                hitX[arrowCount] = 0;
                if (attempt == 0 || attempt == 1 && arrowCount % 2 == 0 || attempt == 2 && randomNonNegative() % 2 == 0) {
                    // enters from the right edge and moves left
                    targetDirection[arrowCount] = -1;
                    arrowX[arrowCount] = 176;
                    arrowY[arrowCount] = 94;
                } else {
                    // enters from the left edge and moves right
                    targetDirection[arrowCount] = 1;
                    arrowX[arrowCount] = -7;
                    arrowY[arrowCount] = 94;
                }

                // This sets the gap in ms before the next spawn: 1050 minus a per-arrow step, plus
                // 1000 after every tenth arrow. E.g. round 0 with arrowCount 5 gives 1050 - 75 =
                // 975; round 1 with arrowCount 9 gives 1050 + 1000 - 100 - 108 = 1842.
                spawnIndex = arrowCount % 10 == 9 ? 0x3E8 : 0;
                if (attempt == 0) {
                    spawnGap = 0x41A + spawnIndex - arrowCount * 15;
                } else if (attempt == 1) {
                    spawnGap = 0x41A + spawnIndex - 100 - arrowCount * 12;
                } else {
                    spawnGap = 0x41A + spawnIndex - 100 - arrowCount * 12;
                }
                elapsed = frameTime;
                arrowCount++;
            }
            // Moving to state 44 restamps stateStartTime, which starts the 2500 ms wait before the
            // scene slides back.
            if (state == 43) {
                if (attempt == 0) {
                    if (arrowCount >= 20) {
                        state = 44;
                        stateStartTime = frameTime;
                    }
                } else if (arrowCount >= 40) {
                    state = 44;
                    stateStartTime = frameTime;
                }
            }
            boolean leftFound = false;
            boolean rightFound = false;
            leftHandDistance = 100;
            rightHandDistance = 100;
            for (int index = 0; index < arrowCount && index < 40; index++) {
                if (arrowX[index] > -8 && arrowX[index] <= 176) {
                    // fixed-point position along the path, height taken from the lookup table
                    if (targetDirection[index] == -1) {
                        // The table index uses x from before this frame's move. With x in -7..176
                        // it spans 8..191 here and 13..196 in the other branch.
                        flightIndex = arrowX[index] + 15;
                        // Position depends on time, not frame count. At speed 800..927 over 8192
                        // an arrow moves about 0.1 px per ms; e.g. 1000 ms at speed 800 is 800000
                        // >> 13 = 97 px from the edge. Once an arrow leaves the range tested
                        // above, it is no longer moved.
                        arrowX[index] = 176 - ((frameTime - spawnTime[index]) * targetSpeed[index] >> 13);
                        // Lift is the table value times lift (64..319) shifted by 19.
                        // shadowY adds a quarter of that lift (shift 21) to 144 and serves as
                        // the y of targetSprites[5].
                        arrowY[index] = 104 - (flightTable[flightIndex] * lift[index] >> 19);
                        shadowY[index] = 144 + (flightTable[flightIndex] * lift[index] >> 21);
                    } else {
                        flightIndex = arrowX[index] + 20;
                        arrowX[index] = -7 + ((frameTime - spawnTime[index]) * targetSpeed[index] >> 13);
                        arrowY[index] = 104 - (flightTable[flightIndex] * lift[index] >> 19);
                        shadowY[index] = 144 + (flightTable[flightIndex] * lift[index] >> 21);
                    }
                    // leftHandY and rightHandY follow the unhit arrow nearest to leftHandX and
                    // rightHandX. When there is none, they creep back to 104 by one pixel per frame.
                    if (targetFrame[index] == 0 && Math.abs(leftHandX - arrowX[index]) < leftHandDistance) {
                        leftHandY = arrowY[index];
                        leftHandDistance = Math.abs(leftHandX - arrowX[index]);
                        leftFound = true;
                    }
                    if (targetFrame[index] == 0 && Math.abs(rightHandX - arrowX[index]) < rightHandDistance) {
                        rightHandY = arrowY[index];
                        rightHandDistance = Math.abs(rightHandX - arrowX[index]);
                        rightFound = true;
                    }
                    if (hitTime[index] > 0) {
                        // After a hit the frame is 3 for the first 511 ms, 4 until 1023 ms, then 5
                        // or more, which paintShooting no longer draws.
                        targetFrame[index] = (frameTime - hitTime[index] >> 9) + 3;
                        if (targetFrame[index] < 0) {
                            targetFrame[index] = 0;
                        }
                        if (hitX[index] == 0) {
                            hitX[index] = arrowX[index];
                        }
                    } else if (targetDirection[index] == -1 && arrowX[index] < 20 || targetDirection[index] == 1 && arrowX[index] > 156) {
                        targetFrame[index] = 2;
                    } else if (targetDirection[index] == -1 && arrowX[index] < 40 || targetDirection[index] == 1 && arrowX[index] > 136) {
                        targetFrame[index] = 1;
                    }
                }
            }

            if (!leftFound && leftHandY < 104) {
                leftHandY++;
            }
            if (!rightFound && rightHandY < 104) {
                rightHandY++;
            }
        }
    }
}
