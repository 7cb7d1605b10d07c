import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

// The game's main canvas: menu drawing, menu key handling and menu screen switching.
public final class GameCanvas extends FullCanvas implements Runnable {
    boolean running;
    static Image offscreenImage = null;
    static Graphics offscreenGraphics = null;
    static byte[] resourceData;
    public static boolean gameResumed = false;
    public static boolean progressFlag;
    static boolean exitConfirmed = false;
    static int frameInterval = 17;
    public static Player[] soundPlayers;
    static boolean pendingAction;
    public static BitmapFont textFont;
    public static BitmapFont titleFont;
    public static BitmapFont symbolFont;
    private static int menuContext;
    public static Graphics graphics;
    static int keyState;
    public static boolean repaintAll;
    public static boolean repaintSelection;
    public static Profile profile;
    public static boolean highStakes;
    public static int gameMode;
    public static int gamePhase;
    public static int gameStep;
    static boolean menuActive;
    static boolean dataLoaded;
    static boolean menuDirty;
    static boolean waiting;
    static int frameCount;
    static int blinkOffset;
    static boolean blinkRising;
    static BitmapFont menuFont;
    static int currentScreen;
    static boolean visible;
    static final int[] tournamentBuyIns;
    static final int[] mainMenuTextIds;
    static final int[][] optionValues;
    static final int[] pauseMenuTextIds;
    static byte menuScreen;
    public static int selection;
    public static int previousSelection;
    static int maxSelection;
    static int minSelection;
    static boolean confirmChoice;
    public static int[] optionStates;
    static int page;
    static int firstPage;
    static int lastPage;
    static boolean soundOn;
    static boolean vibrationOn;

    // Clears the menu area and draws its frame when a full repaint is pending.
    public static final boolean drawMenuBackground() {
        // Draws nothing unless a full repaint is pending, and always returns false. The body is a
        // 128 by 108 area starting at y 26, with white rules at its top and bottom edges, y 26 and
        // y 134.
        if (repaintAll) {
            drawBorder(134, 26);
            drawBorder(0, 26);
            fillRect(0, 26, 128, 108, 0);
            graphics.setColor(16777215);
            graphics.drawLine(0, 26, 128, 26);
            graphics.drawLine(0, 134, 128, 134);
        }
        return false;
    }

