// Backend stand-in (replacement for the app's own server, which cannot be had): request context.

import com.sun.net.httpserver.Headers;

/** What an endpoint may need besides its parameters. Handlers run while holding the store's lock. */
final class Ctx {
    final String method, path;
    final Headers headers;
    final Store store;

    Ctx(String method, String path, Headers headers, Store store) {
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
