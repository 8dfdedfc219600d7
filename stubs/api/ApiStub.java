/*
 * Stand-in for the screen's API server at http://api.example/api/, which can't be had here.
 * A small HTTP server on this machine, holding its state in memory: videos with who likes or
 * dislikes them, users' names, comments, sponsor slides and the media files their links point at.
 * Whoever starts it seeds that state; every answer is computed from it. The app reaches it only
 * through the JVM settings http.proxyHost/http.proxyPort, which start() points at it.
 */
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiStub {

    public static final String HOST = "http://api.example";
    public static final int PAGE_SIZE = 10;

    private static class Video {
        String id, name, link;
        Set<String> likes = new HashSet<>(), dislikes = new HashSet<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> slides = new ArrayList<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** Every request seen, as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public synchronized void addVideo(String id, String name, String link) {
        Video video = new Video();
        video.id = id;
        video.name = name;
        video.link = link;
        videos.put(id, video);
    }

    public synchronized void addUser(String userId, String name) {
        userNames.put(userId, name);
    }

    public synchronized void setOpinion(String userId, String videoId, boolean likes) {
        Video video = videos.get(videoId);
        (likes ? video.likes : video.dislikes).add(userId);
        (likes ? video.dislikes : video.likes).remove(userId);
    }

    public synchronized int likeCount(String videoId) {
        return videos.get(videoId).likes.size();
    }

    /** Stores a comment; null when it is accepted, else the reason it is refused. */
    public synchronized String addComment(String userId, String videoId, String text) {
        if (text == null || text.trim().isEmpty()) return "Comment is empty";
        if (!videos.containsKey(videoId)) return "No such video";
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("user_id", userId);
        comment.put("user_name", userNames.getOrDefault(userId, "User " + userId));
        comment.put("video_id", videoId);
        comment.put("user_comment", text);
        comments.add(0, comment);
        return null;
    }

    /** A slide whose image is a plain square of the given colour (0xRRGGBB), served by this stand-in. */
    public synchronized void addSlide(int id, String name, int rgb, String link) {
        addMedia("slide" + id + ".png", png(rgb));
        Map<String, Object> slide = new LinkedHashMap<>();
        slide.put("sponsor_slider_id", id);
        slide.put("sponsor_slide_name", name);
        slide.put("sponsor_slider_image", HOST + "/media/slide" + id + ".png");
        slide.put("sponsor_slider_link", link);
        slides.add(slide);
    }

    /** Serves the bytes at HOST + "/media/" + name. */
    public synchronized void addMedia(String name, byte[] bytes) {
        media.put(name, bytes);
    }

    public static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A silent 8 kHz, 16-bit mono WAV file. */
    public static byte[] wav(int millis) {
        int size = 16 * millis;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        return b.array();
    }

    /** Starts on a free port of this machine and points the JVM's plain-http proxy at it. */
    public ApiStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    /** Stops answering; the proxy settings stay, so calls meet a closed port. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        if (exchange.getRequestMethod().equals("POST")) {
            Map<?, ?> body = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
            if (body != null) body.forEach((k, v) -> params.put(String.valueOf(k), String.valueOf(v)));
        }
        byte[] answer;
        String type = "application/json";
        synchronized (this) {
            if (path.startsWith("/media/")) {
                answer = media.get(path.substring(7));
                type = "application/octet-stream";
            } else {
                Object json = answer(path, params);
                answer = json == null ? null : gson.toJson(json).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        Map<String, Object> a = new LinkedHashMap<>();
        Video video = videos.get(p.getOrDefault("video_id", p.get("embedded_video_id")));
        switch (path) {
            case "/api/embeddedvideo": {
                List<Map<String, Object>> data = new ArrayList<>();
                String user = p.get("user_id");
                for (Video v : videos.values()) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("embedded_video_id", v.id);
                    d.put("embedded_video_name", v.name);
                    d.put("embedded_video_link", v.link);
                    d.put("like_status", v.likes.contains(user) ? "1" : "0");
                    d.put("like_count", v.likes.size());
                    d.put("dislike_count", v.dislikes.size());
                    data.add(d);
                }
                a.put("status", data.isEmpty() ? 0 : 1);
                a.put("data", data);
                return a;
            }
            case "/api/messageboard": {
                if (video == null) return refuse(a, "No such video");
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map<String, Object> c : comments) if (video.id.equals(c.get("video_id"))) own.add(c);
                int page = Integer.parseInt(p.getOrDefault("page", "0"));
                int from = Math.min(page * PAGE_SIZE, own.size());
                a.put("status", 1);
                a.put("message", "Success");
                a.put("data", own.subList(from, Math.min(from + PAGE_SIZE, own.size())));
                a.put("last_page", Math.max(0, (own.size() - 1) / PAGE_SIZE));
                return a;
            }
            case "/api/messageboard/addcomment": {
                String refused = addComment(p.get("user_id"), p.get("video_id"), p.get("user_comment"));
                if (refused != null) return refuse(a, refused);
                a.put("status", 1);
                a.put("message", "Comment added");
                a.put("user_id", p.get("user_id"));
                a.put("video_id", p.get("video_id"));
                a.put("user_comment", p.get("user_comment"));
                return a;
            }
            case "/api/video/like": {
                if (video == null) return refuse(a, "No such video");
                String user = p.get("user_id");
                if ("1".equals(p.get("video_like_status"))) setOpinion(user, video.id, true);
                else video.likes.remove(user);
                a.put("status", 1);
                a.put("message", "Success");
                a.put("user_id", user);
                a.put("embedded_video_id", video.id);
                a.put("like_status", video.likes.contains(user) ? 1 : 0);
                a.put("unlike_status", video.dislikes.contains(user) ? 1 : 0);
                a.put("like_count", video.likes.size());
                a.put("unlike_count", video.dislikes.size());
                return a;
            }
            case "/api/sponsorslider":
                a.put("status", 1);
                a.put("data", slides);
                return a;
            default:
                return null;
        }
    }

    private static Map<String, Object> refuse(Map<String, Object> a, String message) {
        a.put("status", 0);
        a.put("message", message);
        return a;
    }
}
