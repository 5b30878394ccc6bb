/*
 * Contract for uploading a list of multipart body parts.
 */
package com.norromex.ilock.safedelivery.prenester;

import java.util.List;

import okhttp3.MultipartBody;

public interface PhotoView {
    void requestDataInfo(List<MultipartBody.Part> partslist);
}
