/*
 * Robolectric tests for StartOrderTrkingActivity, the order hall with instant and appointment
 * tabs, a drawer menu and a work toggle. Setup writes the shared preferences of courier 1001 and
 * grants phone-state permission. It also resets the static fields of the hall and
 * FragmentOrderTimely, which would otherwise carry over between tests in one process. Helpers
 * reach the tab lists through the ViewPager's fragments, the drawer list and the backend's JSON
 * rows. openAndLoad waits until everything has loaded. Tests then change backend rows, wait out
 * the 3 s refresh guard with userWaits, and assert labels, dialog titles, toasts and started
 * intents.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.fragment.FragmentOrderTimely;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.CourierSession;
import com.norromex.ilock.safedelivery.activity.CustomerActivity;
import com.norromex.ilock.safedelivery.activity.DeviceActivity;
import com.norromex.ilock.safedelivery.activity.HistoryOrderActivity;
import com.norromex.ilock.safedelivery.activity.MassageActivity;
import com.norromex.ilock.safedelivery.activity.MineInfosActivity;
import com.norromex.ilock.safedelivery.activity.MyPurseActivity;
import com.norromex.ilock.safedelivery.activity.NotTitleWebViewActivity;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order hall, as the splash or the log-in opens it for a courier on the bound phone. */
public class StartOrderTrkingActivityTest extends AppTestCase {

    /**
     * Set by open and used by every view lookup, so a test must open the screen first.
     */
    private StartOrderTrkingActivity hall;

    @Before
    public void courierOnTheBoundPhone() throws Exception {
        // This is the session of courier 1001, and is_all_band holds the same number as Phone,
        // matching the bound-phone case.
        SharedPreferencesHelper.putBoolean("isOpenApp", true);
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("Phone", "13800138000");
        SharedPreferencesHelper.putString("is_all_band", "13800138000");
        SharedPreferencesHelper.putString("account", "QS1001");
        SharedPreferencesHelper.putString("sn", "SN20240001");
        SharedPreferencesHelper.putString("courierType", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The screen's and the list's static state as a new process has it.
        StartOrderTrkingActivity.flag = 1;
        // Reflection reaches the private static fields. The two times go back to 0 and
        // locationsPosition to the empty string, so one test's refresh window or position does not
        // carry into the next.
        for (String name : new String[]{"longTime", "refresh_longTime", "locationsPosition"}) {
            Field field = FragmentOrderTimely.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("locationsPosition") ? "" : (Object) 0L);
        }
    }

    private void open() {
        // setup() runs the create, start and resume steps, and nothing waits for the backend here.
        hall = Robolectric.buildActivity(StartOrderTrkingActivity.class, new Intent()).setup().get();
    }

    private void openAndLoad() {
        open();
        // Loaded means 3 instant orders, 1 appointment, the drawer menu bound, and the backend
        // showing the courier at work, since opening starts work.
        waitFor(() -> count(0) == 3 && count(1) == 1 && drawer().getAdapter() != null && "1".equals(courier("work_status")));
    }

    private JsonObject courierRow() {
        // A linear scan of the backend's couriers for id 1001; a missing row fails the test by
        // throwing AssertionError.
        for (int i = 0; i < backend.store.getAsJsonArray("couriers").size(); i++) {
            JsonObject courier = backend.store.getAsJsonArray("couriers").get(i).getAsJsonObject();
            if ("1001".equals(courier.get("id").getAsString())) {
                return courier;
            }
        }
        throw new AssertionError();
    }

    private String courier(String field) {
        // Returns null when the row lacks the field, so waits can poll fields that are not written
        // yet.
        return courierRow().has(field) ? courierRow().get(field).getAsString() : null;
    }

