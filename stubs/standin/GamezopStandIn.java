// Stand-in for the Gamezop catalogue server: a local HTTP server for https://pub.gamezop.com/v3/games (other https hosts refused).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;

public final class GamezopStandIn {
    /** Set once per JVM (class loaders may load this class more than once): the local server's port. */
    static final String PORT = "stubs.gamezop.port";

    /**
     * Serves the catalogue file named by system property stubs.gamezop.catalogue (read on each
     * request) and sends https://pub.gamezop.com to it. Later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v3/games", exchange -> {
            String file = System.getProperty("stubs.gamezop.catalogue", "stubs/data/gamezop.json");
            try {
                byte[] body = Files.readAllBytes(Paths.get(file));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (NoSuchFileException e) {
                exchange.sendResponseHeaders(404, -1);
            } finally {
                exchange.close();
            }
        });
        // Started from a daemon thread, so that its dispatcher thread is a daemon and lets the JVM end.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new GamezopHandler() : null);
    }

    static final class GamezopHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!"pub.gamezop.com".equalsIgnoreCase(url.getHost())) {
                throw new IOException("No network here: " + url.getHost());
            }
            int port = Integer.parseInt(System.getProperty(PORT));
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }
    }
}
