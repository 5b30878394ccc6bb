/*
 * Gathers a driver's plate number, licence number and four photos, uploads the photos, then
 * submits the returned URLs in one of two requests. Each photo slot keeps its state in three
 * places: a local path string, a one-item URI list for the full-screen viewer, and the visibility
 * of its delete label. Tapping an empty slot stores the slot index in SELECR_URL and opens a
 * camera-or-album dialog. onActivityResult later reads SELECR_URL to decide which slot gets the
 * picture, so that field links the tap to the result. Pressing the right title text validates the
 * inputs and uploads all four files in one multipart call. On success, type "2" sends
 * completeDriverRequest directly; any other type sends addIdentifyRequest through
 * AddidentifyPresenter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.LosserDialog;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.modle.AddidentifyModle;
import com.norromex.ilock.safedelivery.prenester.AddidentifyPresenter;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.request.CompleteDriverRequest;
import com.norromex.ilock.safedelivery.response.AddIdentifyBeans;
import com.norromex.ilock.safedelivery.response.CarBeans;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * des：司机上传图片-车辆
 */
public class CarDevierActivity extends BaseActivity {
    @BindView(R.id.et_car)
    EditText et_car;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ivTitleImageView)
    ImageView ivTitleImageView;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.tvCarDelect)
    TextView tvCarDelect;
    @BindView(R.id.iv_xsz_zm_car)
    ImageView ivXszZmCar;
    @BindView(R.id.tvXszZmDelect)
    TextView tvXszZmDelect;
    @BindView(R.id.iv_xsz_fm_car)
    ImageView ivXszFmCar;
    @BindView(R.id.tvXszFmDelect)
    TextView tvXszFmDelect;
    @BindView(R.id.iv_sc_card)
    ImageView ivScCard;
    @BindView(R.id.tvScDelect)
    TextView tvScDelect;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_car)
    LinearLayout ll_car;
    @BindView(R.id.tvCar)
    TextView tvCar;
    private ImageWatcherHelper iwHelper;
    private List<Uri> urlDataList0 = new ArrayList<Uri>();
    private List<Uri> urlDataList2 = new ArrayList<Uri>();
    private List<Uri> urlDataList3 = new ArrayList<Uri>();
    private List<Uri> urlDataList4 = new ArrayList<Uri>();
    /**
     * 选择照片对话框
     */
    private Dialog photoDialog;
    /*** 请求码 */
    private static final int SELECT_PHOTO_CODE = 1;
    /**
     * Request code for the camera; its result is read from the file named by mCameraImg, not from
     * the returned Intent.
     */
    private static final int CAMERA_REQUEST = 2;
    /**
     * File name of the pending capture, set by enterCamera and read in onActivityResult; null
     * means no capture was started, and the camera result is ignored.
     */
    private String mCameraImg;
    /**
     * Slot index for the next picked or captured photo: 0 vehicle photo, 2 and 3 the two sides of
     * the first document, 4 the other card. Nothing in this class assigns 1, and the result
     * handler's branch for 1 does nothing.
     */
    private int SELECR_URL = 0;
    /**
     * Local file paths of the four slots. Null or empty means the slot is unfilled; the emptiness
     * decides both viewer-versus-picker on tap and the upload validation.
     */
    private String ivCardUrl;
    private String ivScardUrl;
    private String ivXszFmCardUrl;
    private String ivXszZmCardUrl;
    private AddIdentifyRequest addIdentifyRequest;
    private CompleteDriverRequest completeDriverRequest;
    /**
     * When "2", the title image is hidden, back finishes without a confirm dialog, and after
     * upload completeDriver is called instead of the presenter.
     */
    private String type;//是否在职司机再添加跳转的

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_car_devier;
    }

    @Override
    public void initView() {
        // May be null; every check on it is written as "2".equals(type) or guarded by isEmpty, so
        // null behaves like any value other than "2".
        type = getIntent().getStringExtra("TYPE");
        if ("2".equals(type)) {
            ivTitleImageView.setVisibility(View.GONE);
        }
        AxsApplication.getInstance().add_Activity(this);
        // Optional request passed in by the previous screen; every field write in this class is
        // guarded by a null check on it.
        addIdentifyRequest = (AddIdentifyRequest) getIntent().getSerializableExtra("AddIdentifyRequest");
        if (null != addIdentifyRequest) {
            Log.i("OK", "addIdentifyRequest===" + addIdentifyRequest.toString());
        }
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("司机认证");
        tvRight.setText("完成");
        // Fresco is initialized here, before the viewer helper is built with a loader that loads
        // images through it.
        Fresco.initialize(this);
        iwHelper = ImageWatcherHelper.with(this, new FrescoSimpleLoader())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    @Override
    public void requestData() {
        // Fills list from a string array resource; list feeds the plate-prefix dialog.
        initDatas(getResources().getStringArray(R.array.cars));
    }

    private ArrayList<CarBeans> list = new ArrayList<>();

    /**
     * Appends one CarBeans per array entry without clearing list first, so the dialog shows
     * entries in resource order.
     */
    private void initDatas(String datas[]) {
        for (int i = 0; i < datas.length; i++) {
            list.add(new CarBeans(datas[i]));
        }
    }

    /**
     * Image taps open the viewer when the slot already has a path, otherwise record the slot and
     * show the photo dialog. Delete taps reset the slot's list, path, placeholder image and delete
     * label, so a later tap picks again.
     */
    @OnClick({R.id.rl_back, R.id.tv_right, R.id.iv_car, R.id.ll_car, R.id.tvCarDelect,
            R.id.iv_xsz_zm_car, R.id.tvXszZmDelect, R.id.iv_xsz_fm_car, R.id.tvXszFmDelect,
            R.id.iv_sc_card, R.id.tvScDelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_car:
                if (!TextUtils.isEmpty(ivCardUrl)) {
                    showImageWhcater(urlDataList0, ivCar);
                } else {
                    // SELECR_URL must be set before the dialog opens, because the picked or
                    // captured photo is routed by it in onActivityResult.
                    SELECR_URL = 0;
                    showPhotoDialog();
                }

                break;
            case R.id.tvCarDelect:
                urlDataList0.clear();
                ivCardUrl = "";
                ivCar.setImageDrawable(getResources().getDrawable(R.mipmap.car_sb));
                tvCarDelect.setVisibility(View.GONE);
                break;
            case R.id.iv_xsz_zm_car:
                if (!TextUtils.isEmpty(ivXszZmCardUrl)) {
                    showImageWhcater(urlDataList2, ivXszZmCar);
                } else {
                    SELECR_URL = 2;
                    showPhotoDialog();
                }

                break;
            case R.id.tvXszZmDelect:
                urlDataList2.clear();
                ivXszZmCardUrl = "";
                ivXszZmCar.setImageDrawable(getResources().getDrawable(R.mipmap.xsz_zm_car));
                tvXszZmDelect.setVisibility(View.GONE);
                break;
            case R.id.iv_xsz_fm_car:
                if (!TextUtils.isEmpty(ivXszFmCardUrl)) {
                    showImageWhcater(urlDataList3, ivXszFmCar);
                } else {
                    SELECR_URL = 3;
                    showPhotoDialog();
                }

                break;
            case R.id.tvXszFmDelect:
                urlDataList3.clear();
                ivXszFmCardUrl = "";
                ivXszFmCar.setImageDrawable(getResources().getDrawable(R.mipmap.xsz_fm_car));
                tvXszFmDelect.setVisibility(View.GONE);
                break;
            case R.id.iv_sc_card:
                if (!TextUtils.isEmpty(ivScardUrl)) {
                    showImageWhcater(urlDataList4, ivScCard);
                } else {
                    SELECR_URL = 4;
                    showPhotoDialog();
                }

                break;
            case R.id.tvScDelect:
                urlDataList4.clear();
                ivScardUrl = "";
                ivScCard.setImageDrawable(getResources().getDrawable(R.mipmap.sc_card));
                tvScDelect.setVisibility(View.GONE);
                break;
            case R.id.rl_back:
                // For any type other than "2", leaving asks for confirmation first.
                if (!"2".equals(type)) {
                    showLogingDialog();
                } else {
                    finish();
                }

                break;
            case R.id.ll_car:
                showCarDialog();
                break;
            case R.id.tv_right://完成
                upDataImage();
                break;
            default:
                break;

        }

    }

    /****车牌**/
    private void showCarDialog() {
        // The chosen number is written into tvCar, whose text is later put in front of et_car's
        // text to form carNum. For example, "A" with "12345" gives "A12345".
        com.norromex.ilock.safedelivery.dialogutils.CarDialog carDialog = new com.norromex.ilock.safedelivery.dialogutils.CarDialog();
        carDialog.setDatas(list);
        carDialog.setOnNumbersClickListener(new com.norromex.ilock.safedelivery.dialogutils.CarDialog.OnAddNumbersClickListener() {
            @Override
            public void setNumbers(String number) {
                tvCar.setText(number);
            }
        });
        carDialog.showDialog(this);

    }

    /**
     * 图片查看器
     */
    private void showImageWhcater(List<Uri> urlList, ImageView ivCard) {
        // Every slot list has exactly one URI, so position 0 is mapped to the tapped thumbnail and
        // the viewer opens that one image.
        SparseArray<ImageView> mapping = new SparseArray<>();
        mapping.put(0, ivCard);
        iwHelper.show(ivCard, mapping, urlList);
    }

    /**
     * Photo dialog show
     */
    private void showPhotoDialog() {
        // The camera option asks for CAMERA and WRITE_EXTERNAL_STORAGE, the album option for
        // CAMERA and READ_EXTERNAL_STORAGE. In each case the dialog is dismissed once the request
        // has started, and the granted callback later opens the camera or picker.
        photoDialog = DialogUtils.createPhotoDialog(CarDevierActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_photograph:
                        AndPermission.with(CarDevierActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new com.yanzhenjie.permission.Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        enterCamera();
                                    }
                                })
                                .onDenied(new com.yanzhenjie.permission.Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                                    }
                                })
                                .start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        AndPermission.with(CarDevierActivity.this)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new com.yanzhenjie.permission.Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        enterPhoto();
                                    }
                                })
                                .onDenied(new com.yanzhenjie.permission.Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showTextToast("权限被拒绝，请到设置中打开权限");
                                    }
                                })
                                .start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_cancel:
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
     * 相机
     */
    private void enterCamera() {
        // Cleared first so that a failure before the new name is set does not leave an older name
        // for onActivityResult to reuse.
        mCameraImg = null;
        // The capture goes to DCIM/Camera on external storage, which is created if absent. The
        // name follows IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second share a name.
        String mFileTemp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File mCameraImgFile = new File(mFileTemp);
        if (!mCameraImgFile.exists()) {
            mCameraImgFile.mkdirs();
        }
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File out = new File(mFileTemp, mCameraImg);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 通过FileProvider创建一个content类型的Uri
        Uri imageuri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageuri = FileProvider.getUriForFile(CarDevierActivity.this,
                    "com.norromex.ilock.safedelivery.fileprovider", out);
        } else {
            imageuri = Uri.fromFile(out);
        }
        // With EXTRA_OUTPUT the camera writes the full image to this URI, so the result handler
        // rebuilds the same path from mCameraImg instead of reading the returned Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * 从相册获取
     */
    private void enterPhoto() {
        Intent intent = new Intent(CarDevierActivity.this, PhotoSelectActivity.class);
        // Limits the picker to one photo, matching the single-URI slot lists.
        intent.putExtra("photo_max_size", 1);
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every slot unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case SELECT_PHOTO_CODE:
                if (data.getExtras() != null) {
                    // The picker returns its selection as a serializable list of PhotoInfo under
                    // "photo_select_result"; the cast is unchecked.
                    List<PhotoInfo> selectResultList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                    if (selectResultList != null && selectResultList.size() != 0) {
                        // With the picker limited to one photo this loop runs once. If it ran more
                        // often, each pass clears the slot list, so the last photo would win.
                        for (PhotoInfo info : selectResultList) {
                            if (SELECR_URL == 0) {
                                ivCardUrl = info.getPhotoPath();
                                Glide.with(this).load(ivCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivCar);
                                urlDataList0.clear();
                                urlDataList0.add(Uri.parse("file://" + info.getPhotoPath()));
                                tvCarDelect.setVisibility(View.VISIBLE);
                            } else if (SELECR_URL == 1) {

                            } else if (SELECR_URL == 2) {
                                ivXszZmCardUrl = info.getPhotoPath();
                                Glide.with(this).load(ivXszZmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivXszZmCar);
                                urlDataList2.clear();
                                urlDataList2.add(Uri.parse("file://" + info.getPhotoPath()));
                                tvXszZmDelect.setVisibility(View.VISIBLE);
                            } else if (SELECR_URL == 3) {
                                ivXszFmCardUrl = info.getPhotoPath();
                                Glide.with(this).load(ivXszFmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivXszFmCar);
                                urlDataList3.clear();
                                urlDataList3.add(Uri.parse("file://" + info.getPhotoPath()));
                                tvXszFmDelect.setVisibility(View.VISIBLE);
                            } else {
                                ivScardUrl = info.getPhotoPath();
                                Glide.with(this).load(ivScardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivScCard);
                                urlDataList4.clear();
                                urlDataList4.add(Uri.parse("file://" + info.getPhotoPath()));
                                tvScDelect.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

                break;
            case CAMERA_REQUEST:
                if (mCameraImg != null) {
                    // Same directory as enterCamera, so this path points to the file the camera
                    // just wrote.
                    String mFileImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                    Uri uri = Uri.fromFile(new File(mFileImgPath + mCameraImg));
                    Intent local = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // Asks the media scanner to index the new file so it shows up in the device
                    // gallery.
                    sendBroadcast(local);
                    if (SELECR_URL == 0) {
                        // uri.getPath() returns the absolute file path, which is stored the same
                        // way as a picked photo's path.
                        ivCardUrl = uri.getPath();
                        Glide.with(this).load(ivCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivCar);
                        urlDataList0.clear();
                        urlDataList0.add(Uri.parse("file://" + uri.getPath()));
                        tvCarDelect.setVisibility(View.VISIBLE);
                    } else if (SELECR_URL == 1) {

                    } else if (SELECR_URL == 2) {
                        ivXszZmCardUrl = uri.getPath();
                        Glide.with(this).load(ivXszZmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivXszZmCar);
                        urlDataList2.clear();
                        urlDataList2.add(Uri.parse("file://" + uri.getPath()));
                        tvXszZmDelect.setVisibility(View.VISIBLE);
                    } else if (SELECR_URL == 3) {
                        ivXszFmCardUrl = uri.getPath();
                        Glide.with(this).load(ivXszFmCardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivXszFmCar);
                        urlDataList3.clear();
                        urlDataList3.add(Uri.parse("file://" + uri.getPath()));
                        tvXszFmDelect.setVisibility(View.VISIBLE);
                    } else {
                        ivScardUrl = uri.getPath();
                        Glide.with(this).load(ivScardUrl).apply(GlideOptionUtils.GlideLargeImg()).into(ivScCard);
                        urlDataList4.clear();
                        urlDataList4.add(Uri.parse("file://" + uri.getPath()));
                        tvScDelect.setVisibility(View.VISIBLE);
                    }


                }
                break;

            default:
                break;

        }
    }

    /**
     * Upload order of the four paths; reused and cleared on each submit.
     */
    private List<String> selectPathList = new ArrayList<>();

    /**
     * 上传图片
     */
    private void upDataImage() {
        // Checks run in a fixed order: plate, licence number, then the four photos. Only the first
        // missing item is reported.
        if (TextUtils.isEmpty(et_car.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入车牌号");
        } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入驾驶证号码");
        } else {
            //拼接车牌号
            if (null != addIdentifyRequest) {
                // Same concatenation as for completeDriverRequest: tvCar's prefix followed by the
                // typed plate.
                addIdentifyRequest.carNum = tvCar.getText().toString().trim() + et_car.getText().toString().trim();
                addIdentifyRequest.driverNum = et_name.getText().toString().trim();
            }
            // Rebuilt on every press, even when a photo check below then fails; the URL fields are
            // filled only after a successful upload.
            completeDriverRequest = new CompleteDriverRequest();
            completeDriverRequest.carNum = tvCar.getText().toString().trim() + et_car.getText().toString().trim();
            completeDriverRequest.driverNum = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(ivXszZmCardUrl)) {
                ToastUtils.showToastTextTime2000("请上传行驶证正面照片");
            } else if (TextUtils.isEmpty(ivXszFmCardUrl)) {
                ToastUtils.showToastTextTime2000("请上传行驶证反面照片");
            } else if (TextUtils.isEmpty(ivScardUrl)) {
                ToastUtils.showToastTextTime2000("请上传驾驶证正面照片");
            } else if (TextUtils.isEmpty(ivCardUrl)) {
                ToastUtils.showToastTextTime2000("请上传车辆照片");
            } else {
                // The loading dialog stays up across the upload and the follow-up request; every
                // success, failure and error branch below dismisses it.
                logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
                logingDialog.show();
                selectPathList.clear();
                // The order added here fixes the index used below for each file-name prefix, and
                // the server's reply is checked in the same order. Reordering these lines would
                // mislabel the files.
                selectPathList.add(ivXszZmCardUrl);
                selectPathList.add(ivXszFmCardUrl);
                selectPathList.add(ivScardUrl);
                selectPathList.add(ivCardUrl);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < selectPathList.size(); i++) {
                    File file = new File(selectPathList.get(i));
                    // The file's contents are sent as the part body.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    if (i == 0) {
                        // All four parts share the field name "files"; only the prefix on the file
                        // name tells them apart. For example, /x/IMG_1.jpg at index 1 is sent as
                        // runBack_IMG_1.jpg.
                        builder.addFormDataPart("files", "runFront_" + file.getName(), fileBody);
                    } else if (i == 1) {
                        builder.addFormDataPart("files", "runBack_" + file.getName(), fileBody);
                    } else if (i == 2) {
                        builder.addFormDataPart("files", "driverFront_" + file.getName(), fileBody);
                    } else if (i == 3) {
                        builder.addFormDataPart("files", "carImg_" + file.getName(), fileBody);
                    }

                }
                // The builder is used only to produce the list of form parts that uploadImage
                // takes.
                List<MultipartBody.Part> parts = builder.build().parts();
                //*************************多图上传************************//

                CompositeSubscription mCompositeSubscription = new CompositeSubscription();

                // The network call runs on the io scheduler, and results are delivered on the main
                // thread because the callbacks touch dialogs, toasts and views.
                mCompositeSubscription.add(DataManager.getInstance().uploadImage(parts).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<CardBeans>() {
                    @Override
                    public void onNext(CardBeans data) {
                        // Code "1004" is acted on. The four returned URLs are checked in the
                        // same order as the upload, and the first empty one is reported. Both
                        // requests are filled only when all four are present. Any other code
                        // shows the reply's message.
                        if ("1004".equals(data.code)) {
                            if (TextUtils.isEmpty(data.datas.runFront)) {
                                ToastUtils.showToastTextTime2000("行驶证正面照片上传失败!请从新上传");
                                logingDialog.dismiss();
                            } else if (TextUtils.isEmpty(data.datas.runBack)) {
                                ToastUtils.showToastTextTime2000("行驶证反面照片上传失败!请从新上传");
                                logingDialog.dismiss();
                            } else if (TextUtils.isEmpty(data.datas.driverFront)) {
                                ToastUtils.showToastTextTime2000("驾驶证照片上传失败!请从新上传");
                                logingDialog.dismiss();
                            } else if (TextUtils.isEmpty(data.datas.carImg)) {
                                ToastUtils.showToastTextTime2000("车辆照片上传失败!请从新上传");
                                logingDialog.dismiss();
                            } else {
                                if (null != addIdentifyRequest) {
                                    addIdentifyRequest.runFront = data.datas.runFront;
                                    addIdentifyRequest.runBack = data.datas.runBack;
                                    addIdentifyRequest.driverFront = data.datas.driverFront;
                                    addIdentifyRequest.carImg = data.datas.carImg;
                                }
                                completeDriverRequest.runFront = data.datas.runFront;
                                completeDriverRequest.runBack = data.datas.runBack;
                                completeDriverRequest.driverFront = data.datas.driverFront;
                                completeDriverRequest.carImg = data.datas.carImg;
                                // Equivalent to "2".equals(type); only type "2" goes to
                                // completeDriver.
                                if (!TextUtils.isEmpty(type) && type.equals("2")) {
                                    requestDriverData();
                                } else {
                                    requestCommintData();
                                }
                            }
                        } else {
                            logingDialog.dismiss();
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload leaves every slot filled, so the user can press submit
                        // again without re-picking.
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));

                    }

                }));
            }

        }

    }

    /**
     * 加载对话框
     */
    private Dialog logingDialog;

    /**
     * Adds the stored courierId (empty string when absent) and posts completeDriverRequest. On
     * code "1004" it shows the success dialog; otherwise it shows the server message.
     */
    private void requestDriverData() {
        completeDriverRequest.courierId = SharedPreferencesHelper.getString("courierId", "");
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        Subscription mSubscription = DataManager.getInstance().completeDriver(completeDriverRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                    @Override
                    public void onNext(SuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            showStartingOkDialog();
                            logingDialog.dismiss();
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
                });
        mCompositeSubscription.add(mSubscription);
    }

    private void showStartingOkDialog() {
        // Not cancelable, so only its button closes it, and that button also finishes this screen.
        final StartingUpDialog dialog = new StartingUpDialog(CarDevierActivity.this);
        dialog.setAnimationEnable(true);
        dialog.setCancelable(false);
        dialog.setNegativeListener(getResources().getString(R.string.commint_ok), getResources().getString(R.string.sys_text01), new StartingUpDialog.OnNegativeListener() {
                    @Override
                    public void onClick(StartingUpDialog startingUpDialog) {
                        startingUpDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * 非在职司机
     */
    private void requestCommintData() {
        // Sends addIdentifyRequest through the presenter. On code "1004" it broadcasts
        // APPLY_HORSEMAN, shows a 3000 ms toast and calls remove_Activity, the counterpart of the
        // add_Activity call in initView.
        Log.i("OK", "addIdentifyRequest===" + GsonUtil.toJson(addIdentifyRequest));
        AddidentifyPresenter mAddidentifyPresenter = new AddidentifyPresenter(this, new AddidentifyModle() {

            @Override
            public void onSuccess(AddIdentifyBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    Intent intent = new Intent();
                    intent.setAction(BroadcasUtils.APPLY_HORSEMAN);
                    sendBroadcast(intent);
                    ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "提交成功", 3000);
                    AxsApplication.getInstance().remove_Activity();
                    logingDialog.dismiss();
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
        mAddidentifyPresenter.requestDataInfo(addIdentifyRequest);

    }

    /**
     * Confirmation for leaving: the positive button calls remove_Activity on the application
     * object, while the negative button only closes the dialog.
     */
    private void showLogingDialog() {
        final LosserDialog stateLoging = new LosserDialog(CarDevierActivity.this);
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
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"2".equals(type)) {
                showLogingDialog();
            } else {
                finish();
            }
        }

        // Returning false for every key, back included, reports the event as not consumed.
        return false;
    }
}
