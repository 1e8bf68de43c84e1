/*
 * Stand-in for the app's two servers, which can't be had here: a small working replacement, written
 * from the app's calls to them.
 * - The deck server (HomeDeckListFragment): GET /API/deck?deck=<title, spaces as _>[&<level>=1]
 *   answers {"data":[{"name","url","timer","body_segment","deck_description"}, ...]}, the cards of
 *   that deck in decks.tsv beside this file, of the flagged level only when one is flagged.
 * - The user server (NameEmailFragment): POST /API/POST records a sign-up form (ApiKey, AppID,
 *   platform, email, name, opt_in); GET /API?...&email=<email> answers {"data":[{"email":true}]}
 *   once that email has signed up, false before. Sign-ups are kept in memory.
 *
 * Run from the project's folder: java stubs/FitDeckServer.java [port, 8765] [data, stubs/decks.tsv]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FitDeckServer {

    private static final String[] LEVELS = {"beginner", "intermediate", "advanced"};
    /** One card a row: deck, level, name, url, timer, body_segment. */
    private static final List<String[]> cards = new ArrayList<>();
    /** Each sign-up's form, by email. */
    private static final Map<String, Map<String, String>> signUps = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/decks.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                cards.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/API/deck", FitDeckServer::deck);
        server.createContext("/API/POST", FitDeckServer::signUp);
        server.createContext("/API", FitDeckServer::signedUp);
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + port + "/API");
    }

    private static void deck(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String deck = query.getOrDefault("deck", "").replace('_', ' ');
        String level = null;
        for (String each : LEVELS) {
            if ("1".equals(query.get(each))) {
                level = each;
            }
        }
        List<String> found = new ArrayList<>();
        for (String[] card : cards) {
            if (card[0].equalsIgnoreCase(deck) && (level == null || card[1].equals(level))) {
                found.add("{\"name\":" + quote(card[2]) + ",\"url\":" + quote(card[3]) + ",\"timer\":"
                        + quote(card[4]) + ",\"body_segment\":" + quote(card[5]) + ",\"deck_description\":"
                        + quote("FitDeck " + card[0]) + "}");
            }
        }
        answer(exchange, "{\"data\":[" + String.join(",", found) + "]}");
    }

    private static void signUp(HttpExchange exchange) throws IOException {
        Map<String, String> sent = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String email = sent.getOrDefault("email", "");
        if (!email.isEmpty()) {
            signUps.put(email, sent);
        }
        answer(exchange, signedUpAnswer(email));
    }

    private static void signedUp(HttpExchange exchange) throws IOException {
        answer(exchange, signedUpAnswer(form(exchange.getRequestURI().getRawQuery()).getOrDefault("email", "")));
    }

    private static String signedUpAnswer(String email) {
        return "{\"data\":[{\"email\":" + signUps.containsKey(email) + "}]}";
    }

    /** Decodes a query string or a form body. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
