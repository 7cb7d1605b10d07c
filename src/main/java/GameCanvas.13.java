import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    static Image bufferImage = null;
    static Graphics bufferGraphics = null;
    static Image backImage = null;
    static Graphics backGraphics = null;
    static byte[] resourceData;
    static boolean ready = false;
    public static Sprite titleSprite;
    public static Sprite bannerSprite;
    private static int phase;
    public static Random random = new Random();
    public static int activeSlot;
    public static Graphics screenGraphics;
    public static Graphics canvasGraphics;
    public static long elapsed = 0L;
    int actionCode2 = 0;
    static int stage;
    static int subStage;
    static byte[][] resourceTables;
    public static boolean introDone;
    public static boolean dirty;
    static int scrollStep;
    static CardSlot[] hands;
    static int[] cardRanks;
    static short[] cardSuits;
    static byte playerCount;
    static int arrowPos;
    static int[] avatarIds;
    static int avatarCount;
    static int turnIndex;
    static int[] cardPositions;
    boolean dealt2;
    static byte bidLevel2;
    static Player2[] players;

    String[] labelTexts = new String[13];
    static boolean scrollLocked;

    final void dealThirdCard() {
        // low nibble holds the rank, bits 4-5 the suit
        int code = checkTimeout();
        // Board slot 3; `dealFourthCard` fills slot 4 the same way.
        cardRanks[3] = code & 0xf;
        cardSuits[3] = (short) ((code >> 4) & 3);

        for (int i = 0; i < playerCount; i++) {
            players[i].deal(code, i + 3);
        }
    }

    final void dealFourthCard() {
        int code = checkTimeout();
        cardRanks[4] = code & 0xf;
        cardSuits[4] = (short) ((code >> 4) & 3);

        for (int i = 0; i < playerCount; i++) {
            players[i].deal(code, i + 3);
        }
    }

    final void dealMissingCards() {
        for (int i = 0; i < 5; i++) {
            // A rank of -1 marks a board card that has not been dealt yet. Only players 0 and 1
            // receive the missing cards, so this path assumes a two-player hand.
            if (cardRanks[i] == -1) {
                int code = checkTimeout();
                cardRanks[i] = code & 0xf;
                cardSuits[i] = (short) ((code >> 4) & 3);
                // The card is dealt into each player's slot i + 3.
                players[0].deal(code, i + 3);
                players[1].deal(code, i + 3);
            }
        }
    }

    final void announceResult() {
        for (int i = 0; i < playerCount; i++) {
            hands[i].index = (byte) i;
            hands[i].rank = players[i].handRank;
            hands[i].cards = players[i].cards;
        }

        // bubble sort, best hand first
        boolean tied = false;
        for (int i = 0; i < playerCount - 1; i++) {
            for (int j = 0; j < playerCount - i - 1; j++) {
                // A null result means the two hands tie, and they stay in their current order.
                // They are swapped only when the winner is not already at position j.
                CardSlot w = pickBetterHand(hands[j], hands[j + 1]);
                if (w == null) {
                    tied = true;
                } else if (w.index != hands[j].index) {
                    hands[j + 1] = hands[j];
                    hands[j] = w;
                }
            }
        }

        dealt2 = false;
        bidLevel2 = -1;

        // `tied` is set by any tie during the sort. The second call checks that the tie is between
        // the two best hands, which is what a split result means.
        if (tied && pickBetterHand(hands[0], hands[1]) == null) {
            dealt2 = true;
        }

        // The top-ranked player's index is stored even when the method returns below without
        // showing a message.
        bidLevel2 = hands[0].index;

        int liveCount = 0;
        // This checks all five player slots rather than `playerCount`, and stops as soon as a
        // second live player is found. With fewer than two live players there is no showdown to
        // announce.
        for (int i = 0; i < 5; i++) {
            if (!players[i].folded && !players[i].busted) {
                liveCount++;
                if (liveCount == 2) {
                    break;
                }
            }
        }
        if (liveCount < 2) {
            return;
        }

        String msg = "";
        Player2 winner = players[hands[0].index];

        String subject;
        if (dealt2) {
            subject = getText(0, 166);
        } else {
            subject = (bidLevel2 == activeSlot) ? getText(0, 162) : getText(0, 163);
        }

        String cardsDesc = describeHand(winner.handRank, winner);
        int variant;

        switch (winner.handRank) {
            case 1:
                msg = dealt2 ? getText(0, 199) + cardsDesc : formatMessage(subject, players[bidLevel2].name, getText(0, 199), cardsDesc, "", "");
                break;
            case 2:
                msg = dealt2 ? formatMessage(subject, getText(0, 198), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 198), cardsDesc, "", "");
                break;
            case 3:
                msg = dealt2 ? formatMessage(subject, getText(0, 197), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 197), cardsDesc, "", "");
                break;
            case 4:
                // `Math.abs` can return a negative value for `Integer.MIN_VALUE`, but masking with
                // 3 still gives 0 to 3. Values 0 and 1 both map to text 196, so that text is
                // picked half the time.
                variant = Math.abs(random.nextInt()) & 3;
                if (variant == 0 || variant == 1) {
                    variant = 196;
                } else if (variant == 2) {
                    variant = 201;
                } else {
                    variant = 202;
                }
                msg = dealt2 ? formatMessage(subject, getText(0, variant), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, variant), cardsDesc, "", "");
                break;
            case 5:
                msg = dealt2 ? formatMessage(subject, getText(0, 195), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 195), cardsDesc, "", "");
                break;
            case 6:
                msg = dealt2 ? formatMessage(subject, getText(0, 194), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 194), cardsDesc, "", "");
                break;
            case 7:
                variant = Math.abs(random.nextInt()) & 1;
                variant = (variant != 0) ? 193 : 200;
                msg = dealt2 ? formatMessage(subject, getText(0, variant), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, variant), cardsDesc, "", "");
                break;
            case 8:
                msg = dealt2 ? formatMessage(subject, getText(0, 192), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 192), cardsDesc, "", "");
                break;
            case 9:
                // When the best card has rank code 12, text 188 is used alone and the hand
                // description is left out.
                if (winner.cards[0] == 12) {
                    msg = dealt2 ? formatMessage(subject, getText(0, 188), "", "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 188), "", "", "");
                } else {
                    msg = dealt2 ? formatMessage(subject, getText(0, 189), cardsDesc, "", "", "") : formatMessage(subject, players[bidLevel2].name, getText(0, 189), cardsDesc, "", "");
                }
                break;
        }

        scrollStep = 0;
        showMessage(msg, false, false);
    }

    final void distributePoints() {
        for (int i = 0; i < playerCount; i++) {
            // Takes each player's total before payout, so the amount won in this round can be
            // worked out below.
            cardPositions[hands[i].index] = players[hands[i].index].total();
        }

        for (int i = 0; i < playerCount; i++) {
            // `avatarCount` is the chips left in the pot, so once it reaches zero no later hand in
            // the ranking can win anything.
            if (avatarCount == 0) {
                return;
            }

            // The winner first gets its own stake back, and that amount leaves the pot.
            players[hands[i].index].addBet(players[hands[i].index].bet);
            avatarCount -= players[hands[i].index].bet;

            // number of hands tied with this one
            int ties = 1;
            for (int j = i + 1; j < playerCount; j++) {
                if (pickBetterHand(hands[j], hands[i]) == null) {
                    ties++;
                }
            }

            // Starts after the block of tied hands so that tied players never pay each other.
            // Folded players are skipped and keep whatever stake they still have here.
            for (int j = i + ties; j < playerCount; j++) {
                if (players[hands[j].index].folded) {
                    continue;
                }

                int pot = players[hands[j].index].bet;
                for (int k = 0; k < ties; k++) {
                    // Each tied winner takes from this loser at most its own stake, split by the
                    // tie count. For example, with two tied winners staking 100 each and a loser
                    // staking 300, each winner gets 100 / 2 = 50, so the loser pays 100 in all.
                    // `pot` is read once before this loop, so later shares are still compared
                    // against the loser's original stake.
                    if (pot > players[hands[i + k].index].bet) {
                        int share = players[hands[i + k].index].bet / ties;
                        players[hands[i + k].index].addBet(share);
                        avatarCount -= share;
                        players[hands[j].index].bet -= share;
                    } else {
                        int share = pot / ties;
                        players[hands[i + k].index].addBet(share);
                        avatarCount -= share;
                        players[hands[j].index].bet -= share;
                    }
                }
            }

            // The lowest-ranked hand gets back whatever stake no better hand took from it.
            if (i == playerCount - 1 && players[hands[i].index].bet != 0) {
                players[hands[i].index].addBet(players[hands[i].index].bet);
            }

            players[hands[i].index].bet = 0;
            // The net gain for this round is the total after payout minus the total recorded
            // before it. `arrowPos` adds up these gains across all hands.
            avatarIds[hands[i].index] = players[hands[i].index].total() - cardPositions[hands[i].index];
            arrowPos += avatarIds[hands[i].index];
        }
    }

    static final int maxScore() {
        // Starts from player 0, so there must be at least one player.
        int best = players[0].total();
        for (int i = 1; i < playerCount; i++) {
            int t = players[i].total();
            if (t > best) {
                best = t;
            }
        }
        return best;
    }

    final String describeHand(int rank, Player2 p) {
        String result = "";
        int choice;

        switch (rank) {
            case 1:
                result = labelTexts[p.cards[0]];
                // Randomly chooses between a worded name for the card, used for A, K, Q, J, 8 and
                // 2, and the plain label followed by text 282. Any other card falls back to the
                // plain form.
                break;
            case 2:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    // Labels are compared by their text, so these branches depend on `labelTexts`
                    // holding exactly "A", "K", "Q", "J", "8" and "2".
                    if (labelTexts[p.cards[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.cards[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.cards[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.cards[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.cards[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.cards[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.cards[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.cards[0]] + getText(0, 282);
                }
                break;
            case 3:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.cards[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.cards[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.cards[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.cards[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.cards[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.cards[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.cards[0]] + getText(0, 282);
                    }

                    // A two-pair hand describes the card at position 0 and the card at position 2.
                    String part2 = "";
                    if (labelTexts[p.cards[2]].compareTo("A") == 0) {
                        part2 = getText(0, 203);
                    } else if (labelTexts[p.cards[2]].compareTo("K") == 0) {
                        part2 = getText(0, 204);
                    } else if (labelTexts[p.cards[2]].compareTo("Q") == 0) {
                        part2 = getText(0, 205);
                    } else if (labelTexts[p.cards[2]].compareTo("J") == 0) {
                        part2 = getText(0, 206);
                    } else if (labelTexts[p.cards[2]].compareTo("8") == 0) {
                        part2 = getText(0, 207);
                    } else if (labelTexts[p.cards[2]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        part2 = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        part2 = labelTexts[p.cards[2]] + getText(0, 282);
                    }
                    result = result + getText(0, 285) + part2;
                } else {
                    result = labelTexts[p.cards[0]] + getText(0, 282) + getText(0, 285) + labelTexts[p.cards[2]] + getText(0, 282);
                }
                break;
            case 4:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.cards[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.cards[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.cards[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.cards[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.cards[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.cards[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.cards[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.cards[0]] + getText(0, 282);
                }
                break;
            case 5:
                // Cards 0 and 4 are joined by text 281, for example as the two ends of a sequence.
                result = labelTexts[p.cards[0]] + getText(0, 281) + labelTexts[p.cards[4]];
                break;
            case 6:
                result = labelTexts[p.cards[0]] + " " + getText(0, 258);
                break;
            case 7:
                choice = Math.abs(random.nextInt()) & 1;
                // The joining word is picked at random from texts 283 and 284 before the two card
                // names are built.
                String conjunction = choice != 0 ? getText(0, 283) : getText(0, 284);

                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    String first = "";
                    if (labelTexts[p.cards[0]].compareTo("A") == 0) {
                        first = getText(0, 203);
                    } else if (labelTexts[p.cards[0]].compareTo("K") == 0) {
                        first = getText(0, 204);
                    } else if (labelTexts[p.cards[0]].compareTo("Q") == 0) {
                        first = getText(0, 205);
                    } else if (labelTexts[p.cards[0]].compareTo("J") == 0) {
                        first = getText(0, 206);
                    } else if (labelTexts[p.cards[0]].compareTo("8") == 0) {
                        first = getText(0, 207);
                    } else if (labelTexts[p.cards[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        first = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        first = labelTexts[p.cards[0]] + getText(0, 282);
                    }

                    String second = "";
                    // This hand is described by the cards at positions 0 and 3.
                    if (labelTexts[p.cards[3]].compareTo("A") == 0) {
                        second = getText(0, 203);
                    } else if (labelTexts[p.cards[3]].compareTo("K") == 0) {
                        second = getText(0, 204);
                    } else if (labelTexts[p.cards[3]].compareTo("Q") == 0) {
                        second = getText(0, 205);
                    } else if (labelTexts[p.cards[3]].compareTo("J") == 0) {
                        second = getText(0, 206);
                    } else if (labelTexts[p.cards[3]].compareTo("8") == 0) {
                        second = getText(0, 207);
                    } else if (labelTexts[p.cards[3]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        second = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        second = labelTexts[p.cards[3]] + getText(0, 282);
                    }
                    result = first + " " + conjunction + " " + second;
                } else {
                    result = labelTexts[p.cards[0]] + getText(0, 282) + conjunction + labelTexts[p.cards[3]] + getText(0, 282);
                }
                break;
            case 8:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.cards[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.cards[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.cards[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.cards[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.cards[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.cards[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.cards[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.cards[0]] + getText(0, 282);
                }
                break;
            case 9:
                result = labelTexts[p.cards[0]] + getText(0, 281) + labelTexts[p.cards[4]];
                break;
            default:
                break;
        }

        return result;
    }

    // packs each group of four bytes into one big-endian int
    final int[] bytesToInts(byte[] src) {
        // Any 1 to 3 bytes left over after the last full group of four are ignored. For example,
        // the bytes 01 02 03 04 become 0x01020304.
        int[] dst = new int[src.length / 4];
        int srcIdx = 0;
        for (int i = 0; i < dst.length; i++) {
            // Masking with 255 stops sign extension, so a byte such as 0xFF adds 255 rather than
            // -1.
            dst[i] = (src[srcIdx] & 255) << 24;
            srcIdx++;
            dst[i] += (src[srcIdx] & 255) << 16;
            srcIdx++;
            dst[i] += (src[srcIdx] & 255) << 8;
            srcIdx++;
            dst[i] += src[srcIdx] & 255;
            srcIdx++;
        }
        return dst;
    }

    static final void drawPrompts(int bannerTextId, int titleTextId) {
        // `introDone` makes the banner and title draw only once. An id of -1 skips that element.
        // Setting `dirty` here makes the soft-key bar below redraw along with them.
        if (introDone) {
            if (bannerTextId != -1) {
                bannerSprite.setFrame(2);
                bannerSprite.drawText(canvasGraphics, getText(0, bannerTextId), 64, 40, 1);
            }
            if (titleTextId != -1) {
                titleSprite.setFrame(0);
                titleSprite.setText(getText(0, titleTextId));
                titleSprite.drawLabel(canvasGraphics, getText(0, titleTextId), 64, 80 - (Sprite.width >> 1), 1);
            }
            dirty = true;
            introDone = false;
        }
        if (dirty) {
            // Clears the bottom bar before both labels are redrawn.
            fillRect(10, 113, 108, 10, 0);
            // The two labels take opposite frames and texts, so whichever side `scrollLocked`
            // selects is highlighted and the other is not.
            bannerSprite.setFrame(scrollLocked ? 2 : 0);
            bannerSprite.drawText(canvasGraphics, getText(0, scrollLocked ? 265 : 263), 39, 113, 1);
            bannerSprite.setFrame(scrollLocked ^ true ? 2 : 0);
            bannerSprite.drawText(canvasGraphics, getText(0, scrollLocked ^ true ? 266 : 264), 89, 113, 1);
            dirty = false;
        }
    }

    static final void renderFrame(int top, int height) {
        // The clip is saved before and restored after, so changing it here does not affect other
        // drawing.
        pushState();
        setClipRect(0, top, 128, top + height);
        // In phase 2 the saved off-screen image is copied, in phase 3 the panels are redrawn, and
        // in any other phase nothing is drawn.
        if (phase == 2) {
            canvasGraphics.drawImage(bufferImage, 0, 0, 20);
        } else if (phase == 3) {
            drawPanels(0, true);
        }
        popState();
    }
}
