/*
 * Acts as the game's single canvas and routes work by screen code: paint and key events go to the
 * static paint and key methods of whichever screen class matches currentScreen. Long jobs run on
 * OperationThread instances picked by an operation code: loading, screen changes with menu field
 * open and close animations, icon, game and arrow loops, flashing, music control and exit. State
 * is kept in public static fields shared with the screen classes and these threads. The
 * constructor must run first, because static helpers such as repaintCurrent and showErrorScreen go
 * through current. Startup runs the constructor, then startApp, which starts the loader; it loads
 * images and configuration while raising a progress value and ends by starting the flash loop.
 */
package main;

import game.Apearance;
import game.Scenario;

import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Fonts;
import lib.Lib;

import screens.DialogScreen;
import screens.FinishGameScreen;
import screens.GetMoreGamesScreen;
import screens.HelpScreen;
import screens.LogoScreen;
import screens.MenuScreen;
import screens.OptionsScreen;
import screens.elements.MassageSessionModus;
import screens.elements.MenuField;

public class GameManager extends Canvas {

    /**
     * Raw key codes treated as softkeys; keyPressed folds star onto SOFTKEY1, pound onto SOFTKEY2
     * and SOFTKEY3 onto SOFTKEY1, so screens only need to test the first two.
     */
    public static int KEY_SOFTKEY1;
    public static int KEY_SOFTKEY2;
    public static int KEY_SOFTKEY3;

    /**
     * The one live canvas, set in the constructor; static helpers dereference it, so calling them
     * before construction throws NullPointerException.
     */
    public static GameManager current = null;

    /**
     * Screen codes are the case labels of paint and keyPressed; SCREEN_LANG_MENU has no paint
     * branch and its key branch only logs, and any code without a branch, including -1, draws
     * nothing.
     */
    public static final int SCREEN_LOGO = 1;
    public static final int SCREEN_LANG_MENU = 2;
    public static final int SCREEN_MENU_MAIN = 3;
    public static final int SCREEN_MENU_ABOUT = 4;
    public static final int SCREEN_MENU_HELP = 5;
    public static final int SCREEN_MENU_OPTIONS = 6;
    public static final int SCREEN_GAME_DIALOG = 10;
    public static final int SCREEN_FINISH_GAME = 89;
    public static final int SCREEN_ERROR = 99;
    public static final int SCREEN_GET_MORE_GAMES = 12;

    public static boolean gameStarted = false;
    /**
     * Both flags are set by hideNotify and cleared by showNotify.
     */
    public static boolean gamePaused = false;
    public static boolean gameSystemPaused = false;

    public static Image imgCurrentBackground = null;
    public static Image imgCurrentImage = null;
    public static Image imgIconsMain = null;
    public static Image imgFaces = null;
    public static Image imgArrows = null;
    public static Image[] imgClothesParts = new Image[Apearance.CLOTHES_PARTS_POSITIONS_X.length];
    public static Image imgIconsSmall = null;
    public static Image imgTransparent = null;

    /**
     * -1 means no screen is drawn; OP_EXIT and the startup GetMoreGames branches set it to hide
     * the current screen.
     */
    public static int currentScreen = -1;
    public static Stack previousScreenStack = new Stack();

    // contains, whether continue icon was enabled before in this session
    public static boolean isContinueIconEnabled = false;

    public static boolean isSleeping = false;

    // main animation member
    public static boolean flashState = false;
    public static boolean isFlashing = false;
    public static boolean stopFlashing = false;
    public long previousBeginTime = 0l;
    public static int FLASH_INTERVAL = 750;

    /**
     * current is assigned before anything else so code reached from here can already use
     * GameManager.current.
     */
    public GameManager() {
        current = this;
        Fonts.init();
        GetMoreGamesScreen.init();
        currentScreen = SCREEN_LOGO;
        setFullScreenMode(true);
    }
    /**
     * keysBlocked is set by each accepted key press and cleared at the end of paint, so further
     * presses are dropped until the result of the previous one has been drawn.
     */
    public static boolean keysBlocked = false;
    public static boolean isKeyPressed = false;
    public static int keyPressed = 0;

