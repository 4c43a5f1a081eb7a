/*
 * Holds which hint is active and draws it. enableShowHint records the id and pauses the game.
 * drawHint wraps the hint's character codes to 90% of the screen width and draws the lines as a
 * vertically centred block, white with a black outline.
 */
package screens.elements;

import game.Apearance;

import javax.microedition.lcdui.Graphics;

import lib.Fonts;
import lib.Lib;

import main.GameManager;

public class Hint {
	/**
	 * -1 means no hint; drawHint draws nothing for a negative id.
	 */
	public static int shownHintId = -1;
	public static boolean [] hintUsed = new boolean[10];
	public static int [][] HINTS_TEXTS;

	public static void enableShowHint(int requestedHintId) {
		shownHintId = requestedHintId;
		GameManager.gamePaused = true;
	}

	public static void drawHint(Graphics g, int hintId) {
		if (hintId >= 0) {//draw hint texts
			// On a 240-pixel-wide screen lines wrap at 216 pixels.
			int [][]hintLines = Fonts.fontDialog.wrapString(HINTS_TEXTS[hintId], GameManager.current.getWidth() * 90/100, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
			for (int i = 0; i < hintLines.length; ++i) {
				g.setColor(Apearance.COLOR_WHITE);
				Lib.drawStringOutlined(g, hintLines[i], GameManager.current.getWidth()/2, GameManager.current.getHeight()/2 - hintLines.length * Fonts.fontDialog.getHeight()/2 + i * Fonts.fontDialog.getHeight(),
					Graphics.TOP | Graphics.HCENTER, Apearance.COLOR_BLACK, Fonts.fontHelpPlain);

			}
		}
	}
}
