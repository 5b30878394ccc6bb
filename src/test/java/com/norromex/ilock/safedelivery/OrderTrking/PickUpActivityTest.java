package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickUpActivityTest extends AppTestCase {

    @Before
    public void grant() throws Exception {
        CourierOrders.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static PickUpActivity start(Intent intent) {
        return Robolectric.buildActivity(PickUpActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PickUpActivity.class)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture, picks "album" and hands back a real picture as the album picker does. */
    private static void chooseFromAlbum(PickUpActivity activity) throws Exception {
        click(activity.findViewById(R.id.iv_imageView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("photo_max_size", 0));
        ArrayList<PhotoInfo> chosen = new ArrayList<>();
        chosen.add(new PhotoInfo(CourierOrders.photo(new File(activity.getCacheDir(), "pick.png")).getPath()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("photo_select_result", chosen));
    }

    private static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void albumPhotoIsShownFullScreenAndDeleted() throws Exception {
        PickUpActivity activity = start(CourierOrders.taken("DD80010001"));
        assertEquals("拍照", ((android.widget.TextView) activity.findViewById(R.id.tv_modele)).getText().toString());
        chooseFromAlbum(activity);
        View delete = activity.findViewById(R.id.tvJkzDelect);
        assertEquals(View.VISIBLE, delete.getVisibility());

        click(activity.findViewById(R.id.iv_imageView));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup watcher = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, ((ViewPager) watcher.getChildAt(0)).getAdapter().getCount());

        click(delete);
        assertEquals(View.GONE, delete.getVisibility());
        click(activity.findViewById(R.id.tvStartTrking));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsTakenIntoTheCameraFolder() throws Exception {
        PickUpActivity activity = start(CourierOrders.taken("DD80010001"));
        click(activity.findViewById(R.id.iv_imageView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        String name = ((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        CourierOrders.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name));

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvJkzDelect).getVisibility());
        assertTrue(sent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
    }

    @Test
    public void boxOrderIsCheckedThenPhotoUploadedAndDeliveryOpens() throws Exception {
        PickUpActivity activity = start(CourierOrders.taken("DD80020001"));
        // The pick-up screen saw the device lock open for the order; the goods are in and it is closed again.
        JsonObject device = backend.store.getAsJsonArray("devices").get(0).getAsJsonObject();
        device.addProperty("romlokstate", "1");
        DataManager.getInstance().getVerifyOrderStatus("DD80020001").toBlocking().first();
        device.addProperty("romlokstate", "0");
        chooseFromAlbum(activity);
        click(activity.findViewById(R.id.tvStartTrking));
        waitFor(activity::isFinishing);

        Intent delivery = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryOrderActivity.class.getName(), delivery.getComponent().getClassName());
        assertTrue(sent(BroadcasUtils.OVER_ORDER));
        assertEquals("1170956896572538880", CourierOrders.status(backend, "DD80020001", 0));
        String photo = CourierOrders.order(backend, "DD80020001").get("photo_url").getAsString();
        assertTrue(backend.files.containsKey(photo.substring(photo.lastIndexOf('/') + 1)));
    }

    @Test
    public void openLockStopsTheSubmit() throws Exception {
        PickUpActivity activity = start(CourierOrders.taken("DD80020001"));
        backend.store.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("romlokstate", "1");
        chooseFromAlbum(activity);
        click(activity.findViewById(R.id.tvStartTrking));
        waitFor(() -> "物理锁未关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("1170957550468726784", CourierOrders.status(backend, "DD80020001", 0));
    }

    @Test
    public void cancelledOrderClosesTheFlow() throws Exception {
        PickUpActivity activity = start(CourierOrders.taken("DD80020001"));
        CourierOrders.order(backend, "DD80020001").addProperty("cancelled", "1");
        chooseFromAlbum(activity);
        click(activity.findViewById(R.id.tvStartTrking));
        waitFor(activity::isFinishing);
        assertEquals("订单已被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(BroadcasUtils.OVER_ORDER));
    }
}
