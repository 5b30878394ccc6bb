/*
 * Lets a courier report a device problem. The screen loads selectable question types from the
 * server into a horizontal list, collects a description with a live count against 100, and lets
 * the user attach photos from the camera or a picker. On submit it checks that a question was
 * picked and that the text is non-blank and free of emoji. If photos are attached, they are
 * uploaded first through PhotoPresenter, and the returned picture value is sent with the record.
 * The record is serialized to JSON, encrypted with AES256Util under a key from
 * SharedPreferencesHelper, and posted through DataManager; a success code opens a confirmation
 * dialog that closes the screen.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.PhotoImageAdapter;
import com.norromex.ilock.safedelivery.adapter.TitleAskAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.modle.PhotoModle;
import com.norromex.ilock.safedelivery.prenester.PhotoPresenter;
import com.norromex.ilock.safedelivery.request.AddQuestionRecordRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.QueryQuestionBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.utils.Validator;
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

/**
 * Serves as its own listener for photo delete and photo tap callbacks from PhotoImageAdapter, and
 * for question selection callbacks from TitleAskAdapter.
 */
public class AftermarketActivity extends BaseActivity implements PhotoImageAdapter.OnItemDelectClickListener, PhotoImageAdapter.OnItemImagViewClickListener, TitleAskAdapter.OnItemSelectClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * gallery results from camera results.
     */
    private final static int SELECT_PHOTO_CODE = 1;
    private final static int CAMERA_REQUEST = 2;
    /**
     * Loading dialog shown while an upload or submit is in flight; it is created at the end of
     * initView, so it is null before then.
     */
    private Dialog logingDialog;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.etQuestion)
    EditText etQuestion;
    @BindView(R.id.tvMaxView)
    TextView tvMaxView;
    @BindView(R.id.tvCommint)
    TextView tvCommint;
    @BindView(R.id.titleRecyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.store_photo_recycler)
    RecyclerView store_photo_recycler;
    @BindView(R.id.store_photo_add)
    ImageView storePhotoAdd;
    private Dialog photoDialog;
    private PhotoImageAdapter photoAdapter;
    /**
     * File name only, not the full path, of the photo the camera was told to write; set in
     * enterCamera and joined again with the same directory in onActivityResult.
     */
    private String mCameraImg;
    /**
     * Local file paths of attached photos in display order; handed to the adapter by setList and
     * uploaded as one multipart part each.
     */
    private List<String> selectPathList = new ArrayList<>();
    private ImageWatcherHelper iwHelper;
    //照片墙图片浏览
    private List<Uri> urlDataList = new ArrayList<>();
    /**
     * Cap on attached photos; the add button hides when the adapter count reaches it, and the
     * picker is told how many slots remain, e.g. 1 minus 0 attached gives 1.
     */
    private int MaxSize = 1;
    /**
     * Picture value returned by the photo upload and sent with the record; it stays null when no
     * photo was uploaded.
     */
    private String picture;
    /**
     * Id of the question type picked in the title list; submit is refused while it is empty.
     */
    private String questionId;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_aftermarket;
    }

    @Override
    public void initView() {
        // Fresco must be initialized before the FrescoSimpleLoader built in initWatchersData loads
        // any image.
        Fresco.initialize(this);
        tvModele.setText(getResources().getString(R.string.aftermarket));
        rlBack.setVisibility(View.VISIBLE);
        // Both the question list and the photo strip scroll horizontally.
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        store_photo_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        photoAdapter = new PhotoImageAdapter(this, this, this);
        store_photo_recycler.setAdapter(photoAdapter);
        initWatchersData();
        // Created here so both the direct submit path and the upload path can show and dismiss the
        // same dialog.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
    }

    /**
     * Wires the character counter on the description box and builds the image viewer helper later
     * used by OnItemImagViewClick.
     */
    private void initWatchersData() {
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Display only: 37 characters shows 37/100, and 120 shows 120/100, because nothing
                // here trims the text.
                tvMaxView.setText(s.length() + "/100");
            }
        });
        iwHelper = ImageWatcherHelper.with(this, new FrescoSimpleLoader()).setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    /**
     * Fetches question types on an IO thread and builds the title adapter on the main thread; the
     * adapter reports taps back through OnItemClickListener.
     */
    @Override
    public void requestData() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().queryQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryQuestionBeans>() {
                    @Override
                    public void onNext(QueryQuestionBeans data) {
                        // The list gets an adapter only when the response code is "1004"; any
                        // other code leaves it empty.
                        if ("1004".equals(data.code)) {
                            TitleAskAdapter titleAskAdapter = new TitleAskAdapter(AftermarketActivity.this, data.datas, AftermarketActivity.this);
                            titleRecyclerView.setAdapter(titleAskAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Called by TitleAskAdapter when a question is tapped; the latest tap replaces any earlier
     * choice.
     */
    @Override
    public void OnItemClickListener(String id) {
        questionId = id;
    }

    /**
     * Submit validates in order: a question is chosen, the trimmed description is non-empty, and
     * Validator.isEmote rejects it. The first failing check shows a toast and returns. With photos
     * attached, it uploads them and sends the record from the upload callback; otherwise it sends
     * the record directly.
     */
    @OnClick({R.id.rl_back, R.id.store_photo_add, R.id.tvCommint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.store_photo_add:
                showPhotoDialog();
                break;
            case R.id.tvCommint:
                if (TextUtils.isEmpty(questionId)) {
                    ToastUtils.showToastTextTime2000("请选择设备遇到的问题");
                    return;
                }
                if (TextUtils.isEmpty(etQuestion.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("请描述遇到的的问题");
                    return;
                }
                if (Validator.isEmote(etQuestion.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("不能输入表情,请修改后重试");
                    return;
                }
                if (selectPathList.size() > 0) {
                    upDataImage();
                } else {
                    requestAddQuestionRecordData();
                }
                break;
        }
    }

    /**
     * Builds an AddQuestionRecordRequest from the stored courierId, the selected question, the
     * uploaded picture and the trimmed description, encrypts its JSON, and posts it wrapped in
     * BaseDatas.
     */
    private void requestAddQuestionRecordData() {
        if (logingDialog != null) {
            logingDialog.show();
        }
        // Falls back to an empty courierId when none has been stored.
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        String comment = etQuestion.getText().toString().trim();
        String encryptedData = "";
        Log.i("OkHttp", "加密前===" + GsonUtil.toJson(new AddQuestionRecordRequest(courierId, questionId, picture, comment)));
        try {
            // The key comes from the "new_platfrom" preference, with a fallback default. If
            // encryption throws, the exception is only printed, and the empty initial string is
            // what gets wrapped and sent.
            encryptedData = AES256Util.encryptAES256(GsonUtil.toJson(new AddQuestionRecordRequest(courierId, questionId, picture, comment)), SharedPreferencesHelper.getString("new_platfrom", "AES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().addQuestionRecord(new BaseDatas(encryptedData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // The success dialog appears only on code "1004"; the loading dialog is
                        // dismissed whatever the code.
                        if ("1004".equals(data.code)) {
                            showStartingOkDialog();
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    /**
     * Non-cancelable confirmation whose button dismisses it and finishes the activity, so the user
     * does not return to the filled form.
     */
    private void showStartingOkDialog() {
        StartingUpDialog dialog = new StartingUpDialog(AftermarketActivity.this);
        dialog.setAnimationEnable(true);
        dialog.setCancelable(false);
        dialog.setNegativeListener(getResources().getString(R.string.commint_ok), getResources().getString(R.string.sys_text0), new StartingUpDialog.OnNegativeListener() {
            @Override
            public void onClick(StartingUpDialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Offers camera, gallery or cancel. Each choice first requests runtime permissions via
     * AndPermission and opens the camera or picker only if they are granted. The chooser is
     * dismissed as soon as the request starts, without waiting for the permission result.
     */
    private void showPhotoDialog() {
        photoDialog = DialogUtils.createPhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_photograph:
                        // The camera path also needs external storage write, because enterCamera
                        // creates the output file under external storage.
                        AndPermission.with(AftermarketActivity.this)
                                .permission(Manifest.permission.CAMERA,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        enterCamera();
                                    }
                                })
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.camert));
                                    }
                                }).start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        AndPermission.with(AftermarketActivity.this)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                                }).start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        photoDialog.dismiss();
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
        // Reset first so onActivityResult cannot pick up a previous shot's name if the setup below
        // throws before the new name is assigned.
        mCameraImg = null;
        Uri uri;
        // Creates DCIM/Camera under external storage when it is missing, so the camera app has a
        // directory to write into.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // Names the file IMG_ plus the current time in yyyyMMdd_HHmmss form plus .jpg, so shots
        // taken in different seconds get distinct names.
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File out = new File(savePath, mCameraImg);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(AftermarketActivity.this, "com.norromex.ilock.safedelivery.fileprovider" , out);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 相册
     */
    private void enterPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        // Remaining slots passed to the picker, e.g. with MaxSize 1 and no photo attached, the
        // picker allows 1.
        int maxSize = MaxSize - photoAdapter.getItemCount();
        intent.putExtra("photo_max_size", maxSize);
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera or picker return leaves both
        // lists unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT_OK是-1  RESULT_CANCELED是0
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    // Appends each picked PhotoInfo path to both lists; a missing or empty result
                    // returns early without touching the adapter.
                    if (data.getExtras() != null) {
                        @SuppressWarnings("unchecked")
                        List<PhotoInfo> selectPhotoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                        if (selectPhotoList == null || selectPhotoList.size() == 0) {
                            return;
                        }
                        for (PhotoInfo photoInfo : selectPhotoList) {
                            selectPathList.add(photoInfo.getPhotoPath());
                            urlDataList.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                        }
                        photoAdapter.setList(selectPathList);
                        photoAdapter.notifyDataSetChanged();
                        // Hides the add button once the adapter count equals MaxSize and shows it
                        // again below that.
                        if (photoAdapter.getItemCount() == MaxSize) {
                            storePhotoAdd.setVisibility(View.GONE);
                        } else {
                            storePhotoAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CAMERA_REQUEST:
                    // Rebuilds the photo path from the same directory and mCameraImg. A media-scan
                    // broadcast makes the new file visible to gallery apps, and the path is
                    // appended to both lists like a picked photo.
                    if (mCameraImg != null) {
                        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        Uri localUri = Uri.fromFile(new File(savePath + mCameraImg));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        selectPathList.add(localUri.getPath());
                        urlDataList.add(Uri.parse("file://" + localUri.getPath()));
                        photoAdapter.setList(selectPathList);
                        photoAdapter.notifyDataSetChanged();
                        if (photoAdapter.getItemCount() == MaxSize) {
                            storePhotoAdd.setVisibility(View.GONE);
                        } else {
                            storePhotoAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 删除某一张照片
     *
     * @param index
     */
    @Override
    public void OnItemImageViewDelect(int index) {
        // Removes the same index from both lists so they stay aligned, then rechecks the add
        // button so it reappears once the count drops below MaxSize.
        selectPathList.remove(index);
        urlDataList.remove(index);
        //删除后数据发生改变
        photoAdapter.notifyDataSetChanged();
        if (photoAdapter.getItemCount() == MaxSize) {
            storePhotoAdd.setVisibility(View.GONE);
        } else {
            storePhotoAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnItemImagViewClick(PhotoImageAdapter.MyPhotoImageViewViewHolder holder, int position) {
        // Maps each currently attached child of the photo strip, keyed by child index, to its
        // image view. The viewer then receives the source views alongside urlDataList and opens at
        // the tapped position.
        SparseArray<ImageView> mapping = new SparseArray<>();
        RecyclerView.LayoutManager manager = store_photo_recycler.getLayoutManager();
        for (int i = 0; i < manager.getChildCount(); i++) {
            View view = manager.getChildAt(i);
            RoundedImageView imgNine = (RoundedImageView) view.findViewById(R.id.photo_imageView);
            mapping.put(i, imgNine);
        }
        iwHelper.show(position, mapping, urlDataList);
    }

    /**
     * 上传图片
     */
    private void upDataImage() {
        if (logingDialog != null) {
            logingDialog.show();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < selectPathList.size(); i++) {
            File file = new File(selectPathList.get(i));
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("files", "picture_" + file.getName(), imageBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        PhotoPresenter photoPresenter = new PhotoPresenter(AftermarketActivity.this, new PhotoModle() {
            @Override
            public void onSuccess(CardBeans mPoolBean) {
                // An empty picture value counts as a failed upload: the dialog closes and a retry
                // toast shows. Otherwise the value is stored and the record request follows, which
                // shows the loading dialog again.
                if (TextUtils.isEmpty(mPoolBean.datas.picture)) {
                    logingDialog.dismiss();
                    ToastUtils.showToastTextTime2000("图片上传失败!请从新上传");
                } else {
                    picture = mPoolBean.datas.picture;
                    requestAddQuestionRecordData();
                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        photoPresenter.requestDataInfo(parts);
    }
}
