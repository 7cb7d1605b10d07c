import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    public static Random random = new Random();

    private static final short GOOD_HAND_ALL = 1;
    private static final short GOOD_HAND_PAIR = 2;
    private static final short GOOD_HAND_DOUBLE = 3;
    private static final short GOOD_HAND_3KIND = 4;
    private static final short GOOD_HAND_STRAIGHT = 5;
    private static final short GOOD_HAND_FLUSH = 6;
    private static final short GOOD_HAND_FULLHOUSE = 7;
    private static final short GOOD_HAND_4KIND = 8;
    private static final short GOOD_HAND_STRAFLUSH = 9;
    static Image backImage = null;
    static byte[]   cardBytes;
    static Graphics bufferGraphics      = null;
    public static Graphics        canvasGraphics;
    static Graphics        backGraphics       = null;
    public static Graphics overlayGraphics;

    static boolean         inMenu             = false;
    static Sprite buttonRaise;
    static Sprite buttonQuit;

    static CardSlot[]              hands;
    static int[]                     cardRanks;
    static short[]                   cardSuits;
    static byte                    playerCount;

    static Player2[] players;

    static int             centerX;
    static int             centerY;
    static Sprite promptBox;
    static int             fontIndex;
    static boolean paintedOnce;
    static byte                    bidLevel2;

    static byte            capturePlayer;
    static byte                    bankerIndex;
    static byte            dealerIndex2;

    short[]                  seatPositions      = new short[4];

    static boolean         finished;
    boolean                dealt2;

    static int callAmount;
    static boolean         endTurnPending;
    public static short           bestHandKind;
    public static int             bestRank;
    public static short           rankMask;
    public static int             handsPlayed;
    public static int             menuIndex;
    public static int             actionCode;
    static int             bidValue;
    static int             currentBet;
    static int[]             cardPositions;
    static int[]             avatarIds;
    static int             avatarCount;
    static int             arrowPos;
    static int             dialogCount;
    static boolean         isNetworkUp;
    static boolean         isDebugDraw;
    static String          inputText;
    static int             messageStartX;
    static int             chipStack;
    static int             blindTimer;
    static int             anteAmount;

    static int pressedKeys;
    static int             animFrame2             = 0;
    static boolean         facingRight;
    static int[] scoreBoard;
    String[]                 labelTexts   = new String[13];

