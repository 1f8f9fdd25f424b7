/*
 * Checks the online score lists that OnlineClient fetches from the ScoreServer Phone runs on a
 * loopback port. Other players are added by posting register and submit requests straight to the
 * server; the game side is driven through the HIGH SCORE screen, the registration form and the
 * menu's server option. The tests then check the lists, the player's place, tabs and paging in
 * GameCanvas. The last test stops the server to reach the "Unable to connect" state 22 and starts
 * a new one on the same port.
 */
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The online lists through OnlineClient, against the score server stand-in on loopback.
 */
public class OnlineScoresTest {

    /** Another player's request, as the game sends it. */
    private static void post(String action, String body) throws Exception {
        // The body holds one value per line, in the order OnlineClient sends them.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + Phone.port + "/" + action).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Opening the reply completes the request; its content is not read.
        connection.getInputStream().close();
    }

    /** Submit on the HIGH SCORE screen and on the registration form, up to the lists. */
    private static void submit(String userName) throws Exception {
        GunRun midlet = Phone.midlet();
        // From any other state, the HIGH SCORE screen (state 18) is set up by hand with its scores
        // loaded.
        if (GunRun.gameState != 18) {
            GunRun.gameState = 18;
            midlet.gameView.loadHighScores();
            Phone.show(midlet.gameView);
        }
        Phone.press(Phone.SOFT1);
        assertSame(midlet.registrationForm, midlet.display.getCurrent());
        midlet.userNameField.setString(userName);
        Phone.command(midlet.submitCommand);
        // The request runs on the midlet's worker thread, so the test waits for either the lists
        // (17) or the failure screen (22).
        Phone.await(() -> GunRun.gameState == 17 || GunRun.gameState == 22);
    }

    @Test
    public void submitAfterAGameShowsTheDailyListWithTheOwnPlaceAndPagesThroughIt() throws Exception {
        // Six rivals scoring 900000 to 900005 stand above the game's 4321, so the player's place
        // comes after theirs.
        for (int i = 0; i < 6; i++) {
            post("register", "other" + i + "\nGUNRUN\nrival" + i + "\n0\n");
            post("submit", "other" + i + "\nGUNRUN\n" + (900000 + i) + "\n");
        }
        GameCanvas game = Phone.results(4321);
        GunRun midlet = Phone.midlet();
        Phone.press(Phone.SOFT2);
        // The name form saves the local score first and leads on to state 18, where submit goes
        // on.
        midlet.highScoreNameField.setString("bob");
        Phone.command(midlet.highScoreSubmitCommand);
        submit("ann");
        assertEquals(17, GunRun.gameState);
        assertEquals("ann", midlet.nickName);
        assertTrue(game.selectedRank > 6);
        assertEquals(0, game.scoreTab);
        // selectedRank counts from 1, so one less is the list index.
        ScoreEntry own = (ScoreEntry) game.dailyScores.elementAt(game.selectedRank - 1);
        assertEquals("ann", own.name);
        assertEquals(game.finalScore, own.score(0));

        // RIGHT moves from tab 0 to 1; two LEFTs go 1 to 0 and then wrap to 2.
        Phone.press(Phone.key(Canvas.RIGHT));
        assertEquals(1, game.scoreTab);
        Phone.press(Phone.key(Canvas.LEFT));
        Phone.press(Phone.key(Canvas.LEFT));
        assertEquals(2, game.scoreTab);
        // paging counts the list that the last paint put up, as a player sees it before paging
        Phone.await(() -> game.textLines == game.monthlyScores);
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, game.scorePage);
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(0, game.scorePage);
        Phone.press(Phone.SOFT2);
        assertEquals(4, GunRun.gameState);

        // Cancel on the registration form also returns to the menu.
        Phone.show(midlet.registrationForm);
        Phone.command(midlet.cancelCommand);
        assertEquals(4, GunRun.gameState);
    }

    @Test
    public void serverOptionShowsTheListsInBackModeWhoseBackReturnsToTheOptions() throws Exception {
        GameCanvas game = Phone.atMenu();
        game.menuSelection = 4;
        Phone.press(Phone.key(Canvas.FIRE));
        // Option row 1 shows the server lists without submitting, so selectedRank is -1 and SOFT2
        // in back mode returns to the options (16).
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, game.optionIndex);
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await(() -> GunRun.gameState == 17);
        assertTrue(game.scoreBackMode);
        assertEquals(-1, game.selectedRank);
        Phone.press(Phone.SOFT2);
        assertEquals(16, GunRun.gameState);
    }

    @Test
    public void anEmptyUserNameRegistersUnderTheGeneratedIdWhichTheNextSubmissionReuses() throws Exception {
        GunRun midlet = Phone.midlet();
        Phone.atMenu();
        // An empty saved id makes the player unregistered, so submit registers afresh.
        midlet.saveData.savedNickName = "";
        submit("");
        assertEquals(17, GunRun.gameState);
        String id = midlet.saveData.savedNickName;
        // An empty name gets an id of two to four lowercase letters and three digits from 0 to 8,
        // which connect stores as the saved id.
        assertTrue(id.matches("[a-z]{2,4}[0-8]{3}"));
        assertEquals(id, midlet.nickName);
        assertTrue(midlet.saveData.canSubmit());

        // The second submission reuses the stored id, so the daily list then holds two rows under
        // it, one per submission.
        submit("");
        assertEquals(17, GunRun.gameState);
        assertTrue(midlet.retrying);
        assertEquals(id, midlet.saveData.savedNickName);
        int mine = 0;
        for (int i = 0; i < midlet.gameView.dailyScores.size(); i++) {
            if (((ScoreEntry) midlet.gameView.dailyScores.elementAt(i)).name.equals(id)) {
                mine++;
            }
        }
        assertEquals(2, mine);
    }

    @Test
    public void withNoServerBothPathsEndOnUnableToConnectWhoseOkReturnsToTheMenu() throws Exception {
        GunRun midlet = Phone.midlet();
        // With no server, both the submit path and the server option end on state 22, whose SOFT1
        // returns to the menu.
        Phone.server.stop();
        try {
            Phone.atMenu();
            submit("ann");
            assertEquals(22, GunRun.gameState);
            Phone.press(Phone.SOFT1);
            assertEquals(4, GunRun.gameState);

            midlet.gameView.menuSelection = 4;
            Phone.press(Phone.key(Canvas.FIRE));
            midlet.gameView.optionIndex = 1;
            Phone.press(Phone.key(Canvas.FIRE));
            Phone.await(() -> GunRun.gameState == 22);
            Phone.press(Phone.SOFT1);
            assertEquals(4, GunRun.gameState);
        } finally {
            // Restarted on the same port in finally, since the JAD's scoreURL names that port for
            // later tests.
            Phone.server = new ScoreServer(Phone.port);
        }
    }
}
