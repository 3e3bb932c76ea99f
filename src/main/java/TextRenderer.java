import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The canvas the phone shows. It draws the menus, and while an event runs it hands painting and
 * keys to GameCanvas, which runs the event on a worker thread. It also draws the text and panels
 * GameCanvas asks for, keeps the records in RMS, the save array and the options, and gives the
 * vibration feedback.
 */
public class TextRenderer extends FullCanvas implements Runnable {
    // One save array: 0 sound on, 1 vibration on, 2 the saved game is a tournament; GameCanvas
    // writes 3 to 48. It is kept in the record "G".
    public static int[] saveData = new int[53];
    public static String[] playerNames = new String[10];
    // The instructions of the four events, indexed by category - 13.
    public static String[][] infoTexts;
    // Set when the right soft key leaves an event; startLevel clears it.
    public static boolean paused;
    // The current menu's items; null has them built again on the next paint.
    public String[] menuItems;
    // True while an event's screen is up; GameCanvas.endEvent clears it.
    public boolean menuOpen;
    public boolean timerEnabled;
    // The events count their motion in frames, made for a phone that drew one every 50 ms.
    static int frameMillis = 50;
    private long lastFrame;

    private static final int MAIN = 0, EVENTS = 1, PLAYERS = 2, BOARDS = 3, OPTIONS = 4, BOARD = 5;
    private static final int SINGLE = 0, PRACTICE = 1, TOURNAMENT = 2;
    private static final String[] TITLES = {"Main menu", "Choose event", "Players", "High scores", "Options"};
    private static final String[] MAIN_ITEMS = {"Continue", "Tournament", "Single event", "Practice", "High scores",
            "Options", "Reset high scores", "Exit"};
    private static final String[] BOARD_NAMES = {"Tournament", "Swimming", "Diving", "Archery", "Shooting"};
    private static final int PANEL = 0x10307A, BLOCK = 0xFFC600, TEXT = 0xFFFFFF, BACKGROUND = 0x4F8FFF;
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Display display;
    private Game midlet;
    private GameCanvas game;
    private int screen;
    private int cursor;
    private int mode;
    private int players = 1;
    private int category;
    private int nextCategory;
    private int board;
    private Thread worker = new Thread();

    public TextRenderer(Game midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        loadSave();
        for (int i = 0; i < 10; i++) {
            playerNames[i] = i == 9 ? "PlaymanX" : "Playman" + (i + 1);
        }
        game = new GameCanvas(this);
        game.initLayout();
        showMenu(MAIN);
    }

