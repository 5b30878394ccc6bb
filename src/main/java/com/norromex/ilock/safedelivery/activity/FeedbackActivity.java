/*
 * Runs the feedback screen: the user picks one of four fixed problem categories, writes a
 * description and may attach a photo from the camera or the gallery. Submitting first validates
 * the category and the text. If photos are selected, it uploads them as a multipart form, stores
 * the returned picture value and then sends the feedback record. Otherwise it sends the record at
 * once. selectPathList and urlDataList hold the same photos at the same indices for the thumbnail
 * adapter and the full-screen viewer. A response code of "1004" shows a confirmation dialog that
 * closes the screen.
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
import android.util.SparseArray;
import android.view.MotionEvent;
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
import com.norromex.ilock.safedelivery.adapter.TitleFeedBackAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.imagewatchers.CustomLoadingUIProvider;
import com.norromex.ilock.safedelivery.imagewatchers.FrescoSimpleLoader;
import com.norromex.ilock.safedelivery.imagewatchers.ImageWatcherHelper;
import com.norromex.ilock.safedelivery.modle.PhotoModle;
import com.norromex.ilock.safedelivery.prenester.PhotoPresenter;
import com.norromex.ilock.safedelivery.request.QuestionFeedBackRequest;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.FeedBackTitleBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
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
 * Acts as the photo adapter's delete and tap listener and as the category adapter's selection
 * listener, so all three callbacks land in this activity.
 */
