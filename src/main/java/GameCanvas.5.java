import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
	static Graphics bufferGraphics = null;
	static Image backImage = null;
	static Graphics backGraphics = null;
	static byte[] layerData;
	static byte[] resourceBytes;
	static int frameCount = 0;
	public static boolean updateEnabled = false;
	static int choiceIndex;
	static boolean idle;
	static int selectedOption;
	public static Sprite bigFont;
	public static Sprite barSprite;
	private static int phase;
	private static int state;
	public static int playerIndex;
	public static Graphics screenGraphics;
	public static Graphics canvasGraphics;
	int animTick = 0;
	static int menuScroll;
	/** Bit set of the keys pressed in the current frame. */
	static int pressedKeys;
	static int[] offsets;
	public static boolean introDone;
	public static boolean cursorMoved;
	public static Player2 player;
	public static int screenId;
	public static int blindLevel;
	static int screenMode;
	static int modeStep;
	static int dialogFrame;
	static boolean menuOpen;
	static int selectedIndex;
	static boolean fastMode;
	static boolean battleEnded;
	static boolean facingRight;
	static boolean turnActive;
	static boolean volumeOn;
	static boolean soundOn;
	static boolean redrawPrompt;
	static int g_state;
	static int activeSeat;
	static int f_action;
	static int cursorCol;
	static int actionType;
	static int lastAction;
	static int betStep;
	static long elapsedMs;
	static int stage;
	static Sprite menuSprite;
	static Sprite promptSprite;
	static Sprite iconSprite;
	static int bidIndex;
	static Sprite[] partSprites;
	static Image[] partImages;
	long lastTime;
	static boolean animating;
	static long animStart;
	static int paintThreshold;
	static int paintCount;
	int lastScreenMode = -1;
	static boolean hasFocus;
	static int dialogAnswer;
	static boolean endTurnPending;
	static int roundCount;
	static int potTotal;
	static int currentBet;
	static int raiseAmount;
	static int bigBlind;
	static Player2[] players;
	static final int[] FRAME_SETS;
	static final int[] LAYOUT_TABLE;

	final void loadResultImage() {
		if (stage == 1) {
			if (fastMode) {
				partSprites[0] = new Sprite();
				loadResourceFile("/3");
				final int frameSet = FRAME_SETS[selectedIndex];
				// The frame set for the selected entry is loaded, its image is cached, and the
				// resources and sprite are dropped so only partImages[0] stays in memory.
				partSprites[0].loadFrames(getResource(frameSet), 0);
				clearResources();
				partImages[0] = partSprites[0].toImage(0, 0);
				partSprites[0] = null;
			}

			introDone = true;
		}
		// Bit 0x8000 marks the entry cleared in whichever mode was played, then moves to state 11.
		if ((pressedKeys & 0x8000) != 0) {
			if (fastMode) {
				player.fastCleared[selectedIndex] = true;
			} else {
				player.normalCleared[selectedIndex] = true;
			}

			setState(11);
		}
	}

	/** Runs the setup for the current betting round once, when it changes. */
	final void updateScreenMode() {
		// lastScreenMode starts at -1, so the first call always runs the setup. Repeated calls
		// with the same screenMode do nothing, which keeps cards from being dealt twice.
		if (lastScreenMode == screenMode) {
			return;
		}
		lastScreenMode = screenMode;
		switch (screenMode) {
		case 1:
			startHand();
			dealHoleCards();
			break;
		case 2:
			dealCommunityCard();
			showFlop();
			break;
		case 3:
			dealCommunityCard();
			showTurn();
			break;
		case 4:
			dealCommunityCard();
			showRiver();
			break;
		default:
			break;
		}
	}

	final void handleSelection() {
		if (battleEnded) {
			if (((pressedKeys & 0x10) != 0)
					|| ((pressedKeys & 0x1000) != 0)) {
				facingRight = true;
				cursorMoved = true;
			} else if (((pressedKeys & 0x40) != 0)
					|| ((pressedKeys & 0x2000) != 0)) {
				cursorMoved = true;
				facingRight = false;
			} else if (((pressedKeys & 0x4000) != 0)
					|| ((pressedKeys & 0x20) != 0)) {
				if (facingRight) {
					actionType = 1;
					players[activeSeat].folded = true;
					turnActive = false;
				} else {
					actionType = 3;
				}
				battleEnded = false;
			}
		} else {

			if (((pressedKeys & 4) != 0)
					|| ((pressedKeys & 0x400) != 0)) {
				// In g_state 4 column 0 cannot be reached, so the cursor wraps between columns 1
				// and 2 only. Otherwise it cycles through 0..2.
				final int firstColumn = g_state == 4 ? 1 : 0;

				if (cursorCol == firstColumn) {
					cursorCol = 2;
				} else {
					cursorCol--;
				}

			} else if (((pressedKeys & 0x100) != 0)
					|| ((pressedKeys & 0x800) != 0)) {
				if (cursorCol == 2) {
					if (g_state == 4) {
						cursorCol = 1;
					} else {
						cursorCol = 0;
					}

				} else {
					cursorCol++;
				}
			} else if (((pressedKeys & 0x20) != 0)
					|| ((pressedKeys & 0x4000) != 0)) {
				if (cursorCol == 0) {
					System.out.println("BET_ACTION_OPTION1");
					if (g_state == 1) {
						actionType = 2;
					} else if (g_state == 3 || g_state == 2) {
						actionType = 5;
					}
					turnActive = false;
					playSound(12, 0);
				} else if (cursorCol == 1) {
					if (g_state != 3 && g_state != 4) {
						actionType = 3;
					} else {
						actionType = 4;
						// This calls raiseBy with the shortfall between the table bet and the
						// seat's baseBet. The pot then takes whatever getPayout() returns.
						players[activeSeat].raiseBy(currentBet
								- players[activeSeat].baseBet);
						final int payout = players[activeSeat].getPayout();
						potTotal += payout;
					}

					turnActive = false;
					endTurnPending = true;
					cursorCol = 1;
					playSound(13, 0);

				} else if (cursorCol == 2) {
					// In g_state 1 or 2, with no turn active, choosing column 2 opens a left/right
					// confirm through battleEnded instead of folding at once. The confirm branch
					// above then sets actionType 1 with a fold, or actionType 3.
					if ((g_state == 1 || g_state == 2) && !turnActive) {
						battleEnded = true;
						cursorMoved = true;
						facingRight = false;
					} else {
						actionType = 1;
						players[activeSeat].folded = true;
						turnActive = false;
						endTurnPending = true;
					}

					cursorCol = 1;

					playSound(14, 0);
				}
			}
		}
	}

	/**
	 * Bet amount input. In g_state 8 the amount is typed digit by digit,
	 * otherwise it is stepped up and down with the cursor.
	 */
	final void handleChipInput() {
		final Player2 player = players[activeSeat];
		final int totalBet = player.pendingBet + player.baseBet;
		if (g_state == 8) {
			if (player.digitCount <= 4) {
				if ((pressedKeys & 2) != 0) {
					player.entered = player.entered * 10 + 1;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 4) != 0) {
					player.entered = player.entered * 10 + 2;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 8) != 0) {
					player.entered = player.entered * 10 + 3;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x10) != 0) {
					player.entered = player.entered * 10 + 4;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x20) != 0) {
					player.entered = player.entered * 10 + 5;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x40) != 0) {
					player.entered = player.entered * 10 + 6;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x80) != 0) {
					player.entered = player.entered * 10 + 7;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x100) != 0) {
					player.entered = player.entered * 10 + 8;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x200) != 0) {
					player.entered = player.entered * 10 + 9;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 1) != 0) {
					player.entered *= 10;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x4000) != 0) {
					if (cursorCol == 0) {
						player.stand();
						cursorCol = 1;
					} else if (cursorCol == 1) {
						settleAccount(player, totalBet);

						player.digitCount = player.entered = 0;
						playSound(13, 0);
					} else if (cursorCol == 2) {
						player.digitCount = player.entered = player.pendingBet = 0;
						dialogFrame = 1;
						dialogAnswer = 0;
						showMessage(" ", false, true);
						introDone = true;
						redrawPrompt = true;
						cursorCol = 1;
						g_state = 0;
						dialogFrame = 1;
						actionType = 0;
						setSelection(-1, -1);
					}
				} else if ((pressedKeys & 0x10000) != 0) {
					// Back deletes the last digit while any remain. With no digits left it cancels
					// the bet dialog and returns to g_state 0.
					if (player.digitCount > 0) {
						player.digitCount--;
						player.pendingBet = player.entered /= 10;
					} else {
						dialogAnswer = 0;
						player.pendingBet = 0;
						dialogFrame = 1;
						dialogAnswer = 0;
						showMessage(" ", false, true);
						introDone = true;
						redrawPrompt = true;
						cursorCol = 1;
						g_state = 0;
						actionType = 0;
						setSelection(-1, -1);

					}
				} else if ((pressedKeys & 0x400) != 0) {
					if (cursorCol == 0) {
						cursorCol = 2;
					} else {
						cursorCol--;
					}
				} else if ((pressedKeys & 0x800) != 0) {
					if (cursorCol == 2) {
						cursorCol = 0;
					} else {
						cursorCol++;
					}
				}
			}
			// Entry allows at most five digits. A sixth digit typed while digitCount is 4 is
			// dropped again here, so entered stays below 100000.
			if (player.digitCount > 4) {
				player.digitCount--;
				player.pendingBet = player.entered /= 10;
			}
		} else {

			if (elapsedMs == 0L) {
				elapsedMs = System.currentTimeMillis();
			}

			// after half a second the step grows to the big blind
			if (System.currentTimeMillis() - elapsedMs > 500L) {
				betStep = bigBlind;
			}
			if (((pressedKeys & 4) != 0)
					|| ((pressedKeys & 0x400) != 0)) {
				if (cursorCol == 0) {
					cursorCol = 2;
				} else {
					cursorCol--;
				}
			} else if (((pressedKeys & 0x100) != 0)
					|| ((pressedKeys & 0x800) != 0)) {
				if (cursorCol == 2) {
					cursorCol = 0;
				} else {
					cursorCol++;
				}

			} else if (((pressedKeys & 0x20) != 0)
					|| ((pressedKeys & 0x4000) != 0)) {
				if (cursorCol == 0) {
					final int newBet = player.pendingBet + betStep;
					if (newBet <= player.getMaxBet()) {
						player.pendingBet = newBet;
					}
				} else if (cursorCol == 2) {
					final int newBet = player.pendingBet - betStep;
					// Stepping down may not go below the opening minimum for a type-2 action. For
					// other actions it may not go below the call-plus-raise level. When a step
					// would break this, a message is shown and the bet stays as it is.
					if (actionType == 2) {
						if ((modeStep == 1 || modeStep == 2)
								&& newBet >= bigBlind) {
							player.pendingBet = newBet;
						} else if ((modeStep == 4 || modeStep == 3)
								&& newBet >= bigBlind << 1) {
							player.pendingBet = newBet;
						} else {
							final String message;
							if (modeStep != 1 && modeStep != 2) {
								message = formatMessage(getText(0, 173),
										"" + (bigBlind << 1), "", "", "", "");
							} else {
								message = formatMessage(getText(0, 172),
										"" + bigBlind, "", "", "", "");
							}
							dialogAnswer = 5 + 1;
							showMessage(message, false, false);
						}
					} else {
						if (newBet + player.baseBet < currentBet + raiseAmount) {
							dialogAnswer = 5 + 1;
							showMessage(getText(0, 170), false, false);
						} else {
							player.pendingBet = newBet;
						}
					}

				} else if (cursorCol == 1) {
					settleAccount(player, totalBet);
					cursorCol = 1;
					playSound(13, 0);
				}
			} else if ((pressedKeys & 0x40000) != 0) {
				player.digitCount = player.entered = 0;
				g_state = 8;
				dialogAnswer = 0;
				showMessage(getText(0, 168), true, false);
			} else if ((pressedKeys & 0x80000) != 0) {
				player.stand();
				cursorCol = 1;
			} else if ((pressedKeys & 0x10000) != 0) {
				dialogAnswer = 0;
				player.digitCount = player.entered = player.pendingBet = 0;
				dialogAnswer = 0;
				dialogFrame = 1;
				showMessage(" ", false, true);
				introDone = true;
				redrawPrompt = true;
				cursorCol = 1;
				g_state = 0;
				dialogFrame = 1;
				actionType = 0;
				setSelection(-1, -1);

			}
		}
	}

	final void settleAccount(final Player2 player, final int totalBet) {

		// The amount is accepted when one of four cases holds and it does not exceed getMaxBet().
		// Case one: a type-5 action reaches currentBet + raiseAmount. Case two: a type-2 action
		// reaches the minimum of bigBlind in modeSteps 1–2, or twice bigBlind in modeSteps 3–4.
		// Case three: a type-5 player whose whole stack cannot reach the minimum puts all of it
		// in. Case four: a type-2 player bets exactly getMaxBet().
		if ((actionType == 5
				&& player.pendingBet + player.baseBet >= currentBet
						+ raiseAmount
				|| actionType == 2
				&& ((modeStep == 1 || modeStep == 2) && player.pendingBet >= bigBlind || (modeStep == 4 || modeStep == 3)
						&& player.pendingBet >= bigBlind << 1)
				|| actionType == 5
				&& player.getMaxBet() + player.baseBet < currentBet
						+ raiseAmount && player.getMaxBet() == player.pendingBet || actionType == 2
				&& player.getMaxBet() == player.pendingBet)
				&& player.pendingBet <= player.getMaxBet()) {
			// currentBet must be saved before getPayout() is called and before currentBet is
			// overwritten. raiseAmount is the difference between the new baseBet and this saved
			// value. For example, from 40 to 100 the raiseAmount becomes 60.
			final int previousBet = currentBet;
			final int payout = player.getPayout();
			potTotal += payout;
			currentBet = player.baseBet;

			if (actionType == 5 || actionType == 2) {
				raiseAmount = currentBet - previousBet;
			}

			// f_action tracks the last seat to open or raise. It is taken on the first settlement,
			// while it is still -1, or on any bet or raise.
			if (f_action == -1 || actionType == 2 || actionType == 5) {
				f_action = activeSeat;
			}

			players[activeSeat].handsPlayed++;

			updateTurn2(activeSeat);

			changeStage(4);
			if (actionType == 2) {
				players[playerIndex].winCount++;
			} else if (soundOn) {
				players[playerIndex].pushCount++;
			} else {
				players[playerIndex].lossCount++;
			}

			lastAction = actionType;
			actionType = 0;
			dialogFrame = 1;
			g_state = 7;
			redrawPrompt = true;
			introDone = true;
			setSelection(-1, -1);
			player.digitCount = player.entered = 0;
			endTurnPending = true;

		} else {
			// After a rejected amount, the entered digits are reset so typing starts again. The
			// animation clock starts for the error message.
			dialogAnswer = 5 + 1;
			if (actionType == 2) {
				if (totalBet <= (modeStep == 1 || modeStep == 2 ? bigBlind
						: bigBlind << 1)) {
					final String message;
					if (modeStep != 1 && modeStep != 2) {
						message = formatMessage(getText(0, 173),
								"" + (bigBlind << 1), "", "", "", "");
					} else {
						message = formatMessage(getText(0, 172), "" + bigBlind,
								"", "", "", "");
					}
					dialogAnswer = 5 + 1;
					showMessage(message, false, false);
				} else {
					dialogAnswer = 5 + 1;
					showMessage(getText(0, 171), false, false);
				}

				player.digitCount = player.entered = 0;
			} else {
				if (totalBet <= currentBet + raiseAmount && raiseAmount == bigBlind) {
					final String message;
					if (modeStep != 1 && modeStep != 2) {
						message = formatMessage(getText(0, 173),
								"" + (bigBlind << 1), "", "", "", "");
					} else {
						message = formatMessage(getText(0, 172), "" + bigBlind, "",
								"", "", "");
					}
					dialogAnswer = 5 + 1;
					showMessage(message, false, false);
				} else if (totalBet > player.getMaxBet()) {
					dialogAnswer = 5 + 1;
					showMessage(getText(0, 171), false, false);
				} else {
					dialogAnswer = 5 + 1;
					showMessage(getText(0, 170), false, false);
				}

				player.digitCount = player.entered = 0;
			}

			animating = true;
			animStart = System.currentTimeMillis();
		}

	}

	static final void drawMeter(final int value, final int max) {

		System.gc();
		if (value > 0) {
			// The value is mapped to one of 8 meter frames and clamped to 0..7. For example, value
			// 10 with max 19 gives 10*8/19 - 1 = 3. A value of 0 or less draws nothing.
			int frame = value * 8 / max - 1;
			if (frame < 0) {
				frame = 0;
			} else if (frame > 8 - 1) {
				frame = 8 - 1;
			}

			barSprite.drawFrame(canvasGraphics, frame, 64, 77, 0, 0, 0);
			// Frame 15 is drawn 48 pixels below the meter.
			barSprite.drawFrame(canvasGraphics, 16 - 1, 64, 78 + 47, 0, 0, 0);
		}
	}

	final void drawState() {
		// Nothing is drawn until paintCount passes paintThreshold.
		if (paintCount > paintThreshold) {
			switch (blindLevel) {
			case 1:
				clearScreen();
				if (state > 0 || state == 0 && screenId != 1) {
					drawMeter(state, 19);
					if (phase != 5) {
						if (state < 3 && screenId == 1) {
							// On screen 1, during the first states, choiceIndex shows the player's
							// bonus, or 500 when the bonus is 0.
							choiceIndex = player.bonus == 0 ? 500 : player.bonus;
						}

						bigFont.setFontStyle(2);
						bigFont.drawText(canvasGraphics, getText(0, 267),
								64, 27, 1);
						bigFont.setFontStyle(1);
						bigFont.drawText(canvasGraphics, "$" + choiceIndex, 64,
								27 + Sprite.lineHeight, 1);
					}
				}
				break;
			case 2:
				if (screenId == 2) {
					drawOptionsMenu();
				}
				break;
			case 3:
				if (screenId == 3) {
					paintScreen();
				}
				break;
			case 5:
				drawLevelInfo();
				break;
			case 6:
				renderState();
				break;
			case 7:
				drawResultsScreen();
				break;
			case 9:
				showStatusPrompt();
				break;
			case 10:
				drawResultScreen();
				break;
			case 11:

				drawConfirmPrompt();
				break;
			case 13:
				drawGuessScreen();
				break;
			case 14:
				drawMessage(126);
				break;
			case 15:
				drawMessage(127);
				break;
			default:
				break;
			}
		}
	}

	static final void drawSlot(final int slot) {
		pushState();

		final int width = partImages[slot].getWidth();
		final int height = partImages[slot].getHeight();

		setClipRect(2, 10, 31, 37);
		fillRect(3, 11, 29, 35, 0);

		// This centers the image in the 29-pixel-wide slot starting at x=4, then shifts it one
		// pixel left. For example, a width of 21 gives x = 4 + 4 - 1 = 7. A seat value of 6
		// cancels the shift.
		int x = 4 + (29 - width >> 1) - 1;
		if (players[slot].seat == 6) {
			x++;
		}

		// The image is bottom-aligned at y=46, inside the clip set by pushState/popState.
		canvasGraphics.drawImage(partImages[slot], x, 46 - height, 0);
		canvasGraphics.setColor(0x5956E1);
		canvasGraphics.drawRect(2, 10, 29 + 1, 35 + 1);

		popState();
	}
}
