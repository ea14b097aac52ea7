// Stand-in for the maker's config server (not available): answers api/queryConfigByKey from a JSON file.
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

    /** Serves on 127.0.0.1:port; the data file maps each key to the JSON object returned for it. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().endsWith("api/queryConfigByKey")) {
                    send(exchange, 200, answer(exchange, dataFile));
                } else {
                    send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
                }
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "{\"code\":500,\"msg\":" + new Gson().toJson(String.valueOf(e.getMessage())) + "}");
            }
        });
        server.start();
        return server;
    }

    private static String answer(HttpExchange exchange, Path dataFile) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = formField(body, "key");
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        JsonElement config = key == null ? null : data.get(key);
        if (config == null) {
            JsonObject missing = new JsonObject();
            missing.addProperty("code", 404);
            missing.addProperty("msg", "no config for key " + key);
            return missing.toString();
        }
        return config.toString();
    }

    private static String formField(String form, String name) {
        if (form == null || form.isEmpty()) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String field = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (field.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
