/*
 * Robolectric tests for PickUpActivity, the screen where a courier photographs the picked-up goods
 * and submits them. Each test logs in, grants camera and storage permissions, marks an order as
 * taken in the in-memory backend and starts the screen with the intent PickOrderActivity would
 * pass. A photo is then supplied from the album or the camera and the tvStartTrking button is
 * tapped. The outcome is read from toasts, broadcasts, the next started activity and the backend's
 * order, device and file stores. The first device's romlokstate and the order's cancelled flag
 * decide whether the submit goes through.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickUpActivityTest extends AppTestCase {

    @Before
    public void loggedIn() throws Exception {
        logIn();
        forgetFileProviderRoots();
        // All three are granted before any screen starts, so the album and camera paths are
        // reached directly.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** PickUpActivity with the order taken, as PickOrderActivity hands it on. */
    private PickUpActivity open(String orderid) {
        taken(backend, orderid, 0);
        return start(PickUpActivity.class, listed(orderid));
    }

    @Test
    public void albumPhotoIsShownFullScreenAndDeleted() throws Exception {
        PickUpActivity activity = open("DD80010001");
        assertEquals("拍照", ((android.widget.TextView) activity.findViewById(R.id.tv_modele)).getText().toString());
        choosePhoto(activity, R.id.iv_imageView, "pick.png");
        View delete = activity.findViewById(R.id.tvJkzDelect);
        assertEquals(View.VISIBLE, delete.getVisibility());

        click(activity.findViewById(R.id.iv_imageView));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The full-screen viewer is the last child added to the content view, and a ViewPager with
        // one page shows that only the chosen photo is viewed.
        ViewGroup watcher = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, ((ViewPager) watcher.getChildAt(0)).getAdapter().getCount());

        click(delete);
        // Deleting hides the delete label again, and a submit with no photo is refused by a toast.
        assertEquals(View.GONE, delete.getVisibility());
        click(activity.findViewById(R.id.tvStartTrking));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsTakenIntoTheCameraFolder() throws Exception {
        PickUpActivity activity = open("DD80010001");
        click(activity.findViewById(R.id.iv_imageView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names its own output file, and writing a photo under DCIM/Camera with
        // the same last path segment gives the result handler a real file to load.
        String name = ((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name));

        // The result carries no data intent, so the screen has to use the output path it chose
        // itself. Success shows as the delete label appearing and a media-scanner broadcast for
        // the new file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvJkzDelect).getVisibility());
        assertTrue(broadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
    }

    @Test
    public void boxOrderIsCheckedThenPhotoUploadedAndDeliveryOpens() throws Exception {
        PickUpActivity activity = open("DD80020001");
        // The pick-up screen saw the device lock open for the order; the goods are in and it is closed again.
        JsonObject device = backend.store.getAsJsonArray("devices").get(0).getAsJsonObject();
        device.addProperty("romlokstate", "1");
        // toBlocking().first() waits for the reply, so the backend records the open state before
        // the lock is set back to closed.
        DataManager.getInstance().getVerifyOrderStatus("DD80020001").toBlocking().first();
        device.addProperty("romlokstate", "0");
        choosePhoto(activity, R.id.iv_imageView, "pick.png");
        click(activity.findViewById(R.id.tvStartTrking));
        // The submit runs asynchronously, and waiting for the screen to finish makes the later
        // checks see the completed flow.
        waitFor(activity::isFinishing);

        Intent delivery = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryOrderActivity.class.getName(), delivery.getComponent().getClassName());
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
        // The order's first status entry now holds a different code from the one
        // openLockStopsTheSubmit expects to remain when the submit is refused.
        assertEquals("1170956896572538880", status(backend, "DD80020001", 0));
        String photo = order(backend, "DD80020001").get("photo_url").getAsString();
        // The uploaded photo's name, which is the last segment of photo_url, must be a key of the
        // backend's file store.
        assertTrue(backend.files.containsKey(photo.substring(photo.lastIndexOf('/') + 1)));
    }

    @Test
    public void openLockStopsTheSubmit() throws Exception {
        PickUpActivity activity = open("DD80020001");
        // With the lock reported open the submit is refused, so the screen stays open and the
        // order's first status entry keeps its value.
        backend.store.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("romlokstate", "1");
        choosePhoto(activity, R.id.iv_imageView, "pick.png");
        click(activity.findViewById(R.id.tvStartTrking));
        waitFor(() -> "物理锁未关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("1170957550468726784", status(backend, "DD80020001", 0));
    }

    @Test
    public void leavingWhileTheOrderIsCheckedEndsNothing() throws Exception {
        taken(backend, "DD80020001", 0);
        // A controller is kept here instead of using start, so the screen can be destroyed while
        // its request is still outstanding.
        ActivityController<PickUpActivity> screen = Robolectric.buildActivity(PickUpActivity.class, listed("DD80020001")).setup();
        order(backend, "DD80020001").addProperty("cancelled", "1");
        choosePhoto(screen.get(), R.id.iv_imageView, "pick.png");
        screen.get().findViewById(R.id.tvStartTrking).performClick();
        // Nothing idles between the tap and destroy, so any reply to the check arrives after
        // onDestroy.
        screen.destroy();
        // Idling 1500 ms gives that reply time to arrive, and no OVER_ORDER broadcast may follow
        // it.
        idleFor(1500);
        assertFalse(broadcast(BroadcasUtils.OVER_ORDER));
    }

    @Test
    public void cancelledOrderClosesTheFlow() throws Exception {
        PickUpActivity activity = open("DD80020001");
        // The order is cancelled in the backend after the screen opened. The submit must then end
        // the flow: the screen finishes, toasts the cancellation and broadcasts OVER_ORDER.
        order(backend, "DD80020001").addProperty("cancelled", "1");
        choosePhoto(activity, R.id.iv_imageView, "pick.png");
        click(activity.findViewById(R.id.tvStartTrking));
        waitFor(activity::isFinishing);
        assertEquals("订单已被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
    }
}
