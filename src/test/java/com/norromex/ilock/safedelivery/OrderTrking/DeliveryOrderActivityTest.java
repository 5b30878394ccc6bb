/*
 * Covers DeliveryOrderActivity, the drop-off screen for orders a logged-in courier has picked up.
 * It checks countdown, price and address text, the route drawn on the map, finishing at and away
 * from the drop-off, per-stop codes for multi-stop orders, box orders, calls and the top-right
 * menu. The courier's position comes from the amap.longitude and amap.latitude system properties,
 * which stand sets and placeBack clears after each test. start waits for the map's first fix, so
 * the screen has a position before anything is clicked. Order state is seeded and read back on the
 * shared backend through CourierSession helpers, and PICKED and DONE are the two statuses
 * compared.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AppraiseActivity;
import com.norromex.ilock.safedelivery.dialogutils.FinishOrderDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderCodeDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderOverDialog;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryOrderActivityTest extends AppTestCase {

    /**
     * Status the backend holds for an order still under way; DONE is what it holds after a finish,
     * and status(...) is compared against these two.
     */
    private static final String PICKED = "1170956896572538880";
    private static final String DONE = "1170956759829839872";

    @Before
    public void loggedIn() {
        logIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void placeBack() {
        // Cleared after every test so a position set by stand does not carry over; without a stand
        // call the map uses its default fix.
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    /** Puts the courier at the "lng,lat" position. */
    private static void stand(String lngLat) {
        // Longitude comes first and latitude second: "114.0405,22.5410" sets longitude 114.0405
        // and latitude 22.5410.
        System.setProperty("amap.longitude", lngLat.split(",")[0]);
        System.setProperty("amap.latitude", lngLat.split(",")[1]);
    }

    /** The screen started with the order, once the map has its first fix. */
    private static DeliveryOrderActivity start(Intent intent) {
        DeliveryOrderActivity activity = start(DeliveryOrderActivity.class, intent);
        // Clicks that finish an order depend on the current fix, so the screen is returned only
        // once the map reports one.
        waitFor(() -> map(activity).getMyLocation() != null);
        return activity;
    }

    private static AMap map(DeliveryOrderActivity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        // A tolerance of 1e-6 degrees absorbs double rounding while still telling apart points a
        // few metres away.
        assertEquals(lat, point.latitude, 1e-6);
        assertEquals(lng, point.longitude, 1e-6);
    }

    @Test
    public void showsTheDropOffCountdownAndRideRoute() {
        pickedUp(backend, "DD80010001");
        // Sets the first drop-off's deliver_order_time to 30 s before now in yyyy-MM-dd HH:mm:ss
        // form, so the countdown starts partly spent.
        order(backend, "DD80010001").getAsJsonArray("list").get(0).getAsJsonObject().addProperty(
                "deliver_order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30000)));
        DeliveryOrderActivity activity = start(listed("DD80010001"));

        assertEquals("福田区深南大道6008号", text(activity, R.id.tvAddress));
        assertEquals("预计收入  ￥ 12.50", text(activity, R.id.tvPrice));
        assertEquals("致电收件人【陈】", text(activity, R.id.tvName));
        // 1566 m give 3 minutes, 30 s of which are gone
        assertEquals("请在2分钟之内到达收货地址", text(activity, R.id.tvTitleTime));
        // 180 s allowed minus 30 s gone leaves 150 s, "00:02:30" at the start; only the "00:02:"
        // prefix is checked because the clock may already have ticked.
        assertTrue(text(activity, R.id.countDownText).startsWith("00:02:"));

        AMap map = map(activity);
        // Both route lines are drawn asynchronously, so the marker and route checks wait until
        // there are two.
        waitFor(() -> map.getPolylines().size() == 2);
        // Markers come in the order current position, sender, receiver; the first route starts at
        // the current fix and the second ends at the drop-off.
        assertEquals("当前位置", map.getMarkers().get(0).getSnippet());
        assertEquals("到寄件:0.7km", map.getMarkers().get(1).getSnippet());
        assertEquals("到收件:1.6km", map.getMarkers().get(2).getSnippet());
        assertAt(22.543, 114.057, map.getPolylines().get(0).getPoints().get(0));
        assertAt(22.5410, 114.0405, map.getPolylines().get(1).getPoints().get(map.getPolylines().get(1).getPoints().size() - 1));
        // With no stand call the fix is 22.543,114.057, the same point the first route starts
        // from, and the camera centres on it at zoom 15.
        assertAt(22.543, 114.057, map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void finishingTheLastDropOffClosesTheFlow() {
        // Standing exactly on the drop-off, so the finish is accepted instead of leading to the
        // not-near dialog.
        stand("114.0405,22.5410");
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80010001"));
        click(activity.findViewById(R.id.tvQjPz));
        FinishOrderDialog confirm = (FinishOrderDialog) ShadowDialog.getLatestDialog();
        // tv_negative is the confirming button of this dialog; the activity finishes once the
        // backend accepts.
        click(confirm.findViewById(R.id.tv_negative));
        waitFor(activity::isFinishing);

        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
        // The finish toast uses a custom view, so its text is read from toast_text instead of
        // through getTextOfLatestToast.
        assertEquals("完成订单", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        assertEquals(DONE, status(backend, "DD80010001", 0));

        // The rating screen, opened with the appraise extra, must show the order just finished, so
        // the finish is already recorded on the backend.
        AppraiseActivity rated = start(AppraiseActivity.class, new Intent().putExtra("appraise", 9.0));
        waitFor(() -> findText(rated.getWindow().getDecorView(), "订单编号：DD80010001") != null);
    }

    @Test
    public void earlierDropOffMovesOnOnlyWithTheReceiverCode() {
        // DD80030001 carries two drop-offs in its list; the courier stands at the first one.
        stand("114.0630,22.5520");
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80030001"));
        click(activity.findViewById(R.id.tvQjPz));
        OrderCodeDialog code = (OrderCodeDialog) ShadowDialog.getLatestDialog();
        EditText etCode = (EditText) code.findViewById(R.id.et_code);

        // 2468 is not the first drop-off's code, so the dialog stays open after the error toast.
        etCode.setText("2468");
        click(code.findViewById(R.id.tv_negative));
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());

        // the finish sends the position of the last fix; the next fix finds the courier at the next drop-off
        stand("114.0520,22.5560");
        // 1357 is the first drop-off's code; after it the screen switches to the second drop-off,
        // whose address and number DD80030002 then appear.
        etCode.setText("1357");
        click(code.findViewById(R.id.tv_negative));
        waitFor(() -> "福田区莲花路2005号".equals(text(activity, R.id.tvAddress)));
        assertEquals("订单编号:  DD80030002", text(activity, R.id.tvNum));
        // Only the first entry moves to DONE; the second stays PICKED and the activity keeps
        // running for it.
        assertEquals(DONE, status(backend, "DD80030001", 0));
        assertEquals(PICKED, status(backend, "DD80030001", 1));
        assertFalse(activity.isFinishing());

        // the next drop-off's menu and finish: its own ride alone is sent as the distance
        click(activity.findViewById(R.id.rl_right));
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Waits for the new fix before finishing, because the finish sends the last fix and an
        // older one would still place the courier at the first drop-off.
        waitFor(() -> map(activity).getMyLocation().getLongitude() == 114.0520);
        click(activity.findViewById(R.id.tvQjPz));
        code = (OrderCodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_code)).setText("2468");
        click(code.findViewById(R.id.tv_negative));
        waitFor(() -> DONE.equals(status(backend, "DD80030001", 1)));
        // The distance stored for the second entry is 3153.0, the ride from the first drop-off to
        // the second rather than a running total.
        assertEquals("3153.0", order(backend, "DD80030001").getAsJsonArray("list").get(1).getAsJsonObject().get("run_distance").getAsString());
    }

    @Test
    public void boxOrderEndsAfterItsOwnConfirmation() {
        // Standing at the box order's drop-off; this order goes through without a code dialog.
        stand("114.0562,22.5425");
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80020001"));
        click(activity.findViewById(R.id.tvQjPz));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderOverDialog);
        // The order is already DONE while OrderOverDialog is showing, so the dialog's button only
        // closes the screen and sends the broadcast.
        assertEquals(DONE, status(backend, "DD80020001", 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
        assertTrue(activity.isFinishing());
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
    }

    @Test
    public void notNearTheDropOffShowsItsDialog() {
        // No stand call, so the fix is the default point, away from this drop-off.
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80010001"));
        click(activity.findViewById(R.id.tvQjPz));
        // Confirming in the finish dialog starts the position check, which fails and shows
        // OrderNotDialog once the answer arrives.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderNotDialog);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("无法结束订单", text(dialog, R.id.tv_title));
        assertEquals("未到达指定地点区域无法结束订单", text(dialog, R.id.tv_desc));
        // The refused finish leaves the status at PICKED and the screen open.
        assertEquals(PICKED, status(backend, "DD80010001", 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callAndNavigationAskFirst() {
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80010001"));
        click(activity.findViewById(R.id.ivPhone));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("拨打电话：13700000001", text(ask, R.id.tv_title));
        click(ask.findViewById(R.id.tv_negative));
        // ACTION_DIAL only opens the dialer with the number filled in; placing the call is left to
        // the user.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // no map app is installed here
        click(activity.findViewById(R.id.ivDh));
        assertEquals("请您安装高德或百度地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOffersRoadFeedbackAndTheServiceNumber() {
        DeliveryOrderActivity activity = start(pickedUp(backend, "DD80010001"));
        click(activity.findViewById(R.id.rl_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = menu.getContentView().findViewById(R.id.popRecyclerView);
        // The popup holds two rows: road feedback and the service number.
        assertEquals(2, rows.getChildCount());
        assertEquals("路况反馈", text(rows.getChildAt(0), R.id.tv_name));
        click(rows.getChildAt(0).findViewById(R.id.ll_item));
        // The road feedback row only toasts and closes the menu.
        assertEquals("开发中,敬请期待...", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        click(activity.findViewById(R.id.rl_right));
        // The menu is reopened and its rows fetched again, because the first row's click dismissed
        // the previous popup.
        rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popRecyclerView);
        click(rows.getChildAt(1).findViewById(R.id.ll_item));
        // The second row asks before calling the service number, in the same confirm dialog used
        // for the receiver's number.
        assertEquals("拨打电话：10000000000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
    }
}
