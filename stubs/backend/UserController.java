// Backend stand-in (replacement for the app's own server, which cannot be had): the user
// controller: login and logout, verification codes (SMS is a device: each code is written to
// this log), register, passwords, profile, addresses, daily check-in, third-party sign-in.

import java.time.LocalDate;
import java.util.*;

final class UserController {
    static void register(Map<String, Endpoint> routes, Store store) {
        routes.put("user/login", (p, c) -> {
            Store.User u = store.userByPhone(p.getOrDefault("phone", ""));
            if (u == null || !u.password.equals(p.get("password"))) return Endpoint.fail("101", "手机号或密码错误");
            CartController.merge(store, u, p.get("cart_info"));
            return Endpoint.ok(loginData(store, u));
        });
        routes.put("user/logout", (p, c) -> {
            if (store.sessions.remove(p.getOrDefault("session_id", "")) == null) return Endpoint.fail("401", "未登录");
            return Endpoint.ok("");
        });
        // A code for the phone and purpose (rst_pass, modify_phone, regist), sent by SMS: here, the log.
        routes.put("user/getcode", (p, c) -> {
            String phone = p.getOrDefault("phone", ""), type = p.getOrDefault("type", "");
            if (!phone.matches("1\\d{10}")) return Endpoint.fail("102", "手机号格式不正确");
            boolean known = store.userByPhone(phone) != null;
            if (type.equals("regist") && known) return Endpoint.fail("103", "该手机号已注册");
            if (type.equals("rst_pass") && !known) return Endpoint.fail("104", "该手机号未注册");
            if (type.equals("modify_phone") && known) return Endpoint.fail("103", "该手机号已注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            store.codes.put(phone + "|" + type, code);
            c.log("SMS to " + phone + " (" + type + "): " + code);
            return Endpoint.ok("");
        });
        routes.put("user/register", (p, c) -> {
            String phone = p.getOrDefault("phone", "");
            if (!checkCode(store, phone, "regist", p.get("code"))) return Endpoint.fail("105", "验证码错误");
            if (store.userByPhone(phone) != null) return Endpoint.fail("103", "该手机号已注册");
            if (p.getOrDefault("password", "").isEmpty()) return Endpoint.fail("106", "密码不能为空");
            Store.User u = new Store.User();
            u.id = ++store.lastId; u.phone = phone; u.password = p.get("password"); u.name = phone;
            store.users.add(u);
            return Endpoint.ok("");
        });
        routes.put("user/forgetpassword", (p, c) -> {
            Store.User u = store.userByPhone(p.getOrDefault("phone", ""));
            if (u == null) return Endpoint.fail("104", "该手机号未注册");
            if (!checkCode(store, u.phone, "rst_pass", p.get("code"))) return Endpoint.fail("105", "验证码错误");
            if (p.getOrDefault("password", "").isEmpty()) return Endpoint.fail("106", "密码不能为空");
            u.password = p.get("password");
            return Endpoint.ok("");
        });
        routes.put("user/modifynickname", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            String name = p.getOrDefault("nick_name", "").trim();
            if (name.length() < 4 || name.length() > 20) return Endpoint.fail("107", "昵称长度须为4到20个字符");
            u.name = name;
            return Endpoint.ok("");
        });
        routes.put("user/modifyphone", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            String phone = p.getOrDefault("phone", "");
            if (!checkCode(store, phone, "modify_phone", p.get("code"))) return Endpoint.fail("105", "验证码错误");
            if (store.userByPhone(phone) != null) return Endpoint.fail("103", "该手机号已注册");
            u.phone = phone;
            return Endpoint.ok("");
        });
        routes.put("user/addresslist", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            List<Object> list = new ArrayList<>();
            for (Store.Address a : store.addresses) if (a.userId == u.id) list.add(address(a));
            return list.isEmpty() ? Endpoint.fail("118", "暂无收货地址") : Endpoint.ok(list);
        });
        routes.put("user/addressadd", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            Store.Address a = new Store.Address();
            a.id = ++store.lastId; a.userId = u.id;
            return fillAddress(store, a, p, true);
        });
        routes.put("user/addressmodify", (p, c) -> {
            Store.Address a = ownAddress(store, p);
            return a == null ? Endpoint.fail("119", "地址不存在") : fillAddress(store, a, p, false);
        });
        routes.put("user/addressdelete", (p, c) -> {
            Store.Address a = ownAddress(store, p);
            if (a == null) return Endpoint.fail("119", "地址不存在");
            store.addresses.remove(a);
            return Endpoint.ok("");
        });
        // The month's check-in days, and what checking in gives.
        routes.put("user/checkin_history", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            int year = GoodsController.intParam(p, "year", LocalDate.now().getYear());
            int month = GoodsController.intParam(p, "month", LocalDate.now().getMonthValue());
            List<String> days = new ArrayList<>();
            Set<LocalDate> done = store.checkins.getOrDefault(u.id, Set.of());
            for (LocalDate d : new TreeSet<>(done))
                if (d.getYear() == year && d.getMonthValue() == month) days.add(d.toString());
            int streak = 0; // the consecutive days up to today (or yesterday, before today's check-in)
            for (LocalDate d = done.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1); done.contains(d); d = d.minusDays(1)) streak++;
            return Endpoint.ok(Json.obj("list", days, "daysCount", String.valueOf(streak),
                    "scoreCount", String.valueOf(u.score), "type", store.get("sign", "type"), "tip", store.get("sign", "tip")));
        });
        routes.put("user/checkin_check", (p, c) -> {
            Store.User u = store.session(p.get("session_id"));
            if (u == null) return Endpoint.fail("401", "请先登录");
            if (!store.checkins.computeIfAbsent(u.id, k -> new HashSet<>()).add(LocalDate.now()))
                return Endpoint.fail("120", "今天已经签到过了");
            u.score += Integer.parseInt(store.get("sign", "tip"));
            return Endpoint.ok(Json.obj("type", store.get("sign", "type"), "tip", store.get("sign", "tip")));
        });
        // Third-party sign-in: "1" and the user when the union id is bound to a phone, else "2".
        routes.put("user/thirdlogin", (p, c) -> {
            Store.User u = store.thirdUser(p.get("type"), p.get("unionid"));
            if (u == null) return Endpoint.ok(Json.obj("status", "2"));
            CartController.merge(store, u, p.get("cart_info"));
            Map<String, Object> data = loginData(store, u);
            data.put("status", "1");
            return Endpoint.ok(data);
        });
        // Binds the union id to the phone's user (password checked) and logs in.
        routes.put("user/bindinglogin", (p, c) -> {
            Store.User u = store.userByPhone(p.getOrDefault("phone", ""));
            if (u == null || !u.password.equals(p.get("password"))) return Endpoint.fail("101", "手机号或密码错误");
            store.bindings.put(p.get("type") + "|" + p.get("unionid"), u.id);
            CartController.merge(store, u, p.get("cart_info"));
            return Endpoint.ok(loginData(store, u));
        });
        // Makes a new user for the union id and logs in.
        routes.put("user/directlogin", (p, c) -> {
            Store.User u = store.thirdUser(p.get("type"), p.get("unionid"));
            if (u == null) {
                u = new Store.User();
                u.id = ++store.lastId; u.phone = ""; u.password = UUID.randomUUID().toString();
                u.name = p.getOrDefault("nick_name", "");
                u.avatar = p.getOrDefault("pic_url", "");
                store.users.add(u);
                store.bindings.put(p.get("type") + "|" + p.get("unionid"), u.id);
            }
            CartController.merge(store, u, p.get("cart_info"));
            return Endpoint.ok(loginData(store, u));
        });
    }

    static Map<String, Object> loginData(Store store, Store.User u) {
        return Json.obj("token", store.login(u), "uid", String.valueOf(u.id), "user_name", u.name, "avatar", u.avatar,
                "phone", u.phone, "money", money(u.balance));
    }

    static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    /** Whether the code is the one issued for the phone and purpose; a right code is used up */
    static boolean checkCode(Store store, String phone, String type, String code) {
        String issued = store.codes.get(phone + "|" + type);
        if (issued == null || !issued.equals(code)) return false;
        store.codes.remove(phone + "|" + type);
        return true;
    }

    static Map<String, Object> address(Store.Address a) {
        return Json.obj("address_id", String.valueOf(a.id), "name", a.name, "phone", a.phone, "provice", a.province,
                "city", a.city, "area", a.area, "address", a.address, "type", a.type);
    }

    private static Store.Address ownAddress(Store store, Map<String, String> p) {
        Store.User u = store.session(p.get("session_id"));
        int id = GoodsController.intParam(p, "address_id", -1);
        for (Store.Address a : store.addresses) if (u != null && a.userId == u.id && a.id == id) return a;
        return null;
    }

    private static Object fillAddress(Store store, Store.Address a, Map<String, String> p, boolean isNew) {
        for (String key : List.of("name", "phone", "provice", "city", "area", "address"))
            if (p.getOrDefault(key, "").trim().isEmpty()) return Endpoint.fail("121", "请填写完整的收货信息");
        a.name = p.get("name"); a.phone = p.get("phone"); a.province = p.get("provice"); a.city = p.get("city");
        a.area = p.get("area"); a.address = p.get("address"); a.type = p.getOrDefault("type", "0");
        if ("1".equals(a.type))
            for (Store.Address other : store.addresses) if (other.userId == a.userId) other.type = "0";
        if (isNew) store.addresses.add(a);
        return Endpoint.ok(address(a));
    }
}
