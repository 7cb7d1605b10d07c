import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** MIDI sounds on game events only while sound is on; all stopped when the MIDlet is paused. */
public class SoundTest extends Game {
	@Test
	public void soundsPlayOnlyWhenOnAndStopOnPause() throws Exception {
		start();
		untilState(8, 20);
		// sound off: nothing plays through the menu, the table load and the first betting
		press(LEFT, FIRE);
		untilState(14, 5);
		press(FIRE);
		untilState(2, 5);
		toTable();
		until("player's turn", 20, () -> {
			// Nothing may play on any frame before the human's turn.
			assertEquals(-1, playing());
			return humanTurn();
		});
		// sound on from the pause menu's options: the toggle itself plays sound 5
		press(SOFT_LEFT, DOWN, DOWN, FIRE);
		assertEquals(1, i("menuScreen"));
		press(FIRE);
		assertTrue(b("humanFirst"));
		assertEquals(4, playing());
		press(SOFT_RIGHT, FIRE);
		// the game's own events play sounds again
		until("a game sound", 20, () -> {
			if (humanTurn())
				press(FIRE);
			// The toggle's own sound (4) does not count.
			return playing() >= 0 && playing() != 4;
		});
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(-1, playing());
	}
}
