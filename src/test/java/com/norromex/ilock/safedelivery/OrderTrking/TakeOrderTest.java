/*
 * Drives the order-details screen through Robolectric against the `backend` fake. Each test opens
 * the screen with `open`, which hands over an order bean built from the backend's store and the
 * `isCk` flag. Most tests then drag the screen's SeekBar with `slide` to ask for the order. They
 * check the toast, the next started intent, the broadcast, and what the backend now records as the
 * order's holder. The `@Before` hook logs in and grants permissions, so every screen starts with a
 * session and location access.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.ApplyHorsemanActivity;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.stream.Collectors;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;

/** Taking an order: OrderTrkingInfosActivity as the hall's list opens it (extras datasBean, isCk). */
public class TakeOrderTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // The session has to exist before any screen starts, because the take request is expected
        // to carry courier 1001, which `holder` checks later.
        logIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * `slidInHall` travels as the `isCk` extra. When it is true the screen acts without a slide
     * (see the appointment test), so only pass true where that is wanted.
     */
    private OrderTrkingInfosActivity open(String orderid, boolean slidInHall) {
        return start(OrderTrkingInfosActivity.class, new Intent()
                .putExtra("datasBean", datasBean(backend, orderid)).putExtra("isCk", slidInHall));
    }

    private static void slide(OrderTrkingInfosActivity screen) {
        // `sb_progress` is the take slider. The cast lets the static overload send touch events to
        // it.
        slide((SeekBar) screen.findViewById(R.id.sb_progress));
    }

    /** Drags the slider's thumb to the end of its track and lets go, as a finger does. */
    static void slide(SeekBar bar) {
        // This is the thumb's centre on screen: left padding, minus the thumb offset, plus the
        // centre of the thumb's drawable bounds. Starting the DOWN there means the gesture grabs
        // the thumb instead of tapping elsewhere on the track.
        float x = bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().exactCenterX();
        // All three events share one timestamp, which is used as both downTime and eventTime.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at the thumb, while MOVE and UP land at the bar's full width, all at
            // mid-height. For a bar 300 px wide, MOVE and UP fall at x = 300, the end of the
            // track.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? x : bar.getWidth(), bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void slidingTakesTheOrderShownWithItsRouteAndOpensThePickUp() {
        OrderTrkingInfosActivity screen = open("DD80020001", false);
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // The routes arrive after asynchronous replies. Markers are read only once all three
        // polylines exist, otherwise the snippet list could be partial.
        waitFor(() -> map.getPolylines().size() == 3);
        // Markers without a snippet are dropped. What remains is the current position followed by
        // the distance labels, in the order the map holds them.
        assertEquals("[当前位置, 到寄件:0.9km, 到收件:1km, 到收件:1.5km]", map.getMarkers().stream()
                .map(Marker::getSnippet).filter(Objects::nonNull).collect(Collectors.toList()).toString());
        assertEquals("预计收入  ￥ 20.00", text(screen, R.id.tvPrice));

        // A successful take finishes this screen, shows the success toast and starts the pick-up
        // screen.
        slide(screen);
        waitFor(screen::isFinishing);
        assertEquals("接单成功", toast());
        Intent pickUp = nextStarted();
        assertEquals(PickOrderActivity.class.getName(), component(pickUp));
        // The bean passed to the pick-up screen holds a list. Its second entry is DD80020002, so
        // the order taken here comes with another order in the same bean.
        assertEquals("DD80020002", pickUp.<QueryAreaThreeOrderBeans.DatasBean>getParcelableExtra("datasBean").list.get(1).orderid);
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
        // The server now names courier 1001 as holder. The status check that follows only compares
        // the stored JSON text.
        assertEquals("1001", holder(backend, "DD80020001"));
        assertTrue(order(backend, "DD80020001").toString().contains("\"status\":\"1170957550468726784\""));
    }

    @Test
    public void theZoomButtonsZoomInAndOut() {
        OrderTrkingInfosActivity screen = open("DD80010001", false);
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // The camera reaches zoom 15 some time after startup, so the test waits for it. Each
        // button then moves it by exactly one level, hence the zero tolerance.
        waitFor(() -> map.getCameraPosition().zoom == 15f);
        click(screen, R.id.btn_zoom_large);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        click(screen, R.id.btn_zoom_small);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void leavingWhileTheTakeIsAnsweredOpensNothing() {
        // The screen is built through an `ActivityController` instead of `start`, so the test can
        // destroy it while the reply is still pending. `setup()` runs create, start and resume.
        ActivityController<OrderTrkingInfosActivity> screen = Robolectric.buildActivity(OrderTrkingInfosActivity.class, new Intent()
                .putExtra("datasBean", datasBean(backend, "DD80010001")).putExtra("isCk", false)).setup();
        slide(screen.get());
        // The wait ends when the server has recorded the take, before the app has handled the
        // reply. Destroying the screen then, and idling 500 ms, proves a late reply starts no
        // activity.
        waitForServer(() -> "1001".equals(holder(backend, "DD80010001")));
        screen.destroy();
        idleFor(500);
        assertNull(nextStarted());
    }

    @Test
    public void anUnfinishedOrderATakenOneAnOpenLockAndALowBatteryEachGiveTheirMessage() {
        // The first three refusals each end in a toast with these messages. The fourth, low
        // battery, ends in an `OrderNotDialog` instead.
        String[] messages = {"有订单未结束", "订单已被取走!请重新接单", "设备锁未关闭"};
        // `backend.reset()` restores the store on every pass, so each run applies exactly one
        // refusal condition.
        for (int refusal = 0; refusal < 4; refusal++) {
            backend.reset();
            JsonObject device = backend.store.getAsJsonArray("devices").get(0).getAsJsonObject();
            if (refusal == 0) {
                // Courier 1001 is given order DD80040001, so the server sees an unfinished order
                // already in hand.
                taken(backend, "DD80040001", 5);
            } else if (refusal == 1) {
                // The order already belongs to courier 1002, so the take is refused as already
                // taken.
                order(backend, "DD80010001").addProperty("courier_id", "1002");
            } else {
                // Refusal 2 sets the device's `romlokstate` to "1" (lock not closed). Refusal 3
                // sets `eql` to "12" (battery too low).
                device.addProperty(refusal == 2 ? "romlokstate" : "eql", refusal == 2 ? "1" : "12");
            }
            // The toast count is captured before opening, so the wait below only passes on a toast
            // from this pass and not one left over from the previous loop.
            int toasts = ShadowToast.shownToastCount();
            OrderTrkingInfosActivity screen = open("DD80010001", false);
            slide(screen);
            if (refusal < 3) {
                waitFor(() -> ShadowToast.shownToastCount() > toasts);
                assertEquals(messages[refusal], toast());
                // Only the already-taken refusal closes the screen.
                assertEquals(refusal == 1, screen.isFinishing());
            } else {
                assertEquals("设备电量过低", awaitDialog(OrderNotDialog.class));
            }
            // No refusal changes the holder. It stays "1002" where the test set it, and stays
            // empty otherwise.
            assertEquals(refusal == 1 ? "1002" : "", holder(backend, "DD80010001"));
        }
    }

    @Test
    public void anAppointmentSlidInTheHallIsBookedAtOnce() {
        // With `isCk` true the button reads as a booking, and the booking happens with no slide at
        // all.
        OrderTrkingInfosActivity screen = open("DD80030001", true);
        assertEquals("预约", text(screen, R.id.tvStartOrder));
        waitFor(screen::isFinishing);
        assertEquals("预约成功", toast());
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
        assertEquals("1001", holder(backend, "DD80030001"));
        // The booking is stored as an appointment order on the server, not as a plain take.
        assertTrue(order(backend, "DD80030001").toString().contains("\"is_appointment_order\":\"1\""));
    }

    @Test
    public void anOrdinaryCourierIsOfferedPartnerRegistrationForABoxOrder() {
        // Courier type "10" is an ordinary courier. DD80020001 is a box order, which the screen
        // reserves for partners.
        SharedPreferencesHelper.putString("courierType", "10");
        slide(open("DD80020001", false));
        assertEquals("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人", text(dialog(), R.id.tv_title));
        // The negative button of this dialog is the one that leads to partner registration.
        press(dialog(), R.id.tv_negative);
        Intent apply = nextStarted();
        assertEquals(ApplyHorsemanActivity.class.getName(), component(apply));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, apply.getFlags());
        // Going to registration leaves the order unheld.
        assertEquals("", holder(backend, "DD80020001"));
    }
}
