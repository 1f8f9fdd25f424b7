import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Talks to the score server at the descriptor's scoreURL over HTTP, on the midlet's worker
 * thread. Each request is a POST to scoreURL plus the action, its body one value per line; the
 * reply's first line is OK, or anything else for a refusal, and the answer follows line by line.
 * A refusal ends on the "Unable to connect" screen (state 22) here; an exception reaches
 * GunRun.run(), which calls close() to the same end.
 */
public class OnlineClient {
    private GunRun midlet;
    private String gameId;
    private HttpConnection connection;

    public OnlineClient(GunRun midlet) {
        this.midlet = midlet;
    }

    /**
     * Registers the player id with its nickname (secondTime 0) or logs in with a stored one (1).
     * On success the id is kept in saveData, which makes the player registered, and saved.
     */
    public boolean connect(String playerId, String gameId, String nickName, int secondTime) throws Exception {
        this.gameId = gameId;
        // Body lines: player id, game id, nickname, then 0 to register or 1 to log in. A null
        // reply means close() has already set state 22.
        if (request("register", playerId + "\n" + gameId + "\n" + nickName + "\n" + secondTime) == null) {
            return false;
        }
        // The player id, not nickName, goes into savedNickName, and isRegistered tests only its
        // length.
        midlet.saveData.savedNickName = playerId;
        midlet.saveData.save();
        return true;
    }

    /**
     * Submits the finished game's score for the player, then shows the lists with the player's
     * place.
     */
    public void start(String playerId) throws Exception {
        Vector reply = request("submit", playerId + "\n" + gameId + "\n" + midlet.gameView.finalScore);
        if (reply != null) {
            // The first line after OK is the player's 1-based place in the daily list; a line that
            // is not a number throws NumberFormatException.
            showLists(Integer.parseInt((String) reply.elementAt(0)));
        }
    }

    /**
     * Shows the lists without submitting.
     */
    public void reconnect() throws Exception {
        // A rank of -1 means the lists hold no own place.
        showLists(-1);
    }

    /**
     * Closes what is open and ends on the "Unable to connect" screen.
     */
    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
        connection = null;
        // Set after the close attempt, so the screen changes even when closing throws.
        GunRun.gameState = 22;
    }

    /**
     * Loads the daily, weekly and monthly lists, each sent as a row count followed by its rows of
     * tab-separated fields, the nickname first, and shows the daily one first.
     */
    private void showLists(int rank) throws Exception {
        Vector reply = request("scores", gameId);
        if (reply == null) {
            return;
        }
        Vector[] lists = new Vector[3];
        int line = 0;
        for (int list = 0; list < 3; list++) {
            lists[list] = new Vector();
            // line runs through all three sections in order; a reply shorter than its counts
            // promise throws ArrayIndexOutOfBoundsException.
            int count = Integer.parseInt((String) reply.elementAt(line++));
            for (int i = 0; i < count; i++) {
                Vector fields = split((String) reply.elementAt(line++), '\t');
                // Every field after the name must be a number. A row holding only a name gives an
                // empty array, and an empty row gives one empty name.
                int[] numbers = new int[fields.size() - 1];
                for (int n = 0; n < numbers.length; n++) {
                    numbers[n] = Integer.parseInt((String) fields.elementAt(n + 1));
                }
                lists[list].addElement(new ScoreEntry((String) fields.elementAt(0), numbers));
            }
        }
        GameCanvas game = midlet.gameView;
        game.dailyScores = lists[0];
        game.weeklyScores = lists[1];
        game.monthlyScores = lists[2];
        // Nothing here is set until all three lists have parsed, so a failure partway leaves the
        // old lists and state.
        game.selectedRank = rank;
        game.scoreTab = 0;
        game.scorePage = 0;
        GunRun.gameState = 17;
    }

    /**
     * Sends one request and returns the reply's lines after OK, or null after closing when the
     * server refused.
     */
    private Vector request(String action, String body) throws Exception {
        byte[] data = body.getBytes("UTF-8");
        // The action is appended with no separator, so scoreURL must end in a slash, as the test
        // descriptor's does.
        connection = (HttpConnection) Connector.open(midlet.getAppProperty("scoreURL") + action);
        connection.setRequestMethod(HttpConnection.POST);
        OutputStream out = connection.openOutputStream();
        out.write(data);
        out.close();
        InputStream in = connection.openInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
        }
        in.close();
        connection.close();
        // Cleared after a full exchange so a later close() does not close a finished connection
        // again.
        connection = null;
        Vector lines = split(new String(bytes.toByteArray(), "UTF-8"), '\n');
        // split always yields at least one part, so elementAt(0) exists even for an empty reply. A
        // trailing newline leaves an empty last line.
        if (!"OK".equals(lines.elementAt(0))) {
            close();
            return null;
        }
        lines.removeElementAt(0);
        return lines;
    }

    /**
     * The parts of text between separators.
     */
    private static Vector split(String text, char separator) {
        // Empty parts are kept. "a\t\tb" gives a, an empty part, then b, and text ending in the
        // separator gives an empty final part.
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        return parts;
    }
}
