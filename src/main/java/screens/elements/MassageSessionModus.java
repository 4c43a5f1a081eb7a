/*
 * Runs a timed massage minigame. op_countdown, run on its own thread, lowers timeLeft once a
 * second while the game is not paused, then grades movesCounter and sets DialogScreen state.
 * op_animateArrows, called repeatedly, moves the hand position arrowX/arrowY for the held key with
 * growing speed, keeps it on screen, and counts moves while changing currentAnimationFrame.
 * drawParts draws the clothes part images whose bits are set in currentBreastVisible. State is
 * shared through static fields with DialogScreen and GameManager, and stopCounter lets other code
 * end the countdown without grading.
 */
package screens.elements;

import game.Apearance;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManager;

import screens.DialogScreen;

public class MassageSessionModus {

	public static int arrowSpeed;
	public static int arrowAcceleration;

	/**
	 * Upper limit for arrowSpeed, in pixels per op_animateArrows call.
	 */
	public static int maxArrowSpeed = 5;

	/**
	 * arrowX and arrowY are the centre of the hand image, so clamping keeps them half an image
	 * size from each edge.
	 */
	public static int arrowX;
	public static int arrowY;

	public static Image imgHand = null;
	public static Image imgTimer = null;
	public static int currentAnimationFrame;
	public static int movesCounter;

	public static boolean stopCounter = false;

	public static int timeLeft = 0;
	public static int currentBreastVisible;

	/**
	 * Entry 0 is 0 and entry k is 2 to the power k-1, so drawParts reads bit i through
	 * MASSAGE_POWERS[i+1]; part 0 needs value 1 and part 2 needs value 4.
	 */
	public final static int MASSAGE_POWERS []=
	{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288,
		1048576, 2097152, 4194304, 8388608, 16777216, 33554432
	};


	public static boolean isBreastVisible = false;

	public static void drawParts(Graphics g) {


		for (int i = 0; i < Apearance.CLOTHES_PARTS_POSITIONS_X.length; ++i) {

			// With currentBreastVisible = 5, parts 0 and 2 are drawn; a part with no loaded image
			// is skipped.
			if ((currentBreastVisible & MASSAGE_POWERS[i+1]) == MASSAGE_POWERS[i+1] && GameManager.imgClothesParts[i]!= null)
				g.drawImage(GameManager.imgClothesParts[i],Apearance.CLOTHES_PARTS_POSITIONS_X [i]+Apearance.MAIN_IMAGE_OFFSETX, Apearance.CLOTHES_PARTS_POSITIONS_Y [i]+Apearance.MAIN_IMAGE_OFFSETY, Graphics.TOP | Graphics.LEFT) ;
			
			// The timer image is drawn only while arcade mode is active and the game is not
			// paused.
			if (DialogScreen.isArcadeModeActive && !GameManager.gamePaused) {//draw timer
				g.drawImage(imgTimer, 5, 3,  Apearance.TIMER_IMAGE_POSITION_ABSOLUTE);
			}
		}
	}

	//arcade timer
	public static void op_countdown () throws InterruptedException {
		// Cleared first so a stop request left from an earlier run does not end this countdown at
		// once.
		MassageSessionModus.stopCounter = false;

		
		
		// timeLeft is in seconds; the loop still sleeps while paused, so pauses lengthen the real
		// time without using up the counter.
		while (MassageSessionModus.timeLeft > 0 && !MassageSessionModus.stopCounter) {
			if (!GameManager.gamePaused  && !GameManager.gameSystemPaused)
				MassageSessionModus.timeLeft--;

			Thread.sleep(1000);
		}

		// Grading happens only when time ran out, not when stopCounter ended the loop.
		if (!MassageSessionModus.stopCounter) {

			DialogScreen.isArcadeModeActive = false;//disable counter painting
			DialogScreen.arcadeState = DialogScreen.ARCADE_STATE_AFTER;
			DialogScreen.whosTalking = DialogScreen.TALKING_PLAYER;
			DialogScreen.curentTextShownWrapped =  DialogScreen.currentFrame.textPlayer;

			// The success range is 121 to 135 moves inclusive; when the last head id is 2 it
			// scales by 120% in integer math, to 145 to 162.
			int minCounter = 121 ;
			int maxCounter = 135;
			
			if (DialogScreen.currentFrame.headIds [DialogScreen.currentFrame.parametersCount-1] == 2) {
				minCounter =  minCounter * 120/100;
				maxCounter = maxCounter * 120/100;
			}
			System.out.println("MIN:"+minCounter+"  MAX:"+maxCounter+"  Wynik:"+MassageSessionModus.movesCounter);
			// Too few moves selects player text 0 and too many selects 1; a count in range selects
			// 2 and also hides the continue icon and clears continueFrameId.
			if (MassageSessionModus.movesCounter < minCounter)
			{
				
				DialogScreen.playerTextSelected =  0;
				
			} else if (MassageSessionModus.movesCounter > maxCounter)
			{
				DialogScreen.playerTextSelected =  1;
			}
			else {
				DialogScreen.playerTextSelected =  2;
				
				GameManager.isContinueIconEnabled = false;
				DialogScreen.continueFrameId = -1;
				
				
			}
			
			DialogScreen.requestImageUpdate(DialogScreen.currentImageId, true);

		} MassageSessionModus.stopCounter = false;
		
	}
	
	

