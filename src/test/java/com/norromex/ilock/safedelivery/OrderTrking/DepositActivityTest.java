/*
 * Checks that DepositActivity asks the backend for a payment QR code for the account saved through
 * SharedPreferencesHelper, then shows the code or toasts a failure. The account is stored before
 * each activity is built because the screen reads it at startup.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DepositActivityTest extends AppTestCase {

    @Test
    public void depositShowsThePaymentQrCode() {
        // QS1001 is an account the fake backend makes a code for; QS9999 below is one it refuses.
        SharedPreferencesHelper.putString("account", "QS1001");
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ImageView code = deposit.findViewById(R.id.iv_imageView);
        // The image arrives asynchronously, hence the wait before its bitmap width is checked.
        waitFor(() -> code.getDrawable() != null);

        assertEquals(300, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCodeTheServerCannotMakeSaysSo() {
        SharedPreferencesHelper.putString("account", "QS9999");
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        waitFor(() -> "二维码生成失败".equals(ShadowToast.getTextOfLatestToast()));

        // After the failure the image view holds no drawable at all.
        assertNull(((ImageView) deposit.findViewById(R.id.iv_imageView)).getDrawable());
    }

    @Test
    public void leavingBeforeTheCodeArrivesShowsNothing() {
        SharedPreferencesHelper.putString("account", "QS9999");
        // Only create runs before destroy, so the request is already out when the screen goes
        // away; 1500 ms of idling lets its failure answer arrive, and no toast may follow it.
        Robolectric.buildActivity(DepositActivity.class).create().destroy();
        idleFor(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
