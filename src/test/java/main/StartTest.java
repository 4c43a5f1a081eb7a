/*
 * Launches the app and follows the logo screen in order: the brand logo appears, loading reaches
 * 100 with flashing on, then the second logo shows with the "Press any key" prompt.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import lib.Fonts;
import screens.LogoScreen;

public class StartTest {

    @Test
    public void brandLogoThenTitleThenFlashingPressText() {
        Phone.launch(null);
        Phone.waitFor(() -> LogoScreen.imgLogoBrand != null);
        assertFalse(LogoScreen.requestSecondLogoDisplayed);
        Phone.waitFor(() -> LogoScreen.loadingProgress == 100 && GameManager.isFlashing);
        Phone.waitFor(() -> LogoScreen.requestSecondLogoDisplayed);
        assertEquals(GameManager.SCREEN_LOGO, GameManager.currentScreen);
        assertArrayEquals(Fonts.fontMapper.mapString("Press any key"), LogoScreen.LOGO_TEXT_PRESS);
        assertNull(LogoScreen.LOGO_TEXT_PRESS_2);
        // Capturing the flag and waiting for a different value shows that the prompt actually
        // toggles over time.
        boolean state = GameManager.flashState;
        Phone.waitFor(() -> GameManager.flashState != state);
    }
}
