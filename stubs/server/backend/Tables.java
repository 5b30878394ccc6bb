/*
 * Part of the backend stand-in (see Backend): lookups in the store's tables, the arrays and maps
 * of the seed file's tree.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Tables {

    private Tables() {
    }

    /** The array under key, made empty when the store has none yet. */
    static JsonArray array(Backend backend, String key) {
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

    /** The first row whose field has the value as text, or null. */
    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as text; null when absent or JSON null. */
    static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject courier(Backend backend, String courierId) {
        return find(array(backend, "couriers"), "id", courierId);
    }

    static JsonObject device(Backend backend, String sn) {
        return find(array(backend, "devices"), "sn", sn);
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
}
