/*
 * A stand-in for the shopping centre's web server, and for its website's event images, which can't be
 * had here. It is used by the tests and by the README's start command. It serves fixed content (one
 * JSON object in the SyncResponse shape plus a folder of images) and keeps favourites, poll answers
 * and feedback in memory.
 */
package be.briravan.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class CentreServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final JsonObject content;
    private final File imagesDir;
    private final Map<String, Set<String>> favoritesByStore = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> answersByDevice = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> feedbackByDevice = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * contentJson: one object in the SyncResponse shape; imagesDir: served under /files/images/,
     * /images/events/ and /images/events/snippets/.
     */
    public CentreServer(String contentJson, File imagesDir) {
        this.content = JsonParser.parseString(contentJson).getAsJsonObject();
        this.imagesDir = imagesDir;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public boolean isFavorite(String deviceId, String storeId) {
        return favoritesByStore.getOrDefault(storeId, Set.of()).contains(deviceId);
    }

    public int getFavoriteCount(String storeId) {
        return favoritesByStore.getOrDefault(storeId, Set.of()).size();
    }

    /** The answer id this device chose for the poll, or null. */
    public String getAnswer(String deviceId, String pollId) {
        return answersByDevice.getOrDefault(deviceId, Map.of()).get(pollId);
    }

    /** Copies of the feedback bodies this device posted, oldest first. */
    public List<JsonObject> getFeedback(String deviceId) {
        List<JsonObject> copies = new ArrayList<>();
        feedbackByDevice.getOrDefault(deviceId, List.of()).forEach(f -> copies.add(f.deepCopy()));
        return copies;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] raw = ex.getRequestURI().getRawPath().split("/", -1);
            String[] p = new String[raw.length - 1];
            for (int i = 1; i < raw.length; i++) {
                p[i - 1] = URLDecoder.decode(raw[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            }
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && p.length == 4 && p[0].equals("sync")) {
                json(ex, 200, sync(p[3]));
            } else if (get && p.length == 5 && p[0].equals("favoritestore")) {
                favorite(ex, p[1], p[2], p[3]);
            } else if (get && p.length == 5 && p[0].equals("answerpoll")) {
                answer(ex, p[1], p[2], p[3]);
            } else if ("POST".equals(ex.getRequestMethod()) && p.length == 2 && p[0].equals("feedback")) {
                feedback(ex, p[1]);
            } else if (get && p.length == 3 && p[0].equals("files") && p[1].equals("images")
                    || get && p.length >= 3 && p[0].equals("images") && p[1].equals("events")
                    && (p.length == 3 || p.length == 4 && p[2].equals("snippets"))) {
                image(ex, p[p.length - 1]);
            } else {
                error(ex, 404, "unknown path");
            }
        } catch (RuntimeException e) {
            error(ex, 400, "bad request: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private JsonObject sync(String deviceId) {
        JsonObject copy = content.deepCopy();
        array(copy, "stores").forEach(store -> personaliseStore(store.getAsJsonObject(), deviceId));
        array(copy, "polls").forEach(poll -> personalisePoll(poll.getAsJsonObject(), deviceId));
        return copy;
    }

    private void personaliseStore(JsonObject store, String deviceId) {
        String id = id(store);
        store.addProperty("IsFavorite", isFavorite(deviceId, id) ? 1 : 0);
        store.addProperty("NrOfFavorites", getFavoriteCount(id));
    }

    private void personalisePoll(JsonObject poll, String deviceId) {
        String chosen = getAnswer(deviceId, id(poll));
        for (JsonElement element : array(poll, "Answers")) {
            JsonObject answer = element.getAsJsonObject();
            answer.addProperty("isSelected", id(answer).equals(chosen) ? 1 : 0);
        }
    }

    private void favorite(HttpExchange ex, String deviceId, String storeId, String flag) throws IOException {
        JsonObject store = find(array(content, "stores"), storeId);
        if (store == null || !flag.matches("[01]")) {
            String message = store == null ? "unknown store " + storeId : "favorite must be 0 or 1";
            error(ex, store == null ? 404 : 400, message);
            return;
        }
        Set<String> devices = favoritesByStore.computeIfAbsent(storeId, k -> ConcurrentHashMap.newKeySet());
        if (flag.equals("1")) {
            devices.add(deviceId);
        } else {
            devices.remove(deviceId);
        }
        JsonObject shown = store.deepCopy();
        personaliseStore(shown, deviceId);
        json(ex, 200, wrap("store", shown));
    }

    private void answer(HttpExchange ex, String deviceId, String pollId, String answerId) throws IOException {
        JsonObject poll = find(array(content, "polls"), pollId);
        if (poll == null || find(array(poll, "Answers"), answerId) == null) {
            error(ex, 404, poll == null ? "unknown poll " + pollId : "unknown answer " + answerId);
            return;
        }
        answersByDevice.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>()).put(pollId, answerId);
        JsonObject shown = poll.deepCopy();
        personalisePoll(shown, deviceId);
        json(ex, 200, wrap("poll", shown));
    }

    private void feedback(HttpExchange ex, String deviceId) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject feedback = JsonParser.parseString(text).getAsJsonObject();
        feedbackByDevice.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(feedback);
        json(ex, 200, wrap("feedback", feedback.deepCopy()));
    }

    private void image(HttpExchange ex, String name) throws IOException {
        File dir = imagesDir.getCanonicalFile();
        File file = new File(dir, name).getCanonicalFile();
        if (!dir.equals(file.getParentFile()) || !file.isFile()) { // nothing outside the folder
            error(ex, 404, "no image " + name);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, bytes);
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String id(JsonObject object) {
        JsonElement id = object.get("Id");
        return id == null || !id.isJsonPrimitive() ? "" : id.getAsString();
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (!id.isEmpty() && item.isJsonObject() && id.equals(id(item.getAsJsonObject()))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
        send(ex, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        json(ex, status, wrap("error", new JsonPrimitive(message)));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: CentreServer contentFile imagesDir [port] */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            throw new IllegalArgumentException("usage: CentreServer contentFile imagesDir [port]");
        }
        String json = Files.readString(new File(args[0]).toPath(), StandardCharsets.UTF_8);
        CentreServer server = new CentreServer(json, new File(args[1]));
        server.start(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getUrl());
    }
}
