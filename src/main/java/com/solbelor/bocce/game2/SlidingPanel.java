/*
 * Animates a panel made of a board at panelY with a glass drawn at panelY + slideY, and puts
 * either yes and no buttons or the match result on it. initLayout must run once to compute the
 * scaled positions; open starts the descent and close starts the retreat. draw, called every
 * frame, advances the motion for the current phase and then draws at the updated positions.
 * Callers poll isFinished before reading getSelectedIndex, the value handed to close.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.bocce.ui.MenuScreen;

/**
 * Panel that drops in from above, stretches down, then retracts and lifts off; mode 1 shows
 * yes and no, mode 2 shows the result.
 */
public final class SlidingPanel
{
	private static int panelY;

	private static int panelX;

	private static int openX;

	private static int iconX;

	private static int openY;

	private static int closedY;

	private static int subY1;

	private static int subX1;

	private static int subY2;

	private static int subX2;

	private static int iconOffsetY;

	private static int iconOffsetX;

	/**
	 * How far the glass sits below the board, kept between restY and maxSlideY.
	 */
	private static int slideY;

	private static int restY;

	private static int maxSlideY;

	private static int slideStep;

	private static int easeStep;

	// altX1-altX4 describe positions for alternative images
	// altY1-altY4 describe positions for alternative images
	private static int altX1;
	private static int altY1;
	private static int altX2;
	private static int altY2;
	private static int altX3;
	private static int altY3;
	private static int altX4;
	private static int altY4;

	// labelX is set but not used
	private static int labelX;

	// mode denotes whether panel is for yes/no or win
	private static int mode;

	// phase denotes the type of panel drawing
	// 0: normal, 1: opening, 2: closing
	private static int phase;

	// finished denotes when the closing has been completed
	private static boolean finished;

	// selectedIndex denotes where user clicked on the panel
	private static int selectedIndex;

	// the badgeX, badgeY describe position of the badge/cup in the panel
	private static int badgeX;

	private static int badgeY;

	/**
	 * Set by other code before a result panel is shown; it picks the red or blue ball, win or
	 * lose, and cup or loss badge.
	 */
	public static boolean firstSideWon;

	public static void initLayout()
	{
		openX = (int) (50 * GameImages.scaleX);

		closedY = (int) (-200 * GameImages.scaleY);

		labelX = (int) (50 * GameImages.scaleX);

		openY = (int) (250 * GameImages.scaleY);

		slideStep = (int) (40 * GameImages.scaleY);

		iconOffsetX = (int) (50 * GameImages.scaleX);
		iconOffsetY = (int) (100 * GameImages.scaleY);

		// for elastic stretch
		restY = (int) (0 * GameImages.scaleY);

		maxSlideY = (int) (200 * GameImages.scaleY);

		easeStep = (int) (20 * GameImages.scaleY);

		subX1 = (int) (50 * GameImages.scaleX);
		subY1 = (int) (170 * GameImages.scaleY);

		subX2 = (int) (180 * GameImages.scaleX);
		subY2 = subY1;

		badgeX = (int) (30 * GameImages.scaleX);

		badgeY = (int) (50 * GameImages.scaleY);

		altX1 = (int) (130 * GameImages.scaleY);
		altY1 = (int) (180 * GameImages.scaleY);

		altX2 = (int) (20 * GameImages.scaleX);
		altY2 = (int) (180 * GameImages.scaleY);

		altX3 = (int) (-20 * GameImages.scaleX);
		altY3 = (int) (180 * GameImages.scaleY);

		altX4 = (int) (150 * GameImages.scaleY);
		altY4 = (int) (180 * GameImages.scaleY);

		panelX = (int) (75 * GameImages.scaleX);

		iconX = openX;

		finished = false;
	}

	public static void open(int type)
	{
		mode = type;

		finished = false;

		SlidingPanel.phase = 1;

		panelY = closedY;

		slideY = restY;

		SoundEffects.playWater();
	}

	/**
	 * Only switches phase; the panel retracts from wherever it currently is, so close may come
	 * while it is still opening.
	 */
	public static void close(int newIndex)
	{
		SlidingPanel.phase = 2;

		selectedIndex = newIndex;

		SoundEffects.playWater();
	}

