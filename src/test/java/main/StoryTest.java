/*
 * Plays through the opening dialog by key presses, checking the frame, the shown hint, the speaker
 * and the loaded clothing images.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.DialogScreen;
import screens.MenuScreen;
import screens.elements.Hint;
import screens.elements.MassageSessionModus;

public class StoryTest {

    @Test
    public void framesFollowTheAnswersVisitsAndSkips() {
        Phone.toMainMenu();
        Phone.select(MenuScreen.TEXT_MENU_MAIN_START);
        Phone.press(Phone.FIRE);
        assertEquals(GameManager.SCREEN_GAME_DIALOG, GameManager.currentScreen);
        Phone.assertFrame(0, 0);
        assertEquals(0, Hint.shownHintId);
        // The hint id is checked before and after key '0', so this press alone accounts for the
        // change from 0 to 1.
        Phone.press('0');
        assertEquals(1, Hint.shownHintId);

        Phone.press(Phone.FIRE);
        Phone.assertFrame(1, 0);
        assertEquals(2, Hint.shownHintId);
        // RIGHT changes only the second value given to assertFrame, from 0 to 1, while the first
        // stays 1.
        Phone.press(Phone.RIGHT);
        Phone.assertFrame(1, 1);
        Phone.press(Phone.FIRE);
        assertEquals(DialogScreen.TALKING_LADY, DialogScreen.whosTalking);
        assertSame(DialogScreen.currentFrame.textLady, DialogScreen.curentTextShownWrapped);

        Phone.press(Phone.FIRE);
        Phone.assertFrame(2, 0);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.assertFrame(2, 1);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        // After RIGHT the checks jump from (2, 1) to (4, 2), so no frame with first value 3 is
        // asserted.
        Phone.assertFrame(4, 2);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.assertFrame(5, 0);
        // At frame (5, 0) the first two clothing image slots are still loaded and the third is
        // empty.
        assertEquals(3, MassageSessionModus.currentBreastVisible);
        assertNotNull(GameManager.imgClothesParts[0]);
        assertNotNull(GameManager.imgClothesParts[1]);
        assertNull(GameManager.imgClothesParts[2]);
    }
}