    /**
     * After drawing, key input is unblocked; this is the only place in this class that clears
     * keysBlocked.
     */
    public void paint(Graphics g) {
        switch (currentScreen) {
            case SCREEN_LOGO:
                LogoScreen.paint_LogoScreen(g);
                break;

            case SCREEN_MENU_MAIN:
                MenuScreen.paint_Menu(g);
                break;

            case SCREEN_MENU_ABOUT:
            case SCREEN_MENU_HELP:
                HelpScreen.paint_HelpAbout(g);
                break;

            case SCREEN_MENU_OPTIONS:
                OptionsScreen.paint_Options(g);
                break;

            case SCREEN_GAME_DIALOG:
                DialogScreen.paint_GameDialog(g);
                break;

            case SCREEN_GET_MORE_GAMES:
                GetMoreGamesScreen.paint_GetMoreGames(g);
                break;

            case SCREEN_FINISH_GAME:
                FinishGameScreen.paint_Finish(g);
                break;

            case SCREEN_ERROR:
                paint_ErrorScreen(g);
                break;

            default:
                break;
        }
        keysBlocked = false;
    }

    public static void repaintCurrent() {
        current.repaint();
    }

    /**
     * Only the release of the key recorded on press resets state, and both codes are raw because
     * keyPressed stores the key before remapping it; resetting speed to 1 and acceleration to 0
     * makes held-key arrow acceleration start over next time.
     */
    protected void keyReleased(int key) {
        if ((key == keyPressed)) {
            isKeyPressed = false;
            keyPressed = 0;
            MassageSessionModus.arrowSpeed = 1;
            MassageSessionModus.arrowAcceleration = 0;
        }
    }

