/*
 * Test helpers that put courier 1001 into the logged-in state and read or change the fake
 * backend's JSON store. logIn writes the preferences a signed-in session needs. order() finds an
 * order by any of its drop-offs; status, taken, holder and datasBean all build on that lookup.
 * pickedUp chains three steps: taken, a takePhoto call through DataManager, then listed, which
 * fetches the hall list and wraps the matching row in an Intent. Edits go straight into
 * backend.store, the same JSON object these helpers read back.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.request.QueryAreaOrderRequest;
import com.norromex.ilock.safedelivery.request.TakePhotoRequest;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Courier 1001 of the seed logged in as the log-in screen leaves it, and its orders. */
public final class CourierSession {

    public static void logIn() {
        SharedPreferencesHelper.putBoolean("isOpenApp", true);
        String[] prefs = {"courierId", "1001", "Phone", "13800138000", "Name", "张三", "sn", "SN20240001",
                "account", "QS1001", "appraise", "9", "courierType", "1"};
        // prefs is a flat list of key/value pairs read two at a time, so its length must stay even
        // or prefs[i + 1] runs off the end.
        for (int i = 0; i < prefs.length; i += 2) {
            SharedPreferencesHelper.putString(prefs[i], prefs[i + 1]);
        }
        SharedPreferencesHelper.putInt("credit", 96);
    }

    /** The order in the backend's store that holds the drop-off. */
    public static JsonObject order(Backend backend, String orderid) {
        // Every drop in every order's "list" is checked, and the whole enclosing order is
        // returned. If two orders share a drop id, the first order in the store wins.
        for (JsonElement e : backend.store.getAsJsonArray("orders")) {
            for (JsonElement drop : e.getAsJsonObject().getAsJsonArray("list")) {
                if (orderid.equals(drop.getAsJsonObject().get("orderid").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // An unknown id fails the test here, with the id as the message, rather than returning
        // null.
        throw new AssertionError(orderid);
    }

    public static String status(Backend backend, String orderid, int drop) {
        // drop is an index into the order's "list", so a value past its size throws instead of
        // returning a status.
        return order(backend, orderid).getAsJsonArray("list").get(drop).getAsJsonObject().get("status").getAsString();
    }

    /** Marks the order taken by courier 1001 that many minutes ago, as takeOrder leaves it. */
    public static void taken(Backend backend, String orderid, int minutesAgo) {
        JsonObject order = order(backend, orderid);
        order.addProperty("courier_id", "1001");
        // The 60000L literal keeps the product in long arithmetic; 30 minutes gives a time
        // 1,800,000 ms before now, formatted in the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        for (JsonElement e : order.getAsJsonArray("list")) {
            // Every drop of the order gets the same fixed status and take time, not just the one
            // the caller named.
            e.getAsJsonObject().addProperty("status", "1170957550468726784");
            e.getAsJsonObject().addProperty("take_order_time", time);
        }
    }

    /** Marks the order taken and picked up (its photo sent through the backend); the intent as the list hands it on. */
    public static Intent pickedUp(Backend backend, String orderid) {
        taken(backend, orderid, 0);
        // toBlocking().first() waits for the reply synchronously, and the test fails unless the
        // reply's code is "1004".
        assertEquals("1004", ((TrainSuccessBeans) DataManager.getInstance().takePhoto(
                new TakePhotoRequest("1001", "photo", orderid, "1")).toBlocking().first()).code);
        return listed(orderid);
    }

    public static String holder(Backend backend, String orderid) {
        JsonElement courier = order(backend, orderid).get("courier_id");
        // An order with no courier_id yet yields an empty string instead of throwing.
        return courier == null ? "" : courier.getAsString();
    }

    /** The order as the hall's list (queryAreaOrder) hands it to the next screen ("datasBean"). */
    public static QueryAreaThreeOrderBeans.DatasBean datasBean(Backend backend, String orderid) {
        // Gson fills DatasBean fields by matching names against the stored JSON, without going
        // through a list request.
        return new Gson().fromJson(order(backend, orderid), QueryAreaThreeOrderBeans.DatasBean.class);
    }

    /** The intent with the order as the hall's list (queryAreaOrder) hands it to the next screen ("datasBean"). */
    public static Intent listed(String orderid) {
        // This is a real request through DataManager, so the row reflects whatever the backend
        // replies with now.
        QueryAreaThreeOrderBeans list = (QueryAreaThreeOrderBeans) DataManager.getInstance().queryAreaOrder(
                new QueryAreaOrderRequest("1001", "", "1", "", "", "", "1", "100", "", "", "", "1")).toBlocking().first();
        for (QueryAreaThreeOrderBeans.DatasBean row : list.datas) {
            // Rows are matched by their first drop's orderid only, unlike order(), which checks
            // every drop.
            if (row.list.get(0).orderid.equals(orderid)) {
                for (QueryAreaThreeOrderBeans.DatasBean.ListBean drop : row.list) {
                    // workTime is computed here from the two distances through StringUtils before
                    // the row goes into the Intent.
                    drop.workTime = StringUtils.formTime(StringUtils.formaGl(drop.receiving_distance), drop.delivery_distance);
                }
                return new Intent().putExtra("datasBean", row);
            }
        }
        // The order must appear in this single reply, or the test fails.
        throw new AssertionError(orderid + " not listed");
    }

    public static JsonObject courier(Backend backend) {
        // Only the first entry of "couriers" is used.
        return backend.store.getAsJsonArray("couriers").get(0).getAsJsonObject();
    }
}
