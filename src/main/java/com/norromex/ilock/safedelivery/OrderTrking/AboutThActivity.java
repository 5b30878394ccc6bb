/*
 * Shows the about screen with the app's version name, opens ProtocolActivity for two document
 * rows, and runs an update check when the rlPhone row is tapped. The update path runs
 * requestUpLoadData, then checkUpData once camera and storage permissions are granted, then an
 * UpdateAppManager download whose success callback stores the file in newApkFile and calls
 * checkAndroidVersion. On Android O and later that step may first open the unknown-sources
 * settings page, and onActivityResult then resumes with installApp. installApp opens the system
 * installer only for an existing file whose package name and signatures match the installed app.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.response.UpdataBeans;
import com.norromex.ilock.safedelivery.updatadialog.UpdateAppManager;
import com.norromex.ilock.safedelivery.utils.RxDeviceTool;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AboutThActivity extends BaseActivity {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R.id.rlPhone)
    RelativeLayout rlPhone;
    private Dialog logingDialog;
    /**
     * Holds every network subscription this screen starts so onDestroy can cancel them together;
     * after unsubscribe a CompositeSubscription unsubscribes anything added to it straight away.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_about_th;
    }

    @Override
    public void initView() {
        tvModele.setText("关于钛盒送");
        rlBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestData() {
        // The version name is read from the installed package, so a version name of 1.2.0 shows as
        // "Version  1.2.0" with two spaces.
        tvVersionCode.setText("Version" + "  " + RxDeviceTool.getAppVersionName(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending update query from calling back into views and the dialog
        // after the screen is gone.
        compositeSubscription.unsubscribe();
    }

    @OnClick({R.id.rl_back,R.id.llCk1, R.id.llCk2, R.id.rlPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.llCk1:
                Intent intentCk1 = new Intent(this, ProtocolActivity.class);
                // ProtocolActivity receives TYPE "3" for this row and "4" for llCk2, and that
                // value is all that tells the two rows apart.
                intentCk1.putExtra("TYPE","3");
                startActivity(intentCk1);
                break;
            case R.id.llCk2:
                Intent intentCk2 = new Intent(this, ProtocolActivity.class);
                intentCk2.putExtra("TYPE","4");
                startActivity(intentCk2);
                break;
            case R.id.rlPhone:
                // Despite its id, the rlPhone row starts the update check.
                requestUpLoadData();
                break;
        }
    }

    private void requestUpLoadData() {
            // The dialog is kept in a field so both onNext and onError can dismiss it; each tap
            // creates a new dialog and overwrites the field.
            logingDialog = DialogUtils.createLogingDialog(this, "加载中");
            logingDialog.show();
            compositeSubscription.add(DataManager.getInstance().queryAppUpload()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<UpdataBeans>() {

                        @Override
                        public void onNext(final UpdataBeans data) {
                            // Only response code "1004" goes on to the permission request; any
                            // other code just dismisses the dialog without a message.
                            if ("1004".equals(data.code)) {
                                //请求存储和相机权限
                                AndPermission.with(AboutThActivity.this)
                                        .permission(Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // A null datas means the server sent no version
                                                // details, so the user is told the app is current
                                                // instead of comparing versions.
                                                if (data.datas != null) {
                                                    checkUpData(data);
                                                } else {
                                                    ToastUtils.showToastTextTime2000("当前已是最新版本");
                                                }
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                ToastUtils.showToastTextTime2000("读写权限被拒绝，请到设置中打开权限");
                                            }
                                        }).start();
                            }
                            // Runs for every response, whether or not the code matched.
                            logingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network or parsing failure ends here with the generic error
                            // string.
                            ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                            logingDialog.dismiss();
                        }
                    }));
        }

        private void checkUpData ( final UpdataBeans data){
            // current_version is parsed as a decimal int and compared with the installed version
            // number: "12" against 11 offers an update, while "11" or "10" shows the up-to-date
            // toast; a non-numeric value makes parseInt throw NumberFormatException.
            int versionNo = RxDeviceTool.getAppVersionNo(this);
            if (Integer.parseInt(data.datas.current_version) > versionNo) {
                // command "1" picks dialog mode 0 and any other value, including null, picks mode
                // 1; both branches start the same download and install chain.
                if ("1".equals(data.datas.command)) {
                    DialogUtils.showUpdateDialog(this, 0, data.datas.remark, "强制更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //下载apk 的进度条
                            UpdateAppManager updateAppManager = new UpdateAppManager(AboutThActivity.this, data.datas.address, new UpdateAppManager.OnAPKDownloadSuccessListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    // The file is kept in a field because installApp may have to
                                    // run later from onActivityResult, after the settings page
                                    // returns.
                                    newApkFile = file;
                                    checkAndroidVersion();
                                }
                            });
                            updateAppManager.showDownloadDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    DialogUtils.showUpdateDialog(AboutThActivity.this, 1, data.datas.remark, "立即更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //下载apk 的进度条
                            UpdateAppManager updateAppManager = new UpdateAppManager(AboutThActivity.this, data.datas.address, new UpdateAppManager.OnAPKDownloadSuccessListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    newApkFile = file;
                                    checkAndroidVersion();
                                }
                            });
                            updateAppManager.showDownloadDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                ToastUtils.showToastTextTime2000("当前已是最新版本");
            }
        }

        /**
         * Matched in onActivityResult to recognise the return from the unknown-sources settings
         * page.
         */
        private static final int REQUEST_CODE_UNKNOWN_APP = 1;
        private File newApkFile;

        private void checkAndroidVersion () {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O each app needs the user's per-app permission to install packages;
                // without it, the settings page for this package is opened instead.
                boolean canInsatall = getPackageManager().canRequestPackageInstalls();
                if (canInsatall) {
                    installApp(newApkFile);
                } else {
                    //请求安装未知应用来源的权限
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // The result comes back to onActivityResult, which calls installApp again.
                    startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
                }
            } else {
                // Before Android O there is no per-app install permission to check, so the install
                // starts directly.
                installApp(newApkFile);
            }
        }

        private void installApp (File appFile){
            // A null file means no download has finished yet; a missing file means it was removed
            // after download.
            if (appFile == null || !appFile.exists()) {
                return;
            }
            // A mismatching archive is dropped silently, with no message to the user.
            if (!isSignedLikeThisApp(appFile)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
            } else {
                //兼容7.0sys
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider", appFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }

            startActivity(intent);

        }

        private boolean isSignedLikeThisApp (File appFile){
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo parses the APK on disk and returns null when it cannot be read
            // as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(appFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The archive must parse, carry signatures, and declare this app's own package name.
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // Arrays.equals compares the two signature arrays element by element in order, so
                // the same signers must appear in the same order.
                return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }


        @Override
        protected void onActivityResult ( int requestCode, int resultCode,  Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
                installApp(newApkFile);
            }
        }

    }
