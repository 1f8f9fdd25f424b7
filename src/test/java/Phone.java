import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.fail;

/**
 * Runs GunRun once per test JVM in MicroEmulator's Headless host at the 128x128 screen, with the
 * score server stand-in on a free loopback port, and presses keys through the emulator's display.
 */
final class Phone {
    static final int SOFT1 = -6;
    static final int SOFT2 = -7;
    /** What the emulator was asked to show through platformRequest and its other messages. */
    static final Vector<String> messages = new Vector<String>();
    static ScoreServer server;
    static int port;
    private static GunRun current;

    private Phone() {
    }

    static synchronized GunRun midlet() throws Exception {
        // The first call in a JVM starts the server and the emulator; later calls reuse them.
        if (server == null) {
            // The port is picked before the descriptor is written, because scoreURL carries it.
            port = freePort();
            server = new ScoreServer(port);
            File jad = File.createTempFile("gunrun", ".jad");
            FileWriter out = new FileWriter(jad);
            // scoreURL ends in a slash because OnlineClient appends the action directly.
            out.write("buyURL: http://localhost/buy?id=\nscoreURL: http://localhost:" + port + "/\n");
            out.close();
            // Registered before the emulator starts so that startup messages are caught too.
            Message.addListener((level, title, text, thrown) -> messages.add(text));
            Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "128", "128",
                "--propertiesjad", jad.getPath(), "GunRun"});
            current = (GunRun) MIDletBridge.getCurrentMIDlet();
        }
        // A false runFlag means an earlier test confirmed exit; startMidlet is reached through
        // reflection with access checks lifted.
        if (!current.gameView.runFlag) {
            // closed by an earlier test: start it again in the same emulator
            Method start = MIDletBridge.getMicroEmulator().getClass().getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
            start.setAccessible(true);
            start.invoke(MIDletBridge.getMicroEmulator(), GunRun.class, MIDletBridge.getMIDletAccess());
            current = (GunRun) MIDletBridge.getCurrentMIDlet();
        }
        return current;
    }

    static GameCanvas game() throws Exception {
        return midlet().gameView;
    }

    /** The main menu, from wherever the last test left the game. */
    static GameCanvas atMenu() throws Exception {
        GunRun midlet = midlet();
        GameCanvas game = midlet.gameView;
        // From these states the game is still on its way to the menu. Wait for state 3 with
        // splashDone, then SOFT1 leaves it.
        if (GunRun.gameState == 14 || GunRun.gameState == 1 || GunRun.gameState == 23 || GunRun.gameState == 3) {
            await(() -> GunRun.gameState == 3 && game.splashDone);
            press(SOFT1);
        } else {
            // Otherwise the flags are reset by hand, the menu images loaded and state 4 set
            // directly.
            game.gameRunning = false;
            game.exitPrompt = false;
            game.scoreBackMode = false;
            game.loadImages((byte) 4);
            GunRun.gameState = 4;
            // the emulator hides and shows the canvas even when it is already on screen
            if (midlet.display.getCurrent() != game) {
                show(game);
            }
        }
        // The display change is queued, so wait for the canvas to be current as well as for the
        // state.
        await(() -> GunRun.gameState == 4 && midlet.display.getCurrent() == game);
        return game;
    }

    /** A game in play, started from menu row 0, with the loading time already waited out. */
    static GameCanvas playing() throws Exception {
        GameCanvas game = atMenu();
        game.introPending = false;
        game.menuSelection = 0;
        press(key(Canvas.FIRE));
        await(() -> GunRun.gameState == 7);
        game.loadTimer = 100;
        // keys pressed while the start locks them are dropped, so wait as a player would
        await(() -> GunRun.gameState == 5 && game.loadReady && !game.transitionLock);
        return game;
    }

    /** A finished game on the results screen, the count-up skipped, with the given score. */
    static GameCanvas results(int score) throws Exception {
        GameCanvas game = playing();
        // With no enemies and no lives the game ends on a following pass. FIRE on state 10 then
        // skips the count-up.
        game.enemies.removeAllElements();
        game.coinScore = score;
        game.distanceScore = 0;
        game.lives = 0;
        await(() -> GunRun.gameState == 10);
        press(key(Canvas.FIRE));
        return game;
    }

    static int key(int gameAction) throws Exception {
        return game().getKeyCode(gameAction);
    }

    /** Presses and releases a key, and waits until the display has handled both. */
    static void press(int keyCode) throws Exception {
        hold(keyCode);
        release(keyCode);
    }

    static void hold(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyPressed(keyCode);
        settle();
    }

    static void release(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyReleased(keyCode);
        settle();
    }

    /** Puts a screen of the MIDlet's on the display. */
    static void show(Displayable screen) throws Exception {
        GunRun midlet = midlet();
        midlet.display.setCurrent(screen);
        await(() -> midlet.display.getCurrent() == screen);
    }

    /** Chooses a command of the form on screen. */
    static void command(Command command) throws Exception {
        GunRun midlet = midlet();
        // Calls the command listener as if the command were chosen on the screen now shown.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, midlet.display.getCurrent());
        settle();
    }

    /** Waits for the display's events queued so far. */
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opens once they are
        // handled. After 5 s it goes on without failing.
        midlet().display.callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for up to 60 s, then fails with the current state.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out in state " + GunRun.gameState);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a number of passes of the game loop in play, the fade or the results. */
    static void passes(int count) throws Exception {
        GameCanvas game = game();
        for (int i = 0; i < count; i++) {
            int tick = game.animTick;
            // A change in animTick marks one pass; a stalled loop runs into await's limit.
            await(() -> game.animTick != tick);
        }
    }

    /** An enemy of the type standing on the player, placed as spawnWalker places one. */
    static Enemy enemyOnPlayer(GameCanvas game, int type) {
        return new Enemy(game, game.playerX + 10, game.playerY + game.playerHeight, 0, type, false);
    }

    /**
     * An enemy of the type standing level with the runner 70 pixels ahead, in the gun's level
     * line. It is placed once the runner stands on the track held still, so it stays in the line
     * of fire however slowly frames come (a shot is tested only in a paint), and it is placed from
     * playerY, which is on the track then, not from gunY, which the next paint sets.
     */
    static Enemy enemyInLineOfFire(GameCanvas game, int type) throws Exception {
        standStill(game);
        return new Enemy(game, game.playerX + 70, game.playerY + game.playerHeight, 0, type, false);
    }

    /**
     * A pickup of the type on the runner's head, placed once the runner stands on the track held
     * still. Standing, the runner's top bobs only 3 pixels, within the pickup's 17, so the next
     * pass takes it however slowly passes come.
     */
    static Drone pickupOnPlayer(GameCanvas game, int type) throws Exception {
        standStill(game);
        return new Drone(game, game.playerX, game.playerY - 8, type);
    }

    /** Holds the track still and waits until the runner has come down onto it again. */
    private static void standStill(GameCanvas game) throws Exception {
        // Speed 0 stops the track. Waiting for slopeHold to go false and then true again waits for
        // a fresh landing, so an earlier true does not count.
        game.baseScrollSpeed = 0;
        passes(1);
        await(() -> !game.slopeHold);
        await(() -> game.slopeHold);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port, which is released before the server binds it.
        ServerSocket socket = new ServerSocket(0);
        int free = socket.getLocalPort();
        socket.close();
        return free;
    }
}
