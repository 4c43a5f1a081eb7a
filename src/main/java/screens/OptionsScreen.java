/*
 * Runs the options menu. showOptions saves the current screen on GameManager.previousScreenStack
 * and asks the operation thread to switch to the options screen and animate colors. paint_Options
 * draws one row per OPTIONS_TEXTS entry over the shared menu panel. keyPressed_Options moves the
 * selection, changes the MusicManager volume and on/off flags, previews music or effects, and on
 * OK returns to the screen it pops from the stack. Rows are recognised by reference comparison
 * with the OPTION_TEXT_* strings, so OPTIONS_TEXTS must hold those same String objects.
 */
package screens;

import game.Apearance;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import lib.Fonts;
import lib.Lib;

import main.GameManager;
import main.MusicManager;

import screens.elements.MenuField;

public class OptionsScreen {
	
		/**
		 * Index into OPTIONS_TEXTS of the highlighted row; reset to 0 by showOptions and wrapped
		 * with Lib.mod when moved.
		 */
		public static int optionItemSelected = 0;
		/**
		 * Subtracted from the screen's vertical centre to place the lowest row; it must agree with
		 * the opened menu field height for the rows to sit inside the panel.
		 */
		public static int OPTIONS_FIELD_HEIGHT;
		public static String OPTION_TEXT_MUSIC;
		public static String OPTION_TEXT_SOUND;
		public static String OPTION_TEXT_ENABLE_SOUND;
		public static String OPTION_TEXT_OK;
		public static String OPTION_TEXT_OFF;
		public static String OPTION_TEXT_YES;
		public static String OPTION_TEXT_NO;
		public static String[] OPTIONS_TEXTS;
		/**
		 * Vertical gap in pixels between rows, also used for the padding above the lowest row.
		 */
		public static int optionInterline;
		
		
		public static void showOptions() {
			
			optionItemSelected =0;
			// Pushed before the screen change so that FIRE on the OK row can pop it and return to
			// the calling screen.
			GameManager.previousScreenStack.push(new Integer(GameManager.currentScreen));
			GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_OPTIONS);
			GameManager.current.startOperation(GameManager.OperationThread.OP_ANIMATE_COLORS);
		}
		
		public static void paint_Options (Graphics g) {
			
			
			// Returns early while the menu field is closed (height zero or less), so rows are
			// never drawn outside the panel.
			if (!MenuField.paint_MenuBackground( g)) return;
			
			
			//options text
			for (int i = 0; i < OPTIONS_TEXTS.length; ++ i) {
				// Rows are laid out from the bottom: index 0 is lowest and the last index is
				// highest. With screen height 320, field height 60, interline 4, font height 12
				// and three rows, the base is 160-60+6-1=105, so row 2 is at 105 and row 0 at
				// 105+2*16=137.
				int top = GameManager.current.getHeight()/2 - OPTIONS_FIELD_HEIGHT  + 3*optionInterline/2 - 1 +
					(OPTIONS_TEXTS.length -1-i)*(Fonts.fontMenu.getHeight() + optionInterline);
				
				String text = OPTIONS_TEXTS[i];
				// Uses == on purpose, matching the reference test in key handling; the music row
				// shows its level, e.g. "Music: 3", and the enable row shows the yes or no text.
				if (OPTIONS_TEXTS[i] == OPTION_TEXT_MUSIC) text += ": " + MusicManager.volumeMusic;
				else if (OPTIONS_TEXTS[i] == OPTION_TEXT_ENABLE_SOUND)
					if (MusicManager.isEnabledMusic) text += ": " + OPTION_TEXT_YES;
					else text += ": " + OPTION_TEXT_NO;
	
				// Saves and restores the colour so the text colour does not leak into the frame
				// drawing below.
				int prevColor = g.getColor();
				g.setColor(Apearance.COLOR_MENU_TEXT);
				Fonts.fontMenu.drawString(g, Fonts.fontMapper.mapString(text), GameManager.current.getWidth()/2, top, Graphics.HCENTER|Graphics.TOP);
				g.setColor(prevColor);
	
				//current option frame 
				if (optionItemSelected == i) {
					//frame
					g.setColor(MenuScreen.frameColor);
					// Two nested rectangles one pixel apart give a two-pixel frame around the
					// selected row.
					g.drawRect(2, top, GameManager.current.getWidth() - 4 -1, Fonts.fontMenu.getHeight()+1);
					g.drawRect(1, top - 1, GameManager.current.getWidth() - 2 -1, Fonts.fontMenu.getHeight()+3);
					
					//draw the arrows
					if (optionItemSelected > 0) {
						// Each arrow draw passes a half-width, half-height region of imgArrows,
						// centred on the row; the left arrow uses source offset 0,0 and the right
						// arrow a horizontal offset of half the image width.
						Lib.drawSprite(g, GameManager.imgArrows, MenuScreen.MENU_ARROW_SIDE_MARGIN + MenuScreen.arrowOffset/2, top + 1 +
							Fonts.fontMenu.getHeight()/2 - GameManager.imgArrows.getHeight()/4, GameManager.imgArrows.getWidth()/2, GameManager.imgArrows.getHeight()/2, 0, 0);
						Lib.drawSprite(g, GameManager.imgArrows, GameManager.current.getWidth() - MenuScreen.MENU_ARROW_SIDE_MARGIN - MenuScreen.arrowOffset/2 - GameManager.imgArrows.getWidth()/2, top + 1 +
							Fonts.fontMenu.getHeight()/2 - GameManager.imgArrows.getHeight()/4, GameManager.imgArrows.getWidth()/2, GameManager.imgArrows.getHeight()/2, GameManager.imgArrows.getWidth()/2, 0);
					}
					g.setColor(Apearance.COLOR_BLACK);
				}
				}

			MenuField.drawMenuBorders(g);
			
		}

		public static void keyPressed_Options (int key) {
			// Keys are ignored while the panel is still opening or closing.
			if (MenuField.isAnimationFieldResizeInProgress) return;
			switch( GameManager.current.getGameAction(key)) {
				case Canvas.LEFT:
					// LEFT never lowers the volume below 1, and RIGHT never raises it above
					// VOLUME_MAX.
					if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_MUSIC && MusicManager.volumeMusic > 1) MusicManager.volumeMusic--;
					
					// On the enable row LEFT and RIGHT both just toggle, starting or stopping
					// music to match the new flag.
					if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_ENABLE_SOUND) {
						MusicManager.isEnabledMusic = !MusicManager.isEnabledMusic;
						if (MusicManager.isEnabledMusic)
							MusicManager.musicStart();
						else MusicManager.musicStop();
					}

					GameManager.current.repaint();
					break;
					
				case Canvas.RIGHT:
					if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_MUSIC && MusicManager.volumeMusic < MusicManager.VOLUME_MAX) MusicManager.volumeMusic++;
					
					if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_ENABLE_SOUND) {
						MusicManager.isEnabledMusic = !MusicManager.isEnabledMusic;
						if (MusicManager.isEnabledMusic)
							MusicManager.musicStart();
						else MusicManager.musicStop();
					}

					GameManager.repaintCurrent();
					break;
		
				case Canvas.UP: 
					// Because row 0 is drawn lowest, UP increases the index, which moves the
					// highlight to the row above.
					optionItemSelected = Lib.mod(++optionItemSelected, OPTIONS_TEXTS.length);
					GameManager.repaintCurrent();
					break;
		
				case Canvas.DOWN:
					optionItemSelected = Lib.mod(--optionItemSelected, OPTIONS_TEXTS.length);
					GameManager.repaintCurrent();
					break;
		
				case Canvas.FIRE:
					// FIRE only acts on the OK row; it returns to the saved screen and sets the
					// flag that ends the colour animation started by showOptions.
					if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_OK) {
						GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, ((Integer )GameManager.previousScreenStack.pop()).intValue());
						MenuScreen.stopFrameColorAnimation = true;
					}
		
					break;
			}
			// Preview runs after every handled key, and only while music is enabled.
			if (MusicManager.isEnabledMusic) {
			//music preview
				switch( GameManager.current.getGameAction(key)) {
					case Canvas.LEFT:
					case Canvas.RIGHT:
						// Pushes the changed volume to the player at once so the change is heard.
						MusicManager.setMusicVolume(MusicManager.volumeMusic);
						break;
				}			
	
				// On the sound row the music player is stopped and, after a 200 ms pause, the
				// effect player is started unless already running; on any other row the effect
				// player is stopped and music restarted if not playing. Each player call has its
				// own try so a failed stop does not block the start.
				if (OPTIONS_TEXTS[optionItemSelected] == OPTION_TEXT_SOUND) {
					try {
						MusicManager.playerMusic.stop();				
						
					} catch (Exception e) { e.printStackTrace(); }
					
					GameManager.pause(200);
					try {
						if (MusicManager.playerFx.getState() != Player.STARTED) MusicManager.playerFx.start();
					} catch (Exception e) { e.printStackTrace(); }
	
				}
	
				else if (MusicManager.playerMusic.getState() != Player.STARTED) {
					try {
						MusicManager.playerFx.stop();				
					} catch (Exception e) { e.printStackTrace(); }
					
					GameManager.pause(200);
					try {
						MusicManager.playerMusic.start();
					} catch (Exception e) { e.printStackTrace(); }
					
				}
			}
		}
	}
