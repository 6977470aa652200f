// Backend stand-in (replacement for the app's own server, which cannot be had): request context.

/** What an endpoint may need besides its parameters. Handlers run while holding the store's lock. */
final class Ctx {
    /** The address the request came from */
    final String address;
    /** Uploaded files by field name (multipart requests) */
    final java.util.Map<String, java.util.List<byte[]>> files;

    Ctx(String address, java.util.Map<String, java.util.List<byte[]>> files) {
        this.address = address;
        this.files = files;
    }

    void log(String line) {
        Backend.log(line);
    }
}
