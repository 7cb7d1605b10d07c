import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Key combos typed on the keypad (comboPatterns). */
public class ComboTest extends Game {
	/** Types keys; each release is read by the combo check (which clears comboKeyPending) before the next key. */
	static void type(String keys) throws Exception {
		for (char c : keys.toCharArray()) {
			press(c);
			// Waits so the next key is not typed before the combo check reads the previous one.
			until("the combo check", 5, () -> !b("comboKeyPending"));
		}
	}

	@Test
	public void combosOpenTheTextViewerAndCheat() throws Exception {
		toMenu();
		type("9939"); // no combo: the four keys are dropped
		assertEquals(2, i("currentState"));
		type("9933");
		assertEquals(15, i("currentState"));
		press(LEFT);
		assertEquals(414, i("stringIndex"));
		press(SOFT_RIGHT);
		assertEquals(2, i("currentState"));
		toTable();
		type("9933"); // the viewer only opens from the menu
		assertEquals(3, i("currentState"));
		type("1818");
		assertTrue(b("showOpponentCards"));
		type("1337");
		for (int k = 0; k < 4; k++)
			assertEquals(0, chips(seat(k)));
		// All 2500 chips end with the human and the pot.
		assertEquals(5 * 500, chips(seat(4)) + i("potTotal"));
	}
}
