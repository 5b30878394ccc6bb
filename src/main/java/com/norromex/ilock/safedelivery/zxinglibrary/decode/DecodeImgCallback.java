/*
 * Callback reporting whether decoding an image produced a ZXing Result.
 */
package com.norromex.ilock.safedelivery.zxinglibrary.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {


    void onImageDecodeFailed();

    void onImageDecodeSuccess(Result result);

}
