/*
 * Tests event 0 through the Phone harness. start sets up a single event, and each test either
 * swims whole races or presses key -5 around the gun. It then checks times read from game fields,
 * the saveData slots and the text of board 1. stop leaves the phone after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class SwimmingTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    /** Single event, swimming, with the given number of players, up to the start of the race. */
    void start(int players) throws Exception {
        phone = Phone.single(0, players);
    }

    @Test
    public void raceIsTimedAndFiledOnBoardOne() throws Exception {
        start(1);
        phone.swim();
        int time = phone.numbers("playerScores")[0];
        // The score is measured from gunTime, so when it is read right after swim it must match
        // frameTime - gunTime within 1500: gunTime 2000 and frameTime 32000 allow 28500 to 31500.
        assertEquals(GameCanvas.frameTime - phone.number("gunTime"), time, 1500);
        phone.next(17);
        phone.until(() -> !phone.screen.menuOpen, 10);
        assertEquals(0, TextRenderer.saveData[4]);
        assertTrue(Phone.board(1), Phone.board(1).contains("Playman1 \u00ae " + GameCanvas.formatTimeShort(time) + " NEW"));
        assertEquals(time, TextRenderer.saveData[48]);
        GameCanvas.getScoreLines(2);
        assertEquals("the record stays when another board loads", time, TextRenderer.saveData[48]);
    }

    @Test
    public void pressBeforeTheGunCostsASecond() throws Exception {
        start(1);
        phone.next(12);
        phone.until(() -> phone.game.state == 13, 10);
        phone.press(-5);
        phone.later(3100);
        phone.press(-5);
        // The early press at state 13 must push elapsed3 at least 1000 past gunTime.
        assertTrue(phone.number("elapsed3") - phone.number("gunTime") >= 1000);
    }

    @Test
    public void pressAfterTheGunGivesTheReactionTime() throws Exception {
        start(1);
        phone.next(12);
        phone.until(() -> phone.game.state == 13, 10);
        phone.later(3100);
        phone.press(-5);
        int reaction = phone.number("elapsed3") - phone.number("gunTime");
        assertTrue(reaction > 0 && reaction < 1000);
    }

    @Test
    public void threeSwimmersRaceInTurnAndAreRanked() throws Exception {
        start(3);
        for (int player = 0; player < 3; player++) {
            assertEquals(player, phone.number("currentPlayer"));
            phone.swim();
        }
        phone.until(() -> phone.game.state == 17, 10);
        int[] times = phone.numbers("playerScores");
        int[] order = phone.numbers("ranking");
        // ranking holds player indices by ascending time: times {30, 25, 28} give {1, 2, 0}.
        assertTrue(times[order[0]] <= times[order[1]] && times[order[1]] <= times[order[2]]);
        phone.next(17);
        phone.until(() -> !phone.screen.menuOpen, 10);
        String board = Phone.board(1);
        // Board names are numbered from 1, while currentPlayer counts from 0.
        for (int player = 1; player <= 3; player++) {
            assertTrue(board, board.contains("Playman" + player));
        }
    }
}
