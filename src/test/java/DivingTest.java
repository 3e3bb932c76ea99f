/*
 * Tests diving as a single event (event 1) through Phone.dive, which plays one whole jump and
 * returns the sum of its marks. The tests check the order in which divers jump, that taps raise
 * the marks, and that a game left by the right soft key resumes after a restart that keeps the
 * records. One test times its taps against the run-up's bounces to reach the flip, then leaves and
 * comes back.
 */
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
        phone = Phone.single(1, players);
    }

    @Test
    public void twoDiversJumpInOrderAndAreFiled() throws Exception {
        start(2);
        Phone.lowBoard(2);
        // Each pair is {player, attempt}: every diver makes two jumps in a row, attempts 0 and 1
        // in the first pass and 2 and 3 in the second.
        int[][] order = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}};
        for (int[] turn : order) {
            assertEquals(turn[0], phone.number("currentPlayer"));
            assertEquals(turn[1], phone.number("attempt"));
            phone.dive(9);
        }
        // 28 is diving's podium state and 2 its board.
        phone.filed(28, 2);
    }

    @Test
    public void quickTapsScoreMoreThanNone() throws Exception {
        start(1);
        // The flight turns the diver a step each frame: frames at the phone's pace.
        TextRenderer.frameMillis = 50;
        int none = phone.dive(0);
        int quick = phone.dive(9);
        // The message shows both marks if the check fails.
        assertTrue(none + " < " + quick, none < quick);
        assertEquals(none + quick, phone.numbers("playerScores")[0]);
    }

    @Test
    public void continuingTheSecondPassKeepsEveryFirstPassScore() throws Exception {
        start(2);
        for (int jump = 0; jump < 4; jump++) {
            phone.dive(9);
        }
        // After two jumps each, state 20 is reached at the start of the second pass, and the
        // scores are taken there.
        phone.until(() -> phone.game.state == 20, 10);
        int[] scores = phone.numbers("playerScores").clone();
        phone.press(-7);
        phone.until(() -> !phone.screen.menuOpen, 10);
        phone = new Phone(true);
        phone.press(-5);
        phone.until(() -> phone.game.state == 20, 10);
        // The restart resumes at attempt 2 with player 0, the start of the second pass.
        assertEquals(2, phone.number("attempt"));
        assertEquals(0, phone.number("currentPlayer"));
        assertEquals(scores[0], phone.numbers("playerScores")[0]);
        assertEquals(scores[1], phone.numbers("playerScores")[1]);
    }

    @Test
    public void aDiveLeftInItsFlipContinuesUnflipped() throws Exception {
        start(1);
        phone.later(16000);
        phone.next(22);
        // One tap at the start of each bounce of the run-up builds enough for the flip.
        for (int bounce = 0; phone.game.state == 23 && !(Boolean) Phone.get(phone.game, "flipped"); Thread.sleep(5)) {
            // time is the game clock less elapsed; each bounce lasts 1440 ms, and a tap goes in
            // during its first 80 ms. For example, at time 2900 the bounce is 2900 / 1440 = 2 and
            // the offset is 20, so one press is made and bounce becomes 3, so that bounce gets no
            // second tap.
            int time = GameCanvas.frameTime - phone.number("elapsed");
            if (time / 1440 >= bounce && time % 1440 < 80) {
                phone.press(-5);
                bounce = time / 1440 + 1;
            }
        }
        assertTrue((Boolean) Phone.get(phone.game, "flipped"));
        phone.press(-7);
        phone.leave();
        phone.press(-5);
        phone.next(20);
        phone.later(16000);
        phone.next(22);
        assertEquals(23, phone.game.state);
        // After leaving in the flip and continuing, the same run-up starts with flipped false.
        assertFalse((Boolean) Phone.get(phone.game, "flipped"));
    }
}
