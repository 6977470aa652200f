// Backend stand-in (replacement for the app's own server, which cannot be had): System controller.
// Pattern for the other controllers: one file each, a static register() adding "controller/action"
// handlers (lower case) that answer with Endpoint.ok(...) / Endpoint.fail(...).

import java.util.LinkedHashMap;
import java.util.Map;

final class SystemController {
    static void register(Map<String, Endpoint> routes, Store store) {
        // Splash screen picture and its ad link. Param: origin=android (not checked).
        routes.put("system/app_index_guide_img", (p, c) ->
                Endpoint.ok(Json.obj("img", Store.img(store.get("guide", "img")), "url", store.get("guide", "url"))));
        // The system pages' addresses, the switches and the services' ids, under the keys the app keeps them.
        routes.put("system/systemurl", (p, c) -> {
            Map<String, Object> data = new LinkedHashMap<>(store.kv("url"));
            data.putAll(store.kv("switch"));
            return Endpoint.ok(data);
        });
        // Whether the data holds a newer version than the app's (version: its version code).
        routes.put("system/androidupdate", (p, c) -> {
            int have = GoodsController.intParam(p, "version", 0);
            int newest = Integer.parseInt(store.get("app", "version_code"));
            if (newest <= have) return Endpoint.fail("201", "已是最新版本");
            return Endpoint.ok(Json.obj("thumb", store.get("app", "version_name"), "url", store.get("app", "apk")));
        });
    }
}
