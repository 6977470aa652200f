// Backend stand-in: a small working replacement for the app's own server, which cannot be had.
// JDK only. Usage: java -cp target/backend Backend <data file> <keystore.p12> <storepass> [address] [log file]
//
// Writes its log to stdout and to the log file if given; a request's line gives the address it
// came to, scheme and host included. Listens on the address (127.0.0.1 unless given) port 80
// (HTTP) and 443 (HTTPS, key alias "stub"); the Host header is ignored but for the log. App URLs
// are /index.php/api/<Controller>/<action> (form POST or GET with a query); they are routed
// case-insensitively on "controller/action" through ROUTES. To add an endpoint, put it in a
// controller file with a static register(Map<String, Endpoint>, Store) method and call that from
// main below. GET /images/<name>.png serves generated placeholder pictures, GET
// /page/<name>.html the web pages (Pages).

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** "controller/action" (matched ignoring case) to handler. */
    static final Map<String, Endpoint> ROUTES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    static final String API = "/index.php/api/";
    private static PrintStream logFile;
    private static final PrintStream OUT =
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length < 3) {
            System.err.println("usage: java -cp target/backend Backend <data file> <keystore.p12> <storepass> [address] [log file]");
            System.exit(2);
        }
        Store store = Store.load(Path.of(args[0]));
        SystemController.register(ROUTES, store);
        GoodsController.register(ROUTES, store);
        GoodsController.registerDetail(ROUTES, store);
        UserController.register(ROUTES, store);
        CartController.register(ROUTES, store);
        OrderController.register(ROUTES, store);
        OrderController.registerRecords(ROUTES, store);
        BuyController.register(ROUTES, store);

        SSLContext ssl = sslContext(args[1], args[2].toCharArray());
        String address = args.length > 3 ? args[3] : "127.0.0.1";
        if (args.length > 4) logFile = new PrintStream(new FileOutputStream(args[4]), true, StandardCharsets.UTF_8);
        HttpServer http = bind(address, 80, () -> HttpServer.create(new InetSocketAddress(address, 80), 50));
        HttpsServer https = (HttpsServer) bind(address, 443, () -> HttpsServer.create(new InetSocketAddress(address, 443), 50));
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        var pool = Executors.newFixedThreadPool(4);
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", ex -> serve(ex, store));
            s.setExecutor(pool);
            s.start();
        }
        log("backend stand-in ready on " + address);
    }

    /** One line to stdout (UTF-8); requests, and later e.g. SMS codes, are written here. */
    static void log(String line) {
        synchronized (OUT) {
            OUT.println(line);
            if (logFile != null) logFile.println(line);
        }
    }

    private interface Opener { HttpServer open() throws IOException; }

    /** Opens a server, retrying for about 5 seconds while the port is busy. */
    private static HttpServer bind(String address, int port, Opener opener) throws IOException, InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return opener.open();
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    System.err.println("backend stand-in: cannot listen on " + address + ":" + port + " (" + e.getMessage()
                            + "); is another server using the port, or is this not run as root?");
                    System.exit(1);
                }
                Thread.sleep(250);
            }
        }
    }

    private static SSLContext sslContext(String file, char[] pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pass); }
        if (!ks.containsAlias("stub")) throw new IllegalArgumentException(file + " has no key with alias \"stub\"");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex, Store store) {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] picture;
                synchronized (store) { picture = store.uploads.get(path.substring(9)); }
                if (picture != null) send(ex, 200, "image/jpeg", picture);
                else send(ex, 404, "application/json; charset=utf-8", json(Endpoint.fail("404", "no such upload: " + path)));
                return;
            }
            if (path.startsWith("/images/")) {
                log(stamp() + method + " " + path);
                byte[] png = Images.png(path.substring(8), store);
                if (png != null) send(ex, 200, "image/png", png);
                else send(ex, 404, "application/json; charset=utf-8", json(Endpoint.fail("404", "no such image: " + path)));
                return;
            }
            Map<String, List<byte[]>> files = new HashMap<>();
            Map<String, String> params = Form.parse(ex, files);
            log(stamp() + method + " " + (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + path + " " + params);
            if (path.startsWith("/page/") && path.endsWith(".html")) {
                String html;
                synchronized (store) { html = Pages.html(path.substring(6, path.length() - 5), params, store); }
                if (html != null) send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "application/json; charset=utf-8", json(Endpoint.fail("404", "no such page: " + path)));
                return;
            }
            String key = path.startsWith(API) ? path.substring(API.length()).replaceAll("/+$", "").toLowerCase(Locale.ROOT) : null;
            Endpoint e = key == null ? null : ROUTES.get(key);
            if (e == null) {
                send(ex, 404, "application/json; charset=utf-8", json(Endpoint.fail("404", "no such endpoint: " + path)));
                return;
            }
            Object answer;
            try {
                synchronized (store) {
                    store.drawDue(System.currentTimeMillis());
                    answer = e.handle(params, new Ctx(ex.getRemoteAddress().getAddress().getHostAddress(), files));
                }
            } catch (Exception x) {
                x.printStackTrace();
                answer = Endpoint.fail("500", "stand-in error: " + x);
            }
            send(ex, 200, "application/json; charset=utf-8", json(answer));
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private static byte[] json(Object o) {
        return Json.write(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String stamp() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss "));
    }
}
