import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The pack reader, the text table with formatMessage, and the clip stack, on the running game. */
public class TextAndPackTest extends Game {
	static String text(int id) throws Exception {
		return (String) call("GameCanvas", "getText", 0, id);
	}

	static String format(String template, String a, String b, String c) throws Exception {
		return (String) call("GameCanvas", "formatMessage", template, a, b, c, "", "");
	}

	@Test
	public void textTableAndMessages() throws Exception {
		toMenu();
		// pack /0 entry 0: NUL-ended strings 0..414
		for (int id = 0; id < 415; id++)
			assertTrue(id + ": " + text(id), text(id).replace(" %s", "").equals("#" + id));
		// Ids past the end and negative ids give "".
		assertEquals("", text(415));
		assertEquals("", text(-1));
		// Table 1 was never loaded.
		assertEquals("", call("GameCanvas", "getText", 1, 0));
		// each '%' and the character after it take the next argument; "\%" stays a percent sign
		assertEquals("#162 Ann 40 pair", format(text(162), "Ann", "40", "pair"));
		// "\%" prints a percent sign and takes no argument, so %d takes the first one, "7".
		assertEquals("50% of 7!", format("50\\% of %d!", "7", "", ""));
		// all five arguments are used; a null argument reads as a space and still takes its turn
		assertEquals("1 2 3 4 5", call("GameCanvas", "formatMessage", "%a %b %c %d %e", "1", "2", "3", "4", "5"));
		// Null gives a space, followed by the template's own space and then "b".
		assertEquals("  b", format("%a %b", null, "b", ""));
		// a second table is refused and the first stays
		assertEquals(false, call("GameCanvas", "setTextData", 0, new byte[] {'x', 0}, null));
		assertEquals("#0", text(0));

		// a table's empty strings read as ""
		byte[][] loaded = GameCanvas.textBytes;
		GameCanvas.textBytes = new byte[1][];
		try {
			// Three NUL-ended strings: "ab", "" and "cd".
			assertEquals(true, GameCanvas.setTextData(0, "ab\0\0cd\0".getBytes(), null));
			assertEquals("ab", GameCanvas.getText(0, 0));
			assertEquals("", GameCanvas.getText(0, 1));
			assertEquals("cd", GameCanvas.getText(0, 2));
		} finally {
			GameCanvas.textBytes = loaded;
		}
	}

	@Test
	public void packReaderGivesEveryEntry() throws Exception {
		toMenu();
		for (int n = 0; n < 5; n++) {
			InputStream in = TextAndPackTest.class.getResourceAsStream("/" + n);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int c; (c = in.read()) >= 0;)
				out.write(c);
			in.close();
			byte[] file = out.toByteArray();
			// The header is a 16-bit little-endian count, then count 32-bit offsets. Entry j runs
			// from offset j to offset j + 1, so there are count - 1 entries.
			int count = file[0] & 0xff | (file[1] & 0xff) << 8;
			assertEquals(true, call("GameCanvas", "loadResourceFile", "/" + n));
			assertEquals(count, i("resourceCount"));
			for (int j = 0; j < count - 1; j++) {
				int from = u32(file, 2 + 4 * j), to = u32(file, 6 + 4 * j);
				byte[] entry = new byte[to - from];
				System.arraycopy(file, from, entry, 0, entry.length);
				assertArrayEquals("/" + n + " entry " + j, entry, (byte[]) call("GameCanvas", "getResource", j));
			}
			// There is no offset after the last one, so index count - 1 has no entry.
			assertNull(call("GameCanvas", "getResource", count - 1));
			assertNull(call("GameCanvas", "getResource", -1));
		}
		call("GameCanvas", "clearResources");
		assertNull(call("GameCanvas", "getResource", 0));
		// an entry of zero length reads as null
		set("resourceCount", 3);
		set("resourceOffsets", new int[] {14, 14, 18});
		set("resourceEntries", new byte[][] {null, new byte[4]});
		assertNull(call("GameCanvas", "getResource", 0));
		assertEquals(4, ((byte[]) call("GameCanvas", "getResource", 1)).length);
	}

	/**
	 * This reads a 32-bit little-endian value.
	 */
	static int u32(byte[] b, int at) {
		return b[at] & 0xff | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	static void clip(int x, int y, int w, int h) throws Exception {
		call("GameCanvas", "setClipRect", x, y, w, h);
	}

	static void assertClip(int[] stored, Graphics g, int x, int y, int w, int h) throws Exception {
		assertArrayEquals(stored, (int[]) get("clipRect"));
		assertEquals(x + "," + y + "," + w + "," + h, g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth() + "," + g.getClipHeight());
	}

	@Test
	public void clipStackRestoresEachSavedClip() throws Exception {
		toMenu();
		Graphics g = (Graphics) get("canvasGraphics");
		int depth = i("clipTop");
		clip(10, 20, 30, 40);
		// The stored clip is x, y, right, bottom, w, h: 10 + 30 = 40 and 20 + 40 = 60.
		assertClip(new int[] {10, 20, 40, 60, 30, 40}, g, 10, 20, 30, 40);
		call("GameCanvas", "pushClip");
		// cut at the screen edge
		clip(120, 150, 20, 20);
		// 120 + 20 is cut to 128, giving width 8, and 150 + 20 is cut to 160, giving height 10.
		assertClip(new int[] {120, 150, 128, 160, 8, 10}, g, 120, 150, 8, 10);
		call("GameCanvas", "pushClip");
		clip(0, 0, 128, 160);
		// off the screen: the stored clip is zeroed, the Graphics clip stays
		clip(130, 0, 5, 5);
		// x 130 is past the 128-pixel width.
		assertClip(new int[6], g, 0, 0, 128, 160);
		call("GameCanvas", "popClip");
		assertClip(new int[] {120, 150, 128, 160, 8, 10}, g, 120, 150, 8, 10);
		call("GameCanvas", "popClip");
		assertClip(new int[] {10, 20, 40, 60, 30, 40}, g, 10, 20, 30, 40);
		// The pushes and pops balance, so the stack depth comes back to where it started.
		assertEquals(depth, i("clipTop"));
	}
}
