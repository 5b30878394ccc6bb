/*
 * Part of the backend stand-in (see Backend): customer support and messages. Common questions by
 * page, repair topics and reports, feedback, the courier's finished orders, and the device's
 * alarm messages with their read state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
            for (JsonElement e : Tables.array(backend, "commonQuestions")) {
                if (e.getAsJsonObject().get("model_type").getAsString().equals(r.field("model_type"))) {
                    rows.add(e);
                }
            }
            return Backend.ok(page(rows, Integer.parseInt(r.field("page")), Integer.parseInt(r.field("rows"))));
        });
        backend.on("queryQuestion", r -> Backend.ok(Tables.array(backend, "questionTopics")));
        backend.on("addQuestionRecord", r -> {
            Tables.array(backend, "questionRecords").add(r.decrypt(DeviceEndpoints.KEY));
            return Backend.ok(null);
        });
        backend.on("questionFeedBack", r -> {
            Tables.array(backend, "feedbacks").add(r.json());
            return Backend.ok(null);
        });
        backend.on("queryOrder", r -> {
            String courierNum = Tables.text(r.decrypt(KEY_ORDERS), "courierNum");
            JsonArray orders = new JsonArray();
            for (JsonElement e : Tables.array(backend, "historyOrders")) {
                if (courierNum != null && courierNum.equals(Tables.text(e.getAsJsonObject(), "courierNum"))) {
                    orders.add(e);
                }
            }
            return Backend.ok(orders);
        });
        backend.on("queryAlarmInfo", r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject device = Tables.deviceByCipher(backend, Tables.text(request, "sn_code"),
                    DeviceEndpoints.SN_KEYS);
            JsonArray alarms = new JsonArray();
            for (JsonElement e : Tables.array(backend, "alarms")) {
                if (device != null && Tables.text(device, "sn").equals(Tables.text(e.getAsJsonObject(), "sn"))) {
                    alarms.add(e);
                }
            }
            return Backend.ok(page(alarms, Integer.parseInt(Tables.text(request, "page")),
                    Integer.parseInt(Tables.text(request, "rows"))));
        });
        backend.on("updateReadState", r -> {
            for (JsonElement id : r.json().getAsJsonArray()) {
                JsonObject alarm = Tables.find(Tables.array(backend, "alarms"), "id", id.getAsString());
                if (alarm != null) {
                    alarm.addProperty("read_state", 1);
                }
            }
            return Backend.ok(null);
        });
        backend.on("deleteKey", r -> {
            for (JsonElement id : r.json().getAsJsonArray()) {
                Tables.array(backend, "alarms").remove(Tables.find(Tables.array(backend, "alarms"), "id", id.getAsString()));
            }
            return Backend.ok(null);
        });
    }

    /** One page of rows (pages count from 1), in the paged shape of the list replies. */
    private static Map<String, Object> page(JsonArray all, int page, int rows) {
        List<JsonElement> shown = new ArrayList<>();
        for (int i = (page - 1) * rows; i >= 0 && i < all.size() && i < page * rows; i++) {
            shown.add(all.get(i));
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("currentPage", page);
        datas.put("currentResult", Math.max(0, (page - 1) * rows));
        datas.put("totalPage", (all.size() + rows - 1) / rows);
        datas.put("showCount", rows);
        datas.put("totalResult", all.size());
        datas.put("rows", shown);
        return datas;
    }
}
