import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable { 
	static Graphics screenGraphics = null;
	static Image backImage = null;
	static Graphics overlayGraphics = null;
	static byte[] dataBlockA;
	static byte[] dataBlockB;
	public static boolean resting = false;
	static int counter;
	public static Sprite titleSprite;
	public static Sprite bannerSprite;
	public static Sprite popupSprite;
	public static Sprite boldFont;
	private static int progress;
	public static int activeSlot;
	public static Graphics frontGraphics;
	public static Graphics canvasGraphics;
	static int animFrame;
	static byte[][] levelData;
	static short[][] tableData;
	public static boolean dirty;
	public static Player2 player;
	public static boolean inBattle;
	public static int screenId;
	public static int cursorPos;
	static int bidLevel;
	static int difficulty;
	static int actionCount;
	static boolean fastMode;
	static int activeIndex;
	static boolean cancelled;
	static boolean battleEnded;
	static boolean gameOver2;
	static String playerName;
	static int activeIndex2;
	static int cursor;
	static int actionType;
	String caption;
	static int stage;
	static Sprite buttonOk;
	static Sprite introSprite;
	static Sprite buttonRaise;
	static Sprite buttonCall;
	static Sprite buttonFold;
	static Sprite battleSprite;
	static Sprite buttonAllIn;
	static Sprite buttonQuit;
	static Sprite buttonMenu;
	static Sprite headerSprite;
	static Sprite footerSprite;
	static Sprite buttonCancel;
	static Sprite[] chipSprites;
	static Cursor currentDialog;
	static Sprite[] avatarSprites;
	static Image[] iconImages;
	int[] choiceSlots = new int[3];
	static int autoPlayMode;
	static boolean flashing;
	static boolean forceRedraw;
	static int selectedIndex;
	static int[] cardRanks;
	static short[] cardSuits;
	static byte bankerIndex;
	static byte lastDealer;
	static Player2[] players;
	static final int[] cardRankTable;
	static final int[] resultIndex;
	static final int[] handTextIds;
	static final int[] cardFrames;
	static final int[] orderIndices;
	static final int[] rankX;
	static final int[][] slotOffsetsX;
	static final int[][] hitBoxes;
	static final int[] boxWidths;
	static final int[] boxHeights;
	static final int[] iconX;
	static final int[] iconY;
	static final int[] cardX;
	static final int[] cardY;
	static final int[] amountX;
	static final int[] amountY;
	static final int[] slotXs;
	static final int[] valueXs;
	static final int[] suitXs;
	static boolean showMeter;

	final void drawResultScreen() {
		// Stages below 7 are still loading, so only the progress meter is drawn, against a maximum
		// of 6.
		if(stage >= 7) {
			// Repainting only when dirty is set and the screen matches avoids redrawing every
			// frame; clearing dirty afterwards is what stops the repeat.
			if(dirty && screenId == 10) {
				drawPanels(1, false);
				bannerSprite.setStyle(2);
				bannerSprite.drawString(canvasGraphics, getText(0, handTextIds[resultIndex[player.characterId]]), 64, 9, Graphics.HCENTER);
				bannerSprite.drawString(canvasGraphics, getText(0, 296), 64, 20, Graphics.HCENTER);
				titleSprite.setStyle(0);
				titleSprite.measure(getText(0, 297 + player.characterId));
				drawRoundBox(5, 51, Sprite.textWidth + 10, Sprite.textHeight + 10, 2034791, 5854945);
				drawChipIcon(50, 56 + Sprite.textHeight + 5, 1, 2034791, 5854945);
				titleSprite.drawString(canvasGraphics, getText(0, 297 + player.characterId), 10, 56, Graphics.LEFT);
				avatarSprites[0].drawFrame(canvasGraphics, 0, -5, 98, Graphics.LEFT, 0, 0);
				bannerSprite.drawWrapped(canvasGraphics, getText(0, 268), 87, 120, Graphics.HCENTER);
				// The text is measured again so that Sprite.textHeight places the money line just
				// below the wrapped text.
				bannerSprite.measure(getText(0, 268));
				bannerSprite.setStyle(1);
				bannerSprite.drawString(canvasGraphics, "$" + player.money, 87, 120 + Sprite.textHeight + 1, Graphics.HCENTER);
				dirty = false;
			}
		}	
		else {
			clearScreen(); 
			drawMeter(stage, 6);
		}
	}

	final void drawConfirmPrompt() {
		if(screenId == 11 && dirty) {
			drawPanels(1, false);
			bannerSprite.measure(getText(0, 135));
			bannerSprite.setStyle(2);
			bannerSprite.drawString(canvasGraphics, getText(0, 135), 64, 18, Graphics.HCENTER);
			titleSprite.measure(getText(0, 136));
			titleSprite.setStyle(0);
			titleSprite.drawWrapped(canvasGraphics, getText(0, 136), 64, 38, Graphics.HCENTER);
			titleSprite.setStyle(3);
			titleSprite.drawString(canvasGraphics, getText(0, 161), 64, 140, Graphics.HCENTER);
			dirty = false;
		}
	}

	final void drawGuessScreen() {
		if(dirty && screenId == 13) {
			drawPanels(1, false);
			bannerSprite.setStyle(2);
			bannerSprite.drawString(canvasGraphics, getText(0, fastMode ? 0x9e : 0x9f), 64, 18, Graphics.HCENTER);
			titleSprite.setStyle(0);
			if(fastMode) {
				bannerSprite.drawString(canvasGraphics, getText(0, handTextIds[actionCount]), 64, 30, Graphics.HCENTER);
				titleSprite.drawString(canvasGraphics, getText(0, 0x9c), 64, 50, Graphics.HCENTER);
				// The measure here sets Sprite.textHeight, which positions the icon below the
				// text.
				titleSprite.measure(getText(0, 0x9c));
				canvasGraphics.drawImage(iconImages[0], 49, 53 + Sprite.textHeight, 0);
			}
			else titleSprite.drawString(canvasGraphics, getText(0, 0x9d), 64, 38 + Sprite.textHeight, Graphics.HCENTER);
			dirty = false;
		}
	}

	/**
	 * In battle with flag set, only the popup and cancel frames are redrawn, in that order; this
	 * is used to restore the background inside a clip before redrawing text.
	 */
	static final void drawPanels(int index, boolean flag) { 
		if(inBattle) {
			if(flag) {
				popupSprite.drawFrame(canvasGraphics, 0, 0, 9, 0, 0, 0);
				buttonCancel.setStyle(index);
				buttonCancel.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
				return;
			}
			buttonCancel.setStyle(index);
			buttonCancel.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
			popupSprite.setStyle(index);
			popupSprite.drawFrame(canvasGraphics, 0, 0, 9, 0, 0, 0);
			return;
		}
		if(flag) {
			buttonOk.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
			return;
		}
		introSprite.setStyle(index);
		introSprite.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
		buttonRaise.setStyle(index);
		buttonRaise.drawFrame(canvasGraphics, 0, 0, 50, 0, 0, 0);
		// The two fill colours differ only for panel index 0 versus any other index.
		if(index == 0) canvasGraphics.setColor(-15724464);
		else canvasGraphics.setColor(-15724480);
		canvasGraphics.fillRect(0, 72, 128, 88);
		buttonCall.setStyle(index);
		buttonCall.drawFrame(canvasGraphics, 0, 4, 79, 0, 0, 0);
	}

	/* Draws all four opponent avatars + player avatar */
	static final void drawPlayerList(int[] values, boolean flag) { 
		int playerScore = 0;
		String s = new String();
		String name = null;
		int amount;
		/* Draw the active player's amount and name */
		if(values != null) { 
			// When values is given it overrides live chip counts, indexed by seat, so it must hold
			// at least five entries.
			amount = values[activeSlot];
		} else {
			amount = players[activeSlot].getChips(); 
		}
		bannerSprite.setStyle(2);
		if(amount != 0) {
			s = "$" + amount;
			abbreviateCount(s, amount);
			if(cursorPos == 10) {
				pushState();
				setClipRect(81, 149, 40, 10);
				drawPanels(0, true);
				popState();
				if(inBattle) drawExtras();
			}
			bannerSprite.drawString(canvasGraphics, s, 81, 149, Graphics.LEFT);
		} else bannerSprite.drawString(canvasGraphics, getText(0, 27), 81, 149, Graphics.LEFT);
		titleSprite.setStyle(0);
		bannerSprite.drawString(canvasGraphics, players[activeSlot].name, 81, 139, Graphics.LEFT); 
		// Other seats are drawn unless the cursor is in states 1 or 2, or in state 5 while this
		// seat was the last dealer; battle mode always passes this test.
		if(cursorPos != 1 && cursorPos != 2 && cursorPos != 5 || inBattle || cursorPos == 5 && !inBattle && lastDealer != activeSlot) {
			if(inBattle) {
				Player2 p; 
				if(!(p = players[activeIndex]).eliminated) {
					if(values != null) {
						playerScore = values[activeIndex];
					} else playerScore = p.getChips();
					if(playerScore != 0) {
						// Chip stacks are bucketed into three sprite cells: below 75, from 75 up
						// to but not including 150, and 150 or more.
						if(playerScore < 75) {
							battleSprite.drawCell(canvasGraphics, 4, 5, 76, 0);
						} else if(playerScore >= 75 && playerScore < 150) {
							battleSprite.drawCell(canvasGraphics, 3, 5, 76, 0);
						} else {
							battleSprite.drawCell(canvasGraphics, 2, 5, 76, 0);
						}
						s = "$" + playerScore;
						abbreviateCount(s, playerScore);
						titleSprite.drawString(canvasGraphics, s, 5, 79, Graphics.LEFT);
						return;
					}
					// A player with zero chips shows the text 27 in style 3. When flag is set, the
					// background under it is first restored inside a clip sized to that text.
					pushState();
					if(flag) {
						titleSprite.measure(getText(0, 27));
						setClipRect(3, 67, Sprite.textWidth + 4, Sprite.textHeight);
						drawPanels(0, true);
						drawSlotIcons();
					}
					titleSprite.setStyle(3);
					titleSprite.drawString(canvasGraphics, getText(0, 27), 5, 67, Graphics.LEFT);
					titleSprite.setStyle(0);
					popState();
					return;
				}
			} else if(cursorPos != 3) {
				/* Walk the other seats, starting right after the active one */
				int prev = activeSlot == 4 ? 0 : activeSlot + 1;
				int x;
				for(int k = 0; k < 4; k++) {
					Player2 p = players[prev];
					pushState();
					if((activeIndex2 == prev || cursorPos == 5 || cursorPos == 10 
							|| cursorPos == 1 || cursorPos == 2 || cursorPos == 8)
							&& !p.eliminated) {
						if(values != null) {
							playerScore = values[prev];
						} else {
							playerScore = p.getChips(); 
						}
						// In cursor states 5 and 8 the second and third boxes are nudged, +15 and
						// -10 pixels, so the wider amounts do not overlap their neighbours.
						if(cursorPos != 5 && cursorPos != 8 || k != 1) {
							if(cursorPos != 5 && cursorPos != 8 || k != 2) x = boxWidths[k];
							else x = boxWidths[k] - 10;
						} else x = boxWidths[k] + 15;
						if(playerScore != 0) {
							s = "$" + playerScore;
							abbreviateCount(s, playerScore); 
							// When redrawing over an earlier value, the clip must cover the wider
							// of the placeholder text and the new amount; otherwise part of the
							// old text would survive outside the repainted background.
							if(flag) {
								titleSprite.measure(getText(0, 27));
								int w = Sprite.textWidth + 4;
								titleSprite.measure(s);
								if(w <= Sprite.textWidth + 4) w = Sprite.textWidth + 4;
								setClipRect(x - 2, boxHeights[k], w, Sprite.textHeight);
								drawPanels(0, true);
								drawSlotIcons();
							}
							titleSprite.setStyle(0);
							titleSprite.drawString(canvasGraphics, s, x, boxHeights[k], Graphics.LEFT);
						} else {
							if(flag) {
								titleSprite.measure(getText(0, 27));
								setClipRect(x - 2, boxHeights[k], Sprite.textWidth + 4, Sprite.textHeight);
								drawPanels(0, true);
								drawSlotIcons();
							}
							titleSprite.setStyle(3);
							titleSprite.drawString(canvasGraphics, getText(0, 27), x, boxHeights[k], Graphics.LEFT);
							titleSprite.setStyle(1);
						}
					}
					popState();
					prev = prev == 4 ? 0 : prev + 1;
				}
			}
		}
	}

	static final void drawScoreIcons() {
		if(inBattle) {
			if(players[activeIndex].bet != 0) {
				// Bets use buckets of below 400, from 400 up to but not including 800, and 800 or
				// more; a zero bet draws nothing.
				if(players[activeIndex].bet < 400) {
					buttonMenu.drawCell(canvasGraphics, 5, 29, 88, 0);
					return;
				}
				if(players[activeIndex].bet >= 400 && players[activeIndex].bet < 800) {
					buttonMenu.drawCell(canvasGraphics, 4, 29, 88, 0);
					return;
				}
				buttonMenu.drawCell(canvasGraphics, 3, 29, 88, 0);
				return;
			}
		} else {
			int p = activeSlot == 4 ? 0 : activeSlot + 1;
			// Unlike the other ring walks, this loop stops when it returns to the active seat
			// rather than after a fixed count, so k runs 0..3 and indexes iconX/iconY for the four
			// other seats only.
			for(int k = 0; p != activeSlot; k++) {
				Player2 other;
				if(!(other = players[p]).eliminated) {
					if(other.getChips() >= 150) buttonAllIn.drawCell(canvasGraphics, 5, iconX[k], iconY[k], 0);
					else if(other.getChips() >= 75) buttonAllIn.drawCell(canvasGraphics, 6, iconX[k], iconY[k], 0);
					else buttonAllIn.drawCell(canvasGraphics, 7, iconX[k], iconY[k], 0);
				}
				p = p == 4 ? 0 : p + 1;
			} 
		}
	}

	static final void drawSlotIcons() {
		int k = 0;
		if(inBattle) {
			avatarSprites[activeIndex].drawFrame(canvasGraphics, 0, 35, 11, 0, 0, 0);
			return; 
		}
		int prev = activeSlot == 4 ? 0 : activeSlot + 1;
		// All five seats are visited here, including the active one, because chipSprites,
		// slotOffsetsX and hitBoxes hold five entries ordered from the seat after the active one.
		for(int slot = 0; slot < 5; slot++) {
			if(!players[prev].eliminated) {
				if(players[prev].flagged) chipSprites[slot].setStyle(1);
				else chipSprites[slot].setStyle(0);
				int s;
				// Player state maps to one of three frame columns: states 0 and 2 use column 0, 3
				// and 5 use column 2, 4 and 6 use column 1, and any other state falls back to
				// column 0.
				switch(players[prev].state) {
				case 0: case 2: 
					s = 0; break;
				case 3: case 5: 
					s = 2; break;
				case 4: case 6: 
					s = 1; break;
				default:
					s = 0; break;
				}
				if(slot != 3 && slot != 2) {
					chipSprites[slot].drawFrame(canvasGraphics, 0, slotOffsetsX[slot][s], hitBoxes[slot][s], 0, 0, 0);
				} else { // slots 2 and 3 are shifted by the frame width
					// Slots 2 and 3 are drawn with a transform argument of 1 and moved right by
					// one frame width, so their right edge lands where an untransformed frame's
					// right edge would be.
					int off = chipSprites[slot].getFrameWidth(0);
					chipSprites[slot].drawFrame(canvasGraphics, 0, slotOffsetsX[slot][s] + off, hitBoxes[slot][s], 1, 0, 0);
				}
			}
			prev = prev == 4 ? 0 : prev + 1;
		}
	}

	static final void drawValue(int value) {
		// Any change from the last drawn value forces the value area to repaint on this frame.
		if(autoPlayMode != value) flashing = true;
		else flashing = false;
		if(!inBattle && activeIndex2 != activeSlot && cursorPos == 4 && cursorPos != 10 && !gameOver2) {
			drawSlot(cursor);
		} 
		if(flashing || dirty || forceRedraw) {
			String d = "" + autoPlayMode;
			int animStep = 0;
			playerName = "" + value;
			abbreviateCount(playerName, value);
			pushState();
			/* Clip to the wider of the old and the new value */
			bannerSprite.measure(d);
			int width = Sprite.textWidth;
			bannerSprite.measure(playerName);
			width = (Sprite.textWidth > width) ? Sprite.textWidth : width;
			if(!inBattle) setClipRect(107 - width, 9, width + 10, Sprite.textHeight);
			else {
				setClipRect(115 - width, 9, width + 10, Sprite.textHeight);
			}
			drawPanels(0, true);
			bannerSprite.setStyle(1);
			if(!inBattle) bannerSprite.drawString(canvasGraphics, playerName, 117, 9, Graphics.RIGHT);
			else bannerSprite.drawString(canvasGraphics, playerName, 125, 9, Graphics.RIGHT);
			bannerSprite.measure(playerName);
			if(!inBattle) buttonFold.drawFrame(canvasGraphics, 0, 117 - Sprite.textWidth - 5, 14, 0, 0, 0);
			else buttonFold.drawFrame(canvasGraphics, 0, 125 - Sprite.textWidth - 5, 14, 0, 0, 0);
			popState();
			forceRedraw = false;
		}
		pushState();
		titleSprite.setStyle(2);
		titleSprite.measure(getText(0, 29));
		setClipRect(125 - Sprite.textWidth, 1, Sprite.textWidth, Sprite.textHeight);
		titleSprite.measure(getText(0, 29));
		if(!inBattle) titleSprite.drawString(canvasGraphics, getText(0, 29), 125 - Sprite.textWidth, 1, Graphics.LEFT);
		else titleSprite.drawString(canvasGraphics, getText(0, 29), 125 - Sprite.textWidth, 0, Graphics.LEFT);
		popState();
		// The new value must be stored only after drawing, because the next call compares against
		// it to decide whether to flash and how wide to clear.
		autoPlayMode = value;
	}

	static final void drawIconText(int frame, int x, int y, int value, int valueX, int valueY) { 
		headerSprite.drawFrame(canvasGraphics, frame, x, y, 0, 0, 0);
		footerSprite.setStyle(frame != 0 && frame != 1 ? 0 : 1);
		footerSprite.drawFrame(canvasGraphics, value, valueX, valueY, 0, 0, 0);
	}

	static final void drawExtras() {
		Player2 playerA = players[activeSlot];
		if(inBattle) {
			if(battleSprite != null) 
				battleSprite.drawFrame(canvasGraphics, 0, -4, 140, 0, 0, 0);
			if(playerA.flagged) {
				battleSprite.drawCell(canvasGraphics, 7, 33, 140, 0);
				battleSprite.drawCell(canvasGraphics, 8, 47, 140, 0);
			} 
		} else if(playerA.cards[0] != -1 || playerA.cards[1] != -1) {
			if(playerA.flagged) {
				buttonAllIn.drawCell(canvasGraphics, 3, 33, 140, 0);
				buttonAllIn.drawCell(canvasGraphics, 4, 47, 140, 0);
			} else buttonAllIn.drawCell(canvasGraphics, 0, 33, 140, 0);
		}
		// A card value of -1 marks an empty hand slot; the suit array doubles as the header frame
		// index, with frames 0 and 1 switching the footer to style 1.
		if(playerA.cards[0] != -1) drawIconText(playerA.suits[0], 39, 151, playerA.cards[0], 39, 142);
		if(playerA.cards[1] != -1) drawIconText(playerA.suits[1], 52, 151, playerA.cards[1], 52, 142);
		buttonFold.drawCell(canvasGraphics, 1, 0, 150, 4);
		// The fold icon is mirrored using the Sprite transform constant 6 and drawn only while an
		// action is pending and the acting player is not ready.
		if(actionType != 0 && !players[activeIndex2].ready) {
			Image image = Image.createImage(buttonFold.frames[0][1], 0, 0, buttonFold.frames[0][1].getWidth(), buttonFold.frames[0][1].getHeight(), 6);
			canvasGraphics.drawImage(image, 118, 141, 0);
		} 
		if(showMeter && cursorPos != 10) {
			titleSprite.setStyle(2);
			pushState();
			setClipRect(9, 143, 109, 17);
			titleSprite.drawString(canvasGraphics, getText(0, 38), 9, 143, Graphics.LEFT);
			buttonFold.drawCell(canvasGraphics, 9, 9, 150, 0);
			if(!players[activeSlot].flagged) {
				Player2 current;
				int power;
				// A power of zero draws only the label and empty meter, and the early return still
				// pops the saved clip state so the push and pop stay paired.
				if((power = (current = players[activeSlot]).power) == 0) {
					popState();
					return; 
				}
				/* Draw the meter icons; thresholds depend on difficulty */
				if(power <= (difficulty == 1 ? 37 : 17)) {
					buttonFold.drawCell(canvasGraphics, 11, 10, 150, 0);
				} else if(power <= (difficulty == 1 ? 43 : 33)) {
					buttonFold.drawCell(canvasGraphics, 10, 10, 150, 0);
				} else if(power <= (difficulty == 1 ? 49 : 49)) {
					buttonFold.drawCell(canvasGraphics, 10, 10, 150, 0);
					buttonFold.drawCell(canvasGraphics, 11, 17, 150, 0);
				} else if(power <= (difficulty == 1 ? 55 : 67)) {
					buttonFold.drawCell(canvasGraphics, 10, 10, 150, 0);
					buttonFold.drawCell(canvasGraphics, 10, 17, 150, 0);
				} else if(power <= (difficulty == 1 ? 61 : 83)) {
					buttonFold.drawCell(canvasGraphics, 10, 10, 150, 0);
					buttonFold.drawCell(canvasGraphics, 10, 17, 150, 0);
					buttonFold.drawCell(canvasGraphics, 11, 24, 150, 0);
				} else if(power <= (difficulty == 1 ? 100 : 100)) {
					buttonFold.drawCell(canvasGraphics, 10, 10, 150, 0);
					buttonFold.drawCell(canvasGraphics, 10, 17, 150, 0);
					buttonFold.drawCell(canvasGraphics, 10, 24, 150, 0);
				}
			}
			popState();
		}
	}

	/* Draws the score box and the corresponding avatars' bets */
	static final void drawScores() {
		String s = new String();
		String name = null;
		titleSprite.setStyle(0);
		if(inBattle) {
			if(buttonMenu != null) {
				if(players[activeSlot].bet != 0) {
					if(players[activeSlot].bet < 400) buttonMenu.drawCell(canvasGraphics, 2, 28, 125, 0);
					else if(players[activeSlot].bet >= 400 && players[activeSlot].bet < 800) buttonMenu.drawCell(canvasGraphics, 1, 28, 125, 0);
					else buttonMenu.drawCell(canvasGraphics, 0, 28, 125, 0);
					s = "$" + players[activeSlot].bet;
					abbreviateCount(s, players[activeSlot].bet);
					titleSprite.setStyle(2);
					titleSprite.drawString(canvasGraphics, s, 43, 125, Graphics.HCENTER);
				}
				if(players[activeIndex].bet != 0) {
					s = "$" + players[activeIndex].bet;
					abbreviateCount(s, players[activeIndex].bet);
					titleSprite.setStyle(2);
					titleSprite.drawString(canvasGraphics, s, 44, 93, Graphics.HCENTER);
					return;
				}
			} 
		} else {
			int p = activeSlot == 4 ? 0 : activeSlot + 1;
			titleSprite.setStyle(2);
			for(int k = 0; k < 5; k++) {
				Player2 other;
				if(!(other = players[p]).eliminated && other.bet != 0) {
					s = "$" + other.bet;
					abbreviateCount(s, other.bet);
					if(k < 2) titleSprite.drawString(canvasGraphics, s, amountX[k], amountY[k], Graphics.LEFT);
					else if(k < 4) titleSprite.drawString(canvasGraphics, s, amountX[k], amountY[k], Graphics.RIGHT);
					else titleSprite.drawString(canvasGraphics, s, amountX[k], amountY[k], Graphics.HCENTER);
				}
				p = p == 4 ? 0 : p + 1;
			}
		}
	}

	static final void drawEntries() { 
		if(inBattle) {
			for(int p = 0; p < 5; p++) {
				// A table card is shown only once it is dealt, meaning its rank is not -1, and
				// either the bidding level has passed its reveal threshold or the dialog is
				// disabled, in which case every dealt card is shown.
				if(cardRanks[orderIndices[p]] != -1 && (bidLevel > cardRankTable[orderIndices[p]] || !currentDialog.enabled)) {
					buttonQuit.drawCell(canvasGraphics, cardFrames[orderIndices[p]], slotXs[p], 104, 0);
					drawIconText(cardSuits[orderIndices[p]], suitXs[p], 113, cardRanks[orderIndices[p]], valueXs[p], 105);
				}
			}
		} else {
			pushState();
			for(int i = 0; i < 5; i++) {
				if(cardRanks[orderIndices[i]] != -1 && (bidLevel > cardRankTable[orderIndices[i]] || !currentDialog.enabled)) {
					// Each table card occupies a 15-pixel column starting at x 45, so card i is
					// clipped to its own column; card 2, for example, starts at x 75.
					setClipRect(45 + 15 * i, 27, 15, 22);
					buttonQuit.drawCell(canvasGraphics, 13, 45 + 15 * i, 27, 0);
					drawIconText(cardSuits[orderIndices[i]], 52 + 15 * i, 39, cardRanks[orderIndices[i]], 52 + 15 * i, 30);
					buttonAllIn.drawCell(canvasGraphics, 9, rankX[orderIndices[i]], 105, 0); 
				}
			}
			popState();
		}
	}

	static final void drawDealerMarker() {
		if(inBattle) {
			if(bankerIndex == activeSlot) {
				battleSprite.drawCell(canvasGraphics, 6, 99, 128, 0);
				return;
			}
			battleSprite.drawCell(canvasGraphics, 5, 97, 93, 0);
			return;
		}
		int pos;
		pos = activeSlot == 4 ? 0 : activeSlot + 1;
		// Seat distance is the absolute difference between the seat after the active one and the
		// banker, giving an index into cardX/cardY; e.g. seat after active 3 and banker 1 gives 2.
		// This assumes bankerIndex is in 0..4 so the result stays within the table.
		pos = pos > bankerIndex ? pos - bankerIndex : bankerIndex - pos;
		fillRect(cardX[pos], cardY[pos], 2, 2, 0x00ffffff);
		fillRect(cardX[pos] - 1, cardY[pos], 1, 2, 0x00ffcc00);
		fillRect(cardX[pos] + 2, cardY[pos], 1, 2, 0x00ffcc00);
		fillRect(cardX[pos], cardY[pos] - 1, 2, 1, 0x00ffcc00);
		fillRect(cardX[pos], cardY[pos] + 2, 2, 1, 0x00ffcc00);
	}
}
