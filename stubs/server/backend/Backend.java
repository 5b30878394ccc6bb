/*
 * Stand-in for the app's backend: a small HTTP server on loopback that answers the endpoints of
 * http/ApiService and http/photoHttp/DataManagerToken, one path per method. Its state lives in
 * memory, seeded from stubs/server/seed.json; what the app writes is what later reads return.
 * Each area's endpoints are in a class of their own, registered in the constructor.
 */
package backend;

import com.google.gson.Gson;
import com.norromex.ilock.safedelivery.R;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** The app's base_url setting (src/main/res/values/strings.xml): where the server listens. */
    public final String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);

    /** One endpoint: the request in, the reply object (turned to JSON) out. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private static Backend running;

    public final Gson gson = new Gson();
    /** The whole state: the seed file's tree, changed in place by the endpoints. */
    public JsonObject store;
    /** Uploaded and served files by name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** A test's own reply for a path (e.g. a failure code), in place of its endpoint, until the next reset. */
    public final Map<String, Endpoint> replies = new HashMap<>();
    private final List<Runnable> afterReset = new ArrayList<>();
    /** true: the server is out of reach (no network), so every request fails with 503. */
    public volatile boolean unreachable;
    private HttpServer server;
    /**
     * The payment service that answers a purchase (postShopping): unpaid, unless a test pays, as
     * the buyer would; back to unpaid on each reset.
     */
    public boolean purchasePaid;

    /** Starts the server once, or returns the running one with its state seeded anew. */
    public static synchronized Backend start() {
        if (running == null) {
            running = new Backend();
            running.listen();
        }
        running.reset();
        return running;
    }

    private Backend() {
        new AccountEndpoints(this).register();
        new DeviceEndpoints(this).register();
        new SupportEndpoints(this).register();
        new OnboardingEndpoints(this).register();
        new WalletEndpoints(this).register();
        new OrderEndpoints(this).register();
        new HallEndpoints(this).register();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Runs the task after each reset, e.g. to serve the files that the seed names. */
    public void onReset(Runnable task) {
        afterReset.add(task);
    }

    public void reset() {
        try {
            File seed = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
            store = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.clear();
        replies.clear();
        purchasePaid = false;
        afterReset.forEach(Runnable::run);
        unreachable = false;
    }

    private void listen() {
        try {
            URI uri = URI.create(baseUrl);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException(baseUrl + " is taken", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("backend: listening on " + baseUrl);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (unreachable) {
            // A phone with no network gets a connection error and no HTTP reply at all; here each
            // request still gets a 503 status with an empty body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                out = files.get(path.substring(6));
                type = "application/octet-stream";
            } else {
                Endpoint endpoint = replies.getOrDefault(path, endpoints.get(path));
                if (endpoint == null) {
                    status = 404;
                    out = ("{\"code\":\"404\",\"message\":\"no endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    Request request = new Request(exchange, readAll(exchange.getRequestBody()));
                    Object reply;
                    synchronized (this) {
                        reply = endpoint.handle(request);
                    }
                    String json = reply instanceof JsonElement ? reply.toString() : gson.toJson(reply);
                    System.out.println("backend: " + path + " -> " + json);
                    out = json.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"code\":\"500\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Stores a file and gives back the address it is served at. */
    public String storeFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl + "files/" + name;
    }

    /** The usual reply: {code, message, datas}. */
    public static Map<String, Object> reply(String code, String message, Object datas) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("status", "1004".equals(code) || "1009".equals(code) ? "success" : "fail");
        map.put("message", message);
        if (datas != null) {
            map.put("datas", datas);
        }
        return map;
    }

    public static Map<String, Object> ok(Object datas) {
        return reply("1004", "操作成功", datas);
    }

    public static Map<String, Object> fail(String code, String message) {
        return reply(code, message, null);
    }
}
