import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class DivingTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    void start(int players) throws Exception {
        phone = new Phone();
        phone.menu(-2, -5, -2, -5);
        for (int i = 1; i < players; i++) {
            phone.press(-2);
        }
        phone.press(-5);
        phone.next(20);
    }

    @Test
    public void twoDiversJumpInOrderAndAreFiled() throws Exception {
        start(2);
        Phone.lowBoard(2);
        int[][] order = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}};
        for (int[] turn : order) {
            assertEquals(turn[0], phone.number("levelIndex"));
            assertEquals(turn[1], phone.number("currentArrow"));
            phone.dive(9);
        }
        phone.next(28);
        phone.until(() -> !phone.screen.menuOpen, 10);
        int[] totals = phone.numbers("arrowScores");
        String board = Phone.board(2);
        for (int player = 0; player < 2; player++) {
            assertTrue(board, board.contains("Playman" + (player + 1) + " " + totals[player] / 10 + "." + totals[player] % 10 + " NEW"));
        }
    }

    @Test
    public void quickTapsScoreMoreThanNone() throws Exception {
        start(1);
        // The flight turns the diver a step each frame: frames at the phone's pace.
        TextRenderer.frameMillis = 50;
        int none = phone.dive(0);
        int quick = phone.dive(9);
        assertTrue(none + " < " + quick, none < quick);
        assertEquals(none + quick, phone.numbers("arrowScores")[0]);
    }
}
