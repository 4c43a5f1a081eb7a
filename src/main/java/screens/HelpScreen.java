/*
 * Shows scrollable help or about text inside the menu field. showHelpAbout pushes the current
 * screen, selects one of two prepared line arrays and resets the scroll. Painting draws the
 * visible window of lines, with a bold font for marked lines and arrows when more text lies above
 * or below. UP and DOWN move the window one line, and FIRE pops back to the pushed screen.
 */
package screens;

import font.VectorFont;

import game.Apearance;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import lib.Fonts;
import lib.Lib;

import main.GameManager;

import screens.elements.MenuField;

public class HelpScreen
{

	public static int HELP_FIELD_HEIGHT;
	public static int ABOUT_FIELD_HEIGHT;
	public static int HELP_TEXT_WIDTH;
	public static int HELP_TEXT_INTERLINE = 0;

	public static int[][] HELP_TEXT_LINES = null;
	public static int[][] ABOUT_TEXT_LINES = null;

	/**
	 * Points at whichever of HELP_TEXT_LINES or ABOUT_TEXT_LINES showHelpAbout selected.
	 */
	public static int[][] helpAboutTextLines = null;

	public static int helpTextFirstLine = 0;
	public static int helpTextLinesOnScreen = 0;

	public static int HELP_TEXT_TOP_MARGIN = 1;

	public static void showHelpAbout( int type )
	{
		GameManager.previousScreenStack.addElement( new Integer( GameManager.currentScreen ) );
		// Help and about share the SCREEN_MENU_HELP screen and differ only in the lines shown.
		helpAboutTextLines = ( type == GameManager.SCREEN_MENU_HELP ) ? HELP_TEXT_LINES : ABOUT_TEXT_LINES;
		helpTextFirstLine = 0;
		GameManager.current.startOperation( GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_HELP );
	}

	public static void paint_HelpAbout( Graphics g )
	{
		if ( !MenuField.paint_MenuBackground( g ) )
			return;

		g.setColor( Apearance.COLOR_BLACK ); //set default color
		// Row i shows line i + helpTextFirstLine. The bound on the array length keeps short texts
		// from indexing past the end.
		for ( int i = 0; i < helpTextLinesOnScreen && i < helpAboutTextLines.length; i++ )
		{
			int[] line = helpAboutTextLines[ i + helpTextFirstLine ];
			VectorFont currentLineFont;
			// A line whose first character's low byte equals SPECIAL_CHAR_BOLD loses that
			// character and is drawn in the bold font.
			if( line != null && line.length > 0 && ( line[ 0 ] & 0xff ) == Fonts.SPECIAL_CHAR_BOLD )
			{
				line = font.VectorFont.substring( line, 1 );
				currentLineFont = Fonts.fontHelpBold;
			}
			else
				currentLineFont = Fonts.fontHelpPlain;
			// The row pitch always uses the plain font height plus HELP_TEXT_INTERLINE, so bold
			// lines keep the same spacing.
			int top = GameManager.current.getHeight() / 2 - HELP_FIELD_HEIGHT + HELP_TEXT_TOP_MARGIN + i * ( Fonts.fontHelpPlain.getHeight() + HELP_TEXT_INTERLINE );
			int prevColor = g.getColor();
			g.setColor( Apearance.COLOR_MENU_TEXT );
			// Only rows that overlap the field's current half height are drawn, so text stays
			// inside the field while it grows or shrinks.
			if ( top + Fonts.fontHelpPlain.getHeight() > GameManager.current.getHeight() / 2 - MenuField.menuFieldHeightCurrentBlocked && top < GameManager.current.getHeight() / 2 + MenuField.menuFieldHeightCurrentBlocked )
				currentLineFont.drawString( g, line, GameManager.current.getWidth() / 2 - GameManager.imgArrows.getWidth() / 4, top, Graphics.HCENTER | Graphics.TOP );
			g.setColor( prevColor );
		}

		if( helpTextFirstLine > 0 )
		Lib.drawSprite( g, GameManager.imgArrows, GameManager.current.getWidth() - GameManager.imgArrows.getWidth() / 2 - 2, GameManager.current.getHeight() / 2 - HELP_FIELD_HEIGHT + MenuScreen.arrowOffset / 2, GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2, 0, GameManager.imgArrows.getHeight() / 2 );
		// The lower arrow shows while more lines remain below the window. The arrows use the
		// bottom-row frames of imgArrows.
		if( helpTextFirstLine < helpAboutTextLines.length - helpTextLinesOnScreen )
		Lib.drawSprite( g, GameManager.imgArrows, GameManager.current.getWidth() - GameManager.imgArrows.getWidth() / 2 - 2, GameManager.current.getHeight() / 2 + HELP_FIELD_HEIGHT - GameManager.imgArrows.getHeight() / 2 - MenuScreen.arrowOffset / 2, GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2, GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2 );
		MenuField.drawMenuBorders( g );
	}

	public static void keyPressed_HelpAbout( int key )
	{
		if( MenuField.isAnimationFieldResizeInProgress )
			return;
		switch ( GameManager.current.getGameAction( key ) )
		{
			case Canvas.UP:
				if( helpTextFirstLine > 0 )
					helpTextFirstLine--;
				GameManager.repaintCurrent();
				break;
			case Canvas.DOWN:
				// DOWN stops once the last line is in the window, matching the lower-arrow test in
				// paint_HelpAbout.
				if( helpTextFirstLine < helpAboutTextLines.length - helpTextLinesOnScreen )
					helpTextFirstLine++;
				GameManager.repaintCurrent();
				break;
			case Canvas.FIRE:
				GameManager.current.startOperation( GameManager.OperationThread.OP_CHANGE_SCREEN, ( ( Integer ) GameManager.previousScreenStack.pop() ).intValue() );
				break;
		}
	}
}
