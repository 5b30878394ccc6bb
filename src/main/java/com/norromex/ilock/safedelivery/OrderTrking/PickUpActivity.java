/*
 * Lets the user attach one photo, either picked from the gallery or taken with the camera, then
 * preview it full screen, delete it, and submit it for the order passed in through the intent. On
 * submit, the photo is uploaded first through PhotoPresenter, and the returned picture path is
 * then sent with takePhoto. For a first order item whose union_type is not "1" or "2", the order
 * status and then the lock state are checked before the upload. The chosen file path, the preview
 * Uri list, the isFlag submit gate and the loading dialog are fields shared by the click handler
 * and the asynchronous callbacks that finish each step.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.modle.IsLockOpenModle;
import com.norromex.ilock.safedelivery.modle.PhotoModle;
import com.norromex.ilock.safedelivery.prenester.IsLockOpenPresenter;
import com.norromex.ilock.safedelivery.prenester.PhotoPresenter;
import com.norromex.ilock.safedelivery.request.TakePhotoRequest;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
import com.norromex.ilock.safedelivery.utils.ImageUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PickUpActivity extends BaseActivity {

    /**
     * The two request codes tell onActivityResult whether the result came from PhotoSelectActivity
     * or from the camera app.
     */
    private static final int SELECT_PHOTO_CODE = 1;
    private static final int CAMERA_REQUEST = 2;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.iv_imageView)
    ImageView ivImageView;
    @BindView(R.id.tvStartTrking)
    TextView tvStartTrking;
    @BindView(R.id.tvJkzDelect)
    TextView tvJkzDelect;
    /**
     * Local file path of the current photo; an empty or null value means no photo is attached,
     * which switches the image tap between the picker dialog and the viewer and blocks submitting.
     */
    private String ivJkzCardUrl;
    private Dialog photoDialog;
    /**
     * Holds only the file name of the pending camera shot inside DCIM/Camera; onActivityResult
     * rebuilds the full path from it.
     */
    private String mCameraImg;
    private ImageWatcherHelper iwHelper;
    private List<Uri> urlDataList = new ArrayList<>();
    /**
     * The order read from the intent extra "datasBean"; every use reads list.get(0), so that list
     * needs at least one entry.
     */
    private QueryAreaThreeOrderBeans.DatasBean datasBeanInfos;
    private Dialog logingDialogPic;
    /**
     * Submit gate: it is set to false once the upload returns a picture path and reset to true
     * when the takePhoto request answers or fails, so taps in between do nothing.
     */
    private boolean isFlag = true;
    /**
     * Server-side picture path from the upload response; requestCommintData sends it in the
     * TakePhotoRequest.
     */
    private String photoUrl="";
    /**
     * Collects the Rx subscriptions made here so onDestroy can cancel their callbacks; the
     * presenter requests are not added to it.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_pick_up;
    }

    @Override
    public void initView() {

        // Registers this screen in the application's activity list, which remove_Activity later
        // uses to close it after the order is finished or cancelled.
        AxsApplication.getInstance().add_Activity(this);

        Log.i("lf001", "进入initView");
        //获取存储的对象
        datasBeanInfos = getIntent().getParcelableExtra("datasBean");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("拍照");

        // Fresco is initialized before the ImageWatcherHelper is built, because the viewer loads
        // images through FrescoSimpleLoader.
        Fresco.initialize(this);

        iwHelper = ImageWatcherHelper.with(this, new FrescoSimpleLoader())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    @Override
    public void requestData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending onNext/onError callbacks from touching views and dialogs of
        // a destroyed screen.
        compositeSubscription.unsubscribe();
    }

    //点击事件
    @OnClick({R.id.iv_imageView, R.id.rl_back, R.id.tvJkzDelect, R.id.tvStartTrking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_imageView:
                // With no photo, a tap opens the gallery/camera dialog; with a photo, it opens the
                // full-screen viewer on urlDataList.
                if (TextUtils.isEmpty(ivJkzCardUrl)) {
                    showPhotoDialog();
                } else {
                    showImageWhcater(urlDataList, ivImageView);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tvJkzDelect:
                //删除
                urlDataList.clear();
                ivJkzCardUrl = "";
                ivImageView.setImageDrawable(getResources().getDrawable(R.mipmap.gd_pz));
                tvJkzDelect.setVisibility(View.GONE);
                break;
            case R.id.tvStartTrking:
                // While isFlag is false a submit is already in flight, and the tap is ignored
                // without any message.
                if (isFlag) {
                    if (TextUtils.isEmpty(ivJkzCardUrl)) {
                        ToastUtils.showToastTextTime2000("请上传图片");
                    } else {
                        //打开加载框，上传图片
                        logingDialogPic = DialogUtils.createLogingDialog(PickUpActivity.this, getResources().getString(R.string.loading_photo));
                        if (logingDialogPic != null) {
                            logingDialogPic.show();
                        }
                        // union_type "1" or "2" goes straight to the upload; any other value first
                        // goes through requestVerifyOrderStatus, which checks the order status and
                        // then the lock before uploading. The loading dialog shown above stays
                        // open across all these steps until a callback dismisses it.
                        if (datasBeanInfos.list.get(0).union_type.equals("1") || datasBeanInfos.list.get(0).union_type.equals("2")) {
                            //普通流程
                            Log.i("lixin_tupian", "普通流程-" + datasBeanInfos.list.get(0).order_type);
                            upDataImage();
                        } else {
                            //铁盒流程，判断锁是否关闭
                            Log.i("lixin_tupian", "铁盒流程-" + datasBeanInfos.list.get(0).order_type);
                            requestVerifyOrderStatus();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for the order status. Code "1" broadcasts OVER_ORDER and closes this screen;
     * code "2" moves on to the lock check; any other code shows a toast and stops; a network error
     * also stops. The loading dialog is dismissed in every branch except "2".
     */
    private void requestVerifyOrderStatus() {
        compositeSubscription.add(
                DataManager.getInstance().getVerifyOrderStatus(datasBeanInfos.list.get(0).orderid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                            @Override
                            public void onNext(TrainSuccessBeans data) {
                                if ("1".equals(data.code)) {
                                    //订单已被取消
                                    ToastUtils.showToastTextTime2000("订单已被取消");
                                    Intent intent = new Intent();
                                    intent.setAction(BroadcasUtils.OVER_ORDER);
                                    sendBroadcast(intent);
                                    AxsApplication.getInstance().remove_Activity();
                                    logingDialogPic.dismiss();
                                } else  if ("2".equals(data.code)){
                                    //查询锁的状态
                                    requestISOpennLockerData();
                                }else {
                                    ToastUtils.showToastTextTime2000("设备锁未开启");
                                    logingDialogPic.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                                logingDialogPic.dismiss();
                            }
                        }));
    }

    /**
     * Queries the lock whose serial number is stored under "sn" in shared preferences, defaulting
     * to an empty string. The upload starts only when the response code is "1004" and romlokstate
     * is "0"; any other answer shows a message and dismisses the loading dialog.
     */
    private void requestISOpennLockerData() {
        String sn = SharedPreferencesHelper.getString("sn", "");
        IsLockOpenPresenter isLockOpenPresenter = new IsLockOpenPresenter(this, new IsLockOpenModle() {
            @Override
            public void onSuccess(LookCodeBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    if ("0".equals(mPoolBean.datas.romlokstate)) {
                        //锁已关闭，上传图片
                        upDataImage();
                    } else {
                        //锁未关闭
                        ToastUtils.showToastTextTime2000("物理锁未关闭");
                        logingDialogPic.dismiss();
                    }
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                    logingDialogPic.dismiss();
                }
            }

            @Override
            public void onError(String mMassage) {
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                logingDialogPic.dismiss();
            }
        });
        isLockOpenPresenter.requestDataInfo(sn);
    }

    /**
     * Sends the courier id from preferences, the uploaded photoUrl, the order id and the
     * receiving_distance formatted by StringUtils.formTime2. On code "1004" it broadcasts
     * OVER_ORDER, opens DeliveryOrderActivity with the same order bean and closes this screen. In
     * every outcome the loading dialog is dismissed and isFlag is set back to true.
     */
    private void requestCommintData() {
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        compositeSubscription.add(
                DataManager.getInstance().takePhoto(new TakePhotoRequest(courier_id,photoUrl,datasBeanInfos.list.get(0).orderid,
                        StringUtils.formTime2(datasBeanInfos.list.get(0).receiving_distance)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                            @Override
                            public void onNext(TrainSuccessBeans data) {
                                if ("1004".equals(data.code)) {
                                    Intent intent = new Intent();
                                    intent.setAction(BroadcasUtils.OVER_ORDER);
                                    sendBroadcast(intent);

                                    Intent intent1 = new Intent(PickUpActivity.this, DeliveryOrderActivity.class);
                                    intent1.putExtra("datasBean", datasBeanInfos);
                                    startActivity(intent1);
                                    AxsApplication.getInstance().remove_Activity();
                                } else {
                                    ToastUtils.showToastTextTime2000(data.message);
                                }
                                isFlag = true;
                                logingDialogPic.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                logingDialogPic.dismiss();
                                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                                isFlag = true;
                            }
                        }));
    }

    //图片上传
    private void upDataImage() {
        // Builds a one-part multipart form whose field is "files" and whose file name is prefixed,
        // so a chosen file a.jpg is sent as picture_a.jpg; only the resulting parts list is passed
        // to the presenter.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(ivJkzCardUrl);
        Log.i("lixin_tupian", "图片地址：" + ivJkzCardUrl);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String path = "picture_" + file.getName();
        builder.addFormDataPart("files", path, imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        PhotoPresenter photoPresenter = new PhotoPresenter(this, new PhotoModle() {
            @Override
            public void onSuccess(CardBeans mPoolBean) {
                // An empty picture path in the response counts as a failed upload; isFlag is left
                // unchanged, so the user can submit again.
                if (TextUtils.isEmpty(mPoolBean.datas.picture)) {
                    //图片上传失败
                    ToastUtils.showToastTextTime2000("图片上传失败!请重新上传");
                    logingDialogPic.dismiss();
                } else {
                    // isFlag is closed here, before the commit request, so repeated submit taps
                    // are ignored until that request answers.
                    isFlag = false;
                    photoUrl=mPoolBean.datas.picture;
                    requestCommintData();
                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialogPic.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                isFlag = true;
            }
        });
        photoPresenter.requestDataInfo(parts);
    }


    //查看图片
    private void showImageWhcater(List<Uri> uriList, ImageView imageView) {
        // The viewer maps position 0 to the tapped ImageView, which matches the single Uri kept in
        // urlDataList.
        final SparseArray<ImageView> mapping = new SparseArray<>();
        mapping.put(0, imageView);
        iwHelper.show(imageView, mapping, uriList);
    }

    //显示拍照弹窗
    private void showPhotoDialog() {
        // The dialog offers three buttons: cancel, gallery and camera. The gallery button asks for
        // CAMERA and READ_EXTERNAL_STORAGE, and the camera button asks for CAMERA and
        // WRITE_EXTERNAL_STORAGE. Each closes the dialog right after start(), without waiting for
        // the permission result.
        photoDialog = DialogUtils.createPhotoDialog(PickUpActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        //检查相机和存储权限
                        AndPermission.with(PickUpActivity.this)
                                .permission(Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        //请求权限成功 进入相册界面
                                        enterPhoto();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showTextToast("权限被拒绝，请到设置中打开权限");
                                    }
                                }).start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photograph:

                        AndPermission.with(PickUpActivity.this)
                                .permission(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        //请求成功 进入相机
                                        enterCamera();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                                    }
                                }).start();
                        photoDialog.dismiss();
                        break;
                }
            }
        });
        photoDialog.show();
    }


    /**
     * 进入照相
     */
    private void enterCamera() {
        // The previous name is cleared first, so a fresh name is always generated for this shot.
        mCameraImg = null;
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        // The name follows the pattern IMG_yyyyMMdd_HHmmss.jpg, so its resolution is one second.
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File out = new File(savePath, mCameraImg);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上，使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider", out);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT set, the camera writes the full image to that file and the result
        // Intent is not read.
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 进入相册 执行回调
     */
    private void enterPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        // Limits the picker to a single photo, in line with the one-image preview and upload.
        intent.putExtra("photo_max_size", 1);
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any photo already attached stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    if (data.getExtras() != null) {
                        // The picker returns a serializable list of PhotoInfo under
                        // "photo_select_result"; a null or empty list leaves the screen unchanged.
                        List<PhotoInfo> selectPhotoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                        if (selectPhotoList == null || selectPhotoList.size() == 0) {

                        } else {
                            // Every pass overwrites the path and clears urlDataList, so if several
                            // photos came back only the last one would remain attached.
                            for (PhotoInfo photoInfo : selectPhotoList) {
                                ivJkzCardUrl = photoInfo.getPhotoPath();
                                Glide.with(this)//
                                        .load(ivJkzCardUrl)//
                                        .apply(GlideOptionUtils.GlideLargeImg())
                                        .into(ivImageView);
                                ImageUtils.getIntance().getimage(ivJkzCardUrl);
                                urlDataList.clear();
                                urlDataList.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                                tvJkzDelect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case CAMERA_REQUEST:
                    // mCameraImg is non-null only after enterCamera ran, and the full path is
                    // rebuilt from the same DCIM/Camera directory used there.
                    if (mCameraImg != null) {
                        String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        uri = Uri.fromFile(new File(cameraPath + mCameraImg));
                        // The media scanner broadcast makes the new photo visible in the device
                        // gallery.
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(localIntent);
                        // uri.getPath() gives the plain file path, which upDataImage uses to build
                        // the File it uploads.
                        ivJkzCardUrl = uri.getPath();
                        Glide.with(this).load(ivJkzCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivImageView);
                        ImageUtils.getIntance().getimage(ivJkzCardUrl);
                        urlDataList.clear();
                        urlDataList.add(Uri.parse("file://" + uri.getPath()));
                        tvJkzDelect.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
