// Backend stand-in (replacement for the app's own server, which cannot be had): the web pages the
// data's [url] and [activity] addresses name, /page/<name>.html, each in its plainest form:
// goods (?id= goods id): its name and picture; calculate (?id= period id): the period's draw as
// the store computed it; any other name: the title and text of [page] <name>= in data.txt.

import java.util.Map;

final class Pages {
    /** The page's HTML, or null when there is no such page. */
    static String html(String name, Map<String, String> p, Store store) {
        int id = GoodsController.intParam(p, "id", -1);
        if (name.equals("goods")) {
            Store.Goods g = store.goods(id);
            return g == null ? null : page(g.name, "<img src=\"" + Store.img(g.image) + "\" width=\"100%\">");
        }
        if (name.equals("calculate")) {
            Store.Period period = store.period(id);
            if (period == null) return null;
            if (!period.drawn) return page("计算详情", "<p>尚未揭晓</p>");
            StringBuilder rows = new StringBuilder("<table><tr><th>参与时间</th><th>用户</th><th>时间值（毫秒）</th></tr>");
            long sum = 0;
            for (Store.Sale s : store.drawSales(period)) {
                long value = Store.drawValue(s);
                sum += value;
                rows.append("<tr><td>").append(Rows.time(s.time)).append('.').append(String.format("%03d", s.time % 1000))
                        .append("</td><td>").append(store.user(s.userId).name).append("</td><td>").append(value).append("</td></tr>");
            }
            int total = store.goods(period.goodsId).total;
            int base = Integer.parseInt(store.get("draw", "base"));
            return page("计算详情", rows + "</table><p>求和：" + sum + "</p><p>" + sum + " % " + total + "（总需人次）= "
                    + sum % total + "</p><p>幸运号码：" + sum % total + " + " + (base + 1) + " = " + (base + period.luckyNumber) + "</p>");
        }
        String[] text = store.get("page", name).split("\\|", 2);
        return text.length < 2 ? null : page(text[0], "<p>" + text[1] + "</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
