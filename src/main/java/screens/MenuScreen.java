/*
 * A single static menu controller drives a horizontal carousel of icons, with a caption under the
 * selected one and two bouncing arrows. Each show* method stages a menu in the *Requested fields
 * (item texts, icon indexes, type and optional selection) and asks GameManager for a screen
 * change. changeItems copies that staged data into the live fields and wraps every caption into at
 * most two lines, so it must run before paint_Menu or keyPressed_Menu read items. Keys move the
 * counter itemDest, and opAnimateIconsAndArrows slides itemSelected toward it in pixel steps. Both
 * of those methods hold the MenuScreen.class lock while they change the counters.
 */
package screens;

import game.Apearance;
import game.Scenario;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import lib.Fonts;
import lib.Lib;

import main.Configuration;
import main.GameManager;
import main.MusicManager;

import screens.elements.MassageSessionModus;
import screens.elements.MenuField;

public class MenuScreen {
	
	//constant parameters
	public static int MENU_FIELD_HEIGHT;
	public static int MENU_FIELD_BORDER_COLOR;
	public static int MENU_TEXT_MARGIN;
	public static int MENU_ICONS_POSITION;
	
	public static int MENU_ANIMATION_BASE_INTERVAL;
	public static int MENU_ANIMATION_OPENING_SPEED;
	public static int MENU_ANIMATION_CLOSING_SPEED;
	public static int MENU_ANIMATION_OPENING_MIN_SPEED;
	public static int MENU_ICONS_ON_SCREEN = 3;
	public static int MENU_ICONS_WIDTH;
	public static int MENU_ICONS_SMALL_WIDTH;
	public static int MENU_ICONS_ANIMATION_SPEED = 6;
	public static int MENU_ICONS_ANIMATION_MIN_SPEED = 4;
	public static int MENU_ARROW_MOVEMENT_SIZE;
	public static int MENU_ARROW_MOVEMENT_STEP;
	public static int MENU_ARROW_SIDE_MARGIN = 3;
	
	//text parameters
	public static int TEXT_MENU_MAIN_START[];
	public static int TEXT_MENU_INSTRUCTIONS[];
	public static int TEXT_MENU_ABOUT[];
	public static int TEXT_MENU_EXIT[];
	public static int TEXT_MENU_CONTINUE[];
	public static int TEXT_MENU_OPTIONS[];
	public static int TEXT_MENU_GOTO_MAIN[];
	public static int TEXT_MENU_ARCADE[];
	public static int TEXT_MENU_FOTO_DEBUG_1[];
	public static int TEXT_MENU_FOTO_DEBUG_2[];
	public static int TEXT_MUSIC_ON[];
	public static int TEXT_MUSIC_OFF[];
	public static int TEXT_LANG[][];
	public static int LANG_NUMBER;
	public static String SCENARIO_FILE_NAMES[];
	public static String LANG_FILE_NAMES[];
	public static int TEXT_LANG_EN[];
	public static int TEXT_LANG_SP[];
	public static int TEXT_LANG_FR[];
	public static int TEXT_LANG_IT[];
	public static int TEXT_LANG_DE[];
	
	public final static int MENU_TYPE_MAIN = 1, MENU_TYPE_INGAME = 2,
			MENU_TYPE_ENABLE_SOUND = 3, MENU_TYPE_LANGUAGE_SELECT = 4;
	
	private static int menuTypeCurrent = 0, menuTypeRequested = 0;
	
	/**
	 * Both counters are unwrapped, so they may go negative or past items.length while scrolling;
	 * Lib.mod wraps them whenever they index an array. itemDest is the target and itemSelected
	 * catches up one item at a time.
	 */
	public static int itemSelected = 0, itemDest = 0; //itemSelected+itemOffset=w/e we animate
	/**
	 * A selection staged by a show* method; changeItems applies it and then resets it to -1.
	 */
	private static int itemSelectedRequested = -1; //-1 = none
	
	/**
	 * items holds the first wrapped line of each entry and itemsSecondLines the second line or
	 * null. itemsNonWrap keeps the original arrays, which keyPressed_Menu compares by reference.
	 */
	private static int items[][] = null, itemsNonWrap[][] = null, itemsSecondLines[][] = null, itemsIconIndexes[] = null;
	/**
	 * Staged by the show* methods and only read by changeItems.
	 */
	private static int itemsRequested[][] = null, itemsIconIndexesRequested[] = null;
	
	public static boolean isAnimationIconsInProgress = false;
	
