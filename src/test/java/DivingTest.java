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
        // The flight turns the diver a step each frame: frames at the phone's pace.
        TextRenderer.frameMillis = 50;
        phone.menu(-2, -5, -2, -5);
        for (int i = 1; i < players; i++) {
            phone.press(-2);
        }
        phone.press(-5);
        phone.next(20);
    }

    /** One jump from the run-up: taps, take-off, flight, landing and the marks. */
    int jump(int taps) throws Exception {
        phone.until(() -> phone.game.state == 22 || phone.game.state == 20, 10);
        if (phone.game.state == 20) {
            phone.next(20);
        }
        phone.later(16000);
        phone.next(22);
        for (int i = 0; i < taps; i++) {
            phone.press(-5);
            phone.later(550);
        }
        while (phone.game.state == 23) {
            phone.later(500);
        }
        for (int i = 0; taps > 0 && i < 6 && !(Boolean) Phone.get(phone.game, "fireReady"); i++) {
            phone.later(150);
            phone.press(-5);
        }
        phone.until(() -> (Boolean) Phone.get(phone.game, "fireReady"), 30);
        int total = 0;
        for (int mark : phone.numbers("arrowScore")) {
            total += mark;
        }
        phone.until(() -> {
            phone.later(1000);
            return (Boolean) Phone.get(phone.game, "hasPlayed");
        }, 30);
        return total;
    }

    /** After the marks: on to the next jump's pop-up, or the second pass's intro. */
    void onward() throws Exception {
        phone.next(24);
        phone.until(() -> phone.game.state != 24, 10);
        if (phone.game.state == 25) {
            phone.next(25);
        }
    }

    @Test
    public void twoDiversJumpInOrderAndAreFiled() throws Exception {
        start(2);
        int[][] order = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}};
        for (int[] turn : order) {
            assertEquals(turn[0], phone.number("levelIndex"));
            assertEquals(turn[1], phone.number("currentArrow"));
            jump(9);
            if (turn[0] == 1 && turn[1] == 3) {
                phone.next(24);
            } else {
                onward();
            }
        }
        phone.next(25);
        phone.next(28);
        phone.until(() -> !phone.screen.menuOpen, 10);
        int[] totals = phone.numbers("arrowScores");
        String board = Phone.board(2);
        for (int player = 0; player < 2; player++) {
            if (totals[player] > 1300) {
                assertTrue(board, board.contains("Playman" + (player + 1) + " " + totals[player] / 10 + "." + totals[player] % 10));
            }
        }
    }

    @Test
    public void quickTapsScoreMoreThanNone() throws Exception {
        start(1);
        int none = jump(0);
        onward();
        int quick = jump(9);
        assertTrue(none + " < " + quick, none < quick);
        assertEquals(none + quick, phone.numbers("arrowScores")[0]);
    }
}
