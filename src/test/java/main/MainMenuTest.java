/*
 * The carousel wraps round: from Start, RIGHT gives Options, and two LEFT presses pass Start and
 * reach Exit, the last entry.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.MenuScreen;

public class MainMenuTest {

    @Test
    public void leftAndRightSlideTheCarouselRound() {
        Phone.toMainMenu();
        assertSame(MenuScreen.TEXT_MENU_MAIN_START, Phone.menuEntry());
        Phone.press(Phone.RIGHT);
        assertSame(MenuScreen.TEXT_MENU_OPTIONS, Phone.menuEntry());
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertSame(MenuScreen.TEXT_MENU_EXIT, Phone.menuEntry());
    }
}
