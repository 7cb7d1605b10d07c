import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The pause menu in a game; leaving and returning to the app. */
public class PauseTest extends Game {
	@Test
	public void pauseMenuReachesEveryItem() throws Exception {
		toMenu();
		toTable();
		press(SOFT_LEFT);
		// The pause menu (9) opens over screen 3, and the game goes back to screen 2 on resume.
		assertEquals(3, i("screenId"));
		assertEquals(9, i("menuScreen"));
		// UP wraps to the last pause item, 6.
		press(UP);
		assertEquals(6, i("selection"));
		pick(4); // statistics: page 0 has 7 rows, page 1 has 6
		assertEquals(10, i("menuScreen"));
		// On page 0 the seventh row's pixel is grey. Page 1 has only 6 rows, so the same spot is
		// black.
		assertEquals(0x969696, pixel(6, 121));
		// The second RIGHT is ignored, because page 1 is the last.
		press(RIGHT, RIGHT);
		assertEquals(1, i("page"));
		assertEquals(0, pixel(6, 121));
		press(SOFT_RIGHT);
		pick(5); // hand-ranking chart: royal flush cells flagged grey
		assertEquals(11, i("menuScreen"));
		assertEquals(0x818181, pixel(59, 21));
		press(LEFT);
		pick(2); // options, without the reset row
		assertEquals(1, i("menuScreen"));
		// maxSelection 1 means only two option rows, with no profile reset.
		assertEquals(1, i("maxSelection"));
		press(SOFT_RIGHT);
		pick(3);
		assertEquals(2, i("menuScreen"));
		press(SOFT_RIGHT);
		pick(0);
		assertEquals(2, i("screenId"));
		press(SOFT_LEFT);
		// These are read before quitting, because quitting pays the stake back into money.
		int money = i(player(), "money"), stake = chips(player());
		pick(1);
		assertEquals(12, i("menuScreen"));
		press(FIRE); // "no"
		assertEquals(9, i("menuScreen"));
		pick(1);
		press(LEFT, FIRE);
		untilState(2, 20);
		assertEquals(0, i("menuScreen"));
		assertEquals(money + stake, i(player(), "money"));
	}

	@Test
	public void hiddenPausesAndShownOpensThePauseMenu() throws Exception {
		toMenu();
		toTable();
		MIDletAccess app = MIDletBridge.getMIDletAccess();
		// Pausing the app must set paused and stop every sound.
		app.pauseApp();
		assertTrue(b("paused"));
		assertEquals(-1, playing());
		// Showing the app again opens the pause menu rather than resuming play. Three frames let
		// it settle.
		app.startApp();
		frames(3);
		assertFalse(b("paused"));
		assertEquals(3, i("screenId"));
		assertEquals(9, i("menuScreen"));
		press(DOWN);
		// A second startApp while shown must not reset the selection.
		app.startApp(); // already shown: the menu stays as it is
		frame();
		assertEquals(1, i("selection"));
		press(UP, FIRE);
		assertEquals(2, i("screenId"));
	}
}
