/*
 * Checks that a key on the title opens a language menu with a single entry, and that choosing it
 * loads the scenario and menu texts anew and moves to the sound prompt.
 */
package main;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import game.Scenario;
import screens.MenuScreen;

public class LanguageMenuTest {

    @Test
    public void anyKeyOpensLanguagesAndFireLoadsTheLanguage() {
        Phone.start(null);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
        assertEquals(1, MenuScreen.MENU_ITEMS_LANG_MENU.length);
        assertSame(MenuScreen.MENU_ITEMS_LANG_MENU[0], Phone.menuEntry());
        // References kept from before the choice, compared by identity afterwards to prove both
        // were replaced.
        Vector loaded = Scenario.scenario;
        int[] start = MenuScreen.TEXT_MENU_MAIN_START;
        Phone.press(Phone.FIRE);
        assertNotSame(loaded, Scenario.scenario);
        assertEquals(9, Scenario.size());
        assertNotSame(start, MenuScreen.TEXT_MENU_MAIN_START);
        assertSame(MenuScreen.TEXT_MUSIC_ON, Phone.menuEntry());
    }
}
