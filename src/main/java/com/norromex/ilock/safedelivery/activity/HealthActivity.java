/*
 * Collects a health certificate photo for a rider or driver application, uploads it, and then
 * either submits the application or passes it on to the next step. initView reads the apply_name
 * extra and a serialized AddIdentifyRequest, and both must be present; an applyName of "1" selects
 * the rider path. A photo comes from the picker activity or the camera through onActivityResult,
 * which stores its file path in ivJkzCardUrl and a file URI in urlDataList for the viewer. The
 * right-hand button uploads that file and writes the returned value into the request. For a rider
 * the request is then submitted through AddidentifyPresenter; otherwise it is handed to
 * CarDevierActivity.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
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
import android.view.KeyEvent;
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
import com.norromex.ilock.safedelivery.dialogutils.LosserDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.modle.AddidentifyModle;
import com.norromex.ilock.safedelivery.prenester.AddidentifyPresenter;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.response.AddIdentifyBeans;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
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

public class HealthActivity extends BaseActivity
{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_health)
    ImageView ivHealth;
    @BindView(R.id.tvJkzDelect)
    TextView tvJkzDelect;
    @BindView(R.id.iv_title_imagView)
    ImageView iv_title_imagView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the two must
     * stay distinct.
     */
    private static final int SELECT_PHOTO_CODE = 1;
    private static final int CAMERA_REQUEST = 2;
    /**
     * File name of the last camera shot, without its directory; set in enterCamera and read back
     * in onActivityResult to rebuild the full path.
     */
    private String mCameraImg;
    private Dialog photoDialog;
    /**
     * Fresco相关
     */
    private ImageWatcherHelper iwHelper;
    /**
     * Holds at most one file URI, because every add is preceded by a clear; it feeds the
     * full-screen image viewer.
     */
    private List<Uri> urlDataList = new ArrayList<>();
    /**
     * Local path of the chosen photo; null or empty means no photo yet, and onClick and
     * requestPhotoData both test it with TextUtils.isEmpty.
     */
    private String ivJkzCardUrl;
    /**
     * Upload list rebuilt from ivJkzCardUrl on each submit, so it holds exactly one path.
     */
    private List<String> selectURL = new ArrayList<String>();
    /**
     * Read from the starting intent; this screen only sets its health field before submitting it
     * or passing it on.
     */
    private AddIdentifyRequest  addIdentifyRequest;
    /**
     * Loading dialog opened in requestPhotoData; each result branch of both requests dismisses it.
     */
    private Dialog logingDialog;
    private String applyName;//1骑手，2司机

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_health;
    }

    @Override
    public void initView() {
        // Both extras are required: a missing apply_name makes the equals calls below throw, and a
        // missing request makes the log line throw.
        applyName = getIntent().getStringExtra("apply_name");
        // Registers this screen with the application object; the remove_Activity calls after a
        // successful submit and on a confirmed exit are its counterpart.
        AxsApplication.getInstance().add_Activity(this);
        addIdentifyRequest = (AddIdentifyRequest) getIntent().getSerializableExtra("AddIdentifyRequest");
        Log.i("OK_HealthActivity", "addIdentifyRequest===" + addIdentifyRequest.toString());
        rlBack.setVisibility(View.VISIBLE);
        // Any value other than "1", including "2", gets the driver title, button text and header
        // image.
        tvModele.setText(applyName.equals("1")?"骑手认证":"司机认证");
        tvRight.setText(applyName.equals("1")?"完成":"下一步");
        iv_title_imagView.setImageDrawable(applyName.equals("1")?getResources().getDrawable(R.mipmap.wc_jdt):getResources().getDrawable(R.mipmap.sj_jkz));
        /**
         * Fresco相关
         */
        Fresco.initialize(this);
        // Built after Fresco has been initialized, once per initView; showImageWhcater opens the
        // full-size photo through this helper.
        iwHelper = ImageWatcherHelper.with(this, new FrescoSimpleLoader())
                .setLoadingUIProvider(new CustomLoadingUIProvider());//加载失败UI，占位图都可以在这里设置
    }

    /**
     * Nothing is loaded up front; every request here starts from a click.
     */
    @Override
    public void requestData() {

    }
    @OnClick({R.id.rl_back, R.id.iv_health,R.id.tvJkzDelect,R.id.tv_right})
    public void onClick(View view) {
        // Each id handled here is also listed in the OnClick annotation above, and a new clickable
        // view needs an entry in both places.
        switch (view.getId()) {
            case R.id.rl_back:
                showLogingDialog();
                break;
            case R.id.iv_health:
                // If a photo is already chosen, a tap opens it full size; if not, the source
                // dialog opens instead.
                if(!TextUtils.isEmpty(ivJkzCardUrl)){
                    showImageWhcater(urlDataList, ivHealth);
                }else{
                    showPhotoDialog();
                }

                break;
            case R.id.tvJkzDelect:
                // Resets all photo state together so later checks see no photo: the viewer list,
                // the path, the placeholder image and the delete button.
                urlDataList.clear();
                ivJkzCardUrl = "";
                ivHealth.setImageDrawable(getResources().getDrawable(R.mipmap.xsz_zm_car));
                tvJkzDelect.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                requestPhotoData();
                break;
        }
    }

    /**
     * 上传健康证照片
     */
    private void requestPhotoData() {
        // Without a photo nothing is sent and no loading dialog appears.
        if(TextUtils.isEmpty(ivJkzCardUrl)){
            ToastUtils.showToastTextTime2000("请上传健康证");
            return;
        }else {
            // Cleared first so a repeated submit never uploads the same file twice in one request.
            selectURL.clear();
            selectURL.add(ivJkzCardUrl);
        }
        // This dialog is dismissed by the callbacks below, or for a rider by those in
        // requestCommintData.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        logingDialog.show();
        // 创建 RequestBody，用于封装 构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file becomes a form part named "files" whose file name gets a prefix; for example,
        // a camera shot IMG_x.jpg is sent as health_IMG_x.jpg. The content type is the generic
        // multipart one rather than an image type.
        for (int i = 0; i < selectURL.size(); i++) {
            File file = new File(selectURL.get(i));
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("files", "health_"+ file.getName(),body);
        }
        // Only the parts are passed to uploadImage; the body built here is used just to obtain
        // them.
        List<MultipartBody.Part> parts = builder.build().parts();
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(
                DataManager.getInstance().uploadImage(parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber<CardBeans>() {
                            @Override
                            public void onNext(CardBeans data) {
                                // Besides code "1004", the reply must carry a non-empty health
                                // value, and that server value, not the local path, is what gets
                                // stored in the request.
                                if ("1004".equals(data.code)) {
                                    if(TextUtils.isEmpty(data.datas.health)){
                                        ToastUtils.showToastTextTime2000("健康证照片上传失败!请从新上传");
                                        logingDialog.dismiss();
                                    }else {
                                        addIdentifyRequest.health = data.datas.health;
                                        // The rider path submits at once and leaves the dialog
                                        // open for requestCommintData's callbacks to close. The
                                        // driver path opens CarDevierActivity with the updated
                                        // request without finishing this screen.
                                        if(applyName.equals("1")){
                                            requestCommintData();
                                        }else {
                                            Intent intent = new Intent(HealthActivity.this,CarDevierActivity.class);
                                            intent.putExtra("AddIdentifyRequest",addIdentifyRequest);
                                            startActivity(intent);
                                            logingDialog.dismiss();
                                        }

                                    }

                                } else {
                                    logingDialog.dismiss();
                                    ToastUtils.showToastTextTime2000(data.message);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                logingDialog.dismiss();
                                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                            }
                        })
        );
    }

    /**
     * 请求实名认证数据
     */
    private void requestCommintData() {
        // The presenter reports back through this AddidentifyModle callback, and both of its
        // branches close the loading dialog opened in requestPhotoData.
        AddidentifyPresenter addidentifyPresenter = new AddidentifyPresenter(HealthActivity.this, new AddidentifyModle() {
            @Override
            public void onSuccess(AddIdentifyBeans mPoolBean) {
                // Only code "1004" sends the broadcast, shows the success toast and closes the
                // screen; any other code shows the reply's message.
                if ("1004".equals(mPoolBean.code)){
                    Intent intent = new Intent();
                    // Any receiver registered for APPLY_HORSEMAN is told about the successful
                    // submit.
                    intent.setAction(BroadcasUtils.APPLY_HORSEMAN);
                    sendBroadcast(intent);
                    logingDialog.dismiss();
                    ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white,"提交成功",3000);
                    AxsApplication.getInstance().remove_Activity();
                } else {
                    logingDialog.dismiss();
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        // Sends the request with its health field already filled in from the upload reply.
        addidentifyPresenter.requestDataInfo(addIdentifyRequest);
    }


    //图片查看器
    private void showImageWhcater(List<Uri> list, ImageView imageView) {
        // The viewer maps list index 0 to this thumbnail, which fits urlDataList holding at most
        // one URI.
        SparseArray<ImageView> mapping = new SparseArray<>();
        mapping.put(0,imageView);
        iwHelper.show(imageView, mapping, list);
    }
    /**
     * 提示 是回去推出认证
     */
    private void showLogingDialog(){
        // Asks before leaving: the positive button closes this screen through the application
        // object, while the negative one only closes the dialog.
        final LosserDialog stateLoging = new LosserDialog(HealthActivity.this);
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(new LosserDialog.OnPositiveListener() {
                    @Override
                    public void onClick(LosserDialog dialog) {
                        AxsApplication.getInstance().remove_Activity();
                        stateLoging.dismiss();
                    }
                })
                .setNegativeListener(new LosserDialog.OnNegativeListener() {
                    @Override
                    public void onClick(LosserDialog dialog) {
                        stateLoging.dismiss();
                    }
                })
                .show();
    }
    /**
     * 照片选择
     */
    private void showPhotoDialog() {
        // The cancel, gallery and camera buttons share this one listener, which dispatches on view
        // id.
        photoDialog = DialogUtils.createPhotoDialog(HealthActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        // The gallery choice asks for camera and read-storage access. The request
                        // completes asynchronously, so the dialog is closed right after start()
                        // returns, and enterPhoto runs only once access is granted.
                        AndPermission.with(HealthActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        enterPhoto();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showTextToast("权限被拒绝，请到设置中打开权限");
                                    }
                                })
                                .start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photograph:
                        // The camera choice asks for write access instead of read access, because
                        // the shot is saved to external storage.
                        AndPermission.with(HealthActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        enterCamera();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                                    }
                                })
                                .start();
                        photoDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        photoDialog.show();
    }
    /**
     * 进入摄像头
     */
    private void enterCamera() {
        // Cleared first so that, if the steps below fail, onActivityResult finds no stale name
        // from an earlier shot.
        mCameraImg = null;
        File savePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
        if (!savePath.exists()) {//判断文件夹是否存在，如果不存在就创建，否则拍照后无法完成回调
            savePath.mkdirs();
        }
        //这个是文件名
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // The name comes from a timestamp with one-second resolution, built as IMG_ followed by a
        // 15-character stamp and .jpg, so two shots in the same second get the same file.
        File out = new File(savePath, mCameraImg);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
        Uri uri = null;
        //判断android7.0以上的版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider", out);
        } else {
            uri = Uri.fromFile(out);
        }
        //为拍摄的图片指定一个存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT set, the camera writes the image to that file, so the result handler
        // rebuilds the path from mCameraImg instead of reading the returned intent.
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 进入相册
     */
    private void enterPhoto() {
        Intent intent = new Intent(HealthActivity.this, PhotoSelectActivity.class);
        //设置最大选择图片数量
        intent.putExtra("photo_max_size", 1);
        // Only one photo may be picked, and the picker returns its choice under the
        // photo_select_result extra.
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }
    /**
     * 处理相册选择和拍照的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current photo unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    if (data.getExtras() != null) {
                        List<PhotoInfo> selectPhotoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                        if (selectPhotoList == null || selectPhotoList.size() == 0) {
                            return;
                        }
                        // If more than one entry arrives, each replaces the previous one and only
                        // the last is kept.
                        for (PhotoInfo photoInfo : selectPhotoList) {
                            ivJkzCardUrl = photoInfo.getPhotoPath();
                            Glide.with(this)
                                    .load(ivJkzCardUrl)
                                    .apply(GlideOptionUtils.GlideLargeImg())
                                    .into(ivHealth);
                            urlDataList.clear();
                            urlDataList.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                            tvJkzDelect.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CAMERA_REQUEST:
                    // mCameraImg is null if enterCamera never ran in this instance, and in that
                    // case the result is ignored.
                    if (mCameraImg != null) {
                        // This path must match the one built in enterCamera; otherwise the rebuilt
                        // URI points at a different file.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        //上面这块目录可以改变成你想要的
                        //通知相册更新
                        Uri localUri = Uri.fromFile(new File(path + mCameraImg));
                        // Asks the media scanner to index the new file so that it shows up in the
                        // gallery.
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        // getPath drops the file scheme, giving the same plain-path form the
                        // picker returns.
                        ivJkzCardUrl = localUri.getPath();
                        Glide.with(this)
                                .load(ivJkzCardUrl)
                                .apply(GlideOptionUtils.GlideLargeImg())
                                .into(ivHealth);
                        urlDataList.clear();
                        urlDataList.add(Uri.parse("file://" + localUri.getPath()));
                        tvJkzDelect.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of closing the screen directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //监控/拦截/屏蔽返回键
            showLogingDialog();
        }
        // Returns false for every key, and super.onKeyDown is never called.
        return false;
    }
}
