package com.norromex.ilock.safedelivery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Courier 1001 of the seed logged in as the log-in screen leaves it, its orders, and what a screen shows. */
public final class CourierSession {

    public static void logIn() {
        SharedPreferencesHelper.putBoolean("isOpenApp", true);
        String[] prefs = {"courierId", "1001", "Phone", "13800138000", "Name", "张三", "sn", "SN20240001",
                "account", "QS1001", "appraise", "9", "courierType", "1"};
        for (int i = 0; i < prefs.length; i += 2) {
            SharedPreferencesHelper.putString(prefs[i], prefs[i + 1]);
        }
        SharedPreferencesHelper.putInt("credit", 96);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static JsonObject order(Backend backend, String orderid) {
        for (JsonElement e : backend.store.getAsJsonArray("orders")) {
            if (e.toString().contains("\"orderid\":\"" + orderid + "\"")) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(orderid);
    }

    /** Marks the order taken by courier 1001 that many minutes ago, as takeOrder leaves it. */
    public static void taken(Backend backend, String orderid, int minutesAgo) {
        JsonObject order = order(backend, orderid);
        order.addProperty("courier_id", "1001");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        for (JsonElement e : order.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("status", "1170957550468726784");
            e.getAsJsonObject().addProperty("take_order_time", time);
        }
    }

    public static String holder(Backend backend, String orderid) {
        JsonElement courier = order(backend, orderid).get("courier_id");
        return courier == null ? "" : courier.getAsString();
    }

    /** The order as the hall's list (queryAreaOrder) hands it to the next screen ("datasBean"). */
    public static QueryAreaThreeOrderBeans.DatasBean datasBean(Backend backend, String orderid) {
        return new Gson().fromJson(order(backend, orderid), QueryAreaThreeOrderBeans.DatasBean.class);
    }

    public static JsonObject courier(Backend backend) {
        return backend.store.getAsJsonArray("couriers").get(0).getAsJsonObject();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or the custom-view one of ToastUtils. */
    public static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void press(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    public static boolean broadcast(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent -> action.equals(sent.getAction()));
    }

    /** The next screen started, waiting for a server reply. */
    public static Intent awaitStarted() {
        AppTestCase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** The title of the next dialog of that type, waiting for a server reply. */
    public static String awaitDialog(Class<? extends Dialog> type) {
        AppTestCase.waitFor(() -> type.isInstance(dialog()));
        return text(dialog(), R.id.tv_title);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String component(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
