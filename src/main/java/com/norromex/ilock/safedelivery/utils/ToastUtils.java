/*
 * Shows toasts through the application context and keeps two shared Toast instances: one for plain
 * text, and one whose view is inflated from a layout with an image and text on each call. Reusing
 * an instance makes a new message replace the one on screen instead of queueing behind it. The
 * timed variants post a cancel through a Handler, so they must be called on a thread with a
 * Looper, normally the main thread.
 */
package com.norromex.ilock.safedelivery.utils;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;

/**
 * 土司封装
 */
public class ToastUtils {

	private static Toast toast = null;
	private static Toast customToast = null;

	/**
	 * 显示土司(单例)
	 *
	 * @param msg
	 */
	public static void showTextToast(String msg) {
		// The toast is created once from the first message, and later calls only replace the text
		// and duration on the same instance.
		if (toast == null) {
			toast = Toast.makeText(AxsApplication.getContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 *
	 * 自定义土司（单例）
	 *
	 * @param id
	 *            图片资源
	 * @param text
	 *            需要显示的内容
	 */
	public static void showImageText(int id, String text) {

		View view = LayoutInflater.from(AxsApplication.getContext()).inflate(
				R.layout.toast_image_text, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		ImageView toast_image = (ImageView) view.findViewById(R.id.toast_image);
		toast_image.setBackgroundResource(id);
		textView.setText(text);
		// Gravity and duration are set only when the toast is first created; each call just swaps
		// in the freshly inflated view.
		if (customToast == null) {
			customToast = new Toast(AxsApplication.getContext());
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setDuration(Toast.LENGTH_SHORT);
		}
		customToast.setView(view);
		customToast.show();
	}

	public static void showToastTextTime2000(String msg) {
		// Each call builds a new toast, separate from the shared field, and cancelling it after
		// 2000 ms cuts the long duration to about two seconds.
		final Toast toast = Toast.makeText(AxsApplication.getContext(), msg,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 2000);
	}

	/**
	 * 自定义土司(单例)
	 * 
	 * @param id
	 *            图片资源
	 * @param msg
	 *            需要显示的内容
	 * @param ms
	 *            毫秒
	 */

	public static void showToastImageTime(int id, String msg, final int ms) {
		// ms can only shorten the display, because the toast itself uses the short duration.
		View view = LayoutInflater.from(AxsApplication.getContext()).inflate(
				R.layout.toast_image_text, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		ImageView toast_image = (ImageView) view.findViewById(R.id.toast_image);
		toast_image.setBackgroundResource(id);
		textView.setText(msg);

		if (customToast == null) {
			customToast = new Toast(AxsApplication.getContext());
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setDuration(Toast.LENGTH_SHORT);
		}
		customToast.setView(view);
		customToast.show();
		// The timer cancels whatever the custom toast shows at that moment, including a message
		// from a later call.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				customToast.cancel();

			}
		}, ms);

	}
}
