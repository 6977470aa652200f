// Backend stand-in (replacement for the app's own server, which cannot be had): request parameters.

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Reads the query string and a form-encoded (UTF-8) body into one map; a body value wins. */
final class Form {
    static Map<String, String> parse(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), m);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            // multipart/form-data (one upload in the app): to be parsed here by a later issue.
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), m);
        }
        return m;
    }

    static void decode(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(unescape(k), unescape(v));
        }
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }
}
