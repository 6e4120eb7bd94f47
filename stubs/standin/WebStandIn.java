// Stand-in for the remote servers the app reads (the exit screen's list of apps and their
// images, the idea images), which can't be reached here: a small HTTP server on 127.0.0.1 that
// serves the files of a folder. The app's requests reach it as an HTTP proxy (the JVM's
// http.proxyHost and http.proxyPort), so http://HOST/PATH is answered with the file
// FOLDER/HOST/PATH, and anything else with 404.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class WebStandIn {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            File file = new File(new File(folder, host), uri.getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Serves FOLDER on PORT until stopped: java -cp target/classes standin.WebStandIn FOLDER PORT
     */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[1]), new File(args[0]));
    }
}
