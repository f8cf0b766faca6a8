// Stand-in for the ad-config server that initSDK reads. It answers GET /advertise/tab_json?appid=ID with
// the config that a JSON file (keyed by app id, read at each request) holds for that id, and 404 for an id
// it doesn't hold. It listens on 127.0.0.1 only, at the port it is given, and logs each request.
package adconfig;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdConfigServer {
    private final HttpServer server;
    private final File configs;

    public AdConfigServer(int port, File configs) throws IOException {
        this.configs = configs;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/advertise/tab_json", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("appid=")) {
                appId = pair.substring("appid=".length());
            }
        }
        JSONObject config = null;
        try {
            config = new JSONObject(new String(Files.readAllBytes(configs.toPath()), StandardCharsets.UTF_8)).optJSONObject(appId == null ? "" : appId);
        } catch (Exception e) {
            Log.e("AdConfigServer", "answer: " + configs + " unreadable", e);
        }
        byte[] body = (config == null ? "no config for appid " + appId : config.toString()).getBytes(StandardCharsets.UTF_8);
        int status = config == null ? 404 : 200;
        Log.i("AdConfigServer", exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", config == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
