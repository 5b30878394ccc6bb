/*
 * Checks that the agreement screen and the two general web screens show the title and load the
 * page their intent names. ProtocolActivity picks both from a TYPE code, while the other two take
 * them from the web_title_name and web_ulr extras.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends AppTestCase {

    /**
     * Reads the last URL that the screen's WebView was asked to load from Robolectric's shadow,
     * which records the URL instead of fetching the page.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_View)).getLastLoadedUrl();
    }

    @Test
    public void eachAgreementOpensWithItsOwnTitleAndPage() {
        String[][] agreements = {
                {"1", "保险协议", "http://delivery.example/resource_static/androids/tuanxian.html"},
                {"2", "保险理赔方案", "http://delivery.example/resource_static/androids/baoxian.html"},
                {"3", "服务协议", "http://delivery.example/resource_static/androids/pingtai.html"},
                {"4", "隐私权限", "http://delivery.example/resource_static/androids/yinsi.html"},
        };
        for (String[] agreement : agreements) {
            // Each pass starts a new activity from a string TYPE extra; for example "3" must give
            // the service-agreement title and pingtai.html.
            ProtocolActivity activity = start(ProtocolActivity.class, new Intent().putExtra("TYPE", agreement[0]));
            assertEquals(agreement[1], text(activity, R.id.tv_modele));
            assertEquals(agreement[2], loadedUrl(activity));
        }
    }

    @Test
    public void webScreensOpenTheUrlAndTitleTheyAreHanded() {
        CommonWebViewActivity common = start(CommonWebViewActivity.class, new Intent()
                .putExtra("web_title_name", "新人活动").putExtra("web_ulr", "https://courier.example/banner/1"));
        assertEquals("新人活动", text(common, R.id.tv_modele));
        assertEquals("https://courier.example/banner/1", loadedUrl(common));

        NotTitleWebViewActivity plain = start(NotTitleWebViewActivity.class, new Intent()
                .putExtra("web_title_name", "推广赚钱").putExtra("web_ulr", "https://courier.example/apppresell/index.html#/two"));
        // This screen is checked through the activity's own title, not the tv_modele text used for
        // the other two.
        assertEquals("推广赚钱", plain.getTitle().toString());
        assertEquals("https://courier.example/apppresell/index.html#/two", loadedUrl(plain));
    }
}
