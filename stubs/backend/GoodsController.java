// Backend stand-in (replacement for the app's own server, which cannot be had): the Goods
// controller: the home page's banner, winners, goods lists, draws and the goods' details.

import java.util.*;

final class GoodsController {
    static final int PAGE = 10;

    static void register(Map<String, Endpoint> routes, Store store) {
        // The banner: picture, what a tap opens (type 1 goods id, 2 web address, 3 search word), title.
        routes.put("goods/homecarouse", (p, c) -> {
            List<Object> list = new ArrayList<>();
            for (Store.Carousel item : store.carousel) {
                String target = item.target;
                if (item.type == 1) { // the goods' open period
                    Store.Period open = store.openPeriod(Integer.parseInt(target));
                    target = open == null ? target : String.valueOf(open.id);
                }
                list.add(Json.obj("url", Store.img(item.image), "content", target,
                        "type", String.valueOf(item.type), "title", item.title));
            }
            return Endpoint.ok(list);
        });
        // The winners ticker: the latest drawn periods, newest first.
        routes.put("goods/scrolltext", (p, c) -> {
            List<Object> list = new ArrayList<>();
            for (Store.Period period : drawn(store)) {
                Store.User u = store.user(period.winnerId);
                list.add(Json.obj("username", u.name, "avatar", u.avatar, "create_time", Rows.time(period.openTime),
                        "content", "恭喜 " + u.name + " 获得 " + store.goods(period.goodsId).name));
            }
            return Endpoint.ok(list.subList(0, Math.min(list.size(), 20)));
        });
        // The goods grid: the open periods sorted by type, PAGE from the offset.
        routes.put("goods/homegoodsinfo", (p, c) -> {
            long now = System.currentTimeMillis();
            List<Store.Period> open = selling(store);
            String type = p.getOrDefault("type", "hot");
            Comparator<Store.Period> order;
            switch (type) {
                case "new": order = Comparator.comparingInt((Store.Period x) -> x.id).reversed(); break;
                case "process": order = Comparator.comparingDouble((Store.Period x) -> -(double) x.sold / store.goods(x.goodsId).total); break;
                case "total_asc": order = Comparator.comparingInt((Store.Period x) -> store.goods(x.goodsId).total); break;
                case "total_desc": order = Comparator.comparingInt((Store.Period x) -> -store.goods(x.goodsId).total); break;
                default: order = Comparator.comparingInt((Store.Period x) -> -x.sold); // hot: the most sold
            }
            open.sort(order.thenComparingInt(x -> x.id));
            return Endpoint.ok(page(open, intParam(p, "offset", 0), store, now));
        });
        // The newest draws: periods counting down to their draw first, then the latest drawn.
        routes.put("goods/thelotterygoods_2", (p, c) -> {
            long now = System.currentTimeMillis();
            List<Object> list = new ArrayList<>();
            for (Store.Period period : store.periods)
                if (period.openTime > now) list.add(Rows.period(store, period, now));
            for (Store.Period period : drawn(store)) list.add(Rows.period(store, period, now));
            return Endpoint.ok(list.subList(0, Math.min(list.size(), 6)));
        });
        // A logged-in user's latest win that was not told yet: told once.
        routes.put("goods/winnotice", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            for (Store.Period period : drawn(store)) {
                if (period.winnerId == u.id && store.noticed.add(period.id)) {
                    Store.Goods g = store.goods(period.goodsId);
                    return Endpoint.ok(Json.obj("commodityname", g.name, "commodityImg", Store.img(g.image),
                            "commodityid", String.valueOf(g.id), "commoditynperid", String.valueOf(period.id),
                            "winningnumber", String.valueOf(period.luckyNumber),
                            "winningtime", Rows.time(period.openTime)));
                }
            }
            return Endpoint.fail("201", "没有新的中奖");
        });
    }

    static void registerDetail(Map<String, Endpoint> routes, Store store) {
        // A period of a goods: goods_type 1 on sale, 2 counting down to the draw, 3 drawn ("127": no such period).
        routes.put("goods/goodsdetail", (p, c) -> {
            long now = System.currentTimeMillis();
            Store.Period period = store.period(intParam(p, "nper_id", -1));
            if (period == null) return Endpoint.fail("127", "该期不存在");
            Store.Goods g = store.goods(period.goodsId);
            Map<String, Object> m = Rows.period(store, period, now);
            m.put("goods_type", period.drawn ? "3" : period.openTime > 0 ? "2" : "1");
            m.put("img_path", List.of(Json.obj("img_path", Store.img(g.image))));
            m.put("stock", String.valueOf((period.sales.isEmpty() ? now : period.sales.get(0).time) / 1000));
            m.put("brand", records(store, period, 0));
            Store.User u = store.user(intParam(p, "uid", -1));
            List<Object> numbers = new ArrayList<>();
            int count = 0;
            for (Store.Sale sale : period.sales) {
                if (u != null && sale.userId == u.id) {
                    count += sale.count;
                    for (int n : sale.numbers) numbers.add(Json.obj("reason", String.valueOf(n)));
                }
            }
            m.put("sortOrder", count);
            m.put("description", numbers);
            if (period.drawn) {
                Store.User winner = store.user(period.winnerId);
                int won = BuyController.shares(period, winner.id);
                m.put("user_face", winner.avatar);
                m.put("weight", winner.name);
                m.put("size", String.valueOf(winner.id));
                m.put("category", period.winnerPlace);
                m.put("material", String.valueOf(won));
                m.put("origin", String.valueOf(period.openTime / 1000));
            }
            return Endpoint.ok(m);
        });
        // The buy records of a period, PAGE a page, the newest first; page 1 is the detail's.
        routes.put("goods/ajaxgoodsdetail", (p, c) -> {
            Store.Period period = store.period(intParam(p, "nper_id", -1));
            if (period == null) return Endpoint.fail("127", "该期不存在");
            return Endpoint.ok(records(store, period, Math.max(0, intParam(p, "page", 1) - 1)));
        });
        routes.put("goods/nextnper", (p, c) -> {
            Store.Period open = store.openPeriod(intParam(p, "goods_id", -1));
            return open == null ? Endpoint.fail("128", "没有下一期") : Endpoint.ok(Json.obj("nper_id", String.valueOf(open.id)));
        });
        // The goods' drawn periods, PAGE a page from page 0; past the last page, code "129".
        routes.put("goods/beforeannounce", (p, c) -> {
            int goodsId = intParam(p, "goods_id", -1);
            List<Object> rows = new ArrayList<>();
            for (Store.Period period : drawn(store)) {
                if (period.goodsId != goodsId) continue;
                Store.User winner = store.user(period.winnerId);
                int won = BuyController.shares(period, winner.id);
                rows.add(Json.obj("nper_id", String.valueOf(period.id), "open_time", String.valueOf(period.openTime / 1000),
                        "luck_num", String.valueOf(period.luckyNumber), "user_face", winner.avatar, "status", winner.name,
                        "totalCount", period.winnerPlace, "buyCount", String.valueOf(winner.id), "remark", String.valueOf(won)));
            }
            int page = intParam(p, "page", 0);
            List<Object> part = rows.subList(Math.min(rows.size(), page * PAGE), Math.min(rows.size(), (page + 1) * PAGE));
            return part.isEmpty() ? Endpoint.fail("129", "暂无更多") : Endpoint.ok(part);
        });
        routes.put("goods/catelist", (p, c) -> {
            List<Object> list = new ArrayList<>();
            for (Store.Category cat : store.categories)
                list.add(Json.obj("name", cat.name, "thumbUrl", String.valueOf(cat.id), "img_path", Store.img(cat.image)));
            return Endpoint.ok(list);
        });
        routes.put("goods/categoods", (p, c) -> {
            List<Object> rows = new ArrayList<>();
            int cat = intParam(p, "cate_id", -1);
            for (Store.Period period : selling(store))
                if (store.goods(period.goodsId).categoryId == cat) rows.add(Rows.period(store, period, System.currentTimeMillis()));
            return Endpoint.ok(rows);
        });
        // The ten-yuan zone: goods whose share costs ten yuan or more.
        routes.put("goods/tengoods", (p, c) -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Period period : selling(store)) {
                Store.Goods g = store.goods(period.goodsId);
                if (g.price / g.total >= 10) rows.add(Rows.period(store, period, System.currentTimeMillis()));
            }
            return Endpoint.ok(rows);
        });
        // Goods on sale whose name holds the keyword.
        routes.put("goods/search", (p, c) -> {
            String keyword = p.getOrDefault("keyword", "").trim();
            if (keyword.isEmpty()) return Endpoint.fail("150", "请输入关键字");
            List<Object> rows = new ArrayList<>();
            for (Store.Period period : selling(store))
                if (store.goods(period.goodsId).name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    rows.add(Rows.period(store, period, System.currentTimeMillis()));
            return Endpoint.ok(rows);
        });
        // The activities: name, remark, page address, icon.
        routes.put("goods/activityinfo", (p, c) -> {
            List<Object> list = new ArrayList<>();
            for (String[] r : store.rows("activity"))
                list.add(Json.obj("name", r[0].strip(), "remark", r[1].strip(), "subtitle", r[2].strip(), "icon", Store.img(r[3].strip())));
            return Endpoint.ok(list);
        });
    }

    /** A page of a period's buys, the newest first */
    static List<Object> records(Store store, Store.Period period, int page) {
        List<Store.Sale> sales = new ArrayList<>(period.sales);
        Collections.reverse(sales);
        List<Object> rows = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(sales.size(), (page + 1) * PAGE); i++) {
            Store.Sale sale = sales.get(i);
            Store.User u = store.user(sale.userId);
            rows.add(Json.obj("uid", String.valueOf(u.id), "user_face", u.avatar, "payType", u.name,
                    "status", String.valueOf(sale.count), "totalCount", sale.place, "orderNo", String.valueOf(sale.time)));
        }
        return rows;
    }

    static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The periods still selling */
    static List<Store.Period> selling(Store store) {
        List<Store.Period> list = new ArrayList<>();
        for (Store.Period p : store.periods) if (p.openTime == 0) list.add(p);
        return list;
    }

    /** The drawn periods, the latest draw first */
    static List<Store.Period> drawn(Store store) {
        List<Store.Period> list = new ArrayList<>();
        for (Store.Period p : store.periods) if (p.drawn) list.add(p);
        list.sort(Comparator.comparingLong((Store.Period x) -> -x.openTime));
        return list;
    }

    static List<Object> page(List<Store.Period> periods, int offset, Store store, long now) {
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, offset); i < Math.min(periods.size(), offset + PAGE); i++)
            rows.add(Rows.period(store, periods.get(i), now));
        return rows;
    }
}
