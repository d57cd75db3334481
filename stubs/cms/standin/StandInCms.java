/*
 * Stand-in for the CMS and the licensing address, outside servers that can't be had here. It answers
 * the calls of com.altanor.digital.api.ApiInterface on 127.0.0.1 and serves the media files of one
 * folder:
 *
 *     java stubs/cms/standin/StandInCms.java FOLDER [PORT]
 *
 * - api/validatelicense1 always refuses: licensestatus "false" with a msg.
 * - api/validatelicense never claims a screen: taken "0", with an id and pin computed from the
 *   identity it was sent.
 * - api/getmedia answers the playlist of the folder, read anew on each call: one entry per image or
 *   video file (by extension), and one web or feed entry per NAME.web or NAME.feed file, whose
 *   first line is the page's address.
 * - mediafiles/image/NAME and mediafiles/video/NAME serve that file; an unknown name gives 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInCms {
    static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    static final String DURATION = "10";

    private final File folder;
    private final HttpServer server;

    public StandInCms(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInCms cms = new StandInCms(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8099);
        System.out.println("Stand-in CMS at " + cms.url() + " serving " + new File(args[0]).getAbsolutePath());
    }

    /** The base link, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/api/validatelicense1")) {
            send(exchange, "[{\"licensestatus\":\"false\",\"msg\":\"Licence refused by the stand-in CMS\"}]");
        } else if (path.equals("/api/validatelicense")) {
            int hash = (query.get("mac_address") + "|" + query.get("processor_id")).hashCode() & 0x7fffffff;
            send(exchange, "[{\"taken\":\"0\",\"id\":\"" + String.format("%06d", hash % 1000000)
                    + "\",\"pin\":\"" + String.format("%04d", (hash >>> 11) % 10000) + "\"}]");
        } else if (path.equals("/api/getmedia")) {
            send(exchange, "[{},{},{\"regions\":{\"main\":{\"playlist\":" + playlist() + "}}}]");
        } else if (path.startsWith("/mediafiles/image/") || path.startsWith("/mediafiles/video/")) {
            String name = path.substring("/mediafiles/image/".length());
            File file = new File(folder, name);
            List<String> kind = path.startsWith("/mediafiles/image/") ? IMAGES : VIDEOS;
            if (!name.contains("/") && file.isFile() && kind.contains(extension(name))) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private String playlist() throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        StringBuilder playlist = new StringBuilder("[");
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        for (File file : files) {
            String name = file.getName();
            String ext = extension(name);
            String type;
            String path;
            if (IMAGES.contains(ext) || VIDEOS.contains(ext)) {
                type = IMAGES.contains(ext) ? "image" : "video";
                path = "mediafiles/" + type + "/" + name;
            } else if (ext.equals("web") || ext.equals("feed")) {
                type = ext;
                path = Files.readAllLines(file.toPath()).get(0).trim();
            } else {
                continue;
            }
            String added = date.format(new Date(file.lastModified()));
            playlist.append(playlist.length() > 1 ? "," : "").append("{")
                    .append(pair("file_id", String.valueOf(name.hashCode() & 0x7fffffff))).append(",")
                    .append(pair("path", path)).append(",")
                    .append(pair("type", type)).append(",")
                    .append(pair("name", name)).append(",")
                    .append(pair("Add_Date", added)).append(",")
                    .append(pair("startdate", added)).append(",")
                    .append(pair("expiry", "2099-12-31")).append(",")
                    .append(pair("file_size", String.valueOf(file.length()))).append(",")
                    .append(pair("duration", DURATION)).append(",")
                    .append(pair("starttime", "00:00")).append(",")
                    .append(pair("endtime", "23:59")).append(",")
                    .append(pair("ispopup", "0")).append(",")
                    .append(pair("popupminutes", "0")).append("}");
        }
        return playlist.append("]").toString();
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String pair(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                String[] keyValue = part.split("=", 2);
                values.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