	public static void op_animateArrows () {

		int height = GameManager.current.getHeight();
		int highSpeed =1;
		if (GameManager.isKeyPressed && !GameManager.keysBlocked) {

			// Counts the axes clamped this call; a diagonal move counts and animates only if at
			// most one axis hit an edge.
			int reachedEdges = 0;

			// Speed grows by arrowAcceleration/8 per call while arrowAcceleration rises by 1, so
			// with arrowAcceleration starting at 0 the first eight calls add nothing and the next
			// eight add 1 each. One addition may pass maxArrowSpeed; the next call then clamps it.
			if (arrowSpeed < maxArrowSpeed) {
				arrowSpeed += arrowAcceleration/8;
				arrowAcceleration++;
			}
			else arrowSpeed = maxArrowSpeed;

			//two directions at once
			switch (GameManager.keyPressed) {

				case Canvas.KEY_NUM3:
					arrowY -= arrowSpeed;

					arrowX += arrowSpeed;

					if (arrowX > GameManager.current.getWidth() - (imgHand.getWidth() >> 1)) {
						arrowX =  GameManager.current.getWidth() - (imgHand.getWidth() >> 1);
						++reachedEdges;

					} if (arrowY < imgHand.getHeight() >> 1 ) {
						arrowY = imgHand.getHeight() >> 1;
						++reachedEdges;
					} if (reachedEdges < 2) {

						currentAnimationFrame -= highSpeed;
						++ movesCounter;
					}
					break;

				case Canvas.KEY_NUM9:

					arrowY += arrowSpeed;
					arrowX += arrowSpeed;

					if (arrowY > height - (imgHand.getHeight() >> 1)) {
						arrowY = height - (imgHand.getHeight() >> 1);
						++reachedEdges;
					} if (arrowX > GameManager.current.getWidth() - (imgHand.getWidth() >> 1) ) {
						arrowX = GameManager.current.getWidth() - (imgHand.getWidth() >> 1);
						++reachedEdges;

					} if (reachedEdges < 2) {
						currentAnimationFrame+= highSpeed;
						++movesCounter;
					}
					break;

				case Canvas.KEY_NUM7:
					arrowX -= arrowSpeed;
					arrowY += arrowSpeed;

					if (arrowX < imgHand.getWidth() >> 1) {
						arrowX = imgHand.getWidth() >> 1;
						++reachedEdges;

					} if (arrowY > height - (imgHand.getHeight() >> 1)) {
						arrowY = height - (imgHand.getHeight() >> 1);
						++reachedEdges;
					} if ( reachedEdges < 2) {
						currentAnimationFrame -= highSpeed;
						++ movesCounter;
					}
					break;



				case Canvas.KEY_NUM1:
					arrowY -= arrowSpeed;
					arrowX -= arrowSpeed;

					if (arrowX < imgHand.getWidth() / 2) {
						arrowX = imgHand.getWidth() / 2;
						++reachedEdges;

					} if (arrowY < imgHand.getHeight() / 2) {
						arrowY = imgHand.getHeight() / 2;
						++reachedEdges;

					}if ( reachedEdges < 2) {

						currentAnimationFrame += highSpeed;
						++ movesCounter;
					}
					break;
			}

			//go to one direction at time
			switch( GameManager.current.getGameAction(GameManager.keyPressed)) {
				case Canvas.UP:
					arrowY -= arrowSpeed;

					if (arrowY < imgHand.getHeight() >> 1 ) arrowY = imgHand.getHeight() >> 1;
					else {
						currentAnimationFrame-=1;

						++movesCounter;
					}

					break;

				case Canvas.DOWN:

					arrowY += arrowSpeed;

					// DOWN clamps to one pixel above the limit used by the diagonal cases.
					if (arrowY >= height - (imgHand.getHeight() >> 1))
					{
						arrowY = height - (imgHand.getHeight() >> 1) - 1;

					} else {
						++currentAnimationFrame;
						++movesCounter;
					}
					break;

				case Canvas.LEFT:

					arrowX -= arrowSpeed;
					if (arrowX < imgHand.getWidth() >> 1)
						arrowX = imgHand.getWidth() >> 1;
					else {
						++currentAnimationFrame;
						++movesCounter;
					}
					break;

				case Canvas.RIGHT:
					arrowX += arrowSpeed;
					if (arrowX > GameManager.current.getWidth() - (imgHand.getWidth() >> 1))
						arrowX = GameManager.current.getWidth() - (imgHand.getWidth() >> 1);
					else {

						--currentAnimationFrame;
						++ movesCounter;
					} break;
			}
		}

		// Repaints on every call, whether or not a key moved the hand.
		GameManager.current.repaint();

	}

}
