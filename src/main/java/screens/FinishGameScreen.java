/*
 * Draws the closing screen after a game and handles its one key. The end text is drawn inside the
 * menu field, with the current dialog frame's first lady line above it when there is one. FIRE
 * drops the dialog state and returns to the main menu. Painting waits until MenuField reports the
 * background ready, and keys are ignored while the field is resizing.
 */
package screens;

import game.Apearance;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import lib.Fonts;

import main.GameManager;

import screens.elements.MenuField;

public class FinishGameScreen
{
   public static int FINISH_FIELD_HEIGHT;
   public static int FINISH_MARGIN;
   public static int[] FINISH_END_TEXT;

   public static void showFinish()
   {
      GameManager.current.startOperation( GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_FINISH_GAME );
   }

   public static void paint_Finish( Graphics g )
   {
      if ( !MenuField.paint_MenuBackground( g ) )
         return;

      // With height 320, FINISH_FIELD_HEIGHT 100 and FINISH_MARGIN 10, the lady line's top sits at
      // 70 and the end text's bottom at 250.
      int cursorPosY = GameManager.current.getHeight() / 2 - FINISH_FIELD_HEIGHT + FINISH_MARGIN;
      int prevColor = g.getColor();
      g.setColor( Apearance.COLOR_MENU_TEXT );

      // The lady line is drawn only when a frame exists and its first character differs from the
      // mapped first character of "(-)". Otherwise the end text is centred vertically on its own.
      if ( DialogScreen.currentFrame != null && DialogScreen.currentFrame.textLady[ 0 ][ 0 ][ 0 ] != Fonts.fontMapper.mapString( "(-)" )[ 0 ] )
      {
         Fonts.fontMenu.drawString( g, DialogScreen.currentFrame.textLady[ 0 ][ 0 ], GameManager.current.getWidth() / 2, cursorPosY, Graphics.HCENTER | Graphics.TOP );
         cursorPosY = GameManager.current.getHeight() / 2 + FINISH_FIELD_HEIGHT - FINISH_MARGIN;
      }
      else
         cursorPosY = GameManager.current.getHeight() / 2 + ( Fonts.fontMenu.getHeight() / 2 );
      Fonts.fontMenu.drawString( g, FinishGameScreen.FINISH_END_TEXT, GameManager.current.getWidth() / 2, cursorPosY, Graphics.HCENTER | Graphics.BOTTOM );

      g.setColor( prevColor );

      MenuField.drawMenuBorders( g );
   }

   public static void keyPressed_Finish( int key )
   {
      if( MenuField.isAnimationFieldResizeInProgress )
         return;
      switch( GameManager.current.getGameAction( key ) )
      {
         case Canvas.FIRE:
            // References to the dialog frame and background image are dropped before System.gc(),
            // so that memory can be reclaimed before the main menu loads.
            DialogScreen.stopAnimateGame = true;
            DialogScreen.currentFrame = null;
            DialogScreen.currentClothesVisible = false;
            GameManager.imgCurrentBackground = null;
            System.gc();
            MenuScreen.showMainMenu( true );
            break;
      }
   }
}
