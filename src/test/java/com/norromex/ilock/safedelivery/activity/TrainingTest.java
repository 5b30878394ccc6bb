/*
 * Drives training sign-up: picking a date and a time slot, booking it, and changing the booking
 * from the result screen, checked against the train_count each trainSlots entry holds on the
 * backend. choose and trainingRow chain the screens the way a user moves between them, with
 * awaitStarted supplying each next intent. The pickers are driven through pick from
 * CertificationFlowTest, and refused queries are forced through backend.replies.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static com.norromex.ilock.safedelivery.activity.CertificationFlowTest.afterLoading;
import static com.norromex.ilock.safedelivery.activity.CertificationFlowTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainingTest extends AppTestCase {

    /**
     * Every test runs as courier 1001 with a phone number stored.
     */
    @Before
    public void signedIn() {
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("Phone", "13800138000");
    }

    /** Picks the date and the time slot by their place in the pickers, then signs up. */
    static void choose(TrainActivity train, int date, int time) {
        // The date must be chosen before the time; timeBeforeDateIsRefused shows the time picker
        // only toasts otherwise.
        click(train.findViewById(R.id.ll_data));
        pick(date);
        click(train.findViewById(R.id.ll_time));
        pick(time);
        click(train.findViewById(R.id.tv_commint));
    }

    int booked(String slot) {
        // Returns the train_count of the slot with that id and fails the test if no slot has it.
        for (com.google.gson.JsonElement e : backend.store.getAsJsonArray("trainSlots")) {
            JsonObject s = e.getAsJsonObject();
            if (slot.equals(s.get("id").getAsString())) {
                return s.get("train_count").getAsInt();
            }
        }
        throw new AssertionError(slot);
    }

    /** The apply screen's training row, once the courier is booked: the result screen of the booking. */
    static ActivityController<TrainSuccessActivity> trainingRow(ApplyHorsemanActivity apply) {
        // The apply screen shows the pending state only once the booking is known; tapping the
        // training row then starts the result screen, built here from the started intent.
        waitFor(() -> "待审核".equals(text(apply, R.id.tv_train_state)));
        click(apply.findViewById(R.id.rl_train));
        return Robolectric.buildActivity(TrainSuccessActivity.class, awaitStarted()).setup();
    }

    @Test
    public void signUpThenChooseAgainMovesTheBooking() {
        // Empties this courier's progress and drops the first training record so the apply screen
        // starts unbooked and the training screen offers sign-up rather than change.
        backend.store.getAsJsonObject("courierProgress").add("1001", new JsonObject());
        backend.store.getAsJsonArray("trainRecords").remove(0);
        ApplyHorsemanActivity apply = start(ApplyHorsemanActivity.class, new Intent().putExtra("apply_name", "1"));
        waitFor(() -> !text(apply, R.id.tv_equid_state).isEmpty());
        click(apply.findViewById(R.id.rl_train));
        TrainActivity train = start(TrainActivity.class, awaitStarted());
        assertEquals("报名", text(train, R.id.tv_commint));
        // Date 0 slot 0 is T1 on 2024-06-03; booking finishes the training screen and leaves T1 at
        // 2.
        choose(train, 0, 0);
        Intent done = awaitStarted();
        assertTrue(train.isFinishing());
        ActivityController<TrainSuccessActivity> signedUp = Robolectric.buildActivity(TrainSuccessActivity.class, done).setup();
        assertEquals("报名成功", text(signedUp.get(), R.id.tv_success_state));
        assertEquals("2024-06-03  09:00-11:00", text(signedUp.get(), R.id.tv_time));
        assertEquals(2, booked("T1"));

        ActivityController<TrainSuccessActivity> success = trainingRow(apply);
        // Opened from the apply screen the result shows the time with a tilde, while the page
        // right after booking shows a hyphen.
        assertEquals("2024-06-03  09:00~11:00", text(success.get(), R.id.tv_time));
        assertEquals("深圳市南山区科技园培训中心", text(success.get(), R.id.tv_address));

        click(success.get().findViewById(R.id.tv_right));
        TrainActivity again = start(TrainActivity.class, awaitStarted());
        assertEquals("确认修改", text(again, R.id.tv_commint));
        assertEquals("2024-06-03", text(again, R.id.tv_data));
        // Submitting the date and slot already booked is refused with a toast.
        click(again.findViewById(R.id.tv_commint));
        assertEquals("您已报名该时间!请从新选择", toast());

        // Date 1 slot 0 is T3 on 2024-06-05; the move takes T1 from 2 to 1 and T3 to 1, and its
        // intent carries alter_time 1, delivered to the open result screen through newIntent.
        choose(again, 1, 0);
        Intent changed = awaitStarted();
        assertEquals("1", changed.getStringExtra("alter_time"));
        success.newIntent(changed);
        assertEquals("修改成功", text(success.get(), R.id.tv_success_state));
        assertEquals("2024-06-05  09:00-11:00", text(success.get(), R.id.tv_time));
        assertEquals(1, booked("T1"));
        assertEquals(1, booked("T3"));

        ActivityController<TrainSuccessActivity> moved = trainingRow(apply);
        assertEquals("2024-06-05  09:00~11:00", text(moved.get(), R.id.tv_time));
        assertEquals("深圳市福田区车公庙培训中心", text(moved.get(), R.id.tv_address));
    }

    @Test
    public void aFullSlotIsRefused() {
        TrainActivity train = start(TrainActivity.class, new Intent().putExtra("apply_name", "2"));
        // Slot 1 on date 0 is T2, already at 20, so the booking is refused, the screen stays open
        // and the count stays 20.
        choose(train, 0, 1);
        waitFor(() -> "报名人数已满!请另选时间".equals(toast()));
        assertFalse(train.isFinishing());
        assertEquals(20, booked("T2"));
    }

    @Test
    public void editingAsksTimesForTheShownDateAndRefusedQueriesCloseTheDialog() {
        TrainActivity train = start(TrainActivity.class, new Intent().putExtra("apply_name", "1")
                .putExtra("alter_time", "1").putExtra("px_time", "2024-06-05  09:00-11:00"));
        // Each refused query's message is what afterLoading reports.
        backend.replies.put("queryTrainDate", request -> Backend.fail("1001", "日期失败"));
        click(train.findViewById(R.id.ll_data));
        assertEquals("日期失败", afterLoading());
        backend.replies.put("queryTrainTime", request -> Backend.fail("1001", "时间失败"));
        click(train.findViewById(R.id.ll_time));
        assertEquals("时间失败", afterLoading());

        backend.replies.clear();
        // With normal replies the date dialog is opened and cancelled; the time picker still uses
        // the 2024-06-05 date passed in px_time, whose slot 0 carries the same address as T3
        // above.
        click(train.findViewById(R.id.ll_data));
        waitFor(() -> !find(dialog().getWindow().getDecorView(), ListView.class).isEmpty());
        click(findText(dialog().getWindow().getDecorView(), "取消"));
        click(train.findViewById(R.id.ll_time));
        pick(0);
        assertEquals("深圳市福田区车公庙培训中心", text(train, R.id.tv_address));
    }

    @Test
    public void timeBeforeDateIsRefused() {
        TrainActivity train = start(TrainActivity.class, new Intent().putExtra("apply_name", "1"));
        // Without a chosen date only a toast shows and no activity starts.
        click(train.findViewById(R.id.ll_time));
        assertEquals("请您先选择培训日期!", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
