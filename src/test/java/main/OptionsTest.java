/*
 * Opens Options, switches music off and on, and raises the volume, checking the manager's flags
 * and the player's state, then leaves to the main menu.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import screens.MenuScreen;

public class OptionsTest {

    @Test
    public void soundToggleAndVolumeReachThePlayer() {
        Phone.toMainMenu();
        Phone.select(MenuScreen.TEXT_MENU_OPTIONS);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_OPTIONS, GameManager.currentScreen);
        // UP moves to the music row; LEFT switches it off and RIGHT back on.
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT);
        assertFalse(MusicManager.isEnabledMusic);
        Phone.waitFor(() -> MusicManager.playerMusic.getState() != Player.STARTED);
        Phone.press(Phone.RIGHT);
        assertTrue(MusicManager.isEnabledMusic);
        Phone.waitFor(() -> MusicManager.playerMusic.getState() == Player.STARTED);
        Phone.press(Phone.UP);
        // RIGHT on the volume row raises it by one, to 6.
        Phone.press(Phone.RIGHT);
        assertEquals(6, MusicManager.volumeMusic);
        // UP reaches the row that FIRE uses to leave the options.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
    }
}
