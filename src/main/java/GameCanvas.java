/*
 * Runs the game's screens on one full-screen canvas keyed on the midlet's shared gameState.
 * paint() and keyPressed() route each state number to its own painter and key handler, and both
 * switch screens by writing gameState. A thread started in the constructor loops in run(). It
 * advances the splash and loading timers and, once loadReady and gameRunning are set, runs one
 * pass of play per loop: ground scrolling, spawns, hits, levels, game over and the score count-up.
 * Painting also moves the player and starts shots, so play speed follows both run()'s sleeps and
 * the paint rate. Screen changes that need new images call loadImages, which first drops the
 * previous group's sheets.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bump, Bird, Drone and Enemy objects receive this canvas in their constructors, and Effect
 * receives it in start, so the public fields below are read and written from outside this class as
 * well as by run(), the painters and the key handlers.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Whether music plays. It is kept in step with soundLevel by the key handlers: lowering the
     * level to 0 turns it off, and any rise turns it on.
     */
    public boolean soundEnabled = false;
    /**
     * Set when the canvas is hidden, on key -11 and when play is paused. paintGame clears it when
     * it restarts the looping game music, and showNotify reads it to restart the menu music.
     */
    public boolean soundRestart = true;
    /**
     * Main menu row 0-4 as handleMenuSelect and paintMainMenu use it: 0 starts a game, 1 is the
     * sound level row (left and right change it), 2 opens the help text, 3 the about text and 4
     * the options screen.
     */
    public int menuSelection = 0;
    /**
     * While true, handleMainMenuKeys ignores every key except -6 and -7, and paintMainMenu draws
     * the Confirm/Cancel bar over the soft-key labels.
     */
    public boolean exitPrompt = false;
    /**
     * Set by the pause paths (key -7 in play, key -11, hideNotify, and the exit prompt's -7). The
     * next paintGame sees it, loads the pause images and switches to the pause screen instead of
     * drawing play.
     */
    public boolean pausePending;
    public int animTick;
    /**
     * First gate for all game logic in run() in states 5, 10 and 13. It is cleared on pause and
     * when the result count-up is skipped, and it is set again by resetGame and by resume.
     */
    public boolean gameRunning;
    public GunRun midlet;
    public Image buyImage;
    public Thread thread;
    public boolean runFlag;
    /**
     * Second gate for game logic in run(). It stays false until a new game is really on screen,
     * and is set by paintLoading (when no intro is pending), the controls screen, resume from
     * pause and retry.
     */
    public boolean loadReady;
    public int screenWidth;
    public int screenHeight;
    public Image logoImage;
    public Image splashImage;
    public Image jumpSplashImage;
    /**
     * Splash and logo counters are bytes. The thresholds that move the splash screens on (44, 38
     * and 10) stay well under the byte limit of 127.
     */
    public byte logoTimer;
    public byte jumpSplashTimer;
    public byte splashTimer;
    public byte flashTimer;
    /**
     * Set by run() once splashTimer passes 10. Until then the sound prompt draws only its picture
     * and handleSoundPromptKeys ignores keys.
     */
    public boolean splashDone;
    public Font currentFont;
    public Image menuBackground;
    public Image menuSheet;
    /**
     * Nine intro frames, indexes 0-8, filled by loadAnimationImages and drawn by paintIntro.
     */
    public Image[] animFrames;
    public int animFrameIndex;
    /**
     * Top y for each intro frame, indexed like animFrames. paintIntro centres each frame
     * horizontally at this height.
     */
    public int[] animFrameY;
    /**
     * Blink flags counted by run() in the menu state: while a flag is set its timer rises each
     * pass, and the flag clears once the timer passes 5, that is after six passes.
     */
    public boolean selectBlinkA;
    public boolean selectBlinkB;
    public byte blinkTimerA;
    public byte blinkTimerB;
    /**
     * After loadHighScores these are saveData's own name and value arrays, not copies. A null name
     * marks an empty slot, and the painters read them in pages of five.
     */
    public String[] highScoreNames;
    public int[] highScoreValues;
    public Image pauseImage;
    public Image muteImage;
    public Image spriteImage;
    public Image altSpriteImage;
    public Image playerSheet;
    public Image altPlayerSheet;
    public Image enemySheet1;
    public Image altEnemySheet1;
    public Image enemySheet2;
    public Image altEnemySheet2;
    public Image enemySheet3;
    public Image altEnemySheet3;
    /**
     * Left edges of the four run frames in the player sheet, 22 px apart. paintPlayer clips a
     * 22x25 window at playerX and shifts the sheet left by the entry for runFrame.
     */
    public int[] runFrameOffsets;
    public Image gunSheet;
    public Image altGunSheet;
    public Image digitsSheet;
    public Image altDigitsSheet;
    public Image orangeDigitsSheet;
    /**
     * Phase of the loading dots. run() adds 4 per pass in state 7 and wraps 12 back to 0, so the
     * value cycles 0, 4, 8 and paintLoading draws one, two or three dots.
     */
    public byte loadingStep;
    /**
     * Ground control points in left-to-right order. Indexes 7 and 8 anchor every drone, bird and
     * enemy spawn, so the list must hold at least nine bumps before the spawners run; resetGame
     * fills it to bumpCount (10).
     */
    public Vector bumps;
    public Vector enemies;
    public Vector drones;
    public Vector birds;
    /**
     * Scratch reference that run(), paintGame, the three spawners, spawnBump and
     * calculateBumpCurve each reassign before they read it.
     */
    public Bump currentBump;
    public Bump nextBump;
    /**
     * Bump 7 as last claimed by a spawner. spawnDrone, spawnBirds and spawnWalker all share it, so
     * whichever runs first after bump 7 changes takes that bump, and the others skip it until bump
     * 7 changes again.
     */
    public Bump lastBump;
    /**
     * Set by updateBumpPairs to the last adjacent pair of bumps in the list.
     */
    public Bump bumpFirst;
    public Bump bumpSecond;
    public Enemy currentEnemy;
    public Drone currentDrone;
    /**
     * The current shot. startEffect starts it only while effect.started is false, and run() calls
     * effect.step() once every effectInterval passes.
     */
    public Effect effect;
    public Bird currentBird;
    /**
     * Two background offsets advanced by scrollSpeed each pass. Their wrap logic keeps them one
     * screen width apart, trading the lead each time one of them wraps.
     */
    public int bgScrollX;
    public int bgScrollX2;
    /**
     * Pixels per pass that bumps, birds, drones and enemies move. run() copies it from
     * baseScrollSpeed on each pass, or forces 3 in power-up mode.
     */
    public int scrollSpeed;
    public int baseScrollSpeed;
    /**
     * Alternates on each spawnBump call: true places the next bump higher on screen (smaller y),
     * false places it lower.
     */
    public boolean bumpSide;
    /**
     * Bounds for bump heights, with y growing downward. spawnBump keeps each new bump strictly
     * inside them, which is 101-121 with the values set by resetGame.
     */
    public int bumpMinY;
    public int bumpMaxY;
    public int startY;
    /**
     * Top-left corner of the player box. Its width and height come from loadImages(5), which sets
     * them to 20x25.
     */
    public int playerX;
    public int playerY;
    public int playerWidth;
    public int playerHeight;
    /**
     * jumping is the rising half of a single jump and doubleJumping the rising half of a double
     * jump. paintPlayer clears each flag at the top of its arc and then lets the player fall.
     */
    public boolean jumping;
    public boolean doubleJumping;
    /**
     * Slope-follow state shared by run() and paintPlayer. While false, the player drops a step per
     * pass until checkLineCollision finds the ground. While true, it rises 1-2 px per step,
     * counted in slopeSteps, and then drops again, so the player bobs over the ground.
     */
    public boolean slopeHold;
    public boolean animFlip;
    public byte jumpTimer;
    /**
     * Holds "WALK", "JUMP" or "DOUBLEJUMP", or "" before the first reset. It is compared with ==,
     * which works only because every assignment uses a string literal; a string built at run time
     * would never match.
     */
    public String playerState;
    public byte effectTimer;
    /**
     * Passes between effect.step calls. It is chosen from speedLevel, or set to 3 in power-up
     * mode, and resetGame puts it back to 5.
     */
    public byte effectInterval;
    /**
     * Run frame 0-3, stepped every second pass by run() and forced to 0 while jumping.
     */
    public byte runFrame;
    public byte frameTick;
    public byte frameA;
    public byte frameB;
    public byte frameC;
    /**
     * Pixels per paint while jumping or falling. Power-up mode adds 4 to it, giving 10.
     */
    public int jumpSpeed;
    public int slopeSteps;
    public int gunX;
    public int gunY;
    /**
     * Eight one-hot aim flags: after resetGame, the star key or any Up/Down step exactly one is
     * true. Going by the end points paintPlayer passes to startEffect, 1 aims highest, 4 straight
     * ahead and 8 lowest.
     */
    public boolean aimAngle1;
    public boolean aimAngle2;
    public boolean aimAngle3;
    public boolean aimAngle4;
    public boolean aimAngle5;
    public boolean aimAngle6;
    public boolean aimAngle7;
    public boolean aimAngle8;
    /**
     * Held-key flags set in handleGameKeys and cleared in keyReleased. run() acts on each one on
     * every pass while it stays set.
     */
    public boolean upHeld;
    public boolean downHeld;
    public boolean rightHeld;
    public boolean leftHeld;
    /**
     * Passes since the last level-up. It returns to 0 when it reaches screenWidth*5-150, and
     * paintGame draws the distance bar distance/5 pixels wide.
     */
    public int distance;
    /**
     * Distance points: one for every five passes of play. At game end it is added to coinScore to
     * give finalScore, then drained into totalScore.
     */
    public int distanceScore;
    public int distanceTick;
    /**
     * Level 1 after reset. Level 9 shows a bonus banner and spawns type-0 enemies, and reaching 16
     * ends the game just as losing the last life does.
     */
    public byte level;
    public byte levelBannerTimer;
    public boolean showLevelBanner;
    /**
     * Target size of bumps, and also the cap on the bird, drone and enemy lists in run().
     */
    public byte bumpCount;
    /**
     * A byte. Up to 3 lives are drawn as icons, and a higher count, reachable through hearts, is
     * drawn as digits.
     */
    public byte lives;
    /**
     * Points from kills and birds. It is shown on the HUD and the pause screen, and at game end it
     * is added to distanceScore and then drained into totalScore.
     */
    public int coinScore;
    /**
     * One point per enemy body hit by a shot, counted in updateEffect and shown on the pause
     * screen.
     */
    public int comboScore;
    public int timeBonus;
    public int hitBonus;
    /**
     * Rises by one per pass during the result count-up until it equals finalScore; skipping the
     * count-up sets it to finalScore at once.
     */
    public int totalScore;
    /**
     * distanceScore + coinScore, fixed once when the game ends. It is compared with saveData by
     * qualifies and shown on the score list's own-rank row.
     */
    public int finalScore;
    /**
     * Makes the game-over block in run() set finalScore only once, so the draining of coinScore
     * and distanceScore during the count-up cannot change it.
     */
    public boolean scoreSaved;
    /**
     * Set when saveData.qualifies(finalScore) holds after the fade; paintResults then shows the
     * Retry label.
     */
    public boolean retryAvailable;
    /**
     * Starts at 1 and rises by one for every three coin drones. It picks effectInterval in run()
     * and is drawn on the HUD.
     */
    public byte speedLevel;
    /**
     * Progress counters, each 0-2: three coin drones raise speedLevel, and three hearts taken at
     * full lives add a life above three.
     */
    public byte coinCounter;
    public byte heartCounter;
    /**
     * gameOver starts the fade and the count-up. countingCoins and countingDistance say which
     * score is being drained into totalScore, and fadeDone and coinsCounted make each switch
     * happen once.
     */
    public boolean gameOver;
    public boolean countingCoins;
    public boolean countingDistance;
    public boolean fadeDone;
    public boolean coinsCounted;
    /**
     * Passes waited before coins start draining; it is capped at 30 and only the test against 10
     * uses it.
     */
    public int countDelay;
    public int fadeTimer;
    public boolean fading;
    /**
     * Three icon positions, 9 px apart. The icon loops index them only while lives is at most 3;
     * above that, a digit count is drawn instead.
     */
    public int[] lifeX;
    public int[] lifeY;
    /**
     * Set by a hit, by a type-4 drone and on every pass of power-up mode. While it is set, enemies
     * cannot take lives and paintGame draws the player only on every other paint.
     */
    public boolean invincible;
    public boolean flashToggle;
    /**
     * Counts passes while invincible is set. At 60 run() clears invincible and resets the counter.
     */
    public byte invincibleTimer;
    /**
     * Pass counters for the spawners. enemyTick and birdTick wrap at 500 and bumpTick at 1000.
     * spawnDrone acts on multiples of 20 of enemyTick, spawnBirds on multiples of 3 of birdTick
     * and spawnWalker on multiples of 4 of bumpTick.
     */
    public int bumpTick;
    public int enemyTick;
    public int birdTick;
    /**
     * Enemy type passed to the next Enemy, chosen per level in spawnWalker.
     */
    public int walkerType;
    public int droneSpeed;
    public int birdPattern;
    public boolean walkerToggle;
    /**
     * True when a new bird wave may be placed. spawnBirds clears it after placing one, and run()
     * sets it again after 71 waiting passes.
     */
    public boolean birdSpawnReady;
    /**
     * True on one pass in three, as set by run(). spawnWalker passes it as the last Enemy
     * constructor argument.
     */
    public boolean alternateSpawn;
    public byte alternateSpawnTimer;
    public byte birdWaveTimer;
    /**
     * Power-up mode, started by a type-5 drone. Every draw then uses the alternate sheets, a red
     * background and white ground, and the mode ends when powerTimer reaches 200.
     */
    public boolean altSprites;
    public short powerTimer;
    /**
     * While set, keyPressed drops every key. run() clears it every fifth pass in the game states,
     * and paintControls clears it on the controls screen.
     */
    public boolean transitionLock;
    public byte transitionTimer;
    /**
     * Loading passes counted by run() in state 7. paintLoading starts the game when it reaches
     * 100.
     */
    public int loadTimer;
    /**
     * Layout of the current text page, set by loadTextPage and read by drawTextBox and by the help
     * and about key handlers.
     */
    public Font textFont;
    public Font headerFont;
    public short headerHeight;
    public int boxWidth;
    public int boxHeight;
    public int textWidth;
    public int textHeight;
    public int boxPadding;
    /**
     * 1-based page number. Both callers pass pagedText false, so a page step is a single line and
     * Down scrolls one line at a time.
     */
    public int pageNumber;
    public int firstLine;
    public int linesPerPage;
    public boolean paged;
    public short lineHeight;
    /**
     * Holds either loadTextPage's "start,length" line entries or, on the score list screen,
     * whichever ScoreEntry Vector paintScoreList picked. handleScoreKeys counts pages from
     * whatever it holds at the time.
     */
    public Vector textLines;
    public boolean atLastPage;
    public String headerText;
    /**
     * Raw text up to and including the '#' end mark. The textLines entries index into it.
     */
    public char[] textChars;
    /**
     * True until the controls screen (state 20) has been dismissed once.
     */
    public boolean introPending;
    public boolean firstPaint;
    public int helpCenterX;
    public int helpY;
    public Font helpFont;
    /**
     * Sound level 0-3. The level bar is clipped to 3*soundLevel pixels, so 0 to 9 px of it show.
     */
    public int soundLevel;
    public Image soundIcon;
    public Image soundLevelBar;
    /**
     * ScoreEntry lists shown by paintScoreList: tab 0 daily, tab 1 weekly and tab 2 monthly.
     */
    public Vector dailyScores;
    public Vector monthlyScores;
    public Vector weeklyScores;
    /**
     * Score list tab 0-2. Left and right in handleScoreKeys wrap through it.
     */
    public int scoreTab;
    /**
     * Set when the score list is entered from the options screen. -7 then returns there, and the
     * list shows Back instead of Menu and hides the player's own-rank row.
     */
    public boolean scoreBackMode;
    public Image scoreMenuBg;
    public Image serverIcon;
    public Image localIcon;
    /**
     * Page 1-5 of the 25-slot local table, five slots per page, used by both local high-score
     * screens.
     */
    public int highScoreTab;
    /**
     * 0-based page of five rows on the score list, capped at 4 by handleScoreKeys.
     */
    public int scorePage;
    public int scorePageCount;
    /**
     * The player's rank on the score list. paintScoreList adds an own-rank row when it is
     * positive; -1 means none.
     */
    public int selectedRank;
    /**
     * Store item 0-5. paintBuyScreen derives buyId and the picture from it on each paint.
     */
    public int buyIndex;
    public int buyId;
    /**
     * Set while paintGame runs; run() reads it only once, as the thread enters.
     */
    public boolean rendering;
    /**
     * 17 points of the ground line under the player, sorted by x, built by calculateBumpCurve and
     * read by checkLineCollision. They stay all zero until the first curve is built, which
     * checkLineCollision treats as no ground.
     */
    public int[] curveX;
    public int[] curveY;
    /**
     * endY - startY of the bump segment under the player. A positive value means the segment ends
     * lower on screen.
     */
    public int curveSlope;
    public int[] curveXTemp;
    public int[] curveYTemp;
    /**
     * The 17-point path of the current shot, from buildCurveX and buildCurveY, tested against
     * enemy boxes by updateEffect.
     */
    public int[] effectX;
    public int[] effectY;
    /**
     * Options row: 0 opens the local table and 1 starts the midlet's worker thread behind the wait
     * screen.
     */
    public int optionIndex;

    public GameCanvas(GunRun midlet) {
        animFrames = new Image[9];
        animFrameIndex = 0;
        animFrameY = new int[]{39, 49, 57, 57, 57, 53, 53, 54, 58};
        runFrameOffsets = new int[]{0, 22, 44, 66};
        loadingStep = 0;
        scrollSpeed = 0;
        playerState = "";
        lives = 3;
        finalScore = 0;
        scoreSaved = false;
        retryAvailable = false;
        // The life icon arrays take their size from the initial 3 lives, and resetGame fills all
        // three slots.
        lifeX = new int[lives];
        lifeY = new int[lives];
        new Timer();
        headerHeight = 0;
        boxWidth = 0;
        boxHeight = 0;
        textWidth = 0;
        textHeight = 0;
        boxPadding = 0;
        pageNumber = 1;
        firstLine = 0;
        paged = false;
        lineHeight = 0;
        atLastPage = false;
        headerText = "";
        introPending = true;
        firstPaint = true;
        scoreTab = 0;
        scoreBackMode = false;
        highScoreTab = 1;
        scorePage = 0;
        scorePageCount = 0;
        selectedRank = -1;
        buyIndex = 0;
        buyId = 10;
        curveX = new int[17];
        curveY = new int[17];
        curveXTemp = new int[17];
        curveYTemp = new int[17];
        effectX = new int[17];
        effectY = new int[17];
        optionIndex = 0;
        this.midlet = midlet;
        // Screen size is read once, and every layout below works from these cached values.
        screenWidth = getWidth();
        screenHeight = getHeight();
        runFlag = true;
        loadReady = false;
        // The thread starts last, after every field run() reads has been set. run() then begins in
        // whatever gameState the midlet has chosen.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Builds 2-4 random lowercase letters followed by three digits 0-8, for example "qk507". A new
     * Random is created on each call.
     */
    public static String randomString() {

        char[] chars = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

        Random r = new Random();
        String str = "";
        int strLen;
        // Redraws until abs(nextInt % 5) is 2, 3 or 4, which gives the letter count; abs is needed
        // because % keeps the sign of a negative nextInt.
        while ((strLen = Math.abs(r.nextInt() % 5)) < 2) {
        }
        for (int i = 0; i < strLen; i++) {
            int ch = Math.abs(r.nextInt() % 26);
            str = str + chars[ch];
        }
        for (int i = 0; i < 3; i++) {
            int ch = Math.abs(r.nextInt() % 9);
            str = str + ch;
        }
        return str;
    }

    /**
     * Restores every per-game field and rebuilds the lists and the ground. playerWidth must
     * already be set by loadImages(5), since gunX is computed from it here; both callers load case
     * 5 before calling this.
     */
    private void resetGame() {
        scorePage = 0;
        pausePending = false;
        gameRunning = true;
        invincible = false;
        scoreSaved = false;
        retryAvailable = false;
        animTick = 0;
        birdSpawnReady = true;
        transitionTimer = 0;
        loadTimer = 0;

        bgScrollX = 0;
        // bgScrollX2 starts one screen width to the right of bgScrollX.
        bgScrollX2 = screenWidth;

        scrollSpeed = 3;
        baseScrollSpeed = 3;
        gameOver = false;
        countingCoins = false;
        countingDistance = false;
        fadeDone = false;
        coinsCounted = false;
        countDelay = 0;
        fadeTimer = 0;
        fading = false;

        lives = 3;
        coinScore = 0;
        comboScore = 0;
        hitBonus = 0;
        timeBonus = 0;
        totalScore = 0;

        speedLevel = 1;
        coinCounter = 0;
        heartCounter = 0;
        level = 1;
        levelBannerTimer = 0;
        showLevelBanner = false;
        distance = 0;
        distanceScore = 0;
        distanceTick = 0;

        // The player starts near the centre, for example at x 54 on a 128-pixel-wide screen, 78 px
        // from the top.
        playerX = screenWidth / 2 - 10;
        playerY = 78;
        // Initial gun x from the player box. run() moves it to playerX + playerWidth on the first
        // pass.
        gunX = playerX + (playerWidth / 2) - 5;
        gunY = (screenWidth / 2);

        // Bump heights will stay strictly between 100 and 122, and the first bump sits at 111.
        bumpMinY = 100;
        startY = 111;
        bumpMaxY = 122;
        bumpCount = 10;
        // Life icons go at x 4, 13 and 22, all at y 4.
        for (int x = 0; x < lives; x++) {
            lifeX[x] = 4 + (x * 9);
            lifeY[x] = 4;
        }
        jumpSpeed = 6;
        slopeSteps = 0;
        runFrame = 0;
        jumpTimer = 0;
        effectTimer = 0;
        bumpTick = 0;
        enemyTick = 0;
        frameA = 0;
        frameB = 0;
        frameC = 0;
        frameTick = 0;
        // A shot step every 5 passes until speedLevel or power-up mode changes it.
        effectInterval = 5;
        playerState = "WALK";

        powerTimer = 0;
        altSprites = false;
        bumpSide = true;
        walkerToggle = true;
        flashToggle = false;
        invincibleTimer = 0;
        aimAngle3 = false;
        aimAngle2 = false;
        aimAngle1 = false;
        aimAngle5 = false;
        aimAngle6 = false;
        aimAngle7 = false;
        aimAngle8 = false;
        // The aim starts straight ahead.
        aimAngle4 = true;
        jumping = false;
        doubleJumping = false;
        slopeHold = false;
        animFlip = true;
        rightHeld = false;
        leftHeld = false;
        upHeld = false;
        downHeld = false;

        // Fresh shot, and empty entity lists, so nothing from the last game carries over.
        effect = new Effect();
        bumps = new Vector();
        enemies = new Vector();
        drones = new Vector();
        birds = new Vector();

        // The ground starts with a bump at the left edge at startY, and spawnBump chains the rest
        // from it.
        currentBump = new Bump(this, 0, startY, true);
        bumps.addElement(currentBump);

        // Each spawnBump call appends one bump 50-69 px right of the last, so ten bumps cover
        // roughly 450-620 px.
        while (bumps.size() < bumpCount) {
            spawnBump();
        }
    }

    /**
     * Loads one group of images by code: 1, 3 and 23 the splash images; 4 the menu; 5 the game
     * sheets; 11 the pause screen; 21 the power-up sheets. Other codes do nothing. A failure is
     * caught and logged, so every image after the failing one stays null.
     */
    public final void loadImages(byte imgVal) {
        switch (imgVal) {
            case 1:
            case 3:
            case 23:
                try {
                    // The splash codes load their images without unloading any other group first.
                    logoImage = Image.createImage("/logo.png");
                    jumpSplashImage = Image.createImage("/jump.png");
                    splashImage = Image.createImage("/splash.png");
                    return;
                } catch (Exception e) {
                    System.out.println(" exc in minisplash9999999999999999999999999999999");
                    return;
                }
            case 4:
                // The splash images are dropped before the menu group loads, and unloadImages then
                // clears any sheets left from play.
                logoImage = null;
                jumpSplashImage = null;
                splashImage = null;
                unloadImages();
                System.gc();
                try {
                    menuBackground = Image.createImage("/menubg.png");
                    menuSheet = Image.createImage("/allMenu.png");
                    Image.createImage("/get.png");
                    System.out.println("       eror in get image-----------------");
                    scoreMenuBg = Image.createImage("/scoreMenu.png");
                    serverIcon = Image.createImage("/server.png");
                    localIcon = Image.createImage("/local.png");
                    Image.createImage("/select.png");
                    Image.createImage("/back.png");
                    Image.createImage("/confirm.png");
                    Image.createImage("/cancel.png");
                    Image.createImage("/retry.png");
                    Image.createImage("/continue.png");
                    Image.createImage("/submit.png");
                    serverIcon = Image.createImage("/server.png");
                    localIcon = Image.createImage("/local.png");
                    Image.createImage("/menuIcon.png");
                    soundLevelBar = Image.createImage("/soundLevelRollOver.png");
                    soundIcon = Image.createImage("/soundLeveNormal.png");
                    return;
                } catch (Exception e) {
                    System.out.println("+++++++++++++++++" + e);
                    return;
                }

            case 5:
                // The game group replaces whatever screen group was loaded before it, including
                // the pause and menu images.
                unloadImages();
                try {
                    spriteImage = Image.createImage("/combine.png");
                    playerSheet = Image.createImage("/allplayer.png");
                    enemySheet1 = Image.createImage("/allenemy1.png");
                    enemySheet2 = Image.createImage("/allenemy2.png");
                    enemySheet3 = Image.createImage("/allenemy3.png");
                    digitsSheet = Image.createImage("/digits.png");
                    gunSheet = Image.createImage("/allGuns.png");
                    // This player box is used by collisions, the gun position and resetGame, so
                    // loadImages(5) must run before the first resetGame.
                    playerWidth = 20;
                    playerHeight = 25;
                    return;
                } catch (Exception e) {
                    System.out.println("Error in LOAD In game IMG = " + e);
                    return;
                }

            case 11:
                // The pause screen keeps only what paintPause draws. The player, enemy and gun
                // sheets are dropped, so leaving the pause screen must load case 5 or 21 again.
                unloadImages();
                try {
                    pauseImage = Image.createImage("/pause.png");
                    muteImage = Image.createImage("/mute.png");
                    digitsSheet = Image.createImage("/digits.png");
                    orangeDigitsSheet = Image.createImage("/orangeDigits.png");
                    spriteImage = Image.createImage("/combine.png");
                    soundLevelBar = Image.createImage("/soundLevelRollOver.png");
                    soundIcon = Image.createImage("/soundLeveNormal.png");
                    return;
                } catch (Exception e) {
                    return;
                }

            case 21:
                // Only the alternate sheets plus the normal digitsSheet are loaded. spriteImage,
                // playerSheet, gunSheet and the normal enemy sheets stay null until case 5 runs
                // again, which run() does when powerTimer reaches 200 and resume does when the
                // mode has ended.
                unloadImages();
                try {
                    altGunSheet = Image.createImage("/wAllGuns.png");
                    altPlayerSheet = Image.createImage("/wAllplayer.png");
                    altSpriteImage = Image.createImage("/wCombine.png");
                    altEnemySheet1 = Image.createImage("/wAllenemy1.png");
                    altEnemySheet2 = Image.createImage("/wAllenemy2.png");
                    altEnemySheet3 = Image.createImage("/wAllenemy3.png");
                    altDigitsSheet = Image.createImage("/wDigits.png");
                    digitsSheet = Image.createImage("/digits.png");
                    return;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Clears the per-screen sheets before a group loads and asks for garbage collection. The logo,
     * splash and intro images, scoreMenuBg and the local and server icons are not cleared here.
     */
    private void unloadImages() {
        soundLevelBar = null;
        soundIcon = null;
        menuBackground = null;
        menuSheet = null;
        pauseImage = null;
        muteImage = null;
        spriteImage = null;
        playerSheet = null;
        enemySheet1 = null;
        enemySheet2 = null;
        enemySheet3 = null;
        gunSheet = null;
        altGunSheet = null;
        digitsSheet = null;
        altDigitsSheet = null;
        orangeDigitsSheet = null;
        altPlayerSheet = null;
        altSpriteImage = null;
        altEnemySheet1 = null;
        altEnemySheet2 = null;
        altEnemySheet3 = null;
        System.gc();
    }

    /**
     * Restarts the menu music when the canvas comes back into view, if sound is on and a restart
     * was flagged.
     */
    public final void showNotify() {
        if (soundEnabled && soundRestart) {
            midlet.play(midlet.menuSound, 0);
        }
    }

    /**
     * Runs when the canvas is hidden. During play (state 5) it sets pausePending, which
     * paintGame turns into the pause screen. On the results screen (state 10) it ends the score
     * count-up at once. Key code -11 in keyPressed does the same.
     */
    public final void hideNotify() {
        soundRestart = true;
        if (GunRun.gameState == 5) {
            soundRestart = true;
            gameRunning = false;
            pausePending = true;
        }
        if (GunRun.gameState == 10) {
            gameRunning = false;
            countingCoins = false;
            countingDistance = false;
            totalScore = finalScore;
            coinScore = 0;
            distanceScore = 0;
        }
    }

    /**
     * Acts on the menu row. Row 1, the sound row, has no case and does nothing here.
     */
    private void handleMenuSelect() {
        switch (menuSelection) {
            case 0:
                // Menu music stops now; paintGame starts the game music on the first play frame.
                midlet.stopsounds();
                loadingStep = 0;
                // Locks key presses until run() or paintControls clears the lock, so keys pressed
                // during loading do not reach the new game.
                transitionLock = true;
                GunRun.gameState = 7;
                // serviceRepaints paints the loading screen at once, before the slower sheet load
                // below.
                serviceRepaints();
                // paintLoading calls resetGame later, after this load has set the player size.
                loadImages((byte) 5);
                return;
            case 2:
                GunRun.gameState = 9;
                // The help box is one font line shorter than the screen, leaving room for the Back
                // label that paint() draws at the bottom.
                currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                loadTextPage("instructions.txt", currentFont, screenWidth, (screenHeight - currentFont.getHeight()), 5, "HELP", false);
                return;
            case 3:
                GunRun.gameState = 8;
                currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                // The about box uses the full screen height; its Back label is drawn over the box.
                loadTextPage("about.txt", currentFont, screenWidth, screenHeight, 5, "ABOUT", false);
                return;
            case 4:
                optionIndex = 0;
                // The options screen uses scoreMenuBg, the icons and menuSheet, all from the menu
                // group that is already loaded.
                GunRun.gameState = 16;
                break;
            default:
                break;
        }
    }

    /**
     * Worker loop: each iteration does the current state's timing or game logic, then requests a
     * paint. Pacing comes from sleeps: 100 ms in play, 50 ms on the logo and jump splash, 200 ms
     * on intro and loading, and a bare yield elsewhere. An exception in game logic is caught and
     * logged for that pass, and the loop goes on.
     */
    public final void run() {
        // rendering is checked only here, once, as the thread starts.
        if (rendering) {
            return;
        }
        while (runFlag) {
            // Splash states: logoTimer counts every pass, but only paintLogo reads it;
            // jumpSplashTimer counts only on the jump splash.
            if (GunRun.gameState == 3 || GunRun.gameState == 1 || GunRun.gameState == 2 || GunRun.gameState == 23) {
                logoTimer++;
                if (GunRun.gameState == 23) {
                    jumpSplashTimer++;
                }
                // splashTimer is advanced by paintSoundPrompt, so the sound prompt appears after
                // 11 paints of that screen.
                if (splashTimer > 10) {
                    splashTimer = 0;
                    splashDone = true;
                }
            } else if (GunRun.gameState == 15) {
                flashTimer++;
            } else if (GunRun.gameState == 4) {
                // Each menu blink lasts six passes before run() clears it.
                if (selectBlinkA) {
                    blinkTimerA++;
                    if (blinkTimerA > 5) {
                        blinkTimerA = 0;
                        selectBlinkA = false;
                    }
                }
                if (selectBlinkB) {
                    blinkTimerB++;
                    if (blinkTimerB > 5) {
                        blinkTimerB = 0;
                        selectBlinkB = false;
                    }
                }
            } else if (GunRun.gameState == 14) {
                // Intro pacing: 200 ms here plus the yield at the end of the loop, so each intro
                // frame shows for at least 200 ms.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            } else if (GunRun.gameState == 7) {
                // loadTimer drives paintLoading, which starts the game at 100. At 200 ms per pass
                // that is at least 20 seconds of sleeping.
                loadTimer++;
                loadingStep += 4;
                if (loadingStep == 12) {
                    loadingStep = 0;
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            } else if ((GunRun.gameState == 5 || GunRun.gameState == 13 || GunRun.gameState == 10) && loadReady) {
                // animTick cycles 0-199.
                animTick++;
                if (animTick >= 200) {
                    animTick = 0;
                }
                // transitionTimer counts every pass of these states, even while gameRunning is
                // false, so a transitionLock set at a game start clears within five passes.
                transitionTimer++;
                if (transitionTimer >= 5) {
                    transitionTimer = 0;
                    transitionLock = false;
                }
                try {
                    if (gameRunning) {

                        // birdWaveTimer counts only while the next bird wave is held back. After 71
                        // passes, birdSpawnReady lets spawnBirds place another wave.
                        if (!birdSpawnReady) {
                            birdWaveTimer++;
                        }
                        if (birdWaveTimer > 70) {
                            birdWaveTimer = 0;
                            birdSpawnReady = true;
                        }

                        // alternateSpawn is true on one pass in three. spawnWalker hands it to
                        // each new enemy.
                        alternateSpawnTimer++;
                        if (alternateSpawnTimer < 3) {
                            alternateSpawn = false;
                        } else if (alternateSpawnTimer >= 3) {
                            alternateSpawnTimer = 0;
                            alternateSpawn = true;
                        }

                        // game over
                        if ((lives == 0 || level == 16) && !scoreSaved) {
                            gameOver = true;
                            // For example, 98 distance points and 40 coin points give a finalScore
                            // of 138.
                            finalScore = distanceScore + coinScore;
                            scoreSaved = true;
                        }

                        if (gameOver && !fadeDone) {
                            // fadeDone is set when the fade ends, so the game enters the fade
                            // state and ends it only once.
                            GunRun.gameState = 13;
                            fading = true;
                        }
                        if (fading && !fadeDone) {
                            // The fade lasts 30 passes. On the 30th, fadeTimer returns to 0 and
                            // gameState becomes 10, the results screen.
                            fadeTimer++;
                            if (fadeTimer == 30) {
                                fadeTimer = 0;
                                GunRun.gameState = 10;

                                // The count-up starts with coins only when there are some;
                                // otherwise it goes straight to distance.
                                if (coinScore > 0) {
                                    fadeDone = true;
                                    countingCoins = true;
                                    countingDistance = false;
                                } else {
                                    fadeDone = true;
                                    countingCoins = false;
                                    countingDistance = true;
                                }
                                // retryAvailable only controls whether the Retry label is drawn on
                                // the results screen.
                                if (midlet.saveData.qualifies(finalScore) && finalScore >= 0) {
                                    retryAvailable = true;
                                }
                            }
                        }

                        if (!gameOver) {

                            // Power-up mode forces invincible on every pass, sets speed 3 and a
                            // shot interval of 3, and counts powerTimer.
                            if (altSprites) {
                                powerTimer++;
                                invincible = true;
                                scrollSpeed = 3;
                                effectInterval = 3;
                            } else {
                                scrollSpeed = baseScrollSpeed;

                                // speedLevel picks the shot interval: 0 gives 5, 2 gives 4 and 3
                                // gives 3. Level 1 and values above 3 keep the interval already
                                // set, which is 5 after a reset.
                                if (speedLevel == 0) {
                                    effectInterval = 5;
                                } else if (speedLevel == 2) {
                                    effectInterval = 4;
                                } else if (speedLevel == 3) {
                                    effectInterval = 3;
                                }
                            }
                            // At 200 passes the normal sheets are reloaded (case 5 also drops the
                            // alternate ones) and power-up mode ends.
                            if (powerTimer == 200) {
                                loadImages((byte) 5);
                                powerTimer = 0;
                                altSprites = false;
                            }

                            // Tops the bump list back up by at most one bump per pass.
                            if (bumps.size() < bumpCount) {
                                spawnBump();
                            }
                            // Each offset advances by scrollSpeed. Once it would pass screenWidth,
                            // it is placed one screen width behind the other offset, so the two
                            // stay a screen apart.
                            if ((bgScrollX + scrollSpeed) > screenWidth) {
                                bgScrollX = bgScrollX2 + scrollSpeed - screenWidth;
                            } else {
                                bgScrollX += scrollSpeed;
                            }
                            if ((bgScrollX2 + scrollSpeed) > screenWidth) {
                                bgScrollX2 = bgScrollX - screenWidth;
                            } else {
                                bgScrollX2 += scrollSpeed;
                            }

                            // scroll update
                            for (int x = 0; x < bumps.size(); x++) {
                                // Every bump moves by scrollSpeed on this pass.
                                currentBump = (Bump) bumps.elementAt(x);
                                if (currentBump != null) {
                                    currentBump.move(scrollSpeed);
                                }
                            }

                            // follow the slope while moving
                            if (rightHeld) {
                                // While right is held, this runs the same slope step as
                                // paintPlayer's WALK branch, whatever playerState is. Segments
                                // with slope 10 or less drop 1 px per step and steeper downhill
                                // ones drop 5 px. After landing, the player rises 1 px on each of
                                // three steps (slopeSteps 0-2) and then drops again.
                                if (curveSlope <= 10) {
                                    if (slopeHold) {
                                        if (slopeSteps <= 2) {
                                            playerY--;
                                            slopeSteps++;
                                        } else {
                                            slopeHold = false;
                                        }
                                    } else if (!slopeHold) {
                                        if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                                            playerY++;
                                            slopeSteps++;
                                        } else {
                                            slopeSteps = 0;
                                            slopeHold = true;
                                        }
                                    }
                                } else if (curveSlope > 10) {
                                    if (slopeHold) {
                                        if (slopeSteps <= 2) {
                                            playerY--;
                                            slopeSteps++;
                                        } else {
                                            slopeHold = false;
                                        }
                                    } else if (!slopeHold) {
                                        if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                                            playerY += 5;
                                            slopeSteps++;
                                        } else {
                                            slopeSteps = 0;
                                            slopeHold = true;
                                        }
                                    }
                                }
                                // Right moves 2 px per pass while playerX is within 0 to
                                // screenWidth-2*playerWidth, for example 0-88 on a 128-pixel-wide
                                // screen.
                                if (playerX >= 0 && playerX <= (screenWidth - (2 * playerWidth))) {
                                    playerX += 2;
                                }
                            }

                            // Left always uses the 1 px drop, whatever the slope.
                            if (leftHeld) {
                                if (slopeHold) {
                                    if (slopeSteps <= 2) {
                                        playerY--;
                                        slopeSteps++;
                                    } else {
                                        slopeHold = false;
                                    }
                                } else if (!slopeHold) {
                                    if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                                        playerY++;
                                        slopeSteps++;
                                    } else {
                                        slopeSteps = 0;
                                        slopeHold = true;
                                    }
                                }
                                // Left stops once playerX falls below 5; a step from 5 or 6 ends
                                // at 3 or 4.
                                if (playerX >= 5) {
                                    playerX -= 2;
                                }
                            }

                            // gun position
                            gunX = playerX + playerWidth;
                            // distance counts passes toward the next level, and distanceTick
                            // counts passes toward the next distance point.
                            distance++;
                            distanceTick++;
                            // One distance point per five passes, so 50 passes give 10.
                            if (distanceTick == 5) {
                                distanceTick = 0;
                                distanceScore++;
                            }
                            // Level length scales with the screen: on a 128-pixel-wide screen it
                            // is 128*5-150 = 490 passes, about 49 seconds at the play sleep alone.
                            if (distance >= (screenWidth * 5) - 150) {
                                showLevelBanner = true;
                                level++;
                                distance = 0;
                            }
                            // The banner stays up for 30 passes after each level-up.
                            if (showLevelBanner) {
                                levelBannerTimer++;
                            }
                            if (levelBannerTimer == 30) {
                                levelBannerTimer = 0;
                                showLevelBanner = false;
                            }

                            // The ground curve is rebuilt on each pass, before the spawners run,
                            // so checkLineCollision in the next paint sees the segment under the
                            // current playerX.
                            calculateBumpCurve();
                            // updateBumpPairs runs right after the curve is rebuilt.
                            updateBumpPairs();

                            // Birds are capped at bumpCount and also wait for birdSpawnReady
                            // between waves.
                            if ((birds.size() < bumpCount) && birdSpawnReady) {
                                spawnBirds();
                            }
                            updateBirds();
                            birdTick++;
                            if (birdTick >= 500) {
                                birdTick = 0;
                            }

                            // Drones and enemies are each capped at bumpCount too.
                            if (drones.size() < bumpCount) {
                                spawnDrone();
                            }
                            updateDrones();
                            enemyTick++;
                            if (enemyTick >= 500) {
                                enemyTick = 0;
                            }

                            if (enemies.size() < bumpCount) {
                                spawnWalker();
                            }
                            updateWalkers();
                            bumpTick++;
                            if (bumpTick >= 1000) {
                                bumpTick = 0;
                            }

                            // animate frames
                            frameTick++;
                            // runFrame, frameA and frameB step on every second pass and frameC on
                            // every pass; frameA and runFrame cycle 0-3, frameB and frameC 0-2.
                            if (frameTick == 2) {
                                frameTick = 0;

                                frameA++;
                                if (frameA == 4) {
                                    frameA = 0;
                                }
                                frameB++;
                                if (frameB == 3) {
                                    frameB = 0;
                                }
                                runFrame++;
                                if (runFrame == 4) {
                                    runFrame = 0;
                                }
                            }
                            frameC++;
                            if (frameC == 3) {
                                frameC = 0;
                            }

                            // invincibility
                            if (invincible) {
                                invincibleTimer++;
                            }
                            // Invincibility lasts 60 passes, at least six seconds of play sleep,
                            // after a hit or a type-4 drone. In power-up mode the flag is set
                            // again on the next pass.
                            if (invincibleTimer >= 60) {
                                invincibleTimer = 0;
                                flashToggle = false;
                                invincible = false;
                            }
                            effectTimer++;
                            // The test is >=, so a timer already past a newly shortened interval
                            // fires on this pass.
                            if (effectTimer >= effectInterval) {
                                effectTimer = 0;
                                // A smaller effectInterval calls step more often.
                                effect.step();
                            }

                            // gun angles
                            if (upHeld) {
                                if (aimAngle1) {
                                    aimAngle1 = true;
                                    aimAngle2 = false;
                                    aimAngle3 = false;
                                    aimAngle4 = false;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                } else if (aimAngle2) {
                                    aimAngle1 = true;
                                    aimAngle2 = false;
                                    aimAngle3 = false;
                                    aimAngle4 = false;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                } else if (aimAngle3) {
                                    aimAngle2 = true;
                                    aimAngle3 = false;
                                    aimAngle1 = false;
                                    aimAngle4 = false;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                } else if (aimAngle5) {
                                    aimAngle4 = true;
                                    aimAngle5 = false;
                                    aimAngle3 = false;
                                    aimAngle1 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                } else if (aimAngle6) {
                                    aimAngle5 = true;
                                    aimAngle4 = false;
                                    aimAngle6 = false;
                                    aimAngle3 = false;
                                    aimAngle1 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                } else if (aimAngle7) {
                                    aimAngle4 = false;
                                    aimAngle6 = true;
                                    aimAngle3 = false;
                                    aimAngle1 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                } else if (aimAngle8) {
                                    aimAngle4 = false;
                                    aimAngle6 = false;
                                    aimAngle3 = false;
                                    aimAngle1 = false;
                                    aimAngle7 = true;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                } else {
                                    aimAngle3 = true;
                                    aimAngle1 = false;
                                    aimAngle4 = false;
                                    aimAngle2 = false;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                }
                            }

                            // Down mirrors it toward 8: 1 to 2 to 3 to 4 to 5 to 6 to 7 to 8,
                            // staying at 8. Angle 4 falls to the final else and goes to 5.
                            if (downHeld) {
                                if (aimAngle8) {
                                    aimAngle4 = false;
                                    aimAngle8 = true;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle3 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle5) {
                                    aimAngle4 = false;
                                    aimAngle6 = true;
                                    aimAngle5 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle3 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle6) {
                                    aimAngle4 = false;
                                    aimAngle6 = false;
                                    aimAngle5 = false;
                                    aimAngle7 = true;
                                    aimAngle8 = false;
                                    aimAngle3 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle7) {
                                    aimAngle4 = false;
                                    aimAngle6 = false;
                                    aimAngle5 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = true;
                                    aimAngle3 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle3) {
                                    aimAngle4 = true;
                                    aimAngle5 = false;
                                    aimAngle3 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle2) {
                                    aimAngle4 = false;
                                    aimAngle5 = false;
                                    aimAngle3 = true;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                    aimAngle1 = false;
                                } else if (aimAngle1) {
                                    aimAngle4 = false;
                                    aimAngle5 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle3 = false;
                                    aimAngle2 = true;
                                    aimAngle1 = false;
                                } else {
                                    aimAngle4 = false;
                                    aimAngle5 = true;
                                    aimAngle3 = false;
                                    aimAngle6 = false;
                                    aimAngle7 = false;
                                    aimAngle8 = false;
                                    aimAngle2 = false;
                                }
                            }
                        } else {
                            // count the score down into the total
                            if (countingCoins) {
                                // At game end, the score moves into totalScore one point per pass:
                                // coins first, after a 10-pass delay, then distance. countDelay is
                                // capped at 30 and only gates that delay.
                                if (countDelay < 30) {
                                    countDelay++;
                                }
                                // With coinScore 40, this gives 9 idle passes and then 40 passes
                                // of transfer.
                                if (countDelay >= 10) {
                                    coinScore--;
                                    totalScore++;
                                }
                            }

                            // coinsCounted makes the switch from coins to distance happen only
                            // once, and fadeDone holds it until the fade has ended.
                            if (coinScore == 0 && !coinsCounted && fadeDone) {
                                countingCoins = false;
                                countingDistance = true;
                                coinsCounted = true;
                            }
                            // Distance drains one point per pass after the coins; 98 points take
                            // 98 passes and leave totalScore equal to finalScore.
                            if (countingDistance) {
                                distanceScore--;
                                totalScore++;
                            }
                            // Once distanceScore reaches 0, both counts stop and the results
                            // screen holds its totals.
                            if (distanceScore == 0) {
                                countingCoins = false;
                                countingDistance = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Exception in RUN " + e);
                }
            }
            // repaint() only requests a paint, and requests may merge. Painter-side counters such
            // as splashTimer, animFrameIndex and the jump steps can therefore advance more slowly
            // than run()'s.
            repaint();
            // Play is paced at 100 ms per pass on top of the work done.
            if (GunRun.gameState == 5) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            } else if (GunRun.gameState == 1) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            } else if (GunRun.gameState == 23) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            } else if (GunRun.gameState == 7) {
            } else {
                // State 7 already slept 200 ms above and gets no extra pause. Every other state,
                // including the fade and the results, only yields here, so those run as fast as
                // the thread is scheduled.
                try {
                    Thread.yield();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Dispatches on gameState to the painter for that state. State 15 and states without a case
     * draw nothing.
     */
    public final void paint(Graphics g) {
        switch (GunRun.gameState) {
            case 1:
                paintLogo(g);
                return;
            case 3:
                paintSoundPrompt(g);
                return;
            case 4:
                paintMainMenu(g);
                return;
            case 5:
                // Before the first game, the controls screen (state 20) is shown. The first such
                // paint also draws one game frame. handleControlsKeys clears introPending.
                if (introPending) {
                    if (firstPaint) {
                        paintGame(g);
                        firstPaint = false;
                    }
                    GunRun.gameState = 20;
                    return;
                }
                paintGame(g);
                return;
            case 6:
                paintHighScores(g);
                return;
            case 7:
                paintLoading(g);
                return;
            case 8:
                // About (8) and help (9) both draw the text box laid out by loadTextPage, centred,
                // on black, with a Back label over the bottom right.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawTextBox(g, 0, 0, Graphics.HCENTER, Graphics.HCENTER, 0x000000, 0xff9900);
                g.setColor(0xff9900);
                g.drawString("Back", (screenWidth - 1), (screenHeight - 3), Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 9:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawTextBox(g, 0, 0, Graphics.HCENTER, Graphics.HCENTER, 0x000000, 0xff9900);
                g.setColor(0xff9900);
                g.drawString("Back", (screenWidth - 1), (screenHeight - 3), Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 10:
                paintResults(g);
                return;
            case 11:
                paintPause(g);
                return;
            case 12:
                paintExitPrompt(g);
                return;
            case 13:
                paintFade(g);
                return;
            case 14:
                paintIntro(g);
                return;
            case 15:
                return;
            case 16:
                paintOptions(g);
                return;
            case 17:
                paintScoreList(g);
                return;
            case 18:
                paintSubmitScores(g);
                return;
            case 19:
                paintWaitScreen(g);
                return;
            case 20:
                paintControls(g);
                return;
            case 22:
                paintConnectError(g);
                break;
            case 23:
                paintJumpScreen(g);
                return;
            case 31:
                paintBuyScreen(g);
                return;
            default:
                break;
        }
    }

    /**
     * Options screen: the background, then the chosen row's icon plus a 14-pixel marker clipped
     * from menuSheet, so the menu group must be loaded.
     */
    private void paintOptions(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(scoreMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (optionIndex == 0) {
            g.drawImage(localIcon, 33, 55, Graphics.TOP | Graphics.LEFT);
            g.setClip(16, 54, 14, 14);
            g.drawImage(menuSheet, -53, 8, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else if (optionIndex == 1) {
            g.drawImage(serverIcon, 27, 80, Graphics.TOP | Graphics.LEFT);
            g.setClip(9, 83, 14, 14);
            g.drawImage(menuSheet, -60, 37, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        g.setColor(0xff9900);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(currentFont);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        g.drawString("Select", 2, (getHeight() - 1), Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Back", (getWidth() - 2), (getHeight() - 3), Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Wait screen for state 19, painted through serviceRepaints before the midlet's worker thread
     * starts. keyPressed gives this state no handler, so keys do nothing while it shows.
     */
    private void paintWaitScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xff9900);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        g.drawString("Just a moment", screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
        g.drawString("setting up", screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
        g.drawString("High Score access", screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * State 18: the local table with the same layout and sort as paintHighScores, but with Submit
     * and Menu labels, paged by highScoreTab.
     */
    private void paintSubmitScores(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xff9900);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(currentFont);
        g.drawString("HIGH SCORE", 64, 6, Graphics.TOP | Graphics.HCENTER);

        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(currentFont);
        int yPos = 30;
        int filled = 0;

        // An empty first slot shows the empty message; the counting loop below then stops at once
        // and every page lists nothing.
        if (highScoreNames[0] == null) {
            g.setFont(currentFont);
            g.setColor(0xff9900);
            g.drawString("NO SCORES EXIST", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        }
        // Counts the filled slots from the top, stopping at the first null or at five.
        while (highScoreNames[filled] != null) {
            if (++filled == 5) {
                break;
            }
        }

        // sort by score, highest first
        String temp2;
        int temp1;
        // Sorts the first filled entries with the highest score first, moving each name with its
        // score. These arrays belong to saveData (see loadHighScores), so the saved table itself
        // is reordered. Entries after the fifth are not sorted.
        for (int j = 0; j < (filled - 1); j++) {
            for (int i = (j + 1); i < filled; i++) {
                if (highScoreValues[i] > highScoreValues[j]) {
                    temp1 = highScoreValues[j];
                    highScoreValues[j] = highScoreValues[i];
                    highScoreValues[i] = temp1;
                    temp2 = highScoreNames[j];
                    highScoreNames[j] = highScoreNames[i];
                    highScoreNames[i] = temp2;
                }
            }
        }

        // Tab n lists slots 5(n-1) to 5n-1, skipping nulls, 15 px apart from y 30, with the score
        // column at two thirds of the width minus 5.
        if (highScoreTab == 1) {
            for (int i = 0; i < 5; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 2) {
            for (int i = 5; i < 10; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 3) {
            for (int i = 10; i < 15; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 4) {
            for (int i = 15; i < 20; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 5) {
            for (int i = 20; i < 25; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        }

        // scroll arrows
        g.setColor(0xff9900);
        // The arrows follow saveData.rank. Tab 1 shows down when the rank is 6-25, the tab holding
        // the rank (2-5) shows up only, and tabs 2-4 show both when the rank is 6-20 and on a
        // later tab. For rank 12: tab 1 down, tab 2 both, tab 3 up.
        if (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 25 && highScoreTab == 1) {
            int y = screenHeight - 10;
            int x = screenWidth / 2;
            // Three stacked rectangles 5, 3 and 1 px wide draw a small down-pointing triangle; the
            // up arrow stacks them the other way.
            g.drawRect((x + 1), (y + 1), 5, 1);
            g.drawRect((x + 2), (y + 2), 3, 1);
            g.drawRect((x + 3), (y + 3), 1, 1);
        } else if ((midlet.saveData.rank >= 21 && midlet.saveData.rank <= 25 && highScoreTab == 5) || (midlet.saveData.rank >= 16 && midlet.saveData.rank <= 20 && highScoreTab == 4) || (midlet.saveData.rank >= 11 && midlet.saveData.rank <= 15 && highScoreTab == 3) || (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 10 && highScoreTab == 2)) {
            int y = screenHeight - 10;
            int x = screenWidth / 2;
            g.drawRect((x - 1), (y + 1), 1, 1);
            g.drawRect((x - 2), (y + 2), 3, 1);
            g.drawRect((x - 3), (y + 3), 5, 1);
        } else if ((midlet.saveData.rank >= 6 && midlet.saveData.rank <= 20) && (highScoreTab == 2 || highScoreTab == 3 || highScoreTab == 4)) {
            int y = screenHeight - 10;
            int x = (screenWidth / 2) - 4;
            g.drawRect((x - 1), (y + 1), 1, 1);
            g.drawRect((x - 2), (y + 2), 3, 1);
            g.drawRect((x - 3), (y + 3), 5, 1);
            int x1 = (screenWidth / 2);
            g.drawRect((x1 + 1), (y + 1), 5, 1);
            g.drawRect((x1 + 2), (y + 2), 3, 1);
            g.drawRect((x1 + 3), (y + 3), 1, 1);
        }

        g.setColor(255, 153, 0);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        g.drawString("Submit", 2, screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Menu", screenWidth - 2, (screenHeight - 1), Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * State 22: a message and an Ok label; key -6 in keyPressed reloads the menu images and
     * returns to the menu.
     */
    private void paintConnectError(Graphics g) {
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xff9900);
        g.drawRect(0, 150, screenWidth - 2, screenHeight - 151 - 80);
        g.drawString("Unable to connect", screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
        g.drawString("please check", screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
        g.drawString("network settings.", screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Ok", 2, screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    /**
     * State 17: a tab title with side arrows, up to five rows of the tab's ScoreEntry list for
     * scorePage, the player's own-rank row and page arrows. It points textLines at the chosen
     * tab's list, which handleScoreKeys then reads for the page count.
     */
    private void paintScoreList(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(smallFont);
        Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(titleFont);
        if (scoreTab == 0) {
            textLines = dailyScores;
            byte titleX = (byte) ((getWidth() / 2) - (titleFont.stringWidth("Daily Score") / 2));
            g.setColor(0xff9900);
            g.drawString("DAILY SCORE", (titleX - 2), 4, Graphics.TOP | Graphics.LEFT);
            // Two five-column triangles, each column 2 px shorter than the last, point outward on
            // either side of the title, since left and right change the tab.
            for (byte b = 0; b < 5; b++) {
                g.fillRect((108 + b), (6 + b), 1, 8 - 2 * b);
            }
            for (byte b = 0; b < 5; b++) {
                g.fillRect((20 - b), (6 + b), 1, 8 - 2 * b);
            }
        } else if (scoreTab == 1) {
            textLines = weeklyScores;
            byte titleX = (byte) ((getWidth() / 2) - (titleFont.stringWidth("Weekly Score") / 2));
            g.setColor(0xff9900);
            g.drawString("WEEKLY SCORE", (titleX - 2), 4, Graphics.TOP | Graphics.LEFT);
            for (byte b = 0; b < 5; b++) {
                g.fillRect((113 + b), (6 + b), 1, 8 - 2 * b);
            }
            for (byte b = 0; b < 5; b++) {
                g.fillRect((15 - b), (6 + b), 1, 8 - 2 * b);
            }
        } else if (scoreTab == 2) {
            textLines = monthlyScores;
            byte titleX = (byte) ((getWidth() / 2) - (titleFont.stringWidth("Monthly Score") / 2));
            g.setColor(0xff9900);
            g.drawString("MONTHLY SCORE", (titleX - 3), 4, Graphics.TOP | Graphics.LEFT);
            for (byte b = 0; b < 5; b++) {
                g.fillRect((114 + b), (6 + b), 1, 8 - 2 * b);
            }
            for (byte b = 0; b < 5; b++) {
                g.fillRect((14 - b), (6 + b), 1, 8 - 2 * b);
            }
        }

        int listSize = textLines.size();
        g.setFont(smallFont);
        short rowY = 25;

        // Page p shows entries 5p to min(5p+5, size)-1, drawing a row only for non-null entries.
        // Pages 0 and 1 put names at x 17 and later pages at x 27.
        if (scorePage == 0 && textLines != null) {
            int pageEnd;
            if (listSize >= 5) {
                pageEnd = 5;
            } else {
                pageEnd = listSize;
            }
            for (byte i = 0; i < pageEnd; i++) {
                g.setColor(0xff9900);
                if (selectedRank == (i + 1) && !scoreBackMode) {
                    g.setColor(0xff9900);
                }
                if (textLines.elementAt(i) != null) {
                    ScoreEntry entry = (ScoreEntry) textLines.elementAt(i);
                    String name = entry.name;
                    g.drawString("" + (i + 1), 5, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(name, 17, rowY, Graphics.TOP | Graphics.LEFT);
                    // Each row shows the 1-based rank, the entry's name and its score(0) value.
                    g.drawString(": " + entry.score(0), ((getWidth() * 2) / 3) - 5, rowY, Graphics.TOP | Graphics.LEFT);
                    rowY += 15;
                }
            }
        }
        if (scorePage == 1 && textLines != null) {
            int pageEnd;
            if (listSize >= 10) {
                pageEnd = 10;
            } else {
                pageEnd = listSize;
            }
            for (byte i = 5; i < pageEnd; i++) {
                g.setColor(0xff9900);
                if (selectedRank == (i + 1) && !scoreBackMode) {
                    g.setColor(0xff9900);
                }
                if (textLines.elementAt(i) != null) {
                    ScoreEntry entry = (ScoreEntry) textLines.elementAt(i);
                    String name = entry.name;
                    g.drawString("" + (i + 1), 5, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(name, 17, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + entry.score(0), ((getWidth() * 2) / 3) - 5, rowY, Graphics.TOP | Graphics.LEFT);
                    rowY += 15;
                }
            }
        }
        if (scorePage == 2 && textLines != null) {
            int pageEnd;
            if (listSize >= 15) {
                pageEnd = 15;
            } else {
                pageEnd = listSize;
            }
            for (byte i = 10; i < pageEnd; i++) {
                g.setColor(0xff9900);
                if (selectedRank == (i + 1) && !scoreBackMode) {
                    g.setColor(0xff9900);
                }
                if (textLines.elementAt(i) != null) {
                    ScoreEntry entry = (ScoreEntry) textLines.elementAt(i);
                    String name = entry.name;
                    g.drawString("" + (i + 1), 5, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(name, 27, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + entry.score(0), ((getWidth() * 2) / 3) - 5, rowY, Graphics.TOP | Graphics.LEFT);
                    rowY += 15;
                }
            }
        }
        if (scorePage == 3 && textLines != null) {
            int pageEnd;
            if (listSize >= 20) {
                pageEnd = 20;
            } else {
                pageEnd = listSize;
            }
            for (byte i = 15; i < pageEnd; i++) {
                g.setColor(0xff9900);
                if (selectedRank == (i + 1) && !scoreBackMode) {
                    g.setColor(0xff9900);
                }
                if (textLines.elementAt(i) != null) {
                    ScoreEntry entry = (ScoreEntry) textLines.elementAt(i);
                    String name = entry.name;
                    g.drawString("" + (i + 1), 5, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(name, 27, rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + entry.score(0), ((getWidth() * 2) / 3) - 5, rowY, Graphics.TOP | Graphics.LEFT);
                    rowY += 15;
                }
            }
        }
        if (scorePage == 4) {
            int pageEnd;
            if (listSize >= 25) {
                pageEnd = 25;
            } else {
                pageEnd = listSize;
            }
            if (textLines != null) {
                for (byte i = 20; i < pageEnd; i++) {
                    g.setColor(0xff9900);
                    if (selectedRank == (i + 1) && !scoreBackMode) {
                        g.setColor(0xff9900);
                    }
                    if (textLines.elementAt(i) != null) {
                        ScoreEntry entry = (ScoreEntry) textLines.elementAt(i);
                        String name = entry.name;
                        g.drawString("" + (i + 1), 5, rowY, Graphics.TOP | Graphics.LEFT);
                        g.drawString(name, 27, rowY, Graphics.TOP | Graphics.LEFT);
                        g.drawString(": " + entry.score(0), ((getWidth() * 2) / 3) - 5, rowY, Graphics.TOP | Graphics.LEFT);
                        rowY += 15;
                    }
                }
            }
        }

        int arrowY;
        if (scoreBackMode) {
            g.setColor(0xff9900);
            g.drawString("Back", (screenWidth - 1), (screenHeight - 3), Graphics.RIGHT | Graphics.BOTTOM);
            arrowY = screenHeight - 10;
        } else {
            g.setColor(0xff9900);
            g.drawString("Menu", (screenWidth - 1), (screenHeight - 1), Graphics.RIGHT | Graphics.BOTTOM);

            // The own-rank row sits at y 110 below a divider at y 105 and shows the nickname and
            // this game's finalScore, so the page arrows move up to y 98 to clear it.
            arrowY = 98;
            if (selectedRank > 0) {
                g.setColor(0xff9900);
                g.fillRect(2, 105, (screenWidth - 4), 1);
                g.setColor(0xff9900);
                g.drawString(selectedRank + "", 5, 110, Graphics.TOP | Graphics.LEFT);
                g.drawString(midlet.nickName, 17, 110, Graphics.TOP | Graphics.LEFT);
                g.drawString(": " + finalScore, ((getWidth() * 2) / 3) - 5, 110, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setColor(0xff9900);
        // The up arrow shows on every page but the first, and the down arrow unless scorePage is
        // the last counted page. scorePageCount stays 0 until the first Down press, so until then
        // the down arrow shows on page 0.
        if (scorePage != 0) {
            int x = (screenWidth / 2) - 2;
            g.drawRect((x - 1), (arrowY + 1), 1, 1);
            g.drawRect((x - 2), (arrowY + 2), 3, 1);
            g.drawRect((x - 3), (arrowY + 3), 5, 1);
        }
        if (scorePage != scorePageCount - 1) {
            int x = (screenWidth / 2) + 2;
            g.drawRect((x + 1), (arrowY + 1), 5, 1);
            g.drawRect((x + 2), (arrowY + 2), 3, 1);
            g.drawRect((x + 3), (arrowY + 3), 1, 1);
        }
    }

    /**
     * Controls screen shown before the first game (state 20). It clears transitionLock itself,
     * because run() skips game logic until loadReady is set, and only handleControlsKeys sets it
     * here.
     */
    private void paintControls(Graphics g) {
        transitionLock = false;
        g.setColor(200, 110, 0);
        // An orange panel covers the top 112 rows; the help lines are drawn on it.
        g.fillRect(0, 0, (screenWidth - 1), 111);
        g.setColor(0x000000);
        g.drawRect(0, 0, (screenWidth - 1), 111);

        helpFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(helpFont);
        helpCenterX = screenWidth / 2;
        helpY = 20;
        g.drawString("Firing is automatic;", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);
        // Each help line sits one font height plus 5 px below the last.
        helpY = helpY + helpFont.getHeight() + 5;
        g.drawString("use Up and Down (or 2 and 8)", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);
        helpY = helpY + helpFont.getHeight() + 5;
        g.drawString("to aim, * to center your gun", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);
        helpY = helpY + helpFont.getHeight() + 5;
        g.drawString("and Fire (or 5) to jump.", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);
        helpY = helpY + helpFont.getHeight() + 5;
        g.drawString("Left and Right (or 4 and 6)", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);
        helpY = helpY + helpFont.getHeight() + 5;
        g.drawString("decrease and increase speed.", helpCenterX, helpY, Graphics.TOP | Graphics.HCENTER);

        g.setColor(255, 153, 0);
        helpFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(helpFont);
        g.drawString("OK", 3, (screenHeight - 2) - helpFont.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setColor(0x000000);
        g.fillRect(screenWidth - 10, screenHeight - 10, 10, 10);
    }

    /**
     * Pause screen: the play HUD (lives, coin icon, coinScore, speedLevel) on an orange field, the
     * pause panel, the sound bar and the per-game counters in orange digits. It draws only images
     * from loadImages(11).
     */
    private void paintPause(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xff9900);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Icons for up to three lives; above that a digit count and a single icon, as in
        // paintGame.
        if (lives <= 3) {
            for (int x = 0; x < lives; x++) {
                g.setClip(lifeX[x], lifeY[x], 7, 6);
                g.drawImage(spriteImage, (lifeX[x] - 35), (lifeY[x] - 51), Graphics.TOP | Graphics.LEFT);
            }
        } else {
            drawDigits(g, digitsSheet, (short) lives, (short) 4, (short) 4, (short) 5, (short) 7, (short) 0);
            g.setClip(22, 4, 7, 6);
            g.drawImage(spriteImage, -13, -47, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(56, 3, 10, 8);
        g.drawImage(spriteImage, -3, -48, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);

        // Same HUD positions as paintGame: coins at x 114, speed level at x 61.
        drawDigits(g, digitsSheet, (short) coinScore, (short) 114, (short) 4, (short) 5, (short) 7, (short) 0);
        drawDigits(g, digitsSheet, (short) speedLevel, (short) 61, (short) 4, (short) 5, (short) 7, (short) 0);

        // pause panel
        g.setClip(0, 13, 128, 115);
        g.drawImage(pauseImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);

        g.drawImage(soundIcon, 78, 28, Graphics.TOP | Graphics.LEFT);
        if (!soundEnabled) {
            g.drawImage(muteImage, 60, 24, Graphics.TOP | Graphics.LEFT);
            g.drawImage(soundIcon, 78, 28, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(soundIcon, 78, 28, Graphics.TOP | Graphics.LEFT);
            // 3 px of bar per level, so level 2 shows 6 px of soundLevelBar.
            g.setClip(78, 28, 3 * soundLevel, 8);
            g.drawImage(soundLevelBar, 78, 28, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        // coinCounter and heartCounter (0-2) show progress toward their bonuses, next to
        // comboScore, hitBonus and timeBonus.
        drawDigits(g, orangeDigitsSheet, (short) coinCounter, (short) 32, (short) 25, (short) 5, (short) 7, (short) 0);
        drawDigits(g, orangeDigitsSheet, (short) heartCounter, (short) 32, (short) 76, (short) 5, (short) 7, (short) 0);
        drawDigits(g, orangeDigitsSheet, (short) comboScore, (short) 78, (short) 52, (short) 5, (short) 7, (short) 0);
        drawDigits(g, orangeDigitsSheet, (short) hitBonus, (short) 78, (short) 77, (short) 5, (short) 7, (short) 0);
        drawDigits(g, orangeDigitsSheet, (short) timeBonus, (short) 78, (short) 100, (short) 5, (short) 7, (short) 0);

        g.setClip(0, 0, screenWidth, screenHeight);

        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(251, 254, 0);

        // A right-pointing triangle shows while the level can rise (below 3), and a left-pointing
        // one while it can fall (above 0).
        if (soundLevel < 3) {
            for (byte b = 0; b < 5; b++) {
                g.fillRect((95 + b), (27 + b), 1, 8 - 2 * b);
            }
        }

        if (soundLevel > 0) {
            for (byte b = 0; b < 5; b++) {
                g.fillRect((91 - b), (27 + b), 1, 8 - 2 * b);
            }
        }
    }

    /**
     * State 12: an orange box with the exit question, and Yes and No labels on a bar at the
     * bottom.
     */
    private void paintExitPrompt(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        // x centres the first line of the question on the canvas width.
        int x = (getWidth() / 2) - font.stringWidth(" Exit current") / 2;
        int y = (screenHeight / 2) - (font.getHeight() * 2) / 2;
        g.setColor(0xff9900);
        g.fillRect(x - 4, y + font.getHeight() - 22, (font.stringWidth(" Exit current") + 4), 36);
        g.setColor(0x000000);
        g.drawString(" Exit current ", x - 2, y + font.getHeight() - 20 + 5, Graphics.TOP | Graphics.LEFT);
        g.drawString(" game? ", (getWidth() / 2) - font.stringWidth(" game? ") / 2, y + font.getHeight() + 3 - 4, Graphics.TOP | Graphics.LEFT);

        g.setColor(0xff9900);
        g.fillRect(0, (getHeight() - (font.getHeight() + 2)), getWidth(), font.getHeight() + 2);
        g.setColor(0x000000);
        g.drawString("Yes", 2, (getHeight() - 2), Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("No", (getWidth() - 2), (getHeight() - 2), Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Logo on white with a progress bar; state 1 is paced by run() at 50 ms per pass.
     */
    private void paintLogo(Graphics g) {
        int logoX = (this.getWidth() / 2) - (logoImage.getWidth() / 2);
        int logoY = (this.getHeight() / 2) - (logoImage.getHeight() / 2);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x000000);
        g.drawRect(15, 92, 90, 5);
        g.setColor(0, 112, 158);
        // The bar grows 2 px per logoTimer pass and reaches 90 px at 45, the pass that moves on to
        // the jump splash (state 23).
        g.fillRect(16, 93, (logoTimer * 2), 4);
        if (logoTimer > 44) {
            GunRun.gameState = 23;
        }
    }

    /**
     * Centres jumpSplashImage on white. After jumpSplashTimer passes 38 (counted by run() at 50 ms
     * passes), it resets the timer and moves to the sound prompt (state 3).
     */
    private void paintJumpScreen(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int imageX = (this.getWidth() / 2) - (jumpSplashImage.getWidth() / 2);
        int imageY = (this.getHeight() / 2) - (jumpSplashImage.getHeight() / 2);
        g.drawImage(jumpSplashImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        if (jumpSplashTimer > 38) {
            jumpSplashTimer = 0;
            GunRun.gameState = 3;
        }
    }

    /**
     * Fade at game end, keyed to fadeTimer: white up to 10, grey up to 20, black after that.
     */
    private void paintFade(Graphics g) {
        if (fadeTimer <= 10) {
            g.setColor(0xffffff);
        }
        if (fadeTimer > 10 && fadeTimer <= 20) {
            g.setColor(0xa0a0a0);
        }
        if (fadeTimer > 20) {
            g.setColor(0x000000);
        }
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Also starts the game. Once loadTimer reaches 100, it resets the game and switches to state
     * 5. loadReady stays false while the intro is pending, so game logic waits for
     * handleControlsKeys.
     */
    private void paintLoading(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xff9900);
        g.drawString("Loading", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
        // The dot count follows loadingStep: 0 gives one dot, 4 gives two and 8 gives three.
        if (loadingStep == 0 || loadingStep == 1 || loadingStep == 2 || loadingStep == 3) {
            g.drawString(".", (screenWidth / 2) + 22 + 2, 70, Graphics.TOP | Graphics.LEFT);
        } else if (loadingStep == 4 || loadingStep == 5 || loadingStep == 6 || loadingStep == 7) {
            g.drawString("..", (screenWidth / 2) + 22 + 2, 70, Graphics.TOP | Graphics.LEFT);
        } else if (loadingStep == 8 || loadingStep == 9 || loadingStep == 10 || loadingStep == 11) {
            g.drawString("...", (screenWidth / 2) + 22 + 2, 70, Graphics.TOP | Graphics.LEFT);
        }

        if (loadTimer >= 100) {
            loadTimer = 0;
            resetGame();
            if (!introPending) {
                loadReady = true;
            }
            GunRun.gameState = 5;
        }
    }

    /**
     * State 3: the splash picture, with the sound question once splashDone is set.
     */
    private void paintSoundPrompt(Graphics g) {
        g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        splashTimer++;

        // splashTimer is counted here per paint, and run() turns it into splashDone after it
        // passes 10.
        if (splashDone) {
            g.setColor(0xffff00);
            g.drawString("Play Sound?", (screenWidth / 2) - currentFont.stringWidth(" Play Sound? ") / 2 + 5, (screenHeight / 2) - currentFont.getHeight() / 2 + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString("Yes", 2, (screenHeight - 3), Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("No", (screenWidth - 1), (screenHeight - 3), Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Hands the URL to the midlet's platformRequest and returns its result. As MIDP defines it,
     * true means the suite must exit before the platform can handle the request; the callers here
     * discard it.
     */
    private boolean openUrl(String url)
            throws ConnectionNotFoundException {
        boolean result = midlet.platformRequest(url);
        System.out.println("THREAD IS GOING TO START?????????????????????????????????????????");
        return result;
    }

    /**
     * Store screen (state 31). For buyIndex 0-5 it picks a title, a buyId for the buy URL and a
     * picture, loading the picture from resources on every paint. A failed load is ignored and
     * leaves the previous buyImage.
     */
    private void paintBuyScreen(Graphics g) {
        // Title shown if buyIndex is outside 0-5.
        String title = "abc";
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        try {
            if (buyIndex == 0) {
                g.setColor(0xff9900);
                g.drawRect(33, 17, 60, 77);
                title = "The Sadhu";
                buyId = 12;
                buyImage = Image.createImage("/0.png");
            } else if (buyIndex == 1) {
                title = "ACMENET Word Hunt";
                buyId = 3;
                buyImage = Image.createImage("/1.png");
            } else if (buyIndex == 2) {
                title = "ACMENET Jumble Rumble";
                buyId = 4;
                buyImage = Image.createImage("/2.png");
            } else if (buyIndex == 3) {
                title = "Ramayan";
                buyId = 10;
                buyImage = Image.createImage("/3.png");
            } else if (buyIndex == 4) {
                title = "Get More Puzzles";
                buyId = 5;
                buyImage = Image.createImage("/5.png");
            } else if (buyIndex == 5) {
                title = "Acmecom Games Deck";
                buyId = 6;
                buyImage = Image.createImage("/5.png");
            }
        } catch (Exception e) {
        }
        g.setColor(0xff9900);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString(title, 64, 4, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xff9900);
        g.drawRect(screenWidth - 5, (screenHeight / 2) - 20, 1, 2);
        g.drawRect(screenWidth - 6, (screenHeight / 2) - 21, 1, 4);
        g.drawRect(screenWidth - 7, (screenHeight / 2) - 22, 1, 6);
        g.drawRect(screenWidth - 8, (screenHeight / 2) - 23, 1, 8);
        g.drawRect(screenWidth - 9, (screenHeight / 2) - 24, 1, 10);
        g.drawRect(screenWidth - 10, (screenHeight / 2) - 25, 1, 12);
        g.drawRect(5, (screenHeight / 2) - 20, 1, 2);
        g.drawRect(6, (screenHeight / 2) - 21, 1, 4);
        g.drawRect(7, (screenHeight / 2) - 22, 1, 6);
        g.drawRect(8, (screenHeight / 2) - 23, 1, 8);
        g.drawRect(9, (screenHeight / 2) - 24, 1, 10);
        g.drawRect(10, (screenHeight / 2) - 25, 1, 12);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Press 4 & 6 to scroll", 66, 98, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Press 5 to Buy Game", 66, 110, Graphics.TOP | Graphics.HCENTER);
        // Anchor 0 counts as TOP | LEFT.
        g.drawImage(buyImage, 34, 18, 0);
        g.setColor(0xff9900);
        g.drawString("Select", 5, screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Back", screenWidth - 5, screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Menu screen: background, then the sound bar or the muted mark, then the highlight for
     * menuSelection, the soft-key labels and, on row 1, the sound arrows. Each highlight clips a
     * region and offsets menuSheet so the wanted part of the sheet falls inside it.
     */
    private void paintMainMenu(Graphics g) {
        // Resetting loadingStep here makes the loading dots start from one dot on the next game.
        loadingStep = 0;
        g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.drawImage(soundIcon, 75, 56, Graphics.TOP | Graphics.LEFT);
        if (!soundEnabled) {
            g.setClip(56, 52, 17, 14);
            g.drawImage(menuSheet, 56, 51, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else {
            g.setClip(75, 56, 3 * soundLevel, 8);
            g.drawImage(soundLevelBar, 75, 56, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        // Rows 0, 2, 3 and 4 draw a highlighted label strip plus a 14-pixel marker. Row 1 redraws
        // the sound bar and a sound-state mark instead.
        if (menuSelection == 0) {
            g.setClip(29, 37, 69, 15);
            g.drawImage(menuSheet, 29, 21, Graphics.TOP | Graphics.LEFT);
            g.setClip(29, 37, 14, 14);
            g.drawImage(menuSheet, -40, -9, Graphics.TOP | Graphics.LEFT);
        } else if (menuSelection == 2) {
            g.setClip(29, 67, 69, 15);
            g.drawImage(menuSheet, 29, 20, Graphics.TOP | Graphics.LEFT);
            g.setClip(29, 67, 14, 14);
            g.drawImage(menuSheet, -40, 21, Graphics.TOP | Graphics.LEFT);
        } else if (menuSelection == 3) {
            g.setClip(29, 81, 69, 16);
            g.drawImage(menuSheet, 29, 50, Graphics.TOP | Graphics.LEFT);
            g.setClip(20, 81, 14, 14);
            g.drawImage(menuSheet, -49, 35, Graphics.TOP | Graphics.LEFT);
        } else if (menuSelection == 4) {
            g.setClip(29, 96, 70, 16);
            g.drawImage(menuSheet, 12, 96, Graphics.TOP | Graphics.LEFT);
            g.setClip(10, 98, 14, 14);
            g.drawImage(menuSheet, -59, 52, Graphics.TOP | Graphics.LEFT);
        } else if (menuSelection == 1) {
            g.drawImage(soundIcon, 75, 56, Graphics.TOP | Graphics.LEFT);
            g.setClip(75, 56, 3 * soundLevel, 8);
            g.drawImage(soundLevelBar, 75, 56, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
            if (soundEnabled) {
                g.setClip(56, 52, 17, 14);
                g.drawImage(menuSheet, -14, 36, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(56, 53, 17, 14);
                g.drawImage(menuSheet, -14, 21, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(30, 52, 14, 14);
            g.drawImage(menuSheet, -39, 6, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 153, 0);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);
        g.drawString("Select", 2, (getHeight() - 1), Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Exit", (getWidth() - 2), (getHeight() - 1), Graphics.RIGHT | Graphics.BOTTOM);
        // With the exit prompt up, a black bar with Confirm and Cancel covers the normal soft-key
        // labels.
        if (exitPrompt) {
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0x000000);
            g.fillRect(0, getHeight() - 14, getWidth(), 13);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xffff00);

            g.drawString("Confirm", 2, getHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Cancel", getWidth() - 2, getHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);

            if (menuSelection == 4) {
                g.setClip(10, 98, 14, 14);
                g.drawImage(menuSheet, -59, 52, Graphics.TOP | Graphics.LEFT);
            }
        }
        // On the sound row, triangles show which way the level can still move, with the same rule
        // as the pause screen.
        if (menuSelection == 1) {
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(251, 254, 0);

            if (soundLevel < 3) {
                for (byte b = 0; b < 5; b++) {
                    g.fillRect((93 + b), (56 + b), 1, 8 - 2 * b);
                }
            }

            if (soundLevel > 0) {
                for (byte b = 0; b < 5; b++) {
                    g.fillRect((89 - b), (56 + b), 1, 8 - 2 * b);
                }
            }
        }
    }

    /**
     * State 6: the local table with the same count, sort, paging and arrows as paintSubmitScores,
     * but only a Back label.
     */
    private void paintHighScores(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0xff9900);
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(currentFont);
        g.drawString("HIGH SCORE", 64, 6, Graphics.TOP | Graphics.HCENTER);

        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(currentFont);

        int yPos = 30;
        int filled = 0;
        if (highScoreNames[0] == null) {
            g.setFont(currentFont);
            g.setColor(0xff9900);
            g.drawString("NO SCORES EXIST", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        }
        while (highScoreNames[filled] != null) {
            if (++filled == 5) {
                break;
            }
        }

        // sort by score, highest first
        String temp2;
        int temp1;
        for (int j = 0; j < (filled - 1); j++) {
            for (int i = (j + 1); i < filled; i++) {
                if (highScoreValues[i] > highScoreValues[j]) {
                    temp1 = highScoreValues[j];
                    highScoreValues[j] = highScoreValues[i];
                    highScoreValues[i] = temp1;
                    temp2 = highScoreNames[j];
                    highScoreNames[j] = highScoreNames[i];
                    highScoreNames[i] = temp2;
                }
            }
        }

        if (highScoreTab == 1) {
            for (int i = 0; i < 5; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 2) {
            for (int i = 5; i < 10; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 3) {
            for (int i = 10; i < 15; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 4) {
            for (int i = 15; i < 20; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        } else if (highScoreTab == 5) {
            for (int i = 20; i < 25; i++) {
                if (highScoreNames[i] != null) {
                    g.drawString(highScoreNames[i], 25, yPos, Graphics.TOP | Graphics.LEFT);
                    g.drawString(": " + highScoreValues[i], ((getWidth() * 2) / 3) - 5, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += 15;
                }
            }
        }

        // scroll arrows
        g.setColor(0xff9900);
        // Same arrow rule as paintSubmitScores, driven by saveData.rank and highScoreTab.
        if (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 25 && highScoreTab == 1) {
            int y = screenHeight - 10;
            int x = screenWidth / 2;
            g.drawRect((x + 1), (y + 1), 5, 1);
            g.drawRect((x + 2), (y + 2), 3, 1);
            g.drawRect((x + 3), (y + 3), 1, 1);
        } else if ((midlet.saveData.rank >= 21 && midlet.saveData.rank <= 25 && highScoreTab == 5) || (midlet.saveData.rank >= 16 && midlet.saveData.rank <= 20 && highScoreTab == 4) || (midlet.saveData.rank >= 11 && midlet.saveData.rank <= 15 && highScoreTab == 3) || (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 10 && highScoreTab == 2)) {
            int y = screenHeight - 10;
            int x = screenWidth / 2;
            g.drawRect((x - 1), (y + 1), 1, 1);
            g.drawRect((x - 2), (y + 2), 3, 1);
            g.drawRect((x - 3), (y + 3), 5, 1);
        } else if ((midlet.saveData.rank >= 6 && midlet.saveData.rank <= 20) && (highScoreTab == 2 || highScoreTab == 3 || highScoreTab == 4)) {
            int y = screenHeight - 10;
            int x = (screenWidth / 2) - 4;
            g.drawRect((x - 1), (y + 1), 1, 1);
            g.drawRect((x - 2), (y + 2), 3, 1);
            g.drawRect((x - 3), (y + 3), 5, 1);
            int x1 = (screenWidth / 2);
            g.drawRect((x1 + 1), (y + 1), 5, 1);
            g.drawRect((x1 + 2), (y + 2), 3, 1);
            g.drawRect((x1 + 3), (y + 3), 1, 1);
        }

        g.setColor(0xff9900);
        // Back is placed from the font metrics with a 2 px margin.
        g.drawString("Back", getWidth() - currentFont.stringWidth("Back") - 2, getHeight() - currentFont.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * State 10: coinScore, distanceScore and totalScore as run() counts them across, so the first
     * two shrink while the total grows. Retry is shown only when retryAvailable is set.
     */
    private void paintResults(Graphics g) {
        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 153, 0);
        g.setFont(currentFont);

        // labelX centres the widest label, and each row is then drawn 9 px left of it.
        int labelX = screenWidth / 2 - currentFont.stringWidth("Total Score : ") / 2;

        g.drawString("Your Score", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

        currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(currentFont);

        // The spaces in the labels line up the colons in the proportional font.
        g.drawString("Score           :  " + coinScore, labelX - 9, 40, Graphics.TOP | Graphics.LEFT);
        g.drawString("Distance      :  " + distanceScore, labelX - 9, 60, Graphics.TOP | Graphics.LEFT);
        g.drawString("Total Score :  " + totalScore, labelX - 9, 80, Graphics.TOP | Graphics.LEFT);
        g.drawString("Continue", (screenWidth - 2), (screenHeight - 1), Graphics.RIGHT | Graphics.BOTTOM);
        if (retryAvailable) {
            g.drawString("Retry", 2, (screenHeight - 1), Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Points the table at saveData's own arrays, so the sorts in the painters reorder the saved
     * data directly.
     */
    public final void loadHighScores() {
        highScoreNames = midlet.saveData.names;
        highScoreValues = midlet.saveData.values;
    }

    /**
     * Game frame. While rendering is set, a thread entering run() returns at once. A pending pause
     * stops the music, loads the pause images and switches to the pause screen instead of drawing
     * the game.
     */
    private void paintGame(Graphics g) {
        rendering = true;

        if (pausePending) {
            midlet.stopsounds();
            loadImages((byte) 11);
            GunRun.gameState = 11;
            paintPause(g);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // The looping game music starts on the first play frame after soundRestart was set;
            // clearing it here starts the music once per set.
            if (soundEnabled && soundRestart) {
                soundRestart = false;
                midlet.stopsounds();
                midlet.play(midlet.menuSoundLoop, 0);
            }
            try {
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                paintBackground(g);

                // Draw order sets the layers: birds and drones behind the player, enemies in front
                // of it, then the ground fill over all of them, then the HUD.
                Enumeration birdList = birds.elements();
                while (birdList.hasMoreElements()) {
                    Bird bird;
                    if ((bird = (Bird) birdList.nextElement()) != null) {
                        bird.draw(g);
                    }
                }
                Enumeration droneList = drones.elements();
                while (droneList.hasMoreElements()) {
                    Drone drone;
                    if ((drone = (Drone) droneList.nextElement()) != null) {
                        drone.draw(g);
                    }
                }
                // While invincible, paintPlayer runs only on every other paint, giving the
                // flicker. Skipping it also skips that paint's jump and slope movement and any
                // shot start.
                if (invincible) {
                    if (!flashToggle) {
                        flashToggle = true;
                    } else {
                        flashToggle = false;
                        paintPlayer(g);
                    }
                } else {
                    paintPlayer(g);
                }

                Enumeration enemyList = enemies.elements();
                while (enemyList.hasMoreElements()) {
                    Enemy enemy;
                    if ((enemy = (Enemy) enemyList.nextElement()) != null) {
                        enemy.draw(g);
                    }
                }
                // Pairs run to size-2, so the last pair is not filled. A pair is filled when its
                // start lies within -100 to screenWidth or its end within 0 to screenWidth+100.
                for (int x = 0; x < bumps.size() - 2; x++) {
                    currentBump = (Bump) bumps.elementAt(x);
                    nextBump = (Bump) bumps.elementAt(x + 1);

                    if ((currentBump.x >= (-100) && currentBump.x <= screenWidth) || (nextBump.x >= 0 && nextBump.x <= screenWidth + 100)) {
                        fillBumps(g, currentBump.x, currentBump.y, nextBump.x, nextBump.y, nextBump.descending);
                    }
                }

                // Life icons clip a 7x6 region of the sprite sheet at each slot.
                if (lives <= 3) {
                    for (int x = 0; x < lives; x++) {
                        g.setClip(lifeX[x], lifeY[x], 7, 6);
                        if (altSprites) {
                            g.drawImage(altSpriteImage, (lifeX[x] - 35), (lifeY[x] - 51), Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(spriteImage, (lifeX[x] - 35), (lifeY[x] - 51), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    if (altSprites) {
                        drawDigits(g, altDigitsSheet, (short) lives, (short) 4, (short) 4, (short) 5, (short) 7, (short) 0);
                    } else {
                        drawDigits(g, digitsSheet, (short) lives, (short) 4, (short) 4, (short) 5, (short) 7, (short) 0);
                    }
                    g.setClip(22, 4, 7, 6);
                    if (altSprites) {
                        g.drawImage(altSpriteImage, -13, -47, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(spriteImage, -13, -47, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                g.setClip(56, 3, 10, 8);
                if (altSprites) {
                    g.drawImage(altSpriteImage, -3, -48, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(spriteImage, -3, -48, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth, screenHeight);

                // distance bar
                if (altSprites) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0xffff00);
                }
                // The bar is distance/5 wide, just below the lowest bump height; on a 490-pass
                // level it grows to 98 px.
                g.fillRect(10, bumpMaxY + 2, distance / 5, 2);

                if (altSprites) {
                    drawDigits(g, altDigitsSheet, (short) coinScore, (short) 114, (short) 4, (short) 5, (short) 7, (short) 0);
                    drawDigits(g, altDigitsSheet, (short) speedLevel, (short) 61, (short) 4, (short) 5, (short) 7, (short) 0);
                } else {
                    drawDigits(g, digitsSheet, (short) coinScore, (short) 114, (short) 4, (short) 5, (short) 7, (short) 0);
                    drawDigits(g, digitsSheet, (short) speedLevel, (short) 61, (short) 4, (short) 5, (short) 7, (short) 0);
                }

                g.setClip(screenWidth - 8, screenHeight - 6, 5, 4);
                if (altSprites) {
                    g.drawImage(altSpriteImage, screenWidth - 8, screenHeight - 6, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(spriteImage, screenWidth - 8, screenHeight - 6, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                // The banner uses white text in power-up mode so it shows on the red background.
                if (showLevelBanner) {
                    if (altSprites) {
                        g.setColor(0xffffff);
                    } else {
                        g.setColor(0x000000);
                    }
                    currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(currentFont);
                    g.drawString("Reached Level " + level, screenWidth / 2, (screenHeight / 2) - 5, Graphics.TOP | Graphics.HCENTER);
                    if (level == 9) {
                        g.drawString("BONUS LEVEL", screenWidth / 2, (screenHeight / 2) - 5 + 12, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            } catch (Exception e) {
                System.out.println("Exception in Paint GAME = " + e);
            }
        }
        rendering = false;
    }

    /**
     * Moves the player for this paint according to playerState, draws it, then places the gun and
     * starts a shot at the current aim. Because movement happens here, jump height and fall speed
     * are counted in paints, not run() passes. checkLineCollision is both the ground test and the
     * step that places the player on the ground.
     */
    private void paintPlayer(Graphics g) {
        try {
            if (playerState == "WALK") {
                if (altSprites) {
                    // Power-up mode changes the slope step. Segments of slope -5 or less drop 1 px
                    // and then rise 2 px on each of two steps; others drop 8 px and rise 1 px on
                    // each of two steps.
                    if (curveSlope <= -5) {
                        if (slopeHold) {
                            if (slopeSteps <= 1) {
                                playerY -= 2;
                                slopeSteps++;
                            } else {
                                slopeHold = false;
                            }
                        } else if (!slopeHold) {
                            if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                                playerY++;
                                slopeSteps++;
                            } else {
                                slopeSteps = 0;
                                slopeHold = true;
                            }
                        }
                    } else if (curveSlope > -5) {
                        if (slopeHold) {
                            if (slopeSteps <= 1) {
                                playerY--;
                                slopeSteps++;
                            } else {
                                slopeHold = false;
                            }
                        } else if (!slopeHold) {
                            if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                                playerY += 8;
                                slopeSteps++;
                            } else {
                                slopeSteps = 0;
                                slopeHold = true;
                            }
                        }
                    }
                } else if (curveSlope <= 10) {
                    // The normal slope step matches the one run() applies while right is held.
                    if (slopeHold) {
                        if (slopeSteps <= 2) {
                            playerY--;
                            slopeSteps++;
                        } else {
                            slopeHold = false;
                        }
                    } else if (!slopeHold) {
                        if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                            playerY++;
                            slopeSteps++;
                        } else {
                            slopeSteps = 0;
                            slopeHold = true;
                        }
                    }
                } else if (curveSlope > 10) {
                    if (slopeHold) {
                        if (slopeSteps <= 2) {
                            playerY--;
                            slopeSteps++;
                        } else {
                            slopeHold = false;
                        }
                    } else if (!slopeHold) {
                        if (!checkLineCollision((playerY + 1), curveX, curveY, curveSlope)) {
                            playerY += 5;
                            slopeSteps++;
                        } else {
                            slopeSteps = 0;
                            slopeHold = true;
                        }
                    }
                }
                // Run frame: a 22x25 clip, with the sheet shifted left by
                // runFrameOffsets[runFrame], for example 44 px for frame 2.
                g.setClip(playerX, playerY, 22, 25);
                if (altSprites) {
                    g.drawImage(altPlayerSheet, playerX - runFrameOffsets[runFrame], playerY, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(playerSheet, playerX - runFrameOffsets[runFrame], playerY, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            } else if (playerState == "JUMP") {
                runFrame = 0;
                // Rising moves 6 px per paint (10 in power-up mode) while playerY is above 35.
                // From y 78 that takes eight paints, ending at 30, and the next paint starts the
                // fall.
                if (jumping) {
                    if (playerY > 35) {
                        jumpTimer++;
                        if (altSprites) {
                            playerY -= (jumpSpeed + 4);
                        } else {
                            playerY -= jumpSpeed;
                        }
                    } else {
                        jumping = false;
                    }
                    // Jump frames alternate on each paint between the sheet columns at 34 and 51,
                    // taken from the row 25 px down.
                    g.setClip(playerX, playerY, 17, 28);
                    if (animFlip) {
                        animFlip = false;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 51, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 51, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        animFlip = true;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 34, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 34, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else if (!jumping) {
                    // Falling moves jumpSpeed per paint until the ground test at playerY +
                    // jumpSpeed succeeds. That test has already snapped playerY onto the curve,
                    // and the state returns to WALK.
                    jumpTimer = 0;
                    if (!checkLineCollision((playerY + jumpSpeed), curveX, curveY, curveSlope)) {
                        if (altSprites) {
                            playerY += (jumpSpeed + 4);
                        } else {
                            playerY += jumpSpeed;
                        }
                    } else {
                        playerState = "WALK";
                    }
                    // Falling frames alternate between the sheet columns at 0 and 17 of the same
                    // row.
                    g.setClip(playerX, playerY, 17, 28);
                    if (animFlip) {
                        animFlip = false;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        animFlip = true;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 17, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 17, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            } else if (playerState == "DOUBLEJUMP") {
                runFrame = 0;
                // A double jump rises until playerY is 10 or less: from 30 it goes 24, 18, 12, 6
                // and then falls.
                if (doubleJumping) {
                    if (playerY > 10) {
                        if (altSprites) {
                            playerY -= (jumpSpeed + 4);
                        } else {
                            playerY -= jumpSpeed;
                        }
                    } else {
                        doubleJumping = false;
                    }
                    g.setClip(playerX, playerY, 17, 28);
                    if (animFlip) {
                        animFlip = false;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 51, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 51, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        animFlip = true;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 34, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 34, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else if (!doubleJumping) {
                    if (!checkLineCollision((playerY + jumpSpeed), curveX, curveY, curveSlope)) {
                        if (altSprites) {
                            playerY += (jumpSpeed + 4);
                        } else {
                            playerY += jumpSpeed;
                        }
                    } else {
                        playerState = "WALK";
                    }
                    g.setClip(playerX, playerY, 17, 28);
                    if (animFlip) {
                        animFlip = false;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        animFlip = true;
                        if (altSprites) {
                            g.drawImage(altPlayerSheet, playerX - 17, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(playerSheet, playerX - 17, playerY - 25, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
            }
            // The gun sits at mid-height of the player, 10 px below the top for a 25-pixel player.
            gunY = playerY + (playerHeight / 2) - 2;
            // gun, one of eight aim angles
            if (aimAngle1) {
                // Each angle gives startEffect a start near the muzzle and a far end point, and
                // startEffect adds 15 to the start x. The gun image is a small clip of gunSheet
                // shifted 0, 6 and 14 px for angles 1-3, then 10 px more per angle from 24 to 64.
                startEffect(g, gunX - 2, gunY - 20, gunX + 150, gunY - 175, (byte) 1);
                g.setClip(gunX, gunY - 8, 5, 8);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX, gunY - 8, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX, gunY - 8, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle2) {
                startEffect(g, gunX + 9, gunY - 15, gunX + 300, gunY - 125, (byte) 2);
                g.setClip(gunX, gunY - 8, 7, 9);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 6, gunY - 8, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 6, gunY - 8, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle3) {
                startEffect(g, gunX + 9, gunY - 7, gunX + 300, gunY - 70, (byte) 3);
                g.setClip(gunX, gunY - 4, 9, 7);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 14, gunY - 4 - 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 14, gunY - 4 - 2, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle4) {
                // The straight-ahead shot runs level to the right edge of the screen.
                startEffect(g, gunX + 9, gunY + 1, screenWidth, gunY + 1, (byte) 4);
                g.setClip(gunX, gunY, 9, 6);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 24, gunY - 3, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 24, gunY - 3, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle5) {
                startEffect(g, gunX + 5, gunY + 7, gunX + 300, gunY + 100, (byte) 5);
                g.setClip(gunX, gunY, 9, 5);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 34, gunY - 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 34, gunY - 4, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle6) {
                startEffect(g, gunX + 3, gunY + 10, gunX + 275, gunY + 150, (byte) 6);
                g.setClip(gunX, gunY, 9, 7);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 44, gunY - 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 44, gunY - 2, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle7) {
                startEffect(g, gunX, gunY + 13, gunX + 250, gunY + 200, (byte) 7);
                g.setClip(gunX, gunY, 9, 7);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 54, gunY - 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 54, gunY - 2, Graphics.TOP | Graphics.LEFT);
                }
            } else if (aimAngle8) {
                startEffect(g, gunX - 3, gunY + 16, gunX + 90, gunY + 200, (byte) 8);
                g.setClip(gunX, gunY, 8, 8);
                if (altSprites) {
                    g.drawImage(altGunSheet, gunX - 64, gunY - 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(gunSheet, gunX - 64, gunY - 1, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setClip(0, 0, screenWidth, screenHeight);

        } catch (Exception e) {
            System.out.println("Exception in Draw Player === " + e);
        }
    }

    /**
     * Flat background: red in power-up mode, yellow otherwise.
     */
    private void paintBackground(Graphics g) {
        if (altSprites) {
            g.setColor(255, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        g.setColor(238, 210, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Fills the ground between two bump points: a 100-px-deep rectangle under the lower end, then
     * a triangle of lines up to the higher end. descending true means the end point is the higher
     * one. For example, (100,115) to (160,105) fills 100-160 from y 115 down, then draws lines
     * from each x at y 115 to (160,105).
     */
    private void fillBumps(Graphics g, int startX, int startY, int endX, int endY, boolean descending) {
        try {
            int width = endX - startX;
            if (altSprites) {
                g.setColor(0xffffff);
            } else {
                g.setColor(0x000000);
            }
            // One line per pixel column closes the triangle, so a 60-px span draws 61 lines.
            if (descending) {
                g.fillRect(startX, startY, width, 100);
                while (startX <= endX) {
                    g.drawLine(startX, startY, endX, endY);
                    startX++;
                }
            } else {
                g.fillRect(startX, endY, width, 100);
                while (endX >= startX) {
                    g.drawLine(startX, startY, endX, endY);
                    endX--;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Fill BUMPS = " + e);
        }
    }

    /**
     * Appends one bump after the current last bump, 50-69 px further right (60-79 in power-up
     * mode) and alternately higher and lower.
     */
    private void spawnBump() {
        int bumpX, bumpY;
        boolean descending;
        try {
            currentBump = (Bump) bumps.elementAt(bumps.size() - 1);
            if (altSprites) {
                bumpX = currentBump.x + randomInt(20) + 60;
            } else {
                bumpX = currentBump.x + randomInt(20) + 50;
            }

            // Going up picks y - r with r in 0 to y-101, and going down y + r with r in 0 to
            // 121-y. From y 111, up gives 101-111. With the reset bounds y stays within 101-121,
            // so the random range is never zero.
            if (bumpSide) {
                bumpSide = false;
                bumpY = currentBump.y - randomInt(currentBump.y - bumpMinY);
                descending = true;
            } else {
                bumpSide = true;
                bumpY = currentBump.y + randomInt(bumpMaxY - currentBump.y);
                descending = false;
            }
            bumps.addElement(new Bump(this, bumpX, bumpY, descending));

        } catch (Exception e) {
            System.out.println("Exception in loadBumps = " + e);
        }
    }

    /**
     * Finds the bump pair whose span holds the whole player box and fills curveX/curveY with 17
     * points on the straight line between them, at sixteenths of the span found by repeated
     * halving. If no pair holds the player, the last curve and slope stay; if several do, the last
     * one wins.
     */
    private void calculateBumpCurve() {
        try {
            for (int x = 0; x < bumps.size() - 1; x++) {
                currentBump = (Bump) bumps.elementAt(x);
                nextBump = (Bump) bumps.elementAt(x + 1);
                // For example, start (100,110) and end (164,102) give x in steps of 4 from 100 to
                // 164, y falling from 110 to 102 in half-pixel steps truncated, and curveSlope -8.
                if (currentBump.x <= playerX && nextBump.x >= playerX + playerWidth) {
                    int startX = currentBump.x;
                    int startY = currentBump.y;
                    int endX = nextBump.x;
                    int endY = nextBump.y;
                    curveSlope = endY - startY;
                    int mp1X = (endX + startX) / 2;
                    int mp1y = (endY + startY) / 2;
                    int mp2X = (startX + mp1X) / 2;
                    int mp2y = (startY + mp1y) / 2;
                    int mp3X = (startX + mp2X) / 2;
                    int mp3y = (startY + mp2y) / 2;
                    int mp4X = (mp2X + mp1X) / 2;
                    int mp4y = (mp2y + mp1y) / 2;
                    int mp5X = (mp1X + endX) / 2;
                    int mp5y = (mp1y + endY) / 2;
                    int mp6X = (mp1X + mp5X) / 2;
                    int mp6y = (mp1y + mp5y) / 2;
                    int mp7X = (endX + mp5X) / 2;
                    int mp7y = (endY + mp5y) / 2;
                    int mp8X = (startX + mp3X) / 2;
                    int mp8y = (startY + mp3y) / 2;
                    int mp9X = (mp2X + mp3X) / 2;
                    int mp9y = (mp2y + mp3y) / 2;
                    int mp10X = (mp2X + mp4X) / 2;
                    int mp10y = (mp2y + mp4y) / 2;
                    int mp11X = (mp1X + mp4X) / 2;
                    int mp11y = (mp1y + mp4y) / 2;
                    int mp12X = (mp1X + mp6X) / 2;
                    int mp12y = (mp1y + mp6y) / 2;
                    int mp13X = (mp5X + mp6X) / 2;
                    int mp13y = (mp5y + mp6y) / 2;
                    int mp14X = (mp5X + mp7X) / 2;
                    int mp14y = (mp5y + mp7y) / 2;
                    int mp15X = (endX + mp7X) / 2;
                    int mp15y = (endY + mp7y) / 2;
                    int tempX[] = {
                        startX, mp8X, mp3X, mp9X,
                        mp2X, mp10X, mp4X, mp11X,
                        mp1X, mp12X, mp6X, mp13X,
                        mp5X, mp14X, mp7X, mp15X,
                        endX};
                    int tempY[] = {
                        startY, mp8y, mp3y, mp9y,
                        mp2y, mp10y, mp4y, mp11y,
                        mp1y, mp12y, mp6y, mp13y,
                        mp5y, mp14y, mp7y, mp15y,
                        endY
                    };
                    curveX = tempX;
                    curveY = tempY;
                }
            }
            // Sorts the points by x and moves each y with its x.
            int temp;
            for (int j = 0; j < curveX.length - 1; j++) {
                for (int i = j + 1; i < curveX.length; i++) {
                    if (curveX[i] < curveX[j]) {
                        temp = curveX[j];
                        curveX[j] = curveX[i];
                        curveX[i] = temp;
                        temp = curveY[j];
                        curveY[j] = curveY[i];
                        curveY[i] = temp;
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("Exception in Calculate XY " + e);
        }
    }

    /**
     * Leaves bumpFirst and bumpSecond at the last adjacent pair in the list; with fewer than two
     * bumps it changes nothing.
     */
    private void updateBumpPairs() {
        for (int x = 0; x < bumps.size() - 1; x++) {
            bumpFirst = (Bump) bumps.elementAt(x);
            bumpSecond = (Bump) bumps.elementAt(x + 1);
        }
    }

    /**
     * Returns 17 evenly spaced x values from startX to endX by repeated halving, in ascending
     * order when startX is at most endX. For example, 0 and 160 give 0, 10, 20 up to 160. Integer
     * division truncates, so spans not divisible by 16 give steps that differ by a pixel. The
     * array is also kept in curveXTemp.
     */
    private int[] buildCurveX(int startX, int endX) {
        int mp4X = (endX + startX) / 2;
        int mp2X = (startX + mp4X) / 2;
        int mp6X = (startX + mp2X) / 2;
        int mp8X = (mp2X + mp4X) / 2;
        int mp12X = (mp4X + endX) / 2;
        int mp10X = (mp4X + mp12X) / 2;
        int mp14X = (endX + mp12X) / 2;
        int mp1X = (startX + mp6X) / 2;
        int mp3X = (mp2X + mp6X) / 2;
        int mp5X = (mp2X + mp8X) / 2;
        int mp7X = (mp4X + mp8X) / 2;
        int mp9X = (mp4X + mp10X) / 2;
        int mp11X = (mp12X + mp10X) / 2;
        int mp13X = (mp12X + mp14X) / 2;
        int mp15X = (endX + mp14X) / 2;
        curveXTemp = new int[]{startX, mp1X, mp6X, mp3X,
            mp2X, mp5X, mp8X, mp7X,
            mp4X, mp9X, mp10X, mp11X,
            mp12X, mp13X, mp14X, mp15X,
            endX};
        return curveXTemp;
    }

    /**
     * Same halving scheme for y, with the points in the same order as buildCurveX so that each x
     * pairs with its y. The array is also kept in curveYTemp.
     */
    private int[] buildCurveY(int startY, int endY) {
        int mp4y = (endY + startY) / 2;
        int mp2y = (startY + mp4y) / 2;
        int mp6y = (startY + mp2y) / 2;
        int mp8y = (mp2y + mp4y) / 2;
        int mp12y = (mp4y + endY) / 2;
        int mp10y = (mp4y + mp12y) / 2;
        int mp14y = (endY + mp12y) / 2;
        int mp1y = (startY + mp6y) / 2;
        int mp3y = (mp2y + mp6y) / 2;
        int mp5y = (mp2y + mp8y) / 2;
        int mp7y = (mp4y + mp8y) / 2;
        int mp9y = (mp4y + mp10y) / 2;
        int mp11y = (mp12y + mp10y) / 2;
        int mp13y = (mp12y + mp14y) / 2;
        int mp15y = (endY + mp14y) / 2;

        curveYTemp = new int[]{
            startY, mp1y, mp6y, mp3y,
            mp2y, mp5y, mp8y, mp7y,
            mp4y, mp9y, mp10y, mp11y,
            mp12y, mp13y, mp14y, mp15y,
            endY
        };
        return curveYTemp;
    }

    /**
     * Tests whether the player's feet at testY would reach the curve, and if so moves playerY onto
     * it and returns true. All-zero first points, as in the arrays before any curve is built, mean
     * no ground.
     */
    private boolean checkLineCollision(int testY, int pointsX[], int[] pointsY, int curveSlope) {
        try {
            if (pointsY[0] == 0 && pointsY[1] == 0) {
                return false;
            } else {
                // Scans points 1-15 in x order. The first point whose y lies above the feet (testY
                // + playerHeight) is the candidate; for example, playerHeight 25, testY 90 and
                // point y 110 give 115 > 110.
                for (int i = 1; i < pointsY.length - 1; i++) {
                    if (testY + playerHeight > pointsY[i]) {

                        // On slopes steeper than 2, the point counts only when the player's left
                        // edge (slope above 2) or right edge (slope below -2) lies between its
                        // neighbours, and the first kind lands 3 px lower. On flatter segments the
                        // first candidate counts wherever it lies; in the example above, playerY
                        // becomes 85.
                        if (curveSlope > 2) {
                            // rising
                            if (i == 0) {
                                if (playerX >= pointsX[i] && playerX <= pointsX[i + 1]) {
                                    playerY = pointsY[i] - playerHeight + 3;
                                    return true;
                                }
                            } else if (playerX >= pointsX[i - 1] && playerX <= pointsX[i + 1]) {
                                playerY = pointsY[i] - playerHeight + 3;
                                return true;
                            }

                        } else if (curveSlope < -2) {
                            // descending
                            if (i == 0) {
                                if ((playerX + playerWidth) >= pointsX[i] && (playerX + playerWidth) <= pointsX[i + 1]) {
                                    playerY = pointsY[i] - playerHeight;
                                    return true;
                                }
                            } else if ((playerX + playerWidth) >= pointsX[i - 1] && (playerX + playerWidth) <= pointsX[i + 1]) {
                                playerY = pointsY[i] - playerHeight;
                                return true;
                            }

                        } else {
                            // level
                            playerY = pointsY[i] - playerHeight;
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in LINE coll " + e);
        }
        return false;
    }

    /**
     * Adds a pickup drone at the x of bump 7 on every 20th enemyTick, once per new bump. It is
     * placed 15-54 pixels from the top, and only where no bird is close. Its type is 1-4 on level
     * 1 and in power-up mode, so no power-up pickup comes while one runs, and 1-5 otherwise.
     */
    private void spawnDrone() {
        int droneX, droneY;
        try {
            if (enemyTick % 20 == 0) {
                if (level == 1 || altSprites) {
                    droneSpeed = randomInt(4) + 1;
                } else {
                    droneSpeed = randomInt(5) + 1;
                }
                try {
                    // With fewer than eight bumps the lookup throws, and currentBump keeps its
                    // earlier value.
                    currentBump = (Bump) bumps.elementAt(7);
                } catch (Exception e) {
                    System.out.println("1111111111++++++" + bumps.size());
                }
                // The drone only appears if spawnBirds and spawnWalker have not already claimed
                // this bump 7 through lastBump.
                if (currentBump != lastBump) {
                    lastBump = currentBump;
                    droneX = currentBump.x;
                    droneY = randomInt(40) + 15;
                    try {
                        if (isSpawnClear(droneX, droneY)) {
                            currentDrone = new Drone(this, droneX, droneY, droneSpeed);
                            drones.addElement(currentDrone);
                        }
                    } catch (Exception e) {
                        System.out.println("2222222222++++++" + e);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Genaretion 1111111111**** " + e);
        }
    }

    /**
     * Moves each drone, and for a visible one that touches the player while on screen applies its
     * pickup by type. The drone is marked collected; this method does not remove it from drones.
     */
    private void updateDrones() {
        try {
            for (int x = 0; x < drones.size(); x++) {
                Drone drone;
                if ((drone = (Drone) drones.elementAt(x)) != null) {
                    drone.move(scrollSpeed);
                    if (drone.x <= screenWidth && drone.x >= 0) {
                        byte col = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, drone.x, drone.y, drone.width, drone.height);
                        if (col != 0) {
                            if (drone.visible) {
                                drone.collected = true;
                                if (drone.type == 1) {
                                    coinCounter++;
                                    // Every third coin drone raises speedLevel: coins one, two and
                                    // three take speedLevel from 1 to 2.
                                    if (coinCounter == 3) {
                                        coinCounter = 0;
                                        speedLevel++;
                                    }
                                }
                                if (drone.type == 2) {
                                    // kills every enemy on screen
                                    Enumeration enemyList = enemies.elements();
                                    while (enemyList.hasMoreElements()) {
                                        Enemy enemy;
                                        if ((enemy = (Enemy) enemyList.nextElement()) != null) {
                                            // Only enemies that overlap the screen horizontally
                                            // are killed. Each is set to 10 hits and alive false,
                                            // and updateEffect scores it the next time it runs
                                            // while that enemy is on screen.
                                            if (enemy.x <= screenWidth && enemy.x + enemy.width >= 0) {
                                                enemy.hits = 10;
                                                enemy.alive = false;
                                            }
                                        }
                                    }
                                }
                                if (drone.type == 3) {
                                    // heart
                                    System.out.println("HHHHEEEEEEEEEEAAAAAAARRRRRRTTTTTTT powerup ------------ life : " + lives);
                                    // Below three lives, a heart adds a life. At three or more it
                                    // counts in heartCounter, and every third such heart adds a
                                    // life above three. The second test runs after the first, so a
                                    // heart that raises lives from 2 to 3 also counts: lives 3,
                                    // heartCounter 1.
                                    if (lives < 3) {
                                        lives++;
                                        System.out.println("life <<<<<<<<<<<<<<<< 3 ");
                                    }
                                    if (lives >= 3) {
                                        heartCounter++;
                                        System.out.println("life >>>>>>>>>>>>> ========= 3 ------- life = " + lives + " heartcollected = " + heartCounter);
                                        if (heartCounter == 3) {
                                            heartCounter = 0;
                                            lives++;
                                            System.out.println("life >>>>>>>>>>>>> ========= 3 heart collected ==3 ------- life = " + lives + " heartcollected = " + heartCounter);
                                        }
                                    }
                                }

                                if (drone.type == 4) {
                                    invincible = true;
                                    invincibleTimer = 0;
                                }
                                if (drone.type == 5) {
                                    // power-up mode
                                    loadImages((byte) 21);
                                    // effectTimer is reset so the shorter interval of 3 starts
                                    // counting from the pickup.
                                    altSprites = true;
                                    powerTimer = 0;
                                    effectTimer = 0;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Update **** " + e);
        }
    }

    /**
     * Places a bird wave at bump 7's x on passes where birdTick is a multiple of 3, picking
     * pattern 1 or 2 at random. The wave goes out only when bump 7 is new for lastBump, and only
     * then is birdSpawnReady cleared, so a pass that finds the bump already claimed simply tries
     * again on later passes.
     */
    private void spawnBirds() {
        int waveX, waveY;
        try {
            if (birdTick % 3 == 0) {
                birdPattern = randomInt(2) + 1;
                waveY = 20;
                currentBump = (Bump) bumps.elementAt(7);

                if (currentBump != lastBump) {
                    lastBump = currentBump;
                    waveX = currentBump.x;
                    // Six birds in a row at x offsets 0, 30, 50, 70, 90 and 120, all at y 20.
                    if (birdPattern == 1) {
                        // straight line
                        currentBird = new Bird(this, waveX, waveY);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 30, waveY);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 50, waveY);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 70, waveY);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 90, waveY);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 120, waveY);
                        birds.addElement(currentBird);
                    } else if (birdPattern == 2) {
                        // arrow shape
                        currentBird = new Bird(this, waveX, waveY);
                        birds.addElement(currentBird);
                        // Five birds: one at the tip, then pairs at ±28 px and 8 px lower and at
                        // ±40 px and 23 px lower.
                        currentBird = new Bird(this, waveX + 18 + 10, waveY + 8);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX + 30 + 10, waveY + 23);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX - 30 - 10, waveY + 23);
                        birds.addElement(currentBird);
                        currentBird = new Bird(this, waveX - 18 - 10, waveY + 8);
                        birds.addElement(currentBird);
                    }

                    // Cleared only after a wave is placed; run() then counts 71 passes before the
                    // next wave.
                    birdSpawnReady = false;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Genaretion2222222222 **** " + e);
        }
    }

    /**
     * Moves each bird by scrollSpeed. A visible bird touching the player adds 5 to coinScore and
     * is marked collected; birds are not removed here.
     */
    private void updateBirds() {
        try {
            for (int x = 0; x < birds.size(); x++) {
                Bird bird;
                if ((bird = (Bird) birds.elementAt(x)) != null) {
                    bird.move(scrollSpeed);
                    byte col = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, bird.x, bird.y, bird.width, bird.height);
                    if (col != 0) {
                        if (bird.visible) {
                            coinScore += 5;
                            bird.collected = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Update **** " + e);
        }
    }

    /**
     * Adds one enemy at the midpoint of bumps 7 and 8 on every fourth bumpTick, once per new bump.
     * The enemy carries that segment's slope and a type, walkerType, chosen by level. From level 8
     * on, most levels alternate a high and a low type through walkerToggle. Level 9 clears all
     * enemies and spawns type 0, which draws nothing. Levels above 15 keep the last walkerType.
     */
    private void spawnWalker() {
        int enemyX, enemyY;
        try {
            if (bumpTick % 4 == 0) {
                if (level == 1) {
                    walkerType = 1;
                } else if (level == 2) {
                    walkerType = randomInt(2) + 1;
                } else if (level == 3) {
                    walkerType = randomInt(3) + 1;
                } else if (level == 4) {
                    walkerType = randomInt(3) + 3;
                } else if (level == 5) {
                    walkerType = randomInt(2) + 4;
                } else if (level == 6) {
                    walkerType = randomInt(3) + 4;
                } else if (level == 7) {
                    walkerType = randomInt(2) + 6;
                } else if (level == 8) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(2) + 6;
                    } else {
                        walkerToggle = true;
                        walkerType = 1;
                    }
                } else if (level == 9) {
                    // On level 9 the list is emptied on every qualifying pass, so enemies left
                    // from level 8 vanish.
                    enemies.removeAllElements();
                    walkerType = 0;
                } else if (level == 10) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = 8;
                    } else {
                        walkerToggle = true;
                        walkerType = 1;
                    }
                } else if (level == 11) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(2) + 1;
                    } else {
                        walkerToggle = true;
                        walkerType = 8;
                    }
                } else if (level == 12) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(3) + 1;
                    } else {
                        walkerToggle = true;
                        walkerType = 8;
                    }
                } else if (level == 13) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(3) + 3;
                    } else {
                        walkerToggle = true;
                        walkerType = 8;
                    }
                } else if (level == 14) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(2) + 4;
                    } else {
                        walkerToggle = true;
                        walkerType = 8;
                    }
                } else if (level == 15) {
                    if (walkerToggle) {
                        walkerToggle = false;
                        walkerType = randomInt(3) + 4;
                    } else {
                        walkerToggle = true;
                        walkerType = 8;
                    }
                }

                currentBump = (Bump) bumps.elementAt(7);
                nextBump = (Bump) bumps.elementAt(8);

                if (currentBump != lastBump) {
                    lastBump = currentBump;
                    int startX = currentBump.x;
                    int startY = currentBump.y;
                    int endX = nextBump.x;
                    int endY = nextBump.y;
                    // The enemy goes at the segment midpoint: bumps at (300,110) and (360,104)
                    // give (330,107) with slope -6.
                    enemyX = (endX + startX) / 2;
                    enemyY = (endY + startY) / 2;

                    // The slope and the one-in-three alternateSpawn flag go to the Enemy
                    // constructor.
                    currentEnemy = new Enemy(this, enemyX, enemyY, (endY - startY), walkerType, alternateSpawn);

                    enemies.addElement(currentEnemy);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Genaretion 333333333**** " + e);
        }
    }

    /**
     * Moves each enemy and takes a life when it touches the player outside power-up mode and
     * invincibility. Each hit also clears heartCounter and starts invincibility, so a second enemy
     * touching in the same pass takes no second life.
     */
    private void updateWalkers() {
        try {
            for (int x = 0; x < enemies.size(); x++) {
                Enemy enemy;
                if ((enemy = (Enemy) enemies.elementAt(x)) != null) {

                    enemy.move(scrollSpeed);
                    // Four boxes are tested per enemy: its body, a part at subX/subY, and two
                    // squares of side circleSize1 and circleSize2.
                    byte col0 = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, enemy.x, enemy.y, enemy.width, enemy.height);
                    byte col1 = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, enemy.subX, enemy.subY, enemy.partWidth, enemy.partHeight);
                    byte col2 = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, enemy.circleX1, enemy.circleY1, enemy.circleSize1, enemy.circleSize1);
                    byte col3 = collideBoxesSimple(playerX, playerY, playerWidth, playerHeight, enemy.circleX2, enemy.circleY2, enemy.circleSize2, enemy.circleSize2);

                    // A type-8 enemy stops hurting with its body after more than 4 hits. Its
                    // effect box still hurts, and that box is tested with the player shifted 8 px
                    // right.
                    if (enemy.type == 8 && enemy.hits > 4) {
                        col0 = 0;
                    }
                    if (enemy.type == 8) {
                        byte col4 = collideBoxesSimple((playerX + 8), playerY, playerWidth, playerHeight, enemy.effect.x, enemy.effect.y, enemy.effect.size, enemy.effect.size);
                        if (!altSprites && !invincible && (col0 != 0 || col4 != 0)) {
                            lives--;
                            heartCounter = 0;
                            invincible = true;
                        }
                    } else if (!altSprites && !invincible && (col0 != 0 || (col1 != 0 && !enemy.partHidden) || col2 != 0 || col3 != 0) && enemy.alive) {
                        // Other types hurt only while alive, and their part only while partHidden
                        // is false.
                        lives--;
                        heartCounter = 0;
                        invincible = true;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Enemy Update **** " + e);
        }
    }

    /**
     * A drone may appear only if a 27x27 box starting 5 px up-left of its point meets no bird's
     * 12x16 box, which is also shifted 5 px up-left. collideBoxes is used, so a bird lying wholly
     * inside the drone box also blocks it.
     */
    private boolean isSpawnClear(int x, int y) {
        Bird bird;
        for (int z = 0; z < birds.size(); z++) {
            bird = (Bird) birds.elementAt(z);
            if (collideBoxes((x - 5), (y - 5), 27, 27, (bird.x - 5), (bird.y - 5), 12, 16) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like collideBoxesSimple, but it also reports box 2 lying wholly inside box 1, which none of
     * box 1's corners can detect. It returns 0 for no overlap; otherwise a code checked in order:
     * 1-4 for the four diagonal overlaps, 7 or 8 when box 2 starts right of box 1 or ends left of
     * it, then 5 or 6 by the tops. Two equal boxes reach the last test and give 7.
     */
    private static byte collideBoxes(int object1X, int object1Y, int object1Width, int object1Height, int object2X, int object2Y, int object2Width, int object2Height) {
        int obj1X1 = object1X;
        int obj2X1 = object2X;
        int obj1X2 = object1X + object1Width;
        int obj2X2 = object2X + object2Width;
        int obj1Y1 = object1Y;
        int obj2Y1 = object2Y;
        int obj1Y2 = object1Y + object1Height;
        int obj2Y2 = object2Y + object2Height;

        if (((obj1X1 >= obj2X1 && obj1X1 <= obj2X2 && obj1Y1 >= obj2Y1 && obj1Y1 <= obj2Y2))
                || ((obj1X2 >= obj2X1 && obj1X2 <= obj2X2 && obj1Y1 >= obj2Y1 && obj1Y1 <= obj2Y2))
                || ((obj1X2 >= obj2X1 && obj1X2 <= obj2X2 && obj1Y2 >= obj2Y1 && obj1Y2 <= obj2Y2))
                || ((obj1X1 >= obj2X1 && obj1X1 <= obj2X2 && obj1Y2 >= obj2Y1 && obj1Y2 <= obj2Y2))
                || ((object2X >= object1X && object2X + object2Width <= object1X + object1Width && object2Y >= object1Y && object2Y + object2Height <= object1Y + object1Height))) {

            if (obj2X2 > obj1X2 && obj2Y2 < obj1Y2 && obj2Y1 < obj1Y1) {
                return 1;
            }
            if (obj2X1 < obj1X1 && obj2Y2 < obj1Y2 && obj2Y1 < obj1Y1) {
                return 2;
            }
            if (obj2X2 < obj1X2 && obj2Y2 > obj1Y2 && obj2Y1 > obj1Y1) {
                return 3;
            }
            if (obj2X1 > obj1X1 && obj2Y2 > obj1Y2 && obj2Y1 > obj1Y1) {
                return 4;
            }

            if (obj2X1 > obj1X1) {
                return 7;
            }
            if (obj2X2 < obj1X2) {
                return 8;
            }

            if (obj2Y1 > obj1Y1) {
                return 5;
            }
            if (obj2Y1 < obj1Y1) {
                return 6;
            }

            if ((object2X >= object1X && object2X + object2Width <= object1X + object1Width && object2Y >= object1Y && object2Y + object2Height <= object1Y + object1Height)) {
                System.out.println("777777777777777777777777777777");
                return 7;
            }
        }
        return 0;
    }

    /**
     * Overlap test by corners: non-zero when any corner of box 1 lies inside box 2, edges
     * included, and the callers here test only for 0. For example, box 1 at (0,0) 10x10 and box 2
     * at (5,-5) 10x10: corner (10,0) lies inside, and since box 2 reaches further right and lies
     * higher, the code is 1.
     */
    private static byte collideBoxesSimple(int object1X, int object1Y, int object1Width, int object1Height, int object2X, int object2Y, int object2Width, int object2Height) {
        int obj1X1 = object1X;
        int obj2X1 = object2X;
        int obj1X2 = object1X + object1Width;
        int obj2X2 = object2X + object2Width;
        int obj1Y1 = object1Y;
        int obj2Y1 = object2Y;
        int obj1Y2 = object1Y + object1Height;
        int obj2Y2 = object2Y + object2Height;

        if (((obj1X1 >= obj2X1 && obj1X1 <= obj2X2 && obj1Y1 >= obj2Y1 && obj1Y1 <= obj2Y2))
                || ((obj1X2 >= obj2X1 && obj1X2 <= obj2X2 && obj1Y1 >= obj2Y1 && obj1Y1 <= obj2Y2))
                || ((obj1X2 >= obj2X1 && obj1X2 <= obj2X2 && obj1Y2 >= obj2Y1 && obj1Y2 <= obj2Y2))
                || ((obj1X1 >= obj2X1 && obj1X1 <= obj2X2 && obj1Y2 >= obj2Y1 && obj1Y2 <= obj2Y2))) {

            if (obj2X2 > obj1X2 && obj2Y2 < obj1Y2 && obj2Y1 < obj1Y1) {
                return 1;
            }
            if (obj2X1 < obj1X1 && obj2Y2 < obj1Y2 && obj2Y1 < obj1Y1) {
                return 2;
            }
            if (obj2X2 < obj1X2 && obj2Y2 > obj1Y2 && obj2Y1 > obj1Y1) {
                return 3;
            }
            if (obj2X1 > obj1X1 && obj2Y2 > obj1Y2 && obj2Y1 > obj1Y1) {
                return 4;
            }

            if (obj2X1 > obj1X1) {
                return 7;
            }
            if (obj2X2 < obj1X2) {
                return 8;
            }

            if (obj2Y1 > obj1Y1) {
                return 5;
            }
            if (obj2Y1 < obj1Y1) {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Begins a shot only when none is running. It marks the effect started, starts it with the
     * muzzle point moved 15 px right, builds the 17-point path in effectX/effectY, and checks that
     * path against enemies once through updateEffect. While effect.started stays true, later calls
     * do nothing.
     */
    private void startEffect(Graphics g, int startX, int startY, int endX, int endY, byte angle) {
        if (!effect.started) {
            effect.started = true;
            effect.start(startX + 15, startY, endX, endY, angle, this);
            effectX = buildCurveX(startX + 15, endX);
            effectY = buildCurveY(startY, endY);
            updateEffect(g);
        }
    }

    /**
     * Hit check for a new shot: draws the effect, then for each on-screen enemy first scores it if
     * it is dead and not yet scored, then tests the path points against its boxes. The first body
     * hit on a living enemy ends the check, so one shot hits at most one enemy body.
     */
    private void updateEffect(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        if (effect.started) {
            effect.draw(g);
            for (int x = 0; x < enemies.size(); x++) {
                Enemy enemy;
                if ((enemy = (Enemy) enemies.elementAt(x)) != null && enemy.x <= screenWidth && enemy.x >= 0) {
                    boolean collide1 = pointInBox(effectX, effectY, enemy.x, enemy.y, enemy.width, enemy.height);
                    boolean flame = pointInBox(effectX, effectY, enemy.subX, enemy.subY, enemy.partWidth, enemy.partHeight);
                    boolean collide3 = false;
                    if (enemy.type == 8) {
                        collide3 = pointInBox(effectX, effectY, enemy.effect.x - 3, enemy.effect.y - 3, enemy.effect.size + 3, enemy.effect.size + 3);
                    }
                    // Kill values added to coinScore once per enemy: types 1 and 2 give 5, 3 gives
                    // 10, 4 gives 15, 5 gives 30, 6 gives 50 and 8 gives 55.
                    if (!enemy.alive && !enemy.scored) {
                        enemy.scored = true;
                        if (enemy.type == 1) {
                            coinScore += 5;
                        }
                        if (enemy.type == 2) {
                            coinScore += 5;
                        }
                        if (enemy.type == 3) {
                            coinScore += 10;
                        }
                        if (enemy.type == 4) {
                            coinScore += 15;
                        }
                        if (enemy.type == 5) {
                            coinScore += 30;
                        }
                        if (enemy.type == 6) {
                            coinScore += 50;
                        }
                        if (enemy.type == 7) {
                            coinScore += 60;
                        }
                        if (enemy.type == 7) {
                            coinScore += 55;
                        }
                        if (enemy.type == 8) {
                            coinScore += 55;
                        }
                    }
                    // A body hit adds one to the enemy's hits and one comboScore point, and draws
                    // a burst at the enemy.
                    if (collide1 && enemy.alive) {
                        enemy.hits++;
                        comboScore++;
                        effect.started = true;
                        drawBurst(g, enemy.x, enemy.y);
                        return;
                    }
                    // A path point in the part box hides the part, and the check goes on to later
                    // enemies.
                    if (flame) {
                        enemy.partHidden = true;
                    }
                    // Hitting a type-8 effect box bursts it, turns it off and ends the check.
                    if (collide3) {
                        drawBurst(g, enemy.effect.x, enemy.effect.y);
                        enemy.effect.active = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * True when any of the first length-1 points lies inside the box, edges included; for
     * effectX/effectY that means points 0-15 of 17.
     */
    private static boolean pointInBox(int[] px, int[] py, int x, int y, int width, int height) {
        boolean collide = false;
        for (int t = 0; t < py.length - 1; t++) {
            if (px[t] >= x && px[t] <= x + width && py[t] >= y && py[t] <= y + height) {
                collide = true;
                break;
            } else {
                collide = false;
            }
        }
        return collide;
    }

    /**
     * Draws six small fragments from the sprite sheet around (x, y). Each is a 3-4 px clip, with
     * the sheet offset so that a fixed region lands in it. Power-up mode uses the alternate sheet.
     */
    private void drawBurst(Graphics g, int x, int y) {
        if (altSprites) {
            g.setClip(x, y - 5, 4, 4);
            g.drawImage(altSpriteImage, x - 49, y - 5 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 5, y - 7, 4, 4);
            g.drawImage(altSpriteImage, x + 5 - 54, y - 7 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 2, y - 10, 4, 4);
            g.drawImage(altSpriteImage, x + 2 - 37, y - 10 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 15, y - 10, 4, 4);
            g.drawImage(altSpriteImage, x + 15 - 54, y - 10 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 15, y - 15, 4, 4);
            g.drawImage(altSpriteImage, x + 15 - 49, y - 15 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x - 4, y, 3, 2);
            g.drawImage(altSpriteImage, x - 4 - 33, y - 40, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setClip(x, y - 5, 4, 4);
            g.drawImage(spriteImage, x - 49, y - 5 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 5, y - 7, 4, 4);
            g.drawImage(spriteImage, x + 5 - 54, y - 7 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 2, y - 10, 4, 4);
            g.drawImage(spriteImage, x + 2 - 37, y - 10 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 15, y - 10, 4, 4);
            g.drawImage(spriteImage, x + 15 - 54, y - 10 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x + 15, y - 15, 4, 4);
            g.drawImage(spriteImage, x + 15 - 49, y - 15 - 40, Graphics.TOP | Graphics.LEFT);
            g.setClip(x - 4, y, 3, 2);
            g.drawImage(spriteImage, x - 4 - 33, y - 40, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws val with one glyph per digit from a strip where digit d starts at d*width (less
     * colOffset). A single digit goes at x + width + 1, and longer values are laid right to left,
     * width + 1 apart. For example, val 125, x 114, width 5: spacing 6, three digits, centerOffset
     * 2 - 9 = -7, endX 125, so 5, 2 and 1 land at 120, 114 and 108.
     */
    private void drawDigits(Graphics g, Image img, short val, short x, short y, short width, short height, short colOffset) {
        short spacing = (short) (width + 1);
        if (val < 10) {
            // single digit
            g.setClip(x + spacing, y, width, height);
            g.drawImage(img, (x + spacing) - (val * width) - colOffset, y, Graphics.TOP | Graphics.LEFT);
        } else if (val >= 10) {
            // several digits, drawn right to left
            int howMany = 0;
            // Counts the digits by dividing by 10 until nothing is left.
            for (short l = val; l != 0; l /= 10) {
                howMany++;
            }
            short working = val;
            short drawnCount = 1;
            // Values are passed in as shorts, so the callers cast their int and byte counters down
            // to short.
            short centerOffset = (short) ((width / 2) - (spacing * howMany) / 2);
            short endX = (short) (centerOffset + x + (spacing * howMany));
            while (working != 0) {
                short digit = (short) (working % 10);
                working /= 10;
                g.setClip(1 + endX - (spacing * drawnCount), y, width, height);
                g.drawImage(img, 1 + endX - spacing * drawnCount - digit * width - colOffset, y, Graphics.TOP | Graphics.LEFT);
                drawnCount++;
            }
        } else {
            g.setClip(x + width / 2, y, width, height);
            g.drawImage(img, (x + width / 2) - colOffset, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Loads the nine intro frames, whose file names are numbered 0-8. An IOException stops the
     * loop at the failing frame and leaves that frame and the ones after it null.
     */
    public final void loadAnimationImages() {
        System.out.println(" in start of    loadAcmesoftAniamtionImages ----");
        try {
            for (int frame = 0; frame < 9; frame++) {
                String filename = "/miniclipImages" + frame + ".png";
                animFrames[frame] = Image.createImage(filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops frames 0-7 and asks for garbage collection after each one.
     */
    private void unloadAnimationImages() {
        for (int t = 0; t < 8; t++) {
            animFrames[t] = null;
            System.gc();
        }
    }

    /**
     * State 14: frames 0-7 show one per paint, then frame 8 holds until animFrameIndex reaches 20,
     * with run() pacing this state at 200 ms per pass. At 20 it frees the frames, loads the splash
     * images and moves to the logo (state 1).
     */
    private void paintIntro(Graphics g) {
        g.setColor(25, 76, 127);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (animFrameIndex < 8) {
            g.drawImage(animFrames[animFrameIndex], (screenWidth / 2), animFrameY[animFrameIndex], Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawImage(animFrames[8], (screenWidth / 2), animFrameY[8], Graphics.TOP | Graphics.HCENTER);
        }

        animFrameIndex++;
        if (animFrameIndex >= 20) {
            unloadAnimationImages();
            loadImages((byte) 1);
            GunRun.gameState = 1;
            logoTimer = 0;
        }
    }

    /**
     * Clears the text layout before a new page. boxPadding stays 0 until loadTextPage sets it
     * further on.
     */
    private void resetTextState() {
        headerHeight = 0;
        boxWidth = 0;
        boxHeight = 0;
        textWidth = 0;
        textHeight = 0;
        boxPadding = 0;
        pageNumber = 1;
        firstLine = 0;
        paged = false;
        lineHeight = 0;
        atLastPage = false;
        headerText = "";
    }

    /**
     * Reads a text resource up to its '#' end mark and splits it into lines that fit textWidth.
     * The lines are stored in textLines as "start,length" strings that index textChars, and the
     * first page is then set up. The resource is read twice: once byte by byte to count up to '#',
     * then through an InputStreamReader for that many chars.
     */
    private void loadTextPage(String txtFileName, Font font, int width, int height, int padding, String header, boolean pagedText) {
        resetTextState();

        InputStream countStream = getClass().getResourceAsStream("/" + txtFileName);
        // charCount starts at 1 so the '#' itself is counted: the text ab# gives 3.
        int charCount = 1;
        textChars = new char[1];
        try {
            // the text ends at the first '#'
            while (countStream.read() != '#') {
                charCount++;
            }
            countStream.close();
            // The second pass reopens the resource, because the first stream has already been read
            // past the text.
            InputStreamReader isr = new InputStreamReader(getClass().getResourceAsStream("/" + txtFileName));
            textChars = new char[charCount];
            isr.read(textChars, 0, charCount);
            isr.close();
        } catch (IOException ex) {
            System.out.println("Exception thrown in reading file :" + ex);
        }
        textFont = font;

        lineHeight = (short) (textFont.getHeight() + 1);
        headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        short discoveredHeaderHeight = (short) headerFont.getHeight();
        headerText = header;
        short discoveredHeaderWidth = 0;
        headerHeight = 0;
        if (headerText != "") {
            headerHeight = (short) (discoveredHeaderHeight + 2);
            // boxPadding is still 0 at this point, so the header width is just the width of the
            // header text.
            discoveredHeaderWidth = (short) (headerFont.stringWidth(headerText) + (boxPadding << 1));
        } else {
            headerHeight = 0;
        }
        boxWidth = width;
        boxHeight = height;
        paged = pagedText;

        boxPadding = padding;
        // The box is at least four 'W' widths plus padding wide, and at least one line plus
        // padding and header tall.
        if (boxWidth < ((textFont.charWidth('W')) << 2) + (boxPadding << 1)) {
            boxWidth = ((textFont.charWidth('W')) << 2) + (boxPadding << 1);
        }
        if (boxHeight < (lineHeight + (boxPadding << 1) + headerHeight)) {
            boxHeight = (lineHeight + (boxPadding << 1) + headerHeight);
        }

        if (boxWidth <= discoveredHeaderWidth) {
            boxWidth = discoveredHeaderWidth;
        }

        int curPage = 1;
        int textLength = textChars.length;

        // For example, a 128 by 140 box with padding 5, a 16-px header and a 13-px line height
        // gives textWidth 118, textHeight 114 and 8 lines per page.
        textWidth = boxWidth - (boxPadding << 1);
        textHeight = boxHeight - (boxPadding << 1) - headerHeight;

        // linesPerPage is how many lines drawTextBox draws from firstLine.
        linesPerPage = textHeight / lineHeight;

        int lastCleanBreak = 0;
        int lineWidth = 0;
        int writePage = 1;
        int lineCount = 0;
        textLines = new Vector(1);

        // split the text into "start,length" line entries; '|' forces a line break
        for (int p = 0; p < textLength; p++) {
            // A '|' adds no width.
            if (textChars[p] != '|') {
                lineWidth += textFont.charWidth(textChars[p]);
            }
            // After a '|', the next character starts the next line, but its width is not counted
            // because p skips it.
            if (textChars[p] == '|') {
                if (writePage == curPage) {
                    textLines.addElement(lastCleanBreak + "," + (p - lastCleanBreak));
                    lineCount++;
                } else {
                    writePage++;
                }
                lastCleanBreak = p + 1;
                p++;
                lineWidth = 0;
            } else if (lineWidth > textWidth) {
                // If the character that overflowed is not a space or '#', p walks back toward the
                // last space, adding up widths. If no space turns up within a line's width, p goes
                // back to the overflow point less two characters and the word is broken there.
                if ((textChars[p] != ' ') && (textChars[p] != '#')) {
                    short backWidth = (short) textFont.charWidth(textChars[p]);
                    int overflowAt = p;
                    for (; textChars[p] != ' ' && backWidth < textWidth; backWidth += textFont.charWidth(textChars[p])) {
                        textFont.charWidth(textChars[p - 1]);
                        textFont.charWidth(textChars[p]);
                        if (p > 0) {
                            p--;
                        }
                    }
                    if (backWidth >= textWidth) {
                        p = overflowAt;
                        if ((overflowAt > 1) && (textChars[p - 2] != ' ')) {
                            textFont.charWidth(textChars[p - 2]);
                            textFont.charWidth(textChars[p - 1]);
                            textFont.charWidth(textChars[p]);
                            if (p > 1) {
                                p -= 2;
                            }
                        }
                    }
                }
                // The line runs from lastCleanBreak up to p and the next line starts at p; p--
                // makes the loop's p++ look at p again. When the break is at a space, that space
                // opens the next line and drawTextBox trims it.
                int len = p - lastCleanBreak;
                if (writePage == curPage) {
                    textLines.addElement(lastCleanBreak + "," + len);
                    lineCount++;
                } else {
                    writePage++;
                }
                lastCleanBreak = p;
                lineWidth = 0;

                if (p > 0) {
                    p--;
                }
                textFont.charWidth(textChars[p]);
            }
            // curPage and writePage start equal and always move together here, so every line is
            // stored; lineCount only counts lines within a page.
            if (lineCount == linesPerPage) {
                curPage++;
                writePage++;
                lineCount = 0;
            }
        }
        // The final line stops one character short of the text end, which leaves out the '#'.
        if (writePage == curPage) {
            textLines.addElement(lastCleanBreak + "," + ((textLength - lastCleanBreak) - 1));
        }

        firstLine = 0;
        // With paged false, the setting both callers use, each page step is one line.
        if (paged) {
            firstLine = (pageNumber - 1) * linesPerPage;
        } else {
            firstLine = (pageNumber - 1);
        }
        // For example, with 12 lines and 8 per page: firstLine 0 gives 8 > 11, false, so this is
        // not the last page; firstLine 4 gives 12 > 11, which marks the last page.
        if ((firstLine + linesPerPage) > (textLines.size() - 1)) {
            atLastPage = true;
            return;
        }
        atLastPage = false;
    }

    /**
     * Fills the box, then draws the header and the visible lines of textLines from firstLine. Each
     * line is parsed from its "start,length" entry and trimmed. anchor aligns the body and
     * headerAnchor the header; HCENTER centres on textWidth. Page arrows appear only when the text
     * has more lines than fit on one page.
     */
    private void drawTextBox(Graphics g, int x, int y, int anchor, int headerAnchor, int boxColor, int fontColor) {
        g.setColor(boxColor);
        g.fillRect(x, y, boxWidth, boxHeight);
        g.setColor(fontColor);

        int headerOffset = 0;
        switch (headerAnchor) {
            case Graphics.HCENTER:
                headerOffset = (textWidth >> 1);
                break;
            case Graphics.LEFT:
                headerOffset = 0;
                break;
            case Graphics.RIGHT:
                headerOffset = textWidth;
                break;
            default:
                break;
        }
        g.setColor(0xff9900);
        g.setFont(headerFont);
        g.drawString(headerText, x + headerOffset + boxPadding, y + 3, headerAnchor | Graphics.TOP);
        g.setFont(textFont);
        // With more lines than fit, the arrows show down only on the first page, both directions
        // in between and up only on the last page.
        if (textLines.size() > linesPerPage) {
            if ((!atLastPage) && ((pageNumber - 1) == 0)) {
                g.setColor(0xff9900);
                int y1 = y + boxHeight - boxPadding;
                int x2 = x + (boxWidth >> 1) - 4;
                g.drawRect((x2 + 1), (y1 + 1), 5, 1);
                g.drawRect((x2 + 2), (y1 + 2), 3, 1);
                g.drawRect((x2 + 3), (y1 + 3), 1, 1);
            } else if ((!atLastPage) && ((pageNumber - 1) != 0)) {
                g.setColor(0xff9900);
                int y1 = y + boxHeight - boxPadding;
                int x2 = x + (boxWidth >> 1) - 4;
                g.drawRect((x2 - 1), (y1 + 1), 1, 1);
                g.drawRect((x2 - 2), (y1 + 2), 3, 1);
                g.drawRect((x2 - 3), (y1 + 3), 5, 1);
                x2 = x + (boxWidth >> 1);
                g.drawRect((x2 + 1), (y1 + 1), 5, 1);
                g.drawRect((x2 + 2), (y1 + 2), 3, 1);
                g.drawRect((x2 + 3), (y1 + 3), 1, 1);
            } else if (atLastPage) {
                g.setColor(0xff9900);
                int y1 = y + boxHeight - boxPadding;
                int x2 = x + (boxWidth >> 1);
                g.drawRect((x2 - 1), (y1 + 1), 1, 1);
                g.drawRect((x2 - 2), (y1 + 2), 3, 1);
                g.drawRect((x2 - 3), (y1 + 3), 5, 1);
            }
        }
        int lineX = x + boxPadding;
        int lineY = y + boxPadding + headerHeight;
        int lineOffset = 0;
        switch (anchor) {
            case Graphics.HCENTER:
                lineOffset = (textWidth >> 1);
                break;
            case Graphics.LEFT:
                lineOffset = 0;
                break;
            case Graphics.RIGHT:
                lineOffset = textWidth;
                break;
            default:
                break;
        }
        for (int b = 0; b < linesPerPage; b++) {
            if ((firstLine + b) < textLines.size()) {
                String entry = textLines.elementAt(firstLine + b).toString();
                int i = entry.indexOf(",");
                int start = Integer.parseInt(entry.substring(0, i));
                int len = Integer.parseInt(entry.substring(i + 1, entry.length()));

                // trim drops the leading space that word wrapping leaves at the start of a line.
                String text = new String(textChars, start, len).trim();
                g.setColor(fontColor);
                g.drawString(text, lineX + lineOffset, lineY, anchor | Graphics.TOP);

                lineY += lineHeight;
            }
        }
    }

    /**
     * Entry point for every key press. It drops all keys while transitionLock is set, ignores -10,
     * applies the -11 pause or skip, then routes by gameState to that state's handler. States
     * without an entry ignore keys.
     */
    public final synchronized void keyPressed(int keyCode) {
        if (transitionLock) {
            return;
        }
        if (keyCode == -10) {
            return;
        }

        // After -11 has done its work, the same key still goes on to the current state's handler
        // below.
        if (keyCode == -11) {
            soundRestart = true;
            if (GunRun.gameState == 5) {
                soundRestart = true;
                gameRunning = false;
                pausePending = true;
            }
            if (GunRun.gameState == 10) {
                gameRunning = false;
                countingCoins = false;
                countingDistance = false;
                totalScore = finalScore;
                coinScore = 0;
                distanceScore = 0;
            }
        }

        // The store screen is handled before the switch, because the switch has no case for it.
        if (GunRun.gameState == 31) {
            System.out.println(" I am here");
            handleBuyKeys(keyCode);
            return;
        }
        switch (GunRun.gameState) {
            case 3:
                handleSoundPromptKeys(keyCode);
                return;
            case 4:
                handleMainMenuKeys(keyCode);
                return;
            case 5:
                handleGameKeys(keyCode);
                return;
            case 6:
                handleHighScoreKeys(keyCode);
                return;
            case 8:
                handleAboutKeys(keyCode);
                return;
            case 9:
                handleHelpKeys(keyCode);
                return;
            case 10:
                handleResultKeys(keyCode);
                return;
            case 11:
                handlePauseKeys(keyCode);
                return;
            case 12:
                handleExitPromptKeys(keyCode);
                return;
            case 16:
                handleOptionKeys(keyCode);
                return;
            case 17:
                handleScoreKeys(keyCode);
                return;
            case 18:
                handleSubmitScoreKeys(keyCode);
                return;
            case 19:
                return;
            case 20:
                handleControlsKeys(keyCode);
                return;
            case 22:
                // Only -6 leaves the error screen; it reloads the menu images and restarts the
                // menu music when sound is on.
                if (keyCode == -6) {
                    loadImages((byte) 4);
                    GunRun.gameState = 4;
                    if (soundEnabled) {
                        midlet.stopsounds();
                        midlet.play(midlet.menuSound, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left and right cycle the tab 0-2, down and up step through pages and -7 leaves. The page
     * count comes from textLines, the list chosen by the last paintScoreList, and is worked out
     * only when Down is pressed on page 0: 12 entries give 12/5 = 2, plus 1 for the remainder, so
     * 3 pages.
     */
    private void handleScoreKeys(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.RIGHT) {
            scoreTab++;
            if (scoreTab > 2) {
                scoreTab = 0;
            }
        } else if (gameAction == Canvas.LEFT) {
            scoreTab--;
            if (scoreTab < 0) {
                scoreTab = 2;
            }
        }

        if (gameAction == Canvas.DOWN) {
            if (scorePage == 0) {
                scorePageCount = textLines.size() / 5;
                int remainder = textLines.size() % 5;
                if (remainder > 0) {
                    scorePageCount++;
                }
            }
            // Pages stop at the last counted page and never go past page 4 (entries 21-25).
            if (scorePage < (scorePageCount - 1) && scorePage < 4) {
                scorePage++;
            }
            return;
        }
        if (gameAction == Canvas.UP && scorePage > 0) {
            scorePage--;
        }

        switch (keyCode) {
            case -7:
                if (scoreBackMode) {
                    scoreBackMode = false;
                    GunRun.gameState = 16;
                    return;
                }
                loadImages((byte) 4);
                GunRun.gameState = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Up and down move highScoreTab through 1-5. Down stops at the tab that holds saveData.rank
     * when the rank is 1-20, so with rank 12 only tabs 1-3 can be reached. -7 returns to the menu
     * and -6 shows the midlet's registration form.
     */
    private void handleSubmitScoreKeys(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (highScoreTab != 1 && highScoreTab != 0) {
                    highScoreTab--;
                    break;
                }
                return;
            case Canvas.DOWN:
                // Each test stops Down on the page that holds the player's rank.
                if (midlet.saveData.rank >= 1 && midlet.saveData.rank <= 5 && highScoreTab == 1) {
                    return;
                }
                if (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 10 && highScoreTab == 2) {
                    return;
                }
                if (midlet.saveData.rank >= 11 && midlet.saveData.rank <= 15 && highScoreTab == 3) {
                    return;
                }
                if (midlet.saveData.rank >= 16 && midlet.saveData.rank <= 20 && highScoreTab == 4) {
                    return;
                }
                if (highScoreTab != 5 && highScoreTab != 0) {
                    highScoreTab++;
                    break;
                }
                return;
            default:
                break;
        }

        switch (keyCode) {
            case -7:
                GunRun.gameState = 4;
                loadImages((byte) 4);
                repaint();
                break;
            case -6:
                midlet.display.setCurrent(midlet.registrationForm);
                return;
            default:
                break;
        }
    }

    /**
     * Fire or 5 acts on the row: row 0 points the table at saveData and opens the local scores
     * (state 6); row 1 starts the midlet's worker thread behind the wait screen. Up and down (or 2
     * and 8) toggle the row, and -6 repeats the same actions.
     */
    private void handleOptionKeys(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
            if (optionIndex == 0) {
                if (midlet.saveData.rank >= 1) {
                    highScoreTab = 1;
                }
                GunRun.gameState = 6;
                loadHighScores();
            } else if (optionIndex == 1) {
                soundRestart = false;
                scoreBackMode = true;
                midlet.pendingReconnect = true;
                // midlet.retrying ends up equal to saveData.canSubmit() before the worker starts.
                if (!midlet.saveData.canSubmit()) {
                    midlet.retrying = false;
                    GunRun.gameState = 19;
                    // setCurrent and serviceRepaints paint the wait screen before the worker
                    // thread starts.
                    midlet.display.setCurrent(this);
                    repaint();
                    serviceRepaints();
                    midlet.worker = new Thread(midlet);
                    midlet.worker.start();
                } else {
                    midlet.retrying = true;
                    GunRun.gameState = 19;
                    midlet.display.setCurrent(this);
                    repaint();
                    serviceRepaints();
                    midlet.worker = new Thread(midlet);
                    midlet.worker.start();
                }
            }
        }
        // A press that is neither up nor down leaves optionIndex alone; with two rows, both
        // directions just toggle between them.
        if (gameAction != Canvas.UP && keyCode != Canvas.KEY_NUM2) {
            if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                if (optionIndex == 1) {
                    optionIndex = 0;
                } else {
                    optionIndex++;
                }
            }
        } else if (optionIndex == 0) {
            optionIndex = 1;
        } else {
            optionIndex--;
        }

        switch (keyCode) {
            case -7:
                GunRun.gameState = 4;
                break;
            case -6:
                if (optionIndex == 0) {
                    if (midlet.saveData.rank >= 1) {
                        highScoreTab = 1;
                    }
                    GunRun.gameState = 6;
                    loadHighScores();
                    return;
                }
                if (optionIndex == 1) {
                    System.out.println("44444444444444444444");
                    soundRestart = false;
                    scoreBackMode = true;
                    midlet.pendingReconnect = true;
                    if (!midlet.saveData.canSubmit()) {
                        System.out.println("111111111111111111");
                        midlet.retrying = false;
                        GunRun.gameState = 19;
                        midlet.display.setCurrent(this);
                        repaint();
                        serviceRepaints();
                        midlet.worker = new Thread(midlet);
                        midlet.worker.start();
                        return;
                    }
                    System.out.println("22222222222222222");
                    midlet.retrying = true;
                    GunRun.gameState = 19;
                    midlet.display.setCurrent(this);
                    repaint();
                    serviceRepaints();
                    midlet.worker = new Thread(midlet);
                    midlet.worker.start();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * In play, clears the held flag on release for number keys and game actions alike, so a press
     * made either way is undone.
     */
    public final synchronized void keyReleased(int keyCode) {
        switch (GunRun.gameState) {
            case 5:
                switch (keyCode) {
                    case Canvas.KEY_NUM2:
                        upHeld = false;
                        break;
                    case Canvas.KEY_NUM4:
                        leftHeld = false;
                        break;
                    case Canvas.KEY_NUM6:
                        rightHeld = false;
                        break;
                    case Canvas.KEY_NUM8:
                        downHeld = false;
                        break;
                    default:
                        break;
                }
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:
                        upHeld = false;
                        return;
                    case Canvas.LEFT:
                        leftHeld = false;
                        return;
                    case Canvas.RIGHT:
                        rightHeld = false;
                        return;
                    case Canvas.DOWN:
                        downHeld = false;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * -7 returns to play with pausePending set, which paintGame turns straight back into the
     * pause screen. -6 leaves for the main menu.
     */
    private synchronized void handleExitPromptKeys(int keyCode) {
        switch (keyCode) {
            case -7:
                GunRun.gameState = 5;
                pausePending = true;
                break;
            case -6:
                loadImages((byte) 4);
                GunRun.gameState = 4;
                if (soundEnabled) {
                    midlet.stopsounds();
                    midlet.play(midlet.menuSound, 0);
                    return;
                }
                break;
            default:
                break;
        }
    }

    private synchronized void handlePauseKeys(int k) {
        int gameAction = getGameAction(k);
        switch (k) {
            case -7:
                // resume the game
                if (altSprites) {
                    // The sheets must match the mode: pausing unloaded them, and power-up mode
                    // draws only the alternate set.
                    loadImages((byte) 21);
                } else {
                    loadImages((byte) 5);
                }
                if (soundEnabled) {
                    midlet.stopsounds();
                    midlet.play(midlet.menuSoundLoop, 0);
                }
                // Both gates of run(), loadReady and gameRunning, are set so that play resumes on
                // the next pass.
                pausePending = false;
                loadReady = true;
                gameRunning = true;
                GunRun.gameState = 5;
                return;
            case -6:
                GunRun.gameState = 12;
                return;
            default:
                // Right raises the level up to 3 and turns sound on. Left lowers it, and going
                // from 1 to 0 turns sound off and stops the music; left at 0 does nothing.
                if (k != Canvas.KEY_NUM4 && gameAction != Canvas.LEFT) {
                    if ((k == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) && soundLevel < 3) {
                        soundEnabled = true;
                        soundLevel++;
                        midlet.setOttLevel();
                    }
                } else {
                    if (soundLevel > 1) {
                        soundEnabled = true;
                        soundLevel--;
                        midlet.setOttLevel();
                        return;
                    }
                    if (soundLevel == 1) {
                        soundLevel--;
                        soundEnabled = false;
                        midlet.setOttLevel();
                        midlet.stopsounds();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * -6 and Fire or 5 open the buy URL, -7 returns to the menu and resets buyIndex, and left and
     * right wrap buyIndex through 0-5. The menu images are still loaded, because the store is
     * entered from the menu and loads none of its own.
     */
    private void handleBuyKeys(int keyCode) {
        if (keyCode == -6) {
            // The URL is the app property buyURL with buyId appended, for example the property
            // value followed by 12 for item 0.
            String url = midlet.getAppProperty("buyURL") + buyId;
            try {
                System.out.println("URL: " + url);
                openUrl(url);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
                return;
            }
        } else {
            // The next paint shows the menu, since gameState is already 4.
            if (keyCode == -7) {
                GunRun.gameState = 4;
                buyIndex = 0;
                repaint();
                return;
            }
            switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    if (GunRun.gameState == 31) {
                        if (buyIndex == 0) {
                            buyIndex = 5;
                            return;
                        }
                        buyIndex--;
                        return;
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    if (GunRun.gameState == 31) {
                        if (buyIndex == 5) {
                            buyIndex = 0;
                            return;
                        }
                        buyIndex++;
                    }
                    break;
                case Canvas.FIRE:
                case Canvas.KEY_NUM5: {
                    String url = midlet.getAppProperty("buyURL") + buyId;
                    try {
                        openUrl(url);
                        return;
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                default:
                    break;
            }
        }
    }

    /**
     * Ignored until splashDone. Both answers load the menu images and go to the menu (state 4),
     * and -6 also sets level 2 and starts the menu music.
     */
    private void handleSoundPromptKeys(int keyCode) {
        if (!splashDone) {
            return;
        }
        switch (keyCode) {
            case -7:
                // no sound
                GunRun.gameState = 4;
                loadImages((byte) 4);
                soundLevel = 0;
                soundEnabled = false;
                break;
            case -6:
                // sound on
                GunRun.gameState = 4;
                loadImages((byte) 4);
                soundLevel = 2;
                midlet.setOttLevel();
                soundEnabled = true;
                midlet.play(midlet.menuSound, 0);
                return;
            default:
                break;
        }
    }

    /**
     * Up and down wrap through rows 0-4. On row 1, left and right change the sound level 0-3, and
     * level 0 switches sound off. Number keys are excluded from the game-action tests and handled
     * once in the switch below, since the same press can also map to a game action. -7 toggles the
     * exit prompt. -6 either confirms the exit or selects the row. 0 opens the store screen.
     */
    private void handleMainMenuKeys(int k) {
        int gameAction = getGameAction(k);
        // While the exit prompt shows, only -6 and -7 get through.
        if (exitPrompt && k != -6 && k != -7) {
            return;
        }
        // Fire from the 5 key is left to the switch below, so a single press selects only once.
        if (gameAction == Canvas.FIRE && k != Canvas.KEY_NUM5) {
            handleMenuSelect();
        } else if (gameAction == Canvas.UP) {
            if (menuSelection == 0) {
                menuSelection = 4;
            } else {
                menuSelection--;
            }
        } else if (gameAction == Canvas.DOWN) {
            if (menuSelection == 4) {
                menuSelection = 0;
            } else {
                menuSelection++;
            }
        } else if ((k != Canvas.KEY_NUM4 && gameAction != Canvas.LEFT) || menuSelection != 1) {
            // Right on row 1 below level 3 raises the level, turns sound on and restarts the menu
            // music; from level 0 that means level 1 with music.
            if ((k == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) && menuSelection == 1 && soundLevel < 3) {
                soundEnabled = true;
                soundLevel++;
                midlet.setOttLevel();
                if (soundEnabled) {
                    midlet.stopsounds();
                    midlet.play(midlet.menuSound, 0);
                }
            }
        } else if (soundLevel > 1) {
            soundEnabled = true;
            soundLevel--;
            midlet.setOttLevel();
            if (soundEnabled) {
                midlet.stopsounds();
                midlet.play(midlet.menuSound, 0);
            }
        } else if (soundLevel == 1) {
            // Left at level 1 drops to 0, turns sound off and stops the music; left at 0 does
            // nothing.
            soundLevel--;
            soundEnabled = false;
            midlet.stopsounds();
        }

        switch (k) {
            case -7:
                if (exitPrompt) {
                    exitPrompt = false;
                    return;
                }
                exitPrompt = true;
                return;
            case -6:
                if (exitPrompt) {
                    if (soundEnabled) {
                        midlet.stopsounds();
                    }
                    // Confirming the exit stops the music first when sound is on, then asks the
                    // midlet to end.
                    midlet.destroyApp(false);
                    return;
                }
                handleMenuSelect();
                return;
            case Canvas.KEY_NUM5:
                handleMenuSelect();
                break;
            case Canvas.KEY_NUM0:
                // the store screen
                GunRun.gameState = 31;
                break;
            default:
                break;
        }
    }

    /**
     * Only -6 leaves the controls screen. It clears introPending, stores that value in
     * saveData.introPending, so the screen is not shown again, and starts play with loadReady set.
     */
    private void handleControlsKeys(int k) {
        if (k == -6) {
            introPending = false;
            midlet.saveData.introPending = introPending;
            GunRun.gameState = 5;
            loadReady = true;
            return;
        }
    }

    /**
     * Game actions that come from number keys are left to the switch, so each press acts once.
     * Fire or 5 steps WALK to JUMP and JUMP to DOUBLEJUMP; a third press does nothing until
     * landing sets WALK again. Left and right each clear the other.
     */
    private void handleGameKeys(int k) {
        int gameAction = getGameAction(k);
        if (gameAction == Canvas.RIGHT && k != Canvas.KEY_NUM6) {
            rightHeld = true;
            leftHeld = false;
        } else if (gameAction == Canvas.LEFT && k != Canvas.KEY_NUM4) {
            leftHeld = true;
            rightHeld = false;
        } else if (gameAction == Canvas.FIRE && k != Canvas.KEY_NUM5) {
            // No jump starts during a double jump.
            if (playerState == "DOUBLEJUMP") {
                return;
            }
            if (playerState == "WALK") {
                playerState = "JUMP";
                jumping = true;
                doubleJumping = false;
            } else if (playerState == "JUMP") {
                playerState = "DOUBLEJUMP";
                jumpTimer = 0;
                doubleJumping = true;
                jumping = false;
            }
        } else if (gameAction == Canvas.UP && k != Canvas.KEY_NUM2) {
            upHeld = true;
        } else if (gameAction == Canvas.DOWN && k != Canvas.KEY_NUM8) {
            downHeld = true;
        }
        switch (k) {
            // keyPressed's transitionLock check blocks this pause only in the first passes after a
            // new game starts.
            case -7:
                // Pause. loadImages(11) drops the game sheets, and pausePending makes the next
                // paint show the pause screen.
                loadImages((byte) 11);
                soundRestart = true;
                pausePending = true;
                gameRunning = false;
                midlet.stopsounds();
                break;
            case Canvas.KEY_STAR:
                // center the gun
                aimAngle4 = true;
                aimAngle3 = false;
                aimAngle2 = false;
                aimAngle1 = false;
                aimAngle5 = false;
                aimAngle6 = false;
                aimAngle7 = false;
                aimAngle8 = false;
                return;
            case Canvas.KEY_NUM2:
                upHeld = true;
                return;
            case Canvas.KEY_NUM4:
                leftHeld = true;
                rightHeld = false;
                return;
            case Canvas.KEY_NUM5:
                // Same jump steps as the Fire branch above, for the 5 key.
                if (playerState == "DOUBLEJUMP") {
                    return;
                }
                if (playerState == "WALK") {
                    playerState = "JUMP";
                    jumping = true;
                    doubleJumping = false;
                    return;
                }
                if (playerState == "JUMP") {
                    playerState = "DOUBLEJUMP";
                    jumpTimer = 0;
                    doubleJumping = true;
                    jumping = false;
                    return;
                }
                break;
            case Canvas.KEY_NUM6:
                rightHeld = true;
                leftHeld = false;
                return;
            case Canvas.KEY_NUM8:
                downHeld = true;
                return;
            default:
                break;
        }
    }

    /**
     * Same tab paging as handleSubmitScoreKeys. -7 reloads the menu images and returns to the
     * menu.
     */
    private void handleHighScoreKeys(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (highScoreTab != 1 && highScoreTab != 0) {
                    highScoreTab--;
                    break;
                }
                return;
            case Canvas.DOWN:
                if (midlet.saveData.rank >= 1 && midlet.saveData.rank <= 5 && highScoreTab == 1) {
                    return;
                }
                if (midlet.saveData.rank >= 6 && midlet.saveData.rank <= 10 && highScoreTab == 2) {
                    return;
                }
                if (midlet.saveData.rank >= 11 && midlet.saveData.rank <= 15 && highScoreTab == 3) {
                    return;
                }
                if (midlet.saveData.rank >= 16 && midlet.saveData.rank <= 20 && highScoreTab == 4) {
                    return;
                }
                if (highScoreTab != 5 && highScoreTab != 0) {
                    highScoreTab++;
                    break;
                }
                return;
            default:
                break;
        }

        switch (keyCode) {
            case -7:
                loadImages((byte) 4);
                GunRun.gameState = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Fire skips the count-up. -7 shows the midlet's name form, whose Submit saves the score, and
     * -6 starts a fresh game at once.
     */
    private void handleResultKeys(int k) {
        switch (getGameAction(k)) {
            case Canvas.FIRE:
                gameRunning = false;
                countingCoins = false;
                countingDistance = false;
                totalScore = finalScore;
                coinScore = 0;
                distanceScore = 0;
                break;
            default:
                break;
        }

        switch (k) {
            case -7:
                highScoreTab = 1;
                midlet.display.setCurrent(midlet.highScoreForm);
                return;
            case -6:
                // run() passes this state unpaced; without loadReady it runs no game logic, so no
                // pass reads the ended game's lives while resetGame starts the new one.
                loadReady = false;
                loadImages((byte) 5);
                resetGame();
                GunRun.gameState = 5;
                loadReady = true;
                break;
            default:
                break;
        }
    }

    /**
     * Line scrolling for the about text. -7 returns to the menu, whose images are still loaded
     * since the about screen loads none. Up steps back and clears atLastPage, and Down steps on
     * until atLastPage, recomputing it from firstLine.
     */
    private void handleAboutKeys(int k) {
        switch (k) {
            case -7:
                GunRun.gameState = 4;
                break;
            default:
                break;
        }
        switch (getGameAction(k)) {
            case Canvas.UP:
                if (pageNumber > 1) {
                    pageNumber--;
                    atLastPage = false;
                    if (paged) {
                        firstLine = (pageNumber - 1) * linesPerPage;
                        return;
                    }
                    firstLine = (pageNumber - 1);
                    return;
                }
                break;
            case Canvas.DOWN:
                // With 12 lines and 8 per page, Down goes from page 1 to page 5 in four presses;
                // at firstLine 4, 4 + 8 > 11 sets atLastPage and later presses do nothing.
                if (!atLastPage && (pageNumber + 1) < textLines.size()) {
                    pageNumber++;
                } else if (atLastPage) {
                    return;
                }
                if (paged) {
                    firstLine = (pageNumber - 1) * linesPerPage;
                } else {
                    firstLine = (pageNumber - 1);
                }
                if ((firstLine + linesPerPage) > (textLines.size() - 1)) {
                    atLastPage = true;
                    return;
                }
                atLastPage = false;
                break;
            default:
                break;
        }
    }

    /**
     * Same scrolling as handleAboutKeys, for the help text.
     */
    private void handleHelpKeys(int k) {
        switch (k) {
            case -7:
                GunRun.gameState = 4;
                break;
            default:
                break;
        }
        switch (getGameAction(k)) {
            case Canvas.UP:
                if (pageNumber > 1) {
                    pageNumber--;
                    atLastPage = false;
                    if (paged) {
                        firstLine = (pageNumber - 1) * linesPerPage;
                        return;
                    }
                    firstLine = (pageNumber - 1);
                    return;
                }
                break;
            case Canvas.DOWN:
                if (!atLastPage && (pageNumber + 1) < textLines.size()) {
                    pageNumber++;
                } else if (atLastPage) {
                    return;
                }
                if (paged) {
                    firstLine = (pageNumber - 1) * linesPerPage;
                } else {
                    firstLine = (pageNumber - 1);
                }
                if ((firstLine + linesPerPage) > (textLines.size() - 1)) {
                    atLastPage = true;
                    return;
                }
                atLastPage = false;
                break;
            default:
                break;
        }
    }

    /** One generator for every draw, so draws in the same millisecond still differ. */
    private static final Random random = new Random();

    /**
     * Returns 0 to range-1; Math.abs turns a negative remainder positive. range must be positive,
     * because 0 makes % throw ArithmeticException, which each caller's catch would log.
     */
    private static int randomInt(int range) {
        return Math.abs(random.nextInt() % range);
    }
}
