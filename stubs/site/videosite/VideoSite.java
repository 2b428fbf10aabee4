// Stand-in for the video site, which these machines can't reach: a small server on 127.0.0.1 that
// the tests and the start example run in-process. Written for this app from its callers.
package videosite;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves a catalogue folder: one folder per video, named by its id, holding video.properties
 * (title, author and, when the page shows one, owner: the channel named under the video) and
 * the video's audio files, each one adaptive format whose mime type its extension gives.
 * <ul>
 * <li>GET /watch?v=ID: the player data and the owner; 404 for an unknown id.</li>
 * <li>GET /results?search_query=Q[&amp;filter=F]: the videos whose titles hold every word of Q,
 * none when F names another kind than videos; 400 without Q.</li>
 * <li>GET /audio/ID/FILE: the file's bytes.</li>
 * </ul>
 */
public class VideoSite {

    private static final Map<String, String> MIME_TYPES = Map.of(
            "m4a", "audio/mp4; codecs=\"mp4a.40.2\"", "webm", "audio/webm; codecs=\"opus\"");

    /** Each request served, as its path and query. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final File catalogue;
    private HttpServer server;
    private String base;

    public VideoSite(File catalogue) {
        this.catalogue = catalogue;
    }

    /**
     * Starts on a free port and points the app's video-site setting at it.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("youtube.base.url", base);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestURI().toString());
        System.out.println("video site: GET " + exchange.getRequestURI());
        String[] parts = path.split("/");
        byte[] body = new byte[0];
        int status = 200;
        if (path.equals("/watch") && video(query.get("v")) != null) {
            body = watch(query.get("v")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/results") && !query.getOrDefault("search_query", "").isBlank()) {
            body = results(query.get("search_query"), query.getOrDefault("filter", "videos")).getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 4 && parts[1].equals("audio") && video(parts[2]) != null
                && new File(new File(catalogue, parts[2]), parts[3]).isFile()) {
            body = Files.readAllBytes(new File(new File(catalogue, parts[2]), parts[3]).toPath());
        } else {
            status = path.equals("/results") ? 400 : 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String watch(String id) throws IOException {
        Properties video = video(id);
        JsonArray formats = new JsonArray();
        File[] files = new File(catalogue, id).listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            if (MIME_TYPES.containsKey(extension)) {
                formats.add(JsonObject.builder().value("mimeType", MIME_TYPES.get(extension))
                        .value("url", base + "/audio/" + id + "/" + file.getName()).done());
            }
        }
        JsonObject page = JsonObject.builder()
                .object("playerResponse")
                .object("videoDetails").value("videoId", id).value("title", video.getProperty("title"))
                .value("author", video.getProperty("author", "")).end()
                .object("streamingData").value("adaptiveFormats", formats).end()
                .end().done();
        if (video.getProperty("owner") != null) {
            page.put("videoSecondaryInfoRenderer", JsonObject.builder().object("owner")
                    .object("videoOwnerRenderer").object("title").array("runs")
                    .object().value("text", video.getProperty("owner")).end()
                    .end().end().end().end().done());
        }
        return JsonWriter.string(page);
    }

    private String results(String searchQuery, String filter) throws IOException {
        JsonArray contents = new JsonArray();
        String[] words = searchQuery.toLowerCase(Locale.ROOT).trim().split("\\s+");
        File[] folders = catalogue.listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (File folder : folders) {
            String title = video(folder.getName()).getProperty("title");
            boolean matches = filter.equals("videos");
            for (String word : words) {
                matches &= title.toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches) {
                contents.add(JsonObject.builder().value("videoId", folder.getName()).value("title", title).done());
            }
        }
        return JsonWriter.string(JsonObject.builder().value("contents", contents).done());
    }

    private Properties video(String id) throws IOException {
        File file = new File(new File(catalogue, String.valueOf(id)), "video.properties");
        if (id == null || !file.isFile()) {
            return null;
        }
        Properties video = new Properties();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            video.load(reader);
        }
        return video;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
