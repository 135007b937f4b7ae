// Stand-in for the Play Store's app pages: a small HTTP server on 127.0.0.1 serving each app's
// details page with the version the store holds for it.
package playstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PlayStoreServer {

    private static final String PATH = "/store/apps/details";

    private final HttpServer server;
    private final Map<String, String> versions;

    /**
     * Starts serving on a free port.
     *
     * @param versions the store's version of each app, by app id
     */
    public PlayStoreServer(Map<String, String> versions) throws IOException {
        this.versions = versions;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::serve);
        server.start();
    }

    /**
     * The details page's address, to which an app id is appended.
     */
    public String detailsAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        // Only a query of exactly id=<app id> matches; the store's pages also accept further
        // parameters such as hl.
        String version = query != null && query.startsWith("id=") ? versions.get(query.substring(3)) : null;
        String page = version == null
                ? "<html><body>Not found</body></html>"
                : "<html><body><div class=\"content\" itemprop=\"softwareVersion\"> " + version + "  </div></body></html>";
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
