// Backend stand-in (replacement for the app's own server, which cannot be had): request context.

import com.sun.net.httpserver.Headers;

/** What an endpoint may need besides its parameters. Handlers run while holding the store's lock. */
final class Ctx {
    final String method, path;
    final Headers headers;
    final Store store;
    /** Uploaded files by field name (multipart requests) */
    final java.util.Map<String, java.util.List<byte[]>> files;

    Ctx(String method, String path, Headers headers, Store store, java.util.Map<String, java.util.List<byte[]>> files) {
        this.files = files;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.store = store;
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    void log(String line) {
        Backend.log(line);
    }
}
