/*
 * Part of the backend stand-in (see Backend): the wallet: the courier's details with balance,
 * commission and bank card, earnings by period, withdrawals and their records, referral records,
 * the order history and the deposit QR code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Lookups.text;

/**
 * Registers wallet handlers that read and change the Backend's courier, order and record lists in
 * place. A withdrawal takes the amount off cash, or zeroes the whole commission, and appends a
 * record whose id is the list size plus one; the record query returns a courier's records in
 * reverse order of being added. gains sums the delivered drop-offs whose over_date falls in a
 * half-open range: for type 3 on a Thursday, from is that week's Monday and to is the next Monday,
 * and any type other than 2, 3 or 4 counts today. The summed work_time is divided by 60 for
 * workTime. history takes the first three finished orders and sums each drop-off's about_price.
 * payCode encodes the request JSON as a 300×300 QR code, stores the PNG as pay_, then the id, an
 * underscore and the courierNumber, then .png, and returns it as Base64.
 */
class WalletEndpoints {

    private final Backend backend;

    WalletEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("getCourierDetail", r -> {
            JsonObject courier = Lookups.courier(backend, r.field("courierId"));
            return courier == null ? Backend.fail("-6", "骑手不存在") : Backend.ok(courier);
        });
        backend.on("getGains", r -> gains(r.field("courierId"), r.field("type")));
        backend.on("bindCard", Lookups.forCourier(backend, (card, courier) -> {
            courier.addProperty("bank_card", text(card, "bankCard"));
            courier.addProperty("bank_name", text(card, "bankName"));
            courier.addProperty("bank_phone", text(card, "bankPhone"));
            courier.addProperty("open_bank", text(card, "openbank"));
            return Backend.ok(null);
        }));
        backend.on("withdraw", Lookups.forCourier(backend, (request, courier) -> {
            double money = Lookups.number(request, "money");
            double cash = Lookups.number(courier, "cash");
            if (money <= 0 || money > cash) {
                return Backend.fail("-1", "可用余额不足");
            }
            courier.addProperty("cash", Lookups.money(cash - money));
            addRecord(courier, money);
            return Backend.ok(null);
        }));
        backend.on("withdrawCommission", Lookups.forCourier(backend, (request, courier) -> {
            double commission = Lookups.number(courier, "commission");
            if (commission <= 0) {
                return Backend.fail("-1", "暂无可提佣金");
            }
            courier.addProperty("commission", Lookups.money(0));
            addRecord(courier, commission);
            return Backend.ok(null);
        }));
        backend.on("queryWithdrawRecord", r -> {
            JsonArray all = Lookups.list(backend, "withdrawRecords");
            JsonArray records = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (text(all.get(i).getAsJsonObject(), "courierId").equals(r.field("courierId"))) {
                    records.add(all.get(i));
                }
            }
            return Backend.ok(records);
        });
        backend.on("queryMyrecordCourier", r -> myRecords(r.field("couriernNum"), "courier_id"));
        backend.on("queryMyrecordBusiness", r -> myRecords(r.field("couriernNum"), "busciness_id"));
        backend.on("queryThreeOrder", r -> history(text(r.json().getAsJsonObject(), "courierNum")));
        backend.on("qrCodeWxPay", r -> payCode(r.json().getAsJsonObject()));
    }

    private void addRecord(JsonObject courier, double money) {
        JsonArray records = Lookups.list(backend, "withdrawRecords");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("courierId", text(courier, "id"));
        record.addProperty("withdrawTime", Lookups.now());
        record.addProperty("money", money);
        records.add(record);
    }

    /** Earnings of the delivered drop-offs: type 1 today, 2 yesterday, 3 this week, 4 last week. */
    private Object gains(String courierId, String type) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate from = "2".equals(type) ? today.minusDays(1) : "3".equals(type) ? monday
                : "4".equals(type) ? monday.minusWeeks(1) : today;
        LocalDate to = "3".equals(type) || "4".equals(type) ? from.plusWeeks(1) : from.plusDays(1);
        int count = 0;
        double earned = 0;
        double minutes = 0;
        double metres = 0;
        for (JsonElement e : Lookups.list(backend, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!courierId.equals(text(order, "courier_id"))) {
                continue;
            }
            for (JsonElement s : order.getAsJsonArray("list")) {
                JsonObject sub = s.getAsJsonObject();
                String over = text(sub, "over_date");
                if (!Lookups.DONE.equals(text(sub, "status")) || over.length() < 10) {
                    continue;
                }
                LocalDate day = LocalDate.parse(over.substring(0, 10));
                if (!day.isBefore(from) && day.isBefore(to)) {
                    count++;
                    earned += Lookups.number(sub, "earn_money");
                    minutes += Lookups.number(sub, "work_time");
                    metres += Lookups.number(sub, "run_distance");
                }
            }
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("id", type);
        datas.put("courierId", courierId);
        datas.put("nowDay", today.toString());
        datas.put("orderCount", String.valueOf(count));
        datas.put("earnMoney", Lookups.money(earned));
        datas.put("workTime", Lookups.money(minutes / 60));
        datas.put("runDistinct", String.valueOf(Math.round(metres)));
        return Backend.ok(datas);
    }

    /** The couriers (or businesses) that the courier brought in, with their orders and commission. */
    private Object myRecords(String courierNum, String kind) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lookups.list(backend, "myRecords")) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "courier_num").equals(courierNum) && row.has(kind)) {
                rows.add(row);
            }
        }
        return Backend.ok(rows);
    }

    /** The courier's three latest delivered orders. */
    private Object history(String courierNum) {
        List<JsonObject> done = Lookups.finishedOrders(backend, courierNum);
        JsonArray rows = new JsonArray();
        for (JsonObject order : done.subList(0, Math.min(3, done.size()))) {
            double price = 0;
            for (JsonElement s : order.getAsJsonArray("list")) {
                price += Lookups.number(s.getAsJsonObject().getAsJsonObject("busciness_price"), "about_price");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(order, "id"));
            row.addProperty("price", price);
            row.add("list", order.get("list"));
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    /** The deposit payment as a QR code (PNG, Base64) made from the request; code "1009". */
    private Object payCode(JsonObject pay) throws Exception {
        String courierNumber = text(pay, "courierNumber");
        if (Lookups.courierByNum(backend, courierNumber) == null) {
            return Backend.fail("-1", "二维码生成失败");
        }
        BitMatrix matrix = new QRCodeWriter().encode(pay.toString(), BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        byte[] png = Lookups.png(image);
        backend.storeFile("pay_" + text(pay, "id") + "_" + courierNumber + ".png", png);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("imageBase", Base64.getEncoder().encodeToString(png));
        return Backend.reply("1009", "操作成功", datas);
    }
}
