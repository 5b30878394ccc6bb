/*
 * Part of the backend stand-in (see Backend): becoming a rider or driver. Areas and cities, the
 * identity and vehicle papers, the offline training slots, the courier's progress (identity,
 * training, device bound) and the device purchase. The stand-in takes no payment, so a purchase
 * answers unpaid unless a test has paid (Backend.purchasePaid); a paid one is a buy record.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

class OnboardingEndpoints {

    private final Backend backend;

    OnboardingEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("queryArea", r -> Backend.ok(Tables.array(backend, "areas")));
        backend.on("queryAllCity", r -> Backend.ok(Tables.array(backend, "cities")));
        backend.on("isStatus", r -> {
            JsonObject courier = Tables.courier(backend, Tables.text(r.decrypt(DeviceEndpoints.KEY), "courierId"));
            if (courier == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            JsonObject progress = progress(courier);
            Map<String, Object> datas = new LinkedHashMap<>();
            for (String field : new String[]{"idResultRunner", "idResultDriver", "trainResult"}) {
                String value = Tables.text(progress, field);
                datas.put(field, value == null ? "" : value);
            }
            String sn = Tables.text(courier, "sn");
            datas.put("bindResult", sn == null || sn.isEmpty() ? "0" : "1");
            return Backend.ok(datas);
        });
        backend.on("addIdentify", r -> {
            JsonObject request = r.decrypt(DeviceEndpoints.KEY);
            JsonObject courier = Tables.courier(backend, Tables.text(request, "courierId"));
            if (courier == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            Tables.array(backend, "identities").add(request);
            progress(courier).addProperty("1".equals(Tables.text(request, "courierType"))
                    ? "idResultRunner" : "idResultDriver", "2");
            courier.addProperty("name", Tables.text(request, "name"));
            return Backend.ok(new JsonObject());
        });
        backend.on("completeDriver", r -> {
            JsonObject request = r.json().getAsJsonObject();
            if (Tables.courier(backend, Tables.text(request, "courierId")) == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            Tables.array(backend, "cars").add(request);
            return Backend.ok(null);
        });
        backend.on("queryTrainDate", r -> {
            TreeSet<String> dates = new TreeSet<>();
            for (JsonElement e : Tables.array(backend, "trainSlots")) {
                dates.add(Tables.text(e.getAsJsonObject(), "train_date"));
            }
            return Backend.ok(dates);
        });
        backend.on("queryTrainTime", r -> {
            String date = Tables.text(r.json().getAsJsonObject(), "trainDate");
            JsonArray slots = new JsonArray();
            for (JsonElement e : Tables.array(backend, "trainSlots")) {
                if (date != null && date.equals(Tables.text(e.getAsJsonObject(), "train_date"))) {
                    slots.add(e);
                }
            }
            return Backend.ok(slots);
        });
        backend.on("addTrainByCourier", r -> book(r.decrypt(DeviceEndpoints.KEY)));
        backend.on("updateTrain", r -> book(r.decrypt(DeviceEndpoints.KEY)));
        backend.on("postShopping", r -> backend.purchasePaid ? buy(r.json().getAsJsonObject()) : Backend.fail("1005", "订单未支付"));
    }

    /** A paid purchase: the courier's buy record, which queryBuyRecord then lists. */
    private Map<String, Object> buy(JsonObject request) {
        JsonObject courier = Tables.courier(backend, Tables.text(request, "courierId"));
        if (courier == null) {
            return Backend.fail("1005", "骑手不存在");
        }
        JsonArray records = Tables.array(backend, "buyRecords");
        JsonObject record = new JsonObject();
        record.addProperty("id", records.size() + 1);
        record.addProperty("courier_id", Tables.text(courier, "id"));
        record.addProperty("courier_number", Tables.text(courier, "courier_num"));
        record.addProperty("money", Double.parseDouble(Tables.text(request, "money")));
        record.addProperty("pay_type", Integer.parseInt(Tables.text(request, "payType")));
        record.addProperty("order_state", 1);
        record.addProperty("buy_time", Tables.text(request, "buyTime"));
        records.add(record);
        return Backend.ok(null);
    }

    /**
     * Books the courier on a training slot ("1010" when it is full), giving up the old one when
     * the request names it; the training then waits for its result ("2").
     */
    private Map<String, Object> book(JsonObject request) {
        JsonObject courier = Tables.courier(backend, Tables.text(request, "courierId"));
        JsonObject slot = Tables.find(Tables.array(backend, "trainSlots"), "id", Tables.text(request, "trainId"));
        if (courier == null || slot == null) {
            return Backend.fail("1005", "骑手或培训场次不存在");
        }
        if (slot.get("train_count").getAsInt() >= slot.get("train_max").getAsInt()) {
            return Backend.fail("1010", "报名人数已满");
        }
        JsonObject old = Tables.find(Tables.array(backend, "trainSlots"), "id", Tables.text(request, "oldTrainId"));
        if (old != null && old.get("train_count").getAsInt() > 0) {
            old.addProperty("train_count", old.get("train_count").getAsInt() - 1);
        }
        slot.addProperty("train_count", slot.get("train_count").getAsInt() + 1);
        JsonObject progress = progress(courier);
        progress.addProperty("trainId", Tables.text(slot, "id"));
        progress.addProperty("trainResult", "2");
        return Backend.ok(null);
    }

    /** The courier's progress row: idResultRunner, idResultDriver, trainResult, trainId. */
    private JsonObject progress(JsonObject courier) {
        JsonObject all = Tables.map(backend, "courierProgress");
        String id = Tables.text(courier, "id");
        if (!all.has(id)) {
            all.add(id, new JsonObject());
        }
        return all.getAsJsonObject(id);
    }
}
