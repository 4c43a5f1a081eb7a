/*
 * Loads the vector fonts and the character mapper at startup and derives the mapped codes of three
 * control characters that text wrapping and drawing use. Some fonts are shared: fontHelpPlain is
 * fontDialog and fontGMG is fontMenu.
 */
package lib;

import font.FontMapper;
import font.VectorFont;

import main.GameManager;

public class Fonts {
    public static VectorFont fontHelpPlain, fontHelpBold, fontMenu, fontDialog;
    public static FontMapper fontMapper;
    public static VectorFont fontGMG;
    public static int SPECIAL_CHAR_BOLD;
    public static int BREAK_LINE_CHAR_INT;
    public static int[] SPLIT_CHAR_INT;

    public static void init() {
        try {
            fontDialog = new VectorFont("/ls_15.font");
            fontMenu = new VectorFont("/ls_17_b.font");
            fontHelpPlain = fontDialog;
            fontHelpBold = new VectorFont("/ls_15_b.font");
            fontGMG = fontMenu;
            fontMapper = new FontMapper("/charset.txt.JUTF", true);
            FontMapper.setDefault(fontMapper);
            // Three bytes of the first mapped int are read: the low byte becomes the split
            // character, the next the line-break character, the third the bold marker.
            int[] specialChars = fontMapper.mapString(" \\*");
            SPLIT_CHAR_INT = new int[]{specialChars[0]&0x000000FF};
            BREAK_LINE_CHAR_INT = (specialChars[0]&0x0000FF00)>>8;
            SPECIAL_CHAR_BOLD = (specialChars[0]&0x00FF0000)>>16;
        } catch (Exception ex) {
            GameManager.showErrorScreen("Can't load vector fonts!\\" + ex.getMessage());
            System.out.println("Can't load vector fonts!");
        }
    }
}
