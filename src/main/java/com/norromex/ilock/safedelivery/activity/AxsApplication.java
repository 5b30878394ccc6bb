/*
 * Keeps a static reference to itself, set in onCreate, and three activity lists: all registered
 * screens, the screens of a flow, and the screens to close on exit or re-login. removeActivity
 * drops a screen from all three lists at once, and each finish method ends every screen in its
 * list and then empties it.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens, the screens of the flow under way (add_Activity) and
 * those to close on an exit or a new log-in (addEsc_Activity).
 */
public class AxsApplication extends Application {

    private static AxsApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> flowActivities = new ArrayList<>();
    private final List<Activity> escActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getContext work only after this runs; before that, getContext throws
        // NullPointerException.
        instance = this;
    }

    public static AxsApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        flowActivities.remove(activity);
        escActivities.remove(activity);
    }

    /** Adds a screen of the flow under way. */
    public void add_Activity(Activity activity) {
        flowActivities.add(activity);
    }

    /** Finishes every screen of the flow. */
    public void remove_Activity() {
        finish(flowActivities);
    }

    public void addEsc_Activity(Activity activity) {
        escActivities.add(activity);
    }

    public void removeEsc_Activity() {
        finish(escActivities);
    }

    public void finishAll() {
        finish(activities);
    }

    private static void finish(List<Activity> list) {
        // Loops over a copy so the list can change, for example through removeActivity, without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(list)) {
            // Screens already finishing are skipped, not finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the list is empty even while some screens are still
        // finishing.
        list.clear();
    }
}
