/*
 * Stand-in for the game's login-check server (MainActivity.CheckToken posts its form to
 * https://login-check.example/...). It answers {"code":0,"userid":...} with a user id computed from
 * the posted token, and {"code":1,...} for an empty token. Runs reach it through the JVM setting
 * -Djdk.net.hosts.file, which maps login-check.example to 127.0.0.1; the URL is never edited.
 * Its TLS key is the JVM's default key store (-Djavax.net.ssl.keyStore).
 */
package logincheck;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class LoginCheckServer {

    /** Starts the server on 127.0.0.1:port; stop it with {@code server.stop(0)}. */
    public static HttpServer start(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = answer(parseForm(body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    static String answer(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        JSONObject json = new JSONObject();
        try {
            if (token.isEmpty()) {
                json.put("code", 1);
                json.put("msg", "empty token");
            } else {
                json.put("code", 0);
                json.put("userid", UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