/**
  * 比较牌的大小
  * @param hand1 int[] 第一组的牌
  * @param hand2 int[] 第二组的牌
  * @param kind int 牌型
  * @return 1:hand1较小; 0:一样大; -1:hand1较大.
  */
    static final short compareHands(int[] hand1, int[] hand2, int kind) {
        // Ranks in each hand array run high to low, so for straights, flushes and high card the
        // five slots are compared in order; the first difference decides.
        switch (kind) {
         case (GOOD_HAND_ALL):
        case (GOOD_HAND_STRAIGHT): case (GOOD_HAND_FLUSH):
            case (GOOD_HAND_STRAFLUSH):
             for (int i = 0; i < 5; i++) {
                 if (hand1[i] > hand2[i]) {
                     return -1;
                 }
                 else if (hand1[i] < hand2[i]) {
                     return 1;
                 }
             }
         break;
        case (GOOD_HAND_PAIR):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }

            // Slots 0 and 1 both hold the pair rank, so the kickers start at slot 2.
            if (hand1[2] > hand2[2]) {
                return -1;
            }
            else if (hand1[2] < hand2[2]) {
                return 1;
            }
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_DOUBLE):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Two pair layout is high pair in 0-1, low pair in 2-3, kicker in 4; only one slot of
            // each group needs checking.
            if (hand1[2] > hand2[2]) {
                return -1;
            }
            else if (hand1[2] < hand2[2]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_3KIND):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Trips fill slots 0-2, so the kickers are slots 3 and 4.
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_FULLHOUSE):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Full house: trips rank in slot 0, pair rank in slot 3; no kickers remain.
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            break;
        case (GOOD_HAND_4KIND):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Four of a kind: quads rank in slot 0, the single kicker in slot 4.
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            } break;
        }
        // Unknown kinds, and hands equal in every checked slot, both count as a tie.
        return 0;
    }

    /**
     * 返回最高的置位位置,没有则返回-1
     * @param value int
     * @return int
     */
    static final int highestBit(int value) {
        // Only bits 0..12 are scanned, one per rank, so higher bits are ignored; e.g. 0x1010 gives
        // 12.
        for (int i = 12; i >= 0; i--) {
            if ( ( (value >> i) & 1) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找一张牌(index)的花色,找不到返回-1
     * @param suit short[]
     * @param index int
     * @return short
     */
    static final short findSuit(short[] suit, int index) {
        // Suits are probed in the order 1, 0, 3, 2, so when a rank is held in more than one suit,
        // the first match in that order wins.
        if ( (suit[1] & (1 << index)) != 0) {
            return 1;
        } else if ( (suit[0] & (1 << index)) != 0) {
            return 0;
        } else if ( (suit[3] & (1 << index)) != 0) {
            return 3;
        } else if ( (suit[2] & (1 << index)) != 0) {
            return 2;
        }
        return -1;
    }

    /**
     * 判断牌里是否有三张同点
     * @param suit short[]
     * @return boolean
     */
    static final boolean hasThreeSameRank(short[] suit) {
        // A bit survives only if at least three of the four suit masks share it, meaning three
        // cards of that rank.
        int i = suit[1] & suit[0] & suit[3] |
                suit[1] & suit[3] & suit[2] |
                suit[1] & suit[0] & suit[2] |
                suit[0] & suit[3] & suit[2];
        if (i != 0) {
            // Side effect: the highest trips rank is left in handsPlayed for evaluateThreeOfKind
            // to read.
            handsPlayed = highestBit(i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断牌是否同花
     * @param suit short[]
     * @param k byte[]
     * @return boolean
     */
    static final boolean hasFlush(short[] suit, byte[] k) {
        for (int i = 0; i < 4; i++) {
            // k holds a per-suit card count; the first suit with five or more is taken as the
            // flush suit and kept in bestHandKind.
            if (k[i] >= 5) {
                bestHandKind = (short) i;
                // Scans bits 13 down to 6 and stores the first set bit in actionCode; if none of
                // those bits is set, actionCode keeps its old value.
                for (int j = 13; j > 5; j--) {
                    if ( ( (suit[bestHandKind] >> j) & 1) == 1) {
                        actionCode = j;
                        break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断牌是否顺子
     * @param suit short[]
     * @return boolean
     */
    static final boolean hasStraight(short[] suit) {
        // Side effect: the union of all ranks stays in rankMask and is reused by evaluateHand.
        rankMask = (short) (suit[0] | suit[1] | suit[2] |
                          suit[3]);
        // Window start i runs from 8 down, so the highest run of five wins; menuIndex is the top
        // rank, e.g. i=8 covers bits 8..12 and gives 12.
        for (int i = 8; i >= 0; i--) {
            if ( ( (rankMask >> i) & 0x1F) == 31) {
                menuIndex = i + 4;
                return true;
            }
        }
        // 0x100F is bits 0-3 plus bit 12, the low straight where the ace (bit 12) counts under
        // rank 0; its top card is rank 3.
        if ( (rankMask & 0x100F) == 4111) {
            menuIndex = 3;
            return true;
        }
        return false;
    }

    /**
     * 解析手上的牌,判断达到哪一级牌
     * @param suit short[]
     * @param hand int[]
     * @param order short[]
     * @param k byte[]
     * @return short
     */
    static final short evaluateHand(short[] suit, int[] hand, short[] order,
                                    byte[] k) {
        // Returns GOOD_HAND_STRAFLUSH, FLUSH or STRAIGHT, or -1 when neither a straight nor a
        // flush is present.
        int maxFlush = 0;
        int maxStraight = 0;
        // Both checks must run first: they leave rankMask, bestHandKind and menuIndex set, and the
        // straight-flush search below reads all three.
        boolean straight = hasStraight(suit);
        boolean flush = hasFlush(suit, k);
        if (straight && flush) {
            // Ranks held in the flush suit that are also in the overall straight mask; a straight
            // flush has to fit inside this.
            int i = rankMask & suit[bestHandKind];
            // Searches down from the overall straight top, because the straight and the flush may
            // be formed by different cards.
            for (int m = menuIndex; m >= 3; m--) {
                if (( (i >> m - 4) & 0x1F) == 31) {
                    bestRank = m;
                    for (int n = 0; n < 5; n++) {
                        hand[n] = bestRank - n;
                        order[n] = findSuit(suit, hand[n]);
                    }
                    return GOOD_HAND_STRAFLUSH;
                }
            }
            // Low straight flush: ranks 3,2,1,0 followed by the ace (3+9=12) as the lowest card.
            if (i == 4111) {
                bestRank = 3;
                hand[0] = bestRank;
                order[0] = findSuit(suit, hand[0]);
                hand[1] = bestRank - 1;
                order[1] = findSuit(suit, hand[1]);
                hand[2] = bestRank - 2;
                order[2] = findSuit(suit, hand[2]);
                hand[3] = bestRank - 3;
                order[3] = findSuit(suit, hand[3]);
                hand[4] = bestRank + 9;
                order[4] = findSuit(suit, hand[4]);
                return GOOD_HAND_STRAFLUSH;
            }
            // Reached when a straight and a flush exist but share no five cards; flush is always
            // true here, so flush is returned.
            if (flush) {
                return GOOD_HAND_FLUSH;
            } else if (straight) {
                return GOOD_HAND_STRAIGHT;
            } else {
                return 0;
            }
        }
        if (flush) {
            return GOOD_HAND_FLUSH;
        } else if (straight) {
            return GOOD_HAND_STRAIGHT;
        }
        return -1;
    }

    /**
     * 解析手上的牌,判断是否有四条
     * @param suit short[]
     * @param hand int[]
     * @param order short[]
     * @return short
     */
    static final short evaluateQuads(short[] suit, int[] hand, short[] order) {
        // A rank held in all four suits is four of a kind.
        int i = suit[0] & suit[1] & suit[2] &
                suit[3];
        if (i != 0) {
            int j = highestBit(i);
            hand[0] = j;
            hand[1] = j;
            hand[2] = j;
            hand[3] = j;
            order[0] = 0;
            order[1] = 1;
            order[2] = 2;
            order[3] = 3;
            // The kicker is the highest other rank held; its suit comes from findSuit.
            hand[4] = highestBit( (suit[0] | suit[1] |
                                    suit[2] | suit[3]) &
                                ~ (1 << j));
            order[4] = findSuit(suit, hand[4]);
            return GOOD_HAND_4KIND;
        }
        return -1;
    }

    /**
     * 判断手上的牌是否有三条或葫芦
     * @param suit short[]
     * @param hand int[]
     * @param order short[]
     * @param all int 成对的点数
     * @param bull int 剩余的牌
     * @return short
     */
    static final short evaluateThreeOfKind(short[] suit, int[] hand,
                                           short[] order, int all, int bull) {
        if (hasThreeSameRank(suit)) {
            int i;
            // 'all' is the mask of ranks held at least twice; another such rank besides the trips
            // rank turns the hand into a full house, and the highest one becomes the pair.
            if ( (i = all & ~ (1 << handsPlayed)) != 0) {
                int j = highestBit(i);
                hand[0] = handsPlayed;
                hand[1] = handsPlayed;
                hand[2] = handsPlayed;
                hand[3] = j;
                hand[4] = j;
                // Places the three suits that hold the trips rank in order, leaving out the one
                // that is absent.
                if ( (suit[1] & (1 << handsPlayed)) == 0) {
                    order[0] = 0;
                    order[1] = 3;
                    order[2] = 2;
                } else if ( (suit[0] & (1 << handsPlayed)) == 0) {
                    order[0] = 1;
                    order[1] = 3;
                    order[2] = 2;
                } else if ( (suit[3] & (1 << handsPlayed)) == 0) {
                    order[0] = 0;
                    order[1] = 1;
                    order[2] = 2;
                } else {
                    order[0] = 0;
                    order[1] = 3;
                    order[2] = 1;
                }
                // The pair's two suits are found by checking which pair of suit bits is clear for
                // rank j.
                if ( ( (suit[1] & (1 << j)) == 0) &&
                    ( (suit[0] & (1 << j)) == 0)) {
                    order[3] = 3;
                    order[4] = 2;
                } else if ( ( (suit[1] & (1 << j)) == 0) &&
                           ( (suit[3] & (1 << j)) == 0)) {
                    order[3] = 0;
                    order[4] = 2;
                } else if ( ( (suit[1] & (1 << j)) == 0) &&
                           ( (suit[2] & (1 << j)) == 0)) {
                    order[3] = 0;
                    order[4] = 3;
                } else if ( ( (suit[0] & (1 << j)) == 0) &&
                           ( (suit[3] & (1 << j)) == 0)) {
                    order[3] = 1;
                    order[4] = 2;
                } else if ( ( (suit[0] & (1 << j)) == 0) &&
                           ( (suit[2] & (1 << j)) == 0)) {
                    order[3] = 1;
                    order[4] = 3;
                } else {
                    order[3] = 1;
                    order[4] = 0;
                }
                return GOOD_HAND_FULLHOUSE;
            }
            hand[0] = handsPlayed;
            hand[1] = handsPlayed;
            hand[2] = handsPlayed;
            // The 'bull' argument is overwritten; the two kickers are the two highest ranks other
            // than the trips rank.
            bull = (suit[0] | suit[1] | suit[2]
                                          | suit[3]) & ~ (1 << handsPlayed);
            hand[3] = highestBit(bull);
            hand[4] = highestBit(bull & ~ (1 << hand[3]));
            if ( (suit[1] & (1 << handsPlayed)) == 0) {
                order[0] = 0;
                order[1] = 3;
                order[2] = 2;
            } else if ( (suit[0] & (1 << handsPlayed)) == 0) {
                order[0] = 1;
                order[1] = 3;
                order[2] = 2;
            } else if ( (suit[3] & (1 << handsPlayed)) == 0) {
                order[0] = 0;
                order[1] = 1;
                order[2] = 2;
            } else {
                order[0] = 0;
                order[1] = 3;
                order[2] = 1;
            }
            order[3] = findSuit(suit, hand[3]);
            order[4] = findSuit(suit, hand[4]);
        } else {
            return -1;
        }
        return GOOD_HAND_3KIND;
    }

    /**
     * 判断手上的牌是否有对子
     * @param suit short[]
     * @param hand int[]
     * @param order short[]
     * @param all int 成对的点数(此处未用)
     * @param pair int 对子的点数
     * @return short
     */
    static final short evaluatePair(short[] suit, int[] hand, short[] order,
                                    int all, int pair) {
        // pair == -1 means no pair, and the method returns -1.
        int j = 0;
        if (pair != -1) {
            j = pair;
        }
        if (pair != -1) {
            // Kickers are the three highest ranks other than the pair rank, each one removed from
            // k before the next is taken.
            int k = (suit[1] | suit[0] |
                          suit[3] | suit[2]) & ~ (1 << j);
            int l = highestBit(k);
            int i1 = highestBit(k &= ~ (1 << l));
            int j1 = highestBit(k &= ~ (1 << i1));
            hand[0] = j;
            hand[1] = j;
            hand[2] = l;
            hand[3] = i1;
            hand[4] = j1;
            // The pair's suits are the two whose bits are set for rank j; the branches check which
            // two are clear.
            if ( ( (suit[1] & (1 << j)) == 0) &&
                ( (suit[0] & (1 << j)) == 0)) {
                order[0] = 3;
                order[1] = 2;
            } else if ( ( (suit[1] & (1 << j)) == 0) &&
                       ( (suit[3] & (1 << j)) == 0)) {
                order[0] = 0;
                order[1] = 2;
            } else if ( ( (suit[1] & (1 << j)) == 0) &&
                       ( (suit[2] & (1 << j)) == 0)) {
                order[0] = 0;
                order[1] = 3;
            } else if ( ( (suit[0] & (1 << j)) == 0) &&
                       ( (suit[3] & (1 << j)) == 0)) {
                order[0] = 1;
                order[1] = 2;
            } else if ( ( (suit[0] & (1 << j)) == 0) &&
                       ( (suit[2] & (1 << j)) == 0)) {
                order[0] = 1;
                order[1] = 3;
            } else {
                order[0] = 1;
                order[1] = 0;
            }
            order[2] = findSuit(suit, hand[2]);
            order[3] = findSuit(suit, hand[3]);
            order[4] = findSuit(suit, hand[4]);
        } else {
            return -1;
        }
        return GOOD_HAND_PAIR;
    }

    /**
     * 判断手上的牌是否有两对
     * @param suit short[]
     * @param hand int[]
     * @param order short[]
     * @param two int 成对的点数
     * @param pair int 最大对子的点数
     * @return short
     */
    static final short evaluateHand2(short[] suit, int[] hand, short[] order,
                                     int two, int pair) {
        if (pair != -1) {
            // A second paired rank under the top pair is needed; if there is none, this is not two
            // pair.
            int i = two & ~ (1 << pair);
            if (i != 0) {
                int j = highestBit(i);
                // The kicker is the highest rank held that is neither pair rank.
                int k = highestBit( (suit[1] | suit[0] |
                                    suit[3] | suit[2]) &
                                   ~ (1 << pair) & ~ (1 << j));
                hand[0] = pair;
                hand[1] = pair;
                hand[2] = j;
                hand[3] = j;
                hand[4] = k;
                if ( ( (suit[1] & (1 << pair)) == 0) &&
                    ( (suit[0] & (1 << pair)) == 0)) {
                    order[0] = 3;
                    order[1] = 2;
                } else if ( ( (suit[1] & (1 << pair)) == 0) &&
                           ( (suit[3] & (1 << pair)) == 0)) {
                    order[0] = 0;
                    order[1] = 2;
                } else if ( ( (suit[1] & (1 << pair)) == 0) &&
                           ( (suit[2] & (1 << pair)) == 0)) {
                    order[0] = 0;
                    order[1] = 3;
                } else if ( ( (suit[0] & (1 << pair)) == 0) &&
                           ( (suit[3] & (1 << pair)) == 0)) {
                    order[0] = 1;
                    order[1] = 2;
                } else if ( ( (suit[0] & (1 << pair)) == 0) &&
                           ( (suit[2] & (1 << pair)) == 0)) {
                    order[0] = 1;
                    order[1] = 3;
                } else {
                    order[0] = 1;
                    order[1] = 0;
                }
                if ( ( (suit[1] & (1 << j)) == 0) &&
                    ( (suit[0] & (1 << j)) == 0)) {
                    order[2] = 3;
                    order[3] = 2;
                } else if ( ( (suit[1] & (1 << j)) == 0) &&
                           ( (suit[3] & (1 << j)) == 0)) {
                    order[2] = 0;
                    order[3] = 2;
                } else if ( ( (suit[1] & (1 << j)) == 0) &&
                           ( (suit[2] & (1 << j)) == 0)) {
                    order[2] = 0;
                    order[3] = 3;
                } else if ( ( (suit[0] & (1 << j)) == 0) &&
                           ( (suit[3] & (1 << j)) == 0)) {
                    order[2] = 1;
                    order[3] = 2;
                } else if ( ( (suit[0] & (1 << j)) == 0) &&
                           ( (suit[2] & (1 << j)) == 0)) {
                    order[2] = 1;
                    order[3] = 3;
                } else {
                    order[2] = 1;
                    order[3] = 0;
                }
                order[4] = findSuit(suit, k);
                return GOOD_HAND_DOUBLE;
            }
        }
        return -1;
    }

    /**
     * 清空滚动消息的数据
     */
    static final void resetMessage() {
        dialogCount = 0;
        // The message starts off-screen at x=112 and scrolls left.
        messageStartX = 112;
        anteAmount = 0;
        chipStack = 0;
        blindTimer = 0;
        inputText = "";
    }

    static final void updateMessage() {
        // While a message is showing it moves 5 pixels per call; once it has fully scrolled off (x
        // + width <= 0) it restarts from the right if repeating, or is cleared otherwise.
        if (inputText.compareTo("") != 0) {
            if (anteAmount + chipStack <= 0) {
                if (isNetworkUp) {
                    anteAmount = messageStartX;
                } else {
                    inputText = "";
                }
            } else {
                anteAmount -= 5;
            }
            // A pending end-of-turn cancels a repeating message at once.
            if (endTurnPending && isNetworkUp) {
                inputText = "";
                isNetworkUp = false;
                endTurnPending = false;
                dialogCount = 0;
            }
        } else {
            // With no message, counts how many calls a key has stayed held; from the second on the
            // method returns early.
            if (pressedKeys != 0) {
                dialogCount++;
                if (dialogCount >= 2) {
                    return;
                }
            } else {
                dialogCount = 0;
            }
        }
    }

    static final boolean checkTimeout() {
        boolean isTimeout = false;
        pushState();
        if (inputText.compareTo("") != 0) {
            // Clips to the message strip; blindTimer holds its height of 8 set by measureMessage.
            setClipRect(0, 0, messageStartX - 4, blindTimer);
            canvasGraphics.setColor(-11657183);
            canvasGraphics.fillRect(0, 0, 124, 8);
            if (isDebugDraw) {
                canvasGraphics.drawImage(backImage, 4, 0, 0);
            } else {
                // Fixed messages are drawn at x=4; scrolling ones at the current offset
                // anteAmount.
                canvasGraphics.drawImage(backImage, anteAmount, 0, 0);
            }
            isTimeout = true;
        }
        if (endTurnPending && isNetworkUp) {
            drawPanels(0, true);
            isTimeout = true;
        }
        popState();
        return isTimeout;
    }

    /**
     * 显示一条滚动消息
     *
     * @param msg String
     * @param repeat boolean
     * @param fixed boolean
     */
    static final void showMessage(String msg, boolean repeat, boolean fixed) {
        // The same text again is ignored, so its scroll position is not reset on each call.
        if (msg.compareTo(inputText) != 0) {
            inputText = msg;
            isNetworkUp = repeat;
            isDebugDraw = fixed;
            endTurnPending = false;
            anteAmount = messageStartX;
            measureMessage();
            // The text is drawn once into the back buffer, and each frame only copies from it.
            backGraphics.setColor(-11657183);
            backGraphics.fillRect(0, 0, 384, 8);
            promptBox.setFont(fontIndex);
            promptBox.drawString(backGraphics, inputText, 0, 0, 4);
        }
    }

    static final void measureMessage() {
        if (inputText.compareTo("") != 0) {
            promptBox.measure(inputText);
            // chipStack keeps the text's pixel width, used to tell when the scroll has finished.
            chipStack = Sprite.textWidth;
            blindTimer = 8;
        }
    }

    /**
     * 系列变量的初始化
     *
     */
    final void initGame() {
        playerCount = 5;

        bankerIndex = 0;
        avatarCount = 0;
        currentBet = 0;
        dealt2 = false;
        callAmount = 0;
        bidValue = 0;
        bidLevel2 = 0;

        for (int i = 0; i < 5; i++) {
            cardPositions[i] = 0;
        }
        for (int i = 0; i < playerCount; i++) {
            avatarIds[i] = 0;
        }
        arrowPos = 0;
        for (int i = 0; i < 4; i++) {
            seatPositions[i] = 0;
        }
        /**
         * Hand对象的初始化
         */
        players = new Player2[playerCount];
        hands = new CardSlot[playerCount];
        // Loops run to a fixed 5, which matches playerCount set just above; arrays sized by
        // playerCount must keep that.
        for (int i = 0; i < 5; i++) {
            players[i] = null;
            hands[i] = new CardSlot();
        }

        labelTexts[0] = "2";
        labelTexts[1] = "3";
        labelTexts[2] = "4";
        labelTexts[3] = "5";
        labelTexts[4] = "6";
        labelTexts[5] = "7";
        labelTexts[6] = "8";
        labelTexts[7] = "9";
        labelTexts[8] = "10";
        labelTexts[9] = "J";
        labelTexts[10] = "Q";
        labelTexts[11] = "K";
        labelTexts[12] = "A";
    }

    /**
     * 增加一个新用户
     * @param hand Player2
     * @return byte
     */
    static final byte addHand(Player2 hand) {
        for (int i = 0; i < playerCount; i++) {
            if (players[i] == null) {
                players[i] = hand;
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * 去除一个用户
     * @param index int
     * @return boolean
     */
    static final boolean removeHand(int index) {
        if (index >= playerCount) {
            return false;
        }
        players[index] = null;
        return true;
    }

    /**
     * 获取下一个有效用户的index
     */
    static final void advanceTurn() {
        byte i = bankerIndex;
        // Moves round the seats cyclically, skipping players with introSprite or label set or with
        // no chips; it stops after one full lap, so it never loops forever.
        if (bankerIndex == playerCount - 1) {
            bankerIndex = 0;
        } else {
            bankerIndex += 1;
        }
        // Every seat must hold a Player2 here, since the check reads fields with no null test.
        while (players[bankerIndex].introSprite || players[bankerIndex].label
               || players[bankerIndex].getChips() == 0) {
            if (i == bankerIndex) {
                break;
            }
            if (bankerIndex == playerCount - 1) {
                bankerIndex = 0;
            } else {
                bankerIndex += 1;
            }
        }

    }

    /**
     * 为下一回合清空数据
     */
    final void clearRoundState() {
        int i = 0;
        for (i = 0; i < 4; i++) {
            seatPositions[i] = 0;
        }
        for (i = 0; i < 5; i++) {
            // -1 marks an empty shared-card slot.
            cardRanks[i] = -1;
            cardSuits[i] = -1;
        }
        for (i = 0; i < playerCount; i++) {
            hands[i].handKind = -1;
            hands[i].handValue = -1;
            hands[i].dataBlockB = null;
        }
    }

    /**
     * 计算分数
     */
    final void computeScore() {
        avatarCount = players[dealerIndex2].scoreFor(bidValue);
        avatarCount += players[capturePlayer].scoreFor(callAmount);
        currentBet = callAmount;
    }

    /**
     * 发一张牌
     * @return int
     */
    final int dealCard() {
        int suit, rank;
        do {
            // Retries until an undealt card comes up; seatPositions is a per-suit bitmask of cards
            // already dealt. It must be cleared every round, or the loop never ends once all 52
            // are used.
            suit = Math.abs(random.nextInt()) % 4;
            rank = Math.abs(random.nextInt()) % 13;
        } while ( (seatPositions[suit] >> rank & 1) != 0);

        seatPositions[suit] |= 1 << rank;
        // Packed as rank in bits 0-3 and suit in bits 4-5; e.g. rank 12, suit 2 gives 0x2C.
        return rank | suit << 4;
    }

    /**
     * 发手牌
     */
    final void dealHands() {
        for (int round = 0; round < 2; round++) {
            // Dealing starts with the seat after bankerIndex and wraps round, two cards per
            // player.
            int start = bankerIndex + 1;
            for (int j = 0; j < playerCount; j++) {
                if (start == playerCount) {
                    start = 0;
                }
                if (!players[start].introSprite) {
                    players[start].setCard(dealCard(), round);
                }
                start++;
            }
        }
    }

    /**
     * 发底牌
     *
     */
    final void dealBlind() {
        for (int i = 0; i < 3; i++) {
            int card = dealCard();
            cardRanks[i] = card & 15;
            cardSuits[i] = (short) (card >> 4 & 3);
            for (int j = 0; j < playerCount; j++) {
                // Shared cards go to every player in slots 3..5, including seats the dealing loop
                // skips.
                players[j].setCard(card, j + 3);
            }
        }
    }

}