	public static boolean stopMenuAnimation = false;
	
	
	/**
	 * Gap between icons; one item of scrolling moves the strip by MENU_ICONS_WIDTH + interIcon
	 * pixels.
	 */
	private static int interIcon;
	/**
	 * Pixel shift of the icon strip relative to itemSelected; paint_Menu subtracts it from each
	 * icon's x.
	 */
	private static int itemOffset = 0;
	public static int arrowOffset = 0;
	public static int arrowMovementDirection;

	public static int FRAME_COLOR_DARK = 0x202020;
	public static int FRAME_COLOR_STEP = 0x101010;
	
	public static int frameColor = FRAME_COLOR_DARK;
	/**
	 * Its sign flips together with the arrow direction, so frameColor rises and falls by one step
	 * per arrow tick.
	 */
	private static int frameColorChangeDirection = FRAME_COLOR_STEP;
	public boolean isFrameColorAnimating = false;
	public static boolean stopFrameColorAnimation = false;

	//menu types and data
	public static int MENU_ITEMS_MAIN[][]; 
	public static int MENU_ITEMS_MAIN_ICONS_INDEXES[];

	public static int MENU_ITEMS_MAIN_WITH_ARCADE[][]; 
	public static int MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES[];

	public static int MENU_ITEMS_INGAME[][];
	public static int MENU_ITEMS_INGAME_ICONS_INDEXES[];

	public static int MENU_ITEMS_ENABLE_SOUND[][];
	public static int MENU_ITEMS_ENABLE_SOUND_ICONS_INDEXES[];
	
	public static int MENU_ITEMS_LANG_MENU[][];
	public static int MENU_ITEMS_LANG_MENU_ICONS_INDEXES[];
	
