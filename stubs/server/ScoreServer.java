import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's online score server, which can't be had. It listens on loopback at the
 * port given on its command line and keeps players and scores in memory with the time they came.
 * Each request is a POST to /register, /submit or /scores whose body holds one value per line, in
 * the order OnlineClient sends them; the reply is OK and the answer, or REFUSED.
 * Run: java stubs/server/ScoreServer.java 8642
 */
public class ScoreServer {
    /**
     * One day is 86,400,000 ms; PERIODS holds a day, a week and 30 days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long[] PERIODS = {DAY, 7 * DAY, 30 * DAY};

    private final Map<String, String> nicknames = new HashMap<>();
    private final List<Object[]> scores = new ArrayList<>();
    private final HttpServer server;

    public ScoreServer(int port) throws IOException {
        // Bound to loopback only, so other machines can't reach it; backlog 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ScoreServer(Integer.parseInt(args[0]));
        System.out.println("Score server listening on localhost:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            body.write(b);
        }
        // "/submit" gives "submit"; any other path ends in REFUSED.
        String action = exchange.getRequestURI().getPath().substring(1);
        String reply;
        try {
            // The -1 keeps trailing empty lines, so a body ending in a newline keeps every field
            // at its index.
            reply = answer(action, new String(body.toByteArray(), StandardCharsets.UTF_8).split("\n", -1));
        } catch (RuntimeException e) {
            // A missing line or a score that isn't a number ends here; the status stays 200 and
            // only the body says REFUSED.
            reply = "REFUSED\n";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Synchronized so nicknames and scores are read and changed by one request at a time.
     */
    private synchronized String answer(String action, String[] lines) {
        long now = System.currentTimeMillis();
        if (action.equals("register")) {
            // id, game, nickname, 1 when logging in with a stored id
            String id = lines[0];
            // An empty id is always refused; a new registration (0) is refused for a known id,
            // while a login overwrites its nickname.
            if (id.isEmpty() || (lines[3].equals("0") && nicknames.containsKey(id))) {
                return "REFUSED\n";
            }
            // Tabs split the fields of a score row, so none may stay in a nickname.
            nicknames.put(id, lines[2].replace('\t', ' '));
            return "OK\n";
        }
        if (action.equals("submit")) {
            // id, game, score: answers the player's place in the day's list
            if (!nicknames.containsKey(lines[0])) {
                return "REFUSED\n";
            }
            int score = Integer.parseInt(lines[2]);
            // Counted before the new score is added, from strictly higher scores only: with 9, 7
            // and 7 today, a 7 places 2.
            int place = 1 + best(lines[1], now, DAY, score).size();
            scores.add(new Object[]{lines[0], lines[1], score, now});
            return "OK\n" + place + "\n";
        }
        if (action.equals("scores")) {
            // game: the top 25 of the last day, week and month, each as a count and its rows
            StringBuilder reply = new StringBuilder("OK\n");
            for (long period : PERIODS) {
                List<Object[]> list = best(lines[0], now, period, Integer.MIN_VALUE);
                // At most 25 rows per period, each list led by its count.
                int count = Math.min(25, list.size());
                reply.append(count).append('\n');
                for (Object[] entry : list.subList(0, count)) {
                    reply.append(nicknames.get(entry[0])).append('\t').append(entry[2]).append('\t')
                            .append((Long) entry[3] / 1000).append('\n');
                }
            }
            return reply.toString();
        }
        return "REFUSED\n";
    }

    /**
     * The game's scores above floor that came within the period, best first, the earlier first
     * on a tie.
     */
    private List<Object[]> best(String game, long now, long period, int floor) {
        List<Object[]> list = new ArrayList<>();
        for (Object[] entry : scores) {
            // A score exactly one period old still counts.
            if (entry[1].equals(game) && now - (Long) entry[3] <= period && (Integer) entry[2] > floor) {
                list.add(entry);
            }
        }
        // List.sort is stable, so equal scores keep the order they came in, the earlier first.
        list.sort((a, b) -> (Integer) b[2] - (Integer) a[2]);
        return list;
    }
}
