/*
 * Plays to the massage frame and checks its hint and timer, that held keys move the hand, count
 * moves and animate, and that too few moves lead through frame 7 back to frame 6 and the massage
 * again.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import screens.DialogScreen;
import screens.elements.Hint;
import screens.elements.MassageSessionModus;

public class MassageTest {

    @Test
    public void heldKeysMoveTheHandAndTooFewMovesLeadBackToTheGame() {
        Phone.toMainMenu();
        Phone.playTo(6);
        assertTrue(DialogScreen.isArcadeModeActive);
        assertEquals(3, Hint.shownHintId);
        assertEquals(20, MassageSessionModus.timeLeft);
        Phone.press(Phone.FIRE);
        int x = MassageSessionModus.arrowX;
        int y = MassageSessionModus.arrowY;
        // Holding '6' moves the hand right, and each move adds to the counter.
        GameManager.current.keyPressed('6');
        Phone.waitFor(() -> MassageSessionModus.movesCounter >= 3);
        GameManager.current.keyReleased('6');
        assertTrue(MassageSessionModus.arrowX > x);
        // Holding '3' moves the hand up, so arrowY decreases.
        GameManager.current.keyPressed('3');
        Phone.waitFor(() -> MassageSessionModus.arrowY < y);
        GameManager.current.keyReleased('3');
        assertTrue(MassageSessionModus.currentAnimationFrame != 0);
        Phone.waitFor(() -> MassageSessionModus.timeLeft < 20);

        // One second left makes the countdown end on its next tick.
        MassageSessionModus.timeLeft = 1;
        Phone.waitFor(() -> DialogScreen.arcadeState == DialogScreen.ARCADE_STATE_AFTER);
        // A few moves are too few, which selects text 0.
        assertEquals(0, DialogScreen.playerTextSelected);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(7, DialogScreen.currentFrame.id);
        Phone.press(Phone.FIRE);
        assertEquals(6, DialogScreen.currentFrame.id);
        assertTrue(DialogScreen.isArcadeModeActive);
    }
}
