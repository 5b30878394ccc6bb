/*
 * Runs a phone-number and verification-code login screen that takes digits from an on-screen
 * numeric keypad instead of the system keyboard. Keypad taps arrive through a grid click listener
 * and go into whichever field last gained focus, as tracked by isShowFlag, and the field's value
 * is mirrored into a preview label. The code button checks the phone number, asks CodePresenter to
 * send a code and, on success, starts a 60-second countdown that blocks resending. The login
 * button checks both fields and calls LoginPresenter; on success it stores the user profile,
 * registers a JPush alias and tag, opens one of two screens and finishes. Helpers for Android 8.0
 * notification channels and a double-back-press exit sit alongside.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.aurora.Logger;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.modle.CodeModle;
import com.norromex.ilock.safedelivery.modle.LoginModle;
import com.norromex.ilock.safedelivery.prenester.CodePresenter;
import com.norromex.ilock.safedelivery.prenester.LoginPresenter;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.utils.Validator;
import com.norromex.ilock.safedelivery.widget.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogingActivity extends BaseActivity {


    /**
     * Holds the courier id from the last successful login, which is registered as the push alias.
     */
    String mAlias;
    /**
     * Used both to create the channel and to build the notification, so the two must stay equal;
     * on Android 8.0+ a notification posted to a channel that does not exist is not shown.
     */
    String newChannelId = "2255";
    /**
     * Integer passed to JPushInterface.setAlias along with the alias; JG_TAG1 plays the same role
     * for setTags.
     */
    int JG_TAG = 2020;
    int JG_TAG1 = 2021;
    /**
     * Both dialogs are created lazily on first use and then reused; logingDialog covers the code
     * request and logingDialog1 the login request. Each is dismissed in both the success and error
     * callbacks.
     */
    private Dialog logingDialog;
    private Dialog logingDialog1;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_delect)
    ImageView ivDelect;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    @BindView(R.id.llCk)
    LinearLayout llCk;
    @BindView(R.id.virtualKeyboardView)
    VirtualKeyboardView virtualKeyboardView;
    @BindView(R.id.tv_bootom_numbers)
    TextView tv_bootom_numbers; //将用户选中的EditText 上的值显示在当前页面，好进行观察
    @BindView(R.id.ll_bootom)
    LinearLayout ll_bootom;
    @BindView(R.id.rl_key_down)
    RelativeLayout rl_key_down;
    /**
     * Keypad labels indexed by grid position; the "name" entry of each map is the text inserted on
     * a tap.
     */
    private ArrayList<Map<String, String>> valueList;
    private Animation enterAnim; // 显示动画
    private Animation exitAnim;  // 隐藏动画
    /**
     * Starts as false, so until the phone field first gains focus, keypad input goes into etPwd.
     */
    private boolean isShowFlag;  // true: 手机号输入框获得焦点；false: 验证码输入框获得焦点
    NotificationManager manager;

    private GridView gridView;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_loging;
    }

    @Override
    public void initView() {
        Status_BarUtil.darkMode(this);
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);
        initEditTextListener();
    }

    @Override
    public void requestData() {
        // onItemClick reads valueList, so valueList is filled here before the listener is attached
        // to the grid.
        valueList = virtualKeyboardView.getValueList();  // 获取键盘的数字内容
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.rl_key_down, R.id.tv_code, R.id.tv_loging, R.id.et_phone, R.id.et_pwd, R.id.iv_delect, R.id.llCk1, R.id.llCk2})
    public void onClick(View view) {
        // rl_key_down hides the keypad with the exit animation without checking visibility first,
        // unlike goneVisible.
        switch (view.getId()) {
            case R.id.tv_code:
                requstCodeData();
                break;
            case R.id.tv_loging:
                requestLogingData();
                break;
            case R.id.et_phone:
                // Tapping a field that already has focus fires no focus change, so the click
                // handler refreshes the preview too.
                tv_bootom_numbers.setText(etPhone.getText().toString().trim());  // 将EditText的值给下面的结果显示
                break;
            case R.id.et_pwd:
                tv_bootom_numbers.setText(etPwd.getText().toString().trim());  // 将EditText的值给下面的结果显示
                break;
            case R.id.rl_key_down:
                ll_bootom.startAnimation(exitAnim);
                ll_bootom.setVisibility(View.GONE);
                break;
            case R.id.iv_delect:
                // Clearing the text fires the phone TextWatcher, which hides this delete icon and
                // greys out the login button.
                etPhone.setText("");
                break;
            case R.id.llCk1:
                // Both agreement links open ProtocolActivity and differ only in the TYPE extra,
                // "3" or "4", which the receiving screen interprets.
                Intent mIntent = new Intent(this, ProtocolActivity.class);
                mIntent.putExtra("TYPE", "3");
                startActivity(mIntent);
                break;
            case R.id.llCk2:
                Intent mIntent1 = new Intent(this, ProtocolActivity.class);
                mIntent1.putExtra("TYPE", "4");
                startActivity(mIntent1);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requstCodeData() {
        // Checks stop at the first failure: an empty phone shows one toast, and a bad format shows
        // another. The loading dialog and request start only when both checks pass.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phones));
        } else if (!Validator.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phone));
        } else {
            if (logingDialog == null) {
                logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
            }
            logingDialog.show();
            // Any response whose code equals "1004" counts as success; any other code shows the
            // server's message instead.
            CodePresenter codePresenter = new CodePresenter(this, new CodeModle() {
                @Override
                public void onSuccess(CodeBean mPoolBean) {
                    if ("1004".equals(mPoolBean.code)) {
                        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "已发送", 3000);
                        // Counts 60000 ms in 1000 ms steps. Integer division gives the label, so
                        // 59990 ms remaining shows as 59s. A new timer is created for every
                        // successful send.
                        new LogingActivity.TimeCount(60000, 1000).start();
                    } else {
                        ToastUtils.showToastTextTime2000(mPoolBean.message);
                    }
                    // The dialog is dismissed on both branches. onError below only dismisses it
                    // and shows no toast.
                    logingDialog.dismiss();
                }

                @Override
                public void onError(String mMassage) {
                    logingDialog.dismiss();
                }
            });
            codePresenter.requestDataInfo(etPhone.getText().toString().trim());
        }

    }

    // 按钮请求登录
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestLogingData() {
        // Four checks run in order: empty phone, phone format, empty code, and code format via
        // Validator.isPhoneAuthCode. The first failure shows its own toast and nothing is sent.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phones));
        } else if (!Validator.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phone));
        } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_toasts));
        } else if (!Validator.isPhoneAuthCode(etPwd.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_toasts1));
        } else {
            if (logingDialog1 == null) {
                logingDialog1 = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading1));
            }
            logingDialog1.show();
            // The custom keypad is hidden while the login request runs.
            goneVisible();
            LoginPresenter loginPresenter = new LoginPresenter(this, new LoginModle() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    // On success the profile fields are written to SharedPreferences before
                    // navigation, so the next screen can read them.
                    if ("1004".equals(loginBean.code)) {
                        SharedPreferencesHelper.putBoolean("isOpenApp", true);
                        SharedPreferencesHelper.putString("courierId", loginBean.datas.id);   //用户ID
                        SharedPreferencesHelper.putString("Phone", loginBean.datas.phone);
                        SharedPreferencesHelper.putString("Name", loginBean.datas.name);
                        SharedPreferencesHelper.putString("sn", loginBean.datas.sn);
                        SharedPreferencesHelper.putString("account", loginBean.datas.courier_num);
                        // credit must parse as a decimal integer; Integer.valueOf throws
                        // NumberFormatException inside this callback if it does not.
                        SharedPreferencesHelper.putInt("credit", Integer.valueOf(loginBean.datas.credit)); //信用分
                        SharedPreferencesHelper.putString("appraise", loginBean.datas.appraise);
                        // Concatenating with an empty string stores courier_type as a string
                        // whatever its declared type.
                        SharedPreferencesHelper.putString("courierType", loginBean.datas.courier_type + "");
                        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "登录成功", 3000);
                        Log.i("lf001", "LogingActivity loginBean：" + GsonUtil.toJson(loginBean));
                        mAlias = loginBean.datas.id;
                        // The alias is registered only when the id is non-empty. The tag set that
                        // follows holds just that same id.
                        if (!TextUtils.isEmpty(mAlias)) {
                            JPushInterface.setAlias(getApplicationContext(), JG_TAG, mAlias);
                            Logger.d("jiguang", "[MyReceiver] 注册设备的别名 : " + mAlias);
                        }
                        Set<String> tags = new HashSet<>();
                        tags.add(loginBean.datas.id);
                        if (tags.size() > 0) {
                            JPushInterface.setTags(getApplicationContext(), JG_TAG1, tags);
                            Logger.d("jiguang", "[MyReceiver] 注册设备的标签 : " + mAlias);
                        }
                        // 登陆成功后，设置token标记
                        SharedPreferencesHelper.putBoolean("isFlogToken", true);
                        // The stored is_all_band value is compared with the phone just saved. A
                        // match opens StartOrderTrkingActivity; otherwise TransportActivity opens.
                        String isAllBandPhone = SharedPreferencesHelper.getString("is_all_band", "");
                        String phone = SharedPreferencesHelper.getString("Phone", "");
                        if (isAllBandPhone.equals(phone)) {    // 跳转到已绑定页面
                            startActivity(new Intent(LogingActivity.this, StartOrderTrkingActivity.class));
                        } else {
                            startActivity(new Intent(LogingActivity.this, TransportActivity.class));
                        }
                        // Finishing removes the login screen from the back stack, so Back from the
                        // next screen does not return here.
                        finish();

                    } else {
                        // If the server answers with a code other than "1004", its message is
                        // shown and the user stays on this screen.
                        ToastUtils.showToastTextTime2000(loginBean.message);
                    }
                    logingDialog1.dismiss();
                }

                @Override
                public void onError(String mMassage) {
                    logingDialog1.dismiss();
                    // Network or parse failures show a generic error string rather than a server
                    // message.
                    ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                }
            });
            loginPresenter.requestLoginDatas(etPhone.getText().toString().trim(), etPwd.getText().toString().trim());
        }
    }


    /* 8.0弹出的通知测试 */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotification(NotificationManager nm) {
        // 通知级别为 IMPORTANCE_HIGH
        NotificationChannel channel = new NotificationChannel(newChannelId, "Example Co", NotificationManager.IMPORTANCE_HIGH);
        // Creates a high-importance channel with lights and vibration, then immediately posts a
        // notification into it. Calling createNotificationChannel again with an existing id does
        // not change its sound, lights or vibration.
        Log.i("jiguang", "8.0通知铃声：");
        // This resource URI is only written to the log; the channel's sound is set from the call
        // below.
        String sound = Uri.parse("android.resource://" + getPackageName() + "/raw/sound21.mp3").toString();
        Log.i("jiguang", sound);
        channel.setSound(Uri.parse("reminder"), Notification.AUDIO_ATTRIBUTES_DEFAULT);  // 通知铃声
        channel.enableLights(true);  // 闪光
        channel.enableVibration(true);  // 震动
        // Android reads vibration patterns as alternating off/on durations: wait 100 ms, vibrate
        // 200 ms, then wait 300 ms.
        channel.setVibrationPattern(new long[]{100, 200, 300});
        channel.setDescription("钛盒送测试");
        nm.createNotificationChannel(channel);
        showChannel1Notification(this, nm);

    }

    /* 8.0: 通道数不少于5时，删除除当前通道外没有通知的通道 */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteNoNumberNotification(NotificationManager nm, String newChannelId) {
        // Returns early when fewer than five channels exist. Otherwise it deletes every channel
        // other than newChannelId that has no active notification. With six channels, where two
        // others still show notifications, the remaining three are deleted.
        List<NotificationChannel> notificationChannels = nm.getNotificationChannels();
        if (TextUtils.isEmpty(notificationChannels.toString()) || notificationChannels.size() < 5) return;
        for (NotificationChannel channel : notificationChannels) {
            // Channels with a null id are skipped, and so is the current channel, so the channel
            // in use is never deleted.
            if (channel.getId() != null && !channel.getId().equals(newChannelId)) {
                int notificationNumbers = getNotificationNumbers(nm, channel.getId());
                Log.i("jiguang", "notificationNumbers: " + notificationNumbers + " channelId:" + channel.getId());
                if (notificationNumbers == 0) {
                    Log.i("jiguang", "deleteNoNumberNotification: " + channel.getId());
                    nm.deleteNotificationChannel(channel.getId());
                }
            }
        }
    }

    /**
     * 获取指定通道的通知数量
     *
     * @param mNotificationManager
     * @param channelId
     * @return 小于0为异常 0为无通知 >0 有通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getNotificationNumbers(NotificationManager mNotificationManager, String channelId) {
        // Returns -1 for a null manager or empty id. Otherwise it counts this app's active
        // notifications whose channel id matches, so 0 means the channel shows nothing.
        if (mNotificationManager == null || TextUtils.isEmpty(channelId)) return -1;
        int numbers = 0;
        StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();
        for (StatusBarNotification item : activeNotifications) {
            //判断通知的channelId是否和channelId一致，是的话加1
            Notification notification = item.getNotification();
            if (notification != null) {
                String itemChannelId = notification.getChannelId();
                if (channelId.equals(itemChannelId)) {
                    numbers++;
                }
            }
        }
        return numbers;
    }

    /* 8.0: 展示单一通知  */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showChannel1Notification(Context context, NotificationManager manager) {
        // A fixed id means each call replaces the previous notification instead of adding another.
        // The same number is used as the PendingIntent request code.
        int notificationId = 4661;
        Notification.Builder builder = new Notification.Builder(context, newChannelId);
        builder.setSmallIcon(R.mipmap.loding_icon)
                .setContentTitle("钛盒送")
                .setContentText("钛盒送测试12")
                .setNumber(5)
                .setStyle(new Notification.BigTextStyle().bigText("钛盒送测试12"));
        Intent intent = new Intent();
        // isOpenApp is read here only to be logged; the click intent stays empty either way.
        boolean isOpenApp = SharedPreferencesHelper.getBoolean("isOpenApp", false);
        Log.e("jiguang", "isOpenApp:" + isOpenApp);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take the
        // extras of this new intent.
        PendingIntent clickIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(clickIntent);
        builder.setAutoCancel(true); // 点击后自动取消通知
        manager.notify(notificationId, builder.build());
    }

    // 显示软键盘
    private void showVisible() {
        // Animates only when hidden, so repeated calls do not replay the enter animation.
        if (ll_bootom.getVisibility() == View.GONE) {
            ll_bootom.startAnimation(enterAnim);
            ll_bootom.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏软键盘，若此时软键盘为隐藏状态，则不做该动画
    private void goneVisible() {
        // Mirrors showVisible: the exit animation runs only when the keypad is actually showing.
        if (ll_bootom.getVisibility() == View.VISIBLE) {
            ll_bootom.startAnimation(exitAnim);
            ll_bootom.setVisibility(View.GONE);
        }
    }

    private void initEditTextListener() {
        // Focus decides where keypad taps go. Gaining focus sets isShowFlag and copies that
        // field's value into the preview label.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isShowFlag = true;
                    tv_bootom_numbers.setText(etPhone.getText().toString().trim());  // 将etPhone的值给下面的结果显示
                }
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isShowFlag = false;
                    tv_bootom_numbers.setText(etPwd.getText().toString().trim());  // 将etPwd的值给下面的结果显示
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon shows only while the phone field has text. The login button
                // looks active only when both fields are non-empty, with the other field trimmed
                // first.
                ivDelect.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
                if (TextUtils.isEmpty(editable) || TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same styling rule as the phone watcher, seen from the code field, so the button
                // updates whichever field changes.
                if (TextUtils.isEmpty(editable) || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                }
            }
        });
    }

    /**
     * Inner class rather than static, so the timer can update tvCode on the activity directly.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总计时（millisInFuture:毫秒）
         * @param countDownInterval 间隔（countDownInterval：毫秒）
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * 正在计时
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick, so the code button stays blocked for the whole
            // countdown.
            tvCode.setClickable(false);//防止重复点击
            tvCode.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        /**
         * 计时结束
         */
        @Override
        public void onFinish() {
            // When the countdown ends the label resets and clicks are allowed again, so a new code
            // can be requested.
            tvCode.setText("重新获取验证码");
            tvCode.setClickable(true);
        }
    }

    /**
     * Copies every character except the one at position. For example, "1234" with position 1 gives
     * "134". A position of -1 or one at or past the length returns the whole string unchanged.
     */
    public String deleteCharString(String sourceString, int position) { // 输入源字符串，和要删除的位置，返回删除后的新字符串
        String deleteString = "";
        for (int i = 0; i < sourceString.length(); i++) {
            if (i != position) {
                deleteString += sourceString.charAt(i);
            }
        }
        return deleteString;
    }




    /*
     点击大虚拟键盘的数字键，当前EditText动放置当前数字
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 8 and 10 insert their value at the cursor; 9 and 11 are handled
            // below. For example, with "135" and the cursor at 2, key "7" gives "1375" and moves
            // the cursor to 3.
            if (position < 11 && position != 9) {
                if (isShowFlag) { // 手机号输入框获得焦点
                    String amount = etPhone.getText().toString().trim();

                    int index = etPhone.getSelectionStart(); //获取当前的光标位置
                    StringBuffer stringBuilder = new StringBuffer(amount); // 源字符串
                    StringBuffer numbers = stringBuilder.insert(index, valueList.get(position).get("name"));  // 插入后结果
                    etPhone.setText(numbers.toString());
                    tv_bootom_numbers.setText(numbers.toString());

                    // Capped at the new length so setSelection never gets an index past the end of
                    // the text.
                    etPhone.setSelection(Math.min(index + 1, etPhone.length()));  //使用插入方式就不会触发光标到前面的问题

                } else {  // 验证码输入框获得焦点
                    String amount = etPwd.getText().toString().trim();

                    int index = etPwd.getSelectionStart();    // 起始位置
                    StringBuffer stringBuilder = new StringBuffer(amount);
                    StringBuffer numbers = stringBuilder.insert(index, valueList.get(position).get("name"));
                    etPwd.setText(numbers.toString());
                    tv_bootom_numbers.setText(numbers.toString());

                    etPwd.setSelection(Math.min(index + 1, etPwd.length()));  //使用插入方式就不会触发光标到前面的问题
                }
            } else {
                if (position == 9) {
                    String amount = etPhone.getText().toString().trim();
                    if (!amount.contains("")) {
                        amount += valueList.get(position).get("name");
                        etPhone.setText(amount);

                        Editable ea = etPhone.getText();
                        etPhone.setSelection(ea.length());
                    }
                }
                // Deletes the character before the cursor. With "1234" and the cursor at 3, index
                // 2 is removed, giving "124" with the cursor at 2. With the cursor at 0 the
                // position is -1, so deleteCharString leaves the text unchanged and the cursor
                // stays at 0.
                if (position == 11) {  // 实现删除后，光标也从删除处向前移动
                    if (isShowFlag) {
                        String amount = etPhone.getText().toString().trim();
                        if (amount.length() > 0) {
                            int index = etPhone.getSelectionStart();
                            int deletPosotion = index - 1;
                            String newString = deleteCharString(amount, deletPosotion);
                            etPhone.setText(newString);
                            tv_bootom_numbers.setText(newString);

                            etPhone.setSelection(Math.max(deletPosotion, 0));
                        }
                    } else {
                        String amount = etPwd.getText().toString().trim();
                        if (amount.length() > 0) {
                            int index = etPwd.getSelectionStart();  //当前光标的位置
                            int deletPosotion = index - 1;  // 删除后的光标位置
                            String newString = deleteCharString(amount, deletPosotion);

                            etPwd.setText(newString);
                            tv_bootom_numbers.setText(newString);

                            etPwd.setSelection(Math.max(deletPosotion, 0));
                        }
                    }
                }
            }
        }
    };
    /**
     * Time of the last Back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second Back within 2000 ms finishes the activity and ends the process with
        // System.exit(0). For example, presses at t and t+1500 exit, while a press at t+2500 shows
        // the toast again and resets firstTime.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                finish();
                System.exit(0);
            } else {
                ToastUtils.showToastTextTime2000("再点一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            // Returning true consumes Back, so the first press does not close the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
