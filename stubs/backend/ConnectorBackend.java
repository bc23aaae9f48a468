/*
 * Stand-in for the connector backend (a game's server): an HTTP server on 127.0.0.1, on a free
 * port, that answers the JSON posts DomesticHttpClient sends to url() + "/client/entrance".
 * A request whose "sign" header is not the MD5 of its body and the game key is refused. Login
 * gives the channel's uid a backend uid and a new session; order creates an order number and
 * signs it with its amount; consume confirms an order. A refusal is code "0" with a message.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectorBackend {
    private final HttpServer server;
    private final String gameKey;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    /** Every request body received, oldest first. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    public ConnectorBackend(String gameKey) throws IOException {
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/client/entrance", this::handle);
        server.start();
    }

    /** The base URL to give the connector_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        requests.add(request);
        boolean signed = md5(body + gameKey).equals(exchange.getRequestHeaders().getFirst("sign"));
        byte[] reply = (signed ? answer(request) : refuse("bad sign")).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject answer(JsonObject request) {
        JsonObject reply = new JsonObject();
        switch (text(request, "action")) {
            case "login":
                String uid = text(request, "uid");
                if (uid.isEmpty() || text(request, "session").isEmpty()) {
                    return refuse("uid and session are required");
                }
                reply.addProperty("uid", users.computeIfAbsent(uid, key -> String.valueOf(10001 + users.size())));
                reply.addProperty("session", UUID.randomUUID().toString());
                break;
            case "order":
                String amount = text(request, "productPrice");
                if (text(request, "productId").isEmpty() || amount.isEmpty()) {
                    return refuse("product id and amount are required");
                }
                String order = text(request, "gameId") + String.format("%08d", orders.incrementAndGet());
                reply.addProperty("order", order);
                reply.addProperty("vivoSignature", md5(order + "&" + amount + "&" + gameKey));
                break;
            case "consume":
                if (text(request, "orderId").isEmpty() || text(request, "productId").isEmpty()) {
                    return refuse("order id and product id are required");
                }
                reply.addProperty("order", text(request, "orderId"));
                break;
            default:
                return refuse("unknown action");
        }
        reply.addProperty("code", "1");
        reply.addProperty("message", "ok");
        return reply;
    }

    private static JsonObject refuse(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("message", message);
        return reply;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
