package font;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Maps text to glyph numbers: 1 + the character's place in the character set, 0 for no glyph.
 * The numbers are packed four to an int, the first character in the lowest byte.
 */
public class FontMapper {

    private static FontMapper defaultMapper = null;

    // the characters in glyph order
    private String charset;

    public FontMapper(String resource, boolean isModifiedUtf8) throws IOException {
        // A missing resource gives no stream, and the first read then fails.
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resource));
        if (isModifiedUtf8) {
            // readUTF expects a two-byte length before the modified UTF-8 text.
            charset = dis.readUTF();
        } else {
            StringBuffer chars = new StringBuffer();
            int chr;
            while ((chr = dis.read()) >= 0) chars.append((char) chr);
            charset = chars.toString();
        }
        dis.close();
    }

    public static void setDefault(FontMapper mapper) {
        defaultMapper = mapper;
    }

    public int[] mapString(String text) {
        int[] glyphs = new int[text.length()];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = charset.indexOf(text.charAt(i)) + 1;
            // A character not in the set shows as '?'. If '?' is missing too, the glyph stays 0,
            // and 0 ends the text when unpacked.
            if (glyphs[i] == 0) glyphs[i] = charset.indexOf('?') + 1;
        }
        return pack(glyphs, 0, glyphs.length);
    }

    /** Packs glyphs[begin..end) four to an int; the bytes after the last glyph stay zero. */
    static int[] pack(int[] glyphs, int begin, int end) {
        // One int more than the whole groups of four, so a zero byte always follows the last
        // glyph: 3 glyphs take 1 int, 4 take 2.
        int[] packed = new int[(end - begin) / 4 + 1];
        for (int i = begin; i < end; i++) {
            // Glyph i - begin goes to int (i - begin) / 4, byte (i - begin) % 4, so glyph numbers
            // must fit in a byte.
            packed[(i - begin) >> 2] |= glyphs[i] << (((i - begin) & 3) * 8);
        }
        return packed;
    }
}
