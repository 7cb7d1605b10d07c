import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends FullCanvas implements Runnable
{
     boolean wasPaused;
     static Image backImage = null;
     static Graphics overlayGraphics = null;
     static byte[] cellFlags;
     static byte[] textData;
     public static boolean active = true;
     public static boolean cheatsEnabled = false;
     public static boolean firstFrame = true;
     public static boolean hintsEnabled;
     public static int[] choiceBuffer = new int[2];
     static boolean cheatsOn = false;
     public static Player[] sounds;
     static boolean inMenu;
     static boolean autoPlay2;
     public static Sprite smallFont;
     public static Sprite bigFont;
     public static Sprite commandBox;
     public static Sprite digits;
     public static boolean inTransition;
     private static int frameTick;
     private static int elapsedFrames;
     public static Random random = new Random();
     public static int currentPlayer;
     public static Graphics backGraphics;
     static boolean paintedOnce = false;
     int bannerWidth = 0;
     public static Image bannerImage;
     static int[] scoreBoard;
     static int pressedKeys;
     static int dragTicks;
     static byte[][] handTable;
     static int dealerIndex;
     public static boolean dirty;
     public static boolean cursorMoved;
     public static Player2 player;
     public static boolean autoPlay;
     public static boolean inBattle;
     public static int difficulty;
     public static int screenId;
     public static int blindLevel;
     public static int cursorPos;
     public static int pendingScreen;
     static int difficulty2;
     static byte[] saveData;
     static int[] opponentIds;
     static int actionCount;
     static boolean fastMode;
     static int activeIndex;
     static boolean cancelled;
     static boolean battleEnded;
     static boolean confirmed;
     static boolean resetPending;
     static boolean inputLocked;
     static boolean gameOver2;
     static boolean finished;
     static long sessionStamp;
     static int rowCount;
     static boolean gameOver;
     static boolean hasDrawn;
     static boolean dealt;
     static int activeIndex2;
     static int cursor;
     static int activeSeat;
     static int cursorCol;
     static int actionType;
     static int betStep;
     static long elapsedMs;
     static int blinkPhase;
     static boolean blinkUp;
     String statusText;
     static int stage;
     static Sprite buttonOk;
     static Sprite buttonCancel;
     static Sprite buttonRaise;
     static Sprite buttonCall;
     static Sprite buttonFold;
     static Sprite buttonCheck;
     static Sprite buttonAllIn;
     static Sprite buttonBet;
     static Sprite buttonQuit;
     static Sprite buttonMenu;
     static Sprite headerSprite;
     static Sprite footerSprite;
     static Sprite boldFont;
     static Sprite[] chipSprites;
     static Cursor currentDialog;
     static Cursor chooser;
     static int animFrame;
     static Sprite[] avatarSprites;
     static Image[] iconImages;
     static Cursor[] boardViews;
     int frameCounter;
     static short[] cardValues;
     static boolean[] cardDealt;
     static short handBonus;
     static boolean isBlindPosted;
     static boolean idleTurn;
     static int chipDelta;
     static long lastActionMs;
     static int actionCount2;
     static int modeStep;
     static int[] keyBuffer;
     static int phase;
     long lastAnimTime;
     int sleepTicks;
     int activeSeat2 = -1;
     static int highlightIndex;
     static int chipStack;
     static int blindTimer;
     static Sprite promptBox;
     static int dialogAnswer;
     static byte playerCount;
     static Player2[] players;
     static final int[] seatIndices;
     static final int[] rankIconIds;
     static final int[] suitIconIds;
     static final int[] panelWidths;
     static final int[][] layoutGrid;
     static final int[] frameIndexes;
     static final int[] yPositions;
     static final int[] colorCodes;
     static final int[] offsetTable;
     static final int[] indexTable;
     static final int[][] frameMap;
     static final int[] optionOffsets;
     static final int[] betSteps;
     static final int[] speedTable;
     static final int[] tierTable;
     static final int[] prizeTable;
     static final int[] rewardTable;
     static final int[] colorTable;
     static final int[] soundIds;
     static final int[] timingTable;
     static final int[] entryYOffsets;
     static boolean scrollLocked;
     static boolean humanFirst;

     static void loadButtons()
    {
        if (buttonCancel == null)
        {
            buttonCancel = new Sprite();
            buttonCancel.flipped = true;
            buttonCancel.load(getResource(15), 0);
        }
        if (buttonRaise == null)
        {
            buttonRaise = new Sprite();
            buttonRaise.flipped = true;
            buttonRaise.load(getResource(16), 0);
        }
        if (buttonCall == null)
        {
            buttonCall = new Sprite();
            buttonCall.flipped = true;
            buttonCall.load(getResource(17), 0);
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
           setSelection(-1, -1);
            hasDrawn = false;
            gameOver = false;
            gameOver2 = false;
            finished = false;
           activeIndex2 = 0;
           cursor = activeIndex2;
            activeSeat = -1;
           highlightIndex = -1;
           battleEnded = false;
           activeSeat2 = -1;
           actionType = 0;
           handBonus = 50;
            for (int i = 0; i < playerCount - 1; ++i)
            {
                cardValues[i] = 600;
                cardDealt[i] = false;
            }
            wasPaused = false;
            confirmed = false;
            resetPending = false;
            inputLocked = false;
            animFrame = 0;
            cursorCol = 1;
            sessionStamp = 0L;
            rowCount = 0;
            betStep = 0;
            elapsedMs = 0L;
            isBlindPosted = false;
            idleTurn = false;
            blinkPhase = 0;
            blinkUp = true;
            chipDelta = -1;
            lastActionMs = 0L;
            autoPlay2 = false;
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
                    if (difficulty != 3)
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
                            // Seats 0 and 3 draw from the three characters in offsetTable, seats 1
                            // and 2 from the four in indexTable, each preferring ones not yet
                            // picked as opponents.
                            for (int k = 0; k < 3; ++k)
                            {
                                if (player.unlocked[offsetTable[k]] && !player.opponentPicked[offsetTable[k]])
                                {
                                    player.opponentPicked[offsetTable[k]] = true;
                                    character = offsetTable[k];
                                    break;
                                }
                            }
                            if (character == -1)
                            {
                                do
                                {
                                    character = offsetTable[Math.abs(random.nextInt()) % 3];
                                }
                                while (!player.unlocked[character] || (seat != 0 && players[0].character == character));
                            }
                        }
                        else
                        {
                            character = -1;
                            for (int k = 0; k < 4; ++k)
                            {
                                if (player.unlocked[indexTable[k]] && !player.opponentPicked[indexTable[k]])
                                {
                                    player.opponentPicked[indexTable[k]] = true;
                                    character = indexTable[k];
                                    break;
                                }
                            }
                            if (character == -1)
                            {
                                do
                                {
                                    character = indexTable[Math.abs(random.nextInt()) % 4];
                                }
                                while (!player.unlocked[character] || (seat != 1 && players[1].character == character));
                            }
                        }
                    }
                    else
                    {
                        // In career mode the opponents are fixed per level, so no random choice is
                        // made.
                        character = frameMap[player.careerLevel][seat];
                    }

                    // With hints on in career mode every seat is set to the same character from
                    // optionOffsets.
                    if (hintsEnabled && difficulty == 3)
                    {
                        character = optionOffsets[player.careerLevel];
                    }
                    int color = colorCodes[character];
                    // addHand is expected to place the new Player2 at index seat, since
                    // players[seat] is used right after.
                    addHand(new Player2("", color, true));
                    players[seat].character = character;
                    players[seat].name = getText(0, rankIconIds[character]);
                    // The result is discarded; the call is kept only for whatever getText does
                    // internally.
                    getText(0, suitIconIds[character]);

                    // quoteIndex is in 0 to panelWidths[character]-1, which must not exceed the
                    // row length of layoutGrid[character].
                    int quoteIndex = Math.abs(random.nextInt()) % panelWidths[character];
                    players[seat].quoteId = layoutGrid[character][quoteIndex];
                    players[seat].inactive = false;
                    players[seat].setStack((difficulty == 3) ? betSteps[player.careerLevel] : 500);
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
                if (!autoPlay) addHand(player);
                else
                {
                    addHand(new Player2(getText(0, 280), 0, false));
                }
            }
            players[currentPlayer].inactive = false;
            // Career buy-ins come from betSteps by level; other modes always use 500.
            int buyIn = (difficulty == 3) ? betSteps[player.careerLevel] : 500;
            players[currentPlayer].setStack(buyIn);
            players[currentPlayer].currentBet = 0;
            if (difficulty == 3)
            {
                players[currentPlayer].currentBet = 0;
                if (hintsEnabled)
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
                    players[seat].resetHand();
                else if (inBattle && seat != 0)
                {
                    players[seat].inactive = true;
                    players[seat].setStack(0);
                }
            }
            if (difficulty == 3)
            {
                if (cheatsOn)
                {
                    loadCareerData();
                }
                else
                {
                    // Career mode charges the buy-in here unless cheatsOn is set, in which case
                    // career data is reloaded instead.
                    if (players[currentPlayer].money > buyIn)
                        players[currentPlayer].money -= buyIn;
                    else
                        players[currentPlayer].money = 0;
                    refreshRecords();
                }
            }
            for (int i = 0; i < 3; ++i)
               opponentIds[i] = buyIn / speedTable[i];
            resetMessage();
            break;
        }

        case 4:
            // Resources for the next sprite loads come from this file; each block ends with
            // clearResources before another file is opened.
            loadResourceFile("/2");
            buttonFold = new Sprite();
            buttonFold.load(getResource(2), 0);
            break;

        case 5:
            buttonBet = new Sprite();
            buttonBet.load(getResource(4), 0);
            break;

        case 6:
            chooser = new Cursor(buttonBet);
            break;

        case 7:
            if (!inBattle)
            {
                // Outside battle these battle-only sprites are dropped before the table sprite is
                // loaded.
                buttonCheck = null;
                commandBox = null;
                buttonAllIn = new Sprite();
                buttonAllIn.load(getResource(3), 0);
            }
            break;
        case 8:
            if (!inBattle && buttonOk == null)
            {
                int resourceId;
                if (difficulty != 3)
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
                    resourceId = seatIndices[table];
                }
                else resourceId = tierTable[player.careerLevel];

                loadResourceFile("/4");
                buttonOk = new Sprite();
                buttonOk.load(getResource(resourceId), 0);
                clearResources();
            }
            break;

        case 9:
            loadResourceFile("/2");
            buttonMenu = new Sprite();
            buttonMenu.load(getResource(1), 0);
            break;

        case 10:
            buttonQuit = new Sprite();
            buttonQuit.load(getResource(0), 0);
            currentDialog = new Cursor(buttonQuit);
            break;

        case 11:
            headerSprite = new Sprite();
            headerSprite.load(getResource(5), 0);
            footerSprite = new Sprite();
            footerSprite.load(getResource(6), 0);
            break;

        case 12:
            if (!inBattle)
            {
                for (int seat = 0; seat < 4; ++seat)
                {
                    chipSprites[seat] = new Sprite();
                    // Seats 2 and 3 use mirrored chip sprites.
                    if (seat == 3 || seat == 2)
                        chipSprites[seat].flipped = true;

                    chipSprites[seat].load(getResource(yPositions[players[seat].character]), 0);
                }
                chipSprites[4] = new Sprite();
                chipSprites[4].load(getResource(14), 0);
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
                int frameId = frameIndexes[players[seat].character];
                avatarSprites[seat].load(getResource(frameId), 0);

                if (!inBattle)
                {
                    // Outside battle only the first frame is kept as an Image and the sprite is
                    // released.
                    iconImages[seat] = avatarSprites[seat].getImage(0, 0);
                    avatarSprites[seat] = null;
                }
                else
                    boardViews[seat] = new Cursor(avatarSprites[seat]);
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
                buttonAllIn = null;
               buttonCheck = new Sprite();
               buttonCheck.load(getResource(0), 0);
            }
            break;

        case 17:
            if (inBattle)
            {
               boldFont = new Sprite();
               boldFont.load(getResource(1), 0);
            }
            clearResources();
            promptBox = smallFont;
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
            if (difficulty == 3)
            {
                if (inBattle) setScreen(2);
                else if (player.showIntro)
                {
                    setScreen(5);
                    player.showIntro = false;
                }
                else if (!cheatsOn)
                    setScreen(6);
                else
                    setScreen(2);
            }
            else
                setScreen(2);
            setPendingScreen(1);
            cursorCol = 1;
           buttonFold.setFrame(0);
           // Set to -1, not 0, because the shared increment at the end of loadStep brings it back
           // to 0.
           elapsedFrames = -1;
            cancelled = true;
           stopAllSounds();
            if ((difficulty == 3 && hintsEnabled) || difficulty != 3)
               playSound(1, 0);
            break;
        }
        ++elapsedFrames;
    }

     void update()
    {
        // Skips the transition gate only while already loading at blindLevel 3 with screen 1;
        // otherwise the pending screen is applied after the wait.
        if (screenId != 1 || blindLevel != 3)
        {
            if (blindLevel == 2)
               updateMessage();

            // Waits until modeStep passes actionCount2, unless a message is shown and key 0x10000
            // is pressed, which skips the wait.
            if (modeStep <= actionCount2 && (blindLevel != 2 || (pressedKeys & 0x10000) == 0))
            {
                ++modeStep;
                return;
            }
            // Commits the pending screen: stage restarts counting and blindLevel follows screenId.
            ++stage;
           cursorPos = pendingScreen;
            blindLevel = screenId;
        }
        switch (blindLevel)
    {  case 1:
           loadStep();
           break;

        case 2:
           updatePlay();
           break;

        case 3:
           handleKeys();
           break;

        case 5:
           handleSkipInput();
           break;

        case 6:
           handleRestart();
           break;

        case 7:
           handleResultInput();
           break;

        case 9:
           handlePauseInput();
           break;

        case 10:
           loadBossStep();
           break;

        case 11:
           updateGameOver();
           break;

        case 13:
           loadResultImage();
           break;

        case 14:
        case 15:
           handleStageClear();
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
            phase = 2;
            enterMode((byte)9);
        }
        if (inMenu)
        {
            inMenu = false;
            if (checkComboInput()) return;
        }

        // Every 200 ms the next timing hint is shown, cycling rowCount through 0, 1, 2, 3 and back
        // to 0.
        if (gameOver2 && System.currentTimeMillis() - sessionStamp > 200L)
        {
            dialogAnswer = 0;
           showMessage(getText(0, timingTable[rowCount]), true, true);
            rowCount = (rowCount != 3) ? rowCount + 1 : 0;
            sessionStamp = System.currentTimeMillis();
        }
        // A key pressed while the human's turn is pending, outside the listed states, shows the
        // first timing hint and starts the hint cycle.
        if (!autoPlay && players[currentPlayer].turnPending && cursorPos != 5 && cursorPos != 1 && cursorPos != 2
                && cursorPos != 8 && cursorPos != 10 && pressedKeys != 0)
        {
            gameOver2 = true;
            dialogAnswer = 0;
           showMessage(getText(0, timingTable[0]), true, true);
            currentDialog.animating = false;
            finished = true;
            sessionStamp = System.currentTimeMillis();
        }
        if (inBattle && activeIndex2 == currentPlayer && cursorPos != 5)
        {
            // Any key resets the idle timer and cancels the idle animation; sleepTicks -1 means a
            // new one will be chosen.
            if (pressedKeys != 0)
            {
                lastAnimTime = System.currentTimeMillis();
                cursorMoved = false;
                boardViews[activeIndex].animating = false;
               sleepTicks = -1;
            }
            // after six idle seconds the opponent plays a random idle animation
            if (System.currentTimeMillis() - lastAnimTime >= 6000L && !boardViews[activeIndex].animating)
            {
                if (sleepTicks == -1)
                   sleepTicks = Math.abs(random.nextInt()) & 1;
                choiceBuffer[0] = 35;
                choiceBuffer[1] = 11;
                cursorMoved = true;
               boardViews[activeIndex].play(soundIds[sleepTicks], choiceBuffer);
            }
        }
        else
           lastAnimTime = System.currentTimeMillis();

        switch (cursorPos)
        {
            case 1:
               playTurn();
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
            beginTurn();
            break;

           case 6:
            updateTurn(activeIndex2);
            break;

           case 8:
            handleInput();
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
            toggleSlide();
            break;

           case 15:
            checkTimeout();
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

     void handleRestart()
    {
        if ((pressedKeys & 0x8000) != 0)
        {
            // Resets all five seats, including the human at index 4, to the career-level stack.
            for (int i = 0; i < 5; ++i)
            {
                players[i].setStack(betSteps[player.careerLevel]);
                players[i].turnPending = false;
                players[i].inactive = false;
            }
            hintsEnabled = false;

            cheatsOn = true;
           saveGlobalData();
            refreshRecords();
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
            if (difficulty == 3 && inBattle)
                player.money -= betSteps[player.careerLevel % 7];
            dirty = true;
        }
        if (difficulty == 1 || difficulty == 2 || autoPlay)
        {
            if ((pressedKeys & 0x8000) != 0)
            {
                if (difficulty != 3)
                {
                    // Unlocks at most one character per result, the first whose prize threshold
                    // the money reaches.
                    for (int i = 0; i < 7; ++i)
                    {
                        if (player.money >= prizeTable[i] && !player.unlocked[i])
                        {
                           actionCount = i;
                            player.unlocked[actionCount] = true;
                            fastMode = true;
                           setScreen(13);
                            break;
                        }
                    }
                    // A table unlock only opens the reward screen; the table flag is not set here.
                    for (int i = 0; i < 3; ++i)
                    {
                        if (player.money > rewardTable[i] && !player.unlockedTables[i])
                        {
                           actionCount = i;
                            fastMode = false;
                           setScreen(13);
                            break;
                        }
                    }
                }
                // The remaining stack is returned to the bankroll before saving.
                player.money += player.getStack();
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
                cheatsOn = false;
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
                hintsEnabled = false;
                cheatsOn = false;
            }
            else
                setScreen(10);
            player.money += player.getStack();
           saveGlobalData();
           refreshRecords();
        }
    }

     static void handleStageClear()
    {
        if ((pressedKeys & 0x8000) != 0)
        {
            releaseResources();
            stopAllSounds();
            // frameTick 3 skips the state change before going back to the loading screen.
            if (frameTick != 3)
                setState(12);
           setScreen(1);
            blindLevel = 1;
           elapsedFrames = 0;
            difficulty = 1;
        }
    }

     void handlePauseInput()
    {
        if (stage == 1)
        {
            dirty = true;
            players[currentPlayer].currentBet = 0;
        }
        // Keys 0x4000, 0x20 or 0x8000 confirm; scrollLocked chooses between quitting to load and
        // resuming.
        if ((pressedKeys & 0x4000) != 0 || (pressedKeys & 0x20) != 0 || (pressedKeys & 0x8000) != 0)
        {
            if (scrollLocked)
            {
                if (difficulty == 1 || difficulty == 2)
                {
                    releaseResources();
                    stopAllSounds();
                   setScreen(1);
                    blindLevel = 1;
                   elapsedFrames = 0;
                }
                else
                {
                    releaseResources();
                    inBattle = false;
                    hintsEnabled = false;
                    cheatsOn = false;
                    stopAllSounds();
                   setScreen(1);
                    blindLevel = 1;
                   elapsedFrames = 0;
                    if (difficulty == 3)
                    {
                        cheatsOn = false;
                       saveGlobalData();
                    }
                }
            }
            else
               setState(11);
        }
        else if (pressedKeys != 0)
        {
            // Keys 0x1000 or 0x10 select quit, keys 0x2000 or 0x40 deselect it.
            if (!scrollLocked && ((pressedKeys & 0x1000) != 0 || (pressedKeys & 0x10) != 0))
            {
                scrollLocked = true;
                cursorMoved = true;
            }
            else if (scrollLocked && ((pressedKeys & 0x2000) != 0 || (pressedKeys & 0x40) != 0))
            {
                scrollLocked = false;
                cursorMoved = true;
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
           buttonOk = null;
            removeHand(0);
            int color = colorCodes[optionOffsets[player.careerLevel]];
            addHand(new Player2("", color, true));
            break;
        }

        case 2:
        {
           players[0].character = optionOffsets[player.careerLevel];
           players[0].name = getText(0, rankIconIds[optionOffsets[player.careerLevel]]);
           getText(0, suitIconIds[optionOffsets[player.careerLevel]]);

            int quoteIndex = Math.abs(random.nextInt()) % panelWidths[optionOffsets[player.careerLevel]];
           players[0].quoteId = layoutGrid[optionOffsets[player.careerLevel]][quoteIndex];
           players[0].inactive = false;
            players[0].setStack((difficulty == 3) ? betSteps[player.careerLevel] : 500);

            players[currentPlayer].inactive = false;
            players[currentPlayer].setStack((difficulty == 3) ? betSteps[player.careerLevel] : 500);
            hintsEnabled = true;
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
            int frameId = frameIndexes[optionOffsets[player.careerLevel]];
           avatarSprites[0].load(getResource(frameId), 0);
            break;
        }

        case 6:
           boardViews[0] = new Cursor(avatarSprites[0]);
           activeIndex = 0;
           clearResources();
            dirty = true;
            break;

        case 7:
           setSelection(-1, 4);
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
            cheatsOn = true;
            hintsEnabled = true;
           saveGlobalData();
           refreshRecords();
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
}
