package game;

import javax.microedition.lcdui.Graphics;

/** The game's look. */
public class Apearance {

    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int COLOR_BLACK = 0x000000;
    public static final int COLOR_MENU_TEXT = 0x000000;
    // ARGB: half transparent white
    public static final int COLOR_MENU_BACKGROUND_TRANSPARENT = 0xC0FFFFFF;

    // where each part image /partN.png is drawn, relative to the background's top-left
    public static final int[] CLOTHES_PARTS_POSITIONS_X = {40, 40, 110, 110, 60, 90, 60, 90};
    /**
     * This array is read at the same index as the X array, and both keep one entry per part image.
     */
    public static final int[] CLOTHES_PARTS_POSITIONS_Y = {60, 90, 60, 90, 120, 120, 150, 150};

    // part numbers cycled by the massage mini-game, 0 for none; no part in two rows
    public static final int[][] ANIMATION_SEQUENCES = {
            {1, 2},
            {3, 4},
            {5, 0},
            {0, 6},
            {7, 8, 0},
    };

    public static final int TIMER_IMAGE_POSITION_ABSOLUTE = Graphics.TOP | Graphics.LEFT;
    /**
     * VectorFont.drawString takes this point as the middle of the digits' baseline.
     */
    public static final int TIMER_DIGITS_POSITION_ABSOLUTE = Graphics.BASELINE | Graphics.HCENTER;

    public static int MAIN_IMAGE_OFFSETX = 0;
    public static int MAIN_IMAGE_OFFSETY = 0;
}
