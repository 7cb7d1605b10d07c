import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends FullCanvas implements Runnable {
    static Image backImage = null;
    static Graphics overlayGraphics = null;
    static byte[] textData;
    public static boolean cheatsEnabled = false;
    public static int[] choiceBuffer = new int[2];
    public static Player[] sounds;
    static boolean inMenu;
    public static Sprite bigFont;
    private static int frameTick;
    static int anchorIndex = 0;
    private static int elapsedFrames;
    public static Random random = new Random();
    public static int currentPlayer;
    public static Graphics canvasGraphics;
    static int pressedKeys;
    public static boolean dirty;
    public static boolean cursorMoved;
    public static Player2 player;
    public static boolean autoPlay;
    public static boolean inBattle;
    public static int difficulty;
    static String comboText;
    static int bidLevel;
    static int difficulty2;
    static int cursorPosition;
    static byte[] saveData;
    static int activeIndex;
    static boolean cancelled;
    static boolean canAct;
    static boolean hidden;
    static boolean gameOver2;
    static boolean idle;
    static boolean gameOver;
    static boolean hasDrawn;
    static boolean dealt;
    static int turnPlayer;
    static int cursorRow;
    static int cursorCol;
    static int actionType;
    static int bidIndex;
    static int betStep;
    static long elapsedMs;
    static int stage;
    static Dialog currentDialog;
    static int animFrame;
    static short[] cardValues;
    static boolean[] cardDealt;
    static short handBonus;
    static boolean bonusPending;
    static int chipDelta;
    static long lastActionMs;
    static int roundCounter;
    static int dialogAnswer;
    static int[] cardRanks;
    static short[] cardSuits;
    static byte playerCount;
    static byte bankerIndex;
    static byte dealerIndex2;
    static byte capturePlayer;
    static int alignment;
    static int callAmount;
    static int bidValue;
    static Player2[] players;
    static final int[] attackCosts;
    static final int[][] startingHands;
    static final int[] startingHandTexts;
    static final int[] betSteps;
    static final int[][] stakeTable;
    static boolean buttonFocus;

    /**
     * Checks whether the given player's two starting cards form one of the
     * named starting hands and, if so, stores its caption in comboText.
     */
    final boolean canMeld(int index) {
        Player2 hand;
        if ((hand = players[index]) == null) {
            return false;
        }
        for (int i = 0; i < 12; i++) {
            if (hand.holeRanks[0] == startingHands[i][0] && hand.holeRanks[1] == startingHands[i][1]) {
                // Entries 10 and 11 only count when the two suits differ
                if (i != 10 && i != 11 || hand.holeSuits[0] != hand.holeSuits[1]) {
                    comboText = getText(0, startingHandTexts[i]);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Settles the end of a hand: knocks out broke players, pays the winner
     * and handles the follow-up prompts.
     */
    final void playTurn() {
        updatePlayers();
        
        // Count broke players; one of them may be offered a bail-out instead
        int finishedCount = 0;
        int bonusTriggered = 0;
        
        for (int i = 0; i < playerCount; i++) {
            if (players[i].getChips() == 0) {
                if (!players[i].bailedOut && chipDelta == -1 && !inBattle && 
                    i != currentPlayer) {
                    chipDelta = i;
                    bonusTriggered = 1;
                    break;
                }
                players[i].eliminated = true;
                getText(0, 44);
                finishedCount++;
            }
        }
        
        if (finishedCount != playerCount - 1 && !players[currentPlayer].eliminated) {
            // Show message when only two players are left
            if (!inBattle && finishedCount == playerCount - 2 && difficulty != 3 && !autoPlay) {
                setPendingScreen(11);
                elapsedFrames = 0;
            }
        } else {
            // The game ends when the player is out
            if (players[currentPlayer].eliminated || autoPlay && finishedCount == 4) {
                if (players[currentPlayer].score < betSteps[(player.level % 7)] && 
                    difficulty == 3) {
                    setScreen(14);
                } else if (players[currentPlayer].score < 500 && 
                           difficulty != 3) {
                    setScreen(15);
                } else {
                    setScreen(9);
                    setClipRect(0, 0, 128, 160);
                    buttonFocus = true;
                }
                
                playSound(3, 0);
                
                if (players[currentPlayer].eliminated) {
                    players[currentPlayer].losses = players[currentPlayer].losses + 1;
                }
                return;
            }
            
            // Every opponent is out: the player takes the table
            playSound(7, 0);
            players[currentPlayer].wins = players[currentPlayer].wins + 1;
            players[currentPlayer].score = players[currentPlayer].score 
                + players[currentPlayer].getChips();
            player.lastWin = players[currentPlayer].getChips();
            players[currentPlayer].setChips(0);
            setScreen(7);
            setClipRect(0, 0, 128, 160);
        }
        
        // Offer the bail-out
        if (bonusTriggered != 0 && !autoPlay) {
            lastActionMs = System.currentTimeMillis();
            setPendingScreen(15);
            return;
        }
        
        // Nothing to ask: move on to the next hand
        if (stage == 1 && (!(canAct && players[currentPlayer].folded) 
            || autoPlay)) {
            if (!autoPlay) {
                clearRoundState();
            }
            
            for (int i = 0; i < playerCount; i++) {
                if (!players[i].eliminated) {
                    players[i].finishRound();
                }
            }
            
            dirty = true;
            setPendingScreen(2);
            return;
        }
        
        if (canAct && players[currentPlayer].folded && pressedKeys != 0 && !autoPlay) {
            // Cursor left
            if ((pressedKeys & 4) != 0 || (pressedKeys & 1024) != 0) {
                if (cursorCol == 0) {
                    cursorCol = 1;
                    return;
                }
                cursorCol--;
                return;
            }
            
            // Cursor right
            if ((pressedKeys & 256) != 0 || (pressedKeys & 2048) != 0) {
                if (cursorCol == 1) {
                    cursorCol = 0;
                    return;
                }
                cursorCol++;
                return;
            }
            
            // Confirm selection
            if ((pressedKeys & 16384) != 0 || (pressedKeys & 32) != 0) {
                if (cursorCol == 0) {
                    dialogAnswer = 0;
                    showMessage(getText(0, 161), true, false);
                    setPendingScreen(8);
                    
                    if (inBattle) {
                        if (players[activeIndex].eliminated) {
                            cardDealt[activeIndex] = false;
                            return;
                        }
                        
                        int roll = Math.abs(random.nextInt()) % 1000;
                        Player2 activePlayer = players[activeIndex];
                        
                        // Chance (out of 1000) that the opponent agrees
                        cardValues[activeIndex] = 600;
                        if (activePlayer.cautious) {
                            cardValues[activeIndex] = 300;
                        }
                        
                        if (roll <= cardValues[activeIndex]) {
                            cardDealt[activeIndex] = true;
                            return;
                        }
                    } else {
                        // Non-battle mode
                        for (int i = 0; i < playerCount - 1; i++) {
                            if (!players[i].eliminated) {
                                int roll = Math.abs(random.nextInt()) % 1000;
                                Player2 player = players[i];
                                
                                cardValues[i] = 600;
                                if (player.cautious) {
                                    cardValues[i] = 300;
                                }
                                
                                if (roll <= cardValues[i]) {
                                    cardDealt[i] = true;
                                }
                            } else {
                                cardDealt[i] = false;
                            }
                        }
                    }
                } else if (cursorCol == 1) {
                    clearRoundState();
                    
                    for (int i = 0; i < playerCount; i++) {
                        if (!players[i].eliminated) {
                            players[i].finishRound();
                        }
                    }
                    
                    dirty = true;
                    setPendingScreen(2);
                    return;
                }
            }
        } else if (inBattle && players[activeIndex].folded && !autoPlay) {
            if (cardRanks[activeIndex] == -1) {
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                return;
            }
            
            // One rank bit mask per suit
            short[] suitMasks = {0, 0, 0, 0};
            
            for (int i = 0; i < 5; i++) {
                if (cardRanks[i] != -1) {
                    suitMasks[cardSuits[i]] |= 
                        (short) (1 << cardRanks[i]);
                }
            }
            
            // Raise the chance for strong draws
            if ((suitMasks[0] & suitMasks[1] 
                & suitMasks[2] & suitMasks[3]) != 0) {
                handBonus = (short) (handBonus + 100);
            } else if (cardRanks[3] != -1) {
                int unionBits = 
                    suitMasks[0] | suitMasks[1] | 
                    suitMasks[2] | suitMasks[3];
                
                // Four of five consecutive ranks
                int i = 8;
                while (i >= 0) {
                    if ((unionBits >> i & 30) == 30 ||
                        (unionBits >> i & 29) == 29 ||
                        (unionBits >> i & 27) == 27 ||
                        (unionBits >> i & 23) == 23 ||
                        (unionBits >> i & 15) == 15) {
                        handBonus = (short) (handBonus + 100);
                        break;
                    }
                    i--;
                }
                
                // Same with the ace as lowest card
                if ((unionBits & 4110) == 4110) {
                    handBonus = (short) (handBonus + 100);
                } else if ((unionBits & 4109) == 4109) {
                    handBonus = (short) (handBonus + 100);
                } else if ((unionBits & 4107) == 4107) {
                    handBonus = (short) (handBonus + 100);
                } else if ((unionBits & 4103) == 4103) {
                    handBonus = (short) (handBonus + 100);
                }
                
                // Four cards of one suit
                byte flushFound = 0;
                
                for (int suit = 0; suit < 4; suit++) {
                    short cardCount = 0;
                    if (suitMasks[suit] > 0) {
                        for (int rank = 0; rank < 13; rank++) {
                            short mask = (short) (1 << 
                                rank);
                            if ((mask & suitMasks[suit])
                                != 0) {
                                cardCount++;
                            }
                            if (cardCount == 4) {
                                handBonus = (short) (handBonus + 100);
                                flushFound = 1;
                                break;
                            }
                        }
                        if (flushFound != 0) {
                            break;
                        }
                    }
                }
            }
            
            if (cardRanks[3] != -1) {
                handBonus = (short) (handBonus + 20);
            }
            if (cardRanks[4] != -1) {
                handBonus = (short) (handBonus + 20);
            }
            
            int rand = Math.abs(random.nextInt()) % 1000;
            if (rand <= handBonus) {
                String text = formatMessage(getText(0, 175), 
                    players[activeIndex].name, "", "", "", "");
                dialogAnswer = 0;
                showMessage(text, true, false);
                setPendingScreen(8);
                bonusPending = true;
                return;
            }
            
            players[currentPlayer].finishRound();
            players[activeIndex].finishRound();
            dirty = true;
            setPendingScreen(2);
        }
    }

    final void handleInput() {
        // Answer to the offer made after the hand
        if (bonusPending) {
            if ((pressedKeys & 4096) != 0 || (pressedKeys & 16) != 0) {
                dealMissingCards();
                dialogAnswer = 0;
                showMessage(getText(0, 161), true, false);
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                return;
            }
            if ((pressedKeys & 8192) != 0 || (pressedKeys & 64) != 0) {
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                bonusPending = false;
                return;
            }
            return;
        }
        
        // Deal the remaining cards if any opponent agreed
        if (inBattle && cardDealt[activeIndex]) {
            dealMissingCards();
        } else {
            // Check if any card was dealt
            byte anyDealt = 0;
            for (int i = 0; i < 4; i++) {
                if (cardDealt[i]) {
                    anyDealt = 1;
                    break;
                }
            }
            if (anyDealt != 0) {
                dealMissingCards();
            }
        }
        
        // Handle key press
        if (pressedKeys != 0) {
            clearRoundState();
            
            for (int i = 0; i < playerCount; i++) {
                if (!players[i].eliminated) {
                    players[i].finishRound();
                }
            }
            
            dirty = true;
            setPendingScreen(2);
        }
    }

    /**
     * Starts a new hand
     */
    static final void startRound() {
        int i = player.handsPlayed / 10 + 1;
        int oldBet = bidValue;
        
        // Stakes grow every ten hands
        if (difficulty == 3) {
            callAmount = stakeTable[player.level][1] * i;
            bidValue = stakeTable[player.level][0] * i;
        } else {
            callAmount = 20 * i;
            bidValue = 10 * i;
        }
        
        alignment = callAmount;
        
        // Show bet message if increased
        if (!autoPlay && oldBet < bidValue) {
            String text;
            if (player.handsPlayed == 0) {
                text = formatMessage(getText(0, 414), 
                    "" + bidValue, "" + callAmount, "", "", "");
            } else {
                text = formatMessage(getText(0, 413), 
                    "" + player.handsPlayed, "" 
                    + bidValue, "" + callAmount, "", "");
            }
            dialogAnswer = 0;
            showMessage(text, false, false);
        }
        
        if (cancelled && !inBattle) {
            cancelled = false;
            setPendingScreen(2);
            dirty = true;
            return;
        }
        
        // Reset round state
        bonusPending = false;
        hasDrawn = false;
        gameOver2 = false;
        canAct = false;
        cursorCol = 1;
        
        for (i = 0; i < cardDealt.length; i++) {
            cardDealt[i] = false;
        }
        
        // Reset the players still in the game
        int activePlayers = 0;
        
        for (i = 0; i < playerCount; i++) {
            if (!players[i].eliminated) {
                players[i].folded = false;
                players[i].roundBet = 0;
                players[i].roundRaises = 0;
                players[i].roundAction = 0;
                activePlayers++;
            }
        }
        
        betStep = bidValue;
        elapsedMs = 0L;
        advanceTurn();
        
        // Determine dealer
        if (activePlayers == 2) {
            dealerIndex2 = bankerIndex;
        } else {
            // Advance dealer clockwise
            if (bankerIndex == playerCount - 1) {
                dealerIndex2 = 0;
            } else {
                dealerIndex2 = (byte) (bankerIndex + 1);
            }
            
            // Skip eliminated players
            while (players[dealerIndex2].eliminated) {
                if (dealerIndex2 == playerCount - 1) {
                    dealerIndex2 = 0;
                } else {
                    dealerIndex2 = (byte) (dealerIndex2 + 1);
                }
            }
        }
        
        // First to act is the next active player after the dealer
        if (dealerIndex2 == playerCount - 1) {
            capturePlayer = 0;
        } else {
            capturePlayer = (byte) (dealerIndex2 + 1);
        }
        
        while (players[capturePlayer].eliminated) {
            if (capturePlayer == playerCount - 1) {
                capturePlayer = 0;
            } else {
                capturePlayer = (byte) (capturePlayer + 1);
            }
        }
        
        turnPlayer = capturePlayer;
        updateTurn2(capturePlayer);
        turnPlayer = -1;
        bidIndex = 0;
        dirty = true;
        
        // Show round introduction
        bigFont.setText(getText(0, attackCosts[bidLevel - 1]));
        animFrame = -Sprite.textWidth;
        setPendingScreen(3);
        bidLevel = 1;
        difficulty2 = 0;
        players[currentPlayer].gamesPlayed++;
        players[currentPlayer].handsPlayed++;
    }

    final void updateRound() {
        // Refresh data on round start
        if (stage == 1) {
            applyState();
            
            if (bidLevel != 1) {
                alignment = 0;
            }
            
            hidden = false;
        }
        
        // Count players still able to bet
        int activeCount = playerCount;
        for (int i = 0; i < playerCount; i++) {
            if (players[i].eliminated || players[i].folded || players[i].getChips() == 0) {
                activeCount--;
            }
        }
        
        if (!currentDialog.active || gameOver2 || bidLevel == 1) {
            bigFont.setText(getText(0, attackCosts[bidLevel - 1]));
            
            if (bidLevel == 1 || activeCount <= 1 || gameOver2 
                || animFrame >= 128 + Sprite.textWidth) {
                // Remember which betting round is being played
                switch (bidLevel) {
                    case 1:
                        difficulty2 = 1;
                        break;
                    case 2:
                        difficulty2 = 2;
                        break;
                    case 3:
                        difficulty2 = 3;
                        break;
                    case 4:
                        difficulty2 = 4;
                        break;
                }
                
                // Clear save data
                for (int i = 0; i < 5; i++) {
                    saveData[i] = 0;
                }
                
                // Update player hand
                if (bidLevel == 1) {
                    players[currentPlayer].dealCards((short) bidLevel);
                    players[currentPlayer].handRank = Player2.rankOf(
                        Player2.maskHand(players[currentPlayer].hand, 102400));
                } else {
                    players[currentPlayer].sortHand();
                    players[currentPlayer].evaluateHand();
                }
                
                // Check for a named starting hand (first round)
                if (bidLevel == 1) {
                    boolean hasCombo = canMeld(currentPlayer);
                    if (hasCombo) {
                        bigFont.setText(comboText);
                        animFrame = -Sprite.textWidth;
                        setPendingScreen(14);
                        hidden = false;
                    } else {
                        setPendingScreen(4);
                    }
                } else {
                    setPendingScreen(4);
                }
                
                hasDrawn = false;
                dealt = true;
                cursorPosition = 1;
                
                // Nobody left to bet against: move on to the next round
                if (activeCount <= 1) {
                    bigFont.setText(getText(0, attackCosts[bidLevel - 1]));
                    animFrame = -Sprite.textWidth;
                    setPendingScreen(3);
                    
                    if (inBattle) {
                        choiceBuffer[0] = 7;
                        choiceBuffer[1] = 104;
                    } else {
                        choiceBuffer[0] = 45;
                        choiceBuffer[1] = 27;
                    }
                    
                    // Advance to next round
                    if (difficulty2 == 1) {
                        bidLevel = 2;
                        if (!gameOver2) {
                            if (inBattle) {
                                currentDialog.show(0, choiceBuffer);
                            } else {
                                currentDialog.show(3, choiceBuffer);
                            }
                        }
                    } else if (difficulty2 == 2) {
                        bidLevel = 3;
                        if (!gameOver2) {
                            if (inBattle) {
                                currentDialog.show(1, choiceBuffer);
                            } else {
                                currentDialog.show(4, choiceBuffer);
                            }
                        }
                    } else if (difficulty2 == 3) {
                        bidLevel = 4;
                        if (!gameOver2) {
                            if (inBattle) {
                                currentDialog.show(2, choiceBuffer);
                            } else {
                                currentDialog.show(5, choiceBuffer);
                            }
                        }
                    } else {
                        // Last round done: showdown
                        actionType = 0;
                        bidIndex = 0;
                        cursorRow = 0;
                        gameOver = true;
                        setPendingScreen(5);
                    }
                }
            }
        }
        
        if (!gameOver2) {
            if (activeCount > 1) {
                // Scroll the round caption across the screen
                if (hidden) {
                    // Scrolling out
                    bigFont.setText(getText(0, attackCosts[bidLevel - 1]));
                    if (animFrame <= 128 + Sprite.textWidth) {
                        animFrame += 8;
                        return;
                    }
                } else {
                    // Scrolling in, pausing at the centre
                    if (animFrame >= 64) {
                        animFrame = 64;
                        setMode(5);
                        hidden = true;
                        return;
                    }
                    if (animFrame < 64) {
                        animFrame += 8;
                    }
                }
            } else {
                animFrame = 64;
            }
        }
    }
}
