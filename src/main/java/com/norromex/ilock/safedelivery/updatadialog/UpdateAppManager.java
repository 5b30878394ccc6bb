/*
 * Downloads an APK from apkUrl with OkHttp into a fixed file in the SysUtils APK folder, while an
 * uncancellable horizontal progress dialog is shown. Network and file work run on the OkHttp
 * worker thread, and every dialog update, the success callback and the failure toast are posted to
 * the main looper through mainHandler. showDownloadDialog is the only entry point and must be
 * called on the main thread because it builds and shows the dialog. Any failure, whether a bad
 * URL, a network error, a non-2xx reply or a write error, dismisses the dialog and shows a toast;
 * the listener is called only on success.
 */
package com.norromex.ilock.safedelivery.updatadialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：显示下载进度，下载完成后在主线程回调安装包文件
 */
public class UpdateAppManager {

    private final Context mContext;
    private final String apkUrl;
    private final OnAPKDownloadSuccessListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in showDownloadDialog before any request starts, so every posted runnable finds it
     * set.
     */
    private ProgressDialog progressDialog;

    public UpdateAppManager(Context context, String apkUrl, OnAPKDownloadSuccessListener listener) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.listener = listener;
    }

    /**
     * 显示进度框并开始下载
     */
    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Request request;
        try {
            // A URL that OkHttp cannot parse throws a RuntimeException here; catching it still
            // closes the dialog that was already shown.
            request = new Request.Builder().url(apkUrl).build();
        } catch (RuntimeException e) {
            onFailed();
            return;
        }
        // A new client is made per download, and the call runs asynchronously, so this method
        // returns at once.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final File apkFile = saveApk(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            listener.onDownloadSuccess(apkFile);
                        }
                    });
                } catch (IOException e) {
                    onFailed();
                } finally {
                    // The response is closed on both success and failure, which also releases the
                    // body stream read in saveApk.
                    response.close();
                }
            }
        });
    }

    private File saveApk(Response response) throws IOException {
        ResponseBody body = response.body();
        // Non-2xx codes such as 404 become an IOException so they take the same failure path as
        // network errors.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = SysUtils.getApkDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Every download overwrites the same file name.
        File apkFile = new File(dir, "safedelivery.apk");
        // contentLength is -1 when the server sends no length; percent then stays 0 and the bar
        // never moves.
        long total = body.contentLength();
        long done = 0;
        int shown = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(apkFile);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Only a rise in the whole percent is posted: a 10 MB file read in 8 KB chunks
                // takes about 1280 reads but at most 100 posts.
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent > shown) {
                    // percent is final so the runnable below can capture it.
                    shown = percent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(percent);
                        }
                    });
                }
            }
        } finally {
            // Only the file stream is closed here; the body stream is released when onResponse
            // closes the response.
            out.close();
        }
        return apkFile;
    }

    /**
     * Called from the caller's thread or an OkHttp thread; posting keeps the dialog and toast work
     * on the main thread.
     */
    private void onFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtils.showToastTextTime2000("下载失败，请稍后重试");
            }
        });
    }

    /**
     * Receives the saved file on the main thread after the progress dialog has been dismissed.
     */
    public interface OnAPKDownloadSuccessListener {
        void onDownloadSuccess(File apkFile);
    }
}
