/*
 * Robolectric tests, all run after logging in, for SettingInfosActivity started with the area
 * extras the profile passes, and for the older home screen OrderTrkingActivity. The settings tests
 * pick a work area from a two-list dialog and check the backend courier row, shared preferences
 * and labels. They also open each row's page, save the QR image to external storage under a
 * MediaStore shadow, and log out. The home test seeds an unfinished order and checks that the
 * order hall opens and work status is set, both at start and from the start button.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.ChangePhoneActivity;
import com.norromex.ilock.safedelivery.activity.FeedbackActivity;
import com.norromex.ilock.safedelivery.activity.LogingActivity;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;

/** SettingInfosActivity as the profile opens it, and the old home OrderTrkingActivity. */
public class SettingsAndOldHomeTest extends AppTestCase {

    @Before
    public void loggedIn() {
        logIn();
    }

    private SettingInfosActivity settings() {
        // tvArea first shows the money_area_city extra. After a new pick it shows the city name,
        // while the district goes to preferences.
        return start(SettingInfosActivity.class, new Intent()
                .putExtra("money_area_name", "深圳市").putExtra("money_area_city", "福田区"));
    }

    @Test
    public void theWorkAreaPickedIsSavedAndShown() {
        SettingInfosActivity screen = settings();
        assertEquals("13800138000", text(screen, R.id.tvPhone));
        assertEquals("福田区", text(screen, R.id.tvArea));
        click(screen, R.id.rl_address);
        // The picker dialog fills its two lists asynchronously, so the wait polls until both
        // ListViews exist in the latest dialog.
        waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), ListView.class).size() == 2);
        View picker = dialog().getWindow().getDecorView();
        // Item 1 of the second list is picked. After confirming, the backend's money_area and the
        // money_area_city preference hold the values asserted below.
        find(picker, ListView.class).get(1).performItemClick(null, 1, 1);
        // The confirm button is found by its text among the dialog's TextViews rather than by an
        // id.
        click(find(picker, TextView.class).stream().filter(v -> "确认".contentEquals(v.getText())).findFirst().get());
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("440305", courier(backend).get("money_area").getAsString());
        assertEquals("南山区", SharedPreferencesHelper.getString("money_area_city", ""));
        assertEquals("深圳市", text(screen, R.id.tvArea));
    }

    @Test
    public void aFailedAreaQueryClosesItsLoadingDialog() {
        // The area query now fails, so the only check is that the loading dialog shown on the tap
        // closes again.
        backend.replies.put("queryArea", request -> Backend.fail("1001", "失败"));
        SettingInfosActivity screen = settings();
        click(screen, R.id.rl_address);
        // The dialog is captured right after the tap, before any later dialog becomes the latest
        // one.
        Dialog loading = dialog();
        waitFor(() -> !loading.isShowing());
    }

    /** The host's insertImage(path) needs ImageDecoder, which legacy graphics lack: decode as API 28 did. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            // The file is decoded first and passed to the Bitmap overload, which legacy graphics
            // can run.
            return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), name, description);
        }
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void rowsOpenTheirPagesAndTheQrIsSavedToTheGallery() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingInfosActivity screen = settings();
        // Each row holds the clicked view id, the activity expected to start and its TYPE extra,
        // which is null where none is passed.
        Object[][] rows = {{R.id.rlPhone, ChangePhoneActivity.class, null}, {R.id.rlYjfk, FeedbackActivity.class, null},
                {R.id.rlGzths, AboutThActivity.class, null}, {R.id.rlBxlp, ProtocolActivity.class, "1"},
                {R.id.rlBxlpfa, ProtocolActivity.class, "2"}};
        for (Object[] row : rows) {
            click(screen, (Integer) row[0]);
            Intent opened = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), component(opened));
            assertEquals(row[2], opened.getStringExtra("TYPE"));
        }
        click(screen, R.id.rlThsGzh);
        // Counting toasts before the press lets the wait detect the new toast that saving shows.
        int toasts = ShadowToast.shownToastCount();
        press(dialog(), R.id.tv_negative);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("保存成功", toast());
        // Exactly one file lands in the Boohee folder of external storage.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Boohee").list().length);
    }

    @Test
    public void logOutAsksThenReturnsToTheLogIn() {
        SettingInfosActivity screen = settings();
        click(screen, R.id.tvEsc);
        assertEquals("是否退出登录", text(dialog(), R.id.tv_title));
        press(dialog(), R.id.tv_negative);
        assertEquals(LogingActivity.class.getName(), component(nextStarted()));
        // The lookup defaults to true, so a false result proves that log-out wrote the flag.
        assertFalse(SharedPreferencesHelper.getBoolean("isOpenApp", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOldHomeOpensTheUnfinishedOrderAndStartsWork() {
        grant(Manifest.permission.READ_PHONE_STATE);
        // The order taken beforehand makes the home find an unfinished order at start.
        taken(backend, "DD80040001", 3);
        OrderTrkingActivity screen = start(OrderTrkingActivity.class, new Intent());
        // the hall opens for the unfinished order (queryNotOverOrder "2") and on going to work (workUnWork)
        assertEquals(StartOrderTrkingActivity.class.getName(), component(awaitStarted()));
        assertEquals(StartOrderTrkingActivity.class.getName(), component(awaitStarted()));
        assertEquals(1, courier(backend).get("work_status").getAsInt());
        // The start button's parent stays visible while the courier works.
        assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.tv_start_order).getParent()).getVisibility());
        // work stopped since: the button starts it again
        courier(backend).addProperty("work_status", 0);
        // With work_status reset to 0 in the backend, the button sets it back to 1 and opens the
        // hall again.
        click(screen, R.id.tv_start_order);
        assertEquals(StartOrderTrkingActivity.class.getName(), component(awaitStarted()));
        assertEquals(1, courier(backend).get("work_status").getAsInt());
    }
}
