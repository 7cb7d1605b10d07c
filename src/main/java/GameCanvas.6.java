import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable
{
    boolean wasPaused;
    static Graphics offscreenGraphics = null;
    static Image offscreenImage = null;
    static Graphics screenGraphics = null;
    static byte[] resourceBytes;
    static byte[] packBytes;
    static int tick = 0;
    static boolean started = false;
    static boolean autoPlay2;
    static boolean isDirty;
    public static Sprite smallFont;
    public static Sprite bigFont;
    public static Sprite commandBox;
    public static Sprite barSprite;
    private static int elapsedFrames;
    public static int currentPlayer;
    public static Graphics canvasGraphics;
    public static long lastFrameTime = 0L;
    static int animFrame2;
    static byte[][] byteTables;
    static short[][] shortTables;
    public static boolean dirty;
    public static boolean cursorMoved;
    public static Player2 player;
    public static boolean autoPlay;
    public static boolean inBattle;
    public static int difficulty;
    public static int screenId;
    public static int cursorPos;
    public static int pendingScreen;
    static String comboText;
    static int bidLevel;
    static boolean busy;
    static int actionCount;
    static int activeIndex;
    static boolean cancelled;
    static boolean battleEnded;
    static boolean facingRight;
    static boolean canAct;
    static boolean gameOver2;
    static boolean finished;
    static int actionCode3;
    static int activeIndex2;
    static int cursor;
    static int actionIndex;
    static int actionType;
    String statusText;
    static int stage;
    static Sprite titleSprite;
    static Sprite buttonFold;
    static Sprite buttonAllIn;
    static Sprite tableSprite;
    static Sprite buttonQuit;
    static Sprite iconSprite;
    static Sprite[] chipSprites;
    static Cursor currentDialog;
    static int animFrame;
    static Image[] iconImages;
    static Cursor[] boardViews;
    int[] choiceSlots = new int[3];
    static boolean[] cardDealt;
    static boolean skipScreen;
    static boolean isBlindPosted;
    static boolean idleTurn;
    static String customText;
    static int chipDelta;
    long lastAnimTime;
    static boolean flashing;
    static int countdown;
    static byte playerCount;
    static int arrowPos;
    static int[] avatarIds;
    static int avatarCount;
    static int[] cardPositions;
    static Player2[] players;
    static final int[] attackCosts;
    static final int[] betSteps;
    static final int[][] blindSchedule;
    static final int[] colorScheme;
    static final int[] accuracyTable;
    static final int[][] slotOffsetsX;
    static final int[][] hitBoxes;
    static final int[] barX;
    static final int[] barY;
    static final int[] seatOffsets;
    static final int[] handBoxX;
    static final int[] handBoxY;
    static final int[] colStarts;
    static final int[] colEnds;
    static final int[] barStarts;
    static final int[] barEnds;
    static final int[] waitTextX;
    static final int[] waitTextY;
    static final int[] gaps;
    static final int[] imageY;
    
    final void renderState() {
        // Full redraw happens when the dirty flag is set outside screen 11, or when finished or
        // wasPaused force it. Screen 11 never takes the full redraw, because its case clears the
        // screen itself.
        if (dirty && cursorPos != 11 && pendingScreen != 11 || finished || wasPaused) {
            drawPanels(0, true);
            drawEntries();
            drawDealerMarker();
            drawScoreIcons();
            drawSlotIcons();
            drawScores();
            // The extras are drawn only once both hand slots of the current player hold a value
            // other than -1, so a half-dealt hand shows nothing extra.
            if (GameCanvas.players[currentPlayer].handTable[1] != -1 && GameCanvas.players[currentPlayer].handTable[0] != -1) {
                drawExtras();
            }
            // The player list is skipped on screen 1 and while the active player's label flag is
            // set. Screens 10 and 5 pass cardPositions so the list shows per-player values; the
            // others pass null.
            if (cursorPos != 1 && !GameCanvas.players[activeIndex2].label) {
                if (cursorPos == 10 || cursorPos == 5) {
                    drawPlayerList(cardPositions, true);
                }
                else {
                    drawPlayerList(null, true);
                }
            }
            drawValue(avatarCount + arrowPos);
            // Both flags are cleared only after the full redraw, so anything that sets them during
            // this frame triggers another full redraw next frame.
            dirty = false;
            finished = false;
        }
        // Each case below draws only what its screen adds on top of the base layer. Most of them
        // clip to a small rectangle so the rest of the frame is kept.
        switch (cursorPos) {
            case 1: {
                if (canAct && !autoPlay) {
                    drawChoiceMenu(6, -1);
                    break;
                }
                break;
            }
            case 3: {
                if (stage == 1) {
                    // On stage 1 every player's canAct and buttonFold are reset to zero before
                    // anything else on this screen reads them.
                    for (int i = 0; i < playerCount; ++i) {
                        GameCanvas.players[i].canAct = 0;
                        GameCanvas.players[i].buttonFold = 0;
                    }
                    if (!inBattle) {
                        pushState();
                        setClipRect(2, 10, 31, 37);
                        drawPanels(0, true);
                        popState();
                    }
                }
                if (!gameOver2) {
                    int number = 0;
                    // This counts players who can no longer bet: those with an empty stack, a set
                    // label, or who have folded. When at most one player is left able to act, the
                    // previews are drawn.
                    for (int i = 0; i < playerCount; ++i) {
                        if (GameCanvas.players[i].getStack() == 0 || GameCanvas.players[i].label || GameCanvas.players[i].folded) {
                            ++number;
                        }
                    }
                    if (number >= playerCount - 1) {
                        drawPlayerPreviews();
                    }
                    // The dialog is only cleared once animFrame reaches 64. currentDialog is
                    // dereferenced again at the next check without a null test, so it must be
                    // non-null whenever animFrame >= 64 here.
                    if (animFrame >= 64) {
                        if (GameCanvas.currentDialog != null && GameCanvas.currentDialog.visible) {
                            pushState();
                            int y;
                            int n;
                            if (GameCanvas.inBattle) {
                                // The dialog clip size depends on bidLevel and the layout. For
                                // example, bidLevel 2 in battle gives a 66 by 17 area; any other
                                // level outside battle gives 15 by 22.
                                n = ((GameCanvas.bidLevel == 2) ? 66 : 22);
                                y = 17;
                            }
                            else {
                                n = ((GameCanvas.bidLevel == 2) ? 45 : 15);
                                y = 22;
                            }
                            setClipRect(GameCanvas.currentDialog.bounds[0], GameCanvas.currentDialog.bounds[1], n, y);
                            drawPanels(0, true);
                            GameCanvas.currentDialog.hide();
                            GameCanvas.currentDialog.setOffset(0, 0);
                            popState();
                        }
                        if (!GameCanvas.currentDialog.visible) {
                            drawEntries();
                        }
                    }
                    // attackCosts is indexed with bidLevel - 1, so bidLevel must be at least 1
                    // here. Level 1 is excluded by this check, so in practice only levels 2 and up
                    // reach the index.
                    if (number < playerCount - 1 && GameCanvas.bidLevel != 1) {
                        pushState();
                        int n2 = 51;
                        if (GameCanvas.inBattle) {
                            n2 += 2;
                        }
                        // This measure call sets Sprite.textHeight, which the clip rectangle on
                        // the next line uses, so it must come first.
                        GameCanvas.bigFont.measure(getText(0, GameCanvas.attackCosts[GameCanvas.bidLevel - 1]));
                        setClipRect(0, n2, 128, Sprite.textHeight);
                        drawPanels(0, true);
                        if (GameCanvas.inBattle) {
                            drawSlotIcons();
                        }
                        GameCanvas.bigFont.setStyle(0);
                        // animFrame is the x position, so the text scrolls horizontally as the
                        // frame counter advances.
                        GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.attackCosts[GameCanvas.bidLevel - 1]), GameCanvas.animFrame, n2, 1);
                        popState();
                        break;
                    }
                    break;
                }
                break;
            }
        case 4:
            if (!gameOver2 && !GameCanvas.players[activeIndex2].allIn && !GameCanvas.players[activeIndex2].eliminated) {
                if (GameCanvas.battleEnded) {
                    // The menu and prompt box are drawn only on the frame cursorMoved is set, and
                    // the flag is then cleared. The two option labels below are redrawn every
                    // frame so the highlight can follow facingRight.
                    if (GameCanvas.cursorMoved) {
                        drawChoiceMenu(GameCanvas.actionCode3, -1);
                        GameCanvas.cursorMoved = false;
                        drawRoundBox(21, 30, 86, 60, 0, 16777215);
                        GameCanvas.smallFont.setStyle(0);
                        GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 45), 64, 39, 1);
                    }
                    // The selected option gets style 2 and the other style 0. facingRight swaps
                    // both the styles and the pair of text ids.
                    GameCanvas.bigFont.setStyle(GameCanvas.facingRight ? 2 : 0);
                    GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.facingRight ? 265 : 263), 45, 75, 1);
                    GameCanvas.bigFont.setStyle(GameCanvas.facingRight ? 0 : 2);
                    GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.facingRight ? 264 : 266), 83, 75, 1);
                    break;
                }
                if (GameCanvas.actionCode3 != 0) {
                    drawChoiceMenu(GameCanvas.actionCode3, -1);
                    break;
                }
                break;
            }
            break;
            case 5: {
            drawGameScreen();
            break;
        }
        case 6:
            if (!GameCanvas.gameOver2) {
                if (GameCanvas.inBattle) {
                    if (GameCanvas.boardViews[GameCanvas.activeIndex] != null) {
                        if (GameCanvas.boardViews[GameCanvas.activeIndex].visible) {
                            pushState();
                            // The first clip reaches from the view's left edge to x = 128 and is
                            // 15 pixels shorter than the view, so erasing does not touch the strip
                            // below it.
                            setClipRect(GameCanvas.boardViews[GameCanvas.activeIndex].bounds[0], GameCanvas.boardViews[GameCanvas.activeIndex].bounds[1], 128 - GameCanvas.boardViews[GameCanvas.activeIndex].bounds[0], GameCanvas.boardViews[GameCanvas.activeIndex].bounds[3] - 15);
                            GameCanvas.boardViews[GameCanvas.activeIndex].erase();
                            drawPanels(0, true);
                            // The clip states are nested, so each pushState here must be matched
                            // by one of the two popState calls at the end of this block.
                            pushState();
                            setClipRect(GameCanvas.boardViews[GameCanvas.activeIndex].bounds[0], GameCanvas.boardViews[GameCanvas.activeIndex].bounds[1], GameCanvas.boardViews[GameCanvas.activeIndex].bounds[2], GameCanvas.boardViews[GameCanvas.activeIndex].bounds[3]);
                            if (GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 0) {
                                drawPanels(0, true);
                                drawScoreIcons();
                            }
                            GameCanvas.boardViews[GameCanvas.activeIndex].setOffset(0, 0);
                            GameCanvas.boardViews[GameCanvas.activeIndex].hide();
                            // isDirty allows only one sound per close. The sound chosen depends on
                            // kinds[0] (2, 1 or 0), and isDirty must be cleared elsewhere before
                            // another sound can play.
                            if (!GameCanvas.isDirty && !GameCanvas.gameOver2) {
                                if (GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 2) {
                                    callSound(15, 0);
                                    GameCanvas.isDirty = true;
                                }
                                else if (GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 1) {
                                    GameCanvas.isDirty = true;
                                    callSound(9, 0);
                                }
                                else if (GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 0) {
                                    GameCanvas.isDirty = true;
                                    callSound(11, 0);
                                }
                            }
                            GameCanvas.flashing = true;
                            drawValue(GameCanvas.avatarCount);
                            popState();
                            popState();
                        }
                        else {
                            // If the view is not visible, a full redraw is requested for the next
                            // frame instead.
                            GameCanvas.dirty = true;
                        }
                    }
                }
                else if (!GameCanvas.idleTurn && GameCanvas.pendingScreen == 6) {
                    setClipRect(0, 8, 128, 152);
                    drawScores();
                }
                // The action bubble is drawn outside battle unless the turn is idle. In battle it
                // is drawn only when the view kind is 0, 1 or 2 and screen 6 is still pending.
                if ((!GameCanvas.inBattle && !GameCanvas.idleTurn) || (GameCanvas.inBattle && (GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 0 || GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 2 || GameCanvas.boardViews[GameCanvas.activeIndex].kinds[0] == 1) && GameCanvas.pendingScreen == 6)) {
                    String string = "";
                    String string2 = "";
                    GameCanvas.smallFont.setStyle(0);
                    int n5 = 0;
                    int n6 = 0;
                    // Once a blind is posted, customText supplies the label and the colours come
                    // from colorScheme and accuracyTable. Otherwise fixed colours are used and the
                    // label depends on actionType.
                    if (GameCanvas.isBlindPosted) {
                        string2 = new String(GameCanvas.customText);
                        if (GameCanvas.actionType == 2) {
                            string = "$" + GameCanvas.players[GameCanvas.activeIndex2].canAct;
                            n5 = GameCanvas.colorScheme[0];
                            n6 = GameCanvas.accuracyTable[0];
                        }
                        else if (GameCanvas.actionType == 5) {
                            string = "$" + GameCanvas.players[GameCanvas.activeIndex2].canAct;
                            n5 = GameCanvas.colorScheme[0];
                            n6 = GameCanvas.accuracyTable[0];
                        }
                        else if (GameCanvas.actionType == 1) {
                            n5 = GameCanvas.colorScheme[1];
                            n6 = GameCanvas.accuracyTable[1];
                        }
                        else if (GameCanvas.actionType == 4 || GameCanvas.actionType == 3) {
                            n5 = GameCanvas.colorScheme[2];
                            n6 = GameCanvas.accuracyTable[2];
                        }
                    }
                    else {
                        n5 = 2034791;
                        n6 = 5854945;
                        if (GameCanvas.actionType == 2) {
                            string2 = getText(0, 286);
                            string = "$" + GameCanvas.players[GameCanvas.activeIndex2].canAct;
                        }
                        else if (GameCanvas.actionType == 5) {
                            string2 = getText(0, 287);
                            string = "$" + GameCanvas.players[GameCanvas.activeIndex2].canAct;
                        }
                        else if (GameCanvas.actionType == 1) {
                            string2 = getText(0, 288);
                        }
                        else if (GameCanvas.actionType == 4) {
                            string2 = getText(0, 289);
                        }
                        else {
                            // Any actionType outside 1 to 5 leaves the switch here without drawing
                            // a bubble.
                            if (GameCanvas.actionType != 3) {
                                break;
                            }
                            string2 = getText(0, 290);
                        }
                    }
                    final String upperCase = string2.toUpperCase();
                    // box width: the wider of the two lines plus padding
                    GameCanvas.smallFont.measure(upperCase);
                    int n7 = Sprite.textWidth;
                    GameCanvas.smallFont.measure(string);
                    if (Sprite.textWidth > n7) {
                        n7 = Sprite.textWidth;
                    }
                    // The 5 pixels of width and 6 of height allow for the 3-pixel text inset
                    // inside the rounded box. For example, a 40-pixel label gives a box 45 pixels
                    // wide.
                    n7 += 5;
                    GameCanvas.smallFont.measure(upperCase);
                    int n8 = Sprite.textHeight;
                    // The second line only adds height when it is non-empty, so single-line
                    // bubbles stay one text line tall.
                    if (string.compareTo("") != 0) {
                        GameCanvas.smallFont.measure(string);
                        n8 += Sprite.textHeight;
                    }
                    n8 += 6;
                    int n9 = GameCanvas.inBattle ? 113 : GameCanvas.barX[GameCanvas.cursor];
                    int n10 = GameCanvas.inBattle ? 32 : GameCanvas.barY[GameCanvas.cursor];
                    // The right edge is pushed out so the box's left edge is never off-screen. For
                    // example, with n7 = 45 and n9 = 30, n9 becomes 45 and the box starts at x =
                    // 0.
                    if (n9 - n7 < 0) {
                        n9 = n7;
                    }
                    pushState();
                    setClipRect(n9 - n7, n10 - n8, n7, n8);
                    drawRoundBox(n9 - n7, n10 - n8, n7, n8, n5, n6);
                    int n11 = (GameCanvas.activeIndex2 != 1 && !GameCanvas.inBattle) ? (n9 - 10) : (n9 - 20);
                    drawIconText(n11, n10, (!GameCanvas.inBattle && GameCanvas.cursor != 0 && GameCanvas.cursor != 1) ? 0 : 1, n5, n6);
                    GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, upperCase, n9 - n7 + 3, n10 - n8 + 3, 4);
                    if (string.compareTo("") != 0) {
                        GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, string, n9 - n7 + 3, n10 - n8 + 3 + Sprite.textHeight, 4);
                    }
                    popState();
                    if (GameCanvas.inBattle) {
                        setMode(5);
                        break;
                    }
                    // busy is consumed here: it moves the screen to mode 5 once and is then
                    // cleared.
                    if (GameCanvas.busy) {
                        setMode(5);
                        GameCanvas.busy = false;
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        case 8:
            if (skipScreen) {
                drawChoiceMenu(6, -1);
                break;
            }
            if (pendingScreen == 8) {
                if (inBattle) {
                    if (!players[activeIndex].folded) {
                        if (cardDealt[activeIndex]) {
                            GameCanvas.canvasGraphics.setColor(0);
                            GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                            buttonQuit.drawFrame(GameCanvas.canvasGraphics, 13, 3, 19, 0);
                            drawCard(players[activeIndex].handSuits[0], 10, 30, players[activeIndex].handTable[0], 10, 21);
                            buttonQuit.drawFrame(GameCanvas.canvasGraphics, 13, 19, 19, 0);
                            drawCard(players[activeIndex].handSuits[1], 25, 30, players[activeIndex].handTable[1], 25, 21);
                            drawEntries();
                        }
                        else {
                            GameCanvas.canvasGraphics.setColor(0);
                            GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                            buttonQuit.drawFrame(GameCanvas.canvasGraphics, 15, 3, 19, 0);
                            buttonQuit.drawFrame(GameCanvas.canvasGraphics, 15, 19, 19, 0);
                            smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 34), 18, 28, 3);
                        }
                    }
                }
                else {
                    // This loop runs to playerCount - 1, so the last seat's hand is never drawn
                    // here. The per-seat tables must have at least playerCount - 1 entries.
                    for (int i = 0; i < playerCount - 1; ++i) {
                        if (!players[i].folded) {
                            if (cardDealt[i]) {
                                buttonQuit.drawFrame(GameCanvas.canvasGraphics, 13, handBoxX[i], handBoxY[i], 0);
                                drawCard(players[i].handSuits[0], GameCanvas.barStarts[i], GameCanvas.barEnds[i], GameCanvas.players[i].handTable[0], GameCanvas.colStarts[i], GameCanvas.colEnds[i]);
                                buttonQuit.drawFrame(GameCanvas.canvasGraphics, 13, handBoxX[i] + 15, handBoxY[i], 0);
                                drawCard(players[i].handSuits[1], GameCanvas.barStarts[i] + 15, GameCanvas.barEnds[i], GameCanvas.players[i].handTable[1], GameCanvas.colStarts[i] + 15, GameCanvas.colEnds[i]);
                                drawEntries();
                            }
                            else {
                                smallFont.setStyle(3);
                                smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 34), waitTextX[i], waitTextY[i], 4);
                            }
                        }
                    }
                }
                break;
            }
            break;
        case 10:
            drawValue(arrowPos);
            // The values passed to the list are each player's stack minus the matching avatarIds
            // entry. avatarIds must have at least playerCount entries.
            final int[] array5 = new int[playerCount];
            for (int n28 = 0; n28 < playerCount; ++n28) {
                array5[n28] = players[n28].getStack() - avatarIds[n28];
            }
            drawPlayerList(array5, true);
            break;
        case 11:
            clearScreen();
            // The meter is shown only for elapsedFrames between 1 and 18, out of 19 steps. This
            // case returns early, which skips the header and preview drawing below.
            if (GameCanvas.elapsedFrames > 0 && GameCanvas.elapsedFrames < 19) {
                drawMeter(GameCanvas.elapsedFrames, 19);
            }
            return;
        case 14: {
            pushState();
            GameCanvas.bigFont.measure(GameCanvas.comboText);
            setClipRect(0, 49, 128, Sprite.textHeight);
            drawPanels(0, true);
            if (GameCanvas.inBattle) {
                drawSlotIcons();
            }
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.comboText, GameCanvas.animFrame, 49, 1);
            popState();
            break;
        }
        case 15: {
            if (GameCanvas.pendingScreen == 15) {
                GameCanvas.smallFont.setStyle(0);
                GameCanvas.smallFont.measure(getText(0, GameCanvas.players[GameCanvas.chipDelta].nameId));
                // on-screen seat of that player, counted from the local player
                int n30;
                // The seat is computed relative to the local player. For example, with
                // currentPlayer 2 and chipDelta 0, the seat is 2. With currentPlayer 4, the next
                // seat wraps to 0.
                if (GameCanvas.chipDelta == 0) {
                    n30 = 4 - GameCanvas.currentPlayer;
                }
                else {
                    int nextSeat;
                    if (GameCanvas.currentPlayer == 4) {
                        nextSeat = 0;
                    }
                    else {
                        nextSeat = GameCanvas.currentPlayer + 1;
                    }
                    n30 = ((nextSeat > GameCanvas.chipDelta) ? (nextSeat - GameCanvas.chipDelta) : (GameCanvas.chipDelta - nextSeat));
                }
                final int n31 = Sprite.textWidth + 5;
                final int n32 = Sprite.textHeight + 6;
                int frame;
                // Actions are grouped into three chip frames: 0 and 2 use frame 0, 3 and 5 use
                // frame 2, 4 and 6 use frame 1, and anything else falls back to frame 0.
                switch (players[chipDelta].lastAction) {
                    case 0:
                    case 2: {
                        frame = 0;
                        break;
                    }
                    case 3:
                    case 5: {
                        frame = 2;
                        break;
                    }
                    case 4:
                    case 6: {
                        frame = 1;
                        break;
                    }
                    default: {
                        frame = 0;
                        break;
                    }
                }
                // Seats 2 and 3 draw the chip mirrored, so x is moved right by the frame width to
                // keep the same anchor.
                if (n30 == 3 || n30 == 2) {
                    final int offset = GameCanvas.chipSprites[n30].getFrameWidth(0);
                    GameCanvas.chipSprites[n30].drawFrameTransformed(GameCanvas.canvasGraphics, 0, GameCanvas.slotOffsetsX[n30][frame] + offset, GameCanvas.hitBoxes[n30][frame], 1, 0, 0);
                }
                else {
                    GameCanvas.chipSprites[n30].drawFrameTransformed(GameCanvas.canvasGraphics, 0, GameCanvas.slotOffsetsX[n30][frame], GameCanvas.hitBoxes[n30][frame], 0, 0, 0);
                }
                int n33;
                // The name box is clamped so it never starts left of x = 0.
                if ((n33 = GameCanvas.barX[n30] - n31) < 0) {
                    n33 = 0;
                }
                drawRoundBox(n33, GameCanvas.barY[n30] - n32, n31, n32, 15012884, 9309710);
                final int n34 = (n30 == 1) ? (GameCanvas.barX[n30] - 20) : (GameCanvas.barX[n30] - 10);
                drawIconText(n34, GameCanvas.barY[n30], (n30 == 0 || n30 == 1) ? 1 : 0, 15012884, 9309710);
                GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.players[GameCanvas.chipDelta].nameId), n33 + 3, GameCanvas.barY[n30] - n32 + 3, 4);
                drawScores();
                break;
            }
            break;
        }
        default:
            break;
        }
        // Whenever a different screen is pending (other than 6), the next frame is forced into a
        // full redraw.
        if (GameCanvas.pendingScreen != GameCanvas.cursorPos && GameCanvas.pendingScreen != 6) {
            GameCanvas.dirty = true;
        }
        if (GameCanvas.isHeaderDirty()) {
            pushState();
            setClipRect(0, 0, 128, 8);
            if (!GameCanvas.inBattle) {
                GameCanvas.buttonAllIn.drawFrame(GameCanvas.canvasGraphics, 14, 100, 0, 0);
            }
            if (!GameCanvas.gameOver2) {
                if (GameCanvas.cursorPos == 5 || GameCanvas.cursorPos == 10) {
                    drawValue(GameCanvas.arrowPos);
                }
                else {
                    drawValue(GameCanvas.avatarCount);
                }
            }
            if (GameCanvas.activeIndex2 == currentPlayer && (GameCanvas.actionCode3 == 8 || GameCanvas.actionCode3 == 5)) {
                GameCanvas.buttonFold.drawFrame(GameCanvas.canvasGraphics, 0, 0, 0, 0);
                final String value2 = String.valueOf("$" + GameCanvas.players[GameCanvas.activeIndex2].canAct);
                GameCanvas.smallFont.setStyle(0);
                GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, value2, 3, 0, 4);
            }
            popState();
        }
        if (!GameCanvas.gameOver2 && GameCanvas.autoPlay2) {
            drawPlayerPreviews();
        }
        // the board view closes itself six seconds after it was shown
        if (GameCanvas.inBattle && GameCanvas.activeIndex2 == currentPlayer && GameCanvas.cursorMoved && !GameCanvas.battleEnded && GameCanvas.cursorPos != 3 && System.currentTimeMillis() - this.lastAnimTime >= 6000L && GameCanvas.boardViews[GameCanvas.activeIndex].visible) {
            GameCanvas.boardViews[GameCanvas.activeIndex].hide();
            GameCanvas.boardViews[GameCanvas.activeIndex].setOffset(0, 0);
            drawScores();
        }
        if (GameCanvas.autoPlay2) {
            drawPlayerPreviews();
        }
    }

    static final void drawOptionsMenu() {
        if (GameCanvas.dirty) {
            drawPanels(1, false);

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 307), 64, 8, 1);
            GameCanvas.bigFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 308), 64, 18, 1);
            GameCanvas.smallFont.setSpacing(1);
            GameCanvas.smallFont.setStyle(0);
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 309), 64, 40, 1);
            GameCanvas.smallFont.setSpacing(0);
            GameCanvas.smallFont.setStyle(3);
            GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 161), 64, 140, 1);
        }
    }

    static final void drawLevelInfo() {
        if (GameCanvas.dirty && GameCanvas.screenId == 6) {
            drawPanels(1, false);

            final String string = new StringBuffer().append(getText(0, 272)).append(" ").append(GameCanvas.player.lastMenuIndex + 1).toString();
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, string, 64, 18, 1);
            // blindSchedule, betSteps and the level number all use lastMenuIndex, so each table
            // needs an entry for every selectable level.
            final String string2 = new StringBuffer().append("$").append(GameCanvas.blindSchedule[GameCanvas.player.lastMenuIndex][0]).append(" / $").append(GameCanvas.blindSchedule[GameCanvas.player.lastMenuIndex][1]).toString();
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, 274), 64, 38, 1);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, string2, 64, 38 + Sprite.textHeight + 3, 1);

            for (int i = 0; i < 4; ++i) {
                // The four icons are bottom-aligned: each one is lifted by its own height so its
                // base sits at imageY + 35.
                GameCanvas.canvasGraphics.drawImage(GameCanvas.iconImages[i], GameCanvas.gaps[i], GameCanvas.imageY[i] + 35 - GameCanvas.iconImages[i].getHeight(), 0);
            }

            final String string3 = new StringBuffer().append("$").append(GameCanvas.betSteps[GameCanvas.player.lastMenuIndex]).toString();

            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, 28), 64, 127, 1);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, string3, 64, 140, 1);

            GameCanvas.dirty = false;
        }
    }

    static final void drawResultsScreen() {
        if (GameCanvas.screenId == 7 && GameCanvas.dirty) {
            if (difficulty == 1 || difficulty == 2) {
            drawPanels(0, true);
            fillPanel(0, 26, 128, 108, 0);
                canvasGraphics.setColor(16777215);
                canvasGraphics.drawLine(0, 26, 128, 26);
                canvasGraphics.drawLine(0, 134, 128, 134);

                bigFont.measure(GameCanvas.getText(0, 133));

                int headerHeight = Sprite.textHeight;
                GameCanvas.bigFont.setStyle(2);
                bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 133), 64, 40, 1);
                smallFont.measure(GameCanvas.getText(0, 134));
                int textHeight = Sprite.textHeight;
                int chips = player.totalPot;
            GameCanvas.smallFont.setStyle(0);
                String msg = formatMessage(getText(0, 134), new StringBuffer().append("").append(chips).toString(), "", "", "", "");
                int gap = 14;
                int yPos = 26 + headerHeight + gap;
                // centre the message in the space left below the header
                int usable = 94;
                // The leftover height is split in half. For example, a 10-pixel header and 8-pixel
                // text give (94 - 18) >> 1 = 38 extra pixels.
                yPos += (usable - headerHeight - textHeight) >> 1;
                smallFont.drawWrapped(canvasGraphics, msg, 64, yPos, 1);
            }
            else {
            drawPanels(1, false);
            GameCanvas.smallFont.setSpacing(1);

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 304), 64, 18, 1);
            int y = 40;
            // The average is 0 when no pots were played, which avoids dividing by zero. Integer
            // division drops any remainder.
            final int avgPot = (GameCanvas.player.potCount == 0) ? 0 : (GameCanvas.player.totalPot / GameCanvas.player.potCount);
            final String string = GameCanvas.formatMessage(GameCanvas.getText(0, 305), new StringBuffer().append("").append(GameCanvas.player.totalPot).toString(), new StringBuffer().append("").append(GameCanvas.player.potCount).toString(), new StringBuffer().append("").append(avgPot).toString(), "", "");
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, string, 64, y, 1);
            
            y += 33;
            // The win rate is a whole percentage, 0 when no hands were played. For example, 3 won
            // of 8 played gives 300 / 8 = 37.
            final int winRate = (GameCanvas.player.handsPlayed == 0) ? 0 : (100 * GameCanvas.player.handsWon / GameCanvas.player.handsPlayed);
            final String string2 = GameCanvas.formatMessage(GameCanvas.getText(0, 306), new StringBuffer().append("").append(winRate).toString(), "", "", "", "");
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, string2, 64, y, 1);
            GameCanvas.smallFont.setSpacing(0);
            }

            GameCanvas.dirty = false;
        }
    }

    static final void drawMessage(final int n) {
        if (GameCanvas.dirty) {
            drawFrame();

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 123), 64, 40, 1);
            GameCanvas.smallFont.setStyle(0);
            final String string = GameCanvas.getText(0, n);
            GameCanvas.smallFont.measure(string);
            // The message is centred vertically on y = 80 by lifting it half a text height,
            // measured on the line above.
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, string, 64, 80 - (Sprite.textHeight >> 1), 1);
            GameCanvas.cursorMoved = true;
            GameCanvas.dirty = false;
        }
    }

    static final void showStatusPrompt() {
        drawFrame();
        // Difficulty 1 or 2 shows prompt 124; any other difficulty shows prompt 125.
        drawPrompts(123, (GameCanvas.difficulty == 1 || GameCanvas.difficulty == 2) ? 124 : 125);
    }
}
