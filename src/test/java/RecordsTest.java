/*
 * Writes distinct known values into the player's and canvas's fields, saves the profile and career
 * records, and compares every stored byte with the expected layout. It then overwrites those
 * fields and loads both records to check that each value comes back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The two saved records, byte by byte and back: profile (saveGlobalData/loadGameData) and career (saveCareerData/loadCareerData). */
public class RecordsTest extends Game {
	/**
	 * The order of these names is the order of the two-byte fields in the profile record, starting
	 * at byte 1.
	 */
	static final String[] STATS = {"money", "bets", "wins", "losses", "handsPlayed", "handsWon", "showdownsWon", "checks",
			"folds", "raises", "showdowns", "reraises", "careerLevel", "totalHands", "calls"};
	static final String[] FLAGS = {"careerBattle", "resumeCareer", "humanFirst", "isMusicPlaying", "animationsOn"};

	static byte[] record(String store) throws Exception {
		// false: the store must already exist from the save.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] r = rs.getRecord(1);
		rs.closeRecordStore();
		return r;
	}

	@Test
	public void bothRecordsKeepEveryField() throws Exception {
		BettingRulesTest.toHumanTurn();
		Object p = player();
		boolean[] unlocked = {true, false, true, true, false, true, true}, tables = {true, true, false};
		byte[] want = new byte[47];
		want[0] = 1;
		// Big-endian pairs: for k = 0 the value is 0x8081, stored as 0x80 then 0x81; for k = 1 it
		// is 0x8182.
		for (int k = 0; k < 15; k++) {
			// both bytes differ and have the top bit set
			set(p, STATS[k], 0x8000 + 0x100 * k + 0x81 + k);
			want[1 + 2 * k] = (byte) (0x80 + k);
			want[2 + 2 * k] = (byte) (0x81 + k);
		}
		set(p, "showIntro", false);
		for (int k = 0; k < 5; k++) {
			set(FLAGS[k], k % 2 == 0);
			want[32 + k] = (byte) (k % 2 == 0 ? 1 : 0);
		}
		for (int k = 0; k < 7; k++)
			want[37 + k] = (byte) ((((boolean[]) get(p, "unlocked"))[k] = unlocked[k]) ? 1 : 0);
		for (int k = 0; k < 3; k++)
			want[44 + k] = (byte) ((((boolean[]) get(p, "unlockedTables"))[k] = tables[k]) ? 1 : 0);
		call("GameCanvas", "saveGlobalData");
		assertArrayEquals(want, record("MidniteHoldemGData"));

		// Overwritten with 7, so the checks below pass only if loading restores the saved values.
		for (int k = 0; k < 15; k++)
			set(p, STATS[k], 7);
		set(p, "showIntro", true);
		for (int k = 0; k < 5; k++)
			set(FLAGS[k], k % 2 != 0);
		set(p, "unlocked", new boolean[7]);
		set(p, "unlockedTables", new boolean[3]);
		call("GameCanvas", "loadGameData");
		for (int k = 0; k < 15; k++)
			assertEquals(STATS[k], 0x8000 + 0x100 * k + 0x81 + k, i(p, STATS[k]));
		// Loading leaves showIntro false even though it was set true just before.
		assertEquals(false, get(p, "showIntro"));
		for (int k = 0; k < 5; k++)
			assertEquals(FLAGS[k], k % 2 == 0, b(FLAGS[k]));
		assertArrayEquals(unlocked, (boolean[]) get(p, "unlocked"));
		assertArrayEquals(tables, (boolean[]) get(p, "unlockedTables"));

		// career: the human's stack, then stack and notice-shown flag of seats 0-3
		call(p, "setChips", 0xC1B2);
		// Career layout: byte 0 is 1, then the human's stack as two bytes, then stack and flag for
		// each seat, three bytes apiece.
		byte[] career = {1, (byte) 0xC1, (byte) 0xB2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		for (int s = 0; s < 4; s++) {
			// Seat 1 gets 0x8000 + 0x1111 + 0x80 = 0x9191, stored as 0x91, 0x91.
			call(seat(s), "setChips", 0x8000 + 0x1111 * s + 0x80);
			set(seat(s), "eliminationShown", s % 2 == 1);
			career[3 + 3 * s] = (byte) (0x80 + 0x11 * s);
			career[4 + 3 * s] = (byte) (0x80 + 0x11 * s);
			career[5 + 3 * s] = (byte) (s % 2);
		}
		call("GameCanvas", "saveCareerData");
		assertArrayEquals(career, record("MidniteHoldemCData"));
		call(p, "setChips", 1);
		for (int s = 0; s < 4; s++) {
			call(seat(s), "setChips", 1);
			set(seat(s), "eliminationShown", s % 2 == 0);
		}
		call("GameCanvas", "loadCareerData");
		assertEquals(0xC1B2, chips(p));
		for (int s = 0; s < 4; s++) {
			assertEquals(0x8000 + 0x1111 * s + 0x80, chips(seat(s)));
			assertEquals(s % 2 == 1, get(seat(s), "eliminationShown"));
		}
	}
}