    /**
     * Presses are ignored while a previous one waits for paint or while the menu field is
     * resizing.
     */
    protected void keyPressed(int key) {
        if (keysBlocked || MenuField.isAnimationFieldResizeInProgress) {
            return;
        }

        keysBlocked = true;

        isKeyPressed = true;
        // Stored before remapping so keyReleased can match the raw code the platform reports on
        // release.
        keyPressed = key;

        if (key == Canvas.KEY_STAR) {
            key = GameManager.KEY_SOFTKEY1;
        }
        if (key == Canvas.KEY_POUND) {
            key = GameManager.KEY_SOFTKEY2;
        }
        // always secondary captured keys as main softkey
        if (key == GameManager.KEY_SOFTKEY3) {
            key = GameManager.KEY_SOFTKEY1;
        }

        switch (currentScreen) {
            case SCREEN_LOGO:
                LogoScreen.keyPressed_LogoScreen(key);
                break;

            case SCREEN_MENU_MAIN:
                MenuScreen.keyPressed_Menu(key);
                break;

            case SCREEN_LANG_MENU:
                System.out.println("KeyOnLangMenuHandling");
                break;

            case SCREEN_MENU_ABOUT:
            case SCREEN_MENU_HELP:
                HelpScreen.keyPressed_HelpAbout(key);
                break;

            case SCREEN_MENU_OPTIONS:
                OptionsScreen.keyPressed_Options(key);
                break;

            // Exceptions from the dialog handler are printed here instead of reaching the event
            // thread.
            case SCREEN_GAME_DIALOG:
                try {
                    DialogScreen.keyPressed_GameDialog(key);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                break;

            case SCREEN_GET_MORE_GAMES:
                GetMoreGamesScreen.keyPressed_GetMoreGames(key);
                break;

            case SCREEN_FINISH_GAME:
                FinishGameScreen.keyPressed_Finish(key);
                break;

            case SCREEN_ERROR:
                keyPressed_ErrorScreen(key);
                break;

            default:
                break;
        }
    }

    /**
     * Repeats are dropped while the menu icons are still sliding toward their target item, and
     * fire repeats are always dropped so holding select does not trigger the action again; other
     * repeats go through keyPressed and are still subject to keysBlocked.
     */
    protected void keyRepeated(int key) {
        if (MenuScreen.isAnimationIconsInProgress) {
            if (MenuScreen.itemSelected != MenuScreen.itemDest) {
                return;
            }
        }

        if (this.getGameAction(key) == Canvas.FIRE) {
            return;
        }
        keyPressed(key);
    }

    /**
     * SOFTKEY1 is tested first and maps to FIRE; keys 2, 4, 6 and 8 map to directions whatever the
     * platform mapping; other codes go to the platform, and a code it rejects with
     * IllegalArgumentException yields 0, meaning no action.
     */
    public int getGameAction(int key) {

        if (key == KEY_SOFTKEY1) {
            return FIRE;
        }
        switch (key) {
            case KEY_NUM2: return UP;
            case KEY_NUM4: return LEFT;
            case KEY_NUM6: return RIGHT;
            case KEY_NUM8: return DOWN;
        }

        try {
            return super.getGameAction(key);
        } catch (IllegalArgumentException er) {
            return 0;
        }
    }

    /**
     * Loading runs on its own thread so the event thread returns and can paint the progress
     * between steps.
     */
    public void startApp() {
        new OperationThread(this, OperationThread.OP_LOADING_APP).start();
    }

    /**
     * The three-argument constructor also sets the menu field target height for requestedScreen
     * before the thread starts; the started thread is returned to the caller.
     */
    public OperationThread startOperation(int requiredOperation, int requestedScreen) {
        OperationThread op = new OperationThread(this, requiredOperation, requestedScreen);
        op.start();
        return op;
    }

    public OperationThread startOperation(int requiredOperation) {
        OperationThread op = new OperationThread(this, requiredOperation);
        op.start();
        return op;
    }

    /** class OperationThread */
    public static class OperationThread extends Thread {

        /**
         * Selects the branch of run; the OP_ constants below are its values.
         */
        public int operation = -1;
        public static final int OP_DELAYED_SECOND_LOGO = 0;
        public static final int OP_LOADING_APP = 1;
        public static final int OP_OPEN_MENU_ANIMATION = 2;
        public static final int OP_CLOSE_MENU_ANIMATION = 3;
        public static final int OP_CHANGE_SCREEN = 4;
        public static final int OP_ANIMATE_ICONS_AND_ARROWS = 5;
        public static final int OP_ANIMATE_GAME = 6;
        public static final int OP_FLASH = 7;
        public static final int OP_SLEEP = 8;
        public static final int OP_ANIMATE_COLORS = 9;
        public static final int OP_COUNTDOWN = 50;
        public static final int OP_ARROW_MOVE = 51;
        public static final int OP_EXIT = 99;
        public static final int OP_START_MUSIC = 10;
        public static final int OP_STOP_MUSIC = 11;
        /**
         * Target screen, read only by OP_CHANGE_SCREEN.
         */
        public int nextScreen = -1;
        private final GameManager gameManager;

        /**
         * Used for operations without a target screen; nextScreen stays -1.
         */
        public OperationThread(GameManager manager, int requiredOperation) {
            super();
            this.gameManager = manager;
            operation = requiredOperation;
        }

        /**
         * Runs on the caller's thread before start, so the resize targets are in place before
         * OP_CHANGE_SCREEN animates.
         */
        public OperationThread(GameManager manager, int requiredOperation, int requestedScreen) {
            super();
            this.gameManager = manager;
            operation = requiredOperation;
            nextScreen = requestedScreen;

            // set field animation vars depending - always perform shrink as default
            MenuField.menuFieldHeightCurrentMax = MenuField.menuFieldHeightCurrent;
            switch (requestedScreen) {
                case GameManager.SCREEN_MENU_MAIN:
                    MenuField.menuFieldHeightRequested = MenuScreen.MENU_FIELD_HEIGHT;
                    System.out.println("Screen menu main requested");
                    break;
                case GameManager.SCREEN_MENU_ABOUT:
                    MenuField.menuFieldHeightRequested = HelpScreen.HELP_FIELD_HEIGHT;
                    break;
                case GameManager.SCREEN_MENU_HELP:
                    MenuField.menuFieldHeightRequested = HelpScreen.HELP_FIELD_HEIGHT;
                    break;
                case GameManager.SCREEN_MENU_OPTIONS:
                    MenuField.menuFieldHeightRequested = OptionsScreen.OPTIONS_FIELD_HEIGHT;
                    break;
                case GameManager.SCREEN_GET_MORE_GAMES:
                    // Half the canvas height plus one, e.g. a 320-pixel-high canvas gives 161.
                    MenuField.menuFieldHeightRequested = GameManager.current.getHeight() / 2 + 1;
                    break;
                case GameManager.SCREEN_FINISH_GAME:
                    MenuField.menuFieldHeightRequested = FinishGameScreen.FINISH_FIELD_HEIGHT;
                default:
                    break;
            }
        }

        /**
         * Each operation gets a new instance, and any Throwable is caught and printed, so a
         * failing operation only ends its own thread.
         */
        public synchronized void run() {
            try {
                switch (operation) {

                    // Waits the brand logo time, then asks LogoScreen for the second logo; with
                    // GetMoreGames startup enabled and its logo not disabled, the current screen
                    // is hidden and the GetMoreGames screen shown.
                    case OP_DELAYED_SECOND_LOGO:

                        sleep(LogoScreen.BRAND_LOGO_DISPLAY_TIME);
                        LogoScreen.requestSecondLogoDisplayed = true;
                        if (GetMoreGamesScreen.gmgStartupEnabled && !GetMoreGamesScreen.logoDisabled) {
                            // GetMoreGames by default events
                            GameManager.currentScreen = -1;
                            GetMoreGamesScreen.showGmgScreen();
                        }
                        gameManager.repaint();
                        break;

                    case OP_LOADING_APP:

                        gameManager.opLoadGame();
                        break;

                    case OP_OPEN_MENU_ANIMATION:

                        MenuField.menuOpenAnimation();
                        break;

                    case OP_CLOSE_MENU_ANIMATION:

                        MenuField.menuCloseAnimation();
                        break;

                    // Check and set happen under the MenuField class lock, so only one screen
                    // change runs at a time; a request arriving meanwhile returns at once and is
                    // dropped, not queued.
                    case OP_CHANGE_SCREEN:

                        synchronized (MenuField.class) {
                            if (MenuField.isAnimationFieldResizeInProgress) {
                                return; // only single instance allowed
                            }
                            MenuField.isAnimationFieldResizeInProgress = true;
                        }

                        // The field is closed only when leaving a menu-like screen; other screens
                        // have no field to close.
                        if ((GameManager.currentScreen == GameManager.SCREEN_MENU_MAIN)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_ABOUT)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_HELP)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_OPTIONS)
                                || (GameManager.currentScreen == GameManager.SCREEN_GET_MORE_GAMES)
                                || (GameManager.currentScreen == GameManager.SCREEN_LANG_MENU)
                                || (GameManager.currentScreen == GameManager.SCREEN_FINISH_GAME)) {
                            MenuField.menuCloseAnimation();
                        }

                        // The GetMoreGames screen is unloaded only when it is the screen being
                        // left.
                        if (GameManager.currentScreen == GameManager.SCREEN_GET_MORE_GAMES) {
                            GetMoreGamesScreen.unload();
                        }

                        // The switch happens between the close and open animations, and repaint
                        // shows the new screen before its items are refreshed and the field
                        // reopens.
                        GameManager.currentScreen = nextScreen;
                        gameManager.repaint();
                        MenuScreen.changeItems();

                        // currentScreen now equals nextScreen, so every test here checks the
                        // target screen.
                        if ((nextScreen == GameManager.SCREEN_MENU_MAIN)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_ABOUT)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_HELP)
                                || (GameManager.currentScreen == GameManager.SCREEN_MENU_OPTIONS)
                                || (GameManager.currentScreen == GameManager.SCREEN_GET_MORE_GAMES)
                                || (GameManager.currentScreen == GameManager.SCREEN_LANG_MENU)
                                || (GameManager.currentScreen == GameManager.SCREEN_FINISH_GAME)) {
                            MenuField.menuOpenAnimation();
                        }

