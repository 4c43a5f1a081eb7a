/*
 * Adds a "get more games" feature configured entirely by application properties. init reads four
 * on/off flags. applyGMGIcon then inserts a menu entry and picks a mode, either a single link URL
 * or splash images. showGmgScreen loads the numbered splash images with per-item descriptions and
 * URLs before switching screens. Paint and key handling work on the shared currentGmgItem index
 * and the wrapped descriptions. unload releases the images. Both URL launches run platformRequest
 * on a separate thread.
 */
package screens;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Fonts;
import lib.Lib;

import main.GameManager;
import main.Main;

import screens.elements.MenuField;

public class GetMoreGamesScreen
{
	/**
	 * applyGMGIcon sets the mode from GMG-Menu-Mode: "Link" selects one URL, "Image" and "Full"
	 * select the splash modes, and any other value or a missing one is rejected.
	 */
	public static final int GMG_MODE_NONE = 0;
	public static final int GMG_MODE_LINK = 1;
	public static final int GMG_MODE_SPLASHES = 2;
	public static final int GMG_MODE_SPLASHES_FULL_SCREEN = 3;
	private static boolean gmgMenuEnabled = false;
	public static boolean gmgStartupEnabled = false;
	public static boolean logoDisabled = false;
	private static boolean gmgButtonsDisabled = false;
	public static int gmgMenuMode = GMG_MODE_NONE;
	private static String gmgLinkUrl = null;
	/**
	 * Capacity of the splash array. If a sixth image exists, storing it throws, and
	 * showGmgScreen's catch ends the loading loop, so at most five items load.
	 */
	public static final int MAX_GMG_ITEM = 5;
	private static int currentGmgItem = 0;
	private static Image[] imgGmgSplashes = null;
	private static Image imgGmgIcons = null;
	private static String[] gmgDesc = null;
	private static int[][][] gmgDescWrapped = null;
	private static String[] gmgUrl = null;
	private static int maxGmgDescLines = 0;
	/**
	 * gmgDescOverHeight is the pixel height of the wrapped lines that do not fit. gmgDescOffset
	 * starts negative, so the text holds still for a while before scrolling.
	 */
	public static int gmgDescOverHeight = 0;
	public static int gmgDescOffset = 0;
	public static int gmgMoveDirectionAndStep = 1;
	public static int gmgDescWaitTime = 4;
   
   /**
    * Does nothing unless init enabled the menu entry. Both main menu variants get the entry, then
    * the mode and, for link mode, the URL are read.
    */
   public static void applyGMGIcon()
   {
   	if( gmgMenuEnabled )
   	{
   		// insert the GMG entry just before the last menu item
   		int[][] tmpStr = new int[MenuScreen.MENU_ITEMS_MAIN.length + 1][];
   		int[] tmpIcons = new int[MenuScreen.MENU_ITEMS_MAIN.length + 1];
   		// The loop copies all but the last item, so with items [a,b,c,d,e] the result is
   		// [a,b,c,d,GMG,e]. The icon table is rebuilt in step.
   		for( int i = 0; i < MenuScreen.MENU_ITEMS_MAIN.length - 1; i++ )
   		{
   			tmpStr[i] = MenuScreen.MENU_ITEMS_MAIN[i];
   			tmpIcons[i] = MenuScreen.MENU_ITEMS_MAIN_ICONS_INDEXES[i];
   		}
   		tmpStr[ tmpStr.length - 2 ] = MenuScreen.TEXT_MENU_GET_MORE_GAMES;
   		// The GMG entry uses icon index 9 in both menus.
   		tmpIcons[ tmpIcons.length - 2 ] = 9; 
   		tmpStr[ tmpStr.length - 1 ] = MenuScreen.MENU_ITEMS_MAIN[ MenuScreen.MENU_ITEMS_MAIN.length - 1 ];
   		tmpIcons[ tmpIcons.length - 1 ] = MenuScreen.MENU_ITEMS_MAIN_ICONS_INDEXES[ MenuScreen.MENU_ITEMS_MAIN_ICONS_INDEXES.length - 1 ];
   		MenuScreen.MENU_ITEMS_MAIN = tmpStr; tmpStr = null;
   		MenuScreen.MENU_ITEMS_MAIN_ICONS_INDEXES = tmpIcons; tmpIcons = null;

   		// Same insertion for the arcade variant of the main menu, using its own icon index table.
   		tmpStr = new int[MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE.length + 1][];
   		tmpIcons = new int[MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE.length + 1];
   		for( int i = 0; i < MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE.length - 1; i++ )
   		{
   			tmpStr[i] = MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE[i];
   			tmpIcons[i] = MenuScreen.MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES[i];
   		}
   		tmpStr[ tmpStr.length - 2 ] = MenuScreen.TEXT_MENU_GET_MORE_GAMES;
   		tmpIcons[ tmpIcons.length - 2 ] = 9; 
   		tmpStr[ tmpStr.length - 1 ] = MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE[ MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE.length - 1 ];
   		tmpIcons[ tmpIcons.length - 1 ] = MenuScreen.MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES[ MenuScreen.MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES.length - 1 ];
   		MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE = tmpStr; tmpStr = null;
   		MenuScreen.MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES = tmpIcons; tmpIcons = null;

   		// The menus are extended before the mode is checked, so the entry stays even when an error
   		// screen follows.
   		String gmgModeStr = Main.currentMidlet.getAppProperty( "GMG-Menu-Mode" );
   		if( gmgModeStr == null )
   			gmgMenuMode = GMG_MODE_NONE;
   		else if( gmgModeStr.equals( "Link" ) )
   			gmgMenuMode = GMG_MODE_LINK;
   		else if( gmgModeStr.equals( "Image" ) )
   			gmgMenuMode = GMG_MODE_SPLASHES;
   		else if( gmgModeStr.equals( "Full" ) )
   			gmgMenuMode = GMG_MODE_SPLASHES_FULL_SCREEN;
   		else
   			gmgMenuMode = GMG_MODE_NONE;
   		if( gmgMenuMode == GMG_MODE_NONE  )
   		{
    			GameManager.showErrorScreen( "GMG-Menu-Mode error.\\Unknown mode: " + gmgModeStr );
				return;
   		}
   		if( gmgMenuMode == GMG_MODE_LINK )
   		{
   			gmgModeStr = Main.currentMidlet.getAppProperty( "GMG-Link-URL" );
   			if( gmgModeStr == null || !gmgModeStr.startsWith( "http://" ) )
   			{
   				GameManager.showErrorScreen( "GMG-Link-URL error.\\Empty or incorect URL.\\" + gmgModeStr );
   				return;
   			}
   			gmgLinkUrl = gmgModeStr;
   		}
   	}
   }

