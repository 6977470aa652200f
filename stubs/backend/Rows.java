// Backend stand-in (replacement for the app's own server, which cannot be had): the JSON rows of
// the store's things, under the keys the app's models are filled from (their field names).

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class Rows {
    static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** A period of a goods as the lists show it */
    static Map<String, Object> period(Store store, Store.Period p, long now) {
        Store.Goods g = store.goods(p.goodsId);
        int unit = g.price / g.total;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nper_id", String.valueOf(p.id));
        m.put("sales", String.valueOf(g.id));          // the goods' id
        m.put("name", g.name);
        m.put("price", String.valueOf(g.total));       // shares in all (总需)
        m.put("endTime", String.valueOf(p.sold));      // shares sold
        m.put("joinNum", String.valueOf(p.sold));
        m.put("remainNum", g.total - p.sold);
        m.put("stock", String.valueOf(g.total - p.sold));
        m.put("startTime", String.valueOf(g.minBuy));  // the least a buy takes
        m.put("period", String.valueOf(unit));         // yuan a share
        m.put("totalNum", unit >= 10 ? "2" : "1");     // "2": the ten-yuan zone
        m.put("model", String.valueOf(p.number));      // the period's number
        m.put("rating", String.valueOf(100 * p.sold / g.total));
        m.put("imageSrc", Store.img(g.image));
        m.put("index_img", Store.img(g.image));
        m.put("status", p.drawn ? "3" : p.openTime > 0 ? "2" : "1");
        m.put("quantity", p.openTime > now ? (int) ((p.openTime - now + 999) / 1000) : 0);
        m.put("open_time", p.openTime == 0 ? "" : String.valueOf(p.openTime / 1000)); // unix seconds, as the app reads it
        m.put("luck_num", p.drawn ? String.valueOf(p.luckyNumber) : "");
        Store.User winner = p.drawn ? store.user(p.winnerId) : null;
        m.put("remark", winner == null ? "" : winner.name);
        return m;
    }
}
