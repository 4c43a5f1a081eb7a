/*
 * Starts the phone afresh and accepts the preselected music-on entry, then checks that the main
 * menu appears, the game is flagged as started and the music player reaches the started state.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import screens.MenuScreen;

public class SoundPromptTest {

    @Test
    public void musicOnIsPreselectedAndStartsTheMelody() {
        Phone.start(null);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertSame(MenuScreen.TEXT_MUSIC_ON, Phone.menuEntry());
        Phone.press(Phone.FIRE);
        assertSame(MenuScreen.TEXT_MENU_MAIN_START, Phone.menuEntry());
        assertTrue(GameManager.gameStarted);
        Phone.waitFor(() -> MusicManager.playerMusic.getState() == Player.STARTED);
    }
}