public class FeedbackActivity extends BaseActivity implements PhotoImageAdapter.OnItemDelectClickListener, PhotoImageAdapter.OnItemImagViewClickListener,TitleFeedBackAdapter.OnItemSelectClickListener{

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tvMaxView)
    TextView tvMaxView;
    @BindView(R.id.etQuestion)
    EditText etQuestion;
    @BindView(R.id.store_photo_recycler)
    RecyclerView store_photo_recycler;
    @BindView(R.id.store_photo_add)
    ImageView storePhotoAdd;
    @BindView(R.id.tvCommint)
    TextView tvCommint;
    /**
     * Holds the id of the chosen category, set by OnItemClickListener; while it is empty,
     * submitting is refused.
     */
    private String question_type;
    /**
     * Shown before each network request and dismissed in the upload and feedback callbacks.
     */
    private Dialog logingDialog;
    @BindView(R.id.titleRecyclerView)
    RecyclerView titleRecyclerView;
    private ImageWatcherHelper iwHelper;
    /**
     * The two request codes let onActivityResult tell gallery results apart from camera results.
     */
    private static final int SELECT_PHOTO_CODE = 1;
    private static final int CAMERA_REQUEST = 2;
    private Dialog photoDialog;
    /**
     * Only the file name of the pending camera shot; onActivityResult rebuilds the same
     * DCIM/Camera directory to find it.
     */
    private String mCameraImg;
    /**
     * Local file paths of the attached photos, uploaded on submit; index i here and in urlDataList
     * must be the same photo, because deletion removes one position from both.
     */
    private List<String> selectPathList = new ArrayList<>();
    private PhotoImageAdapter photoAdapter;
    private List<Uri> urlDataList = new ArrayList<>();
    /**
     * Photo cap: the add button hides when the adapter count reaches it, and the gallery is told
     * how many slots remain.
     */
    private int MaxSize = 1;
    /**
     * Null until an upload returns a non-empty picture value, and again once a photo is deleted. It
     * is sent as null when no photo is attached.
     */
    private String picture;
    /**
     * Category entries whose ids "1" to "4" become question_type when selected.
     */
    private List<FeedBackTitleBeans> list = new ArrayList<>();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        list.add(new FeedBackTitleBeans("1","我要吐槽：用的不爽，有话要说"));
        list.add(new FeedBackTitleBeans("2","产品建议：订单流程，设计不合理"));
        list.add(new FeedBackTitleBeans("3","功能异常：软件故障，无法接单等"));
        list.add(new FeedBackTitleBeans("4","其他：我想反馈其他的问题"));

        // Fresco is initialised before the image viewer, which loads through a Fresco-based
        // loader.
        Fresco.initialize(this);
        tvModele.setText("意见反馈");
        rlBack.setVisibility(View.VISIBLE);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        titleRecyclerView.setNestedScrollingEnabled(false);
        store_photo_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The activity is passed three times because it serves as context, delete listener and tap
        // listener.
        photoAdapter = new PhotoImageAdapter(this, this, this);
        store_photo_recycler.setAdapter(photoAdapter);
        initWatchersData();
        // Created once here, so later requests can show it without building a new one.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
    }
    private void initWatchersData() {
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the current length against 240, e.g. 12 characters shows "12/240".
                tvMaxView.setText(s.length() + "/240");
            }
        });
        // While the text can scroll, the parent is told not to intercept touches, so a drag
        // scrolls the text and not the page; the hold is released on ACTION_UP, and returning
        // false lets the EditText still handle the event.
        etQuestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.etQuestion) {
                    if (canVerticalScroll(etQuestion)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        iwHelper = ImageWatcherHelper.with(this, new FrescoSimpleLoader())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }
    /**
     * Compares the text layout height with the visible height inside the compound paddings.
     * Example: layout 600, view 400, paddings 20 and 20 give a visible height of 360 and a
     * difference of 240. At scrollY 0 the test 0 < 239 is true, and any scrollY above 0 is also
     * true. When the content is shorter, e.g. a difference of -100, scrollY 0 gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // The content exactly fits, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    @Override
    public void requestData() {
        // The category adapter is attached here, after initView has filled the list.
        TitleFeedBackAdapter titleAskAdapter = new TitleFeedBackAdapter(this, list,this);
        titleRecyclerView.setAdapter(titleAskAdapter);
    }

    @OnClick({R.id.rl_back, R.id.tvCommint, R.id.store_photo_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tvCommint:
                // Checks run in order: category chosen, text not blank, at least 8 characters
                // after trimming, no emoji. The first failing check shows a toast and stops.
                if(TextUtils.isEmpty(question_type)){
                    ToastUtils.showToastTextTime2000("请选择遇到的问题");
                    return;
                }
                if (TextUtils.isEmpty(etQuestion.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("请描述遇到的的问题");
                    return;
                } else if (etQuestion.getText().toString().trim().length() < 8) {
                    ToastUtils.showToastTextTime2000("不得少于8个字");
                    return;
                } else if (Validator.isEmote(etQuestion.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("不能输入表情,请修改后重试");
                    return;
                }
                // With photos attached, the record request is sent only from the upload's success
                // callback, so picture is filled by then.
                if(selectPathList.size() > 0){
                    upDataImage();
                }else {
                    requestAddQuestionRecordData();
                }
                break;
            case R.id.store_photo_add:
                showPhotoDialog();
                break;
        }
    }
    /**
     * Sends the courier id read from preferences (default ""), the category, the picture value
     * (null when there is no photo) and the trimmed description.
     */
    private void requestAddQuestionRecordData(){
        if(logingDialog != null){
            logingDialog.show();
        }
        String userId = SharedPreferencesHelper.getString("courierId", "");
        String exceptionDescription = etQuestion.getText().toString().trim();
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager
                .getInstance()
                .questionFeedBack(new QuestionFeedBackRequest(userId, question_type, picture,exceptionDescription))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // Only code "1004" shows the confirmation; any other code just closes the
                        // loading dialog with no message.
                        if ("1004".equals(data.code)) {
                            showStartingOkDialog();
                        }
                        logingDialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }
    /**
     * Not cancelable, so its single button, which dismisses it and finishes the activity, is the
     * way out.
     */
    private void showStartingOkDialog() {
        StartingUpDialog startingUpDialog = new StartingUpDialog(this);
        startingUpDialog.setAnimationEnable(true);
        startingUpDialog.setCancelable(false);
        startingUpDialog.setNegativeListener(getResources().getString(R.string.commint_ok), getResources().getString(R.string.sys_text11), new StartingUpDialog.OnNegativeListener() {
                    @Override
                    public void onClick(StartingUpDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }
    @Override
    public void OnItemClickListener(String id) {
        // Records the selected category id, which the submit check requires.
        question_type = id;
    }
    /**
     * ====================================================================================================================================
     * </p>
     * 选择图片的功能
     */
    private void showPhotoDialog() {
        // Each option asks for its permissions before opening the camera or the gallery. The
        // chooser dialog is dismissed right after start(), and the grant or denial arrives later
        // through the Action callbacks.
        photoDialog = DialogUtils.createPhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_photograph:
                        AndPermission.with(FeedbackActivity.this)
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
                                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.camert));
                                    }
                                }).start();
                        photoDialog.dismiss();
                        break;
                    case R.id.tv_photo:
                        AndPermission.with(FeedbackActivity.this)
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
     * 进入拍照的页面 tv_photograph
     */
    private void enterCamera() {
        mCameraImg = null;
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // Builds a timestamped JPEG name in the public DCIM/Camera directory, which is created
        // first if it is missing.
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File out = new File(savePath, mCameraImg);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.norromex.ilock.safedelivery.fileprovider", out);
        } else {
            uri = Uri.fromFile(out);
        }
        // With EXTRA_OUTPUT set, the camera writes the image to that file, so onActivityResult
        // reads the file and not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }
    /**
     * 进入相册,批量选择图片 tv_photo
     */
    private void enterPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        // Remaining slots: with MaxSize 1 and no photo attached this passes 1.
        int maxSize = MaxSize -photoAdapter.getItemCount();
        intent.putExtra("photo_max_size", maxSize);
        startActivityForResult(intent, SELECT_PHOTO_CODE);
        photoDialog.dismiss();
    }
    /**
     * 获取到相机的图片或者相册选取的图片
     *
     * @param requestCode
     * @param resultCode  -1
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    if (data.getExtras() != null) {
                        // The gallery screen returns its choices as a serializable PhotoInfo list
                        // under "photo_select_result".
                        List<PhotoInfo> selectPhotoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                        if (selectPhotoList != null && selectPhotoList.size() != 0) {
                            for (PhotoInfo photoInfo : selectPhotoList) {
                                // Each chosen photo is appended to both lists in step, keeping the
                                // indices aligned.
                                selectPathList.add(photoInfo.getPhotoPath());
                                urlDataList.add(Uri.parse("file://" + photoInfo.getPhotoPath()));
                            }
                            photoAdapter.setList(selectPathList);
                            photoAdapter.notifyDataSetChanged();
                            // With MaxSize 1, one photo makes the count 1, so the add button is
                            // hidden; otherwise it stays visible.
                            if(photoAdapter.getItemCount() == MaxSize){
                                storePhotoAdd.setVisibility(View.GONE);
                            }else {
                                storePhotoAdd.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case CAMERA_REQUEST:
                    // A null name means no camera shot is pending, and the result is ignored.
                    if (mCameraImg != null) {
                        // This path must match the one built in enterCamera, or the file will not
                        // be found.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        Uri localUri = Uri.fromFile(new File(path + mCameraImg));
                        // The media scanner broadcast makes the new photo visible in the device
                        // gallery.
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        selectPathList.add(localUri.getPath());
                        urlDataList.add(Uri.parse("file://" + localUri.getPath()));
                        photoAdapter.setList(selectPathList);
                        photoAdapter.notifyDataSetChanged();
                        if(photoAdapter.getItemCount() == MaxSize){
                            storePhotoAdd.setVisibility(View.GONE);
                        }else {
                            storePhotoAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }
    /*
     * item的接口点击事件实现
     * */
    @Override
    public void OnItemImageViewDelect(int position) {
        // The same position is removed from both lists. Clearing picture forces a fresh upload on
        // the next submit.
        selectPathList.remove(position);
        urlDataList.remove(position);
        picture = null;
        photoAdapter.notifyDataSetChanged();
        // After a deletion the count is below MaxSize, so the add button shows again.
        if(photoAdapter.getItemCount() == MaxSize){
            storePhotoAdd.setVisibility(View.GONE);
        }else {
            storePhotoAdd.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void OnItemImagViewClick(PhotoImageAdapter.MyPhotoImageViewViewHolder holder, int position) {
        // Maps each visible thumbnail's child index to its image view, so the viewer can animate
        // from the tapped thumbnail through urlDataList in the same order.
        SparseArray<ImageView> imageViews = new SparseArray<>();
        RecyclerView.LayoutManager manager = store_photo_recycler.getLayoutManager();
        for (int i = 0; i < manager.getChildCount(); i++) {
            imageViews.put(i, (RoundedImageView) manager.getChildAt(i).findViewById(R.id.photo_imageView));
        }
        iwHelper.show(position, imageViews, urlDataList);
    }
    /**
     * ====================================================================================================================================
     * </p>
     * 上传多张图片的网络请求
     */
    private void upDataImage() {
        if(logingDialog != null){
            logingDialog.show();
        }
        // Each file becomes a "files" form part named with a "picture_" prefix, e.g. /x/a.jpg is
        // sent as picture_a.jpg.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int index = 0; index < selectPathList.size(); index++) {
            File file = new File(selectPathList.get(index));
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("files", "picture_" + file.getName(), imageBody);
        }
        // The built parts are passed to the presenter, which reports back through the PhotoModle
        // callbacks below.
        List<MultipartBody.Part> parts = builder.build().parts();
        PhotoPresenter photoPresenter = new PhotoPresenter(this, new PhotoModle() {
            @Override
            public void onSuccess(CardBeans mPoolBean) {
                // An empty picture value counts as a failed upload: the loading dialog closes and
                // the user is asked to upload again. Otherwise the value is stored and the
                // feedback record is sent.
                if(TextUtils.isEmpty(mPoolBean.datas.picture)){
                    logingDialog.dismiss();
                    ToastUtils.showToastTextTime2000("图片上传失败!请从新上传");
                }else {
                    picture = mPoolBean.datas.picture;
                    requestAddQuestionRecordData();
                }

            }
            @Override
            public void onError(String mMassage) {
                // A failed upload closes the loading dialog and shows the generic error text; no
                // feedback record is sent.
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));            }
        });
        photoPresenter.requestDataInfo(parts);
    }
}
