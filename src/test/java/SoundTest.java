import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13: MIDI sounds on game events only while sound is on; all stopped when the MIDlet is paused. */
public class SoundTest extends Game {
	@After
	public void tearDown() {
		stop();
	}

	/** The index of the started sound player (playSound stops the others first), -1 if none. */
	static int playing() throws Exception {
		int last = -1;
		Object[] sounds = (Object[]) get("sounds");
		for (int k = 0; k < sounds.length; k++)
			if (((Integer) call(sounds[k], "getState")).intValue() == Player.STARTED)
				last = k;
		return last;
	}

	static boolean humansTurn() throws Exception {
		return i("cursorPos") == 4 && i("cursorPosition") == 1 && i("activeIndex2") == 4 && !b("dealt");
	}

	@Test
	public void soundsPlayOnlyWhenOnAndStopOnPause() throws Exception {
		start();
		untilState(8, 20);
		// sound off: nothing plays through the menu, the table load and the first betting
		press(LEFT, FIRE);
		untilState(14, 5);
		press(FIRE);
		untilState(2, 5);
		MenuTest.toTable();
		until("player's turn", 20, () -> {
			assertEquals(-1, playing());
			return humansTurn();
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
			if (humansTurn())
				press(FIRE);
			return playing() >= 0 && playing() != 4;
		});
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(-1, playing());
	}
}
