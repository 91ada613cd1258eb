// Stand-in for the app's remote settings server (it can't be had here), used by the tests and the
// start: a small HTTP server on 127.0.0.1 at a free port that serves the files below a folder by
// path (stubs/host/server by default). "{host}" in a served file becomes this server's address.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsHost {
    private final HttpServer server;
    public final String url;

    public SettingsHost(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath().substring(1));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", url)
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves stubs/host/server. */
    public SettingsHost() throws IOException {
        this(new File("stubs/host/server"));
    }

    public void stop() {
        server.stop(0);
    }
}
