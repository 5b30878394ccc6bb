/*
 * Robolectric tests for the SMS-code login screen: the code request and its 60 s countdown, the
 * local checks on phone and code, a rejected code, the on-screen keypad, and the agreement links.
 * Each test starts from a fresh LogingActivity. Codes are read from the backend's "smsCodes"
 * store, so tests never rely on a fixed code value.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.widget.VirtualKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogingActivityTest extends AppTestCase {

    private LogingActivity screen;

    @Before
    public void open() {
        // setup() resumes the screen, so its views and keypad are ready before each test starts.
        screen = Robolectric.buildActivity(LogingActivity.class).setup().get();
    }

    @Test
    public void courierLogsInWithTheSmsCode() {
        type(screen, R.id.et_phone, "13800138000");
        click(screen, R.id.tv_code);
        // The button's countdown text shows the request was answered and the timer started.
        waitFor(() -> text(screen, R.id.tv_code).endsWith("s重新发送"));
        assertEquals("已发送", toast());
        assertFalse(screen.findViewById(R.id.tv_code).isClickable());
        // Sixty seconds of fake looper time runs the whole countdown, after which the button asks
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(screen, R.id.tv_code));

        // The code is whatever the backend stored for this phone when it answered the request.
        type(screen, R.id.et_pwd, backend.store.getAsJsonObject("smsCodes").get("13800138000").getAsString());
        click(screen, R.id.tv_loging);
        waitFor(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransportActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferencesHelper.getBoolean("isOpenApp", false));
        assertEquals("1001", SharedPreferencesHelper.getString("courierId", ""));
        assertEquals("QS1001", SharedPreferencesHelper.getString("account", ""));
        assertEquals("SN20240001", SharedPreferencesHelper.getString("sn", ""));
        assertEquals("1", SharedPreferencesHelper.getString("courierType", ""));
        assertEquals(96, SharedPreferencesHelper.getInt("credit", 0));
        // JPushInterface here exposes alias and tags as plain fields, which login sets to the
        // courier id.
        assertEquals("1001", JPushInterface.alias);
        assertEquals(Collections.singleton("1001"), JPushInterface.tags);
    }

    @Test
    public void badPhoneOrCodeIsRefused() {
        click(screen, R.id.tv_code);
        assertEquals("请输入手机号", toast());
        // This number has ten digits, one short, so the format check rejects it without a request.
        type(screen, R.id.et_phone, "1380013800");
        click(screen, R.id.tv_code);
        assertEquals("请输入正确的手机号", toast());
        type(screen, R.id.et_phone, "13800138000");
        click(screen, R.id.tv_loging);
        assertEquals("请输入验证码", toast());
        // A three-digit code is refused on the phone itself.
        type(screen, R.id.et_pwd, "123");
        click(screen, R.id.tv_loging);
        assertEquals("请输入正确的验证码", toast());
        // No "smsCodes" entry exists yet, which proves none of the refused taps reached the
        // backend.
        assertFalse(backend.store.has("smsCodes"));

        click(screen, R.id.tv_code);
        waitFor(() -> backend.store.has("smsCodes"));
        String sent = backend.store.getAsJsonObject("smsCodes").get("13800138000").getAsString();
        // The code chosen here always differs from the one sent, so the backend is sure to reject
        // it.
        type(screen, R.id.et_pwd, sent.equals("123456") ? "654321" : "123456");
        click(screen, R.id.tv_loging);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        // After a rejected code, the screen stays open and the logged-in flag is never set.
        assertFalse(SharedPreferencesHelper.getBoolean("isOpenApp", false));
    }

    @Test
    public void theKeypadTypesIntoTheFocusedField() {
        GridView keys = ((VirtualKeyboardView) screen.findViewById(R.id.virtualKeyboardView)).getGridView();
        EditText phone = screen.findViewById(R.id.et_phone);
        phone.requestFocus();
        // Keypad position 0 types "1" and position 10 types "0", as the next assertion shows.
        keys.performItemClick(null, 0, 0);
        keys.performItemClick(null, 10, 10);
        assertEquals("10", text(screen, R.id.et_phone));
        phone.setSelection(0);
        // With the cursor at the start, delete has nothing to remove and the text stays the same.
        keys.performItemClick(null, 11, 11); // delete, with nothing before the cursor
        assertEquals("10", text(screen, R.id.et_phone));
        type(screen, R.id.et_phone, "13800138000");
        phone.setSelection(11);
        // The field holds at most eleven digits, so a twelfth key press changes nothing.
        keys.performItemClick(null, 4, 4); // a twelfth digit
        assertEquals("13800138000", text(screen, R.id.et_phone));
    }

    @Test
    public void theAgreementsOpen() {
        click(screen, R.id.llCk1);
        Intent service = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("3", service.getStringExtra("TYPE"));
        click(screen, R.id.llCk2);
        assertEquals("4", shadowOf(screen).getNextStartedActivity().getStringExtra("TYPE"));
        // Each tap opened exactly one screen; nothing else is queued.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
