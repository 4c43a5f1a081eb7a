/*
 * Drawing and loading helpers: image loading with or without an error screen, clipped drawing of
 * one region of a sprite sheet, multi-line and outlined text drawing with VectorFont, and a modulo
 * that stays non-negative. Each helper that changes the clip or the color restores it before
 * returning.
 */
package lib;

import font.VectorFont;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManager;

public class Lib {

    /**
     * Returns null on any failure without reporting it.
     */
    public static Image loadImageNOTHROWERR(String fileName) {
        Image resultImage;
        try {
            resultImage = Image.createImage(fileName);
        } catch (Throwable ex) {
            return null;
        }
        return resultImage;
    }

    /**
     * Reports a failure on the error screen and the console, then returns null, so callers must
     * check the result.
     */
    public static Image loadImage(String fileName) {
        Image resultImage;
        try {
            resultImage = Image.createImage(fileName);

        } catch (Throwable ex) {
            GameManager.showErrorScreen("Can't load image:\\" + fileName + "\\" + ex.toString() + "\\" + ex.getMessage());
            System.out.println("Can't load image:\\" + fileName + "\\" + ex.toString() + "\\" + ex.getMessage());
            return null;
        }
        return resultImage;
    }

    /**
     * Index 0 holds 0 and index n holds 2 to the power n-1.
     */
    public static final int[] POWERS = {0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608,
            16777216, 33554432};

    /**
     * Shows the width-by-height region that starts at (offsetX, offsetY) in img at (posX, posY),
     * limited to where it overlaps the current clip. Example: with clip 0,0,240,320, a 20x20
     * sprite at 230,10 gets a visible area of 10x20.
     */
    public static void drawSprite(Graphics g, Image img, int posX, int posY, int width, int height, int offsetX, int offsetY) {
        int x = g.getClipX();
        int y = g.getClipY();
        int w = g.getClipWidth();
        int h = g.getClipHeight();

        int xp = Math.max(posX,x);
        int yp = Math.max(posY,y);
        int xr = Math.min(posX + width,x+w);
        int yr = Math.min(posY + height,y+h);
        g.setClip(xp,yp,xr-xp,yr-yp);
        // An empty overlap, or one starting at a negative coordinate, draws nothing and only
        // restores the original clip.
        if (xp < 0 || yp < 0 || xr - xp <= 0 || yr - yp <= 0) {
            g.setClip(x,y,w,h);
            g.clipRect(x,y,w,h);
            return;
        }
        g.clipRect(xp,yp,xr-xp,yr-yp);
        g.drawImage(img, posX-offsetX, posY-offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(x,y,w,h);
        g.clipRect(x,y,w,h);
    }

    public static void drawTextLines(Graphics g, int[][] textLines, int posX, int posY, VectorFont font, boolean isCenteredVertically, int interline) {
        int topY;
        // Example: 3 lines with font height 15 and interline 1 give topY = posY - 24, centring the
        // block on posY.
        if (isCenteredVertically) topY = posY - textLines.length * (font.getHeight() + interline) / 2;
        else topY = posY;
        for (int i = 0; i < textLines.length; i++)
            font.drawString(g, textLines[i], posX, topY + i * (font.getHeight() + interline), Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Example: mod(-7, 3): -a/b is 2, plus 1 is 3, so (-7 + 9) % 3 = 2. Assumes b is positive.
     */
    public static int mod(int a, int b) {
        if (a >= 0)
            return a % b;
        return (a + (-a / b + 1) * b) % b;
    }

    public static void drawStringOutlined(Graphics g, int[] string, int posX, int posY, int align, int colorOutline, VectorFont font) {
        // Draws the string in the outline color shifted by one pixel in each direction, then in
        // the caller's color on top.
        int colorPrev = g.getColor();

        g.setColor(colorOutline);

        font.drawString(g, string, posX + 1, posY + 1, align);
        font.drawString(g, string, posX - 1, posY, align);
        font.drawString(g, string, posX + 1, posY, align);
        font.drawString(g, string, posX, posY - 1, align);
        font.drawString(g, string, posX, posY + 1, align);

        // Corners
        font.drawString(g, string, posX - 1, posY - 1, align);
        font.drawString(g, string, posX - 1, posY + 1, align);
        font.drawString(g, string, posX + 1, posY - 1, align);
        font.drawString(g, string, posX + 1, posY + 1, align);

        g.setColor(colorPrev);
        font.drawString(g, string, posX, posY, align);
    }
}
