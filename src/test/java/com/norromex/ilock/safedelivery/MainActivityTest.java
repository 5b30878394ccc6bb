/*
 * Drives MainActivity under Robolectric to check its four-tab bottom indicator, the fragment each
 * tab shows, the WiFi row's label and what its click starts. Every check goes through start, which
 * runs the full lifecycle and drains the main looper, and tapTab, which clicks an indicator child
 * and drains the looper again. Draining means fragment transactions and posted work have landed
 * before an assertion reads the screen. shownFragment reads the support FragmentManager to find
 * the single visible fragment, and the tests use it to tell which tab is active and whether a
 * tab's fragment was reused.
 */
package com.norromex.ilock.safedelivery;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.activity.AftermarketActivity;
import com.norromex.ilock.safedelivery.activity.ProductActivity;
import com.norromex.ilock.safedelivery.fragment.AccountsFragment;
import com.norromex.ilock.safedelivery.fragment.DeviceFragment;
import com.norromex.ilock.safedelivery.fragment.MineFragment;
import com.norromex.ilock.safedelivery.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * setup creates, starts, resumes and makes the activity visible; idling the main looper
     * afterwards runs work the activity posted during those steps before the caller looks.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The tab index is the child position inside the indicator layout; idling after the click lets
     * the resulting fragment show and hide commit before the caller checks.
     */
    private static void tapTab(MainActivity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one fragment shown in main_fl; every other one added there is hidden. */
    private static Fragment shownFragment(MainActivity activity) {
        Fragment shown = null;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                // Fails the test as soon as a second visible fragment turns up; with none visible
                // the method returns null, which makes the callers' instanceof checks fail.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void theDeviceTabShowsFirstWithTheBadgeOnTab2() {
        MainActivity activity = start();
        assertTrue(shownFragment(activity) instanceof DeviceFragment);
        // The progress bar must be shown, not just present, so the device content is actually on
        // screen.
        assertTrue(activity.findViewById(R.id.roundProgressBar).isShown());
        ViewGroup tabs = activity.findViewById(R.id.indicator);
        assertEquals(4, tabs.getChildCount());
        // The badge is looked up inside tab 2's own item view, which keeps it apart from tab 1's
        // badge of the same id, which must stay hidden.
        TextView badge = tabs.getChildAt(2).findViewById(R.id.iv_notice_point);
        assertTrue(badge.isShown());
        assertEquals("20", badge.getText().toString());
        assertFalse(tabs.getChildAt(1).findViewById(R.id.iv_notice_point).isShown());
        TextView news = tabs.getChildAt(2).findViewById(R.id.tv_indicator_name);
        assertEquals("消息", news.getText().toString());
        // An unselected label uses #868686 while the selected first tab uses #09192F, so these two
        // lines check both states of the label colour.
        assertEquals(Color.parseColor("#868686"), news.getCurrentTextColor());
        assertEquals(Color.parseColor("#09192F"), ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_indicator_name)).getCurrentTextColor());
    }

    @Test
    public void eachTabShowsItsFragmentAndComingBackShowsTheSameOne() {
        MainActivity activity = start();
        Fragment device = shownFragment(activity);
        // Indexed by tab position, so expected[tab] names the type that tab must bring up; index 0
        // only keeps the positions aligned, because the loop starts at tab 1 while tab 0 is
        // already showing.
        Class<?>[] expected = {DeviceFragment.class, AccountsFragment.class, NewsFragment.class, MineFragment.class};
        for (int tab = 1; tab < 4; tab++) {
            tapTab(activity, tab);
            assertTrue(expected[tab].isInstance(shownFragment(activity)));
        }
        tapTab(activity, 0);
        // assertSame rather than instanceof: coming back must show the very instance from the
        // start, so tabs hide and show fragments instead of replacing them.
        assertSame(device, shownFragment(activity));
        // Fragments are listed in the order they were added, and tab 1 was the first one tapped
        // after the device tab, so index 1 is taken as the accounts fragment; the assertSame two
        // lines down confirms it.
        Fragment accounts = activity.getSupportFragmentManager().getFragments().get(1);
        tapTab(activity, 1);
        assertSame(accounts, shownFragment(activity));
        // Four fragments after visiting every tab and returning twice means each tab added its
        // fragment exactly once.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theWifiLabelFollowsTheConnection() {
        // The controller is kept, unlike in start, because the test later drives pause and resume
        // on this same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertEquals("未连接WiFi", ((TextView) activity.findViewById(R.id.tvWifiState)).getText().toString());
        assertTrue(activity.findViewById(R.id.tvDesc).isShown());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected WiFi one through the ConnectivityManager shadow;
        // the label only changes once the activity passes through pause and resume, which the next
        // line triggers.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        controller.pause().resume();
        assertEquals("已连接WiFi", ((TextView) activity.findViewById(R.id.tvWifiState)).getText().toString());
        // The connected state sets the description itself to GONE, not merely hidden by a parent.
        assertEquals(View.GONE, activity.findViewById(R.id.tvDesc).getVisibility());
    }

    @Test
    public void theWifiRowOpensAftersalesAndTheProductPage() {
        MainActivity activity = start();
        // One click starts two activities; getNextStartedActivity pops them in start order, so the
        // product page must come first and the aftermarket screen second.
        activity.findViewById(R.id.rl_wifi).performClick();
        assertEquals(ProductActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AftermarketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
