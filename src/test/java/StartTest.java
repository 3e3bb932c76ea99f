import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class StartTest {
    Phone phone;

    @After
    public void stop() throws Exception {
        phone.leave();
    }

    @Test
    public void startsOnTheMainMenu() throws Exception {
        phone = new Phone();
        phone.frames(2);
        assertEquals(176, phone.screen.getWidth());
        assertEquals("Tournament", phone.screen.menuItems[0]);
        assertEquals(7, phone.screen.menuItems.length);
    }
}
