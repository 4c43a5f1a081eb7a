/*
 * Plays to the massage frame, forces a successful massage, then follows the end frame to the
 * finish screen and from there back to a main menu whose game has been cleared.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.DialogScreen;
import screens.MenuScreen;
import screens.elements.MassageSessionModus;

public class FinishTest {

    @Test
    public void theEndFrameShowsTheFinishScreenThenTheMenu() {
        Phone.toMainMenu();
        Phone.playTo(6);
        Phone.press(Phone.FIRE);
        // the right number of moves for a whole massage
        MassageSessionModus.movesCounter = 128;
        // With one second left, the countdown ends on its next tick and judges the forced moves
        // count; the right count selects player text 2.
        MassageSessionModus.timeLeft = 1;
        Phone.waitFor(() -> DialogScreen.arcadeState == DialogScreen.ARCADE_STATE_AFTER);
        assertEquals(2, DialogScreen.playerTextSelected);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals('E', DialogScreen.currentFrame.type);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_FINISH_GAME, GameManager.currentScreen);
        // The finish screen shows the end frame's own lady text.
        assertSame(DialogScreen.currentFrame.textLady, DialogScreen.curentTextShownWrapped);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_MENU_MAIN, GameManager.currentScreen);
        assertNull(DialogScreen.currentFrame);
        assertSame(MenuScreen.TEXT_MENU_MAIN_START, Phone.menuEntry());
    }
}
