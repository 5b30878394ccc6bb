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
        backend.on("queryArea", r -> Backend.ok(Lookups.list(backend, "areas")));
        backend.on("queryAllCity", r -> Backend.ok(Lookups.list(backend, "cities")));
        backend.on("isStatus", r -> {
            JsonObject courier = Lookups.courier(backend, Lookups.textOrNull(r.decrypt(DeviceEndpoints.KEY), "courierId"));
            if (courier == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            JsonObject progress = progress(courier);
            Map<String, Object> datas = new LinkedHashMap<>();
            for (String field : new String[]{"idResultRunner", "idResultDriver", "trainResult"}) {
                String value = Lookups.textOrNull(progress, field);
                datas.put(field, value == null ? "" : value);
            }
            String sn = Lookups.textOrNull(courier, "sn");
            datas.put("bindResult", sn == null || sn.isEmpty() ? "0" : "1");
            return Backend.ok(datas);
        });
        backend.on("addIdentify", r -> {
            JsonObject request = r.decrypt(DeviceEndpoints.KEY);
            JsonObject courier = Lookups.courier(backend, Lookups.textOrNull(request, "courierId"));
            if (courier == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            Lookups.list(backend, "identities").add(request);
            progress(courier).addProperty("1".equals(Lookups.textOrNull(request, "courierType"))
                    ? "idResultRunner" : "idResultDriver", "2");
            courier.addProperty("name", Lookups.textOrNull(request, "name"));
            return Backend.ok(new JsonObject());
        });
        backend.on("completeDriver", r -> {
            JsonObject request = r.json().getAsJsonObject();
            if (Lookups.courier(backend, Lookups.textOrNull(request, "courierId")) == null) {
                return Backend.fail("1005", "骑手不存在");
            }
            Lookups.list(backend, "cars").add(request);
            return Backend.ok(null);
        });
        backend.on("queryTrainDate", r -> {
            TreeSet<String> dates = new TreeSet<>();
            for (JsonElement e : Lookups.list(backend, "trainSlots")) {
                dates.add(Lookups.textOrNull(e.getAsJsonObject(), "train_date"));
            }
            return Backend.ok(dates);
        });
        backend.on("queryTrainTime", r -> {
            String date = Lookups.textOrNull(r.json().getAsJsonObject(), "trainDate");
            JsonArray slots = new JsonArray();
            for (JsonElement e : Lookups.list(backend, "trainSlots")) {
                if (date != null && date.equals(Lookups.textOrNull(e.getAsJsonObject(), "train_date"))) {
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
        JsonObject courier = Lookups.courier(backend, Lookups.textOrNull(request, "courierId"));
        if (courier == null) {
            return Backend.fail("1005", "骑手不存在");
        }
        JsonArray records = Lookups.list(backend, "buyRecords");
        JsonObject record = new JsonObject();
        record.addProperty("id", records.size() + 1);
        record.addProperty("courier_id", Lookups.textOrNull(courier, "id"));
        record.addProperty("courier_number", Lookups.textOrNull(courier, "courier_num"));
        record.addProperty("money", Double.parseDouble(Lookups.textOrNull(request, "money")));
        record.addProperty("pay_type", Integer.parseInt(Lookups.textOrNull(request, "payType")));
        record.addProperty("order_state", 1);
        record.addProperty("buy_time", Lookups.textOrNull(request, "buyTime"));
        records.add(record);
        return Backend.ok(null);
    }

    /**
     * Books the courier on a training slot ("1010" when it is full), giving up the old one when
     * the request names it; the training then waits for its result ("2"), and the courier's
     * training record (queryOnTrainRecord) names the slot booked.
     */
    private Map<String, Object> book(JsonObject request) {
        JsonObject courier = Lookups.courier(backend, Lookups.textOrNull(request, "courierId"));
        JsonObject slot = Lookups.find(Lookups.list(backend, "trainSlots"), "id", Lookups.textOrNull(request, "trainId"));
        if (courier == null || slot == null) {
            return Backend.fail("1005", "骑手或培训场次不存在");
        }
        if (slot.get("train_count").getAsInt() >= slot.get("train_max").getAsInt()) {
            return Backend.fail("1010", "报名人数已满");
        }
        JsonObject old = Lookups.find(Lookups.list(backend, "trainSlots"), "id", Lookups.textOrNull(request, "oldTrainId"));
        if (old != null && old.get("train_count").getAsInt() > 0) {
            old.addProperty("train_count", old.get("train_count").getAsInt() - 1);
        }
        slot.addProperty("train_count", slot.get("train_count").getAsInt() + 1);
        progress(courier).addProperty("trainResult", "2");
        JsonArray records = Lookups.list(backend, "trainRecords");
        JsonObject record = Lookups.find(records, "courier_id", Lookups.textOrNull(courier, "id"));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", String.valueOf(records.size() + 1));
            record.addProperty("courier_id", Lookups.textOrNull(courier, "id"));
            records.add(record);
        }
        record.addProperty("train_id", Lookups.textOrNull(slot, "id"));
        for (String field : new String[]{"train_date", "train_time_start", "train_time_end", "train_address"}) {
            record.add(field, slot.get(field));
        }
        return Backend.ok(null);
    }

    /** The courier's progress row: idResultRunner, idResultDriver, trainResult. */
    private JsonObject progress(JsonObject courier) {
        JsonObject all = Lookups.map(backend, "courierProgress");
        String id = Lookups.textOrNull(courier, "id");
        if (!all.has(id)) {
            all.add(id, new JsonObject());
        }
        return all.getAsJsonObject(id);
    }
}