    protected void paint(Graphics g) {
        if (menuOpen) {
            long wait = lastFrame + frameMillis - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                }
            }
            lastFrame = System.currentTimeMillis();
            game.paint(g);
            return;
        }
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawPanel(g, 7, 8, 162, 180);
        if (screen == BOARD) {
            String[] lines = GameCanvas.getScoreLines(board);
            drawText(g, BOARD_NAMES[board], 88, 14, 0, Graphics.TOP | Graphics.HCENTER, false);
            for (int row = 0; row < 10; row++) {
                int y = 34 + row * 15;
                drawString(g, lines[row * 4], 30, y, Graphics.TOP | Graphics.RIGHT);
                drawString(g, lines[row * 4 + 1], 32, y, Graphics.TOP | Graphics.LEFT);
                drawString(g, lines[row * 4 + 2], 140, y, Graphics.TOP | Graphics.RIGHT);
                drawString(g, lines[row * 4 + 3], 144, y, Graphics.TOP | Graphics.LEFT);
            }
            drawSoftKey(g, "Next", 3, 205, Graphics.BOTTOM | Graphics.LEFT);
            return;
        }
        if (menuItems == null) {
            menuItems = items();
        }
        drawText(g, TITLES[screen], 88, 14, 0, Graphics.TOP | Graphics.HCENTER, false);
        for (int i = 0; i < menuItems.length; i++) {
            drawString(g, i == cursor ? "\u0001 " + menuItems[i] + " \u0001" : menuItems[i], 88, 36 + i * 14,
                    Graphics.TOP | Graphics.HCENTER);
        }
        drawSoftKey(g, "Select", 3, 205, Graphics.BOTTOM | Graphics.LEFT);
        if (screen != MAIN) {
            drawSoftKey(g, "Back", 173, 205, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    private String[] items() {
        String[] list;
        switch (screen) {
            case MAIN:
                list = new String[MAIN_ITEMS.length - skip()];
                System.arraycopy(MAIN_ITEMS, skip(), list, 0, list.length);
                return list;
            case EVENTS:
                list = new String[4];
                System.arraycopy(BOARD_NAMES, 1, list, 0, 4);
                return list;
            case PLAYERS:
                list = new String[10];
                for (int i = 0; i < 10; i++) {
                    list[i] = (i + 1) + (i == 0 ? " player" : " players");
                }
                return list;
            case BOARDS:
                return BOARD_NAMES;
            default:
                return new String[]{"Sound: " + (saveData[0] == 1 ? "on" : "off"),
                        "Vibration: " + (saveData[1] == 1 ? "on" : "off")};
        }
    }

    // Continue is offered only while the save holds an event.
    private static int skip() {
        return saveData[4] == 0 ? 1 : 0;
    }

    protected void keyPressed(int key) {
        if (menuOpen) {
            game.keyPressed(key);
            return;
        }
        if (worker.isAlive()) {
            // The event has ended and is being filed.
            return;
        }
        if (screen == BOARD) {
            if (key == -5 || key == 53 || key == -6 || key == -7) {
                if (nextCategory != 0) {
                    start(nextCategory, true);
                } else {
                    showMenu(MAIN);
                }
            }
        } else if (key == -1 || key == 50) {
            cursor = (cursor + menuItems.length - 1) % menuItems.length;
        } else if (key == -2 || key == 56) {
            cursor = (cursor + 1) % menuItems.length;
        } else if (key == -5 || key == 53 || key == -6) {
            choose();
        } else if (key == -7) {
            showMenu(MAIN);
        }
        repaint();
    }

    protected void keyReleased(int key) {
        if (menuOpen) {
            game.keyReleased(key);
        }
    }

    private void choose() {
        switch (screen) {
            case MAIN:
                switch (cursor + skip()) {
                    case 0:
                        mode = saveData[2] == 1 ? TOURNAMENT : SINGLE;
                        game.autoPlay = false;
                        game.finalRound = mode == TOURNAMENT;
                        start(saveData[4], true);
                        break;
                    case 1:
                        mode = TOURNAMENT;
                        showMenu(PLAYERS);
                        break;
                    case 2:
                        mode = SINGLE;
                        showMenu(EVENTS);
                        break;
                    case 3:
                        mode = PRACTICE;
                        showMenu(EVENTS);
                        break;
                    case 4:
                        showMenu(BOARDS);
                        break;
                    case 5:
                        showMenu(OPTIONS);
                        break;
                    case 6:
                        GameCanvas.resetScores(0);
                        save();
                        showBoard(0);
                        break;
                    default:
                        midlet.exit();
                }
                break;
            case EVENTS:
                category = 16 + cursor;
                players = 1;
                if (mode == PRACTICE) {
                    begin();
                } else {
                    showMenu(PLAYERS);
                }
                break;
            case PLAYERS:
                players = cursor + 1;
                if (mode == TOURNAMENT) {
                    category = 16;
                }
                begin();
                break;
            case BOARDS:
                showBoard(cursor);
                break;
            default:
                saveData[cursor] ^= 1;
                if (saveData[0] == 1) {
                    SoundManager.play(0);
                } else {
                    SoundManager.stopAll();
                }
                playFeedback(200);
                save();
                menuItems = items();
        }
    }

    private void begin() {
        game.autoPlay = mode == PRACTICE;
        game.finalRound = mode == TOURNAMENT;
        game.playerCount = players;
        if (mode == PRACTICE) {
            // Practice writes into the save array; what is stored is read back when it ends.
            save();
        } else {
            saveData[2] = mode == TOURNAMENT ? 1 : 0;
        }
        start(category, false);
    }

    private void start(int category, boolean resume) {
        this.category = category;
        nextCategory = 0;
        GameCanvas.hasSave = resume;
        menuOpen = true;
        worker = new Thread(this);
        worker.start();
    }

    // The worker thread: startCategory returns when the event has ended or was left.
    public void run() {
        int c = category;
        game.startLevel(c);
        int filed = game.startCategory(c);
        menuOpen = false;
        if (game.autoPlay) {
            loadSave();
            showMenu(MAIN);
            SoundManager.play(0);
            return;
        }
        if (!paused && game.finalRound) {
            if (c < 19 && saveData[4] == c + 1) {
                nextCategory = c + 1;
            } else if (c == 19) {
                // The tournament's end files the totals and shows their board.
                game.startCategory(53);
                filed = 0;
            }
        }
        save();
        if (filed >= 0) {
            showBoard(filed);
        } else if (nextCategory != 0) {
            start(nextCategory, true);
        } else {
            showMenu(MAIN);
            SoundManager.play(0);
        }
    }

    private void showMenu(int screen) {
        this.screen = screen;
        cursor = 0;
        menuItems = items();
        repaint();
    }

    private void showBoard(int board) {
        this.board = board;
        screen = BOARD;
        repaint();
    }

    // Leaves a practice session: the left soft key, or the event's end.
    public void endSession() {
        game.endEvent(false);
    }

    public void restart() {
        endSession();
    }

    // The right soft key leaves the event for the menu; the save keeps where it stopped.
    public void closeMenu() {
        paused = true;
        game.endEvent(false);
    }

    // The phone closes the game: keep the save, unless practice has written into it.
    public void close() {
        if (!(menuOpen && game.autoPlay)) {
            save();
        }
    }

    private static void loadSave() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(loadRecord("G")));
            for (int i = 0; i < saveData.length; i++) {
                saveData[i] = in.readInt();
            }
        } catch (Exception e) {
            // First start: sound and vibration on, the swimming record at its default.
            saveData[0] = 1;
            saveData[1] = 1;
            saveData[48] = 46740;
        }
    }

    private static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < saveData.length; i++) {
                out.writeInt(saveData[i]);
            }
            saveRecord("G", bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static byte[] loadRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Vibration feedback for ms milliseconds, when vibration is on.
    public static void playFeedback(int ms) {
        if (saveData[1] == 1 && display != null) {
            display.vibrate(ms);
        }
    }

    public static void setLevel(int ms) {
        playFeedback(ms);
    }

    public static void flash(int ms) {
        playFeedback(ms);
    }

    public static void setLimit(int ms) {
        playFeedback(ms);
    }

    public static void loadTexts() {
        infoTexts = new String[7][];
        infoTexts[3] = new String[]{"100m freestyle", "Press a key at GO! to dive.", "A press before the gun",
                "costs one second.", "Then press left and right", "in turn with the strokes.",
                "Good timing keeps the speed.", "Turn at the far end", "and swim back."};
        infoTexts[4] = new String[]{"Two forward and two", "backward jumps.", "Tap fire or 5 quickly",
                "to run up the board.", "Tap again at its end", "to tuck, and again in the", "air to open up.",
                "Turns and a clean entry", "win the judges' marks."};
        infoTexts[5] = new String[]{"Five arrows each.", "Steer the sight with the", "four directions against",
                "its drift and the wind.", "Fire or 5 shoots.", "After 30 s the arrow", "goes by itself.",
                "The centre scores 10.0."};
        infoTexts[6] = new String[]{"Targets fly across", "in front of the hands.", "Left, 1 or 4 fires the",
                "left hand, right or 6", "the right hand.", "A hit scores 10.", "Three rounds: 20, 40",
                "and 40 targets."};
    }

    public static void drawString(Graphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor, font);
    }

    public static void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public static void drawText(Graphics g, String s, int x, int y, int style, int anchor, boolean shadow) {
        draw(g, s, x, y, anchor, bold);
    }

    public static void drawLabel(Graphics g, String s, int x, int y, int style, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    // Text on the panel colour, one 9-pixel row; "\u0001" is a solid block and "$" a clock.
    private static void draw(Graphics g, String s, int x, int y, int anchor, Font f) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += charWidth(f, s.charAt(i));
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= 9;
        }
        g.setFont(f);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int w = charWidth(f, c);
            g.setColor(c == '\u0001' ? BLOCK : PANEL);
            g.fillRect(x, y, w, 9);
            g.setColor(TEXT);
            if (c == '$') {
                g.drawArc(x, y + 1, 7, 7, 0, 360);
                g.drawLine(x + 3, y + 4, x + 3, y + 2);
                g.drawLine(x + 3, y + 4, x + 5, y + 4);
            } else if (c != '\u0001') {
                g.drawChar(c, x, y - 1, Graphics.TOP | Graphics.LEFT);
            }
            x += w;
        }
    }

    private static int charWidth(Font f, char c) {
        return c == '\u0001' ? 7 : f.charWidth(c);
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(PANEL);
        g.fillRect(x, y, w, h);
        g.setColor(BLOCK);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawBox(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h);
    }

    public static void drawSoftKey(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(bold);
        g.setColor(TEXT);
        g.drawString(s, x, y, anchor);
    }
}
