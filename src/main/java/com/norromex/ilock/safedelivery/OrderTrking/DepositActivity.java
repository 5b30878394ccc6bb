/*
 * Requests a payment QR code as soon as the screen loads and shows it: the stored account id goes
 * into a PayRequest with type "2", the response carries the image as a Base64 string, and
 * base64ToBitmap turns it into the Bitmap shown in ivImageView. The request runs on an IO thread,
 * delivers on the main thread, and lives in a CompositeSubscription that onDestroy cancels.
 * bitmapToBase64 is the reverse helper and is not called in this file.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.OrderTrking.beans.WxPayBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.PayRequest;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DepositActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.iv_imageView)
    ImageView ivImageView;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initView() {
        tvModele.setText("保证金");
        rlBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestData() {
        // With no saved account the id is an empty string and the request is still sent.
        String personId = SharedPreferencesHelper.getString("account", "");
        compositeSubscription.add(DataManager.getInstance().qrCodeWxPay(new PayRequest("2",personId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<WxPayBeans>() {

                    @Override
                    public void onNext(final WxPayBeans data) {
                        // Only response code "1009" is treated as success; any other code shows a
                        // failure toast and leaves the image unchanged.
                        if ("1009".equals(data.code)) {
                            String imageBase = data.datas.imageBase;
                            // decodeByteArray returns null when the bytes are not an image, and
                            // setImageBitmap(null) then clears the view.
                            ivImageView.setImageBitmap(base64ToBitmap(imageBase));

                        } else {
                            ToastUtils.showToastTextTime2000("二维码生成失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }


    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from setting the image on a destroyed screen.
        compositeSubscription.unsubscribe();
    }


    /**
     * Bitmap转Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so calling close again here does no
            // harm.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param base64
     * @return Bitmap
     * @Description: base64字符串转Bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts; input
        // that is not valid Base64 throws IllegalArgumentException.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
