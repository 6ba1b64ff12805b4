// Stand-in for the app's REST backend: a small HTTP server (the JDK's HttpServer) on 127.0.0.1 that
// answers the paths the app's URL strings give, from a seed data file, and keeps state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths: "/x/..." are the public server-X paths (makeServerXUrl), "/api/..." the REST paths
 * (makeApiUrl). Each path family registers its handlers with route() in a *Routes class (see
 * CoreRoutes); an area adds its own class to the constructor beside CoreRoutes. Port: system
 * property "belsatro.backend.port" or env BELSATRO_BACKEND_PORT, default 8089; 0 takes any free
 * port (see getPort()).
 */
public final class BackendServer {

    /** One handler answers one method and path pattern; the groups of the pattern are its arguments. */
    public interface Handler {
        Object handle(Call call);
    }

    /** An error answer: the status and the JSON body the app's error parsers read. */
    public static final class HttpError extends RuntimeException {
        public final int status;
        public final JsonObject body;

        public HttpError(int status, String code) {
            super(code);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty("code", code);
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            body.add("error", error);
            JsonArray errors = new JsonArray();
            errors.add(error);
            body.add("errors", errors);
        }
    }

    /** One request: path arguments, query, body and the signed-in user (null when no valid token). */
    public static final class Call {
        public final String method;
        public final String[] args;
        public final Map<String, String> query;
        public final String body;
        public final String contentType;
        public final JsonObject user;
        public final boolean badToken;
        public int status = 200;
        Map<String, List<String>> headers = new HashMap<>();
        /** Headers to answer with (a video's X-Content-Duration, its Content-Type). */
        public final Map<String, String> responseHeaders = new HashMap<>();
        /** The body's bytes as sent (a multipart upload's file part is binary). */
        public byte[] raw = new byte[0];

        Call(String method, String[] args, Map<String, String> query, String body, String contentType, JsonObject user, boolean badToken) {
            this.method = method;
            this.args = args;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
            this.user = user;
            this.badToken = badToken;
        }

        /** A request header, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The signed-in user, or 401 when the token is missing or unknown. */
        public JsonObject requireUser() {
            if (user == null) {
                throw new HttpError(401, "UNAUTHORIZED");
            }
            return user;
        }

        /** The body as JSON, or the fields of a form / multipart body. */
        public JsonObject json() {
            if (body == null || body.isEmpty()) {
                return new JsonObject();
            }
            if (body.trim().startsWith("{")) {
                return JsonParser.parseString(body).getAsJsonObject();
            }
            JsonObject fields = new JsonObject();
            if (contentType != null && contentType.contains("boundary=")) {
                String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : body.split(Pattern.quote(boundary))) {
                    Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*?)\\r?\\n?$", Pattern.DOTALL).matcher(part);
                    if (m.find()) {
                        fields.addProperty(m.group(1), m.group(2));
                    }
                }
            } else {
                for (Map.Entry<String, String> e : parseQuery(body).entrySet()) {
                    fields.addProperty(e.getKey(), e.getValue());
                }
            }
            return fields;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** The state: the seed file's collections, changed by the requests. */
    public final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public BackendServer() {
        this(BackendServer.class.getResourceAsStream("/backend/seed.json"));
    }

    public BackendServer(InputStream seed) {
        data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        new CoreRoutes(this);
        new ShopRoutes(this);
        new ContestRoutes(this);
        new AccountRoutes(this);
        new FeedRoutes(this);
        new ConvoRoutes(this);
        new ImageRoutes(this);
        new ConventionRoutes(this);
        new PostRoutes(this);
        new ConsentRoutes(this);
    }

    /** Registers the handler of one method and path pattern (regex; groups are the arguments). */
    public BackendServer route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
        return this;
    }

    /** A collection of the seed data ("contests", "participants", …). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The record of a collection whose field has the value, or 404. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "NOT_FOUND");
    }

    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL that the app's setting "belsatro.backend.url" points at. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Stops outside the lock: a request still being answered needs it to finish. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
        LiveRecords.clear();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        Object answer;
        Call call = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject user = null;
            boolean badToken = false;
            if (auth != null && auth.startsWith("Bearer ")) {
                String token = auth.substring(7);
                for (JsonElement u : list("users")) {
                    JsonElement t = u.getAsJsonObject().get("access_token");
                    if (t != null && t.getAsString().equals(token)) {
                        user = u.getAsJsonObject();
                    }
                }
                badToken = user == null;
            }
            Route found = null;
            Matcher m = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher rm = r.pattern.matcher(path);
                if (rm.matches()) {
                    pathKnown = true;
                    if (r.method.equals(ex.getRequestMethod())) {
                        found = r;
                        m = rm;
                        break;
                    }
                }
            }
            if (found == null) {
                throw new HttpError(pathKnown ? 405 : 404, pathKnown ? "METHOD_NOT_ALLOWED" : "NOT_FOUND");
            }
            if (badToken) {
                // A token that no user holds is refused on every path.
                throw new HttpError(401, "UNAUTHORIZED");
            }
            String[] args = new String[m.groupCount()];
            for (int i = 0; i < args.length; i++) {
                args[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            }
            call = new Call(ex.getRequestMethod(), args, query, body, ex.getRequestHeaders().getFirst("Content-Type"), user, badToken);
            call.headers = ex.getRequestHeaders();
            call.raw = raw;
            synchronized (this) {
                answer = found.handler.handle(call);
            }
            status = call.status;
        } catch (HttpError e) {
            status = e.status;
            answer = e.body;
        } catch (RuntimeException e) {
            status = 400;
            answer = new HttpError(400, "BAD_REQUEST").body;
        }
        byte[] out = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(answer instanceof byte[]) ? "application/json" : out.length > 0 && out[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
        if (call != null) {
            call.responseHeaders.forEach(ex.getResponseHeaders()::set);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        String port = System.getProperty("belsatro.backend.port", System.getenv().getOrDefault("BELSATRO_BACKEND_PORT", "8089"));
        BackendServer backend = new BackendServer().start(Integer.parseInt(port));
        System.out.println("Backend stand-in on " + backend.getUrl());
    }
}
