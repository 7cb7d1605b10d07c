import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs HoldemMidlet in MicroEmulator's headless mode, in this JVM. The MIDlet's classes come from
 * the emulator's class loader, so the game is read and driven by reflection. The game's own
 * 100 ms frame loop is stopped (stickyScreen) and frames are painted here instead, on the
 * emulator's event thread, in order with the key events.
 */
public class Game {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static MIDlet midlet;
	static ClassLoader loader;
	static Object canvas;
	static Display display;
	static Image screen;
	static Graphics graphics;

	/** Starts the MIDlet, with extra emulator arguments; returns once the own frame loop is stopped. */
	public static void start(String... extra) throws Exception {
		// A 128x160 device with an in-memory record store, so each start begins with no saved
		// profile.
		String[] args = {"--resizableDevice", "128", "160", "--rms", "memory", "--appclasspath",
				System.getProperty("midlet.classes", "target/classes"), "HoldemMidlet"};
		String[] all = new String[args.length + extra.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(extra, 0, all, args.length, extra.length);
		Headless.main(all);
		// Polls up to 200 * 25 ms = 5 s for the game's MIDlet to become current.
		for (int i = 0; i < 200 && !isGame(midlet = MIDletBridge.getCurrentMIDlet()); i++)
			Thread.sleep(25);
		screen = Image.createImage(128, 160);
		graphics = screen.getGraphics();
		attach();
		// Gives startup a moment, then drains the events queued so far.
		Thread.sleep(150);
		sync();
	}

	/**
	 * Restarts the MIDlet in the same emulator: a second start() makes a new emulator with an empty
	 * memory store.
	 */
	static void restart() throws Exception {
		MIDlet old = midlet;
		stop();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// initMIDlet(true) restarts in this emulator, keeping its memory store. This waits until a
		// different MIDlet than the old one is current.
		for (int i = 0; i < 200 && ((midlet = MIDletBridge.getCurrentMIDlet()) == old || midlet == null); i++)
			Thread.sleep(25);
		attach();
	}

	/** Takes the started MIDlet's canvas and stops its own frame loop. */
	static void attach() throws Exception {
		loader = midlet.getClass().getClassLoader();
		display = Display.getDisplay(midlet);
		// setCurrent in startApp takes effect later, on the event thread
		for (int i = 0; i < 200 && display.getCurrent() == null; i++)
			Thread.sleep(25);
		canvas = display.getCurrent();
		set("stickyScreen", Boolean.TRUE);
		sync();
	}

	static boolean isGame(MIDlet m) {
		return m != null && m.getClass().getName().equals("HoldemMidlet");
	}

	@After
	public void tearDown() {
		stop();
	}

	public static void stop() {
		try {
			MIDletBridge.getMIDletAccess().destroyApp(true);
		} catch (Exception e) {
		}
	}

	/** Waits until every event queued so far has run on the event thread. */
	static void sync() throws InterruptedException {
		final boolean[] done = new boolean[1];
		// callSerially runs after every event queued before it, so its flag marks the queue
		// drained.
		display.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			// Each wait is bounded and the flag is rechecked, so a spurious wakeup does no harm.
			while (!done[0])
				done.wait(5000);
		}
	}

