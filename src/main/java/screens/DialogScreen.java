/*
 * Runs the in-game dialog screen: it steps through scenario frames, draws the current image with a
 * dialog box, and starts the massage arcade sequence. showGameScreen resets state, switches
 * screens and calls nextGameStep. Each later FIRE press calls it again, and each step alternates
 * the player's text with the lady's reply before moving to the next frame. nextGameStep picks the
 * frame and calls requestImageUpdate, which builds the off-screen composite that paint_GameDialog
 * draws. A separate operation thread runs opAnimateGame, which pulses the player box colour and
 * moves the choice arrows. These methods share the static fields below.
 */
package screens;

import game.Apearance;
import game.Scenario;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Fonts;
import lib.Lib;

import main.FrameOfScenario;
import main.GameManager;

import screens.elements.Hint;
import screens.elements.MassageSessionModus;

public class DialogScreen {
	/**
	 * Background colours of the dialog box. The player colour pulses between LIGHT and DARK by
	 * COLOR_CHANGE_STEP per tick, which changes only the red and green bytes: 0xFFFFFF, 0xFAFAFF
	 * and so on down to 0xC8C8FF, which is clamped to DARK after about eleven ticks.
	 */
	public static int COLOR_DIALOG_BKG_PLAYER_LIGHT =       0x00FFFFFF;//for calculation of changes that app will do
	public static int COLOR_DIALOG_BKG_PLAYER_DARK =        0x00CCCCFF;
	public static int COLOR_DIALOG_BKG_OTHER_WOMAN =        0x00FFCCCC;
	public static int COLOR_DIALOG_BKG_INFO =               0x00FFFFFF;
	public static int COLOR_CHANGE_STEP =                   0x00050500;

	/**
	 * The arrow offset is kept in hundredths of a pixel. A step of 50 and a maximum of 500 move
	 * the drawn arrows 0 to 5 pixels inward over ten ticks in each direction.
	 */
	public static int DIALOG_ARROW_MARGIN =                 1;
	public static int DIALOG_ARROW_MOVEMENT_STEP =          50;
	public static int DIALOG_ARROW_MOVEMENT_SIZE =          500; //max offset allowed

	private static int arrowDialogOffset = 0;
	private static int arrowDialogMovementDirection;
	private static int colorDialogPlayer;
	private static int colorChangeDirection;
	
	/**
	 * Values of whosTalking. They pick which text array is shown and which headIds entry gives the
	 * face.
	 */
	public static final int TALKING_NON = 0;
	public static final int TALKING_PLAYER = 1;
	public static final int TALKING_LADY = 2;

	public static FrameOfScenario currentFrame = null;
	private static int previousFrameId = 0; //for non-ended dialogues we return to this frame
	public static int whosTalking = TALKING_NON;
	public static int playerTextSelected = 0;
	/**
	 * Wrapped text indexed as [selection][line][glyph]. It is set to a frame's textPlayer or
	 * textLady, and null means no text box.
	 */
	public static int[][][] curentTextShownWrapped = null;
	
	public static boolean isArcadeModeActive = false;
	private static boolean isArcadeDialogDiscard = false;
	private static boolean isArcadeGameWon = false;
	public static final int ARCADE_STATE_NONE = -1;
	public static final int ARCADE_STATE_DIALOG = 1;
	public static final int ARCADE_STATE_HORIZONTAL = 2;
	public static final int ARCADE_STATE_VERTICAL = 3;
	public static final int ARCADE_STATE_PRESENTATION = 4;
	public static final int ARCADE_STATE_PROMPT = 5;
	public static int arcadeState = ARCADE_STATE_NONE;
	public static boolean isImageBlured = false;
	/**
	 * Used by nextGameStepImpl to index into currentFrame.nextId when it is positive; -1 means
	 * follow the player's selection instead.
	 */
	private static int requestedArcadeNextFrame = -1;
	private static int boxHeight = 0;

	public static int currentImageId = -1;
	
	public static int continueFrameId = -1;
	public static int continueInitialClothes = -1;
	
	public static boolean stopAnimateGame = false;
	public static int currentClothes;
	public static boolean currentClothesVisible = false;
	
	public static final int TALKING_INFO = 3;
	public static final int ARCADE_STATE_BEFORE = 7;
	public static final int ARCADE_STATE_IN_PROGRESS = 8;
	public static final int ARCADE_STATE_AFTER = 9;

	public static int requestedNextFrameIndex = -1;

	private static int previousFrameImageId = -1;
	public static int DIALOG_TEXT_INTERLINE = 0;
	public static int DIALOG_TEXT_OFFSET = -1;
	public static int DIALOG_BOX_ADDITIONAL_SPACE = 5;
	
