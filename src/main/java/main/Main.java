/*
 * Serves as the MIDlet entry point. The first startApp call loads the music settings, creates and
 * shows the GameManager canvas and starts loading; later calls only resume music. pauseApp stops
 * the music, and destroyApp saves the settings, releases the player and raises the stop flags of
 * the running loops before notifying the platform.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

import screens.DialogScreen;
import screens.MenuScreen;

public class Main extends MIDlet {

    /**
     * Tells the first start apart from a resume, since the platform can call startApp again after
     * pauseApp.
     */
    public boolean started = false;
    // Display
    public Display theDisplay;
    public static Main currentMidlet;

    // Game Vars

    private GameManager game = null;

    public Main() {
    }

    public void startApp() {
        if (!started) {
            started = true;
            currentMidlet = this;
            theDisplay = Display.getDisplay(this);

            // Settings load before the canvas exists, so the music flag and volume are set before
            // loading builds the player.
            MusicManager.loadSettings();

            // Start game
            game = new GameManager();
            // The canvas is made current before loading starts, so the loader's repaints reach the
            // display.
            theDisplay.setCurrent(game);
            game.startApp();
        }
        else {
            if (GameManager.gameStarted) {
                if (MusicManager.isEnabledMusic) {
                    if (MusicManager.playerMusic != null && MusicManager.playerMusic.getState() != MusicManager.playerMusic.STARTED) {
                        MusicManager.musicStart();
                    }
                }
            }
        }
    }

    public void pauseApp() {
        if (GameManager.gameStarted) {
            if (MusicManager.isEnabledMusic) {
                if (MusicManager.playerMusic != null && MusicManager.playerMusic.getState() == MusicManager.playerMusic.STARTED) {
                    MusicManager.musicStop();
                }
            }
        }
    }

    /**
     * Settings are written first, so they are kept even if stopping the player throws; the stop
     * flags then end the flash, color, menu and game loops.
     */
    public void destroyApp(boolean unconditional) {
        MusicManager.writeSettings();
        if (GameManager.gameStarted) {
            if (MusicManager.playerMusic != null) {
                try {
                    MusicManager.playerMusic.stop();
                    MusicManager.playerMusic.close();
                }
                catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }
        MusicManager.playerMusic = null;
        GameManager.stopFlashing = true;
        MenuScreen.stopFrameColorAnimation = true;
        MenuScreen.stopMenuAnimation = true;
        DialogScreen.stopAnimateGame = true;

        notifyDestroyed();
    }

    /**
     * Reads through currentMidlet, so it needs the first startApp to have run.
     */
    public static int numAlphaLevels() {
        return currentMidlet.theDisplay.numAlphaLevels();
    }
}
