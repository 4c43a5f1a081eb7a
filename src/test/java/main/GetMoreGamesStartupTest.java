/*
 * With JAD attributes that show the more-games screen at start, checks that it replaces the logo,
 * that FIRE leads to the sound prompt, and that answering it shows Start.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.MenuScreen;

public class GetMoreGamesStartupTest {

    @Test
    public void shownInsteadOfTheLogoThenFireGoesToTheSoundPrompt() {
        Phone.launch("gmg-startup.jad");
        Phone.waitFor(() -> GameManager.currentScreen == GameManager.SCREEN_GET_MORE_GAMES);
        Phone.settle();
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
        assertSame(MenuScreen.MENU_ITEMS_ENABLE_SOUND, Phone.field(MenuScreen.class, "itemsNonWrap", null));
        Phone.press(Phone.FIRE);
        assertSame(MenuScreen.TEXT_MENU_MAIN_START, Phone.menuEntry());
    }
}
