import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: after a hand the human folded and the others folded to one, the offer to see the cards. */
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
			if (i("cursorPos") == 5 && i("modeStep") > i("actionCount2"))
				press(FIRE);
			return i("cursorPos") == 1 && i("stage") > 1;
		});
		assertTrue(b("turnActive"));
		int[] board = (int[]) get("cardRanks");
		assertEquals(-1, board[0]); // over before the flop
		press(UP, FIRE); // "show"
		assertEquals(8, i("cursorPos"));
		assertEquals("#161", get("inputText"));
		boolean[] agreed = (boolean[]) get("cardDealt");
		frame();
		assertTrue(agreed[0] || agreed[1] || agreed[2] || agreed[3]);
		for (int c = 0; c < 5; c++)
			assertTrue(board[c] >= 0);
		// any key: the next hand
		press(FIRE);
		until("the next hand", 10, () -> i(player(), "tableHands") == 2 && i("cursorPos") != 8);
		assertEquals(false, get(player(), "folded"));
	}
}