    /**
     * Redraws the screen selected by menuScreen. When repaintAll is set, the whole menu is drawn;
     * otherwise only the old and new highlighted rows are redrawn when repaintSelection is set.
     * Both flags are cleared at the end, so each request is drawn once.
     */
    static final void paintMenu() {
        drawMenuBackground();
        if (menuScreen == 2 || menuScreen == 1) {
            // Bounce the blink offset between 0 and 5
            blinkOffset = blinkRising ? blinkOffset + 1 : blinkOffset - 1;
            if (blinkOffset >= 6) {
                blinkOffset--;
                blinkRising = false;
            } else if (blinkOffset <= 0) {
                blinkOffset++;
                blinkRising = true;
            }
        }
        switch (menuScreen) {
            case 0:
                if (repaintAll) {
                    titleFont.setColor(2);
                    titleFont.drawString(graphics, getText(0, 97), 64, 35, 1);
                    for (int i1 = 0; i1 < 7; i1++) {
                        // i1 only runs from 0 to 6, so this test is never true and every row is
                        // drawn in colour 0 first.
                        if (i1 >= 7) {
                            textFont.setColor(5);
                        } else {
                            textFont.setColor(0);
                        }
                        textFont.drawString(graphics, getText(0, mainMenuTextIds[i1]), 64, 59 + 9 * i1, 1);
                    }
                    textFont.setColor(7);
                    // Main menu selections are 1-based (1..7), so the array index and the row
                    // position use selection - 1. Row y is 59 + 9 * row; for example, selection 3
                    // is drawn at y 77.
                    textFont.drawString(graphics, getText(0, mainMenuTextIds[selection - 1]), 64, 59 + 9 * (selection - 1), 1);
                    break;
                }
                // Partial update: repaints the new row highlighted, then the old row in the normal
                // colour, without clearing the background.
                if (repaintSelection) {
                    textFont.setColor(7);
                    textFont.drawString(graphics, getText(0, mainMenuTextIds[selection - 1]), 64, 59 + 9 * (selection - 1), 1);
                    textFont.setColor(0);
                    textFont.drawString(graphics, getText(0, mainMenuTextIds[previousSelection - 1]), 64, 59 + 9 * (previousSelection - 1), 1);
                }
                break;
            case 1:
                drawOptionsMenu();
                break;
            case 2:
                drawHelpMenu();
                break;
            case 3:
                if (repaintAll) {
                    titleFont.setColor(2);
                    int i2;
                    // Title depends on which help section the page belongs to
                    if (page < 393) {
                        i2 = 382;
                    } else if (page < 399) {
                        i2 = 383;
                    } else if (page < 403) {
                        i2 = 384;
                    } else if (page < 405) {
                        i2 = 385;
                    } else {
                        i2 = 386;
                    }
                    titleFont.drawString(graphics, getText(0, i2), 64, 35, 1);
                    textFont.setColor(0);
                    textFont.drawWrapped(graphics, getText(0, page), 64, 54, 1);
                    repaintAll = false;
                }
                break;
            case 4:
                if (repaintAll) {
                    titleFont.setColor(2);
                    titleFont.drawString(graphics, getText(0, 245), 64, 35, 1);
                    textFont.setColor(0);
                    // Each page shows eight consecutive text ids starting at 310 + page * 8. For
                    // example, page 2 shows ids 326..333. showMenu(4) limits page to 0..6, so the
                    // ids used are 310..365.
                    int i1 = 310 + page * 8;
                    for (int i2 = 0; i2 < 8; i2++) {
                        textFont.drawString(graphics, getText(0, i1 + i2), 64, 54 + 8 * i2, 1);
                    }
                    // On the first page, the row at y 109 is cleared and overwritten with text 317
                    // followed by the MIDlet-Version property. HoldemMidlet.instance must
                    // therefore be a running MIDlet.
                    if (page == 0) {
                        fillRect(5, 109, 118, 8, 0);
                        textFont.drawString(graphics,
                                new StringBuffer().append(getText(0, 317)).append(" ")
                                .append(((MIDlet) HoldemMidlet.instance).getAppProperty("MIDlet-Version")).toString(), 64, 110,
                                1);
                    }
                    repaintAll = false;
                }
                break;
            case 5:
                drawDialog(247, 248);
                break;
            case 6:
                drawDialog(249, 250);
                break;
            case 7:
                drawDialog(251, 252);
                break;
            case 8:
                if (repaintAll) {
                    titleFont.setColor(2);
                    titleFont.drawString(graphics, getText(0, 251), 64, 40, 1);
                    textFont.setColor(0);
                    textFont.drawString(graphics, getText(0, 253), 64, 80, 1);
                    repaintAll = false;
                }
                break;
            case 9:
                if (repaintAll) {
                    // The pause menu is 0-based (0..6), unlike the main menu. The highlighted row
                    // is picked by comparing against selection directly, and row y is 42 + 11 *
                    // index.
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (selection == i1) {
                            titleFont.setColor(2);
                        } else {
                            titleFont.setColor(0);
                        }
                        titleFont.drawString(graphics, getText(0, pauseMenuTextIds[i1]), 64, 42 + 11 * i1, 1);
                    }
                    repaintAll = false;
                    break;
                }
                if (repaintSelection) {
                    titleFont.setColor(0);
                    titleFont.drawString(graphics, getText(0, pauseMenuTextIds[previousSelection]), 64, 42 + 11 * previousSelection, 1);
                    titleFont.setColor(2);
                    titleFont.drawString(graphics, getText(0, pauseMenuTextIds[selection]), 64, 42 + 11 * selection, 1);
                }
                break;
            case 10:
                drawInfoPages();
                break;
            case 11:
                drawStatsScreen();
                break;
            case 12:
                drawDialog(105, 106);
                break;
            case 13:
                drawDialog(128, 130);
                break;
            case 14:
                drawDialog(128, 129);
                break;
            default:
                break;
        }
        if (repaintAll) {
            repaintAll = false;
            return;
        }
        if (repaintSelection) {
            repaintSelection = false;
        }
    }

    // Handles the pressed keys for the current menu screen.
    static final void handleMenuInput() {
        // A pending action is handled before any key. If it reports that it consumed the frame,
        // key handling is skipped.
        if (pendingAction) {
            pendingAction = false;
            if (checkPendingAction()) {
                return;
            }
        }
        switch (menuScreen) {
            case 0:
                // Key bits are tested as groups: 0x404 moves up, 0x900 moves down, 0xc020 confirms
                // and 0x10000 goes back. Selection wraps between minSelection and maxSelection.
                if ((keyState & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 1) != 0) {
                    return;
                }
                if ((keyState & 0xc020) != 0) {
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
                        // The tournament buy-in is chosen by profile.level % 7, so any level maps
                        // into the seven entries. Too few chips shows screen 14, and level 7 or
                        // more asks to reset progress on screen 5. confirmChoice is set true so
                        // the dialog opens on the confirming answer.
                        if (profile.chips < tournamentBuyIns[profile.level % 7]) {
                            showMenu((byte) 14);
                        } else if (profile.level >= 7) {
                            showMenu((byte) 5);
                        } else {
                            setState(12);
                            stopSounds();
                        }
                        confirmChoice = true;
                        return;
                    }
                    // Cash games need at least 500 chips. Below that, screen 13 offers a fallback,
                    // and selection 2 marks high stakes.
                    if (profile.chips < 500) {
                        showMenu((byte) 13);
                    } else {
                        highStakes = selection == 2;
                        setState(12);
                        stopSounds();
                    }
                    return;
                }
                break;
            case 1:
                if ((keyState & 0x10000) != 0) {
                    saveSettings();
                    returnToMainMenu();
                    return;
                }
                if ((keyState & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if (keyState != 0) {
                    // Option row 2 exists only when the options menu is opened from the main menu
                    // (menuContext 2); there it asks to reset the profile on screen 7. Any other
                    // key on that row does nothing.
                    if (selection == 2) {
                        if ((keyState & 0xc020) != 0) {
                            showMenu((byte) 7);
                            return;
                        }
                        break;
                    }
                    // Rows whose first optionValues entry is -1 are not toggled. Otherwise the
                    // stored 0/1 state is flipped together with the matching sound or vibration
                    // flag, so the two must start in agreement.
                    if (optionValues[selection][0] != -1) {
                        optionStates[selection] = 1 - optionStates[selection];
                        if (selection == 0) {
                            soundOn = !soundOn;
                            if (!soundOn) {
                                stopSounds();
                                return;
                            }
                            if (soundOn) {
                                playSound(5, 0);
                                return;
                            }
                            break;
                        }
                        if (selection == 1) {
                            vibrationOn = !vibrationOn;
                            return;
                        }
                    }
                }
                break;
            case 2:
                if ((keyState & 0x10000) != 0) {
                    returnToMainMenu();
                    return;
                }
                if ((keyState & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0xc020) != 0) {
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
                if ((keyState & 0x2040) != 0) {
                    turnPage(true);
                    return;
                }
                if ((keyState & 0x1010) != 0) {
                    turnPage(false);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    if (menuScreen == 3) {
                        showMenu((byte) 2);
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                break;
            case 5:
                if ((keyState & 0xc020) != 0) {
                    // Confirming resets the tournament level to 0 and saves the settings and
                    // profile before play starts.
                    if (confirmChoice) {
                        profile.level = 0;
                        profile.changed = true;
                        highStakes = selection == 2;
                        setState(12);
                        saveSettings();
                        saveProfile();
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 0);
                    return;
                }
                if (keyState != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 6:
                if ((keyState & 0xc020) != 0) {
                    if (confirmChoice) {
                        // Leaving a cash game (mode 1 or 2) returns the chips currently staked to
                        // the profile before saving, so they are not lost on exit. Tournament
                        // stakes are not returned.
                        if (gameMode == 1 || gameMode == 2) {
                            profile.chips += profile.getBetTotal();
                        }
                        exitConfirmed = true;
                        stopSounds();
                        saveSettings();
                        setState(6);
                        return;
                    }
                    returnToMainMenu();
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    returnToMainMenu();
                    return;
                }
                if (keyState != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 7:
                if ((keyState & 0xc020) != 0) {
                    if (confirmChoice) {
                        // The old profile is dropped and garbage collection is requested before
                        // the new one is built, which frees its memory first on small heaps. The
                        // new profile uses text 280 as its name and starts at 0.
                        profile = null;
                        System.gc();
                        profile = new Profile(getText(0, 280), 0, false);
                        exitConfirmed = false;
                        progressFlag = false;
                        profile.level = 0;
                        profile.changed = true;
                        saveSettings();
                        showMenu((byte) 8);
                        return;
                    }
                    showMenu((byte) 1);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 1);
                    return;
                }
                if (keyState != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 8:
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 1);
                    return;
                }
                break;
            case 9:
                if ((keyState & 0x404) != 0) {
                    previousSelection = selection;
                    if (--selection < minSelection) {
                        selection = maxSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0x900) != 0) {
                    previousSelection = selection;
                    if (++selection > maxSelection) {
                        selection = minSelection;
                    }
                    repaintSelection = true;
                    return;
                }
                if ((keyState & 0xc020) != 0) {
                    if (selection == 0) {
                        // Resume. If the game is at step 5, it does not switch screens but
                        // re-enters phase 2 with keys cleared and a full repaint.
                        if (currentScreen == 2 && gameStep != 5) {
                            setScreen(2);
                        } else if (currentScreen == 2 && gameStep == 5) {
                            gamePhase = 2;
                            keyState = 0;
                            repaintAll = true;
                            gameResumed = true;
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
                if ((keyState & 0x10000) != 0) {
                    if (currentScreen == 2 && gameStep != 5) {
                        setScreen(2);
                        if (menuActive) {
                            repaintSelection = true;
                            return;
                        }
                        break;
                    }
                    if (currentScreen == 2 && gameStep == 5) {
                        gamePhase = 2;
                        keyState = 0;
                        repaintAll = true;
                        gameResumed = true;
                        setSoftKeys(-1, -1);
                    }
                }
                break;
            case 10:
                if ((keyState & 0x2040) != 0) {
                    turnPage(true);
                    return;
                }
                if ((keyState & 0x1010) != 0) {
                    turnPage(false);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 9);
                    return;
                }
                break;
            case 11:
                if (keyState != 0) {
                    showMenu((byte) 9);
                    return;
                }
                break;
            case 12:
                // Quitting a game in progress returns cash-game stakes to the chip total, as on
                // the exit path, then changes to state 11.
                if ((keyState & 0xc020) != 0) {
                    if (confirmChoice) {
                        if (gameMode == 1 || gameMode == 2) {
                            profile.chips += profile.getBetTotal();
                        }
                        saveSettings();
                        setState(11);
                        return;
                    }
                    showMenu((byte) 9);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 9);
                    return;
                }
                if (keyState != 0) {
                    confirmChoice = !confirmChoice;
                    repaintSelection = true;
                    return;
                }
                break;
            case 13:
            case 14:
                if ((keyState & 0xc020) != 0) {
                    if (confirmChoice) {
                        // A tournament the player cannot afford falls back to a normal cash game.
                        // Mode and selection are set to 1 so highStakes ends up false.
                        if (selection == 3) {
                            gameMode = 1;
                            selection = 1;
                        }
                        highStakes = selection == 2;
                        setState(12);
                        stopSounds();
                        return;
                    }
                    showMenu((byte) 0);
                    return;
                }
                if ((keyState & 0x10000) != 0) {
                    showMenu((byte) 0);
                    return;
                }
                if (keyState != 0) {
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
    static final void turnPage(boolean z) {
        // A full repaint is requested even when the page is already at a limit and does not
        // change.
        repaintAll = true;
        // Moves forward only while below lastPage and back only while above firstPage, so page
        // stays in firstPage..lastPage.
        if (page < lastPage && z || page > firstPage && !z) {
            page = z ? page + 1 : page - 1;
        }
    }

    /**
     * Switches to a menu screen and sets up its selection range, page range and soft keys. Keys
     * are cleared so the press that opened the screen does not also act on it.
     */
    public static final void showMenu(byte newScreen) {
        menuScreen = newScreen;
        repaintAll = true;
        keyState = 0;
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
                maxSelection = menuContext == 2 ? 2 : 1;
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
        if (menuContext == 2) {
            showMenu((byte) 0);
            return;
        }
        if (menuContext == 3) {
            showMenu((byte) 9);
        }
    }
}
