import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Hand evaluation (Player2.deal/findBestHand -> GameCanvas.evaluateBestHand) and the showdown comparison
 * (GameCanvas.pickBetterHand), called directly.
 */
public class HandTest {
	/** Cards as "As Kd ..." (ranks 23456789TJQKA = 0..12, suits cdhs = 0..3): 2 hole cards, then the board. */
	static Player2 hand(Player2 p, String cards) {
		// Each card code is the rank in the low four bits and the suit shifted left by four. For
		// example "Kd" is 11 | 1 << 4 = 27.
		String[] c = cards.split(" ");
		// Hole cards go to slots 0 and 1, and board cards to slots 3 to 7, so slot 2 is never
		// dealt here.
		for (int i = 0; i < c.length; i++)
			p.deal("23456789TJQKA".indexOf(c[i].charAt(0)) | "cdhs".indexOf(c[i].charAt(1)) << 4, i < 2 ? i : i + 1);
		// This fills handRank, bestRanks and bestSuits, which the tests read.
		p.findBestHand();
		return p;
	}

	static Player2 hand(String cards) {
		return hand(new Player2("", 0, false), cards);
	}

	/**
	 * pickBetterHand only sees the category and the best five ranks, so that is all this copies.
	 */
	static CardSlot slot(String cards) {
		Player2 p = hand(cards);
		CardSlot s = new CardSlot();
		s.kind = p.handRank;
		s.bestFive = p.bestRanks;
		return s;
	}

	@Test
	public void everyCategoryGivesItsBestFive() {
		Object[][] cases = {
			// category, best five ranks, seven cards
			{9, new int[] {12, 11, 10, 9, 8}, "Ah Kh Qh Jh Th 2c 2d"},
			{9, new int[] {3, 2, 1, 0, 12}, "As 5s 2s 3s 4s 9s Kd"}, // steel wheel beside a sixth spade
			{8, new int[] {7, 7, 7, 7, 11}, "9c 9d 9h 9s Kc Kd 2h"},
			{7, new int[] {11, 11, 11, 10, 10}, "Kc Kd Kh Qs Qc Qd 2h"}, // two trips
			{6, new int[] {12, 9, 7, 5, 2}, "Ah 2h 4h 7h 9h Jh 3c"}, // six hearts: top five
			{6, new int[] {5, 3, 2, 1, 0}, "2s 3s 4s 5s 7s Kd Qh"}, // seven-high flush
			{5, new int[] {3, 2, 1, 0, 12}, "As 2d 3c 4h 5s 5d Kh"}, // ace-low straight
			{5, new int[] {4, 3, 2, 1, 0}, "As 2d 3c 4h 5s 6d Kh"}, // six-high over the wheel
			{4, new int[] {5, 5, 5, 11, 7}, "7c 7d 7h Ks 2c 9d 4h"},
			{3, new int[] {11, 11, 3, 3, 2}, "Kc Kd 5h 5s 4c 4d 2h"}, // three pairs: third pair is the kicker
			{2, new int[] {9, 9, 12, 7, 5}, "Jc Jd Ah 9s 7c 4d 2h"},
			{1, new int[] {12, 11, 7, 5, 3}, "Ac Kd 7h 5s 3c 2d 9h"},
		};
		// one seat for all: slot 0 starts each new hand
		Player2 p = new Player2("", 0, false);
		for (int i = 0; i < cases.length; i++) {
			hand(p, (String) cases[i][2]);
			// The card string is the failure message, so a broken case names itself.
			assertEquals((String) cases[i][2], ((Integer) cases[i][0]).intValue(), p.handRank);
			assertArrayEquals((String) cases[i][2], (int[]) cases[i][1], p.bestRanks);
		}
		// the straight flush's suits are its own
		assertArrayEquals(new short[] {2, 2, 2, 2, 2}, hand("Ah Kh Qh Jh Th 2c 2d").bestSuits);
	}

	@Test
	public void betterHandAndTiesByCategoryAndKickers() {
		String[][] better = {
			// winner, loser
			{"Kd Qh Kc 9d 6h 4s 2c", "Kh Js Kc 9d 6h 4s 2c"}, // pair: first kicker
			{"Ah 3d Kc Kd 7h 7s 2c", "Qh 3c Kc Kd 7h 7s 2c"}, // two pair: kicker
			{"Kd 5c 8c 8d 8h 3s 2c", "Kh 4d 8c 8d 8h 3s 2c"}, // trips: second kicker
			{"5d 6c As 2d 3c 4h 9s", "5c Kc As 2d 3c 4h 9s"}, // six-high straight beats the wheel
			{"4s 8d Ks Qs 9s 5s 2d", "3s 7d Ks Qs 9s 5s 2d"}, // flush: fifth card
			{"Kd 2c 9c 9d 9h Ks Qc", "Qd 3c 9c 9d 9h Ks Qc"}, // full house: the pair
			{"Kh 3d 7c 7d 7h 7s 2c", "Qh Jd 7c 7d 7h 7s 2c"}, // quads: kicker
			{"9h 8h 7h 6h 5h Kc 2d", "4h 3h 7h 6h 5h Kc 2d"}, // straight flushes by top card
			{"5d 3c Ac Jd 8h 6s 2c", "4d 3h Ac Jd 8h 6s 2c"}, // high card: fifth card
			{"2c 3c 4c 8c Kc Ad Ah", "Kd Ks Qh Qs 9d 2d 3h"}, // flush beats two pair
		};
		for (int i = 0; i < better.length; i++) {
			CardSlot w = slot(better[i][0]), l = slot(better[i][1]);
			// Both argument orders must return the winner object itself, not a copy or the first
			// argument.
			assertSame(better[i][0], w, GameCanvas.pickBetterHand(w, l));
			assertSame(better[i][0], w, GameCanvas.pickBetterHand(l, w));
		}
		String[][] tied = {
			{"2h 3h Ac Ad Kh Qs Jc", "4d 5d Ac Ad Kh Qs Jc"}, // the board plays
			{"Kd 4c 8c 8d 8h Ks 2c", "Kh 5d 8c 8d 8h Ks 2c"}, // full house, other cards differ
			{"As 2d 3c 4h 5s Kd Kh", "Ad 2s 3h 4c 5d Kc Ks"}, // wheel against wheel
		};
		// Null is the tie result. The two hands' own best fives must compare equal.
		for (int i = 0; i < tied.length; i++)
			assertNull(tied[i][0], GameCanvas.pickBetterHand(slot(tied[i][0]), slot(tied[i][1])));
	}
}
