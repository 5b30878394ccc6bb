/*
 * Exercises the screens of the unlock-and-bind flow under Robolectric. The flow runs from scanning
 * a device code (StartingUpActivity or StartingUpCloseActivity) through the lock check on
 * StartingUpOkActivity and the code entry on StartingUpCodeActivity, to UnblankingActivity, the
 * bind on BandDeviceActivity and UnblankingSuccessActivity. Each test steers the answers by
 * editing `backend`: its JSON `store` of devices, orders and codes, its per-request `replies` and
 * its `unreachable` switch. Replies arrive later than the clicks, so the helpers poll with waitFor
 * until a screen has started or a dialog shows, instead of asserting straight after a click. Every
 * test starts from the courier session set up in courierLoggedIn.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnlockFlowTest extends AppTestCase {

    /** A device of the seed that no courier holds yet. */
    private static final String SN = "SN20240002";

    /**
     * Runs before each test so that every screen finds a logged-in courier. The Phone value is
     * what the code screen masks, and the courierId is what a bind writes onto the device in the
     * store.
     */
    @Before
    public void courierLoggedIn() {
        SharedPreferencesHelper.putString("Phone", "13800138000");
        SharedPreferencesHelper.putString("account", "QS1001");
        SharedPreferencesHelper.putString("courierId", "1001");
    }

    /** The text of a device's QR code: its sn encrypted with the partner's key. */
    private static String qr(String sn) throws Exception {
        // Builds the same kind of URL that a scanned device carries: a bind link whose sn
        // parameter is encrypted with Request.encryptAES256, followed by seedgtime and platform.
        // Tests swap "platform=tihe" to get a code of an unknown platform, and pass "" to get a
        // code without a serial.
        return "https://device.example/bind?sn=" + Request.encryptAES256(sn, "PARTNER_KEY_TIHE")
                + "&seedgtime=2024-05-01%2010:00:00&platform=tihe";
    }

    private static Intent flow(String orderId) {
        // Gives every flow screen the SN and orderId extras that it carries on to the next screen.
        return new Intent().putExtra("SN", SN).putExtra("orderId", orderId);
    }

    /** The next screen started, once the replies have come. */
    private static Intent started(Activity activity, Class<?> screen) {
        // peekNextStartedActivity only waits for a start, and getNextStartedActivity then consumes
        // it. A second call on the same activity therefore sees the start after this one, and the
        // test fails with a null intent if there is none.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String shownMessage(Class<? extends Dialog> type) {
        // Waits until the newest dialog is both of the given type and showing, because an older
        // dialog, such as a loading dialog, may still be the latest one when the reply arrives.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    private static Dialog fragmentDialog(FragmentActivity activity, String tag) {
        // Looks the fragment up by its tag and casts it to DialogFragment, so a tag that names a
        // different kind of fragment ends in a ClassCastException rather than a failed assertion.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private JsonObject device(String sn) {
        // Searches the seeded devices one by one for the matching sn, and returns the live
        // JsonObject so that callers can change the device in place.
        for (JsonElement device : backend.store.getAsJsonArray("devices")) {
            if (sn.equals(device.getAsJsonObject().get("sn").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        // A missing sn fails the test at once, with the sn as the message.
        throw new AssertionError(sn);
    }

    /** The latch as a person leaves it: "0" closed. */
    private void lock(String state) {
        // Writes straight into the store, so the next lock query of the screen reads this state.
        // The tests use "1" for a latch left open.
        device(SN).addProperty("romlokstate", state);
    }

    @Test
    public void closeScreenUnlocksTheScannedDeviceAndOpensTheOkScreen() throws Exception {
        // The sn_url extra holds the raw scanned text; the screen has to decrypt the sn from it.
        StartingUpCloseActivity close = start(StartingUpCloseActivity.class, new Intent().putExtra("sn_url", qr(SN)));
        // Ticks the confirmation box before going on.
        click(close.findViewById(R.id.ll_left));
        click(close.findViewById(R.id.tv_next));

        Intent ok = started(close, StartingUpOkActivity.class);
        // The unlock call adds an order to mockOrders. Its id must reach the OK screen and must
        // have an unlock code stored under it, which is the code the code screen later checks.
        String orderId = backend.store.getAsJsonArray("mockOrders").get(0).getAsJsonObject().get("orderid").getAsString();
        assertEquals(SN, ok.getStringExtra("SN"));
        assertEquals(orderId, ok.getStringExtra("orderId"));
        assertTrue(backend.store.getAsJsonObject("unlockCodes").has(orderId));
    }

    @Test
    public void aLockLeftOpenGivesTheRetryStateAndTheTickedRetryGoesOn() throws Exception {
        // The latch is left open before the screen starts, so the very first unlock attempt meets
        // it.
        lock("1");
        StartingUpCloseActivity close = start(StartingUpCloseActivity.class, new Intent().putExtra("sn_url", qr(SN)));
        // The first press goes ahead without a tick, unlike the retry state further down.
        click(close.findViewById(R.id.tv_next));

        assertEquals("设备物理锁未关闭!", shownMessage(NotCloseDialog.class));
        // After a failed lock check the screen switches to its retry state: the button text, the
        // title, the checkbox row ll_cs and the state line all change.
        assertEquals("重试", text(close, R.id.tv_next));
        assertEquals("关闭设备锁", text(close, R.id.tv_modele));
        assertEquals(View.VISIBLE, close.findViewById(R.id.ll_cs).getVisibility());
        assertEquals(View.VISIBLE, close.findViewById(R.id.tvState).getVisibility());

        lock("0");
        click(close.findViewById(R.id.tv_next));
        // In the retry state the button insists on the tick even though the latch is now closed;
        // only once ll_left is ticked does the flow reach the OK screen.
        assertEquals("请勾选确认设备锁已关闭", ShadowToast.getTextOfLatestToast());
        click(close.findViewById(R.id.ll_left));
        click(close.findViewById(R.id.tv_next));
        started(close, StartingUpOkActivity.class);
    }

    @Test
    public void refusedUnlocksShowTheServersAnswerAndGoNoFurther() throws Exception {
        // SN20249999 is not a seeded device, so the server's own message has to appear in the
        // LosserLockDialog.
        StartingUpCloseActivity unknown = start(StartingUpCloseActivity.class,
                new Intent().putExtra("sn_url", qr("SN20249999")));
        click(unknown.findViewById(R.id.tv_next));
        Dialog dialog = fragmentDialog(unknown, "LosserLockDialog");
        assertEquals("设备不存在", ((TextView) dialog.findViewById(R.id.tvMassage)).getText().toString());

        // SN20240001 is the seeded device that already has a courier, so its refusal arrives as a
        // toast instead of a dialog.
        StartingUpCloseActivity bound = start(StartingUpCloseActivity.class,
                new Intent().putExtra("sn_url", qr("SN20240001")));
        click(bound.findViewById(R.id.tv_next));
        // Waiting for the second toast lets both replies arrive before the assertions that neither
        // screen moved on.
        waitFor(() -> "该设备已绑定过".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertNull(shadowOf(bound).getNextStartedActivity());
    }

    /** Takes the step and waits for the replies to close the loading dialog that it put up. */
    private static void loadingCloses(Runnable step) {
        // The count taken before the step is the index the step's first new dialog will get. The
        // step must therefore show its loading dialog at once; otherwise get throws
        // IndexOutOfBoundsException.
        int shown = ShadowDialog.getShownDialogs().size();
        step.run();
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void aCodeOfAnUnknownPlatformOrWithoutASerialClosesTheLoadingDialog() throws Exception {
        // Camera permission lets the starting-up screen and the bind screen open CaptureActivity
        // instead of asking for it.
        grant(Manifest.permission.CAMERA);
        String unknown = qr(SN).replace("platform=tihe", "platform=other");
        // Both bad codes are fed to the close screen's button and to the starting-up screen's scan
        // result. Each path must close the loading dialog it opened even though no sn can be
        // decoded.
        for (String code : new String[]{unknown, qr("")}) {
            StartingUpCloseActivity close = start(StartingUpCloseActivity.class, new Intent().putExtra("sn_url", code));
            loadingCloses(() -> click(close.findViewById(R.id.tv_next)));

            StartingUpActivity startingUp = start(StartingUpActivity.class, new Intent());
            click(startingUp.findViewById(R.id.ll_left));
            click(startingUp.findViewById(R.id.tv_next));
            Intent scan = started(startingUp, CaptureActivity.class);
            // receiveResult hands the scanned text back as the codedContent extra, the same way
            // CaptureActivity returns it.
            loadingCloses(() -> shadowOf(startingUp).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code)));
        }
        BandDeviceActivity bind = start(BandDeviceActivity.class, new Intent());
        click(bind.findViewById(R.id.tv_camera));
        Intent scan = started(bind, CaptureActivity.class);
        // The bind screen's scan path is checked only with the code of an unknown platform.
        loadingCloses(() -> shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", unknown)));
    }

    @Test
    public void okScreenTellsWhyTheLockCheckFailed() {
        StartingUpOkActivity ok = start(StartingUpOkActivity.class, flow("MO1"));
        // Pressing tv_next reveals the lock-check panel, whose own button is tv_lose_next.
        click(ok.findViewById(R.id.tv_next));
        click(ok.findViewById(R.id.ll_left));
        // Both a network failure and a server refusal must end in a toast and leave the screen in
        // place.
        backend.unreachable = true;
        click(ok.findViewById(R.id.tv_lose_next));
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Turned back off so that the overridden reply below is actually reached.
        backend.unreachable = false;

        // Overrides only isLockOpen; every other request keeps its normal reply.
        backend.replies.put("isLockOpen", request -> Backend.fail("1005", "设备不存在"));
        click(ok.findViewById(R.id.tv_lose_next));
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ok).getNextStartedActivity());
    }

    @Test
    public void okScreenChecksTheLockIsClosedBeforeTheCodeScreen() {
        StartingUpOkActivity ok = start(StartingUpOkActivity.class, flow("MO1"));
        click(ok.findViewById(R.id.tv_next));
        assertEquals(View.VISIBLE, ok.findViewById(R.id.ll_lose).getVisibility());
        assertEquals("关闭设备锁", text(ok, R.id.tv_modele));

        click(ok.findViewById(R.id.tv_lose_next));
        // Without the tick the check is not sent. The toast text differs from the one on the close
        // screen.
        assertEquals("请勾选确定已关闭设备锁", ShadowToast.getTextOfLatestToast());
        click(ok.findViewById(R.id.ll_left));
        // The tick stays set; only the latch changes between this attempt and the next one.
        lock("1");
        click(ok.findViewById(R.id.tv_lose_next));
        assertEquals("设备物理锁未关闭!", shownMessage(NotCloseDialog.class));

        lock("0");
        click(ok.findViewById(R.id.tv_lose_next));
        Intent code = started(ok, StartingUpCodeActivity.class);
        assertEquals(SN, code.getStringExtra("SN"));
        assertEquals("MO1", code.getStringExtra("orderId"));
    }

    @Test
    public void codeScreenUnlocksWithTheOrdersCodeOnly() {
        // Puts the code 246810 under order MO1, so only that value may unlock this order.
        JsonObject codes = new JsonObject();
        codes.addProperty("MO1", "246810");
        backend.store.add("unlockCodes", codes);
        StartingUpCodeActivity screen = start(StartingUpCodeActivity.class, flow("MO1"));
        // The masked number keeps the first three and the last four digits of the Phone
        // preference.
        assertEquals("验证码已发送到138****8000手机上", text(screen, R.id.tvPhone));
        // The second child of pwd_views is the input field. Setting six digits submits the code
        // without any button press.
        TextView input = (TextView) ((ViewGroup) screen.findViewById(R.id.pwd_views)).getChildAt(1);

        input.setText("000000");
        Dialog dialog = fragmentDialog(screen, "LosserLockDialog");
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.tvMassage)).getText().toString());

        input.setText("246810");
        Intent unblanking = started(screen, UnblankingActivity.class);
        assertEquals(SN, unblanking.getStringExtra("SN"));
        assertEquals("MO1", unblanking.getStringExtra("orderId"));
    }

    @Test
    public void aCodeScreenLeftAndComeBackToCountsDownOnlyOnce() {
        ActivityController<StartingUpCodeActivity> controller = Robolectric.buildActivity(StartingUpCodeActivity.class, flow("MO1")).setup();
        StartingUpCodeActivity screen = controller.get();
        // Runs 10.5 s of the countdown, then pauses and resumes the screen, which starts the
        // countdown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String restarted = text(screen, R.id.tv_code);
        // the left countdown would tick at the next whole second, the new one a second from now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(restarted, text(screen, R.id.tv_code));
    }

    @Test
    public void bindScreenOfTheFlowBindsTheDeviceAndKeepsItsSn() {
        UnblankingActivity unblanking = start(UnblankingActivity.class, flow("MO1"));
        click(unblanking.findViewById(R.id.tv_next));
        // Starts the bind screen from the very intent that the unblanking screen sent, so whatever
        // extras it carries reach the bind screen.
        BandDeviceActivity bind = start(BandDeviceActivity.class, started(unblanking, BandDeviceActivity.class));
        assertEquals("13800138000", text(bind, R.id.tv_phone));
        assertEquals(SN, text(bind, R.id.tv_sn));

        click(bind.findViewById(R.id.tv_loging));
        started(bind, UnblankingSuccessActivity.class);
        assertEquals("绑定成功", toast());
        // A successful bind saves the sn to the preferences and writes the courierId from
        // courierLoggedIn onto the device in the store.
        assertEquals(SN, SharedPreferencesHelper.getString("sn", ""));
        assertEquals("1001", device(SN).get("courierId").getAsString());
    }

    @Test
    public void bindNeedsAnSnTheServerKnows() {
        // A stored sn does not fill the field of a bind screen started without extras, so the
        // first attempt meets an empty sn.
        SharedPreferencesHelper.putString("sn", "SN20240001");
        BandDeviceActivity bind = start(BandDeviceActivity.class, new Intent());
        click(bind.findViewById(R.id.tv_loging));
        assertEquals("请输入正确的设备编号", toast());

        ((TextView) bind.findViewById(R.id.tv_sn)).setText("SN20249999");
        click(bind.findViewById(R.id.tv_loging));
        waitFor(() -> "绑定失败".equals(toast()));
        assertNull(shadowOf(bind).getNextStartedActivity());
        // A refused bind leaves the previously stored sn in place.
        assertEquals("SN20240001", SharedPreferencesHelper.getString("sn", ""));
    }

    @Test
    public void bindScreenOpensTheAgreementAndFillsTheSnOfAScannedCode() throws Exception {
        BandDeviceActivity bind = start(BandDeviceActivity.class, new Intent());
        click(bind.findViewById(R.id.ll_xy));
        // The agreement screen is opened with the TYPE extra "5".
        assertEquals("5", started(bind, ProtocolActivity.class).getStringExtra("TYPE"));

        grant(Manifest.permission.CAMERA);
        click(bind.findViewById(R.id.tv_camera));
        Intent scan = started(bind, CaptureActivity.class);
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", qr(SN)));
        // The bind screen decodes the sn out of the scanned URL and shows it in tv_sn.
        waitFor(() -> SN.equals(text(bind, R.id.tv_sn)));
    }

    @Test
    public void successScreenTellsTheApplyScreenAndClosesTheFlow() {
        // The unblanking screen is started first so the test can show that confirming success also
        // finishes the earlier flow screen.
        UnblankingActivity unblanking = start(UnblankingActivity.class, flow("MO1"));
        UnblankingSuccessActivity success = start(UnblankingSuccessActivity.class, new Intent());
        click(success.findViewById(R.id.tv_next));

        // The APPLY_HORSEMAN broadcast must be the first one the application sent during this
        // test.
        assertEquals(BroadcasUtils.APPLY_HORSEMAN,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(unblanking.isFinishing());
        assertTrue(success.isFinishing());
    }

    @Test
    public void backOnAFlowScreenAsksThenQuitsTheOrderAndClosesTheFlow() {
        // Seeds one order MO1 so that quitting it can be seen to remove it from mockOrders.
        JsonObject order = new JsonObject();
        order.addProperty("orderid", "MO1");
        JsonArray orders = new JsonArray();
        orders.add(order);
        backend.store.add("mockOrders", orders);
        Class<?>[] screens = {StartingUpCloseActivity.class, StartingUpOkActivity.class,
                StartingUpCodeActivity.class, UnblankingActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = start(screen.asSubclass(Activity.class), flow("MO1"));
            // Each of the four screens must catch the back key, ask for confirmation and, after
            // tv_negative, both finish and quit the order.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("确认退出绑定流程", shownMessage(MassageDialog.class));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
            waitFor(activity::isFinishing);
        }
        // The list is empty only if a quit removed MO1.
        assertEquals(0, backend.store.getAsJsonArray("mockOrders").size());
    }

    @Test
    public void startingUpScansTheCodeAndChecksTheLockOfItsDevice() throws Exception {
        StartingUpActivity startingUp = start(StartingUpActivity.class, new Intent());
        click(startingUp.findViewById(R.id.tv_next));
        assertEquals("请勾选确认已开机", ShadowToast.getTextOfLatestToast());

        grant(Manifest.permission.CAMERA);
        click(startingUp.findViewById(R.id.ll_left));
        click(startingUp.findViewById(R.id.tv_next));
        Intent scan = started(startingUp, CaptureActivity.class);
        // The scanner is started with a zxingConfig extra.
        assertNotNull(scan.getSerializableExtra("zxingConfig"));

        lock("1");
        shadowOf(startingUp).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", qr(SN)));
        assertEquals("设备物理锁未关闭!", shownMessage(NotCloseDialog.class));
        // The first dialog shown, the loading dialog, must already be closed when the lock warning
        // appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void platformDialogListsTheNamesAndTheChosenOneFillsThePlatform() {
        UnblankingLoseActivity lose = start(UnblankingLoseActivity.class, new Intent());
        click(lose.findViewById(R.id._ll_dialog));
        Dialog dialog = fragmentDialog(lose, "BindingPlatformDialog");
        // Idling lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        assertEquals(7, list.getAdapter().getItemCount());

        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("猴子", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Picking a row copies its name into tv_pt on the screen and dismisses the dialog.
        click(row.findViewById(R.id.rl_item));
        assertEquals("猴子", text(lose, R.id.tv_pt));
        assertFalse(dialog.isShowing());
    }
}
