// Backend stand-in (replacement for the app's own server, which cannot be had): request parameters.

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Reads the query string and a form-encoded (UTF-8) body into one map; a body value wins. */
final class Form {
    static Map<String, String> parse(HttpExchange ex, Map<String, List<byte[]>> files) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), m);
        byte[] body = ex.getRequestBody().readAllBytes();
        String header = ex.getRequestHeaders().getFirst("Content-Type");
        String type = header == null ? "" : header.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) { // the boundary as sent: it is case-sensitive
            multipart(body, header.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").strip(), m, files);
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

    /** The parts of a multipart/form-data body: fields into m, files (by field name) into files */
    static void multipart(byte[] body, String boundary, Map<String, String> m, Map<String, List<byte[]>> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
        String mark = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(bytes);
            else m.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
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
