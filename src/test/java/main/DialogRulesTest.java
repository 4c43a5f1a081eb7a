package main;

import static org.junit.Assert.*;

import org.junit.Test;

import game.Scenario;
import screens.DialogScreen;
import screens.MenuScreen;

public class DialogRulesTest {

    private static void fire(int times) {
        for (int i = 0; i < times; i++) Phone.press(Phone.FIRE);
    }

    @Test
    public void unansweredJumpRepeatedVisitsEmptyTextsAndTheEnd() {
        Phone.toMainMenu();
        // A small scenario made for these rules replaces the usual one before the game starts.
        Scenario.loadScenario("/rules-scenario.txt");
        Phone.select(MenuScreen.TEXT_MENU_MAIN_START);
        fire(2);
        // J: the frame it asks about is not answered yet
        Phone.assertFrame(1, 0);
        fire(2);
        Phone.assertFrame(2, 0);
        fire(2);
        // the player's "(-)" is skipped: she speaks at once
        assertEquals(3, DialogScreen.currentFrame.id);
        assertEquals(DialogScreen.TALKING_LADY, DialogScreen.whosTalking);
        fire(3);
        Phone.assertFrame(2, 1);
        fire(5);
        // more visits than texts: the last text again
        Phone.assertFrame(2, 1);
        fire(3);
        assertEquals(4, DialogScreen.currentFrame.id);
        // Moves to the next answer before FIRE takes it.
        Phone.press(Phone.RIGHT);
        fire(2);
        assertEquals('E', DialogScreen.currentFrame.type);
        // FIRE on the end frame opens the finish screen.
        fire(1);
        assertEquals(GameManager.SCREEN_FINISH_GAME, GameManager.currentScreen);
    }
}
