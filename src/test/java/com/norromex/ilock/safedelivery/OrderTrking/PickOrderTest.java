/*
 * Drives PickOrderActivity, the screen between taking an order and picking it up. It checks sender
 * details and countdown, the sender's code check that opens PickUpActivity, the device-lock and
 * cancellation stops, calls and the menu. Each test seeds a taken order on the backend through
 * open and starts the screen with that order's datasBean, so every check reads the same seeded
 * data. Answers to the tvQjPz click arrive asynchronously and are awaited with waitFor.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Picking up: PickOrderActivity with the taken order as the hall or the take hands it on. */
public class PickOrderTest extends AppTestCase {

    @Before
    public void loggedIn() {
        logIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private PickOrderActivity open(String orderid) {
        // The 5 matches the five minutes the countdown test counts as already gone.
        taken(backend, orderid, 5);
        return start(PickOrderActivity.class, new Intent().putExtra("datasBean", datasBean(backend, orderid)));
    }

    @Test
    public void showsTheSenderAndCountsDownTheTimeLeftOnTheMap() {
        PickOrderActivity screen = open("DD80040001");
        assertEquals("寄件人  何静", text(screen, R.id.tv_sendName));
        assertEquals("物品明细  衣物", text(screen, R.id.tvTitle));
        assertEquals("预计收入  ￥ 13.50", text(screen, R.id.tvPrice));
        assertEquals("致电寄件人【何】", text(screen, R.id.tvName));
        // 11393 m give 27 minutes to reach the sender; 5 of them are gone
        String left = text(screen, R.id.countDownText);
        // 27 minutes allowed minus 5 gone gives "00:22:00"; if a second ticks before the read it
        // shows "00:21:59", so both are accepted, and the failure message names the actual text.
        assertTrue(left, left.equals("00:22:00") || left.equals("00:21:59"));
        // substring(3, 5) takes the minutes field, "22" or "21", so the title is checked against
        // whichever value the countdown showed.
        assertEquals("请在" + left.substring(3, 5) + "分钟之内到达取货地址", text(screen, R.id.tvTitleTime));
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // Routes and camera settle asynchronously; waiting for two polylines and zoom 15 together
        // covers both.
        waitFor(() -> map.getPolylines().size() == 2 && map.getCameraPosition().zoom == 15f);
    }

    @Test
    public void theSendersCodeIsCheckedBeforeThePickUpOpens() {
        PickOrderActivity screen = open("DD80020001");
        // Setting the first device's romlokstate to "1" lets the pick-up through;
        // aBoxOrderWaitsForTheDeviceLockToOpen leaves it unset and stops at the lock toast.
        backend.store.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("romlokstate", "1");
        click(screen, R.id.tvQjPz);
        Dialog code = dialog();
        EditText input = code.findViewById(R.id.et_code);
        // Each attempt pairs an input with its toast: the two-digit code gets the format message,
        // the wrong four-digit code the mismatch message.
        String[][] tries = {{"12", "请输入正确的验证码"}, {"9999", "验证码错误，请重试"}};
        for (String[] attempt : tries) {
            input.setText(attempt[0]);
            press(code, R.id.tv_negative);
            assertEquals(attempt[1], toast());
        }
        // 1234 is the code that passes for DD80020001, so the dialog closes and the pick-up screen
        // is opened for a result.
        input.setText("1234");
        press(code, R.id.tv_negative);
        assertFalse(code.isShowing());
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent pickUp = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PickUpActivity.class.getName(), component(pickUp));
        // The bean handed on still holds the order's full list; entry 1 is DD80020002.
        assertEquals("DD80020002", pickUp.<QueryAreaThreeOrderBeans.DatasBean>getParcelableExtra("datasBean").list.get(1).orderid);
    }

    @Test
    public void aBoxOrderWaitsForTheDeviceLockToOpen() {
        PickOrderActivity screen = open("DD80020001");
        click(screen, R.id.tvQjPz);
        ((EditText) dialog().findViewById(R.id.et_code)).setText("1234");
        press(dialog(), R.id.tv_negative);
        waitFor(() -> "设备锁未开启".equals(toast()));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledOrderEndsThePickUp() {
        PickOrderActivity screen = open("DD80010001");
        // Marked cancelled on the backend after the screen opened, so the cancellation is found
        // only when the pick-up is attempted.
        order(backend, "DD80010001").addProperty("cancelled", "1");
        click(screen, R.id.tvQjPz);
        // The screen closes itself, toasts and sends OVER_ORDER.
        waitFor(screen::isFinishing);
        assertEquals("订单已被取消", toast());
        assertTrue(broadcast(BroadcasUtils.OVER_ORDER));
    }

    @Test
    public void callsAskFirstAndTheMenuOffersTransferAndService() {
        PickOrderActivity screen = open("DD80020001");
        click(screen, R.id.ivOPhone);
        assertEquals("拨打电话：13900000012", text(dialog(), R.id.tv_title));
        press(dialog(), R.id.tv_negative);
        assertEquals("tel:13900000012", nextStarted().getData().toString());

        click(screen, R.id.ivDh);
        assertEquals("请您安装高德或百度地图", toast());

        click(screen, R.id.rl_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.popRecyclerView);
        // A RecyclerView creates view holders only during layout, so the popup list is measured
        // and laid out by hand before findViewHolderForAdapterPosition can return them.
        items.measure(0, 0);
        items.layout(0, 0, 400, 400);
        click(items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item));
        AlertDialog transfer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要转单吗?", shadowOf(transfer).getMessage().toString());
        // Confirming the transfer answers with a toast that the feature is closed.
        click(transfer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("非常抱歉,功能暂时关闭", toast());
        click(items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item));
        // The second row asks before calling the service number.
        assertEquals("拨打电话：12345678900", text(dialog(), R.id.tv_title));
    }
}