   /**
    * Each flag is set only when its property is exactly "true"; a missing or different value keeps
    * the default false.
    */
   public static void init()
	{
		String checkGMG = Main.currentMidlet.getAppProperty( "GMG-Show-At-Menu" );
		if ( checkGMG != null  &&  checkGMG.equals( "true" ) )
			gmgMenuEnabled = true;
		
		String checkStartupGMG = Main.currentMidlet.getAppProperty( "GMG-Show-At-Startup" );
                if  ( checkStartupGMG != null  &&  checkStartupGMG.equals( "true" ) )
                        gmgStartupEnabled = true;

		String logoDisabledStr = Main.currentMidlet.getAppProperty( "GMG-Disable-Logo" );
                if  ( logoDisabledStr != null  &&  logoDisabledStr.equals( "true" ) )
                        logoDisabled = true;

		String buttonsDisabledStr = Main.currentMidlet.getAppProperty( "GMG-Disable-Buttons" );
                if  ( buttonsDisabledStr != null  &&  buttonsDisabledStr.equals( "true" ) )
                        gmgButtonsDisabled = true;
	}

 	public static void unload()
	{
		// Drops the icon strip and every splash slot, then asks for garbage collection.
		// showGmgScreen reloads them all on its next call.
		imgGmgIcons = null;
		if( imgGmgSplashes != null )
		{
			for( int i = 0; i < imgGmgSplashes.length; i++ )
				imgGmgSplashes[i] = null;
			imgGmgSplashes = null;
		}
		System.gc();
	}

