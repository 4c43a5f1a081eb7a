/*
 * Checks how the scenario loader reads each frame type, that a repeated frame or a broken header
 * opens the error screen, and that the text reader returns whole lines even when its stream never
 * reports data as available.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import game.Scenario;
import lib.TextInputStream;

public class ScenarioTest {

    @BeforeClass
    public static void start() {
        Phone.start(null);
    }

    @Test
    public void eachFrameTypeReadsItsCountsOfOptionsAndNextIds() {
        // Loads the default scenario, whose nine frames the table lists.
        Scenario.loadScenario();
        // type, options, next ids
        int[][] frames = {{'I', 1, 1}, {'D', 2, 2}, {'V', 2, 2}, {'D', 2, 2}, {'J', 3, 4}, {'C', 2, 3}, {'A', 3, 6}, {'I', 1, 1}, {'E', 1, 1}};
        assertEquals(frames.length, Scenario.size());
        for (int i = 0; i < frames.length; i++) {
            FrameOfScenario frame = Scenario.elementAt(i);
            assertEquals(i, frame.id);
            assertEquals(frames[i][0], frame.type);
            assertEquals(frames[i][1], frame.textPlayer.length);
            // Each option has two head ids, the player's and the other person's.
            assertEquals(2 * frames[i][1], frame.headIds.length);
            assertEquals(frames[i][2], frame.nextId.length);
        }
        // Frame 4 (J) has four next ids and frame 5 (C) has three.
        assertArrayEquals(new int[] {1, 5, 5, 5}, Scenario.elementAt(4).nextId);
        assertArrayEquals(new int[] {6, 6, 3}, Scenario.elementAt(5).nextId);
        // Frame 0 (I) has -1 for both heads.
        assertArrayEquals(new int[] {-1, -1}, Scenario.elementAt(0).headIds);
        assertArrayEquals(new int[] {0, 0, 1, 1}, Scenario.elementAt(1).headIds);
        // Frame 0 has no lady text, while frame 1's second option has one.
        assertNull(Scenario.elementAt(0).textLady[0]);
        assertNotNull(Scenario.elementAt(1).textLady[1]);
    }

    @Test
    public void aRepeatedFrameOrABrokenHeaderShowsTheErrorScreen() {
        Scenario.loadScenario("/repeated-frame.txt");
        assertEquals(GameManager.SCREEN_ERROR, GameManager.currentScreen);
        assertEquals("Frame 0 already exists!", Phone.field(GameManager.class, "errorMessage", GameManager.current));
        // Putting the screen back to the logo makes the next assertion show that the second load
        // set the error screen again.
        GameManager.currentScreen = GameManager.SCREEN_LOGO;
        Scenario.loadScenario("/broken-header.txt");
        assertEquals(GameManager.SCREEN_ERROR, GameManager.currentScreen);
        // Only the frame before the broken header was kept.
        assertEquals(1, Scenario.size());
    }

    @Test
    public void aLongFileIsReadToItsLastLineThoughTheReaderReturnsItInPieces() throws IOException {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 1000; i++) text.append("line ").append(i).append("\r\n");
        // a stream that tells nothing of what is left, so the reader returns what it has decoded so far
        TextInputStream tis = new TextInputStream(new ByteArrayInputStream(text.toString().getBytes("UTF-8")) {
            public synchronized int available() {
                return 0;
            }
        });
        String line = null;
        // Reads a thousand lines, so the last one is checked only after every earlier line was
        // returned whole.
        for (int i = 0; i < 1000; i++) line = tis.readLine();
        assertEquals("line 999", line);
    }
}
