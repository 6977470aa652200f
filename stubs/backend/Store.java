// Backend stand-in (replacement for the app's own server, which cannot be had): the in-memory
// store, seeded once at start from the data file (format described at the top of data.txt).
// Endpoints run while holding this object's lock (see Backend), so they may change it freely.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;

final class Store {
    static final String IMAGE_BASE = "http://mall.example/images/";

    static final class User { int id; String phone, password, name, avatar = ""; double balance; int score; }
    /** A line of a user's cart: shares of a period */
    static final class CartLine { int id, userId, periodId, num; }
    static final class Address { int id, userId; String name, phone, province, city, area, address, type; }
    static final class Category { int id; String name, image; }
    static final class Goods { int id, price, total, categoryId, minBuy; String name, image; }
    /** A buy of shares in a period, with the lucky numbers it got */
    static final class Sale { int id, periodId, userId, count; long time; String place; List<Integer> numbers = new ArrayList<>(); }
    /**
     * A period of a goods: its shares 1..total are sold in a shuffled order; when all are sold the
     * draw counts down (drawDelay), then the lucky number is computed from the sold shares' times.
     */
    static final class Period {
        int id, goodsId, number, sold, luckyNumber, winnerId;
        String winnerPlace;           // where the winning sale was made from
        long openTime;                // when the draw opens; 0 before the last share sold
        boolean drawn;
        List<Integer> pool;           // numbers not sold yet, in selling order
        final List<Sale> sales = new ArrayList<>();
    }
    /** ms from a period's last sale to its draw: [draw] delay= (seconds) */
    long drawDelay;
    static final class Carousel { int type; String target, title, image; } // 1 goods id, 2 web url, 3 search word

    final List<User> users = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Period> periods = new ArrayList<>();
    final List<Carousel> carousel = new ArrayList<>();
    /** Every section as key=value pairs and as '|'-split rows, for sections without a class. */
    private final Map<String, Map<String, String>> kv = new HashMap<>();
    private final Map<String, List<String[]>> rows = new HashMap<>();

