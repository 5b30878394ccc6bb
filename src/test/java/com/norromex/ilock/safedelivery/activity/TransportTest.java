/*
 * Checks the home screen after log-in: the banner and question list it loads, the buttons into the
 * applying flows, the side drawer menu and its entries, and the prompt shown when notifications
 * are off. logIn from CourierSession runs before each test, and courier or setting changes are
 * made before start so the screen reads them while it builds. Lists are measured and laid out by
 * hand so their rows have view holders to click.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home after log-in, TransportActivity. */
public class TransportTest extends AppTestCase {

    @Before
    public void loggedIn() {
        logIn();
    }

    private static RecyclerView list(TransportActivity screen, int id) {
        // Measures and lays the list out at 600 by 2000 pixels so rows get view holders to find by
        // position.
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list;
    }

    private static void drawerItem(TransportActivity screen, int position) {
        // Taps the ll_item view of the drawer row at that position.
        click(list(screen, R.id.leftRecyclerView).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item));
    }

    @Test
    public void homeShowsBannerAndQuestionsAndOpensApplyingAndTheDrawer() {
        TransportActivity screen = start(TransportActivity.class, new Intent());
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.fund_convenientBanner)).getChildAt(0);
        RecyclerView questions = screen.findViewById(R.id.bootomRecyclerView);
        waitFor(() -> banner.getAdapter() != null && questions.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, questions.getAdapter().getItemCount());
        // The phone number shows with its middle four digits hidden.
        assertEquals("138****8000", text(screen, R.id.tvPhone));

        // rlQS starts the apply screen with apply_name 1; rlSJ is refused with a dialog because
        // this courier has already applied.
        click(screen, R.id.rlQS);
        assertEquals("1", awaitStarted().getStringExtra("apply_name"));
        click(screen, R.id.rlSJ);
        assertEquals("您已申请过骑手认证了", awaitDialog(NotCloseDialog.class));

        click(screen, R.id.rl_back);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) { // the host draws no frames: slide as they would
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Sixty 16 ms steps, just under a second, are enough for the drawer to be fully open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A courier of the default type gets eight drawer entries, and entry 1 opens the device
        // page.
        assertEquals(8, list(screen, R.id.leftRecyclerView).getAdapter().getItemCount());
        drawerItem(screen, 1);
        assertEquals(DeviceActivity.class.getName(), component(awaitStarted()));
        click(screen, R.id.ll_mineStatus);
        assertEquals(MineInfosActivity.class.getName(), component(nextStarted()));
    }

    @Test
    public void aRefreshWithNoBannersLeavesTheShownPagesTappable() {
        TransportActivity screen = start(TransportActivity.class, new Intent());
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.fund_convenientBanner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null);
        // The array lets the reply lambda record that the empty carousel was actually served.
        boolean[] served = new boolean[1];
        backend.replies.put("carousel", request -> {
            served[0] = true;
            return Backend.ok(Collections.singletonMap("rows", new ArrayList<>()));
        });
        ((SmartRefreshLayout) screen.findViewById(R.id.SmartRefreshLayout)).autoRefresh();
        waitFor(() -> served[0]);
        idleFor(500);
        // After the empty refresh the pages shown before stay; laying the banner out gives a page
        // to tap, and tapping it starts nothing.
        banner.measure(0, 0);
        banner.layout(0, 0, 600, 300);
        click(banner.getChildAt(0));
        assertNull(nextStarted());
    }

    @Test
    public void anOrdinaryCourierWithoutADeviceGetsTheShortMenuAndNoDevicePage() {
        // courierType 10 with an empty sn gives seven entries, and entry 1 is refused with a
        // dialog instead of opening the device page.
        SharedPreferencesHelper.putString("courierType", "10");
        courier(backend).addProperty("sn", "");
        TransportActivity screen = start(TransportActivity.class, new Intent());
        assertEquals(7, list(screen, R.id.leftRecyclerView).getAdapter().getItemCount());
        drawerItem(screen, 1);
        assertEquals("账号未绑定任何设备", awaitDialog(NotCloseDialog.class));
    }

    @Test
    public void withNotificationsOffTheHomeAsksToTurnThemOn() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled the home opens a dialog at start; its tv_negative leads to
        // the app notification settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        start(TransportActivity.class, new Intent());
        assertEquals("开启【允许通知】，即可及时接收消息", text(dialog(), R.id.tv_title));
        press(dialog(), R.id.tv_negative);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
    }
}