	public static boolean isFinished()
	{
		return finished;
	}

	public static int getSelectedIndex()
	{
		return selectedIndex;
	}

	public static void draw(Canvas canvas)
	{
		// opening panel when phase=1
		// closing panel when phase=2

		switch (phase)
		{
		case 0:
		default:
			break;

		case 1:
			// At scale 1 the board moves from -200 to 250 in 40-pixel steps, reaching 250 on the
			// twelfth frame, capped from 280; only then does the glass stretch 20 pixels per frame
			// to 200, ten more frames.
			panelY = panelY + slideStep > openY ? openY : panelY + slideStep;

			if (panelY == openY)
			{
				slideY = slideY + easeStep > maxSlideY ? maxSlideY : slideY
						+ easeStep;
			}

			break;

		case 2:
			// retract the slide first

			slideY = slideY - easeStep < restY ? restY : slideY - easeStep;

			// Lifting waits until the glass is fully retracted, so closing takes ten frames of
			// retraction and twelve of lifting at scale 1.
			if (slideY == restY)
			{
				panelY = panelY - slideStep < closedY ? closedY
						: panelY - slideStep;

				if (panelY == closedY)
				{
					// phase stays 2 afterwards, so later draw calls keep the panel parked at
					// closedY.
					finished = true;
				}
			}

			break;
		}

		BitmapUtil.drawBitmap(canvas, GameImages.glass, panelX,
				panelY + slideY, null);

		if (mode == 1)
		{
			// The buttons are repositioned every frame so they move with the glass.
			MenuScreen.yesButton.setPosition(panelX + subX1, panelY + slideY
					+ subY1);
			MenuScreen.yesButton.draw(canvas);

			MenuScreen.noButton.setPosition(panelX + subX2, panelY + slideY + subY2);
			MenuScreen.noButton.draw(canvas);
		}

		if (mode == 2)
		{
			// Two-player mode shows the win image with the winning side's ball; single mode shows
			// the you image followed by win or lose.
			if (!GameScreen.singleMode)
			{
				BitmapUtil.drawBitmap(canvas, GameImages.win, panelX + altX1,
						panelY + altY1 + slideY, null);

				if (firstSideWon)
				{
					BitmapUtil.drawBitmap(canvas, GameImages.redBall, panelX
							+ altX2, panelY + altY2 + slideY, null);
				}
				else
				{
					BitmapUtil.drawBitmap(canvas, GameImages.blueBall, panelX
							+ altX2, panelY + altY2 + slideY, null);
				}

			}
			else
			{
				BitmapUtil.drawBitmap(canvas, GameImages.you, panelX + altX3,
						panelY + altY3 + slideY, null);
				if (firstSideWon)
				{
					BitmapUtil.drawBitmap(canvas, GameImages.win, panelX + altX1,
							panelY + altY1 + slideY, null);
				}
				else
				{
					BitmapUtil.drawBitmap(canvas, GameImages.lose, panelX + altX4,
							panelY + altY4 + slideY, null);
				}
			}

		}

		// The board ignores slideY, so it stays at panelY, and being drawn last it lies over any
		// part of the glass it overlaps.
		BitmapUtil.drawBitmap(canvas, GameImages.board, iconX, panelY, null);

		if (mode == 1)
		{
			BitmapUtil.drawBitmap(canvas, GameImages.backToMenu, iconX
					+ iconOffsetX, panelY + iconOffsetY, null);
		}

		if (mode == 2)
		{
			// The cup shows for any two-player result and for a single-player win; only a
			// single-player loss gets the loss badge.
			if (GameScreen.singleMode && !firstSideWon)
			{
				BitmapUtil.drawBitmap(canvas, GameImages.loseSymbol, iconX
						+ badgeX, panelY + badgeY, null);
			}
			else
			{
				BitmapUtil.drawBitmap(canvas, GameImages.cup, iconX + badgeX,
						panelY + badgeY, null);
			}
		}
	}
}
