/*
 * Covers the courier's withdrawal flow: the menu, opened with bank and balance extras, leads to
 * cash or commission withdrawal. Each checks the amount locally before asking the backend, then
 * opens the result screen. Helpers chain screens by taking the intent each activity started and
 * building the next activity from it, so extras arrive as the app sends them. Binding a card goes
 * through BandBankActivity, and its result is passed back by hand with receiveResult because
 * Robolectric does not deliver results between separately built activities. The backend store is
 * read to confirm what reached the server.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestCase {

    @Before
    public void logIn() {
        // Every test starts as courier 1001 with account QS1001 saved.
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("account", "QS1001");
    }

    /** The withdrawal menu as the wallet opens it, with the courier's details. */
    private static WithdrawListActivity menu(String card, String cash, String commission) {
        // With no card, the name and phone are null too, so the menu looks like one for a courier
        // with no bound bank account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawListActivity.class)
                .putExtra("bank_card", card).putExtra("bank_name", card == null ? null : "张三")
                .putExtra("bank_phone", card == null ? null : "13800138000")
                .putExtra("cash", cash).putExtra("commission", commission);
        return Robolectric.buildActivity(WithdrawListActivity.class, intent).setup().get();
    }

    /** The screen that the activity started last, started as the app starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reading the next started intent removes it from Robolectric's queue, and the assertion
        // fails at once if the app went to another screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the target with that same intent keeps the extras the app put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WithdrawActivity cash(String card, String cash) {
        WithdrawListActivity menu = menu(card, cash, "35.50");
        // ll_item1 leads to WithdrawActivity; ll_item2, used further down, leads to commission.
        click(menu.findViewById(R.id.ll_item1));
        return next(menu, WithdrawActivity.class);
    }

    /** Types the amount and asks for it; gives the toast that answers. */
    private static String withdraw(WithdrawActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_price)).setText(amount);
        // The toast is read right after the click, so this sees only toasts shown synchronously by
        // the local checks. Server replies come later and need waitFor.
        click(screen.findViewById(R.id.tv_loging));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cashWithinTheRulesGoesOutOpensTheResultAndShowsInTheRecords() {
        WithdrawActivity screen = cash("6222021234567890", "860.00");
        assertEquals("可提现金额：￥860.00元", text(screen, R.id.tvWithdrawPrice));
        // The card is shown masked with its first and last four digits, so 6222021234567890
        // becomes 6222 **** **** 7890.
        assertEquals("6222 **** **** 7890", text(screen, R.id.tvBank));

        // 120 is inside 50-1000 and below 860, so it goes to the server; the screen then finishes
        // and starts the result screen.
        withdraw(screen, "120");
        waitFor(screen::isFinishing);
        next(screen, WithdrawSuccessAndLoserActivity.class);

        AccountListActivity records = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.accountRecyclerView);
        // Two rows appear: the record already in the backend store plus the new one, which comes
        // first and shows - 120.0.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("- 120.0", ((TextView) list.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void eachCashRuleGivesItsToastAndSendsNothing() {
        // A missing card is refused before the amount is looked at.
        assertEquals("未绑定银行卡", withdraw(cash(null, "860.00"), "100"));
        WithdrawActivity screen = cash("6222021234567890", "860.00");
        assertEquals("未输入提现金额", withdraw(screen, ""));
        // A lone dot counts as no amount, not as a parse failure.
        assertEquals("未输入提现金额", withdraw(screen, "."));
        // 900 exceeds the 860 balance, while 30 below is under the 50 minimum.
        assertEquals("提现金额大于可用余额", withdraw(screen, "900"));
        assertEquals("单笔提现金额区间为50-1000元", withdraw(screen, "30"));
        // 500 passes the balance and 50-1000 checks, yet it is refused with the
        // cooperation-deposit message, while 120 in the first test goes through.
        assertEquals("合作意向金部分，暂不支持提现！", withdraw(screen, "500"));
        // With 1500 available, 1100 passes the balance check, so the 1000 maximum is what refuses
        // it.
        assertEquals("单笔提现金额区间为50-1000元", withdraw(cash("6222021234567890", "1500.00"), "1100"));
        // A zero balance has its own toast, even for an amount within range.
        assertEquals("可用余额为0元", withdraw(cash("6222021234567890", "0"), "100"));

        // 300 ms of idling lets any request the clicks sent come back. No next screen, and a store
        // that still holds its single record, show that nothing was sent.
        idleFor(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, backend.store.getAsJsonArray("withdrawRecords").size());
    }

    @Test
    public void aBalanceSpentElsewhereIsRefusedByTheServerAndTheScreenStays() {
        WithdrawActivity screen = cash("6222021234567890", "860.00");
        // Lowering the server-side cash to 100 after the screen showed 860 lets 200 pass the local
        // check but fail on the server.
        backend.store.getAsJsonArray("couriers").get(0).getAsJsonObject().addProperty("cash", "100.00");

        withdraw(screen, "200");
        // The refusal arrives asynchronously, so waitFor polls for the server's toast.
        waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After the refusal the screen stays open and the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactAsksBeforeItDials() {
        WithdrawSuccessAndLoserActivity result = Robolectric.buildActivity(WithdrawSuccessAndLoserActivity.class).setup().get();
        // tvKF only opens a confirmation dialog titled with the number; nothing is dialled until
        // tv_negative is pressed.
        click(result.findViewById(R.id.tvKF));
        assertEquals("拨打电话：4000000000",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(result).getNextStartedActivity());

        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
        Intent dial = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialler with the number filled in instead of placing the call, so
        // no CALL_PHONE permission is involved.
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void commissionGoesOut() {
        WithdrawListActivity menu = menu("6222021234567890", "860.00", "35.50");
        click(menu.findViewById(R.id.ll_item2));
        WithdrawCommissionActivity screen = next(menu, WithdrawCommissionActivity.class);
        // The field is prefilled with the whole commission from the menu's extra, so submitting
        // without typing sends 35.50.
        assertEquals("35.50", text(screen, R.id.et_price));

        click(screen.findViewById(R.id.tv_loging));
        waitFor(screen::isFinishing);
        next(screen, WithdrawSuccessAndLoserActivity.class);
    }

    /**
     * Opens the bind screen from the withdrawal screen's ll_band_bank, fills in name, card, phone
     * and bank, and submits. The caller decides whether to wait for the bind screen to finish.
     */
    private static BandBankActivity fill(Activity withdrawal, String card, String phone) {
        click(withdrawal.findViewById(R.id.ll_band_bank));
        BandBankActivity bank = next(withdrawal, BandBankActivity.class);
        ((EditText) bank.findViewById(R.id.etName)).setText("李四");
        ((EditText) bank.findViewById(R.id.etCard)).setText(card);
        ((EditText) bank.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) bank.findViewById(R.id.etBank)).setText("招商银行");
        click(bank.findViewById(R.id.tvBand));
        return bank;
    }

    @Test
    public void aBoundCardComesBackToFillTheWithdrawalScreen() {
        WithdrawActivity screen = cash(null, "860.00");
        // With no card handed in, the bank line starts empty.
        assertEquals("", text(screen, R.id.tvBank));

        BandBankActivity bank = fill(screen, "6225880012345678", "13912345678");
        waitFor(bank::isFinishing);
        // The bind screen finishes with result code 1. That code and its result intent are passed
        // back with receiveResult, matched to the request the withdrawal screen started.
        assertEquals(1, shadowOf(bank).getResultCode());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1,
                shadowOf(bank).getResultIntent());
        // The new card appears masked: 6225880012345678 is shown as 6225 **** **** 5678.
        assertEquals("6225 **** **** 5678", text(screen, R.id.tvBank));
    }

    @Test
    public void aCardOfNineteenDigitsIsBound() {
        BandBankActivity bank = fill(cash(null, "860.00"), "6217001234567890123", "13912345678");
        waitFor(bank::isFinishing);
        // A 19-digit card passes the format check and reaches the backend's first courier
        // unchanged; the 15-digit card further down is refused.
        assertEquals("6217001234567890123", backend.store.getAsJsonArray("couriers").get(0).getAsJsonObject().get("bank_card").getAsString());
    }

    @Test
    public void commissionUnderTwoIsRefusedAfterACardIsBound() {
        // Commission of 1.50 with no card: a card is bound first, then the under-2 rule refuses
        // the withdrawal.
        WithdrawListActivity menu = menu(null, "860.00", "1.50");
        click(menu.findViewById(R.id.ll_item2));
        WithdrawCommissionActivity screen = next(menu, WithdrawCommissionActivity.class);
        BandBankActivity bank = fill(screen, "6225880012345678", "13912345678");
        waitFor(bank::isFinishing);
        assertEquals("绑定成功", toast());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1,
                shadowOf(bank).getResultIntent());

        click(screen.findViewById(R.id.tv_loging));
        // 1.50 is below the 2 minimum that applies to commission, unlike the 50 minimum for cash.
        assertEquals("金额不足2元不能提现", toast());
        // Idling 300 ms shows that no later server reply finishes the screen.
        idleFor(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBadCardOrPhoneIsRefused() {
        WithdrawListActivity menu = menu(null, "860.00", "35.50");
        click(menu.findViewById(R.id.ll_item2));
        WithdrawCommissionActivity screen = next(menu, WithdrawCommissionActivity.class);

        // A 15-digit card and a 7-digit phone are each refused with a toast, and the bind screen
        // stays open. Each fill starts a new bind screen from the same commission screen.
        assertFalse(fill(screen, "622588001234567", "13912345678").isFinishing());
        assertEquals("卡号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(fill(screen, "6225880012345678", "1391234").isFinishing());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
