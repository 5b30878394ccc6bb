/*
 * Part of the backend stand-in (see Backend): the orders: the list of an area, working or not,
 * taking and booking an order, pick-up, delivery of each drop-off and handing an order back.
 * An order is an entry of "orders" with one list item per drop-off; the courier who took or
 * booked it is its courier_id. Taking needs the courier's device (the sn sent) latched and charged.
 * Picking up a box order needs the courier's device lock seen open for it ("lock_opened").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Lookups.text;

class OrderEndpoints {

    /** Metres from a drop-off within which a courier counts as arrived. */
    private static final double NEAR = 500;
    /** Battery level (eql, percent) of the courier's device below which it may take no order nor change work. */
    private static final int LOW_BATTERY = 20;

    private final Backend backend;

    OrderEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("queryAreaOrder", r -> areaOrders(r.json().getAsJsonObject()));
        backend.on("isWork", r -> Lookups.hasOpenOrder(backend, r.field("courierId"))
                ? Backend.reply("1004", "有未结束的订单", null) : Backend.fail("-1014", "没有未结束的订单"));
        backend.on("queryNotOverOrder", r -> Lookups.hasOpenOrder(backend, r.field("courierId"))
                ? Backend.reply("2", "有未结束的订单", null) : Backend.ok(null));
        backend.on("workUnWork", Lookups.forCourier(backend, (request, courier) -> {
            boolean start = "1".equals(text(request, "type"));
            JsonObject device = Lookups.device(backend, text(request, "sn"));
            if (device != null && device.get("eql").getAsInt() < LOW_BATTERY) {
                return Backend.fail("-1014", "设备电量过低");
            }
            if (!start && Lookups.hasOpenOrder(backend, text(courier, "id"))) {
                return Backend.fail("-3", "有未完成的订单");
            }
            if (!start && device != null && !"0".equals(text(device, "romlokstate"))) {
                return Backend.fail("-2", "设备锁未关闭");
            }
            courier.addProperty("work_status", start ? 1 : 0);
            return Backend.ok(null);
        }));
        backend.on("takeOrder", r -> {
            JsonObject request = r.json().getAsJsonObject();
            String courierId = text(request, "courierId");
            JsonObject order = openOrder(text(request, "orderId"));
            if (order == null) {
                return Backend.fail("-6", "订单不存在");
            }
            String holder = text(order, "courier_id");
            if (!Lookups.WAITING.equals(status(order)) || !(holder.isEmpty() || holder.equals(courierId))) {
                return Backend.fail("-3", "订单已被取走");
            }
            if (Lookups.hasOpenOrder(backend, courierId)) {
                return Backend.fail("-1", "有订单未结束");
            }
            JsonObject device = Lookups.device(backend, text(request, "sn"));
            if (device != null && !"0".equals(text(device, "romlokstate"))) {
                return Backend.fail("-4", "设备锁未关闭");
            } else if (device != null && Lookups.number(device, "eql") < LOW_BATTERY) {
                return Backend.fail("-5", "设备电量过低");
            }
            order.addProperty("courier_id", courierId);
            Lookups.setAll(order, "status", Lookups.TAKEN);
            Lookups.setAll(order, "take_order_time", Lookups.now());
            return Backend.ok(null);
        });
        backend.on("appointOrder", r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject order = openOrder(text(request, "orderid"));
            if (order == null) {
                return Backend.fail("-6", "订单不存在");
            }
            if (!Lookups.WAITING.equals(status(order)) || !text(order, "courier_id").isEmpty()) {
                return Backend.fail("-3", "订单已被预约");
            }
            order.addProperty("courier_id", text(request, "courierId"));
            Lookups.setAll(order, "is_appointment_order", "1");
            return Backend.ok(null);
        });
        backend.on("getVerifyOrderStatus", r -> {
            JsonObject order = Lookups.order(backend, r.field("orderId"));
            if (order == null) {
                return Backend.fail("-6", "订单不存在");
            } else if ("1".equals(text(order, "cancelled"))) {
                return Backend.reply("1", "订单已被取消", null);
            } else if (Lookups.WAITING.equals(status(order))) {
                return Backend.reply("0", "请先输入验证码开启设备", null);
            } else if (inBox(order) && !lockSeenOpen(order)) {
                return Backend.reply("3", "设备锁未开启", null);
            }
            return Backend.reply("2", "设备锁已开启", null);
        });
        backend.on("takePhoto", r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject order = openOrder(text(request, "orderId"));
            JsonObject courier = Lookups.courier(backend, text(request, "courierId"));
            if (order == null || courier == null || !text(courier, "id").equals(text(order, "courier_id"))) {
                return Backend.fail("-6", "不是您的订单");
            }
            if (!Lookups.TAKEN.equals(status(order)) && !Lookups.PICKED.equals(status(order))) {
                return Backend.fail("-6", "订单未接单");
            }
            order.addProperty("photo_url", text(request, "photoUrl"));
            Lookups.setAll(order, "status", Lookups.PICKED);
            Lookups.setAll(order, "deliver_order_time", Lookups.now());
            Lookups.setAll(order, "cargo_phone", text(courier, "phone"));
            return Backend.ok(null);
        });
        backend.on("finishOrder", r -> finish(r.json().getAsJsonObject()));
        backend.on("redirectOrder", r -> {
            JsonObject request = r.json().getAsJsonObject();
            JsonObject order = openOrder(text(request, "orderId"));
            if (order == null || !text(request, "courierId").equals(text(order, "courier_id"))) {
                return Backend.fail("-6", "不是您的订单");
            }
            order.remove("courier_id");
            order.remove("lock_opened");
            Lookups.setAll(order, "status", Lookups.WAITING);
            Lookups.setAll(order, "take_order_time", "");
            Lookups.setAll(order, "deliver_order_time", "");
            Lookups.setAll(order, "cargo_phone", "");
            return Backend.ok(null);
        });
    }

    /** The order that holds the drop-off, unless it is cancelled. */
    private JsonObject openOrder(String orderId) {
        JsonObject order = Lookups.order(backend, orderId);
        return order == null || "1".equals(text(order, "cancelled")) ? null : order;
    }

    private static String status(JsonObject order) {
        return text(order.getAsJsonArray("list").get(0).getAsJsonObject(), "status");
    }

    /** An order goes into the courier's box device unless its union type is "1" or "2", as the screens tell them apart. */
    private static boolean inBox(JsonObject order) {
        String union = text(order.getAsJsonArray("list").get(0).getAsJsonObject(), "union_type");
        return !"1".equals(union) && !"2".equals(union);
    }

    /** Whether the holder's device lock has been open for the order; an open lock now is remembered on it. */
    private boolean lockSeenOpen(JsonObject order) {
        JsonObject courier = Lookups.courier(backend, text(order, "courier_id"));
        JsonObject device = courier == null ? null : Lookups.device(backend, text(courier, "sn"));
        if (device != null && !"0".equals(text(device, "romlokstate"))) {
            order.addProperty("lock_opened", "1");
        }
        return "1".equals(text(order, "lock_opened"));
    }

    /**
     * The orders of the chosen city (city_code) and area (the request's areaName; with neither,
     * the courier's running area) that wait for a courier, and the courier's own ones not yet
     * delivered, of the tab's order type; the pick-up distance is measured from the courier's
     * position. The settings' rule "1" sorts by pick-up distance, "3" keeps orders of one drop-off
     * and "4" those of several; a tool keeps the orders for that vehicle (or for any).
     */
    private Object areaOrders(JsonObject request) {
        String courierId = text(request, "courierId");
        JsonObject courier = Lookups.courier(backend, courierId);
        String area = text(request, "areaName");
        String cityCode = text(request, "city_code");
        if (area.isEmpty() && cityCode.isEmpty() && courier != null) {
            area = text(courier, "money_area_city");
        }
        String rule = text(request, "rule");
        String tool = text(request, "tool");
        String orderType = text(request, "orderType");
        String location = text(request, "location");
        JsonArray found = new JsonArray();
        for (JsonElement e : Lookups.list(backend, "orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonObject first = order.getAsJsonArray("list").get(0).getAsJsonObject();
            String holder = text(order, "courier_id");
            boolean mine = !holder.isEmpty() && holder.equals(courierId);
            boolean inArea = (cityCode.isEmpty() || cityCode.equals(text(order, "city_code")))
                    && (area.isEmpty() || area.equals(text(order, "area")) || area.equals(text(order, "city")));
            int drops = order.getAsJsonArray("list").size();
            if (Lookups.finished(order) || "1".equals(text(order, "cancelled"))
                    || !(orderType.isEmpty() || orderType.equals(text(first, "order_type")))
                    || !(mine || holder.isEmpty() && inArea)
                    || "3".equals(rule) && drops != 1 || "4".equals(rule) && drops < 2
                    || !(tool.isEmpty() || text(order, "tool").isEmpty() || tool.equals(text(order, "tool")))) {
                continue;
            }
            JsonObject row = Lookups.copy(order);
            double pickUp = Lookups.metres(location, text(first, "send_address_ll"));
            if (!Double.isNaN(pickUp)) {
                Lookups.setAll(row, "receiving_distance", String.valueOf(Math.round(pickUp)));
            }
            found.add(row);
        }
        if ("1".equals(rule)) {
            List<JsonElement> sorted = new ArrayList<>();
            found.forEach(sorted::add);
            sorted.sort(Comparator.comparingDouble(e -> Lookups.number(
                    e.getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject(), "receiving_distance")));
            found = new JsonArray();
            sorted.forEach(found::add);
        }
        return Backend.ok(Lookups.page(found, text(request, "page"), text(request, "rows")));
    }

    /** Delivers one drop-off: "-1014" unless the courier's position is near it, "-1" when done before. */
    private Object finish(JsonObject request) {
        String orderId = text(request, "orderId");
        JsonObject order = openOrder(orderId);
        if (order == null || !text(request, "courierId").equals(text(order, "courier_id"))) {
            return Backend.fail("-6", "不是您的订单");
        }
        JsonObject drop = Lookups.subOrder(order, orderId);
        if (Lookups.DONE.equals(text(drop, "status"))) {
            return Backend.fail("-1", "该订单已完成");
        }
        if (!Lookups.PICKED.equals(text(drop, "status"))) {
            return Backend.fail("-6", "订单未取货");
        }
        double away = Lookups.metres(text(request, "origin"), text(drop, "receipt_address_ll"));
        if (Double.isNaN(away) || away > NEAR) {
            return Backend.fail("-1014", "未到达指定地点区域无法结束订单");
        }
        drop.addProperty("status", Lookups.DONE);
        drop.addProperty("over_date", Lookups.now());
        drop.addProperty("earn_money", text(request, "earnMoney"));
        drop.addProperty("work_time", text(request, "workTime"));
        drop.addProperty("run_distance", text(request, "distance"));
        JsonObject courier = Lookups.courier(backend, text(order, "courier_id"));
        if (courier != null) {
            courier.addProperty("cash", Lookups.money(
                    Lookups.number(courier, "cash") + Lookups.number(request, "earnMoney")));
        }
        return Backend.ok(null);
    }
}
