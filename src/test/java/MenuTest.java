/*
 * Tests the menus through Phone: the title music on start and Exit, the high-score boards,
 * resetting the scores, the options surviving a restart, practice filing nothing, and Continue
 * after a restart. Each test counts the cursor moves against the item list the renderer builds.
 * With a fresh save, Continue is hidden and the main menu starts at Tournament. Records are wiped
 * between tests unless a Phone is built with true.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class MenuTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    /**
     * Moves the menu cursor down by pressing key -2 the given number of times.
     */
    void down(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            phone.press(-2);
        }
    }

    @Test
    public void startPlaysTheTitleMusicAndExitLeaves() throws Exception {
        phone = new Phone();
        phone.frames(1);
        // The menus are centred at x 88, half of this width.
        assertEquals(176, phone.screen.getWidth());
        // A fresh save has saveData[4] at 0, so skip() hides Continue and Tournament comes first.
        assertEquals("Tournament", phone.screen.menuItems[0]);
        assertNotNull(((Object[]) Phone.get(SoundManager.class, "players"))[0]);
        assertNotNull(SoundManager.sounds[19]);
        // Six downs from Tournament reach Exit, the last of the seven items left.
        down(6);
        assertEquals("Exit", phone.screen.menuItems[6]);
        phone.press(-5);
        java.lang.reflect.Field destroyed = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        // The emulator's MIDlet keeps a private destroyed flag, read here by reflection after Exit
        // has run Game.exit.
        assertTrue(destroyed.getBoolean(phone.midlet));
    }

    @Test
    public void highScoresShowEachBoard() throws Exception {
        phone = new Phone();
        down(3);
        // Three downs reach High scores, fire opens the list, and two downs and fire show Diving;
        // screen 5 is the board view.
        phone.menu(-5, -2, -2, -5);
        assertEquals(5, Phone.get(phone.screen, "screen"));
        assertEquals(2, Phone.get(phone.screen, "board"));
        assertTrue(Phone.board(2), Phone.board(2).startsWith("1. Mr.G 180.0 \n2. Mr.G 175.0 \n"));
        assertTrue(Phone.board(1), Phone.board(1).startsWith("1. Mr.G 50:00 \n"));
        // With no next event queued, any soft key on a board goes back to the main menu, screen 0.
        phone.press(-7);
        assertEquals(0, Phone.get(phone.screen, "screen"));
    }

    @Test
    public void resetPutsEveryBoardBackAndSavesIt() throws Exception {
        phone = new Phone();
        GameCanvas.addScore(3, 999, "Ace");
        GameCanvas.addScore(0, 5000, "Ace");
        TextRenderer.saveData[48] = 40000;
        // Five downs reach Reset high scores, which also puts the swimming record in saveData[48]
        // back to its default of 46740.
        down(5);
        phone.press(-5);
        assertEquals(46740, TextRenderer.saveData[48]);
        for (int board = 0; board < 5; board++) {
            GameCanvas.loadedBoard = -1;
            assertFalse(Phone.board(board).contains("Ace"));
        }
    }

    @Test
    public void optionsAreKeptAcrossRestarts() throws Exception {
        phone = new Phone();
        down(4);
        // Four downs open Options, fire toggles Sound at the cursor, then down and fire toggle
        // Vibration.
        phone.menu(-5, -5, -2, -5);
        assertEquals("Sound: off", phone.screen.menuItems[0]);
        assertEquals("Vibration: off", phone.screen.menuItems[1]);
        phone = new Phone(true);
        // Game.settings is the same array as saveData, so these zeros were read back from the kept
        // record.
        assertEquals(0, Game.settings[0]);
        assertEquals(0, Game.settings[1]);
        // With no saved event Continue is still hidden, so four downs again reach Options.
        phone.menu(-2, -2, -2, -2, -5);
        assertEquals("Sound: off", phone.screen.menuItems[0]);
    }

    @Test
    public void practiceShowsTheInstructionsAndFilesNothing() throws Exception {
        phone = new Phone();
        // Two downs reach Practice and fire picks Swimming; practice sets autoPlay.
        phone.menu(-2, -2, -5, -5);
        assertTrue(phone.game.autoPlay);
        phone.next(10);
        phone.until(() -> phone.game.state == 11, 10);
        phone.frames(2);
        assertEquals("100m freestyle", TextRenderer.infoTexts[3][0]);
        phone.next(11);
        // The left soft key ends the session; the worker then reloads the save, so saveData[4]
        // stays 0 and no Playman is filed.
        phone.press(-6);
        phone.until(() -> !phone.screen.menuOpen, 10);
        assertEquals(0, TextRenderer.saveData[4]);
        assertFalse(Phone.board(1).contains("Playman"));
    }

    @Test
    public void menuKeyLeavesAndContinueResumesAfterARestart() throws Exception {
        phone = new Phone();
        // Down and fire pick Single event, fire picks Swimming, and down and fire choose two
        // players.
        phone.menu(-2, -5, -5, -2, -5);
        phone.next(10);
        phone.next(12);
        phone.until(() -> phone.game.state == 13, 10);
        phone.later(3100);
        phone.press(-5);
        phone.until(() -> phone.number("swimDirection") == -2, 60);
        phone.later(1100);
        phone.next(14);
        phone.press(-7);
        phone.until(() -> !phone.screen.menuOpen, 10);
        // Leaving mid-race stores the event in the save, so Continue is offered.
        assertEquals("Continue", phone.screen.menuItems[0]);
        int time = phone.numbers("playerScores")[0];
        phone = new Phone(true);
        assertEquals("Continue", phone.screen.menuItems[0]);
        phone.press(-5);
        phone.until(() -> phone.game.state == 10, 10);
        assertEquals(1, phone.number("currentPlayer"));
        assertEquals(2, phone.game.playerCount);
        // The second swimmer is up next, and the first one's time is kept across the restart.
        assertEquals(time, phone.numbers("playerScores")[0]);
    }
}
