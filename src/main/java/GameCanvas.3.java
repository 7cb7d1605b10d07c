import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas implements Runnable
{
	static Image backImage = null;
	static Graphics overlayGraphics = null;
	static byte[] textData;
	public static boolean paused = false;
	public static boolean active = true;
	public static boolean firstFrame = true;
	public static boolean hintsEnabled;
	static boolean cheatsOn = false;
	public static Player[] sounds;
	static int lastKeyMask;
	static boolean inMenu;
	boolean wasPaused;
	static boolean autoPlay2;
	public static Sprite smallFont;
	public static Sprite bigFont;
	public static Sprite loadScreen;
	public static Sprite barSprite;
	private static int frameTick;
	private static int elapsedFrames;
	public static int currentPlayer;
	public static Graphics canvasGraphics;
	static int[] scoreBoard;
	static int animFrame2;
	static int pressedKeys;
	static int dragTicks;
	static int keysUp;
	static int inputLock;
	static int resourceCount;
	static int[] counters;
	static byte[][] cardTextData;
	static byte[][] handTable;
	static short[][] shortTable;
	static int[][] potTable;
	static int dealerIndex;
	static int[] chipCounts;
	public static boolean dirty;
	public static boolean cursorMoved;
	public static Player2 player;
	public static int screenId;
	public static int cursorPos;
	public static int pendingScreen;
	static int bidLevel;
	static boolean busy;
	static boolean battleEnded;
	static boolean hasDrawn;
	static int actionCode3;
	static int blinkPhase;
	String label;
	static int stage;
	static Sprite buttonRaise;
	static int animFrame;
	static int actionCount2;
	static int modeStep;
	static int[] keyBuffer;
	static int arrowPos;
	static int avatarCount;
	static int[] cardPositions;
	static Player2[] players;
	static final int[] handKeyCodes;
	static final int[] cursorFrames;
	static final int[][] comboPatterns;
	static final int[] keyCodesB;
	static final int[][] keyCodesC;
	static final int[] keyCodesD;
	public static int cursor2;
	public static int lowScore;
	static int delayCounter;
	static int firstRow;
	public static int[] optionIndexes;
	static boolean humanFirst;
	static boolean isMusicPlaying;
	static boolean animationsOn;

	//Game Data RMS
	final static void loadGameData()
	{
		// Record layout: byte 0 is a validity flag (1 = saved data present), bytes 1-30 hold
		// fifteen 16-bit big-endian stats, bytes 31-36 hold single-byte booleans, then 7 flag
		// bytes and 3 toggle bytes, 47 bytes in all.
		byte[] buffer = new byte[100];
		int i = 0;
		try
		{
			RecordStore recordstore;
			// Opening with create=true makes an empty store on first run, so zero records means
			// nothing was saved and the current values stay.
			if((recordstore = RecordStore.openRecordStore("MidniteHoldemGData", true)).getNumRecords() <= 0)
				return;
			recordstore.getRecord(1, buffer, 0);
			i++;//1
			// Any first byte other than 1 leaves every field untouched; the store is still closed
			// below.
			if(buffer[0] == 1)
			{
				// Each pair is read high byte first and masked, so values range 0..65535; for
				// example bytes 0x01,0x2C give 300.
				player.bankroll = ((buffer[1] & 0xff) << 8) | buffer[2] & 0xff;
				i += 2;//3
				player.bet = ((buffer[3] & 0xff) << 8) | buffer[4] & 0xff;
				i += 2;//5
				player.winnings = ((buffer[5] & 0xff) << 8) | buffer[6] & 0xff;
				i += 2;//7
				player.losses = ((buffer[7] & 0xff) << 8) | buffer[8] & 0xff;
				i += 2;//9
				player.handsPlayed = ((buffer[9] & 0xff) << 8) | buffer[10] & 0xff;
				i += 2;//11
				player.handsWon = ((buffer[11] & 0xff) << 8) | buffer[12] & 0xff;
				i += 2;//13
				player.bestStreak = ((buffer[13] & 0xff) << 8) | buffer[14] & 0xff;
				i += 2;//15
				player.allInCount = ((buffer[15] & 0xff) << 8) | buffer[16] & 0xff;
				i += 2;//17
				player.foldCount = ((buffer[17] & 0xff) << 8) | buffer[18] & 0xff;
				i += 2;//19
				player.raises = ((buffer[19] & 0xff) << 8) | buffer[20] & 0xff;
				i += 2;//21
				player.showdowns = ((buffer[21] & 0xff) << 8) | buffer[22] & 0xff;
				i += 2;//23
				player.bluffs = ((buffer[23] & 0xff) << 8) | buffer[24] & 0xff;
				i += 2;//25
				player.rounds = ((buffer[25] & 0xff) << 8) | buffer[26] & 0xff;
				i += 2;//27
				player.lastAction = ((buffer[27] & 0xff) << 8) | buffer[28] & 0xff;
				i += 2;//29
				player.score = ((buffer[29] & 0xff) << 8) | buffer[30] & 0xff;
				i += 2;//31
				// The index is moved one past the single-byte fields so the flag loops below start
				// reading at byte 37.
				i++;//32
				player.ready = buffer[31] == 1;
				i++;//33
				hintsEnabled = buffer[32] == 1;
				i++;//34
				cheatsOn = buffer[33] == 1;
				i++;//35
				humanFirst = buffer[34] == 1;
				i++;//36
				isMusicPlaying = buffer[35] == 1;
				i++;//37
				animationsOn = buffer[36] == 1;
				// Flags occupy bytes 37-43 and toggles bytes 44-46; the loops rely on i having
				// reached 37 here.
				for(int j = 0; j < 7; j++)
					player.flags[j] = buffer[i++] == 1;
	
				for(int k = 0; k < 3; k++)
					player.toggles[k] = buffer[i++] == 1;
	
				recordstore.closeRecordStore();
				return;
			}
			recordstore.closeRecordStore();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}
	
	//Career Data RMS
	final static void loadCareerData()
	{
		byte[] buffer = new byte[100];
		int i = 0;
		try
		{
			RecordStore recordstore;
			// With no record the buffer stays all zeros, so the reads below run on that zeroed
			// buffer instead of returning early.
			if ((recordstore = RecordStore.openRecordStore("MidniteHoldemCData", true)).getNumRecords() > 0)
			{
				recordstore.getRecord(1, buffer, 0);
				i++;//1
				if(buffer[0] != 1)
				{
					recordstore.closeRecordStore();
					return;
				}
			}
			// Layout: byte 0 flag, bytes 1-2 the player's bankroll, then 3 bytes (16-bit bankroll
			// plus a dealt flag) for each non-null entry of players, in slot order.
			int j = ((buffer[i] & 0xff) << 8) | buffer[i + 1] & 0xff;
			player.setBankroll(j);
			int slot = 0;
			i += 2;
			for(slot = 0; slot < 4; slot++)
			{
				// Empty slots consume no bytes, so the record must have been written with the same
				// slots filled or later values shift.
				if(players[slot] != null)
				{
					int k = ((buffer[i] & 0xff) << 8) | buffer[i + 1] & 0xff;
					players[slot].setBankroll(k);
					i += 2;
					players[slot].dealt = buffer[i++] == 1;
				}
			}

			recordstore.closeRecordStore();
			System.out.println("--------------------------- LoadCareerData() succeeded");
			return;
		}
		catch(Exception exception)
		{
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!" + exception + ": LoadCareerData() failed");
			exception.printStackTrace();
			return;
		}
	}
	
	static final void setSelection(int i, int j)
	{
		scoreBoard[0] = j;
		scoreBoard[1] = i;
	}
	static final void drawSelection()
	{
		// On these screens the soft-key labels are not drawn until stage moves past 0.
		if((screenId == 6 || screenId == 7 || screenId == 15 || screenId == 14 || screenId == 13 || screenId == 9) && stage == 0)
			return;
		if(bigFont != null)
		{
			smallFont.setFrame(0);
			// The first call after firstFrame is set draws nothing and only clears the flag.
			if(firstFrame)
			{
				firstFrame = false;
				return;
			}
			// -1 in either slot means no label on that side; index 0 is drawn left-aligned at x=2,
			// index 1 right-aligned at x=126.
			if(scoreBoard[0] != -1)
				smallFont.drawText(canvasGraphics, getText(0, handKeyCodes[scoreBoard[0]]), 2, 151, 4);
			if(scoreBoard[1] != -1)
				smallFont.drawText(canvasGraphics, getText(0, handKeyCodes[scoreBoard[1]]), 126, 151, 8);
		}
	}
	static final void drawMenu()
	{
		// Rows are 10 pixels apart starting at y=62; the highlight color cycles through
		// cursorFrames by blinkPhase.
		fillRect(0, 62 + 10 * cursor2, 128, 9, cursorFrames[blinkPhase]);
		// dirty redraws the title and all six rows; otherwise only the previously selected row
		// (lowScore) is repainted plain and the new row highlighted.
		if(dirty)
		{
			bigFont.setFrame(2);
			bigFont.drawText(canvasGraphics, getText(0, 238), 64, 40, 1);
			for(int j = 0; j < 6; j++)
			{
				if(cursor2 == j)
					smallFont.setFrame(7);
				else
					smallFont.setFrame(0);
				smallFont.drawText(canvasGraphics, getText(0, keyCodesD[j]), 5, 63 + 10 * j, 4);
			}
		} else
		{
			if(cursorMoved)
			{
				fillRect(0, 62 + 10 * lowScore, 128, 9, 0);
				smallFont.setFrame(0);
				smallFont.drawText(canvasGraphics, getText(0, keyCodesD[lowScore]), 5, 63 + 10 * lowScore, 4);
			}
			smallFont.setFrame(7);
			smallFont.drawText(canvasGraphics, getText(0, keyCodesD[cursor2]), 5, 63 + 10 * cursor2, 4);
		}
	}
	static final void drawOptions()
	{
		fillRect(0, 82 + 10 * cursor2, 128, 9, cursorFrames[blinkPhase]);
		if(dirty)
		{
			bigFont.drawText(canvasGraphics, getText(0, 231), 64, 50, 1);
			// Only rows firstRow through delayCounter are drawn; options rows start at y=82, 20
			// pixels lower than the main menu.
			for(int j = firstRow; j <= delayCounter; j++)
			{
				String s;
				if(cursor2 == j)
					smallFont.setFrame(7);
				else
					smallFont.setFrame(0);
				// A first entry of -1 marks a row with no value column; otherwise the value chosen
				// by optionIndexes is right-aligned at x=123, wrapped in "> <" when selected.
				if(keyCodesC[j][0] != -1)
				{
					if(cursor2 == j)
						s = (new StringBuffer()).append("> ").append(getText(0, keyCodesC[j][optionIndexes[j]])).append(" <").toString();
					else
						s = getText(0, keyCodesC[j][optionIndexes[j]]);
					smallFont.drawText(canvasGraphics, s, 123, 83 + 10 * j, 8);
				}
				smallFont.drawText(canvasGraphics, getText(0, keyCodesB[j]), 5, 83 + 10 * j, 4);
			}
		} else
		{
			if(cursorMoved)
			{
				fillRect(0, 82 + 10 * lowScore, 128, 9, 0);
				smallFont.setFrame(0);
				smallFont.drawText(canvasGraphics, getText(0, keyCodesB[lowScore]), 5, 83 + 10 * lowScore, 4);
				if(keyCodesC[lowScore][0] != -1)
					smallFont.drawText(canvasGraphics, getText(0, keyCodesC[lowScore][optionIndexes[lowScore]]), 123, 83 + 10 * lowScore, 8);
			}
			smallFont.setFrame(7);
			smallFont.drawText(canvasGraphics, getText(0, keyCodesB[cursor2]), 5, 83 + 10 * cursor2, 4);
			if(keyCodesC[cursor2][0] != -1)
			{
				String s2 = (new StringBuffer()).append("> ").append(getText(0, keyCodesC[cursor2][optionIndexes[cursor2]])).append(" <").toString();
				smallFont.drawText(canvasGraphics, s2, 123, 83 + 10 * cursor2, 8);
			}
		}
	}
	
	public final void keyPressed(int i)
	{
		// While inputLock is positive, presses and repeats are ignored but releases are still
		// handled.
		if(inputLock > 0)
			return;
		int j = keyToMask(i);
		dragTicks = j;
	}
	protected final void keyRepeated(int i)
	{
		if(inputLock > 0)
			return;
		int j = keyToMask(i);
		dragTicks = j;
	}
	protected final void keyReleased(int i)
	{
		int j = keyToMask(i);
		// Keys present in the animFrame2 mask are cleared from the held state on release; any
		// other key is recorded in keysUp.
		if((animFrame2 & j) != 0)
			dragTicks &= ~j;
		else
			keysUp |= j;
		j = keyToMask(i);
		// Only keys 0-4 and 6-9 count for combo entry; 5 and every other key store -1, which
		// clears the combo buffer.
		if((j & 1) != 0 || (j & 2) != 0 || (j & 4) != 0 || (j & 8) != 0 || (j & 0x10) != 0 || (j & 0x40) != 0 || (j & 0x80) != 0 || (j & 0x100) != 0 || (j & 0x200) != 0)
			lastKeyMask = j;
		else
			lastKeyMask = -1;
		inMenu = true;
	}
	/**
	 * Digits map to bits 0-9 (0 to bit 0, 9 to bit 9), negative platform key codes to bits 10-16,
	 * and '*' and '#' to the two highest bits; unknown codes give 0.
	 */
	private static final int keyToMask(int i)
	{
		switch(i)
		{
		case 35: // '#'
			return 0x80000;

		case 42: // '*'
			return 0x40000;

		case 48: // '0'
			return 1;

		case 49: // '1'
			return 2;

		case 50: // '2'
			return 4;

		case 51: // '3'
			return 8;

		case 52: // '4'
			return 16;

		case 53: // '5'
			return 32;

		case 54: // '6'
			return 64;

		case 55: // '7'
			return 128;

		case 56: // '8'
			return 256;

		case 57: // '9'
			return 512;

		case 23: // '\027'
			return 0x20000;

		case -7:
			return 0x10000;

		case -6:
			return 0x8000;

		case -5:
			return 0x4000;

		case -4:
			return 0x2000;

		case -3:
			return 0x1000;

		case -2:
			return 2048;

		case -1:
			return 1024;

		default:
			return 0;
		}
	}
	private final void drawBar()
	{
		canvasGraphics.setColor(0);
		canvasGraphics.fillRect(0, 0, 128, 160);
		canvasGraphics.setColor(0xff000000);
		canvasGraphics.fillRect(19, 130, 90, 6);
		canvasGraphics.setColor(0xffffffff);
		canvasGraphics.drawRect(20, 130, 88, 6);
		canvasGraphics.drawRect(19, 130, 90, 6);
		canvasGraphics.setColor(0xffc80000);
		barSprite.draw(canvasGraphics, 15, 64, 120, 0, 0, 0);
		canvasGraphics.setColor(0xffc80000);
		// The progress fill grows 8 pixels per elapsed step and is offset by one, so elapsedFrames
		// of 1 draws an empty bar.
		canvasGraphics.fillRect(21, 131, 8 * (elapsedFrames - 1), 5);
		if(loadScreen != null)
			loadScreen.draw(canvasGraphics, 0, 64, 80, 0, 0, 0);
	}
	private static final boolean loadResourceFile(String s)
	{
		clearResources();
		try
		{
			System.gc();
			// Header: a 16-bit little-endian entry count, then that many 32-bit little-endian
			// offsets. Entry j is the span between offset j and j+1, so the last offset only
			// closes the final entry.
			InputStream inputstream = "".getClass().getResourceAsStream(s);
			System.gc();
			resourceCount = inputstream.read() & 0xff;
			resourceCount += (inputstream.read() & 0xff) << 8;
			counters = new int[resourceCount];
			for(int i = 0; i < resourceCount; i++)
			{
				counters[i] = inputstream.read() & 0xff;
				counters[i] += (inputstream.read() & 0xff) << 8;
				counters[i] += (inputstream.read() & 0xff) << 16;
				counters[i] += (inputstream.read() & 0xff) << 24;
			}

			cardTextData = new byte[resourceCount][];
			for(int j = 0; j < resourceCount - 1; j++)
			{
				int k;
				// Zero-length entries keep a null slot and read nothing from the stream.
				if((k = counters[j + 1] - counters[j]) > 0)
				{
					cardTextData[j] = new byte[k];
					inputstream.read(cardTextData[j]);
				}
			}

			inputstream.close();
			System.gc();
			return true;
		}
		catch(Exception exception)
		{
			return false;
		}
	}
	private static final void clearResources()
	{
		counters = null;
		cardTextData = null;
		resourceCount = 0;
		System.gc();
	}
	private static final byte[] getResource(int i)
	{
		// Valid indices are 0..resourceCount-2, because the last offset only ends the previous
		// entry.
		if(i < 0 || i >= resourceCount - 1)
			return null;
		int j;
		if((j = counters[i + 1] - counters[i]) == 0)
			return null;
		return cardTextData[i];
	}
	
	static final boolean setTextData(int i, byte[] data, byte[] offsets)
	{
		if(i < 0 || i >= 1 || data == null)
			throw new IllegalArgumentException();
		// A table already loaded for this index is kept and false is returned; only index 0 is
		// accepted.
		if(handTable[i] != null)
			return false;
		handTable[i] = data;
		if(offsets != null)
		{
			// Offsets are a 16-bit little-endian count followed by that many 16-bit little-endian
			// end positions.
			int j = offsets[0] & 0xff | (offsets[1] & 0xff) << 8;
			shortTable[i] = new short[j];
			for(int k = 0; k < j; k++)
				shortTable[i][k] = (short)((offsets[k * 2 + 2] & 0xff) + ((offsets[k * 2 + 3] & 0xff) << 8));

		} else
		{
			buildTextOffsets(i);
		}
		return true;
	}
	/**
	 * Without an offset table each zero byte ends a string, and its stored end value is one past
	 * the terminator.
	 */
	static final void buildTextOffsets(int i)
	{
		int j = 0;
		for(int k = 0; k < handTable[i].length; k++)
			if(handTable[i][k] == 0)
				j++;

		shortTable[i] = new short[j];
		j = 0;
		for(int l = 0; l < handTable[i].length; l++)
			if(handTable[i][l] == 0)
				shortTable[i][j++] = (short)(l + 1);
	}
	static final String getText(int i, int j)
	{
		if(i < 0 || i >= 1)
			return "";
		if(handTable[i] == null)
			return "";
		if(j < 0 || j >= shortTable[i].length)
			return "";
		// String j starts at the previous end value (0 for the first) and its length excludes the
		// terminator; for ends {6,12}, string 1 covers bytes 6..10.
		int k = j != 0 ? shortTable[i][j - 1] & 0xffff : 0;
		int l;
		if((l = (shortTable[i][j] & 0xffff) - k - 1) == 0)
			return "";
		else
			return new String(handTable[i], k, l);
	}
	
	/**
	 * The stack holds at most 10 saved clips; when full, the oldest is discarded by shifting every
	 * entry down one.
	 */
	static final void pushState()
	{
		if(dealerIndex == 9)
		{
			for(int i = 0; i < 9; i++)
				System.arraycopy(potTable[i], 0, potTable[i + 1], 0, 6);

			dealerIndex--;
		}
		// Entries are 6 ints: x, y, right, bottom, width, height, matching the layout written by
		// setClipRect.
		System.arraycopy(chipCounts, 0, potTable[dealerIndex + 1], 0, 6);
		dealerIndex++;
	}
	static final void popState()
	{
		// dealerIndex starts the stack at -1, so popping an empty stack changes nothing.
		if(dealerIndex < 0)
		{
			return;
		} else
		{
			System.arraycopy(potTable[dealerIndex], 0, chipCounts, 0, 6);
			dealerIndex--;
			// The restored clip uses x, y, width and height, entries 0, 1, 4 and 5.
			canvasGraphics.setClip(chipCounts[0], chipCounts[1], chipCounts[4], chipCounts[5]);
			return;
		}
	}
	static final void setClipRect(int i, int j, int k, int l)
	{
		// A rectangle starting beyond the 128x160 screen, or clamped to zero size, zeroes the
		// stored clip and leaves the Graphics clip unchanged.
		if(i >= 128 || j >= 160)
		{
			for(int i1 = 0; i1 < chipCounts.length; i1++)
				chipCounts[i1] = 0;

			return;
		}
		if(i < 0)
			i = 0;
		if(j < 0)
			j = 0;
		// Width and height are cut to the screen edge after the origin is clamped, for example
		// x=120 with width 20 becomes width 8.
		if(i + k > 128)
			k = 128 - i;
		if(j + l > 160)
			l = 160 - j;
		if(k <= 0 || l <= 0)
		{
			for(int j1 = 0; j1 < chipCounts.length; j1++)
				chipCounts[j1] = 0;

			return;
		}
		chipCounts[4] = k;
		chipCounts[5] = l;
		chipCounts[0] = i;
		chipCounts[1] = j;
		chipCounts[2] = i + k;
		chipCounts[3] = j + l;
		canvasGraphics.setClip(i, j, k, l);
	}
	public static final void fillRect(int i, int j, int k, int l, int i1)
	{
		int j1 = canvasGraphics.getColor();
		// -1 means use the current color; the previous color is restored afterwards either way.
		if(i1 == -1)
			i1 = j1;
		canvasGraphics.setColor(i1);
		canvasGraphics.fillRect(i, j, k, l);
		canvasGraphics.setColor(j1);
	}
	public static final void drawRoundBox(int i, int j, int k, int l, int i1, int j1)
	{
		int k1 = canvasGraphics.getColor();
		if(i1 == -1)
			i1 = k1;
		// The clip is widened by 2 pixels so the outline drawn at width k and height l is not cut
		// off. The clip is left changed on return.
		canvasGraphics.setClip(i, j, k + 2, l + 2);
		canvasGraphics.setColor(i1);
		canvasGraphics.fillRoundRect(i, j, k + 1, l, 7, 7);
		if(j1 == -1)
			j1 = i1;
		canvasGraphics.setColor(j1);
		canvasGraphics.drawRoundRect(i, j, k, l, 7, 7);
		canvasGraphics.setColor(k1);
	}
	static final void clearScreen()
	{
		setClipRect(0, 0, 128, 160);
		canvasGraphics.setColor(0xff000000);
		fillRect(0, 0, 128, 160, -1);
	}
	/**
	 * Changing screens restarts at stage 0, clears pressed keys and forces a full redraw; each
	 * screen sets its own soft-key labels.
	 */
	static final void setScreen(int j)
	{
		screenId = j;
		stage = 0;
		pressedKeys = 0;
		dirty = true;
		switch(j)
		{
		case 3: // '\003'
			setSelection(1, 0);
			break;

		case 7: // '\007'
			setSelection(-1, 4);
			break;

		case 6: // '\006'
		case 13: // '\r'
			setSelection(-1, 4);
			arrowPos = 0;
			avatarCount = 0;
			break;

		case 14: // '\016'
		case 15: // '\017'
			setSelection(-1, 0);
			arrowPos = 0;
			avatarCount = 0;
			break;

		case 9: // '\t'
			setSelection(-1, 0);
			break;

		case 2: // '\002'
			if(cursorPos == 4)
			{
				if(actionCode3 == 8 || actionCode3 == 5)
				{
					setSelection(-1, -1);
					break;
				}
				setSelection(-1, -1);
				break;
			}
			setSelection(-1, -1);
			break;

		case 5: // '\005'
			setSelection(-1, -1);
			arrowPos = 0;
			avatarCount = 0;
			break;

		default:
			setSelection(-1, -1);
			break;
		}
	}
	static final void setPendingScreen(int i)
	{
		pendingScreen = i;
		// Screen 6 sets busy and screen 5 clears active as a side effect of being queued.
		if(i == 6)
			busy = true;
		if(i == 5)
			active = false;
		stage = 0;
	}
	static final void setMode(int i)
	{
		actionCount2 = i;
		modeStep = 0;
	}
	/**
	 * Collects four keys from successive releases; a release outside the combo keys resets the
	 * buffer.
	 */
	static final boolean checkComboInput()
	{
		if(lastKeyMask == -1)
		{
			for(int j = 0; j < 4; j++)
				keyBuffer[j] = -1;

			return false;
		}
		for(int i = 0; i < 4; i++)
		{
			if(keyBuffer[i] == -1)
			{
				keyBuffer[i] = lastKeyMask;
				// On the fourth key the buffer is compared with five patterns and then always
				// emptied, matched or not.
				if(i == 3)
				{
					boolean flag = false;
					for(int l = 0; l < 5; l++)
					{
						if(keyBuffer[0] != comboPatterns[l][0] || keyBuffer[1] != comboPatterns[l][1] || keyBuffer[2] != comboPatterns[l][2] || keyBuffer[3] != comboPatterns[l][3])
							continue;
						// Pattern 4 only applies when frameTick is 2, and patterns 0-3 only when
						// it is not.
						if((l != 4 && frameTick == 2) || (l == 4 && frameTick != 2))
							continue;
						switch(l)
						{
							case 0: // '\0'
							{
								for(int k = 0; k < 4; k++)
								{
									players[currentPlayer].addBankroll(players[k].takeBankroll());
									players[k].setBankroll(0);
								}

								setPendingScreen(1);
								flag = true;
								break;
							}
							
							case 1:
							{
								for(int j1 = 0; j1 < 4; j1++)
									players[j1].folded = true;

								setPendingScreen(5);
								flag = true;
								break;
							}
						
							case 2:
							{
								players[currentPlayer].setBankroll(0);
								setPendingScreen(1);
								flag = true;
								break;
							}
						
							case 3:
							{
								// Toggling does not set flag, so this combo returns false even
								// though it matched.
								autoPlay2 = !autoPlay2;
								if(!autoPlay2)
									dirty = true;
								break;
							}

							case 4:
							{
								setState(15);
								flag = true;
								break;
							}
						}
						break;
					}

					for(int i1 = 0; i1 < 4; i1++)
						keyBuffer[i1] = -1;

					return flag;
				}
				break;
			}
		}

		return false;
	}
	
	public static final void resetProgress()
	{
		elapsedFrames = 0;
		modeStep = 1;
		dirty = true;
	}
}
