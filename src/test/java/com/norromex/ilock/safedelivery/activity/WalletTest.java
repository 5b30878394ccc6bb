/*
 * Exercises the wallet, earnings and history screens, plus device purchase, under Robolectric
 * against `backend`. delivered adds finished orders to the backend store, and the tests check the
 * figures that the screens derive from those orders: sums, counts, hours and kilometres. Replies
 * arrive after the screen starts, so each test polls with waitFor until a list has children or a
 * figure has settled. `backend.replies` overrides and `unreachable` produce the failure states,
 * and removing the override lets a reload get the normal answer.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.CityDialog;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestCase {

    /**
     * Sets the session prefs the screens read; Name is the text the records screen shows in its
     * header.
     */
    @Before
    public void logIn() {
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("account", "QS1001");
        SharedPreferencesHelper.putString("Phone", "13800138000");
        SharedPreferencesHelper.putString("Name", "张三");
    }

    /**
     * A delivered order of the courier: one drop-off per address, each 1200 m for ¥12.50, earning
     * ¥10 in 30 minutes over a 1500 m run.
     */
    private void delivered(String id, String overDate, String... receipts) {
        // Each receipt becomes one leg with fixed figures. The leg ids are the order id plus "0"
        // plus the one-based index, so order 9101 gives 910101, 910102 and so on.
        JsonArray legs = new JsonArray();
        for (int i = 0; i < receipts.length; i++) {
            JsonObject leg = new JsonObject();
            JsonObject price = new JsonObject();
            price.addProperty("about_price", "12.50");
            leg.addProperty("orderid", id + "0" + (i + 1));
            leg.addProperty("status", "1170956759829839872");
            leg.addProperty("send_address", "南山区科技园");
            leg.addProperty("receipt_address", receipts[i]);
            leg.add("busciness_price", price);
            leg.addProperty("delivery_distance", "1200");
            leg.addProperty("over_date", overDate);
            leg.addProperty("earn_money", "10.00");
            leg.addProperty("work_time", "30");
            leg.addProperty("run_distance", "1500");
            legs.add(leg);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("courier_id", "1001");
        order.add("list", legs);
        // Orders are appended to the store's orders array under courier_id 1001, which matches the
        // session from logIn.
        backend.store.getAsJsonArray("orders").add(order);
    }

    private static View row(View root, int recyclerId, int position) {
        // getChildAt counts laid-out children, not adapter positions, so it returns null until the
        // list has drawn that many rows. Tests use that null as a "not loaded yet" signal.
        return ((RecyclerView) root.findViewById(recyclerId)).getChildAt(position);
    }

    private static View page(ViewPager pager, int position) {
        // Reads the view of the fragment that the adapter gives for the position; it stays null
        // until that fragment has built its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Runs the clock until the running number shows the figure; gives the figures it showed. */
    private static Set<String> runTo(TextView view, String figure) {
        Set<String> seen = new HashSet<>();
        // Each poll advances the main looper by 100 ms and records the text. The set thus holds
        // every figure the count passed through on the way to the target.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            seen.add(view.getText().toString());
            return figure.equals(view.getText().toString());
        });
        return seen;
    }

    @Test
    public void walletCountsUpToTheBalanceAndTodaysEarningsAndItsRowsOpenWithdrawalsAndRecords() {
        delivered("9001", LocalDate.now() + " 09:30:00", "福田区福华路1号", "福田区福华路2号");
        // A paused choreographer runs frame callbacks only when the clock is advanced, so the
        // count-up moves only as far as runTo pushes it.
        ShadowChoreographer.setPaused(true);
        MyPurseActivity wallet = Robolectric.buildActivity(MyPurseActivity.class).setup().get();

        Set<String> balances = runTo((TextView) wallet.findViewById(R.id.tv_money), "860.00");
        // Removing the start and end figures leaves only intermediate values, so a non-empty set
        // proves the balance counted up instead of jumping straight to the end.
        balances.removeAll(Arrays.asList("0.00", "860.00"));
        assertFalse(balances.isEmpty());
        // Today's earnings are the two legs of order 9001, each worth 10.00, giving 20.00.
        runTo((TextView) wallet.findViewById(R.id.tv_todaymoney), "20.00");

        click(row(wallet.getWindow().getDecorView(), R.id.recyclerView, 0));
        Intent withdrawals = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithdrawListActivity.class.getName(), withdrawals.getComponent().getClassName());
        // The withdrawals screen receives the balance as shown, the commission and the bank card
        // from the wallet's details.
        assertEquals("860.00", withdrawals.getStringExtra("cash"));
        assertEquals("35.50", withdrawals.getStringExtra("commission"));
        assertEquals("6222021234567890", withdrawals.getStringExtra("bank_card"));
        click(row(wallet.getWindow().getDecorView(), R.id.recyclerView, 1));
        assertEquals(AccountListActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountRecordsListTheWithdrawals() {
        AccountListActivity records = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) records.findViewById(R.id.accountRecyclerView)).getChildCount() == 1);

        View record = row(records.getWindow().getDecorView(), R.id.accountRecyclerView, 0);
        assertEquals("- 100.0", text(record, R.id.tvPrice));
        assertEquals("2024-05-10 12:00:00", text(record, R.id.tv_time));
        assertEquals(View.VISIBLE, records.findViewById(R.id.accountRecyclerView).getVisibility());
    }

    @Test
    public void noWithdrawalsShowTheEmptyStateWithoutReload() {
        backend.store.add("withdrawRecords", new JsonArray());
        AccountListActivity records = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        View root = records.findViewById(R.id.LoadDataLayout);
        // An empty record list shows the no-data state without a reload button and hides the list.
        waitFor(() -> findText(root, "暂无数据") != null);

        assertNull(findText(root, "重新加载"));
        assertEquals(View.GONE, records.findViewById(R.id.accountRecyclerView).getVisibility());
    }

    @Test
    public void refusedRecordsShowTheFailureAndReloadAsksAgain() {
        // Overrides the records request so it fails; removing the override below brings back the
        // normal reply.
        backend.replies.put("queryWithdrawRecord", request -> Backend.fail("1001", "失败"));
        AccountListActivity records = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        View root = records.findViewById(R.id.LoadDataLayout);
        waitFor(() -> findText(root, "加载失败") != null);

        backend.replies.remove("queryWithdrawRecord");
        // Reload has to send the request again, since the list only fills after the second reply.
        click(findText(root, "重新加载"));
        waitFor(() -> ((RecyclerView) records.findViewById(R.id.accountRecyclerView)).getChildCount() == 1);
    }

    @Test
    public void recordsTabsListCourierAndMerchantRowsUnderTheirOwnHeaders() {
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.view_pager);
        View courier = page(pager, 0);
        View merchant = page(pager, 1);
        // Both tabs load their lists independently, so the test waits until each has at least one
        // row.
        waitFor(() -> row(courier, R.id.rcy_list, 0) != null && row(merchant, R.id.rcy_list, 0) != null);

        assertEquals("张三", text(records.getWindow().getDecorView(), R.id.tv_name));
        TabLayout tabs = records.findViewById(R.id.tab_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("运力", tabs.getTabAt(0).getText().toString());
        assertEquals("商家", tabs.getTabAt(1).getText().toString());
        assertEquals("运力号 运力单数 总金额", text(courier, R.id.tv_id) + " " + text(courier, R.id.tv_count) + " " + text(courier, R.id.tv_price));
        View courierRow = row(courier, R.id.rcy_list, 0);
        assertEquals("QS1008 12 24.0", text(courierRow, R.id.tv_id) + " " + text(courierRow, R.id.tv_count) + " " + text(courierRow, R.id.tv_price));
        assertEquals("商家号 发单数量 总金额", text(merchant, R.id.tv_id) + " " + text(merchant, R.id.tv_count) + " " + text(merchant, R.id.tv_price));
        View merchantRow = row(merchant, R.id.rcy_list, 0);
        assertEquals("SJ2001 30 15.0", text(merchantRow, R.id.tv_id) + " " + text(merchantRow, R.id.tv_count) + " " + text(merchantRow, R.id.tv_price));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void earningsByPeriodSwitchByTheTabBarOrBySwiping() {
        LocalDate today = LocalDate.now();
        // Monday of the week before the current one, since with(MONDAY) moves to this week's
        // Monday.
        LocalDate lastMonday = today.with(DayOfWeek.MONDAY).minusWeeks(1);
        delivered("9001", today.minusDays(1) + " 12:00:00", "A");
        delivered("9002", today + " 08:00:00", "B", "C");
        delivered("9003", lastMonday + " 12:00:00", "D", "E", "F");
        // Whether yesterday falls in this week or in last week depends on today being a Monday,
        // which changes the expected week totals.
        boolean monday = today.getDayOfWeek() == DayOfWeek.MONDAY;

        MymilitaryActivity military = Robolectric.buildActivity(MymilitaryActivity.class).setup().get();
        ViewPager pager = military.findViewById(R.id.view_pager);
        View[] pages = new View[3];
        for (int i = 0; i < 3; i++) {
            pages[i] = page(pager, i);
        }
        // Waits until all three pages show a figure other than "0元", since each page fills from
        // its own reply.
        waitFor(() -> text(pages[0], R.id.tvPrice).endsWith("元") && !"0元".equals(text(pages[0], R.id.tvPrice))
                && !"0元".equals(text(pages[1], R.id.tvPrice)) && !"0元".equals(text(pages[2], R.id.tvPrice)));

        // Page 0 holds yesterday's order 9001 with its single leg: 30 minutes show as 0.50 hours,
        // the 1500 m run as 1.5km and the earnings as 10.00元.
        assertEquals("0.50", text(pages[0], R.id.tvTime));
        assertEquals("1单", text(pages[0], R.id.tvNumber));
        assertEquals("1.5km", text(pages[0], R.id.tvGL));
        assertEquals("10.00元", text(pages[0], R.id.tvPrice));
        // This week, on a Monday, holds only today's two legs (2单, 20.00元). On any other day it
        // also holds yesterday's leg (3单, 30.00元).
        assertEquals(monday ? "2单 20.00元" : "3单 30.00元", text(pages[1], R.id.tvNumber) + " " + text(pages[1], R.id.tvPrice));
        // Last week holds the three legs from last Monday, plus yesterday's leg when today is a
        // Monday, which makes 4单 and 40.00元.
        assertEquals(monday ? "4单 40.00元" : "3单 30.00元", text(pages[2], R.id.tvNumber) + " " + text(pages[2], R.id.tvPrice));

        View bar = military.findViewById(R.id.magic_indicator);
        click(findText(bar, "上周"));
        // Tapping the 上周 tab moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        // Swiping is imitated with setCurrentItem; the tab bar must follow and highlight 本周 while
        // greying out the others.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#09192F"), findText(bar, "本周").getCurrentTextColor());
        assertEquals(Color.parseColor("#999DA1"), findText(bar, "上周").getCurrentTextColor());
    }

    @Test
    public void orderHistoryShowsFinishedOrdersWithTheirDropOffsAndRefreshes() {
        delivered("9101", "2024-06-03 10:30:00", "罗湖区1号", "罗湖区2号", "罗湖区3号");
        delivered("9102", "2024-06-02 10:30:00", "宝安区1号", "宝安区2号");
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        waitFor(() -> row(root, R.id.orderRecyclerView, 1) != null);

        // Rows come newest over_date first, so order 9101 (3 June) sits above 9102 (2 June).
        View three = row(root, R.id.orderRecyclerView, 0);
        assertEquals("订单编号：910101", text(three, R.id.tvOrderid));
        // The price adds the legs' about_price, 3 × 12.50 = 37.5. The distance is 3 × 1200 m =
        // 3600 m, shown as 3.6 km.
        assertEquals("37.5", text(three, R.id.tvPrice));
        assertEquals("3.6", text(three, R.id.tvkilometre));
        assertEquals("2024-06-03 10:30:00", text(three, R.id.tvPickUp));
        assertEquals("取件地址：南山区科技园", text(three, R.id.tvGoods));
        // Drop-offs are numbered once an order has more than one; the single-drop-off row further
        // down uses the unnumbered label.
        assertEquals("收件地址1：罗湖区1号", text(three, R.id.tvSjGoods));
        assertEquals("收件地址3：罗湖区3号", text(three, R.id.tvSjGoods3));
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_sj3).getVisibility());
        View two = row(root, R.id.orderRecyclerView, 1);
        assertEquals("收件地址2：宝安区2号", text(two, R.id.tvSjGoods2));
        assertEquals(View.GONE, two.findViewById(R.id.ll_sj3).getVisibility());

        delivered("9103", "2024-06-04 10:30:00", "龙岗区1号");
        SmartRefreshLayout refresh = history.findViewById(R.id.SmartRefreshLayout);
        // autoRefresh returns true when it starts a refresh. The test then waits for it to end and
        // idles so that the list rebinds.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        View one = row(root, R.id.orderRecyclerView, 0);
        // Order 9103, dated 4 June, is the newest and goes to the top, pushing 9101 down to the
        // second row.
        assertEquals("订单编号：910301", text(one, R.id.tvOrderid));
        assertEquals("收件地址：龙岗区1号", text(one, R.id.tvSjGoods));
        assertEquals(View.GONE, one.findViewById(R.id.ll_sj2).getVisibility());
        assertEquals("订单编号：910101", text(row(root, R.id.orderRecyclerView, 1), R.id.tvOrderid));
    }

    @Test
    public void refusedHistoryShowsTheFailureAndReloadAsksAgain() {
        delivered("9101", "2024-06-03 10:30:00", "罗湖区1号");
        // Makes the history request fail; removing the override lets the reload get the normal
        // list.
        backend.replies.put("queryThreeOrder", request -> Backend.fail("1001", "失败"));
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        View root = history.findViewById(R.id.LoadDataLayout);
        waitFor(() -> findText(root, "加载失败") != null);

        backend.replies.remove("queryThreeOrder");
        click(findText(root, "重新加载"));
        waitFor(() -> row(root, R.id.orderRecyclerView, 0) != null);
    }

    @Test
    public void aWalletWithoutItsDetailsHandsOnNumbersToTheWithdrawals() {
        backend.unreachable = true;
        MyPurseActivity wallet = Robolectric.buildActivity(MyPurseActivity.class).setup().get();
        // Gives the failed requests 300 ms to settle before the withdrawals row is tapped.
        idleFor(300);
        click(row(wallet.getWindow().getDecorView(), R.id.recyclerView, 0));
        backend.unreachable = false;
        Intent withdrawals = shadowOf(wallet).getNextStartedActivity();
        // Without the wallet's details the withdrawals screen still receives "0" for both cash and
        // commission.
        assertEquals("0 0", withdrawals.getStringExtra("cash") + " " + withdrawals.getStringExtra("commission"));
    }

    /** Opens the province dialog and picks the province at the position. */
    private static void pickProvince(FragmentActivity order, int position) {
        // rl_city opens the CityDialog fragment; the row is then picked by its laid-out position.
        click(order.findViewById(R.id.rl_city));
        CityDialog dialog = (CityDialog) order.getSupportFragmentManager().findFragmentByTag("CityDialog");
        click(row(dialog.getView(), R.id.recyclerView, position));
    }

    @Test
    public void buyingADevicePicksTheProvinceAndAPaidOrderClosesTheFlow() {
        int bought = backend.store.getAsJsonArray("buyRecords").size();
        AffrimOrderActivity order = Robolectric.buildActivity(AffrimOrderActivity.class).setup().get();
        pickProvince(order, 2);
        // The province at position 2 fills tv_city, and the pick removes the dialog fragment.
        assertEquals("上海市", text(order.getWindow().getDecorView(), R.id.tv_city));
        assertNull(order.getSupportFragmentManager().findFragmentByTag("CityDialog"));

        // Makes the backend report the purchase as paid, which lets the screen finish and add a
        // buy record.
        backend.purchasePaid = true;
        click(order.findViewById(R.id.tvPay));
        waitFor(order::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(bought + 1, backend.store.getAsJsonArray("buyRecords").size());
    }

    @Test
    public void anUnpaidOrderSaysSoAndLeavesTheScreenUsable() {
        AffrimOrderActivity order = Robolectric.buildActivity(AffrimOrderActivity.class).setup().get();
        click(order.findViewById(R.id.tvPay));
        // With purchasePaid left at its default the payment comes back unpaid, so the screen shows
        // a toast, closes its dialog and stays open.
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.isFinishing());
    }
}
