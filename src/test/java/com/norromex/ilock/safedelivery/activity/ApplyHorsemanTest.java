/*
 * Checks the rider or driver application screen, whose three rows (foundation, training, device)
 * show progress loaded from the backend. The start button then either registers the courier, opens
 * the hall, or reports the first step still missing. Tests change courier 1001's record through
 * `progress()` and `courier(backend)` before calling `open`, because the screen reads those values
 * when it loads. `open` returns only once the device row has text, which is used as the sign that
 * the status replies have been applied.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.ColorDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;

/** Applying as rider ("1") or driver ("2"): ApplyHorsemanActivity and its three steps. */
public class ApplyHorsemanTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // A session must exist before the screen queries courier 1001's progress.
        logIn();
    }

    private JsonObject progress() {
        // This returns the live object in the backend store. Calling `addProperty` on it changes
        // what the server answers next.
        return backend.store.getAsJsonObject("courierProgress").getAsJsonObject("1001");
    }

    private ApplyHorsemanActivity open(String applyName) {
        ApplyHorsemanActivity screen = start(ApplyHorsemanActivity.class, new Intent().putExtra("apply_name", applyName));
        // An empty device-state text means the replies are not in yet. Asserting before this would
        // read placeholder labels.
        waitFor(() -> !text(screen, R.id.tv_equid_state).isEmpty());
        return screen;
    }

    @Test
    public void anOrdinaryCourierWithEveryStepDoneRegistersAsPartnerAndOpensTheHall() {
        // Both the local preference and the server record say "10", so the screen treats the
        // courier as ordinary on either side.
        SharedPreferencesHelper.putString("courierType", "10");
        courier(backend).addProperty("courier_type", "10");
        ApplyHorsemanActivity screen = open("1");
        assertEquals("申请骑手", text(screen, R.id.tvStateTitle));
        // With the default fixture all three rows read as done.
        for (int state : new int[]{R.id.tv_foundation_state, R.id.tv_train_state, R.id.tv_equid_state}) {
            assertEquals("已完成", text(screen, state));
        }
        click(screen, R.id.rl_foundation);
        // A finished foundation row opens a notice dialog instead of the step's screen.
        assertEquals("基础要求已完成", awaitDialog(NotCloseDialog.class));
        click(screen, R.id.rl_train);
        assertEquals("已完成线下培训", text(dialog(), R.id.tv_title));

        // Starting from this state registers the courier. The hall is opened with NEW_TASK and
        // CLEAR_TOP, the server record switches to type "1", and `apply_name` "1" is stored
        // locally.
        click(screen, R.id.tvStartOrder);
        Intent hall = awaitStarted();
        assertEquals(StartOrderTrkingActivity.class.getName(), component(hall));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, hall.getFlags());
        assertEquals("注册成功", toast());
        assertEquals("1", courier(backend).get("courier_type").getAsString());
        assertEquals("1", SharedPreferencesHelper.getString("apply_name", ""));
    }

    @Test
    public void theDeviceRowSaysBoundAndAPartnerGoesStraightToTheHall() {
        // Only the local preference says "10" here, while the server record keeps its own type.
        // The preference reads "1" afterwards, so the screen overwrites it from the server's
        // answer.
        SharedPreferencesHelper.putString("courierType", "10");
        ApplyHorsemanActivity screen = open("1");
        click(screen, R.id.rl_equid);
        assertEquals("已绑定设备", awaitDialog(NotCloseDialog.class));
        assertEquals("1", SharedPreferencesHelper.getString("courierType", ""));
        click(screen, R.id.tvStartOrder);
        assertEquals(StartOrderTrkingActivity.class.getName(), component(nextStarted()));
        // After going straight to the hall, `is_all_band` holds the logged-in phone number.
        assertEquals("13800138000", SharedPreferencesHelper.getString("is_all_band", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewCourierIsSentToEachStep() {
        // Empty progress, no first purchase record and an empty device `sn` make every row
        // unfinished.
        backend.store.getAsJsonObject("courierProgress").add("1001", new JsonObject());
        backend.store.getAsJsonArray("buyRecords").remove(0);
        courier(backend).addProperty("sn", "");
        ApplyHorsemanActivity screen = open("1");
        assertEquals("去完成", text(screen, R.id.tv_foundation_state));
        click(screen, R.id.tvStartOrder);
        // The foundation step is checked first, so its toast is the one shown.
        assertEquals("基础要求未完成", toast());
        click(screen, R.id.rl_foundation);
        // The foundation row opens a screen and forwards the same `apply_name`.
        assertEquals("1", nextStarted().getStringExtra("apply_name"));
        click(screen, R.id.rl_train);
        assertEquals(TrainActivity.class.getName(), component(nextStarted()));
        click(screen, R.id.rl_equid);
        // With no device bound, the device row offers a `ColorDialog`. Its negative button opens a
        // web page whose address carries the courier account.
        awaitDialog(ColorDialog.class);
        press(dialog(), R.id.tv_negative);
        assertEquals("https://courier.example/apppresell/index.html?courier_id=QS1001#/commodity",
                nextStarted().getStringExtra("web_ulr"));
    }

    @Test
    public void aRefusedOrPendingStepSaysWhy() {
        // The driver ID result "0" reads as not passed, and training result "2" reads as awaiting
        // review.
        progress().addProperty("idResultDriver", "0");
        progress().addProperty("trainResult", "2");
        courier(backend).addProperty("not_pass_reason", "身份证照片不清晰");
        courier(backend).addProperty("sn", "");
        ApplyHorsemanActivity screen = open("2");
        assertEquals("申请司机", text(screen, R.id.tvStateTitle));
        assertEquals("未通过", text(screen, R.id.tv_foundation_state));
        assertEquals("待审核", text(screen, R.id.tv_train_state));
        // The reason row shows the server's `not_pass_reason` as the dialog description.
        click(screen, R.id.ll_lock_reason);
        assertEquals("未通过原因", awaitDialog(OrderNotDialog.class));
        assertEquals("身份证照片不清晰", text(dialog(), R.id.tv_desc));
        click(screen, R.id.rl_train);
        // A training step under review opens the result screen and passes the raw `trainResult`
        // through.
        Intent result = awaitStarted();
        assertEquals(TrainSuccessActivity.class.getName(), component(result));
        assertEquals("2", result.getStringExtra("trainResult"));
        click(screen, R.id.rl_equid);
        // An empty `sn` sends the device row to the binding screen.
        assertEquals(BandDeviceActivity.class.getName(), component(awaitStarted()));
    }

    @Test
    public void missingStepsGiveTheirToastsAndAnOrdinaryCourierCanRegister() {
        // Training result "0" counts as not done. The foundation step passes with the fixture, so
        // training is the first missing step reported.
        progress().addProperty("trainResult", "0");
        courier(backend).addProperty("sn", "");
        ApplyHorsemanActivity screen = open("1");
        click(screen, R.id.tvStartOrder);
        assertEquals("线下培训未完成", toast());

        progress().addProperty("trainResult", "1");
        // The `APPLY_HORSEMAN` broadcast makes the open screen query again. The wait confirms the
        // training row picked up the new "1".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcasUtils.APPLY_HORSEMAN));
        waitFor(() -> "已完成".equals(text(screen, R.id.tv_train_state)));
        click(screen, R.id.tvStartOrder);
        // With no device, the screen shows a toast and also offers ordinary registration.
        // Confirming it stores type "10" on the server and locally, then opens the hall.
        assertEquals("未绑定设备", toast());
        assertEquals("确定注册普通运力吗？\n成为合伙人特权多多！！", text(dialog(), R.id.tv_title));
        press(dialog(), R.id.tv_positive);
        assertEquals(StartOrderTrkingActivity.class.getName(), component(awaitStarted()));
        assertEquals("10", courier(backend).get("courier_type").getAsString());
        assertEquals("10", SharedPreferencesHelper.getString("courierType", ""));
    }
}
