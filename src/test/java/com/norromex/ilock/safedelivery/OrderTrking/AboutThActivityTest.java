/*
 * Exercises AboutThActivity against the fake backend from AppTestCase: the version label, the two
 * agreement links, and the update check behind rlPhone. The update check is asynchronous, so tests
 * wait for its toast or dialog. One test edits the backend's appVersion record to offer a newer
 * build. It then follows that build through the download, the unknown-sources settings round trip
 * and the install intent built on the file provider. Permissions are granted and provider roots
 * reset before each activity is built, so every test starts from the same state.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutThActivityTest extends AppTestCase {

    /**
     * Built fresh in open before each test; leavingBeforeTheAnswerShowsNothing builds its own
     * screen through a controller instead, so that it can destroy it.
     */
    private AboutThActivity activity;

    @Before
    public void open() throws Exception {
        forgetFileProviderRoots();
        // Granted before the activity is built, so permission checks made during setup or during
        // the download already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AboutThActivity.class).setup().get();
    }

    @Test
    public void showsTheVersionAndOpensTheAgreements() {
        assertEquals("Version  1.0", ((TextView) activity.findViewById(R.id.tvVersionCode)).getText().toString());
        click(activity, R.id.llCk1);
        // Taken right after each click because getNextStartedActivity pops the queue in start
        // order, so first belongs to llCk1 and second to llCk2.
        Intent first = shadowOf(activity).getNextStartedActivity();
        click(activity, R.id.llCk2);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), first.getComponent().getClassName());
        // Both links open ProtocolActivity; only the TYPE extra, "3" or "4", tells the two
        // agreements apart.
        assertEquals("3", first.getStringExtra("TYPE"));
        assertEquals("4", second.getStringExtra("TYPE"));
    }

    @Test
    public void sameVersionIsTheLatest() {
        click(activity, R.id.rlPhone);
        // The backend's stored version matches the app's, so the check answers with a toast;
        // waitFor is needed because the answer arrives after the click has returned.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheAnswerShowsNothing() {
        ActivityController<AboutThActivity> screen = Robolectric.buildActivity(AboutThActivity.class).setup();
        // Toasts are counted before the click because earlier ones may already be recorded; the
        // count must be unchanged after the late answer.
        int toasts = ShadowToast.shownToastCount();
        screen.get().findViewById(R.id.rlPhone).performClick();
        screen.destroy();
        // Idling 1500 ms gives the pending answer time to arrive after destroy, so an unchanged
        // count shows the reply is dropped once the screen is gone.
        idleFor(1500);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // Raising current_version to "2" in the stored appVersion record makes the backend report
        // a build newer than the installed one.
        backend.store.getAsJsonObject("appVersion").addProperty("current_version", "2");
        click(activity, R.id.rlPhone);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_msg) != null);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tv_update_msg)).getText().toString());
        offer.findViewById(R.id.tv_update_sure).performClick();
        // Accepting the offer replaces the offer dialog with a ProgressDialog while the file
        // downloads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // Installing from here needs the unknown-sources setting first.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // The settings screen is opened for this package alone, through a package: URI built from
        // the package name.
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "safedelivery/apk/safedelivery.apk");
        // The saved file must be exactly as long as the file the backend serves, so a truncated
        // download fails here.
        assertEquals(backend.files.get("safedelivery_1.apk").length, apk.length());
        // The package manager reads the download as this app, signed with its key.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        Signature key = new Signature("0a0b0c");
        // The installed package and the archive at the download path get the same Signature, and
        // this is done before the result is delivered, because the install step runs only after
        // receiveResult.
        packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[]{key};
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // Feeding RESULT_OK back for the settings intent resumes the install step, which then
        // starts the viewer intent checked below.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is built from the file provider authority, its external root and the path under
        // external storage, so the installer receives a content URI rather than a file path.
        assertEquals("content://com.norromex.ilock.safedelivery.fileprovider/external/safedelivery/apk/safedelivery.apk",
                install.getDataString());
    }
}
