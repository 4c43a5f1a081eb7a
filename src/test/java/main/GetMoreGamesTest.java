/*
 * Opens the more-games screen from the main menu, checks that a description is drawn, steps
 * through the splashes and returns to the menu entry that opened it.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import screens.GetMoreGamesScreen;
import screens.MenuScreen;

public class GetMoreGamesTest {

    /**
     * Reads the private index of the splash shown.
     */
    private static int item() {
        return (Integer) Phone.field(GetMoreGamesScreen.class, "currentGmgItem", null);
    }

    /** Black pixels where the description goes: between the buttons, from the splash's lower part down. */
    private static int descriptionInk() {
        Image screen = Phone.screen();
        int[] rgb = new int[128 * 105];
        // Reads a band 128 pixels wide and 105 high from (24, 115).
        screen.getRGB(rgb, 0, 128, 24, 115, 128, 105);
        int ink = 0;
        for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xFFFFFF) == 0) ink++;
        return ink;
    }

    @Test
    public void menuEntryOpensTheSplashesWithTheirDescriptions() {
        Phone.start("gmg.jad");
        // Three FIRE presses pass the title, the language menu and the sound prompt.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        int[][] items = MenuScreen.MENU_ITEMS_MAIN;
        // With these JAD attributes the entry sits just before Exit at the end of the main menu.
        assertSame(MenuScreen.TEXT_MENU_GET_MORE_GAMES, items[items.length - 2]);
        assertSame(MenuScreen.TEXT_MENU_EXIT, items[items.length - 1]);
        Phone.select(MenuScreen.TEXT_MENU_GET_MORE_GAMES);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_GET_MORE_GAMES, GameManager.currentScreen);
        assertTrue(descriptionInk() > 0);
        Phone.press(Phone.RIGHT);
        assertEquals(1, item());
        // With two splashes, RIGHT from the last wraps round to the first.
        Phone.press(Phone.RIGHT);
        assertEquals(0, item());
        Phone.press(Phone.LEFT);
        assertEquals(1, item());
        Phone.press(Phone.FIRE);
        // FIRE leaves the splashes and selects the entry that opened them again.
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
        assertSame(MenuScreen.TEXT_MENU_GET_MORE_GAMES, Phone.menuEntry());
    }
}
