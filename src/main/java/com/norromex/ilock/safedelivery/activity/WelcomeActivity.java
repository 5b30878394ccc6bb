/*
 * Runs the splash screen: it reads the stored login flags, prepares files, optionally fetches a
 * token, checks the server for an app update, then opens login, order tracking or transport after
 * a short countdown. Every update outcome except accepting a download leads to checkPermission,
 * whose grant and deny callbacks both start the handler countdown. Accepting an update downloads
 * the APK, keeps it in newApkFile, and passes it through checkAndroidVersion and installApp,
 * possibly by way of the unknown-sources settings screen and onActivityResult. onDestroy cancels
 * both the network subscription and any pending countdown messages.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.TokenModle;
import com.norromex.ilock.safedelivery.prenester.TokenPresenter;
import com.norromex.ilock.safedelivery.response.TokenResponse;
import com.norromex.ilock.safedelivery.response.UpdataBeans;
import com.norromex.ilock.safedelivery.updatadialog.SysUtils;
import com.norromex.ilock.safedelivery.updatadialog.UpdateAppManager;
import com.norromex.ilock.safedelivery.utils.RxDeviceTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WelcomeActivity extends BaseActivity {
    /**
     * Countdown ticks left; the handler decrements it once per message, so with 3 the next screen
     * opens about three seconds after the first message is queued.
     */
    private int time = 3;
    /**
     * Read once in initView and unboxed by the handler, so it must be loaded before the countdown
     * reaches zero.
     */
    private Boolean isOpenApp;
    /**
     * Compared with phone when choosing the next screen; both default to an empty string when
     * unset, which counts as a match.
     */
    private String isAllBandPhone;
    private String phone;
    /**
     * Set by the download callback and read again after the unknown-sources settings screen
     * returns, so it must survive the round trip through onActivityResult.
     */
    private File newApkFile;
    /**
     * Holds the update-query subscription so onDestroy can cancel it if the screen closes before
     * the response arrives.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private static final int REQUEST_CODE_UNKNOWN_APP = 1;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        Status_BarUtil.darkMode(this);
        isOpenApp = SharedPreferencesHelper.getBoolean("isOpenApp", false);
        isAllBandPhone = SharedPreferencesHelper.getString("is_all_band", "");
        phone = SharedPreferencesHelper.getString("Phone", "");
        initFile();
    }

    public void initFile() {
        if (SysUtils.extraUse()) {
            SysUtils.initFiles();
        } else {
            ToastUtils.showToastTextTime2000("请安装存储卡");
        }
    }

    @Override
    public void requestData() {
        // A token is fetched only while isFlogToken is false or missing; the update check always
        // runs.
        Boolean isFlag = SharedPreferencesHelper.getBoolean("isFlogToken", false);
        if (!isFlag) {
            requestTokenData();
        }
        requestUpLoadData();
    }

    private void requestUpLoadData() {
        mCompositeSubscription.add(DataManager.getInstance().queryAppUpload()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<UpdataBeans>() {
                    @Override
                    public void onNext(UpdataBeans data) {
                        // Only a "1004" code with a non-null datas body goes on to the update
                        // check; any other response, and any error below, goes straight to
                        // checkPermission so the countdown still starts.
                        if ("1004".equals(data.code)) {
                            if (data.datas != null) {
                                AndPermission.with(WelcomeActivity.this)
                                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                checkUpData(data);
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // Even when storage access is denied, startup
                                                // continues through checkPermission instead of
                                                // stopping here.
                                                ToastUtils.showToastTextTime2000("读写权限被拒绝，请到设置中打开权限");
                                                checkPermission();
                                            }
                                        })
                                        .start();
                            } else {
                                checkPermission();
                            }
                        } else {
                            checkPermission();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkPermission();
                    }
                }));
    }

    private void checkUpData(UpdataBeans data) {
        int versionNo = RxDeviceTool.getAppVersionNo(this);
        // current_version must parse as an int; for example a server version of 12 against an
        // installed 11 shows a dialog, while 11 or lower skips to checkPermission.
        if (Integer.parseInt(data.datas.current_version) > versionNo) {
            // A command of "1" selects the forced dialog (mode 0), whose second listener is empty,
            // so that path never starts the countdown; any other command gives the optional dialog
            // (mode 1), whose second listener resumes the normal start.
            if ("1".equals(data.datas.command)) {
                DialogUtils.showUpdateDialog(this, 0, data.datas.remark, "强制更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UpdateAppManager(WelcomeActivity.this, data.datas.address, new UpdateAppManager.OnAPKDownloadSuccessListener() {
                            @Override
                            public void onDownloadSuccess(File apkFile) {
                                // The file is kept before the install permission is checked
                                // because the settings-screen path needs it again in
                                // onActivityResult.
                                newApkFile = apkFile;
                                checkAndroidVersion();
                            }
                        }).showDownloadDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                DialogUtils.showUpdateDialog(this, 1, data.datas.remark, "立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UpdateAppManager(WelcomeActivity.this, data.datas.address, new UpdateAppManager.OnAPKDownloadSuccessListener() {
                            @Override
                            public void onDownloadSuccess(File apkFile) {
                                newApkFile = apkFile;
                                checkAndroidVersion();
                            }
                        }).showDownloadDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission();
                    }
                });
            }
        } else {
            checkPermission();
        }
    }

    /**
     * Each message decrements time and re-queues itself one second later until time reaches 0;
     * then it chooses the next screen, finishes this one and drops any queued tick. With time 3,
     * three messages one second apart leave 2, 1, then 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time == 0) {
                // isOpenApp false goes to LogingActivity; otherwise a stored is_all_band equal to
                // the stored phone goes to StartOrderTrkingActivity, and any other value goes to
                // TransportActivity.
                if (!isOpenApp) {
                    startActivity(new Intent(WelcomeActivity.this, LogingActivity.class));
                } else {
                    if (isAllBandPhone.equals(phone)) {
                        startActivity(new Intent(WelcomeActivity.this, StartOrderTrkingActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, TransportActivity.class));
                    }
                }
                finish();
                handler.removeMessages(0);
                return;
            }
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    private void checkPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Granting and denying both start the same countdown, so missing
                        // permissions never keep the app on the splash screen.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                })
                .start();
    }

    private void getPhoneInfos() {
        // Writes the app version, screen size, serial, brand, OS and an install stamp to the log
        // under the OkHttp tag.
        Log.i("OkHttp", "RxPhoneCode.clientVersion====" + RxDeviceTool.getAppVersionName(this));
        Log.i("OkHttp", "RxPhoneCode.screenH====" + RxDeviceTool.getScreenHeight(this));
        Log.i("OkHttp", "RxPhoneCode.screenW====" + RxDeviceTool.getScreenWidth(this));
        Log.i("OkHttp", "RxPhoneCode.sys_sn====" + RxDeviceTool.getUniqueSerialNumber());
        Log.i("OkHttp", "RxPhoneCode.brand====" + RxDeviceTool.getBuildBrandModel());
        Log.i("OkHttp", "RxPhoneCode.OS====" + "android");
        Log.i("OkHttp", "RxPhoneCode.os_version====" + RxDeviceTool.getDeviceSoftwareVersion(this));
        Log.i("OkHttp", "RxPhoneCode.installId====" + RxDeviceTool.dateToStamp());
    }


    private void requestTokenData() {
        TokenPresenter presenter = new TokenPresenter(this, new TokenModle() {
            @Override
            public void onSuccess(TokenResponse mPoolBean) {
                // The token is saved under "Token"; the error callback ignores failures, so a
                // failed request leaves any earlier stored token untouched.
                SharedPreferencesHelper.putString("Token", mPoolBean.token);
            }

            @Override
            public void onError(String mMassage) {

            }
        });
        presenter.requestTokenDatas("YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    private void checkAndroidVersion() {

        // From Android 8.0 (API 26) the user must allow this app to install unknown apps before
        // the installer can be launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInsatall = getPackageManager().canRequestPackageInstalls();
            if (canInsatall) {
                installApp(newApkFile);
            } else {
                //请求安装未知应用来源的权限
                Uri selfPackageUri = Uri.parse("package:" + getPackageName());
                // The settings screen opens for this package only, and its return is handled in
                // onActivityResult under REQUEST_CODE_UNKNOWN_APP.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
            }
        } else {
            installApp(newApkFile);
        }
    }

    private void installApp(File appFile) {
        // A null, missing or deleted download turns the call into a no-op, which also covers
        // onActivityResult running before any download has finished.
        if (appFile == null || !appFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            Uri apkUri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider",appFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so installApp runs whether or not the user enabled the
        // permission.
        if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
            installApp(newApkFile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
        // Removing all messages stops a pending tick from opening another activity after this one
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
