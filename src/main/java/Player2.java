import javax.microedition.lcdui.Image;

/**
 * The seat and profile class of the game: one player at the table (stack, stakes, cards, hand
 * strength, AI choice) and, for the human, the saved profile (money, career, unlocks, counters).
 */
public class Player2 {

	// images 18-34 of pack /0, loaded at startup
	public static Image imageRes18, imageRes19, imageRes20, imageRes21, imageRes22, imageRes23,
			imageRes24, imageRes25, imageRes26, imageRes27, imageRes28, imageRes29, imageRes30,
			imageRes31, imageRes32, imageRes33, imageRes34;

	// seat
	public String name;
	public int character;
	public int quoteId;
	public boolean computer;
	public int style;
	public boolean folded;
	public boolean eliminated;
	public boolean eliminationShown;
	public boolean inactive;
	public boolean cautious;

	// stakes; stack is outside the pot
	private int stack;
	public int pendingBet;
	public int bet;
	public int handBet;

	// cards: hole ranks/suits, best five ranks/suits
	public int[] holeRanks = {-1, -1};
	public short[] holeSuits = {-1, -1};
	public int[] bestRanks = {-1, -1, -1, -1, -1};
	public short[] bestSuits = {-1, -1, -1, -1, -1};
	// bit r of suitMasks[s]: rank r of suit s held (hole + board); cards per suit
	private short[] suitMasks = new short[4];
	private byte[] suitCounts = new byte[4];
	public int handRank = -1;
	public int score;
	public int chosenAction;
	public int roundRaises;
	public int hand;

	// typed bet amount
	public int entered;
	public int digitCount;

	// profile
	public int money;
	public int careerLevel;
	public boolean showIntro = true;
	public boolean[] unlocked = {true, true, false, true, false, true, false};
	public boolean[] unlockedTables = {true, false, false};
	public boolean[] battlePicked = new boolean[7];
	public boolean[] opponentPicked = new boolean[7];
	public boolean[] tablePicked = new boolean[3];
	public int tableHands;
	public int totalPot;
	public int handsPlayed;
	public int gamesPlayed;
	public int wins, losses;
	public int handsWon;
	public int showdowns, showdownsWon;
	public int totalHands;
	public int checks, calls, bets, raises, reraises, folds;
	// [1..4] folds per betting round, [0] hands not folded
	public int[] counts = new int[5];
	public int progress;
	public int bonus;

	public Player2(String name, int style, boolean computer) {
		this.name = name;
		this.style = style;
		this.computer = computer;
	}

	public int getChips() {
		return stack;
	}

	public void setChips(int v) {
		stack = v;
	}

	public void addChips(int v) {
		stack += v;
	}

	public void setPendingBet(int v) {
		pendingBet = v < stack ? v : stack;
	}

	// puts pendingBet (at most the stack) into the pot
	public int payPendingBet() {
		return put(pendingBet);
	}

	// all in
	public void goAllIn() {
		pendingBet = stack;
	}

	// posts a blind
	public int postBlind(int blind) {
		return put(blind);
	}

	// v (at most the stack) from the stack into this round's and this hand's stake
	private int put(int v) {
		int a = v < stack ? v : stack;
		stack -= a;
		bet += a;
		handBet += a;
		// An empty stack marks the seat all in, and deal keeps this flag across the new hand's
		// reset.
		if (stack == 0) inactive = true;
		return a;
	}

	// card = rank | suit << 4; slots 0,1 hole, others board; slot 0 starts a new hand
	public void deal(int card, int slot) {
		// Example: card 35 = 3 | 2 << 4 gives rank 3, suit 2. The & 3 keeps the suit in 0..3.
		int r = card & 15, s = card >> 4 & 3;
		if (slot == 0) {
			// finishRound clears the all-in flag and the round's stake. Both are restored so a
			// stake put in before the first card survives.
			boolean allIn = inactive;
			int b = bet;
			finishRound();
			inactive = allIn;
			bet = b;
		}
		if (slot < 2) {
			holeRanks[slot] = r;
			holeSuits[slot] = (short) s;
			// Example: ranks 12 and 3 give 12 + 16 * 3 = 60, and rankOf reads the two 4-bit ranks
			// back.
			hand = holeRanks[0] + 16 * holeRanks[1];
		}
		// A card already in the mask is not counted again, so suitCounts holds the distinct cards
		// per suit.
		if ((suitMasks[s] >> r & 1) == 0) {
			suitMasks[s] |= 1 << r;
			suitCounts[s]++;
		}
	}

