/*
 * Part of the backend stand-in (see Backend): customer support and messages. Common questions by
 * page, repair topics and reports, feedback, the courier's finished orders, and the device's
 * alarm messages with their read state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers handlers that read and change the Backend's named JSON lists in place. Questions and
 * alarms are filtered, then paged by page and rows. Order queries and question records arrive
 * encrypted under KEY_ORDERS or DeviceEndpoints.KEY. Alarms are matched to the device that the
 * encrypted sn_code resolves to.
 */
class SupportEndpoints {

    /** The key AppraiseActivity encrypts its order query with. */
    static final String KEY_ORDERS = "ENCRYPTION_KEY_PLACEHOLDER";

    private final Backend backend;

    SupportEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("queryCommonQuestion", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : Lookups.list(backend, "commonQuestions")) {
                if (e.getAsJsonObject().get("model_type").getAsString().equals(r.field("model_type"))) {
                    rows.add(e);
                }
            }
            return Backend.ok(Lookups.paged(rows, r.field("page"), r.field("rows")));
        });
        backend.on("queryQuestion", r -> Backend.ok(Lookups.list(backend, "questionTopics")));
        backend.on("addQuestionRecord", r -> {
            Lookups.list(backend, "questionRecords").add(r.decrypt(DeviceEndpoints.KEY));
            return Backend.ok(null);
        });
        backend.on("questionFeedBack", r -> {
            Lookups.list(backend, "feedbacks").add(r.json());
            return Backend.ok(null);
        });
        backend.on("queryOrder", r -> {
            JsonArray drops = new JsonArray();
            for (JsonObject order : Lookups.finishedOrders(backend, Lookups.textOrNull(r.decrypt(KEY_ORDERS), "courierNum"))) {
                drops.addAll(order.getAsJsonArray("list"));
            }
            return Backend.ok(drops);
        });
        backend.on("queryAlarmInfo", r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject device = Lookups.deviceByCipher(backend, Lookups.textOrNull(request, "sn_code"),
                    DeviceEndpoints.SN_KEYS);
            JsonArray alarms = new JsonArray();
            for (JsonElement e : Lookups.list(backend, "alarms")) {
                if (device != null && Lookups.textOrNull(device, "sn").equals(Lookups.textOrNull(e.getAsJsonObject(), "sn"))) {
                    alarms.add(e);
                }
            }
            return Backend.ok(Lookups.paged(alarms, Lookups.textOrNull(request, "page"), Lookups.textOrNull(request, "rows")));
        });
        backend.on("updateReadState", r -> {
            for (JsonElement id : r.json().getAsJsonArray()) {
                JsonObject alarm = Lookups.find(Lookups.list(backend, "alarms"), "id", id.getAsString());
                if (alarm != null) {
                    alarm.addProperty("read_state", 1);
                }
            }
            return Backend.ok(null);
        });
        backend.on("deleteKey", r -> {
            for (JsonElement id : r.json().getAsJsonArray()) {
                Lookups.list(backend, "alarms").remove(Lookups.find(Lookups.list(backend, "alarms"), "id", id.getAsString()));
            }
            return Backend.ok(null);
        });
    }
}