    private JsonObject device() {
        return backend.store.getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    private JsonObject order(int index) {
        return backend.store.getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    /** The page of the tab: 0 instant orders, 1 appointments. */
    private View tab(int tab) {
        ViewPager pager = hall.findViewById(R.id.view_pager);
        // Reads the page's root view through the fragment that the pager adapter returns for the
        // tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private RecyclerView list(int tab) {
        return tab(tab).findViewById(R.id.recyclerView);
    }

    private int count(int tab) {
        // Returns zero while no adapter is set, so polling before the first load does not throw.
        return list(tab).getAdapter() == null ? 0 : list(tab).getAdapter().getItemCount();
    }

    private RecyclerView drawer() {
        return hall.findViewById(R.id.leftRecyclerView);
    }

    /** The row at the position, laid out as the list shows it. */
    private static View row(RecyclerView list, int position) {
        // Robolectric performs no real layout, so the list is measured and laid out at 720 by 4000
        // px. findViewByPosition returns only rows the layout manager has laid out, and null
        // otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String label(int id) {
        return text(hall.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        click(hall.findViewById(id));
    }

    /** The title of the latest dialog; null for one without (the loading dialog). */
    private static String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        // The loading dialog has no tv_title, so null tells it apart from titled dialogs.
        return title == null ? null : title.getText().toString();
    }

    /** The 3 s within which the list refuses a second refresh. */
    private static void userWaits() {
        // 3100 ms clears the 3000 ms window with a 100 ms margin.
        idleFor(3100);
    }

    @Test
    public void openingShowsTheBannerAndHeaderAndStartsWork() {
        openAndLoad();
        ViewGroup banner = hall.findViewById(R.id.fund_convenientBanner);
        // The banner has two pages, and the header masks the middle four digits of 13800138000 to
        // 138****8000.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("138****8000", label(R.id.tvPhone));
        assertEquals("QS1001", label(R.id.tvName));
        assertEquals("停止接单", label(R.id.tv_modele));
    }

    @Test
    public void theButtonStopsAndStartsWork() {
        openAndLoad();
        click(R.id.tv_modele);
        waitFor(() -> "0".equals(courier("work_status")) && "开始接单".equals(label(R.id.tv_modele)));
        // flag moves from 1 to 2 when work stops.
        assertEquals(2, StartOrderTrkingActivity.flag);
        click(R.id.tv_modele);
        waitFor(() -> "1".equals(courier("work_status")) && "停止接单".equals(label(R.id.tv_modele)));
    }

    @Test
    public void stoppingIsRefusedForALowBatteryAnOpenOrderAndAnOpenLock() {
        openAndLoad();
        // Each refusal is staged by a backend change that is undone before the next one. The three
        // are a battery level of 10, then order 0 assigned to courier 1001 with a status code,
        // then an open lock. After all three, work_status is still 1 and flag is still 1.
        device().addProperty("eql", 10);
        click(R.id.tv_modele);
        waitFor(() -> "设备电量过低".equals(dialogTitle()));
        device().addProperty("eql", 80);
        order(0).addProperty("courier_id", "1001");
        order(0).getAsJsonArray("list").get(0).getAsJsonObject().addProperty("status", "1170957550468726784");
        click(R.id.tv_modele);
        waitFor(() -> "接单提示".equals(dialogTitle()));
        order(0).remove("courier_id");
        order(0).getAsJsonArray("list").get(0).getAsJsonObject().addProperty("status", "1170956940033916928");
        device().addProperty("romlokstate", "1");
        click(R.id.tv_modele);
        waitFor(() -> "温馨提示".equals(dialogTitle()));
        assertEquals("1", courier("work_status"));
        assertEquals(1, StartOrderTrkingActivity.flag);
    }

    @Test
    public void theTabsListTheAreaOrders() {
        openAndLoad();
        View first = row(list(0), 0);
        // Addresses are cut to five characters plus an ellipsis. Distances and price come from the
        // first instant order, with the price shown to two decimals.
        assertEquals("福田区福华...", text(first, R.id.tvStartAddress));
        assertEquals("0.7", text(first, R.id.tvkilometre));
        assertEquals("福田区深南...", text(first, R.id.tvEndAddress));
        assertEquals("1.6", text(first, R.id.tvMddGl));
        assertEquals("12.50", text(first, R.id.tvPrice));
        assertEquals("预计25分钟以内完成", text(first, R.id.tvTime));
        assertEquals("去接单", text(first, R.id.tvStartOrder));
        // The box background differs per row: common_two for the first row and txbox_tai for the
        // second, which also shows ll_order2.
        assertEquals(R.mipmap.common_two, shadowOf(first.findViewById(R.id.tvbox).getBackground()).getCreatedFromResId());
        View second = row(list(0), 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_order2).getVisibility());
        assertEquals(R.mipmap.txbox_tai, shadowOf(second.findViewById(R.id.tvbox).getBackground()).getCreatedFromResId());

        View booked = row(list(1), 0);
        // The appointment row shows its booked time, a different button label and ll_order3.
        assertEquals("预计明日14:30:00", text(booked, R.id.tvTime));
        assertEquals("去预约", text(booked, R.id.tvStartOrder));
        assertEquals(View.VISIBLE, booked.findViewById(R.id.ll_order3).getVisibility());
    }

    @Test
    public void aTripJustOverFiveKilometresIsNotEstimatedShorter() {
        // With delivery_distance 4800 on the first order, the first row shows the 50-minute
        // estimate instead of the 25-minute one the unchanged data gives.
        order(0).getAsJsonArray("list").get(0).getAsJsonObject().addProperty("delivery_distance", "4800");
        openAndLoad();
        assertEquals("预计50分钟以内完成", text(row(list(0), 0), R.id.tvTime));
    }

    @Test
    public void withoutADeviceTheOrdersMarkedCnAreLeftOut() {
        // With an empty sn and the first order's remark starting with cn, that order is dropped,
        // so 3 instant rows become 2.
        SharedPreferencesHelper.putString("sn", "");
        order(0).getAsJsonArray("list").get(0).getAsJsonObject().addProperty("remark", "cn0001");
        open();
        waitFor(() -> count(0) > 0);
        assertEquals(2, count(0));
    }

    @Test
    public void aRefusedRefreshClosesItsDialogAndSaysWhy() {
        openAndLoad();
        userWaits();
        // The replies map overrides the backend handler for queryAreaOrder, so the refresh gets
        // this failure and its message.
        backend.replies.put("queryAreaOrder", request -> Backend.fail("1001", "查询失败"));
        click(R.id.ll_freshen);
        waitFor(() -> "查询失败".equals(toast()));
        // The latest dialog, which is the refresh's loading dialog, must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theListRefreshesOnDemandButNotTwiceWithinThreeSeconds() {
        openAndLoad();
        // Cancelling order 3 in the store makes the refresh drop one instant row, from 3 to 2, and
        // toast success.
        order(3).addProperty("cancelled", "1");
        userWaits();
        click(R.id.ll_freshen);
        waitFor(() -> count(0) == 2 && "刷新成功".equals(toast()));
        click(R.id.ll_freshen);
        // The second tap comes with no wait, inside the 3 s window, so it only toasts the refusal.
        assertEquals("您的点击过于频繁,请2秒后尝试", toast());
    }

    @Test
    public void theCityPickerChangesTheAreaAndTheList() {
        openAndLoad();
        assertEquals("深圳市", label(R.id.tv_pdqy));
        click(R.id.tv_pdqy);
        // The hall starts the picker for a result. The test builds the picker itself from that
        // intent, taps the 广州市 row, and feeds the picker's result code and intent back to the
        // hall.
        ShadowActivity.IntentForResult pick = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(CityPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick.intent).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv);
        waitFor(() -> cities.getAdapter() != null);
        for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
            View city = row(cities, i);
            if ("广州市".equals(text(city, R.id.tv_name))) {
                click(city.findViewById(R.id.rl_item));
            }
        }
        assertTrue(picker.isFinishing());
        // Waiting out the refresh window before the result arrives lets the area change reload the
        // list, which then holds one order in 天河区.
        userWaits();
        shadowOf(hall).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广州市", label(R.id.tv_pdqy));
        waitFor(() -> count(0) == 1);
        assertEquals("天河区天河...", text(row(list(0), 0), R.id.tvStartAddress));
    }

    @Test
    public void theAreaCanBePickedWithoutTheProfile() {
        // The profile request fails, yet the area label still opens the picker.
        backend.replies.put("getCourierDetail", request -> Backend.fail("1001", "失败"));
        open();
        click(R.id.tv_pdqy);
        assertEquals(CityPickerActivity.class.getName(), shadowOf(hall).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theSettingsFilterByOrderTypeAndVehicle() {
        openAndLoad();
        userWaits();
        click(R.id.ll_setting);
        // The settings dialog belongs to a DialogFragment found by its tag.
        Dialog settings = ((DialogFragment) hall.getSupportFragmentManager().findFragmentByTag("OrderSettingDialog")).getDialog();
        // Without setup_flag on the courier row, the car option is refused by a toast. The other
        // choices then narrow the list to one order priced 12.50.
        click(settings.findViewById(R.id.tvNomalCar));
        assertEquals("您未认证司机", toast());
        click(settings.findViewById(R.id.tvYgdd));
        click(settings.findViewById(R.id.tvSelectCar));
        click(settings.findViewById(R.id.tvSuccess));
        assertFalse(settings.isShowing());
        waitFor(() -> count(0) == 1);
        assertEquals("12.50", text(row(list(0), 0), R.id.tvPrice));
    }

    /** Opens the settings when the list takes a refresh again, taps the buttons and confirms. */
    private void settings(int... taps) {
        // Confirming the settings refreshes the list, and a refresh within 3 s of the last one is
        // refused, so the window is waited out first.
        userWaits();
        click(R.id.ll_setting);
        Dialog settings = ((DialogFragment) hall.getSupportFragmentManager().findFragmentByTag("OrderSettingDialog")).getDialog();
        for (int id : taps) {
            click(settings.findViewById(id));
        }
        click(settings.findViewById(R.id.tvSuccess));
    }

    @Test
    public void aDriverKeepsTheCarWhenTheSettingsOpenAgain() {
        // setup_flag 1 lets the courier pick the car option, which
        // theSettingsFilterByOrderTypeAndVehicle shows refused without it.
        courierRow().addProperty("setup_flag", "1");
        openAndLoad();
        settings(R.id.tvNomalCar, R.id.tvYgdd);
        // Car orders combined with tvYgdd leave 2 instant rows.
        waitFor(() -> count(0) == 2);
        // The car stays highlighted, so the list still asks for car orders.
        settings(R.id.tvZhpx);
        waitFor(() -> count(0) == 3);
    }

    @Test
    public void thePositionIsUploadedWhileTheListIsOpen() {
        open();
        // The courier row's position reaches this value while the hall is open, with no taps
        // needed.
        waitFor(() -> "114.057,22.543".equals(courier("position")));
    }

    @Test
    public void aFailedListShowsTheErrorAndItsReloadLoadsTheList() {
        JsonArray orders = backend.store.getAsJsonArray("orders");
        // Replacing the orders array with a primitive makes the list request fail, and tab 0 shows
        // the network error text. The array is put back before reloading.
        backend.store.add("orders", new JsonPrimitive("down"));
        open();
        waitFor(() -> findText(tab(0), "网络异常，请检查网络后重试") != null);
        backend.store.add("orders", orders);
        // refresh_longTime is static: an earlier test's refresh may still hold the 3 s window.
        userWaits();
        click(findText(tab(0), "重新加载"));
        // The reload fills tab 0 with 3 rows and shows the Refresh view again in place of the
        // error.
        waitFor(() -> count(0) == 3 && tab(0).findViewById(R.id.Refresh).isShown());
    }

    @Test
    public void theDrawerRowsOpenTheirScreens() {
        openAndLoad();
        // Drawer state changes are recorded, so the rl_back tap must cause exactly one change, to
        // STATE_SETTLING.
        List<Integer> drawerStates = new ArrayList<>();
        ((DrawerLayout) hall.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                drawerStates.add(state);
            }
        });
        click(R.id.rl_back);
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), drawerStates);
        // Drawer rows 0 to 6 start these screens in order. Row 4 also gets a web address built
        // from the account QS1001 and a title, and rows 5 and 6 get TYPE i - 2, that is "3" and
        // "4".
        Class<?>[] screens = {MyPurseActivity.class, DeviceActivity.class, HistoryOrderActivity.class,
                CustomerActivity.class, NotTitleWebViewActivity.class, ProtocolActivity.class, ProtocolActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(row(drawer(), i));
            Intent next = shadowOf(hall).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 4) {
                assertEquals("https://courier.example/apppresell/index.html?courier_id=QS1001#/two", next.getStringExtra("web_ulr"));
                assertEquals("推广赚钱", next.getStringExtra("web_title_name"));
            } else if (i >= 5) {
                assertEquals(String.valueOf(i - 2), next.getStringExtra("TYPE"));
            }
        }
        // mkdirs returning true shows that banner.png did not exist before, and drawer row 7 must
        // remove it from the cache directory.
        File cached = new File(hall.getCacheDir(), "banner.png");
        assertTrue(cached.mkdirs());
        click(row(drawer(), 7));
        assertFalse(cached.exists());

        click(R.id.ll_mineStatus);
        assertEquals(MineInfosActivity.class.getName(), component(nextStarted()));
        click(R.id.rl_right);
        assertEquals(MassageActivity.class.getName(), component(nextStarted()));
    }

    @Test
    public void aCourierWithoutDeviceGetsTheShortMenuAndTheNotBoundDialog() {
        // courier_type 10 is read at load and gives a 7-row drawer. In it, row 1 shows the
        // not-bound dialog and row 4 opens the protocol with TYPE 3.
        courierRow().addProperty("courier_type", "10");
        openAndLoad();
        assertEquals(7, drawer().getAdapter().getItemCount());
        click(row(drawer(), 1));
        assertEquals("账号未绑定任何设备", dialogTitle());
        click(row(drawer(), 4));
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("TYPE"));
    }

    @Test
    public void ordersAreRoutedByTheCourierTypeTheListLoaded() {
        openAndLoad();
        // The type is changed after load, so only the refresh brings it into the courierType
        // preference. The rows then route by it: row 1 gives a dialog naming 合伙人, and row 0 opens
        // the details.
        courierRow().addProperty("courier_type", "10");
        userWaits();
        click(R.id.ll_freshen);
        waitFor(() -> "10".equals(SharedPreferencesHelper.getString("courierType", "")));
        click(row(list(0), 1));
        assertTrue(dialogTitle().contains("合伙人"));
        click(row(list(0), 0));
        waitFor(() -> OrderTrkingInfosActivity.class.getName().equals(component(nextStarted())));
    }

    @Test
    public void slidingOrTappingARowChecksForAnUnfinishedOrderAndOpensTheDetails() {
        openAndLoad();
        // Sliding the first row's seek bar opens the details with isCk true and the row's bean,
        // whose first orderid is DD80010001.
        TakeOrderTest.slide(row(list(0), 0).findViewById(R.id.sb_progress));
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent details = shadowOf(hall).getNextStartedActivity();
        assertEquals(OrderTrkingInfosActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("isCk", false));
        assertEquals("DD80010001", details.<QueryAreaThreeOrderBeans.DatasBean>getParcelableExtra("datasBean").list.get(0).orderid);

        // Once the courier holds a taken order, tapping a row ends at the unfinished-order toast
        // and starts nothing.
        CourierSession.taken(backend, "DD80040001", 5);
        click(row(list(0), 0));
        waitFor(() -> "有未结束的订单".equals(toast()));
        assertNull(component(nextStarted()));
    }

    @Test
    public void theHallRefusesTakingWhileWorkIsStopped() {
        openAndLoad();
        click(R.id.tv_modele);
        waitFor(() -> "开始接单".equals(label(R.id.tv_modele)));
        // With work stopped, tapping a row is refused by a toast at once, with no waiting, and
        // nothing starts.
        click(row(list(0), 0));
        assertEquals("请先点开始接单，进入接单状态", toast());
        assertNull(component(nextStarted()));
    }

    @Test
    public void aPushReloadsTheListAndACancelOffersTheHistory() {
        openAndLoad();
        order(3).addProperty("cancelled", "1");
        userWaits();
        // The broadcast mimics a JPush notification whose extras name the cancelled order. The
        // hall then reloads to 2 rows and shows a dialog naming the order, and that dialog's
        // tv_negative opens the history.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"remarkBatteryet\":\"订单已取消\",\"orderid\":\"DD80040001\"}"));
        waitFor(() -> count(0) == 2);
        assertEquals("订单DD80040001已取消\n您可前往历史订单查看", dialogTitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
        assertEquals(HistoryOrderActivity.class.getName(), component(nextStarted()));
    }
}
