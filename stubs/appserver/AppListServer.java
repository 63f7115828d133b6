// Stand-in for the app-list server (www.sample-host.example) that MainActivity fetches its list of other
// apps from. A plain HTTP server on this machine, reached as the JVM's HTTP proxy (http.proxyHost /
// http.proxyPort): it serves the list from apps.json at /samplefile/sampledata.php and the icons that the
// list's Icon urls name from icons/.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {
    private final HttpServer server;

    private AppListServer(HttpServer server) {
        this.server = server;
    }

    public static AppListServer start(int port) throws IOException {
        return start(port, new File("stubs/appserver"));
    }

    /** Serves from dir (apps.json and icons/); port 0 takes any free port. */
    public static AppListServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Proxy-style requests carry the absolute URI; only its path matters here.
                String path = exchange.getRequestURI().getPath();
                File file = null;
                String type = "image/png";
                if (path.equals("/samplefile/sampledata.php")) {
                    file = new File(dir, "apps.json");
                    type = "application/json; charset=utf-8";
                } else if (path.startsWith("/samplefile/icons/")) {
                    file = new File(dir, "icons/" + new File(path).getName());
                }
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return new AppListServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppListServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("App-list server on 127.0.0.1:" + server.port());
    }
}
