/*
 * Stand-in for the switch-config server that Util.fetchSwitchStatus asks: a JDK HttpsServer on
 * 127.0.0.1:7080 answering GET /shuffle/configall.php with the JSON config it is given. The
 * setting -Djdk.net.hosts.file=stubs/hosts points the server's name at this machine; its
 * certificate, for www.switch-config.example, is in stubs/switch-config.p12, which the tests and
 * the start also take as their trust store.
 */
package switchconfig;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SwitchConfigServer {

    private final HttpServer server;

    private SwitchConfigServer(HttpServer server) {
        this.server = server;
    }

    public static SwitchConfigServer start(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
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

    /** The server's key and certificate, from the keystore that -Djavax.net.ssl.trustStore names. */
    private static SSLContext tlsContext() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
