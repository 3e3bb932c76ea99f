/*
 * Plays all four events as one tournament through the Phone harness. After each filed event it
 * checks that saveData[4] moves to 17, 18 and 19, and finally back to 0. At the end it checks that
 * board 0 lists Playman1 first with the total. nextEvent carries the game from one event's end to
 * the next intro, dismissing a board screen with key -5 when one shows.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TournamentTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    /** Past the board an event filed, if one is shown, to the next event's intro. */
    void nextEvent(int state) throws Exception {
        // Waits up to 20 for whichever comes first: the menu at the target state, or the menu
        // closed on screen 5.
        phone.until(() -> phone.screen.menuOpen && phone.game.state == state
                || !phone.screen.menuOpen && Phone.get(phone.screen, "screen").equals(5), 20);
        if (!phone.screen.menuOpen) {
            phone.press(-5);
        }
        phone.next(state);
    }

    @Test
    public void theFourEventsInTurnFileTheTotalsOnBoardZero() throws Exception {
        phone = new Phone();
        Phone.lowBoard(0);
        phone.menu(-5, -5);
        assertTrue(phone.game.finalRound);
        phone.next(10);
        phone.swim();
        phone.next(15);
        phone.next(16);
        assertEquals(17, TextRenderer.saveData[4]);
        int swimming = TextRenderer.saveData[18];
        assertTrue(swimming > 0);

        nextEvent(20);
        for (int jump = 0; jump < 4; jump++) {
            phone.dive(9);
        }
        phone.next(26);
        phone.next(27);
        assertEquals(18, TextRenderer.saveData[4]);

        nextEvent(30);
        for (int arrow = 0; arrow < 5; arrow++) {
            phone.shoot();
        }
        phone.next(36);
        phone.next(37);
        assertEquals(19, TextRenderer.saveData[4]);
        // Board 0 must show this value, so the last event, played without input, must add nothing
        // to slot 18.
        int total = TextRenderer.saveData[18];

        nextEvent(40);
        for (int round = 0; round < 3; round++) {
            phone.round();
            phone.next(45);
        }
        phone.later(5100);
        phone.next(46);
        phone.next(48);
        phone.until(() -> !phone.screen.menuOpen, 10);
        assertEquals(0, TextRenderer.saveData[4]);
        assertEquals(0, Phone.get(phone.screen, "board"));
        assertTrue(Phone.board(0), Phone.board(0).startsWith("1. Playman1 " + total + " NEW"));
    }
}
