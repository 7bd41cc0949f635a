/*
 * SubscriptionTest.verify starts one server per test, puts url(server) into the "VerfSnap" node,
 * and stops the server when done.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/** The purchase verification server on this machine: answers /verify with one status and body. Signs the app, whose signature the request carries. */
final class VerificationServer {
    static HttpServer answering(int status, String reply) throws IOException {
        // Port 0 lets the system choose a free port, which url reads back. A backlog of 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The body length is sent with the headers, so the body must be written in full before
            // close ends the exchange.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Writes a fixed signature into the app's package info each time a server is started.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }
}
