/*
 * Loads a stroke font from a text resource, then draws, measures, wraps and cuts text given as
 * glyph numbers packed four to an int by FontMapper. The constructor fills advances and strokes by
 * glyph number and leaves index 0 empty, since 0 means no glyph. Every method that takes packed
 * text first unpacks it up to its first zero byte and works on the plain array. wrapString and
 * substring repack their results with FontMapper.pack, so their output has the same form as their
 * input. Grid units from the file are scaled by height / GRID only when measuring or drawing.
 */
package font;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import lib.TextInputStream;

/**
 * Draws glyphs as strokes. The font file holds a header "height bold(0/1)", then one line per glyph
 * in the character set's order: its advance, then its strokes, each a polyline of "xy" digit pairs
 * on a grid GRID units high with the baseline at BASELINE, the polylines separated by spaces.
 */
public class VectorFont {

    /**
     * Font coordinates are single digits, so a glyph spans GRID units and each unit is height /
     * GRID pixels.
     */
    private static final int GRID = 10;
    /**
     * Row of the grid the BASELINE anchor aligns to: with height 15 the text moves up 7 * 15 / 10
     * = 10 pixels.
     */
    private static final int BASELINE = 7;

    private int height;
    private boolean isBold;
    // indexed by glyph number
    private int[] advances;
    /**
     * Each entry starts with a space, so drawGlyph begins with no open polyline.
     */
    private String[] strokes;

    public VectorFont(String resource) throws IOException {
        TextInputStream tis = new TextInputStream(getClass().getResourceAsStream(resource));
        String header = tis.readLine();
        // The height is the number before the header's first space; a header without a space makes
        // substring throw.
        height = Integer.parseInt(header.substring(0, header.indexOf(' ')));
        // Only the header's last character decides boldness.
        isBold = header.endsWith("1");
        Vector lines = new Vector();
        try {
            String line;
            while ((line = tis.readLine()) != null) {
                if (line.length() > 0) lines.addElement(line);
            }
        } catch (EOFException ex) {
        }
        tis.close();
        // One slot more than glyph lines, because glyph n is line n - 1 and slot 0 stays unused.
        advances = new int[lines.size() + 1];
        strokes = new String[lines.size() + 1];
        for (int i = 0; i < lines.size(); i++) {
            // The added space makes indexOf(' ') succeed on a line that has an advance but no
            // strokes, leaving strokes as the single space.
            String line = (String) lines.elementAt(i) + " ";
            advances[i + 1] = Integer.parseInt(line.substring(0, line.indexOf(' ')));
            strokes[i + 1] = line.substring(line.indexOf(' '));
        }
    }

    public int getHeight() {
        return height;
    }

    /**
     * The horizontal and vertical anchors are handled apart; LEFT and TOP leave x and y unchanged.
     * With a 7-pixel-wide text, HCENTER moves x left by 7 / 2 = 3 and RIGHT by 7.
     */
    public void drawString(Graphics g, int[] packed, int x, int y, int anchor) {
        int[] glyphs = unpack(packed);
        if ((anchor & Graphics.HCENTER) != 0) x -= width(glyphs, 0, glyphs.length) / 2;
        else if ((anchor & Graphics.RIGHT) != 0) x -= width(glyphs, 0, glyphs.length);
        // BOTTOM moves the text up a full height, so with height 15 its top lands 15 pixels above
        // y.
        if ((anchor & Graphics.BOTTOM) != 0) y -= height;
        else if ((anchor & Graphics.BASELINE) != 0) y -= BASELINE * height / GRID;
        for (int i = 0; i < glyphs.length; i++) {
            // Each glyph's x is the width of all glyphs before it, measured again for each glyph.
            drawGlyph(g, glyphs[i], x + width(glyphs, 0, i), y);
        }
    }

    private void drawGlyph(Graphics g, int glyph, int x, int y) {
        // A glyph number with no line in the font draws nothing.
        if (glyph >= strokes.length) return;
        String s = strokes[glyph];
        boolean isStarted = false;
        int px = 0, py = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                isStarted = false;
                continue;
            }
            // The first digit of a pair is x, scaled in integers: with height 15 the digit 5 gives
            // 5 * 15 / 10 = 7 pixels.
            int nx = x + (s.charAt(i) - '0') * height / GRID;
            // The pre-increment consumes the pair's second digit as y, so the loop moves two
            // characters per point.
            int ny = y + (s.charAt(++i) - '0') * height / GRID;
            // A line is drawn only from the second point of a polyline on, joining it to the
            // previous point.
            if (isStarted) {
                g.drawLine(px, py, nx, ny);
                // Bold repeats the stroke one pixel to the right, widening the ink by one column.
                if (isBold) g.drawLine(px + 1, py, nx + 1, ny);
            }
            isStarted = true;
            px = nx;
            py = ny;
        }
    }

    /** Lines no wider than width where a split glyph allows; the break-line glyph ends a line and is dropped. */
    public int[][] wrapString(int[] packed, int width, int[] splitChars, int breakLineChar) {
        int[] glyphs = unpack(packed);
        Vector lines = new Vector();
        int start = 0;
        int split = -1;
        for (int i = 0; i < glyphs.length; i++) {
            // The break-line glyph ends the line before it and is left out of every line.
            if (glyphs[i] == breakLineChar) {
                lines.addElement(FontMapper.pack(glyphs, start, i));
                start = i + 1;
                split = -1;
                continue;
            }
            // Keeps the position of the latest split glyph in the current line.
            for (int s = 0; s < splitChars.length; s++) {
                if (glyphs[i] == splitChars[s]) split = i;
            }
            // split > start excludes a split glyph at the line's start. The line ends before the
            // split glyph, which is dropped, and the next line starts right after it.
            if (split > start && width(glyphs, start, i + 1) > width) {
                lines.addElement(FontMapper.pack(glyphs, start, split));
                start = split + 1;
                split = -1;
            }
        }
        // The rest is always added, so the result has at least one line, possibly empty.
        lines.addElement(FontMapper.pack(glyphs, start, glyphs.length));
        int[][] result = new int[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    public static int[] substring(int[] packed, int begin) {
        int[] glyphs = unpack(packed);
        // A begin past the end is clamped, giving empty text rather than an exception.
        return FontMapper.pack(glyphs, Math.min(begin, glyphs.length), glyphs.length);
    }

    private int width(int[] glyphs, int begin, int end) {
        int units = 0;
        for (int i = begin; i < end; i++) {
            // Glyph numbers beyond the font add no width.
            if (glyphs[i] < advances.length) units += advances[glyphs[i]];
        }
        // Advances are summed in grid units and scaled once, so rounding happens only once per
        // call.
        return units * height / GRID;
    }

    private static int[] unpack(int[] packed) {
        int count = 0;
        while (count < packed.length * 4 && glyphAt(packed, count) != 0) count++;
        int[] glyphs = new int[count];
        for (int i = 0; i < count; i++) glyphs[i] = glyphAt(packed, i);
        return glyphs;
    }

    private static int glyphAt(int[] packed, int i) {
        // Byte i & 3 of int i >> 2; the mask keeps glyph numbers 128 to 255 from turning negative
        // through the sign-extending shift.
        return (packed[i >> 2] >> ((i & 3) * 8)) & 0xFF;
    }
}
