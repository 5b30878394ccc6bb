/*
 * Serializable wrapper around one image file path; it does not override equals, so two instances
 * with the same path are distinct objects.
 */
package com.norromex.ilock.safedelivery.selectphoto.adapter;

import java.io.Serializable;

/**
 * One picture of the device's album, by its file path.
 */
public class PhotoInfo implements Serializable {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