	/**
	 * During loading, currentGmgItem counts the loaded images; it is reset to 0 before the screen
	 * is shown. Descriptions and URLs come from GMG-Item-N-Desc and GMG-Item-N-URL, with N
	 * starting at 1.
	 */
	public static void showGmgScreen()
	{
		LogoScreen.loadingProgress = 0;
		currentGmgItem = 0;
		imgGmgSplashes = new Image[MAX_GMG_ITEM];
		boolean endOfImages = false;
		while( !endOfImages )
		{
			try
			{
				// Probes /gmg_1.png, /gmg_2.png and so on, and stops at the first image that fails
				// to load or at any throw.
				if( Lib.loadImageNOTHROWERR( "/gmg_" + ( currentGmgItem + 1 ) +".png" ) != null )
				{
					imgGmgSplashes[ currentGmgItem ] = Lib.loadImageNOTHROWERR( "/gmg_" + ( currentGmgItem + 1 ) + ".png" );
					currentGmgItem++;
				}
				else
					endOfImages = true;
			}
			catch( Throwable ex )
			{
				System.out.println( "catched: " + currentGmgItem );
				endOfImages = true;
			}
		}
		// With no splash images there is nothing to show, so an error screen replaces the GMG
		// screen.
		if( currentGmgItem == 0 )
		{
			GameManager.showErrorScreen( "GMG Error.\\No GMG images." );
			return;
		}
		if( GameManager.imgArrows == null )
		    GameManager.imgArrows = Lib.loadImage( "/arrows.png" );
		imgGmgIcons = Lib.loadImage( "/gmgi.png" );
		GameManager.current.startOperation( GameManager.OperationThread.OP_ANIMATE_ICONS_AND_ARROWS );
		gmgDesc = new String[ currentGmgItem ];
		gmgDescWrapped = new int[ currentGmgItem ][][];
		gmgUrl = new String[ currentGmgItem ];
		for( int i = 0; i < currentGmgItem; i++ )
		{
			gmgDesc[ i ] = Main.currentMidlet.getAppProperty( "GMG-Item-" + ( i + 1 ) + "-Desc" );
			gmgUrl[ i ] = Main.currentMidlet.getAppProperty( "GMG-Item-" + ( i + 1 ) +	"-URL" );
			if( gmgDesc[ i ] == null )
				gmgDesc[ i ] = " ";
			// imgGmgIcons holds two frames side by side, each half its width. The wrap width is
			// the screen minus three frame widths: with a 240 px screen and a 40 px strip, that is
			// 240 - 60 = 180.
			gmgDescWrapped[ i ] = Fonts.fontGMG.wrapString( Fonts.fontMapper.mapString( gmgDesc[ i ] ), GameManager.current.getWidth() - 3 * imgGmgIcons.getWidth() / 2, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT );
		}
		currentGmgItem = 0;
		LogoScreen.loadingProgress = 100;
		// The current screen is pushed only when it is above 0. Otherwise the stack may stay
		// empty, and FIRE then goes to showEnableSound instead of popping.
		if( GameManager.currentScreen > 0 )
			GameManager.previousScreenStack.addElement( new Integer( GameManager.currentScreen ) );
		gmgRecalculateDescription();
		GameManager.current.startOperation( GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_GET_MORE_GAMES );
	}

	/**
	 * With height 320, a 200 px splash and a 15 px font: 3*120/4 = 90 px gives 6 lines. Ten
	 * wrapped lines overflow by 4*15 = 60 px, and the offset starts at -30 - 60 = -90.
	 */
	private static void gmgRecalculateDescription()
	{
		int maxDescHeight = 3 * ( GameManager.current.getHeight() - imgGmgSplashes[ currentGmgItem ].getHeight() ) / 4;
		maxGmgDescLines = maxDescHeight / Fonts.fontGMG.getHeight();
		gmgDescOverHeight = Fonts.fontGMG.getHeight() * Math.max( gmgDescWrapped[ currentGmgItem ].length - maxGmgDescLines, 0 );
		gmgDescOffset = - ( gmgDescOverHeight / 2 ) - Fonts.fontGMG.getHeight() * 4;
	}

