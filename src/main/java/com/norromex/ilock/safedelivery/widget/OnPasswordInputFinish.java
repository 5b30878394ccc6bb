/*
 * Callback that receives the entered password once input is finished.
 */
package com.norromex.ilock.safedelivery.widget;

public interface OnPasswordInputFinish {
    public void inputFinish(String password);
}
