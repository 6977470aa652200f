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

    static final class User { int id; String phone, password, name; double balance; }
    static final class Category { int id; String name, image; }
    static final class Goods { int id, price, total, categoryId, minBuy; String name, image; }
    static final class Period { int id, goodsId, number, sold; }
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
        s.build("user", s.users, r -> {
            User u = new User();
            u.id = num(r, 0); u.phone = f(r, 1); u.password = f(r, 2); u.name = f(r, 3);
            u.balance = Double.parseDouble(f(r, 4));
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
            p.id = num(r, 0); p.goodsId = num(r, 1); p.number = num(r, 2); p.sold = num(r, 3);
            if (s.goods(p.goodsId) == null) throw new IllegalArgumentException("no goods " + p.goodsId);
            return p;
        });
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
        return new int[] {rgb, Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000))};
    }
}
