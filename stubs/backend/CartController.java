// Backend stand-in (replacement for the app's own server, which cannot be had): the cart
// controller: a logged-in user's cart lines, kept per user, and settling them into an order.

import java.util.*;

final class CartController {
    static void register(Map<String, Endpoint> routes, Store store) {
        routes.put("cart/addcart", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Period period = store.period(GoodsController.intParam(p, "nper_id", -1));
            int num = GoodsController.intParam(p, "num", 0);
            if (period == null || period.openTime != 0) return Endpoint.fail("130", "该期已结束");
            if (num <= 0) return Endpoint.fail("131", "请选择人次");
            store.addToCart(u, period, num);
            return Endpoint.ok("");
        });
        routes.put("cart/alladdcart", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            return merge(store, u, p.get("cart_info")) ? Endpoint.ok("") : Endpoint.fail("132", "加入清单失败");
        });
        routes.put("cart/cartlist", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            List<Object> list = new ArrayList<>();
            for (Store.CartLine line : lines(store, u)) list.add(row(store, line));
            return Endpoint.ok(list);
        });
        // Sets the lines' numbers ("cart": [{cart_id, num}]) and answers the order they make.
        routes.put("cart/settle", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Object cart = Json.parse(p.getOrDefault("cart", "[]"));
            List<String> ids = new ArrayList<>();
            List<Object> items = new ArrayList<>();
            double money = 0;
            for (Object o : (List<?>) cart) {
                Map<?, ?> m = (Map<?, ?>) o;
                int id = Integer.parseInt(String.valueOf(m.get("cart_id")));
                int num = Integer.parseInt(String.valueOf(m.get("num")));
                Store.CartLine line = null;
                for (Store.CartLine l : lines(store, u)) if (l.id == id) line = l;
                if (line == null) return Endpoint.fail("133", "清单已变化，请刷新");
                Store.Period period = store.period(line.periodId);
                Store.Goods g = store.goods(period.goodsId);
                if (num <= 0 || num > g.total - period.sold) return Endpoint.fail("134", g.name + " 剩余人次不足");
                line.num = num;
                ids.add(String.valueOf(id));
                money += num * (g.price / g.total);
                items.add(Json.obj("name", g.name + " 第" + period.number + "期", "reason", String.valueOf(num)));
            }
            if (ids.isEmpty()) return Endpoint.fail("135", "请选择商品");
            return Endpoint.ok(Json.obj("order", Json.write(Json.obj("number", String.valueOf(items.size()),
                    "money", UserController.money(money), "list", items)), "cart_id", String.join(",", ids)));
        });
    }

    static List<Store.CartLine> lines(Store store, Store.User u) {
        List<Store.CartLine> list = new ArrayList<>();
        for (Store.CartLine line : store.cart) if (line.userId == u.id) list.add(line);
        return list;
    }

    /** A cart line as the cart tab shows it */
    static Map<String, Object> row(Store store, Store.CartLine line) {
        Store.Period period = store.period(line.periodId);
        Store.Goods g = store.goods(period.goodsId);
        int left = g.total - period.sold;
        return Json.obj("cartId", String.valueOf(line.id), "nper_id", String.valueOf(period.id), "name", g.name,
                "imageSrc", Store.img(g.image), "sumTimes", String.valueOf(g.total), "minTimes", String.valueOf(g.minBuy),
                "num", String.valueOf(left), "remainNum", left, "unitPrice", String.valueOf(g.price / g.total),
                "deposerType", g.price / g.total >= 10 ? "2" : "1", "detailedComnum", Math.min(line.num, left));
    }

    /** Adds a local cart (JSON text [{nper_id, num}]) to the user's cart; false if it is not one */
    static boolean merge(Store store, Store.User u, String cartInfo) {
        if (cartInfo == null || cartInfo.isBlank()) return true;
        try {
            for (Object o : (List<?>) Json.parse(cartInfo)) {
                Map<?, ?> m = (Map<?, ?>) o;
                Store.Period period = store.period(Integer.parseInt(String.valueOf(m.get("nper_id"))));
                int num = Integer.parseInt(String.valueOf(m.get("num")));
                if (period != null && period.openTime == 0 && num > 0) store.addToCart(u, period, num);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
