/*
 * Feeds moves counts straight into the end of the massage countdown and checks which player text
 * each count selects.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

import game.Scenario;
import screens.DialogScreen;
import screens.elements.MassageSessionModus;

public class MassageResultTest {

    private static void assertResult(int moves, int text) throws InterruptedException {
        MassageSessionModus.movesCounter = moves;
        MassageSessionModus.timeLeft = 0;
        // With no time left, this countdown step ends the session and judges the moves.
        MassageSessionModus.op_countdown();
        assertEquals(DialogScreen.ARCADE_STATE_AFTER, DialogScreen.arcadeState);
        assertEquals(text, DialogScreen.playerTextSelected);
    }

    @Test
    public void movesPickTooFewTooManyOrRight() throws InterruptedException {
        Phone.start(null);
        DialogScreen.currentFrame = Scenario.elementAt(6);
        DialogScreen.requestImageUpdate('b', true);
        // Up to 120 moves select text 0, 121 to 135 select text 2, and 136 or more text 1.
        assertResult(120, 0);
        assertResult(121, 2);
        assertResult(135, 2);
        assertResult(136, 1);
        // head id 2 in the last place raises both thresholds by a fifth
        DialogScreen.currentFrame.headIds[5] = 2;
        // With a fifth added, the bounds become 120 * 6 / 5 = 144 and 135 * 6 / 5 = 162.
        assertResult(144, 0);
        assertResult(145, 2);
        assertResult(162, 2);
        assertResult(163, 1);
    }
}
