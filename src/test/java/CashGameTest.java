import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A cash table from the fallback dialog through the betting rounds, payout, next hands and blinds. */
public class CashGameTest extends Game {
	/** Chips at the table: stacks and pot. */
	static int total() throws Exception {
		int s = i("potTotal");
		for (int k = 0; k < 5; k++)
			s += chips(seat(k));
		return s;
	}

	/** Checks or calls at each of the human's turns until the hand's result shows. */
	static void untilResult() throws Exception {
		until("the hand's result", 30, () -> {
			if (humanTurn())
				press(FIRE);
			return i("playStep") == 5 && i("modeStep") > i("modeDelay");
		});
	}

	@Test
	public void cashTablePlaysHands() throws Exception {
		toMenu();
		press(FIRE); // a new profile has no money: the fallback dialog
		assertEquals(13, i("menuScreen"));
		press(LEFT, FIRE);
		untilState(3, 20);
		Object me = player();
		untilHumanTurn();
		// Five seats of 500 each.
		assertEquals(2500, total());
		assertEquals(20, i("currentBet"));
		// raise, typed: 5 is under the minimum and is refused, 60 goes in
		key(UP, FIRE, '*', '5', FIRE);
		assertEquals("#172 20", get("messageText"));
		assertEquals(500, chips(me));
		// The refused entry clears before new digits are typed.
		until("entry reset", 5, () -> !b("betRejected"));
		key('6', '0', FIRE);
		assertEquals(60, i("currentBet"));
		// 500 - 60 = 440 is left after the raise.
		assertEquals(440, chips(me));
		// the human folds at the next turn (asked to confirm where a check was possible)
		until("the hand's result", 30, () -> {
			if (humanTurn()) {
				key(DOWN, FIRE);
				if (b("foldConfirmOpen"))
					key(LEFT, FIRE);
				assertEquals(true, get(me, "folded"));
			}
			return i("playStep") == 5 && i("modeStep") > i("modeDelay");
		});
		assertEquals(0, i("potTotal"));
		assertEquals(2500, total());
		// The winner of the folded hand received a payout.
		assertTrue(((int[]) get("winnings"))[i("winnerSeat")] > 0);

		// the 11th hand plays at twice the blinds; everyone folds to the human (combo 6-3-4-7)
		set(me, "tableHands", 10);
		// Ten hands are counted, so the next is the 11th, at blinds 20 and 40.
		untilHumanTurn();
		assertEquals(11, i(me, "tableHands"));
		assertEquals(40, i("bigBlind"));
		assertEquals(20, i("smallBlind"));
		press('6', '3', '4', '7');
		until("the hand's result", 5, () -> i("playStep") == 5);
		untilHumanTurn();
		// the stakes of a hand won by folds do not carry into the next one
		int bets = 0;
		for (int k = 0; k < 5; k++)
			bets += i(seat(k), "bet");
		// Only this hand's stakes are in the pot.
		assertEquals(i("potTotal"), bets);
		key(UP, FIRE, '#', FIRE); // all in
		assertEquals(0, chips(me));
		untilResult();
		assertEquals(0, i("potTotal"));
		// After the all-in hand, every chip is back in a stack.
		assertEquals(2500, total());
	}
}
