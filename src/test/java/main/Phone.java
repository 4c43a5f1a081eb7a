package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

import lib.Lib;
import screens.DialogScreen;
import screens.LogoScreen;
import screens.MenuScreen;
import screens.elements.MenuField;

/** Starts the MIDlet in MicroEmulator, headless and in-process, and presses its keys as a user would. */
public class Phone {

    /**
     * Key codes as the emulator sends them; the game and soft keys are negative.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    /** Starts main.Main and waits for the title. */
    public static void start(String jad) {
        launch(jad);
        waitFor(() -> LogoScreen.loadingProgress == 100 && LogoScreen.requestSecondLogoDisplayed);
    }

    /** Starts main.Main, given the JAD attributes of the test resource jad (or none). */
    public static void launch(String jad) {
        // The system class loader keeps the MIDlet on the same classes whose statics the tests
        // read.
        Headless.main(jad == null ? new String[] {"--usesystemclassloader", "main.Main"}
                : new String[] {"--usesystemclassloader", "--propertiesjad", Phone.class.getResource("/" + jad).getPath(), "main.Main"});
    }

    /** From the title through the language menu and the sound prompt. */
    public static void toMainMenu() {
        start(null);
        press(FIRE);
        press(FIRE);
        press(FIRE);
    }

    public static void press(int key) {
        // Waits until the game takes keys again, as a user would.
        waitFor(() -> !GameManager.keysBlocked);
        GameManager.current.keyPressed(key);
        GameManager.current.keyReleased(key);
        settle();
    }

    /** Waits until the screen has stopped changing, as a user waits before the next key. */
    public static void settle() {
        // The pause lets animations start before the wait checks that they have ended.
        GameManager.pause(150);
        GameManager.current.repaint();
        waitFor(() -> !MenuField.isAnimationFieldResizeInProgress && MenuScreen.itemSelected == MenuScreen.itemDest
                && !GameManager.keysBlocked);
    }

    /** Slides the menu carousel to the entry showing text. */
    public static void select(int[] text) {
        // Ten steps cover the carousel; entries are compared by identity, not content.
        for (int i = 0; i < 10 && menuEntry() != text; i++) press(RIGHT);
        assertTrue(menuEntry() == text);
    }

    /** Plays the story from the main menu, FIRE on each frame and the last answer of each choice, up to frame id. */
    public static void playTo(int id) {
        select(MenuScreen.TEXT_MENU_MAIN_START);
        press(FIRE);
        // At most 40 steps. LEFT on the player's turn in a 'D' or 'C' frame picks the last answer.
        for (int i = 0; i < 40 && DialogScreen.currentFrame.id != id; i++) {
            if (DialogScreen.whosTalking == DialogScreen.TALKING_PLAYER && (DialogScreen.currentFrame.type == 'D' || DialogScreen.currentFrame.type == 'C')) press(LEFT);
            press(FIRE);
        }
        assertEquals(id, DialogScreen.currentFrame.id);
    }

    public static void assertFrame(int id, int textSelected) {
        assertEquals(id, DialogScreen.currentFrame.id);
        assertEquals(textSelected, DialogScreen.playerTextSelected);
    }

    public static boolean isDestroyed() {
        // Reads the emulator MIDlet's private destroyed flag by reflection.
        return (Boolean) field(MIDlet.class, "destroyed", Main.currentMidlet);
    }

    public static int[] menuEntry() {
        int[][] items = (int[][]) field(MenuScreen.class, "itemsNonWrap", null);
        // itemSelected may leave the range 0 to length - 1; mod brings it back.
        return items[Lib.mod(MenuScreen.itemSelected, items.length)];
    }

    public static Object field(Class owner, String name, Object instance) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(instance);
        } catch (ReflectiveOperationException ex) {
            // A missing field becomes a test failure.
            throw new AssertionError(ex);
        }
    }

    /** What the display shows now. */
    public static Image screen() {
        Image image = Image.createImage(GameManager.current.getWidth(), GameManager.current.getHeight());
        // Paints the current screen into an image the size of the canvas.
        GameManager.current.paint(image.getGraphics());
        return image;
    }

    public static void waitFor(BooleanSupplier condition) {
        // At most 200 waits of 50 ms, 10 seconds in all, then fails if the condition still does
        // not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) GameManager.pause(50);
        assertTrue(condition.getAsBoolean());
    }
}
