// Backend stand-in (replacement for the app's own server, which cannot be had): System controller.
// Pattern for the other controllers: one file each, a static register() adding "controller/action"
// handlers (lower case) that answer with Endpoint.ok(...) / Endpoint.fail(...).

import java.util.Map;

final class SystemController {
    static void register(Map<String, Endpoint> routes, Store store) {
        // Splash screen picture and its ad link. Param: origin=android (not checked).
        routes.put("system/app_index_guide_img", (p, c) ->
                Endpoint.ok(Json.obj("img", Store.img(store.get("guide", "img")), "url", store.get("guide", "url"))));
    }
}
