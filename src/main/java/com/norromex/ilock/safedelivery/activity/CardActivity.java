/*
 * Handles the identity photo step of an application: a front photo, a back photo and a hand-held
 * photo, each picked from the album or taken with the camera. Each slot works the same way. An
 * empty path opens the source dialog, a filled path opens the full-screen viewer, and the delete
 * button resets it. SELECR_URL records which slot was tapped, so onActivityResult knows where to
 * put the returned image. When all three paths are set, "next" uploads them as one multipart
 * request. If the server reply has the success code and all three identifiers, they are copied
 * into the AddIdentifyRequest and HealthActivity is started with it.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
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

public class CardActivity extends BaseActivity {
    @BindView(R.id.iv_zm_card)
    ImageView ivZmCard;
    @BindView(R.id.iv_fm_card)
    ImageView ivFmCard;
    @BindView(R.id.iv_sc_card)
    ImageView ivScCard;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvZmDelect)
    TextView tvZmDelect;
    @BindView(R.id.tvFmDelect)
    TextView tvFmDelect;
    @BindView(R.id.tvScDelect)
    TextView tvScDelect;
    @BindView(R.id.iv_title_imagView)
    ImageView iv_title_imagView;
    /**
     * photoDialog is rebuilt each time showPhotoDialog runs, and logingDialog is rebuilt for each
     * upload. Every branch of the upload callbacks dismisses logingDialog.
     */
    private Dialog photoDialog, logingDialog;
    /**
     * File name of the pending camera shot. enterCamera sets it, and the CAMERA_REQUEST branch of
     * onActivityResult uses it to rebuild the full path.
     */
    private String mCameraImg;
    /**
     * Local file paths for the front, back and hand-held slots. An empty or null value means the
     * slot has no photo. upDataImage needs all three to be set.
     */
    private String ivZmCardUrl, ivFmCardUrl, ivScardUrl;
    /**
     * The value "1" selects the rider title and header image. Any other value selects the driver
     * ones. It is also passed on to HealthActivity.
     */
    private String applyName;
    private List<Uri> urlDataList0 = new ArrayList<>();
    private List<Uri> urlDataList1 = new ArrayList<>();
    private List<Uri> urlDataList2 = new ArrayList<>();

    /**
     * The slot the next picker or camera result fills: 0 is front, 1 is back, and any other value
     * is hand-held. It is set before the source dialog opens.
     */
    private int SELECR_URL = 0;
    /**
     * Rebuilt on every upload in the fixed order front, back, hand-held. The position decides the
     * part's file name prefix.
     */
    private List<String> selectPathList = new ArrayList<>();

    private static final String TAG = "CardActivity";
    /**
     * 打开本地相册选择图片
     */
    private static final int SELECT_PHOTO_CODE = 1;
    /**
     * 启动系统相机拍摄图片
     */
    private static final int CAMERA_REQUEST = 2;

    /**
     * Full-screen viewer built in initView. It is backed by a Fresco loader.
     */
    private ImageWatcherHelper iwHelper;
    private AddIdentifyRequest addIdentifyRequest;
    /**
     * Holds the upload subscription. onDestroy unsubscribes it, so no result callback runs against
     * a destroyed activity.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_card;
    }


    @Override
    public void initView() {
        applyName = getIntent().getStringExtra("apply_name");
        // applyName picks both the header image here and the title text below. Only the exact
        // string "1" counts as the rider case.
        iv_title_imagView.setImageDrawable(applyName.equals("1")?getResources().getDrawable(R.mipmap.sf_jdt):getResources().getDrawable(R.mipmap.sj_sfz));
        AxsApplication.getInstance().add_Activity(this);
        addIdentifyRequest = (AddIdentifyRequest) getIntent().getSerializableExtra("AddIdentifyRequest");
        Log.i("OK", "addIdentifyRequest===" + addIdentifyRequest.toString());
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(applyName.equals("1")?"骑手认证":"司机认证");
        tvRight.setText("下一步");
        // Fresco is initialised before the next statement creates the FrescoSimpleLoader the
        // viewer relies on.
        Fresco.initialize(this);
        iwHelper = ImageWatcherHelper.with(CardActivity.this, new FrescoSimpleLoader())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.iv_zm_card, R.id.iv_fm_card, R.id.iv_sc_card, R.id.rl_back, R.id.tvZmDelect, R.id.tvFmDelect, R.id.tvScDelect, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_zm_card: //正面照片
                // With no stored path the tap starts selection for slot 0. Once a photo exists,
                // the same tap opens the viewer instead.
                if (TextUtils.isEmpty(ivZmCardUrl)) {
                    SELECR_URL = 0;
                    showPhotoDialog();
                } else {
                    //查看大图
                    showImageWhcater(urlDataList0, ivZmCard);
                }

                break;
            case R.id.tvZmDelect://移除正面照片
                // Clears the path, the viewer list and the thumbnail, and hides the delete button.
                // This brings the slot back to empty, so the next tap opens the source dialog
                // again.
                urlDataList0.clear();
                ivZmCardUrl = "";
                ivZmCard.setImageDrawable(getResources().getDrawable(R.mipmap.zm_card));
                tvZmDelect.setVisibility(View.GONE);
                break;
            case R.id.iv_fm_card: //反面照片
                if (TextUtils.isEmpty(ivFmCardUrl)) {
                    SELECR_URL = 1;
                    showPhotoDialog();
                } else {
                    Log.i("ivFmCardUrl", "ivFmCardUrl===" + ivFmCardUrl);
                    //查看大图
                    showImageWhcater(urlDataList1, ivFmCard);
                }
                break;
            case R.id.tvFmDelect://移除反面照片
                urlDataList1.clear();
                ivFmCardUrl = "";
                ivFmCard.setImageDrawable(getResources().getDrawable(R.mipmap.fm_card));
                tvFmDelect.setVisibility(View.GONE);
                break;
            case R.id.iv_sc_card://手持身份证照片
                if (TextUtils.isEmpty(ivScardUrl)) {
                    SELECR_URL = 2;
                    showPhotoDialog();

                } else {
                    //查看大图
                    showImageWhcater(urlDataList2, ivScCard);
                }
                break;
            case R.id.tvScDelect://移除手持身份证照片
                urlDataList2.clear();
                ivScardUrl = "";
                ivScCard.setImageDrawable(getResources().getDrawable(R.mipmap.sc_card));
                tvScDelect.setVisibility(View.GONE);
                break;
            case R.id.tv_right://立即上传（下一步）
                upDataImage();
                break;

        }
    }

    private void upDataImage() {
        // The three checks run in slot order, so only the first missing photo is reported. The
        // loading dialog appears only after all three pass.
        if (TextUtils.isEmpty(ivZmCardUrl)) {
            ToastUtils.showToastTextTime2000("请上传正面照片");
            return;
        }
        if (TextUtils.isEmpty(ivFmCardUrl)) {
            ToastUtils.showToastTextTime2000("请上传反面照片");
            return;
        }
        if (TextUtils.isEmpty(ivScardUrl)) {
            ToastUtils.showToastTextTime2000("请上传手持身份证照片");
            return;
        }
        logingDialog = DialogUtils.createLogingDialog(CardActivity.this, getResources().getString(R.string.loading_photo));
        logingDialog.show();
        // 每次上传只包含当前的三张照片
        selectPathList.clear();
        selectPathList.add(ivZmCardUrl);
        selectPathList.add(ivFmCardUrl);
        selectPathList.add(ivScardUrl);
        // Every part uses the form field "files", and the slot is told apart only by a file name
        // prefix. For example, a front image at /x/IMG_1.jpg is sent as identityFront_IMG_1.jpg
        // and the hand-held one as identityHand_IMG_1.jpg.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int j = 0; j < selectPathList.size(); j++) {
            File file = new File(selectPathList.get(j));
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            if (j == 0) {
                builder.addFormDataPart("files", "identityFront_" + file.getName(), imageBody);
            } else if (j == 1) {
                builder.addFormDataPart("files", "identityBack_" + file.getName(), imageBody);
            } else {
                builder.addFormDataPart("files", "identityHand_" + file.getName(), imageBody);
            }
        }
        // Only the built parts are passed on. The FORM body that produced them is not sent itself.
        List<MultipartBody.Part> parts = builder.build().parts();
        mCompositeSubscription.add(DataManager.getInstance().uploadImage(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CardBeans>() {

                    @Override
                    public void onNext(CardBeans data) {
                        // Only the code "1004" is handled as success. Any other code shows the
                        // server's message and keeps the user on this screen.
                        if ("1004".equals(data.code)) {
                            // Even on success each identifier is checked in slot order. The first
                            // empty one shows its own toast and returns, without starting the next
                            // screen.
                            if (TextUtils.isEmpty(data.datas.identityFront)) {
                                ToastUtils.showToastTextTime2000("正面照片上传失败!请从新上传");
                                logingDialog.dismiss();
                                return;
                            }
                            if (TextUtils.isEmpty(data.datas.identityBack)) {
                                ToastUtils.showToastTextTime2000("反面照片上传失败!请从新上传");
                                logingDialog.dismiss();
                                return;
                            }
                            if (TextUtils.isEmpty(data.datas.identityHand)) {
                                ToastUtils.showToastTextTime2000("手持身份证照片上传失败!请从新上传");
                                logingDialog.dismiss();
                                return;
                            }
                            // The three server identifiers are set before the request is put into
                            // the intent, so HealthActivity receives them along with the earlier
                            // fields.
                            addIdentifyRequest.identityFront = data.datas.identityFront;
                            addIdentifyRequest.identityBack = data.datas.identityBack;
                            addIdentifyRequest.identityHand = data.datas.identityHand;
                            Intent intent = new Intent(CardActivity.this, HealthActivity.class);
                            intent.putExtra("apply_name", applyName);
                            intent.putExtra("AddIdentifyRequest", addIdentifyRequest);
                            startActivity(intent);
                            logingDialog.dismiss();
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "上传成功", 3000);
                        } else {
                            logingDialog.dismiss();
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the upload stream dismisses the loading dialog and shows
                        // the generic error string. The stored paths stay, so the user can press
                        // next again.
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }

                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }

    // 查看大图
    private void showImageWhcater(List<Uri> urlDataList, ImageView iv) {
        // Maps position 0 of the Uri list to the tapped thumbnail. Each slot's list holds at most
        // one image, so the viewer opens on that photo.
        SparseArray<ImageView> imageMap = new SparseArray<>();
        imageMap.put(0, iv);
        iwHelper.show(iv, imageMap, urlDataList); // 传入视图对象和图片URL
    }

    private void showPhotoDialog() {
        // The dialog closes right after each permission request starts. The album or camera opens
        // later, only from the onGranted callback.
        photoDialog = DialogUtils.createPhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        // The album path asks for camera and read-storage permissions, and the
                        // camera path below asks for camera and write-storage permissions. On
                        // denial a toast points the user to the settings.
                        AndPermission.with(CardActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        enterPhoto();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        //用户否定权限
                                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                                    }
                                }).start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photograph:
                        AndPermission.with(CardActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        enterCamera();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        //用户否定权限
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
     * 开启相机
     */
    private void enterCamera() {
        // Clearing the name first means that if building the new path fails, a CAMERA_REQUEST
        // result has no file name to rebuild a path from.
        mCameraImg = null;
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // 拍照后保存的照片文件
        mCameraImg = "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File out = new File(savePath, mCameraImg);
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider", out);
        } else {
            uri = Uri.fromFile(out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void enterPhoto() {
        Intent intent = new Intent(CardActivity.this, PhotoSelectActivity.class);
        //设置可选择图片的张数
        intent.putExtra("photo_max_size", 1);
        //跳转到选择图片界面
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and the
        // slot stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    if (data.getExtras() == null) {
                        return;
                    } else {
                        // The picker returns a list of PhotoInfo. Every entry goes to the same
                        // SELECR_URL slot, so if several came back, the last one would be kept.
                        List<PhotoInfo> selectPhotoList = (List) data.getExtras().getSerializable("photo_select_result");
                        if (selectPhotoList == null || selectPhotoList.size() == 0) {
                            return;
                        }
                        for (PhotoInfo photoInfo : selectPhotoList) {
                            if (SELECR_URL == 0) {
                                ivZmCardUrl = photoInfo.getPhotoPath();
                                Glide.with(this).load(ivZmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivZmCard);
                                urlDataList0.clear();
                                urlDataList0.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                                tvZmDelect.setVisibility(View.VISIBLE);
                            } else if (SELECR_URL == 1) {
                                ivFmCardUrl = photoInfo.getPhotoPath();
                                Glide.with(this).load(ivFmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivFmCard);
                                urlDataList1.clear();
                                urlDataList1.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                                tvFmDelect.setVisibility(View.VISIBLE);
                            } else {
                                ivScardUrl = photoInfo.getPhotoPath();
                                Glide.with(this).load(ivScardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivScCard);
                                urlDataList2.clear();
                                urlDataList2.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                                tvScDelect.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    break;
                case CAMERA_REQUEST:
                    // The path is rebuilt from the same DCIM/Camera directory and the saved name.
                    // The media scanner broadcast then makes the new photo visible to the gallery.
                    if (mCameraImg != null) {
                        String mCameraPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        Uri localUri = Uri.fromFile(new File(mCameraPhotoPath + mCameraImg));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        if (SELECR_URL == 0) {
                            ivZmCardUrl = localUri.getPath();
                            Glide.with(this).load(ivZmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivZmCard);
                            urlDataList0.clear();
                            urlDataList0.add(Uri.parse("file://" + localUri.getPath()));
                            tvZmDelect.setVisibility(View.VISIBLE);

                        } else if (SELECR_URL == 1) {
                            ivFmCardUrl = localUri.getPath();
                            Glide.with(this).load(ivFmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivFmCard);
                            urlDataList1.clear();
                            urlDataList1.add(Uri.parse("file://" + localUri.getPath()));
                            tvFmDelect.setVisibility(View.VISIBLE);
                        } else {
                            ivScardUrl = localUri.getPath();
                            Glide.with(this).load(ivScardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivScCard);
                            urlDataList2.clear();
                            urlDataList2.add(Uri.parse("file://" + localUri.getPath()));
                            tvScDelect.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
            }

        }
    }
}
