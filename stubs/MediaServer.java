// Stand-in for the app's own backend (media.example and update.example, which can't be had here):
// a small working server on 127.0.0.1:80, run as `java stubs/MediaServer.java [version]`.
//   getfidx.php?id=N         the catalogue line "N,p2pid,tracker,name" from songs.csv beside this
//                            file, or 404 for an id it doesn't hold
//   setSongData.php?sn=S&data=D  keeps the last queue data for each sn and prints it
//   version.php              the version number given on the command line (default 1), as its
//                            first line
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaServer {
    static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        String version = args.length > 0 ? args[0] : "1";
        Map<String, String> songs = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs", "songs.csv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                songs.put(line.substring(0, line.indexOf(',')), line);
            }
        }
        Map<String, String> queues = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/getfidx.php", exchange -> {
            String song = songs.get(query(exchange).getOrDefault("id", ""));
            reply(exchange, song == null ? 404 : 200, song == null ? "no such song" : song);
        });
        server.createContext("/setSongData.php", exchange -> {
            Map<String, String> query = query(exchange);
            String sn = query.getOrDefault("sn", "");
            queues.put(sn, query.getOrDefault("data", ""));
            out.println("setSongData " + sn + " " + queues.get(sn));
            reply(exchange, 200, "ok");
        });
        server.createContext("/version.php", exchange -> reply(exchange, 200, version + "\n"));
        server.start();
        out.println("MediaServer on 127.0.0.1:80, version " + version);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
