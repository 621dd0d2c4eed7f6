/*
 * Stand-in for the YouTube Data API v3, which can't be reached here: it serves the channels
 * endpoint (GET /youtube/v3/channels) on loopback from a data file, and a plain one-colour PNG
 * a channel as its thumbnail. The data file is re-read on every request, one channel a line,
 * tab-separated: id, title, description, subscriber count, view count, video count.
 *
 * Run on its own: java stubs/YouTubeApiStub.java PORT DATAFILE
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class YouTubeApiStub {

    private static final String JSON = "application/json; charset=UTF-8";

    private final Path dataFile;
    private final HttpServer server;

    public YouTubeApiStub(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/channels", this::channels);
        server.createContext("/thumbnails/", this::thumbnail);
        server.start();
    }

    /** The root to give the app as youtube.root.url. */
    public String rootUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    private void channels(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // This stub checks only that a key is present, so any value passes; the real API also
        // rejects a key it does not recognise.
        if (!query.containsKey("key")) {
            send(exchange, 403, JSON, ("{\"error\":{\"code\":403,\"message\":\"The request is missing"
                + " a valid API key.\",\"errors\":[{\"message\":\"The request is missing a valid API key.\","
                + "\"domain\":\"global\",\"reason\":\"forbidden\"}],\"status\":\"PERMISSION_DENIED\"}}")
                .getBytes(StandardCharsets.UTF_8));
            return;
        }
        // A request without part gets items holding only kind and id, whereas the real API rejects
        // a request with no part.
        List<String> parts = query.getOrDefault("part", List.of());
        Map<String, String[]> channels = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 6) {
                channels.put(fields[0], fields);
            }
        }
        StringBuilder items = new StringBuilder();
        // With no id parameter this stub answers 200 with empty items, whereas the real API
        // refuses a channels request that has no filter.
        for (String id : query.getOrDefault("id", List.of())) {
            String[] c = channels.get(id);
            if (c == null) {
                continue;
            }
            items.append(items.length() == 0 ? "" : ",")
                .append("{\"kind\":\"youtube#channel\",\"id\":").append(json(id));
            if (parts.contains("snippet")) {
                items.append(",\"snippet\":{\"title\":").append(json(c[1]))
                    .append(",\"description\":").append(json(c[2]))
                    .append(",\"thumbnails\":{\"high\":{\"url\":")
                    .append(json(rootUrl() + "thumbnails/" + id + ".png")).append("}}}");
            }
            if (parts.contains("statistics")) {
                items.append(",\"statistics\":{\"subscriberCount\":").append(json(c[3]))
                    .append(",\"viewCount\":").append(json(c[4]))
                    .append(",\"videoCount\":").append(json(c[5])).append("}");
            }
            items.append("}");
        }
        // The body has no etag or pageInfo, which the real API includes in its list responses.
        send(exchange, 200, JSON, ("{\"kind\":\"youtube#channelListResponse\",\"items\":["
            + items + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            Collections.addAll(query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                k -> new ArrayList<>()), value.split(","));
        }
        return query;
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        YouTubeApiStub stub = new YouTubeApiStub(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Serving " + args[1] + " at " + stub.rootUrl());
    }
}
