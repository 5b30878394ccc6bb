/*
 * Serializable colour settings passed to CaptureActivity in the "zxingConfig" extra; a colour left
 * at 0 means the screen keeps its own look for that part.
 */
package com.norromex.ilock.safedelivery.zxinglibrary.bean;

import java.io.Serializable;

/**
 * How CaptureActivity draws its scan frame: colours are colour resource ids.
 */
public class ZxingConfig implements Serializable {

    /**
     * A colour resource id for the scan frame's stroke.
     */
    private int reactColor;
    private int scanLineColor;
    /** false: only the frame is scanned, true: the whole preview (a live camera only). */
    private boolean fullScreenScan;

    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
