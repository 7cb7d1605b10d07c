import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    static Graphics bufferGraphics = null;
    static Image backImage = null;
    static Graphics overlayGraphics = null;
    static byte[] cellFlags;
    static byte[] cardBytes;
    static byte[] textData;
    public static int[] choiceBuffer = new int[2];
    static int baseOffset = 17;
    static boolean inMenu;
    static boolean isDirty;
    public static Sprite smallFont;
    public static Sprite bigFont;
    public static Sprite commandBox;
    private static long lastTick;
    public static Random random = new Random();
    public static int currentPlayer;
    public static Graphics canvasGraphics;
    static int animFrame2;
    static byte[][] handTable;
    static short[][] shortTable;
    public static boolean dirty;
    public static Player2 player;
    public static boolean inBattle;
    static String comboText;
    static int difficulty2;
    static int activeIndex;
    static boolean canAct;
    static boolean gameOver2;
    static int activeIndex2;
    static int cursor;
    static int activeSeat;
    static int cursorCol;
    static int actionType;
    static int blinkPhase;
    static boolean blinkUp;
    String label;
    static Sprite buttonCancel;
    static Sprite buttonFold;
    static Sprite buttonCheck;
    static Sprite buttonAllIn;
    static Sprite buttonQuit;
    static Sprite headerSprite;
    static Sprite footerSprite;
    static Cursor[] boardViews;
    int indent;
    int[] choiceSlots = new int[3];
    static long frameDeadline;
    static int elapsedFrames2;
    static int[] cardRanks;
    static short[] cardSuits;
    static byte playerCount;
    static Player2[] players;
    static final int[][] frameMap;
    static final int[][] buttonKeyCodes;
    static final int[] colorPalette;
    static final int[] laneOneValues;
    static final int[] cursorFrames;
    static final int[] laneThreeValues;
    static final int[] iconXs;
    static final int[] menuIds;
    static final int[] commonChoices;
    static final int[] handXs;
    static final int[] colIndices;
    static final int[][] buttonLayouts;
    static final int[] rowYs;
    static final int[] optionYs;
    static final int[] bonusScores;
    static final int[] handBoxX;
    static final int[] handBoxY;
    static final int[] colStarts;
    static final int[] colEnds;
    static final int[] barStarts;
    static final int[] barEnds;
    static final int[] entryY;
    static final int[] entryYOffsets;
    static final int[] bonusY;
    static int selectedStat;

    /**
     * Draws the up-to-three-option choice menu. menuType is 1-based and picks a row of
     * buttonLayouts; the highlighted row follows cursorCol and its fill color pulses with
     * blinkPhase, which this call also advances, so each call is one animation step.
     */
    static final void drawChoiceMenu(int menuType, int option) {
        pushState();
        drawPlayerList((int[]) null, true);
        int highlightColor = 0;
        // Each of the three columns has its own color ramp indexed by blinkPhase, so all three
        // tables need at least 7 entries (phases 0..6). A cursorCol outside 0..2 leaves the
        // highlight black.
        if (cursorCol == 0) {
            highlightColor = laneOneValues[blinkPhase];
        } else if (cursorCol == 1) {
            highlightColor = cursorFrames[blinkPhase];
        } else if (cursorCol == 2) {
            highlightColor = laneThreeValues[blinkPhase];
        }

        // the highlight color bounces back and forth between phases 0 and 6
        blinkPhase = blinkUp ? (blinkPhase + 1) : (blinkPhase - 1);

        // Reaching a bound steps back one and flips direction, so the phase stays within 1..5
        // after the bounce. Going up from 5 gives 6, which becomes 5 with blinkUp false, and the
        // next call gives 4.
        if (blinkPhase >= 6) {
            blinkPhase--;
            blinkUp = false;
        } else if (blinkPhase <= 0) {
            blinkPhase++;
            blinkUp = true;
        }
        int row;
        for (row = 0; row < 3; ++row) {
            // The clip limits each fill and icon to its own 33x14 row box, so a wide fill cannot
            // spill into a neighboring row.
            setClipRect(1, rowYs[row], 33, 14);
            if (cursorCol == row) {
                fillRect(1, rowYs[row], 33, 14, highlightColor);
            } else {
                fillRect(1, rowYs[row], 33, 14, 0);
            }

            buttonFold.draw(canvasGraphics, iconXs[row], 1, rowYs[row], 0);
        }

        // This resets the clip to the area below the top 8 pixels before drawing text. Without it,
        // the text would stay clipped to the last row box.
        setClipRect(0, 8, 128, 152);
        smallFont.setStyle(2);
        for (row = 0; row < 3; ++row) {
            // An entry of -1 in buttonLayouts means the slot is empty for this menu type. The row
            // keeps its background but gets no label.
            if (buttonLayouts[menuType - 1][row] != -1) {
                smallFont.setStyle((cursorCol == row) ? 2 : 0);
                smallFont.drawText(canvasGraphics, getText(0, buttonLayouts[menuType - 1][row]), 3, optionYs[row], 4);
            }
        }

        // Menu type 5 adds two extra glyphs, one beside the first row and one beside the third.
        if (menuType == 5) {
            buttonFold.draw(canvasGraphics, 7, 26, rowYs[0] + 4 - 2, 0);
            buttonFold.draw(canvasGraphics, 8, 26, rowYs[2] + 6 + 3, 0);
        }

        popState();
    }

    /**
     * Draws the two hole cards of other players. In battle view it draws only the active player's
     * two cards in a fixed top-left box. Otherwise it draws four display slots, starting with the
     * seat after currentPlayer and wrapping from 4 back to 0, so the local player is never
     * included.
     */
    static final void drawPlayerPreviews() {
        int seat;
        int slot;
        if (inBattle) {
            canvasGraphics.setColor(0);
            canvasGraphics.fillRect(3, 11, 31, 35);
            Player2 active = GameCanvas.players[GameCanvas.activeIndex];
            GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, 3, 19, 0);
            GameCanvas.drawIconText(active.handRanks[0], 10, 30, active.handSuits[0], 10, 21);
            GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, 19, 19, 0);
            GameCanvas.drawIconText(active.handRanks[1], 25, 30, active.handSuits[1], 25, 21);
        } else {
            // Seats run 0..4. Seat 4 wraps to 0, so the loop visits the four seats other than
            // currentPlayer in clockwise order.
            if (GameCanvas.currentPlayer == 4) {
                seat = 0;
            } else {
                slot = GameCanvas.currentPlayer;
                seat = slot + 1;
            }

            slot = 0;
            while (slot < 4) {
                // Folded and all-in players are skipped, and their slot stays blank. The slot
                // index still advances, so positions on screen stay fixed per relative seat.
                if (!GameCanvas.players[seat].folded) {
                    if (!GameCanvas.players[seat].allIn) {
                        GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, GameCanvas.handBoxX[slot], GameCanvas.handBoxY[slot], 0);
                        GameCanvas.drawIconText(GameCanvas.players[seat].handRanks[0], GameCanvas.barStarts[slot], GameCanvas.barEnds[slot], GameCanvas.players[seat].handSuits[0], GameCanvas.colStarts[slot], GameCanvas.colEnds[slot]);
                        GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, GameCanvas.handBoxX[slot] + 15, GameCanvas.handBoxY[slot], 0);
                        GameCanvas.drawIconText(GameCanvas.players[seat].handRanks[1], GameCanvas.barStarts[slot] + 15, GameCanvas.barEnds[slot], GameCanvas.players[seat].handSuits[1], GameCanvas.colStarts[slot] + 15, GameCanvas.colEnds[slot]);
                    }
                }

                if (seat == 4) {
                    seat = 0;
                } else {
                    ++seat;
                }

                ++slot;
            }
        }
    }

    /**
     * Draws the five community cards and then the hole cards of each listed player still in the
     * hand. Cards that are part of the first slot's best hand get a plain frame (13), and the rest
     * get a dimmed one (14). slots must hold at least five entries, and slots[0] is taken as the
     * reference hand.
     */
    static final void drawHandCards(CardSlot[] slots, boolean refresh) {
        byte firstIndex = slots[0].playerIndex;
        Player2 first = GameCanvas.players[firstIndex];
        int unmatched = 1;
        // community cards: those that are part of the first player's best hand are drawn plain
        for (int card = 0; card < 5; card++) {
            int pos = 0;
            while (pos < 5) {
                // A community card counts as matched only when both rank and suit equal one of the
                // five board cards stored on the first player.
                if (first.boardRanks[pos] != GameCanvas.cardRanks[card] || first.boardSuits[pos] != GameCanvas.cardSuits[card]) {
                    pos++;
                    continue;
                }
                if (GameCanvas.inBattle) {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, GameCanvas.handXs[card], GameCanvas.entryY[card], 104, 0);
                } else {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, 45 + 15 * card, 27, 0);
                }
                unmatched = 0;
                break;
            }
            // The unmatched flag is reset to 1 at the end of each iteration. A match on one card
            // therefore never carries over to the next.
            if (unmatched != 0) {
                if (GameCanvas.inBattle) {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, GameCanvas.colIndices[card], GameCanvas.entryY[card], 104, 0);
                } else {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 14, 45 + 15 * card, 27, 0);
                }
            }
            int rankX;
            int rankY;
            int suitX;
            int suitY;
            if (GameCanvas.inBattle) {
                rankX = GameCanvas.bonusY[card];
                rankY = 113;
                suitX = GameCanvas.entryYOffsets[card];
                suitY = 105;
            } else {
                rankX = 52 + 15 * card;
                rankY = 39;
                suitX = 52 + 15 * card;
                suitY = 30;
            }
            // For community cards, the suit and rank arguments are passed in the opposite order
            // from the hole-card calls below. This matches how cardSuits and cardRanks are stored.
            GameCanvas.drawIconText(GameCanvas.cardSuits[card], rankX, rankY, GameCanvas.cardRanks[card], suitX, suitY);
            unmatched = 1;
        }

        // hole cards of every player still in the hand
        for (int i = 0; i < 5; i++) {
            if (!GameCanvas.players[slots[i].playerIndex].allIn && !GameCanvas.players[slots[i].playerIndex].folded) {
                Player2 seatPlayer = GameCanvas.players[slots[i].playerIndex];
                int frameX;
                int frameY;
                int rankX;
                int rankY;
                int suitX;
                int suitY;
                // The local player's cards always sit at the bottom of the screen (x 33 and 47, y
                // 140), whatever the view mode.
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    frameX = 33;
                    frameY = 140;
                    rankX = 39;
                    rankY = 151;
                    suitX = 39;
                    suitY = 142;
                } else if (GameCanvas.inBattle) {
                    frameX = 3;
                    frameY = 19;
                    rankX = 10;
                    rankY = 30;
                    suitX = 10;
                    suitY = 21;
                    // In battle view the opponent box is cleared before every draw, so only the
                    // last drawn opponent stays visible.
                    GameCanvas.canvasGraphics.setColor(0);
                    GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                } else {
                    frameX = GameCanvas.handBoxX[slots[i].playerIndex];
                    frameY = GameCanvas.handBoxY[slots[i].playerIndex];
                    rankX = GameCanvas.barStarts[slots[i].playerIndex];
                    rankY = GameCanvas.barEnds[slots[i].playerIndex];
                    suitX = GameCanvas.colStarts[slots[i].playerIndex];
                    suitY = GameCanvas.colEnds[slots[i].playerIndex];
                }
                // When matchSlots finds no tie with the reference slot, each hole card is
                // highlighted on its own, depending on whether it appears among this player's
                // board cards. Otherwise both cards get the dimmed frame.
                if (GameCanvas.matchSlots(slots[0], slots[i]) == null) {
                    unmatched = 1;
                    for (int pos = 0; pos < 5; pos++) {
                        // Here handSuits is compared with boardRanks and handRanks with
                        // boardSuits, the reverse of the pairing used for community cards. Both
                        // sides store the two fields in swapped roles, so the comparison lines up.
                        if (seatPlayer.boardRanks[pos] == seatPlayer.handSuits[0] && seatPlayer.boardSuits[pos] == seatPlayer.handRanks[0]) {
                            unmatched = 0;
                            break;
                        }
                    }
                    if (unmatched != 0) {
                        if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                            if (GameCanvas.inBattle) {
                                GameCanvas.buttonCheck.draw(GameCanvas.canvasGraphics, 7, 33, 140, 0);
                            } else {
                                GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 3, frameX, frameY, 0);
                            }
                        } else {
                            GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 14, frameX, frameY, 0);
                        }
                    } else if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        // For the local player in battle view, a matched card draws no frame at
                        // all and only its face is drawn.
                        if (!GameCanvas.inBattle) {
                            GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 1, frameX, frameY, 0);
                        }
                    } else {
                        GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, frameX, frameY, 0);
                    }
                    GameCanvas.drawIconText(seatPlayer.handRanks[0], rankX, rankY, seatPlayer.handSuits[0], suitX, suitY);
                    unmatched = 1;
                    for (int pos = 0; pos < 5; pos++) {
                        if (seatPlayer.boardRanks[pos] == seatPlayer.handSuits[1] && seatPlayer.boardSuits[pos] == seatPlayer.handRanks[1]) {
                            unmatched = 0;
                            break;
                        }
                    }
                    int frameX2;
                    int frameY2;
                    int rankX2;
                    int rankY2;
                    int suitX2;
                    int suitY2;
                    if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        frameX2 = 47;
                        frameY2 = 140;
                        rankX2 = 52;
                        rankY2 = 151;
                        suitX2 = 52;
                        suitY2 = 142;
                    } else if (GameCanvas.inBattle) {
                        frameX2 = 19;
                        frameY2 = 19;
                        rankX2 = 25;
                        rankY2 = 30;
                        suitX2 = 25;
                        suitY2 = 21;
                    } else {
                        // The second hole card sits 15 pixels to the right of the first in every
                        // layout. For the local player that is 47 against 33.
                        frameX2 = GameCanvas.handBoxX[slots[i].playerIndex] + 15;
                        frameY2 = GameCanvas.handBoxY[slots[i].playerIndex];
                        rankX2 = GameCanvas.barStarts[slots[i].playerIndex] + 15;
                        rankY2 = GameCanvas.barEnds[slots[i].playerIndex];
                        suitX2 = GameCanvas.colStarts[slots[i].playerIndex] + 15;
                        suitY2 = GameCanvas.colEnds[slots[i].playerIndex];
                    }
                    if (unmatched != 0) {
                        if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                            if (GameCanvas.inBattle) {
                                GameCanvas.buttonCheck.draw(GameCanvas.canvasGraphics, 8, 47, 140, 0);
                            } else {
                                GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 4, frameX2, frameY2, 0);
                            }
                        } else {
                            GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 14, frameX2, frameY2, 0);
                        }
                    } else if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        if (!GameCanvas.inBattle) {
                            GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 2, frameX2, frameY2, 0);
                        }
                    } else {
                        GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 13, frameX2, frameY2, 0);
                    }
                    GameCanvas.drawIconText(seatPlayer.handRanks[1], rankX2, rankY2, seatPlayer.handSuits[1], suitX2, suitY2);
                    // This skips the tied-hand path below, which draws both cards with the
                    // unhighlighted frame.
                    continue;
                }
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    if (GameCanvas.inBattle) {
                        GameCanvas.buttonCheck.draw(GameCanvas.canvasGraphics, 7, 33, 140, 0);
                    } else {
                        GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 3, frameX, frameY, 0);
                    }
                } else {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 14, frameX, frameY, 0);
                }
                GameCanvas.drawIconText(seatPlayer.handRanks[0], rankX, rankY, seatPlayer.handSuits[0], suitX, suitY);
                unmatched = 1;
                int frameX2;
                int frameY2;
                int rankX2;
                int rankY2;
                int suitX2;
                int suitY2;
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    frameX2 = 47;
                    frameY2 = 140;
                    rankX2 = 52;
                    rankY2 = 151;
                    suitX2 = 52;
                    suitY2 = 142;
                } else if (GameCanvas.inBattle) {
                    frameX2 = 19;
                    frameY2 = 19;
                    rankX2 = 25;
                    rankY2 = 30;
                    suitX2 = 25;
                    suitY2 = 21;
                } else {
                    frameX2 = GameCanvas.handBoxX[slots[i].playerIndex] + 15;
                    frameY2 = GameCanvas.handBoxY[slots[i].playerIndex];
                    rankX2 = GameCanvas.barStarts[slots[i].playerIndex] + 15;
                    rankY2 = GameCanvas.barEnds[slots[i].playerIndex];
                    suitX2 = GameCanvas.colStarts[slots[i].playerIndex] + 15;
                    suitY2 = GameCanvas.colEnds[slots[i].playerIndex];
                }
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    if (GameCanvas.inBattle) {
                        GameCanvas.buttonCheck.draw(GameCanvas.canvasGraphics, 8, 47, 140, 0);
                    } else {
                        GameCanvas.buttonAllIn.draw(GameCanvas.canvasGraphics, 4, frameX2, frameY2, 0);
                    }
                } else {
                    GameCanvas.buttonQuit.draw(GameCanvas.canvasGraphics, 14, frameX2, frameY2, 0);
                }
                GameCanvas.drawIconText(seatPlayer.handRanks[1], rankX2, rankY2, seatPlayer.handSuits[1], suitX2, suitY2);
            }
        }
    }

    /**
     * Redraws the full-screen score table only when dirty is set, then clears the flag.
     * cardBytes[0] is the column count and cardBytes[1] the row count. Cell data starts at index
     * 2, laid out row by row.
     */
    static final void drawScoreboard() {
        if (GameCanvas.dirty) {
            GameCanvas.canvasGraphics.setClip(0, 0, 128, 160);
            GameCanvas.canvasGraphics.setColor(0);
            GameCanvas.canvasGraphics.fillRect(0, 0, 128, 160);
            GameCanvas.bigFont.drawText(GameCanvas.canvasGraphics, GameCanvas.getText(0, 101), 64, 2, 1);
            GameCanvas.canvasGraphics.setColor(16777215);

            int row;
            // Each row is 13 pixels tall, starting at y 17. For example, row 2 has its top line at
            // 17 + 26 = 43.
            for (row = 0; row < GameCanvas.cardBytes[1]; ++row) {
                GameCanvas.canvasGraphics.drawLine(0, 17 + row * 13, 127, 17 + row * 13);
                GameCanvas.smallFont.drawText(GameCanvas.canvasGraphics, GameCanvas.getText(0, 190 + row), 0,
                        17 + row * 13 + 2 + 2, 4);
                GameCanvas.canvasGraphics.fillRect(58, 17 + row * 13 + 2 + 1, 70, 8);

                int col;
                for (col = 0; col < GameCanvas.cardBytes[0]; ++col) {
                    // Index cellFlags[0]*row+col+2 uses cellFlags' own width byte, while the glyph
                    // arrays below use cardBytes[0]. The two must hold the same value for the
                    // cells to line up.
                    if (GameCanvas.cellFlags[GameCanvas.cellFlags[0] * row + col + 2] == 1) {
                        GameCanvas.canvasGraphics.setColor(8487297);
                        // Flagged cells get a colored 14x8 background. The color is set back to
                        // white afterwards, so later lines and fills keep the default color.
                        GameCanvas.canvasGraphics.fillRect(58 + col * 14, 17 + row * 13 + 2 + 1, 14, 8);
                        GameCanvas.canvasGraphics.setColor(16777215);
                    }

                    GameCanvas.headerSprite.drawGlyph(GameCanvas.canvasGraphics,
                            GameCanvas.cardBytes[GameCanvas.cardBytes[0] * row + col + 2], 58 + col * 14 + 7 + 3,
                            17 + row * 13 + 2 + 1, 0, 0, 0);
                    // Glyph values 0 and 1 switch the footer font to style 1. Every other value
                    // uses style 0.
                    GameCanvas.footerSprite.setStyle((GameCanvas.cardBytes[GameCanvas.cardBytes[0] * row + col + 2] != 0)
                            && (GameCanvas.cardBytes[GameCanvas.cardBytes[0] * row + col + 2] != 1) ? 0 : 1);
                    GameCanvas.footerSprite.drawGlyph(GameCanvas.canvasGraphics,
                            GameCanvas.textData[GameCanvas.cardBytes[0] * row + col + 2], 58 + col * 14 + 3,
                            17 + row * 13 + 2 + 1, 0, 0, 0);
                }
            }

            // Closing line under the last row. Each row draws only its top line.
            GameCanvas.canvasGraphics.drawLine(0, 17 + GameCanvas.cardBytes[1] * 13, 127, 17 + GameCanvas.cardBytes[1]
                    * 13);
            GameCanvas.dirty = false;
        }
    }

    /**
     * Draws the statistics page for the selected stat group when dirty is set. Each percentage is
     * integer-truncated and guarded against a zero denominator, so an empty history shows 0.
     */
    static final void drawStatsMenu() {
        if (GameCanvas.dirty) {
            drawFrame();
            GameCanvas.smallFont.setStyle(0);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawText(GameCanvas.canvasGraphics, GameCanvas.getText(0, 100), 64, 33, 1);
            int y = 48;
            GameCanvas.bigFont.setStyle(3);
            GameCanvas.bigFont.draw(GameCanvas.canvasGraphics, 28, 10, 48 - Sprite.lineHeight, 0);
            GameCanvas.bigFont.draw(GameCanvas.canvasGraphics, 30, 111, 48 - Sprite.lineHeight, 0);
            GameCanvas.smallFont.setStyle(0);
            String gamesText = GameCanvas.formatMessage(GameCanvas.getText(0, 107), new StringBuffer().append("").append(
                    player.gamesPlayed).toString(), "", "", "", "");
            GameCanvas.smallFont.drawText(GameCanvas.canvasGraphics, gamesText, 64, 48, 1);
            y += 9;
            int winPercent = 0;
            // Win rate is the floor of wins*100/(wins+losses). For example, 7 wins and 3 losses
            // gives 70, and 1 win and 2 losses gives 33.
            if ((players[currentPlayer].wins + players[currentPlayer].losses) != 0) {
                winPercent = (players[currentPlayer].wins * 100 / (players[currentPlayer].wins + players[currentPlayer].losses));
            }

            String text = GameCanvas.formatMessage(GameCanvas.getText(0, 108), new StringBuffer().append("").append(
                    players[currentPlayer].wins).toString(), new StringBuffer().append("").append(
                    players[currentPlayer].losses).toString(), new StringBuffer().append("").append(winPercent).toString(),
                    "", "");
            GameCanvas.smallFont.drawText(GameCanvas.canvasGraphics, text, 64, 57, 1);
            y += 9;

            for (int row = 0; row < 7; row++) {
                // Each row of buttonKeyCodes holds up to 7 text ids. -1 marks an unused row, and
                // rows are only spaced out when filled, so entries pack upward.
                if (GameCanvas.buttonKeyCodes[GameCanvas.selectedStat][row] != -1) {
                    // Rows alternate between two background colors by index parity.
                    GameCanvas.fillRect(5, y - 1, 118, 9, GameCanvas.colorPalette[row & 1]);
                    GameCanvas.smallFont.drawText(GameCanvas.canvasGraphics,
                            GameCanvas.getText(0, GameCanvas.buttonKeyCodes[GameCanvas.selectedStat][row]), 10, y, 4);
                    int percent = 0;
                    switch (GameCanvas.buttonKeyCodes[GameCanvas.selectedStat][row]) {
                        // For ids with no case, text keeps the previous row's value, or the
                        // formatted summary line for the first row.
                        case 109: {
                            text = new StringBuffer().append("").append(player.handsPlayed).toString();
                            break;
                        }
                        case 110: {
                            if (player.handsPlayed != 0) {
                                percent = player.handsWon * 100 / player.handsPlayed;
                            }

                            // The percent sign is placed before the number.
                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 111: {
                            if (player.showdowns != 0) {
                                percent = player.showdownsWon * 100 / player.showdowns;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 113: {
                            if (player.totalHands != 0) {
                                percent = player.pairs * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 114: {
                            if (player.totalHands != 0) {
                                percent = player.twoPair * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 115: {
                            if (player.totalHands != 0) {
                                percent = player.threeOfKind * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 116: {
                            if (player.totalHands != 0) {
                                percent = player.straight * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 117: {
                            if (player.totalHands != 0) {
                                percent = player.flush * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 118: {
                            if (player.totalHands != 0) {
                                percent = player.bestHands * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 119: {
                            // These four ratios use bestHands as the denominator rather than
                            // totalHands, with each entry taken from rankCounts at indexes 1..4.
                            if (player.bestHands != 0) {
                                percent = player.rankCounts[1] * 100 / player.bestHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 120: {
                            if (player.bestHands != 0) {
                                percent = player.rankCounts[2] * 100 / player.bestHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 121: {
                            if (player.bestHands != 0) {
                                percent = player.rankCounts[3] * 100 / player.bestHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 122: {
                            if (player.bestHands != 0) {
                                percent = player.rankCounts[4] * 100 / player.bestHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        default:
                            break;
                    }

                    GameCanvas.smallFont.drawText(GameCanvas.canvasGraphics, text, 118, y, 8);
                    y += 9;
                }
            }

            GameCanvas.dirty = false;
        }
    }

    /**
     * Sets the next seat to act and the cursor distance from the local player's next seat. When
     * the turn comes back to the local player, the frame timer is restarted.
     */
    static final void updateTurn2(int seat) {
        GameCanvas.activeIndex2 = GameCanvas.findNextActivePlayer(seat);
        if (GameCanvas.activeIndex2 == 0) {
            // When the next active seat is 0, the distance is counted to the last seat. For
            // example, currentPlayer 1 gives cursor 3.
            GameCanvas.cursor = 4 - GameCanvas.currentPlayer;
        } else {
            int nextSeat = GameCanvas.currentPlayer == 4 ? 0 : (GameCanvas.currentPlayer + 1);
            GameCanvas.cursor = nextSeat > GameCanvas.activeIndex2 ? (nextSeat - GameCanvas.activeIndex2)
                    : (GameCanvas.activeIndex2 - nextSeat);
        }

        if (GameCanvas.activeIndex2 == GameCanvas.currentPlayer) {
            GameCanvas.frameDeadline = System.currentTimeMillis();
            GameCanvas.elapsedFrames2 = 0;
        }
    }

    /**
     * Returns the first seat after seat, wrapping at playerCount, that has not folded, is not
     * all-in and still holds cards. The search stops at activeSeat even if that seat cannot act,
     * so it always ends and returns activeSeat when nobody else qualifies.
     */
    static final int findNextActivePlayer(int seat) {
        int next = seat == (GameCanvas.playerCount - 1) ? 0 : (seat + 1);
        while ((GameCanvas.players[next].allIn) || (GameCanvas.players[next].folded)
                || (GameCanvas.players[next].getHandSize() == 0)) {
            if (next == GameCanvas.activeSeat) {
                break;
            }

            next = next == (GameCanvas.playerCount - 1) ? 0 : (next + 1);
        }

        return next;
    }

    static final void updatePlayers() {
        int seat;
        for (seat = 0; seat < GameCanvas.playerCount; ++seat) {
            if (GameCanvas.players[seat].seated) {
                Player2 target;
                target = GameCanvas.players[seat];
                // With difficulty2 other than 1 every seated player is updated. With 1, only
                // players who are both folded and all-in are skipped.
                if ((GameCanvas.difficulty2 != 1) || (!GameCanvas.players[seat].folded)
                        || (!GameCanvas.players[seat].allIn)) {
                    Player2 current = GameCanvas.players[(GameCanvas.currentPlayer)];
                    target.updateHand(current.handSuits, current.handRanks, GameCanvas.difficulty2 != 1);
                }
            }
        }
    }

    /**
     * Shifts the last three characters right by one, putting a '.' in their place, so "12345"
     * becomes "12.34". The shifted text and the "K" result are built but not stored or returned.
     */
    static final void abbreviateCount(String text, int count) {
        if (count >= 10000) {
            int start = text.length() - 3;
            char carry = '.';
            char[] chars = text.toCharArray();
            int pos = start;
            while (pos < text.length()) {
                char current = chars[pos];
                chars[pos] = carry;
                carry = current;
                ++pos;
            }

            String shifted = new String(chars);
            new StringBuffer().append(shifted).append("K").toString();
        }
    }

    static final void playStageSound() {
        // No action sounds play after the game ends or in battle view. Each action type maps to
        // one sound: 2, 4 and 5 share one, and 3 and 1 each have their own.
        if ((!GameCanvas.gameOver2) && (!GameCanvas.inBattle)) {
            if ((GameCanvas.actionType == 2) || (GameCanvas.actionType == 5) || (GameCanvas.actionType == 4)) {
                GameCanvas.playSound(15, 0);
                return;
            }
            if (GameCanvas.actionType == 3) {
                GameCanvas.playSound(9, 0);
                return;
            }
            if (GameCanvas.actionType == 1) {
                GameCanvas.playSound(11, 0);
            }
        }
    }

    /**
     * Fills up to three choice slots: an optional fixed entry for mode 1, a random comment picked
     * by the target's score, and a stage entry. Unused slots are set to -1. target.resetHand runs
     * before the score is read.
     */
    final void prepareSelection(int mode, int stage, Player2 target) {
        int count = 0;
        GameCanvas.isDirty = false;
        if (mode == 1) {
            this.choiceSlots[0] = 13;
            ++count;
        }

        Player2 scored = target;
        target.resetHand();
        // Scores of 17 or less draw from five common choices, and scores of 83 or more from seven
        // menu ids. Scores in between add no random entry. Math.abs keeps the remainder
        // non-negative, except for Integer.MIN_VALUE, whose absolute value stays negative.
        if (scored.score <= 17) {
            this.choiceSlots[count] = GameCanvas.commonChoices[Math.abs(GameCanvas.random.nextInt()) % 5];
            ++count;
        } else {
            if (scored.score >= 83) {
                this.choiceSlots[count] = GameCanvas.menuIds[Math.abs(GameCanvas.random.nextInt()) % 7];
                ++count;
            }
        }

        switch (stage) {
            case 1: {
                this.choiceSlots[count] = 0;
                ++count;
                break;
            }
            case 2:
            case 4:
            case 5: {
                this.choiceSlots[count] = 2;
                ++count;
                break;
            }
            case 3: {
                this.choiceSlots[count] = 1;
                ++count;
                break;
            }
            default:
                break;
        }

        // At most three entries can be added (one per step), so count never passes the slot
        // array's length.
        if (count < 3) {
            int slot = count;
            while (slot < 3) {
                this.choiceSlots[slot] = -1;
                ++slot;
            }
        }

        // choiceBuffer is shared static state that is overwritten here before being passed to
        // showChoices.
        GameCanvas.choiceBuffer[0] = 35;
        GameCanvas.choiceBuffer[1] = 11;
        GameCanvas.boardViews[GameCanvas.activeIndex].showChoices(this.choiceSlots[0], GameCanvas.choiceBuffer);
        this.indent = 0;
    }

}
