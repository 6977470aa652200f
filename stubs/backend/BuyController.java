// Backend stand-in (replacement for the app's own server, which cannot be had): the buy
// controller: a user's entries and wins, share orders (pictures received as multipart uploads and
// served back), and the promotion centre.

import java.util.*;

final class BuyController {
    static void register(Map<String, Endpoint> routes, Store store) {
        // The user's entries (or another user's: otherIndiana, by uid): a row a period, the latest
        // first, PAGE a page from page 0 (no page: page 0).
        routes.put("buy/personindiana", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            return u == null ? Endpoint.fail("401", "请先登录") : Endpoint.ok(entries(store, u, GoodsController.intParam(p, "page", 0)));
        });
        routes.put("buy/otherindiana", (p, c) -> {
            Store.User u = store.user(GoodsController.intParam(p, "uid", -1));
            return u == null ? Endpoint.fail("122", "用户不存在") : Endpoint.ok(entries(store, u, GoodsController.intParam(p, "page", 0)));
        });
        // A user's buys in a period: the period, the buys, how many shares in all.
        routes.put("buy/personindianadetails", (p, c) -> entryDetail(store, store.session(p.get("session_id")), p, null));
        routes.put("buy/otherindianadetails", (p, c) -> entryDetail(store, store.user(GoodsController.intParam(p, "uid", -1)), p, null));
        // The lucky numbers of one buy (order_id) in a period.
        routes.put("buy/personviewnumber", (p, c) -> entryDetail(store, store.session(p.get("session_id")), p, p.get("order_id")));
        routes.put("buy/otherviewnumber", (p, c) -> entryDetail(store, null, p, p.get("order_id")));
        // The user's won periods, PAGE a page from page 0 ("139": none at all; past the end: []).
        routes.put("buy/personalwinrecord", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            List<Object> rows = new ArrayList<>();
            for (Store.Period period : GoodsController.drawn(store)) {
                if (period.winnerId != u.id) continue;
                Store.Goods g = store.goods(period.goodsId);
                rows.add(Json.obj("commodityImg", Store.img(g.image), "commodityname", g.name, "commodityid", String.valueOf(g.id),
                        "winningalways", String.valueOf(g.total), "commoditynperid", String.valueOf(period.id), // 总需, the period
                        "winningnumber", String.valueOf(period.luckyNumber), "winningperiod", String.valueOf(shares(period, u.id)), // 本期参与
                        "winningtime", String.valueOf(period.openTime / 1000), "winstatus", winStatus(store, period)));
            }
            if (rows.isEmpty()) return Endpoint.fail("139", "暂无中奖记录");
            int page = GoodsController.intParam(p, "page", 0);
            return Endpoint.ok(rows.subList(Math.min(rows.size(), page * GoodsController.PAGE),
                    Math.min(rows.size(), (page + 1) * GoodsController.PAGE)));
        });
        // The user's share orders, posted and pending ("144": none).
        routes.put("buy/personalshare", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            List<Object> rows = new ArrayList<>();
            for (Store.Share share : store.shares()) if (share.userId == u.id) rows.add(shareRow(store, share));
            return rows.isEmpty() ? Endpoint.fail("144", "暂无晒单") : Endpoint.ok(rows);
        });
        routes.put("buy/personalsharedetail", (p, c) -> shareDetail(store, p));
        routes.put("buy/othersharedetail", (p, c) -> shareDetail(store, p));
        // Posts a pending share order: title, text and three to five pictures (img[]).
        routes.put("buy/submitshare", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Share share = share(store, p.get("share_id"));
            if (share == null || share.userId != u.id) return Endpoint.fail("145", "晒单不存在");
            if (share.posted) return Endpoint.fail("146", "已经晒过单了");
            List<byte[]> pictures = c.files.getOrDefault("img[]", List.of());
            if (p.getOrDefault("title", "").isBlank() || p.getOrDefault("content", "").isBlank())
                return Endpoint.fail("147", "请填写标题和内容");
            if (pictures.size() < 3 || pictures.size() > 5) return Endpoint.fail("148", "请上传3到5张图片");
            for (byte[] picture : pictures) {
                String name = "share" + share.id + "_" + share.pictures.size() + "." + p.getOrDefault("ext", "jpg");
                store.uploads.put(name, picture);
                share.pictures.add("http://mall.example/uploads/" + name);
            }
            share.title = p.get("title");
            share.content = p.get("content");
            share.time = System.currentTimeMillis();
            share.posted = true;
            return Endpoint.ok("");
        });
        // All posted share orders, or a goods' ones, PAGE a page from page 0, the newest first.
        routes.put("buy/allshare", (p, c) -> Endpoint.ok(sharePage(store, -1, GoodsController.intParam(p, "page", 0))));
        routes.put("buy/goodssharedetail", (p, c) ->
                Endpoint.ok(sharePage(store, GoodsController.intParam(p, "goods_id", -1), GoodsController.intParam(p, "page", 0))));
        // The promotion centre: the user's name, balance, promotion id and avatar, and which blocks show.
        routes.put("spread/index", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            return Endpoint.ok(Json.obj("payType", u.name, "money", UserController.money(u.balance),
                    "createTime", String.valueOf(100000 + u.id), "ticketNum", u.avatar, "mobile", store.get("spread", "mobile"), "captcha", store.get("spread", "captcha")));
        });
    }

    static List<Object> entries(Store store, Store.User u, int page) {
        List<Store.Period> periods = new ArrayList<>();
        for (Store.Period period : store.periods)
            for (Store.Sale sale : period.sales) if (sale.userId == u.id && !periods.contains(period)) periods.add(period);
        periods.sort(Comparator.comparingLong((Store.Period x) -> -x.sales.get(x.sales.size() - 1).time));
        List<Object> rows = new ArrayList<>();
        for (int i = page * GoodsController.PAGE; i < Math.min(periods.size(), (page + 1) * GoodsController.PAGE); i++) {
            Store.Period period = periods.get(i);
            Map<String, Object> row = Rows.period(store, period, System.currentTimeMillis());
            row.put("join_num", String.valueOf(shares(period, u.id)));
            rows.add(row);
        }
        return rows;
    }

    static int shares(Store.Period period, int userId) {
        int count = 0;
        for (Store.Sale sale : period.sales) if (sale.userId == userId) count += sale.count;
        return count;
    }

    /** The period with a user's buys in it, or with one buy's numbers (orderId) */
    private static Object entryDetail(Store store, Store.User u, Map<String, String> p, String orderId) {
        Store.Period period = store.period(GoodsController.intParam(p, "nper_id", -1));
        if (period == null) return Endpoint.fail("127", "该期不存在");
        Map<String, Object> m = Rows.period(store, period, System.currentTimeMillis());
        m.put("joinNum", m.get("status"));
        List<Object> buys = new ArrayList<>(), numbers = new ArrayList<>();
        int involved = 0;
        for (Store.Sale sale : period.sales) {
            if (orderId != null ? String.valueOf(sale.id).equals(orderId) : u != null && sale.userId == u.id) {
                involved += sale.count;
                buys.add(Json.obj("order_id", String.valueOf(sale.id), "orderNo", "D" + sale.time + sale.id,
                        "remark", Rows.time(sale.time) + " 参与" + sale.count + "人次"));
                for (int n : sale.numbers) numbers.add(Json.obj("reason", String.valueOf(n)));
            }
        }
        if (involved == 0) return Endpoint.fail("123", "没有参与记录");
        m.put("list", buys);
        m.put("numbers", numbers);
        m.put("involved", String.valueOf(involved));
        return Endpoint.ok(m);
    }

    /** "0": the winner is to confirm the address; "2": there is a share order to see */
    static String winStatus(Store store, Store.Period period) {
        for (Store.Share share : store.shares()) if (share.periodId == period.id && share.posted) return "2";
        return "0";
    }

    static Store.Share share(Store store, String id) {
        for (Store.Share share : store.shares()) if (String.valueOf(share.id).equals(id)) return share;
        return null;
    }

    static Map<String, Object> shareRow(Store store, Store.Share share) {
        Store.Period period = store.period(share.periodId);
        Store.Goods g = store.goods(period.goodsId);
        Store.User u = store.user(share.userId);
        List<Object> pictures = new ArrayList<>();
        for (String picture : share.pictures) pictures.add(Json.obj("img_path", picture));
        return Json.obj("share_id", String.valueOf(share.id), "complete", share.posted ? "1" : "0", "uid", String.valueOf(u.id),
                "username", u.name, "user_face", u.avatar, "create_time", String.valueOf(share.time / 1000),
                "title", share.title, "content", share.content, "goods_name", g.name, "nper_id", String.valueOf(period.id),
                "pic_list", Json.write(pictures), "img_src", Store.img(g.image));
    }

    private static Object shareDetail(Store store, Map<String, String> p) {
        Store.Share share = share(store, p.get("share_id"));
        if (share == null || !share.posted) return Endpoint.fail("145", "晒单不存在");
        Store.Period period = store.period(share.periodId);
        Map<String, Object> m = shareRow(store, share);
        int joined = shares(period, share.userId);
        m.put("join_num", String.valueOf(joined));
        m.put("luck_num", String.valueOf(period.luckyNumber));
        m.put("open_time", String.valueOf(period.openTime / 1000));
        return Endpoint.ok(m);
    }

    private static List<Object> sharePage(Store store, int goodsId, int page) {
        List<Store.Share> posted = new ArrayList<>();
        for (Store.Share share : store.shares())
            if (share.posted && (goodsId < 0 || store.period(share.periodId).goodsId == goodsId)) posted.add(share);
        posted.sort(Comparator.comparingLong((Store.Share s) -> -s.time));
        List<Object> rows = new ArrayList<>();
        for (int i = page * GoodsController.PAGE; i < Math.min(posted.size(), (page + 1) * GoodsController.PAGE); i++)
            rows.add(shareRow(store, posted.get(i)));
        return rows;
    }
}
