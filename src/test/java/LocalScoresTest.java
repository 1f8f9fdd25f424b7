/*
 * Checks the local high-score table kept by SaveData through the game's own screens: the results,
 * the High Score name form, the menu's score option and the exit prompt. Each test takes the one
 * shared MIDlet from Phone, seeds the table directly with the table helper, drives keys and form
 * commands, then reads back game states and SaveData fields. The last test closes the game, so the
 * next Phone.midlet call starts a new GunRun that has to load everything again from the record
 * store.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The local high-score table (SaveData), the High Score name form and what persists across a new
 * start of the MIDlet.
 */
public class LocalScoresTest {

    /** A table of the given scores, best first, as saved games would leave it. */
    private static void table(SaveData data, int count, int best) {
        // Fills the first count slots with values best, best - 1 and so on, and empties the rest,
        // so count 3 and best 900 give 900, 899, 898 with null names from slot 3 on.
        for (int i = 0; i < 25; i++) {
            data.names[i] = i < count ? "1/1/2026" : null;
            data.values[i] = i < count ? best - i : 0;
        }
    }

    @Test
    public void aScoreEnteredThroughTheFormLandsInOrderWithTodaysDateAndShowsItsTab() throws Exception {
        GunRun midlet = Phone.midlet();
        // Seven entries from 10000 down to 9994 leave slot 7 free, so a small score still
        // qualifies and lands there as rank 8.
        table(midlet.saveData, 7, 10000);
        GameCanvas game = Phone.results(50);
        assertTrue(game.retryAvailable);
        Phone.press(Phone.SOFT2);
        assertSame(midlet.highScoreForm, midlet.display.getCurrent());

        midlet.highScoreNameField.setString("bob");
        Phone.command(midlet.highScoreSubmitCommand);
        assertEquals(18, GunRun.gameState);
        assertSame(game, midlet.display.getCurrent());
        assertEquals("bob", midlet.playerName);
        assertEquals(8, midlet.saveData.rank);
        Calendar today = Calendar.getInstance();
        // The form saves the date as the entry's name, day/month/year without padding; Calendar
        // counts months from 0, hence the + 1.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR), midlet.saveData.names[7]);
        assertEquals(game.finalScore, midlet.saveData.values[7]);
        assertTrue(midlet.saveData.values[6] > midlet.saveData.values[7]);
        // The screen holds the same array as SaveData, so the shown tab reads the live table.
        assertSame(midlet.saveData.names, game.highScoreNames);

        // DOWN moves from tab 1 to 2 and stops at 2; UP goes back to 1.
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(2, game.highScoreTab);
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(2, game.highScoreTab);
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(1, game.highScoreTab);
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);
    }

    @Test
    public void retryIsOfferedOnlyForAScoreThatEntersTheTableAndStartsANewGame() throws Exception {
        GunRun midlet = Phone.midlet();
        // A full table runs from 100000 to 99976, so a score of 10 beats no entry and qualifies is
        // false; with 24 entries slot 24 is empty and any score qualifies.
        table(midlet.saveData, 25, 100000);
        GameCanvas game = Phone.results(10);
        assertFalse(game.retryAvailable);

        table(midlet.saveData, 24, 100000);
        game = Phone.results(10);
        assertTrue(game.retryAvailable);
        Phone.press(Phone.SOFT1);
        assertEquals(5, GunRun.gameState);
        assertEquals(3, game.lives);
        assertFalse(game.gameOver);
    }

    @Test
    public void menuRowFourLocalOptionShowsTheSavedTable() throws Exception {
        GameCanvas game = Phone.atMenu();
        GunRun midlet = Phone.midlet();
        // Menu row 4 opens the options (state 16), whose option 0 is the local table (state 6).
        game.menuSelection = 4;
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(16, GunRun.gameState);
        game.optionIndex = 0;
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(6, GunRun.gameState);
        assertSame(midlet.saveData.values, game.highScoreValues);
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);
    }

    @Test
    public void blankSpacedAndLongNamesShowTheirAlertAndCancelLeavesForTheMenu() throws Exception {
        GunRun midlet = Phone.midlet();
        Phone.atMenu();
        Phone.show(midlet.highScoreForm);
        // Raised to 10 so the seven-character name can be typed at all; it is set back to 6
        // afterwards.
        midlet.highScoreNameField.setMaxSize(10);
        String[] names = {" ", "a b", "abcdefg"};
        String[] alerts = {"Your Name is blank", "No Space is allowed", "Name should not be more than 6 characters."};
        for (int i = 0; i < names.length; i++) {
            midlet.highScoreNameField.setString(names[i]);
            Phone.command(midlet.highScoreSubmitCommand);
            // The alert appears through the display's event queue, so the test polls for it.
            Phone.await(() -> midlet.display.getCurrent() instanceof Alert);
            assertEquals(alerts[i], ((Alert) midlet.display.getCurrent()).getString());
            // The alert took the form's place, so the form is put back before the next name.
            Phone.show(midlet.highScoreForm);
        }
        midlet.highScoreNameField.setMaxSize(6);
        Phone.command(midlet.highScoreCancelCommand);
        assertEquals(4, GunRun.gameState);
        assertSame(midlet.gameView, midlet.display.getCurrent());
    }

    @Test
    public void confirmOnTheExitPromptClosesTheGameAndANewStartFindsTheSave() throws Exception {
        GameCanvas game = Phone.atMenu();
        GunRun midlet = Phone.midlet();
        midlet.playerName = "amy";
        game.introPending = false;
        table(midlet.saveData, 3, 900);
        // Between 899 and 898 the table holds 900, 899, 898, so 800 goes in at slot 3; save also
        // writes playerName and introPending.
        midlet.saveData.saveScore("2/3/2026", 800);
        // SOFT2 on the menu raises the exit prompt and SOFT1 confirms it, which clears runFlag.
        Phone.press(Phone.SOFT2);
        Phone.press(Phone.SOFT1);
        assertFalse(game.runFlag);

        // With runFlag false, Phone.midlet starts a new GunRun, which opens the store afresh.
        GunRun next = Phone.midlet();
        assertNotSame(midlet, next);
        assertEquals("amy", next.playerName);
        assertFalse(next.gameView.introPending);
        assertEquals("2/3/2026", next.saveData.names[3]);
        assertEquals(800, next.saveData.values[3]);
        assertEquals(898, next.saveData.values[2]);
        assertNull(next.saveData.names[4]);
    }
}