    static Store load(Path file) throws IOException {
        Store s = new Store();
        String section = "";
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.replace("\uFEFF", "").strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip().toLowerCase(Locale.ROOT);
                continue;
            }
            s.rows.computeIfAbsent(section, k -> new ArrayList<>()).add(line.split("\\|", -1));
            int eq = line.indexOf('=');
            if (eq > 0) s.kv.computeIfAbsent(section, k -> new LinkedHashMap<>())
                    .put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
        }
        s.drawDelay = 1000L * Integer.parseInt(s.get("draw", "delay"));
        s.build("user", s.users, r -> {
            User u = new User();
            u.id = num(r, 0); u.phone = f(r, 1); u.password = f(r, 2); u.name = f(r, 3);
            u.balance = Double.parseDouble(f(r, 4));
            if (r.length > 5) u.avatar = img(f(r, 5));
            return u;
        });
        s.build("category", s.categories, r -> {
            Category c = new Category();
            c.id = num(r, 0); c.name = f(r, 1); c.image = f(r, 2);
            return c;
        });
        s.build("goods", s.goods, r -> {
            Goods g = new Goods();
            g.id = num(r, 0); g.name = f(r, 1); g.price = num(r, 2); g.total = num(r, 3);
            g.categoryId = num(r, 4); g.image = f(r, 5); g.minBuy = num(r, 6);
            return g;
        });
        s.build("period", s.periods, r -> {
            Period p = new Period();
            p.id = num(r, 0); p.goodsId = num(r, 1); p.number = num(r, 2);
            if (s.goods(p.goodsId) == null) throw new IllegalArgumentException("no goods " + p.goodsId);
            return p;
        });
        for (String[] r : s.rows("sale")) {
            Period p = s.period(num(r, 0));
            long time = f(r, 3).startsWith("-") ? System.currentTimeMillis() + 1000L * num(r, 3)
                    : java.time.LocalDateTime.parse(f(r, 3).replace(' ', 'T'))
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (p == null || s.user(num(r, 1)) == null || s.buy(p, s.user(num(r, 1)), num(r, 2), time, f(r, 4)) == null)
                throw new IllegalArgumentException("data file, [sale] " + String.join("|", r));
        }
        s.drawDue(System.currentTimeMillis());
        for (String[] r : s.rows("share")) {
            Period p = s.period(num(r, 0));
            if (p == null || !p.drawn) throw new IllegalArgumentException("data file, [share] " + String.join("|", r) + ": no drawn period");
            Share share = new Share();
            share.id = ++s.lastId; share.userId = p.winnerId; share.periodId = p.id; share.posted = true;
            share.title = f(r, 1); share.content = f(r, 2); share.time = p.openTime + 86400000L;
            for (String picture : f(r, 3).split(";")) share.pictures.add(img(picture.strip()));
            s.shares.add(share);
        }
        for (String[] r : s.rows("checkin")) // a user's check-in, in days from today
            s.checkins.computeIfAbsent(num(r, 0), k -> new HashSet<>()).add(java.time.LocalDate.now().plusDays(num(r, 1)));
        s.build("carousel", s.carousel, r -> {
            Carousel c = new Carousel();
            c.type = num(r, 0); c.target = f(r, 1); c.title = f(r, 2); c.image = f(r, 3);
            return c;
        });
        return s;
    }

    private <T> void build(String section, List<T> out, Function<String[], T> make) {
        for (String[] r : rows(section)) {
            try {
                out.add(make.apply(r));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("data file, [" + section + "] " + String.join("|", r) + ": " + e, e);
            }
        }
    }

    private static String f(String[] r, int i) {
        if (i >= r.length) throw new IllegalArgumentException("missing field " + (i + 1));
        return r[i].strip();
    }

    private static int num(String[] r, int i) {
        return Integer.parseInt(f(r, i));
    }

    /** Absolute URL of a placeholder image, or "" for no image. */
    static String img(String name) {
        return name == null || name.isEmpty() ? "" : IMAGE_BASE + name + ".png";
    }

    Map<String, String> kv(String section) {
        return kv.getOrDefault(section, Map.of());
    }

    List<String[]> rows(String section) {
        return rows.getOrDefault(section, List.of());
    }

    /** A value of a key=value section, or "" when absent. */
    String get(String section, String key) {
        return kv(section).getOrDefault(key, "");
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    Period period(int id) {
        for (Period p : periods) if (p.id == id) return p;
        return null;
    }

    /**
     * Sells count shares of the period to the user at the time: they take the next lucky numbers;
     * the sale that fills the period starts the draw's countdown and opens the next period.
     * Answers null when the period has fewer shares left (or is full).
     */
    Sale buy(Period p, User u, int count, long time, String place) {
        Goods g = goods(p.goodsId);
        if (count <= 0 || p.sold + count > g.total) return null;
        if (p.pool == null) {
            p.pool = new ArrayList<>();
            for (int i = 1; i <= g.total; i++) p.pool.add(i);
            Collections.shuffle(p.pool, new Random(p.id));
        }
        Sale sale = new Sale();
        sale.id = ++lastSaleId; sale.periodId = p.id; sale.userId = u.id; sale.count = count; sale.time = time; sale.place = place;
        List<Integer> taken = p.pool.subList(0, count);
        sale.numbers.addAll(taken);
        taken.clear();
        p.sold += count;
        p.sales.add(sale);
        if (p.sold == g.total) {
            p.openTime = time + drawDelay;
            Period next = new Period();
            next.id = periods.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            next.goodsId = g.id; next.number = p.number + 1;
            periods.add(next);
        }
        draw(p, time);
        return sale;
    }
    private int lastSaleId;

    /** Draws every full period whose countdown has ended by now. */
    void drawDue(long now) {
        for (Period p : periods) draw(p, now);
    }

    /** The sales whose times the draw sums: the last 50 up to the full time */
    List<Sale> drawSales(Period p) {
        return p.sales.subList(Math.max(0, p.sales.size() - 50), p.sales.size());
    }

    /** What a sale adds to the draw's sum: its time of day in ms */
    static long drawValue(Sale s) {
        return s.time % (24L * 3600 * 1000);
    }

    /**
     * The lucky number: the sum of the times of day (ms) of the last 50 sales up to the full
     * time, modulo the total shares, plus one; its holder wins.
     */
    private void draw(Period p, long now) {
        if (p.drawn || p.openTime == 0 || now < p.openTime) return;
        long sum = 0;
        for (Sale s : drawSales(p)) sum += drawValue(s);
        p.luckyNumber = (int) (sum % goods(p.goodsId).total) + 1;
        for (Sale s : p.sales) {
            if (s.numbers.contains(p.luckyNumber)) { p.winnerId = s.userId; p.winnerPlace = s.place; }
        }
        p.drawn = true;
    }

    final Map<String, Integer> sessions = new HashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    /** Verification codes by phone and purpose ("phone|type") */
    final Map<String, String> codes = new HashMap<>();
    /** Check-in days by user */
    final Map<Integer, Set<java.time.LocalDate>> checkins = new HashMap<>();
    int lastId = 1000;

    /** An order made of cart lines (periodId, num), or a recharge (no items); state "1" unpaid, "2" paid */
    static final class Order {
        int id, userId; String number, state = "1"; double total; boolean recharge; long time; String method = "";
        final List<int[]> items = new ArrayList<>();
        final List<Integer> cartLines = new ArrayList<>();
    }
    final List<Order> orders = new ArrayList<>();

    Order order(User u, String idOrNumber) {
        for (Order o : orders)
            if (u != null && o.userId == u.id && (String.valueOf(o.id).equals(idOrNumber) || o.number.equals(idOrNumber))) return o;
        return null;
    }

    /** A share order: a winner's, pending until posted (title, text, pictures) */
    static final class Share { int id, userId, periodId; boolean posted; String title = "", content = ""; long time; List<String> pictures = new ArrayList<>(); }
    final List<Share> shares = new ArrayList<>();
    /** Uploaded pictures by file name */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** The share orders of the winners, one pending for each won period that has none */
    List<Share> shares() {
        for (Period p : periods) {
            if (!p.drawn || shares.stream().anyMatch(s -> s.periodId == p.id)) continue;
            Share share = new Share();
            share.id = ++lastId; share.userId = p.winnerId; share.periodId = p.id;
            shares.add(share);
        }
        return shares;
    }

    /** Third-party sign-ins bound to users: "type|unionid" to user id */
    final Map<String, Integer> bindings = new HashMap<>();

    User thirdUser(String type, String unionid) {
        Integer id = bindings.get(type + "|" + unionid);
        return id == null ? null : user(id);
    }

    /** Adds shares of a period to the user's cart, to its line if it has one */
    CartLine addToCart(User u, Period p, int num) {
        for (CartLine line : cart) {
            if (line.userId == u.id && line.periodId == p.id) {
                line.num += num;
                return line;
            }
        }
        CartLine line = new CartLine();
        line.id = ++lastId; line.userId = u.id; line.periodId = p.id; line.num = num;
        cart.add(line);
        return line;
    }

    /** The drawn periods whose winner was told */
    final Set<Integer> noticed = new HashSet<>();

    /** The user a session belongs to, or null. */
    User session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : user(id);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    /** The open (latest) period of a goods, or null. */
    Period openPeriod(int goodsId) {
        Period best = null;
        for (Period p : periods) if (p.goodsId == goodsId && (best == null || p.number > best.number)) best = p;
        return best;
    }

    /** {rgb, width, height} of a placeholder: from [image] name=#rrggbb [WxH], else from the name's hash, 360x200. */
    int[] imageSpec(String name) {
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f) & 0xffffff;
        int w = 360, h = 200;
        String[] spec = get("image", name).split("\\s+");
        try {
            if (spec[0].startsWith("#")) rgb = Integer.parseInt(spec[0].substring(1), 16);
            if (spec.length > 1) {
                String[] wh = spec[1].toLowerCase(Locale.ROOT).split("x");
                w = Integer.parseInt(wh[0]);
                h = Integer.parseInt(wh[1]);
            }
        } catch (RuntimeException e) {
            Backend.log("data file, [image] " + name + ": bad spec, using defaults");
        }
        return new int[] {rgb, w, h};
    }
}
