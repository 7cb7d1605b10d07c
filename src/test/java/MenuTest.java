/*
 * Drives the running game with key presses and checks its state fields and screen pixels for the
 * main menu and the screens it opens: selection wrapping, help paging, the about pages with a
 * version read from a JAD, the option toggles with the profile reset, and exit with its
 * confirmation and stake payback.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Main menu, help, about, options, exit. */
public class MenuTest extends Game {
	/**
	 * Text colours the pixel probes expect: white for a plain row, magenta for the highlighted
	 * one.
	 */
	static final int WHITE = 0xffffff, MAGENTA = 0xff40ff;

	@Test
	public void mainMenuSelectionWrapsAround() throws Exception {
		toMenu();
		press('0'); // ignored
		assertEquals(0, i("menuScreen"));
		assertEquals(1, i("selection"));
		// Row 1 starts at y 59, so y 61 falls inside it; row 7 starts at 59 + 9 * 6 = 113, so the
		// next probe at 115 falls inside that row.
		assertEquals(MAGENTA, pixel(64, 61));
		// UP from the first item wraps to the last, item 7, and DOWN from there wraps back to 1.
		press(UP);
		assertEquals(7, i("selection"));
		// row y = 59 + 9 * (selection - 1)
		assertEquals(MAGENTA, pixel(64, 115));
		assertEquals(WHITE, pixel(64, 61));
		press(DOWN);
		assertEquals(1, i("selection"));
	}

	@Test
	public void helpPagesStayInTheSection() throws Exception {
		toMenu();
		pick(5);
		assertEquals(2, i("menuScreen"));
		press(UP);
		assertEquals(5, i("selection"));
		press(FIRE);
		assertEquals(3, i("menuScreen"));
		assertEquals(405, i("page"));
		// Pages stop at the section's end: 405 + 3 would be 408, but the page stays at 407, and
		// three LEFT presses stop at 405 rather than 404.
		press(RIGHT, RIGHT, RIGHT);
		assertEquals(407, i("page"));
		press(LEFT, LEFT, LEFT);
		assertEquals(405, i("page"));
		press(SOFT_RIGHT);
		assertEquals(2, i("menuScreen"));
		press(SOFT_RIGHT);
		assertEquals(0, i("menuScreen"));
	}

	@Test
	public void aboutShowsTheVersionOnPageZero() throws Exception {
		// A temporary JAD holding only MIDlet-Version gives the about page a version to print.
		toMenu("--propertiesjad", Files.write(Files.createTempFile("holdem", ".jad"), "MIDlet-Version: 1.0.0\n".getBytes()).toString());
		pick(6);
		assertEquals(4, i("menuScreen"));
		assertEquals(0, i("page"));
		// The row at y 110 reads "#317 1.0.0"; each placeholder glyph is a 4 px white box.
		int white = 0;
		// Ten characters at 4 white pixels each make 40 white pixels across the 128 px row.
		for (int x = 0; x < 128; x++)
			if (pixel(x, 112) == WHITE)
				white++;
		assertEquals(4 * "#317 1.0.0".length(), white);
		// Eight RIGHT presses stop at page 6, the last about page.
		for (int k = 0; k < 8; k++)
			press(RIGHT);
		assertEquals(6, i("page"));
		press(LEFT);
		assertEquals(5, i("page"));
		press(SOFT_RIGHT);
		assertEquals(0, i("menuScreen"));
	}

	@Test
	public void optionsToggleAndResetTheProfile() throws Exception {
		toMenu();
		// The profile object is kept so a later identity check shows whether the reset replaced
		// it.
		Object old = player();
		set(old, "money", 1234);
		pick(4);
		assertEquals(1, i("menuScreen"));
		assertEquals(MAGENTA, pixel(122, 85)); // drawOptions: "> #254 <" right-aligned on the selected row
		// Toggling humanFirst off leaves no sound playing (-1).
		press(FIRE);
		assertFalse(b("humanFirst"));
		assertEquals(-1, playing());
		press(DOWN, FIRE);
		assertFalse(b("animationsOn"));
		press(DOWN, FIRE);
		assertEquals(7, i("menuScreen"));
		press(FIRE); // "no" keeps the profile
		assertEquals(1, i("menuScreen"));
		assertSame(old, player());
		// LEFT moves the confirmation to "yes"; the new profile object starts with 0 money.
		press(UP, FIRE, LEFT, FIRE);
		assertEquals(8, i("menuScreen"));
		assertNotSame(old, player());
		assertEquals(0, i(player(), "money"));
		press(SOFT_RIGHT, SOFT_RIGHT);
		assertEquals(0, i("menuScreen"));
	}

	@Test
	public void exitConfirmsAndReturnsTheStake() throws Exception {
		toMenu();
		// UP from item 1 wraps to item 7, the exit entry, whose confirmation is screen 6.
		press(UP, FIRE);
		assertEquals(6, i("menuScreen"));
		press(FIRE); // "no"
		assertEquals(0, i("menuScreen"));
		// quit a cash game to the menu (the stake comes back), then exit: nothing more is paid
		set(player(), "money", 1000);
		toTable();
		press(SOFT_LEFT);
		pick(1);
		press(LEFT, FIRE);
		untilState(2, 20);
		press(UP, FIRE, LEFT, FIRE);
		assertEquals(6, i("currentState"));
		// Money is still 1000 after exiting from the menu, so leaving the game earlier already
		// paid the stake back once.
		assertEquals(1000, i(player(), "money"));
		restart();
		untilState(8, 20);
		throughTitle();
		assertEquals(1000, i(player(), "money"));
		// exit from a cash game returns the stake
		toTable();
		press(SOFT_LEFT);
		// Money and stack are read first; exiting from the table must add exactly the stake.
		int money = i(player(), "money"), stake = chips(player());
		press(UP, FIRE, LEFT, FIRE);
		assertEquals(6, i("currentState"));
		assertEquals(money + stake, i(player(), "money"));
		// the game's own frame loop ends the MIDlet in state 6
		set("stickyScreen", Boolean.FALSE);
		display.callSerially((Runnable) canvas);
		// Polls every 50 ms, for at most 100 tries (5 s), until the emulator no longer holds this
		// MIDlet.
		for (int k = 0; k < 100 && MIDletBridge.getCurrentMIDlet() == midlet; k++)
			Thread.sleep(50);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
