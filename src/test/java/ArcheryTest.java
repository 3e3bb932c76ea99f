/*
 * Tests archery as a single event through Phone. Each test starts a fresh program with event 2 and
 * waits for state 32. It then drives the event with keys, or sets GameCanvas fields by reflection
 * and calls shootArrow directly. The @After step closes any running event and joins the worker
 * thread, so the next test's fresh Phone does not meet a running event.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ArcheryTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    /** Single event, archery, up to the first arrow's pop-up. */
    void start(int players) throws Exception {
        phone = Phone.single(2, players);
        phone.until(() -> phone.game.state == 32, 10);
    }

    @Test
    public void twoArchersShootFiveArrowsEachAndAreFiled() throws Exception {
        start(2);
        // Board 3 is Archery in the renderer's board list; filling it low lets both players'
        // totals be filed.
        Phone.lowBoard(3);
        for (int arrow = 0; arrow < 10; arrow++) {
            // Arrows 0 to 4 belong to player 0 and arrows 5 to 9 to player 1, since arrow / 5
            // gives 0 or 1.
            assertEquals(arrow / 5, phone.number("currentPlayer"));
            phone.shoot();
        }
        // 38 is the podium state that filed passes before it reads the board.
        phone.filed(38, 3);
    }

    @Test
    public void anArrowNearerTheCentreScoresMore() throws Exception {
        start(1);
        Phone.set(phone.game, "aimX", 0);
        phone.game.moveTimer = 0;
        phone.game.shootArrow();
        // aimX is held shifted left 16 bits, so 40 << 16 is 40 whole units; the marks expected
        // below are 100, 39 and 0, giving the total of 139.
        Phone.set(phone.game, "aimX", 40 << 16);
        phone.game.shootArrow();
        Phone.set(phone.game, "aimX", 70 << 16);
        phone.game.shootArrow();
        int[] scores = phone.numbers("arrowScore");
        assertEquals(100, scores[0]);
        assertEquals(39, scores[1]);
        assertEquals(0, scores[2]);
        assertEquals(139, phone.numbers("playerScores")[0]);
    }

    @Test
    public void theSightStopsAtTheScreenEdgeAndTheClockShootsAt30s() throws Exception {
        start(1);
        phone.next(32);
        phone.until(() -> phone.game.state == 33, 10);
        org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().keyPressed(-3);
        // -88 is half the 176-pixel width that MenuTest asserts, taken to the left while key -3 is
        // held.
        phone.until(() -> phone.number("aimX") == -88 << 16, 20);
        // Twenty more frames with the key still held must leave the sight at the same bound.
        phone.frames(20);
        assertEquals(-88 << 16, phone.number("aimX"));
        org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().keyReleased(-3);
        // Moving the clock 30.5 s on lets the clock fire the arrow without a key, which reaches
        // state 35.
        phone.later(30500);
        phone.until(() -> phone.game.state == 35, 10);
    }

    @Test
    public void aSavedGameResumesAtTheRightArrow() throws Exception {
        start(1);
        phone.shoot();
        phone.shoot();
        phone.until(() -> phone.game.state == 36, 10);
        int[] x = phone.numbers("arrowX").clone();
        int total = phone.numbers("playerScores")[0];
        // The right soft key runs closeMenu, which leaves the event while the save keeps the two
        // arrows.
        phone.press(-7);
        phone.until(() -> !phone.screen.menuOpen, 10);
        // Records are kept, so the save holds an event and fire on the first item picks Continue.
        phone = new Phone(true);
        phone.press(-5);
        phone.until(() -> phone.game.state == 30, 10);
        assertEquals(2, phone.number("attempt"));
        assertEquals(2, phone.number("arrowCount"));
        assertEquals(total, phone.numbers("playerScores")[0]);
        assertEquals(x[0], phone.numbers("arrowX")[0]);
        assertEquals(x[1], phone.numbers("arrowX")[1]);
    }

    @Test
    public void aLookAtSwimmingPracticeLeavesTheSavedArrowsAlone() throws Exception {
        start(1);
        phone.shoot();
        phone.shoot();
        phone.until(() -> phone.game.state == 36, 10);
        phone.press(-7);
        phone.leave();
        // Practice, swimming: past its intro, then Menu on the instructions.
        phone.menu(-2, -2, -2, -5, -5);
        phone.next(10);
        phone.press(-7);
        phone.leave();
        // Practice reloads the save when it ends, so Continue still resumes the archery left
        // above.
        phone.press(-5);
        phone.next(30);
        phone.next(32);
        assertEquals(2, phone.number("arrowCount"));
    }
}
