/*
 * Drives the launcher splash screen through Robolectric. Each test launches it, lets its countdown
 * run on the paused main looper, and checks which screen it starts next. The route depends on
 * saved preferences: a first launch goes to log-in, and a logged-in courier goes to the order hall
 * or to TransportActivity depending on the bound phone. A back press cancels the countdown, and a
 * newer appVersion in the backend leads to the update dialog, the APK download and the
 * install-permission flow. Permissions are granted before each test so that no prompt stops the
 * splash.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity (the splash) and where it leads. */
public class WelcomeActivityTest extends AppTestCase {

    /**
     * The test application: its shadow grants permissions and its package manager supplies the
     * launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void userAllows() {
        // Granted before every test, so the splash always runs with location, phone-state and
        // storage access already given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private WelcomeActivity launch() {
        // Resolving the manifest's launcher intent, and asserting that it names WelcomeActivity,
        // checks that the splash really is the entry point instead of just building the class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    /** Runs the splash's timer (and waits for replies) until the screen starts another. */
    static Intent next(Activity screen) {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found intent back.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Advances the paused main looper by 200 ms per poll so the splash's delayed tasks
            // fire in small steps. getNextStartedActivity also removes the intent it returns, so
            // each call yields a new start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void freshInstallGoesFromTheSplashToLogIn() {
        WelcomeActivity splash = launch();
        // With no saved session the splash goes to log-in, finishes itself, and has stored a token
        // starting with token-.
        assertEquals(LogingActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(SharedPreferencesHelper.getString("Token", "").startsWith("token-"));
    }

    @Test
    public void loggedInCourierGoesToTheHallOnlyOnTheBoundPhone() {
        // With isOpenApp set, the splash compares Phone with is_all_band. Equal values
        // (13800138000 in both) go to StartOrderTrkingActivity, and a different bound number
        // (13900000000) goes to TransportActivity.
        SharedPreferencesHelper.putBoolean("isOpenApp", true);
        SharedPreferencesHelper.putString("Phone", "13800138000");
        SharedPreferencesHelper.putString("is_all_band", "13800138000");
        assertEquals(StartOrderTrkingActivity.class.getName(), next(launch()).getComponent().getClassName());

        SharedPreferencesHelper.putString("is_all_band", "13900000000");
        assertEquals(TransportActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The countdown's first tick is due in a second.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() == SystemClock.uptimeMillis() + 1000);
        // Back is pressed while the first tick is still pending, then the activity is torn down.
        // Idling 5 s afterwards would have run the whole countdown, so a null next start shows
        // that back cancelled it.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the backend's current_version to "2" makes the splash find a newer version and
        // show the update dialog.
        backend.store.getAsJsonObject("appVersion").addProperty("current_version", "2");
        WelcomeActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tv_update_msg)).getText().toString());
        TextView update = offer.findViewById(R.id.tv_update_sure);
        assertEquals("立即更新", update.getText().toString());
        // Clicking update starts the download; next() then polls until the splash starts its next
        // activity.
        update.performClick();

        // The download ends in the request to allow installs from this app, then the installer.
        Intent allow = next(splash);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertEquals("package:" + app.getPackageName(), allow.getDataString());
        // The saved APK must have the same length as target/aapt/resources.ap_, so the whole
        // download was written to external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "safedelivery/apk/safedelivery.apk");
        assertEquals(new File("target/aapt/resources.ap_").length(), apk.length());
        // No installer is started yet, because installs from this app are not yet allowed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only after the package manager reports installs allowed, and the settings screen returns
        // RESULT_OK, does the splash start the installer. The installer is a VIEW intent with the
        // APK MIME type, served through the app's FileProvider authority.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(splash).receiveResult(allow, Activity.RESULT_OK, null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.norromex.ilock.safedelivery.fileprovider", install.getData().getAuthority());
    }
}
