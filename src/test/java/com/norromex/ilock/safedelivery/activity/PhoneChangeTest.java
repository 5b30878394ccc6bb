/*
 * Robolectric tests for changing the courier's phone number across three screens. The current
 * phone is verified with an SMS code, a second code goes to the new phone, and a confirmation
 * dialog then sends the courier back to login. Each screen is started on its own after checking
 * the intent the previous one sent. submit waits for whichever outcome comes first: a new toast,
 * the StartingUpDialog, or a started activity. Codes are read from the backend's "smsCodes" store.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Changing the phone: ChangePhoneActivity, PhoneAuthenticationActivity, SettingNewPhoneActivity. */
public class PhoneChangeTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // Each test starts as courier 1001 with phone 13800138000 already in the preferences.
        logIn();
    }

    /** Taps the code button and gives back the code that the server sent to the phone. */
    private String codeSentTo(Activity screen, String phone) {
        click(screen, R.id.tv_code);
        // The "sent" toast arrives only after the backend stored the code, so reading the store
        // right after is reliable.
        waitFor(() -> "已发送".equals(toast()));
        return backend.store.getAsJsonObject("smsCodes").get(phone).getAsString();
    }

    private void submit(Activity screen, String code) {
        // The toast count is taken before the tap, so the wait below passes only on a new toast,
        // not an old one.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(code);
        click(screen, R.id.tv_loging);
        waitFor(() -> ShadowToast.shownToastCount() > toasts || dialog() instanceof StartingUpDialog
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void theNewPhoneIsSetAfterACodeToEachPhoneAndLogsInFromThen() {
        ChangePhoneActivity change = start(ChangePhoneActivity.class, new Intent());
        assertEquals("13800138000", text(change, R.id.tvPhone));
        click(change, R.id.tv_loging);
        assertEquals(PhoneAuthenticationActivity.class.getName(), component(nextStarted()));

        PhoneAuthenticationActivity check = start(PhoneAuthenticationActivity.class, new Intent());
        String code = codeSentTo(check, "13800138000");
        // The wrong code always differs from the real one, so the first submit is sure to fail
        // before the real code is tried.
        submit(check, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toast());
        submit(check, code);
        assertEquals(SettingNewPhoneActivity.class.getName(), component(nextStarted()));

        SettingNewPhoneActivity newPhone = start(SettingNewPhoneActivity.class, new Intent());
        ((EditText) newPhone.findViewById(R.id.et_phone)).setText("13900139000");
        submit(newPhone, codeSentTo(newPhone, "13900139000"));
        StartingUpDialog done = (StartingUpDialog) dialog();
        assertEquals("手机号已更换，请使用新手机号登录", text(done, R.id.tv_desc));
        // The dialog's negative button opens the login screen and clears the logged-in flag.
        press(done, R.id.tv_negative);
        assertEquals(LogingActivity.class.getName(), component(nextStarted()));
        // The default given here is true, so reading false proves false was stored.
        assertFalse(SharedPreferencesHelper.getBoolean("isOpenApp", true));
        assertEquals("13900139000", courier(backend).get("phone").getAsString());
    }

    @Test
    public void anEmptyOrInvalidPhoneOrCodeIsRefusedAndAFailureSaysSo() {
        SettingNewPhoneActivity screen = start(SettingNewPhoneActivity.class, new Intent());
        EditText phone = screen.findViewById(R.id.et_phone);
        // Each row holds a phone, a code, and the toast expected. The last pairs a valid phone
        // with a code that was never requested, which the server refuses.
        String[][] tries = {{"", "", "请输入手机号"}, {"1390013", "", "请输入正确的手机号"},
                {"13900139000", "", "请输入验证码"}, {"13900139000", "123456", "更换手机号失败"}};
        for (String[] attempt : tries) {
            phone.setText(attempt[0]);
            submit(screen, attempt[1]);
            assertEquals(attempt[2], toast());
        }
        // None of the attempts changed the stored courier's phone.
        assertEquals("13800138000", courier(backend).get("phone").getAsString());
    }
}
