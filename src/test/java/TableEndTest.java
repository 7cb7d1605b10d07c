import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The end of a cash table: lost, opponents busting with notices, heads-up play, won with an unlock. */
public class TableEndTest extends Game {
	@Test
	public void tableIsLostThenWonWithAnUnlock() throws Exception {
		toMenu();
		toTable();
		untilHumanTurn();
		Object me = player();
		// all chips lost (combo 7-0-0-1) with no money left: the table-lost screen, then a new table
		press('7', '0', '0', '1');
		screen(15);
		assertEquals(1, i(me, "losses"));
		press(SOFT_LEFT);
		untilHumanTurn();

		// everyone folds (combo 6-3-4-7); then seats 3 and 4 are given the stacks of seats 0-2, which
		// are out: one notice each (2.5 s, cut short here), then the two left play heads-up
		press('6', '3', '4', '7');
		until("the hand's result", 5, () -> i("playStep") == 5);
		for (int k = 0; k < 3; k++) {
			// Chips only move between seats, so the table total stays the same.
			call(seat(k < 2 ? 3 : 4), "addChips", chips(seat(k)));
			call(seat(k), "setChips", 0);
		}
		until("heads-up", 30, () -> {
			set("noticeTime", Long.valueOf(0));
			if (i("playStep") == 5 && i("modeStep") > i("modeDelay"))
				press(FIRE);
			return b("inBattle") && i("playStep") == 2;
		});
		for (int k = 0; k < 3; k++) {
			assertEquals(true, get(seat(k), "eliminated"));
			assertEquals(true, get(seat(k), "eliminationShown"));
		}
		// two heads-up hands play out, the opponent acting by itself
		final int hands = i(me, "tableHands");
		until("two heads-up hands", 30, () -> {
			if (humanTurn())
				press(FIRE);
			if (i("playStep") == 5 && i("modeStep") > i("modeDelay"))
				press(FIRE);
			// The loop also stops if the table screen is left, so the assertion below reports it.
			return i(me, "tableHands") == hands + 2 || i("shownScreen") != 2;
		});
		assertEquals(hands + 2, i(me, "tableHands"));
		// All 2500 chips at the table are in the two stacks or the pot.
		assertEquals(2500, chips(seat(3)) + chips(me) + i("potTotal"));

		// the last opponent's chips taken (combo 1-3-3-7): table won, the stack goes to the money
		set(me, "money", 2000);
		untilHumanTurn();
		// This is read before the combo moves the opponent's chips.
		int stack = chips(me) + chips(seat(3));
		press('1', '3', '3', '7');
		screen(7);
		assertEquals(1, i(me, "wins"));
		assertEquals(2000 + stack, i(me, "money"));
		assertEquals(stack, i(me, "totalPot"));
		// the money reaches character 6's prize: its unlock notice, then back to the menu
		assertEquals(false, ((boolean[]) get(me, "unlocked"))[6]);
		press(SOFT_LEFT);
		screen(13);
		assertEquals(6, i("unlockIndex"));
		assertTrue(((boolean[]) get(me, "unlocked"))[6]);
		press(SOFT_LEFT);
		untilState(2, 20);
	}
}
