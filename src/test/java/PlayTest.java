/*
 * Plays the game through the Phone helper. Each test reaches a starting point (the midlet's start,
 * the menu or a running track), presses or holds keys, and then checks GunRun.gameState and the
 * GameCanvas fields that the key handling and game passes change. Phone.passes runs an exact
 * number of game passes, while Phone.await waits for a condition whose pass count varies. Fields
 * such as lives, coinScore or menuSelection are set directly beforehand so each outcome starts
 * from known numbers.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * One whole game, from the intro to the results screen, through GunRun and GameCanvas as
 * MicroEmulator runs them.
 */
public class PlayTest {

    @Test
    public void startRunsIntroLogoAndSplashToThePlaySoundPromptWhoseAnswerOpensTheMenu() throws Exception {
        Phone.midlet().destroyApp(true);
        GameCanvas game = Phone.game();
        // The loop reads gameState every 5 ms and records it only when it differs from the last
        // recorded value, so seen lists each visit once and in order. It stops on state 3 with
        // splashDone set, or after 60 seconds so that a stalled start fails the assertion instead
        // of hanging.
        Vector<Byte> seen = new Vector<Byte>();
        long end = System.currentTimeMillis() + 60000;
        byte state = 0;
        while (!(state == 3 && game.splashDone) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            state = GunRun.gameState;
            if (seen.isEmpty() || seen.lastElement() != state) {
                seen.add(state);
            }
        }
        // Vector.toString prints the recorded bytes, so exactly these four states must appear in
        // this order and with nothing between them.
        assertEquals("[14, 1, 23, 3]", seen.toString());

        // SOFT1 answers yes to the sound prompt, which leads to the menu with sound on at level 2
        // and its background loaded.
        Phone.press(Phone.SOFT1);
        assertEquals(4, GunRun.gameState);
        assertTrue(game.soundEnabled);
        assertEquals(2, game.soundLevel);
        assertNotNull(game.menuBackground);

        // gameState is set back to the prompt so the SOFT2 answer can be checked without running
        // the intro again. It also leads to the menu, but with sound off at level 0.
        GunRun.gameState = 3;
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);
        assertFalse(game.soundEnabled);
        assertEquals(0, game.soundLevel);
    }

    @Test
    public void menuRowsWrapRowOneSetsTheSoundLevelAndExitTogglesThePrompt() throws Exception {
        GameCanvas game = Phone.atMenu();
        game.menuSelection = 0;
        // UP from row 0 wraps to row 4, the last row. Two DOWN presses then wrap through 0 to row
        // 1, which is the row the LEFT and RIGHT presses below act on.
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(4, game.menuSelection);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, game.menuSelection);

        game.soundLevel = 2;
        // From level 2, the second RIGHT press stops at 3, so 3 is the top level. Three LEFT
        // presses from 3 reach 0, and reaching 0 also turns the sound off.
        Phone.press(Phone.key(Canvas.RIGHT));
        Phone.press(Phone.key(Canvas.RIGHT));
        assertEquals(3, game.soundLevel);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.key(Canvas.LEFT));
        }
        assertEquals(0, game.soundLevel);
        assertFalse(game.soundEnabled);

        // While the exit prompt shows, DOWN leaves menuSelection at 1, and a second SOFT2 closes
        // the prompt again.
        Phone.press(Phone.SOFT2);
        assertTrue(game.exitPrompt);
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, game.menuSelection);
        Phone.press(Phone.SOFT2);
        assertFalse(game.exitPrompt);
    }

    @Test
    public void rowZeroLoadsShowsTheControlsTheFirstTimeAndOkStartsTheTrack() throws Exception {
        GameCanvas game = Phone.atMenu();
        // With introPending set, row 0 passes through the controls screen (state 20) before the
        // track, as on a first game.
        game.introPending = true;
        game.menuSelection = 0;
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(7, GunRun.gameState);
        game.loadTimer = 90;
        // The wait also needs transitionLock cleared before OK is pressed.
        Phone.await(() -> GunRun.gameState == 20 && !game.transitionLock);

        // OK starts the track and clears introPending both on the canvas and in the midlet's
        // saveData, so later games skip the controls screen.
        Phone.press(Phone.SOFT1);
        assertEquals(5, GunRun.gameState);
        assertFalse(game.introPending);
        assertFalse(Phone.midlet().saveData.introPending);
        // The second bump's x must shrink over three passes, which shows the track moving left.
        int x = ((Bump) game.bumps.elementAt(1)).x;
        Phone.passes(3);
        assertTrue(((Bump) game.bumps.elementAt(1)).x < x);

        // Lives are raised so that collisions during the long wait below cannot end the game
        // before all three lists hold something.
        game.lives = 99;
        // spawners share each new bump, so the rarest, the pickup, can take some hundred passes;
        // the wait is counted in passes, which a busy machine only makes slower
        for (int i = 0; !(game.birds.size() > 0 && game.drones.size() > 0 && game.enemies.size() > 0); i++) {
            // The counter caps the loop at 3000 passes, so a spawner that never fires fails with
            // this message instead of looping forever.
            assertTrue("no bird, pickup and enemy at once in 3000 passes", i < 3000);
            Phone.passes(1);
        }
    }

    @Test
    public void theGunFiresAlongTheAimAndKeysAimJumpAndMove() throws Exception {
        GameCanvas game = Phone.playing();
        // A first shot must already fly straight, with endY equal to startY, before any aim key is
        // touched.
        Phone.await(() -> game.effect.started && game.effect.endY == game.effect.startY);

        // Holding UP for two passes aims the next shots upward, so endY ends above startY.
        // aimAngle4 stays false until KEY_STAR sets it.
        Phone.hold(Phone.key(Canvas.UP));
        Phone.passes(2);
        Phone.release(Phone.key(Canvas.UP));
        assertFalse(game.aimAngle4);
        Phone.await(() -> game.effect.started && game.effect.endY < game.effect.startY);
        Phone.press(Canvas.KEY_STAR);
        assertTrue(game.aimAngle4);
        Phone.hold(Phone.key(Canvas.DOWN));
        Phone.passes(2);
        Phone.release(Phone.key(Canvas.DOWN));
        // Any of angles 5 to 7 is accepted after the DOWN hold.
        assertTrue(game.aimAngle5 || game.aimAngle6 || game.aimAngle7);

        // FIRE starts a jump, and KEY_NUM5 during it makes a double jump. The wait for WALK lets
        // the moves below start from the ground.
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("JUMP", game.playerState);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals("DOUBLEJUMP", game.playerState);
        Phone.await(() -> game.playerState == "WALK");

        // Each three-pass hold is measured from where the previous move stopped: RIGHT must raise
        // playerX and LEFT must lower it.
        int x = game.playerX;
        Phone.hold(Phone.key(Canvas.RIGHT));
        Phone.passes(3);
        Phone.release(Phone.key(Canvas.RIGHT));
        assertTrue(game.playerX > x);
        x = game.playerX;
        Phone.hold(Phone.key(Canvas.LEFT));
        Phone.passes(3);
        Phone.release(Phone.key(Canvas.LEFT));
        assertTrue(game.playerX < x);
    }

    @Test
    public void anEnemyInTheLineOfFireDiesAfterItsHitsAndScores() throws Exception {
        GameCanvas game = Phone.playing();
        // The coin count is read before the enemy is added, so the gain is measured from a known
        // value. A type-1 kill is worth 5 coins.
        Enemy enemy = Phone.enemyInLineOfFire(game, 1);
        int coins = game.coinScore;
        game.enemies.addElement(enemy);
        Phone.await(() -> enemy.scored);
        assertFalse(enemy.alive);
        assertEquals(coins + 5, game.coinScore);
    }

    @Test
    public void pickupsApplyTheirType() throws Exception {
        GameCanvas game = Phone.playing();
        game.lives = 2;
        // Pickup type 3 adds one life, taking lives from 2 to 3.
        game.drones.addElement(Phone.pickupOnPlayer(game, 3));
        Phone.await(() -> game.lives == 3);

        // Pickup type 1 must raise speedLevel to 2 and bring coinCounter from 2 to 0.
        game.coinCounter = 2;
        game.drones.addElement(Phone.pickupOnPlayer(game, 1));
        Phone.await(() -> game.speedLevel == 2 && game.coinCounter == 0);

        // Pickup type 2 must kill an enemy placed at 100,100 rather than on the player, leaving
        // its hits at 10.
        Drone bomb = Phone.pickupOnPlayer(game, 2);
        Enemy enemy = new Enemy(game, 100, 100, 0, 1, false);
        game.enemies.addElement(enemy);
        game.drones.addElement(bomb);
        Phone.await(() -> !enemy.alive && enemy.hits == 10);

        // invincible is cleared first so that pickup type 4 setting it can be seen. Pickup type 5
        // then switches to the alternate sprites and loads altPlayerSheet.
        game.invincible = false;
        game.drones.addElement(Phone.pickupOnPlayer(game, 4));
        Phone.await(() -> game.invincible);

        game.drones.addElement(Phone.pickupOnPlayer(game, 5));
        Phone.await(() -> game.altSprites && game.altPlayerSheet != null);
    }

    @Test
    public void touchingAnEnemyCostsALife() throws Exception {
        GameCanvas game = Phone.playing();
        // A single touch must bring the starting lives down to 2 and leave the player invincible.
        game.enemies.addElement(Phone.enemyOnPlayer(game, 1));
        Phone.await(() -> game.lives == 2);
        assertTrue(game.invincible);
    }

    @Test
    public void losingTheLastLifeFadesToTheResultsWhichCountTheScoreUp() throws Exception {
        GameCanvas game = Phone.playing();
        // With one life left, the touch ends the game with 7 coins in hand.
        game.lives = 1;
        game.coinScore = 7;
        game.enemies.addElement(Phone.enemyOnPlayer(game, 1));
        // the fade (state 13) runs its 30 passes and hands over to the results
        Phone.await(() -> GunRun.gameState == 10);
        assertTrue(game.gameOver && game.fadeDone);
        // finalScore must be at least the 7 coins. The results screen then drains coinScore and
        // distanceScore to 0 while totalScore reaches finalScore.
        assertTrue(game.finalScore >= 7);
        Phone.await(() -> game.coinScore == 0 && game.distanceScore == 0);
        assertEquals(game.finalScore, game.totalScore);
    }

    @Test
    public void aGameLostWithNoCoinsCountsItsDistanceUpOnceAndStops() throws Exception {
        GameCanvas game = Phone.playing();
        // With no coins the count starts on the distance. Three passes after the results must take
        // distanceScore from 5 to 0 and leave totalScore equal to finalScore, neither stalled nor
        // run past it.
        game.lives = 1;
        game.coinScore = 0;
        game.distanceScore = 5;
        game.enemies.addElement(Phone.enemyOnPlayer(game, 1));
        Phone.await(() -> GunRun.gameState == 10);
        Phone.passes(3);
        assertEquals(0, game.distanceScore);
        assertEquals(game.finalScore, game.totalScore);
    }

    @Test
    public void pauseSetsTheSoundResumesAndAsksBeforeLeavingTheGame() throws Exception {
        GameCanvas game = Phone.playing();
        // SOFT2 in play pauses into state 11. There RIGHT raises the sound level from 1 to 2, and
        // SOFT2 resumes play in state 5 with gameRunning still set.
        Phone.press(Phone.SOFT2);
        Phone.await(() -> GunRun.gameState == 11);
        game.soundLevel = 1;
        Phone.press(Phone.key(Canvas.RIGHT));
        assertEquals(2, game.soundLevel);
        Phone.press(Phone.SOFT2);
        assertEquals(5, GunRun.gameState);
        assertTrue(game.gameRunning);

        // SOFT1 on the pause asks before leaving (state 12), and SOFT2 there returns to the pause.
        // Two SOFT1 presses go through the question to the menu.
        Phone.press(Phone.SOFT2);
        Phone.await(() -> GunRun.gameState == 11);
        Phone.press(Phone.SOFT1);
        assertEquals(12, GunRun.gameState);
        Phone.press(Phone.SOFT2);
        Phone.await(() -> GunRun.gameState == 11);
        Phone.press(Phone.SOFT1);
        Phone.press(Phone.SOFT1);
        assertEquals(4, GunRun.gameState);
    }

    @Test
    public void helpAndAboutShowTheirTextAndScroll() throws Exception {
        GameCanvas game = Phone.atMenu();
        // Row 2 opens help in state 9. Its text starts with CONTROLS and must run past one page so
        // that DOWN and UP can move firstLine by one each.
        game.menuSelection = 2;
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(9, GunRun.gameState);
        assertTrue(new String(game.textChars).startsWith("CONTROLS"));
        assertTrue(game.textLines.size() > game.linesPerPage);
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, game.firstLine);
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(0, game.firstLine);
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);

        // DOWN from the help row selects the next row, which opens the about text in state 8.
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(8, GunRun.gameState);
        assertTrue(new String(game.textChars).startsWith("GUNRUN"));
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);
    }
}
