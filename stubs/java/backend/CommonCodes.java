// Part of the backend stand-in (see BackendServer): the calls of the common layer (com.common).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class CommonCodes {
    static void register(BackendServer server) {
        // The user's own record, as CUser.queryInfo stores it (its password hash left out).
        server.shape(new HashSet<>(Arrays.asList("userId", "simple")), call -> {
            JsonObject user = call.data.find("users", "userId", call.str("userId"));
            if (user == null) {
                throw new BackendServer.Refusal(404, "no such user");
            }
            return publicUser(user);
        });
        // A0007: signs an OSS request's canonical string for a signed-in user.
        server.code("A0007", call -> {
            call.user();
            JsonObject body = new JsonObject();
            body.addProperty("token", token(call.data, call.str("content")));
            return body;
        });
    }

    /** The signature of a request's canonical string, as the object store checks it. */
    static String token(Data data, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data.setting("ossSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sig = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return "OSS " + data.setting("ossKeyId") + ":" + Base64.getEncoder().encodeToString(sig);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("passwordHash");
        return copy;
    }
}
