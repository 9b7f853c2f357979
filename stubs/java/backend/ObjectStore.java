// Part of the backend stand-in (see BackendServer): the object store that the OSS stand-in
// uploads to. A PUT is stored only when its Authorization is the signature that A0007 gives for
// the request's canonical string (and its Content-MD5, when given, matches); a GET answers the
// stored bytes. The seeded photos are stored under /photos/ from the start.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class ObjectStore {
    static final String PATH = "/oss";
    /**
     * Uploads live only in this map and are lost when the process ends, unlike a real object
     * store, which keeps stored objects.
     */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Data data;

    ObjectStore(Data data, File photos) throws IOException {
        this.data = data;
        File[] files = photos.listFiles();
        for (File file : files == null ? new File[0] : files) {
            objects.put("/photos/" + file.getName(), Files.readAllBytes(file.toPath()));
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        String resource = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = BackendServer.readAll(exchange.getRequestBody());
            String md5 = header(exchange, "Content-MD5");
            String canonical = "PUT\n" + md5 + "\n" + header(exchange, "Content-Type") + "\n"
                    + header(exchange, "Date") + "\n" + resource;
            if (!CommonCodes.token(data, canonical).equals(header(exchange, "Authorization"))
                    || (!md5.isEmpty() && !md5.equals(md5(body)))) {
                status = 403;
            } else {
                synchronized (objects) {
                    objects.put(resource, body);
                }
            }
        } else {
            synchronized (objects) {
                answer = objects.get(resource);
            }
            if (answer == null) {
                answer = new byte[0];
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String md5(byte[] body) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
