/*
 * Builds a full-screen viewer on demand and attaches it to the activity's content view: show
 * checks the position, removes any earlier viewer, then stacks a black FrameLayout holding a
 * ViewPager over the content. The pager's adapter builds each page lazily, asking the Loader for
 * an image view and the optional LoadingUIProvider for an overlay, and routes the load callback to
 * that overlay. watcherView is the only state that show, the key listener, the page taps and
 * dismiss share, and it is null whenever no viewer is showing.
 */
package com.norromex.ilock.safedelivery.imagewatchers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Full-screen picture viewer laid over the activity's content. It pages through the given
 * pictures from the one tapped, and closes on a tap or on back.
 */
public class ImageWatcherHelper {

    /** Makes the views that show one picture and loads a picture into them. */
    public interface Loader {
        /**
         * Called once for each page the pager creates; the returned view fills the page.
         */
        View createImageView(Context context);

        /**
         * The loading overlay changes only when one of the callback's methods is called, so an
         * implementation that calls neither leaves it showing.
         */
        void load(View imageView, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

    /** The view shown over a picture while it loads, and when it fails. */
    public interface LoadingUIProvider {
        /**
         * start runs right after the overlay is added, stop on success and fail on failure, each
         * with the view that initialView returned.
         */
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);

        void fail(View loadView);
    }

    private final Activity activity;
    private final Loader loader;
    /**
     * Optional: when null, pages get no overlay and load outcomes are ignored.
     */
    private LoadingUIProvider loadingUIProvider;
    /**
     * The viewer currently attached, or null; dismiss uses it both to remove the viewer and to
     * make a second dismiss do nothing.
     */
    private FrameLayout watcherView;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    /**
     * The Loader is fixed here, while the loading UI is added afterwards by chaining.
     */
    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setLoadingUIProvider(LoadingUIProvider loadingUIProvider) {
        this.loadingUIProvider = loadingUIProvider;
        return this;
    }

    /** Shows the picture of the tapped view: its key in mapping is its index in urls. */
    public void show(ImageView clicked, SparseArray<ImageView> mapping, List<Uri> urls) {
        // indexOfValue compares by identity, not equals; with mapping {0: a, 2: b} and b tapped it
        // returns 1, keyAt(1) is 2, so urls.get(2) is shown first, and a view missing from mapping
        // opens at 0.
        int index = mapping.indexOfValue(clicked);
        show(index < 0 ? 0 : mapping.keyAt(index), mapping, urls);
    }

    public void show(int position, SparseArray<ImageView> mapping, List<Uri> urls) {
        // Returns silently and shows nothing when the position is out of range, e.g. position 3
        // with two urls; an empty list is refused the same way.
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        // Removes any viewer already showing, so repeated show calls never stack two overlays.
        dismiss();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new WatcherAdapter(urls));
        // With no adapter, setCurrentItem does nothing, so the adapter has to be set first.
        pager.setCurrentItem(position);

        watcherView = new FrameLayout(activity);
        watcherView.setBackgroundColor(Color.BLACK);
        watcherView.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focusable in touch mode so that requestFocus below can take focus and this view receives
        // key events, back included.
        watcherView.setFocusableInTouchMode(true);
        watcherView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both down and up so the activity never sees it, while the
                // viewer closes only on up, once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
                // Other keys pass on to normal handling.
                return false;
            }
        });
        // The viewer is added last to the activity's content parent, so it draws above the
        // activity's own layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(watcherView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow addView, because a detached view can't take focus, and without focus back
        // would go to the activity.
        watcherView.requestFocus();
    }

    private void dismiss() {
        if (watcherView != null) {
            ((ViewGroup) watcherView.getParent()).removeView(watcherView);
            // Cleared so that a later dismiss, from the back key or another page tap, does
            // nothing.
            watcherView = null;
        }
    }

    /**
     * An inner class, so it reaches the helper's activity, loader, provider and dismiss.
     */
    private class WatcherAdapter extends PagerAdapter {

        private final List<Uri> urls;

        WatcherAdapter(List<Uri> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // Counts the caller's own list, which the adapter keeps without copying.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is returned from instantiateItem as its own key, so view and key are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(activity);
            View imageView = loader.createImageView(activity);
            page.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // One overlay per page; a page the pager drops and rebuilds gets a fresh overlay and a
            // fresh load.
            final View loadView = loadingUIProvider == null ? null : loadingUIProvider.initialView(activity);
            if (loadView != null) {
                page.addView(loadView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Started before load is called, so a loader that finishes synchronously still
                // ends with stop or fail, not start.
                loadingUIProvider.start(loadView);
            }
            // A tap on any page closes the whole viewer, not just that page.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            loader.load(imageView, urls.get(position), new LoadCallback() {
                @Override
                public void onLoaded() {
                    // loadView is non-null only when a provider was set, so the provider is never
                    // null here.
                    if (loadView != null) {
                        loadingUIProvider.stop(loadView);
                    }
                }

                @Override
                public void onFailed() {
                    if (loadView != null) {
                        loadingUIProvider.fail(loadView);
                    }
                }
            });
            // The pager expects the page to be in the container before it is returned as the key.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page frame from instantiateItem, so removing it also drops its image
            // view and overlay.
            container.removeView((View) object);
        }
    }
}
