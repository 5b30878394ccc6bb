/*
 * Walks the certification chain: identity form, ID photos, health certificate and, for drivers,
 * the vehicle. It checks what reaches the backend's `identities`, `cars` and `files`. Each static
 * helper drives one screen, and the tests chain them by starting the next screen from the intent
 * the previous one launched (`awaitStarted`), so the gathered `AddIdentifyRequest` travels as the
 * app passes it. `refuse` swaps every scripted reply for a single failure, which lets a test trip
 * one request at a time. Other tests cover the loading dialog closing, a destroyed screen staying
 * silent, and the back-confirmation dialog.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationFlowTest extends AppTestCase {

    static final String ID = "44030519900101123X";

    @Before
    public void signedIn() {
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("Phone", "13800138000");
        SharedPreferencesHelper.putString("account", "QS1001");
        // The camera and storage permissions let `choosePhoto` go through the photo screens
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for the options picker, taps the given item of each level and confirms. */
    static void pick(int... items) {
        // The picker's wheels are `ListView`s. The wait ends only once the latest dialog is
        // showing and already holds them.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).isEmpty());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheels are taken in view-tree order. Item `items[level]` is clicked on wheel `level`,
        // with a null view and the index used as both position and id.
        ArrayList<ListView> wheels = find(root, ListView.class);
        for (int level = 0; level < items.length; level++) {
            wheels.get(level).performItemClick(null, items[level], items[level]);
        }
        // Every `TextView` whose text equals the confirm label is clicked, which closes the picker
        // with the chosen items.
        for (TextView view : find(root, TextView.class)) {
            if ("确认".contentEquals(view.getText())) {
                click(view);
            }
        }
    }

    /** Fills the first step and goes on to the ID photos. */
    static AuthenticationActivity authenticate(String applyName) {
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent().putExtra("apply_name", applyName));
        type(auth, R.id.et_name, "李四");
        type(auth, R.id.et_card, ID);
        type(auth, R.id.et_jg, "广东");
        click(auth.findViewById(R.id.ll_schooling));
        pick(1);
        click(auth.findViewById(R.id.ll_area));
        // Two levels on the area picker. They fill `tv_area` with city and district and set the
        // `moneyArea` sent later.
        pick(0, 1);
        click(auth.findViewById(R.id.llCity));
        pick(2);
        assertEquals("深圳市,南山区", text(auth, R.id.tv_area));
        // `tv_right` moves to the next step, which the caller picks up with `awaitStarted`.
        click(auth.findViewById(R.id.tv_right));
        return auth;
    }

    /** The three ID photos, uploaded; then the health certificate, uploaded. */
    static HealthActivity cardAndHealth(CardActivity card) throws Exception {
        choosePhoto(card, R.id.iv_zm_card, "front.png");
        choosePhoto(card, R.id.iv_fm_card, "back.png");
        choosePhoto(card, R.id.iv_sc_card, "hand.png");
        // The three ID photos are uploaded on this tap. The health screen is then started from the
        // intent the ID screen launched.
        click(card.findViewById(R.id.tv_right));
        HealthActivity health = start(HealthActivity.class, awaitStarted());
        choosePhoto(health, R.id.iv_health, "health.png");
        click(health.findViewById(R.id.tv_right));
        return health;
    }

    JsonObject lastIdentity() {
        JsonArray all = backend.store.getAsJsonArray("identities");
        // The newest identity entry is the submission from the current test.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Each field holds the address the server gave the part named after it. */
    void assertUploaded(JsonObject sent, String... fields) {
        for (String field : fields) {
            String url = sent.get(field).getAsString();
            // A field passes when its address contains "_field_" and its last path segment is a
            // file the backend stored. For example, an address ending "_carImg_car.png" passes for
            // `carImg`.
            assertTrue(url, url.contains("_" + field + "_") && backend.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    /** Courier 1001 as a new one, with no application on record. */
    void asNewCourier() {
        // An empty progress record and no `runner` entry make courier 1001 look as if it has never
        // applied.
        backend.store.getAsJsonObject("courierProgress").add("1001", new JsonObject());
        CourierSession.courier(backend).remove("runner");
    }

    /** The home's rider or driver button, and the notice it answers with. */
    static String applyFromHome(int button) {
        // The home screen's button answers with a notice. Its text is what the caller checks.
        click(start(TransportActivity.class, new Intent()).findViewById(button));
        return awaitDialog(NotCloseDialog.class);
    }

    @Test
    public void riderCertificationSendsEverythingGathered() throws Exception {
        asNewCourier();
        AuthenticationActivity auth = authenticate("1");
        CardActivity card = start(CardActivity.class, awaitStarted());
        HealthActivity health = cardAndHealth(card);
        // Submitting the health step finishes the health, ID and identity screens together.
        waitFor(health::isFinishing);
        assertTrue(card.isFinishing() && auth.isFinishing());

        JsonObject sent = lastIdentity();
        assertEquals("1", sent.get("courierType").getAsString());
        assertEquals("李四", sent.get("name").getAsString());
        assertEquals(ID, sent.get("identity").getAsString());
        assertEquals("大专", sent.get("education").getAsString());
        assertEquals("440305", sent.get("moneyArea").getAsString());
        assertEquals("北京市", sent.get("city").getAsString());
        assertUploaded(sent, "identityFront", "identityBack", "identityHand", "health");
        assertTrue(broadcast(BroadcasUtils.APPLY_HORSEMAN));
        // After submission the runner ID result becomes "2" on the server, so the home screen's
        // rider button reports an earlier application.
        assertEquals("2", backend.store.getAsJsonObject("courierProgress").getAsJsonObject("1001").get("idResultRunner").getAsString());
        assertEquals("您已申请过骑手认证了", applyFromHome(R.id.rlSJ));
    }

    /** The toast left once the reply has closed the loading dialog just shown. */
    static String afterLoading() {
        // The caller must invoke this right after the tap, so that `dialog()` is the loading
        // dialog. The toast is read only once that dialog has closed.
        Dialog loading = dialog();
        waitFor(() -> !loading.isShowing());
        return toast();
    }

    void refuse(String path, String message) {
        // Clearing first removes the previous refusal, so only `path` fails and every other
        // request is answered normally.
        backend.replies.clear();
        backend.replies.put(path, request -> Backend.fail("1001", message));
    }

    @Test
    public void refusedListsUploadsAndSubmitsCloseTheLoadingDialog() throws Exception {
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent().putExtra("apply_name", "1"));
        refuse("queryArea", "区域失败");
        click(auth.findViewById(R.id.ll_area));
        assertEquals("区域失败", afterLoading());
        refuse("queryAllCity", "城市失败");
        click(auth.findViewById(R.id.llCity));
        assertEquals("城市失败", afterLoading());

        // One intent with an empty request starts the later screens directly, skipping the earlier
        // steps.
        Intent step = new Intent().putExtra("apply_name", "1").putExtra("AddIdentifyRequest", new AddIdentifyRequest());
        CardActivity card = start(CardActivity.class, step);
        choosePhoto(card, R.id.iv_zm_card, "front.png");
        choosePhoto(card, R.id.iv_fm_card, "back.png");
        choosePhoto(card, R.id.iv_sc_card, "hand.png");
        refuse("uploadImage", "证件失败");
        click(card.findViewById(R.id.tv_right));
        assertEquals("证件失败", afterLoading());

        HealthActivity health = start(HealthActivity.class, step);
        choosePhoto(health, R.id.iv_health, "health.png");
        refuse("uploadImage", "健康证失败");
        click(health.findViewById(R.id.tv_right));
        assertEquals("健康证失败", afterLoading());
        // The second tap on the health screen gets past the upload, because the replies were
        // cleared. It then fails at `addIdentify`, the final submission.
        refuse("addIdentify", "提交失败");
        click(health.findViewById(R.id.tv_right));
        assertEquals("提交失败", afterLoading());

        // `TYPE` "2" opens the vehicle screen as an add-vehicle form, which submits through
        // `completeDriver`.
        CarDevierActivity car = start(CarDevierActivity.class, new Intent().putExtra("TYPE", "2"));
        fillVehicle(car);
        refuse("uploadImage", "车辆失败");
        click(car.findViewById(R.id.tv_right));
        assertEquals("车辆失败", afterLoading());
        refuse("completeDriver", "完善失败");
        click(car.findViewById(R.id.tv_right));
        assertEquals("完善失败", afterLoading());
    }

    @Test
    public void theDriverHealthStepClosesItsDialogAndALeftIdStepOpensNothing() throws Exception {
        // For applicant type "2" the health step goes on to the vehicle screen, and its loading
        // dialog must already be closed.
        HealthActivity health = start(HealthActivity.class, new Intent().putExtra("apply_name", "2")
                .putExtra("AddIdentifyRequest", new AddIdentifyRequest()));
        choosePhoto(health, R.id.iv_health, "health.png");
        click(health.findViewById(R.id.tv_right));
        Dialog loading = dialog();
        assertEquals(CarDevierActivity.class.getName(), component(awaitStarted()));
        assertFalse(loading.isShowing());

        // A controller is used so the ID screen can be destroyed mid-request.
        ActivityController<CardActivity> card = Robolectric.buildActivity(CardActivity.class, new Intent()
                .putExtra("apply_name", "1").putExtra("AddIdentifyRequest", new AddIdentifyRequest())).setup();
        choosePhoto(card.get(), R.id.iv_zm_card, "front.png");
        choosePhoto(card.get(), R.id.iv_fm_card, "back.png");
        choosePhoto(card.get(), R.id.iv_sc_card, "hand.png");
        int served = backend.files.size();
        card.get().findViewById(R.id.tv_right).performClick();
        // The wait ends once the server has stored all three photos, before the app handles the
        // replies. Destroying the screen then must start nothing.
        waitForServer(() -> backend.files.size() == served + 3);
        card.pause().stop().destroy();
        idleFor(500);
        assertNull(nextStarted());
    }

    @Test
    public void wrongIdNumberOwnInviteCodeAndMissingPhotoAreRefused() {
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent().putExtra("apply_name", "1"));
        type(auth, R.id.et_name, "李四");
        // This number fails the format check, so the form stops at a toast.
        type(auth, R.id.et_card, "440305199001011234");
        click(auth.findViewById(R.id.tv_right));
        assertEquals("身份证格式不正确", toast());
        type(auth, R.id.et_card, ID);
        // An invite code equal to the logged-in account is refused, and no next step starts.
        type(auth, R.id.et_codeInvit, "QS1001");
        click(auth.findViewById(R.id.tv_right));
        assertEquals("邀请人不能是自己", toast());
        assertNull(shadowOf(auth).getNextStartedActivity());

        CardActivity card = start(CardActivity.class, new Intent().putExtra("apply_name", "1")
                .putExtra("AddIdentifyRequest", new AddIdentifyRequest()));
        // Submitting with no photo names the front photo first.
        click(card.findViewById(R.id.tv_right));
        assertEquals("请上传正面照片", toast());
    }

    @Test
    public void driverCertificationAddsTheVehicle() throws Exception {
        asNewCourier();
        AuthenticationActivity auth = authenticate("2");
        HealthActivity health = cardAndHealth(start(CardActivity.class, awaitStarted()));
        CarDevierActivity car = start(CarDevierActivity.class, awaitStarted());
        fillVehicle(car);
        click(car.findViewById(R.id.tv_right));
        waitFor(car::isFinishing);

        JsonObject sent = lastIdentity();
        assertEquals("2", sent.get("courierType").getAsString());
        assertEquals("粤B12345", sent.get("carNum").getAsString());
        assertEquals("D440305", sent.get("driverNum").getAsString());
        // A driver's submission also carries the licence, vehicle and photo addresses, and each
        // must have reached the backend.
        assertUploaded(sent, "identityFront", "health", "runFront", "runBack", "driverFront", "carImg");
        assertTrue(health.isFinishing() && auth.isFinishing());
        assertTrue(broadcast(BroadcasUtils.APPLY_HORSEMAN));
        // Here the driver button is checked, where the rider test used the rider button.
        assertEquals("您已申请过司机认证了", applyFromHome(R.id.rlQS));
    }

    /** Plate prefix from the dialog, the numbers and the four photos. */
    static void fillVehicle(FragmentActivity car) throws Exception {
        click(car.findViewById(R.id.ll_car));
        // The plate-prefix picker is a `DialogFragment` tagged "CarDialog", and its grid lives in
        // that fragment's dialog.
        Dialog plates = ((DialogFragment) car.getSupportFragmentManager().findFragmentByTag("CarDialog")).getDialog();
        RecyclerView grid = plates.findViewById(R.id.carRecyclerView);
        // The grid fills asynchronously. Position 25 exists only once more than 25 rows are
        // attached.
        waitFor(() -> grid.getChildCount() > 25);
        click(grid.findViewHolderForAdapterPosition(25).itemView);
        click(plates.findViewById(R.id.tv_suness));
        type(car, R.id.et_car, "B12345");
        type(car, R.id.et_name, "D440305");
        choosePhoto(car, R.id.iv_xsz_zm_car, "run_front.png");
        choosePhoto(car, R.id.iv_xsz_fm_car, "run_back.png");
        choosePhoto(car, R.id.iv_sc_card, "licence.png");
        choosePhoto(car, R.id.iv_car, "car.png");
    }

    @Test
    public void addingAVehicleSendsCompleteDriverAndShowsTheDoneDialog() throws Exception {
        CarDevierActivity car = start(CarDevierActivity.class, new Intent().putExtra("TYPE", "2"));
        fillVehicle(car);
        click(car.findViewById(R.id.tv_right));
        // The `cars` array only exists once `completeDriver` has stored a vehicle, so the check
        // tests for the key before its size.
        waitFor(() -> backend.store.has("cars") && backend.store.getAsJsonArray("cars").size() == 1);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("车辆信息已提交，请等待审核", ((TextView) done.findViewById(R.id.tv_desc)).getText().toString());
        JsonObject sent = backend.store.getAsJsonArray("cars").get(0).getAsJsonObject();
        assertEquals("1001", sent.get("courierId").getAsString());
        assertEquals("粤B12345", sent.get("carNum").getAsString());
        assertTrue(sent.get("carImg").getAsString().contains("carImg_car.png"));
        // The done dialog's negative button closes the vehicle screen.
        click(done.findViewById(R.id.tv_negative));
        assertTrue(car.isFinishing());
    }

    @Test
    public void aSecondSubmitUploadsThePhotosNowChosen() throws Exception {
        CarDevierActivity car = start(CarDevierActivity.class, new Intent().putExtra("TYPE", "2"));
        fillVehicle(car);
        // Four photos are uploaded per submit. After two submits the backend holds `served` + 8
        // files: indexes `served` to `served`+3 come from the first submit and `served`+4 to
        // `served`+7 from the second.
        int served = backend.files.size();
        click(car.findViewById(R.id.tv_right));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StartingUpDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // The car photo is deleted and a new one chosen between the two submits. The eighth new
        // file (index `served`+7) must therefore be the new car photo.
        click(car.findViewById(R.id.tvCarDelect));
        choosePhoto(car, R.id.iv_car, "car2.png");
        click(car.findViewById(R.id.tv_right));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StartingUpDialog && ShadowDialog.getLatestDialog() != first);
        assertEquals(served + 8, backend.files.size());
        assertTrue(backend.files.keySet().toString(), new ArrayList<>(backend.files.keySet()).get(served + 7).endsWith("_carImg_car2.png"));
        // The second submit leaves the screen open.
        assertFalse(car.isFinishing());
    }

    @Test
    public void leavingTheFlowAsksFirst() {
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent().putExtra("apply_name", "2"));
        CarDevierActivity car = start(CarDevierActivity.class, new Intent().putExtra("AddIdentifyRequest", new AddIdentifyRequest()));
        // Back asks first. The negative button keeps the screen, and the positive button closes
        // both it and the identity screen still open beneath it.
        click(car.findViewById(R.id.rl_back));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.tv_negative));
        assertFalse(car.isFinishing());
        click(car.findViewById(R.id.rl_back));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        assertTrue(car.isFinishing());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void carInfosPassesPlateAndLicenceOn() {
        CarInfosActivity infos = start(CarInfosActivity.class, new Intent().putExtra("AddIdentifyRequest", new AddIdentifyRequest()));
        // Plate number is checked before licence number. Both then travel on in the request given
        // to the next screen.
        click(infos.findViewById(R.id.tv_right));
        assertEquals("请输入车牌号", toast());
        type(infos, R.id.et_car, "B12345");
        click(infos.findViewById(R.id.tv_right));
        assertEquals("请输入驾驶证号码", toast());
        type(infos, R.id.et_name, "D440305");
        click(infos.findViewById(R.id.tv_right));
        AddIdentifyRequest request = (AddIdentifyRequest) awaitStarted().getSerializableExtra("AddIdentifyRequest");
        assertEquals("B12345", request.carNum);
        assertEquals("D440305", request.driverNum);
    }

    @Test
    public void applyDriverRowsOpenTheirSteps() {
        ApplyDriverActivity apply = start(ApplyDriverActivity.class, new Intent());
        click(apply.findViewById(R.id.rl_foundation));
        // The foundation row opens certification as a driver (`apply_name` "2").
        Intent certification = awaitStarted();
        assertEquals(AuthenticationActivity.class.getName(), certification.getComponent().getClassName());
        assertEquals("2", certification.getStringExtra("apply_name"));
        click(apply.findViewById(R.id.rl_equid));
        assertEquals(BandDeviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(apply.findViewById(R.id.rl_train));
        // The training row shows a `DialogFragment` tagged "LosserLockDialog" instead of starting
        // a screen.
        Dialog message = ((DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("LosserLockDialog")).getDialog();
        assertEquals("来和妲己玩耍把", ((TextView) message.findViewById(R.id.tvMassage)).getText().toString());
    }
}
