// Part of the stand-in for the app's vendor servers: JWT-shaped login tokens (HS256 over {exp, user}).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Jwt {
    private static final byte[] KEY = "stand-in-signing-key".getBytes(StandardCharsets.UTF_8);

    private Jwt() {
    }

    static String sign(JsonObject payload) {
        String head = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
        String body = encode(ascii(payload.toString()));
        return head + "." + body + "." + mac(head + "." + body);
    }

    /** The payload of a token this server signed, or null. */
    static JsonObject payload(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !mac(parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        try {
            byte[] json = Base64.getUrlDecoder().decode(parts[1]);
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encode(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    // The app decodes the payload with the platform charset, so non-ASCII text travels as \\uXXXX.
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static String mac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
