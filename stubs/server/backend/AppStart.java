/*
 * The start (README "Start"): the host that runs the app as a user starts it, here where there is
 * no device. Under Robolectric it starts the backend stand-in on loopback, takes the Application
 * that the manifest names and its launcher activity (MAIN/LAUNCHER), grants the permissions the
 * manifest asks for as a user would, runs the main looper through the splash's timer, builds each
 * activity the app starts as the system would, and prints the screen reached: the activity and
 * the texts it shows. It does no job of the app itself.
 */
package backend;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppStart {

    /** How long a screen stays without starting another before it counts as reached. */
    private static final long SETTLED_MS = 3000;
    private static final long GIVE_UP_MS = 60000;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // The backend's threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device: one run of the app from its launcher icon. */
    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void start() throws Exception {
            Backend.start();
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // On a device, dangerous permissions stay ungranted until the app asks and the user
            // agrees; here every requested one is granted before launch, so no permission dialog
            // appears.
            shadowOf(app).grantPermissions(asked);

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> screen = open(intent);
            long settled = System.currentTimeMillis();
            long end = settled + GIVE_UP_MS;
            while (System.currentTimeMillis() - settled < SETTLED_MS && System.currentTimeMillis() < end) {
                // Each pass moves the main looper's clock on by 100 ms but sleeps only 20 ms, so
                // delays the app posts end sooner than on a device: a 3000 ms delay ends after 30
                // passes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                Intent next = shadowOf(screen.get()).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                // A device resolves an intent that has no component to a matching activity,
                // perhaps in this app; here such an intent ends the run as if the app had left.
                if (next.getComponent() == null
                        || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("start: the app opens " + next + " (outside the app)");
                    break;
                }
                screen = screen.get().isFinishing() ? screen.pause().stop().destroy() : screen.pause().stop();
                screen = open(next);
                settled = System.currentTimeMillis();
            }
            print(screen.get());
        }

        private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup();
        }

        private static void print(Activity activity) {
            System.out.println("start: screen reached: " + activity.getClass().getName());
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    collect(dialog.getWindow().getDecorView(), texts);
                }
            }
            for (String text : texts) {
                System.out.println("start:   " + text);
            }
        }

        /** The texts (or, in an empty field, the hints) of the views shown. */
        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
