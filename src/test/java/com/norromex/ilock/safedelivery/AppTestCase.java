/*
 * Base for Robolectric tests of the app's screens and server calls. Before each test it starts the
 * backend on loopback, points the native library directory somewhere writable and resets library
 * state that outlives a test. Its static helpers then start screens, click and type, wait for
 * replies, and read what a screen shows, toasts or starts next. The wait helpers differ in whether
 * they run the main looper, which is how a test chooses between seeing a server reply handled and
 * catching the state before it is delivered.
 */
package com.norromex.ilock.safedelivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen and server tests: the backend stand-in on loopback, Fresco's native
 * library directory, ButterKnife's click debounce, waiting for replies on the main thread, and
 * starting a screen, driving its views and reading what it shows or starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Fresco loads its native libraries from this directory, and the temp directory is
        // writable on any machine running the tests.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // Robolectric keeps this grant across tests: each test's app starts without it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // ButterKnife clears this static flag on each click and sets it again later from the main
        // looper, so a test ending in between would leave the next test's clicks ignored; setting
        // it true restores them.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds, for twenty seconds at most. */
    public static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, true);
    }

    /** Waits for the server's state without running the main looper, so its replies are not yet delivered. */
    public static void waitForServer(Callable<Boolean> condition) {
        waitFor(condition, false);
    }

    private static void waitFor(Callable<Boolean> condition, boolean idle) {
        // The timeout is twenty seconds.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                if (idle) {
                    // Idling the main looper first delivers posted replies, so the condition sees
                    // their effects.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // Only an exact TRUE counts, so a null result keeps waiting.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The short sleep gives server threads time to answer between checks.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test at once
            // rather than being retried.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Runs the main looper for the given time, for replies that should not come. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Keeps delivering main-thread work the whole time, so a reply that arrives late still
            // shows up before the test checks that nothing happened.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent's component is replaced with the given screen, and setup runs the full
        // create, start and resume sequence before the activity is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        // Idling afterwards runs whatever the click posted, such as a dialog showing or the
        // ButterKnife flag being set again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown text view with the text, in the view or below it. */
    public static TextView findText(View view, String text) {
        // Only a view that is actually shown counts, so hidden views with the same text are
        // skipped; the search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of that type in the tree, in order. */
    public static <V> ArrayList<V> find(View view, Class<V> type) {
        ArrayList<V> found = new ArrayList<>();
        // The root itself is included when it matches, and children follow in their child order,
        // so the list is a pre-order walk.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The text of the latest toast, a plain one or the custom-view one of ToastUtils. */
    public static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        // ToastUtils shows toasts with a custom view holding toast_text; without one, the shadow's
        // plain toast text is used, which is null when no toast has been shown.
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void press(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    public static boolean broadcast(String action) {
        // True when any broadcast sent during the test had this action.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent -> action.equals(sent.getAction()));
    }

    /** The next screen started, waiting for a server reply. */
    public static Intent awaitStarted() {
        // peekNextStartedActivity does not remove the intent, so nextStarted can still take it
        // afterwards.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** The title of the next dialog of that type, waiting for a server reply. */
    public static String awaitDialog(Class<? extends Dialog> type) {
        waitFor(() -> type.isInstance(dialog()));
        // Assumes the dialog's layout has a tv_title text view.
        return text(dialog(), R.id.tv_title);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String component(Intent intent) {
        // A null intent gives null so tests can compare against an absent start directly.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** FileProvider keeps each authority's roots in a static cache that outlives one test's storage folder. */
    public static void forgetFileProviderRoots() throws Exception {
        // The cache is static, so roots built for one test's files folder would otherwise point
        // later tests at a folder that is gone.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A real picture file. */
    public static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a blank 40×30 PNG, which is enough for code that checks the file decodes as a
        // picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the slot, chooses the album and hands back a real picture, as the album picker does. */
    public static void choosePhoto(Activity activity, int slot, String name) throws Exception {
        // The file is written under the activity's files folder before anything is clicked.
        File file = photo(new File(activity.getFilesDir(), name));
        click(activity.findViewById(slot));
        // The slot click is expected to show a dialog with a tv_photo option that opens the album.
        click(dialog().findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing the started screens keeps the album start from being mistaken for the screen a
        // test checks next.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(PhotoSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album must have been asked for exactly one photo.
        assertEquals(1, album.intent.getIntExtra("photo_max_size", 0));
        ArrayList<PhotoInfo> chosen = new ArrayList<>();
        chosen.add(new PhotoInfo(file.getPath()));
        // Delivers the result the album screen would send: one PhotoInfo under
        // "photo_select_result" with RESULT_OK.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("photo_select_result", chosen));
    }
}
