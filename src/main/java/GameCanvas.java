import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameCanvas extends FullCanvas implements Runnable {
	boolean started;
	static Image iImage = null;
	static Graphics iGraphics = null;
	static Image bImage = null;
	static Graphics bGraphics = null;
	static byte[] resourceData;
	static byte[] tileData;
	static byte[] levelData;
	static int delay = 0;

	/** ShowNotify() sets pause to false once showed on screen. **/
	public static boolean paused = false;

	public static boolean active = true;

	public static boolean cheatsEnabled = false;

	public static boolean firstFrame = true;

	public static boolean hintsEnabled;

	public static int[] pointerPos = new int[2];
	static int pointerTicks;
	static boolean isGC = false;
	/**
	 * Number of sounds loaded and played, despite the name; see loadSounds.
	 */
	static int handHistory = 17;
	public static Player[] players;
	static int currentSound;
	static boolean loadingWorld;
	static boolean gameInit;
	static boolean menuOpen;
	static int menuIndex;
	public static Sprite cardSprite;
	public static Sprite chipSprite;
	public static Sprite buttonSprite;
	public static Sprite tableSprite;
	public static Sprite avatarSprite;
	public static Sprite iconSprite;
	public static Sprite fontSprite;
	public static boolean vibrationOn;
	private static int time;
	private static int prevState;
	public static int cursor = 0;
	static int cursorMax = 0;
	private static long lastTick;
	private static int tickCount;
	public static Random random = new Random();
	public static int currentPlayer;
	public static Graphics g;
	public static Graphics screenGraphics;
	static boolean redrawAll = false;
	public static long lastFlickerTime = 0L;
	int xValue = 0;
	int yValue = 0;
	public static Image splashImage;
	static int scrollOffset;
	static int[] scrollRange;
	static int animFrame2;
	static int pressedKeys;
	static int dragTicks;
	static int frameCounter;
	static int frameDelay;
	static int loadStep;
	static int[] tileIndices;
	static byte[][] mapLayers;
	static byte[][] frameData;
	static short[][] frameOffsets;
	static int[][] buttonRects;
	static int buttonCount;
	static int[] handValues;
	public static boolean dirty;
	public static boolean repaintNeeded;
	public static Avatar playerAvatar;
	public static boolean gameOver;
	public static boolean roundOver;
	public static int selectedItem;
	public static int screenId;
	public static int blindLevel;
	public static int cursorPos;
	public static int pendingScreen;
	static String messageText;
	static int bidLevel;
	static int difficulty2;
	static int cursorPosition;
	static byte[] boardCards;
	static boolean showCards;
	static int[] potAmounts;
	static boolean allIn;
	static int dealerIndex;
	static boolean folded;
	static int raiseAmount;
	static boolean checked;
	static boolean called;
	static boolean raised;
	static boolean betting;
	static boolean showdown;
	static boolean dealing;
	static boolean flopShown;
	static boolean turnShown;
	static boolean riverShown;
	static long dealStartTime;
	static int dealStep;
	static String statusText;
	static boolean waiting;
	static boolean thinking;
	static boolean handFinished;
	static int betAmount;
	static int minBet;
	static int maxBet;
	static int playerChips;
	static int opponentChips;
	static int potTotal;
	static int callAmount;
	static int lastBet;
	static int roundIndex;
	static long thinkStartTime;
	static int thinkDelay;
	static boolean messageShown;
	static String messageTitle;
	String inputText;
	static int messageTimer;
	static Sprite dealerSprite;
	static Sprite deckSprite;
	static Sprite potSprite;
	static Sprite arrowSprite;
	static Sprite cursorSprite;
	static Sprite softKeySprite;
	static Sprite menuSprite;
	static Sprite titleSprite;
	static Sprite logoSprite;
	static Sprite backgroundSprite;
	static Sprite effectSprite;
	static Sprite numberSprite;
	static Sprite smallFontSprite;
	static Sprite[] seatSprites;
	static Animation introAnimation;
	static Animation winAnimation;
	static int animationIndex;
	static Sprite[] itemSprites;
	static Image[] itemImages;
	static Animation[] itemAnimations;
	int itemIndex;
	int[] itemCounts = new int[3];
	static short[] itemTimers;
	static boolean[] itemActive;
	static short itemTick;
	static boolean itemUsed;
	static boolean itemSelected;
	static boolean itemBlocked;
	static long itemStartTime;
	long lastKeyTime;
	static String hintText;
	static boolean hintShown;
	static long hintStartTime;
	static int hintIndex;
	static long animStartTime;
	static int animStep;
	static int animLength;
	static int[] animFrames;
	static int phase;
	long lastFrameTime;
	int frameIndex;
	int pressedKey = -1;
	static int keyRepeat;
	static boolean keyHeld;
	static boolean softKeyPressed;
	static long keyPressTime;
	static int loadProgress;
	static String loadingText;
	static int textWidth;
	public static int score;
	public static short level;
	public static int money;
	public static int highScore;
	public static int wins;
	public static short losses;
	static String playerName;
	static boolean nameEntered;
	static boolean saving;
	static int nameCursor;
	static int nameLength;
	static int charIndex;
	static int charTimer;
	static Sprite keyboardSprite;
	static int popupX;
	static int popupY;
	static boolean popupShown;
	static Seat[] seats;
	static int[] seatChips;
	static short[] seatBets;
	static byte seatCount;
	static byte activeSeat;
	static byte winnerSeat;
	static byte smallBlindSeat;
	static int turnTimer;
	static int[] seatStates;
	static int seatCursor;
	static int blindAmount;
	static int anteAmount;
	static int[] seatHands;
	boolean selecting;
	static byte gameMode;
	static int opponentCount;
	static int opponentIndex;
	static Avatar[] avatars;
	short[] stats = new short[4];
	String[] menuLabels = new String[13];
	static final int[] RAISE_LIMITS;
	static final int[] SOUND_MENU_FRAMES;
	static final int[] TITLE_TEXT_IDS;
	static final int[] DIFFICULTY_IDS;
	static final int[][] FACE_FRAME_PAIRS;
	static final int[] FACE_TEXT_IDS;
	static final int[] AVATAR_NAME_IDS;
	static final int[] AVATAR_QUOTE_IDS;
	static final int[] AVATAR_SKILLS;
	static final int[][] AVATAR_FRAMES;
	static final int[] AVATAR_ICONS;
	static final int[] AVATAR_PORTRAITS;
	static final int[] AVATAR_AGGRESSION;
	static final int[] ITEM_OFFSETS;
	static final int[] ITEM_FRAMES;
	static final int[][] AVATAR_ITEMS;
	static final int[] AVATAR_ORDER;
	static final int[] PRIZE_AMOUNTS;
	static final int[] CHIP_TEXT_IDS;
	static final int[][] HELP_TEXT_IDS;
	static final int[] SHADOW_COLORS;
	static final int[][] BLIND_LEVELS;
	static final int[] SPEED_FACTORS;
	static final int[] TABLE_TIERS;
	static final int[] TABLE_COLORS;
	static final int[] TABLE_SHADE_COLORS;
	static final int[] TABLE_EDGE_COLORS;
	static final int[] AVATAR_TITLE_IDS;
	static final int[] BONUS_AMOUNTS;
	static final int[] UNLOCK_COSTS;
	static final int[] HAND_NAME_IDS;
	static final int[] CARD_ROW_FRAMES;
	static final int[] BUTTON_FRAMES;
	static final int[] ARROW_FRAMES;
	static final int[] CHECK_FRAMES;
	static final int[] SEAT_ORDER;
	static final int[] SEAT_FRAMES;
	static final int[] SEAT_SLOTS;
	static final int[][] ACTION_TEXT_IDS;
	static final int[] POT_FRAMES;
	static final int[] BAR_COLORS;
	static final int[] BAR_LIGHT_COLORS;
	static final int[] COLUMN_X;
	static final int FIRST_VALUE_X;
	static final int SECOND_VALUE_X;
	static final int THIRD_VALUE_X;
	static final int[] VALUE_X;
	static final int[] ROW_Y;
	static final int[] SEAT_X;
	static final int[] SEAT_Y;
	static final int[][] SEAT_CARD_X;
	static final int[][] SEAT_CARD_Y;
	static final int[] NAME_X;
	static final int[] NAME_Y;
	static final int[] CHIPS_X;
	static final int[] CHIPS_Y;
	static final int[] DEALER_X;
	static final int[] DEALER_Y;
	static final int[] BET_X;
	static final int[] BET_Y;
	static final int[] ACTION_X;
	static final int[] ACTION_Y;
	static final int[] AVATAR_X;
	static final int[] AVATAR_Y;
	static final int[] FACE_X;
	static final int[] FACE_Y;
	static final int[] BUBBLE_X;
	static final int[] BUBBLE_Y;
	static final int[] ITEM_X;
	static final int[] ITEM_Y;
	static final int[] BUTTON_X;
	static final int[] ICON_X;
	static final int[] LABEL_X;
	static final int[] TIMER_X;
	static final int[] TIMER_Y;
	static final int[][] RANK_WEIGHTS;
	static final int[] RESULT_TEXT_IDS;
	static final int[] MENU_TEXT_IDS;
	static final int[][] SOFTKEY_TEXT_IDS;
	static final int[] OPTION_TEXT_IDS;
	static final int[] AVATAR_BIO_IDS;
	static byte selectedOption;
	public static int keyCode;
	public static int gameAction;
	static int repeatCount;
	static int repeatDelay;
	static boolean scrollLocked;
	public static int[] softKeys;
	static int touchX;
	static int touchY;
	static int touchState;
	static boolean introShown;
	static boolean soundLoaded;
	static boolean settingsLoaded;
	static boolean isFirstShow;

	static {
		System.currentTimeMillis();
		scrollOffset = 0;
		scrollRange = new int[2];
		animFrame2 = 0;
		pressedKeys = 0;
		dragTicks = 0;
		frameCounter = 0;
		frameDelay = 0;
		frameData = new byte[1][];
		frameOffsets = new short[1][];
		buttonRects = new int[10][6];
		handValues = new int[6];
		gameOver = false;
		boardCards = new byte[5];
		potAmounts = new int[3];
		seatSprites = new Sprite[5];
		itemSprites = new Sprite[4];
		itemImages = new Image[4];
		itemAnimations = new Animation[4];
		itemTimers = new short[4];
		itemActive = new boolean[4];
		animFrames = new int[4];
		loadingText = new String();
		score = 0;
		money = 0;
		highScore = 0;
		losses = 0;
		playerName = new String();
		seatChips = new int[5];
		seatBets = new short[5];
		seatStates = new int[5];
		seatHands = new int[5];
		RAISE_LIMITS = new int[]{2, 2, 2, 3, 4};
		SOUND_MENU_FRAMES = new int[]{0, 62, 63, 64};
		TITLE_TEXT_IDS = new int[]{146, 147, 291, 293, 294};
		DIFFICULTY_IDS = new int[]{0, 1, 2};
		FACE_FRAME_PAIRS = new int[][]{{12, 12}, {11, 11}, {10, 10}, {9, 9}, {6, 6}, {0, 0}, {12, 11}, {11, 12}, {11, 7}, {9, 3},
				{5, 0}, {0, 5}};
		FACE_TEXT_IDS = new int[]{65, 67, 69, 70, 72, 74, 66, 66, 68, 71, 73, 73};
		int[] extraIndices = {2, 3};
		AVATAR_NAME_IDS = new int[]{75, 78, 81, 84, 87, 90, 93};
		AVATAR_QUOTE_IDS = new int[]{77, 80, 83, 86, 89, 92, 95};
		AVATAR_SKILLS = new int[]{3, 5, 4, 3, 4, 4, 4};
		AVATAR_FRAMES = new int[][]{{0, 1, 2, -1, -1}, {6, 7, 8, 9, 10}, {23, 24, 25, 26, -1}, {3, 4, 5, -1, -1},
				{11, 12, 13, 14, -1}, {19, 20, 21, 22, -1}, {15, 16, 17, 17, -1}};
		AVATAR_ICONS = new int[]{6, 4, 5, 3, 7, 8, 9};
		AVATAR_PORTRAITS = new int[]{7, 9, 8, 10, 11, 13, 12};
		AVATAR_AGGRESSION = new int[]{6, 4, 2, 0, 1, 3, 4};
		ITEM_OFFSETS = new int[]{0, 6, 3};
		ITEM_FRAMES = new int[]{1, 2, 4, 5};
		AVATAR_ITEMS = new int[][]{{0, 1, 5, 3}, {0, 5, 1, 3}, {0, 5, 1, 3}, {6, 1, 5, 3}, {6, 1, 5, 0}, {6, 5, 4, 0},
				{6, 5, 4, 3}};
		AVATAR_ORDER = new int[]{0, 3, 6, 1, 4, 5, 2};
		PRIZE_AMOUNTS = new int[]{50, 100, 250, 500, 1000, 2500, 5000};
		CHIP_TEXT_IDS = new int[]{56, 57, 58, 59, 60};
		HELP_TEXT_IDS = new int[][]{{109, 110, 111, 113, 114, 115, 116}, {117, 118, 119, 120, 121, 122, -1}};
		SHADOW_COLORS = new int[]{9868950, 4605510};
		// Each pair is a small and big blind, and each big blind is twice the small one, e.g. {25,
		// 50}.
		BLIND_LEVELS = new int[][]{{1, 2}, {2, 4}, {5, 10}, {10, 20}, {25, 50}, {50, 100}, {100, 200}};
		SPEED_FACTORS = new int[]{4, 2, 1};
		TABLE_TIERS = new int[]{0, 0, 0, 1, 1, 2, 2};
		TABLE_COLORS = new int[]{669194, 1328916, 1989406, 2647592, 3306546, 3964732};
		TABLE_SHADE_COLORS = new int[]{3552822, 4671303, 5987163, 6710886, 7631988, 8355711};
		TABLE_EDGE_COLORS = new int[]{3541514, 4658196, 5971486, 6694952, 7615026, 8338492};
		AVATAR_TITLE_IDS = new int[]{76, 79, 82, 85, 88, 91, 94};
		int[] levelNumbers = {1, 2, 3, 4, 5};
		BONUS_AMOUNTS = new int[]{0, 0, 47500, 0, 10000, 0, 2500};
		UNLOCK_COSTS = new int[]{0, 5000, 20000};
		HAND_NAME_IDS = new int[]{199, 198, 197, 196, 195, 194, 193, 192, 189};
		CARD_ROW_FRAMES = new int[]{4, 5, 6};
		BUTTON_FRAMES = new int[]{3, 4, 5, 10, 11, 12, 15};
		ARROW_FRAMES = new int[]{6, 7, 8, 9, 14};
		CHECK_FRAMES = new int[]{16, 17};
		SEAT_ORDER = new int[]{0, 1, 2, 3, 4};
		SEAT_FRAMES = new int[]{8, 9, 10, 11, 12};
		SEAT_SLOTS = new int[]{0, 1, 2, 3, 4};
		int[] slotOrder = {0, 1, 2, 3, 4};
		int[] slotFrames = {8, 9, 10, 11, 12};
		int[] cornerFrames = {8, 6, 7, 5};
		ACTION_TEXT_IDS = new int[][]{{48, 49, 50}, {51, 49, 50}, {51, 52, 50}, {-1, 52, 50}, {54, 53, 55}, {46, 47, -1},
				{-1, -1, -1}, {27, 53, 278}};
		int[] frameSteps = {1, 2, 3, 5, 7, 8, 11};
		POT_FRAMES = new int[]{30, 31, 32, 33};
		BAR_COLORS = new int[]{2190092, 7020812, 6118749};
		BAR_LIGHT_COLORS = new int[]{5627482, 14570842, 12829635};
		int[] iconIds = {35, 36, 37};
		int[] columnOffsets = {13, 31, 48};
		COLUMN_X = new int[]{9, 23, 34};
		// Value columns sit a few pixels right of their headers: 9 + 5 = 14, 23 + 2 = 25, 34 + 2 =
		// 36.
		FIRST_VALUE_X = COLUMN_X[0] + 5;
		SECOND_VALUE_X = COLUMN_X[1] + 2;
		THIRD_VALUE_X = COLUMN_X[2] + 2;
		VALUE_X = new int[]{FIRST_VALUE_X, SECOND_VALUE_X, THIRD_VALUE_X};
		ROW_Y = new int[]{49, 53, 57, 61, 65};
		SEAT_X = new int[]{8, 32, 71, 99, 51};
		SEAT_Y = new int[]{82, 69, 69, 82, 112};
		// Card positions for each seat, offset from that seat's position; the first card of seats
		// 0 and 3 is shifted, e.g. seat 0 uses x 8 + 4 = 12.
		SEAT_CARD_X = new int[][]{{SEAT_X[0] + 4, SEAT_X[0], SEAT_X[0]}, {SEAT_X[1], SEAT_X[1], SEAT_X[1]}, {SEAT_X[2], SEAT_X[2], SEAT_X[2]},
				{SEAT_X[3] - 1, SEAT_X[3], SEAT_X[3]}, {SEAT_X[4], SEAT_X[4], SEAT_X[4]}};
		SEAT_CARD_Y = new int[][]{{SEAT_Y[0] + 3, SEAT_Y[0], SEAT_Y[0]}, {SEAT_Y[1] - 1, SEAT_Y[1] + 3, SEAT_Y[1]},
				{SEAT_Y[2] - 1, SEAT_Y[2] + 3, SEAT_Y[2]}, {SEAT_Y[3] + 3, SEAT_Y[3], SEAT_Y[3]}, {SEAT_Y[4], SEAT_Y[4], SEAT_Y[4]}};
		// Only four entries for name, chip, dealer, avatar, face and bubble positions, so these
		// cover seats 0 to 3 only; seat 4 must never index them.
		NAME_X = new int[]{SEAT_X[0] + 10 - 19 + 2, SEAT_X[1] - 14, SEAT_X[2] + 8, SEAT_X[3] + 9 - 3};
		NAME_Y = new int[]{SEAT_Y[0] + 15 - 18, SEAT_Y[1] - 5 - 2, SEAT_Y[2] - 5 - 2, SEAT_Y[3] - 5 - 3};
		CHIPS_X = new int[]{SEAT_X[0] + 22 + 5, SEAT_X[1] + 32 + 2, SEAT_X[2] + 5, SEAT_X[3] + 4};
		CHIPS_Y = new int[]{SEAT_Y[0] + 5 - 10, SEAT_Y[1] + 5 - 9, SEAT_Y[2] + 5 - 5, SEAT_Y[3] + 4 - 3};
		DEALER_X = new int[]{SEAT_X[0] + 11, SEAT_X[1] + 14, SEAT_X[2] + 3, SEAT_X[3] - 1};
		DEALER_Y = new int[]{SEAT_Y[0] + 25, SEAT_Y[1] + 28, SEAT_Y[2] + 28, SEAT_Y[3] + 25};
		BET_X = new int[]{SEAT_X[0] + 21, SEAT_X[1] + 13, SEAT_X[2] + 12, SEAT_X[3] - 3, SEAT_X[4]};
		BET_Y = new int[]{SEAT_Y[0] + 21, SEAT_Y[1] + 35, SEAT_Y[2] + 35, SEAT_Y[3] + 22, SEAT_Y[4]};
		ACTION_X = new int[]{SEAT_X[0] + 11, SEAT_X[1] + 14 - 5, SEAT_X[2] + 5 + 10, SEAT_X[3] + 4, SEAT_X[4] + 7};
		ACTION_Y = new int[]{SEAT_Y[0] + 21, SEAT_Y[1] + 24, SEAT_Y[2] + 24, SEAT_Y[3] + 21, SEAT_Y[4] - 5};
		AVATAR_X = new int[]{SEAT_X[0] - 5 - 2, SEAT_X[1], SEAT_X[2] - 1 - 3, SEAT_X[3] - 1};
		AVATAR_Y = new int[]{SEAT_Y[0] + 11, SEAT_Y[1] + 11, SEAT_Y[2] + 11, SEAT_Y[3] + 11};
		FACE_X = new int[]{AVATAR_X[0] + 7, AVATAR_X[1] + 7, AVATAR_X[2] + 7, AVATAR_X[3] + 7};
		FACE_Y = new int[]{AVATAR_Y[0] + 3, AVATAR_Y[1] + 3, AVATAR_Y[2] + 3, AVATAR_Y[3] + 3};
		BUBBLE_X = new int[]{AVATAR_X[0] + 7, AVATAR_X[1] + 7, AVATAR_X[2] + 7, AVATAR_X[3] + 7};
		BUBBLE_Y = new int[]{AVATAR_Y[0] + 12, AVATAR_Y[1] + 12, AVATAR_Y[2] + 12, AVATAR_Y[3] + 12};
		ITEM_X = new int[]{3, 25, 66, 97};
		ITEM_Y = new int[]{94, 74, 74, 94};
		int[] labelX = {33, 47};
		int[] labelY = {39, 52};
		int[] valueY = {39, 52};
		BUTTON_X = new int[]{7, 27, 48, 68, 87};
		int[] rowY = {29, 45, 61, 77, 93};
		ICON_X = new int[]{19, 38, 56, 76, 96};
		LABEL_X = new int[]{15, 36, 56, 78, 99};
		TIMER_X = new int[]{2, 35, 69, 99};
		TIMER_Y = new int[]{85, 67, 67, 85};
		int[][] seatBounds = {{48, 63, 25, 22}, {38, 54, 49, 42}, {22, 41, 76, 68}, {11, 33, 96, 84}, {-2, 21, 130, 104}};
		RANK_WEIGHTS = new int[][]{{2, 8, 8, 128}, {64, 8, 16, 128}, {128, 1, 1, 2}, {2, 256, 2, 256}, {512, 512, 8, 8}};
		RESULT_TEXT_IDS = new int[]{210, 211, 213, 215, 216, 217, 218};
		MENU_TEXT_IDS = new int[]{233, 38, 236};
		SOFTKEY_TEXT_IDS = new int[][]{{254, 255, -1}, {254, 255, -1}, {-1, -1, -1}};
		OPTION_TEXT_IDS = new int[]{239, 240, 241, 242, 243, 244};
		AVATAR_BIO_IDS = new int[]{96, 97, 98, 99, 100, 101, 102};
		selectedOption = 0;
		softKeys = new int[3];
		touchX = 0;
		touchY = 0;
		touchState = 0;
		isFirstShow = false;
	}

	/** CONSTRUCTOR DEFINITION **/
	public GameCanvas() {
		time = 10;
	}

	/**
	 * Sets the next state: newCursorPos goes to both cursorPos and pendingScreen, and a
	 * newBlindLevel of -1 leaves blindLevel and screenId unchanged. Clears pause and marks the
	 * screen dirty so the change is drawn.
	 */
	static final void configure(int newTime, int newCursorPos, int newBidLevel, int newDifficulty, int newCursorPosition, int newBlindLevel) {
		System.currentTimeMillis();
		time = newTime;
		cursorPos = newCursorPos;
		pendingScreen = newCursorPos;
		if (newBlindLevel != -1) {
			blindLevel = newBlindLevel;
			screenId = newBlindLevel;
		}

		bidLevel = newBidLevel;
		difficulty2 = newDifficulty;
		cursorPosition = newCursorPosition;
		paused = false;
		dirty = true;
	}

	// Sound n is stored as entry n + 1 of the resource file "/0".
	static final void loadSounds() {
		// Entries are read from the loaded resource file one by one below, so it must be loaded
		// before the loop and released only after every player has been created.
		loadResourceFile("/0");
		try {
			// handHistory doubles as the sound count, so one player is made for each of 17 sounds;
			// changing it changes how many entries are read and how far playSound and
			// stopAllSounds index.
			byte[][] soundData = new byte[handHistory][];
			players = new Player[handHistory];

			for (int index = 0; index < handHistory; ++index) {
				// Entry 0 is skipped: sound n sits at entry n + 1, so player index 0 holds entry
				// 1.
				soundData[index] = getResource(index + 1);
				ByteArrayInputStream stream = new ByteArrayInputStream(soundData[index]);
				// Every sound is decoded as MIDI; an entry in another format makes createPlayer
				// throw, which the catch below reports.
				players[index] = Manager.createPlayer(stream, "audio/midi");
				players[index].realize();
			}

			System.out.println("All Sounds Loaded Successfully !!!");
		} catch (Exception exception) {
			System.out.println("Error loading sounds !!!");
			exception.printStackTrace();
		}

		// Runs on both success and failure, so the resource buffer is always released once loading
		// ends.
		clearResources();
	}

	public static final void playSound(int sound, int volume) {
		// Callers pass 1-based sound numbers; after this step sound 1 plays player 0, and 0 or a
		// negative number is rejected by the bounds check.
		--sound;

		try {
			// No sound plays before introShown is set, before loadSounds has built the array, or
			// for a number outside 1..handHistory.
			if (!introShown || players == null || sound < 0 || sound >= handHistory || players[sound] == null)
				return;
			// Only one sound plays at a time; every other player is stopped and deallocated before
			// this one is prefetched.
			stopAllSounds();
			// Prefetch is needed again each time because stopAllSounds deallocated this player as
			// well.
			players[sound].prefetch();
			players[sound].setLoopCount(1);

			VolumeControl vc = (VolumeControl) ((Controllable) players[sound])
					.getControl("VolumeControl");

			// Players 3 and 8 (sound numbers 4 and 9) get level 40; all others get 30, on the 0 to
			// 100 scale of VolumeControl.
			if (sound != 3 && sound != 8)
				vc.setLevel(30);
			else
				vc.setLevel(40);
			players[sound].start();
			System.currentTimeMillis();
		} catch (Exception localException) {
		}
	}

	public static final void stopAllSounds() {
		// Assumes loadSounds has already built players; called earlier, players is null and the
		// loop throws.
		for (int i = 0; i < handHistory; ++i) {
			if (players[i] != null) {
				// Each player is guarded on its own so one failing stop or deallocate does not
				// keep the rest playing.
				try {
					players[i].stop();
					players[i].deallocate();
				} catch (Exception localException) {
				}
			}
		}
	}

	/**
	 * Only a show that follows a hide does anything, so repeated notifications never reset state
	 * twice.
	 */
	protected final void showNotify() {
		if (!paused) {
			return;
		}
		paused = false;

		// Any scroll lock is released and a full redraw is forced, since the screen may have been
		// covered.
		scrollLocked = false;
		dirty = true;
		isFirstShow = true;
		// Coming back while time is 3 and blindLevel is 2, unless prevState is 1, switches to
		// screen 3 with phase 2.
		if ((time == 3) && (blindLevel == 2) && (prevState != 1)) {
			setScreen(3);
			phase = 2;
			getResource((byte) 9);
		}
	}

	protected final void hideNotify() {
		// Guards against repeated hides so stopAllSounds and the input reset run once per pause.
		if (paused) {
			return;
		}
		paused = true;
		// Sounds are halted and released while the canvas is hidden; showNotify does not restart
		// them.
		stopAllSounds();

		// Clearing held-key and drag counters keeps a key or drag held before the hide from
		// carrying over after the return.
		animFrame2 = 0;
		pressedKeys = 0;
		dragTicks = 0;
	}

	final void showCanvas() {
		// Only a paused canvas is made current again; if it is already showing, a repaint is the
		// only effect.
		if (paused) {
			// showNotify runs before setCurrent so that paused is already false when the display
			// brings the canvas back, and the later showNotify from the display returns early.
			showNotify();
			Display.getDisplay(HoldemMidlet.midlet).setCurrent(this);
		}
		repaint();
	}

	final void collectGarbage() {
		System.gc();
	}

	final void pauseGame() {
		// Pausing uses the same path as the platform hiding the canvas, so sounds stop and paused
		// becomes true either way.
		hideNotify();
	}
}