                        // run icon animation loop automatically on menu-like screens
                        if (((nextScreen == GameManager.SCREEN_MENU_MAIN) || (nextScreen == GameManager.SCREEN_MENU_HELP) || (nextScreen == GameManager.SCREEN_MENU_OPTIONS) || (GameManager.currentScreen == GameManager.SCREEN_GET_MORE_GAMES))
                                && !MenuScreen.isAnimationIconsInProgress) {
                            // The icon loop starts for main, help, options and GetMoreGames but
                            // not about, and only when none is running, so two loops never run
                            // from this path.
                            new GameManager.OperationThread(gameManager, GameManager.OperationThread.OP_ANIMATE_ICONS_AND_ARROWS).start();
                        }

                        // Clearing the flag lets key presses and the next screen change through
                        // again.
                        MenuField.isAnimationFieldResizeInProgress = false;
                        break;

                    // The field closes and 200 ms pass before the screen is blanked and the MIDlet
                    // is destroyed with unconditional set to false.
                    case OP_EXIT:

                        MenuField.menuCloseAnimation();
                        sleep(200);
                        GameManager.currentScreen = -1;
                        Main.currentMidlet.destroyApp(false);
                        break;

                    case OP_ANIMATE_ICONS_AND_ARROWS:

                        MenuScreen.opAnimateIconsAndArrows();
                        break;

