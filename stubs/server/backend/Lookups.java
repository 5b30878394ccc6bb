/*
 * Part of the backend stand-in (see Backend): what the endpoints share: the store's tables (the
 * arrays and maps of the seed file's tree), couriers, devices and orders in them, the order
 * states, the time format and distances.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Lookups {

    /** Order states as the app compares them (list[i].status). */
    static final String WAITING = "1170956940033916928";
    static final String TAKEN = "1170957550468726784";
    static final String PICKED = "1170956896572538880";
    static final String DONE = "1170956759829839872";

    /** What an endpoint does with the courier that its JSON body names. */
    interface CourierAction {
        Object handle(JsonObject request, JsonObject courier) throws Exception;
    }

    private Lookups() {
    }

    /** An endpoint whose JSON body names the courier (courierId): "-6" when there is none. */
    static Backend.Endpoint forCourier(Backend backend, CourierAction action) {
        return r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject courier = courier(backend, text(request, "courierId"));
            return courier == null ? Backend.fail("-6", "骑手不存在") : action.handle(request, courier);
        };
    }

    static JsonObject courier(Backend backend, String id) {
        return find(list(backend, "couriers"), "id", id);
    }

    static JsonObject courierByNum(Backend backend, String courierNum) {
        return find(list(backend, "couriers"), "courier_num", courierNum);
    }

    static JsonObject device(Backend backend, String sn) {
        return find(list(backend, "devices"), "sn", sn);
    }

    /**
     * The device whose sn the screens sent encrypted: each screen uses its own key for a bare sn,
     * so the keys are tried in turn and the one that gives a known device wins.
     */
    static JsonObject deviceByCipher(Backend backend, String cipher, String... keys) {
        for (String key : keys) {
            try {
                JsonObject device = device(backend, Request.decryptAES256(cipher, key));
                if (device != null) {
                    return device;
                }
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    /** The first row whose field has the value as text, or null. */
    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (value != null && value.equals(textOrNull(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as text, "" when missing or null. */
    static String text(JsonObject object, String field) {
        String text = textOrNull(object, field);
        return text == null ? "" : text;
    }

    /** A field as text; null when absent or JSON null. */
    static String textOrNull(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double number(JsonObject object, String field) {
        String text = text(object, field);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** An amount of money as the app shows it: two decimals. */
    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A top-level list of the store, made when missing. */
    static JsonArray list(Backend backend, String key) {
        if (!backend.store.has(key)) {
            backend.store.add(key, new JsonArray());
        }
        return backend.store.getAsJsonArray(key);
    }

    /** The map under key, made empty when the store has none yet. */
    static JsonObject map(Backend backend, String key) {
        if (!backend.store.has(key)) {
            backend.store.add(key, new JsonObject());
        }
        return backend.store.getAsJsonObject(key);
    }

    /** One page of the list (page from 1; all rows when the sizes are not given). */
    static JsonArray page(JsonArray all, String page, String rows) {
        int size = rows == null || rows.isEmpty() ? all.size() : Integer.parseInt(rows);
        int first = page == null || page.isEmpty() ? 0 : (Integer.parseInt(page) - 1) * size;
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, first); i < all.size() && i < first + size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /** One page of rows (pages count from 1), in the paged shape of the list replies. */
    static Map<String, Object> paged(JsonArray all, String page, String rows) {
        int number = Integer.parseInt(page);
        int size = Integer.parseInt(rows);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("currentPage", number);
        datas.put("currentResult", Math.max(0, (number - 1) * size));
        datas.put("totalPage", (all.size() + size - 1) / size);
        datas.put("showCount", size);
        datas.put("totalResult", all.size());
        datas.put("rows", page(all, page, rows));
        return datas;
    }

    static JsonObject copy(JsonElement element) {
        return new JsonParser().parse(element.toString()).getAsJsonObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Metres between two "lng,lat" positions, NaN when either is not one. */
    static double metres(String from, String to) {
        try {
            String[] a = from.split(",");
            String[] b = to.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(a[1]));
            double lat2 = Math.toRadians(Double.parseDouble(b[1]));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** The order (an entry of "orders", one list item per drop-off) that holds the sub-order id. */
    static JsonObject order(Backend backend, String orderId) {
        for (JsonElement e : list(backend, "orders")) {
            if (subOrder(e.getAsJsonObject(), orderId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject subOrder(JsonObject order, String orderId) {
        return find(order.getAsJsonArray("list"), "orderid", orderId);
    }

    /** Sets a field on every drop-off of the order. */
    static void setAll(JsonObject order, String field, String value) {
        for (JsonElement e : order.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty(field, value);
        }
    }

    static boolean finished(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("list")) {
            if (!DONE.equals(text(e.getAsJsonObject(), "status"))) {
                return false;
            }
        }
        return true;
    }

    /** The delivered orders of the courier (by courier_num), the latest first. */
    static List<JsonObject> finishedOrders(Backend backend, String courierNum) {
        JsonObject courier = courierByNum(backend, courierNum);
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : list(backend, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (courier != null && text(courier, "id").equals(text(order, "courier_id")) && finished(order)) {
                done.add(order);
            }
        }
        done.sort(Collections.reverseOrder(Comparator.comparing(Lookups::lastOver)));
        return done;
    }

    private static String lastOver(JsonObject order) {
        JsonArray list = order.getAsJsonArray("list");
        return text(list.get(list.size() - 1).getAsJsonObject(), "over_date");
    }

    /** Whether the courier holds a taken order that is not delivered yet. */
    static boolean hasOpenOrder(Backend backend, String courierId) {
        for (JsonElement e : list(backend, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (courierId.equals(text(order, "courier_id")) && !finished(order)
                    && !"1".equals(text(order, "cancelled"))
                    && !WAITING.equals(text(order.getAsJsonArray("list").get(0).getAsJsonObject(), "status"))) {
                return true;
            }
        }
        return false;
    }
}
