/*
 * Checks that asking the configuration for an absent key yields 0 and opens the error screen
 * naming the key, and that any key there destroys the MIDlet.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class ErrorScreenTest {

    @Test
    public void aMissingSettingShowsItsNameAndAnyKeyEndsTheMidlet() {
        Phone.start(null);
        Configuration.loadConfFile();
        assertEquals(0, Configuration.getConfInt("NO_SUCH_KEY"));
        assertEquals(GameManager.SCREEN_ERROR, GameManager.currentScreen);
        assertEquals("Can't read NO_SUCH_KEY", Phone.field(GameManager.class, "errorMessage", GameManager.current));
        Phone.screen();
        GameManager.current.keyPressed('0');
        Phone.waitFor(Phone::isDestroyed);
    }
}