                    case OP_ANIMATE_GAME:

                        DialogScreen.opAnimateGame();
                        break;

                    // With the default interval of 750 ms a full on-off cycle takes 1.5 s;
                    // stopFlashing is read only after each sleep, so stopping can lag by up to one
                    // interval.
                    case OP_FLASH:
                        isFlashing = true;
                        flashState = true;

                        while (!stopFlashing) {
                            flashState = !flashState;
                            sleep(FLASH_INTERVAL);

                            gameManager.repaint();
                        }

                        // finish flashing
                        isFlashing = false;
                        stopFlashing = false;
                        break;

                    case OP_START_MUSIC:
                        MusicManager.opStartMusicInternal();
                        break;

                    case OP_STOP_MUSIC:
                        MusicManager.opStopMusicInternal();
                        break;

                    case OP_COUNTDOWN:
                        System.out.println("+ OP_COUNTDOWN started");
                        MassageSessionModus.op_countdown();

                        break;

                    // Steps the arrows about every 40 ms, at most 25 times a second, for as long
                    // as arcade mode stays active; yield lets other threads run between steps.
                    case OP_ARROW_MOVE:
                        System.out.println("+ OP_ARROW_MOVE started");

                        while (DialogScreen.isArcadeModeActive) {
                            MassageSessionModus.op_animateArrows();

                            sleep(40);

                            yield();
                        }
                        System.out.println("+ OP_ARROW_MOVE stopped");
                        break;

                    default:
                        break;
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the loader thread; the brand logo is loaded and repainted right after the music
     * player so it shows during the remaining steps, and loadingProgress climbs from 10 to 100
     * with a repaint after each change so LogoScreen can draw its progress.
     */
    private void opLoadGame() {
        MusicManager.init();

        LogoScreen.imgLogoBrand = Lib.loadImage("/brand_logo.png");
        repaint();

        imgArrows = Lib.loadImage("/arrows.png");

        // Configuration is loaded, turned into constants and then cleared, in that order, before
        // anything that reads those constants.
        Configuration.loadConfFile();
        Configuration.initializeConstants();
        Configuration.clear();

        // load GMG icon up front
        GetMoreGamesScreen.applyGMGIcon();

        // The second-logo timer starts after configuration so it runs while the title and the
        // remaining resources load.
        new GameManager.OperationThread(this, GameManager.OperationThread.OP_DELAYED_SECOND_LOGO).start();

        LogoScreen.imgLogoGame = Lib.loadImage("/title.png");
        repaint();

        // The opposite logoDisabled check to the one in OP_DELAYED_SECOND_LOGO: with the logo
        // disabled the GetMoreGames screen is shown at once instead of after the brand logo time.
        if (GetMoreGamesScreen.gmgStartupEnabled && GetMoreGamesScreen.logoDisabled) {
            // GetMoreGames by default events
            GameManager.currentScreen = -1;
            GetMoreGamesScreen.showGmgScreen();
        }

        LogoScreen.loadingProgress = 10;
        repaint();

        Scenario.loadScenario();
        Scenario.initFrameStates();

        LogoScreen.loadingProgress = 35;
        repaint();

        imgFaces = Lib.loadImage("/heads.png");

        LogoScreen.loadingProgress = 40;
        repaint();

        imgIconsMain = Lib.loadImage("/icons_main.png");

        LogoScreen.loadingProgress = 45;
        repaint();

        imgIconsSmall = Lib.loadImage("/icons_main_small.png");

        LogoScreen.loadingProgress = 46;
        repaint();

        // A full-screen ARGB image of one color with alpha processing on, so the alpha byte of the
        // color applies; a 240x320 canvas needs 76,800 ints, about 300 KB, while it is built.
        int[] pixels = new int[current.getWidth() * current.getHeight()];
        for (int px = 0; px < pixels.length; px++) {
            pixels[px] = Apearance.COLOR_MENU_BACKGROUND_TRANSPARENT;
        }
        imgTransparent = Image.createRGBImage(pixels, current.getWidth(), current.getHeight(), true);

        LogoScreen.loadingProgress = 50;
        repaint();

        MassageSessionModus.imgHand = Lib.loadImage("/hand.png");

        MassageSessionModus.imgTimer = Lib.loadImage("/timer.png");

        LogoScreen.loadingProgress = 55;
        repaint();

        LogoScreen.loadingProgress = 65;
        repaint();

        LogoScreen.loadingProgress = 70;
        repaint();

        LogoScreen.loadingProgress = 75;
        repaint();

        // The two 500 ms pauses keep the last stages on screen for about a second in total.
        pause(500);
        LogoScreen.loadingProgress = 99;
        repaint();

        pause(500);

        LogoScreen.loadingProgress = 100;
        // Flashing starts only once loading reaches 100.
        new GameManager.OperationThread(this, GameManager.OperationThread.OP_FLASH).start();
        repaint();
    }

