/*
 * Stand-in for the video status web API behind Constants.URL, which can't be reached here: a small
 * com.sun.net.httpserver server on 127.0.0.1. It answers req=cactegory and
 * req=statuslist&category_id=X&page=N from the categories and videos in stubs/videoapi/data.json,
 * PAGE_SIZE videos a page and an empty list past the last page, and serves the placeholder video
 * files in stubs/videoapi/videos that each status_url names. The app keeps its own URL: useAsProxy()
 * points the JVM's HTTP proxy at this server.
 */
package videoapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoApiServer {
    public static final int PAGE_SIZE = 6;
    private static final Path DATA = Paths.get("stubs", "videoapi");
    private static final String VIDEO_PATH = "/videostatus/videos/";

    /** The query of every API request, in order of arrival. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** While set, API requests are answered with 503, as by a server that is down. */
    public volatile boolean down;
    private final List<Category> categories;
    private final HttpServer server;

    static class Category {
        String cat_id;
        String cat_name;
        List<Video> videos;
    }

    static class Video {
        String id;
        String status_name;
        String file;
    }

    public VideoApiServer() throws IOException {
        categories = new Gson().fromJson(Files.readString(DATA.resolve("data.json")),
                new TypeToken<List<Category>>() {
                }.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videostatus/api/api.php", this::answerApi);
        server.createContext(VIDEO_PATH, this::answerVideo);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(rawQuery);
        if (down) {
            send(exchange, 503, "down".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        List<Map<String, String>> data = new ArrayList<>();
        if ("cactegory".equals(query.get("req"))) {
            for (Category category : categories) {
                data.add(Map.of("cat_id", category.cat_id, "cat_name", category.cat_name));
            }
        } else if ("statuslist".equals(query.get("req"))) {
            int page;
            try {
                page = Integer.parseInt(query.getOrDefault("page", ""));
            } catch (NumberFormatException e) {
                send(exchange, 400, "bad page".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + VIDEO_PATH;
            for (Category category : categories) {
                if (!category.cat_id.equals(query.get("category_id")) || page < 1) {
                    continue;
                }
                int from = Math.min((page - 1) * PAGE_SIZE, category.videos.size());
                for (Video video : category.videos.subList(from, Math.min(from + PAGE_SIZE, category.videos.size()))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("id", video.id);
                    item.put("cat_id", category.cat_id);
                    item.put("status_name", video.status_name);
                    item.put("status_url", base + video.file);
                    data.add(item);
                }
            }
        } else {
            send(exchange, 400, "unknown req".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        byte[] body = new Gson().toJson(Map.of("data", data)).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, body, "application/json");
    }

    private void answerVideo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(VIDEO_PATH.length());
        Path file = DATA.resolve("videos").resolve(name).normalize();
        if (name.contains("/") || !Files.isRegularFile(file)) {
            send(exchange, 404, "no such video".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file), "video/mp4");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
