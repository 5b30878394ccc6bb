/*
 * Part of the backend stand-in (see Backend): log-in by SMS code, the upload token and uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class AccountEndpoints {

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    AccountEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("postCode", r -> {
            String phone = r.decrypt(DeviceEndpoints.KEY).get("receiver").getAsString();
            String code = String.format("%06d", random.nextInt(1000000));
            Lookups.map(backend, "smsCodes").addProperty(phone, code);
            // The code is only printed to standard output and no SMS is sent, so whoever logs in
            // must read it from the backend's console.
            System.out.println("backend: SMS code for " + phone + " is " + code);
            Map<String, Object> datas = new HashMap<>();
            datas.put("Code", "OK");
            datas.put("Message", "OK");
            return Backend.ok(datas);
        });
        backend.on("postLogin", r -> {
            JsonObject login = r.decrypt(DeviceEndpoints.KEY);
            String phone = login.get("phone").getAsString();
            JsonElement code = Lookups.map(backend, "smsCodes").get(phone);
            if (code == null || !code.getAsString().equals(login.get("code").getAsString())) {
                return Backend.fail("1005", "验证码错误");
            }
            Lookups.map(backend, "smsCodes").remove(phone);
            JsonObject courier = Lookups.find(Lookups.list(backend, "couriers"), "phone", phone);
            if (courier == null) {
                courier = newCourier(phone);
            }
            return Backend.ok(courier);
        });
        backend.on("postToken2", r -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "token-" + Long.toHexString(random.nextLong()));
            token.put("expires_in", 7200);
            return token;
        });
        backend.on("uploadImage", r -> {
            Map<String, Object> datas = new LinkedHashMap<>();
            for (Request.Part part : r.parts) {
                String url = backend.storeFile(System.nanoTime() + "_" + part.fileName, part.bytes);
                int cut = part.fileName.indexOf('_');
                String field = cut > 0 ? part.fileName.substring(0, cut) : "picture";
                datas.put(field, url);
            }
            return Backend.ok(datas);
        });
    }

    private JsonObject newCourier(String phone) {
        JsonArray couriers = backend.store.getAsJsonArray("couriers");
        JsonObject courier = new JsonObject();
        String id = String.valueOf(1000 + couriers.size() + 1);
        courier.addProperty("id", id);
        courier.addProperty("courierId", id);
        courier.addProperty("phone", phone);
        courier.addProperty("name", "");
        courier.addProperty("courier_num", "QS" + id);
        courier.addProperty("credit", 100);
        courier.addProperty("appraise", "5");
        courier.addProperty("courier_type", "0");
        courier.addProperty("sn", "");
        couriers.add(courier);
        return courier;
    }
}
