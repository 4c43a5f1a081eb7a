/*
 * Starts with JAD attributes that name an unknown menu mode, and expects the error screen; the
 * message's backslash is the font's line-break glyph.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class GetMoreGamesErrorTest {

    @Test
    public void anUnknownMenuModeShowsTheErrorScreen() {
        Phone.start("gmg-wrong-mode.jad");
        assertEquals(GameManager.SCREEN_ERROR, GameManager.currentScreen);
        assertEquals("GMG-Menu-Mode error.\\Unknown mode: Splash", Phone.field(GameManager.class, "errorMessage", GameManager.current));
    }
}
