import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** After a hand the human folded and the others folded to one, the offer to see the cards. */
public class ShowCardsTest extends Game {
	@Test
	public void foldedHumanMayAskToSeeTheCards() throws Exception {
		toMenu();
		toTable();
		untilHumanTurn();
		// seat 0 always raises, seats 1-3 fold to any bet
		for (int k = 0; k < 4; k++)
			set(seat(k), "style", k == 0 ? 20 : -20);
		set("random", new java.util.Random(1)); // so that opponents agree to show
		key(DOWN, FIRE); // fold (the big blind is to call)
		assertEquals(true, get(player(), "folded"));
		until("the offer", 20, () -> {
			// The result screen is only skipped after its delay has run out.
			if (i("playStep") == 5 && i("modeStep") > i("modeDelay"))
				press(FIRE);
			return i("playStep") == 1 && i("stage") > 1;
		});
		assertTrue(b("showCardsOffer"));
		int[] board = (int[]) get("cardRanks");
		// The board is -1 wherever no card was dealt.
		assertEquals(-1, board[0]); // over before the flop
		press(UP, FIRE); // "show"
		assertEquals(8, i("playStep"));
		assertEquals("#161", get("messageText"));
		boolean[] agreed = (boolean[]) get("showAgreed");
		// The opponents answer the offer during the next frame.
		frame();
		assertTrue(agreed[0] || agreed[1] || agreed[2] || agreed[3]);
		// Showing deals the rest of the board.
		for (int c = 0; c < 5; c++)
			assertTrue(board[c] >= 0);
		// any key: the next hand
		press(FIRE);
		until("the next hand", 10, () -> i(player(), "tableHands") == 2 && i("playStep") != 8);
		assertEquals(false, get(player(), "folded"));
	}

	/** Until the offer; the human folds in the given betting round, calling before it. */
	static void foldInRound(final int round) throws Exception {
		until("the offer", 30, () -> {
			if (humanTurn())
				if (i("street") < round)
					press(FIRE);
				else {
					key(DOWN, FIRE);
					// In later rounds a fold first asks for confirmation, and LEFT, FIRE confirms
					// it.
					if (b("foldConfirmOpen"))
						key(LEFT, FIRE);
				}
			if (i("playStep") == 5 && i("modeStep") > i("modeDelay"))
				press(FIRE);
			return i("playStep") == 1 && i("stage") > 1;
		});
		// the human's hole cards: a pair of aces, stronger than seat 0's hand
		set(player(), "holeRanks", new int[] {12, 12});
		frame();
	}

	@Test
	public void opponentsAreCautiousOfAStrongerHandPastTheFirstRound() throws Exception {
		toMenu();
		toTable();
		untilHumanTurn();
		for (int k = 0; k < 4; k++)
			set(seat(k), "style", k == 0 ? 20 : -20);
		foldInRound(2);
		assertTrue((Boolean) get(seat(0), "cautious"));
		press(UP, FIRE); // "show": a cautious opponent agrees less often
		// A cautious opponent's chance is 300.
		assertEquals(300, ((short[]) get("showChances"))[0]);
		press(FIRE);
		untilHumanTurn();
		// A fold in round 1 must leave seat 0 not cautious.
		foldInRound(1);
		assertFalse((Boolean) get(seat(0), "cautious"));
	}
}
