/*
 * Checks that the music stops while the MIDlet is paused or the canvas is hidden, and starts again
 * when it resumes or is shown.
 */
package main;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicFollowsTest {

    private static void waitForMusic(boolean isPlaying) {
        // Music counts as playing only while the player is in the STARTED state.
        Phone.waitFor(() -> (MusicManager.playerMusic.getState() == Player.STARTED) == isPlaying);
    }

    @Test
    public void musicStopsWhilePausedOrHiddenAndStartsAgain() {
        Phone.toMainMenu();
        waitForMusic(true);
        Main.currentMidlet.pauseApp();
        waitForMusic(false);
        Main.currentMidlet.startApp();
        waitForMusic(true);
        GameManager.current.hideNotify();
        waitForMusic(false);
        GameManager.current.showNotify();
        waitForMusic(true);
    }
}
