import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Settings, statistics and the career table (a resumed career) survive a restart of the
 * MIDlet (Game.restart). The byte layouts are RecordsTest's.
 */
public class SaveTest extends Game {
	static int[] stacks() throws Exception {
		int[] s = new int[5];
		for (int k = 0; k < 5; k++)
			s[k] = chips(seat(k));
		return s;
	}

	@Test
	public void careerAndProfileSurviveARestart() throws Exception {
		start();
		untilState(8, 20);
		// LEFT answers the sound question "off", and after the restart humanFirst must still be
		// false.
		press(LEFT); // sound off
		throughTitle();
		set(player(), "money", Integer.valueOf(1000));
		// The third main-menu item starts the career.
		press(DOWN, DOWN, FIRE);
		until("career intro", 20, () -> i("shownScreen") == 5);
		press(FIRE, SOFT_LEFT);
		// one hand: call, then everyone else folds (combo 6-3-4-7); its result is saved when it is left
		until("result", 20, () -> {
			if (humanTurn())
				if (i(player(), "handBet") == 0)
					press(FIRE);
				else
					press('6', '3', '4', '7');
			return i("playStep") == 5;
		});
		press(FIRE);
		until("next hand", 10, () -> i("playStep") != 5);
		int[] stacks = stacks();
		int hands = i(player(), "handsPlayed");
		// quit to the menu: pause menu, quit, yes
		press(SOFT_LEFT, DOWN, FIRE, LEFT, FIRE);
		untilState(2, 10);
		int money = i(player(), "money");

		restart();
		untilState(8, 20);
		assertFalse(b("humanFirst"));
		throughTitle();
		assertEquals(money, i(player(), "money"));
		assertEquals(hands, i(player(), "handsPlayed"));
		assertFalse((Boolean) get(player(), "showIntro"));
		// the career resumes at the table, without intro, level info or a new buy-in
		press(DOWN, DOWN, FIRE);
		// Resuming goes straight to the table (shownScreen 2).
		until("table", 20, () -> i("shownScreen") == 2);
		assertEquals(money, i(player(), "money"));
		assertArrayEquals(stacks, stacks());
	}
}
