/*
 * Passes the phone's lifecycle calls on to TextRenderer and SoundManager. The first startApp
 * builds the renderer once and plays sound 0, and later starts only show it again. pauseApp sets
 * interrupted and stops all sound. destroyApp stops sound and lets the renderer save, and exit
 * runs it before notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it creates TextRenderer and shows it.
 */
public class Game extends MIDlet {
    // The options are the save array's first slots: 0 sound on, 1 vibration on.
    public static int[] settings = TextRenderer.saveData;
    // Set while the phone has paused the game; no sound plays meanwhile.
    public static boolean interrupted;
    private TextRenderer renderer;

    protected void startApp() {
        interrupted = false;
        if (renderer == null) {
            renderer = new TextRenderer(this);
            SoundManager.play(0);
        }
        Display.getDisplay(this).setCurrent(renderer);
    }

    protected void pauseApp() {
        interrupted = true;
        SoundManager.stopAll();
    }

    protected void destroyApp(boolean unconditional) {
        SoundManager.stopAll();
        if (renderer != null) {
            renderer.close();
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
