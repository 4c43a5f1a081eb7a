/*
 * Drives the options menu with key presses, leaves through the exit entry and waits for the app to
 * be destroyed, then reloads the settings to check that music is now off at volume 4.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.MenuScreen;

public class SettingsTest {

    @Test
    public void musicAndVolumeAreWrittenAtExitAndReadAtTheNextStart() {
        // Before any options change, music starts enabled at volume 5.
        Phone.toMainMenu();
        // no record store yet: music on at half volume
        assertTrue(MusicManager.isEnabledMusic);
        assertEquals(5, MusicManager.volumeMusic);
        Phone.select(MenuScreen.TEXT_MENU_OPTIONS);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.select(MenuScreen.TEXT_MENU_EXIT);
        GameManager.current.keyPressed(Phone.FIRE);
        Phone.waitFor(Phone::isDestroyed);

        // Setting fields that differ from the expected results means the assertions below pass
        // only if loadSettings replaces them.
        MusicManager.isEnabledMusic = true;
        MusicManager.volumeMusic = 0;
        MusicManager.loadSettings();
        assertFalse(MusicManager.isEnabledMusic);
        assertEquals(4, MusicManager.volumeMusic);
    }
}
