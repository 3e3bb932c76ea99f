/*
 * Runs the game in a headless MicroEmulator for the tests. boot sets up the emulator once per JVM,
 * and each Phone starts a new Game, wiping the records and the static saveData unless told to keep
 * them. A repaint listener counts frames in painted, which frames, press and later wait on. until
 * and next poll the GameCanvas state, and reflection reads and writes private fields. The event
 * helpers (swim, dive, shoot, round, filed) chain these calls to play whole turns.
 */
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: the game started in a headless MicroEmulator, with keys and a look inside. */
public class Phone {
    /**
     * Screens are drawn to this display with nothing shown; its repaint listener is the only link
     * to the frame count.
     */
    static NoUiDisplayComponent display = new NoUiDisplayComponent();
    /**
     * Volatile because the emulator's paint thread increments it while test threads poll it.
     */
    static volatile int painted;
    private static boolean booted;
    final Game midlet;
    final TextRenderer screen;
    final GameCanvas game;

    /**
     * The emulator's setup is global, so it runs once however many Phones a test builds;
     * synchronized keeps two callers from both running it.
     */
    static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        // MIDI plays into ALSA's null device, so the music players open without a sound card.
        try {
            new java.io.File(System.getProperty("user.home")).mkdirs();
            java.io.FileWriter alsa = new java.io.FileWriter(System.getProperty("user.home") + "/.asoundrc");
            alsa.write("pcm.!default { type null }\n");
            alsa.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // The context hands the emulator its input, display and fonts, and looks resources up
        // beside the class of the current MIDlet.
        EmulatorContext context = new EmulatorContext() {
            InputMethod im = new J2SEInputMethod();
            DeviceDisplay dd = new J2SEDeviceDisplay(this);
            FontManager fm = new J2SEFontManager();

            public org.microemu.DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return im;
            }

            public DeviceDisplay getDeviceDisplay() {
                return dd;
            }

            public FontManager getDeviceFontManager() {
                return fm;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // "--rms memory" keeps record stores in memory for the whole JVM, so a Phone that keeps
        // records sees the saves made before it.
        new Common(context).initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        display.addDisplayRepaintListener(image -> painted++);
    }

    /** A fresh start of the program; records and the save are wiped first unless kept. */
    Phone(boolean keepRecords) throws Exception {
        boot();
        // saveData is static and would outlive the previous Game, so it is zeroed with the stores;
        // loadedBoard is set to -1 as well.
        if (!keepRecords) {
            String[] stores = RecordStore.listRecordStores();
            for (int i = 0; stores != null && i < stores.length; i++) {
                RecordStore.deleteRecordStore(stores[i]);
            }
            GameCanvas.loadedBoard = -1;
            Arrays.fill(TextRenderer.saveData, 0);
        }
        // Two milliseconds between frames instead of 50 makes events run about 25 times faster;
        // tests that need the phone's pace put 50 back.
        TextRenderer.frameMillis = 2;
        midlet = new Game();
        // startApp is protected, so it is reached through MIDletBridge; this is where the renderer
        // is created.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        screen = (TextRenderer) get(midlet, "renderer");
        game = (GameCanvas) get(screen, "game");
    }

    Phone() throws Exception {
        this(false);
    }

    /** A fresh start, then Single event: the event (0 swimming .. 3 shooting) for some players, past its intro. */
    static Phone single(int event, int players) throws Exception {
        Phone phone = new Phone();
        // Down and fire choose Single event, the events are counted from Swimming, and the players
        // from "1 player".
        phone.menu(-2, -5);
        for (int i = 0; i < event; i++) {
            phone.press(-2);
        }
        phone.press(-5);
        for (int i = 1; i < players; i++) {
            phone.press(-2);
        }
        phone.press(-5);
        // Each event's intro state is 10 times its number plus 10; for example, archery (2) gives
        // 30.
        phone.next(10 * event + 10);
        return phone;
    }

    void press(int key) throws Exception {
        DisplayAccess keys = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        keys.keyPressed(key);
        keys.keyReleased(key);
        // Waiting one frame lets the key's effect be painted before the next step.
        frames(1);
    }

    /** Presses each key in turn on the menus: up -1, down -2, fire -5, soft keys -6 and -7. */
    void menu(int... keys) throws Exception {
        for (int key : keys) {
            press(key);
        }
    }

    /**
     * Waits for n more repaints, giving up after one second without failing.
     */
    void frames(int n) throws InterruptedException {
        int end = painted + n;
        long deadline = System.currentTimeMillis() + 1000;
        while (painted < end && System.currentTimeMillis() < deadline) {
            Thread.sleep(1);
        }
    }

    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Polls every 2 ms and fails with the state reached, so a hang shows where the event stopped.
     */
    void until(Check check, int seconds) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!check.done()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out at state " + game.state);
            }
            Thread.sleep(2);
        }
    }

    /** Waits for the event to reach a state, then presses fire until it leaves it. */
    void next(int state) throws Exception {
        until(() -> game.state == state, 60);
        while (game.state == state) {
            press(-5);
            // Each press gets up to 500 waits of 2 ms, about a second, to change the state before
            // fire is pressed again.
            for (int i = 0; i < 500 && game.state == state; i++) {
                Thread.sleep(2);
            }
        }
    }

    /** Moves the game clock on; it carries on from the new time. */
    void later(int ms) throws Exception {
        // Both the stored frameTimes samples and frameTime move by ms, so every time the event
        // compares against is shifted alike.
        int[] samples = (int[]) get(GameCanvas.class, "frameTimes");
        for (int i = 0; i < samples.length; i++) {
            samples[i] += ms;
        }
        GameCanvas.frameTime += ms;
        frames(2);
    }

    void leave() throws Exception {
        // closeMenu is called only while an event runs; the join then lets the worker file it,
        // waiting at most ten seconds.
        if (screen.menuOpen) {
            screen.closeMenu();
        }
        ((Thread) get(screen, "worker")).join(10000);
    }

    /** Fills a board with results every player beats, so the next ones are filed. */
    static void lowBoard(int board) {
        GameCanvas.loadScores(board);
        for (int row = 0; row < 10; row++) {
            // Swimming is filled with 999999 and every other board with -1, the values each
            // board's new results beat.
            GameCanvas.highScores[board][row] = board == 1 ? 999999 : -1;
        }
        GameCanvas.saveScores(board);
    }

    /** Swimming from "Get ready": the gun, a press after it, strokes until the swimmer is back. */
    void swim() throws Exception {
        next(12);
        until(() -> game.state == 13, 10);
        later(3100);
        press(-5);
        until(() -> game.state == 14, 20);
        // Alternates left (-3) and right (-4) presses until swimDirection is -2.
        for (int i = 0; number("swimDirection") != -2; i++) {
            press(i % 2 == 0 ? -3 : -4);
        }
        later(1100);
        next(14);
    }

    /** One dive from the run-up: taps, take-off, opening in the air, landing and the marks. */
    int dive(int taps) throws Exception {
        // State 20 comes before a diver's turn and is passed first when it shows.
        until(() -> game.state == 22 || game.state == 20, 10);
        if (game.state == 20) {
            next(20);
        }
        later(16000);
        next(22);
        // Each tap is followed by 550 ms on the clock.
        for (int i = 0; i < taps; i++) {
            press(-5);
            later(550);
        }
        // The clock moves 500 ms at a time until the event leaves state 23.
        while (game.state == 23) {
            later(500);
        }
        // After taps, fire goes in up to six times, 150 ms apart, until fireReady is set; with no
        // taps this step is skipped.
        for (int i = 0; taps > 0 && i < 6 && !(Boolean) get(game, "fireReady"); i++) {
            later(150);
            press(-5);
        }
        until(() -> {
            later(100);
            return (Boolean) get(game, "fireReady");
        }, 30);
        int total = 0;
        // The dive's marks are summed from arrowScore; DivingTest checks that these sums add up to
        // playerScores.
        for (int mark : numbers("arrowScore")) {
            total += mark;
        }
        until(() -> {
            later(1000);
            return (Boolean) get(game, "hasPlayed");
        }, 30);
        next(24);
        frames(3);
        // State 25 follows 24 only sometimes, so it is passed only when reached.
        if (game.state == 25) {
            next(25);
        }
        return total;
    }

    /** From an arrow's pop-up: aim, shoot, watch it land, and go on. */
    void shoot() throws Exception {
        // The arrow's pop-up is state 32 or 36, and next passes whichever is showing.
        until(() -> game.state == 32 || game.state == 36, 10);
        next(game.state);
        next(33);
        // After the arrow lands, 1.6 s on the clock lead on to state 35.
        until(() -> (Boolean) get(game, "landed"), 20);
        later(1600);
        next(35);
    }

    /** One shooting round from its pop-up to the score pop-up, no shot fired. */
    void round() throws Exception {
        until(() -> game.state == 42 || game.state == 46, 10);
        next(game.state);
        // Each check moves the clock 1.1 s, for up to 120 s of real time, until the score pop-up
        // at state 45.
        until(() -> {
            later(1100);
            return game.state == 45;
        }, 120);
    }

    /** Past the podium: every player's total stands on the board, marked NEW. */
    void filed(int podium, int board) throws Exception {
        next(podium);
        until(() -> !screen.menuOpen, 10);
        int[] totals = numbers("playerScores");
        String rows = board(board);
        for (int player = 0; player < game.playerCount; player++) {
            // Totals are in tenths: 1395 must appear as "Playman1 139.5 NEW".
            org.junit.Assert.assertTrue(rows, rows.contains("Playman" + (player + 1) + " " + totals[player] / 10 + "."
                    + totals[player] % 10 + " NEW"));
        }
    }

    static Object get(Object owner, String name) throws Exception {
        // A Class stands for its static fields (read with a null owner); only declared fields are
        // found, not inherited ones.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    int number(String name) throws Exception {
        return ((Integer) get(game, name)).intValue();
    }

    int[] numbers(String name) throws Exception {
        return (int[]) get(game, name);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        // Instance fields only, found on the owner's own class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The board's rows as "rank name score new". */
    static String board(int board) {
        String[] lines = GameCanvas.getScoreLines(board);
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 10; row++) {
            // Rank and name are joined with no separator and the rest with spaces; an empty fourth
            // cell leaves a trailing space, as in "1. Mr.G 180.0 ".
            text.append(lines[row * 4]).append(lines[row * 4 + 1]).append(' ').append(lines[row * 4 + 2]).append(' ')
                    .append(lines[row * 4 + 3]).append('\n');
        }
        return text.toString();
    }
}