    public static void paint_GetMoreGames( Graphics g )
    {
		if( !MenuField.paint_MenuBackground( g ) )
			return;
		g.drawImage( imgGmgSplashes[ currentGmgItem ], GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER );
		// Navigation arrows appear only when there is more than one item; they use the top-row
		// left and right frames of imgArrows.
		if ( gmgDesc.length > 1 )
		{
		    Lib.drawSprite( g, GameManager.imgArrows, MenuScreen.MENU_ARROW_SIDE_MARGIN + MenuScreen.arrowOffset, GameManager.current.getHeight() / 2 - Fonts.fontGMG.getHeight(), GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2, 0, 0 );
		    Lib.drawSprite( g, GameManager.imgArrows, GameManager.current.getWidth() - MenuScreen.MENU_ARROW_SIDE_MARGIN - MenuScreen.arrowOffset - (GameManager.imgArrows.getWidth() / 2), GameManager.current.getHeight() / 2 - Fonts.fontGMG.getHeight(), GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2, GameManager.imgArrows.getWidth() / 2, 0 );
		}
		// The left icon frame is always drawn when buttons are enabled. The right frame is drawn
		// only when the current item has a non-empty URL.
		if( !gmgButtonsDisabled )
		{
			Lib.drawSprite( g, imgGmgIcons, 2, GameManager.current.getHeight() - imgGmgIcons.getHeight() - 2, imgGmgIcons.getWidth() / 2, imgGmgIcons.getHeight(), 0, 0 );
			if ( gmgUrl[ currentGmgItem ] != null && !gmgUrl[ currentGmgItem ].equals( "" ) )
				Lib.drawSprite( g, imgGmgIcons, GameManager.current.getWidth() - imgGmgIcons.getWidth() / 2 - 2, GameManager.current.getHeight() - imgGmgIcons.getHeight() - 2, imgGmgIcons.getWidth() / 2, imgGmgIcons.getHeight(), imgGmgIcons.getWidth() / 2, 0 );
		}
		// Clips to the band below the splash area, with the same height, 3/4 of the leftover
		// height, that gmgRecalculateDescription used to count lines. Side insets leave room for
		// one icon frame plus 4 px.
		g.clipRect( imgGmgIcons.getWidth() / 2 + 4, ( GameManager.current.getHeight() - imgGmgSplashes[ currentGmgItem ].getHeight() ) / 4 + imgGmgSplashes[ currentGmgItem ].getHeight(), GameManager.current.getWidth() - 2 * ( imgGmgIcons.getWidth() / 2 + 4 ), 3 * ( GameManager.current.getHeight() - imgGmgSplashes[ currentGmgItem ].getHeight() ) / 4 );
		// The scroll is offset + over/2, clamped to 0..over. With over 60 and the offset starting
		// at -90, the text stays put until the offset passes -30, then scrolls up to 60 px.
		Lib.drawTextLines( g, gmgDescWrapped[ currentGmgItem ], GameManager.current.getWidth() / 2, ( GameManager.current.getHeight() - imgGmgSplashes[ currentGmgItem ].getHeight() ) / 4 + imgGmgSplashes[ currentGmgItem ].getHeight() - Math.max( 0, Math.min( gmgDescOverHeight, gmgDescOffset + gmgDescOverHeight / 2 ) ), Fonts.fontGMG, false, 0 );
	    MenuField.drawMenuBorders( g );
    }

	public static void keyPressed_GetMoreGames( int key )
	{
		// SOFTKEY2 is matched both as a raw key code and as a game action.
		if( key == GameManager.KEY_SOFTKEY2 || GameManager.current.getGameAction( key ) == GameManager.KEY_SOFTKEY2 )
		    {
			Thread thr = new Thread()
			{
			    public void run()
			    {
				try
				{
    				    // The thread reads currentGmgItem when it runs, not when the key was
    				    // pressed.
    				    Main.currentMidlet.platformRequest( gmgUrl[ currentGmgItem ] );
				}
				catch( SecurityException exs ) {}
				catch( Throwable ex )
				{
					GameManager.showErrorScreen( "Error launching WAP browser.\\ \\" + ex.getMessage() + "\\" + ex.toString() );
				}
			    }
			};
			thr.start();
		}
		// FIRE leaves the screen, popping the previous screen when one was pushed.
		if( GameManager.current.getGameAction( key ) == Canvas.FIRE )
		{
			if ( GameManager.previousScreenStack.empty() )
			{
				GameManager.imgCurrentImage = LogoScreen.imgLogoGame;
				MenuScreen.showEnableSound();
				return;
			}
			GameManager.current.startOperation( GameManager.OperationThread.OP_CHANGE_SCREEN, ( ( Integer ) GameManager.previousScreenStack.pop() ).intValue() );
		}
		if ( GameManager.current.getGameAction( key ) == Canvas.LEFT )
		{
			// LEFT and RIGHT wrap around, so LEFT on item 0 of three goes to item 2. The scroll
			// values are recomputed for the new item's splash and text.
			currentGmgItem--;
			if ( currentGmgItem < 0 )
				currentGmgItem = gmgDesc.length - 1;
			gmgRecalculateDescription();
			GameManager.current.repaint();
		}
		else if ( GameManager.current.getGameAction( key ) == Canvas.RIGHT )
	    	{
		    	currentGmgItem++;
		    	if ( currentGmgItem > gmgDesc.length - 1 )
	    			currentGmgItem = 0;
		    	gmgRecalculateDescription();
	    		GameManager.current.repaint();
		}
  	}


	/**
	 * Opens the link-mode URL from applyGMGIcon on its own thread, so the caller does not wait on
	 * platformRequest. A SecurityException is ignored without an error screen; other failures show
	 * one.
	 */
	public static void invokeGmgWapPage()
	{
		Thread thr = new Thread()
		{
		    public void run()
		    {
			try
			{
		    	    Main.currentMidlet.platformRequest( gmgLinkUrl );
			}
			catch( SecurityException exs ) {}
                        catch( ConnectionNotFoundException ex )
                        {
				ex.printStackTrace();
				GameManager.showErrorScreen( "ConnectionNotFoundException\\" + ex.getMessage() );
                        }
			catch( Throwable ex )
			{
				ex.printStackTrace();
				GameManager.showErrorScreen( ex.getMessage() );
			}
		    }
		};
		thr.start();
	}
}
