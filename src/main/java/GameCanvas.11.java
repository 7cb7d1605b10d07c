import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    boolean running;
    static Graphics bufferGraphics = null;
    static Image backImage = null;
    static Graphics overlayGraphics = null;
    static byte[] cardBytes;
    static byte[] textData;
    static int timer = 0;
    public static boolean cheatAllowed = false;
    public static boolean active = true;
    public static boolean cheatEnabled = false;
    public static int[] battleOption_a = new int[2];
    static boolean cheatsOn = false;
    static boolean isFlipped;
    static int animationTimer;
    public static Sprite bigFont;
    public static Sprite commandBox;
    public static Sprite background;
    public static Sprite loadScreen;
    public static boolean inTransition;
    private static int elapsedFrames;
    public static Random random = new Random();
    public static int PLAYER;
    public static Graphics canvasGraphics;
    static boolean isPaused = false;
    public static long elapsed = 0L;
    int bannerWidth = 0;
    static int frameCounter;
    static int pressedKeys;
    public static boolean dirty;
    public static boolean autoPlay;
    public static boolean inBattle;
    public static int difficulty;
    public static int screenId;
    public static int pendingScreen;
    static int difficulty2;
    static int cursorPosition;
    static boolean busy;
    static boolean isHit;
    static int activeIndex;
    static boolean cancelled;
    static boolean needRedraw;
    static boolean isAnimating;
    static boolean hidden;
    static boolean hasDrawn;
    static boolean dealt;
    static int actionCode3;
    static int activeIndex2;
    static int activeSeat;
    static int cursorRow;
    static int cursorCol;
    static int actionType;
    static int bidIndex;
    static String saveName;
    static int stage;
    static Sprite buttonOk;
    static Sprite buttonCancel;
    static Sprite buttonRaise;
    static Sprite buttonCall;
    static Sprite buttonFold;
    static Sprite buttonCheck;
    static Sprite buttonAllIn;
    static Sprite buttonBet;
    static Sprite buttonQuit;
    static Sprite buttonMenu;
    static Sprite headerSprite;
    static Sprite footerSprite;
    static Sprite boldFont;
    static Sprite[] chipSprites;
    static Cursor currentDialog;
    static Cursor chooser;
    static int animFrame;
    static Sprite[] avatarSprites;
    static Image[] iconImages;
    static Cursor[] boardViews;
    int indent;
    int[] choiceSlots = new int[3];
    static long lastPressTime;
    long accumulatedValue;
    static int chipDelta;
    static long lastActionMs;
    static int actionCount2;
    int activeSeat2 = -1;
    static String messageLog;
    static int countdown;
    public static int menuIndex;
    public static short actionCode2;
    public static int actionCode;
    public static int bestRank;
    static CardSlot[] hands;
    static byte playerCount;
    static byte bankerIndex;
    static byte dealerIndex2;
    static byte capturePlayer;
    static int arrowPos;
    static int[] avatarIds;
    static int avatarCount;
    static int currentBet;
    static int alignment;
    static byte bidLevel2;
    static int callAmount;
    static int bidValue;
    static Player2[] players;
    static final int[] frameIndexes;

    final void drawGameScreen() {
        int i;
        int activeCount;
        if (stage == 1 || cheatEnabled) {
            activeCount = 0;
            for (i = 0; i < playerCount; ++i) {
                if (players[i].folded || players[i].eliminated) continue;
                ++activeCount;
            }
            // The hands are revealed only when more than one player is still in, the pending
            // screen is 5, and either stage is 1 or cheatEnabled is set.
            if (!(activeCount == 1 || pendingScreen != 5 || (stage != 1 && !cheatEnabled))) {
                drawHandCards(hands, true);
                if (players[PLAYER].folded) {
                    onPlayerFolded();
                }
            }
        }
        if (inBattle) {
            activeCount = 51;
        } else {
            activeCount = 49;
        }
        pushState();
        bigFont.prepareText(saveName);
        setClipRect(0, activeCount, 128, Sprite.lineHeight);
        drawPanels(0, true);
        if (inBattle) {
            drawSlotIcons();
        }
        // Computes a seat offset relative to PLAYER. For example, with bidLevel2 0 and PLAYER 1, i
        // = 3. With bidLevel2 2 and PLAYER 4, i wraps to 0 and becomes 2 - 0 = 2.
        if ((stage == 1 || cheatEnabled) && bidLevel2 != PLAYER) {
            if (bidLevel2 == 0) {
                i = 4 - PLAYER;
            } else {
                i = PLAYER == 4 ? 0 : 1 + PLAYER;
                if (i > (int) bidLevel2) {
                    i -= bidLevel2;
                } else {
                    i = (int) bidLevel2 - i;
                }
            }
            if (!inBattle) {
                drawSlot(i);
            }
        }
        if (!(inBattle || bidLevel2 != PLAYER) || inBattle && players[activeIndex].folded) {
            if (chooser.playing) {
                pushState();
                setClipRect(3, 11, 29, 35);
                fillRect(3, 11, 29, 35, 0);
                chooser.draw(0, 0);
                chooser.advance();
                popState();
            } else {
                chooser.start(0, new int[]{7, 17});
            }
        }
        // Toggles between 0 and 1 every frame, which makes highlighted text blink.
        animationTimer = animationTimer == 0 ? 1 : 0;
        bigFont.setColorIndex(isHit ? animationTimer : 0);
        if (saveName != null) {
            bigFont.drawTitle(canvasGraphics, saveName, animFrame, activeCount, 1);
        }
        if (bidLevel2 == PLAYER && countdown >= 5) {
            bigFont.setColorIndex(animationTimer);
            pushState();
            setClipRect(0, Sprite.lineHeight + activeCount, 128, Sprite.lineHeight);
            bigFont.drawString(canvasGraphics, messageLog, animFrame, Sprite.lineHeight + activeCount, 1);
            popState();
        }
        // cheatEnabled lasts for a single drawn frame; it is cleared here after use.
        cheatEnabled = false;
        popState();
    }

    final void updateTurn(int turn) {
        boolean authUser = true;
        long currentTime = System.currentTimeMillis();
        // timer counts 0 to 3. On the call where it wraps to 0, authUser becomes false, so outside
        // battle the turn advances only once every four calls.
        if (GameCanvas.timer == 3) {
            GameCanvas.timer = 0;
            authUser = false;
        } else {
            ++GameCanvas.timer;
        }
        if (inBattle) {
            // In battle, the turn waits until the current board animation stops playing, and this
            // overrides the timer gate above.
            authUser = boardViews[activeIndex].playing;
        }
        if (currentTime - lastPressTime < 1L) return;
        if (currentTime - accumulatedValue < 1L) return;
        if (authUser) return;
        ++indent;
        // In battle, up to three queued choiceSlots animations play one after another before the
        // action is applied. A value of -1 ends the queue early.
        if (inBattle && (indent < 3 && choiceSlots[indent] != -1)) {
            battleOption_a[0] = 35;
            battleOption_a[1] = 11;
            boardViews[activeIndex].start(choiceSlots[indent], battleOption_a);
            return;
        }
        if (actionType == 5 || actionType == 2 || actionType == 4) {
            int newBet = 0;
            int currentBet2 = currentBet;
            if (actionType == 4) {
                // actionType 4 tops up the turn player's bet to match currentBet before the bet is
                // collected.
                players[turn].addBet(currentBet - players[activeIndex2].bet);
                newBet = currentBet;
            }
            int curCount = players[turn].collectBet();
            if (actionType == 2 || actionType == 5) {
                newBet = players[turn].bet;
            }
            avatarCount += curCount;
            currentBet = newBet;
            if (actionType == 2) {
                getText(0, 42);
            } else if (actionType == 5) {
                getText(0, 43);
                hasDrawn = true;
            } else {
                getText(0, 41);
            }
            if (actionType == 5 || actionType == 2) {
                // alignment records the raise size. For example, with a bet of 20 raised to 50,
                // alignment is 30.
                alignment = currentBet - currentBet2;
            }
        } else if (actionType == 3) {
            getText(0, 39);
        } else if (actionType == 1) {
            getText(0, 40);
        }
        if (activeIndex2 != activeSeat) {
            // The last aggressor seat is set the first time (-1) and again on every raise (action
            // types 2 and 5).
            if (activeSeat == -1 || actionType == 2 || actionType == 5) {
                activeSeat = activeIndex2;
            }
            if (actionType == 1) {
                players[activeIndex2].folded = true;
            }
            updateTurn2(activeIndex2);
            if (actionType == 3 || actionType == 4 || actionType == 5 || actionType == 2) {
                setPendingScreen(4);
            } else if (actionType == 1) {
                int active = 0;
                for (int i = 0; i < playerCount; ++i) {
                    if (players[i].eliminated || players[i].folded) continue;
                    ++active;
                }
                // A fold that leaves one player goes to screen 5. isAnimating is set only when
                // that remaining player is not the local PLAYER.
                if (active == 1) {
                    if (players[PLAYER].folded) {
                        isAnimating = true;
                    } else {
                        isAnimating = false;
                    }
                    setPendingScreen(5);
                } else {
                    setPendingScreen(4);
                }
            }
            bidIndex = actionType;
            // The action is consumed after it is applied, so the next call will not replay it.
            actionType = actionCode3 = 0;
            cursorPosition = 1;
            dealt = true;
            dirty = true;
        }
    }

    /**
     * Each call removes one fifth of every pending amount, with a minimum of 1. For example, 23 →
     * 19 → 16 and so on. arrowPos drops by the same amount. Any key press skips straight to zero.
     */
    static final void drainChips() {
        int drained = 0;
        for (int i = 0; i < playerCount; ++i) {
            if (avatarIds[i] != 0) {
                int newAmount = avatarIds[i] / 5;
                if (newAmount < 1) {
                    newAmount = 1;
                }
                avatarIds[i] -= newAmount;
                // Because the step is at most the whole amount, this clamp applies only if a
                // pending amount was already negative.
                if (avatarIds[i] < 0) {
                    avatarIds[i] = 0;
                } else {
                    arrowPos -= newAmount;
                }
            }
            if (avatarIds[i] <= 0) {
                ++drained;
            }
        }
        if (drained == playerCount || pressedKeys != 0) {
            for (int i = 0; i < playerCount; ++i) {
                avatarIds[i] = 0;
            }
            arrowPos = 0;
            setPendingScreen(1);
            cursorCol = 1;
        }
    }

    // Performs one loading step per call.
    final void runLoadStep() {
        // Stage 1 resets the sequence, so the next call starts again from step 0.
        if (stage == 1) {
            elapsedFrames = 0;
            return;
        }
        switch (elapsedFrames) {
            case 0: {
                // Picks the first player who is not eliminated. If everyone is eliminated,
                // activeIndex stays -1 and the later steps would index with -1.
                activeIndex = activeSeat2 = -1;
                int i = 0;
                while (i < playerCount) {
                    if (!players[i].eliminated) {
                        activeIndex = i;
                        ++elapsedFrames;
                        return;
                    }
                    ++i;
                }
                ++elapsedFrames;
                return;
            }
            case 1: {
                avatarSprites[activeIndex] = null;
                boardViews[activeIndex] = null;
                buttonAllIn = null;
                break;
            }
            case 2: {
                buttonOk = null;
                boldFont = null;
                commandBox = null;
                break;
            }
            case 3: {
                avatarSprites[activeIndex] = new Sprite();
                commandBox = new Sprite();
                break;
            }
            case 4: {
                loadResourceFile("/3");
                avatarSprites[activeIndex].load(getResource(frameIndexes[players[activeIndex].character]), 0);
                commandBox.load(getResource(2), 0);
                break;
            }
            case 5: {
                boardViews[activeIndex] = new Cursor(avatarSprites[activeIndex]);
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                buttonCheck = new Sprite();
                buttonCheck.load(getResource(0), 0);
                break;
            }
            case 8: {
                boldFont = new Sprite();
                break;
            }
            case 9: {
                boldFont.load(getResource(1), 0);
                break;
            }
            case 10: {
                clearResources();
                break;
            }
            // After step 10 every later call keeps switching to battle and requesting screen 1, so
            // the caller must leave this screen.
            default: {
                inBattle = true;
                setPendingScreen(1);
            }
        }
        ++elapsedFrames;
    }

    /**
     * In the hidden state the panel slides from 64 out to 128 and then switches to screen 4.
     * Otherwise it slides in 8 pixels per frame up to 64, then sets mode 5 and flips to hidden.
     */
    final void toggleSlide() {
        if (hidden) {
            if (animFrame >= 128) {
                setPendingScreen(4);
                hidden = false;
                return;
            }
            animFrame += 8;
            return;
        }
        if (animFrame >= 64) {
            animFrame = 64;
            setMode(5);
            hidden = true;
            return;
        }
        if (animFrame < 64) {
            animFrame += 8;
            return;
        }
    }

    static final void checkTimeout() {
        // Each elimination notice stays on screen for 2.5 seconds. After that the next eliminated
        // seat, other than PLAYER and not yet shown, is picked.
        if (System.currentTimeMillis() - lastActionMs >= 2500L) {
            players[chipDelta].eliminationShown = true;
            cheatsOn = true;
            for (int i = chipDelta + 1; i < 5; ++i) {
                if (!players[i].eliminated || players[i].eliminationShown || i == PLAYER) continue;
                chipDelta = i;
                lastActionMs = System.currentTimeMillis();
                dirty = true;
                return;
            }
            // No seats are left to announce, so the sequence ends here. chipDelta set to -1 marks
            // it as finished.
            chipDelta = -1;
            lastActionMs = 0L;
            setPendingScreen(1);
            if (difficulty == 3) {
                settleRound();
            }
        }
    }

    /**
     * When adjustedBet2 is 1, the amount to match is reduced by the blind the seat has already
     * posted, using bidValue for dealerIndex2 and callAmount for capturePlayer.
     */
    static final void decideAction(int adjustedBet2) {
        int adjustedBet = 0;
        Player2 p = players[activeIndex2];
        int num = avatarCount;
        int max = maxScore();
        if (bidIndex == 5) {
            ++cursorRow;
        }
        if (adjustedBet2 == 1) {
            adjustedBet = currentBet;
            if (activeIndex2 == dealerIndex2) {
                adjustedBet -= bidValue;
            } else if (activeIndex2 == capturePlayer) {
                adjustedBet -= callAmount;
            }
            adjustedBet += alignment;
            actionType = p.chooseAction(num, max, adjustedBet, actionCode3 == 2, actionCode3 == 4, (short) bidIndex, (short) difficulty2, activeIndex2 == bankerIndex, cursorRow, activeIndex2 == dealerIndex2);
            return;
        }
        adjustedBet = currentBet;
        if (adjustedBet == 0) {
            // With no bet on the table, the minimum bet is callAmount when difficulty2 is 2 and
            // twice callAmount otherwise.
            adjustedBet = difficulty2 == 2 ? callAmount : callAmount * 2;
        }
        if (actionCode3 == 3) {
            adjustedBet += alignment;
        }
        actionType = p.chooseAction(num, max, adjustedBet, actionCode3 == 2 || actionCode3 == 1, actionCode3 == 4, (short) bidIndex, (short) difficulty2, activeIndex2 == bankerIndex, cursorRow, false);
    }

    /**
     * Draws a 6x5 arrow-like chip glyph. Type 1 has its border on the left and other types on the
     * right. The graphics color is saved and restored around the direct Graphics calls.
     */
    static final void drawChipIcon(int x, int y, int type, int fillColor, int borderColor) {
        int textColor;
        pushState();
        setClipRect(x, y, 6, 5);
        if (type == 1) {
            fillRect(x + 1, y, 4, 1, fillColor);
            fillRect(x + 1, y + 1, 3, 1, fillColor);
            fillRect(x + 1, y + 2, 2, 1, fillColor);
            textColor = canvasGraphics.getColor();
            canvasGraphics.setColor(fillColor);
            canvasGraphics.fillRect(x + 1, y + 3, 1, 1);
            canvasGraphics.setColor(borderColor);
            canvasGraphics.drawLine(x + 5, y, x + 1, y + 4);
            canvasGraphics.setColor(textColor);
            fillRect(x, y, 1, 5, borderColor);
        } else {
            fillRect(x + 1, y, 4, 1, fillColor);
            fillRect(x + 2, y + 1, 3, 1, fillColor);
            fillRect(x + 3, y + 2, 2, 1, fillColor);
            textColor = canvasGraphics.getColor();
            canvasGraphics.setColor(fillColor);
            canvasGraphics.fillRect(x + 4, y + 3, 1, 1);
            canvasGraphics.setColor(borderColor);
            canvasGraphics.drawLine(x, y, x + 4, y + 4);
            canvasGraphics.setColor(textColor);
            fillRect(x + 5, y, 1, 5, borderColor);
        }
        popState();
    }

    static final void releaseResources() {
        buttonOk = null;
        buttonCancel = null;
        buttonRaise = null;
        buttonCall = null;
        background = null;
        loadScreen = null;
        commandBox = null;
        buttonFold = null;
        buttonQuit = null;
        buttonMenu = null;
        headerSprite = null;
        footerSprite = null;
        boldFont = null;
        // Five hands and chip sprites, but four avatar, board and icon slots. The loop bounds must
        // match these array sizes.
        for (int i = 0; i < 5; ++i) {
            chipSprites[i] = null;
            removeHand(i);
        }
        currentDialog = null;
        for (int i = 0; i < 4; ++i) {
            boardViews[i] = null;
            avatarSprites[i] = null;
            iconImages[i] = null;
        }
        chooser = null;
        buttonCheck = null;
        buttonAllIn = null;
        buttonBet = null;
        // All references are dropped first so that the collection request can reclaim the images.
        System.gc();
    }

    /**
     * Compares category first, then the value in slot 0, then the category-specific slots. It
     * returns null when the two hands tie on every compared slot, so callers must treat null as a
     * split.
     */
    static final CardSlot pickBetterHand(CardSlot h1, CardSlot h2) {
        if (h1.kind > h2.kind) {
            return h1;
        }
        if (h1.kind < h2.kind) {
            return h2;
        }
        if (h1.dataBlockB[0] > h2.dataBlockB[0]) {
            return h1;
        }
        if (h1.dataBlockB[0] < h2.dataBlockB[0]) {
            return h2;
        }
        switch (h1.kind) {
            case 2: {
                if (h1.dataBlockB[2] > h2.dataBlockB[2]) {
                    return h1;
                }
                if (h1.dataBlockB[2] < h2.dataBlockB[2]) {
                    return h2;
                }
                if (h1.dataBlockB[3] > h2.dataBlockB[3]) {
                    return h1;
                }
                if (h1.dataBlockB[3] < h2.dataBlockB[3]) {
                    return h2;
                }
                if (h1.dataBlockB[4] > h2.dataBlockB[4]) {
                    return h1;
                }
                if (h1.dataBlockB[4] < h2.dataBlockB[4]) {
                    return h2;
                }
                return null;
            }
            case 3: {
                if (h1.dataBlockB[2] > h2.dataBlockB[2]) {
                    return h1;
                }
                if (h1.dataBlockB[2] < h2.dataBlockB[2]) {
                    return h2;
                }
                if (h1.dataBlockB[4] > h2.dataBlockB[4]) {
                    return h1;
                }
                if (h1.dataBlockB[4] < h2.dataBlockB[4]) {
                    return h2;
                }
                return null;
            }
            case 4: {
                if (h1.dataBlockB[3] > h2.dataBlockB[3]) {
                    return h1;
                }
                if (h1.dataBlockB[3] < h2.dataBlockB[3]) {
                    return h2;
                }
                if (h1.dataBlockB[4] > h2.dataBlockB[4]) {
                    return h1;
                }
                if (h1.dataBlockB[4] < h2.dataBlockB[4]) {
                    return h2;
                }
                return null;
            }
            case 1:
            case 5:
            case 6:
            // These categories compare all four remaining slots from 1 to 4, highest first.
            case 9: {
                int i = 1;
                while (i < 5) {
                    if (h1.dataBlockB[i] > h2.dataBlockB[i]) {
                        return h1;
                    }
                    if (h1.dataBlockB[i] < h2.dataBlockB[i]) {
                        return h2;
                    }
                    ++i;
                }
                return null;
            }
            case 7: {
                if (h1.dataBlockB[3] > h2.dataBlockB[3]) {
                    return h1;
                }
                if (h1.dataBlockB[3] < h2.dataBlockB[3]) {
                    return h2;
                }
                return null;
            }
            case 8: {
                if (h1.dataBlockB[4] > h2.dataBlockB[4]) {
                    return h1;
                }
                if (h1.dataBlockB[4] < h2.dataBlockB[4]) {
                    return h2;
                }
                return null;
            }
        }
        return null;
    }

    // Tries the hand categories from best to worst; each failed check
    // selects the next category to try.
    static final short evaluateHand2(short[] suitMasks, int[] handRanks, short[] handSuits, byte[] cards) {
        // Starts at step 9 (straight or flush). The step order is 9, then 8 (four of a kind), 7
        // (full house), 3 (two pair), 2 (pair) and 1 (high card); a category that does not match
        // sets the next step, so six passes always reach step 1.
        int step = 9;
        short result = -1;
        // ranks held in at least two suits
        int pairMask;
        // A rank bit survives only if it is set in two or more of the four suit masks. For
        // example, ranks 5 and 9 in suit 0 and rank 5 in suit 2 give pairMask = bit 5, so highPair
        // is 5.
        int highPair = highestBit(pairMask = suitMasks[1] & suitMasks[0] | suitMasks[1] & suitMasks[3]
                | suitMasks[1] & suitMasks[2] | suitMasks[0] & suitMasks[3] | suitMasks[0] & suitMasks[2]
                | suitMasks[3] & suitMasks[2]);
        // These statics are outputs of findStraightOrFlush, which is read below. They are reset so
        // values from a previous evaluation never leak into this one.
        menuIndex = 0;
        actionCode = 0;
        bestRank = 0;
        // Six iterations is exactly the length of the 9→8→7→3→2→1 chain. Step 1 always sets result
        // to 1, so the loop never falls through to the final -1 unless a step value outside the
        // chain appears.
        for (int cnt = 0; cnt < 6; cnt++) {
            switch (step) {
                case 1: {
                    result = 1;
                    int count = 0;
                    // Walks ranks from 12 down and takes at most one card per rank, so the five
                    // kickers are distinct ranks. Ties within a rank go to suit 1, then 0, 3 and
                    // 2.
                    for (int rank = 12; rank >= 0 && count < 5; rank--) {
                        if ((suitMasks[1] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 1;
                        } else if ((suitMasks[0] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 0;
                        } else if ((suitMasks[3] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 3;
                        } else if ((suitMasks[2] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 2;
                        }
                    }
                    break;
                }
                case 2:
                    if (highPair != -1) {
                        if ((result = findPair(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                            step = 1;
                        }
                        break;
                    }
                    step = 1;
                    break;
                case 3:
                    if (highPair != -1) {
                        if ((result = findTwoPair(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                            step = 2;
                        }
                        break;
                    }
                    step = 2;
                    break;
                case 7:
                    if ((result = findFullHouse(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                        step = 3;
                    }
                    break;
                case 8:
                    if (highPair != -1) {
                        if ((result = findFourOfAKind(suitMasks, handRanks, handSuits)) == -1) {
                            step = 7;
                        }
                        break;
                    }
                    step = 7;
                    break;
                case 9:
                    // A result of 9 is returned as is. A result of 6 or 5 is expanded into five
                    // cards below; any other non-9 value falls through to step 8.
                    if ((result = findStraightOrFlush(suitMasks, handRanks, handSuits, cards)) != 9) {
                        if (result == 6) {
                            bestRank = actionCode;
                            handRanks[0] = actionCode;
                            handSuits[0] = actionCode2;
                            // Removes the top flush card from that suit's mask, so each pass of
                            // the following loop picks the next highest remaining card of the same
                            // suit.
                            int remaining = suitMasks[actionCode2] & ~(1 << actionCode);
                            for (int k = 1; k < 5; k++) {
                                handRanks[k] = highestBit(remaining);
                                handSuits[k] = actionCode2;
                                remaining &= ~(1 << handRanks[k]);
                            }
                            break;
                        }
                        if (result == 5) {
                            bestRank = menuIndex;
                            handRanks[0] = menuIndex;
                            handRanks[1] = menuIndex - 1;
                            handRanks[2] = menuIndex - 2;
                            handRanks[3] = menuIndex - 3;
                            // a straight ending at rank 3 uses the ace as its lowest card
                            if (menuIndex == 3) {
                                handRanks[4] = 12;
                            } else {
                                handRanks[4] = menuIndex - 4;
                            }
                            handSuits[0] = suitOf(suitMasks, menuIndex);
                            handSuits[1] = suitOf(suitMasks, menuIndex - 1);
                            handSuits[2] = suitOf(suitMasks, menuIndex - 2);
                            handSuits[3] = suitOf(suitMasks, menuIndex - 3);
                            if (menuIndex == 3) {
                                handSuits[4] = suitOf(suitMasks, 12);
                                break;
                            }
                            handSuits[4] = suitOf(suitMasks, menuIndex - 4);
                            break;
                        }
                        step = 8;
                    }
                    break;
                default:
                    break;
            }
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }
}