	/** Paints one frame. */
	public static void frame() throws Exception {
		final Exception[] fail = new Exception[1];
		display.callSerially(new Runnable() {
			public void run() {
				try {
					// Called by reflection because the canvas class comes from the emulator's
					// class loader.
					canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, graphics);
				} catch (Exception e) {
					// The exception is kept and rethrown on the test thread once the paint has
					// run.
					fail[0] = e;
				}
			}
		});
		sync();
		if (fail[0] != null)
			throw fail[0];
	}

	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Presses and releases a key, with a frame while it is down and one after. */
	public static void press(int key) throws Exception {
		DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
		keys.keyPressed(key);
		// One frame with the key down, so the game sees it held before the release.
		frame();
		keys.keyReleased(key);
		frame();
	}

	public static void press(int... keys) throws Exception {
		for (int k : keys)
			press(k);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Paints frames until the condition holds; fails after the given seconds. */
	public static void until(String what, double seconds, Condition c) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// The condition is checked before each frame, and the deadline only once the condition
		// fails.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			frame();
		}
	}

	public static void untilState(final int state, double seconds) throws Exception {
		until("state " + state, seconds, () -> i("currentState") == state);
	}

	static Class<?> cls(String name) throws ClassNotFoundException {
		// Loaded and initialized through the MIDlet's loader, not the test's.
		return Class.forName(name, true, loader);
	}

	static Field field(Class<?> c, String name) throws Exception {
		// Only fields declared by that class itself are found. Private ones are opened with
		// setAccessible.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A static field of GameCanvas. */
	public static Object get(String name) throws Exception {
		return field(cls("GameCanvas"), name).get(null);
	}

	public static int i(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	public static boolean b(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	public static void set(String name, Object value) throws Exception {
		field(cls("GameCanvas"), name).set(null, value);
	}

	/** A field of an object of the MIDlet (a Player2, a Sprite ...). */
	public static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	public static int i(Object o, String name) throws Exception {
		return ((Number) get(o, name)).intValue();
	}

	public static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	/** Calls a method of GameCanvas (static, or on the canvas) or of another MIDlet object. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		// A String names a class whose methods are called on the canvas, which static ones ignore.
		Class<?> c = target instanceof String ? cls((String) target) : target.getClass();
		Object self = target instanceof String ? canvas : target;
		// The first method with that name and argument count is used, so same-count overloads are
		// ambiguous.
		for (Method m : c.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(self, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** From the sound question, answered as it stands, through the title to the main menu. */
	static void throughTitle() throws Exception {
		press(FIRE);
		untilState(14, 5);
		press(FIRE);
		untilState(2, 5);
	}

	/** Starts the game and goes to the main menu. */
	static void toMenu(String... extra) throws Exception {
		start(extra);
		untilState(8, 20);
		throughTitle();
	}

	/** From the main menu into a cash game (through the fallback dialog below 500 chips), up to the table. */
	static void toTable() throws Exception {
		press(FIRE);
		if (i("menuScreen") == 13)
			press(LEFT, FIRE);
		untilState(3, 20);
		until("the table", 20, () -> i("shownScreen") == 2);
	}

	/** Waits for game screen id (screenId, and shownScreen once it is applied). */
	static void screen(final int id) throws Exception {
		until("screen " + id, 20, () -> i("screenId") == id && i("shownScreen") == id);
	}

	/** Moves down to menu row n and selects it. */
	static void pick(int n) throws Exception {
		while (i("selection") != n)
			press(DOWN);
		press(FIRE);
	}

	static int pixel(int x, int y) {
		int[] c = new int[1];
		screen.getRGB(c, 0, 1, x, y, 1, 1);
		// Alpha is dropped, so only RGB is compared.
		return c[0] & 0xffffff;
	}

	/** The index of the started sound player (playSound stops the others first), -1 if none. */
	static int playing() throws Exception {
		int last = -1;
		Object[] sounds = (Object[]) get("sounds");
		// The last started player in index order wins.
		for (int k = 0; k < sounds.length; k++)
			if (((Player) sounds[k]).getState() == Player.STARTED)
				last = k;
		return last;
	}

	/** No screen wait is running and no step is being set up, so a key is read. */
	static boolean ready() throws Exception {
		return i("modeStep") > i("modeDelay") && !b("setupPending");
	}

	static boolean humanTurn() throws Exception {
		return i("shownScreen") == 2 && i("playStep") == 4 && i("turnSeat") == 4 && i("actionStep") == 1 && ready();
	}

	/** Presses the keys one by one, each once it is read. */
	static void key(int... keys) throws Exception {
		for (int k : keys) {
			until("keys read", 5, () -> ready());
			press(k);
		}
	}

	/** Plays on (fire on result screens and on the show-cards offer: no) until the human may act. */
	static void untilHumanTurn() throws Exception {
		until("the human's turn", 30, () -> {
			// Fire on a result screen, or on the show-cards offer past stage 1, once the screen
			// wait is over.
			if ((i("playStep") == 5 || i("playStep") == 1 && b("showCardsOffer") && i("stage") > 1)
					&& i("modeStep") > i("modeDelay"))
				press(FIRE);
			return humanTurn();
		});
	}

	/** The human's profile. */
	public static Object player() throws Exception {
		return get("player");
	}

	/** Seat n of the table. */
	public static Object seat(int n) throws Exception {
		return ((Object[]) get("players"))[n];
	}

	public static int chips(Object seat) throws Exception {
		return ((Integer) call(seat, "getChips")).intValue();
	}
}
