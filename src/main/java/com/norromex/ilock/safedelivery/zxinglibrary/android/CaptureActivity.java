/*
 * Lets the user pick a picture from the album and reads one QR code from it. There is no camera:
 * the frame and line views are only styled from the optional config extra. The pick result starts
 * decodeImage, which loads a size-capped bitmap on an IO thread, copies its pixels and runs the
 * ZXing reader with QR-only hints. The outcome comes back on the main thread. Success finishes
 * with the text in "codedContent", while any failure along the way shows a toast and keeps the
 * screen open.
 */
package com.norromex.ilock.safedelivery.zxinglibrary.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.zxinglibrary.bean.ZxingConfig;
import com.norromex.ilock.safedelivery.zxinglibrary.decode.DecodeImgCallback;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * QR code scanner. There is no camera preview here: the user picks a picture from the album, and
 * its QR code is decoded. A decoded code is returned with RESULT_OK in the extra "codedContent".
 * The "zxingConfig" extra colours the scan frame and its line.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that ties the album pick to its result in onActivityResult.
     */
    private static final int REQUEST_CODE_ALBUM = 10;
    /** Longest side of the picture handed to the decoder. */
    private static final int MAX_DECODE_SIZE = 1024;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.v_scan_frame)
    View vScanFrame;
    @BindView(R.id.v_scan_line)
    View vScanLine;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getString(R.string.capture_title));
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        // A colour of 0 is never a valid resource id, so 0 here keeps the layout's own frame look.
        if (config != null && config.getReactColor() != 0) {
            GradientDrawable frame = new GradientDrawable();
            // The frame stroke is 2dp, converted to pixels with the screen density.
            frame.setStroke((int) (2 * getResources().getDisplayMetrics().density),
                    getResources().getColor(config.getReactColor()));
            vScanFrame.setBackgroundDrawable(frame);
        }
        if (config != null && config.getScanLineColor() != 0) {
            vScanLine.setBackgroundColor(getResources().getColor(config.getScanLineColor()));
        }
    }

    @Override
    public void requestData() {
    }

    @OnClick({R.id.rl_back, R.id.tv_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_album:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a picture uri does nothing, leaving the screen as it
        // was.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeImage(data.getData(), new DecodeImgCallback() {
                @Override
                public void onImageDecodeFailed() {
                    // Failures cover an unreadable picture as well as a picture with no QR code,
                    // because both arrive through onError.
                    ToastUtils.showToastTextTime2000(getString(R.string.capture_decode_failed));
                }

                @Override
                public void onImageDecodeSuccess(Result result) {
                    Intent intent = new Intent();
                    intent.putExtra("codedContent", result.getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /** Decodes the QR code of the picture at uri off the main thread; reports on the main thread. */
    private void decodeImage(final Uri uri, final DecodeImgCallback callback) {
        // Any exception thrown inside call, whether from loading, copying or a decode that finds
        // no code, ends the stream in onError instead of onNext.
        Observable.fromCallable(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Bitmap bitmap = loadBitmap(uri);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // With the longest side capped near 1024, this array holds about a million ints at
                // most.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // The bitmap is freed as soon as its pixels are copied, since the decoder only
                // reads the array.
                bitmap.recycle();
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                // TRY_HARDER spends more time searching, the format list limits the reader to QR
                // codes, and the text is decoded as UTF-8.
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
                hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels))), hints);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onImageDecodeFailed();
                    }

                    @Override
                    public void onNext(Result result) {
                        callback.onImageDecodeSuccess(result);
                    }
                });
    }

    /** Reads the picture, scaled down by powers of two until its longest side fits MAX_DECODE_SIZE. */
    private Bitmap loadBitmap(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating its pixels.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        // A stream that has been read cannot be rewound, so it is closed here and the uri opened
        // again for the real decode.
        in.close();
        int sample = 1;
        // The sample doubles until the longest side divided by it is at most 1024: a 4000×3000
        // picture goes 1, 2, 4 and loads at 1000×750. If the size cannot be read, the outWidth and
        // outHeight fields are negative, so the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A stream the decoder cannot read gives null; throwing here sends it to onError and the
        // failure toast.
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + uri);
        }
        return bitmap;
    }
}
