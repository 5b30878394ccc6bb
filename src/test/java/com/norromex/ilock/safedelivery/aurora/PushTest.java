/*
 * Sends broadcasts with the JPush action and extra names, which MyReceiver receives as pushes, and
 * checks what the app does with each. Received order pushes are re-broadcast to the screens,
 * opened notifications start the matching screen, a registration id is logged, and the order
 * channels get their sounds. push() idles the main looper after each broadcast, so the receiver
 * and any dialog or start it causes have run before the assertions. Each payload is a JSON string
 * holding a remarkBatteryet text and optional further members, built by extra().
 */
package com.norromex.ilock.safedelivery.aurora;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.PickOrderActivity;
import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.HistoryOrderActivity;
import com.norromex.ilock.safedelivery.activity.MassageActivity;
import com.norromex.ilock.safedelivery.response.PushBean;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reach MyReceiver as the JPush stand-in's broadcasts. */
public class PushTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // Every test runs with a logged-in courier session.
        logIn();
    }

    private static void push(String action, String key, String value) {
        // Under Robolectric, sendBroadcast only queues delivery on the main looper, so the idle
        // below is what runs the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A push of the server: its remarkBatteryet text, and the other fields as JSON members. */
    private static String extra(String text, String more) {
        // No escaping is done, and more must start with a comma: extra("订单已取消",
        // ",\"orderid\":\"DD80010001\"") gives {"remarkBatteryet":"订单已取消","orderid":"DD80010001"}.
        return "{\"remarkBatteryet\":\"" + text + "\"" + more + "}";
    }

    @Test
    public void newAssignedAndCancelledOrdersAreSentOnToTheScreens() {
        // The low-battery text is sent too, and the filtered list shows it is not forwarded. Only
        // the three order texts appear, in order, as the str extra of OVER_ORDER broadcasts.
        for (String text : new String[]{"您有新订单", "您有指派订单", "订单已取消", "设备电量低"}) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, extra(text, ""));
        }
        assertEquals(Arrays.asList(extra("您有新订单", ""), extra("您有指派订单", ""), extra("订单已取消", "")),
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                        .filter(sent -> BroadcasUtils.OVER_ORDER.equals(sent.getAction()))
                        .map(sent -> sent.getStringExtra("str")).collect(Collectors.toList()));
    }

    @Test
    public void aCancelWhilePickingUpOffersTheHistory() {
        // Location and storage are granted and order DD80010001 is set up before PickOrderActivity
        // opens with that order's datasBean.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        taken(backend, "DD80010001", 1);
        start(PickOrderActivity.class, new Intent().putExtra("datasBean", datasBean(backend, "DD80010001")));
        // The cancel push carries the orderid of the order on screen, and the dialog names it; its
        // tv_negative button leads to the history.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, extra("订单已取消", ",\"orderid\":\"DD80010001\""));
        assertEquals("订单DD80010001已取消\n您可前往历史订单查看", text(dialog(), R.id.tv_title));
        press(dialog(), R.id.tv_negative);
        assertEquals(HistoryOrderActivity.class.getName(), component(nextStarted()));
    }

    @Test
    public void openingANotificationOpensWhatItIsAboutAndARegistrationIsLogged() {
        // New and assigned order pushes open StartOrderTrkingActivity, a cancel opens the history,
        // and the lock-not-closed push carrying an sn_code opens MassageActivity.
        String[][] opened = {{extra("您有新订单", ""), StartOrderTrkingActivity.class.getName()},
                {extra("您有指派订单", ""), StartOrderTrkingActivity.class.getName()},
                {extra("订单已取消", ""), HistoryOrderActivity.class.getName()},
                {extra("设备锁未关闭", ",\"sn_code\":\"SN20240001\""), MassageActivity.class.getName()}};
        for (String[] notification : opened) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, notification[0]);
            Intent screen = nextStarted();
            assertEquals(notification[1], component(screen));
            // The receiver starts screens from outside any activity, which Android allows only
            // with NEW_TASK. The flags must be exactly NEW_TASK | CLEAR_TOP, and the raw payload
            // is passed on unchanged.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, screen.getFlags());
            assertEquals(notification[0], screen.getStringExtra(JPushInterface.EXTRA_EXTRA));
        }
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1001");
        // The registration id is only logged, under the tag jiguang; the check looks for a message
        // ending with it.
        assertTrue(ShadowLog.getLogsForTag("jiguang").stream().anyMatch(log -> log.msg.endsWith("Registration Id : reg-1001")));
    }

    @Test
    public void theOrderChannelsGetTheirOrderSounds() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id to raw sound: 2255 gets sound25, 2256 gets sound20 and 2257 gets sound21,
        // each as an android.resource URI with .mp3 appended. A channel exists only after
        // createNotification has made it.
        String[][] sounds = {{"2255", "sound25"}, {"2256", "sound20"}, {"2257", "sound21"}};
        for (String[] sound : sounds) {
            MyReceiver.createNotification(app, manager, GsonUtil.getResponse(extra("您有新订单", ""), PushBean.class), sound[0]);
            assertEquals("android.resource://" + app.getPackageName() + "/raw/" + sound[1] + ".mp3",
                    String.valueOf(manager.getNotificationChannel(sound[0]).getSound()));
        }
    }
}
