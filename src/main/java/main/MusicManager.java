/*
 * Keeps the music player and its settings. The music flag and volume are saved in the "Settings"
 * record store as a boolean followed by an int, and read back from record 1. Music comes from a
 * MIDI resource on an endlessly looping player. musicStart and musicStop only start
 * OperationThread jobs, which then call the internal start and stop methods.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import screens.DialogScreen;

public class MusicManager {

    public static boolean isEnabledMusic = false;
    public static Player playerMusic = null;
    public static Player playerFx = null;
    public static int VOLUME_MAX = 10;
    /**
     * Volume runs from 0 to VOLUME_MAX, which is 10, with a default of 5; setMusicVolume
     * multiplies it by 10 for the player's 0 to 100 level.
     */
    public static int volumeMusic = VOLUME_MAX / 2;


    /**
     * The store is opened without creating it, so a first run fails here; any failure, such as a
     * missing store or record or short data, turns music on, sets volume to 5 and clears the
     * continue icon and continue frame.
     */
    public static void loadSettings() {

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("Settings", false);
            byte[] input = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(input);
            DataInputStream dis = new DataInputStream(bais);
            isEnabledMusic = dis.readBoolean();
            volumeMusic = dis.readInt();
            dis.close();
            rs.closeRecordStore();
        } catch (Throwable ex) {
            try {
                if (rs != null) rs.closeRecordStore();
            } catch (Throwable closeEx) {
            }
            isEnabledMusic = true;
            GameManager.isContinueIconEnabled = false;
            DialogScreen.continueFrameId = -1;
            volumeMusic = VOLUME_MAX / 2;
        }
    }

    /**
     * The store is deleted and recreated so the single record gets id 1, the one loadSettings
     * reads; a failed delete, as on the first save, is printed and ignored.
     */
    public static void writeSettings() {

        try {
            RecordStore.deleteRecordStore("Settings");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            RecordStore rs = RecordStore.openRecordStore("Settings", true);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bao);
            dos.writeBoolean(isEnabledMusic);
            dos.writeInt(volumeMusic);
            dos.flush();
            rs.addRecord(bao.toByteArray(), 0, bao.toByteArray().length);
            dos.close();
            rs.closeRecordStore();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    public static void musicStart() {
        GameManager.current.startOperation(GameManager.OperationThread.OP_START_MUSIC);
    }

    public static void musicStop() {
        GameManager.current.startOperation(GameManager.OperationThread.OP_STOP_MUSIC);
    }

    public static void init() {
        loadMusicPlayer();
    }

    /**
     * The player is realized and set to loop forever; if loading fails the error screen is shown
     * and the volume is not applied.
     */
    public static void loadMusicPlayer() {
        try {
            playerMusic = Manager.createPlayer(Main.currentMidlet.getClass().getResourceAsStream("/melody.mid"), "audio/midi");
            if (playerMusic == null) {
                isEnabledMusic = false;
                return;
            }
            playerMusic.realize();
            playerMusic.setLoopCount(-1);
        } catch (Throwable ex) {
            ex.printStackTrace();
            GameManager.showErrorScreen("Can't load music file!\\" + ex.getMessage());

            return;
        }

        setMusicVolume(volumeMusic);
    }

    /**
     * If start throws, the player is closed, memory collected and the player rebuilt for one more
     * try; a failure of that retry is ignored.
     */
    public static void opStartMusicInternal() {
        try {
            playerMusic.start();
            setMusicVolume(volumeMusic);
        } catch (Exception ex) {
            playerMusic.close();
            System.gc();
            loadMusicPlayer();
            try {
                playerMusic.start();
                setMusicVolume(volumeMusic);
            } catch (Throwable ex2) {
            }
        }

    }

    public static void opStopMusicInternal() {
        try {
            playerMusic.stop();
        } catch (Exception ex) {
        }
    }

    /**
     * The value is stored before the control lookup, so it is kept even when no player or volume
     * control exists; for example 5 becomes level 50, and any exception, including a null player,
     * is ignored.
     */
    public static void setMusicVolume(int vol) {
        volumeMusic = vol;

        try {
            VolumeControl vc = (VolumeControl) playerMusic.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volumeMusic * 10);
            }
        } catch (Throwable ex) {
        }
    }
}