    /**
     * Music is stopped only for a started game with music enabled and a player in STARTED state;
     * the stop runs on a separate OP_STOP_MUSIC thread.
     */
    protected void hideNotify() {
        gamePaused = true;
        gameSystemPaused = true;

        // pause music if game is running
        if (gameStarted) {
            if (MusicManager.isEnabledMusic) {
                if (MusicManager.playerMusic != null && MusicManager.playerMusic.getState() == MusicManager.playerMusic.STARTED) {
                    MusicManager.musicStop();
                }
            }
        }
    }

    /**
     * Mirrors hideNotify: music restarts only if the player is not already STARTED, and the pause
     * flags are cleared afterwards.
     */
    protected void showNotify() {
        if (gameStarted) {
            // continue music if game is playing
            if (MusicManager.isEnabledMusic) {
                if (MusicManager.playerMusic != null && MusicManager.playerMusic.getState() != MusicManager.playerMusic.STARTED) {
                    MusicManager.musicStart();
                }
            }
        }

        gamePaused = false;
        gameSystemPaused = false;
    }

    private String errorMessage = null;

    public static void showErrorScreen(String errorMessage) {
        current.showErrorScreenLoc(errorMessage);
    }

    /**
     * Only the first message is kept; later calls still switch to the error screen and repaint,
     * but show the first text.
     */
    private boolean isErrorShown = false;

    public void showErrorScreenLoc(String errorMessage) {
        currentScreen = SCREEN_ERROR;
        if (!isErrorShown) {
            this.errorMessage = errorMessage;
            isErrorShown = true;
        }
        repaint();
    }

    /**
     * Fills white, then draws the message wrapped to 90% of the width, e.g. 216 pixels on a
     * 240-wide canvas, centered on the canvas.
     */
    private void paint_ErrorScreen(Graphics g) {

        g.setColor(Apearance.COLOR_WHITE);
        g.fillRect(0, 0, current.getWidth(), current.getHeight());

        g.setColor(Apearance.COLOR_BLACK);

        Lib.drawTextLines(g,
                Fonts.fontDialog.wrapString(
                Fonts.fontMapper.mapString(errorMessage),
                current.getWidth() * 9 / 10,
                Fonts.SPLIT_CHAR_INT,
                Fonts.BREAK_LINE_CHAR_INT),
                current.getWidth() / 2,
                current.getHeight() / 2,
                Fonts.fontDialog,
                true,
                0);
    }

    /**
     * Any key on the error screen ends the MIDlet unconditionally.
     */
    private void keyPressed_ErrorScreen(int key) {
        Main.currentMidlet.destroyApp(true);
    }

    /**
     * Sleeps on the calling thread; an interruption is printed and the pause returns early.
     */
    public static void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
