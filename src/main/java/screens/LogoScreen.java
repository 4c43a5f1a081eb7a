/*
 * Draws the startup logos: a brand logo on a light grey fill, then the game logo once
 * requestSecondLogoDisplayed is set and imgLogoGame is loaded. The game logo shows a loading bar
 * while loadingProgress is below 100, then a flashing prompt driven by GameManager.flashState. All
 * state is static and set by outside code. keyPressed_LogoScreen acts only after loading finishes
 * and leaves for the next menu.
 */
package screens;

import game.Apearance;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Fonts;
import lib.Lib;

import main.GameManager;
import main.Main;

public class LogoScreen {


    /**
     * Text arrays passed to Lib.drawStringOutlined; LOGO_TEXT_PRESS_2 is an optional second prompt
     * line.
     */
    public
    static int[]
    LOGO_TEXT_LOADING,
	LOGO_TEXT_PRESS = null,
	LOGO_TEXT_PRESS_2 = null;

    /**
     * Only BRAND_LOGO_DISPLAY_TIME gets an initializer here; the others start at 0.
     */
    public static int LOGO_BAR_POS,
    LOGO_BAR_COLOR,
    LOGO_TEXT_POS,
    LOGO_BAR_WIDTH,
    LOGO_BAR_HEIGHT,
    BRAND_LOGO_DISPLAY_TIME = 1500;


    public static boolean
            requestSecondLogoDisplayed = false;

    /**
     * Percentage from 0 to 100 that scales the bar fill and ends loading at 100.
     */
    public static int
            loadingProgress = 0;

    public static Image
            imgLogoGame = null,
            imgLogoBrand = null;




    public static void paint_LogoScreen( Graphics g ) {
        System.gc();
        if( requestSecondLogoDisplayed && imgLogoGame != null  ) {
            // vykreslit
            g.drawImage(imgLogoGame, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (loadingProgress < 100) {

                g.setColor( Apearance.COLOR_WHITE );
                Lib.drawStringOutlined( g, LOGO_TEXT_LOADING , GameManager.current.getWidth() / 2 , GameManager.current.getHeight() / 2 , Graphics.BOTTOM |  Graphics.HCENTER, Apearance.COLOR_BLACK, Fonts.fontHelpPlain );

                //vykreslit progres bar
                g.setColor(Apearance.COLOR_BLACK);
                // The black outline sits inside the wider white one, giving a two-tone border
                // around the fill.
                g.drawRect(GameManager.current.getWidth() / 2 - LOGO_BAR_WIDTH - 1, GameManager.current.getHeight() / 2 + LOGO_BAR_HEIGHT + 1, 2 * (LOGO_BAR_WIDTH + 2) - 3, LOGO_BAR_HEIGHT + 1);
                g.setColor(Apearance.COLOR_WHITE);
                g.drawRect(GameManager.current.getWidth() / 2 - LOGO_BAR_WIDTH - 2, GameManager.current.getHeight() / 2 + LOGO_BAR_HEIGHT - 1 + 1, 2 * (LOGO_BAR_WIDTH + 2) - 1, LOGO_BAR_HEIGHT + 3);
                // Fill width is loadingProgress percent of 2 * LOGO_BAR_WIDTH; for width 40 and
                // progress 50 that is 50*80/100 = 40 px. Multiplying before dividing keeps integer
                // precision.
                g.fillRect(GameManager.current.getWidth() / 2 - LOGO_BAR_WIDTH, GameManager.current.getHeight() / 2 + LOGO_BAR_HEIGHT - 1 + 2 + 1, loadingProgress * 2 * LOGO_BAR_WIDTH / 100, LOGO_BAR_HEIGHT);
            } else {
                if (GameManager.flashState) {
                    g.setColor(Apearance.COLOR_WHITE);
                    // Two lines sit one dialog-font height above centre and just below it; a
                    // single line is raised by half a font height instead.
                    if (LOGO_TEXT_PRESS_2 != null && LOGO_TEXT_PRESS_2.length != 0) {
                        Lib.drawStringOutlined(g, LOGO_TEXT_PRESS, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2 - Fonts.fontDialog.getHeight() + 1, Graphics.TOP | Graphics.HCENTER, Apearance.COLOR_BLACK, Fonts.fontHelpPlain);
                        Lib.drawStringOutlined(g, LOGO_TEXT_PRESS_2, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2 + 1, Graphics.TOP | Graphics.HCENTER, Apearance.COLOR_BLACK, Fonts.fontHelpPlain);
                    }
                    else
                        Lib.drawStringOutlined(g, LOGO_TEXT_PRESS, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2 - Fonts.fontDialog.getHeight() / 2 + 1, Graphics.TOP | Graphics.HCENTER, Apearance.COLOR_BLACK, Fonts.fontHelpPlain);
                }
            }
        } else {
            // With the startup screen enabled and the logo disabled, nothing is drawn here.
            if ( GetMoreGamesScreen.gmgStartupEnabled && GetMoreGamesScreen.logoDisabled)       return;
            if( imgLogoBrand != null )
            {
                g.setColor(0xD8D8D8);
                g.fillRect(0, 0, GameManager.current.getWidth(), GameManager.current.getHeight());
                g.drawImage(imgLogoBrand, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

    }



    public static void keyPressed_LogoScreen( int key )
    {
        // Keys are ignored until loading reaches exactly 100 on the game logo.
        if ( loadingProgress == 100 &&  requestSecondLogoDisplayed )
        {
            GameManager.stopFlashing = true;
            imgLogoBrand = null;
            GameManager.imgCurrentBackground = imgLogoGame;
            GameManager.imgCurrentImage= imgLogoGame;
            // Only the exact value "true" opens the more-games screen; a missing or other value
            // opens the language menu.
            final String gmgStartupEnabledStr = Main.currentMidlet.getAppProperty( "GMG-Show-At-Startup" );
            if( gmgStartupEnabledStr != null && gmgStartupEnabledStr.equals( "true" ) ) {
                GetMoreGamesScreen.showGmgScreen();
            }
            else {
                MenuScreen.showLangMenu();
            }
        }
    }
}
