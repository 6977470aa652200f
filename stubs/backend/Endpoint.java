// Backend stand-in (replacement for the app's own server, which cannot be had): one API endpoint.

import java.util.LinkedHashMap;
import java.util.Map;

/** Handles one "controller/action"; returns the answer, normally built with ok() or fail(). */
@FunctionalInterface
interface Endpoint {
    Object handle(Map<String, String> params, Ctx ctx) throws Exception;

    /** The app's envelope: {"code":"200","message":"...","data":...}; code is a string. */
    static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data == null ? "" : data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return reply("200", "success", data);
    }

    static Map<String, Object> fail(String code, String message) {
        return reply(code, message, "");
    }
}
