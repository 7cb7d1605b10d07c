/*
 * Starts the game, answers the sound question and title with FIRE, and reaches the main menu with
 * item 1 selected.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Loading bar, sound question, title banner, main menu. */
public class StartTest extends Game {
	@Test
	public void startReachesTheMainMenu() throws Exception {
		start();
		untilState(8, 20);
		assertEquals(true, b("humanFirst"));
		press(FIRE);
		untilState(14, 5);
		press(FIRE);
		untilState(2, 5);
		assertEquals(0, i("menuScreen"));
		assertEquals(1, i("selection"));
	}
}
