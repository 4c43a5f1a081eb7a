/*
 * Opens Instructions and then About from the main menu, checks which text each shows and how the
 * help text scrolls, and that FIRE goes back to the menu.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import lib.Fonts;
import screens.HelpScreen;
import screens.MenuScreen;

public class HelpAboutTest {

    @Test
    public void instructionsAndAboutScrollAndReturnToTheMenu() {
        Phone.toMainMenu();
        Phone.select(MenuScreen.TEXT_MENU_INSTRUCTIONS);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_HELP, GameManager.currentScreen);
        assertSame(HelpScreen.HELP_TEXT_LINES, HelpScreen.helpAboutTextLines);
        // The first packed int's lowest byte is the first glyph, so the help text begins with the
        // bold marker.
        assertEquals(Fonts.SPECIAL_CHAR_BOLD, HelpScreen.HELP_TEXT_LINES[0][0] & 0xff);
        // The text is longer than the screen, so scrolling has room.
        assertTrue(HelpScreen.HELP_TEXT_LINES.length > HelpScreen.helpTextLinesOnScreen);
        // UP at the top keeps the first line at 0; DOWN then moves one line.
        Phone.press(Phone.UP);
        assertEquals(0, HelpScreen.helpTextFirstLine);
        Phone.press(Phone.DOWN);
        assertEquals(1, HelpScreen.helpTextFirstLine);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);

        Phone.select(MenuScreen.TEXT_MENU_ABOUT);
        Phone.press(Phone.FIRE);
        assertSame(HelpScreen.ABOUT_TEXT_LINES, HelpScreen.helpAboutTextLines);
        assertArrayEquals(Fonts.fontMapper.mapString("Version 1.0.0"), HelpScreen.ABOUT_TEXT_LINES[1]);
        Phone.press(Phone.FIRE);
        // Leaving About selects the About entry again.
        assertSame(MenuScreen.TEXT_MENU_ABOUT, Phone.menuEntry());
    }
}
