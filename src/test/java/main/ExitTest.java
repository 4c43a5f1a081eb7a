/*
 * Checks that choosing Exit from the main menu destroys the MIDlet, leaves no current screen (-1)
 * and releases the music player.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.MenuScreen;

public class ExitTest {

    @Test
    public void exitClosesThePanelAndEndsTheMidlet() {
        Phone.toMainMenu();
        Phone.select(MenuScreen.TEXT_MENU_EXIT);
        GameManager.current.keyPressed(Phone.FIRE);
        Phone.waitFor(Phone::isDestroyed);
        assertEquals(-1, GameManager.currentScreen);
        assertNull(MusicManager.playerMusic);
    }
}
