/*
 * Part of the backend stand-in (see Backend): the hall and the courier's profile: banners, the
 * courier's position and running area, courier type and phone, the applications' records
 * (role applied for, reason of a refusal, training, device purchases) and the app update with
 * its APK file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Lookups.text;

class HallEndpoints {

    /** The device shop's web page, opened when the courier has bought no device. */
    static final String SHOP_URL = "https://courier.example/apppresell/index.html";
    /** Banner placeholders: one solid colour each. */
    private static final int[] BANNER_COLOURS = {0xF9D440, 0x09192F, 0xE25B5B};

    private final Backend backend;

    HallEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.onReset(this::seed);
        backend.on("carousel", r -> Backend.ok(Lookups.paged(Lookups.list(backend, "banners"),
                r.field("page"), r.field("rows"))));
        backend.on("uploadPosition", Lookups.forCourier(backend, (request, courier) -> {
            courier.addProperty("position", text(request, "position"));
            return Backend.ok(null);
        }));
        backend.on("updateCourierDetail", Lookups.forCourier(backend, (request, courier) -> {
            String id = text(request, "moneyArea");
            for (JsonElement e : Lookups.list(backend, "areas")) {
                JsonObject city = e.getAsJsonObject();
                JsonObject child = city.has("children") ? Lookups.find(city.getAsJsonArray("children"), "id", id) : null;
                if (child != null || text(city, "areaname").equals(id)) {
                    courier.addProperty("money_area", id);
                    courier.addProperty("money_area_name", child == null ? "" : text(city, "areaname"));
                    courier.addProperty("money_area_city", text(child == null ? city : child, "areaname"));
                    return Backend.ok(null);
                }
            }
            return Backend.fail("-6", "区域不存在");
        }));
        backend.on("updateCourierInfo", Lookups.forCourier(backend, (request, courier) -> {
            courier.addProperty("courier_type", text(request, "courier_type"));
            return Backend.ok(null);
        }));
        backend.on("updatePhone", Lookups.forCourier(backend, (request, courier) -> {
            String phone = text(request, "newPhone");
            JsonObject codes = Lookups.map(backend, "smsCodes");
            if (!codes.has(phone) || !text(codes, phone).equals(text(request, "code"))) {
                return Backend.fail("1005", "验证码错误");
            } else if (Lookups.find(backend.store.getAsJsonArray("couriers"), "phone", phone) != null) {
                return Backend.fail("-6", "该手机号已注册");
            }
            codes.remove(phone);
            courier.addProperty("phone", phone);
            return Backend.ok(null);
        }));
        backend.on("queryIdType", r -> {
            JsonObject courier = Lookups.courier(backend, text(r.decrypt("YOUR_AES_KEY"), "courierId"));
            if (courier == null) {
                return Backend.fail("-6", "骑手不存在");
            }
            Map<String, Object> applied = new LinkedHashMap<>();
            applied.put("code", "1004");
            JsonObject progress = Lookups.map(backend, "courierProgress").getAsJsonObject(text(courier, "id"));
            applied.put("datas", !text(progress, "idResultRunner").isEmpty() ? "1" : !text(progress, "idResultDriver").isEmpty() ? "2" : "");
            return Backend.ok(applied);
        });
        backend.on("queryNotPassReasonId", r -> {
            JsonObject courier = Lookups.courier(backend, text(r.decrypt(DeviceEndpoints.KEY), "courierId"));
            return courier == null ? Backend.fail("-6", "骑手不存在") : Backend.ok(text(courier, "not_pass_reason"));
        });
        backend.on("queryOnTrainRecord", r -> {
            JsonArray records = Lookups.list(backend, "trainRecords");
            for (int i = records.size() - 1; i >= 0; i--) {
                if (text(records.get(i).getAsJsonObject(), "courier_id").equals(r.field("courierId"))) {
                    return Backend.reply("1009", "操作成功", records.get(i));
                }
            }
            return Backend.fail("-1", "暂无培训记录");
        });
        backend.on("queryBuyRecord", r -> {
            JsonArray bought = new JsonArray();
            for (JsonElement e : Lookups.list(backend, "buyRecords")) {
                if (text(e.getAsJsonObject(), "courier_id").equals(r.field("courierId"))) {
                    bought.add(e);
                }
            }
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("url", SHOP_URL);
            datas.put("dataList", bought);
            return Backend.ok(datas);
        });
        backend.on("queryAppUpload", r -> Backend.ok(backend.store.get("appVersion")));
    }

    /**
     * After each reset: the couriers get their seeded details, and the files that the seed names
     * (banner images, the update's APK: the app's own resource package) are served.
     */
    private void seed() {
        if (backend.store.has("courierDetails")) {
            for (Map.Entry<String, JsonElement> entry : backend.store.getAsJsonObject("courierDetails").entrySet()) {
                JsonObject courier = Lookups.courier(backend, entry.getKey());
                if (courier != null) {
                    for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                        courier.add(field.getKey(), field.getValue());
                    }
                }
            }
        }
        try {
            JsonArray banners = Lookups.list(backend, "banners");
            for (int i = 0; i < banners.size(); i++) {
                JsonObject banner = banners.get(i).getAsJsonObject();
                BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, BANNER_COLOURS[i % BANNER_COLOURS.length]);
                    }
                }
                banner.addProperty("img_address", backend.storeFile(text(banner, "img_address"), Lookups.png(image)));
            }
            File apk = new File(System.getProperty("user.dir"), "target/aapt/resources.ap_");
            if (backend.store.has("appVersion") && apk.exists()) {
                JsonObject version = backend.store.getAsJsonObject("appVersion");
                version.addProperty("address", backend.storeFile(text(version, "address"), Files.readAllBytes(apk.toPath())));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
