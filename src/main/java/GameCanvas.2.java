import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas implements Runnable {

    boolean enableControls;
    static Image bufferImage = null;
    static Graphics bufferGraphics = null;
    static Image backImage = null;
    static Graphics overlayGraphics = null;
    static byte[] cellFlags;
    static byte[] cardBytes;
    static byte[] textData;
    public static boolean paused = false;
    public static boolean hintsEnabled = true;
    public static boolean active = true;
    public static boolean bonusRound;
    static boolean restarting = false;
    static boolean inMenu;
    static boolean splashState;

    public static Sprite smallFont, bigFont, background, loadScreen, barSprite, digits;
    public static boolean stickyScreen;
    private static int frameTick, prevState;

    public static int digitCount = 0;
    static int anchorIndex = 0;

    private static long lastTick;
    private static int elapsedFrames;

    public static int currentPlayer;

    public static Graphics backGraphics, canvasGraphics;

    static boolean paintedOnce = false;

    public static long elapsed = 0;
    int actionCode2 = 0;
    int bannerWidth = 0;

    public static Image bannerImage;

    static int selectedStat, animFrame2, pressedKeys, dragTicks, resourceCount, dealerIndex;
    public static boolean dirty, cursorMoved;

    public static Player2 player;
    public static boolean allowSound;
    public static boolean playing;
    public static int difficulty;
    public static int menuCursor;
    public static int menuTop;
    static int turnIndex;
    static boolean cheatsOn;
    static boolean disableGap;
    static boolean suppressMessages;
    static boolean autoPlay2;
    static Sprite extraSprite;
    static Sprite overlaySprite;
    static int stageIndex;
    static boolean inTransition;
    static int soundIndex;
    public static int betAmount;
    static int[] valueTable;
    static Player2[] players;
    static final int[] lookupTable;
    static int delayCounter;
    static boolean buttonFocus;
    public static int[] optionIndexes;
    static int blinkTimer;
    static boolean humanFirst;
    static boolean isMusicPlaying;
    static boolean animationsOn;
    static boolean firstFrame;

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
        if (frameTick == 6) HoldemMidlet.instance.destroyApp(true);

    }

    /**
     * Replaces each "%" and the character after it with the next argument. When the slot is null,
     * a single space is used instead.
     */
    public final static String formatMessage(String template, String s1, String s2, String s3, String s4, String s5) {
        String args[] = {
            s1, s2, s3, s4, s5
        };
        String temp = "";
        int param = 0;
        int pos;

        while ((pos = template.indexOf("%")) >= 0) {
            // an escaped "\%" is kept as a literal percent sign
            if (pos != 0 && template.charAt(pos - 1) == '\\') {
                temp += template.substring(0, pos - 1) + "%";
                template = template.substring(pos + 1, template.length());
                continue;
            }
            if (args[param + 1] != null) {
                temp += template.substring(0, pos) + args[param++];
            } else {
                temp += template.substring(0, pos) + " ";
            }
            // Skips two characters: the "%" and the one-character tag that follows it.
            template = template.substring(pos + 2, template.length());
        }
        temp += template;
        return temp;
    }

    /**
     * Reloads the background one step per frame, so that no single frame stalls. The step is
     * picked by elapsedFrames, which grows by one on each call. State 11 shows this as a meter out
     * of 19 and leaves once the count passes 19.
     */
    static final void advanceStage() {
        switch (elapsedFrames) {
            case 2:
                System.gc();
                break;

            case 3:
                // paintedOnce marks that resource file "/1" was opened here, so step 5 only loads
                // and frees it in that case.
                paintedOnce = false;
                if (background == null) {
                    loadResourceFile("/1");
                    paintedOnce = true;
                }
                break;

            case 4:
                if (background == null) {
                    background = new Sprite();
                }
                break;

            case 5:
                if (paintedOnce) {
                    background.load(getResource(3), 0);
                    clearResources();
                    paintedOnce = false;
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
                backGraphics = canvasGraphics;
                canvasGraphics = bufferGraphics;
                playing = false;
                // The matching popState() runs two steps later, in case 9. Both must stay paired.
                pushState();

                setClipRect(0, 0, 128, 160);
                (background).drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);

                canvasGraphics = backGraphics;

                break;
            case 9:
                popState();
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
     * Paints one frame of whatever state frameTick holds. It always ends by queuing run() for the
     * next frame, even after an exception, which keeps the loop alive.
     */
    public final void paint(Graphics graphics) {
        elapsed++;
        canvasGraphics = graphics;

        if (firstFrame) {
            firstFrame = false;
            dirty = true;
        }
        // keys that went down since the previous frame
        pressedKeys = ~animFrame2 & dragTicks;
        // The current key bits are saved, so the next frame can tell new presses from held keys.
        // For example, held 0x10 and now 0x30 gives pressedKeys 0x20.
        animFrame2 = dragTicks;

        try {
            switch (frameTick) {
                case 1:
                    drawBar();
                    initStage();
                    break;

                case 2:
                    handleKeys();
                    paintScreen();
                    break;

                // Frees the loading-screen images and then falls through on purpose into case 3,
                // so the first game frame is drawn in this same paint.
                case 12:
                    loadScreen = null;
                    digits = null;
                    background = null;
                    bufferImage = null;
                    bufferGraphics = null;
                    System.gc();
                    initGame();
                    resetProgress();
                    setState(3);
                case 3:
                    updateScreen();
                    drawState();

                    break;

                case 8:
                {
                    // buttonFocus follows humanFirst, so the highlight sits on the answer stored
                    // in humanFirst.
                    buttonFocus = humanFirst;

                    int noX, yesX;

                    if (dirty)
                    {
                        clearScreen();

                        bigFont.setStyle(3);

                        bigFont.drawString(canvasGraphics, getText(0, 269), 64, 60, Graphics.HCENTER | Graphics.TOP);
                        bigFont.drawString(canvasGraphics, getText(0, 270), 64, 74, Graphics.HCENTER | Graphics.TOP);

                        dirty = false;
                        cursorMoved = true;
                    }

                    bigFont.setStyle(3);

                    bigFont.drawString(canvasGraphics, getText(0, 263), 32, 113, Graphics.TOP | Graphics.LEFT);
                    bigFont.drawString(canvasGraphics, getText(0, 264), 96, 113, Graphics.TOP | Graphics.RIGHT);

                    // markers on both sides of the highlighted answer
                    if (buttonFocus)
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
                    if (digitCount < 10)
                    {
                        digits.drawFrame(canvasGraphics, digitCount % 10, noX, 118, 0, 0, 0);
                        digits.drawFrame(canvasGraphics, digitCount % 10, yesX, 118, 0, 0, 0);

                        if ((anchorIndex++) % 2 == 0)
                        {
                            digitCount++;
                        }
                    }

                    else
                    {
                        digits.drawFrame(canvasGraphics, 0, noX, 118, 0, 0, 0);
                        digits.drawFrame(canvasGraphics, 0, yesX, 118, 0, 0, 0);
                    }

                    // Switching the choice restarts the marker animation and blanks the old
                    // markers.
                    if ((pressedKeys & 0x3050) != 0)
                    {
                        humanFirst = !humanFirst;
                        digitCount = 0;
                        canvasGraphics.fillRect(noX - 8, 105, 16, 26);
                        canvasGraphics.fillRect(yesX - 8, 105, 16, 26);
                        break;
                    }

                    if ((pressedKeys & 0xc020) != 0)
                    {
                        // Option 0 is stored as 0 when humanFirst is true, and as 1 otherwise.
                        optionIndexes[0] = humanFirst ? 0 : 1;
                        setSelection(-1, -1);
                        elapsedFrames = 0;
                        // Goes to state 14 with elapsedFrames at 0. setState() itself sets it to
                        // 1, so the next frame counts from 1, which builds the banner.
                        setState(14);
                        cursorMoved = false;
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

                    digits = new Sprite();
                    (digits).load(getResource(5), 0);

                    clearResources();

                    pressedKeys = 0;
                    setSelection(-1, -1);
                    setState(1);

                    drawBar();
                    initStage();
                }
                break;

                case 11:
                {
                    clearScreen();

                    advanceStage();

                    // Ends once advanceStage() has moved the count past 19.
                    if (!(elapsedFrames > 0 && elapsedFrames <= 19)) {
                        setScreen((byte) 0);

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
                            // example, a charHeight of 8 gives 26.
                            actionCode2 = 10 + (Sprite.charHeight << 1);

                            bannerWidth = Sprite.textWidth;

                            smallFont.measure(bottomText);

                            // The banner is as wide as the longer of the two lines, plus 7 px for
                            // the frame.
                            bannerWidth = (Sprite.textWidth > bannerWidth) ? Sprite.textWidth : bannerWidth;

                            bannerWidth += 7;

                            bannerImage = Image.createImage(bannerWidth, actionCode2);

                            Graphics g = bannerImage.getGraphics();

                            g.setColor(0x4400);

                            g.fillRect(0, 0, bannerWidth, actionCode2);

                            g.setColor(0xFFFFFF);

                            g.drawRect(2, 2, bannerWidth - 4, actionCode2 - 4);

                            smallFont.drawString(g, topText, 4, 4, Graphics.LEFT | Graphics.TOP);

                            smallFont.drawString(g, bottomText, 4, 14, Graphics.LEFT | Graphics.TOP);
                        }

                        // the banner slides up from the bottom, then slides back down after 60 frames
                        if ((elapsedFrames << 1) <= actionCode2)
                        {
                            canvasGraphics.drawImage(bannerImage, 0, 160 - (elapsedFrames << 1), Graphics.LEFT | Graphics.TOP);
                        }
                        else if (elapsedFrames > 60 && actionCode2 > 0)
                        {
                            canvasGraphics.setClip(0, 0, 128, 160);

                            actionCode2 -= 2;
                            canvasGraphics.drawImage(bannerImage, 0, 160 - actionCode2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            canvasGraphics.drawImage(bannerImage, 0, 160 - actionCode2, Graphics.LEFT | Graphics.TOP);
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
                        setScreen((byte) 0);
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
        // code on every frame while that bit is still set in dragTicks.
        if (dragTicks == (dragTicks | 0x8000)) {
            keyReleased(-6);
        }
        if (dragTicks == (dragTicks | 0x10000)) {
            keyReleased(-7);
        }
        if (dragTicks == (dragTicks | 0x1000)) {
            keyReleased(4096);
        }

        drawSelection();

        Display display = Display.getDisplay(HoldemMidlet.instance);
        display.callSerially(this);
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
                cardBytes = getResource(36);
                textData = getResource(37);
                clearResources();
                allowSound = false;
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
                backGraphics = canvasGraphics;
                canvasGraphics = bufferGraphics;
                playing = false;
                pushState();

                setClipRect(0, 0, 128, 160);
                // Unlike advanceStage(), this step pushes and pops in the same step.
                background.drawFrame(canvasGraphics, 0, 0, 0, 0, 0, 0);

                canvasGraphics = backGraphics;

                popState();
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
                // difficulty -1 marks that no game has been chosen yet.
                difficulty = -1;

                playing = false;

                dealerIndex = 0;
                dirty = true;
                cursorMoved = true;
                setState(8);
                setSelection(-1, 0);
                active = true;

                break;
        }
        elapsedFrames++;
    }

    /**
     * Every state change restarts elapsedFrames at 1, so each state's step counting starts over.
     * The old state is kept in prevState.
     */
    static final void setState(int state) {
        elapsedFrames = 1;
        prevState = frameTick;
        frameTick = state;
        switch (state) {
            case 1:
                configure(1, 0, 0, 0, 0, 0);

                break;
            case 2:
                setSelection(-1, 0);
                active = true;
                configure(2, 0, 0, 0, 0, 0);
                delayCounter = 7;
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
                setSelection(-1, -1);
                // Entering state 11 frees resources; the reload then runs through advanceStage().
                releaseResources();
                elapsedFrames = 1;
                break;

            case 12:
                setSelection(-1, -1);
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
        setSelection(1, -1);

        if ((pressedKeys & 0x1010) != 0) {
            selectedStat--;
        }

        if ((pressedKeys & 0x2040) != 0) {
            selectedStat++;
        }

        if ((pressedKeys & 0x900) != 0) {
            selectedStat -= 50;
        }

        if ((pressedKeys & 0x404) != 0) {
            selectedStat += 50;
        }

        // wrap around the 415 available strings
        if (selectedStat < 0) {
            selectedStat += 415;
        }
        else if (selectedStat > 414) {
            selectedStat -= 415;
        }

        if ((pressedKeys & 0x10000) != 0) {
            setState(2);
            return;
        }

        pushState();

        setClipRect(0, 0, 128, 160);
        canvasGraphics.setColor(0);
        canvasGraphics.fillRect(0, 0, 128, 160);

        (bigFont).setStyle(0);

        bigFont.drawString(canvasGraphics, "<", 10, 10, Graphics.LEFT);

        bigFont.drawString(canvasGraphics, "STRING " + (selectedStat), 64, 10, Graphics.HCENTER);

        bigFont.drawString(canvasGraphics, ">", 118, 10, Graphics.RIGHT);

        (smallFont).setStyle(0);
        smallFont.drawWrapped(canvasGraphics, getText(0, selectedStat), 64, 80, Graphics.HCENTER | Graphics.VCENTER);

        popState();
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
        data[i++] = (byte)((player.savedStat1 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat1 & 0xff));
        data[i++] = (byte)((player.savedStat2 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat2 & 0xff));
        data[i++] = (byte)((player.savedStat3 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat3 & 0xff));
        data[i++] = (byte)((player.savedStat4 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat4 & 0xff));
        data[i++] = (byte)((player.savedStat5 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat5 & 0xff));
        data[i++] = (byte)((player.savedStat6 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat6 & 0xff));
        data[i++] = (byte)((player.savedStat7 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat7 & 0xff));
        data[i++] = (byte)((player.savedStat8 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat8 & 0xff));
        data[i++] = (byte)((player.savedStat9 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat9 & 0xff));
        data[i++] = (byte)((player.savedStat10 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat10 & 0xff));
        data[i++] = (byte)((player.savedStat11 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat11 & 0xff));
        data[i++] = (byte)((player.savedStat12 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat12 & 0xff));
        data[i++] = (byte)((player.savedStat13 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat13 & 0xff));
        data[i++] = (byte)((player.savedStat14 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat14 & 0xff));
        data[i++] = (byte)((player.savedStat15 & 0xff00) >> 8);
        data[i++] = (byte)((player.savedStat15 & 0xff));

        data[i++] = (byte) (player.savedFlag ? 1 : 0);
        data[i++] = (byte) (bonusRound ? 1 : 0);
        data[i++] = (byte) (restarting ? 1 : 0);
        data[i++] = (byte) (humanFirst ? 1 : 0);
        data[i++] = (byte) (isMusicPlaying ? 1 : 0);
        data[i++] = (byte) (animationsOn ? 1 : 0);

        int j;
        for (j = 0; j < 7; j++)
        {
            data[i++] = (byte) (player.itemFlags[j] ? 1 : 0);
        }

        for (j = 0; j < 3; j++)
        {
            data[i++] = (byte)((player.tableFlags[j] ? 1 : 0));
        }

        try
        {
            RecordStore rs = RecordStore.openRecordStore("MidniteHoldemGData", true);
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
        }

    }

    /**
     * The record holds a version byte, the player's career value in 2 bytes, and then 3 bytes for
     * each non-null entry among players[0..3]. That makes at most 15 bytes.
     */
    static final void saveCareerData() {
        int i = 0;
        int biggest;

        byte data[] = new byte[100];
        data[i++] = 1; // first byte is version number

        biggest = player.getCareerValue();
        data[i++] = (byte)((biggest & 0xFF00) >> 8);
        data[i++] = (byte)(biggest & 0xFF);

        for (int j = 0; j < 4; j++) {
            // An empty slot writes no bytes, so the later entries shift forward, and the record
            // length depends on how many slots are filled.
            if (players[j] == null) continue;
            int jtc = players[j].getCareerValue();
            data[i++] = (byte)((jtc & 0xFF00) >> 8);
            data[i++] = (byte)(jtc & 0xFF);
            data[i++] = (byte)(players[j].keysUp ? 1 : 0);
        }

        try {
            RecordStore rs = RecordStore.openRecordStore("MidniteHoldemCData", true);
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
        }
    }

}
