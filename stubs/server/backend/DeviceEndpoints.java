/*
 * Part of the backend stand-in (see Backend): the courier's lock device. The partner key that
 * opens a scanned sn, the mock order and unlock code of the bind flow, binding, the lock state,
 * the self-check and the Wi-Fi setting. A device command answers as a device that obeyed. The
 * lock's latch ("romlokstate", "0" closed) is a physical state: no command changes it, a test
 * does, as a person would.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class DeviceEndpoints {

    /** The keys of the presenters and screens, as each encrypts its request. */
    static final String KEY = "AES_KEY_PLACEHOLDER";
    static final String KEY_UNLOCK = "YOUR_AES_KEY";
    static final String KEY_MOCK_ORDER = "YOUR_AES256_KEY";
    /** The keys that a bare sn comes encrypted with (settings screens, device screen). */
    static final String[] SN_KEYS = {KEY, "YOUR_AES_PASSWORD"};

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    DeviceEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("postSimplecode", r -> {
            JsonElement appKey = Lookups.map(backend, "apps").get(String.valueOf(r.field("reqPlatform")));
            JsonElement partnerKey = Lookups.map(backend, "partners").get(String.valueOf(r.field("platform")));
            if (appKey == null || partnerKey == null) {
                return Backend.fail("1005", "平台不存在");
            }
            return Backend.ok(Request.encryptAES256(partnerKey.getAsString(), appKey.getAsString()));
        });
        backend.on("isLockOpen", r -> lockState(r.decrypt(KEY)));
        backend.on("postLock", r -> lockState(r.json().getAsJsonObject()));
        backend.on("initMockOrder", r -> {
            JsonObject request = r.decrypt(KEY_MOCK_ORDER);
            String sn = Lookups.textOrNull(request, "sn");
            if (Lookups.device(backend, sn) == null) {
                return Backend.fail("1005", "设备不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderid", "MO" + System.nanoTime());
            order.addProperty("platformtype", "thapp");
            order.addProperty("sn", sn);
            order.addProperty("transportcapty_id", Lookups.textOrNull(request, "courierId"));
            order.addProperty("transportcapty_name", Lookups.textOrNull(request, "courierNum"));
            order.addProperty("transportcapty_phnumber", Lookups.textOrNull(request, "phone"));
            order.addProperty("reqtime", Lookups.now());
            Lookups.list(backend, "mockOrders").add(order);
            return Backend.ok(order);
        });
        backend.on("post4gLock", r -> {
            JsonObject request = r.decrypt(KEY_UNLOCK);
            JsonObject device = Lookups.device(backend, Lookups.textOrNull(request, "sn"));
            String orderId = Lookups.textOrNull(request, "orderId");
            if (device == null || Lookups.find(Lookups.list(backend, "mockOrders"), "orderid", orderId) == null) {
                return Backend.fail("1005", "设备或订单不存在");
            }
            if (!Lookups.text(device, "courierId").isEmpty()) {
                return Backend.fail("-1001", "该设备已绑定过");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            Lookups.map(backend, "unlockCodes").addProperty(orderId, code);
            // As with the log-in code, the unlock code is only printed to standard output; nothing
            // is sent to that phone.
            System.out.println("backend: unlock code for " + Lookups.textOrNull(request, "phone") + " is " + code);
            return Backend.ok(null);
        });
        backend.on("postPhoneLock", r -> {
            JsonObject request = r.decrypt(KEY);
            String orderId = Lookups.textOrNull(request, "orderId");
            JsonObject codes = Lookups.map(backend, "unlockCodes");
            String code = orderId == null ? null : Lookups.textOrNull(codes, orderId);
            if (code == null || !code.equals(Lookups.textOrNull(request, "code"))) {
                return Backend.fail("1005", "验证码错误");
            }
            codes.remove(orderId);
            return Backend.ok(null);
        });
        backend.on("quiteVerify", r -> {
            String orderId = Lookups.textOrNull(r.decrypt(KEY_UNLOCK), "orderid");
            JsonObject order = Lookups.find(Lookups.list(backend, "mockOrders"), "orderid", orderId);
            if (order != null) {
                Lookups.list(backend, "mockOrders").remove(order);
                Lookups.map(backend, "unlockCodes").remove(orderId);
            }
            return Backend.ok(null);
        });
        backend.on("postBindOrUnbind", r -> {
            JsonObject request = r.decrypt(KEY);
            String courierId = Lookups.textOrNull(request, "courierId");
            JsonObject device = Lookups.device(backend, Lookups.textOrNull(request, "sn"));
            JsonObject courier = Lookups.courier(backend, courierId);
            if (device == null || courier == null) {
                return Backend.fail("1005", "设备或骑手不存在");
            }
            String owner = Lookups.text(device, "courierId");
            if (!owner.isEmpty() && !owner.equals(courierId)) {
                return Backend.fail("-1001", "该设备已绑定过");
            }
            JsonObject previous = Lookups.device(backend, Lookups.textOrNull(courier, "sn"));
            if (previous != null) {
                previous.addProperty("courierId", "");
            }
            device.addProperty("courierId", courierId);
            courier.addProperty("sn", Lookups.textOrNull(device, "sn"));
            return Backend.ok(null);
        });
        backend.on("selfCheck", r -> {
            // The self-check only reads the stored device record and no device is queried, so each
            // reported value changes only when that stored record changes.
            JsonObject device = Lookups.deviceByCipher(backend,
                    Lookups.textOrNull(r.json().getAsJsonObject(), "sn_code"), SN_KEYS);
            if (device == null) {
                return Backend.fail("1005", "设备不存在");
            }
            Map<String, Object> datas = new LinkedHashMap<>();
            for (String field : new String[]{"batteryState", "rssiState", "gpsState", "wifiState",
                    "boxVersion", "channel", "batteryt"}) {
                datas.put(field, Lookups.textOrNull(device, field));
            }
            datas.put("eql", device.get("eql").getAsInt());
            datas.put("romlokstate", "0".equals(Lookups.textOrNull(device, "romlokstate")) ? "锁定" : "未锁定");
            return Backend.ok(datas);
        });
        backend.on("backEquipmentWifi", r -> {
            JsonObject wifi = r.json().getAsJsonObject().getAsJsonObject("param");
            JsonObject device = Lookups.device(backend, Lookups.textOrNull(wifi, "sn_code"));
            if (device == null) {
                return Backend.fail("1005", "设备不存在");
            }
            if (Lookups.textOrNull(wifi, "wifistate") != null) {
                device.addProperty("wifiState", Lookups.textOrNull(wifi, "wifistate"));
            }
            device.addProperty("wifiSsid", Lookups.textOrNull(wifi, "wifisid"));
            device.addProperty("wifiPassword", Lookups.textOrNull(wifi, "wifipasswd"));
            return Backend.ok(null);
        });
    }

    private Map<String, Object> lockState(JsonObject request) {
        JsonObject device = Lookups.device(backend, Lookups.textOrNull(request, "sn"));
        if (device == null) {
            return Backend.fail("1005", "设备不存在");
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("romlokstate", Lookups.textOrNull(device, "romlokstate"));
        return Backend.ok(datas);
    }
}
