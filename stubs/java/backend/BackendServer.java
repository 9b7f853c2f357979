// Stand-in for the app's backend server (not available here): a small working replacement.
// One HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) answers <base> + code with the
// parameter "json" = {"header":{...},"body":{...}} as {"header":{"code","desc"},"body":...}. Its
// data is held in memory, seeded from stubs/backend/seed.json; each code does its work on it.
// The app reaches it through the setting "norvero.server" (see com.common.cache.UrlBuilder).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** One operation of the API: answers the body of a call, or throws a Refusal. */
    public interface Code {
        JsonElement handle(Call call) throws Refusal;
    }

    /** A call: its header, body, and the signed-in user named in the header, if any. */
    public static class Call {
        public final JsonObject header;
        public final JsonObject body;
        public final Data data;

        Call(JsonObject header, JsonObject body, Data data) {
            this.header = header;
            this.body = body;
            this.data = data;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The user whose id the header carries; refused when there is none. */
        public JsonObject user() throws Refusal {
            JsonElement id = header.get("userId");
            JsonObject user = id == null || id.isJsonNull() ? null : data.find("users", "userId", id.getAsString());
            if (user == null) {
                throw new Refusal(401, "not signed in");
            }
            return user;
        }
    }

    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final Pattern CODE = Pattern.compile("([A-Z][0-9]{4})$");
    private final Map<String, Code> codes = new HashMap<>();
    /** Calls whose code the app does not name in its URL are told apart by their body's keys. */
    private final List<Object[]> shapes = new ArrayList<>();
    private final Data data;
    /** The seeded photos (stubs/backend/photos), which the object store serves under /photos/. */
    private final File photos;
    private HttpServer server;

    public BackendServer(File seed) throws IOException {
        photos = new File(seed.getParentFile(), "photos");
        data = new Data(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        CommonCodes.register(this);
        CoreCodes.register(this);
        SchoolInfoCodes.register(this);
        SchoolMallCodes.register(this);
        SchoolShowCodes.register(this);
        ChildLocationCodes.register(this);
        HomeworkHelperCodes.register(this);
        RealTimeCodes.register(this);
        SchoolLinkCodes.register(this);
        AssistCodes.register(this);
    }

    public Data data() {
        return data;
    }

    public void code(String code, Code handler) {
        codes.put(code, handler);
    }

    public void shape(Set<String> bodyKeys, Code handler) {
        shapes.add(new Object[]{bodyKeys, handler});
    }

    /**
     * Starts on 127.0.0.1 (port 0: any free one) and returns its address; the app's API is served
     * under any path, the object store under /oss/. The seed's "{server}" becomes this address.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext(ObjectStore.PATH + "/", new ObjectStore(data, photos)::serve);
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        data.rebase(address);
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String json = param(exchange.getRequestURI().getRawQuery(), "json");
        byte[] posted = readAll(exchange.getRequestBody());
        if (json == null && posted.length > 0) {
            json = param(new String(posted, StandardCharsets.UTF_8), "json");
        }
        if (json == null) {
            json = plainCall(exchange.getRequestURI().getRawQuery());
        }
        JsonObject answer = answer(exchange.getRequestURI().getPath(), json);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    JsonObject answer(String path, String json) {
        int code = 200;
        String desc = "success";
        JsonElement body = JsonNull.INSTANCE;
        try {
            JsonObject request = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
            if (request == null) {
                throw new Refusal(400, "no json parameter");
            }
            JsonObject header = request.has("header") ? request.getAsJsonObject("header") : new JsonObject();
            JsonObject reqBody = request.has("body") && request.get("body").isJsonObject()
                    ? request.getAsJsonObject("body") : new JsonObject();
            Code handler = find(path, reqBody);
            if (handler == null) {
                throw new Refusal(404, "unknown operation " + path);
            }
            synchronized (data) {
                body = handler.handle(new Call(header, reqBody, data));
            }
        } catch (Refusal r) {
            code = r.code;
            desc = r.getMessage();
        } catch (RuntimeException e) {
            code = 400;
            desc = "bad request: " + e.getMessage();
        }
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("desc", desc);
        JsonObject answer = new JsonObject();
        answer.add("header", head);
        answer.add("body", body == null ? JsonNull.INSTANCE : body);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Code find(String path, JsonObject body) {
        Matcher m = CODE.matcher(path == null ? "" : path);
        if (m.find()) {
            return codes.get(m.group(1));
        }
        for (Object[] shape : shapes) {
            if (body.keySet().equals(shape[0])) {
                return (Code) shape[1];
            }
        }
        return null;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A call that sends its fields as plain parameters (no "json"): they make its body. */
    private static String plainCall(String query) {
        if (query == null || query.isEmpty()) {
            return null;
        }
        JsonObject body = new JsonObject();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                body.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject call = new JsonObject();
        call.add("header", new JsonObject());
        call.add("body", body);
        return call.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in alone: `java backend.BackendServer [port] [seed]`. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println(new BackendServer(seed).start(port));
    }
}
