/*
 * Tests event 3 through a Phone harness that start opens and stop leaves. Each test steps the game
 * with next, later and press, waits on conditions with until, and reads game fields by name. One
 * test checks the rounds of two players and how they are filed on board 4; the other checks
 * scoring on a press of 52.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ShootingTest {
    /**
     * Set by start at the top of each test; stop calls leave on it afterwards, so a test that
     * never calls start fails there on null.
     */
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    void start(int players) throws Exception {
        phone = Phone.single(3, players);
    }

    @Test
    public void twoShootersPlayThreeRoundsAndAreFiled() throws Exception {
        start(2);
        Phone.lowBoard(4);
        // Expected arrowCount after rounds 0, 1 and 2.
        int[] caps = {20, 40, 40};
        for (int player = 0; player < 2; player++) {
            for (int round = 0; round < 3; round++) {
                assertEquals(player, phone.number("currentPlayer"));
                phone.round();
                assertEquals(caps[round], phone.number("arrowCount"));
                phone.next(45);
            }
            phone.later(5100);
        }
        phone.next(48);
        phone.until(() -> !phone.screen.menuOpen, 10);
        assertTrue(Phone.board(4), Phone.board(4).contains("Playman1 0.0 NEW"));
        assertTrue(Phone.board(4), Phone.board(4).contains("Playman2 0.0 NEW"));
    }

    @Test
    public void aHandScoresOnlyWithATargetInFrontOfIt() throws Exception {
        start(1);
        phone.next(42);
        phone.until(() -> phone.game.state == 43 && (Boolean) Phone.get(phone.game, "backBufferActive"), 10);
        phone.press(-3);
        phone.press(54);
        assertEquals(0, phone.numbers("playerScores")[0]);
        phone.later(2100);
        // x is fetched once; until then rechecks x[0] in that same array on each poll.
        int[] x = phone.numbers("arrowX");
        phone.until(() -> phone.number("arrowCount") > 0 && x[0] < 66, 20);
        phone.press(52);
        phone.frames(2);
        assertEquals(10, phone.numbers("playerScores")[0]);
        assertTrue(phone.numbers("hitTime")[0] != 0);
    }
}