	public static int TEXT_MENU_GET_MORE_GAMES[];

	
	/**
	 * Keys stay blocked while the menu is staged. The logo image is reused once and then nulled,
	 * so any later call loads /title.png instead. The list that includes the arcade item is chosen
	 * whenever continuing is enabled.
	 */
	public static void showMainMenu(boolean resetIcon) {
		GameManager.keysBlocked = true;
		
		if (LogoScreen.imgLogoGame != null) {
			GameManager.imgCurrentImage = LogoScreen.imgLogoGame;
			LogoScreen.imgLogoGame = null;
		} else {
			GameManager.imgCurrentImage = Lib.loadImage("/title.png");
		}
		menuTypeRequested = MENU_TYPE_MAIN;
		if (GameManager.isContinueIconEnabled) {
			itemsRequested = MENU_ITEMS_MAIN_WITH_ARCADE;
			itemsIconIndexesRequested = MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES;
		} else {
			itemsRequested = MENU_ITEMS_MAIN;
			itemsIconIndexesRequested = MENU_ITEMS_MAIN_ICONS_INDEXES;
		}
		// For example, a 240 px screen with 60 px icons and 3 icons on screen gives (240-180)/3 =
		// 20, so one item is an 80 px slot.
		interIcon = (GameManager.current.getWidth() - MENU_ICONS_WIDTH * MENU_ICONS_ON_SCREEN) / MENU_ICONS_ON_SCREEN;
		DialogScreen.isImageBlured = false;
		
		if (resetIcon) itemSelectedRequested = 0;
		GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_MAIN);
		GameManager.keysBlocked = false;
	}
	
	/**
	 * Pushes the current screen so that the CONTINUE item can pop it and return there. interIcon
	 * keeps whatever value an earlier show* call set.
	 */
	public static void showInGameMain(boolean resetIcon) {
		GameManager.previousScreenStack.addElement(new Integer(GameManager.currentScreen));
		if (resetIcon) itemSelectedRequested = 0;
		menuTypeRequested = MENU_TYPE_INGAME;
		itemsRequested = MENU_ITEMS_INGAME;
		itemsIconIndexesRequested = MENU_ITEMS_INGAME_ICONS_INDEXES;
		
		DialogScreen.stopAnimateGame = true;
		
		GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_MAIN);
	}
	
	public static void showEnableSound() {
		// The preselected entry follows the current music state: index 1 when music is on, index 0
		// when it is off.
		if (MusicManager.isEnabledMusic) {
			itemSelectedRequested = 1;
		} else {
			itemSelectedRequested = 0;
		}
		menuTypeRequested = MENU_TYPE_ENABLE_SOUND;
		itemsRequested = MENU_ITEMS_ENABLE_SOUND;
		itemsIconIndexesRequested = MENU_ITEMS_ENABLE_SOUND_ICONS_INDEXES;
		interIcon = (GameManager.current.getWidth() - GameManager.imgIconsMain.getHeight() * MENU_ICONS_ON_SCREEN) / MENU_ICONS_ON_SCREEN;
		
		GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_MAIN);
	}
	
	public static void showLangMenu() {
		// Clears all selection state first, so the language menu opens on its first entry with no
		// stale staged selection.
		menuTypeCurrent = 0; menuTypeRequested = 0; itemSelected = 0; itemDest = 0; itemSelectedRequested = -1;
		menuTypeRequested = MENU_TYPE_LANGUAGE_SELECT;
		itemsRequested = MENU_ITEMS_LANG_MENU;
		itemsIconIndexesRequested = MENU_ITEMS_LANG_MENU_ICONS_INDEXES;
		interIcon = (GameManager.current.getWidth() - GameManager.imgIconsMain.getHeight() * MENU_ICONS_ON_SCREEN) / MENU_ICONS_ON_SCREEN;
		
		GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_MENU_MAIN);
	}
	
	public static void paint_Menu(Graphics g) {
		
		// Modal Field
		if (!MenuField.paint_MenuBackground(g)) return; //not fully drawn - later proceed
				
		// Menu Icons
		int iconX, iconY;
		iconX = GameManager.current.getWidth()/2 - MENU_ICONS_WIDTH/2;
		iconY = GameManager.current.getHeight()/2 - MENU_FIELD_HEIGHT + MENU_ICONS_POSITION;
		// The loop runs i from -(3/2+1) = -2 to 2, which is five slots. That is one more on each
		// side than are visible, so icons sliding in from the edges are drawn.
		int icon_offs = itemOffset;
		
		if (menuTypeCurrent != MENU_TYPE_ENABLE_SOUND) {
			for (int i = -(MENU_ICONS_ON_SCREEN/2+1); i <= MENU_ICONS_ON_SCREEN/2+1; i++) {
				//Check on small icon
				int small_icon_x = ((iconX + i*(MENU_ICONS_WIDTH + interIcon)) - icon_offs + (MENU_ICONS_WIDTH-MENU_ICONS_SMALL_WIDTH)/2);
				int small_icon_y = iconY + (GameManager.imgIconsMain.getHeight() - GameManager.imgIconsSmall.getHeight())/2;
				int small_icon_center_x = small_icon_x + MENU_ICONS_SMALL_WIDTH/2;
				
				// An icon whose centre lies within 0.6 icon widths of screen centre is drawn
				// large, and any other is drawn small, centred in its slot. With a 240 px screen
				// and 60 px icons that window is the open range 84..156.
				if (!(small_icon_center_x > (GameManager.current.getWidth()/2 - 6 * MENU_ICONS_WIDTH/10) && small_icon_center_x < (GameManager.current.getWidth()/2 + 6 * MENU_ICONS_WIDTH/10)) ) {
					// The sprite column is the wrapped entry's icon index times the icon width,
					// taken from the strip of small icons.
					Lib.drawSprite(g, GameManager.imgIconsSmall, small_icon_x, small_icon_y, MENU_ICONS_SMALL_WIDTH, GameManager.imgIconsSmall.getHeight(), itemsIconIndexes[Lib.mod(i+itemSelected, items.length)] * MENU_ICONS_SMALL_WIDTH, 0);
				} else {
					Lib.drawSprite(g, GameManager.imgIconsMain,	(iconX + i*(MENU_ICONS_WIDTH + interIcon)) - icon_offs, iconY,
							MENU_ICONS_WIDTH, GameManager.imgIconsMain.getHeight(),
							itemsIconIndexes[Lib.mod(i+itemSelected, items.length)] * MENU_ICONS_WIDTH, 0);
				}
			}
		} else {
			// The enable-sound menu draws only the selected icon, with no neighbours.
			Lib.drawSprite(g, GameManager.imgIconsMain, iconX - icon_offs, iconY, MENU_ICONS_WIDTH, GameManager.imgIconsMain.getHeight(),
				itemsIconIndexes[Lib.mod(itemSelected, items.length)] * MENU_ICONS_WIDTH, 0);
		}
		
		// A double frame at the fixed centre slot; it does not move with itemOffset.
		g.drawRect(iconX-4, iconY-4, MENU_ICONS_WIDTH + 7, GameManager.imgIconsMain.getHeight() + 7);
		g.drawRect(iconX-3, iconY-3, MENU_ICONS_WIDTH + 5, GameManager.imgIconsMain.getHeight() + 5);
		
		
		// Menu Caption
		int caption_y1, caption_shift, caption_x;
		caption_shift = 0;
		caption_x = GameManager.current.getWidth()/2;
		
		caption_y1 = GameManager.current.getHeight()/2 + MENU_FIELD_HEIGHT - MENU_TEXT_MARGIN;
		
		int old_color = g.getColor();
		g.setColor(Apearance.COLOR_MENU_TEXT);

		// The caption follows itemDest, not itemSelected, so it switches to the target at once
		// while the icons are still sliding. caption_shift is always 0 here.
		if (itemsSecondLines[Lib.mod(itemDest+caption_shift, items.length)] == null || itemsSecondLines[Lib.mod(itemDest+caption_shift, items.length)].length == 0) {

			Fonts.fontMenu.drawString(g, items[Lib.mod(itemDest+caption_shift, items.length)], caption_x,
					caption_y1, Graphics.HCENTER | Graphics.BOTTOM);

		} else {

			// For two-line captions the first line moves up and the second moves down by half the
			// font height around caption_y1.
			Fonts.fontMenu.drawString(g, items[Lib.mod(itemDest + caption_shift, items.length)], caption_x,
					caption_y1 - Fonts.fontMenu.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);

			Fonts.fontMenu.drawString(g, itemsSecondLines[Lib.mod(itemDest + caption_shift, items.length)], caption_x,
					caption_y1 + Fonts.fontMenu.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
		}
		
		
		
		g.setColor(old_color);
		
		// Arrows
		caption_y1 -= Fonts.fontMenu.getHeight()/2 + (GameManager.imgArrows.getHeight())/4;
		Lib.drawSprite(g, GameManager.imgArrows, 0 + MENU_ARROW_SIDE_MARGIN + arrowOffset, caption_y1, GameManager.imgArrows.getWidth()/2, GameManager.imgArrows.getHeight()/2, 0, 0);
		Lib.drawSprite(g, GameManager.imgArrows, GameManager.current.getWidth() - MENU_ARROW_SIDE_MARGIN - arrowOffset - GameManager.imgArrows.getWidth()/2, caption_y1, GameManager.imgArrows.getWidth()/2, GameManager.imgArrows.getHeight()/2, GameManager.imgArrows.getWidth()/2, 0);

		// Borders
		MenuField.drawMenuBorders(g);
	}

	
	/**
	 * This lock is shared with the icon step in opAnimateIconsAndArrows, so a key press never
	 * changes the counters in the middle of a step. Keys are ignored while the menu field is
	 * resizing.
	 */
	public static synchronized void keyPressed_Menu(int keyCode) {
		if (MenuField.isAnimationFieldResizeInProgress) return;
		
		// block key presser if icons are still moving and breaking out menu
		if ( Math.abs(itemSelected-itemDest) >= items.length ) return;
		
		switch (GameManager.current.getGameAction(keyCode)) {
		case Canvas.LEFT: 
			// In the enable-sound menu both counters move together, so the single icon changes
			// with no slide.
			if (menuTypeCurrent == MENU_TYPE_ENABLE_SOUND ) {
				itemDest = --itemSelected;
			} else {
				itemDest--;
			}			
			break;
		case Canvas.RIGHT: 
			if (menuTypeCurrent == MENU_TYPE_ENABLE_SOUND ) {
				itemDest = ++itemSelected;
			} else {
				itemDest++;
			}			
			break;
		case Canvas.FIRE:
			// FIRE acts only when no scroll is pending. It wraps both counters to a valid index
			// before choosing an action.
			if (itemSelected == itemDest) {
				itemDest = itemSelected = Lib.mod(itemSelected, items.length);
		  
				//Main menu
				if (itemsNonWrap[itemSelected] == TEXT_MENU_MAIN_START) {
					DialogScreen.showGameScreen(true);
		  
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_ARCADE) {
					DialogScreen.currentClothes = DialogScreen.continueInitialClothes;
					DialogScreen.showGameScreen(DialogScreen.continueFrameId);
					
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_FOTO_DEBUG_1) {
					DialogScreen.showGameScreen(32);
					
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_FOTO_DEBUG_2) {
					DialogScreen.showGameScreen(35);
					
					//and in game menu
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_CONTINUE) {
					// Goes back to the screen pushed by showInGameMain, restarts game animation
					// and unpauses.
					GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, ((Integer)(GameManager.previousScreenStack.pop())).intValue());
					GameManager.current.startOperation(GameManager.OperationThread.OP_ANIMATE_GAME);
					GameManager.gamePaused = false;
		  
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_ABOUT) {
					HelpScreen.showHelpAbout(GameManager.SCREEN_MENU_ABOUT);
					// Returning here skips the language loop below, which a break would not.
					return;
		 
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_INSTRUCTIONS) {
					HelpScreen.showHelpAbout(GameManager.SCREEN_MENU_HELP);
					return;

				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_OPTIONS) {
					OptionsScreen.showOptions();
					return;
		  
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_GOTO_MAIN){
					DialogScreen.closeGame();
					GameManager.isContinueIconEnabled = false;
					MassageSessionModus.stopCounter = true;
					showMainMenu(true);
		  
				} else if (itemsNonWrap[itemSelected] == TEXT_MENU_EXIT){
					// Ends the animation loop before the exit operation is started.
					stopMenuAnimation  = true;
					GameManager.current.startOperation(GameManager.OperationThread.OP_EXIT);
					return;

				} else if (itemsNonWrap[itemSelected] == TEXT_MUSIC_OFF) {
					MusicManager.isEnabledMusic = false;
					// Either music choice sets gameStarted and opens the main menu with the first
					// icon selected; choosing music on also starts the music.
					GameManager.gameStarted = true;
					showMainMenu(true);
		  
				} else if (itemsNonWrap[itemSelected] == TEXT_MUSIC_ON) {
					MusicManager.isEnabledMusic = true;
					GameManager.gameStarted = true;
					GameManager.current.startOperation(GameManager.OperationThread.OP_START_MUSIC);
					showMainMenu(true);
				} 
				//Get More Games - with Submenu
				else if (itemsNonWrap[itemSelected] == TEXT_MENU_GET_MORE_GAMES){
					if (GetMoreGamesScreen.gmgMenuMode == GetMoreGamesScreen.GMG_MODE_LINK) {
						GetMoreGamesScreen.invokeGmgWapPage();
						return;
					} else if(GetMoreGamesScreen.gmgMenuMode == GetMoreGamesScreen.GMG_MODE_SPLASHES
							|| GetMoreGamesScreen.gmgMenuMode == GetMoreGamesScreen.GMG_MODE_SPLASHES_FULL_SCREEN) {
						GetMoreGamesScreen.showGmgScreen();
					}
				}				
				 
				//and lang menu
				for (int i=0; i<LANG_NUMBER; i++) {
					if (itemsNonWrap[itemSelected] == MENU_ITEMS_LANG_MENU[i]) {
						Scenario.loadScenario("/" + SCENARIO_FILE_NAMES[i]);
						Configuration.loadConfFile("/" + LANG_FILE_NAMES[i]);
						// Constants are reinitialised from the newly loaded configuration before
						// the next menu is staged in the new language.
						Configuration.initializeConstants();
						Configuration.clear();
						GetMoreGamesScreen.applyGMGIcon();
						showEnableSound();
					}
				}

			} 
			break;
		}
	}	
	
	
	/**
	 * The flag check stops a second loop from starting while one is running. Each tick moves the
	 * icons, scrolls the Get More Games text, moves the arrows, repaints and then sleeps for one
	 * base interval.
	 */
	public static void opAnimateIconsAndArrows() throws InterruptedException {
		
		if (isAnimationIconsInProgress) return;
		isAnimationIconsInProgress = true;
		
		arrowMovementDirection = MENU_ARROW_MOVEMENT_STEP;
		arrowOffset = 0; 
		
		stopMenuAnimation = false;
		
		while (!stopMenuAnimation) {
			// Icons
			if (GameManager.currentScreen == GameManager.SCREEN_MENU_MAIN) synchronized (MenuScreen.class) {
				if (itemDest == itemSelected && itemOffset == 0) { //do nothing
					
				} else {
					int direction = 1;
					if (itemDest != itemSelected) {
						// The direction is the sign of the remaining item difference. When only an
						// offset is left, it points back toward zero.
						direction = (itemDest - itemSelected)/Math.abs(itemDest - itemSelected);					
					} else if (itemOffset != 0){
						direction = -itemOffset / Math.abs(itemOffset);
					}
					
					int distance = (itemDest - itemSelected)*(MENU_ICONS_WIDTH + interIcon) - itemOffset;
					// The step is one sixth of the remaining pixels, but at least 4. With an 80 px
					// slot and one item to the right, the distance is 80 and the step is 13; then
					// the distance is 67 and the step is 11, and so on.
					int step = direction * Math.max(Math.abs(distance / MENU_ICONS_ANIMATION_SPEED), MENU_ICONS_ANIMATION_MIN_SPEED);				
					itemOffset += step;
					// Each time a full slot is crossed, whole slots move into itemSelected and the
					// remainder stays in itemOffset.
					if ( Math.abs(itemOffset) >= Math.abs(MENU_ICONS_WIDTH + interIcon) ) {
						itemSelected += itemOffset / (MENU_ICONS_WIDTH + interIcon);
						itemOffset -= (itemOffset / (MENU_ICONS_WIDTH + interIcon)) * (MENU_ICONS_WIDTH + interIcon);
						if (itemSelected == itemDest) {
							// On arrival both counters are wrapped and the offset is zeroed, which
							// keeps the counters bounded.
							itemSelected = Lib.mod(itemSelected, items.length);
							itemDest = itemSelected;
							itemOffset = 0;
						}
					} else if (itemSelected == itemDest && itemOffset * direction > 0) {
						itemOffset = 0;
					}
				}	
			}
			
			// Flying text in Get More Games screen
			GetMoreGamesScreen.gmgDescOffset += GetMoreGamesScreen.gmgMoveDirectionAndStep;
			
				// Once the description has scrolled past its lower limit, it restarts four font
				// lines above the top.
				if (GetMoreGamesScreen.gmgDescOffset > GetMoreGamesScreen.gmgDescOverHeight/2 + GetMoreGamesScreen.gmgDescWaitTime*Fonts.fontGMG.getHeight()) {
					GetMoreGamesScreen.gmgDescOffset = -GetMoreGamesScreen.gmgDescOverHeight/2 -Fonts.fontGMG.getHeight()*4;
			}
			
			// Arrows
			opAnimateArrows();
					
			GameManager.current.repaint();
			Thread.sleep(MENU_ANIMATION_BASE_INTERVAL);
		}
		
		// The flags are cleared on exit so that a later call can start a new loop.
		isAnimationIconsInProgress = false;
		stopMenuAnimation = false;
	}
	
	
	public static void opAnimateArrows() {
		// arrowOffset bounces between 0 and MENU_ARROW_MOVEMENT_SIZE. For example, with a size of
		// 6 and a step of 2 it goes 2, 4, 6 (flip), 4, 2, 0 (flip).
		arrowOffset += arrowMovementDirection;
		frameColor += frameColorChangeDirection;
		
		if (arrowOffset <= 0 || arrowOffset >= MENU_ARROW_MOVEMENT_SIZE) {
			arrowMovementDirection = -arrowMovementDirection;
			frameColorChangeDirection = -frameColorChangeDirection;
		}
	}
	
	
	public static void changeItems() {
		if (itemsRequested == null) return; // a screen shown before any menu, such as Get More Games at startup
		// A staged selection replaces both counters, so any scroll in progress is dropped.
		if (itemSelectedRequested >= 0) {
			itemSelected = itemDest = itemSelectedRequested;
			itemSelectedRequested = -1;
		}
		
		items = new int[itemsRequested.length][];
		itemsSecondLines = new int[itemsRequested.length][];
		

		for (int i=0; i<itemsRequested.length; i++){

			// The wrap width is the screen minus the arrow travel on both sides, both side
			// margins, both arrow halves and 4 px. For example, 240 - 12 - 6 - 20 - 4 = 198. Only
			// the first two wrapped lines are kept.
			int [][]menu_lines = Fonts.fontMenu.wrapString(itemsRequested[i], GameManager.current.getWidth() - 2*MENU_ARROW_MOVEMENT_SIZE - 2*MENU_ARROW_SIDE_MARGIN - GameManager.imgArrows.getWidth() - 4, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);

			if (menu_lines.length == 1) {
				items[i] = menu_lines[0];
				itemsSecondLines[i] = null;
			} else {
				items[i] = menu_lines[0];
				itemsSecondLines[i] = menu_lines[1];
			}
		}

		// The unwrapped arrays are kept so that keyPressed_Menu can compare entries by identity
		// with the TEXT_ constants.
		itemsNonWrap = itemsRequested;
		itemsIconIndexes = itemsIconIndexesRequested;
		menuTypeCurrent = menuTypeRequested;
		}	
}
