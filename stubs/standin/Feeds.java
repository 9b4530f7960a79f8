/*
 * Part of the local stand-in for the app's servers (see ServerStandIn.java): the media feeds, stories and
 * house ads, read from the items in stubs/standin/data.json. A catalog page lists the items not deleted,
 * newest id first, paged by before_id (or after_id, oldest first) and filtered by q; a change page lists
 * every item, deleted ones too, whose (updatedAt, id) comes after the client's cursor, in that order.
 * A test's own call to http://127.0.0.1/_admin/item?kind=images (the item as JSON body) adds or changes one.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Feeds {
    private static final long HOUR_MS = 3_600_000L;

    private final Map<String, Object> data;
    private final long startedAt = System.currentTimeMillis();

    Feeds(Map<String, Object> data) {
        this.data = data;
    }

    private List<Map<String, Object>> items(String kind) {
        return Json.cast(data.get(kind));
    }

    private static long limit(Map<String, String> query) {
        return Math.max(1, Math.min(500, Json.num(Json.cast(query), "limit", 20)));
    }

    private static boolean deleted(Map<String, Object> item) {
        return Json.num(item, "isDeleted", 0) == 1;
    }

    synchronized Map<String, Object> page(String kind, Map<String, String> query) {
        Map<String, Object> params = Json.cast(query);
        long before = Json.num(params, "before_id", Long.MAX_VALUE);
        long after = Json.num(params, "after_id", -1);
        String term = Json.str(params, "q").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items(kind)) {
            long id = Json.num(item, "id", 0);
            if (deleted(item) || id >= before || id <= after) continue;
            if (!term.isEmpty() && !Json.str(item, "title").toLowerCase(Locale.ROOT).contains(term)) continue;
            Map<String, Object> shown = new LinkedHashMap<>(item);
            shown.remove("isDeleted");
            found.add(shown);
        }
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(item -> Json.num(item, "id", 0));
        found.sort(after >= 0 ? byId : byId.reversed());
        long limit = limit(query);
        boolean hasMore = found.size() > limit;
        List<Map<String, Object>> page = found.subList(0, (int) Math.min(limit, found.size()));
        Object nextCursor = hasMore ? page.get(page.size() - 1).get("id") : null;
        return Json.obj("Message", "ok", "Data", page, "hasMore", hasMore, "nextCursor", nextCursor);
    }

    synchronized Map<String, Object> changes(String kind, Map<String, String> query) {
        Map<String, Object> params = Json.cast(query);
        long afterUpdatedAt = Json.num(params, "after_updated_at", 0);
        long afterId = Json.num(params, "after_id", 0);
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> item : items(kind)) {
            long updatedAt = Json.num(item, "updatedAt", 0);
            if (updatedAt > afterUpdatedAt || (updatedAt == afterUpdatedAt && Json.num(item, "id", 0) > afterId)) {
                changed.add(item);
            }
        }
        changed.sort(Comparator.<Map<String, Object>>comparingLong(item -> Json.num(item, "updatedAt", 0))
                .thenComparingLong(item -> Json.num(item, "id", 0)));
        long limit = limit(query);
        boolean hasMore = changed.size() > limit;
        List<Map<String, Object>> page = changed.subList(0, (int) Math.min(limit, changed.size()));
        Map<String, Object> last = page.isEmpty() ? null : page.get(page.size() - 1);
        return Json.obj("Message", "ok", "Data", page, "hasMore", hasMore,
                "nextUpdatedAt", hasMore ? last.get("updatedAt") : null,
                "nextId", hasMore ? last.get("id") : null);
    }

    /** The stories not yet expired: each was made hoursAgo before the server started and lives a day. */
    synchronized Map<String, Object> stories() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> story : items("stories")) {
            long created = startedAt - Json.num(story, "hoursAgo", 0) * HOUR_MS;
            long expires = created + 24 * HOUR_MS;
            if (expires <= now) continue;
            live.add(Json.obj("id", String.valueOf(story.get("id")), "image", story.get("image"),
                    "title", story.get("title"), "isShow", story.get("isShow"),
                    "createDate_ms", created, "expires_at_ms", expires));
        }
        return Json.obj("Message", "ok", "Data", live);
    }

    /** A test's own call: puts the item (replacing the one with its id) into a feed, changed now unless it says when. */
    synchronized Map<String, Object> put(String kind, Map<String, Object> item) {
        List<Map<String, Object>> items = items(kind);
        if (items == null || Json.num(item, "id", 0) <= 0) return null;
        item.putIfAbsent("updatedAt", System.currentTimeMillis());
        items.removeIf(known -> Json.num(known, "id", 0) == Json.num(item, "id", 0));
        items.add(item);
        return item;
    }

    /** The house ads, the same list for every app number asked for. */
    synchronized Map<String, Object> ads(Map<String, String> query) {
        return Json.obj("appNumber", Json.num(Json.cast(query), "appNumber", 0), "banners", items("ads"));
    }
}
