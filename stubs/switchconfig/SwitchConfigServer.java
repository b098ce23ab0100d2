/*
 * Stand-in for the switch-config server that Util.fetchSwitchStatus asks: a JDK HttpServer on
 * 127.0.0.1:7080 answering GET /shuffle/configall.php with the JSON config it is given. The
 * setting -Djdk.net.hosts.file=stubs/hosts points the server's name at this machine.
 */
package switchconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SwitchConfigServer {

    private final HttpServer server;

    private SwitchConfigServer(HttpServer server) {
        this.server = server;
    }

    public static SwitchConfigServer start(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
        server.createContext("/shuffle/configall.php", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
        return new SwitchConfigServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