	/**
	 * Resets the blink colour, the arrow animation and the continue data. It sets every 'V'
	 * frame's state back to 0, then switches to the dialog screen before nextGameStep runs, so the
	 * first frame is prepared on that screen. With newGame, currentFrame is cleared and
	 * whosTalking is set to -1, so the step below falls into the null-frame branch and starts at
	 * the first scenario frame with fresh frame states.
	 */
	public static void showGameScreen(boolean newGame){
		colorChangeDirection = COLOR_CHANGE_STEP;
		colorDialogPlayer = COLOR_DIALOG_BKG_PLAYER_LIGHT;
		
		arrowDialogMovementDirection = DIALOG_ARROW_MOVEMENT_STEP;
		
		arrowDialogOffset = 0;
		arrowDialogMovementDirection = DIALOG_ARROW_MOVEMENT_STEP;
		GameManager.isContinueIconEnabled = false;
		continueFrameId = -1;
		continueInitialClothes = -1;
		
		currentImageId = -1;
		MassageSessionModus.isBreastVisible = false;
		for (int i = 0; i < Scenario.size(); i++) {
			FrameOfScenario fos = Scenario.elementAt(i);
			if(fos.type == 'V'){
				Scenario.setFramesStates(i, 0);
			}
		}
		GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_GAME_DIALOG);
		if(newGame){
			currentFrame = null;
			whosTalking = -1;
			currentImageId = 0;
			Scenario.initFrameStates();
		}
		nextGameStep();
		GameManager.current.startOperation(GameManager.OperationThread.OP_ANIMATE_GAME);
	}
	/**
	 * Builds a placeholder 'I' frame whose first link is initialFrame. The following step leaves
	 * this placeholder through nextId and reaches the requested scenario frame without a new game
	 * reset.
	 */
	public static void showGameScreen(int initialFrame){
		currentFrame = new FrameOfScenario(0, 0, 'I', 1, 1);
		currentFrame.nextId[0] = initialFrame;
		currentImageId = -1;
		showGameScreen(false);
	}
	/**
	 * Draws the prepared composite image first. In arcade mode it adds the parts, the timer, the
	 * hand and the hint, then returns before any dialog box. Otherwise it sizes a bottom box to
	 * the wrapped text and draws the speaker's face, the box, the text and, when choices can be
	 * cycled, the two moving arrows.
	 */
	public static void paint_GameDialog(Graphics g) {
		if(!isArcadeModeActive && arcadeState != ARCADE_STATE_AFTER){
			g.drawImage(GameManager.imgCurrentImage, GameManager.current.getWidth()/2, GameManager.current.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		}
		else {
			g.drawImage(GameManager.imgCurrentImage, GameManager.current.getWidth()/2, GameManager.current.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
			if(!isArcadeModeActive && arcadeState != ARCADE_STATE_AFTER){
				if(currentFrame.type == 'C'){
					MassageSessionModus.currentBreastVisible = currentFrame.nextId[currentFrame.parametersCount - 1];
				}
			}
			else{
				// Picks each of the five animation sequences' current entry, wrapped by sequence
				// length through Lib.mod. It adds their MASSAGE_POWERS values into the mask that
				// drawParts uses.
				int multiplier = 100 * MassageSessionModus.currentAnimationFrame / 100;
				MassageSessionModus.currentBreastVisible =
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[0][Lib.mod(multiplier, Apearance.ANIMATION_SEQUENCES[0].length)]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[1][Lib.mod(multiplier, Apearance.ANIMATION_SEQUENCES[1].length)]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[2][Lib.mod(multiplier, Apearance.ANIMATION_SEQUENCES[2].length)]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[3][Lib.mod(multiplier, Apearance.ANIMATION_SEQUENCES[3].length)]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[4][Lib.mod(multiplier, Apearance.ANIMATION_SEQUENCES[4].length)]];
			}
			MassageSessionModus.drawParts(g);
			if(isArcadeModeActive){
				g.setColor(Apearance.COLOR_BLACK);
				if(!GameManager.gamePaused){
					// Pads single-digit seconds, so 7 is drawn as "0:07" and 12 as "0:12".
					if(MassageSessionModus.timeLeft > 9){
						Fonts.fontMenu.drawString(g, Fonts.fontMapper.mapString("0:" + MassageSessionModus.timeLeft), 30, 24, Apearance.TIMER_DIGITS_POSITION_ABSOLUTE);
					}
					else{
						Fonts.fontMenu.drawString(g, Fonts.fontMapper.mapString("0:0" + MassageSessionModus.timeLeft), 30, 24, Apearance.TIMER_DIGITS_POSITION_ABSOLUTE);
					}
					g.drawImage(MassageSessionModus.imgHand, MassageSessionModus.arrowX, MassageSessionModus.arrowY, Graphics.HCENTER | Graphics.VCENTER);
				}
				Hint.drawHint(g, Hint.shownHintId);
				return;
			}
		}
		if (curentTextShownWrapped != null) {
			// Box height is lines × (font height + interline) + 5 + 2 × interline, but at least
			// 5/8 of the arrow sheet height. For example, 3 lines with a 12-pixel font and
			// interline 0 give 36 + 5 = 41; with a 40-pixel arrow sheet the minimum is 25, so the
			// height stays 41.
			boxHeight = curentTextShownWrapped[playerTextSelected].length * (Fonts.fontDialog.getHeight() + DIALOG_TEXT_INTERLINE) +
					DIALOG_BOX_ADDITIONAL_SPACE +
					2 * DIALOG_TEXT_INTERLINE;
			boxHeight = Math.max(boxHeight, 125 * GameManager.imgArrows.getHeight() / 200);
		} else {
			boxHeight = 0;
		}
		int upperBox = GameManager.current.getHeight() - boxHeight;

		if ((!isArcadeModeActive || arcadeState != ARCADE_STATE_IN_PROGRESS) && whosTalking != TALKING_NON) {
			boolean blinking = false;
			// The box blinks only when the player has a real choice: a 'D' or 'C' frame with more
			// than one selection, or the arcade before or after states with more than three. The
			// next check turns blinking off for 'J' and 'V' frames.
			if (whosTalking == TALKING_PLAYER && (currentFrame.type == 'D' || currentFrame.type == 'C' || currentFrame.type == 'J' || currentFrame.type == 'V') && currentFrame.selectionsCount > 1 ||
					whosTalking == TALKING_PLAYER && (arcadeState == ARCADE_STATE_BEFORE || arcadeState == ARCADE_STATE_AFTER) && currentFrame.selectionsCount > 3) {
				blinking = true;
			}
			if(whosTalking == TALKING_PLAYER && (currentFrame.type == 'J' || currentFrame.type == 'V')){
				blinking = false;
			}

			if (whosTalking == TALKING_PLAYER || whosTalking == TALKING_INFO) {
				// headIds holds the player entries at [0, selectionsCount) and the lady's at an
				// offset of selectionsCount. A negative id means no face. The face sheet holds
				// square sprites of side equal to its height, so id n starts at x = n × height.
				if (currentFrame.headIds[playerTextSelected] >= 0) {
					Lib.drawSprite(g, GameManager.imgFaces,
						5,
						upperBox - 1 - GameManager.imgFaces.getHeight(),
						GameManager.imgFaces.getHeight(), GameManager.imgFaces.getHeight(),
						GameManager.imgFaces.getHeight() * currentFrame.headIds[playerTextSelected], 0);
				}
				if(blinking) {
					g.setColor(colorDialogPlayer);
				} else if(currentFrame.headIds[playerTextSelected] >= 0){
					g.setColor(COLOR_DIALOG_BKG_PLAYER_DARK);
				} else {
					g.setColor(COLOR_DIALOG_BKG_INFO);
				}
			} else if (whosTalking == TALKING_LADY && currentFrame.headIds[playerTextSelected + currentFrame.selectionsCount] >= 0) {
				Lib.drawSprite(g, GameManager.imgFaces,
						5,
						upperBox - 1 - GameManager.imgFaces.getHeight(),
						GameManager.imgFaces.getHeight(), GameManager.imgFaces.getHeight(),
						GameManager.imgFaces.getHeight() * currentFrame.headIds[playerTextSelected + currentFrame.selectionsCount], 0);
			}
			// Overrides the colour chosen above by head id: 0 uses the player colours, 1 to 6 use
			// the other-woman colour, and anything else, including negative, uses the info colour.
			switch(currentFrame.headIds[playerTextSelected + (whosTalking==TALKING_LADY?currentFrame.selectionsCount:0)]){
				case 0: {
									if (blinking) {
										g.setColor(colorDialogPlayer);
									} else{
										g.setColor(COLOR_DIALOG_BKG_PLAYER_DARK);
									}
									break;
				} case 1: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} case 2: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} case 3: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} case 4: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} case 5: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} case 6: {
					g.setColor(COLOR_DIALOG_BKG_OTHER_WOMAN);
					break;
				} default: {
					g.setColor(COLOR_DIALOG_BKG_INFO);
				}
			}
			// Fills the box, then draws a white outer outline and a black inner outline one pixel
			// inside it.
			g.fillRoundRect(0, upperBox - 1, GameManager.current.getWidth() - 1, GameManager.current.getHeight() - upperBox, 12, 12);
			g.setColor(Apearance.COLOR_WHITE);
			g.drawRoundRect(0, upperBox - 1, GameManager.current.getWidth() - 1, GameManager.current.getHeight() - upperBox, 12, 12);
			g.setColor(Apearance.COLOR_BLACK);
			g.drawRoundRect(1, upperBox, GameManager.current.getWidth() - 3, GameManager.current.getHeight() - upperBox - 2, 12, 12);
			g.setColor(Apearance.COLOR_BLACK);
			if (curentTextShownWrapped != null) {
				Lib.drawTextLines(g, curentTextShownWrapped[playerTextSelected],
					GameManager.current.getWidth() / 2,
					(GameManager.current.getHeight() + upperBox + DIALOG_TEXT_OFFSET) / 2,
					Fonts.fontDialog, true, DIALOG_TEXT_INTERLINE);
			}
			if(blinking){
				// The left arrow comes from the left half of the arrow sheet and the right arrow
				// from the right half. Both move toward the centre by arrowDialogOffset/100
				// pixels.
				Lib.drawSprite(g, GameManager.imgArrows, DIALOG_ARROW_MARGIN + arrowDialogOffset / 100 + 1, (GameManager.current.getHeight() + upperBox) / 2 - GameManager.imgArrows.getHeight() / 4 - 1,
					GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2,
					0, 0);
				Lib.drawSprite(g, GameManager.imgArrows, GameManager.current.getWidth() - DIALOG_ARROW_MARGIN - GameManager.imgArrows.getWidth() / 2 - arrowDialogOffset / 100 - 1, (GameManager.current.getHeight() + upperBox) / 2 - GameManager.imgArrows.getHeight() / 4 - 1,
					GameManager.imgArrows.getWidth() / 2, GameManager.imgArrows.getHeight() / 2,
					GameManager.imgArrows.getWidth() / 2, 0);
			}
		}
		Hint.drawHint(g, Hint.shownHintId);
		// Input is unblocked only after a frame has been painted.
		GameManager.keysBlocked = false;
	}
	/**
	 * Handles keys in a fixed order. First, any key dismisses hint 3 and resumes the game. Next,
	 * the second softkey (either sign of its code) pauses and opens the in-game menu. FIRE
	 * advances the dialog. Then LEFT/RIGHT cycle the selection.
	 */
	public static void keyPressed_GameDialog(int key) throws InterruptedException {
		if(Hint.shownHintId == 3){
			Hint.shownHintId = -1;
			GameManager.gamePaused = false;
			return;
		}
		else Hint.shownHintId = -1;
		if(key == GameManager.KEY_SOFTKEY2 || key == -GameManager.KEY_SOFTKEY2){
			GameManager.gamePaused = true;
			requestImageUpdate(currentFrame.imageId, true);
			MenuScreen.showInGameMain(true);
			return;
		}
		if (GameManager.current.getGameAction(key) == Canvas.FIRE) {
			DialogScreen.nextGameStep();
			return;
		}
		int selectionCount = -1;
		if ((currentFrame.type == 'D' || currentFrame.type == 'C') && whosTalking == TALKING_PLAYER) {
			// Only the player's turn on 'D' or 'C' frames can be cycled. A count of 1 still wraps
			// back to 0, which changes nothing.
			selectionCount = currentFrame.selectionsCount;//single selection variant does not allow movement
		}
		if(currentFrame.type == 'A' && arcadeState == ARCADE_STATE_DIALOG && whosTalking == DialogScreen.TALKING_PLAYER){
			// In the arcade dialog state, the last two selections are left out of cycling.
			selectionCount = currentFrame.selectionsCount - 2;
		}
		if (selectionCount > 0) {
			switch (GameManager.current.getGameAction(key)) {
				case Canvas.LEFT: {
					// Lib.mod wraps the index against selectionCount. If the newly selected text
					// carries the "(-)" marker, skipEmptyFrame advances instead of repainting.
					DialogScreen.playerTextSelected = Lib.mod(--DialogScreen.playerTextSelected, selectionCount);
					if(DialogScreen.skipEmptyFrame()) return;
					GameManager.current.repaint();
					return;
				} case Canvas.RIGHT: {
					DialogScreen.playerTextSelected = Lib.mod(++DialogScreen.playerTextSelected, selectionCount);
					if(DialogScreen.skipEmptyFrame()) return;
					GameManager.current.repaint();
					return;
				}
			}
		}
		if(currentFrame.type == 'A'){
			return;
		}
		int action = GameManager.current.getGameAction(key);
		if((action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.UP || action == Canvas.RIGHT)){
			return;
		}
		// Any other key, when the player has no choice to make, re-arms hint 1 and shows it again.
		if (whosTalking != TALKING_PLAYER ||
			(currentFrame.textPlayer.length <= 1)) {
			Hint.hintUsed[1] = false;
			Hint.enableShowHint(1);
			GameManager.current.repaint();
		}
	}
	/**
	 * Resets the dialog and arcade state and tells opAnimateGame's loop to end. The next
	 * showGameScreen call starts from a blank state.
	 */
	static void closeGame(){
		stopAnimateGame = true;
		currentFrame = null;
		currentImageId = -1;
		isArcadeModeActive = false;
		whosTalking = DialogScreen.TALKING_NON;
		arcadeState = ARCADE_STATE_NONE;
		requestedArcadeNextFrame = -1;
		playerTextSelected = 0;
		currentClothesVisible = false;
		isImageBlured = false;
	}
	public static void
		nextGameStep(){
		nextGameStepImpl();
		// End frames are left on screen unless the player is talking, so marker skipping never
		// runs past the finish transition.
		if(currentFrame.type == 'E' && whosTalking != TALKING_PLAYER) return;
		skipEmptyFrame();
	}
	/**
	 * Compares only the first glyph of the first line of the selected text with the first mapped
	 * glyph of "(-)". A match advances through nextGameStep, which may recurse, so a chain of
	 * marked texts is passed in one call. Horizontal and vertical arcade states never skip.
	 */
	public static boolean skipEmptyFrame(){
		//frames whose text starts with the "(-)" marker are skipped
		if (curentTextShownWrapped != null && arcadeState != DialogScreen.ARCADE_STATE_HORIZONTAL && arcadeState != DialogScreen.ARCADE_STATE_VERTICAL &&
			curentTextShownWrapped[playerTextSelected][0][0] == Fonts.fontMapper.mapString("(-)")[0]){
			nextGameStep();
			return true;
		}
		return false;
	}
	/**
	 * Moves the dialog one step. After the player's text it shows the lady's reply on the same
	 * frame. Otherwise it chooses the next frame from the selection, the frame state or a
	 * requested index. It then sets the speaker and hints, starts the arcade for 'A' frames, loads
	 * parts for 'C' frames and refreshes the image.
	 */
	private static void nextGameStepImpl() {
		if(isArcadeModeActive) return; //arcade mode switches the frame itself
	boolean forceRepaint = false;

	if (whosTalking == TALKING_PLAYER) {
	//lady's turn now, let's make her talk
	whosTalking = TALKING_LADY;
	curentTextShownWrapped = currentFrame.textLady;
	GameManager.current.repaint();
	return;
	}

	if(currentFrame != null && currentFrame.type == 'A' &&
	arcadeState == ARCADE_STATE_AFTER) {
	// Link indices after the arcade are odd: selection 0 uses nextId[1] and selection 1 uses
	// nextId[3].
	requestedNextFrameIndex = playerTextSelected * 2 + 1;
	requestImageUpdate(currentFrame.imageId, true);
	}

	if (currentFrame == null) {
	currentFrame = Scenario.firstElement();
	whosTalking = TALKING_PLAYER;
	} else if(!isArcadeModeActive){
	if(currentFrame.type == 'E'){
	curentTextShownWrapped = currentFrame.textLady;
	GameManager.current.startOperation(GameManager.OperationThread.OP_CHANGE_SCREEN, GameManager.SCREEN_FINISH_GAME);
	return;
	}
	if(currentFrame.type == 'J'){
		// A 'J' frame branches on the state stored for the frame at nextId[0], plus one. That
		// state is the selection + 1 saved when that frame was left, so leaving it with selection
		// 1 stores 2, and the jump follows nextId[3].
		requestedNextFrameIndex = Scenario.framesStates[currentFrame.nextId[0]] + 1;
	}
	if (requestedNextFrameIndex > 0) {
	System.out.println("requested frame: " + requestedNextFrameIndex);
	System.out.println("Length = " + currentFrame.nextId.length);
	DialogScreen.switchCurrentFrameTo(currentFrame.nextId[requestedNextFrameIndex]);
	requestedNextFrameIndex = -1;
	// Leaving the arcade sequence for a non-'A' frame clears the after-arcade state, so later 'A'
	// checks do not see it.
	if(currentFrame.type != 'A' && arcadeState == ARCADE_STATE_AFTER)
		arcadeState = ARCADE_STATE_NONE;
	}
	else {
	DialogScreen.switchCurrentFrameTo(currentFrame.nextId[playerTextSelected]);
	}
	}
	
	if(!isArcadeModeActive){
		if (currentFrame.type == 'D' || currentFrame.type == 'C' || currentFrame.type == 'J' || currentFrame.type == 'V' || (currentFrame.type == 'A' && arcadeState == ARCADE_STATE_AFTER)) {
		whosTalking = TALKING_PLAYER;
		if(currentFrame.type != 'J' && currentFrame.type != 'V') {
			if(!Hint.hintUsed[2] && currentFrame.textPlayer.length > 1){
				Hint.enableShowHint(2);
				Hint.hintUsed[2] = true;
			} else if(!Hint.hintUsed[0]){
				Hint.enableShowHint(0);
				Hint.hintUsed[0] = true;
			}
		}
		}
		else if (currentFrame.type != 'A') {
		whosTalking = TALKING_INFO;
		if(!Hint.hintUsed[0]){
			Hint.enableShowHint(0);
			Hint.hintUsed[0] = true;
		}
		}

		if(currentFrame.type == 'A'){
			arcadeState = ARCADE_STATE_IN_PROGRESS;
			whosTalking = TALKING_NON;
			// Keeps the first frame before the arcade as the continue point and does not overwrite
			// an existing one.
			if(DialogScreen.continueFrameId < 0) DialogScreen.continueFrameId = previousFrameId;
			
			if(GameManager.imgClothesParts == null) GameManager.imgClothesParts = new Image[Apearance.CLOTHES_PARTS_POSITIONS_X.length];
			
			LogoScreen.loadingProgress = 0;
			GameManager.current.repaint();
			GameManager.current.serviceRepaints();

			// Every cached part is dropped before loading, so memory holds only the parts that
			// some animation sequence uses. Entry value n loads "/partn.png" into slot n-1, and 0
			// means no part.
			clearPartsMemory();
			try{
				for(int i = 0; i < Apearance.ANIMATION_SEQUENCES.length; i++){
					for(int n = 0; n < Apearance.ANIMATION_SEQUENCES[i].length; n++){
						if(Apearance.ANIMATION_SEQUENCES[i][n] == 0) continue;
						if(GameManager.imgClothesParts[Apearance.ANIMATION_SEQUENCES[i][n]-1] == null){
							GameManager.imgClothesParts[Apearance.ANIMATION_SEQUENCES[i][n]-1] = Image.createImage("/part" + Apearance.ANIMATION_SEQUENCES[i][n] + ".png");
						}
					}
				}
			} catch (IOException ex) {
				GameManager.showErrorScreen("Error: Out of memory while loading images");
			}
			
			// The hand and timer images are released and collected before reloading, to keep peak
			// memory down.
			MassageSessionModus.imgHand = null;
			MassageSessionModus.imgTimer = null;
			System.gc();
			MassageSessionModus.imgHand = Lib.loadImage("/hand.png");
			MassageSessionModus.imgTimer = Lib.loadImage("/timer.png");

			LogoScreen.loadingProgress = 100;
			GameManager.current.repaint();
			GameManager.current.serviceRepaints();


			MassageSessionModus.arrowX = GameManager.current.getWidth()/2;
			MassageSessionModus.arrowY = GameManager.current.getHeight()/2;
			// Each session starts with the hand centred, 20 seconds on the timer and no moves. The
			// mask starts from the first entry of each sequence.
			MassageSessionModus.timeLeft = 20;
			MassageSessionModus.movesCounter = 0;
			MassageSessionModus.isBreastVisible = true;
			isArcadeModeActive = true;
			MassageSessionModus.currentBreastVisible =
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[0][0]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[1][0]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[2][0]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[3][0]] +
					MassageSessionModus.MASSAGE_POWERS[Apearance.ANIMATION_SEQUENCES[4][0]];
			Hint.enableShowHint(3);
			requestImageUpdate(currentFrame.imageId, true);
			GameManager.current.startOperation(GameManager.OperationThread.OP_COUNTDOWN);
			GameManager.current.startOperation(GameManager.OperationThread.OP_ARROW_MOVE);
			GameManager.current.repaint();
			return;
		}
		if(currentFrame.type == 'J') {
			// 'J' frames restore the selection from the linked frame's state. 'V' frames restore
			// their own state, clamped so a stored value past the last choice picks the last one.
			playerTextSelected = Scenario.framesStates[currentFrame.nextId[0]];
		} else if(currentFrame.type == 'V') {
			playerTextSelected = Scenario.framesStates[currentFrame.id];
			if(playerTextSelected >= currentFrame.selectionsCount){
				playerTextSelected = currentFrame.selectionsCount - 1;
			}
		} else playerTextSelected = 0;
	}
	curentTextShownWrapped = currentFrame.textPlayer;

	if(currentFrame.type == 'C'){
		MassageSessionModus.currentAnimationFrame = 0;
		// For 'C' frames, the last nextId entry is a part mask and not a link. Bit
		// MASSAGE_POWERS[i+1] requires "/part(i+1).png" in slot i. If any required slot is empty,
		// everything is cleared and each part in the mask is loaded.
		MassageSessionModus.currentBreastVisible = currentFrame.nextId[currentFrame.nextId.length - 1];
		if(GameManager.imgClothesParts == null) GameManager.imgClothesParts = new Image[Apearance.CLOTHES_PARTS_POSITIONS_X.length];
		
		boolean missingParts = false;
		for(int i = 0; i < GameManager.imgClothesParts.length; i++){
			if((MassageSessionModus.currentBreastVisible & MassageSessionModus.MASSAGE_POWERS[i+1]) == MassageSessionModus.MASSAGE_POWERS[i+1] && GameManager.imgClothesParts[i] == null){
				missingParts = true;
				break;
			}
		}
		if(missingParts) {
			clearPartsMemory();
			LogoScreen.loadingProgress = 49;
			GameManager.current.repaint();
			GameManager.current.serviceRepaints();
			for(int i = 0; i < GameManager.imgClothesParts.length; i++){
			  if((MassageSessionModus.currentBreastVisible & MassageSessionModus.MASSAGE_POWERS[i+1]) == MassageSessionModus.MASSAGE_POWERS[i+1] && GameManager.imgClothesParts[i] == null){
				GameManager.imgClothesParts[i] = Lib.loadImage("/part" + (i+1) + ".png");
			  }
			}
			
			LogoScreen.loadingProgress = 99;
			GameManager.current.repaint();
			GameManager.current.serviceRepaints();
			

			LogoScreen.loadingProgress = 100;
		}
		MassageSessionModus.isBreastVisible = true;
		requestImageUpdate(currentFrame.imageId, true);
	} else {
			requestImageUpdate(currentFrame.imageId, forceRepaint);
	}
	GameManager.current.repaint();
	}
	/**
	 * Clears every slot, collects garbage and replaces the array with a new empty one sized to the
	 * part count.
	 */
	private static void clearPartsMemory(){
		if(GameManager.imgClothesParts != null){
			for(int i = 0; i < GameManager.imgClothesParts.length; i ++) GameManager.imgClothesParts[i] = null;
		}
		System.gc();
		//recreate each time for proper clearing
		GameManager.imgClothesParts = new Image[Apearance.CLOTHES_PARTS_POSITIONS_X.length];
	}
	/**
	 * Same check-then-reload pattern as the 'C' branch, with the mask bits taken from Lib.POWERS.
	 * It expects imgClothesParts to be non-null already.
	 */
	private static void loadClothes(int clothes){
			boolean missingParts = false;
			for(int i = 0; i < GameManager.imgClothesParts.length; i++){
				if((clothes & Lib.POWERS[i+1]) == Lib.POWERS[i+1] && GameManager.imgClothesParts[i] == null){
					missingParts = true;
					break;
				}
			}
			if(missingParts) {
				clearPartsMemory();
				for(int i = 0; i < GameManager.imgClothesParts.length; i++){
					if((clothes & Lib.POWERS[i+1]) == Lib.POWERS[i+1] && GameManager.imgClothesParts[i] == null){
						GameManager.imgClothesParts[i] = Lib.loadImage("/part" + (i+1) + ".png");
					}
				}
			}
	}
	/**
	 * Saves the selection + 1 as the state of the frame being left, except for 'A' frames. Target
	 * 999 goes back to the previous frame and sets the discard flag. Clothes visibility resets
	 * when the new frame's image differs from the loaded one. Breast visibility resets when the
	 * image id changes from the previous frame, unless the new frame's id is '@', which keeps the
	 * current image.
	 */
	private static void switchCurrentFrameTo (int nextFrameId) {
		if(currentFrame.type != 'A') Scenario.setFramesStates(currentFrame.id, playerTextSelected + 1);
		if(nextFrameId == 999){
			isArcadeDialogDiscard = true;
			nextFrameId = previousFrameId;
		}
		previousFrameId = currentFrame.id;
		previousFrameImageId = currentFrame.imageId;
		currentFrame = Scenario.elementAt(nextFrameId);
		if(currentFrame.imageId != currentImageId){
			currentClothesVisible = false;
		}
		if(currentFrame.imageId != previousFrameImageId){
			if(currentFrame.imageId != '@')MassageSessionModus.isBreastVisible = false;
		}
	}
	/**
	 * The loop ends only when closeGame sets stopAnimateGame; the flag is then reset so a later
	 * start can run.
	 */
	public static void opAnimateGame() throws InterruptedException {
		System.out.println("OP_GAME started");
		stopAnimateGame = false;
		while (!stopAnimateGame) {
			if (arcadeState != ARCADE_STATE_HORIZONTAL && arcadeState != ARCADE_STATE_VERTICAL)
				doAnimateDialog();//dialog box animation, not arcade
		}
		stopAnimateGame = false;
		System.out.println("    OP_GAME stopped");
	}
	/**
	 * One tick on the player's turn moves the pulse colour and the arrow offset, each bouncing
	 * between its limits. Then it repaints and sleeps for the menu interval. Other turns only
	 * sleep.
	 */
	private static void doAnimateDialog() throws InterruptedException {
		if (whosTalking == TALKING_PLAYER) {
			colorDialogPlayer += colorChangeDirection ;
			if(colorDialogPlayer <= COLOR_DIALOG_BKG_PLAYER_DARK){
				colorDialogPlayer = COLOR_DIALOG_BKG_PLAYER_DARK;
				colorChangeDirection = -colorChangeDirection;
			}
			if(colorDialogPlayer >= COLOR_DIALOG_BKG_PLAYER_LIGHT){
				colorDialogPlayer = COLOR_DIALOG_BKG_PLAYER_LIGHT;
				colorChangeDirection = -colorChangeDirection;
			}
			arrowDialogOffset += arrowDialogMovementDirection;
			if(arrowDialogOffset < 0){
				arrowDialogOffset = 0;
				arrowDialogMovementDirection = -arrowDialogMovementDirection;
			}
			if(arrowDialogOffset > DIALOG_ARROW_MOVEMENT_SIZE){
				arrowDialogOffset = DIALOG_ARROW_MOVEMENT_SIZE;
				arrowDialogMovementDirection = -arrowDialogMovementDirection;
			}
			GameManager.current.repaint();
			Thread.sleep(MenuScreen.MENU_ANIMATION_BASE_INTERVAL);
		}
		else if (arcadeState != ARCADE_STATE_HORIZONTAL && arcadeState != ARCADE_STATE_VERTICAL){
			Thread.sleep(MenuScreen.MENU_ANIMATION_BASE_INTERVAL);
		}
	}

	/**
	 * Keeps a mutable, screen-sized buffer as the composite that paint_GameDialog draws. An id of
	 * '@' reuses the current image. A changed id loads "/<id as char>.png", centres it through the
	 * Apearance offsets and forces a redraw. On redraw it clears the buffer to black, draws the
	 * background centred, restores the colour and overlays the parts for 'A' and 'C' frames or
	 * when the flag is set.
	 */
	public static void requestImageUpdate(int requestedImageId, boolean forceUpdate) {
		if(GameManager.imgCurrentImage == null || !GameManager.imgCurrentImage.isMutable())
			GameManager.imgCurrentImage = Image.createImage(GameManager.current.getWidth(), GameManager.current.getHeight());
		if(requestedImageId == '@') requestedImageId = currentImageId;
		if (currentImageId != requestedImageId) {
			GameManager.imgCurrentBackground = null;
			forceUpdate = true;
			// The old background is released and collected before loading the new one, so both are
			// not held at once.
			System.gc();
			GameManager.imgCurrentBackground = Lib.loadImage("/" + (char)requestedImageId + ".png");
			Apearance.MAIN_IMAGE_OFFSETX = GameManager.current.getWidth()/2 - GameManager.imgCurrentBackground.getWidth()/2;
			Apearance.MAIN_IMAGE_OFFSETY = GameManager.current.getHeight()/2 - GameManager.imgCurrentBackground.getHeight()/2;
			currentImageId = currentFrame.imageId;
		}
			Graphics g = GameManager.imgCurrentImage.getGraphics();
			if (forceUpdate) {
				int currentColor = g.getColor();
				g.setColor(Apearance.COLOR_BLACK);
					g.fillRect(0, 0, GameManager.current.getWidth(), GameManager.current.getHeight());
				g.drawImage(GameManager.imgCurrentBackground, GameManager.current.getWidth() / 2, GameManager.current.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(currentColor);

					if (currentFrame.type == 'A' || MassageSessionModus.isBreastVisible || currentFrame.type == 'C') {
					MassageSessionModus.drawParts(g);
					}

			}
	}
}
