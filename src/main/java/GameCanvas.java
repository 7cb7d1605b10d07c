import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas implements Runnable {
	boolean wasPaused;
	static Image bufferImage = null;
	static Graphics bufferGraphics = null;
	static Image backImage = null;
	static Graphics overlayGraphics = null;
	static byte[] cellFlags;
	static byte[] chartSuits;
	static byte[] chartRanks;
	static int timer = 0;

	/** showNotify() sets paused to false once shown on screen. **/
	public static boolean paused = false;

	public static boolean settled = true;

	public static boolean redrawResult = false;

	public static boolean firstFrame = true;

	public static boolean careerBattle;

	public static int[] animPos = new int[2];
	static int bonusAmount;
	static boolean resumeCareer = false;
	/**
	 * Number of sounds loaded and played, one player each; see loadSounds.
	 */
	static int soundCount = 17;
	public static Player[] sounds;
	static int lastKeyMask;
	static boolean comboKeyPending;
	static boolean showOpponentCards;
	static boolean viewSoundPlayed;
	static int animationTimer;
	public static Sprite smallFont;
	public static Sprite bigFont;
	public static Sprite commandBox;
	public static Sprite background;
	public static Sprite loadScreen;
	public static Sprite barSprite;
	public static Sprite markerSprite;
	public static boolean stickyScreen;
	private static int currentState;
	private static int prevState;
	public static int markerFrame = 0;
	static int markerTick = 0;
	private static long lastTick;
	private static int elapsedFrames;
	public static Random random = new Random();
	public static int currentPlayer;
	public static Graphics savedGraphics;
	public static Graphics canvasGraphics;
	static boolean resourceFileOpened = false;
	public static long elapsed = 0L;
	int bannerHeight = 0;
	int bannerWidth = 0;
	public static Image bannerImage;
	static int stringIndex;
	static int[] softKeyLabels;
	static int lastHeldKeys;
	/** Bit set of the keys pressed in the current frame. */
	static int pressedKeys;
	static int heldKeys;
	static int releasedKeys;
	static int inputLock;
	static int resourceCount;
	static int[] resourceOffsets;
	static byte[][] resourceEntries;
	static byte[][] textBytes;
	static short[][] textEnds;
	static int[][] clipStack;
	static int clipTop;
	static int[] clipRect;
	public static boolean dirty;
	public static boolean repaintSelection;
	public static Player2 player;
	public static boolean autoPlay;
	public static boolean inBattle;
	public static int gameMode;
	public static int screenId;
	public static int shownScreen;
	public static int playStep;
	public static int pendingScreen;
	static String comboText;
	static int street;
	static int bettingStreet;
	static int actionStep;
	static byte[] turnSteps;
	static boolean busy;
	static int[] marginLimits;
	static boolean largeMargin;
	static int unlockIndex;
	static boolean characterUnlock;
	static int activeIndex;
	static boolean tableJustLoaded;
	static boolean foldConfirmOpen;
	static boolean foldYesSelected;
	static boolean blinkFlag;
	static boolean showCardsOffer;
	static boolean slidingOut;
	static boolean menuActive;
	static boolean fastForward;
	static boolean fullRedraw;
	static long hintTime;
	static int hintIndex;
	static String valueText;
	static boolean showdownReached;
	static boolean raised;
	static boolean setupPending;
	static int actionMenu;
	static int turnSeat;
	static int turnSlot;
	static int openerSeat;
	static int raiseCount;
	static int cursorCol;
	static int actionType;
	static int previousAction;
	static int betStep;
	static long holdStartMs;
	static int blinkPhase;
	static boolean blinkUp;
	static String bannerText;
	String resultText;
	static int stage;
	static Sprite tableSprite;
	static Sprite panelTop;
	static Sprite panelMiddle;
	static Sprite panelBottom;
	static Sprite hudSprite;
	static Sprite battleHud;
	static Sprite tableHud;
	static Sprite winSprite;
	static Sprite cardSprite;
	static Sprite betStackSprite;
	static Sprite suitSprite;
	static Sprite rankSprite;
	static Sprite battlePanel;
	static Sprite[] seatSprites;
	static Cursor dealAnim;
	static Cursor winAnim;
	static int captionX;
	static Sprite[] avatarSprites;
	static Image[] iconImages;
	static Cursor[] avatarAnims;
	int choiceStep;
	int[] choiceSlots = new int[3];
	static short[] showChances;
	static boolean[] showAgreed;
	static short offerChance;
	static boolean offerPending;
	static boolean isBlindPosted;
	static boolean idleTurn;
	static long lastPressTime;
	long accumulatedValue;
	static String customText;
	static boolean betRejected;
	static long rejectTime;
	static int bustedSeat;
	static long noticeTime;
	static int modeDelay;
	static int modeStep;
	static int[] keyBuffer;
	static int resumeScreen;
	long idleStart;
	int idleAnim;
	int setupLevel = -1;
	static int drawnValue;
	static boolean valueChanged;
	static boolean forceRedraw;
	static long reminderTime;
	static int reminderCount;
	static String winAmountText;
	static int bannerStep;
	public static int straightTop;
	public static short flushSuit;
	public static int flushTop;
	public static int bestRank;
	public static int tripsRank;
	public static short rankMask;
	static String messageText;
	static boolean messageRepeats;
	static boolean messageFixed;
	static int messageStartX;
	static int messageWidth;
	static int messageHeight;
	static int messageX;
	static Sprite messageFont;
	static int messageStyle;
	static int keyHeldCount;
	static boolean endTurnPending;
	static CardSlot[] hands;
	static int[] cardRanks;
	static short[] cardSuits;
	static byte playerCount;
	static byte bankerIndex;
	static byte smallBlindSeat;
	static byte bigBlindSeat;
	static int winningsTotal;
	static int[] winnings;
	static int potTotal;
	static int currentBet;
	static int raiseAmount;
	static int[] chipsBefore;
	boolean splitPot;
	static byte winnerSeat;
	static int bigBlind;
	static int smallBlind;
	static Player2[] players;
	short[] dealtMasks = new short[4];
	String[] labelTexts = new String[13];
	static final int[] cardRevealLevels;
	static final int[] roundTextIds;
	static final int[] softKeyTextIds;
	static final int[] TABLE_SPRITE_IDS;
	static final int[][] startingHands;
	static final int[] STARTING_HAND_TEXT_IDS;
	static final int[] characterNameIds;
	static final int[] suitIconIds;
	static final int[] quoteCounts;
	static final int[][] quoteTextIds;
	static final int[] avatarResourceIds;
	static final int[] AVATAR_PORTRAITS;
	static final int[] playStyles;
	static final int[] outerSeatCharacters;
	static final int[] innerSeatCharacters;
	static final int[][] CAREER_OPPONENTS;
	static final int[] bossCharacters;
	static final int[] careerBuyIns;
	static final int[] winBannerTextIds;
	static final int[][] statsTextIds;
	static final int[] SHADOW_COLORS;
	static final int[][] blindSchedule;
	static final int[] MARGIN_DIVISORS;
	static final int[] TABLE_TIERS;
	static final int[] GREEN_HIGHLIGHTS;
	static final int[] grayHighlights;
	static final int[] RED_HIGHLIGHTS;
	static final int[] characterTitleIds;
	static final int[] CHARACTER_UNLOCK_MONEY;
	static final int[] TABLE_UNLOCK_MONEY;
	static final int[] HAND_NAME_IDS;
	static final int[] CHOICE_ICON_FRAMES;
	static final int[] STRONG_HAND_ANIMS;
	static final int[] WEAK_HAND_ANIMS;
	static final int[] IDLE_ANIMS;
	static final int[] BOARD_MATCH_FRAMES;
	static final int[] BOARD_CARD_FRAMES;
	static final int[] orderIndices;
	static final int[][] buttonLayouts;
	static final int[] skipTextIds;
	static final int[] bubbleFillColors;
	static final int[] bubbleBorderColors;
	static final int[] rowYs;
	static final int FIRST_CHOICE_Y;
	static final int SECOND_CHOICE_Y;
	static final int THIRD_CHOICE_Y;
	static final int[] CHOICE_Y;
	static final int[] BOARD_MARK_X;
	static final int[] SEAT_X;
	static final int[] SEAT_Y;
	static final int[][] slotOffsetsX;
	static final int[][] slotOffsetsY;
	static final int[] stackX;
	static final int[] stackY;
	static final int[] chipPileX;
	static final int[] chipPileY;
	static final int[] DEALER_X;
	static final int[] DEALER_Y;
	static final int[] dealerMarkX;
	static final int[] dealerMarkY;
	static final int[] amountX;
	static final int[] amountY;
	static final int[] HOLE_CARD_X;
	static final int[] HOLE_CARD_Y;
	static final int[] holeRankX;
	static final int[] holeRankY;
	static final int[] holeSuitX;
	static final int[] holeSuitY;
	static final int[] HIDDEN_CARDS_X;
	static final int[] HIDDEN_CARDS_Y;
	static final int[] boardCardX;
	static final int[] BOARD_RANK_X;
	static final int[] BOARD_SUIT_X;
	static final int[] OPPONENT_ICON_X;
	static final int[] OPPONENT_ICON_Y;
	static final int[][] comboPatterns;
	static final int[] mainMenuTextIds;
	static final int[] optionsMenuTextIds;
	static final int[][] optionValueTextIds;
	static final int[] helpMenuTextIds;
	static final int[] pauseMenuTextIds;
	static byte menuScreen;
	public static int selection;
	public static int previousSelection;
	static int maxSelection;
	static int minSelection;
	static boolean confirmChoice;
	public static int[] optionIndexes;
	static int page;
	static int firstPage;
	static int lastPage;
	static boolean humanFirst;
	static boolean isMusicPlaying;
	static boolean animationsOn;
	static boolean isFirstShow;

	private static final short GOOD_HAND_ALL = 1;
	private static final short GOOD_HAND_PAIR = 2;
	private static final short GOOD_HAND_DOUBLE = 3;
	private static final short GOOD_HAND_3KIND = 4;
	private static final short GOOD_HAND_STRAIGHT = 5;
	private static final short GOOD_HAND_FLUSH = 6;
	private static final short GOOD_HAND_FULLHOUSE = 7;
	private static final short GOOD_HAND_4KIND = 8;
	private static final short GOOD_HAND_STRAFLUSH = 9;

	static {
		System.currentTimeMillis();
		stringIndex = 0;
		softKeyLabels = new int[2];
		lastHeldKeys = 0;
		pressedKeys = 0;
		heldKeys = 0;
		releasedKeys = 0;
		inputLock = 0;
		textBytes = new byte[1][];
		textEnds = new short[1][];
		clipStack = new int[10][6];
		clipRect = new int[6];
		autoPlay = false;
		turnSteps = new byte[5];
		marginLimits = new int[3];
		seatSprites = new Sprite[5];
		avatarSprites = new Sprite[4];
		iconImages = new Image[4];
		avatarAnims = new Cursor[4];
		showChances = new short[4];
		showAgreed = new boolean[4];
		keyBuffer = new int[4];
		winAmountText = new String();
		straightTop = 0;
		flushTop = 0;
		bestRank = 0;
		rankMask = 0;
		messageText = new String();
		cardRanks = new int[5];
		cardSuits = new short[5];
		winnings = new int[5];
		chipsBefore = new int[5];
		cardRevealLevels = new int[]{2, 2, 2, 3, 4};
		roundTextIds = new int[]{0, 62, 63, 64};
		softKeyTextIds = new int[]{146, 147, 291, 293, 294};
		TABLE_SPRITE_IDS = new int[]{0, 1, 2};
		startingHands = new int[][]{{12, 12}, {11, 11}, {10, 10}, {9, 9}, {6, 6}, {0, 0}, {12, 11}, {11, 12}, {11, 7}, {9, 3},
				{5, 0}, {0, 5}};
		STARTING_HAND_TEXT_IDS = new int[]{65, 67, 69, 70, 72, 74, 66, 66, 68, 71, 73, 73};
		int[] extraIndices = {2, 3};
		characterNameIds = new int[]{75, 78, 81, 84, 87, 90, 93};
		suitIconIds = new int[]{77, 80, 83, 86, 89, 92, 95};
		quoteCounts = new int[]{3, 5, 4, 3, 4, 4, 4};
		quoteTextIds = new int[][]{{0, 1, 2, -1, -1}, {6, 7, 8, 9, 10}, {23, 24, 25, 26, -1}, {3, 4, 5, -1, -1},
				{11, 12, 13, 14, -1}, {19, 20, 21, 22, -1}, {15, 16, 17, 17, -1}};
		avatarResourceIds = new int[]{6, 4, 5, 3, 7, 8, 9};
		AVATAR_PORTRAITS = new int[]{7, 9, 8, 10, 11, 13, 12};
		playStyles = new int[]{6, 4, 2, 0, 1, 3, 4};
		outerSeatCharacters = new int[]{0, 6, 3};
		innerSeatCharacters = new int[]{1, 2, 4, 5};
		CAREER_OPPONENTS = new int[][]{{0, 1, 5, 3}, {0, 5, 1, 3}, {0, 5, 1, 3}, {6, 1, 5, 3}, {6, 1, 5, 0}, {6, 5, 4, 0},
				{6, 5, 4, 3}};
		bossCharacters = new int[]{0, 3, 6, 1, 4, 5, 2};
		careerBuyIns = new int[]{50, 100, 250, 500, 1000, 2500, 5000};
		winBannerTextIds = new int[]{56, 57, 58, 59, 60};
		statsTextIds = new int[][]{{109, 110, 111, 113, 114, 115, 116}, {117, 118, 119, 120, 121, 122, -1}};
		SHADOW_COLORS = new int[]{9868950, 4605510};
		// Each pair is a small and big blind, and each big blind is twice the small one, e.g. {25,
		// 50}.
		blindSchedule = new int[][]{{1, 2}, {2, 4}, {5, 10}, {10, 20}, {25, 50}, {50, 100}, {100, 200}};
		MARGIN_DIVISORS = new int[]{4, 2, 1};
		TABLE_TIERS = new int[]{0, 0, 0, 1, 1, 2, 2};
		GREEN_HIGHLIGHTS = new int[]{669194, 1328916, 1989406, 2647592, 3306546, 3964732};
		grayHighlights = new int[]{3552822, 4671303, 5987163, 6710886, 7631988, 8355711};
		RED_HIGHLIGHTS = new int[]{3541514, 4658196, 5971486, 6694952, 7615026, 8338492};
		characterTitleIds = new int[]{76, 79, 82, 85, 88, 91, 94};
		int[] levelNumbers = {1, 2, 3, 4, 5};
		CHARACTER_UNLOCK_MONEY = new int[]{0, 0, 47500, 0, 10000, 0, 2500};
		TABLE_UNLOCK_MONEY = new int[]{0, 5000, 20000};
		HAND_NAME_IDS = new int[]{199, 198, 197, 196, 195, 194, 193, 192, 189};
		CHOICE_ICON_FRAMES = new int[]{4, 5, 6};
		STRONG_HAND_ANIMS = new int[]{3, 4, 5, 10, 11, 12, 15};
		WEAK_HAND_ANIMS = new int[]{6, 7, 8, 9, 14};
		IDLE_ANIMS = new int[]{16, 17};
		BOARD_MATCH_FRAMES = new int[]{0, 1, 2, 3, 4};
		BOARD_CARD_FRAMES = new int[]{8, 9, 10, 11, 12};
		orderIndices = new int[]{0, 1, 2, 3, 4};
		int[] slotOrder = {0, 1, 2, 3, 4};
		int[] slotFrames = {8, 9, 10, 11, 12};
		int[] cornerFrames = {8, 6, 7, 5};
		buttonLayouts = new int[][]{{48, 49, 50}, {51, 49, 50}, {51, 52, 50}, {-1, 52, 50}, {54, 53, 55}, {46, 47, -1},
				{-1, -1, -1}, {27, 53, 278}};
		int[] frameSteps = {1, 2, 3, 5, 7, 8, 11};
		skipTextIds = new int[]{30, 31, 32, 33};
		bubbleFillColors = new int[]{2190092, 7020812, 6118749};
		bubbleBorderColors = new int[]{5627482, 14570842, 12829635};
		int[] iconIds = {35, 36, 37};
		int[] columnOffsets = {13, 31, 48};
		rowYs = new int[]{9, 23, 34};
		// Choice labels sit a few pixels below their row tops: 9 + 5 = 14, 23 + 2 = 25, 34 + 2 =
		// 36.
		FIRST_CHOICE_Y = rowYs[0] + 5;
		SECOND_CHOICE_Y = rowYs[1] + 2;
		THIRD_CHOICE_Y = rowYs[2] + 2;
		CHOICE_Y = new int[]{FIRST_CHOICE_Y, SECOND_CHOICE_Y, THIRD_CHOICE_Y};
		BOARD_MARK_X = new int[]{49, 53, 57, 61, 65};
		SEAT_X = new int[]{8, 32, 71, 99, 51};
		SEAT_Y = new int[]{82, 69, 69, 82, 112};
		// Figure positions for each seat, offset from that seat's position; the first pose of seats
		// 0 and 3 is shifted, e.g. seat 0 uses x 8 + 4 = 12.
		slotOffsetsX = new int[][]{{SEAT_X[0] + 4, SEAT_X[0], SEAT_X[0]}, {SEAT_X[1], SEAT_X[1], SEAT_X[1]}, {SEAT_X[2], SEAT_X[2], SEAT_X[2]},
				{SEAT_X[3] - 1, SEAT_X[3], SEAT_X[3]}, {SEAT_X[4], SEAT_X[4], SEAT_X[4]}};
		slotOffsetsY = new int[][]{{SEAT_Y[0] + 3, SEAT_Y[0], SEAT_Y[0]}, {SEAT_Y[1] - 1, SEAT_Y[1] + 3, SEAT_Y[1]},
				{SEAT_Y[2] - 1, SEAT_Y[2] + 3, SEAT_Y[2]}, {SEAT_Y[3] + 3, SEAT_Y[3], SEAT_Y[3]}, {SEAT_Y[4], SEAT_Y[4], SEAT_Y[4]}};
		// Only four entries for stack, chip, dealer, card, glyph and bubble positions, so these
		// cover seats 0 to 3 only; seat 4 must never index them.
		stackX = new int[]{SEAT_X[0] + 10 - 19 + 2, SEAT_X[1] - 14, SEAT_X[2] + 8, SEAT_X[3] + 9 - 3};
		stackY = new int[]{SEAT_Y[0] + 15 - 18, SEAT_Y[1] - 5 - 2, SEAT_Y[2] - 5 - 2, SEAT_Y[3] - 5 - 3};
		chipPileX = new int[]{SEAT_X[0] + 22 + 5, SEAT_X[1] + 32 + 2, SEAT_X[2] + 5, SEAT_X[3] + 4};
		chipPileY = new int[]{SEAT_Y[0] + 5 - 10, SEAT_Y[1] + 5 - 9, SEAT_Y[2] + 5 - 5, SEAT_Y[3] + 4 - 3};
		DEALER_X = new int[]{SEAT_X[0] + 11, SEAT_X[1] + 14, SEAT_X[2] + 3, SEAT_X[3] - 1};
		DEALER_Y = new int[]{SEAT_Y[0] + 25, SEAT_Y[1] + 28, SEAT_Y[2] + 28, SEAT_Y[3] + 25};
		dealerMarkX = new int[]{SEAT_X[0] + 21, SEAT_X[1] + 13, SEAT_X[2] + 12, SEAT_X[3] - 3, SEAT_X[4]};
		dealerMarkY = new int[]{SEAT_Y[0] + 21, SEAT_Y[1] + 35, SEAT_Y[2] + 35, SEAT_Y[3] + 22, SEAT_Y[4]};
		amountX = new int[]{SEAT_X[0] + 11, SEAT_X[1] + 14 - 5, SEAT_X[2] + 5 + 10, SEAT_X[3] + 4, SEAT_X[4] + 7};
		amountY = new int[]{SEAT_Y[0] + 21, SEAT_Y[1] + 24, SEAT_Y[2] + 24, SEAT_Y[3] + 21, SEAT_Y[4] - 5};
		HOLE_CARD_X = new int[]{SEAT_X[0] - 5 - 2, SEAT_X[1], SEAT_X[2] - 1 - 3, SEAT_X[3] - 1};
		HOLE_CARD_Y = new int[]{SEAT_Y[0] + 11, SEAT_Y[1] + 11, SEAT_Y[2] + 11, SEAT_Y[3] + 11};
		holeRankX = new int[]{HOLE_CARD_X[0] + 7, HOLE_CARD_X[1] + 7, HOLE_CARD_X[2] + 7, HOLE_CARD_X[3] + 7};
		holeRankY = new int[]{HOLE_CARD_Y[0] + 3, HOLE_CARD_Y[1] + 3, HOLE_CARD_Y[2] + 3, HOLE_CARD_Y[3] + 3};
		holeSuitX = new int[]{HOLE_CARD_X[0] + 7, HOLE_CARD_X[1] + 7, HOLE_CARD_X[2] + 7, HOLE_CARD_X[3] + 7};
		holeSuitY = new int[]{HOLE_CARD_Y[0] + 12, HOLE_CARD_Y[1] + 12, HOLE_CARD_Y[2] + 12, HOLE_CARD_Y[3] + 12};
		HIDDEN_CARDS_X = new int[]{3, 25, 66, 97};
		HIDDEN_CARDS_Y = new int[]{94, 74, 74, 94};
		int[] labelX = {33, 47};
		int[] labelY = {39, 52};
		int[] valueY = {39, 52};
		boardCardX = new int[]{7, 27, 48, 68, 87};
		int[] rowY = {29, 45, 61, 77, 93};
		BOARD_RANK_X = new int[]{19, 38, 56, 76, 96};
		BOARD_SUIT_X = new int[]{15, 36, 56, 78, 99};
		OPPONENT_ICON_X = new int[]{2, 35, 69, 99};
		OPPONENT_ICON_Y = new int[]{85, 67, 67, 85};
		int[][] seatBounds = {{48, 63, 25, 22}, {38, 54, 49, 42}, {22, 41, 76, 68}, {11, 33, 96, 84}, {-2, 21, 130, 104}};
		comboPatterns = new int[][]{{2, 8, 8, 128}, {64, 8, 16, 128}, {128, 1, 1, 2}, {2, 256, 2, 256}, {512, 512, 8, 8}};
		mainMenuTextIds = new int[]{210, 211, 213, 215, 216, 217, 218};
		optionsMenuTextIds = new int[]{233, 38, 236};
		optionValueTextIds = new int[][]{{254, 255, -1}, {254, 255, -1}, {-1, -1, -1}};
		helpMenuTextIds = new int[]{239, 240, 241, 242, 243, 244};
		pauseMenuTextIds = new int[]{96, 97, 98, 99, 100, 101, 102};
		menuScreen = 0;
		optionIndexes = new int[3];
		page = 0;
		firstPage = 0;
		lastPage = 0;
		isFirstShow = false;
	}

	/** CONSTRUCTOR DEFINITION **/
	public GameCanvas() {
		currentState = 10;
	}

	/**
	 * Sets the next state: newCursorPos goes to both playStep and pendingScreen, and a
	 * newBlindLevel of -1 leaves shownScreen and screenId unchanged. Clears pause and marks the
	 * screen dirty so the change is drawn.
	 */
	static final void configure(int newState, int newCursorPos, int newBidLevel, int newDifficulty, int newCursorPosition, int newBlindLevel) {
		System.currentTimeMillis();
		currentState = newState;
		playStep = newCursorPos;
		pendingScreen = newCursorPos;
		if (newBlindLevel != -1) {
			shownScreen = newBlindLevel;
			screenId = newBlindLevel;
		}

		street = newBidLevel;
		bettingStreet = newDifficulty;
		actionStep = newCursorPosition;
		paused = false;
		dirty = true;
	}

	// Sound n is stored as entry n + 1 of the resource file "/0".
	static final void loadSounds() {
		// Entries are read from the loaded resource file one by one below, so it must be loaded
		// before the loop and released only after every player has been created.
		loadResourceFile("/0");
		try {
			// soundCount is the number of sounds, so one player is made for each of 17 sounds;
			// changing it changes how many entries are read and how far playSound and
			// stopAllSounds index.
			byte[][] soundData = new byte[soundCount][];
			sounds = new Player[soundCount];

			for (int index = 0; index < soundCount; ++index) {
				// Entry 0 is skipped: sound n sits at entry n + 1, so player index 0 holds entry
				// 1.
				soundData[index] = getResource(index + 1);
				ByteArrayInputStream stream = new ByteArrayInputStream(soundData[index]);
				// Every sound is decoded as MIDI; an entry in another format makes createPlayer
				// throw, which the catch below reports.
				sounds[index] = Manager.createPlayer(stream, "audio/midi");
				sounds[index].realize();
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
			// No sound plays before humanFirst is set, before loadSounds has built the array, or
			// for a number outside 1..soundCount.
			if (!humanFirst || sounds == null || sound < 0 || sound >= soundCount || sounds[sound] == null)
				return;
			// Only one sound plays at a time; every other player is stopped and deallocated before
			// this one is prefetched.
			stopAllSounds();
			// Prefetch is needed again each time because stopAllSounds deallocated this player as
			// well.
			sounds[sound].prefetch();
			sounds[sound].setLoopCount(1);

			VolumeControl vc = (VolumeControl) sounds[sound]
					.getControl("VolumeControl");

			// Players 3 and 8 (sound numbers 4 and 9) get level 40; all others get 30, on the 0 to
			// 100 scale of VolumeControl.
			if (sound != 3 && sound != 8)
				vc.setLevel(30);
			else
				vc.setLevel(40);
			sounds[sound].start();
			System.currentTimeMillis();
		} catch (Exception localException) {
		}
	}

	public static final void stopAllSounds() {
		// Assumes loadSounds has already built players; called earlier, sounds is null and the
		// loop throws.
		for (int i = 0; i < soundCount; ++i) {
			if (sounds[i] != null) {
				// Each player is guarded on its own so one failing stop or deallocate does not
				// keep the rest playing.
				try {
					sounds[i].stop();
					sounds[i].deallocate();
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

		// The confirmChoice flag is cleared and a full redraw is forced, since the screen may have been
		// covered.
		confirmChoice = false;
		dirty = true;
		isFirstShow = true;
		// Coming back while currentState is 3 and shownScreen is 2, unless prevState is 1, switches to
		// screen 3 with resumeScreen 2.
		if ((currentState == 3) && (shownScreen == 2) && (prevState != 1)) {
			setScreen(3);
			resumeScreen = 2;
			showMenu((byte) 9);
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

		// Clearing held-key and pressed masks keeps a key held or pressed before the hide from
		// carrying over after the return.
		lastHeldKeys = 0;
		pressedKeys = 0;
		heldKeys = 0;
	}

	final void showCanvas() {
		// Only a paused canvas is shown again; if it is already showing, a repaint is the only
		// effect. The canvas is still current and is not set again: MicroEmulator answers
		// setCurrent of the current canvas with a late hideNotify, which paused it again.
		if (paused) {
			showNotify();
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

    /**
     * Drives the frame loop. paint() queues this through callSerially, and each run() repaints
     * once and then busy-yields until 100 ms have passed since it started, so frames arrive at
     * most about ten times a second. While stickyScreen is set, run() returns before repainting,
     * so nothing queues the next frame.
     */
    public final void run() {
        Thread.yield();
        lastTick = 0;
        Thread.yield();
        if (stickyScreen) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        lastTick++;
        if (!paused) {
            repaint();
            serviceRepaints();
        }
        while (System.currentTimeMillis() - currentTimeMillis < 100) {
            Thread.yield();
        }

        // State 6 is the exit state, checked once per frame after painting.
        if (currentState == 6) HoldemMidlet.instance.destroyApp(true);

    }

    /**
     * Replaces each "%" and the character after it with the next argument. When the slot is null,
     * a single space is used instead.
     */
    public final static String formatMessage(String template, String s1, String s2, String s3, String s4, String s5) {
        String args[] = {
            s1, s2, s3, s4, s5
        };
        String result = "";
        int param = 0;
        int pos;

        while ((pos = template.indexOf("%")) >= 0) {
            // an escaped "\%" is kept as a literal percent sign
            if (pos != 0 && template.charAt(pos - 1) == '\\') {
                result += template.substring(0, pos - 1) + "%";
                template = template.substring(pos + 1, template.length());
                continue;
            }
            if (args[param] != null) {
                result += template.substring(0, pos) + args[param];
            } else {
                result += template.substring(0, pos) + " ";
            }
            param++;
            // Skips two characters: the "%" and the one-character tag that follows it.
            template = template.substring(pos + 2, template.length());
        }
        result += template;
        return result;
    }

    /**
     * Reloads the background one step per frame, so that no single frame stalls. The step is
     * picked by elapsedFrames, which grows by one on each call. State 11 shows this as a meter out
     * of 19 and leaves once the count passes 19.
     */
    static final void reloadBackgroundStep() {
        switch (elapsedFrames) {
            case 2:
                System.gc();
                break;

            case 3:
                // resourceFileOpened marks that resource file "/1" was opened here, so step 5 only loads
                // and frees it in that case.
                resourceFileOpened = false;
                if (background == null) {
                    loadResourceFile("/1");
                    resourceFileOpened = true;
                }
                break;

            case 4:
                if (background == null) {
                    background = new Sprite();
                }
                break;

            case 5:
                if (resourceFileOpened) {
                    background.load(getResource(3), 0);
                    clearResources();
                    resourceFileOpened = false;
                }
                break;

            case 6:
                if (bufferImage == null) {
                    bufferImage = Image.createImage(128, 160);
                    bufferGraphics = bufferImage.getGraphics();
                }

                break;

            case 7:
                // Draws the background into the 128x160 off-screen buffer by swapping it in as
                // canvasGraphics for this one draw and then restoring the real target.
                savedGraphics = canvasGraphics;
                canvasGraphics = bufferGraphics;
                inBattle = false;
                // The matching popClip() runs two steps later, in case 9. Both must stay paired.
                pushClip();

                setClipRect(0, 0, 128, 160);
                (background).drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);

                canvasGraphics = savedGraphics;

                break;
            case 9:
                popClip();
                break;
            case 10:
                // Drops any keys pressed during loading, so they don't act on the next screen.
                pressedKeys = 0;
                break;
            default:
                break;
        }
        elapsedFrames++;
    }

    /**
     * Paints one frame of whatever state currentState holds. It always ends by queuing run() for the
     * next frame, even after an exception, which keeps the loop alive.
     */
    public final void paint(Graphics graphics) {
        elapsed++;
        canvasGraphics = graphics;

        if (isFirstShow) {
            isFirstShow = false;
            dirty = true;
        }
        // keys that went down since the previous frame
        pressedKeys = ~lastHeldKeys & heldKeys;
        // The current key bits are saved, so the next frame can tell new presses from held keys.
        // For example, held 0x10 and now 0x30 gives pressedKeys 0x20.
        lastHeldKeys = heldKeys;

        try {
            switch (currentState) {
                case 1:
                    drawBar();
                    initStage();
                    break;

                case 2:
                    handleMenuInput();
                    paintMenu();
                    break;

                // Frees the loading-screen images and then falls through on purpose into case 3,
                // so the first game frame is drawn in this same paint.
                case 12:
                    loadScreen = null;
                    markerSprite = null;
                    background = null;
                    bufferImage = null;
                    bufferGraphics = null;
                    System.gc();
                    initGame();
                    resetProgress();
                    setState(3);
                case 3:
                    update();
                    drawState();

                    break;

                case 8:
                {
                    // confirmChoice follows humanFirst, so the highlight sits on the answer stored
                    // in humanFirst.
                    confirmChoice = humanFirst;

                    int noX, yesX;

                    if (dirty)
                    {
                        clearScreen();

                        bigFont.setStyle(3);

                        bigFont.drawString(canvasGraphics, getText(0, 269), 64, 60, Graphics.HCENTER | Graphics.TOP);
                        bigFont.drawString(canvasGraphics, getText(0, 270), 64, 74, Graphics.HCENTER | Graphics.TOP);

                        dirty = false;
                        repaintSelection = true;
                    }

                    bigFont.setStyle(3);

                    bigFont.drawString(canvasGraphics, getText(0, 263), 32, 113, Graphics.TOP | Graphics.LEFT);
                    bigFont.drawString(canvasGraphics, getText(0, 264), 96, 113, Graphics.TOP | Graphics.RIGHT);

                    // markers on both sides of the highlighted answer
                    if (confirmChoice)
                    {
                        noX = 22;
                        bigFont.measure(getText(0, 263));
                        // The second marker sits 20 px past the end of the highlighted label. The
                        // two markers bracket the label: left of it at x=22, or right of it at
                        // x=106.
                        yesX = 22 + Sprite.textWidth + 20;
                    }

                    else
                    {
                        noX = 106;
                        bigFont.measure(getText(0, 264));
                        yesX = 106 - Sprite.textWidth - 20;
                    }

                    canvasGraphics.fillRect(noX - 8, 105, 16, 26);
                    canvasGraphics.fillRect(yesX - 8, 105, 16, 26);

                    // Plays the marker animation once. It shows frames 0 to 9, advancing every
                    // second frame, so about 20 frames, and then holds frame 0.
                    if (markerFrame < 10)
                    {
                        markerSprite.drawFrame(canvasGraphics, markerFrame % 10, noX, 118, 0, 0, 0);
                        markerSprite.drawFrame(canvasGraphics, markerFrame % 10, yesX, 118, 0, 0, 0);

                        if ((markerTick++) % 2 == 0)
                        {
                            markerFrame++;
                        }
                    }

                    else
                    {
                        markerSprite.drawFrame(canvasGraphics, 0, noX, 118, 0, 0, 0);
                        markerSprite.drawFrame(canvasGraphics, 0, yesX, 118, 0, 0, 0);
                    }

                    // Switching the choice restarts the marker animation and blanks the old
                    // markers.
                    if ((pressedKeys & 0x3050) != 0)
                    {
                        humanFirst = !humanFirst;
                        markerFrame = 0;
                        canvasGraphics.fillRect(noX - 8, 105, 16, 26);
                        canvasGraphics.fillRect(yesX - 8, 105, 16, 26);
                        break;
                    }

                    if ((pressedKeys & 0xc020) != 0)
                    {
                        // Option 0 is stored as 0 when humanFirst is true, and as 1 otherwise.
                        optionIndexes[0] = humanFirst ? 0 : 1;
                        setSoftKeys(-1, -1);
                        elapsedFrames = 0;
                        // Goes to state 14 with elapsedFrames at 0. setState() itself sets it to
                        // 1, so the next frame counts from 1, which builds the banner.
                        setState(14);
                        repaintSelection = false;
                        playSound(5, 0);
                    }
                }
                break;

                // Opens "/1" once to load the loading-screen sprites, frees the file, and then
                // starts the staged startup in state 1.
                case 10:
                {
                    Sprite.clearCache();
                    elapsedFrames = 0;

                    loadResourceFile("/1");

                    loadScreen = new Sprite();
                    (loadScreen).load(getResource(2), 0);

                    barSprite = new Sprite();
                    (barSprite).load(getResource(4), 0);

                    markerSprite = new Sprite();
                    (markerSprite).load(getResource(5), 0);

                    clearResources();

                    pressedKeys = 0;
                    setSoftKeys(-1, -1);
                    setState(1);

                    drawBar();
                    initStage();
                }
                break;

                case 11:
                {
                    clearScreen();

                    reloadBackgroundStep();

                    // Ends once reloadBackgroundStep() has moved the count past 19.
                    if (!(elapsedFrames > 0 && elapsedFrames <= 19)) {
                        showMenu((byte) 0);

                        playSound(5, 0);

                        setState(2);

                        break;
                    }
                    drawMeter(elapsedFrames, 19);
                }
                break;
                case 14:
                    fillRect(0, 0, 128, 160, 0xFF101040);

                    background.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);

                    if (humanFirst)
                    {
                        // The banner image is built only on the first frame of this state.
                        if (elapsedFrames == 1)
                        {
                            final String topText = "AVERAGE WHITE BAND", bottomText = "PICK UP THE PIECES";

                            smallFont.measure(topText);

                            // The banner height is two text lines plus 10 px of border. For
                            // example, a textHeight of 8 gives 26.
                            bannerHeight = 10 + (Sprite.textHeight << 1);

                            bannerWidth = Sprite.textWidth;

                            smallFont.measure(bottomText);

                            // The banner is as wide as the longer of the two lines, plus 7 px for
                            // the frame.
                            bannerWidth = (Sprite.textWidth > bannerWidth) ? Sprite.textWidth : bannerWidth;

                            bannerWidth += 7;

                            bannerImage = Image.createImage(bannerWidth, bannerHeight);

                            Graphics g = bannerImage.getGraphics();

                            g.setColor(0x4400);

                            g.fillRect(0, 0, bannerWidth, bannerHeight);

                            g.setColor(0xFFFFFF);

                            g.drawRect(2, 2, bannerWidth - 4, bannerHeight - 4);

                            smallFont.drawString(g, topText, 4, 4, Graphics.LEFT | Graphics.TOP);

                            smallFont.drawString(g, bottomText, 4, 14, Graphics.LEFT | Graphics.TOP);
                        }

                        // the banner slides up from the bottom, then slides back down after 60 frames
                        if ((elapsedFrames << 1) <= bannerHeight)
                        {
                            canvasGraphics.drawImage(bannerImage, 0, 160 - (elapsedFrames << 1), Graphics.LEFT | Graphics.TOP);
                        }
                        else if (elapsedFrames > 60 && bannerHeight > 0)
                        {
                            canvasGraphics.setClip(0, 0, 128, 160);

                            bannerHeight -= 2;
                            canvasGraphics.drawImage(bannerImage, 0, 160 - bannerHeight, Graphics.LEFT | Graphics.TOP);
                        } else {
                            canvasGraphics.drawImage(bannerImage, 0, 160 - bannerHeight, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    smallFont.setStyle(0);

                    // The prompt blinks: it is shown for 3 frames and hidden for 3.
                    if ((elapsedFrames++ % 6) < 3)
                    {
                        smallFont.drawString(canvasGraphics, getText(0, 161), 64, 114, Graphics.HCENTER);
                    }

                    // Any new key press leaves this screen. The banner image is dropped so it can
                    // be reclaimed.
                    if (pressedKeys != 0) {
                        bannerImage = null;
                        showMenu((byte) 0);
                        setState(2);
                    }

                    break;

                case 15:
                {
                    runStringPicker();
                }
                break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For each of bits 0x8000, 0x10000 and 0x1000, keyReleased() is called with the matching
        // code on every frame while that bit is still set in heldKeys.
        if (heldKeys == (heldKeys | 0x8000)) {
            keyReleased(-6);
        }
        if (heldKeys == (heldKeys | 0x10000)) {
            keyReleased(-7);
        }
        if (heldKeys == (heldKeys | 0x1000)) {
            keyReleased(-3);
        }

        drawSoftKeys();

        Display.getDisplay(HoldemMidlet.instance).callSerially(this);
    }

    /**
     * Startup is spread over frames, one step per call. Step numbers match elapsedFrames, which
     * setState(1) starts at 1. Past step 11, the default branch moves to state 8.
     */
    final void initStage() {
        switch (elapsedFrames) {
            case 1:
                loadResourceFile("/0");

                setTextData(0, getResource(0), null);

                Player2.imageRes29 = decodeImage(getResource(29));
                Player2.imageRes30 = decodeImage(getResource(30));
                Player2.imageRes26 = decodeImage(getResource(26));
                Player2.imageRes25 = decodeImage(getResource(25));
                Player2.imageRes27 = decodeImage(getResource(27));
                Player2.imageRes23 = decodeImage(getResource(23));
                Player2.imageRes24 = decodeImage(getResource(24));
                Player2.imageRes21 = decodeImage(getResource(21));
                Player2.imageRes22 = decodeImage(getResource(22));

                break;
            case 2:
                Player2.imageRes28 = decodeImage(getResource(28));
                Player2.imageRes34 = decodeImage(getResource(34));
                Player2.imageRes19 = decodeImage(getResource(19));
                Player2.imageRes20 = decodeImage(getResource(20));
                Player2.imageRes32 = decodeImage(getResource(32));
                Player2.imageRes33 = decodeImage(getResource(33));
                Player2.imageRes31 = decodeImage(getResource(31));
                Player2.imageRes18 = decodeImage(getResource(18));
                break;
            case 3:
                // These three tables must be taken before clearResources() frees file "/0".
                cellFlags = getResource(35);
                chartSuits = getResource(36);
                chartRanks = getResource(37);
                clearResources();
                autoPlay = false;
                humanFirst = true;
                isMusicPlaying = true;
                animationsOn = true;

                break;
            case 4:
                // backImage is 384x8; overlayGraphics draws into it.
                backImage = Image.createImage(384, 8);
                overlayGraphics = backImage.getGraphics();

                break;
            case 5:
                loadResourceFile("/1");

                background = new Sprite();
                (background).load(getResource(3), 0);
                break;
            case 6:
                smallFont = new Sprite();
                (smallFont).load(getResource(0), 0);
                break;
            case 7:
                bigFont = new Sprite();
                (bigFont).load(getResource(1), 0);
                clearResources();
                break;

            case 8:
                if (bufferImage == null) {
                    bufferImage = Image.createImage(128, 160);
                    bufferGraphics = bufferImage.getGraphics();
                }

                break;

            case 9:
                savedGraphics = canvasGraphics;
                canvasGraphics = bufferGraphics;
                inBattle = false;
                pushClip();

                setClipRect(0, 0, 128, 160);
                // Unlike reloadBackgroundStep(), this step pushes and pops in the same step.
                background.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);

                canvasGraphics = savedGraphics;

                popClip();
                break;

            case 10:
                loadSounds();
                break;

            case 11:
                // loadGameData() runs after the defaults set in step 3, so saved settings override
                // them.
                player = new Player2(getText(0, 280), 0, false);
                loadGameData();

                optionIndexes[0] = humanFirst ? 0 : 1; // Reverse logic
                optionIndexes[1] = animationsOn ? 0 : 1; // Reverse logic

                break;

            default:
                // gameMode -1 marks that no game has been chosen yet.
                gameMode = -1;

                inBattle = false;

                clipTop = 0;
                dirty = true;
                repaintSelection = true;
                setState(8);
                setSoftKeys(-1, 0);
                firstFrame = true;

                break;
        }
        elapsedFrames++;
    }

    static final Image decodeImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Every state change restarts elapsedFrames at 1, so each state's step counting starts over.
     * The old state is kept in prevState.
     */
    static final void setState(int state) {
        elapsedFrames = 1;
        prevState = currentState;
        currentState = state;
        switch (state) {
            case 1:
                configure(1, 0, 0, 0, 0, 0);

                break;
            case 2:
                setSoftKeys(-1, 0);
                firstFrame = true;
                configure(2, 0, 0, 0, 0, 0);
                maxSelection = 7;
                break;

            case 3:
                configure(3, 1, 1, 1, 1, 1);
                break;
            case 6:
                break;
            case 9:
                break;
            case 8:
                configure(8, 0, 0, 0, 0, 0);
                break;
            case 11:
                setSoftKeys(-1, -1);
                // Entering state 11 frees resources; the reload then runs through reloadBackgroundStep().
                releaseResources();
                elapsedFrames = 1;
                break;

            case 12:
                setSoftKeys(-1, -1);
                break;

            default:
                break;
        }
    }

    /**
     * A viewer for text entries. Keys move the index by 1 or by 50, and the key with bit 0x10000
     * returns to state 2.
     */
    public static final void runStringPicker() {
        setSoftKeys(1, -1);

        if ((pressedKeys & 0x1010) != 0) {
            stringIndex--;
        }

        if ((pressedKeys & 0x2040) != 0) {
            stringIndex++;
        }

        if ((pressedKeys & 0x900) != 0) {
            stringIndex -= 50;
        }

        if ((pressedKeys & 0x404) != 0) {
            stringIndex += 50;
        }

        // wrap around the 415 available strings
        if (stringIndex < 0) {
            stringIndex += 415;
        }
        else if (stringIndex > 414) {
            stringIndex -= 415;
        }

        if ((pressedKeys & 0x10000) != 0) {
            setState(2);
            return;
        }

        pushClip();

        setClipRect(0, 0, 128, 160);
        canvasGraphics.setColor(0);
        canvasGraphics.fillRect(0, 0, 128, 160);

        (bigFont).setStyle(0);

        bigFont.drawString(canvasGraphics, "<", 10, 10, Graphics.LEFT);

        bigFont.drawString(canvasGraphics, "STRING " + (stringIndex), 64, 10, Graphics.HCENTER);

        bigFont.drawString(canvasGraphics, ">", 118, 10, Graphics.RIGHT);

        (smallFont).setStyle(0);
        smallFont.drawWrapped(canvasGraphics, getText(0, stringIndex), 64, 80, Graphics.HCENTER | Graphics.VCENTER);

        popClip();
    }

    /**
     * The record holds a version byte, 15 stats at 2 bytes each, 6 flag bytes, 7 item flags and 3
     * table flags, for 47 bytes in all. Loading code must read the fields in this same order.
     */
    static final void saveGlobalData() {
        byte[] data = new byte[100]; // RMS data
        int i = 0; // working index

        data[i++] = 1; // version number

        // Only the low 16 bits of each stat are kept, high byte first. For example, 70000
        // (0x11170) is stored as 0x1170, which is 4464.
        data[i++] = (byte)((player.money & 0xff00) >> 8);
        data[i++] = (byte)((player.money & 0xff));
        data[i++] = (byte)((player.bets & 0xff00) >> 8);
        data[i++] = (byte)((player.bets & 0xff));
        data[i++] = (byte)((player.wins & 0xff00) >> 8);
        data[i++] = (byte)((player.wins & 0xff));
        data[i++] = (byte)((player.losses & 0xff00) >> 8);
        data[i++] = (byte)((player.losses & 0xff));
        data[i++] = (byte)((player.handsPlayed & 0xff00) >> 8);
        data[i++] = (byte)((player.handsPlayed & 0xff));
        data[i++] = (byte)((player.handsWon & 0xff00) >> 8);
        data[i++] = (byte)((player.handsWon & 0xff));
        data[i++] = (byte)((player.showdownsWon & 0xff00) >> 8);
        data[i++] = (byte)((player.showdownsWon & 0xff));
        data[i++] = (byte)((player.checks & 0xff00) >> 8);
        data[i++] = (byte)((player.checks & 0xff));
        data[i++] = (byte)((player.folds & 0xff00) >> 8);
        data[i++] = (byte)((player.folds & 0xff));
        data[i++] = (byte)((player.raises & 0xff00) >> 8);
        data[i++] = (byte)((player.raises & 0xff));
        data[i++] = (byte)((player.showdowns & 0xff00) >> 8);
        data[i++] = (byte)((player.showdowns & 0xff));
        data[i++] = (byte)((player.reraises & 0xff00) >> 8);
        data[i++] = (byte)((player.reraises & 0xff));
        data[i++] = (byte)((player.careerLevel & 0xff00) >> 8);
        data[i++] = (byte)((player.careerLevel & 0xff));
        data[i++] = (byte)((player.totalHands & 0xff00) >> 8);
        data[i++] = (byte)((player.totalHands & 0xff));
        data[i++] = (byte)((player.calls & 0xff00) >> 8);
        data[i++] = (byte)((player.calls & 0xff));

        data[i++] = (byte) (player.showIntro ? 1 : 0);
        data[i++] = (byte) (careerBattle ? 1 : 0);
        data[i++] = (byte) (resumeCareer ? 1 : 0);
        data[i++] = (byte) (humanFirst ? 1 : 0);
        data[i++] = (byte) (isMusicPlaying ? 1 : 0);
        data[i++] = (byte) (animationsOn ? 1 : 0);

        int j;
        for (j = 0; j < 7; j++)
        {
            data[i++] = (byte) (player.unlocked[j] ? 1 : 0);
        }

        for (j = 0; j < 3; j++)
        {
            data[i++] = (byte)((player.unlockedTables[j] ? 1 : 0));
        }

        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore("MidniteHoldemGData", true);
            // save the global data
            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(data, 0, i);
            }
            else
            {
                rs.setRecord(1, data, 0, i);
            }
            rs.closeRecordStore();
            System.out.println("--------------------------- SaveGlobalData() succeeded");
        }
        catch (Exception e)
        {
            System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + e + ": SaveGlobalData() failed");
            e.printStackTrace();
            if (rs != null) try { rs.closeRecordStore(); } catch (Exception x) { }
        }

    }

    /**
     * The record holds a version byte, the player's chip count in 2 bytes, and then 3 bytes for
     * each non-null entry among players[0..3]. That makes at most 15 bytes.
     */
    static final void saveCareerData() {
        int i = 0;
        int playerChips;

        byte data[] = new byte[100];
        data[i++] = 1; // first byte is version number

        playerChips = player.getChips();
        data[i++] = (byte)((playerChips & 0xFF00) >> 8);
        data[i++] = (byte)(playerChips & 0xFF);

        for (int j = 0; j < 4; j++) {
            // An empty slot writes no bytes, so the later entries shift forward, and the record
            // length depends on how many slots are filled.
            if (players[j] == null) continue;
            int seatChips = players[j].getChips();
            data[i++] = (byte)((seatChips & 0xFF00) >> 8);
            data[i++] = (byte)(seatChips & 0xFF);
            data[i++] = (byte)(players[j].eliminationShown ? 1 : 0);
        }

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("MidniteHoldemCData", true);
            // save the career data
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, i);
            }
            else {
                rs.setRecord(1, data, 0, i);
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (rs != null) try { rs.closeRecordStore(); } catch (Exception x) { }
        }
    }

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
			{
				recordstore.closeRecordStore();
				return;
			}
			recordstore.getRecord(1, buffer, 0);
			i++;//1
			// Any first byte other than 1 leaves every field untouched; the store is still closed
			// below.
			if(buffer[0] == 1)
			{
				// Each pair is read high byte first and masked, so values range 0..65535; for
				// example bytes 0x01,0x2C give 300.
				player.money = ((buffer[1] & 0xff) << 8) | buffer[2] & 0xff;
				i += 2;//3
				player.bets = ((buffer[3] & 0xff) << 8) | buffer[4] & 0xff;
				i += 2;//5
				player.wins = ((buffer[5] & 0xff) << 8) | buffer[6] & 0xff;
				i += 2;//7
				player.losses = ((buffer[7] & 0xff) << 8) | buffer[8] & 0xff;
				i += 2;//9
				player.handsPlayed = ((buffer[9] & 0xff) << 8) | buffer[10] & 0xff;
				i += 2;//11
				player.handsWon = ((buffer[11] & 0xff) << 8) | buffer[12] & 0xff;
				i += 2;//13
				player.showdownsWon = ((buffer[13] & 0xff) << 8) | buffer[14] & 0xff;
				i += 2;//15
				player.checks = ((buffer[15] & 0xff) << 8) | buffer[16] & 0xff;
				i += 2;//17
				player.folds = ((buffer[17] & 0xff) << 8) | buffer[18] & 0xff;
				i += 2;//19
				player.raises = ((buffer[19] & 0xff) << 8) | buffer[20] & 0xff;
				i += 2;//21
				player.showdowns = ((buffer[21] & 0xff) << 8) | buffer[22] & 0xff;
				i += 2;//23
				player.reraises = ((buffer[23] & 0xff) << 8) | buffer[24] & 0xff;
				i += 2;//25
				player.careerLevel = ((buffer[25] & 0xff) << 8) | buffer[26] & 0xff;
				i += 2;//27
				player.totalHands = ((buffer[27] & 0xff) << 8) | buffer[28] & 0xff;
				i += 2;//29
				player.calls = ((buffer[29] & 0xff) << 8) | buffer[30] & 0xff;
				i += 2;//31
				// The index is moved one past the single-byte fields so the flag loops below start
				// reading at byte 37.
				i++;//32
				player.showIntro = buffer[31] == 1;
				i++;//33
				careerBattle = buffer[32] == 1;
				i++;//34
				resumeCareer = buffer[33] == 1;
				i++;//35
				humanFirst = buffer[34] == 1;
				i++;//36
				isMusicPlaying = buffer[35] == 1;
				i++;//37
				animationsOn = buffer[36] == 1;
				// Flags occupy bytes 37-43 and toggles bytes 44-46; the loops rely on i having
				// reached 37 here.
				for(int j = 0; j < 7; j++)
					player.unlocked[j] = buffer[i++] == 1;
	
				for(int k = 0; k < 3; k++)
					player.unlockedTables[k] = buffer[i++] == 1;
	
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
			// plus a notice flag) for each non-null entry of players, in slot order.
			player.setChips(((buffer[i] & 0xff) << 8) | buffer[i + 1] & 0xff);
			int slot = 0;
			i += 2;
			for(slot = 0; slot < 4; slot++)
			{
				// Empty slots consume no bytes, so the record must have been written with the same
				// slots filled or later values shift.
				if(players[slot] != null)
				{
					players[slot].setChips(((buffer[i] & 0xff) << 8) | buffer[i + 1] & 0xff);
					i += 2;
					players[slot].eliminationShown = buffer[i++] == 1;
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
	
	static final void setSoftKeys(int rightLabel, int leftLabel)
	{
		softKeyLabels[0] = leftLabel;
		softKeyLabels[1] = rightLabel;
	}
	static final void drawSoftKeys()
	{
		// On these screens the soft-key labels are not drawn until stage moves past 0.
		if((screenId == 6 || screenId == 7 || screenId == 15 || screenId == 14 || screenId == 13 || screenId == 9) && stage == 0)
			return;
		if(bigFont != null)
		{
			smallFont.setStyle(0);
			// The first call after firstFrame is set draws nothing and only clears the flag.
			if(firstFrame)
			{
				firstFrame = false;
				return;
			}
			// -1 in either slot means no label on that side; index 0 is drawn left-aligned at x=2,
			// index 1 right-aligned at x=126.
			if(softKeyLabels[0] != -1)
				smallFont.drawString(canvasGraphics, getText(0, softKeyTextIds[softKeyLabels[0]]), 2, 151, 4);
			if(softKeyLabels[1] != -1)
				smallFont.drawString(canvasGraphics, getText(0, softKeyTextIds[softKeyLabels[1]]), 126, 151, 8);
		}
	}
	static final void drawHelpMenu()
	{
		// Rows are 10 pixels apart starting at y=62; the highlight color cycles through
		// grayHighlights by blinkPhase.
		fillRect(0, 62 + 10 * selection, 128, 9, grayHighlights[blinkPhase]);
		// dirty redraws the title and all six rows; otherwise only the previously selected row
		// (previousSelection) is repainted plain and the new row highlighted.
		if(dirty)
		{
			bigFont.setStyle(2);
			bigFont.drawString(canvasGraphics, getText(0, 238), 64, 40, 1);
			for(int j = 0; j < 6; j++)
			{
				if(selection == j)
					smallFont.setStyle(7);
				else
					smallFont.setStyle(0);
				smallFont.drawString(canvasGraphics, getText(0, helpMenuTextIds[j]), 5, 63 + 10 * j, 4);
			}
		} else
		{
			if(repaintSelection)
			{
				fillRect(0, 62 + 10 * previousSelection, 128, 9, 0);
				smallFont.setStyle(0);
				smallFont.drawString(canvasGraphics, getText(0, helpMenuTextIds[previousSelection]), 5, 63 + 10 * previousSelection, 4);
			}
			smallFont.setStyle(7);
			smallFont.drawString(canvasGraphics, getText(0, helpMenuTextIds[selection]), 5, 63 + 10 * selection, 4);
		}
	}
	static final void drawOptions()
	{
		fillRect(0, 82 + 10 * selection, 128, 9, grayHighlights[blinkPhase]);
		if(dirty)
		{
			bigFont.drawString(canvasGraphics, getText(0, 231), 64, 50, 1);
			// Only rows minSelection through maxSelection are drawn; options rows start at y=82, 20
			// pixels lower than the main menu.
			for(int j = minSelection; j <= maxSelection; j++)
			{
				String valueText;
				if(selection == j)
					smallFont.setStyle(7);
				else
					smallFont.setStyle(0);
				// A first entry of -1 marks a row with no value column; otherwise the value chosen
				// by optionIndexes is right-aligned at x=123, wrapped in "> <" when selected.
				if(optionValueTextIds[j][0] != -1)
				{
					if(selection == j)
						valueText = (new StringBuffer()).append("> ").append(getText(0, optionValueTextIds[j][optionIndexes[j]])).append(" <").toString();
					else
						valueText = getText(0, optionValueTextIds[j][optionIndexes[j]]);
					smallFont.drawString(canvasGraphics, valueText, 123, 83 + 10 * j, 8);
				}
				smallFont.drawString(canvasGraphics, getText(0, optionsMenuTextIds[j]), 5, 83 + 10 * j, 4);
			}
		} else
		{
			if(repaintSelection)
			{
				fillRect(0, 82 + 10 * previousSelection, 128, 9, 0);
				smallFont.setStyle(0);
				smallFont.drawString(canvasGraphics, getText(0, optionsMenuTextIds[previousSelection]), 5, 83 + 10 * previousSelection, 4);
				if(optionValueTextIds[previousSelection][0] != -1)
					smallFont.drawString(canvasGraphics, getText(0, optionValueTextIds[previousSelection][optionIndexes[previousSelection]]), 123, 83 + 10 * previousSelection, 8);
			}
			smallFont.setStyle(7);
			smallFont.drawString(canvasGraphics, getText(0, optionsMenuTextIds[selection]), 5, 83 + 10 * selection, 4);
			if(optionValueTextIds[selection][0] != -1)
			{
				String selectedValue = (new StringBuffer()).append("> ").append(getText(0, optionValueTextIds[selection][optionIndexes[selection]])).append(" <").toString();
				smallFont.drawString(canvasGraphics, selectedValue, 123, 83 + 10 * selection, 8);
			}
		}
	}
	
	public final void keyPressed(int keyCode)
	{
		// While inputLock is positive, presses and repeats are ignored but releases are still
		// handled.
		if(inputLock > 0)
			return;
		heldKeys = keyToMask(keyCode);
	}
	protected final void keyRepeated(int keyCode)
	{
		if(inputLock > 0)
			return;
		heldKeys = keyToMask(keyCode);
	}
	protected final void keyReleased(int keyCode)
	{
		int keyMask = keyToMask(keyCode);
		// Keys present in the lastHeldKeys mask are cleared from the held state on release; any
		// other key is recorded in releasedKeys.
		if((lastHeldKeys & keyMask) != 0)
			heldKeys &= ~keyMask;
		else
			releasedKeys |= keyMask;
		keyMask = keyToMask(keyCode);
		// Only keys 0-4 and 6-9 count for combo entry; 5 and every other key store -1, which
		// clears the combo buffer.
		if((keyMask & 1) != 0 || (keyMask & 2) != 0 || (keyMask & 4) != 0 || (keyMask & 8) != 0 || (keyMask & 0x10) != 0 || (keyMask & 0x40) != 0 || (keyMask & 0x80) != 0 || (keyMask & 0x100) != 0 || (keyMask & 0x200) != 0)
			lastKeyMask = keyMask;
		else
			lastKeyMask = -1;
		comboKeyPending = true;
	}
	/**
	 * Digits map to bits 0-9 (0 to bit 0, 9 to bit 9), negative platform key codes to bits 10-16,
	 * and '*' and '#' to the two highest bits; unknown codes give 0.
	 */
	private static final int keyToMask(int keyCode)
	{
		switch(keyCode)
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
		barSprite.drawFrame(canvasGraphics, 15, 64, 120, 0, 0, 0);
		canvasGraphics.setColor(0xffc80000);
		// The progress fill grows 8 pixels per elapsed step and is offset by one, so elapsedFrames
		// of 1 draws an empty bar.
		canvasGraphics.fillRect(21, 131, 8 * (elapsedFrames - 1), 5);
		if(loadScreen != null)
			loadScreen.drawFrame(canvasGraphics, 0, 64, 80, 0, 0, 0);
	}
	private static final boolean loadResourceFile(String path)
	{
		clearResources();
		try
		{
			System.gc();
			// Header: a 16-bit little-endian entry count, then that many 32-bit little-endian
			// offsets. Entry j is the span between offset j and j+1, so the last offset only
			// closes the final entry.
			InputStream inputstream = "".getClass().getResourceAsStream(path);
			System.gc();
			resourceCount = inputstream.read() & 0xff;
			resourceCount += (inputstream.read() & 0xff) << 8;
			resourceOffsets = new int[resourceCount];
			for(int i = 0; i < resourceCount; i++)
			{
				resourceOffsets[i] = inputstream.read() & 0xff;
				resourceOffsets[i] += (inputstream.read() & 0xff) << 8;
				resourceOffsets[i] += (inputstream.read() & 0xff) << 16;
				resourceOffsets[i] += (inputstream.read() & 0xff) << 24;
			}

			resourceEntries = new byte[resourceCount][];
			for(int j = 0; j < resourceCount - 1; j++)
			{
				int size;
				// Zero-length entries keep a null slot and read nothing from the stream.
				if((size = resourceOffsets[j + 1] - resourceOffsets[j]) > 0)
				{
					resourceEntries[j] = new byte[size];
					inputstream.read(resourceEntries[j]);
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
		resourceOffsets = null;
		resourceEntries = null;
		resourceCount = 0;
		System.gc();
	}
	private static final byte[] getResource(int index)
	{
		// Valid indices are 0..resourceCount-2, because the last offset only ends the previous
		// entry.
		if(index < 0 || index >= resourceCount - 1)
			return null;
		if(resourceOffsets[index + 1] - resourceOffsets[index] == 0)
			return null;
		return resourceEntries[index];
	}
	
	static final boolean setTextData(int tableIndex, byte[] data, byte[] offsets)
	{
		if(tableIndex < 0 || tableIndex >= 1 || data == null)
			throw new IllegalArgumentException();
		// A table already loaded for this index is kept and false is returned; only index 0 is
		// accepted.
		if(textBytes[tableIndex] != null)
			return false;
		textBytes[tableIndex] = data;
		if(offsets != null)
		{
			// Offsets are a 16-bit little-endian count followed by that many 16-bit little-endian
			// end positions.
			int count = offsets[0] & 0xff | (offsets[1] & 0xff) << 8;
			textEnds[tableIndex] = new short[count];
			for(int k = 0; k < count; k++)
				textEnds[tableIndex][k] = (short)((offsets[k * 2 + 2] & 0xff) + ((offsets[k * 2 + 3] & 0xff) << 8));

		} else
		{
			buildTextOffsets(tableIndex);
		}
		return true;
	}
	/**
	 * Without an offset table each zero byte ends a string, and its stored end value is one past
	 * the terminator.
	 */
	static final void buildTextOffsets(int tableIndex)
	{
		int count = 0;
		for(int k = 0; k < textBytes[tableIndex].length; k++)
			if(textBytes[tableIndex][k] == 0)
				count++;

		textEnds[tableIndex] = new short[count];
		count = 0;
		for(int l = 0; l < textBytes[tableIndex].length; l++)
			if(textBytes[tableIndex][l] == 0)
				textEnds[tableIndex][count++] = (short)(l + 1);
	}
	static final String getText(int tableIndex, int textId)
	{
		if(tableIndex < 0 || tableIndex >= 1)
			return "";
		if(textBytes[tableIndex] == null)
			return "";
		if(textId < 0 || textId >= textEnds[tableIndex].length)
			return "";
		// String j starts at the previous end value (0 for the first) and its length excludes the
		// terminator; for ends {6,12}, string 1 covers bytes 6..10.
		int start = textId != 0 ? textEnds[tableIndex][textId - 1] & 0xffff : 0;
		int length;
		if((length = (textEnds[tableIndex][textId] & 0xffff) - start - 1) == 0)
			return "";
		else
			return new String(textBytes[tableIndex], start, length);
	}
	
	/**
	 * The stack holds at most 10 saved clips; when full, the oldest is discarded by shifting every
	 * entry down one.
	 */
	static final void pushClip()
	{
		if(clipTop == 9)
		{
			for(int i = 0; i < 9; i++)
				System.arraycopy(clipStack[i + 1], 0, clipStack[i], 0, 6);

			clipTop--;
		}
		// Entries are 6 ints: x, y, right, bottom, width, height, matching the layout written by
		// setClipRect.
		System.arraycopy(clipRect, 0, clipStack[clipTop + 1], 0, 6);
		clipTop++;
	}
	static final void popClip()
	{
		// clipTop starts the stack at -1, so popping an empty stack changes nothing.
		if(clipTop < 0)
		{
			return;
		} else
		{
			System.arraycopy(clipStack[clipTop], 0, clipRect, 0, 6);
			clipTop--;
			// The restored clip uses x, y, width and height, entries 0, 1, 4 and 5.
			canvasGraphics.setClip(clipRect[0], clipRect[1], clipRect[4], clipRect[5]);
			return;
		}
	}
	static final void setClipRect(int x, int y, int width, int height)
	{
		// A rectangle starting beyond the 128x160 screen, or clamped to zero size, zeroes the
		// stored clip and leaves the Graphics clip unchanged.
		if(x >= 128 || y >= 160)
		{
			for(int i1 = 0; i1 < clipRect.length; i1++)
				clipRect[i1] = 0;

			return;
		}
		if(x < 0)
			x = 0;
		if(y < 0)
			y = 0;
		// Width and height are cut to the screen edge after the origin is clamped, for example
		// x=120 with width 20 becomes width 8.
		if(x + width > 128)
			width = 128 - x;
		if(y + height > 160)
			height = 160 - y;
		if(width <= 0 || height <= 0)
		{
			for(int j1 = 0; j1 < clipRect.length; j1++)
				clipRect[j1] = 0;

			return;
		}
		clipRect[4] = width;
		clipRect[5] = height;
		clipRect[0] = x;
		clipRect[1] = y;
		clipRect[2] = x + width;
		clipRect[3] = y + height;
		canvasGraphics.setClip(x, y, width, height);
	}
	public static final void fillRect(int x, int y, int width, int height, int color)
	{
		int oldColor = canvasGraphics.getColor();
		// -1 means use the current color; the previous color is restored afterwards either way.
		if(color == -1)
			color = oldColor;
		canvasGraphics.setColor(color);
		canvasGraphics.fillRect(x, y, width, height);
		canvasGraphics.setColor(oldColor);
	}
	public static final void drawRoundBox(int x, int y, int width, int height, int fillColor, int borderColor)
	{
		int oldColor = canvasGraphics.getColor();
		if(fillColor == -1)
			fillColor = oldColor;
		// The clip is widened by 2 pixels so the outline drawn at width k and height l is not cut
		// off. The clip is left changed on return.
		canvasGraphics.setClip(x, y, width + 2, height + 2);
		canvasGraphics.setColor(fillColor);
		canvasGraphics.fillRoundRect(x, y, width + 1, height, 7, 7);
		if(borderColor == -1)
			borderColor = fillColor;
		canvasGraphics.setColor(borderColor);
		canvasGraphics.drawRoundRect(x, y, width, height, 7, 7);
		canvasGraphics.setColor(oldColor);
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
	static final void setScreen(int screen)
	{
		screenId = screen;
		stage = 0;
		pressedKeys = 0;
		dirty = true;
		switch(screen)
		{
		case 3: // '\003'
			setSoftKeys(1, 0);
			break;

		case 7: // '\007'
			setSoftKeys(-1, 4);
			break;

		case 6: // '\006'
		case 13: // '\r'
			setSoftKeys(-1, 4);
			winningsTotal = 0;
			potTotal = 0;
			break;

		case 14: // '\016'
		case 15: // '\017'
			setSoftKeys(-1, 0);
			winningsTotal = 0;
			potTotal = 0;
			break;

		case 9: // '\t'
			setSoftKeys(-1, 0);
			break;

		case 2: // '\002'
			if(playStep == 4)
			{
				if(actionMenu == 8 || actionMenu == 5)
				{
					setSoftKeys(-1, -1);
					break;
				}
				setSoftKeys(-1, -1);
				break;
			}
			setSoftKeys(-1, -1);
			break;

		case 5: // '\005'
			setSoftKeys(-1, -1);
			winningsTotal = 0;
			potTotal = 0;
			break;

		default:
			setSoftKeys(-1, -1);
			break;
		}
	}
	static final void setPendingScreen(int screen)
	{
		pendingScreen = screen;
		// Screen 6 sets busy and screen 5 clears settled as a side effect of being queued.
		if(screen == 6)
			busy = true;
		if(screen == 5)
			settled = false;
		stage = 0;
	}
	static final void setDelay(int frames)
	{
		modeDelay = frames;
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
					boolean matched = false;
					for(int l = 0; l < 5; l++)
					{
						if(keyBuffer[0] != comboPatterns[l][0] || keyBuffer[1] != comboPatterns[l][1] || keyBuffer[2] != comboPatterns[l][2] || keyBuffer[3] != comboPatterns[l][3])
							continue;
						// Pattern 4 only applies when currentState is 2, and patterns 0-3 only when
						// it is not.
						if((l != 4 && currentState == 2) || (l == 4 && currentState != 2))
							continue;
						switch(l)
						{
							case 0: // '\0'
							{
								for(int k = 0; k < 4; k++)
								{
									players[currentPlayer].addChips(players[k].getChips());
									players[k].setChips(0);
								}

								setPendingScreen(1);
								matched = true;
								break;
							}
							
							case 1:
							{
								for(int j1 = 0; j1 < 4; j1++)
									players[j1].folded = true;

								setPendingScreen(5);
								matched = true;
								break;
							}
						
							case 2:
							{
								players[currentPlayer].setChips(0);
								setPendingScreen(1);
								matched = true;
								break;
							}
						
							case 3:
							{
								// Toggling does not set matched, so this combo returns false even
								// though it matched.
								showOpponentCards = !showOpponentCards;
								if(!showOpponentCards)
									dirty = true;
								break;
							}

							case 4:
							{
								setState(15);
								matched = true;
								break;
							}
						}
						break;
					}

					for(int i1 = 0; i1 < 4; i1++)
						keyBuffer[i1] = -1;

					return matched;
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

     static void loadButtons()
    {
        if (panelTop == null)
        {
            panelTop = new Sprite();
            panelTop.flipped = true;
            panelTop.load(getResource(15), 0);
        }
        if (panelMiddle == null)
        {
            panelMiddle = new Sprite();
            panelMiddle.flipped = true;
            panelMiddle.load(getResource(16), 0);
        }
        if (panelBottom == null)
        {
            panelBottom = new Sprite();
            panelBottom.flipped = true;
            panelBottom.load(getResource(17), 0);
        }
    }

     // Performs one step of the table loading sequence per call.
     void loadStep()
    {
        // One loading step runs per call, selected by elapsedFrames, which is incremented at the
        // end of every call; the default branch sets it to -1 so the increment leaves it at 0 for
        // the next load.
        switch (elapsedFrames)
    {  case 0:
           break;

        case 1:
           playSound(8, 3);
           setSoftKeys(-1, -1);
            raised = false;
            showdownReached = false;
            fastForward = false;
            fullRedraw = false;
           turnSeat = 0;
           turnSlot = turnSeat;
            openerSeat = -1;
           drawnValue = -1;
           foldConfirmOpen = false;
           setupLevel = -1;
           actionType = 0;
           offerChance = 50;
            for (int i = 0; i < playerCount - 1; ++i)
            {
                showChances[i] = 600;
                showAgreed[i] = false;
            }
            wasPaused = false;
            foldYesSelected = false;
            showCardsOffer = false;
            slidingOut = false;
            captionX = 0;
            cursorCol = 1;
            hintTime = 0L;
            hintIndex = 0;
            betStep = 0;
            holdStartMs = 0L;
            isBlindPosted = false;
            idleTurn = false;
            blinkPhase = 0;
            blinkUp = true;
            bustedSeat = -1;
            noticeTime = 0L;
            showOpponentCards = false;
            for (int i = 0; i < 4; ++i)
                keyBuffer[i] = -1;
            break;

        case 2:
            // Only empty seats are filled, so seats already holding a Player2 keep their character
            // and stack across reloads.
            for (int seat = 0; seat < 4; ++seat)
            {
                if (players[seat] == null)
                {
                    int character;
                    if (gameMode != 3)
                    {
                        if (inBattle && seat == 0)
                        {
                            character = -1;
                            // Takes the first unlocked character not yet picked for battle; only
                            // when every unlocked one has been used does it fall back to a random
                            // unlocked character.
                            for (int k = 0; k < 7; ++k)
                            {
                                if (player.unlocked[k] && !player.battlePicked[k])
                                {
                                    player.battlePicked[k] = true;
                                    character = k;
                                    break;
                                }
                            }
                            if (character == -1)
                            {
                                // Loops until it hits an unlocked character, so at least one of
                                // the seven must be unlocked or this never ends.
                                do
                                {
                                    character = Math.abs(random.nextInt()) % 7;
                                }
                                while (!player.unlocked[character]);
                            }
                            activeIndex = seat;
                        }
                        else if (seat == 0 || seat == 3)
                        {
                            character = -1;
                            // Seats 0 and 3 draw from the three characters in outerSeatCharacters, seats 1
                            // and 2 from the four in innerSeatCharacters, each preferring ones not yet
                            // picked as opponents.
                            for (int k = 0; k < 3; ++k)
                            {
                                if (player.unlocked[outerSeatCharacters[k]] && !player.opponentPicked[outerSeatCharacters[k]])
                                {
                                    player.opponentPicked[outerSeatCharacters[k]] = true;
                                    character = outerSeatCharacters[k];
                                    break;
                                }
                            }
                            if (character == -1)
                            {
                                do
                                {
                                    character = outerSeatCharacters[Math.abs(random.nextInt()) % 3];
                                }
                                while (!player.unlocked[character] || (seat != 0 && players[0].character == character));
                            }
                        }
                        else
                        {
                            character = -1;
                            for (int k = 0; k < 4; ++k)
                            {
                                if (player.unlocked[innerSeatCharacters[k]] && !player.opponentPicked[innerSeatCharacters[k]])
                                {
                                    player.opponentPicked[innerSeatCharacters[k]] = true;
                                    character = innerSeatCharacters[k];
                                    break;
                                }
                            }
                            if (character == -1)
                            {
                                do
                                {
                                    character = innerSeatCharacters[Math.abs(random.nextInt()) % 4];
                                }
                                while (!player.unlocked[character] || (seat != 1 && players[1].character == character));
                            }
                        }
                    }
                    else
                    {
                        // In career mode the opponents are fixed per level, so no random choice is
                        // made.
                        character = CAREER_OPPONENTS[player.careerLevel][seat];
                    }

                    // With careerBattle set in career mode every seat is set to the same character from
                    // bossCharacters.
                    if (careerBattle && gameMode == 3)
                    {
                        character = bossCharacters[player.careerLevel];
                    }
                    int color = playStyles[character];
                    // addPlayer is expected to place the new Player2 at index seat, since
                    // players[seat] is used right after.
                    addPlayer(new Player2("", color, true));
                    players[seat].character = character;
                    players[seat].name = getText(0, characterNameIds[character]);
                    // The result is discarded; the call is kept only for whatever getText does
                    // internally.
                    getText(0, suitIconIds[character]);

                    // quoteIndex is in 0 to quoteCounts[character]-1, which must not exceed the
                    // row length of quoteTextIds[character].
                    int quoteIndex = Math.abs(random.nextInt()) % quoteCounts[character];
                    players[seat].quoteId = quoteTextIds[character][quoteIndex];
                    players[seat].eliminated = false;
                    players[seat].setChips((gameMode == 3) ? careerBuyIns[player.careerLevel] : 500);
                }
            }
            break;

        case 3:
        {
            // Outside autoplay the human always sits at index 4, after the four opponent seats 0
            // to 3.
            if (!autoPlay) currentPlayer = 4;
            if (players[currentPlayer] == null)
            {
                if (!autoPlay) addPlayer(player);
                else
                {
                    addPlayer(new Player2(getText(0, 280), 0, false));
                }
            }
            players[currentPlayer].eliminated = false;
            // Career buy-ins come from careerBuyIns by level; other modes always use 500.
            int buyIn = (gameMode == 3) ? careerBuyIns[player.careerLevel] : 500;
            players[currentPlayer].setChips(buyIn);
            players[currentPlayer].tableHands = 0;
            if (gameMode == 3)
            {
                players[currentPlayer].tableHands = 0;
                if (careerBattle)
                {
                    inBattle = true;
                }
            }
            else
            {
                // The buy-in is taken from the player's money, clamped at 0 so a short bankroll
                // never goes negative.
                if (players[currentPlayer].money > buyIn)
                    players[currentPlayer].money -= buyIn;
                else
                    players[currentPlayer].money = 0;
            }

            // In battle only seat 0 stays in play; seats 1 to 3 are marked inactive with empty
            // stacks.
            for (int seat = 0; seat < 4; ++seat)
            {
                if (!inBattle)
                    players[seat].refreshScore();
                else if (inBattle && seat != 0)
                {
                    players[seat].eliminated = true;
                    players[seat].setChips(0);
                }
            }
            if (gameMode == 3)
            {
                if (resumeCareer)
                {
                    loadCareerData();
                }
                else
                {
                    // Career mode charges the buy-in here unless resumeCareer is set, in which case
                    // career data is reloaded instead.
                    if (players[currentPlayer].money > buyIn)
                        players[currentPlayer].money -= buyIn;
                    else
                        players[currentPlayer].money = 0;
                    saveCareerData();
                }
            }
            for (int i = 0; i < 3; ++i)
               marginLimits[i] = buyIn / MARGIN_DIVISORS[i];
            resetMessage();
            break;
        }

        case 4:
            // Resources for the next sprite loads come from this file; each block ends with
            // clearResources before another file is opened.
            loadResourceFile("/2");
            hudSprite = new Sprite();
            hudSprite.load(getResource(2), 0);
            break;

        case 5:
            winSprite = new Sprite();
            winSprite.load(getResource(4), 0);
            break;

        case 6:
            winAnim = new Cursor(winSprite);
            break;

        case 7:
            if (!inBattle)
            {
                // Outside battle these battle-only sprites are dropped before the table sprite is
                // loaded.
                battleHud = null;
                commandBox = null;
                tableHud = new Sprite();
                tableHud.load(getResource(3), 0);
            }
            break;
        case 8:
            if (!inBattle && tableSprite == null)
            {
                int resourceId;
                if (gameMode != 3)
                {
                    // Same pick scheme as characters: first unlocked table not yet picked,
                    // otherwise a random unlocked one, which hangs if no table is unlocked.
                    int table = -1;
                    for (int k = 0; k < 3; ++k)
                    {
                        if (player.unlockedTables[k] && !player.tablePicked[k])
                        {
                            player.tablePicked[k] = true;
                            table = k;
                            break;
                        }
                    }
                    if (table == -1)
                    {
                        do
                        {
                            table = Math.abs(random.nextInt()) % 3;
                        }
                        while (!player.unlockedTables[table]);
                    }
                    resourceId = TABLE_SPRITE_IDS[table];
                }
                else resourceId = TABLE_TIERS[player.careerLevel];

                loadResourceFile("/4");
                tableSprite = new Sprite();
                tableSprite.load(getResource(resourceId), 0);
                clearResources();
            }
            break;

        case 9:
            loadResourceFile("/2");
            betStackSprite = new Sprite();
            betStackSprite.load(getResource(1), 0);
            break;

        case 10:
            cardSprite = new Sprite();
            cardSprite.load(getResource(0), 0);
            dealAnim = new Cursor(cardSprite);
            break;

        case 11:
            suitSprite = new Sprite();
            suitSprite.load(getResource(5), 0);
            rankSprite = new Sprite();
            rankSprite.load(getResource(6), 0);
            break;

        case 12:
            if (!inBattle)
            {
                for (int seat = 0; seat < 4; ++seat)
                {
                    seatSprites[seat] = new Sprite();
                    // Seats 2 and 3 use mirrored seat sprites.
                    if (seat == 3 || seat == 2)
                        seatSprites[seat].flipped = true;

                    seatSprites[seat].load(getResource(AVATAR_PORTRAITS[players[seat].character]), 0);
                }
                seatSprites[4] = new Sprite();
                seatSprites[4].load(getResource(14), 0);
            }
            break;

        case 13:
            if (!inBattle)
            {
                loadButtons();
            }
            clearResources();
            break;

        case 14:
            loadResourceFile("/3");
            // In battle only seat 0 gets an avatar.
            for (int seat = 0; seat < 4 && (!inBattle || seat == 0); ++seat)
            {
                avatarSprites[seat] = new Sprite();
                avatarSprites[seat].load(getResource(avatarResourceIds[players[seat].character]), 0);

                if (!inBattle)
                {
                    // Outside battle only the first frame is kept as an Image and the sprite is
                    // released.
                    iconImages[seat] = avatarSprites[seat].getImage(0, 0);
                    avatarSprites[seat] = null;
                }
                else
                    avatarAnims[seat] = new Cursor(avatarSprites[seat]);
            }
            break;

        case 15:
            if (inBattle)
            {
               commandBox = new Sprite();
               commandBox.load(getResource(2), 0);
            }
            break;

        case 16:
            if (inBattle)
            {
                tableHud = null;
               battleHud = new Sprite();
               battleHud.load(getResource(0), 0);
            }
            break;

        case 17:
            if (inBattle)
            {
               battlePanel = new Sprite();
               battlePanel.load(getResource(1), 0);
            }
            clearResources();
            messageFont = smallFont;
            break;

        case 18:
            stage = 0;
            dirty = false;
            // Skips the next step by advancing the counter twice on this call (here and at the end
            // of the method).
            if (humanFirst)
               ++elapsedFrames;
            break;
        // Reached once every numbered step has run; picks the first playing screen, then rewinds
        // the counter for the next load.
        default:
            if (gameMode == 3)
            {
                if (inBattle) setScreen(2);
                else if (player.showIntro)
                {
                    setScreen(5);
                    player.showIntro = false;
                }
                else if (!resumeCareer)
                    setScreen(6);
                else
                    setScreen(2);
            }
            else
                setScreen(2);
            setPendingScreen(1);
            cursorCol = 1;
           hudSprite.setStyle(0);
           // Set to -1, not 0, because the shared increment at the end of loadStep brings it back
           // to 0.
           elapsedFrames = -1;
            tableJustLoaded = true;
           stopAllSounds();
            if ((gameMode == 3 && careerBattle) || gameMode != 3)
               playSound(1, 0);
            break;
        }
        ++elapsedFrames;
    }

     void update()
    {
        // Skips the transition gate only while already loading at shownScreen 3 with screen 1;
        // otherwise the pending screen is applied after the wait.
        if (screenId != 1 || shownScreen != 3)
        {
            if (shownScreen == 2)
               updateMessage();

            // Waits until modeStep passes modeDelay, unless the table is shown and key 0x10000
            // is pressed, which skips the wait.
            if (modeStep <= modeDelay && (shownScreen != 2 || (pressedKeys & 0x10000) == 0))
            {
                ++modeStep;
                return;
            }
            // Commits the pending screen: stage restarts counting and shownScreen follows screenId.
            ++stage;
           playStep = pendingScreen;
            shownScreen = screenId;
        }
        switch (shownScreen)
    {  case 1:
           loadStep();
           break;

        case 2:
           updatePlay();
           break;

        case 3:
           handleMenuInput();
           break;

        case 5:
           handleSkipInput();
           break;

        case 6:
           handleLevelInfoInput();
           break;

        case 7:
           handleResultInput();
           break;

        case 9:
           handlePlayAgainInput();
           break;

        case 10:
           loadBossStep();
           break;

        case 11:
           updateGameOver();
           break;

        case 13:
           updateUnlockScreen();
           break;

        case 14:
        case 15:
           handleOutOfMoneyInput();
           break;

        default:
           break;
       }
    }

     void updatePlay()
    {
        // Key 0x8000 opens the pause screen from play.
        if ((pressedKeys & 0x8000) != 0)
        {
            setScreen(3);
            resumeScreen = 2;
            showMenu((byte)9);
        }
        if (comboKeyPending)
        {
            comboKeyPending = false;
            if (checkComboInput()) return;
        }

        // Every 200 ms the next skip hint is shown, cycling hintIndex through 0, 1, 2, 3 and back
        // to 0.
        if (fastForward && System.currentTimeMillis() - hintTime > 200L)
        {
            messageStyle = 0;
           showMessage(getText(0, skipTextIds[hintIndex]), true, true);
            hintIndex = (hintIndex != 3) ? hintIndex + 1 : 0;
            hintTime = System.currentTimeMillis();
        }
        // A key pressed while the human's hand is folded, outside the listed states, shows the
        // first skip hint and starts the hint cycle.
        if (!autoPlay && players[currentPlayer].folded && playStep != 5 && playStep != 1 && playStep != 2
                && playStep != 8 && playStep != 10 && pressedKeys != 0)
        {
            fastForward = true;
            messageStyle = 0;
           showMessage(getText(0, skipTextIds[0]), true, true);
            dealAnim.animating = false;
            fullRedraw = true;
            hintTime = System.currentTimeMillis();
        }
        if (inBattle && turnSeat == currentPlayer && playStep != 5)
        {
            // Any key resets the idle timer and cancels the idle animation; idleAnim -1 means a
            // new one will be chosen.
            if (pressedKeys != 0)
            {
                idleStart = System.currentTimeMillis();
                repaintSelection = false;
                avatarAnims[activeIndex].animating = false;
               idleAnim = -1;
            }
            // after six idle seconds the opponent plays a random idle animation
            if (System.currentTimeMillis() - idleStart >= 6000L && !avatarAnims[activeIndex].animating)
            {
                if (idleAnim == -1)
                   idleAnim = Math.abs(random.nextInt()) & 1;
                animPos[0] = 35;
                animPos[1] = 11;
                repaintSelection = true;
               avatarAnims[activeIndex].start(IDLE_ANIMS[idleAnim], animPos);
            }
        }
        else
           idleStart = System.currentTimeMillis();

        switch (playStep)
        {
            case 1:
               endRound();
            break;

           case 2:
            startRound();
            break;

           case 3:
            updateRound();
            break;

           case 4:
            updateState();
            break;

           case 5:
            updateHandResult();
            break;

           case 6:
            applyAction(turnSeat);
            break;

           case 8:
            updateShowCards();
            break;

           case 10:
            drainChips();
            break;

        case 11:
            runLoadStep();
            break;

           case 12:
            break;

           case 14:
            slideStartingHandName();
            break;

           case 15:
            updateEliminationNotices();
            break;

           default:
            break;
        }
    }

     void handleSkipInput()
    {
        if (pressedKeys != 0)
            setScreen(6);
    }

     void handleLevelInfoInput()
    {
        if ((pressedKeys & 0x8000) != 0)
        {
            // Resets all five seats, including the human at index 4, to the career-level stack.
            for (int i = 0; i < 5; ++i)
            {
                players[i].setChips(careerBuyIns[player.careerLevel]);
                players[i].folded = false;
                players[i].eliminated = false;
            }
            careerBattle = false;

            resumeCareer = true;
           saveGlobalData();
            saveCareerData();
           setScreen(2);
           playSound(1, 0);
        }
    }

     void handleResultInput()
    {
        // Stage 1 is the first update after the screen changes, so this runs once per result
        // screen.
        if (stage == 1)
        {
            if (gameMode == 3 && inBattle)
                player.money -= careerBuyIns[player.careerLevel % 7];
            dirty = true;
        }
        if (gameMode == 1 || gameMode == 2 || autoPlay)
        {
            if ((pressedKeys & 0x8000) != 0)
            {
                if (gameMode != 3)
                {
                    // Unlocks at most one character per result, the first whose prize threshold
                    // the money reaches.
                    for (int i = 0; i < 7; ++i)
                    {
                        if (player.money >= CHARACTER_UNLOCK_MONEY[i] && !player.unlocked[i])
                        {
                           unlockIndex = i;
                            player.unlocked[unlockIndex] = true;
                            characterUnlock = true;
                           setScreen(13);
                            break;
                        }
                    }
                    // A table unlock only opens the reward screen; the table flag is not set here.
                    // A character unlock shown now leaves the table for a later result.
                    for (int i = 0; i < 3 && screenId != 13; ++i)
                    {
                        if (player.money > TABLE_UNLOCK_MONEY[i] && !player.unlockedTables[i])
                        {
                           unlockIndex = i;
                            characterUnlock = false;
                           setScreen(13);
                            break;
                        }
                    }
                }
                // The remaining stack is returned to the bankroll before saving.
                player.money += player.getChips();
               saveGlobalData();
                if (screenId != 13)
                   setState(11);
            }
        }
        else if ((pressedKeys & 0x8000) != 0)
        {
            if (inBattle)
            {
                ++player.careerLevel;
                resumeCareer = false;
                player.progress = 0;
                // Level 7 is past the last career level, so the game over screen follows.
                if (player.careerLevel == 7)
                    setScreen(11);
                else
                {
                    stopAllSounds();
                   setScreen(1);
                    commandBox = null;
                    releaseResources();
                   elapsedFrames = 0;
                    inBattle = false;
                }
                careerBattle = false;
                resumeCareer = false;
            }
            else
                setScreen(10);
            player.money += player.getChips();
           saveGlobalData();
           saveCareerData();
        }
    }

     static void handleOutOfMoneyInput()
    {
        if ((pressedKeys & 0x8000) != 0)
        {
            releaseResources();
            stopAllSounds();
            // currentState 3 skips the state change before going back to the loading screen.
            if (currentState != 3)
                setState(12);
           setScreen(1);
            shownScreen = 1;
           elapsedFrames = 0;
            gameMode = 1;
        }
    }

     void handlePlayAgainInput()
    {
        if (stage == 1)
        {
            dirty = true;
            players[currentPlayer].tableHands = 0;
        }
        // Keys 0x4000, 0x20 or 0x8000 confirm; confirmChoice chooses between playing another game and
        // quitting.
        if ((pressedKeys & 0x4000) != 0 || (pressedKeys & 0x20) != 0 || (pressedKeys & 0x8000) != 0)
        {
            if (confirmChoice)
            {
                if (gameMode == 1 || gameMode == 2)
                {
                    releaseResources();
                    stopAllSounds();
                   setScreen(1);
                    shownScreen = 1;
                   elapsedFrames = 0;
                }
                else
                {
                    releaseResources();
                    inBattle = false;
                    careerBattle = false;
                    resumeCareer = false;
                    stopAllSounds();
                   setScreen(1);
                    shownScreen = 1;
                   elapsedFrames = 0;
                    if (gameMode == 3)
                    {
                        resumeCareer = false;
                       saveGlobalData();
                    }
                }
            }
            else
               setState(11);
        }
        else if (pressedKeys != 0)
        {
            // Keys 0x1000 or 0x10 select yes, keys 0x2000 or 0x40 select no.
            if (!confirmChoice && ((pressedKeys & 0x1000) != 0 || (pressedKeys & 0x10) != 0))
            {
                confirmChoice = true;
                repaintSelection = true;
            }
            else if (confirmChoice && ((pressedKeys & 0x2000) != 0 || (pressedKeys & 0x40) != 0))
            {
                confirmChoice = false;
                repaintSelection = true;
            }
        }
    }

     void loadBossStep()
    {
        // Builds the boss seat one step per stage so the work is spread over frames.
        switch (stage)
    {  case 1:
        {
           // Drops the table sprite so the boss seat can replace seat 0.
           tableSprite = null;
            removePlayer(0);
            int color = playStyles[bossCharacters[player.careerLevel]];
            addPlayer(new Player2("", color, true));
            break;
        }

        case 2:
        {
           players[0].character = bossCharacters[player.careerLevel];
           players[0].name = getText(0, characterNameIds[bossCharacters[player.careerLevel]]);
           getText(0, suitIconIds[bossCharacters[player.careerLevel]]);

            int quoteIndex = Math.abs(random.nextInt()) % quoteCounts[bossCharacters[player.careerLevel]];
           players[0].quoteId = quoteTextIds[bossCharacters[player.careerLevel]][quoteIndex];
           players[0].eliminated = false;
            players[0].setChips((gameMode == 3) ? careerBuyIns[player.careerLevel] : 500);

            players[currentPlayer].eliminated = false;
            players[currentPlayer].setChips((gameMode == 3) ? careerBuyIns[player.careerLevel] : 500);
            careerBattle = true;
            break;
        }

        case 3:
           loadResourceFile("/3");
            break;

        case 4:
            avatarSprites[0] = null;
           avatarSprites[0] = new Sprite();
            break;

        case 5:
        {
            avatarSprites[0].load(getResource(avatarResourceIds[bossCharacters[player.careerLevel]]), 0);
            break;
        }

        case 6:
           avatarAnims[0] = new Cursor(avatarSprites[0]);
           activeIndex = 0;
           clearResources();
            dirty = true;
            break;

        case 7:
           setSoftKeys(-1, 4);
            break;

        default:
            break;
       }
        // Only after all loading stages have run does a confirm key start the battle load.
        if (stage > 6 && (pressedKeys & 0x8000) != 0)
        {
           inBattle = true;
           stopAllSounds();
           setScreen(1);
           elapsedFrames = 0;
            resumeCareer = true;
            careerBattle = true;
           saveGlobalData();
           saveCareerData();
        }
    }

     void updateGameOver()
    {
        if (stage == 1)
        {
            dirty = true;
        }
        if (pressedKeys != 0)
            setState(11);
    }

	final void updateUnlockScreen() {
		if (stage == 1) {
			if (characterUnlock) {
				avatarSprites[0] = new Sprite();
				loadResourceFile("/3");
				// The frame set for the selected entry is loaded, its image is cached, and the
				// resources and sprite are dropped so only iconImages[0] stays in memory.
				avatarSprites[0].load(getResource(avatarResourceIds[unlockIndex]), 0);
				clearResources();
				iconImages[0] = avatarSprites[0].getImage(0, 0);
				avatarSprites[0] = null;
			}

			dirty = true;
		}
		// Bit 0x8000 marks the character or table at unlockIndex as unlocked, then moves to state 11.
		if ((pressedKeys & 0x8000) != 0) {
			if (characterUnlock) {
				player.unlocked[unlockIndex] = true;
			} else {
				player.unlockedTables[unlockIndex] = true;
			}

			setState(11);
		}
	}

	/** Runs the setup for the current betting round once, when it changes. */
	final void dealStreet() {
		// setupLevel starts at -1, so the first call always runs the setup. Repeated calls
		// with the same street do nothing, which keeps cards from being dealt twice.
		if (setupLevel == street) {
			return;
		}
		setupLevel = street;
		switch (street) {
		case 1:
			postBlinds();
			dealHands();
			break;
		case 2:
			dealCard();
			dealFlop();
			break;
		case 3:
			dealCard();
			dealTurnCard();
			break;
		case 4:
			dealCard();
			dealRiverCard();
			break;
		default:
			break;
		}
	}

	final void handleSelection() {
		if (foldConfirmOpen) {
			if (((pressedKeys & 0x10) != 0)
					|| ((pressedKeys & 0x1000) != 0)) {
				foldYesSelected = true;
				repaintSelection = true;
			} else if (((pressedKeys & 0x40) != 0)
					|| ((pressedKeys & 0x2000) != 0)) {
				repaintSelection = true;
				foldYesSelected = false;
			} else if (((pressedKeys & 0x4000) != 0)
					|| ((pressedKeys & 0x20) != 0)) {
				if (foldYesSelected) {
					actionType = 1;
					players[turnSeat].folded = true;
					showCardsOffer = false;
				} else {
					actionType = 3;
				}
				foldConfirmOpen = false;
			}
		} else {

			if (((pressedKeys & 4) != 0)
					|| ((pressedKeys & 0x400) != 0)) {
				// In actionMenu 4 column 0 cannot be reached, so the cursor wraps between columns 1
				// and 2 only. Otherwise it cycles through 0..2.
				final int firstColumn = actionMenu == 4 ? 1 : 0;

				if (cursorCol == firstColumn) {
					cursorCol = 2;
				} else {
					cursorCol--;
				}

			} else if (((pressedKeys & 0x100) != 0)
					|| ((pressedKeys & 0x800) != 0)) {
				if (cursorCol == 2) {
					if (actionMenu == 4) {
						cursorCol = 1;
					} else {
						cursorCol = 0;
					}

				} else {
					cursorCol++;
				}
			} else if (((pressedKeys & 0x20) != 0)
					|| ((pressedKeys & 0x4000) != 0)) {
				if (cursorCol == 0) {
					System.out.println("BET_ACTION_OPTION1");
					if (actionMenu == 1) {
						actionType = 2;
					} else if (actionMenu == 3 || actionMenu == 2) {
						actionType = 5;
					}
					showCardsOffer = false;
					playSound(12, 0);
				} else if (cursorCol == 1) {
					if (actionMenu != 3 && actionMenu != 4) {
						actionType = 3;
					} else {
						actionType = 4;
						// This calls setPendingBet with the shortfall between the table bet and the
						// seat's bet. The pot then takes whatever payPendingBet() returns.
						players[turnSeat].setPendingBet(currentBet
								- players[turnSeat].bet);
						potTotal += players[turnSeat].payPendingBet();
					}

					showCardsOffer = false;
					endTurnPending = true;
					cursorCol = 1;
					playSound(13, 0);

				} else if (cursorCol == 2) {
					// In actionMenu 1 or 2, with no showCardsOffer set, choosing column 2 opens a left/right
					// confirm through foldConfirmOpen instead of folding at once. The confirm branch
					// above then sets actionType 1 with a fold, or actionType 3.
					if ((actionMenu == 1 || actionMenu == 2) && !showCardsOffer) {
						foldConfirmOpen = true;
						repaintSelection = true;
						foldYesSelected = false;
					} else {
						actionType = 1;
						players[turnSeat].folded = true;
						showCardsOffer = false;
						endTurnPending = true;
					}

					cursorCol = 1;

					playSound(14, 0);
				}
			}
		}
	}

	/**
	 * Bet amount input. In actionMenu 8 the amount is typed digit by digit,
	 * otherwise it is stepped up and down with the cursor.
	 */
	final void handleChipInput() {
		final Player2 player = players[turnSeat];
		final int totalBet = player.pendingBet + player.bet;
		if (actionMenu == 8) {
			if (player.digitCount <= 4) {
				if ((pressedKeys & 2) != 0) {
					player.entered = player.entered * 10 + 1;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 4) != 0) {
					player.entered = player.entered * 10 + 2;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 8) != 0) {
					player.entered = player.entered * 10 + 3;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x10) != 0) {
					player.entered = player.entered * 10 + 4;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x20) != 0) {
					player.entered = player.entered * 10 + 5;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x40) != 0) {
					player.entered = player.entered * 10 + 6;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x80) != 0) {
					player.entered = player.entered * 10 + 7;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x100) != 0) {
					player.entered = player.entered * 10 + 8;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x200) != 0) {
					player.entered = player.entered * 10 + 9;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 1) != 0) {
					player.entered *= 10;
					player.pendingBet = player.entered;
					player.digitCount++;
				} else if ((pressedKeys & 0x4000) != 0) {
					if (cursorCol == 0) {
						player.goAllIn();
						cursorCol = 1;
					} else if (cursorCol == 1) {
						submitBet(player, totalBet);

						player.digitCount = player.entered = 0;
						playSound(13, 0);
					} else if (cursorCol == 2) {
						player.digitCount = player.entered = player.pendingBet = 0;
						actionStep = 1;
						messageStyle = 0;
						showMessage(" ", false, true);
						dirty = true;
						setupPending = true;
						cursorCol = 1;
						actionMenu = 0;
						actionStep = 1;
						actionType = 0;
						setSoftKeys(-1, -1);
					}
				} else if ((pressedKeys & 0x10000) != 0) {
					// Back deletes the last digit while any remain. With no digits left it cancels
					// the bet dialog and returns to actionMenu 0.
					if (player.digitCount > 0) {
						player.digitCount--;
						player.pendingBet = player.entered /= 10;
					} else {
						messageStyle = 0;
						player.pendingBet = 0;
						actionStep = 1;
						messageStyle = 0;
						showMessage(" ", false, true);
						dirty = true;
						setupPending = true;
						cursorCol = 1;
						actionMenu = 0;
						actionType = 0;
						setSoftKeys(-1, -1);

					}
				} else if ((pressedKeys & 0x400) != 0) {
					if (cursorCol == 0) {
						cursorCol = 2;
					} else {
						cursorCol--;
					}
				} else if ((pressedKeys & 0x800) != 0) {
					if (cursorCol == 2) {
						cursorCol = 0;
					} else {
						cursorCol++;
					}
				}
			}
			// Entry allows at most four digits. A fifth digit typed while digitCount is 4 is
			// dropped again here, so entered stays below 100000.
			if (player.digitCount > 4) {
				player.digitCount--;
				player.pendingBet = player.entered /= 10;
			}
		} else {

			if (holdStartMs == 0L) {
				holdStartMs = System.currentTimeMillis();
			}

			// after half a second the step grows to the big blind
			if (System.currentTimeMillis() - holdStartMs > 500L) {
				betStep = bigBlind;
			}
			if (((pressedKeys & 4) != 0)
					|| ((pressedKeys & 0x400) != 0)) {
				if (cursorCol == 0) {
					cursorCol = 2;
				} else {
					cursorCol--;
				}
			} else if (((pressedKeys & 0x100) != 0)
					|| ((pressedKeys & 0x800) != 0)) {
				if (cursorCol == 2) {
					cursorCol = 0;
				} else {
					cursorCol++;
				}

			} else if (((pressedKeys & 0x20) != 0)
					|| ((pressedKeys & 0x4000) != 0)) {
				if (cursorCol == 0) {
					final int newBet = player.pendingBet + betStep;
					if (newBet <= player.getChips()) {
						player.pendingBet = newBet;
					}
				} else if (cursorCol == 2) {
					final int newBet = player.pendingBet - betStep;
					// Stepping down may not go below the opening minimum for a type-2 action. For
					// other actions it may not go below the call-plus-raise level. When a step
					// would break this, a message is shown and the bet stays as it is.
					if (actionType == 2) {
						if ((bettingStreet == 1 || bettingStreet == 2)
								&& newBet >= bigBlind) {
							player.pendingBet = newBet;
						} else if ((bettingStreet == 4 || bettingStreet == 3)
								&& newBet >= bigBlind << 1) {
							player.pendingBet = newBet;
						} else {
							final String message;
							if (bettingStreet != 1 && bettingStreet != 2) {
								message = formatMessage(getText(0, 173),
										"" + (bigBlind << 1), "", "", "", "");
							} else {
								message = formatMessage(getText(0, 172),
										"" + bigBlind, "", "", "", "");
							}
							messageStyle = 5 + 1;
							showMessage(message, false, false);
						}
					} else {
						if (newBet + player.bet < currentBet + raiseAmount) {
							messageStyle = 5 + 1;
							showMessage(getText(0, 170), false, false);
						} else {
							player.pendingBet = newBet;
						}
					}

				} else if (cursorCol == 1) {
					submitBet(player, totalBet);
					cursorCol = 1;
					playSound(13, 0);
				}
			} else if ((pressedKeys & 0x40000) != 0) {
				player.digitCount = player.entered = 0;
				actionMenu = 8;
				messageStyle = 0;
				showMessage(getText(0, 168), true, false);
			} else if ((pressedKeys & 0x80000) != 0) {
				player.goAllIn();
				cursorCol = 1;
			} else if ((pressedKeys & 0x10000) != 0) {
				messageStyle = 0;
				player.digitCount = player.entered = player.pendingBet = 0;
				messageStyle = 0;
				actionStep = 1;
				showMessage(" ", false, true);
				dirty = true;
				setupPending = true;
				cursorCol = 1;
				actionMenu = 0;
				actionStep = 1;
				actionType = 0;
				setSoftKeys(-1, -1);

			}
		}
	}

	final void submitBet(final Player2 player, final int totalBet) {

		// The amount is accepted when one of four cases holds and it does not exceed getChips().
		// Case one: a type-5 action reaches currentBet + raiseAmount. Case two: a type-2 action
		// reaches the minimum of bigBlind in bettingStreet 1–2, or twice bigBlind in bettingStreet 3–4.
		// Case three: a type-5 player whose whole stack cannot reach the minimum puts all of it
		// in. Case four: a type-2 player bets exactly getChips().
		if ((actionType == 5
				&& player.pendingBet + player.bet >= currentBet
						+ raiseAmount
				|| actionType == 2
				&& ((bettingStreet == 1 || bettingStreet == 2) && player.pendingBet >= bigBlind || (bettingStreet == 4 || bettingStreet == 3)
						&& player.pendingBet >= bigBlind << 1)
				|| actionType == 5
				&& player.getChips() + player.bet < currentBet
						+ raiseAmount && player.getChips() == player.pendingBet || actionType == 2
				&& player.getChips() == player.pendingBet)
				&& player.pendingBet <= player.getChips()) {
			// currentBet must be saved before payPendingBet() is called and before currentBet is
			// overwritten. raiseAmount is the difference between the new currentBet and this saved
			// value. For example, from 40 to 100 the raiseAmount becomes 60.
			final int previousBet = currentBet;
			potTotal += player.payPendingBet();
			currentBet = player.bet;

			if (actionType == 5 || actionType == 2) {
				raiseAmount = currentBet - previousBet;
			}

			// openerSeat tracks the last seat to open or raise. It is taken on the first settlement,
			// while it is still -1, or on any bet or raise.
			if (openerSeat == -1 || actionType == 2 || actionType == 5) {
				openerSeat = turnSeat;
			}

			players[turnSeat].totalHands++;

			passTurn(turnSeat);

			setPendingScreen(4);
			if (actionType == 2) {
				players[currentPlayer].bets++;
			} else if (raised) {
				players[currentPlayer].reraises++;
			} else {
				players[currentPlayer].raises++;
			}

			previousAction = actionType;
			actionType = 0;
			actionStep = 1;
			actionMenu = 7;
			setupPending = true;
			dirty = true;
			setSoftKeys(-1, -1);
			player.digitCount = player.entered = 0;
			endTurnPending = true;

		} else {
			// After a rejected amount, the entered digits are reset so typing starts again. The
			// rejection clock starts for the error message.
			messageStyle = 5 + 1;
			if (actionType == 2) {
				if (totalBet <= (bettingStreet == 1 || bettingStreet == 2 ? bigBlind
						: bigBlind << 1)) {
					final String message;
					if (bettingStreet != 1 && bettingStreet != 2) {
						message = formatMessage(getText(0, 173),
								"" + (bigBlind << 1), "", "", "", "");
					} else {
						message = formatMessage(getText(0, 172), "" + bigBlind,
								"", "", "", "");
					}
					messageStyle = 5 + 1;
					showMessage(message, false, false);
				} else {
					messageStyle = 5 + 1;
					showMessage(getText(0, 171), false, false);
				}

				player.digitCount = player.entered = 0;
			} else {
				if (totalBet <= currentBet + raiseAmount && raiseAmount == bigBlind) {
					final String message;
					if (bettingStreet != 1 && bettingStreet != 2) {
						message = formatMessage(getText(0, 173),
								"" + (bigBlind << 1), "", "", "", "");
					} else {
						message = formatMessage(getText(0, 172), "" + bigBlind, "",
								"", "", "");
					}
					messageStyle = 5 + 1;
					showMessage(message, false, false);
				} else if (totalBet > player.getChips()) {
					messageStyle = 5 + 1;
					showMessage(getText(0, 171), false, false);
				} else {
					messageStyle = 5 + 1;
					showMessage(getText(0, 170), false, false);
				}

				player.digitCount = player.entered = 0;
			}

			betRejected = true;
			rejectTime = System.currentTimeMillis();
		}

	}

	static final void drawMeter(final int value, final int max) {

		System.gc();
		if (value > 0) {
			// The value is mapped to one of 8 meter frames and clamped to 0..7. For example, value
			// 10 with max 19 gives 10*8/19 - 1 = 3. A value of 0 or less draws nothing.
			int frame = value * 8 / max - 1;
			if (frame < 0) {
				frame = 0;
			} else if (frame > 8 - 1) {
				frame = 8 - 1;
			}

			barSprite.drawFrame(canvasGraphics, frame, 64, 77, 0, 0, 0);
			// Frame 15 is drawn 48 pixels below the meter.
			barSprite.drawFrame(canvasGraphics, 16 - 1, 64, 78 + 47, 0, 0, 0);
		}
	}

	final void drawState() {
		// Nothing is drawn until modeStep passes modeDelay.
		if (modeStep > modeDelay) {
			switch (shownScreen) {
			case 1:
				clearScreen();
				if (elapsedFrames > 0 || elapsedFrames == 0 && screenId != 1) {
					drawMeter(elapsedFrames, 19);
					if (currentState != 5) {
						if (elapsedFrames < 3 && screenId == 1) {
							// On screen 1, during the first steps, bonusAmount shows the player's
							// bonus, or 500 when the bonus is 0.
							bonusAmount = player.bonus == 0 ? 500 : player.bonus;
						}

						bigFont.setStyle(2);
						bigFont.drawString(canvasGraphics, getText(0, 267),
								64, 27, 1);
						bigFont.setStyle(1);
						bigFont.drawString(canvasGraphics, "$" + bonusAmount, 64,
								27 + Sprite.textHeight, 1);
					}
				}
				break;
			case 2:
				if (screenId == 2) {
					renderState();
				}
				break;
			case 3:
				if (screenId == 3) {
					paintMenu();
				}
				break;
			case 5:
				drawCareerIntro();
				break;
			case 6:
				drawLevelInfo();
				break;
			case 7:
				drawResultsScreen();
				break;
			case 9:
				drawPlayAgainPrompt();
				break;
			case 10:
				drawBossIntro();
				break;
			case 11:

				drawGameOverScreen();
				break;
			case 13:
				drawUnlockScreen();
				break;
			case 14:
				drawMessage(126);
				break;
			case 15:
				drawMessage(127);
				break;
			default:
				break;
			}
		}
	}

	static final void drawPortrait(final int slot) {
		pushClip();

		final int width = iconImages[slot].getWidth();
		final int height = iconImages[slot].getHeight();

		setClipRect(2, 10, 31, 37);
		fillRect(3, 11, 29, 35, 0);

		// This centers the image in the 29-pixel-wide slot starting at x=4, then shifts it one
		// pixel left. For example, a width of 21 gives x = 4 + 4 - 1 = 7. A character value of 6
		// cancels the shift.
		int x = 4 + (29 - width >> 1) - 1;
		if (players[slot].character == 6) {
			x++;
		}

		// The image is bottom-aligned at y=46, inside the clip set by pushClip/popClip.
		canvasGraphics.drawImage(iconImages[slot], x, 46 - height, 0);
		canvasGraphics.setColor(0x5956E1);
		canvasGraphics.drawRect(2, 10, 29 + 1, 35 + 1);

		popClip();
	}

    final void renderState() {
        // Full redraw happens when the dirty flag is set outside screen 11, or when fullRedraw or
        // wasPaused force it. Screen 11 never takes the full redraw, because its case clears the
        // screen itself.
        if (dirty && playStep != 11 && pendingScreen != 11 || fullRedraw || wasPaused) {
            drawPanels(0, true);
            drawBoardCards();
            drawDealerMarker();
            drawScoreIcons();
            drawSlotIcons();
            drawBets();
            // Hole cards are drawn only once both hand slots of the current player hold a value
            // other than -1, so a half-dealt hand shows nothing extra.
            if (GameCanvas.players[currentPlayer].holeRanks[1] != -1 && GameCanvas.players[currentPlayer].holeRanks[0] != -1) {
                drawLocalHand();
            }
            // The player list is skipped on screen 1 and while the active player's inactive flag is
            // set. Screens 10 and 5 pass chipsBefore so the list shows per-player values; the
            // others pass null.
            if (playStep != 1 && !GameCanvas.players[turnSeat].inactive) {
                if (playStep == 10 || playStep == 5) {
                    drawPlayerList(chipsBefore, true);
                }
                else {
                    drawPlayerList(null, true);
                }
            }
            drawValue(potTotal + winningsTotal);
            // Both flags are cleared only after the full redraw, so anything that sets them during
            // this frame triggers another full redraw next frame.
            dirty = false;
            fullRedraw = false;
        }
        // Each case below draws only what its screen adds on top of the base layer. Most of them
        // clip to a small rectangle so the rest of the frame is kept.
        switch (playStep) {
            case 1: {
                if (showCardsOffer && !autoPlay) {
                    drawChoiceMenu(6, -1);
                    break;
                }
                break;
            }
            case 3: {
                if (stage == 1) {
                    // On stage 1 every player's pendingBet and bet are reset to zero before
                    // anything else on this screen reads them.
                    for (int i = 0; i < playerCount; ++i) {
                        GameCanvas.players[i].pendingBet = 0;
                        GameCanvas.players[i].bet = 0;
                    }
                    if (!inBattle) {
                        pushClip();
                        setClipRect(2, 10, 31, 37);
                        drawPanels(0, true);
                        popClip();
                    }
                }
                if (!fastForward) {
                    int cannotBetCount = 0;
                    // This counts players who can no longer bet: those with an empty stack, an inactive
                    // flag, or who have folded. When at most one player is left able to act, opponent
                    // cards are drawn.
                    for (int i = 0; i < playerCount; ++i) {
                        if (GameCanvas.players[i].getChips() == 0 || GameCanvas.players[i].inactive || GameCanvas.players[i].folded) {
                            ++cannotBetCount;
                        }
                    }
                    if (cannotBetCount >= playerCount - 1) {
                        drawOpponentCards();
                    }
                    // The dealAnim is only cleared once captionX reaches 64. dealAnim is
                    // dereferenced again at the next check without a null test, so it must be
                    // non-null whenever captionX >= 64 here.
                    if (captionX >= 64) {
                        if (GameCanvas.dealAnim != null && GameCanvas.dealAnim.visible) {
                            pushClip();
                            int clipHeight;
                            int clipWidth;
                            if (GameCanvas.inBattle) {
                                // The dealAnim clip size depends on street and the layout. For
                                // example, street 2 in battle gives a 66 by 17 area; any other
                                // street outside battle gives 15 by 22.
                                clipWidth = ((GameCanvas.street == 2) ? 66 : 22);
                                clipHeight = 17;
                            }
                            else {
                                clipWidth = ((GameCanvas.street == 2) ? 45 : 15);
                                clipHeight = 22;
                            }
                            setClipRect(GameCanvas.dealAnim.bounds[0], GameCanvas.dealAnim.bounds[1], clipWidth, clipHeight);
                            drawPanels(0, true);
                            GameCanvas.dealAnim.hide();
                            GameCanvas.dealAnim.setOffset(0, 0);
                            popClip();
                        }
                        if (!GameCanvas.dealAnim.visible) {
                            drawBoardCards();
                        }
                    }
                    // roundTextIds is indexed with street - 1, so street must be at least 1
                    // here. Street 1 is excluded by this check, so in practice only streets 2 and up
                    // reach the index.
                    if (cannotBetCount < playerCount - 1 && GameCanvas.street != 1) {
                        pushClip();
                        int bannerY = 51;
                        if (GameCanvas.inBattle) {
                            bannerY += 2;
                        }
                        // This measure call sets Sprite.textHeight, which the clip rectangle on
                        // the next line uses, so it must come first.
                        GameCanvas.bigFont.measure(getText(0, GameCanvas.roundTextIds[GameCanvas.street - 1]));
                        setClipRect(0, bannerY, 128, Sprite.textHeight);
                        drawPanels(0, true);
                        if (GameCanvas.inBattle) {
                            drawSlotIcons();
                        }
                        GameCanvas.bigFont.setStyle(0);
                        // captionX is the x position, so the text scrolls horizontally as the
                        // frame counter advances.
                        GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.roundTextIds[GameCanvas.street - 1]), GameCanvas.captionX, bannerY, 1);
                        popClip();
                        break;
                    }
                    break;
                }
                break;
            }
        case 4:
            if (!fastForward && !GameCanvas.players[turnSeat].computer && !GameCanvas.players[turnSeat].eliminated) {
                if (GameCanvas.foldConfirmOpen) {
                    // The menu and prompt box are drawn only on the frame repaintSelection is set, and
                    // the flag is then cleared. The two option labels below are redrawn every
                    // frame so the highlight can follow foldYesSelected.
                    if (GameCanvas.repaintSelection) {
                        drawChoiceMenu(GameCanvas.actionMenu, -1);
                        GameCanvas.repaintSelection = false;
                        drawRoundBox(21, 30, 86, 60, 0, 16777215);
                        GameCanvas.smallFont.setStyle(0);
                        GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 45), 64, 39, 1);
                    }
                    // The selected option gets style 2 and the other style 0. foldYesSelected swaps
                    // both the styles and the pair of text ids.
                    GameCanvas.bigFont.setStyle(GameCanvas.foldYesSelected ? 2 : 0);
                    GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.foldYesSelected ? 265 : 263), 45, 75, 1);
                    GameCanvas.bigFont.setStyle(GameCanvas.foldYesSelected ? 0 : 2);
                    GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.foldYesSelected ? 264 : 266), 83, 75, 1);
                    break;
                }
                if (GameCanvas.actionMenu != 0) {
                    drawChoiceMenu(GameCanvas.actionMenu, -1);
                    break;
                }
                break;
            }
            break;
            case 5: {
            drawHandResult();
            break;
        }
        case 6:
            if (!GameCanvas.fastForward) {
                if (GameCanvas.inBattle) {
                    if (GameCanvas.avatarAnims[GameCanvas.activeIndex] != null) {
                        if (GameCanvas.avatarAnims[GameCanvas.activeIndex].visible) {
                            pushClip();
                            // The first clip reaches from the view's left edge to x = 128 and is
                            // 15 pixels shorter than the view, so erasing does not touch the strip
                            // below it.
                            setClipRect(GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[0], GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[1], 128 - GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[0], GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[3] - 15);
                            GameCanvas.avatarAnims[GameCanvas.activeIndex].erase();
                            drawPanels(0, true);
                            // The clip states are nested, so each pushClip here must be matched
                            // by one of the two popClip calls at the end of this block.
                            pushClip();
                            setClipRect(GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[0], GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[1], GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[2], GameCanvas.avatarAnims[GameCanvas.activeIndex].bounds[3]);
                            if (GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 0) {
                                drawPanels(0, true);
                                drawScoreIcons();
                            }
                            GameCanvas.avatarAnims[GameCanvas.activeIndex].setOffset(0, 0);
                            GameCanvas.avatarAnims[GameCanvas.activeIndex].hide();
                            // viewSoundPlayed allows only one sound per close. The sound chosen depends on
                            // kinds[0] (2, 1 or 0), and viewSoundPlayed must be cleared elsewhere before
                            // another sound can play.
                            if (!GameCanvas.viewSoundPlayed && !GameCanvas.fastForward) {
                                if (GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 2) {
                                    playSound(15, 0);
                                    GameCanvas.viewSoundPlayed = true;
                                }
                                else if (GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 1) {
                                    GameCanvas.viewSoundPlayed = true;
                                    playSound(9, 0);
                                }
                                else if (GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 0) {
                                    GameCanvas.viewSoundPlayed = true;
                                    playSound(11, 0);
                                }
                            }
                            GameCanvas.forceRedraw = true;
                            drawValue(GameCanvas.potTotal);
                            popClip();
                            popClip();
                        }
                        else {
                            // If the view is not visible, a full redraw is requested for the next
                            // frame instead.
                            GameCanvas.dirty = true;
                        }
                    }
                }
                else if (!GameCanvas.idleTurn && GameCanvas.pendingScreen == 6) {
                    setClipRect(0, 8, 128, 152);
                    drawBets();
                }
                // The action bubble is drawn outside battle unless the turn is idle. In battle it
                // is drawn only when the view kind is 0, 1 or 2 and screen 6 is still pending.
                if ((!GameCanvas.inBattle && !GameCanvas.idleTurn) || (GameCanvas.inBattle && (GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 0 || GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 2 || GameCanvas.avatarAnims[GameCanvas.activeIndex].kinds[0] == 1) && GameCanvas.pendingScreen == 6)) {
                    String amountText = "";
                    String labelText = "";
                    GameCanvas.smallFont.setStyle(0);
                    int fillColor = 0;
                    int borderColor = 0;
                    // Once a blind is posted, customText supplies the label and the colours come
                    // from bubbleFillColors and bubbleBorderColors. Otherwise fixed colours are used and the
                    // label depends on actionType.
                    if (GameCanvas.isBlindPosted) {
                        labelText = new String(GameCanvas.customText);
                        if (GameCanvas.actionType == 2) {
                            amountText = "$" + GameCanvas.players[GameCanvas.turnSeat].pendingBet;
                            fillColor = GameCanvas.bubbleFillColors[0];
                            borderColor = GameCanvas.bubbleBorderColors[0];
                        }
                        else if (GameCanvas.actionType == 5) {
                            amountText = "$" + GameCanvas.players[GameCanvas.turnSeat].pendingBet;
                            fillColor = GameCanvas.bubbleFillColors[0];
                            borderColor = GameCanvas.bubbleBorderColors[0];
                        }
                        else if (GameCanvas.actionType == 1) {
                            fillColor = GameCanvas.bubbleFillColors[1];
                            borderColor = GameCanvas.bubbleBorderColors[1];
                        }
                        else if (GameCanvas.actionType == 4 || GameCanvas.actionType == 3) {
                            fillColor = GameCanvas.bubbleFillColors[2];
                            borderColor = GameCanvas.bubbleBorderColors[2];
                        }
                    }
                    else {
                        fillColor = 2034791;
                        borderColor = 5854945;
                        if (GameCanvas.actionType == 2) {
                            labelText = getText(0, 286);
                            amountText = "$" + GameCanvas.players[GameCanvas.turnSeat].pendingBet;
                        }
                        else if (GameCanvas.actionType == 5) {
                            labelText = getText(0, 287);
                            amountText = "$" + GameCanvas.players[GameCanvas.turnSeat].pendingBet;
                        }
                        else if (GameCanvas.actionType == 1) {
                            labelText = getText(0, 288);
                        }
                        else if (GameCanvas.actionType == 4) {
                            labelText = getText(0, 289);
                        }
                        else {
                            // Any actionType outside 1 to 5 leaves the switch here without drawing
                            // a bubble.
                            if (GameCanvas.actionType != 3) {
                                break;
                            }
                            labelText = getText(0, 290);
                        }
                    }
                    final String upperLabel = labelText.toUpperCase();
                    // box width: the wider of the two lines plus padding
                    GameCanvas.smallFont.measure(upperLabel);
                    int boxWidth = Sprite.textWidth;
                    GameCanvas.smallFont.measure(amountText);
                    if (Sprite.textWidth > boxWidth) {
                        boxWidth = Sprite.textWidth;
                    }
                    // The 5 pixels of width and 6 of height allow for the 3-pixel text inset
                    // inside the rounded box. For example, a 40-pixel label gives a box 45 pixels
                    // wide.
                    boxWidth += 5;
                    GameCanvas.smallFont.measure(upperLabel);
                    int boxHeight = Sprite.textHeight;
                    // The second line only adds height when it is non-empty, so single-line
                    // bubbles stay one text line tall.
                    if (amountText.compareTo("") != 0) {
                        GameCanvas.smallFont.measure(amountText);
                        boxHeight += Sprite.textHeight;
                    }
                    boxHeight += 6;
                    int boxRight = GameCanvas.inBattle ? 113 : GameCanvas.chipPileX[GameCanvas.turnSlot];
                    int boxBottom = GameCanvas.inBattle ? 32 : GameCanvas.chipPileY[GameCanvas.turnSlot];
                    // The right edge is pushed out so the box's left edge is never off-screen. For
                    // example, with boxWidth = 45 and boxRight = 30, boxRight becomes 45 and the box starts at x =
                    // 0.
                    if (boxRight - boxWidth < 0) {
                        boxRight = boxWidth;
                    }
                    pushClip();
                    setClipRect(boxRight - boxWidth, boxBottom - boxHeight, boxWidth, boxHeight);
                    drawRoundBox(boxRight - boxWidth, boxBottom - boxHeight, boxWidth, boxHeight, fillColor, borderColor);
                    int chipX = (GameCanvas.turnSlot != 1 && !GameCanvas.inBattle) ? (boxRight - 10) : (boxRight - 20);
                    drawBubbleTail(chipX, boxBottom, (!GameCanvas.inBattle && GameCanvas.turnSlot != 0 && GameCanvas.turnSlot != 1) ? 0 : 1, fillColor, borderColor);
                    GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, upperLabel, boxRight - boxWidth + 3, boxBottom - boxHeight + 3, 4);
                    if (amountText.compareTo("") != 0) {
                        GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, amountText, boxRight - boxWidth + 3, boxBottom - boxHeight + 3 + Sprite.textHeight, 4);
                    }
                    popClip();
                    // busy is consumed here: it sets the frame delay to 5 once and is then
                    // cleared.
                    if (GameCanvas.busy) {
                        setDelay(5);
                        GameCanvas.busy = false;
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        case 8:
            if (offerPending) {
                drawChoiceMenu(6, -1);
                break;
            }
            if (pendingScreen == 8) {
                if (inBattle) {
                    if (!players[activeIndex].folded) {
                        if (showAgreed[activeIndex]) {
                            GameCanvas.canvasGraphics.setColor(0);
                            GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                            cardSprite.drawCell(GameCanvas.canvasGraphics, 13, 3, 19, 0);
                            drawCard(players[activeIndex].holeSuits[0], 10, 30, players[activeIndex].holeRanks[0], 10, 21);
                            cardSprite.drawCell(GameCanvas.canvasGraphics, 13, 19, 19, 0);
                            drawCard(players[activeIndex].holeSuits[1], 25, 30, players[activeIndex].holeRanks[1], 25, 21);
                            drawBoardCards();
                        }
                        else {
                            GameCanvas.canvasGraphics.setColor(0);
                            GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                            cardSprite.drawCell(GameCanvas.canvasGraphics, 15, 3, 19, 0);
                            cardSprite.drawCell(GameCanvas.canvasGraphics, 15, 19, 19, 0);
                            smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 34), 18, 28, 3);
                        }
                    }
                }
                else {
                    // This loop runs to playerCount - 1, so the last seat's hand is never drawn
                    // here. The per-seat tables must have at least playerCount - 1 entries.
                    for (int i = 0; i < playerCount - 1; ++i) {
                        if (!players[i].folded) {
                            if (showAgreed[i]) {
                                cardSprite.drawCell(GameCanvas.canvasGraphics, 13, HOLE_CARD_X[i], HOLE_CARD_Y[i], 0);
                                drawCard(players[i].holeSuits[0], GameCanvas.holeSuitX[i], GameCanvas.holeSuitY[i], GameCanvas.players[i].holeRanks[0], GameCanvas.holeRankX[i], GameCanvas.holeRankY[i]);
                                cardSprite.drawCell(GameCanvas.canvasGraphics, 13, HOLE_CARD_X[i] + 15, HOLE_CARD_Y[i], 0);
                                drawCard(players[i].holeSuits[1], GameCanvas.holeSuitX[i] + 15, GameCanvas.holeSuitY[i], GameCanvas.players[i].holeRanks[1], GameCanvas.holeRankX[i] + 15, GameCanvas.holeRankY[i]);
                                drawBoardCards();
                            }
                            else {
                                smallFont.setStyle(3);
                                smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 34), HIDDEN_CARDS_X[i], HIDDEN_CARDS_Y[i], 4);
                            }
                        }
                    }
                }
                break;
            }
            break;
        case 10:
            drawValue(winningsTotal);
            // The values passed to the list are each player's stack minus the matching winnings
            // entry. winnings must have at least playerCount entries.
            final int[] chipChanges = new int[playerCount];
            for (int i = 0; i < playerCount; ++i) {
                chipChanges[i] = players[i].getChips() - winnings[i];
            }
            drawPlayerList(chipChanges, true);
            break;
        case 11:
            clearScreen();
            // The meter is shown only for elapsedFrames between 1 and 18, out of 19 steps. This
            // case returns early, which skips the drawMessageBar and drawOpponentCards calls below.
            if (GameCanvas.elapsedFrames > 0 && GameCanvas.elapsedFrames < 19) {
                drawMeter(GameCanvas.elapsedFrames, 19);
            }
            return;
        case 14: {
            pushClip();
            GameCanvas.bigFont.measure(GameCanvas.comboText);
            setClipRect(0, 49, 128, Sprite.textHeight);
            drawPanels(0, true);
            if (GameCanvas.inBattle) {
                drawSlotIcons();
            }
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.comboText, GameCanvas.captionX, 49, 1);
            popClip();
            break;
        }
        case 15: {
            if (GameCanvas.pendingScreen == 15) {
                GameCanvas.smallFont.setStyle(0);
                GameCanvas.smallFont.measure(getText(0, GameCanvas.players[GameCanvas.bustedSeat].quoteId));
                // on-screen seat of that player, counted from the local player
                int screenSeat;
                // The seat is computed relative to the local player. For example, with
                // currentPlayer 2 and bustedSeat 0, the seat is 2. With currentPlayer 4, the next
                // seat wraps to 0.
                if (GameCanvas.bustedSeat == 0) {
                    screenSeat = 4 - GameCanvas.currentPlayer;
                }
                else {
                    int nextSeat;
                    if (GameCanvas.currentPlayer == 4) {
                        nextSeat = 0;
                    }
                    else {
                        nextSeat = GameCanvas.currentPlayer + 1;
                    }
                    screenSeat = ((nextSeat > GameCanvas.bustedSeat) ? (nextSeat - GameCanvas.bustedSeat) : (GameCanvas.bustedSeat - nextSeat));
                }
                final int quoteWidth = Sprite.textWidth + 5;
                final int quoteHeight = Sprite.textHeight + 6;
                int frame;
                // Actions are grouped into three pose frames: 0 and 2 use frame 0, 3 and 5 use
                // frame 2, 4 and 6 use frame 1, and anything else falls back to frame 0.
                switch (players[bustedSeat].chosenAction) {
                    case 0:
                    case 2: {
                        frame = 0;
                        break;
                    }
                    case 3:
                    case 5: {
                        frame = 2;
                        break;
                    }
                    case 4:
                    case 6: {
                        frame = 1;
                        break;
                    }
                    default: {
                        frame = 0;
                        break;
                    }
                }
                // Seats 2 and 3 draw the figure mirrored, so x is moved right by the frame width to
                // keep the same anchor.
                if (screenSeat == 3 || screenSeat == 2) {
                    final int offset = GameCanvas.seatSprites[screenSeat].getFrameWidth(0);
                    GameCanvas.seatSprites[screenSeat].drawFrame(GameCanvas.canvasGraphics, 0, GameCanvas.slotOffsetsX[screenSeat][frame] + offset, GameCanvas.slotOffsetsY[screenSeat][frame], 1, 0, 0);
                }
                else {
                    GameCanvas.seatSprites[screenSeat].drawFrame(GameCanvas.canvasGraphics, 0, GameCanvas.slotOffsetsX[screenSeat][frame], GameCanvas.slotOffsetsY[screenSeat][frame], 0, 0, 0);
                }
                int quoteX;
                // The quote box is clamped so it never starts left of x = 0.
                if ((quoteX = GameCanvas.chipPileX[screenSeat] - quoteWidth) < 0) {
                    quoteX = 0;
                }
                drawRoundBox(quoteX, GameCanvas.chipPileY[screenSeat] - quoteHeight, quoteWidth, quoteHeight, 15012884, 9309710);
                final int quoteChipX = (screenSeat == 1) ? (GameCanvas.chipPileX[screenSeat] - 20) : (GameCanvas.chipPileX[screenSeat] - 10);
                drawBubbleTail(quoteChipX, GameCanvas.chipPileY[screenSeat], (screenSeat == 0 || screenSeat == 1) ? 1 : 0, 15012884, 9309710);
                GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, getText(0, GameCanvas.players[GameCanvas.bustedSeat].quoteId), quoteX + 3, GameCanvas.chipPileY[screenSeat] - quoteHeight + 3, 4);
                drawBets();
                break;
            }
            break;
        }
        default:
            break;
        }
        // Whenever a different screen is pending (other than 6), the next frame is forced into a
        // full redraw.
        if (GameCanvas.pendingScreen != GameCanvas.playStep && GameCanvas.pendingScreen != 6) {
            GameCanvas.dirty = true;
        }
        if (GameCanvas.drawMessageBar()) {
            pushClip();
            setClipRect(0, 0, 128, 8);
            if (!GameCanvas.inBattle) {
                GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 14, 100, 0, 0);
            }
            if (!GameCanvas.fastForward) {
                if (GameCanvas.playStep == 5 || GameCanvas.playStep == 10) {
                    drawValue(GameCanvas.winningsTotal);
                }
                else {
                    drawValue(GameCanvas.potTotal);
                }
            }
            if (GameCanvas.turnSeat == currentPlayer && (GameCanvas.actionMenu == 8 || GameCanvas.actionMenu == 5)) {
                GameCanvas.hudSprite.drawCell(GameCanvas.canvasGraphics, 0, 0, 0, 0);
                final String betText = String.valueOf("$" + GameCanvas.players[GameCanvas.turnSeat].pendingBet);
                GameCanvas.smallFont.setStyle(0);
                GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, betText, 3, 0, 4);
            }
            popClip();
        }
        if (!GameCanvas.fastForward && GameCanvas.showOpponentCards) {
            drawOpponentCards();
        }
        // the avatar view closes itself six seconds after it was shown
        if (GameCanvas.inBattle && GameCanvas.turnSeat == currentPlayer && GameCanvas.repaintSelection && !GameCanvas.foldConfirmOpen && GameCanvas.playStep != 3 && System.currentTimeMillis() - this.idleStart >= 6000L && GameCanvas.avatarAnims[GameCanvas.activeIndex].visible) {
            GameCanvas.avatarAnims[GameCanvas.activeIndex].hide();
            GameCanvas.avatarAnims[GameCanvas.activeIndex].setOffset(0, 0);
            drawBets();
        }
        if (GameCanvas.showOpponentCards) {
            drawOpponentCards();
        }
    }

    static final void drawCareerIntro() {
        if (GameCanvas.dirty) {
            drawPanels(1, false);

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 307), 64, 8, 1);
            GameCanvas.bigFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 308), 64, 18, 1);
            GameCanvas.smallFont.setSpacing(1);
            GameCanvas.smallFont.setStyle(0);
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, getText(0, 309), 64, 40, 1);
            GameCanvas.smallFont.setSpacing(0);
            GameCanvas.smallFont.setStyle(3);
            GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, getText(0, 161), 64, 140, 1);
        }
    }

    static final void drawLevelInfo() {
        if (GameCanvas.dirty && GameCanvas.screenId == 6) {
            drawPanels(1, false);

            final String levelText = new StringBuffer().append(getText(0, 272)).append(" ").append(GameCanvas.player.careerLevel + 1).toString();
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, levelText, 64, 18, 1);
            // blindSchedule, careerBuyIns and the level number all use careerLevel, so each table
            // needs an entry for every career level.
            final String blindsText = new StringBuffer().append("$").append(GameCanvas.blindSchedule[GameCanvas.player.careerLevel][0]).append(" / $").append(GameCanvas.blindSchedule[GameCanvas.player.careerLevel][1]).toString();
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, 274), 64, 38, 1);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, blindsText, 64, 38 + Sprite.textHeight + 3, 1);

            for (int i = 0; i < 4; ++i) {
                // The four icons are bottom-aligned: each one is lifted by its own height so its
                // base sits at OPPONENT_ICON_Y + 35.
                GameCanvas.canvasGraphics.drawImage(GameCanvas.iconImages[i], GameCanvas.OPPONENT_ICON_X[i], GameCanvas.OPPONENT_ICON_Y[i] + 35 - GameCanvas.iconImages[i].getHeight(), 0);
            }

            final String stakeText = new StringBuffer().append("$").append(GameCanvas.careerBuyIns[GameCanvas.player.careerLevel]).toString();

            GameCanvas.bigFont.setStyle(0);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, getText(0, 28), 64, 127, 1);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, stakeText, 64, 140, 1);

            GameCanvas.dirty = false;
        }
    }

    static final void drawResultsScreen() {
        if (GameCanvas.screenId == 7 && GameCanvas.dirty) {
            if (gameMode == 1 || gameMode == 2) {
            drawPanels(0, true);
            fillRect(0, 26, 128, 108, 0);
                canvasGraphics.setColor(16777215);
                canvasGraphics.drawLine(0, 26, 128, 26);
                canvasGraphics.drawLine(0, 134, 128, 134);

                bigFont.measure(GameCanvas.getText(0, 133));

                int headerHeight = Sprite.textHeight;
                GameCanvas.bigFont.setStyle(2);
                bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 133), 64, 40, 1);
                smallFont.measure(GameCanvas.getText(0, 134));
                int textHeight = Sprite.textHeight;
                int chips = player.totalPot;
            GameCanvas.smallFont.setStyle(0);
                String msg = formatMessage(getText(0, 134), new StringBuffer().append("").append(chips).toString(), "", "", "", "");
                int gap = 14;
                int yPos = 26 + headerHeight + gap;
                // centre the message in the space left below the header
                int usable = 94;
                // The leftover height is split in half. For example, a 10-pixel header and 8-pixel
                // text give (94 - 18) >> 1 = 38 extra pixels.
                yPos += (usable - headerHeight - textHeight) >> 1;
                smallFont.drawWrapped(canvasGraphics, msg, 64, yPos, 1);
            }
            else {
            drawPanels(1, false);
            GameCanvas.smallFont.setSpacing(1);

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 304), 64, 18, 1);
            int y = 40;
            // The average is 0 when no pots were played, which avoids dividing by zero. Integer
            // division drops any remainder.
            final int avgPot = (GameCanvas.player.tableHands == 0) ? 0 : (GameCanvas.player.totalPot / GameCanvas.player.tableHands);
            final String potText = GameCanvas.formatMessage(GameCanvas.getText(0, 305), new StringBuffer().append("").append(GameCanvas.player.totalPot).toString(), new StringBuffer().append("").append(GameCanvas.player.tableHands).toString(), new StringBuffer().append("").append(avgPot).toString(), "", "");
            GameCanvas.bigFont.setStyle(0);
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, potText, 64, y, 1);
            
            y += 33;
            // The win rate is a whole percentage, 0 when no hands were played. For example, 3 won
            // of 8 played gives 300 / 8 = 37.
            final int winRate = (GameCanvas.player.handsPlayed == 0) ? 0 : (100 * GameCanvas.player.handsWon / GameCanvas.player.handsPlayed);
            final String winRateText = GameCanvas.formatMessage(GameCanvas.getText(0, 306), new StringBuffer().append("").append(winRate).toString(), "", "", "", "");
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, winRateText, 64, y, 1);
            GameCanvas.smallFont.setSpacing(0);
            }

            GameCanvas.dirty = false;
        }
    }

    static final void drawMessage(final int textId) {
        if (GameCanvas.dirty) {
            drawMenuBackground();

            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 123), 64, 40, 1);
            GameCanvas.smallFont.setStyle(0);
            final String message = GameCanvas.getText(0, textId);
            GameCanvas.smallFont.measure(message);
            // The message is centred vertically on y = 80 by lifting it half a text height,
            // measured on the line above.
            GameCanvas.smallFont.drawWrapped(GameCanvas.canvasGraphics, message, 64, 80 - (Sprite.textHeight >> 1), 1);
            GameCanvas.repaintSelection = true;
            GameCanvas.dirty = false;
        }
    }

    static final void drawPlayAgainPrompt() {
        drawMenuBackground();
        // Mode 1 or 2 shows prompt 124; any other mode shows prompt 125.
        drawPrompts(123, (GameCanvas.gameMode == 1 || GameCanvas.gameMode == 2) ? 124 : 125);
    }

	final void drawBossIntro() {
		// Stages below 7 are still loading, so only the progress meter is drawn, against a maximum
		// of 6.
		if(stage >= 7) {
			// Repainting only when dirty is set and the screen matches avoids redrawing every
			// frame; clearing dirty afterwards is what stops the repeat.
			if(dirty && screenId == 10) {
				drawPanels(1, false);
				bigFont.setStyle(2);
				bigFont.drawString(canvasGraphics, getText(0, characterTitleIds[bossCharacters[player.careerLevel]]), 64, 9, Graphics.HCENTER);
				bigFont.drawString(canvasGraphics, getText(0, 296), 64, 20, Graphics.HCENTER);
				smallFont.setStyle(0);
				smallFont.measure(getText(0, 297 + player.careerLevel));
				drawRoundBox(5, 51, Sprite.textWidth + 10, Sprite.textHeight + 10, 2034791, 5854945);
				drawBubbleTail(50, 56 + Sprite.textHeight + 5, 1, 2034791, 5854945);
				smallFont.drawString(canvasGraphics, getText(0, 297 + player.careerLevel), 10, 56, Graphics.LEFT);
				avatarSprites[0].drawFrame(canvasGraphics, 0, -5, 98, Graphics.LEFT, 0, 0);
				bigFont.drawWrapped(canvasGraphics, getText(0, 268), 87, 120, Graphics.HCENTER);
				// The text is measured again so that Sprite.textHeight places the money line just
				// below the wrapped text.
				bigFont.measure(getText(0, 268));
				bigFont.setStyle(1);
				bigFont.drawString(canvasGraphics, "$" + player.money, 87, 120 + Sprite.textHeight + 1, Graphics.HCENTER);
				dirty = false;
			}
		}	
		else {
			clearScreen(); 
			drawMeter(stage, 6);
		}
	}

	final void drawGameOverScreen() {
		if(screenId == 11 && dirty) {
			drawPanels(1, false);
			bigFont.measure(getText(0, 135));
			bigFont.setStyle(2);
			bigFont.drawString(canvasGraphics, getText(0, 135), 64, 18, Graphics.HCENTER);
			smallFont.measure(getText(0, 136));
			smallFont.setStyle(0);
			smallFont.drawWrapped(canvasGraphics, getText(0, 136), 64, 38, Graphics.HCENTER);
			smallFont.setStyle(3);
			smallFont.drawString(canvasGraphics, getText(0, 161), 64, 140, Graphics.HCENTER);
			dirty = false;
		}
	}

	final void drawUnlockScreen() {
		if(dirty && screenId == 13) {
			drawPanels(1, false);
			bigFont.setStyle(2);
			bigFont.drawString(canvasGraphics, getText(0, characterUnlock ? 0x9e : 0x9f), 64, 18, Graphics.HCENTER);
			smallFont.setStyle(0);
			if(characterUnlock) {
				bigFont.drawString(canvasGraphics, getText(0, characterTitleIds[unlockIndex]), 64, 30, Graphics.HCENTER);
				smallFont.drawString(canvasGraphics, getText(0, 0x9c), 64, 50, Graphics.HCENTER);
				// The measure here sets Sprite.textHeight, which positions the icon below the
				// text.
				smallFont.measure(getText(0, 0x9c));
				canvasGraphics.drawImage(iconImages[0], 49, 53 + Sprite.textHeight, 0);
			}
			else smallFont.drawString(canvasGraphics, getText(0, 0x9d), 64, 38 + Sprite.textHeight, Graphics.HCENTER);
			dirty = false;
		}
	}

	/**
	 * In battle with restore set, only the commandBox and battlePanel frames are redrawn, in that order; this
	 * is used to restore the background inside a clip before redrawing text.
	 */
	static final void drawPanels(int style, boolean restore) { 
		if(inBattle) {
			if(restore) {
				commandBox.drawFrame(canvasGraphics, 0, 0, 9, 0, 0, 0);
				battlePanel.setStyle(style);
				battlePanel.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
				return;
			}
			battlePanel.setStyle(style);
			battlePanel.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
			commandBox.setStyle(style);
			commandBox.drawFrame(canvasGraphics, 0, 0, 9, 0, 0, 0);
			return;
		}
		if(restore) {
			tableSprite.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
			return;
		}
		panelTop.setStyle(style);
		panelTop.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);
		panelMiddle.setStyle(style);
		panelMiddle.drawFrame(canvasGraphics, 0, 0, 50, 0, 0, 0);
		// The two fill colours differ only for panel style 0 versus any other style.
		if(style == 0) canvasGraphics.setColor(-15724464);
		else canvasGraphics.setColor(-15724480);
		canvasGraphics.fillRect(0, 72, 128, 88);
		panelBottom.setStyle(style);
		panelBottom.drawFrame(canvasGraphics, 0, 4, 79, 0, 0, 0);
	}

	/* Draws all four opponent amounts + player amount */
	static final void drawPlayerList(int[] values, boolean restoreBackground) { 
		int playerScore = 0;
		String amountText = new String();
		String name = null;
		int amount;
		/* Draw the local player's amount and name */
		if(values != null) { 
			// When values is given it overrides live chip counts, indexed by seat, so it must hold
			// at least five entries.
			amount = values[currentPlayer];
		} else {
			amount = players[currentPlayer].getChips(); 
		}
		bigFont.setStyle(2);
		if(amount != 0) {
			amountText = "$" + amount;
			abbreviateCount(amountText, amount);
			if(playStep == 10) {
				pushClip();
				setClipRect(81, 149, 40, 10);
				drawPanels(0, true);
				popClip();
				if(inBattle) drawLocalHand();
			}
			bigFont.drawString(canvasGraphics, amountText, 81, 149, Graphics.LEFT);
		} else bigFont.drawString(canvasGraphics, getText(0, 27), 81, 149, Graphics.LEFT);
		smallFont.setStyle(0);
		bigFont.drawString(canvasGraphics, players[currentPlayer].name, 81, 139, Graphics.LEFT); 
		// Other seats are drawn unless the playStep is in steps 1 or 2, or in step 5 while this
		// seat is the hand winner; battle mode always passes this test.
		if(playStep != 1 && playStep != 2 && playStep != 5 || inBattle || playStep == 5 && !inBattle && winnerSeat != currentPlayer) {
			if(inBattle) {
				Player2 p; 
				if(!(p = players[activeIndex]).eliminated) {
					if(values != null) {
						playerScore = values[activeIndex];
					} else playerScore = p.getChips();
					if(playerScore != 0) {
						// Chip stacks are bucketed into three sprite cells: below 75, from 75 up
						// to but not including 150, and 150 or more.
						if(playerScore < 75) {
							battleHud.drawCell(canvasGraphics, 4, 5, 76, 0);
						} else if(playerScore >= 75 && playerScore < 150) {
							battleHud.drawCell(canvasGraphics, 3, 5, 76, 0);
						} else {
							battleHud.drawCell(canvasGraphics, 2, 5, 76, 0);
						}
						amountText = "$" + playerScore;
						abbreviateCount(amountText, playerScore);
						smallFont.drawString(canvasGraphics, amountText, 5, 79, Graphics.LEFT);
						return;
					}
					// A player with zero chips shows the text 27 in style 3. When restoreBackground is set, the
					// background under it is first restored inside a clip sized to that text.
					pushClip();
					if(restoreBackground) {
						smallFont.measure(getText(0, 27));
						setClipRect(3, 67, Sprite.textWidth + 4, Sprite.textHeight);
						drawPanels(0, true);
						drawSlotIcons();
					}
					smallFont.setStyle(3);
					smallFont.drawString(canvasGraphics, getText(0, 27), 5, 67, Graphics.LEFT);
					smallFont.setStyle(0);
					popClip();
					return;
				}
			} else if(playStep != 3) {
				/* Walk the other seats, starting right after the local one */
				int seat = currentPlayer == 4 ? 0 : currentPlayer + 1;
				int x;
				for(int k = 0; k < 4; k++) {
					Player2 p = players[seat];
					pushClip();
					if((turnSeat == seat || playStep == 5 || playStep == 10 
							|| playStep == 1 || playStep == 2 || playStep == 8)
							&& !p.eliminated) {
						if(values != null) {
							playerScore = values[seat];
						} else {
							playerScore = p.getChips(); 
						}
						// In play steps 5 and 8 the second and third boxes are nudged, +15 and
						// -10 pixels, so the wider amounts do not overlap their neighbours.
						if(playStep != 5 && playStep != 8 || k != 1) {
							if(playStep != 5 && playStep != 8 || k != 2) x = stackX[k];
							else x = stackX[k] - 10;
						} else x = stackX[k] + 15;
						if(playerScore != 0) {
							amountText = "$" + playerScore;
							abbreviateCount(amountText, playerScore); 
							// When redrawing over an earlier value, the clip must cover the wider
							// of the placeholder text and the new amount; otherwise part of the
							// old text would survive outside the repainted background.
							if(restoreBackground) {
								smallFont.measure(getText(0, 27));
								int w = Sprite.textWidth + 4;
								smallFont.measure(amountText);
								if(w <= Sprite.textWidth + 4) w = Sprite.textWidth + 4;
								setClipRect(x - 2, stackY[k], w, Sprite.textHeight);
								drawPanels(0, true);
								drawSlotIcons();
							}
							smallFont.setStyle(0);
							smallFont.drawString(canvasGraphics, amountText, x, stackY[k], Graphics.LEFT);
						} else {
							if(restoreBackground) {
								smallFont.measure(getText(0, 27));
								setClipRect(x - 2, stackY[k], Sprite.textWidth + 4, Sprite.textHeight);
								drawPanels(0, true);
								drawSlotIcons();
							}
							smallFont.setStyle(3);
							smallFont.drawString(canvasGraphics, getText(0, 27), x, stackY[k], Graphics.LEFT);
							smallFont.setStyle(1);
						}
					}
					popClip();
					seat = seat == 4 ? 0 : seat + 1;
				}
			}
		}
	}

	static final void drawScoreIcons() {
		if(inBattle) {
			if(players[activeIndex].bet != 0) {
				// Bets use buckets of below 400, from 400 up to but not including 800, and 800 or
				// more; a zero bet draws nothing.
				if(players[activeIndex].bet < 400) {
					betStackSprite.drawCell(canvasGraphics, 5, 29, 88, 0);
					return;
				}
				if(players[activeIndex].bet >= 400 && players[activeIndex].bet < 800) {
					betStackSprite.drawCell(canvasGraphics, 4, 29, 88, 0);
					return;
				}
				betStackSprite.drawCell(canvasGraphics, 3, 29, 88, 0);
				return;
			}
		} else {
			int p = currentPlayer == 4 ? 0 : currentPlayer + 1;
			// Unlike the other ring walks, this loop stops when it returns to the local seat
			// rather than after a fixed count, so k runs 0..3 and indexes chipPileX/chipPileY for the four
			// other seats only.
			for(int k = 0; p != currentPlayer; k++) {
				Player2 other;
				if(!(other = players[p]).eliminated) {
					if(other.getChips() >= 150) tableHud.drawCell(canvasGraphics, 5, chipPileX[k], chipPileY[k], 0);
					else if(other.getChips() >= 75) tableHud.drawCell(canvasGraphics, 6, chipPileX[k], chipPileY[k], 0);
					else tableHud.drawCell(canvasGraphics, 7, chipPileX[k], chipPileY[k], 0);
				}
				p = p == 4 ? 0 : p + 1;
			} 
		}
	}

	static final void drawSlotIcons() {
		int k = 0;
		if(inBattle) {
			avatarSprites[activeIndex].drawFrame(canvasGraphics, 0, 35, 11, 0, 0, 0);
			return; 
		}
		int seat = currentPlayer == 4 ? 0 : currentPlayer + 1;
		// All five seats are visited here, including the local one, because seatSprites,
		// slotOffsetsX and slotOffsetsY hold five entries ordered from the seat after the local one.
		for(int slot = 0; slot < 5; slot++) {
			if(!players[seat].eliminated) {
				if(players[seat].folded) seatSprites[slot].setStyle(1);
				else seatSprites[slot].setStyle(0);
				int column;
				// Chosen action maps to one of three frame columns: actions 0 and 2 use column 0, 3
				// and 5 use column 2, 4 and 6 use column 1, and any other action falls back to
				// column 0.
				switch(players[seat].chosenAction) {
				case 0: case 2: 
					column = 0; break;
				case 3: case 5: 
					column = 2; break;
				case 4: case 6: 
					column = 1; break;
				default:
					column = 0; break;
				}
				if(slot != 3 && slot != 2) {
					seatSprites[slot].drawFrame(canvasGraphics, 0, slotOffsetsX[slot][column], slotOffsetsY[slot][column], 0, 0, 0);
				} else { // slots 2 and 3 are shifted by the frame width
					// Slots 2 and 3 are drawn with a transform argument of 1 and moved right by
					// one frame width, so their right edge lands where an untransformed frame's
					// right edge would be.
					int off = seatSprites[slot].getFrameWidth(0);
					seatSprites[slot].drawFrame(canvasGraphics, 0, slotOffsetsX[slot][column] + off, slotOffsetsY[slot][column], 1, 0, 0);
				}
			}
			seat = seat == 4 ? 0 : seat + 1;
		}
	}

	static final void drawValue(int value) {
		// Any change from the last drawn value forces the value area to repaint on this frame.
		if(drawnValue != value) valueChanged = true;
		else valueChanged = false;
		if(!inBattle && turnSeat != currentPlayer && playStep == 4 && playStep != 10 && !fastForward) {
			drawPortrait(turnSlot);
		} 
		if(valueChanged || dirty || forceRedraw) {
			String oldText = "" + drawnValue;
			int animStep = 0;
			valueText = "" + value;
			abbreviateCount(valueText, value);
			pushClip();
			/* Clip to the wider of the old and the new value */
			bigFont.measure(oldText);
			int width = Sprite.textWidth;
			bigFont.measure(valueText);
			width = (Sprite.textWidth > width) ? Sprite.textWidth : width;
			if(!inBattle) setClipRect(107 - width, 9, width + 10, Sprite.textHeight);
			else {
				setClipRect(115 - width, 9, width + 10, Sprite.textHeight);
			}
			drawPanels(0, true);
			bigFont.setStyle(1);
			if(!inBattle) bigFont.drawString(canvasGraphics, valueText, 117, 9, Graphics.RIGHT);
			else bigFont.drawString(canvasGraphics, valueText, 125, 9, Graphics.RIGHT);
			bigFont.measure(valueText);
			if(!inBattle) hudSprite.drawFrame(canvasGraphics, 0, 117 - Sprite.textWidth - 5, 14, 0, 0, 0);
			else hudSprite.drawFrame(canvasGraphics, 0, 125 - Sprite.textWidth - 5, 14, 0, 0, 0);
			popClip();
			forceRedraw = false;
		}
		pushClip();
		smallFont.setStyle(2);
		smallFont.measure(getText(0, 29));
		setClipRect(125 - Sprite.textWidth, 1, Sprite.textWidth, Sprite.textHeight);
		smallFont.measure(getText(0, 29));
		if(!inBattle) smallFont.drawString(canvasGraphics, getText(0, 29), 125 - Sprite.textWidth, 1, Graphics.LEFT);
		else smallFont.drawString(canvasGraphics, getText(0, 29), 125 - Sprite.textWidth, 0, Graphics.LEFT);
		popClip();
		// The new value must be stored only after drawing, because the next call compares against
		// it to decide whether to flash and how wide to clear.
		drawnValue = value;
	}

	static final void drawCard(int suit, int suitX, int suitY, int rank, int rankX, int rankY) { 
		suitSprite.drawFrame(canvasGraphics, suit, suitX, suitY, 0, 0, 0);
		rankSprite.setStyle(suit != 0 && suit != 1 ? 0 : 1);
		rankSprite.drawFrame(canvasGraphics, rank, rankX, rankY, 0, 0, 0);
	}

	static final void drawLocalHand() {
		Player2 playerA = players[currentPlayer];
		if(inBattle) {
			if(battleHud != null) 
				battleHud.drawFrame(canvasGraphics, 0, -4, 140, 0, 0, 0);
			if(playerA.folded) {
				battleHud.drawCell(canvasGraphics, 7, 33, 140, 0);
				battleHud.drawCell(canvasGraphics, 8, 47, 140, 0);
			} 
		} else if(playerA.holeRanks[0] != -1 || playerA.holeRanks[1] != -1) {
			if(playerA.folded) {
				tableHud.drawCell(canvasGraphics, 3, 33, 140, 0);
				tableHud.drawCell(canvasGraphics, 4, 47, 140, 0);
			} else tableHud.drawCell(canvasGraphics, 0, 33, 140, 0);
		}
		// A card value of -1 marks an empty hand slot; the suit array doubles as the suitSprite frame
		// index, with frames 0 and 1 switching the rankSprite to style 1.
		if(playerA.holeRanks[0] != -1) drawCard(playerA.holeSuits[0], 39, 151, playerA.holeRanks[0], 39, 142);
		if(playerA.holeRanks[1] != -1) drawCard(playerA.holeSuits[1], 52, 151, playerA.holeRanks[1], 52, 142);
		hudSprite.drawCell(canvasGraphics, 1, 0, 150, 4);
		// The fold icon is rotated using the Sprite transform constant 6 and drawn only while an
		// action is pending and the acting player is a human.
		if(actionType != 0 && !players[turnSeat].computer) {
			Image image = Image.createImage(hudSprite.frames[0][1], 0, 0, hudSprite.frames[0][1].getWidth(), hudSprite.frames[0][1].getHeight(), 6);
			canvasGraphics.drawImage(image, 118, 141, 0);
		} 
		if(animationsOn && playStep != 10) {
			smallFont.setStyle(2);
			pushClip();
			setClipRect(9, 143, 109, 17);
			smallFont.drawString(canvasGraphics, getText(0, 38), 9, 143, Graphics.LEFT);
			hudSprite.drawCell(canvasGraphics, 9, 9, 150, 0);
			if(!players[currentPlayer].folded) {
				int power;
				// A power of zero draws only the label and empty meter, and the early return still
				// pops the saved clip state so the push and pop stay paired.
				if((power = players[currentPlayer].score) == 0) {
					popClip();
					return; 
				}
				/* Draw the meter icons; thresholds depend on bettingStreet */
				if(power <= (bettingStreet == 1 ? 37 : 17)) {
					hudSprite.drawCell(canvasGraphics, 11, 10, 150, 0);
				} else if(power <= (bettingStreet == 1 ? 43 : 33)) {
					hudSprite.drawCell(canvasGraphics, 10, 10, 150, 0);
				} else if(power <= (bettingStreet == 1 ? 49 : 49)) {
					hudSprite.drawCell(canvasGraphics, 10, 10, 150, 0);
					hudSprite.drawCell(canvasGraphics, 11, 17, 150, 0);
				} else if(power <= (bettingStreet == 1 ? 55 : 67)) {
					hudSprite.drawCell(canvasGraphics, 10, 10, 150, 0);
					hudSprite.drawCell(canvasGraphics, 10, 17, 150, 0);
				} else if(power <= (bettingStreet == 1 ? 61 : 83)) {
					hudSprite.drawCell(canvasGraphics, 10, 10, 150, 0);
					hudSprite.drawCell(canvasGraphics, 10, 17, 150, 0);
					hudSprite.drawCell(canvasGraphics, 11, 24, 150, 0);
				} else if(power <= (bettingStreet == 1 ? 100 : 100)) {
					hudSprite.drawCell(canvasGraphics, 10, 10, 150, 0);
					hudSprite.drawCell(canvasGraphics, 10, 17, 150, 0);
					hudSprite.drawCell(canvasGraphics, 10, 24, 150, 0);
				}
			}
			popClip();
		}
	}

	/* Draws the bet chips and the corresponding seats' bets */
	static final void drawBets() {
		String betText = new String();
		String name = null;
		smallFont.setStyle(0);
		if(inBattle) {
			if(betStackSprite != null) {
				if(players[currentPlayer].bet != 0) {
					if(players[currentPlayer].bet < 400) betStackSprite.drawCell(canvasGraphics, 2, 28, 125, 0);
					else if(players[currentPlayer].bet >= 400 && players[currentPlayer].bet < 800) betStackSprite.drawCell(canvasGraphics, 1, 28, 125, 0);
					else betStackSprite.drawCell(canvasGraphics, 0, 28, 125, 0);
					betText = "$" + players[currentPlayer].bet;
					abbreviateCount(betText, players[currentPlayer].bet);
					smallFont.setStyle(2);
					smallFont.drawString(canvasGraphics, betText, 43, 125, Graphics.HCENTER);
				}
				if(players[activeIndex].bet != 0) {
					betText = "$" + players[activeIndex].bet;
					abbreviateCount(betText, players[activeIndex].bet);
					smallFont.setStyle(2);
					smallFont.drawString(canvasGraphics, betText, 44, 93, Graphics.HCENTER);
					return;
				}
			} 
		} else {
			int p = currentPlayer == 4 ? 0 : currentPlayer + 1;
			smallFont.setStyle(2);
			for(int k = 0; k < 5; k++) {
				Player2 other;
				if(!(other = players[p]).eliminated && other.bet != 0) {
					betText = "$" + other.bet;
					abbreviateCount(betText, other.bet);
					if(k < 2) smallFont.drawString(canvasGraphics, betText, amountX[k], amountY[k], Graphics.LEFT);
					else if(k < 4) smallFont.drawString(canvasGraphics, betText, amountX[k], amountY[k], Graphics.RIGHT);
					else smallFont.drawString(canvasGraphics, betText, amountX[k], amountY[k], Graphics.HCENTER);
				}
				p = p == 4 ? 0 : p + 1;
			}
		}
	}

	static final void drawBoardCards() { 
		if(inBattle) {
			for(int p = 0; p < 5; p++) {
				// A table card is shown only once it is dealt, meaning its rank is not -1, and
				// either the current street has passed its reveal threshold or dealAnim is not
				// animating, in which case every dealt card is shown.
				if(cardRanks[orderIndices[p]] != -1 && (street > cardRevealLevels[orderIndices[p]] || !dealAnim.animating)) {
					cardSprite.drawCell(canvasGraphics, BOARD_CARD_FRAMES[orderIndices[p]], boardCardX[p], 104, 0);
					drawCard(cardSuits[orderIndices[p]], BOARD_SUIT_X[p], 113, cardRanks[orderIndices[p]], BOARD_RANK_X[p], 105);
				}
			}
		} else {
			pushClip();
			for(int i = 0; i < 5; i++) {
				if(cardRanks[orderIndices[i]] != -1 && (street > cardRevealLevels[orderIndices[i]] || !dealAnim.animating)) {
					// Each table card occupies a 15-pixel column starting at x 45, so card i is
					// clipped to its own column; card 2, for example, starts at x 75.
					setClipRect(45 + 15 * i, 27, 15, 22);
					cardSprite.drawCell(canvasGraphics, 13, 45 + 15 * i, 27, 0);
					drawCard(cardSuits[orderIndices[i]], 52 + 15 * i, 39, cardRanks[orderIndices[i]], 52 + 15 * i, 30);
					tableHud.drawCell(canvasGraphics, 9, BOARD_MARK_X[orderIndices[i]], 105, 0); 
				}
			}
			popClip();
		}
	}

	static final void drawDealerMarker() {
		if(inBattle) {
			if(bankerIndex == currentPlayer) {
				battleHud.drawCell(canvasGraphics, 6, 99, 128, 0);
				return;
			}
			battleHud.drawCell(canvasGraphics, 5, 97, 93, 0);
			return;
		}
		int pos;
		pos = currentPlayer == 4 ? 0 : currentPlayer + 1;
		// Seat distance is counted clockwise from the seat after the local one to the banker,
		// giving an index into dealerMarkX/dealerMarkY; e.g. seat after local 3 and banker 1 gives 3.
		// This assumes bankerIndex is in 0..4 so the result stays within the table.
		pos = pos > bankerIndex ? bankerIndex + 5 - pos : bankerIndex - pos;
		fillRect(dealerMarkX[pos], dealerMarkY[pos], 2, 2, 0x00ffffff);
		fillRect(dealerMarkX[pos] - 1, dealerMarkY[pos], 1, 2, 0x00ffcc00);
		fillRect(dealerMarkX[pos] + 2, dealerMarkY[pos], 1, 2, 0x00ffcc00);
		fillRect(dealerMarkX[pos], dealerMarkY[pos] - 1, 2, 1, 0x00ffcc00);
		fillRect(dealerMarkX[pos], dealerMarkY[pos] + 2, 2, 1, 0x00ffcc00);
	}

    /**
     * Draws the up-to-three-option choice menu. menuType is 1-based and picks a row of
     * buttonLayouts; the highlighted row follows cursorCol and its fill color pulses with
     * blinkPhase, which this call also advances, so each call is one animation step.
     */
    static final void drawChoiceMenu(int menuType, int option) {
        pushClip();
        drawPlayerList(null, true);
        int highlightColor = 0;
        // Each of the three columns has its own color ramp indexed by blinkPhase, so all three
        // tables need at least 7 entries (phases 0..6). A cursorCol outside 0..2 leaves the
        // highlight black.
        if (cursorCol == 0) {
            highlightColor = GREEN_HIGHLIGHTS[blinkPhase];
        } else if (cursorCol == 1) {
            highlightColor = grayHighlights[blinkPhase];
        } else if (cursorCol == 2) {
            highlightColor = RED_HIGHLIGHTS[blinkPhase];
        }

        // the highlight color bounces back and forth off phases 0 and 6
        blinkPhase = blinkUp ? (blinkPhase + 1) : (blinkPhase - 1);

        // Reaching a bound steps back one and flips direction, so the phase stays within 1..5
        // after the bounce. Going up from 5 gives 6, which becomes 5 with blinkUp false, and the
        // next call gives 4.
        if (blinkPhase >= 6) {
            blinkPhase--;
            blinkUp = false;
        } else if (blinkPhase <= 0) {
            blinkPhase++;
            blinkUp = true;
        }
        int row;
        for (row = 0; row < 3; ++row) {
            // The clip limits each fill and icon to its own 33x14 row box, so a wide fill cannot
            // spill into a neighboring row.
            setClipRect(1, rowYs[row], 33, 14);
            if (cursorCol == row) {
                fillRect(1, rowYs[row], 33, 14, highlightColor);
            } else {
                fillRect(1, rowYs[row], 33, 14, 0);
            }

            hudSprite.drawCell(canvasGraphics, CHOICE_ICON_FRAMES[row], 1, rowYs[row], 0);
        }

        // This resets the clip to the area below the top 8 pixels before drawing text. Without it,
        // the text would stay clipped to the last row box.
        setClipRect(0, 8, 128, 152);
        smallFont.setStyle(2);
        for (row = 0; row < 3; ++row) {
            // An entry of -1 in buttonLayouts means the slot is empty for this menu type. The row
            // keeps its background but gets no label.
            if (buttonLayouts[menuType - 1][row] != -1) {
                smallFont.setStyle((cursorCol == row) ? 2 : 0);
                smallFont.drawString(canvasGraphics, getText(0, buttonLayouts[menuType - 1][row]), 3, CHOICE_Y[row], 4);
            }
        }

        // Menu type 5 adds two extra glyphs, one beside the first row and one beside the third.
        if (menuType == 5) {
            hudSprite.drawCell(canvasGraphics, 7, 26, rowYs[0] + 4 - 2, 0);
            hudSprite.drawCell(canvasGraphics, 8, 26, rowYs[2] + 6 + 3, 0);
        }

        popClip();
    }

    /**
     * Draws the two hole cards of other players. In battle view it draws only the active player's
     * two cards in a fixed top-left box. Otherwise it draws four display slots, starting with the
     * seat after currentPlayer and wrapping from 4 back to 0, so the local player is never
     * included.
     */
    static final void drawOpponentCards() {
        int seat;
        int slot;
        if (inBattle) {
            canvasGraphics.setColor(0);
            canvasGraphics.fillRect(3, 11, 31, 35);
            Player2 active = GameCanvas.players[GameCanvas.activeIndex];
            GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, 3, 19, 0);
            GameCanvas.drawCard(active.holeSuits[0], 10, 30, active.holeRanks[0], 10, 21);
            GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, 19, 19, 0);
            GameCanvas.drawCard(active.holeSuits[1], 25, 30, active.holeRanks[1], 25, 21);
        } else {
            // Seats run 0..4. Seat 4 wraps to 0, so the loop visits the four seats other than
            // currentPlayer in clockwise order.
            if (GameCanvas.currentPlayer == 4) {
                seat = 0;
            } else {
                seat = GameCanvas.currentPlayer + 1;
            }

            slot = 0;
            while (slot < 4) {
                // Folded and knocked-out players are skipped, and their slot stays blank. The slot
                // index still advances, so positions on screen stay fixed per relative seat.
                if (!GameCanvas.players[seat].folded) {
                    if (!GameCanvas.players[seat].eliminated) {
                        GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, GameCanvas.HOLE_CARD_X[slot], GameCanvas.HOLE_CARD_Y[slot], 0);
                        GameCanvas.drawCard(GameCanvas.players[seat].holeSuits[0], GameCanvas.holeSuitX[slot], GameCanvas.holeSuitY[slot], GameCanvas.players[seat].holeRanks[0], GameCanvas.holeRankX[slot], GameCanvas.holeRankY[slot]);
                        GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, GameCanvas.HOLE_CARD_X[slot] + 15, GameCanvas.HOLE_CARD_Y[slot], 0);
                        GameCanvas.drawCard(GameCanvas.players[seat].holeSuits[1], GameCanvas.holeSuitX[slot] + 15, GameCanvas.holeSuitY[slot], GameCanvas.players[seat].holeRanks[1], GameCanvas.holeRankX[slot] + 15, GameCanvas.holeRankY[slot]);
                    }
                }

                if (seat == 4) {
                    seat = 0;
                } else {
                    ++seat;
                }

                ++slot;
            }
        }
    }

    /**
     * Draws the five community cards and then the hole cards of each listed player still in the
     * hand. Cards that are part of the first slot's best hand get a plain frame (13), and the rest
     * get a dimmed one (14). slots must hold at least five entries, and slots[0] is taken as the
     * reference hand.
     */
    static final void drawHandCards(CardSlot[] slots, boolean refresh) {
        Player2 first = GameCanvas.players[slots[0].playerIndex];
        int unmatched = 1;
        // community cards: those that are part of the first player's best hand are drawn plain
        for (int card = 0; card < 5; card++) {
            int pos = 0;
            while (pos < 5) {
                // A community card counts as matched only when both rank and suit equal one of the
                // five best cards stored on the first player.
                if (first.bestRanks[pos] != GameCanvas.cardRanks[card] || first.bestSuits[pos] != GameCanvas.cardSuits[card]) {
                    pos++;
                    continue;
                }
                if (GameCanvas.inBattle) {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, GameCanvas.BOARD_MATCH_FRAMES[card], GameCanvas.boardCardX[card], 104, 0);
                } else {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, 45 + 15 * card, 27, 0);
                }
                unmatched = 0;
                break;
            }
            // The unmatched flag is reset to 1 at the end of each iteration. A match on one card
            // therefore never carries over to the next.
            if (unmatched != 0) {
                if (GameCanvas.inBattle) {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, GameCanvas.BOARD_CARD_FRAMES[card], GameCanvas.boardCardX[card], 104, 0);
                } else {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 14, 45 + 15 * card, 27, 0);
                }
            }
            int suitX;
            int suitY;
            int rankX;
            int rankY;
            if (GameCanvas.inBattle) {
                suitX = GameCanvas.BOARD_SUIT_X[card];
                suitY = 113;
                rankX = GameCanvas.BOARD_RANK_X[card];
                rankY = 105;
            } else {
                suitX = 52 + 15 * card;
                suitY = 39;
                rankX = 52 + 15 * card;
                rankY = 30;
            }
            // For community cards, the suit and rank arguments are passed in the same order
            // as the hole-card calls below. Both draw the suit at suitX and suitY.
            GameCanvas.drawCard(GameCanvas.cardSuits[card], suitX, suitY, GameCanvas.cardRanks[card], rankX, rankY);
            unmatched = 1;
        }

        // hole cards of every player still in the hand
        for (int i = 0; i < 5; i++) {
            if (!GameCanvas.players[slots[i].playerIndex].eliminated && !GameCanvas.players[slots[i].playerIndex].folded) {
                Player2 seatPlayer = GameCanvas.players[slots[i].playerIndex];
                int frameX;
                int frameY;
                int suitX;
                int suitY;
                int rankX;
                int rankY;
                // The local player's cards always sit at the bottom of the screen (x 33 and 47, y
                // 140), whatever the view mode.
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    frameX = 33;
                    frameY = 140;
                    suitX = 39;
                    suitY = 151;
                    rankX = 39;
                    rankY = 142;
                } else if (GameCanvas.inBattle) {
                    frameX = 3;
                    frameY = 19;
                    suitX = 10;
                    suitY = 30;
                    rankX = 10;
                    rankY = 21;
                    // In battle view the opponent box is cleared before every draw, so only the
                    // last drawn opponent stays visible.
                    GameCanvas.canvasGraphics.setColor(0);
                    GameCanvas.canvasGraphics.fillRect(3, 11, 31, 35);
                } else {
                    frameX = GameCanvas.HOLE_CARD_X[slots[i].playerIndex];
                    frameY = GameCanvas.HOLE_CARD_Y[slots[i].playerIndex];
                    suitX = GameCanvas.holeSuitX[slots[i].playerIndex];
                    suitY = GameCanvas.holeSuitY[slots[i].playerIndex];
                    rankX = GameCanvas.holeRankX[slots[i].playerIndex];
                    rankY = GameCanvas.holeRankY[slots[i].playerIndex];
                }
                // When pickBetterHand finds a tie with the reference slot, each hole card is
                // highlighted on its own, depending on whether it appears among this player's
                // best cards. Otherwise both cards get the dimmed frame.
                if (GameCanvas.pickBetterHand(slots[0], slots[i]) == null) {
                    unmatched = 1;
                    for (int pos = 0; pos < 5; pos++) {
                        // Here holeRanks is compared with bestRanks and holeSuits with
                        // bestSuits, the same kind of pairing used for community cards. Both
                        // sides store the two fields in matching roles, so the comparison lines up.
                        if (seatPlayer.bestRanks[pos] == seatPlayer.holeRanks[0] && seatPlayer.bestSuits[pos] == seatPlayer.holeSuits[0]) {
                            unmatched = 0;
                            break;
                        }
                    }
                    if (unmatched != 0) {
                        if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                            if (GameCanvas.inBattle) {
                                GameCanvas.battleHud.drawCell(GameCanvas.canvasGraphics, 7, 33, 140, 0);
                            } else {
                                GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 3, frameX, frameY, 0);
                            }
                        } else {
                            GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 14, frameX, frameY, 0);
                        }
                    } else if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        // For the local player in battle view, a matched card draws no frame at
                        // all and only its face is drawn.
                        if (!GameCanvas.inBattle) {
                            GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 1, frameX, frameY, 0);
                        }
                    } else {
                        GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, frameX, frameY, 0);
                    }
                    GameCanvas.drawCard(seatPlayer.holeSuits[0], suitX, suitY, seatPlayer.holeRanks[0], rankX, rankY);
                    unmatched = 1;
                    for (int pos = 0; pos < 5; pos++) {
                        if (seatPlayer.bestRanks[pos] == seatPlayer.holeRanks[1] && seatPlayer.bestSuits[pos] == seatPlayer.holeSuits[1]) {
                            unmatched = 0;
                            break;
                        }
                    }
                    int frameX2;
                    int frameY2;
                    int rankX2;
                    int rankY2;
                    int suitX2;
                    int suitY2;
                    if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        frameX2 = 47;
                        frameY2 = 140;
                        rankX2 = 52;
                        rankY2 = 151;
                        suitX2 = 52;
                        suitY2 = 142;
                    } else if (GameCanvas.inBattle) {
                        frameX2 = 19;
                        frameY2 = 19;
                        rankX2 = 25;
                        rankY2 = 30;
                        suitX2 = 25;
                        suitY2 = 21;
                    } else {
                        // The second hole card sits 15 pixels to the right of the first in every
                        // layout. For the local player that is 47 against 33.
                        frameX2 = GameCanvas.HOLE_CARD_X[slots[i].playerIndex] + 15;
                        frameY2 = GameCanvas.HOLE_CARD_Y[slots[i].playerIndex];
                        rankX2 = GameCanvas.holeSuitX[slots[i].playerIndex] + 15;
                        rankY2 = GameCanvas.holeSuitY[slots[i].playerIndex];
                        suitX2 = GameCanvas.holeRankX[slots[i].playerIndex] + 15;
                        suitY2 = GameCanvas.holeRankY[slots[i].playerIndex];
                    }
                    if (unmatched != 0) {
                        if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                            if (GameCanvas.inBattle) {
                                GameCanvas.battleHud.drawCell(GameCanvas.canvasGraphics, 8, 47, 140, 0);
                            } else {
                                GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 4, frameX2, frameY2, 0);
                            }
                        } else {
                            GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 14, frameX2, frameY2, 0);
                        }
                    } else if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                        if (!GameCanvas.inBattle) {
                            GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 2, frameX2, frameY2, 0);
                        }
                    } else {
                        GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 13, frameX2, frameY2, 0);
                    }
                    GameCanvas.drawCard(seatPlayer.holeSuits[1], rankX2, rankY2, seatPlayer.holeRanks[1], suitX2, suitY2);
                    // This skips the losing-hand path below, which draws both cards with the
                    // unhighlighted frame.
                    continue;
                }
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    if (GameCanvas.inBattle) {
                        GameCanvas.battleHud.drawCell(GameCanvas.canvasGraphics, 7, 33, 140, 0);
                    } else {
                        GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 3, frameX, frameY, 0);
                    }
                } else {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 14, frameX, frameY, 0);
                }
                GameCanvas.drawCard(seatPlayer.holeSuits[0], suitX, suitY, seatPlayer.holeRanks[0], rankX, rankY);
                unmatched = 1;
                int frameX2;
                int frameY2;
                int rankX2;
                int rankY2;
                int suitX2;
                int suitY2;
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    frameX2 = 47;
                    frameY2 = 140;
                    rankX2 = 52;
                    rankY2 = 151;
                    suitX2 = 52;
                    suitY2 = 142;
                } else if (GameCanvas.inBattle) {
                    frameX2 = 19;
                    frameY2 = 19;
                    rankX2 = 25;
                    rankY2 = 30;
                    suitX2 = 25;
                    suitY2 = 21;
                } else {
                    frameX2 = GameCanvas.HOLE_CARD_X[slots[i].playerIndex] + 15;
                    frameY2 = GameCanvas.HOLE_CARD_Y[slots[i].playerIndex];
                    rankX2 = GameCanvas.holeSuitX[slots[i].playerIndex] + 15;
                    rankY2 = GameCanvas.holeSuitY[slots[i].playerIndex];
                    suitX2 = GameCanvas.holeRankX[slots[i].playerIndex] + 15;
                    suitY2 = GameCanvas.holeRankY[slots[i].playerIndex];
                }
                if (slots[i].playerIndex == GameCanvas.currentPlayer) {
                    if (GameCanvas.inBattle) {
                        GameCanvas.battleHud.drawCell(GameCanvas.canvasGraphics, 8, 47, 140, 0);
                    } else {
                        GameCanvas.tableHud.drawCell(GameCanvas.canvasGraphics, 4, frameX2, frameY2, 0);
                    }
                } else {
                    GameCanvas.cardSprite.drawCell(GameCanvas.canvasGraphics, 14, frameX2, frameY2, 0);
                }
                GameCanvas.drawCard(seatPlayer.holeSuits[1], rankX2, rankY2, seatPlayer.holeRanks[1], suitX2, suitY2);
            }
        }
    }

    /**
     * Redraws the full-screen ranking chart only when dirty is set, then clears the flag.
     * chartSuits[0] is the column count and chartSuits[1] the row count. Cell data starts at index
     * 2, laid out row by row.
     */
    static final void drawHandChart() {
        if (GameCanvas.dirty) {
            GameCanvas.canvasGraphics.setClip(0, 0, 128, 160);
            GameCanvas.canvasGraphics.setColor(0);
            GameCanvas.canvasGraphics.fillRect(0, 0, 128, 160);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 101), 64, 2, 1);
            GameCanvas.canvasGraphics.setColor(16777215);

            int row;
            // Each row is 13 pixels tall, starting at y 17. For example, row 2 has its top line at
            // 17 + 26 = 43.
            for (row = 0; row < GameCanvas.chartSuits[1]; ++row) {
                GameCanvas.canvasGraphics.drawLine(0, 17 + row * 13, 127, 17 + row * 13);
                GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 190 + row), 0,
                        17 + row * 13 + 2 + 2, 4);
                GameCanvas.canvasGraphics.fillRect(58, 17 + row * 13 + 2 + 1, 70, 8);

                int col;
                for (col = 0; col < GameCanvas.chartSuits[0]; ++col) {
                    // Index cellFlags[0]*row+col+2 uses cellFlags' own width byte, while the glyph
                    // arrays below use chartSuits[0]. The two must hold the same value for the
                    // cells to line up.
                    if (GameCanvas.cellFlags[GameCanvas.cellFlags[0] * row + col + 2] == 1) {
                        GameCanvas.canvasGraphics.setColor(8487297);
                        // Flagged cells get a colored 14x8 background. The color is set back to
                        // white afterwards, so later lines and fills keep the default color.
                        GameCanvas.canvasGraphics.fillRect(58 + col * 14, 17 + row * 13 + 2 + 1, 14, 8);
                        GameCanvas.canvasGraphics.setColor(16777215);
                    }

                    GameCanvas.suitSprite.drawFrame(GameCanvas.canvasGraphics,
                            GameCanvas.chartSuits[GameCanvas.chartSuits[0] * row + col + 2], 58 + col * 14 + 7 + 3,
                            17 + row * 13 + 2 + 1, 0, 0, 0);
                    // Glyph values 0 and 1 switch the rank sprite to style 1. Every other value
                    // uses style 0.
                    GameCanvas.rankSprite.setStyle((GameCanvas.chartSuits[GameCanvas.chartSuits[0] * row + col + 2] != 0)
                            && (GameCanvas.chartSuits[GameCanvas.chartSuits[0] * row + col + 2] != 1) ? 0 : 1);
                    GameCanvas.rankSprite.drawFrame(GameCanvas.canvasGraphics,
                            GameCanvas.chartRanks[GameCanvas.chartSuits[0] * row + col + 2], 58 + col * 14 + 3,
                            17 + row * 13 + 2 + 1, 0, 0, 0);
                }
            }

            // Closing line under the last row. Each row draws only its top line.
            GameCanvas.canvasGraphics.drawLine(0, 17 + GameCanvas.chartSuits[1] * 13, 127, 17 + GameCanvas.chartSuits[1]
                    * 13);
            GameCanvas.dirty = false;
        }
    }

    /**
     * Draws the statistics page for the selected stat group when dirty is set. Each percentage is
     * integer-truncated and guarded against a zero denominator, so an empty history shows 0.
     */
    static final void drawStatsMenu() {
        if (GameCanvas.dirty) {
            drawMenuBackground();
            GameCanvas.smallFont.setStyle(0);
            GameCanvas.bigFont.setStyle(2);
            GameCanvas.bigFont.drawString(GameCanvas.canvasGraphics, GameCanvas.getText(0, 100), 64, 33, 1);
            int y = 48;
            GameCanvas.bigFont.setStyle(3);
            GameCanvas.bigFont.drawCell(GameCanvas.canvasGraphics, 28, 10, 48 - Sprite.textHeight, 0);
            GameCanvas.bigFont.drawCell(GameCanvas.canvasGraphics, 30, 111, 48 - Sprite.textHeight, 0);
            GameCanvas.smallFont.setStyle(0);
            String gamesText = GameCanvas.formatMessage(GameCanvas.getText(0, 107), new StringBuffer().append("").append(
                    player.gamesPlayed).toString(), "", "", "", "");
            GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, gamesText, 64, 48, 1);
            y += 9;
            int winPercent = 0;
            // Win rate is the floor of wins*100/(wins+losses). For example, 7 wins and 3 losses
            // gives 70, and 1 win and 2 losses gives 33.
            if ((players[currentPlayer].wins + players[currentPlayer].losses) != 0) {
                winPercent = (players[currentPlayer].wins * 100 / (players[currentPlayer].wins + players[currentPlayer].losses));
            }

            String text = GameCanvas.formatMessage(GameCanvas.getText(0, 108), new StringBuffer().append("").append(
                    players[currentPlayer].wins).toString(), new StringBuffer().append("").append(
                    players[currentPlayer].losses).toString(), new StringBuffer().append("").append(winPercent).toString(),
                    "", "");
            GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, text, 64, 57, 1);
            y += 9;

            for (int row = 0; row < 7; row++) {
                // Each row of statsTextIds holds up to 7 text ids. -1 marks an unused row, and
                // rows are only spaced out when filled, so entries pack upward.
                if (GameCanvas.statsTextIds[GameCanvas.page][row] != -1) {
                    // Rows alternate between two background colors by index parity.
                    GameCanvas.fillRect(5, y - 1, 118, 9, GameCanvas.SHADOW_COLORS[row & 1]);
                    GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics,
                            GameCanvas.getText(0, GameCanvas.statsTextIds[GameCanvas.page][row]), 10, y, 4);
                    int percent = 0;
                    switch (GameCanvas.statsTextIds[GameCanvas.page][row]) {
                        // For ids with no case, text keeps the previous row's value, or the
                        // formatted summary line for the first row.
                        case 109: {
                            text = new StringBuffer().append("").append(player.handsPlayed).toString();
                            break;
                        }
                        case 110: {
                            if (player.handsPlayed != 0) {
                                percent = player.handsWon * 100 / player.handsPlayed;
                            }

                            // The percent sign is placed before the number.
                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 111: {
                            if (player.showdowns != 0) {
                                percent = player.showdownsWon * 100 / player.showdowns;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 113: {
                            if (player.totalHands != 0) {
                                percent = player.checks * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 114: {
                            if (player.totalHands != 0) {
                                percent = player.calls * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 115: {
                            if (player.totalHands != 0) {
                                percent = player.bets * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 116: {
                            if (player.totalHands != 0) {
                                percent = player.raises * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 117: {
                            if (player.totalHands != 0) {
                                percent = player.reraises * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 118: {
                            if (player.totalHands != 0) {
                                percent = player.folds * 100 / player.totalHands;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 119: {
                            // These four ratios use folds as the denominator rather than
                            // totalHands, with each entry taken from counts at indexes 1..4.
                            if (player.folds != 0) {
                                percent = player.counts[1] * 100 / player.folds;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 120: {
                            if (player.folds != 0) {
                                percent = player.counts[2] * 100 / player.folds;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 121: {
                            if (player.folds != 0) {
                                percent = player.counts[3] * 100 / player.folds;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        case 122: {
                            if (player.folds != 0) {
                                percent = player.counts[4] * 100 / player.folds;
                            }

                            text = new StringBuffer().append("%").append(percent).toString();
                            break;
                        }
                        default:
                            break;
                    }

                    GameCanvas.smallFont.drawString(GameCanvas.canvasGraphics, text, 118, y, 8);
                    y += 9;
                }
            }

            GameCanvas.dirty = false;
        }
    }

    /**
     * Sets the next seat to act and the turnSlot distance from the local player's next seat. When
     * the turn comes back to the local player, the reminder timer is restarted.
     */
    static final void passTurn(int seat) {
        GameCanvas.turnSeat = GameCanvas.findNextActivePlayer(seat);
        if (GameCanvas.turnSeat == 0) {
            // When the next active seat is 0, the distance is counted to the last seat. For
            // example, currentPlayer 1 gives turnSlot 3.
            GameCanvas.turnSlot = 4 - GameCanvas.currentPlayer;
        } else {
            int nextSeat = GameCanvas.currentPlayer == 4 ? 0 : (GameCanvas.currentPlayer + 1);
            GameCanvas.turnSlot = nextSeat > GameCanvas.turnSeat ? (GameCanvas.turnSeat + 5 - nextSeat)
                    : (GameCanvas.turnSeat - nextSeat);
        }

        if (GameCanvas.turnSeat == GameCanvas.currentPlayer) {
            GameCanvas.reminderTime = System.currentTimeMillis();
            GameCanvas.reminderCount = 0;
        }
    }

    /**
     * Returns the first seat after seat, wrapping at playerCount, that has not folded, is not
     * all-in and not yet eliminated. The search stops at openerSeat even if that seat cannot act,
     * so it always ends and returns openerSeat when nobody else qualifies.
     */
    static final int findNextActivePlayer(int seat) {
        int next = seat == (GameCanvas.playerCount - 1) ? 0 : (seat + 1);
        while ((GameCanvas.players[next].eliminated) || (GameCanvas.players[next].folded)
                || (GameCanvas.players[next].getChips() == 0)) {
            if (next == GameCanvas.openerSeat) {
                break;
            }

            next = next == (GameCanvas.playerCount - 1) ? 0 : (next + 1);
        }

        return next;
    }

    static final void updatePlayers() {
        int seat;
        for (seat = 0; seat < GameCanvas.playerCount; ++seat) {
            if (GameCanvas.players[seat].computer) {
                Player2 target;
                target = GameCanvas.players[seat];
                // With bettingStreet other than 1 every computer player is updated. With 1, only
                // players who are both folded and knocked-out are skipped.
                if ((GameCanvas.bettingStreet != 1) || (!GameCanvas.players[seat].folded)
                        || (!GameCanvas.players[seat].eliminated)) {
                    Player2 current = GameCanvas.players[(GameCanvas.currentPlayer)];
                    target.updateCaution(current.holeRanks, current.holeSuits, GameCanvas.bettingStreet != 1);
                }
            }
        }
    }

    /**
     * Shifts the last three characters right by one, putting a '.' in their place, so "12345"
     * becomes "12.34". The shifted text and the "K" result are built but not stored or returned.
     */
    static final void abbreviateCount(String text, int count) {
        if (count >= 10000) {
            int start = text.length() - 3;
            char carry = '.';
            char[] chars = text.toCharArray();
            int pos = start;
            while (pos < text.length()) {
                char current = chars[pos];
                chars[pos] = carry;
                carry = current;
                ++pos;
            }

            String shifted = new String(chars);
            new StringBuffer().append(shifted).append("K").toString();
        }
    }

    static final void playActionSound() {
        // No action sounds play while fastForward is set or in battle view. Each action type maps to
        // one sound: 2, 4 and 5 share one, and 3 and 1 each have their own.
        if ((!GameCanvas.fastForward) && (!GameCanvas.inBattle)) {
            if ((GameCanvas.actionType == 2) || (GameCanvas.actionType == 5) || (GameCanvas.actionType == 4)) {
                GameCanvas.playSound(15, 0);
                return;
            }
            if (GameCanvas.actionType == 3) {
                GameCanvas.playSound(9, 0);
                return;
            }
            if (GameCanvas.actionType == 1) {
                GameCanvas.playSound(11, 0);
            }
        }
    }

    /**
     * Fills up to three choice slots: an optional fixed entry for round 1, a random comment picked
     * by the target's score, and an action entry. Unused slots are set to -1. target.refreshScore runs
     * before the score is read.
     */
    final void queueAvatarAnimations(int round, int action, Player2 target) {
        int count = 0;
        GameCanvas.viewSoundPlayed = false;
        if (round == 1) {
            this.choiceSlots[0] = 13;
            ++count;
        }

        Player2 scored = target;
        target.refreshScore();
        // Scores of 17 or less draw from five WEAK_HAND_ANIMS entries, and scores of 83 or more from seven
        // animation ids. Scores in between add no random entry. Math.abs keeps the remainder
        // non-negative, except for Integer.MIN_VALUE, whose absolute value stays negative.
        if (scored.score <= 17) {
            this.choiceSlots[count] = GameCanvas.WEAK_HAND_ANIMS[Math.abs(GameCanvas.random.nextInt()) % 5];
            ++count;
        } else {
            if (scored.score >= 83) {
                this.choiceSlots[count] = GameCanvas.STRONG_HAND_ANIMS[Math.abs(GameCanvas.random.nextInt()) % 7];
                ++count;
            }
        }

        switch (action) {
            case 1: {
                this.choiceSlots[count] = 0;
                ++count;
                break;
            }
            case 2:
            case 4:
            case 5: {
                this.choiceSlots[count] = 2;
                ++count;
                break;
            }
            case 3: {
                this.choiceSlots[count] = 1;
                ++count;
                break;
            }
            default:
                break;
        }

        // At most three entries can be added (one per step), so count never passes the slot
        // array's length.
        if (count < 3) {
            int slot = count;
            while (slot < 3) {
                this.choiceSlots[slot] = -1;
                ++slot;
            }
        }

        // animPos is shared static state that is overwritten here before being passed to
        // start.
        GameCanvas.animPos[0] = 35;
        GameCanvas.animPos[1] = 11;
        GameCanvas.avatarAnims[GameCanvas.activeIndex].start(this.choiceSlots[0], GameCanvas.animPos);
        this.choiceStep = 0;
    }

    /**
     * Checks whether the given player's two starting cards form one of the
     * named starting hands and, if so, stores its caption in comboText.
     */
    final boolean isNamedStartingHand(int seat) {
        Player2 hand;
        if ((hand = players[seat]) == null) {
            return false;
        }
        for (int i = 0; i < 12; i++) {
            if (hand.holeRanks[0] == startingHands[i][0] && hand.holeRanks[1] == startingHands[i][1]) {
                // Entries 10 and 11 only count when the two suits differ
                if (i != 10 && i != 11 || hand.holeSuits[0] != hand.holeSuits[1]) {
                    comboText = getText(0, STARTING_HAND_TEXT_IDS[i]);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Settles the end of a hand: knocks out broke players, pays the winner
     * and handles the follow-up prompts.
     */
    final void endRound() {
        updatePlayers();
        
        // Count broke players; one of them may be shown a knock-out notice
        int finishedCount = 0;
        int bonusTriggered = 0;
        
        for (int i = 0; i < playerCount; i++) {
            if (players[i].getChips() == 0) {
                if (!players[i].eliminationShown && bustedSeat == -1 && !inBattle && 
                    i != currentPlayer) {
                    bustedSeat = i;
                    bonusTriggered = 1;
                    break;
                }
                players[i].eliminated = true;
                getText(0, 44);
                finishedCount++;
            }
        }
        
        if (finishedCount != playerCount - 1 && !players[currentPlayer].eliminated) {
            // Load battle when only two players are left
            if (!inBattle && finishedCount == playerCount - 2 && gameMode != 3 && !autoPlay) {
                setPendingScreen(11);
                elapsedFrames = 0;
            }
        } else {
            // The game ends when the player is out
            if (players[currentPlayer].eliminated || autoPlay && finishedCount == 4) {
                if (players[currentPlayer].money < careerBuyIns[(player.careerLevel % 7)] && 
                    gameMode == 3) {
                    setScreen(14);
                } else if (players[currentPlayer].money < 500 && 
                           gameMode != 3) {
                    setScreen(15);
                } else {
                    setScreen(9);
                    setClipRect(0, 0, 128, 160);
                    confirmChoice = true;
                }
                
                playSound(3, 0);
                
                if (players[currentPlayer].eliminated) {
                    players[currentPlayer].losses = players[currentPlayer].losses + 1;
                }
                return;
            }
            
            // Every opponent is out: the player takes the table
            playSound(7, 0);
            players[currentPlayer].wins = players[currentPlayer].wins + 1;
            players[currentPlayer].money = players[currentPlayer].money 
                + players[currentPlayer].getChips();
            player.totalPot = players[currentPlayer].getChips();
            players[currentPlayer].setChips(0);
            setScreen(7);
            setClipRect(0, 0, 128, 160);
        }
        
        // Announce the knock-out
        if (bonusTriggered != 0 && !autoPlay) {
            noticeTime = System.currentTimeMillis();
            setPendingScreen(15);
            return;
        }
        
        // Nothing to ask: move on to the next hand
        if (stage == 1 && (!(showCardsOffer && players[currentPlayer].folded) 
            || autoPlay)) {
            if (!autoPlay) {
                clearRoundState();
            }
            
            for (int i = 0; i < playerCount; i++) {
                if (!players[i].eliminated) {
                    players[i].finishRound();
                }
            }
            
            dirty = true;
            setPendingScreen(2);
            return;
        }
        
        if (showCardsOffer && players[currentPlayer].folded && pressedKeys != 0 && !autoPlay) {
            // Cursor left
            if ((pressedKeys & 4) != 0 || (pressedKeys & 1024) != 0) {
                if (cursorCol == 0) {
                    cursorCol = 1;
                    return;
                }
                cursorCol--;
                return;
            }
            
            // Cursor right
            if ((pressedKeys & 256) != 0 || (pressedKeys & 2048) != 0) {
                if (cursorCol == 1) {
                    cursorCol = 0;
                    return;
                }
                cursorCol++;
                return;
            }
            
            // Confirm selection
            if ((pressedKeys & 16384) != 0 || (pressedKeys & 32) != 0) {
                if (cursorCol == 0) {
                    messageStyle = 0;
                    showMessage(getText(0, 161), true, false);
                    setPendingScreen(8);
                    
                    if (inBattle) {
                        if (players[activeIndex].eliminated) {
                            showAgreed[activeIndex] = false;
                            return;
                        }
                        
                        int roll = Math.abs(random.nextInt()) % 1000;
                        Player2 activePlayer = players[activeIndex];
                        
                        // Chance (out of 1000) that the opponent agrees
                        showChances[activeIndex] = 600;
                        if (activePlayer.cautious) {
                            showChances[activeIndex] = 300;
                        }
                        
                        if (roll <= showChances[activeIndex]) {
                            showAgreed[activeIndex] = true;
                            return;
                        }
                    } else {
                        // Non-battle mode
                        for (int i = 0; i < playerCount - 1; i++) {
                            if (!players[i].eliminated) {
                                int roll = Math.abs(random.nextInt()) % 1000;
                                Player2 seatPlayer = players[i];
                                
                                showChances[i] = 600;
                                if (seatPlayer.cautious) {
                                    showChances[i] = 300;
                                }
                                
                                if (roll <= showChances[i]) {
                                    showAgreed[i] = true;
                                }
                            } else {
                                showAgreed[i] = false;
                            }
                        }
                    }
                } else if (cursorCol == 1) {
                    clearRoundState();
                    
                    for (int i = 0; i < playerCount; i++) {
                        if (!players[i].eliminated) {
                            players[i].finishRound();
                        }
                    }
                    
                    dirty = true;
                    setPendingScreen(2);
                    return;
                }
            }
        } else if (inBattle && players[activeIndex].folded && !autoPlay) {
            if (cardRanks[activeIndex] == -1) {
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                return;
            }
            
            // One rank bit mask per suit
            short[] suitMasks = {0, 0, 0, 0};
            
            for (int i = 0; i < 5; i++) {
                if (cardRanks[i] != -1) {
                    suitMasks[cardSuits[i]] |= 
                        1 << cardRanks[i];
                }
            }
            
            // Raise the chance for strong draws
            if ((suitMasks[0] & suitMasks[1] 
                & suitMasks[2] & suitMasks[3]) != 0) {
                offerChance = (short) (offerChance + 100);
            } else if (cardRanks[3] != -1) {
                int unionBits = 
                    suitMasks[0] | suitMasks[1] | 
                    suitMasks[2] | suitMasks[3];
                
                // Four of five consecutive ranks
                int i = 8;
                while (i >= 0) {
                    if ((unionBits >> i & 30) == 30 ||
                        (unionBits >> i & 29) == 29 ||
                        (unionBits >> i & 27) == 27 ||
                        (unionBits >> i & 23) == 23 ||
                        (unionBits >> i & 15) == 15) {
                        offerChance = (short) (offerChance + 100);
                        break;
                    }
                    i--;
                }
                
                // Same with the ace as lowest card
                if ((unionBits & 4110) == 4110) {
                    offerChance = (short) (offerChance + 100);
                } else if ((unionBits & 4109) == 4109) {
                    offerChance = (short) (offerChance + 100);
                } else if ((unionBits & 4107) == 4107) {
                    offerChance = (short) (offerChance + 100);
                } else if ((unionBits & 4103) == 4103) {
                    offerChance = (short) (offerChance + 100);
                }
                
                // Four cards of one suit
                byte flushFound = 0;
                
                for (int suit = 0; suit < 4; suit++) {
                    short cardCount = 0;
                    if (suitMasks[suit] > 0) {
                        for (int rank = 0; rank < 13; rank++) {
                            short mask = (short) (1 << 
                                rank);
                            if ((mask & suitMasks[suit])
                                != 0) {
                                cardCount++;
                            }
                            if (cardCount == 4) {
                                offerChance = (short) (offerChance + 100);
                                flushFound = 1;
                                break;
                            }
                        }
                        if (flushFound != 0) {
                            break;
                        }
                    }
                }
            }
            
            if (cardRanks[3] != -1) {
                offerChance = (short) (offerChance + 20);
            }
            if (cardRanks[4] != -1) {
                offerChance = (short) (offerChance + 20);
            }
            
            int rand = Math.abs(random.nextInt()) % 1000;
            if (rand <= offerChance) {
                String text = formatMessage(getText(0, 175), 
                    players[activeIndex].name, "", "", "", "");
                messageStyle = 0;
                showMessage(text, true, false);
                setPendingScreen(8);
                offerPending = true;
                return;
            }
            
            players[currentPlayer].finishRound();
            players[activeIndex].finishRound();
            dirty = true;
            setPendingScreen(2);
        }
    }

    final void updateShowCards() {
        // Answer to the offer made after the hand
        if (offerPending) {
            if ((pressedKeys & 4096) != 0 || (pressedKeys & 16) != 0) {
                dealMissingCards();
                messageStyle = 0;
                showMessage(getText(0, 161), true, false);
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                return;
            }
            if ((pressedKeys & 8192) != 0 || (pressedKeys & 64) != 0) {
                players[currentPlayer].finishRound();
                players[activeIndex].finishRound();
                dirty = true;
                setPendingScreen(2);
                offerPending = false;
                return;
            }
            return;
        }
        
        // Deal the remaining cards if any opponent agreed
        if (inBattle && showAgreed[activeIndex]) {
            dealMissingCards();
        } else {
            // Check if any opponent has agreed
            byte anyDealt = 0;
            for (int i = 0; i < 4; i++) {
                if (showAgreed[i]) {
                    anyDealt = 1;
                    break;
                }
            }
            if (anyDealt != 0) {
                dealMissingCards();
            }
        }
        
        // Handle key press
        if (pressedKeys != 0) {
            clearRoundState();
            
            for (int i = 0; i < playerCount; i++) {
                if (!players[i].eliminated) {
                    players[i].finishRound();
                }
            }
            
            dirty = true;
            setPendingScreen(2);
        }
    }

    /**
     * Starts a new hand
     */
    static final void startRound() {
        int stakeLevel = player.tableHands / 10 + 1;
        int oldBet = smallBlind;
        
        // Stakes grow every ten hands
        if (gameMode == 3) {
            bigBlind = blindSchedule[player.careerLevel][1] * stakeLevel;
            smallBlind = blindSchedule[player.careerLevel][0] * stakeLevel;
        } else {
            bigBlind = 20 * stakeLevel;
            smallBlind = 10 * stakeLevel;
        }
        
        raiseAmount = bigBlind;
        
        // Show bet message if increased
        if (!autoPlay && oldBet < smallBlind) {
            String text;
            if (player.tableHands == 0) {
                text = formatMessage(getText(0, 414), 
                    "" + smallBlind, "" + bigBlind, "", "", "");
            } else {
                text = formatMessage(getText(0, 413), 
                    "" + player.tableHands, "" 
                    + smallBlind, "" + bigBlind, "", "");
            }
            messageStyle = 0;
            showMessage(text, false, false);
        }
        
        if (tableJustLoaded && !inBattle) {
            tableJustLoaded = false;
            setPendingScreen(2);
            dirty = true;
            return;
        }
        
        // Reset round state
        offerPending = false;
        raised = false;
        fastForward = false;
        showCardsOffer = false;
        cursorCol = 1;
        
        for (int i = 0; i < showAgreed.length; i++) {
            showAgreed[i] = false;
        }
        
        // Reset the players still in the game
        int activePlayers = 0;
        
        for (int i = 0; i < playerCount; i++) {
            if (!players[i].eliminated) {
                players[i].folded = false;
                players[i].handBet = 0;
                players[i].roundRaises = 0;
                players[i].chosenAction = 0;
                activePlayers++;
            }
        }
        
        betStep = smallBlind;
        holdStartMs = 0L;
        advanceDealer();
        
        // Determine smallBlindSeat
        if (activePlayers == 2) {
            smallBlindSeat = bankerIndex;
        } else {
            // Seat after dealer
            if (bankerIndex == playerCount - 1) {
                smallBlindSeat = 0;
            } else {
                smallBlindSeat = (byte) (bankerIndex + 1);
            }
            
            // Skip eliminated players
            while (players[smallBlindSeat].eliminated) {
                if (smallBlindSeat == playerCount - 1) {
                    smallBlindSeat = 0;
                } else {
                    smallBlindSeat = (byte) (smallBlindSeat + 1);
                }
            }
        }
        
        // Big blind is the next active player after the small blind
        if (smallBlindSeat == playerCount - 1) {
            bigBlindSeat = 0;
        } else {
            bigBlindSeat = (byte) (smallBlindSeat + 1);
        }
        
        while (players[bigBlindSeat].eliminated) {
            if (bigBlindSeat == playerCount - 1) {
                bigBlindSeat = 0;
            } else {
                bigBlindSeat = (byte) (bigBlindSeat + 1);
            }
        }
        
        openerSeat = bigBlindSeat;
        passTurn(bigBlindSeat);
        openerSeat = -1;
        previousAction = 0;
        dirty = true;
        
        // Show round introduction
        bigFont.measure(getText(0, roundTextIds[street - 1]));
        captionX = -Sprite.textWidth;
        setPendingScreen(3);
        street = 1;
        bettingStreet = 0;
        players[currentPlayer].handsPlayed++;
        players[currentPlayer].tableHands++;
    }

    final void updateRound() {
        // Refresh data on round start
        if (stage == 1) {
            dealStreet();
            
            if (street != 1) {
                raiseAmount = 0;
            }
            
            slidingOut = false;
        }
        
        // Count players still able to bet
        int activeCount = playerCount;
        for (int i = 0; i < playerCount; i++) {
            if (players[i].eliminated || players[i].folded || players[i].getChips() == 0) {
                activeCount--;
            }
        }
        
        if (!dealAnim.animating || fastForward || street == 1) {
            bigFont.measure(getText(0, roundTextIds[street - 1]));
            
            if (street == 1 || activeCount <= 1 || fastForward 
                || captionX >= 128 + Sprite.textWidth) {
                // Remember which betting round is being played
                switch (street) {
                    case 1:
                        bettingStreet = 1;
                        break;
                    case 2:
                        bettingStreet = 2;
                        break;
                    case 3:
                        bettingStreet = 3;
                        break;
                    case 4:
                        bettingStreet = 4;
                        break;
                }
                
                // Clear turn steps
                for (int i = 0; i < 5; i++) {
                    turnSteps[i] = 0;
                }
                
                // Update player hand
                if (street == 1) {
                    players[currentPlayer].updateScore((short) street);
                    players[currentPlayer].handRank = Player2.rankOf(
                        Player2.maskHand(players[currentPlayer].hand, 102400));
                } else {
                    players[currentPlayer].findBestHand();
                    players[currentPlayer].evaluateHand();
                }
                
                // Check for a named starting hand (first round)
                if (street == 1) {
                    if (isNamedStartingHand(currentPlayer)) {
                        bigFont.measure(comboText);
                        captionX = -Sprite.textWidth;
                        setPendingScreen(14);
                        slidingOut = false;
                    } else {
                        setPendingScreen(4);
                    }
                } else {
                    setPendingScreen(4);
                }
                
                raised = false;
                setupPending = true;
                actionStep = 1;
                
                // Nobody left to bet against: move on to the next round
                if (activeCount <= 1) {
                    bigFont.measure(getText(0, roundTextIds[street - 1]));
                    captionX = -Sprite.textWidth;
                    setPendingScreen(3);
                    
                    if (inBattle) {
                        animPos[0] = 7;
                        animPos[1] = 104;
                    } else {
                        animPos[0] = 45;
                        animPos[1] = 27;
                    }
                    
                    // Advance to next round
                    if (bettingStreet == 1) {
                        street = 2;
                        if (!fastForward) {
                            if (inBattle) {
                                dealAnim.start(0, animPos);
                            } else {
                                dealAnim.start(3, animPos);
                            }
                        }
                    } else if (bettingStreet == 2) {
                        street = 3;
                        if (!fastForward) {
                            if (inBattle) {
                                dealAnim.start(1, animPos);
                            } else {
                                dealAnim.start(4, animPos);
                            }
                        }
                    } else if (bettingStreet == 3) {
                        street = 4;
                        if (!fastForward) {
                            if (inBattle) {
                                dealAnim.start(2, animPos);
                            } else {
                                dealAnim.start(5, animPos);
                            }
                        }
                    } else {
                        // Last round done: showdown
                        actionType = 0;
                        previousAction = 0;
                        raiseCount = 0;
                        showdownReached = true;
                        setPendingScreen(5);
                    }
                }
            }
        }
        
        if (!fastForward) {
            if (activeCount > 1) {
                // Scroll the round caption across the screen
                if (slidingOut) {
                    // Scrolling out
                    bigFont.measure(getText(0, roundTextIds[street - 1]));
                    if (captionX <= 128 + Sprite.textWidth) {
                        captionX += 8;
                        return;
                    }
                } else {
                    // Scrolling in, pausing at the centre
                    if (captionX >= 64) {
                        captionX = 64;
                        setDelay(5);
                        slidingOut = true;
                        return;
                    }
                    if (captionX < 64) {
                        captionX += 8;
                    }
                }
            } else {
                captionX = 64;
            }
        }
    }

	/**
	 * Called repeatedly; each call advances at most one step of the active seat's turn, so most
	 * branches set a flag or pending screen and return or break rather than looping.
	 */
	final void updateState() {

		if (!fastForward) {
			// turnSteps holds a per-seat stage: 0 marks the turn idle for one call, 1 lets a
			// computer-flagged seat that is neither out nor folded rescore, and later values skip
			// both.
			if (turnSteps[turnSeat] == 0) {
				idleTurn = true;
				turnSteps[turnSeat]++;
				return;
			}
			if (turnSteps[turnSeat] == 1) {
				idleTurn = false;
				if (players[turnSeat].computer && !players[turnSeat].eliminated && !players[turnSeat].folded) {
					players[turnSeat].updateScore((short) street);
				}
				turnSteps[turnSeat]++;
			}
		}

		// ---- User input ----
		if ((turnSeat == currentPlayer) && (pressedKeys != 0)) {
			// Any key press from the local player resets the idle reminder timer and silences
			// sounds, so the 10-second reminder below restarts from this press.
			reminderTime = System.currentTimeMillis();
			stopAllSounds();
		}

		// Only while no reminder has fired yet and from the second street on, the local player's
		// hand description is shown; it is rewritten only when the visible text differs, so an
		// unchanged message is not re-sent every call.
		if ((turnSeat == currentPlayer) && (reminderCount < 1) && (street > 1)) {
			Player2 localPlayer = players[currentPlayer];
			localPlayer.findBestHand();
			String msg = describeHand(localPlayer.handRank, localPlayer);
			// HAND_NAME_IDS is indexed by rank - 1, so rank must be at least 1 here; updateHandResult sets
			// rank to -1 only for seats that are out or folded.
			String expected = formatMessage("%s%s%s", getText(0, 176), getText(0, HAND_NAME_IDS[(localPlayer.handRank - 1)]), msg,
					"", "");
			if (messageText.compareTo(expected) != 0) {
				messageStyle = 0;
				showMessage(expected, false, false);
			}
		}

		// remind the player every 10 seconds while waiting for input
		if ((turnSeat == currentPlayer) && (System.currentTimeMillis() - reminderTime > 10000L)) {
			playSound(17, 0);
			reminderTime = System.currentTimeMillis();
			reminderCount += 1;
		}

		// The turn has come back round to the seat that opened action on a street, so the street is
		// closed: per-seat commitments are cleared and play moves to the next street or ends.
		if ((turnSeat == openerSeat) && (actionStep == 1)) {
			actionType = (previousAction = actionMenu = raiseCount = 0);
			for (int i = 0; i < playerCount; i += 1) {
				players[i].pendingBet = (players[i].bet = 0);
			}
			bigFont.measure(getText(0, roundTextIds[(street - 1)]));
			// Starting the banner at minus its own text width makes it slide in from the left
			// edge.
			captionX = -Sprite.textWidth;
			setPendingScreen(3);

			if (!fastForward) {
				if (inBattle) {
					animPos[0] = 7;
					animPos[1] = 104;
				} else {
					animPos[0] = 45;
					animPos[1] = 27;
				}
			}
			// bettingStreet 1, 2 and 3 map to the next street 2, 3 and 4 and a dealAnim slot per
			// street, slots 0 to 2 in battle and 3 to 5 otherwise; any other value ends the hand.
			if (bettingStreet == 1) {
				street = 2;
				if (!fastForward) {
					if (inBattle) {
						dealAnim.start(0, animPos);
					} else {
						dealAnim.start(3, animPos);
					}
				}
			} else if (bettingStreet == 2) {
				street = 3;
				if (!fastForward) {
					if (inBattle) {
						dealAnim.start(1, animPos);
					} else {
						dealAnim.start(4, animPos);
					}
				}
			} else if (bettingStreet == 3) {
				street = 4;
				if (!fastForward) {
					if (inBattle) {
						dealAnim.start(2, animPos);
					} else {
						dealAnim.start(5, animPos);
					}
				}
			} else {
				showdownReached = (endTurnPending = true);
				setPendingScreen(5);
			}
			if ((pendingScreen == 3) && (!fastForward)) {
				playSound(4, 0);
			}
			// openerSeat is set to the banker only so passTurn sees it, then reset to -1,
			// meaning no seat has opened action on the new street yet.
			openerSeat = bankerIndex;
			passTurn(bankerIndex);
			openerSeat = -1;
			currentBet = 0;
			playStep = 3;
			return;
		}
		// ---- Per-street turn logic ----
		switch (bettingStreet) {
		// actionStep 1 is choosing an action, 2 is entering a chip amount; setupPending marks the
		// first call after entering a position and is cleared once its setup has run.
		case 1:
			switch (actionStep) {
			case 1:
				if (setupPending) {
					// The bigBlindSeat player may check when the bet equals bigBlind, with code 2;
					// otherwise code 4 is offered when every other seat has a zero stack or the
					// bet already reaches this seat's stack, else code 3.
					if (turnSeat == bigBlindSeat) {
						if (currentBet == bigBlind) {
							actionMenu = 2;
						} else {
							int count = 0;
							for (int j = 0; j < playerCount; j++) {
								if ((j == turnSeat) || (players[j].getChips() != 0)) {
									continue;
								}
								count++;
							}
							if ((count == playerCount - 1) || (currentBet >= players[turnSeat].getChips())) {
								actionMenu = 4;
							} else {
								actionMenu = 3;
							}
						}
					} else {
						// For other seats the comparison uses only what they still owe, currentBet
						// minus committed; for example bet 50 with 20 committed and stack 30 gives
						// 30 >= 30 and code 4.
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((j == turnSeat) || (players[j].getChips() != 0)) {
								continue;
							}
							count++;
						}
						if ((count == playerCount - 1)
								|| (currentBet - players[turnSeat].bet >= players[turnSeat].getChips())) {
							actionMenu = 4;
						} else {
							actionMenu = 3;
						}
					}

					if ((turnSeat == currentPlayer) && ((actionMenu != 2) && (actionMenu != 1))) {
						String msg = formatMessage(getText(0, 160),
								new StringBuffer().append("").append(currentBet - players[currentPlayer].bet)
										.toString(),
								"", "", "", "");
						messageStyle = 0;
						showMessage(msg, true, false);
					}
					setupPending = false;
					break;
				}
				if ((messageText.compareTo("") == 0) && (turnSeat == currentPlayer)
						&& ((actionMenu != 2) && (actionMenu != 1))) {
					String msg = formatMessage(getText(0, 160),
							new StringBuffer().append("").append(currentBet - players[currentPlayer].bet)
									.toString(),
							"", "", "", "");
					messageStyle = 0;
					showMessage(msg, true, false);
				}
				// A seat flagged computer or inactive is not driven by keys: a computer seat picks its
				// own action through decideAction, and an inactive one reuses the current
				// actionType.
				if ((players[turnSeat].computer) || (players[turnSeat].inactive)) {
					if (players[turnSeat].computer) {
						decideAction(1);
					}
					if ((actionType == 5) || (actionType == 2)) {
						actionStep = 2;
						setupPending = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if ((actionType == 3) || (actionType == 4)) {
							if (actionType == 3) {
								if ((!fastForward) && (inBattle)) {
									queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
								}
							} else if ((!fastForward) && (inBattle)) {
								queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
							}
							playActionSound();
							setPendingScreen(6);
						} else if (actionType == 1) {
							if ((!fastForward) && (inBattle)) {
								queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
							}
							playActionSound();
							setPendingScreen(6);
						}
					}
					break;
				}

				if (pressedKeys != 0) {
					handleSelection();
					if ((actionType == 5) || (actionType == 2)) {
						if (actionType == 2) {
							if ((bettingStreet == 1) || (bettingStreet == 2)) {
								// Streets 1 and 2 open with bigBlind, later ones with twice
								// bigBlind, for example 40 becomes 80; every target is then
								// capped at the seat's stack.
								players[turnSeat].pendingBet = bigBlind;
							} else {
								players[turnSeat].pendingBet = (bigBlind << 1);
							}
							getText(0, 42);
						} else {
							// A raise here targets the bet plus raiseAmount minus what the seat
							// already committed, for example 100 + 20 - 30 = 90 more, before the
							// stack cap.
							players[turnSeat].pendingBet = currentBet + raiseAmount - players[turnSeat].bet;
							getText(0, 43);
						}
						if (players[turnSeat].pendingBet > players[turnSeat].getChips()) {
							players[turnSeat].pendingBet = players[turnSeat].getChips();
						}
						actionStep = 2;
						messageStyle = 0;
						showMessage(getText(0, 167), true, false);
						setupPending = true;
						dirty = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						// The first seat to check, to call or to fold on a street becomes openerSeat,
						// and the street closes when the turn returns to it.
						if (openerSeat == -1) {
							openerSeat = turnSeat;
						}
						players[turnSeat].totalHands += 1;
						passTurn(turnSeat);
						if (turnSeat != openerSeat) {
							setPendingScreen(4);
						}
						setupPending = true;
						dirty = true;
					}
					if ((actionType == 3) || (actionType == 4)) {
						if (actionType == 3) {
							getText(0, 39);
						} else {
							getText(0, 41);
						}
						if (actionType == 3) {
							players[currentPlayer].checks += 1;
						} else {
							players[currentPlayer].calls += 1;
						}
						messageStyle = 0;
						showMessage(" ", false, true);
						previousAction = actionType;
						actionType = 0;
						actionStep = 1;
					} else if (actionType == 1) {
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((!players[j].eliminated) && (!players[j].folded)) {
								count++;
							}
						}
						// When only one seat is neither out nor folded, the hand ends at once;
						// showCardsOffer records whether the local player is a folded one.
						if (count == 1) {
							if (players[currentPlayer].folded) {
								showCardsOffer = true;
							} else {
								showCardsOffer = false;
							}
							actionType = 0;
							endTurnPending = true;
							setPendingScreen(5);
							return;
						}
						previousAction = actionType;
						actionType = 0;
						actionStep = 1;
						getText(0, 40);
						players[currentPlayer].folds += 1;
						// counts is indexed by street, so it needs at least street + 1
						// entries; counts[0] is used by updateHandResult as an unfolded-hands tally.
						players[currentPlayer].counts[street] += 1;
						messageStyle = 0;
						showMessage(getText(0, 174), true, true);
					}
				}
				break;
			case 2:
				if (setupPending) {
					cursorCol = 1;
					actionMenu = 5;
					if (!players[turnSeat].computer && !players[turnSeat].inactive) {
						setSoftKeys(-1, -1);
					}
					setupPending = false;
				} else if ((players[turnSeat].computer) || (players[turnSeat].inactive)) {
					if (players[turnSeat].pendingBet != currentBet) {
						if ((!fastForward) && (inBattle)) {
							queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
						}
						playActionSound();
						setPendingScreen(6);
					} else {
						if ((!fastForward) && (inBattle)) {
							queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
						}
						playActionSound();
						setPendingScreen(6);
					}
				} else {
					if (betRejected) {
						// 200 ms after the rejected entry the amount goes back to the bet or
						// raise target, with the same stack cap as when the action was chosen.
						if (System.currentTimeMillis() - rejectTime >= 200L) {
							players[turnSeat].pendingBet = actionType == 2 ? bigBlind : (currentBet + raiseAmount - players[turnSeat].bet);
							if (players[turnSeat].pendingBet > players[turnSeat].getChips()) {
								players[turnSeat].pendingBet = players[turnSeat].getChips();
							}
							betRejected = false;
						}
					} else {
						if (messageText.compareTo("") == 0) {
							messageStyle = 0;
							showMessage(getText(0, 167), true, false);
						}
						if (pressedKeys != 0) {
							handleChipInput();
						} else {
							// With no key held, the hold-start timer and step are reset so the
							// next press starts at the small blind step.
							holdStartMs = 0L;
							betStep = smallBlind;
						}
					}
				}
				break;
			}
			break;
		case 2:
		case 3:
		case 4:
			if (actionStep == 1) {
				if (setupPending) {
					if (currentBet == 0) {
						actionMenu = 1;
					} else {
						int count = 0;
						for (int j = 0; j < playerCount; j++) {
							if ((j == turnSeat) || (players[j].getChips() != 0)) {
								continue;
							}
							count++;
						}
						if ((count == playerCount - 1)
								|| (currentBet - players[turnSeat].bet >= players[turnSeat].getChips())) {
							actionMenu = 4;
						} else {
							actionMenu = 3;
						}
					}

					if ((turnSeat == currentPlayer) && (actionMenu != 1)) {
						String prompt = formatMessage(getText(0, 160),
								new StringBuffer().append("").append(currentBet - players[currentPlayer].bet)
										.toString(),
								"", "", "", "");
						messageStyle = 0;
						showMessage(prompt, true, false);
					}
					setupPending = false;
					break;
				}
				if ((messageText.compareTo("") == 0) && (turnSeat == currentPlayer) && (actionMenu != 1)) {
					String prompt = formatMessage(getText(0, 160),
							new StringBuffer().append("").append(currentBet - players[currentPlayer].bet)
									.toString(),
							"", "", "", "");
					messageStyle = 0;
					showMessage(prompt, true, false);
				}
				if ((players[turnSeat].computer) || (players[turnSeat].inactive)) {
					if (players[turnSeat].computer) {
						decideAction(bettingStreet);
					}
					if ((actionType == 5) || (actionType == 2)) {
						actionStep = 2;
						setupPending = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if ((actionType == 3) || (actionType == 4)) {
							if (!fastForward) {
								if (actionType == 3) {
									if (inBattle) {
										queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
									}
								} else if (inBattle) {
									queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
								}
							}
							playActionSound();
							setPendingScreen(6);
						} else if (actionType == 1) {
							if ((!fastForward) && (inBattle)) {
								queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
							}
							playActionSound();
							setPendingScreen(6);
						}
					}
					break;
				}

				if (pressedKeys != 0) {
					handleSelection();
					if ((actionType == 5) || (actionType == 2)) {
						if (actionType == 2) {
							if ((bettingStreet == 1) || (bettingStreet == 2)) {
								players[turnSeat].pendingBet = bigBlind;
							} else {
								players[turnSeat].pendingBet = (bigBlind << 1);
							}
							getText(0, 42);
						} else {
							// Unlike street 1, the raise target here does not subtract what
							// the seat already committed.
							players[turnSeat].pendingBet = (currentBet + raiseAmount);
							getText(0, 43);
						}
						if (players[turnSeat].pendingBet > players[turnSeat].getChips()) {
							players[turnSeat].pendingBet = players[turnSeat].getChips();
						}
						dirty = true;
						actionStep = 2;
						messageStyle = 0;
						showMessage(getText(0, 167), true, false);
						setupPending = true;
					} else if ((actionType == 3) || (actionType == 4) || (actionType == 1)) {
						if (openerSeat == -1) {
							openerSeat = turnSeat;
						}
						players[turnSeat].totalHands += 1;
						passTurn(turnSeat);
						if (turnSeat != openerSeat) {
							setPendingScreen(4);
						}
						setupPending = true;
						dirty = true;
						if (actionType == 3) {
							getText(0, 39);
						} else {
							getText(0, 41);
						}
						if (actionType == 4) {
							players[currentPlayer].calls += 1;
						} else if (actionType == 3) {
							players[currentPlayer].checks += 1;
						} else {
							players[currentPlayer].folds += 1;
							players[currentPlayer].counts[street] += 1;
						}
						if (actionType == 1) {
							int count = 0;
							for (int j = 0; j < playerCount; j++) {
								if ((!players[j].eliminated) && (!players[j].folded)) {
									count++;
								}
							}
							if (count == 1) {
								if (players[currentPlayer].folded) {
									showCardsOffer = true;
								} else {
									showCardsOffer = false;
								}
								endTurnPending = true;
								actionType = 0;
								setPendingScreen(5);
								return;
							}
							getText(0, 40);
							messageStyle = 0;
							showMessage(getText(0, 174), true, true);
						} else {
							messageStyle = 0;
							showMessage(" ", false, true);
						}
						previousAction = actionType;
						actionType = 0;
						actionStep = 1;
					}
				}
			} else if (actionStep == 2) {
				if (setupPending) {
					cursorCol = 1;
					actionMenu = 5;
					if (!players[turnSeat].computer && !players[turnSeat].inactive) {
						setSoftKeys(-1, -1);
					}
					setupPending = false;
				} else if ((players[turnSeat].computer) || (players[turnSeat].inactive)) {
					if (players[turnSeat].pendingBet != currentBet) {
						if ((!fastForward) && (inBattle)) {
							queueAvatarAnimations(bettingStreet, actionType, players[turnSeat]);
						}
						playActionSound();
						setPendingScreen(6);
					}
				} else {
					if (betRejected) {
						int targetBet = 0;
						if (actionType == 2) {
							if ((bettingStreet == 1) || (bettingStreet == 2)) {
								targetBet = bigBlind;
							} else if ((bettingStreet == 4) || (bettingStreet == 3)) {
								targetBet = bigBlind << 1;
							}
						} else {
							targetBet = currentBet + raiseAmount;
						}
						if (System.currentTimeMillis() - rejectTime >= 200L) {
							players[turnSeat].pendingBet = targetBet;
							if (players[turnSeat].pendingBet > players[turnSeat].getChips()) {
								players[turnSeat].pendingBet = players[turnSeat].getChips();
							}
							betRejected = false;
						}
					} else {
						if (messageText.compareTo("") == 0) {
							messageStyle = 0;
							showMessage(getText(0, 167), true, false);
						}
						if (pressedKeys != 0) {
							handleChipInput();
						} else {
							holdStartMs = 0L;
							betStep = smallBlind;
						}
					}
				}
			}
			break;
		// Any other bettingStreet value jumps to state 11 instead of running a turn.
		default:
			setState(11);
		}
	}

	/**
	 * Runs the end-of-hand result screen; the scoring block runs once per result, when a result is
	 * pending or the hand has not been settled, and settled keeps it from running again.
	 */
	final void updateHandResult() {
		fastForward = false;
		setupLevel = -1;
		if ((stage == 1) || (!settled && (stage != 1))) {
			settled = true;
			slidingOut = false;
			int count = 0;
			int lastIndex = -1;
			// Seats still in the game are prepared for ranking, and rank -1 marks the others;
			// count counts excluded seats and lastIndex is the highest remaining seat.
			for (int j = 0; j < playerCount; j++) {
				if ((!players[j].eliminated) && (!players[j].folded)) {
					players[j].findBestHand();
					lastIndex = j;
				} else {
					players[j].handRank = -1;
					count += 1;
				}
			}

			announceResult();
			distributePoints();

			if (splitPot) {
				bannerText = getText(0, 279);
			} else if (winnerSeat == currentPlayer) {
				Math.abs(random.nextInt());
				// The local player's winning message depends on how far the handBet is below
				// potTotal, compared with the two marginLimits thresholds.
				int margin = potTotal - players[currentPlayer].handBet;
				if (margin <= marginLimits[0]) {
					bannerText = getText(0, winBannerTextIds[4]);
					bannerStep = 4;
					largeMargin = false;
				} else if (margin <= marginLimits[1]) {
					bannerText = getText(0, winBannerTextIds[0]);
					bannerStep = 0;
					largeMargin = false;
				} else {
					bannerText = getText(0, winBannerTextIds[0]);
					bannerStep = 0;
					largeMargin = true;
				}
				if (winnings[winnerSeat] != 0) {
					winAmountText = new StringBuffer().append("$").append(winnings[winnerSeat]).toString();
				}
				captionX = 64;
				playSound(6, 0);
			} else {
				if (winnings[winnerSeat] != 0) {
					bannerText = new StringBuffer().append(players[winnerSeat].name).append(" ")
							.append(getText(0, 61)).append(" ").append("$").append(winnings[winnerSeat]).toString();
				}
				bigFont.measure(bannerText);
				// When the one-line banner text is 126 or more pixels wide, it is rebuilt with a
				// line break before the amount.
				if (Sprite.textWidth >= 126) {
					bannerText = new StringBuffer().append(players[winnerSeat].name).append(" ")
							.append(getText(0, 61)).append("\n").append("$").append(winnings[winnerSeat]).toString();
				}
				captionX = -Sprite.textWidth;
				playSound(2, 0);
			}

			resultText = messageText;
			// If all but one seat were excluded, that last seat is named the winner and winnerSeat
			// is pointed at it, overriding the earlier result.
			if (count == playerCount - 1) {
				if (winnerSeat != currentPlayer) {
					String msg = formatMessage(getText(0, 164), players[lastIndex].name, "", "", "", "");
					messageStyle = 0;
					showMessage(msg, false, false);
					resultText = msg;
				} else {
					String msg = formatMessage(getText(0, 165), players[lastIndex].name, "", "", "", "");
					messageStyle = 0;
					showMessage(msg, false, false);
					resultText = msg;
				}
				splitPot = false;
				winnerSeat = (byte) lastIndex;
			}
			bigFont.measure(bannerText);
		}

		if ((winnerSeat == currentPlayer) && (!splitPot)) {
			// For the local winner, bannerStep walks through winBannerTextIds entries up to index 4, one
			// per call, ending at the last entry.
			if (bannerStep < 5) {
				bannerText = getText(0, winBannerTextIds[bannerStep]);
				bannerStep += 1;
			}
		} else if (captionX >= 64) {
			captionX = 64;
		} else if (captionX < 64) {
			captionX += 8;
		}

		// When no message is showing, the plain result and the padded prompt alternate on each
		// call, which makes the prompt blink.
		if (messageText.compareTo("") == 0) {
			if (blinkFlag) {
				messageStyle = 0;
				showMessage(resultText, false, false);
				blinkFlag = false;
			} else {
				String msg = new StringBuffer().append(getText(0, 161)).append("                      ")
						.append(resultText).toString();
				messageStyle = 0;
				showMessage(msg, true, false);
				blinkFlag = true;
			}
		}

		boolean clicked = false;
		// A key press is consumed here so it does not carry into the next screen.
		if (pressedKeys != 0) {
			clicked = true;
			pressedKeys = 0;
		}
		if (clicked) {
			if ((showdownReached) && (!players[currentPlayer].folded)) {
				players[currentPlayer].showdowns += 1;
			}
			if (winnerSeat == currentPlayer) {
				players[currentPlayer].handsWon += 1;
				if (showdownReached) {
					players[currentPlayer].showdownsWon += 1;
					showdownReached = false;
				}
			}
			if (!players[currentPlayer].folded) {
				players[currentPlayer].counts[0] += 1;
			}
			messageStyle = 0;
			showMessage(" ", false, true);
			setPendingScreen(10);
			playSound(16, 0);
			stage = 0;
			endTurnPending = true;
			// Global data is saved on every exit from the result screen, and saveCareerData only at
			// gameMode 3.
			saveGlobalData();
			if (gameMode == 3) {
				saveCareerData();
			}
		}
	}

    final void drawHandResult() {
        int i;
        int activeCount;
        if (stage == 1 || redrawResult) {
            activeCount = 0;
            for (i = 0; i < playerCount; ++i) {
                if (players[i].folded || players[i].eliminated) continue;
                ++activeCount;
            }
            // The hands are revealed only when more than one player is still in, the pending
            // screen is 5, and either stage is 1 or redrawResult is set.
            if (!(activeCount == 1 || pendingScreen != 5 || (stage != 1 && !redrawResult))) {
                drawHandCards(hands, true);
                if (players[currentPlayer].folded) {
                    drawLocalHand();
                }
            }
        }
        if (inBattle) {
            activeCount = 51;
        } else {
            activeCount = 49;
        }
        pushClip();
        bigFont.measure(bannerText);
        setClipRect(0, activeCount, 128, Sprite.textHeight);
        drawPanels(0, true);
        if (inBattle) {
            drawSlotIcons();
        }
        // Computes a seat offset relative to currentPlayer. For example, with winnerSeat 0 and currentPlayer 1, i
        // = 3. With winnerSeat 2 and currentPlayer 4, i wraps to 0 and becomes 2 - 0 = 2.
        if ((stage == 1 || redrawResult) && winnerSeat != currentPlayer) {
            if (winnerSeat == 0) {
                i = 4 - currentPlayer;
            } else {
                i = currentPlayer == 4 ? 0 : 1 + currentPlayer;
                if (i > winnerSeat) {
                    i -= winnerSeat;
                } else {
                    i = winnerSeat - i;
                }
            }
            if (!inBattle) {
                drawPortrait(i);
            }
        }
        if (!(inBattle || winnerSeat != currentPlayer) || inBattle && players[activeIndex].folded) {
            if (winAnim.animating) {
                pushClip();
                setClipRect(3, 11, 29, 35);
                fillRect(3, 11, 29, 35, 0);
                winAnim.draw(0, 0);
                winAnim.advance();
                popClip();
            } else {
                winAnim.start(0, new int[]{7, 17});
            }
        }
        // Toggles between 0 and 1 every frame, which makes highlighted text blink.
        animationTimer = animationTimer == 0 ? 1 : 0;
        bigFont.setStyle(largeMargin ? animationTimer : 0);
        if (bannerText != null) {
            bigFont.drawWrapped(canvasGraphics, bannerText, captionX, activeCount, 1);
        }
        if (winnerSeat == currentPlayer && bannerStep >= 5) {
            bigFont.setStyle(animationTimer);
            pushClip();
            setClipRect(0, Sprite.textHeight + activeCount, 128, Sprite.textHeight);
            bigFont.drawString(canvasGraphics, winAmountText, captionX, Sprite.textHeight + activeCount, 1);
            popClip();
        }
        // redrawResult lasts for a single drawn frame; it is cleared here after use.
        redrawResult = false;
        popClip();
    }

    final void applyAction(int seat) {
        boolean holdTurn = true;
        long currentTime = System.currentTimeMillis();
        // timer counts 0 to 3. On the call where it wraps to 0, holdTurn becomes false, so outside
        // battle the turn advances only once every four calls.
        if (GameCanvas.timer == 3) {
            GameCanvas.timer = 0;
            holdTurn = false;
        } else {
            ++GameCanvas.timer;
        }
        if (inBattle) {
            // In battle, the turn waits until the current avatar animation stops playing, and this
            // overrides the timer gate above.
            holdTurn = avatarAnims[activeIndex].animating;
        }
        if (currentTime - lastPressTime < 1L) return;
        if (currentTime - accumulatedValue < 1L) return;
        if (holdTurn) return;
        ++choiceStep;
        // In battle, up to three queued choiceSlots animations play one after another before the
        // action is applied. A value of -1 ends the queue early.
        if (inBattle && (choiceStep < 3 && choiceSlots[choiceStep] != -1)) {
            animPos[0] = 35;
            animPos[1] = 11;
            avatarAnims[activeIndex].start(choiceSlots[choiceStep], animPos);
            return;
        }
        if (actionType == 5 || actionType == 2 || actionType == 4) {
            int newBet = 0;
            int previousBet = currentBet;
            if (actionType == 4) {
                // actionType 4 tops up the turn player's bet to match currentBet before the bet is
                // collected.
                players[seat].setPendingBet(currentBet - players[turnSeat].bet);
                newBet = currentBet;
            }
            int payout = players[seat].payPendingBet();
            if (actionType == 2 || actionType == 5) {
                newBet = players[seat].bet;
            }
            potTotal += payout;
            currentBet = newBet;
            if (actionType == 2) {
                getText(0, 42);
            } else if (actionType == 5) {
                getText(0, 43);
                raised = true;
            } else {
                getText(0, 41);
            }
            if (actionType == 5 || actionType == 2) {
                // raiseAmount records the raise size. For example, with a bet of 20 raised to 50,
                // raiseAmount is 30.
                raiseAmount = currentBet - previousBet;
            }
        } else if (actionType == 3) {
            getText(0, 39);
        } else if (actionType == 1) {
            getText(0, 40);
        }
        if (turnSeat != openerSeat) {
            // The last aggressor seat is set the first time (-1) and again on every raise (action
            // types 2 and 5).
            if (openerSeat == -1 || actionType == 2 || actionType == 5) {
                openerSeat = turnSeat;
            }
            if (actionType == 1) {
                players[turnSeat].folded = true;
            }
            passTurn(turnSeat);
            if (actionType == 3 || actionType == 4 || actionType == 5 || actionType == 2) {
                setPendingScreen(4);
            } else if (actionType == 1) {
                int active = 0;
                for (int i = 0; i < playerCount; ++i) {
                    if (players[i].eliminated || players[i].folded) continue;
                    ++active;
                }
                // A fold that leaves one player goes to screen 5. showCardsOffer is set only when
                // that remaining player is not the local player.
                if (active == 1) {
                    if (players[currentPlayer].folded) {
                        showCardsOffer = true;
                    } else {
                        showCardsOffer = false;
                    }
                    setPendingScreen(5);
                } else {
                    setPendingScreen(4);
                }
            }
            previousAction = actionType;
            // The action is consumed after it is applied, so the next call will not replay it.
            actionType = actionMenu = 0;
            actionStep = 1;
            setupPending = true;
            dirty = true;
        }
    }

    /**
     * Each call removes one fifth of every pending amount, with a minimum of 1. For example, 23 →
     * 19 → 16 and so on. winningsTotal drops by the same amount. Any key press skips straight to zero.
     */
    static final void drainChips() {
        int drained = 0;
        for (int i = 0; i < playerCount; ++i) {
            if (winnings[i] != 0) {
                int newAmount = winnings[i] / 5;
                if (newAmount < 1) {
                    newAmount = 1;
                }
                winnings[i] -= newAmount;
                // Because the step is at most the whole amount, this clamp applies only if a
                // pending amount was already negative.
                if (winnings[i] < 0) {
                    winnings[i] = 0;
                } else {
                    winningsTotal -= newAmount;
                }
            }
            if (winnings[i] <= 0) {
                ++drained;
            }
        }
        if (drained == playerCount || pressedKeys != 0) {
            for (int i = 0; i < playerCount; ++i) {
                winnings[i] = 0;
            }
            winningsTotal = 0;
            setPendingScreen(1);
            cursorCol = 1;
        }
    }

    // Performs one loading step per call.
    final void runLoadStep() {
        // Stage 1 resets the sequence, so the next call starts again from step 0.
        if (stage == 1) {
            elapsedFrames = 0;
            return;
        }
        switch (elapsedFrames) {
            case 0: {
                // Picks the first player who is not eliminated. If everyone is eliminated,
                // activeIndex stays -1 and the later steps would index with -1.
                activeIndex = setupLevel = -1;
                int i = 0;
                while (i < playerCount) {
                    if (!players[i].eliminated) {
                        activeIndex = i;
                        ++elapsedFrames;
                        return;
                    }
                    ++i;
                }
                ++elapsedFrames;
                return;
            }
            case 1: {
                avatarSprites[activeIndex] = null;
                avatarAnims[activeIndex] = null;
                tableHud = null;
                break;
            }
            case 2: {
                tableSprite = null;
                battlePanel = null;
                commandBox = null;
                break;
            }
            case 3: {
                avatarSprites[activeIndex] = new Sprite();
                commandBox = new Sprite();
                break;
            }
            case 4: {
                loadResourceFile("/3");
                avatarSprites[activeIndex].load(getResource(avatarResourceIds[players[activeIndex].character]), 0);
                commandBox.load(getResource(2), 0);
                break;
            }
            case 5: {
                avatarAnims[activeIndex] = new Cursor(avatarSprites[activeIndex]);
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                battleHud = new Sprite();
                battleHud.load(getResource(0), 0);
                break;
            }
            case 8: {
                battlePanel = new Sprite();
                break;
            }
            case 9: {
                battlePanel.load(getResource(1), 0);
                break;
            }
            case 10: {
                clearResources();
                break;
            }
            // After step 10 every later call keeps switching to battle and requesting screen 1, so
            // the caller must leave this screen.
            default: {
                inBattle = true;
                setPendingScreen(1);
            }
        }
        ++elapsedFrames;
    }

    /**
     * In the slidingOut state the panel slides from 64 out to 128 and then switches to screen 4.
     * Otherwise it slides in 8 pixels per frame up to 64, then sets delay 5 and flips to slidingOut.
     */
    final void slideStartingHandName() {
        if (slidingOut) {
            if (captionX >= 128) {
                setPendingScreen(4);
                slidingOut = false;
                return;
            }
            captionX += 8;
            return;
        }
        if (captionX >= 64) {
            captionX = 64;
            setDelay(5);
            slidingOut = true;
            return;
        }
        if (captionX < 64) {
            captionX += 8;
            return;
        }
    }

    static final void updateEliminationNotices() {
        // Each elimination notice stays on screen for 2.5 seconds. After that the next eliminated
        // seat, other than currentPlayer and not yet shown, is picked.
        if (System.currentTimeMillis() - noticeTime >= 2500L) {
            players[bustedSeat].eliminationShown = true;
            resumeCareer = true;
            for (int i = bustedSeat + 1; i < 5; ++i) {
                if (!players[i].eliminated || players[i].eliminationShown || i == currentPlayer) continue;
                bustedSeat = i;
                noticeTime = System.currentTimeMillis();
                dirty = true;
                return;
            }
            // No seats are left to announce, so the sequence ends here. bustedSeat set to -1 marks
            // it as finished.
            bustedSeat = -1;
            noticeTime = 0L;
            setPendingScreen(1);
            if (gameMode == 3) {
                saveCareerData();
            }
        }
    }

    /**
     * When round is 1, the amount to match is reduced by the blind the seat has already
     * posted, using smallBlind for smallBlindSeat and bigBlind for bigBlindSeat.
     */
    static final void decideAction(int round) {
        int adjustedBet = 0;
        Player2 p = players[turnSeat];
        int potAmount = potTotal;
        int max = maxChips();
        if (previousAction == 5) {
            ++raiseCount;
        }
        if (round == 1) {
            adjustedBet = currentBet;
            if (turnSeat == smallBlindSeat) {
                adjustedBet -= smallBlind;
            } else if (turnSeat == bigBlindSeat) {
                adjustedBet -= bigBlind;
            }
            adjustedBet += raiseAmount;
            actionType = p.chooseAction(potAmount, max, adjustedBet, actionMenu == 2, actionMenu == 4, (short) previousAction, (short) bettingStreet, turnSeat == bankerIndex, raiseCount, turnSeat == smallBlindSeat);
            return;
        }
        adjustedBet = currentBet;
        if (adjustedBet == 0) {
            // With no bet on the table, the minimum bet is bigBlind when bettingStreet is 2 and
            // twice bigBlind otherwise.
            adjustedBet = bettingStreet == 2 ? bigBlind : bigBlind * 2;
        }
        if (actionMenu == 3) {
            adjustedBet += raiseAmount;
        }
        actionType = p.chooseAction(potAmount, max, adjustedBet, actionMenu == 2 || actionMenu == 1, actionMenu == 4, (short) previousAction, (short) bettingStreet, turnSeat == bankerIndex, raiseCount, false);
    }

    /**
     * Draws a 6x5 speech-bubble tail glyph. Type 1 has its border on the left and other types on the
     * right. The graphics color is saved and restored around the direct Graphics calls.
     */
    static final void drawBubbleTail(int x, int y, int type, int fillColor, int borderColor) {
        int savedColor;
        pushClip();
        setClipRect(x, y, 6, 5);
        if (type == 1) {
            fillRect(x + 1, y, 4, 1, fillColor);
            fillRect(x + 1, y + 1, 3, 1, fillColor);
            fillRect(x + 1, y + 2, 2, 1, fillColor);
            savedColor = canvasGraphics.getColor();
            canvasGraphics.setColor(fillColor);
            canvasGraphics.fillRect(x + 1, y + 3, 1, 1);
            canvasGraphics.setColor(borderColor);
            canvasGraphics.drawLine(x + 5, y, x + 1, y + 4);
            canvasGraphics.setColor(savedColor);
            fillRect(x, y, 1, 5, borderColor);
        } else {
            fillRect(x + 1, y, 4, 1, fillColor);
            fillRect(x + 2, y + 1, 3, 1, fillColor);
            fillRect(x + 3, y + 2, 2, 1, fillColor);
            savedColor = canvasGraphics.getColor();
            canvasGraphics.setColor(fillColor);
            canvasGraphics.fillRect(x + 4, y + 3, 1, 1);
            canvasGraphics.setColor(borderColor);
            canvasGraphics.drawLine(x, y, x + 4, y + 4);
            canvasGraphics.setColor(savedColor);
            fillRect(x + 5, y, 1, 5, borderColor);
        }
        popClip();
    }

    static final void releaseResources() {
        tableSprite = null;
        panelTop = null;
        panelMiddle = null;
        panelBottom = null;
        background = null;
        loadScreen = null;
        commandBox = null;
        hudSprite = null;
        cardSprite = null;
        betStackSprite = null;
        suitSprite = null;
        rankSprite = null;
        battlePanel = null;
        // Five players and seat sprites, but four animation, avatar and icon slots. The loop bounds must
        // match these array sizes.
        for (int i = 0; i < 5; ++i) {
            seatSprites[i] = null;
            removePlayer(i);
        }
        dealAnim = null;
        for (int i = 0; i < 4; ++i) {
            avatarAnims[i] = null;
            avatarSprites[i] = null;
            iconImages[i] = null;
        }
        winAnim = null;
        battleHud = null;
        tableHud = null;
        winSprite = null;
        // All references are dropped first so that the collection request can reclaim the images.
        System.gc();
    }

    /**
     * Compares category first, then the value in slot 0, then the category-specific slots. It
     * returns null when the two hands tie on every compared slot, so callers must treat null as a
     * split.
     */
    static final CardSlot pickBetterHand(CardSlot h1, CardSlot h2) {
        if (h1.kind > h2.kind) {
            return h1;
        }
        if (h1.kind < h2.kind) {
            return h2;
        }
        if (h1.bestFive[0] > h2.bestFive[0]) {
            return h1;
        }
        if (h1.bestFive[0] < h2.bestFive[0]) {
            return h2;
        }
        switch (h1.kind) {
            case 2: {
                if (h1.bestFive[2] > h2.bestFive[2]) {
                    return h1;
                }
                if (h1.bestFive[2] < h2.bestFive[2]) {
                    return h2;
                }
                if (h1.bestFive[3] > h2.bestFive[3]) {
                    return h1;
                }
                if (h1.bestFive[3] < h2.bestFive[3]) {
                    return h2;
                }
                if (h1.bestFive[4] > h2.bestFive[4]) {
                    return h1;
                }
                if (h1.bestFive[4] < h2.bestFive[4]) {
                    return h2;
                }
                return null;
            }
            case 3: {
                if (h1.bestFive[2] > h2.bestFive[2]) {
                    return h1;
                }
                if (h1.bestFive[2] < h2.bestFive[2]) {
                    return h2;
                }
                if (h1.bestFive[4] > h2.bestFive[4]) {
                    return h1;
                }
                if (h1.bestFive[4] < h2.bestFive[4]) {
                    return h2;
                }
                return null;
            }
            case 4: {
                if (h1.bestFive[3] > h2.bestFive[3]) {
                    return h1;
                }
                if (h1.bestFive[3] < h2.bestFive[3]) {
                    return h2;
                }
                if (h1.bestFive[4] > h2.bestFive[4]) {
                    return h1;
                }
                if (h1.bestFive[4] < h2.bestFive[4]) {
                    return h2;
                }
                return null;
            }
            case 1:
            case 5:
            case 6:
            // These categories compare all four remaining slots from 1 to 4, highest first.
            case 9: {
                int i = 1;
                while (i < 5) {
                    if (h1.bestFive[i] > h2.bestFive[i]) {
                        return h1;
                    }
                    if (h1.bestFive[i] < h2.bestFive[i]) {
                        return h2;
                    }
                    ++i;
                }
                return null;
            }
            case 7: {
                if (h1.bestFive[3] > h2.bestFive[3]) {
                    return h1;
                }
                if (h1.bestFive[3] < h2.bestFive[3]) {
                    return h2;
                }
                return null;
            }
            case 8: {
                if (h1.bestFive[4] > h2.bestFive[4]) {
                    return h1;
                }
                if (h1.bestFive[4] < h2.bestFive[4]) {
                    return h2;
                }
                return null;
            }
        }
        return null;
    }

    // Tries the hand categories from best to worst; each failed check
    // selects the next category to try.
    static final short evaluateBestHand(short[] suitMasks, int[] handRanks, short[] handSuits, byte[] suitCounts) {
        // Starts at step 9 (straight or flush). The step order is 9, then 8 (four of a kind), 7
        // (full house), 3 (two pair), 2 (pair) and 1 (high card); a category that does not match
        // sets the next step, so six passes always reach step 1.
        int step = 9;
        short result = -1;
        // ranks held in at least two suits
        int pairMask;
        // A rank bit survives only if it is set in two or more of the four suit masks. For
        // example, ranks 5 and 9 in suit 0 and rank 5 in suit 2 give pairMask = bit 5, so highPair
        // is 5.
        int highPair = highestBit(pairMask = suitMasks[1] & suitMasks[0] | suitMasks[1] & suitMasks[3]
                | suitMasks[1] & suitMasks[2] | suitMasks[0] & suitMasks[3] | suitMasks[0] & suitMasks[2]
                | suitMasks[3] & suitMasks[2]);
        // These statics are outputs of evaluateStraightOrFlush, which is read below. They are reset so
        // values from a previous evaluation never leak into this one.
        straightTop = 0;
        flushTop = 0;
        bestRank = 0;
        // Six iterations is exactly the length of the 9→8→7→3→2→1 chain. Step 1 always sets result
        // to 1, so the loop never falls through to the final -1 unless a step value outside the
        // chain appears.
        for (int cnt = 0; cnt < 6; cnt++) {
            switch (step) {
                case 1: {
                    result = 1;
                    int count = 0;
                    // Walks ranks from 12 down and takes at most one card per rank, so the five
                    // kickers are distinct ranks. Ties within a rank go to suit 1, then 0, 3 and
                    // 2.
                    for (int rank = 12; rank >= 0 && count < 5; rank--) {
                        if ((suitMasks[1] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 1;
                        } else if ((suitMasks[0] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 0;
                        } else if ((suitMasks[3] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 3;
                        } else if ((suitMasks[2] >> rank & 1) == 1) {
                            handRanks[count] = rank;
                            handSuits[count++] = 2;
                        }
                    }
                    break;
                }
                case 2:
                    if (highPair != -1) {
                        if ((result = evaluatePair(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                            step = 1;
                        }
                        break;
                    }
                    step = 1;
                    break;
                case 3:
                    if (highPair != -1) {
                        if ((result = findTwoPair(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                            step = 2;
                        }
                        break;
                    }
                    step = 2;
                    break;
                case 7:
                    if ((result = evaluateThreeOfKind(suitMasks, handRanks, handSuits, pairMask, highPair)) == -1) {
                        step = 3;
                    }
                    break;
                case 8:
                    if (highPair != -1) {
                        if ((result = evaluateQuads(suitMasks, handRanks, handSuits)) == -1) {
                            step = 7;
                        }
                        break;
                    }
                    step = 7;
                    break;
                case 9:
                    // A result of 9 is returned as is. A result of 6 or 5 is expanded into five
                    // cards below; any other non-9 value falls through to step 8.
                    if ((result = evaluateStraightOrFlush(suitMasks, handRanks, handSuits, suitCounts)) != 9) {
                        if (result == 6) {
                            bestRank = flushTop;
                            handRanks[0] = flushTop;
                            handSuits[0] = flushSuit;
                            // Removes the top flush card from that suit's mask, so each pass of
                            // the following loop picks the next highest remaining card of the same
                            // suit.
                            int remaining = suitMasks[flushSuit] & ~(1 << flushTop);
                            for (int k = 1; k < 5; k++) {
                                handRanks[k] = highestBit(remaining);
                                handSuits[k] = flushSuit;
                                remaining &= ~(1 << handRanks[k]);
                            }
                            break;
                        }
                        if (result == 5) {
                            bestRank = straightTop;
                            handRanks[0] = straightTop;
                            handRanks[1] = straightTop - 1;
                            handRanks[2] = straightTop - 2;
                            handRanks[3] = straightTop - 3;
                            // a straight ending at rank 3 uses the ace as its lowest card
                            if (straightTop == 3) {
                                handRanks[4] = 12;
                            } else {
                                handRanks[4] = straightTop - 4;
                            }
                            handSuits[0] = findSuit(suitMasks, straightTop);
                            handSuits[1] = findSuit(suitMasks, straightTop - 1);
                            handSuits[2] = findSuit(suitMasks, straightTop - 2);
                            handSuits[3] = findSuit(suitMasks, straightTop - 3);
                            if (straightTop == 3) {
                                handSuits[4] = findSuit(suitMasks, 12);
                                break;
                            }
                            handSuits[4] = findSuit(suitMasks, straightTop - 4);
                            break;
                        }
                        step = 8;
                    }
                    break;
                default:
                    break;
            }
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }











/**
  * 比较牌的大小
  * @param hand1 int[] 第一组的牌
  * @param hand2 int[] 第二组的牌
  * @param kind int 牌型
  * @return 1:hand1较小; 0:一样大; -1:hand1较大.
  */
    static final short compareHands(int[] hand1, int[] hand2, int kind) {
        // Ranks in each hand array run high to low, so for straights, flushes and high card the
        // five slots are compared in order; the first difference decides.
        switch (kind) {
         case (GOOD_HAND_ALL):
        case (GOOD_HAND_STRAIGHT): case (GOOD_HAND_FLUSH):
            case (GOOD_HAND_STRAFLUSH):
             for (int i = 0; i < 5; i++) {
                 if (hand1[i] > hand2[i]) {
                     return -1;
                 }
                 else if (hand1[i] < hand2[i]) {
                     return 1;
                 }
             }
         break;
        case (GOOD_HAND_PAIR):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }

            // Slots 0 and 1 both hold the pair rank, so the kickers start at slot 2.
            if (hand1[2] > hand2[2]) {
                return -1;
            }
            else if (hand1[2] < hand2[2]) {
                return 1;
            }
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_DOUBLE):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Two pair layout is high pair in 0-1, low pair in 2-3, kicker in 4; only one slot of
            // each group needs checking.
            if (hand1[2] > hand2[2]) {
                return -1;
            }
            else if (hand1[2] < hand2[2]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_3KIND):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Trips fill slots 0-2, so the kickers are slots 3 and 4.
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            }
            break;
        case (GOOD_HAND_FULLHOUSE):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Full house: trips rank in slot 0, pair rank in slot 3; no kickers remain.
            if (hand1[3] > hand2[3]) {
                return -1;
            }
            else if (hand1[3] < hand2[3]) {
                return 1;
            }
            break;
        case (GOOD_HAND_4KIND):
            if (hand1[0] > hand2[0]) {
                return -1;
            }
            else if (hand1[0] < hand2[0]) {
                return 1;
            }
            // Four of a kind: quads rank in slot 0, the single kicker in slot 4.
            if (hand1[4] > hand2[4]) {
                return -1;
            }
            else if (hand1[4] < hand2[4]) {
                return 1;
            } break;
        }
        // Unknown kinds, and hands equal in every checked slot, both count as a tie.
        return 0;
    }

    /**
     * 返回最高的置位位置,没有则返回-1
     * @param value int
     * @return int
     */
    static final int highestBit(int value) {
        // Only bits 0..12 are scanned, one per rank, so higher bits are ignored; e.g. 0x1010 gives
        // 12.
        for (int i = 12; i >= 0; i--) {
            if ( ( (value >> i) & 1) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找一张牌(rank)的花色,找不到返回-1
     * @param suitMasks short[]
     * @param rank int
     * @return short
     */
    static final short findSuit(short[] suitMasks, int rank) {
        // Suits are probed in the order 1, 0, 3, 2, so when a rank is held in more than one suit,
        // the first match in that order wins.
        if ( (suitMasks[1] & (1 << rank)) != 0) {
            return 1;
        } else if ( (suitMasks[0] & (1 << rank)) != 0) {
            return 0;
        } else if ( (suitMasks[3] & (1 << rank)) != 0) {
            return 3;
        } else if ( (suitMasks[2] & (1 << rank)) != 0) {
            return 2;
        }
        return -1;
    }

    /**
     * 判断牌里是否有三张同点
     * @param suitMasks short[]
     * @return boolean
     */
    static final boolean hasThreeSameRank(short[] suitMasks) {
        // A bit survives only if at least three of the four suit masks share it, meaning three
        // cards of that rank.
        int tripsMask = suitMasks[1] & suitMasks[0] & suitMasks[3] |
                suitMasks[1] & suitMasks[3] & suitMasks[2] |
                suitMasks[1] & suitMasks[0] & suitMasks[2] |
                suitMasks[0] & suitMasks[3] & suitMasks[2];
        if (tripsMask != 0) {
            // Side effect: the highest trips rank is left in tripsRank for evaluateThreeOfKind
            // to read.
            tripsRank = highestBit(tripsMask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断牌是否同花
     * @param suitMasks short[]
     * @param suitCounts byte[]
     * @return boolean
     */
    static final boolean hasFlush(short[] suitMasks, byte[] suitCounts) {
        for (int i = 0; i < 4; i++) {
            // suitCounts holds a per-suit card count; the first suit with five or more is taken as the
            // flush suit and kept in flushSuit.
            if (suitCounts[i] >= 5) {
                flushSuit = (short) i;
                // Scans bits 13 down to 5 and stores the first set bit in flushTop; a flush's
                // top card is at least rank 5 (a seven).
                for (int j = 13; j > 4; j--) {
                    if ( ( (suitMasks[flushSuit] >> j) & 1) == 1) {
                        flushTop = j;
                        break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断牌是否顺子
     * @param suitMasks short[]
     * @return boolean
     */
    static final boolean hasStraight(short[] suitMasks) {
        // Side effect: the union of all ranks stays in rankMask and is reused by evaluateStraightOrFlush.
        rankMask = (short) (suitMasks[0] | suitMasks[1] | suitMasks[2] |
                          suitMasks[3]);
        // Window start i runs from 8 down, so the highest run of five wins; straightTop is the top
        // rank, e.g. i=8 covers bits 8..12 and gives 12.
        for (int i = 8; i >= 0; i--) {
            if ( ( (rankMask >> i) & 0x1F) == 31) {
                straightTop = i + 4;
                return true;
            }
        }
        // 0x100F is bits 0-3 plus bit 12, the low straight where the ace (bit 12) counts under
        // rank 0; its top card is rank 3.
        if ( (rankMask & 0x100F) == 4111) {
            straightTop = 3;
            return true;
        }
        return false;
    }

    /**
     * 解析手上的牌,判断达到哪一级牌
     * @param suitMasks short[]
     * @param hand int[]
     * @param handSuits short[]
     * @param suitCounts byte[]
     * @return short
     */
    static final short evaluateStraightOrFlush(short[] suitMasks, int[] hand, short[] handSuits,
                                    byte[] suitCounts) {
        // Returns GOOD_HAND_STRAFLUSH, GOOD_HAND_FLUSH or GOOD_HAND_STRAIGHT, or -1 when neither a straight nor a
        // flush is present.
        int maxFlush = 0;
        int maxStraight = 0;
        // Both checks must run first: they leave rankMask, flushSuit and straightTop set, and the
        // straight-flush search below reads all three.
        boolean straight = hasStraight(suitMasks);
        boolean flush = hasFlush(suitMasks, suitCounts);
        if (straight && flush) {
            // Ranks held in the flush suit that are also in the overall straight mask; a straight
            // flush has to fit inside this.
            int flushRanks = rankMask & suitMasks[flushSuit];
            // Searches down from the overall straight top, because the straight and the flush may
            // be formed by different cards.
            for (int m = straightTop; m >= 3; m--) {
                if (( (flushRanks >> m - 4) & 0x1F) == 31) {
                    bestRank = m;
                    for (int n = 0; n < 5; n++) {
                        hand[n] = bestRank - n;
                        handSuits[n] = flushSuit;
                    }
                    return GOOD_HAND_STRAFLUSH;
                }
            }
            // Low straight flush: ranks 3,2,1,0 followed by the ace (3+9=12) as the lowest card.
            if ((flushRanks & 4111) == 4111) {
                bestRank = 3;
                hand[0] = bestRank;
                handSuits[0] = flushSuit;
                hand[1] = bestRank - 1;
                handSuits[1] = flushSuit;
                hand[2] = bestRank - 2;
                handSuits[2] = flushSuit;
                hand[3] = bestRank - 3;
                handSuits[3] = flushSuit;
                hand[4] = bestRank + 9;
                handSuits[4] = flushSuit;
                return GOOD_HAND_STRAFLUSH;
            }
            // Reached when a straight and a flush exist but share no five cards; flush is always
            // true here, so flush is returned.
            if (flush) {
                return GOOD_HAND_FLUSH;
            } else if (straight) {
                return GOOD_HAND_STRAIGHT;
            } else {
                return 0;
            }
        }
        if (flush) {
            return GOOD_HAND_FLUSH;
        } else if (straight) {
            return GOOD_HAND_STRAIGHT;
        }
        return -1;
    }

    /**
     * 解析手上的牌,判断是否有四条
     * @param suitMasks short[]
     * @param hand int[]
     * @param handSuits short[]
     * @return short
     */
    static final short evaluateQuads(short[] suitMasks, int[] hand, short[] handSuits) {
        // A rank held in all four suits is four of a kind.
        int quadsMask = suitMasks[0] & suitMasks[1] & suitMasks[2] &
                suitMasks[3];
        if (quadsMask != 0) {
            int quadsRank = highestBit(quadsMask);
            hand[0] = quadsRank;
            hand[1] = quadsRank;
            hand[2] = quadsRank;
            hand[3] = quadsRank;
            handSuits[0] = 0;
            handSuits[1] = 1;
            handSuits[2] = 2;
            handSuits[3] = 3;
            // The kicker is the highest other rank held; its suit comes from findSuit.
            hand[4] = highestBit( (suitMasks[0] | suitMasks[1] |
                                    suitMasks[2] | suitMasks[3]) &
                                ~ (1 << quadsRank));
            handSuits[4] = findSuit(suitMasks, hand[4]);
            return GOOD_HAND_4KIND;
        }
        return -1;
    }

    /**
     * 判断手上的牌是否有三条或葫芦
     * @param suitMasks short[]
     * @param hand int[]
     * @param handSuits short[]
     * @param pairMask int 成对的点数
     * @param kickerMask int 剩余的牌
     * @return short
     */
    static final short evaluateThreeOfKind(short[] suitMasks, int[] hand,
                                           short[] handSuits, int pairMask, int kickerMask) {
        if (hasThreeSameRank(suitMasks)) {
            int otherPairs;
            // 'pairMask' is the mask of ranks held at least twice; another such rank besides the trips
            // rank turns the hand into a full house, and the highest one becomes the pair.
            if ( (otherPairs = pairMask & ~ (1 << tripsRank)) != 0) {
                int pairRank = highestBit(otherPairs);
                hand[0] = tripsRank;
                hand[1] = tripsRank;
                hand[2] = tripsRank;
                hand[3] = pairRank;
                hand[4] = pairRank;
                // Places the three suits that hold the trips rank in order, leaving out the one
                // that is absent.
                if ( (suitMasks[1] & (1 << tripsRank)) == 0) {
                    handSuits[0] = 0;
                    handSuits[1] = 3;
                    handSuits[2] = 2;
                } else if ( (suitMasks[0] & (1 << tripsRank)) == 0) {
                    handSuits[0] = 1;
                    handSuits[1] = 3;
                    handSuits[2] = 2;
                } else if ( (suitMasks[3] & (1 << tripsRank)) == 0) {
                    handSuits[0] = 0;
                    handSuits[1] = 1;
                    handSuits[2] = 2;
                } else {
                    handSuits[0] = 0;
                    handSuits[1] = 3;
                    handSuits[2] = 1;
                }
                // The pair's two suits are found by checking which pair of suit bits is clear for
                // rank pairRank.
                if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                    ( (suitMasks[0] & (1 << pairRank)) == 0)) {
                    handSuits[3] = 3;
                    handSuits[4] = 2;
                } else if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                           ( (suitMasks[3] & (1 << pairRank)) == 0)) {
                    handSuits[3] = 0;
                    handSuits[4] = 2;
                } else if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                           ( (suitMasks[2] & (1 << pairRank)) == 0)) {
                    handSuits[3] = 0;
                    handSuits[4] = 3;
                } else if ( ( (suitMasks[0] & (1 << pairRank)) == 0) &&
                           ( (suitMasks[3] & (1 << pairRank)) == 0)) {
                    handSuits[3] = 1;
                    handSuits[4] = 2;
                } else if ( ( (suitMasks[0] & (1 << pairRank)) == 0) &&
                           ( (suitMasks[2] & (1 << pairRank)) == 0)) {
                    handSuits[3] = 1;
                    handSuits[4] = 3;
                } else {
                    handSuits[3] = 1;
                    handSuits[4] = 0;
                }
                return GOOD_HAND_FULLHOUSE;
            }
            hand[0] = tripsRank;
            hand[1] = tripsRank;
            hand[2] = tripsRank;
            // The 'kickerMask' argument is overwritten; the two kickers are the two highest ranks other
            // than the trips rank.
            kickerMask = (suitMasks[0] | suitMasks[1] | suitMasks[2]
                                          | suitMasks[3]) & ~ (1 << tripsRank);
            hand[3] = highestBit(kickerMask);
            hand[4] = highestBit(kickerMask & ~ (1 << hand[3]));
            if ( (suitMasks[1] & (1 << tripsRank)) == 0) {
                handSuits[0] = 0;
                handSuits[1] = 3;
                handSuits[2] = 2;
            } else if ( (suitMasks[0] & (1 << tripsRank)) == 0) {
                handSuits[0] = 1;
                handSuits[1] = 3;
                handSuits[2] = 2;
            } else if ( (suitMasks[3] & (1 << tripsRank)) == 0) {
                handSuits[0] = 0;
                handSuits[1] = 1;
                handSuits[2] = 2;
            } else {
                handSuits[0] = 0;
                handSuits[1] = 3;
                handSuits[2] = 1;
            }
            handSuits[3] = findSuit(suitMasks, hand[3]);
            handSuits[4] = findSuit(suitMasks, hand[4]);
        } else {
            return -1;
        }
        return GOOD_HAND_3KIND;
    }

    /**
     * 判断手上的牌是否有对子
     * @param suitMasks short[]
     * @param hand int[]
     * @param handSuits short[]
     * @param pairMask int 成对的点数(此处未用)
     * @param pair int 对子的点数
     * @return short
     */
    static final short evaluatePair(short[] suitMasks, int[] hand, short[] handSuits,
                                    int pairMask, int pair) {
        // pair == -1 means no pair, and the method returns -1.
        int pairRank = 0;
        if (pair != -1) {
            pairRank = pair;
        }
        if (pair != -1) {
            // Kickers are the three highest ranks other than the pair rank, each one removed from
            // remaining before the next is taken.
            int remaining = (suitMasks[1] | suitMasks[0] |
                          suitMasks[3] | suitMasks[2]) & ~ (1 << pairRank);
            int kicker1 = highestBit(remaining);
            int kicker2 = highestBit(remaining &= ~ (1 << kicker1));
            int kicker3 = highestBit(remaining &= ~ (1 << kicker2));
            hand[0] = pairRank;
            hand[1] = pairRank;
            hand[2] = kicker1;
            hand[3] = kicker2;
            hand[4] = kicker3;
            // The pair's suits are the two whose bits are set for rank pairRank; the branches check which
            // two are clear.
            if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                ( (suitMasks[0] & (1 << pairRank)) == 0)) {
                handSuits[0] = 3;
                handSuits[1] = 2;
            } else if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                       ( (suitMasks[3] & (1 << pairRank)) == 0)) {
                handSuits[0] = 0;
                handSuits[1] = 2;
            } else if ( ( (suitMasks[1] & (1 << pairRank)) == 0) &&
                       ( (suitMasks[2] & (1 << pairRank)) == 0)) {
                handSuits[0] = 0;
                handSuits[1] = 3;
            } else if ( ( (suitMasks[0] & (1 << pairRank)) == 0) &&
                       ( (suitMasks[3] & (1 << pairRank)) == 0)) {
                handSuits[0] = 1;
                handSuits[1] = 2;
            } else if ( ( (suitMasks[0] & (1 << pairRank)) == 0) &&
                       ( (suitMasks[2] & (1 << pairRank)) == 0)) {
                handSuits[0] = 1;
                handSuits[1] = 3;
            } else {
                handSuits[0] = 1;
                handSuits[1] = 0;
            }
            handSuits[2] = findSuit(suitMasks, hand[2]);
            handSuits[3] = findSuit(suitMasks, hand[3]);
            handSuits[4] = findSuit(suitMasks, hand[4]);
        } else {
            return -1;
        }
        return GOOD_HAND_PAIR;
    }

    /**
     * 判断手上的牌是否有两对
     * @param suitMasks short[]
     * @param hand int[]
     * @param handSuits short[]
     * @param pairMask int 成对的点数
     * @param pair int 最大对子的点数
     * @return short
     */
    static final short findTwoPair(short[] suitMasks, int[] hand, short[] handSuits,
                                     int pairMask, int pair) {
        if (pair != -1) {
            // A second paired rank under the top pair is needed; if there is none, this is not two
            // pair.
            int otherPairs = pairMask & ~ (1 << pair);
            if (otherPairs != 0) {
                int lowPair = highestBit(otherPairs);
                // The kicker is the highest rank held that is neither pair rank.
                int kicker = highestBit( (suitMasks[1] | suitMasks[0] |
                                    suitMasks[3] | suitMasks[2]) &
                                   ~ (1 << pair) & ~ (1 << lowPair));
                hand[0] = pair;
                hand[1] = pair;
                hand[2] = lowPair;
                hand[3] = lowPair;
                hand[4] = kicker;
                if ( ( (suitMasks[1] & (1 << pair)) == 0) &&
                    ( (suitMasks[0] & (1 << pair)) == 0)) {
                    handSuits[0] = 3;
                    handSuits[1] = 2;
                } else if ( ( (suitMasks[1] & (1 << pair)) == 0) &&
                           ( (suitMasks[3] & (1 << pair)) == 0)) {
                    handSuits[0] = 0;
                    handSuits[1] = 2;
                } else if ( ( (suitMasks[1] & (1 << pair)) == 0) &&
                           ( (suitMasks[2] & (1 << pair)) == 0)) {
                    handSuits[0] = 0;
                    handSuits[1] = 3;
                } else if ( ( (suitMasks[0] & (1 << pair)) == 0) &&
                           ( (suitMasks[3] & (1 << pair)) == 0)) {
                    handSuits[0] = 1;
                    handSuits[1] = 2;
                } else if ( ( (suitMasks[0] & (1 << pair)) == 0) &&
                           ( (suitMasks[2] & (1 << pair)) == 0)) {
                    handSuits[0] = 1;
                    handSuits[1] = 3;
                } else {
                    handSuits[0] = 1;
                    handSuits[1] = 0;
                }
                if ( ( (suitMasks[1] & (1 << lowPair)) == 0) &&
                    ( (suitMasks[0] & (1 << lowPair)) == 0)) {
                    handSuits[2] = 3;
                    handSuits[3] = 2;
                } else if ( ( (suitMasks[1] & (1 << lowPair)) == 0) &&
                           ( (suitMasks[3] & (1 << lowPair)) == 0)) {
                    handSuits[2] = 0;
                    handSuits[3] = 2;
                } else if ( ( (suitMasks[1] & (1 << lowPair)) == 0) &&
                           ( (suitMasks[2] & (1 << lowPair)) == 0)) {
                    handSuits[2] = 0;
                    handSuits[3] = 3;
                } else if ( ( (suitMasks[0] & (1 << lowPair)) == 0) &&
                           ( (suitMasks[3] & (1 << lowPair)) == 0)) {
                    handSuits[2] = 1;
                    handSuits[3] = 2;
                } else if ( ( (suitMasks[0] & (1 << lowPair)) == 0) &&
                           ( (suitMasks[2] & (1 << lowPair)) == 0)) {
                    handSuits[2] = 1;
                    handSuits[3] = 3;
                } else {
                    handSuits[2] = 1;
                    handSuits[3] = 0;
                }
                handSuits[4] = findSuit(suitMasks, kicker);
                return GOOD_HAND_DOUBLE;
            }
        }
        return -1;
    }

    /**
     * 清空滚动消息的数据
     */
    static final void resetMessage() {
        keyHeldCount = 0;
        // The message starts off-screen at x=112 and scrolls left.
        messageStartX = 112;
        messageX = 0;
        messageWidth = 0;
        messageHeight = 0;
        messageText = "";
    }

    static final void updateMessage() {
        // While a message is showing it moves 5 pixels per call; once it has fully scrolled off (x
        // + width <= 0) it restarts from the right if repeating, or is cleared otherwise.
        if (messageText.compareTo("") != 0) {
            if (messageX + messageWidth <= 0) {
                if (messageRepeats) {
                    messageX = messageStartX;
                } else {
                    messageText = "";
                }
            } else {
                messageX -= 5;
            }
            // A pending end-of-turn cancels a repeating message at once.
            if (endTurnPending && messageRepeats) {
                messageText = "";
                messageRepeats = false;
                endTurnPending = false;
                keyHeldCount = 0;
            }
        } else {
            // With no message, counts how many calls a key has stayed held; from the second on the
            // method returns early.
            if (pressedKeys != 0) {
                keyHeldCount++;
                if (keyHeldCount >= 2) {
                    return;
                }
            } else {
                keyHeldCount = 0;
            }
        }
    }

    static final boolean drawMessageBar() {
        boolean drawn = false;
        pushClip();
        if (messageText.compareTo("") != 0) {
            // Clips to the message strip; messageHeight holds its height of 8 set by measureMessage.
            setClipRect(0, 0, messageStartX - 4, messageHeight);
            canvasGraphics.setColor(-11657183);
            canvasGraphics.fillRect(0, 0, 124, 8);
            if (messageFixed) {
                canvasGraphics.drawImage(backImage, 4, 0, 0);
            } else {
                // Fixed messages are drawn at x=4; scrolling ones at the current offset
                // messageX.
                canvasGraphics.drawImage(backImage, messageX, 0, 0);
            }
            drawn = true;
        }
        if (endTurnPending && messageRepeats) {
            drawPanels(0, true);
            drawn = true;
        }
        popClip();
        return drawn;
    }

    /**
     * 显示一条滚动消息
     *
     * @param msg String
     * @param repeat boolean
     * @param fixed boolean
     */
    static final void showMessage(String msg, boolean repeat, boolean fixed) {
        // The same text again is ignored, so its scroll position is not reset on each call.
        if (msg.compareTo(messageText) != 0) {
            messageText = msg;
            messageRepeats = repeat;
            messageFixed = fixed;
            endTurnPending = false;
            messageX = messageStartX;
            measureMessage();
            // The text is drawn once into the back buffer, and each frame only copies from it.
            overlayGraphics.setColor(-11657183);
            overlayGraphics.fillRect(0, 0, 384, 8);
            messageFont.setStyle(messageStyle);
            messageFont.drawString(overlayGraphics, messageText, 0, 0, 4);
        }
    }

    static final void measureMessage() {
        if (messageText.compareTo("") != 0) {
            messageFont.measure(messageText);
            // messageWidth keeps the text's pixel width, used to tell when the scroll has finished.
            messageWidth = Sprite.textWidth;
            messageHeight = 8;
        }
    }

    /**
     * 系列变量的初始化
     *
     */
    final void initGame() {
        playerCount = 5;

        bankerIndex = 0;
        potTotal = 0;
        currentBet = 0;
        splitPot = false;
        bigBlind = 0;
        smallBlind = 0;
        winnerSeat = 0;

        for (int i = 0; i < 5; i++) {
            chipsBefore[i] = 0;
        }
        for (int i = 0; i < playerCount; i++) {
            winnings[i] = 0;
        }
        winningsTotal = 0;
        for (int i = 0; i < 4; i++) {
            dealtMasks[i] = 0;
        }
        /**
         * Hand对象的初始化
         */
        players = new Player2[playerCount];
        hands = new CardSlot[playerCount];
        // Loops run to a fixed 5, which matches playerCount set just above; arrays sized by
        // playerCount must keep that.
        for (int i = 0; i < 5; i++) {
            players[i] = null;
            hands[i] = new CardSlot();
        }

        labelTexts[0] = "2";
        labelTexts[1] = "3";
        labelTexts[2] = "4";
        labelTexts[3] = "5";
        labelTexts[4] = "6";
        labelTexts[5] = "7";
        labelTexts[6] = "8";
        labelTexts[7] = "9";
        labelTexts[8] = "10";
        labelTexts[9] = "J";
        labelTexts[10] = "Q";
        labelTexts[11] = "K";
        labelTexts[12] = "A";
    }

    /**
     * 增加一个新用户
     * @param newPlayer Player2
     * @return byte
     */
    static final byte addPlayer(Player2 newPlayer) {
        for (int i = 0; i < playerCount; i++) {
            if (players[i] == null) {
                players[i] = newPlayer;
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * 去除一个用户
     * @param seat int
     * @return boolean
     */
    static final boolean removePlayer(int seat) {
        if (seat >= playerCount) {
            return false;
        }
        players[seat] = null;
        return true;
    }

    /**
     * 获取下一个有效用户的index
     */
    static final void advanceDealer() {
        byte startSeat = bankerIndex;
        // Moves round the seats cyclically, skipping players with eliminated or inactive set or with
        // no chips; it stops after one full lap, so it never loops forever.
        if (bankerIndex == playerCount - 1) {
            bankerIndex = 0;
        } else {
            bankerIndex += 1;
        }
        // Every seat must hold a Player2 here, since the check reads fields with no null test.
        while (players[bankerIndex].eliminated || players[bankerIndex].inactive
               || players[bankerIndex].getChips() == 0) {
            if (startSeat == bankerIndex) {
                break;
            }
            if (bankerIndex == playerCount - 1) {
                bankerIndex = 0;
            } else {
                bankerIndex += 1;
            }
        }

    }

    /**
     * 为下一回合清空数据
     */
    final void clearRoundState() {
        int i = 0;
        for (i = 0; i < 4; i++) {
            dealtMasks[i] = 0;
        }
        for (i = 0; i < 5; i++) {
            // -1 marks an empty shared-card slot.
            cardRanks[i] = -1;
            cardSuits[i] = -1;
        }
        for (i = 0; i < playerCount; i++) {
            hands[i].playerIndex = -1;
            hands[i].kind = -1;
            hands[i].bestFive = null;
        }
    }

    /**
     * 下大小盲注
     */
    final void postBlinds() {
        potTotal = players[smallBlindSeat].postBlind(smallBlind);
        potTotal += players[bigBlindSeat].postBlind(bigBlind);
        currentBet = bigBlind;
    }

    /**
     * 发一张牌
     * @return int
     */
    final int dealCard() {
        int suit, rank;
        do {
            // Retries until an undealt card comes up; dealtMasks is a per-suit bitmask of cards
            // already dealt. It must be cleared every round, or the loop never ends once all 52
            // are used.
            suit = Math.abs(random.nextInt()) % 4;
            rank = Math.abs(random.nextInt()) % 13;
        } while ( (dealtMasks[suit] >> rank & 1) != 0);

        dealtMasks[suit] |= 1 << rank;
        // Packed as rank in bits 0-3 and suit in bits 4-5; e.g. rank 12, suit 2 gives 0x2C.
        return rank | suit << 4;
    }

    /**
     * 发手牌
     */
    final void dealHands() {
        for (int round = 0; round < 2; round++) {
            // Dealing starts with the seat after bankerIndex and wraps round, two cards per
            // player.
            int start = bankerIndex + 1;
            for (int j = 0; j < playerCount; j++) {
                if (start == playerCount) {
                    start = 0;
                }
                if (!players[start].eliminated) {
                    players[start].deal(dealCard(), round);
                }
                start++;
            }
        }
    }

    /**
     * 发翻牌
     *
     */
    final void dealFlop() {
        for (int i = 0; i < 3; i++) {
            int card = dealCard();
            cardRanks[i] = card & 15;
            cardSuits[i] = (short) (card >> 4 & 3);
            for (int j = 0; j < playerCount; j++) {
                // Shared cards go to every player in slots 3..5, including seats the dealing loop
                // skips.
                players[j].deal(card, i + 3);
            }
        }
    }

    final void dealTurnCard() {
        // low nibble holds the rank, bits 4-5 the suit
        int code = dealCard();
        // Board slot 3; `dealRiverCard` fills slot 4 the same way.
        cardRanks[3] = code & 0xf;
        cardSuits[3] = (short) ((code >> 4) & 3);

        for (int i = 0; i < playerCount; i++) {
            players[i].deal(code, 6);
        }
    }

    final void dealRiverCard() {
        int code = dealCard();
        cardRanks[4] = code & 0xf;
        cardSuits[4] = (short) ((code >> 4) & 3);

        for (int i = 0; i < playerCount; i++) {
            players[i].deal(code, 7);
        }
    }

    final void dealMissingCards() {
        for (int i = 0; i < 5; i++) {
            // A rank of -1 marks a board card that has not been dealt yet. Only players 0 and 1
            // receive the missing cards, so this path assumes a two-player hand.
            if (cardRanks[i] == -1) {
                int code = dealCard();
                cardRanks[i] = code & 0xf;
                cardSuits[i] = (short) ((code >> 4) & 3);
                // The card is dealt into each player's slot i + 3.
                players[0].deal(code, i + 3);
                players[1].deal(code, i + 3);
            }
        }
    }

    final void announceResult() {
        for (int i = 0; i < playerCount; i++) {
            hands[i].playerIndex = (byte) i;
            hands[i].kind = players[i].handRank;
            hands[i].bestFive = players[i].bestRanks;
        }

        // bubble sort, best hand first
        boolean tied = false;
        for (int i = 0; i < playerCount - 1; i++) {
            for (int j = 0; j < playerCount - i - 1; j++) {
                // A null result means the two hands tie, and they stay in their current order.
                // They are swapped only when the winner is not already at position j.
                CardSlot better = pickBetterHand(hands[j], hands[j + 1]);
                if (better == null) {
                    tied = true;
                } else if (better.playerIndex != hands[j].playerIndex) {
                    hands[j + 1] = hands[j];
                    hands[j] = better;
                }
            }
        }

        splitPot = false;
        winnerSeat = -1;

        // `tied` is set by any tie during the sort. The second call checks that the tie is between
        // the two best hands, which is what a split result means.
        if (tied && pickBetterHand(hands[0], hands[1]) == null) {
            splitPot = true;
        }

        // The top-ranked player's index is stored even when the method returns below without
        // showing a message.
        winnerSeat = hands[0].playerIndex;

        int liveCount = 0;
        // This checks all five player slots rather than `playerCount`, and stops as soon as a
        // second live player is found. With fewer than two live players there is no showdown to
        // announce.
        for (int i = 0; i < 5; i++) {
            if (!players[i].eliminated && !players[i].folded) {
                liveCount++;
                if (liveCount == 2) {
                    break;
                }
            }
        }
        if (liveCount < 2) {
            return;
        }

        String msg = "";
        Player2 winner = players[hands[0].playerIndex];

        String subject;
        if (splitPot) {
            subject = getText(0, 166);
        } else {
            subject = (winnerSeat == currentPlayer) ? getText(0, 162) : getText(0, 163);
        }

        String cardsDesc = describeHand(winner.handRank, winner);
        int variant;

        switch (winner.handRank) {
            case 1:
                msg = splitPot ? formatMessage(subject, getText(0, 199), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 199), cardsDesc, "", "");
                break;
            case 2:
                msg = splitPot ? formatMessage(subject, getText(0, 198), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 198), cardsDesc, "", "");
                break;
            case 3:
                msg = splitPot ? formatMessage(subject, getText(0, 197), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 197), cardsDesc, "", "");
                break;
            case 4:
                // `Math.abs` can return a negative value for `Integer.MIN_VALUE`, but masking with
                // 3 still gives 0 to 3. Values 0 and 1 both map to text 196, so that text is
                // picked half the time.
                variant = Math.abs(random.nextInt()) & 3;
                if (variant == 0 || variant == 1) {
                    variant = 196;
                } else if (variant == 2) {
                    variant = 201;
                } else {
                    variant = 202;
                }
                msg = splitPot ? formatMessage(subject, getText(0, variant), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, variant), cardsDesc, "", "");
                break;
            case 5:
                msg = splitPot ? formatMessage(subject, getText(0, 195), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 195), cardsDesc, "", "");
                break;
            case 6:
                msg = splitPot ? formatMessage(subject, getText(0, 194), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 194), cardsDesc, "", "");
                break;
            case 7:
                variant = Math.abs(random.nextInt()) & 1;
                variant = (variant != 0) ? 193 : 200;
                msg = splitPot ? formatMessage(subject, getText(0, variant), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, variant), cardsDesc, "", "");
                break;
            case 8:
                msg = splitPot ? formatMessage(subject, getText(0, 192), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 192), cardsDesc, "", "");
                break;
            case 9:
                // When the best card has rank code 12, text 188 is used alone and the hand
                // description is left out.
                if (winner.bestRanks[0] == 12) {
                    msg = splitPot ? formatMessage(subject, getText(0, 188), "", "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 188), "", "", "");
                } else {
                    msg = splitPot ? formatMessage(subject, getText(0, 189), cardsDesc, "", "", "") : formatMessage(subject, players[winnerSeat].name, getText(0, 189), cardsDesc, "", "");
                }
                break;
        }

        messageStyle = 0;
        showMessage(msg, false, false);
    }

    final void distributePoints() {
        for (int i = 0; i < playerCount; i++) {
            // Takes each player's total before payout, so the amount won in this round can be
            // worked out below.
            chipsBefore[hands[i].playerIndex] = players[hands[i].playerIndex].getChips();
        }

        for (int i = 0; i < playerCount; i++) {
            // `potTotal` is the chips left in the pot, so once it reaches zero no later hand in
            // the ranking can win anything.
            if (potTotal == 0) {
                return;
            }

            // The winner first gets its own stake back, and that amount leaves the pot.
            players[hands[i].playerIndex].addChips(players[hands[i].playerIndex].handBet);
            potTotal -= players[hands[i].playerIndex].handBet;

            // number of hands tied with this one
            int ties = 1;
            for (int j = i + 1; j < playerCount; j++) {
                if (pickBetterHand(hands[j], hands[i]) == null) {
                    ties++;
                }
            }

            // Starts after the block of tied hands so that tied players never pay each other; a
            // hand tied with the one before it was paid its share in that hand's pass.
            // Eliminated players are skipped and keep whatever stake they still have here.
            boolean paid = i > 0 && pickBetterHand(hands[i - 1], hands[i]) == null;
            for (int j = i + ties; !paid && j < playerCount; j++) {
                if (players[hands[j].playerIndex].eliminated) {
                    continue;
                }

                int loserStake = players[hands[j].playerIndex].handBet;
                for (int k = 0; k < ties; k++) {
                    // Each tied winner takes from this loser at most its own stake, split by the
                    // tie count. For example, with two tied winners staking 100 each and a loser
                    // staking 300, each winner gets 100 / 2 = 50, so the loser pays 100 in all.
                    // `loserStake` is read once before this loop, so later shares are still compared
                    // against the loser's original stake.
                    if (loserStake > players[hands[i + k].playerIndex].handBet) {
                        int share = players[hands[i + k].playerIndex].handBet / ties;
                        players[hands[i + k].playerIndex].addChips(share);
                        potTotal -= share;
                        players[hands[j].playerIndex].handBet -= share;
                    } else {
                        int share = loserStake / ties;
                        players[hands[i + k].playerIndex].addChips(share);
                        potTotal -= share;
                        players[hands[j].playerIndex].handBet -= share;
                    }
                }
            }

            players[hands[i].playerIndex].handBet = 0;
            // The net gain for this round is the total after payout minus the total recorded
            // before it. `winningsTotal` adds up these gains across all hands.
            winnings[hands[i].playerIndex] = players[hands[i].playerIndex].getChips() - chipsBefore[hands[i].playerIndex];
            winningsTotal += winnings[hands[i].playerIndex];
        }
    }

    static final int maxChips() {
        // Starts from player 0, so there must be at least one player.
        int best = players[0].getChips();
        for (int i = 1; i < playerCount; i++) {
            int chips = players[i].getChips();
            if (chips > best) {
                best = chips;
            }
        }
        return best;
    }

    final String describeHand(int rank, Player2 p) {
        String result = "";
        int choice;

        switch (rank) {
            case 1:
                result = labelTexts[p.bestRanks[0]];
                // Randomly chooses between a worded name for the card, used for A, K, Q, J, 8 and
                // 2, and the plain label followed by text 282. Any other card falls back to the
                // plain form.
                break;
            case 2:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    // Labels are compared by their text, so these branches depend on `labelTexts`
                    // holding exactly "A", "K", "Q", "J", "8" and "2".
                    if (labelTexts[p.bestRanks[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                }
                break;
            case 3:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.bestRanks[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                    }

                    // A two-pair hand describes the card at position 0 and the card at position 2.
                    String part2 = "";
                    if (labelTexts[p.bestRanks[2]].compareTo("A") == 0) {
                        part2 = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[2]].compareTo("K") == 0) {
                        part2 = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[2]].compareTo("Q") == 0) {
                        part2 = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[2]].compareTo("J") == 0) {
                        part2 = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[2]].compareTo("8") == 0) {
                        part2 = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[2]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        part2 = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        part2 = labelTexts[p.bestRanks[2]] + getText(0, 282);
                    }
                    result = result + getText(0, 285) + part2;
                } else {
                    result = labelTexts[p.bestRanks[0]] + getText(0, 282) + getText(0, 285) + labelTexts[p.bestRanks[2]] + getText(0, 282);
                }
                break;
            case 4:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.bestRanks[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                }
                break;
            case 5:
                // Cards 0 and 4 are joined by text 281, for example as the two ends of a sequence.
                result = labelTexts[p.bestRanks[0]] + getText(0, 281) + labelTexts[p.bestRanks[4]];
                break;
            case 6:
                result = labelTexts[p.bestRanks[0]] + " " + getText(0, 258);
                break;
            case 7:
                choice = Math.abs(random.nextInt()) & 1;
                // The joining word is picked at random from texts 283 and 284 before the two card
                // names are built.
                String conjunction = choice != 0 ? getText(0, 283) : getText(0, 284);

                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    String first = "";
                    if (labelTexts[p.bestRanks[0]].compareTo("A") == 0) {
                        first = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("K") == 0) {
                        first = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("Q") == 0) {
                        first = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("J") == 0) {
                        first = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("8") == 0) {
                        first = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        first = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        first = labelTexts[p.bestRanks[0]] + getText(0, 282);
                    }

                    String second = "";
                    // This hand is described by the cards at positions 0 and 3.
                    if (labelTexts[p.bestRanks[3]].compareTo("A") == 0) {
                        second = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[3]].compareTo("K") == 0) {
                        second = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[3]].compareTo("Q") == 0) {
                        second = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[3]].compareTo("J") == 0) {
                        second = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[3]].compareTo("8") == 0) {
                        second = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[3]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        second = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        second = labelTexts[p.bestRanks[3]] + getText(0, 282);
                    }
                    result = first + " " + conjunction + " " + second;
                } else {
                    result = labelTexts[p.bestRanks[0]] + getText(0, 282) + conjunction + labelTexts[p.bestRanks[3]] + getText(0, 282);
                }
                break;
            case 8:
                choice = Math.abs(random.nextInt()) & 1;
                if (choice != 0) {
                    if (labelTexts[p.bestRanks[0]].compareTo("A") == 0) {
                        result = getText(0, 203);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("K") == 0) {
                        result = getText(0, 204);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("Q") == 0) {
                        result = getText(0, 205);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("J") == 0) {
                        result = getText(0, 206);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("8") == 0) {
                        result = getText(0, 207);
                    } else if (labelTexts[p.bestRanks[0]].compareTo("2") == 0) {
                        choice = Math.abs(random.nextInt()) & 1;
                        result = (choice != 0) ? getText(0, 208) : getText(0, 209);
                    } else {
                        result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                    }
                } else {
                    result = labelTexts[p.bestRanks[0]] + getText(0, 282);
                }
                break;
            case 9:
                result = labelTexts[p.bestRanks[0]] + getText(0, 281) + labelTexts[p.bestRanks[4]];
                break;
            default:
                break;
        }

        return result;
    }

    // packs each group of four bytes into one big-endian int
    final int[] bytesToInts(byte[] src) {
        // Any 1 to 3 bytes left over after the last full group of four are ignored. For example,
        // the bytes 01 02 03 04 become 0x01020304.
        int[] dst = new int[src.length / 4];
        int srcIdx = 0;
        for (int i = 0; i < dst.length; i++) {
            // Masking with 255 stops sign extension, so a byte such as 0xFF adds 255 rather than
            // -1.
            dst[i] = (src[srcIdx] & 255) << 24;
            srcIdx++;
            dst[i] += (src[srcIdx] & 255) << 16;
            srcIdx++;
            dst[i] += (src[srcIdx] & 255) << 8;
            srcIdx++;
            dst[i] += src[srcIdx] & 255;
            srcIdx++;
        }
        return dst;
    }

    static final void drawPrompts(int bannerTextId, int titleTextId) {
        // `dirty` makes the banner and title draw only once. An id of -1 skips that element.
        // Setting `repaintSelection` here makes the soft-key bar below redraw along with them.
        if (dirty) {
            if (bannerTextId != -1) {
                bigFont.setStyle(2);
                bigFont.drawString(canvasGraphics, getText(0, bannerTextId), 64, 40, 1);
            }
            if (titleTextId != -1) {
                smallFont.setStyle(0);
                smallFont.measure(getText(0, titleTextId));
                smallFont.drawWrapped(canvasGraphics, getText(0, titleTextId), 64, 80 - (Sprite.textHeight >> 1), 1);
            }
            repaintSelection = true;
            dirty = false;
        }
        if (repaintSelection) {
            // Clears the bottom bar before both labels are redrawn.
            fillRect(10, 113, 108, 10, 0);
            // The two labels take opposite frames and texts, so whichever side `confirmChoice`
            // selects is highlighted and the other is not.
            bigFont.setStyle(confirmChoice ? 2 : 0);
            bigFont.drawString(canvasGraphics, getText(0, confirmChoice ? 265 : 263), 39, 113, 1);
            bigFont.setStyle(confirmChoice ^ true ? 2 : 0);
            bigFont.drawString(canvasGraphics, getText(0, confirmChoice ^ true ? 266 : 264), 89, 113, 1);
            repaintSelection = false;
        }
    }

    static final void renderFrame(int top, int height) {
        // The clip is saved before and restored after, so changing it here does not affect other
        // drawing.
        pushClip();
        setClipRect(0, top, 128, top + height);
        // In state 2 the saved off-screen image is copied, in state 3 the panels are redrawn, and
        // in any other state nothing is drawn.
        if (currentState == 2) {
            canvasGraphics.drawImage(bufferImage, 0, 0, 20);
        } else if (currentState == 3) {
            drawPanels(0, true);
        }
        popClip();
    }

    // Clears the menu area and draws its frame when a full repaint is pending.
    public static final boolean drawMenuBackground() {
        // Draws nothing unless a full repaint is pending, and always returns false. The body is a
        // 128 by 108 area starting at y 26, with white rules at its top and bottom edges, y 26 and
        // y 134.
        if (dirty) {
            renderFrame(134, 26);
            renderFrame(0, 26);
            fillRect(0, 26, 128, 108, 0);
            canvasGraphics.setColor(16777215);
            canvasGraphics.drawLine(0, 26, 128, 26);
            canvasGraphics.drawLine(0, 134, 128, 134);
        }
        return false;
    }

    /**
     * Redraws the screen selected by menuScreen. When dirty is set, the whole menu is drawn;
     * otherwise only the old and new highlighted rows are redrawn when repaintSelection is set.
     * Both flags are cleared at the end, so each request is drawn once.
     */
    static final void paintMenu() {
        drawMenuBackground();
        if (menuScreen == 2 || menuScreen == 1) {
            // Bounce the blink offset between 0 and 5
            blinkPhase = blinkUp ? blinkPhase + 1 : blinkPhase - 1;
            if (blinkPhase >= 6) {
                blinkPhase--;
                blinkUp = false;
            } else if (blinkPhase <= 0) {
                blinkPhase++;
                blinkUp = true;
            }
        }
        switch (menuScreen) {
            case 0:
                if (dirty) {
                    bigFont.setStyle(2);
                    bigFont.drawString(canvasGraphics, getText(0, 97), 64, 35, 1);
                    for (int row = 0; row < 7; row++) {
                        // row only runs from 0 to 6, so this test is never true and every row is
                        // drawn in colour 0 first.
                        if (row >= 7) {
                            smallFont.setStyle(5);
                        } else {
                            smallFont.setStyle(0);
                        }
                        smallFont.drawString(canvasGraphics, getText(0, mainMenuTextIds[row]), 64, 59 + 9 * row, 1);
                    }
                    smallFont.setStyle(7);
                    // Main menu selections are 1-based (1..7), so the array index and the row
                    // position use selection - 1. Row y is 59 + 9 * row; for example, selection 3
                    // is drawn at y 77.
                    smallFont.drawString(canvasGraphics, getText(0, mainMenuTextIds[selection - 1]), 64, 59 + 9 * (selection - 1), 1);
                    break;
                }
                // Partial update: repaints the new row highlighted, then the old row in the normal
                // colour, without clearing the background.
                if (repaintSelection) {
                    smallFont.setStyle(7);
                    smallFont.drawString(canvasGraphics, getText(0, mainMenuTextIds[selection - 1]), 64, 59 + 9 * (selection - 1), 1);
                    smallFont.setStyle(0);
                    smallFont.drawString(canvasGraphics, getText(0, mainMenuTextIds[previousSelection - 1]), 64, 59 + 9 * (previousSelection - 1), 1);
                }
                break;
            case 1:
                drawOptions();
                break;
            case 2:
                drawHelpMenu();
                break;
            case 3:
                if (dirty) {
                    bigFont.setStyle(2);
                    int titleId;
                    // Title depends on which help section the page belongs to
                    if (page < 393) {
                        titleId = 382;
                    } else if (page < 399) {
                        titleId = 383;
                    } else if (page < 403) {
                        titleId = 384;
                    } else if (page < 405) {
                        titleId = 385;
                    } else {
                        titleId = 386;
                    }
                    bigFont.drawString(canvasGraphics, getText(0, titleId), 64, 35, 1);
                    smallFont.setStyle(0);
                    smallFont.drawWrapped(canvasGraphics, getText(0, page), 64, 54, 1);
                    dirty = false;
                }
                break;
            case 4:
                if (dirty) {
                    bigFont.setStyle(2);
                    bigFont.drawString(canvasGraphics, getText(0, 245), 64, 35, 1);
                    smallFont.setStyle(0);
                    // Each page shows eight consecutive text ids starting at 310 + page * 8. For
                    // example, page 2 shows ids 326..333. showMenu(4) limits page to 0..6, so the
                    // ids used are 310..365.
                    int firstId = 310 + page * 8;
                    for (int line = 0; line < 8; line++) {
                        smallFont.drawString(canvasGraphics, getText(0, firstId + line), 64, 54 + 8 * line, 1);
                    }
                    // On the first page, the row at y 109 is cleared and overwritten with text 317
                    // followed by the MIDlet-Version property. HoldemMidlet.instance must
                    // therefore be a running MIDlet.
                    if (page == 0) {
                        fillRect(5, 109, 118, 8, 0);
                        smallFont.drawString(canvasGraphics,
                                new StringBuffer().append(getText(0, 317)).append(" ")
                                .append(HoldemMidlet.instance.getAppProperty("MIDlet-Version")).toString(), 64, 110,
                                1);
                    }
                    dirty = false;
                }
                break;
            case 5:
                drawPrompts(247, 248);
                break;
            case 6:
                drawPrompts(249, 250);
                break;
            case 7:
                drawPrompts(251, 252);
                break;
            case 8:
                if (dirty) {
                    bigFont.setStyle(2);
                    bigFont.drawString(canvasGraphics, getText(0, 251), 64, 40, 1);
                    smallFont.setStyle(0);
                    smallFont.drawString(canvasGraphics, getText(0, 253), 64, 80, 1);
                    dirty = false;
                }
                break;
            case 9:
                if (dirty) {
                    // The pause menu is 0-based (0..6), unlike the main menu. The highlighted row
                    // is picked by comparing against selection directly, and row y is 42 + 11 *
                    // index.
                    for (int row = 0; row < 7; row++) {
                        if (selection == row) {
                            bigFont.setStyle(2);
                        } else {
                            bigFont.setStyle(0);
                        }
                        bigFont.drawString(canvasGraphics, getText(0, pauseMenuTextIds[row]), 64, 42 + 11 * row, 1);
                    }
                    dirty = false;
                    break;
                }
                if (repaintSelection) {
                    bigFont.setStyle(0);
                    bigFont.drawString(canvasGraphics, getText(0, pauseMenuTextIds[previousSelection]), 64, 42 + 11 * previousSelection, 1);
                    bigFont.setStyle(2);
                    bigFont.drawString(canvasGraphics, getText(0, pauseMenuTextIds[selection]), 64, 42 + 11 * selection, 1);
                }
                break;
            case 10:
                drawStatsMenu();
                break;
            case 11:
                drawHandChart();
                break;
            case 12:
                drawPrompts(105, 106);
                break;
            case 13:
                drawPrompts(128, 130);
                break;
            case 14:
                drawPrompts(128, 129);
                break;
            default:
                break;
        }
        if (dirty) {
            dirty = false;
            return;
        }
        if (repaintSelection) {
            repaintSelection = false;
        }
    }

    // Handles the pressed keys for the current menu screen.
    static final void handleMenuInput() {
        // A pending combo is handled before any key. If it reports that it consumed the frame,
        // key handling is skipped.
        if (comboKeyPending) {
            comboKeyPending = false;
            if (checkComboInput()) {
                return;
            }
        }
        switch (menuScreen) {
            case 0:
                // Key bits are tested as groups: 0x404 moves up, 0x900 moves down, 0xc020 confirms
                // and 0x10000 goes back. Selection wraps between minSelection and maxSelection.
                if ((pressedKeys & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 1) != 0) {
                    return;
                }
                if ((pressedKeys & 0xc020) != 0) {
                    // Items 1..3 start a game and set gameMode to the selection. Items 4..7 open
                    // the options, help and about screens, or the exit confirmation.
                    if (selection != 1 && selection != 3 && selection != 2) {
                        switch (selection) {
                            case 4:
                                showMenu((byte) 1);
                                break;
                            case 5:
                                showMenu((byte) 2);
                                break;
                            case 6:
                                showMenu((byte) 4);
                                break;
                            case 7:
                                confirmChoice = false;
                                showMenu((byte) 6);
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    gameMode = selection;
                    if (selection == 3) {
                        // The tournament buy-in is chosen by player.careerLevel % 7, so any level maps
                        // into the seven entries. Too few chips shows screen 14, and level 7 or
                        // more asks to reset progress on screen 5. confirmChoice is set true so
                        // the dialog opens on the confirming answer.
                        if (player.money < careerBuyIns[player.careerLevel % 7]) {
                            showMenu((byte) 14);
                        } else if (player.careerLevel >= 7) {
                            showMenu((byte) 5);
                        } else {
                            setState(12);
                            stopAllSounds();
                        }
                        confirmChoice = true;
                        return;
                    }
                    // Cash games need at least 500 chips. Below that, screen 13 offers a fallback,
                    // and selection 2 sets inBattle true.
                    if (player.money < 500) {
                        showMenu((byte) 13);
                    } else {
                        inBattle = selection == 2;
                        setState(12);
                        stopAllSounds();
                    }
                    return;
                }
                break;
            case 1:
                if ((pressedKeys & 0x10000) != 0) {
                    saveGlobalData();
                    returnToMainMenu();
                    return;
                }
                if ((pressedKeys & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if (pressedKeys != 0) {
                    // Option row 2 exists only when the options menu is opened from the main menu
                    // (currentState 2); there it asks to reset the profile on screen 7. Any other
                    // key on that row does nothing.
                    if (selection == 2) {
                        if ((pressedKeys & 0xc020) != 0) {
                            showMenu((byte) 7);
                            return;
                        }
                        break;
                    }
                    // Rows whose first optionValueTextIds entry is -1 are not toggled. Otherwise the
                    // stored 0/1 state is flipped together with the matching sound or animation
                    // flag, so the two must start in agreement.
                    if (optionValueTextIds[selection][0] != -1) {
                        optionIndexes[selection] = 1 - optionIndexes[selection];
                        if (selection == 0) {
                            humanFirst = !humanFirst;
                            if (!humanFirst) {
                                stopAllSounds();
                                return;
                            }
                            if (humanFirst) {
                                playSound(5, 0);
                                return;
                            }
                            break;
                        }
                        if (selection == 1) {
                            animationsOn = !animationsOn;
                            return;
                        }
                    }
                }
                break;
            case 2:
                if ((pressedKeys & 0x10000) != 0) {
                    returnToMainMenu();
                    return;
                }
                if ((pressedKeys & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0xc020) != 0) {
                    // Text range of the chosen help section
                    switch (selection) {
                        case 0:
                            firstPage = 387;
                            lastPage = 407;
                            break;
                        case 1:
                            firstPage = 387;
                            lastPage = 392;
                            break;
                        case 2:
                            firstPage = 393;
                            lastPage = 398;
                            break;
                        case 3:
                            firstPage = 399;
                            lastPage = 402;
                            break;
                        case 4:
                            firstPage = 403;
                            lastPage = 404;
                            break;
                        case 5:
                            firstPage = 405;
                            lastPage = 407;
                            break;
                        default:
                            break;
                    }
                    showMenu((byte) 3);
                    return;
                }
                break;
            case 3:
            case 4:
                if ((pressedKeys & 0x2040) != 0) {
                    turnPage(true);
                    return;
                }
                if ((pressedKeys & 0x1010) != 0) {
                    turnPage(false);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    if (menuScreen == 3) {
                        showMenu((byte) 2);
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                break;
            case 5:
                if ((pressedKeys & 0xc020) != 0) {
                    // Confirming resets the tournament level to 0 and saves the settings and
                    // profile before play starts.
                    if (confirmChoice) {
                        player.careerLevel = 0;
                        player.showIntro = true;
                        inBattle = selection == 2;
                        setState(12);
                        saveGlobalData();
                        saveCareerData();
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 0);
                    return;
                }
                if (pressedKeys != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 6:
                if ((pressedKeys & 0xc020) != 0) {
                    if (confirmChoice) {
                        // Leaving a cash game (mode 1 or 2) returns the chips currently staked to
                        // the profile before saving, so they are not lost on exit. Tournament
                        // stakes are not returned.
                        if (gameMode == 1 || gameMode == 2) {
                            player.money += player.getChips();
                        }
                        resumeCareer = true;
                        stopAllSounds();
                        saveGlobalData();
                        setState(6);
                        return;
                    }
                    returnToMainMenu();
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    returnToMainMenu();
                    return;
                }
                if (pressedKeys != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 7:
                if ((pressedKeys & 0xc020) != 0) {
                    if (confirmChoice) {
                        // The old profile is dropped and garbage collection is requested before
                        // the new one is built, which frees its memory first on small heaps. The
                        // new profile uses text 280 as its name and starts at 0.
                        player = null;
                        System.gc();
                        player = new Player2(getText(0, 280), 0, false);
                        resumeCareer = false;
                        careerBattle = false;
                        player.careerLevel = 0;
                        player.showIntro = true;
                        saveGlobalData();
                        showMenu((byte) 8);
                        return;
                    }
                    showMenu((byte) 1);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 1);
                    return;
                }
                if (pressedKeys != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 8:
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 1);
                    return;
                }
                break;
            case 9:
                if ((pressedKeys & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((pressedKeys & 0xc020) != 0) {
                    if (selection == 0) {
                        // Resume. If the game is at step 5, it does not switch screens but
                        // re-enters screen 2 with keys cleared and a full repaint.
                        if (resumeScreen == 2 && pendingScreen != 5) {
                            setScreen(2);
                        } else if (resumeScreen == 2 && pendingScreen == 5) {
                            screenId = 2;
                            pressedKeys = 0;
                            dirty = true;
                            redrawResult = true;
                            setSoftKeys(-1, -1);
                        }
                        // menuActive means the menu is still shown after the resume attempt, so
                        // the highlight is refreshed.
                        if (menuActive) {
                            repaintSelection = true;
                            return;
                        }
                        break;
                    }
                    if (selection == 1) {
                        showMenu((byte) 12);
                        return;
                    }
                    if (selection == 2) {
                        showMenu((byte) 1);
                        return;
                    }
                    if (selection == 6) {
                        showMenu((byte) 6);
                        return;
                    }
                    if (selection == 5) {
                        showMenu((byte) 11);
                        return;
                    }
                    if (selection == 4) {
                        showMenu((byte) 10);
                        return;
                    }
                    if (selection == 3) {
                        showMenu((byte) 2);
                        return;
                    }
                    break;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    if (resumeScreen == 2 && pendingScreen != 5) {
                        setScreen(2);
                        if (menuActive) {
                            repaintSelection = true;
                            return;
                        }
                        break;
                    }
                    if (resumeScreen == 2 && pendingScreen == 5) {
                        screenId = 2;
                        pressedKeys = 0;
                        dirty = true;
                        redrawResult = true;
                        setSoftKeys(-1, -1);
                    }
                }
                break;
            case 10:
                if ((pressedKeys & 0x2040) != 0) {
                    turnPage(true);
                    return;
                }
                if ((pressedKeys & 0x1010) != 0) {
                    turnPage(false);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 9);
                    return;
                }
                break;
            case 11:
                if (pressedKeys != 0) {
                    showMenu((byte) 9);
                    return;
                }
                break;
            case 12:
                // Quitting a game in progress returns cash-game stakes to the chip total, as on
                // the exit path, then changes to state 11.
                if ((pressedKeys & 0xc020) != 0) {
                    if (confirmChoice) {
                        if (gameMode == 1 || gameMode == 2) {
                            player.money += player.getChips();
                            player.setChips(0);
                        }
                        saveGlobalData();
                        setState(11);
                        return;
                    }
                    showMenu((byte) 9);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 9);
                    return;
                }
                if (pressedKeys != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 13:
            case 14:
                if ((pressedKeys & 0xc020) != 0) {
                    if (confirmChoice) {
                        // A tournament the player cannot afford falls back to a normal cash game.
                        // Mode and selection are set to 1 so inBattle ends up false.
                        if (selection == 3) {
                            gameMode = 1;
                            selection = 1;
                        }
                        inBattle = selection == 2;
                        setState(12);
                        stopAllSounds();
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                if ((pressedKeys & 0x10000) != 0) {
                    showMenu((byte) 0);
                    return;
                }
                if (pressedKeys != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            default:
                break;
        }
    }

    // Moves one page forward or back, staying within firstPage..lastPage.
    static final void turnPage(boolean forward) {
        // A full repaint is requested even when the page is already at a limit and does not
        // change.
        dirty = true;
        // Moves forward only while below lastPage and back only while above firstPage, so page
        // stays in firstPage..lastPage.
        if (page < lastPage && forward || page > firstPage && !forward) {
            page = forward ? page + 1 : page - 1;
        }
    }

    /**
     * Switches to a menu screen and sets up its selection range, page range and soft keys. Keys
     * are cleared so the press that opened the screen does not also act on it.
     */
    public static final void showMenu(byte newScreen) {
        menuScreen = newScreen;
        dirty = true;
        pressedKeys = 0;
        switch (newScreen) {
            case 0:
                selection = 1;
                maxSelection = 7;
                minSelection = 1;
                setSoftKeys(-1, 0);
                return;
            case 1:
                selection = 0;
                // The reset-profile row (2) is offered only from the main menu context.
                maxSelection = currentState == 2 ? 2 : 1;
                minSelection = 0;
                setSoftKeys(1, 0);
                return;
            case 2:
                selection = 0;
                maxSelection = 5;
                minSelection = 0;
                setSoftKeys(1, 0);
                return;
            case 3:
                // firstPage and lastPage must already have been set by the help section choice
                // before this screen is shown.
                page = firstPage;
                setSoftKeys(1, -1);
                return;
            case 4:
                firstPage = 0;
                page = 0;
                lastPage = 6;
                setSoftKeys(1, -1);
                return;
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
                // Yes/no dialogs open on the "no" answer. Screen 14 is not in this list, so it
                // keeps the confirmChoice value its caller set.
                confirmChoice = false;
                setSoftKeys(1, 0);
                return;
            case 8:
            case 11:
                setSoftKeys(1, -1);
                return;
            case 9:
                setSoftKeys(1, 0);
                maxSelection = 6;
                minSelection = 0;
                selection = 0;
                break;
            case 10:
                firstPage = 0;
                page = 0;
                lastPage = 1;
                setSoftKeys(1, -1);
                return;
            case 14:
                setSoftKeys(-1, 0);
                return;
            default:
                break;
        }
    }

    // Goes back to the main menu or, during a game, to the pause menu.
    public static final void returnToMainMenu() {
        // Any context other than 2 or 3 leaves the current screen unchanged.
        if (currentState == 2) {
            showMenu((byte) 0);
            return;
        }
        if (currentState == 3) {
            showMenu((byte) 9);
        }
    }
}
