/*
 * Checks the dialog font from mapping text to packed glyphs through wrapping and cutting lines,
 * and draws into an off-screen image to find where strokes land for each anchor and for the bold
 * font.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import font.VectorFont;
import lib.Fonts;

public class FontTest {

    @BeforeClass
    public static void start() {
        Phone.start(null);
    }

    /**
     * Glyph numbers are 1 plus the place in the character set, so c - 31 holds when the set lists
     * characters from the space upward in code order.
     */
    private static int glyph(char c) {
        return c - 31;
    }

    private static int[] map(String text) {
        return Fonts.fontMapper.mapString(text);
    }

    private static int[][] wrap(String text, int width) {
        return Fonts.fontDialog.wrapString(map(text), width, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
    }

    @Test
    public void textMapsToGlyphNumbersPackedFourToAnInt() {
        // Four glyphs fill the first int, and pack still adds one more int, (4 - 0) / 4 + 1 = 2,
        // which stays zero.
        assertArrayEquals(new int[] {glyph('A') | glyph('b') << 8 | glyph(' ') << 16 | glyph('~') << 24, 0}, map("Ab ~"));
        // A character missing from the set maps to the glyph of '?'.
        assertArrayEquals(new int[] {glyph('?') | glyph('x') << 8}, map("\u00e9x"));
        assertEquals(glyph(' '), Fonts.SPLIT_CHAR_INT[0]);
        assertEquals(glyph('\\'), Fonts.BREAK_LINE_CHAR_INT);
        assertEquals(glyph('*'), Fonts.SPECIAL_CHAR_BOLD);
    }

    @Test
    public void linesBreakAtTheLastSpaceThatFitsAndAtBackslash() {
        // At 60 pixels "aaa bbb ccc" no longer fits, so the line breaks at the second space and
        // drops it.
        assertArrayEquals(new int[][] {map("aaa bbb"), map("ccc")}, wrap("aaa bbb ccc", 60));
        // The backslash ends a line even though the whole text fits in the width.
        assertArrayEquals(new int[][] {map("aa"), map("b b")}, wrap("aa\\b b", 100));
        // a word wider than the line stays whole
        assertArrayEquals(new int[][] {map("aaaaaaaaaa")}, wrap("aaaaaaaaaa", 20));
    }

    @Test
    public void substringDropsTheFirstGlyphs() {
        assertArrayEquals(map("Bold line"), VectorFont.substring(map("*Bold line"), 1));
        // A start past the end gives the same packed form as empty text.
        assertArrayEquals(map(""), VectorFont.substring(map("ab"), 5));
    }

    /** The left, top and right edges of what "H" drawn at (40, 20) inks. */
    private static int[] ink(VectorFont font, int anchor) {
        // A fresh image is white, so inked pixels are the only black ones.
        Image image = Image.createImage(80, 60);
        Graphics g = image.getGraphics();
        g.setColor(0);
        font.drawString(g, map("H"), 40, 20, anchor);
        int[] rgb = new int[80 * 60];
        image.getRGB(rgb, 0, 80, 0, 0, 80, 60);
        // The edges start beyond the image so that the first black pixel replaces them.
        int[] edges = {80, 60, -1};
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0) {
                edges[0] = Math.min(edges[0], i % 80);
                edges[1] = Math.min(edges[1], i / 80);
                edges[2] = Math.max(edges[2], i % 80);
            }
        }
        return edges;
    }

    @Test
    public void strokesReachThePixelsWhereTheAnchorPutsThem() {
        int[] topLeft = ink(Fonts.fontDialog, Graphics.TOP | Graphics.LEFT);
        // Top-left "H" at (40, 20) inks columns 40 to 46 from row 21 down.
        assertArrayEquals(new int[] {40, 21, 46}, topLeft);
        assertEquals(33, ink(Fonts.fontDialog, Graphics.TOP | Graphics.RIGHT)[0]);
        assertEquals(37, ink(Fonts.fontDialog, Graphics.TOP | Graphics.HCENTER)[0]);
        assertEquals(6, ink(Fonts.fontDialog, Graphics.BOTTOM | Graphics.LEFT)[1]);
        // BOTTOM and BASELINE move the ink up by the font height and by 7/10 of it.
        assertEquals(11, ink(Fonts.fontDialog, Graphics.BASELINE | Graphics.LEFT)[1]);
        // bold: each stroke twice, one pixel apart
        assertEquals(47, ink(Fonts.fontHelpBold, Graphics.TOP | Graphics.LEFT)[2]);
    }
}
