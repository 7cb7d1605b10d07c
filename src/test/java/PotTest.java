import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The showdown payout: announceResult ranks the seats, distributePoints pays the pot out of the stakes (handBet). */
public class PotTest extends Game {
	static int code(String c) {
		return "23456789TJQKA".indexOf(c.charAt(0)) | "cdhs".indexOf(c.charAt(1)) << 4;
	}

	/**
	 * Seats 0-4 get hole cards (null: out of the hand, "-": folded), a stake and 1000 chips behind;
	 * the board is shared. Pays the pot and returns each seat's chips.
	 */
	static int[] showdown(String board, String[] holes, int[] stakes, boolean[] busted) throws Exception {
		String[] b = board.split(" ");
		int pot = 0;
		for (int s = 0; s < 5; s++) {
			Object p = seat(s);
			set(p, "eliminated", busted[s]);
			set(p, "folded", holes[s] == null);
			// Seats out of the hand still get dummy hole cards, so every seat has a full set of
			// seven.
			String[] h = holes[s] == null ? new String[] {"2c", "7d"} : holes[s].split(" ");
			call(p, "deal", code(h[0]), 0);
			call(p, "deal", code(h[1]), 1);
			for (int i = 0; i < 5; i++)
				call(p, "deal", code(b[i]), i + 3);
			// handRank -1 keeps folded and busted seats out of the ranking.
			if (holes[s] == null || busted[s])
				set(p, "handRank", -1);
			else
				call(p, "findBestHand");
			// Stakes are not taken from these chips; they live only in handBet and potTotal.
			call(p, "setChips", busted[s] ? 0 : 1000);
			set(p, "handBet", stakes[s]);
			pot += stakes[s];
		}
		set("potTotal", pot);
		call("GameCanvas", "announceResult");
		call("GameCanvas", "distributePoints");
		int[] chips = new int[5];
		int total = i("potTotal");
		for (int s = 0; s < 5; s++)
			total += (chips[s] = chips(seat(s))) - (busted[s] ? 0 : 1000);
		assertEquals("chips made or lost", pot, total);
		return chips;
	}

	@Test
	public void potGoesToTheBestHandSplitsOnTiesAndSidePotsStopAtTheAllIn() throws Exception {
		// The seats only exist at a running table.
		BettingRulesTest.toHumanTurn();
		boolean[] none = new boolean[5];
		String board = "Kc 9d 6h 4s 2c";
		// one winner (seat 4, pair of kings); two seats folded after putting in 20
		int[] c = showdown(board, new String[] {"Qh Jh", "Ad 3d", null, null, "Kd Th"}, new int[] {100, 100, 20, 20, 100}, none);
		assertEquals(4, i("winnerSeat"));
		assertEquals(false, get(canvas, "splitPot"));
		// The pot is 100 + 100 + 20 + 20 + 100 = 340, and all of it goes to seat 4.
		assertEquals(1340, c[4]);
		assertEquals(340, ((int[]) get("winnings"))[4]);
		assertEquals(1000, c[0]);
		assertEquals(0, i("potTotal"));

		// seats 0 and 4 tie on the same straight and split; seats 2 and 3 are out of the game
		boolean[] out = {false, false, true, true, false};
		c = showdown(board, new String[] {"5d 3c", "Kh Qs", "Ah As", "Jd Jc", "5h 3h"}, new int[] {100, 100, 0, 0, 100}, out);
		assertEquals(true, get(canvas, "splitPot"));
		// A pot of 300 split two ways gives 150 each.
		assertEquals(1150, c[0]);
		assertEquals(1150, c[4]);
		assertEquals(1000, c[1]);
		assertEquals(0, c[2]);
		// a loser who staked more than the tied winners: each winner takes its split share once
		c = showdown(board, new String[] {"5d 3c", "Kh Qs", null, null, "5h 3h"}, new int[] {100, 300, 10, 10, 100}, none);
		// Seats 0, 1 and 4 match 100 each, plus 10 + 10, making 320 and 160 per winner. Seat 1's
		// unmatched 200 comes back.
		assertEquals(1160, c[0]);
		assertEquals(1160, c[4]);
		assertEquals(1200, c[1]);

		// side pots: the short all-in (seat 4, 50) wins only 50 from each seat; seat 0 takes the rest
		c = showdown(board, new String[] {"Kh Qs", "Ad 3d", null, null, "5h 3h"}, new int[] {200, 200, 10, 10, 50}, none);
		// Seat 4 wins 50 × 3 + 10 + 10 = 170. The further 150 from each of seats 0 and 1 goes to
		// seat 0.
		assertEquals(1170, c[4]);
		assertEquals(1300, c[0]);
		assertEquals(1000, c[1]);

		// every seat in the showdown and the worst hand bet more than anyone could call: it gets the rest back once
		c = showdown(board, new String[] {"Qh Jh", "Kh 8s", "Kd 7s", "Ks 5s", "9h 9s"}, new int[] {300, 50, 50, 50, 50}, none);
		// Seat 4 takes 5 × 50 = 250. Seat 0's 250 beyond what anyone matched comes back to it.
		assertEquals(1250, c[4]);
		assertEquals(1250, c[0]);
	}
}
