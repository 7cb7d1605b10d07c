import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Career mode (buy-ins, intro, level info, boss battle, levels, the end) and the heads-up battle layout. */
public class CareerTest extends Game {
	/** On the player's first turn takes all chips (combo 1-3-3-7); the 2.5 s bust-out notices are cut short. */
	static void winTable() throws Exception {
		until("player's turn", 20, () -> humanTurn());
		press('1', '3', '3', '7');
		until("table won", 20, () -> {
			set("noticeTime", Long.valueOf(0));
			return i("screenId") == 7;
		});
	}

	/** Wins the level's table, then from the boss screen the heads-up battle against the level's boss. */
	static void levelWon(int level) throws Exception {
		int money = i(player(), "money");
		winTable();
		// The won table pays into the profile's money.
		assertTrue(i(player(), "money") > money);
		press(SOFT_LEFT);
		screen(10);
		frames(8);
		press(SOFT_LEFT);
		screen(2);
		assertTrue(b("inBattle"));
		// The boss sits at seat 0 with the level's buy-in, and the other opponents are out.
		assertEquals(avatar(level), i(seat(0), "character"));
		for (int k = 1; k < 4; k++)
			assertTrue((Boolean) get(seat(k), "eliminated"));
		assertEquals(stake(level), chips(seat(0)));
		winTable();
		press(SOFT_LEFT);
	}

	static int stake(int level) throws Exception {
		return ((int[]) get("careerBuyIns"))[level];
	}

	static int avatar(int level) throws Exception {
		return ((int[]) get("bossCharacters"))[level];
	}

	@Test
	public void careerRunsThroughTheLastTwoLevels() throws Exception {
		toMenu();
		// a new profile cannot pay the buy-in: the fallback dialog
		press(DOWN, DOWN, FIRE);
		assertEquals(14, i("menuScreen"));
		press(SOFT_RIGHT);
		assertEquals(0, i("menuScreen"));

		set(player(), "money", Integer.valueOf(20000));
		set(player(), "careerLevel", Integer.valueOf(5));
		// From level 5 the run covers the last two levels, 5 and 6. Level 7 is past the end.
		press(DOWN, DOWN, FIRE);
		untilState(3, 5);
		screen(5);
		// The buy-in leaves the profile's money when the level starts.
		assertEquals(20000 - stake(5), i(player(), "money"));
		press(FIRE);
		screen(6);
		press(SOFT_LEFT);
		levelWon(5);

		// next level: its own buy-in, the level info but no intro
		screen(6);
		assertEquals(6, i(player(), "careerLevel"));
		// The next buy-in becomes the human's stack at seat 4.
		assertEquals(stake(6), chips(seat(4)));
		press(SOFT_LEFT);
		levelWon(6);

		// past the last level: career over, back to the menu, a new career is offered
		screen(11);
		assertEquals(7, i(player(), "careerLevel"));
		press(FIRE);
		untilState(2, 10);
		press(DOWN, DOWN, FIRE);
		assertEquals(5, i("menuScreen"));
	}

	@Test
	public void cashTableDownToTwoSwitchesToTheBattleLayout() throws Exception {
		toMenu();
		set(player(), "money", Integer.valueOf(1000));
		press(FIRE);
		// three opponents sit down broke; seat 3 and the player are left
		until("table loaded", 20, () -> i("screenId") == 2);
		for (int k = 0; k < 3; k++)
			call(seat(k), "setChips", Integer.valueOf(0));
		// Notices are cut short so the eliminations pass quickly.
		until("heads-up", 20, () -> {
			set("noticeTime", Long.valueOf(0));
			return b("inBattle") && i("playStep") == 4;
		});
		assertEquals(3, i("activeIndex"));
		assertNotNull(((Object[]) get("avatarAnims"))[3]);
		for (int k = 0; k < 3; k++)
			assertTrue((Boolean) get(seat(k), "eliminated"));
		// Chips are kept: the two remaining seats and the pot still hold the 1000 they sat down
		// with.
		assertEquals(1000, chips(seat(3)) + chips(seat(4)) + i("potTotal"));
	}
}
