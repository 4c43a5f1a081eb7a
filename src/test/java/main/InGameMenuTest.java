/*
 * Starts a game and opens the in-game menu with the right soft key and with '#', checks Continue
 * resumes play, Options returns to the same menu, and going to the main menu ends the game.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.DialogScreen;
import screens.MenuScreen;

public class InGameMenuTest {

    @Test
    public void rightSoftKeyOrPoundOpensTheGameMenu() {
        Phone.toMainMenu();
        Phone.select(MenuScreen.TEXT_MENU_MAIN_START);
        Phone.press(Phone.FIRE);
        // The right soft key opens the main menu with Continue selected.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
        assertSame(MenuScreen.TEXT_MENU_CONTINUE, Phone.menuEntry());
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_GAME_DIALOG, GameManager.currentScreen);
        // Continue resumes the game unpaused.
        assertFalse(GameManager.gamePaused);

        Phone.press('#');
        Phone.select(MenuScreen.TEXT_MENU_OPTIONS);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_OPTIONS, GameManager.currentScreen);
        Phone.press(Phone.FIRE);
        assertSame(MenuScreen.TEXT_MENU_OPTIONS, Phone.menuEntry());
        Phone.select(MenuScreen.TEXT_MENU_GOTO_MAIN);
        Phone.press(Phone.FIRE);
        // Going to the main menu drops the current frame.
        assertNull(DialogScreen.currentFrame);
        assertSame(MenuScreen.TEXT_MENU_MAIN_START, Phone.menuEntry());
    }
}
