/*
 * Smoke-checks three simple screens: BxlpActivity's title, chosen by its TYPE extra;
 * ThsGzhActivity's fixed title, hidden money row and image; and whether CityActivtiy opens without
 * finishing.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.view.CityActivtiy;
import com.norromex.ilock.safedelivery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTestCase {

    @Test
    public void insuranceScreenIsTitledByItsType() {
        // Each row pairs a TYPE extra with the title it must produce; the null row checks the
        // title used when TYPE holds null.
        String[][] types = {{"1", "保险理赔"}, {"2", "用户服务及隐私保护协议"}, {null, "钛盒送用户使用协议"}};
        for (String[] type : types) {
            // A new activity is built for every type from an explicit intent, because the extra is
            // read when the screen is created.
            BxlpActivity activity = Robolectric.buildActivity(BxlpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    BxlpActivity.class).putExtra("TYPE", type[0])).setup().get();
            assertEquals(type[1], text(activity, R.id.tv_modele));
        }
    }

    @Test
    public void promotionScreenShowsItsQrImage() {
        ThsGzhActivity activity = Robolectric.buildActivity(ThsGzhActivity.class).setup().get();
        assertEquals("推广赚钱", text(activity, R.id.tv_modele));
        // INVISIBLE keeps the money row's space in the layout while hiding it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llMoney).getVisibility());
        // The image is compared by the resource it was created from, not by its pixels.
        assertEquals(R.mipmap.ths_gzh, shadowOf(((ImageView) activity.findViewById(R.id.iv_imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cityScreenOpens() {
        assertFalse(Robolectric.buildActivity(CityActivtiy.class).setup().get().isFinishing());
    }
}