	// hand over: no cards, no rank, no stake, not all-in
	public void finishRound() {
		for (int i = 0; i < 5; i++) {
			bestRanks[i] = -1;
			bestSuits[i] = -1;
		}
		for (int i = 0; i < 4; i++) {
			suitMasks[i] = 0;
			suitCounts[i] = 0;
		}
		holeRanks[0] = holeRanks[1] = -1;
		holeSuits[0] = holeSuits[1] = -1;
		handRank = -1;
		score = 0;
		bet = 0;
		inactive = false;
	}

	// best five of hole + board
	public void findBestHand() {
		for (int i = 0; i < 5; i++) bestRanks[i] = -1;
		handRank = GameCanvas.evaluateBestHand(suitMasks, bestRanks, bestSuits, suitCounts);
	}

	// strength of the best five
	public void evaluateHand() {
		// Example: handRank 2 with top rank 12 gives 22 + 6 = 28. The result is capped at 100.
		score = Math.min(100, handRank * 11 + bestRanks[0] / 2);
	}

	// strength 0..100: round 1 from the hole cards, later from the best five
	public void updateScore(short round) {
		if (round == 1) {
			score = holeScore(holeRanks, holeSuits);
		} else {
			findBestHand();
			evaluateHand();
		}
	}

	// strength of two hole cards
	static int holeScore(int[] ranks, short[] suits) {
		// Examples: a pair of 10s gives 90, and 12 and 10 of one suit give 44 + 6 = 50.
		if (ranks[0] == ranks[1]) return 50 + 4 * ranks[0];
		return 2 * (ranks[0] + ranks[1]) + (suits[0] == suits[1] ? 6 : 0);
	}

	// strength again for the cards held; none: 0
	public void refreshScore() {
		// More than two distinct cards means board cards are held, so the best five are used.
		int n = suitCounts[0] + suitCounts[1] + suitCounts[2] + suitCounts[3];
		if (n == 0) score = 0;
		else updateScore((short) (n > 2 ? 2 : 1));
	}

	// end of a hand: wary of the human's hole cards if they beat this hand past round 1
	public void updateCaution(int[] ranks, short[] suits, boolean pastRound1) {
		cautious = pastRound1 && holeScore(ranks, suits) > score;
	}

	public static int maskHand(int hand, int mask) {
		return hand;
	}

	// pair 2, else high card 1
	public static int rankOf(int h) {
		return (h & 15) == (h >> 4 & 15) ? 2 : 1;
	}

	// AI: 1 fold, 2 bet, 3 check, 4 call, 5 raise; a bet/raise of amount sets pendingBet
	public int chooseAction(int pot, int maxStack, int amount, boolean canCheck, boolean callOnly,
			short lastAction, short round, boolean isDealer, int raises, boolean isSmallBlind) {
		// Each style step adds 5, so style 6 turns a score of 50 into 80.
		int s = score + 5 * style;
		int a;
		// Raises only below the stack and under three raises. Every other answer leaves pendingBet
		// as it was.
		if (!callOnly && s >= 80 && raises < 3 && amount < stack) {
			pendingBet = amount;
			// With a check open after round 1 the raise is a bet. In round 1 it stays a raise.
			a = canCheck && round > 1 ? 2 : 5;
		} else if (canCheck) {
			a = 3;
		} else if (s >= 35) {
			a = 4;
		} else {
			a = 1;
		}
		chosenAction = a;
		return a;
	}
}
