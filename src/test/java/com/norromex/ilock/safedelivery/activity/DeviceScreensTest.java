/*
 * Robolectric tests for the device status screen, the device Wi-Fi setup screen and the product
 * page, all talking to the fake backend. Before each test the session gets an sn preference, the
 * fine-location permission is granted, and the first stored device is kept so tests can change
 * what later self-checks return. onWifi fakes the phone's active Wi-Fi connection. The screens
 * load asynchronously, so tests advance the main looper in 1 s steps inside waitFor until a view
 * shows, a dialog closes or a text appears.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceScreensTest extends AppTestCase {

    /**
     * This is the live JSON entry in backend.store. Changing it alters the next reply without
     * restarting the screen.
     */
    private JsonObject device;

    @Before
    public void signedInWithDevice() {
        SharedPreferencesHelper.putString("sn", "SN20240001");
        device = backend.store.getAsJsonArray("devices").get(0).getAsJsonObject();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Makes the connectivity service report a connected Wi-Fi network and the Wi-Fi service report
     * the given SSID.
     */
    static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android returns UTF-8 SSIDs wrapped in double quotes, so the fake stores the name the
        // same way.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is false if this view or any ancestor is not VISIBLE, so a hidden container
        // hides its children too.
        return activity.findViewById(id).isShown();
    }

    /** The self-check, for 1 s of the main looper's time at a go: the screen's waits pass in it. */
    private static void waitShown(Activity activity, int id) {
        // Each poll advances the main looper by one second of fake time, letting timed steps on
        // the screen run before visibility is checked again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(activity, id);
        });
    }

    private static DeviceActivity startDevice() {
        // setup() drives the activity through create, start and resume, so the first self-check
        // request is already sent.
        return Robolectric.buildActivity(DeviceActivity.class).setup().get();
    }

    @Test
    public void selfCheckFillsTheDeviceScreen() {
        DeviceActivity activity = startDevice();
        waitShown(activity, R.id.tvDeviceName);

        assertEquals("电量充足", text(activity, R.id.tv_state_battery));
        assertEquals("钛盒T1", text(activity, R.id.tvDeviceName));
        assertEquals("V1.2.0", text(activity, R.id.tvVersionCode));
        assertEquals("SN:SN20240001", text(activity, R.id.tvSnCode));
        assertEquals("未连接WiFi", text(activity, R.id.tvWifiState));
        RecyclerView rows = activity.findViewById(R.id.deviceRecyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(findText(rows, "锁定状态") != null && findText(rows, "锁定") != null);
        assertTrue(findText(rows, "卫星信号") != null);

        View ring = activity.findViewById(R.id.roundProgressBar);
        // The bitmap takes the ring's laid-out size; a zero width or height would make
        // createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        // The first text drawn on the canvas is the percentage inside the ring.
        assertEquals("86%", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void pullToRefreshAsksAgain() {
        DeviceActivity activity = startDevice();
        waitShown(activity, R.id.tvDeviceName);
        // These edits are made only after the first load, so only a second request can bring them
        // onto the screen.
        device.addProperty("batteryState", "电量不足");
        device.addProperty("wifiState", "1");

        ((SmartRefreshLayout) activity.findViewById(R.id.SmartRefreshLayout)).autoRefresh();
        // The wait passes only once the refreshed battery text arrives, which shows a new request
        // was made.
        waitFor(() -> "电量不足".equals(text(activity, R.id.tv_state_battery)));

        assertEquals("已连接WIFI", text(activity, R.id.tvWifiState));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.deviceRecyclerView)).getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.SmartRefreshLayout)).isRefreshing());
    }

    @Test
    public void anErrorShowsTheErrorStateAndReloadAsksAgain() {
        // With the backend unreachable, the first load fails and the screen's error view shows
        // instead of the device details.
        backend.unreachable = true;
        DeviceActivity activity = startDevice();
        View root = activity.findViewById(R.id.LoadDataLayout);
        waitFor(() -> findText(root, "网络异常，请检查网络后重试") != null);
        assertFalse(shown(activity, R.id.tvDeviceName));

        backend.unreachable = false;
        // The reload link is found by its text inside the error layout; the backend was restored
        // first, so this request succeeds.
        findText(root, "重新加载").performClick();
        waitShown(activity, R.id.tvDeviceName);
        assertEquals("钛盒T1", text(activity, R.id.tvDeviceName));
    }

    /** From the device screen, as the app goes there: the Wi-Fi row, then its setting screen. */
    private SettingWifiActivity startWifiFromDevice() {
        DeviceActivity device = startDevice();
        waitShown(device, R.id.tvDeviceName);
        click(device, R.id.rl_wifi);
        // The device screen starts the Wi-Fi screen for a result. The intent is checked for the
        // "0" Wi-Fi state from the first load, then launched by hand.
        Intent intent = shadowOf(device).getNextStartedActivityForResult().intent;
        assertEquals("0", intent.getStringExtra("wifiState"));
        return Robolectric.buildActivity(SettingWifiActivity.class, intent).setup().get();
    }

    private static void fillIn(SettingWifiActivity activity, boolean switchOn) {
        if (switchOn) {
            // Tapping sb turns on the switch the screen requires; leaving it off is the failure
            // path in a later test.
            click(activity, R.id.sb);
        }
        ((EditText) activity.findViewById(R.id.etWifiPsd)).setText("secret88");
        // After typing the password, the test clicks ll_left.
        click(activity, R.id.ll_left);
    }

    @Test
    public void connectingSetsTheDeviceWifiAndSuccessReturnsToTheDeviceScreen() {
        onWifi("Home");
        SettingWifiActivity activity = startWifiFromDevice();
        assertEquals("设备网络设置", text(activity, R.id.tv_modele));
        assertEquals("Home", text(activity, R.id.tvWifiName));
        fillIn(activity, true);

        click(activity, R.id.tv_connect_wifi);
        waitShown(activity, R.id.ll_success);

        assertFalse(shown(activity, R.id.ll_lose));
        assertEquals("连接成功", toast());
        // The screen's request wrote the SSID and password into the stored device.
        assertEquals("Home", device.get("wifiSsid").getAsString());
        assertEquals("secret88", device.get("wifiPassword").getAsString());
        click(activity, R.id.tv_wifi_success);
        // Tapping the success button finishes the screen with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceLeftWithWifiOffFailsAndARetryWithItOnSucceeds() {
        onWifi("Home");
        SettingWifiActivity activity = startWifiFromDevice();
        // The switch is left off here, which leads to the failed connection checked below.
        fillIn(activity, false);

        click(activity, R.id.tv_connect_wifi);
        waitShown(activity, R.id.ll_lose);
        assertEquals("连接失败", toast());
        assertFalse(shown(activity, R.id.ll_success));

        click(activity, R.id.sb);
        // The retry button sends the request again, this time with the switch turned on.
        click(activity, R.id.tv_wifi_lose);
        waitShown(activity, R.id.ll_success);
        assertEquals("1", device.get("wifiState").getAsString());
    }

    @Test
    public void aRefusedSelfCheckClosesTheLoadingDialogWithItsMessage() {
        onWifi("Home");
        SettingWifiActivity activity = startWifiFromDevice();
        fillIn(activity, true);
        // Only the selfCheck reply is replaced, so it returns an error code and message while
        // other requests behave as usual.
        backend.replies.put("selfCheck", request -> Backend.fail("1005", "设备不存在"));

        click(activity, R.id.tv_connect_wifi);
        // The loading dialog is captured right after the tap, before the failing reply arrives and
        // closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !loading.isShowing();
        });
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingNamePasswordOrTickGivesItsToastAndSendsNothing() {
        // The screen is built directly with a wifiState extra, skipping the device screen, while
        // the phone has no Wi-Fi.
        ActivityController<SettingWifiActivity> controller = Robolectric.buildActivity(SettingWifiActivity.class,
                new Intent().putExtra("wifiState", "1")).setup();
        SettingWifiActivity activity = controller.get();
        // With no active Wi-Fi, the network name stays empty and connecting stops at the first
        // check.
        assertEquals("", text(activity, R.id.tvWifiName));
        click(activity, R.id.tv_connect_wifi);
        assertEquals("请连接WIFI", ShadowToast.getTextOfLatestToast());

        // The phone joins a network in the system settings and comes back.
        click(activity, R.id.tvSettingWifi);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        onWifi("Office");
        // Pausing and resuming makes the screen read the connection again; the 3 s idle lets any
        // delayed update finish.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Office", text(activity, R.id.tvWifiName));

        click(activity, R.id.tv_connect_wifi);
        assertEquals("请输入WIFI密码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etWifiPsd)).setText("secret88");
        click(activity, R.id.tv_connect_wifi);
        assertEquals("请勾选确定已点亮设备屏幕", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps opened a loading dialog, so no request was sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void productPageOpensWithItsList() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.productRecyclerView);
        // The product list is filled without waiting on the network, so its three rows are present
        // right after setup.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        click(activity, R.id.rl_back);
        assertTrue(activity.isFinishing());
    }
}
