/*
 * Checks the store screen, which KEY_NUM0 opens from the menu, and then five play situations. Each
 * situation is set up by writing GameCanvas fields directly and is checked through gameState or
 * the fields that should follow.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The way into the store screen, and five slips that broke play.
 */
public class StoreAndSlipsTest {

    @Test
    public void zeroOnTheMenuOpensTheStoreWhoseSelectHandsTheEntryIdToThePhone() throws Exception {
        GameCanvas game = Phone.atMenu();
        // In the store (state 31), RIGHT moves buyIndex to entry 1, whose id 3 shows up in buyId
        // after a wait. SOFT1 must pass that id to the phone as a buy request, seen in
        // Phone.messages, and SOFT2 returns to the menu with buyIndex back at 0.
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(31, GunRun.gameState);
        Phone.press(Phone.key(Canvas.RIGHT));
        assertEquals(1, game.buyIndex);
        Phone.await(() -> game.buyId == 3);
        Phone.press(Phone.SOFT1);
        Phone.await(() -> Phone.messages.toString().contains("http://localhost/buy?id=3"));
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);
        assertEquals(0, game.buyIndex);
    }

    @Test
    public void aPauseFromAnotherScreenLoadsThePauseImages() throws Exception {
        GameCanvas game = Phone.playing();
        GunRun midlet = Phone.midlet();
        // Showing another screen and then the canvas again must pause the game and load pauseImage
        // and orangeDigitsSheet, even though the pause key was never pressed.
        Phone.show(midlet.registrationForm);
        Phone.show(game);
        Phone.await(() -> GunRun.gameState == 11 && game.pauseImage != null && game.orangeDigitsSheet != null);
    }

    @Test
    public void theGunFiresWhenItsTimerIsAlreadyPastAShortenedInterval() throws Exception {
        GameCanvas game = Phone.playing();
        // effectTimer starts at 4, already past the shorter interval of speedLevel 3. Within two
        // passes it must drop back to 0–2, which shows the gun fired.
        game.speedLevel = 3;
        game.effectTimer = 4;
        Phone.passes(2);
        assertTrue(game.effectTimer >= 0 && game.effectTimer < 3);
    }

    @Test
    public void aShotDownTypeEightEnemyDiesAndScores() throws Exception {
        GameCanvas game = Phone.playing();
        Enemy enemy = Phone.enemyInLineOfFire(game, 8);
        // A type-8 enemy that already has 4 hits must still die when shot and add 55 coins.
        enemy.hits = 4;
        int coins = game.coinScore;
        game.enemies.addElement(enemy);
        Phone.await(() -> enemy.scored);
        assertEquals(coins + 55, game.coinScore);
    }

    @Test
    public void twoEnemiesTouchingInOnePassAtOneLifeEndTheGame() throws Exception {
        GameCanvas game = Phone.playing();
        game.lives = 1;
        Vector<Enemy> both = new Vector<Enemy>();
        both.addElement(Phone.enemyOnPlayer(game, 1));
        both.addElement(Phone.enemyOnPlayer(game, 1));
        // With both enemies on the player in the same pass and one life left, lives must stop at 0
        // and the game must still reach the results.
        game.enemies = both;
        Phone.await(() -> GunRun.gameState == 10);
        assertEquals(0, game.lives);
    }

    @Test
    public void retryAfterAPowerUpGameEndedAtLevelSixteenStartsWithTheGameSheets() throws Exception {
        GameCanvas game = Phone.playing();
        game.drones.addElement(Phone.pickupOnPlayer(game, 5));
        Phone.await(() -> game.altSprites);
        game.enemies.removeAllElements();
        // Clearing the enemies and setting level 16 ends the game while the alternate sprites are
        // on. FIRE and SOFT1 then retry into play.
        game.level = 16;
        Phone.await(() -> GunRun.gameState == 10);
        Phone.press(Phone.key(Canvas.FIRE));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured during the retry's first passes so that a printed exception shows
        // up in the log. The log must contain none, and the normal sheets must be loaded.
        System.setOut(new PrintStream(log, true));
        try {
            Phone.press(Phone.SOFT1);
            assertEquals(5, GunRun.gameState);
            Phone.passes(3);
        } finally {
            System.setOut(out);
        }
        assertNotNull(game.spriteImage);
        assertNotNull(game.playerSheet);
        assertFalse(log.toString(), log.toString().contains("Exception in"));
    }
}
