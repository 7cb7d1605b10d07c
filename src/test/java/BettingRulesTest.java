import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The betting rules: the AI's answer (Player2.chooseAction) and the human's bet/raise check (submitBet). */
public class BettingRulesTest extends Game {
	/** Starts the game, opens a cash table and waits for the human's first turn. */
	static void toHumanTurn() throws Exception {
		toMenu();
		toTable();
		untilHumanTurn();
	}

	@Test
	public void aiAnswersAreLegalAndBetsSetTheAmount() {
		Player2 p = new Player2("", 0, true);
		p.setChips(1000);
		// Around the 1000 stack, only 10 and 999 are below it, so only they may be bet.
		int[] amounts = {10, 999, 1000, 1001};
		for (int k = 0; k < 3; k++)
			for (short round = 1; round <= 4; round++)
				for (p.style = 0; p.style <= 6; p.style++)
					for (p.score = 0; p.score <= 100; p.score += 5)
						for (int raises = 0; raises < 5; raises++)
							for (int n = 0; n < amounts.length; n++) {
								// k = 0 is call only, 1 has a check open, 2 has neither.
								boolean callOnly = k == 0, canCheck = k == 1;
								// These are the legal answers per case. A check opens a bet only
								// past round 1.
								String legal = callOnly ? "41" : canCheck ? (round == 1 ? "351" : "321") : "451";
								// -7 shows whether chooseAction touched pendingBet.
								p.pendingBet = -7;
								int a = p.chooseAction(100, 1000, amounts[n], canCheck, callOnly, (short) 0, round, false, raises, false);
								String at = "set " + legal + " round " + round + " score " + p.score + " style " + p.style + " amount " + amounts[n];
								assertTrue(at + " gave " + a, legal.indexOf("" + a) >= 0);
								if (a == 2 || a == 5) {
									assertTrue(at, amounts[n] < p.getChips());
									assertEquals(at, amounts[n], p.pendingBet);
								} else {
									assertEquals(at, -7, p.pendingBet);
								}
							}
	}

	/** Sets the human's stack and stake and the table's bet, then settles the amount. */
	static Object settle(int round, int action, int chips, int bet, int pending, int currentBet, int raiseAmount) throws Exception {
		// Seat 4 is the human's seat.
		Object p = seat(4);
		call(p, "setChips", chips);
		set(p, "bet", bet);
		set(p, "handBet", bet);
		set(p, "pendingBet", pending);
		set(p, "inactive", false);
		set("bettingStreet", round);
		set("actionType", action);
		set("currentBet", currentBet);
		set("raiseAmount", raiseAmount);
		set("potTotal", 500);
		set("turnSeat", 4);
		set("messageText", "");
		// The amount given is the whole round stake: the new amount plus what is already in.
		call("GameCanvas", "submitBet", p, pending + bet);
		return p;
	}

	static String text(int id, String arg) throws Exception {
		return (String) call("GameCanvas", "formatMessage", call("GameCanvas", "getText", 0, id), arg, "", "", "", "");
	}

	@Test
	public void settleAccountKeepsTheMinimumAndLetsAllInThrough() throws Exception {
		toHumanTurn();
		int bb = i("bigBlind");
		// a bet under the minimum: the big blind in rounds 1-2, twice it in 3-4; nothing is paid
		Object p = settle(2, 2, 1000, 0, bb - 1, 0, bb);
		assertEquals(text(172, "" + bb), get("messageText"));
		assertEquals(1000, chips(p));
		assertEquals(500, i("potTotal"));
		assertEquals(2, i("actionType"));
		settle(3, 2, 1000, 0, 2 * bb - 1, 0, bb);
		assertEquals(text(173, "" + 2 * bb), get("messageText"));
		// more than the stack
		settle(3, 2, 1000, 0, 1001, 0, bb);
		assertEquals(text(171, ""), get("messageText"));
		assertEquals(1000, chips(p));
		// a rejected first-round bet: the amount goes back to the minimum bet, not to a raise's
		settle(1, 2, 1000, 0, bb - 1, bb, bb);
		set("actionStep", 2);
		set("rejectTime", 0L);
		call(canvas, "updateState");
		assertEquals(bb, i(p, "pendingBet"));
		// a raise short of currentBet + the last raise
		settle(1, 5, 1000, 0, 2 * bb - 1, bb, bb);
		assertEquals(text(172, "" + bb), get("messageText"));
		settle(2, 5, 1000, 0, 3 * bb, 2 * bb, 2 * bb);
		assertEquals(text(170, ""), get("messageText"));
		assertEquals(1000, chips(p));

		// the whole stack below the minimum bet goes in
		int bets = i(p, "bets");
		// Round 3 asks for 2 * bb, but a stack of only bb goes all in and is accepted.
		settle(3, 2, bb, 0, bb, 0, bb);
		assertEquals(0, chips(p));
		assertEquals(500 + bb, i("potTotal"));
		assertEquals(bb, i("currentBet"));
		assertEquals(true, get(p, "inactive"));
		assertEquals(7, i("actionMenu"));
		assertEquals(bets + 1, i(p, "bets"));
		// a short all-in raise: the table bet rises by what it adds
		settle(1, 5, bb + 5, 0, bb + 5, bb, bb);
		// Example: bb + 5 over a table bet of bb adds 5, which becomes the last raise.
		assertEquals(0, chips(p));
		assertEquals(bb + 5, i("currentBet"));
		assertEquals(5, i("raiseAmount"));
		// a full raise to currentBet + raiseAmount, on top of a stake already in
		settle(2, 5, 1000, bb, 2 * bb, 2 * bb, bb);
		// 2 * bb is paid on top of bb already in: 3 * bb = currentBet 2 * bb + raise bb.
		assertEquals(1000 - 2 * bb, chips(p));
		assertEquals(3 * bb, i("currentBet"));
		assertEquals(bb, i("raiseAmount"));
		assertEquals(500 + 2 * bb, i("potTotal"));
	}
}
