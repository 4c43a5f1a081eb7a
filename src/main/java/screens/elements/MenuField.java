/*
 * Animates and draws the menu panel centred vertically on screen, with menuFieldHeightCurrent as
 * its half-height. menuOpenAnimation and menuCloseAnimation run on a worker thread, stepping the
 * height and repainting after each step. paint_MenuBackground draws the background and the panel
 * and leaves a clip that drawMenuBorders resets, so menu content is drawn between the two calls.
 */
package screens.elements;

import game.Apearance;

import javax.microedition.lcdui.Graphics;

import main.GameManager;

import screens.MenuScreen;

public class MenuField {
	public static int menuFieldHeightCurrent =  0;
	/**
	 * Height captured at paint time so the borders match the panel drawn in that frame even while
	 * the animation thread changes menuFieldHeightCurrent.
	 */
	public static int menuFieldHeightCurrentBlocked = 0;
	public static int menuFieldHeightCurrentMax = -1;
	public static int menuFieldHeightRequested = -1;

	public static boolean isAnimationFieldResizeInProgress = false;



	
	public static boolean paint_MenuBackground(Graphics g) {

		if (GameManager.imgCurrentImage != null) g.drawImage(GameManager.imgCurrentImage, GameManager.current.getWidth()/2,  GameManager.current.getHeight()/2, Graphics.HCENTER |  Graphics.VCENTER);

		// Returns false once the panel is closed so callers skip drawing their content.
		if (menuFieldHeightCurrent <= 0) return false;

		//colors
		g.setColor(MenuScreen.MENU_FIELD_BORDER_COLOR);	
		//normal bg 
		menuFieldHeightCurrentBlocked = menuFieldHeightCurrent;
		int top = GameManager.current.getHeight()/2 - menuFieldHeightCurrentBlocked;
		// Clips to the panel, which spans twice the half-height around the centre.
		g.setClip(0,   top   , GameManager.current.getWidth(), 2* (menuFieldHeightCurrentBlocked));

		if (GameManager.imgTransparent != null) g.drawImage( GameManager.imgTransparent, GameManager.current.getWidth()/2,  GameManager.current.getHeight()/2, Graphics.HCENTER |  Graphics.VCENTER); 
		else {
			int bottom = (GameManager.current.getHeight()/2 + menuFieldHeightCurrentBlocked);
			g.setColor(Apearance.COLOR_MENU_BACKGROUND_TRANSPARENT);
			g.fillRect(0, top, GameManager.current.getWidth(),  bottom);
			g.setColor(Apearance.COLOR_BLACK);
		} return true;
	}
	
	public static void drawMenuBorders(Graphics g) {
		//menu borders
		g.setClip(0,0, GameManager.current.getWidth(), GameManager.current.getHeight());

		g.setColor(Apearance.COLOR_BLACK);
		int top = GameManager.current.getHeight()/2 - menuFieldHeightCurrentBlocked;
		int bottom = (GameManager.current.getHeight()/2 + menuFieldHeightCurrentBlocked);
		g.drawLine(0, top, GameManager.current.getWidth(), top  );//  top line
		g.drawLine( 0, bottom -1, GameManager.current.getWidth(), bottom - 1  );


	}
	
	
	
	public static void menuOpenAnimation() throws InterruptedException {
		while ( menuFieldHeightCurrent <menuFieldHeightRequested) {
			// With requested 100, opening speed 10 and min speed 4, each step is 10; the last step
			// is trimmed so the height stops exactly at the request.
			int step = Math.max(menuFieldHeightRequested / MenuScreen.MENU_ANIMATION_OPENING_SPEED, MenuScreen.MENU_ANIMATION_OPENING_MIN_SPEED);
			menuFieldHeightCurrent += step;
			menuFieldHeightCurrent = Math.min(menuFieldHeightCurrent, menuFieldHeightRequested);
			
			GameManager.current.repaint();
			Thread.sleep(MenuScreen.MENU_ANIMATION_BASE_INTERVAL);
		}
		
	}
	
	public static void menuCloseAnimation() throws InterruptedException {
		// A negative request is replaced by the current height before closing.
		if (menuFieldHeightRequested < 0) menuFieldHeightRequested = menuFieldHeightCurrent;
		while (menuFieldHeightCurrent > 0 ) {//close animation
			// The step is based on menuFieldHeightCurrentMax rather than the current height, and
			// the height is clamped at 0 so the loop ends there.
			int step = menuFieldHeightCurrentMax/ MenuScreen.MENU_ANIMATION_CLOSING_SPEED;
			menuFieldHeightCurrent -= step;
			menuFieldHeightCurrent = Math.max(menuFieldHeightCurrent, 0);

			GameManager.current.repaint();
			Thread.sleep(MenuScreen.MENU_ANIMATION_BASE_INTERVAL);
		}
	}
	
	}
