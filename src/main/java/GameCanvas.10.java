import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen that drives one seat's turn per call through updateState and the end-of-hand result
 * screen through beginTurn; all turn state lives in static fields shared across calls.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	static Image backImage = null;
	static Graphics off = null;
	static byte[] buffer;
	public static boolean settled = true;
	public static boolean enabled = true;
	public static int[] pos = new int[2];
	static boolean ready;
	public static Sprite bigFont;
	public static Random random = new Random();
	public static int currentPlayer;
	public static Graphics screenGraphics;
	public static long startTime = 0L;
	static int screenState;
	static int pressedKeys;
	static int min;
	static int[] table;
	static byte[][] levelData;
	public static boolean actionTaken;
	public static boolean inBattle;
	public static int difficulty;
	public static int uiState;
	public static int pendingScreen;
	static int bidLevel;
	static int difficulty2;
	static int cursorPosition;
	static byte[] turnSteps;
	static boolean loaded;
	static int[] marginLimits;
	static boolean largeMargin;
	static boolean blinkFlag;
	static boolean playerLost;
	static boolean hasDrawn;
	static boolean gameOver2;
	static boolean optionEnabled;
	static boolean gameOver;
	static boolean dealt;
	static int actionCode3;
	static int activeIndex2;
	static int cursor;
	static int activeSeat;
	static int cursorRow;
	static int cursorCol;
	static int actionType;
	static int bidIndex;
	static int repeatDelay;
	static long lastRepeatTime;
	static String bannerText;
	String resultText;
	static int resultPending;
	static Sprite adsSprite1;
	static Sprite adsSprite2;
	static Sprite lightning;
	static Sprite ymSprite;
	static Sprite adsSprite3;
	static Sprite adsSprite4;
	static Cursor currentDialog;
	static int animFrame;
	int tick;
	static boolean turnIntro;
	static boolean animating;
	static long animStart;
	int selectedIndex = -1;
	static long frameDeadline;
	static int elapsedFrames2;
	static String messageLog;
	static int countdown;
	static String inputText;
	static int dialogAnswer;
	static boolean endTurnPending;
	static byte playerCount;
	static byte bankerIndex;
	static byte capturePlayer;
	static int roundCount;
	static int[] avatarIds;
	static int avatarCount;
	static int currentBet;
	static int alignment;
	boolean dealt2;
	static byte bidLevel2;
	static int callAmount;
	static int initialRepeatDelay;
	static Player2[] players;
	static final int[] stageTextIds;
	static final int[] keyMappings;
	static final int[] speedTable;

	/**
	 * Called repeatedly; each call advances at most one step of the active seat's turn, so most
	 * branches set a flag or pending screen and return or break rather than looping.
	 */
	final void updateState() {

		if (!gameOver2) {
			// turnSteps holds a per-seat stage: 0 shows the turn intro for one call, 1 lets a
			// folded-flagged seat that is neither out nor bankrupt draw, and later values skip
			// both.
			if (turnSteps[activeIndex2] == 0) {
				turnIntro = true;
				turnSteps[activeIndex2]++;
				return;
			}
			if (turnSteps[activeIndex2] == 1) {
				turnIntro = false;
				if (players[activeIndex2].folded && !players[activeIndex2].out && !players[activeIndex2].bankrupt) {
					Player2 player = players[activeIndex2];
					player.draw((short) bidLevel);
				}
				turnSteps[activeIndex2]++;
			}
		}

		// ---- User input ----
		if ((activeIndex2 == currentPlayer) && (pressedKeys != 0)) {
			// Any key press from the local player resets the idle reminder timer and silences
			// sounds, so the 10-second reminder below restarts from this press.
			frameDeadline = System.currentTimeMillis();
			stopAllSounds();
		}

		// Only while no reminder has fired yet and from the second stage on, the local player's
		// hand description is shown; it is rewritten only when the visible text differs, so an
		// unchanged message is not re-sent every call.
		if ((activeIndex2 == currentPlayer) && (elapsedFrames2 < 1) && (bidLevel > 1)) {
			Player2 player = players[currentPlayer];
			player.prepare();
			String msg = describeHand(player.rank, player);
			// speedTable is indexed by rank - 1, so rank must be at least 1 here; beginTurn sets
			// rank to -1 only for seats that are out or bankrupt.
			String expected = formatMessage("%s%s%s", getText(0, 176), getText(0, speedTable[(player.rank - 1)]), msg,
					"", "");
			if (inputText.compareTo(expected) != 0) {
				dialogAnswer = 0;
				showMessage(expected, false, false);
			}
		}

		// remind the player every 10 seconds while waiting for input
		if ((activeIndex2 == currentPlayer) && (System.currentTimeMillis() - frameDeadline > 10000L)) {
			playSound(17, 0);
			frameDeadline = System.currentTimeMillis();
			elapsedFrames2 += 1;
		}

		// The turn has come back round to the seat that opened action on a stage, so the stage is
		// closed: per-seat commitments are cleared and play moves to the next stage or ends.
		if ((activeIndex2 == activeSeat) && (cursorPosition == 1)) {
			actionType = (bidIndex = actionCode3 = cursorRow = 0);
			for (int i = 0; i < playerCount; i += 1) {
				players[i].target = (players[i].committed = 0);
			}
			bigFont.setText(getText(0, stageTextIds[(bidLevel - 1)]));
			// Starting the banner at minus its own text height makes it slide in from above the
			// screen.
			animFrame = -Sprite.textHeight;
			setPendingScreen(3);

			if (!gameOver2) {
				if (inBattle) {
					pos[0] = 7;
					pos[1] = 104;
				} else {
					pos[0] = 45;
					pos[1] = 27;
				}
			}
			// difficulty2 1, 2 and 3 map to the next bidLevel 2, 3 and 4 and a dialog slot per
			// stage, slots 0 to 2 in battle and 3 to 5 otherwise; any other value ends the hand.
			if (difficulty2 == 1) {
				bidLevel = 2;
				if (!gameOver2) {
					if (inBattle) {
						currentDialog.setPosition(0, pos);
					} else {
						currentDialog.setPosition(3, pos);
					}
				}
			} else if (difficulty2 == 2) {
				bidLevel = 3;
				if (!gameOver2) {
					if (inBattle) {
						currentDialog.setPosition(1, pos);
					} else {
						currentDialog.setPosition(4, pos);
					}
				}
			} else if (difficulty2 == 3) {
				bidLevel = 4;
				if (!gameOver2) {
					if (inBattle) {
						currentDialog.setPosition(2, pos);
					} else {
						currentDialog.setPosition(5, pos);
					}
				}
			} else {
				gameOver = (endTurnPending = true);
				setPendingScreen(5);
			}
			if ((pendingScreen == 3) && (!gameOver2)) {
				playSound(4, 0);
			}
			// activeSeat is set to the banker only so updateTurn2 sees it, then reset to -1,
			// meaning no seat has opened action on the new stage yet.
			activeSeat = bankerIndex;
			updateTurn2(bankerIndex);
			activeSeat = -1;
			currentBet = 0;
			uiState = 3;
			return;
		}
		// ---- Per-difficulty turn logic ----
		switch (difficulty2) {
		// cursorPosition 1 is choosing an action, 2 is entering a chip amount; dealt marks the
		// first call after entering a position and is cleared once its setup has run.
		case 1:
			switch (cursorPosition) {
			case 1:
				if (dealt) {
					// The capture seat may check when the bet equals callAmount, with code 2;
					// otherwise code 4 is offered when every other seat has a zero limit or the
					// bet already reaches this seat's limit, else code 3.
					if (activeIndex2 == capturePlayer) {
						if (currentBet == callAmount) {
							actionCode3 = 2;
						} else {
							int count = 0;
							for (int j = 0; j < playerCount; j++) {
								if ((j == activeIndex2) || (players[j].getLimit() != 0)) {
									continue;
								}
								count++;
							}
							if ((count == playerCount - 1) || (currentBet >= players[activeIndex2].getLimit())) {
								actionCode3 = 4;
							} else {
								actionCode3 = 3;
							}
						}
					} else {
						// For other seats the comparison uses only what they still owe, currentBet
						// minus committed; for example bet 50 with 20 committed and limit 30 gives
						// 30 >= 30 and code 4.
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((j == activeIndex2) || (players[j].getLimit() != 0)) {
								continue;
							}
							count++;
						}
						if ((count == playerCount - 1)
								|| (currentBet - players[activeIndex2].committed >= players[activeIndex2].getLimit())) {
							actionCode3 = 4;
						} else {
							actionCode3 = 3;
						}
					}

					if ((activeIndex2 == currentPlayer) && ((actionCode3 != 2) || (actionCode3 != 1))) {
						String msg = formatMessage(getText(0, 160),
								new StringBuffer().append("").append(currentBet - players[currentPlayer].committed)
										.toString(),
								"", "", "", "");
						dialogAnswer = 0;
						showMessage(msg, true, false);
					}
					dealt = false;
					break;
				}
				if ((inputText.compareTo("") == 0) && (activeIndex2 == currentPlayer)
						&& ((actionCode3 != 2) || (actionCode3 != 1))) {
					String msg = formatMessage(getText(0, 160),
							new StringBuffer().append("").append(currentBet - players[currentPlayer].committed)
									.toString(),
							"", "", "", "");
					dialogAnswer = 0;
					showMessage(msg, true, false);
				}
				// A seat flagged folded or inactive is not driven by keys: a folded seat picks its
				// own action through decideAction, and an inactive one reuses the current
				// actionType.
				if ((players[activeIndex2].folded) || (players[activeIndex2].inactive)) {
					if (players[activeIndex2].folded) {
						decideAction(1);
					}
					if ((actionType == 5) || (actionType == 2)) {
						cursorPosition = 2;
						dealt = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if ((actionType == 3) || (actionType == 4)) {
							if (actionType == 3) {
								if ((!gameOver2) && (inBattle)) {
									prepareSelection(difficulty2, actionType, players[activeIndex2]);
								}
							} else if ((!gameOver2) && (inBattle)) {
								prepareSelection(difficulty2, actionType, players[activeIndex2]);
							}
							playStageSound();
							setPendingScreen(6);
						} else if (actionType == 1) {
							if ((!gameOver2) && (inBattle)) {
								prepareSelection(difficulty2, actionType, players[activeIndex2]);
							}
							playStageSound();
							setPendingScreen(6);
						}
					}
					break;
				}

				if (pressedKeys != 0) {
					handleSelection();
					if ((actionType == 5) || (actionType == 2)) {
						if (actionType == 2) {
							if ((difficulty2 == 1) || (difficulty2 == 2)) {
								// Difficulties 1 and 2 raise by callAmount, higher ones by twice
								// callAmount, for example 40 becomes 80; every target is then
								// capped at the seat's limit.
								players[activeIndex2].target = callAmount;
							} else {
								players[activeIndex2].target = (callAmount << 1);
							}
							getText(0, 42);
						} else {
							// A raise here targets the bet plus alignment minus what the seat
							// already committed, for example 100 + 20 - 30 = 90 more, before the
							// limit cap.
							players[activeIndex2].target = currentBet + alignment - players[activeIndex2].committed;
							getText(0, 43);
						}
						if (players[activeIndex2].target > players[activeIndex2].getLimit()) {
							players[activeIndex2].target = players[activeIndex2].getLimit();
						}
						cursorPosition = 2;
						dialogAnswer = 0;
						showMessage(getText(0, 167), true, false);
						dealt = true;
						actionTaken = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						// The first seat to call, go all in or fold on a stage becomes activeSeat,
						// and the stage closes when the turn returns to it.
						if (activeSeat == -1) {
							activeSeat = activeIndex2;
						}
						players[activeIndex2].actions += 1;
						updateTurn2(activeIndex2);
						if (activeIndex2 != activeSeat) {
							setPendingScreen(4);
						}
						dealt = true;
						actionTaken = true;
					}
					if ((actionType == 3) || (actionType == 4)) {
						if (actionType == 3) {
							getText(0, 39);
						} else {
							getText(0, 41);
						}
						if (actionType == 3) {
							players[currentPlayer].allIns += 1;
						} else {
							players[currentPlayer].passes += 1;
						}
						dialogAnswer = 0;
						showMessage(" ", false, true);
						bidIndex = actionType;
						actionType = 0;
						cursorPosition = 1;
					} else if (actionType == 1) {
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((!players[j].out) && (!players[j].bankrupt)) {
								count++;
							}
						}
						// When only one seat is neither out nor bankrupt, the hand ends at once;
						// playerLost records whether the local player is the bankrupt one.
						if (count == 1) {
							if (players[currentPlayer].bankrupt) {
								playerLost = true;
							} else {
								playerLost = false;
							}
							actionType = 0;
							endTurnPending = true;
							setPendingScreen(5);
							return;
						}
						bidIndex = actionType;
						actionType = 0;
						cursorPosition = 1;
						getText(0, 40);
						players[currentPlayer].folds += 1;
						// counts is indexed by bidLevel, so it needs at least bidLevel + 1
						// entries; counts[0] is used by beginTurn as a hands-played tally.
						players[currentPlayer].counts[bidLevel] += 1;
						dialogAnswer = 0;
						showMessage(getText(0, 174), true, true);
					}
				}
				break;
			case 2:
				if (dealt) {
					cursorCol = 1;
					actionCode3 = 5;
					if (!players[activeIndex2].folded && !players[activeIndex2].inactive) {
						setSelection(-1, -1);
					}
					dealt = false;
				} else if ((players[activeIndex2].folded) || (players[activeIndex2].inactive)) {
					if (players[activeIndex2].target != currentBet) {
						if ((!gameOver2) && (inBattle)) {
							prepareSelection(difficulty2, actionType, players[activeIndex2]);
						}
						playStageSound();
						setPendingScreen(6);
					} else {
						if ((!gameOver2) && (inBattle)) {
							prepareSelection(difficulty2, actionType, players[activeIndex2]);
						}
						playStageSound();
						setPendingScreen(6);
					}
				} else {
					if (animating) {
						// Raises are applied 200 ms after the animation starts, with the same
						// limit cap as immediate raises.
						if (System.currentTimeMillis() - animStart >= 200L) {
							players[activeIndex2].target = (currentBet + alignment - players[activeIndex2].committed);
							if (players[activeIndex2].target > players[activeIndex2].getLimit()) {
								players[activeIndex2].target = players[activeIndex2].getLimit();
							}
							animating = false;
						}
					} else {
						if (inputText.compareTo("") == 0) {
							dialogAnswer = 0;
							showMessage(getText(0, 167), true, false);
						}
						if (pressedKeys != 0) {
							handleChipInput();
						} else {
							// With no key held, the auto-repeat timer and delay are reset so the
							// next press starts at the initial repeat rate.
							lastRepeatTime = 0L;
							repeatDelay = initialRepeatDelay;
						}
					}
				}
				break;
			}
			break;
		case 2:
		case 3:
		case 4:
			if (cursorPosition == 1) {
				if (dealt) {
					if (currentBet == 0) {
						actionCode3 = 1;
					} else {
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((j == activeIndex2) || (players[j].getLimit() != 0)) {
								continue;
							}
							count++;
						}
						if ((count == playerCount - 1)
								|| (currentBet - players[activeIndex2].committed >= players[activeIndex2].getLimit())) {
							actionCode3 = 4;
						} else {
							actionCode3 = 3;
						}
					}

					if ((activeIndex2 == currentPlayer) && (actionCode3 != 1)) {
						String str = formatMessage(getText(0, 160),
								new StringBuffer().append("").append(currentBet - players[currentPlayer].committed)
										.toString(),
								"", "", "", "");
						dialogAnswer = 0;
						showMessage(str, true, false);
					}
					dealt = false;
					break;
				}
				if ((inputText.compareTo("") == 0) && (activeIndex2 == currentPlayer) && (actionCode3 != 1)) {
					String str = formatMessage(getText(0, 160),
							new StringBuffer().append("").append(currentBet - players[currentPlayer].committed)
									.toString(),
							"", "", "", "");
					dialogAnswer = 0;
					showMessage(str, true, false);
				}
				if ((players[activeIndex2].folded) || (players[activeIndex2].inactive)) {
					if (players[activeIndex2].folded) {
						decideAction(difficulty2);
					}
					if ((actionType == 5) || (actionType == 2)) {
						cursorPosition = 2;
						dealt = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if ((actionType == 3) || (actionType == 4)) {
							if (!gameOver2) {
								if (actionType == 3) {
									if (inBattle) {
										prepareSelection(difficulty2, actionType, players[activeIndex2]);
									}
								} else if (inBattle) {
									prepareSelection(difficulty2, actionType, players[activeIndex2]);
								}
							}
							playStageSound();
							setPendingScreen(6);
						} else if (actionType == 1) {
							if ((!gameOver2) && (inBattle)) {
								prepareSelection(difficulty2, actionType, players[activeIndex2]);
							}
							playStageSound();
							setPendingScreen(6);
						}
					}
					break;
				}

				if (pressedKeys != 0) {
					handleSelection();
					if ((actionType == 5) || (actionType == 2)) {
						if (actionType == 2) {
							if ((difficulty2 == 1) || (difficulty2 == 2)) {
								players[activeIndex2].target = callAmount;
							} else {
								players[activeIndex2].target = (callAmount << 1);
							}
							getText(0, 42);
						} else {
							// Unlike difficulty 1, the raise target here does not subtract what
							// the seat already committed.
							players[activeIndex2].target = (currentBet + alignment);
							getText(0, 43);
						}
						if (players[activeIndex2].target > players[activeIndex2].getLimit()) {
							players[activeIndex2].target = players[activeIndex2].getLimit();
						}
						actionTaken = true;
						cursorPosition = 2;
						dialogAnswer = 0;
						showMessage(getText(0, 167), true, false);
						dealt = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if (activeSeat == -1) {
							activeSeat = activeIndex2;
						}
						players[activeIndex2].actions += 1;
						updateTurn2(activeIndex2);
						if (activeIndex2 != activeSeat) {
							setPendingScreen(4);
						}
						dealt = true;
						actionTaken = true;
						if (actionType == 3) {
							getText(0, 39);
						} else {
							getText(0, 41);
						}
						if (actionType == 4) {
							players[currentPlayer].passes += 1;
						} else if (actionType == 3) {
							players[currentPlayer].allIns += 1;
						} else {
							players[currentPlayer].folds += 1;
							players[currentPlayer].counts[bidLevel] += 1;
						}
						if (actionType == 1) {
							int count = 0;
							for (int j = 0; j < playerCount; j++) {
								if ((!players[j].out) && (!players[j].bankrupt)) {
									count++;
								}
							}
							if (count == 1) {
								if (players[currentPlayer].bankrupt) {
									playerLost = true;
								} else {
									playerLost = false;
								}
								endTurnPending = true;
								actionType = 0;
								setPendingScreen(5);
								return;
							}
							getText(0, 40);
							dialogAnswer = 0;
							showMessage(getText(0, 174), true, true);
						} else {
							dialogAnswer = 0;
						}
						showMessage(" ", false, true);
						bidIndex = actionType;
						actionType = 0;
						cursorPosition = 1;
					}
				}
			} else if (cursorPosition == 2) {
				if (dealt) {
					cursorCol = 1;
					actionCode3 = 5;
					if (!players[activeIndex2].folded && !players[activeIndex2].inactive) {
						setSelection(-1, -1);
					}
					dealt = false;
				} else if ((players[activeIndex2].folded) || (players[activeIndex2].inactive)) {
					if (players[activeIndex2].target != currentBet) {
						if ((!gameOver2) && (inBattle)) {
							prepareSelection(difficulty2, actionType, players[activeIndex2]);
						}
						playStageSound();
						setPendingScreen(6);
					}
				} else {
					if (animating) {
						int j = 0;
						if (actionType == 2) {
							if ((difficulty2 == 1) || (difficulty2 == 2)) {
								j = callAmount;
							} else if ((difficulty2 == 4) || (difficulty2 == 3)) {
								j = callAmount << 1;
							}
						} else {
							j = currentBet + alignment;
						}
						if (System.currentTimeMillis() - animStart >= 200L) {
							players[activeIndex2].target = j;
							if (players[activeIndex2].target > players[activeIndex2].getLimit()) {
								players[activeIndex2].target = players[activeIndex2].getLimit();
							}
							animating = false;
						}
					} else {
						if (inputText.compareTo("") == 0) {
							dialogAnswer = 0;
							showMessage(getText(0, 167), true, false);
						}
						if (pressedKeys != 0) {
							handleChipInput();
						} else {
							lastRepeatTime = 0L;
							repeatDelay = initialRepeatDelay;
						}
					}
				}
			}
			break;
		// Any other difficulty2 value jumps to state 11 instead of running a turn.
		default:
			setState(11);
		}
	}

	/**
	 * Runs the end-of-hand result screen; the scoring block runs once per result, when a result is
	 * pending or the hand has not been settled, and settled keeps it from running again.
	 */
	final void beginTurn() {
		gameOver2 = false;
		selectedIndex = -1;
		if ((resultPending == 1) || (!settled && (resultPending != 1))) {
			settled = true;
			hasDrawn = false;
			int count = 0;
			int lastIndex = -1;
			// Seats still in the game are prepared for ranking, and rank -1 marks the others;
			// count counts excluded seats and lastIndex is the highest remaining seat.
			for (int j = 0; j < playerCount; j++) {
				if ((!players[j].out) && (!players[j].bankrupt)) {
					players[j].prepare();
					lastIndex = j;
				} else {
					players[j].rank = -1;
					count += 1;
				}
			}

			announceResult();
			distributePoints();

			if (dealt2) {
				bannerText = getText(0, 279);
			} else if (bidLevel2 == currentPlayer) {
				Math.abs(random.nextInt());
				// The local player's winning message depends on how far the score is below
				// avatarCount, compared with the two marginLimits thresholds.
				int k = avatarCount - players[currentPlayer].score;
				if (k <= marginLimits[0]) {
					bannerText = getText(0, keyMappings[4]);
					countdown = 4;
					largeMargin = false;
				} else if (k <= marginLimits[1]) {
					bannerText = getText(0, keyMappings[0]);
					countdown = 0;
					largeMargin = false;
				} else {
					bannerText = getText(0, keyMappings[0]);
					countdown = 0;
					largeMargin = true;
				}
				if (avatarIds[bidLevel2] != 0) {
					messageLog = new StringBuffer().append("$").append(avatarIds[bidLevel2]).toString();
				}
				animFrame = 64;
				playSound(6, 0);
			} else {
				if (avatarIds[bidLevel2] != 0) {
					bannerText = new StringBuffer().append(players[bidLevel2].playerName).append(" ")
							.append(getText(0, 61)).append(" ").append("$").append(avatarIds[bidLevel2]).toString();
				}
				bigFont.setText(bannerText);
				// When the one-line banner text is 126 or more pixels high, it is rebuilt with a
				// line break before the amount.
				if (Sprite.textHeight >= 126) {
					bannerText = new StringBuffer().append(players[bidLevel2].playerName).append(" ")
							.append(getText(0, 61)).append("\n").append("$").append(avatarIds[bidLevel2]).toString();
				}
				animFrame = -Sprite.textHeight;
				playSound(2, 0);
			}

			resultText = inputText;
			// If all but one seat were excluded, that last seat is named the winner and bidLevel2
			// is pointed at it, overriding the earlier result.
			if (count == playerCount - 1) {
				if (bidLevel2 != currentPlayer) {
					String msg = formatMessage(getText(0, 164), players[lastIndex].playerName, "", "", "", "");
					dialogAnswer = 0;
					showMessage(msg, false, false);
					resultText = msg;
				} else {
					String msg = formatMessage(getText(0, 165), players[lastIndex].playerName, "", "", "", "");
					dialogAnswer = 0;
					showMessage(msg, false, false);
					resultText = msg;
				}
				dealt2 = false;
				bidLevel2 = (byte) lastIndex;
			}
			bigFont.setText(bannerText);
		}

		if ((bidLevel2 == currentPlayer) && (!dealt2)) {
			// For the local winner, countdown walks through keyMappings entries up to index 4, one
			// per call, ending at the last entry.
			if (countdown < 5) {
				bannerText = getText(0, keyMappings[countdown]);
				countdown += 1;
			}
		} else if (animFrame >= 64) {
			animFrame = 64;
		} else if (animFrame < 64) {
			animFrame += 8;
		}

		// When no message is showing, the plain result and the padded prompt alternate on each
		// call, which makes the prompt blink.
		if (inputText.compareTo("") == 0) {
			if (blinkFlag) {
				dialogAnswer = 0;
				showMessage(resultText, false, false);
				blinkFlag = false;
			} else {
				String msg = new StringBuffer().append(getText(0, 161)).append("                      ")
						.append(resultText).toString();
				dialogAnswer = 0;
				showMessage(msg, true, false);
				blinkFlag = true;
			}
		}

		boolean clicked = false;
		// A key press is consumed here so it does not carry into the next screen.
		if (pressedKeys != 0) {
			clicked = true;
			pressedKeys = 0;
		}
		if (clicked) {
			if ((gameOver) && (!players[currentPlayer].bankrupt)) {
				players[currentPlayer].lostHands += 1;
			}
			if (bidLevel2 == currentPlayer) {
				players[currentPlayer].wins += 1;
				if (gameOver) {
					players[currentPlayer].showdowns += 1;
					gameOver = false;
				}
			}
			if (!players[currentPlayer].bankrupt) {
				players[currentPlayer].counts[0] += 1;
			}
			dialogAnswer = 0;
			showMessage(" ", false, true);
			setPendingScreen(10);
			playSound(16, 0);
			resultPending = 0;
			endTurnPending = true;
			// Global data is saved on every exit from the result screen, and stats only at
			// difficulty 3.
			saveGlobalData();
			if (difficulty == 3) {
				saveStats();
			}
		}
	}
}
