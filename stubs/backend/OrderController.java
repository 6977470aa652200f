// Backend stand-in (replacement for the app's own server, which cannot be had): the order
// controller: orders made from cart lines, paying them from the balance, the payment services'
// signed requests (Alipay and WeChat are billing services not rebuilt here: their stand-ins never
// pay, so what goes through them stays unpaid), recharges and their records.

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.*;

final class OrderController {
    private static final KeyPair KEYS = keys();

    static void register(Map<String, Endpoint> routes, Store store) {
        routes.put("order/submitorder", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Order order = newOrder(store, u, false);
            for (String id : p.getOrDefault("cart_id", "").split(",")) {
                for (Store.CartLine line : CartController.lines(store, u)) {
                    if (String.valueOf(line.id).equals(id.trim())) {
                        Store.Period period = store.period(line.periodId);
                        Store.Goods g = store.goods(period.goodsId);
                        order.items.add(new int[] {period.id, line.num});
                        order.cartLines.add(line.id);
                        order.total += line.num * (g.price / g.total);
                    }
                }
            }
            if (order.items.isEmpty()) {
                store.orders.remove(order);
                return Endpoint.fail("140", "请选择商品");
            }
            return Endpoint.ok(Json.obj("order_id", String.valueOf(order.id), "order_num", order.number,
                    "money", UserController.money(u.balance), "total_pice", UserController.money(order.total)));
        });
        // Pays an order from the balance: the shares are sold and get their lucky numbers.
        routes.put("order/personalpay", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            Store.Order order = store.order(u, p.get("order_id"));
            if (order == null || order.recharge) return Endpoint.fail("141", "订单不存在");
            if (!order.state.equals("1")) return Endpoint.fail("142", "订单已支付");
            if (u.balance < order.total) return Endpoint.fail("143", "余额不足");
            long now = System.currentTimeMillis();
            for (int[] item : order.items) {
                Store.Period period = store.period(item[0]);
                if (period.sold + item[1] > store.goods(period.goodsId).total || period.openTime != 0)
                    return Endpoint.fail("144", store.goods(period.goodsId).name + " 剩余人次不足");
            }
            for (int[] item : order.items) store.buy(store.period(item[0]), u, item[1], now, c.address);
            u.balance -= order.total;
            order.state = "2";
            order.method = "余额";
            store.cart.removeIf(line -> order.cartLines.contains(line.id));
            return Endpoint.ok(Json.obj("money", UserController.money(u.balance)));
        });
        // Signs the Alipay request of an order; with ali_balance=1 the balance pays first and
        // Alipay the rest (money), so the request is built again from the answer.
        routes.put("order/alipaysign", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            Store.Order order = store.order(u, p.get("order_id"));
            if (order == null) return Endpoint.fail("141", "订单不存在");
            double rest = "1".equals(p.get("ali_balance")) ? Math.max(0, order.total - u.balance) : order.total;
            order.method = "支付宝";
            return Endpoint.ok(Json.obj("sign", sign(p.getOrDefault("data", "")), "money", UserController.money(rest),
                    "order_num", order.number));
        });
        routes.put("order/wxpaysign", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            Store.Order order = store.order(u, p.get("order_id"));
            if (order == null) return Endpoint.fail("141", "订单不存在");
            order.method = "微信";
            return Endpoint.ok(wxPay(store, order));
        });
        // "1" while unpaid, "2" once paid.
        routes.put("order/query_state_by_id", (p, c) -> {
            Store.Order order = store.order(store.session(p.get("session_id")), p.get("id"));
            if (order == null || order.recharge != "0".equals(p.get("type"))) return Endpoint.fail("141", "订单不存在");
            return Endpoint.ok(Json.obj("state", order.state));
        });
        routes.put("order/personalcharge", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Order order = recharge(store, u, p.get("money"), "支付宝");
            return order == null ? Endpoint.fail("145", "请输入充值金额") : Endpoint.ok(Json.obj("order_id", order.number));
        });
        routes.put("order/alipay_recharge_sign", (p, c) -> {
            Store.Order order = store.order(store.session(p.get("session_id")), p.get("order_id"));
            if (order == null) return Endpoint.fail("141", "订单不存在");
            return Endpoint.ok(Json.obj("sign", sign(p.getOrDefault("data", ""))));
        });
        routes.put("order/wxpaycharge", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Order order = recharge(store, u, p.get("money"), "微信");
            return order == null ? Endpoint.fail("145", "请输入充值金额") : Endpoint.ok(wxPay(store, order));
        });
    }

    static void registerRecords(Map<String, Endpoint> routes, Store store) {
        // The user's recharges, the latest first: amount, way, time, "2" when paid.
        routes.put("order/rechargerecord", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            List<Object> rows = new ArrayList<>();
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Store.Order order = store.orders.get(i);
                if (order.recharge && order.userId == u.id)
                    rows.add(Json.obj("data", UserController.money(order.total), "code", order.method,
                            "message", Rows.time(order.time), "extra", order.state));
            }
            return Endpoint.ok(rows);
        });
    }

    static Store.Order newOrder(Store store, Store.User u, boolean recharge) {
        Store.Order order = new Store.Order();
        order.id = ++store.lastId; order.userId = u.id; order.recharge = recharge; order.time = System.currentTimeMillis();
        order.number = (recharge ? "R" : "D") + order.time + order.id;
        store.orders.add(order);
        return order;
    }

    private static Store.Order recharge(Store store, Store.User u, String money, String method) {
        double yuan;
        try {
            yuan = Double.parseDouble(money);
        } catch (RuntimeException e) {
            return null;
        }
        if (yuan <= 0) return null;
        Store.Order order = newOrder(store, u, true);
        order.total = yuan;
        order.method = method;
        return order;
    }

    private static Map<String, Object> wxPay(Store store, Store.Order order) throws Exception {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + order.number;
        return Json.obj("partnerid", store.get("wxpay", "partnerid"), "prepayid", prepay, "noncestr", nonce, "timestamp", stamp,
                "sign", sign("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + stamp));
    }

    /** An RSA signature (SHA1withRSA, base64) of the text with the stand-in's key */
    static String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KEYS.getPrivate());
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
