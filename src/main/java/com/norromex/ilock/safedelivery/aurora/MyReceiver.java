/*
 * Handles JPush broadcasts and turns order and device pushes into in-app broadcasts and activity
 * launches. onReceive switches on the intent action. For custom messages, arriving notifications
 * and opened notifications, it parses the cn.jpush.android.EXTRA JSON into a PushBean and routes
 * on keywords in its remarkBatteryet text, where "指派" and "新订单" take precedence over "取消". A
 * device push counts only when its sn_code equals the serial stored under "sn" in shared
 * preferences. On Android 8.0 and later, deleteNoNumberNotification prunes idle channels, and
 * createNotification creates a channel, then calls showChannel1Notification to post on it.
 */
package com.norromex.ilock.safedelivery.aurora;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.HistoryOrderActivity;
import com.norromex.ilock.safedelivery.activity.LogingActivity;
import com.norromex.ilock.safedelivery.activity.MassageActivity;
import com.norromex.ilock.safedelivery.response.PushBean;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "jiguang";
    /**
     * One id for every notification posted from this class, so each new post replaces the previous
     * one instead of adding another.
     */
    static int notificationId = 4661;
    int JG_TAG = 2020;

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The whole dispatch runs in one try. Any exception, such as a null extras bundle
        // (printBundle calls keySet on it first) or a null remarkBatteryet reaching contains, ends
        // up in the final catch and is only logged.
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged here and is not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                Logger.d(TAG, " title : " + title);
                String message = bundle.getString("cn.jpush.android.ALERT");
                Logger.d(TAG, "message : " + message);
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Logger.d(TAG, "服务器下发extras : " + extras);
                String ALERT = bundle.getString("cn.jpush.android.EXTRA");
                PushBean demoPusrgson = GsonUtil.getResponse(ALERT, PushBean.class);
                Logger.d(TAG, "自定义对象====title : " + demoPusrgson.title);
                Logger.d(TAG, "自定义对象====alert : " + demoPusrgson.alert);
                Logger.d(TAG, "自定义对象====courierId : " + demoPusrgson.courierId);


                PushBean response = GsonUtil.getResponse(ALERT, PushBean.class);
                String sn_code = SharedPreferencesHelper.getString("sn","");
                String courierId = SharedPreferencesHelper.getString("courierId","");
                // The checks run in order and the first match wins, so a remark containing both
                // "新订单" and "取消" is logged as a new order. Every branch here only logs. The device
                // case needs a non-empty pushed sn_code, so the "" default for a missing stored
                // serial can never match.
                if (response.remarkBatteryet.contains("指派")){//服务器推送消息

                    Logger.d(TAG, "钛盒送指定运力消息 " + ALERT);

                }else if (response.remarkBatteryet.contains("新订单")){//服务器推送消息

                    Logger.d(TAG, "钛盒送新订单11111=== : " + ALERT);

                }else if (response.remarkBatteryet.contains("取消")){//服务器推送消息

                    Logger.d(TAG, "钛盒送取消订单1111=== : " + ALERT);

                }else if (!TextUtils.isEmpty(response.sn_code) && sn_code.equals(response.sn_code)){//服务器推送消息

                    Logger.d(TAG, "设备相关推送=== : " + ALERT);

                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // getInt gives 0 when the id extra is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);


                String ALERT = bundle.getString("cn.jpush.android.EXTRA");
                PushBean response = GsonUtil.getResponse(ALERT, PushBean.class);
                String sn = SharedPreferencesHelper.getString("sn","");
                String courierId = SharedPreferencesHelper.getString("courierId","");
                // There are three outcomes: a remark with "新订单" or "指派" sends OVER_ORDER with the
                // raw EXTRA JSON under "str"; otherwise "取消" sends that same action and extra;
                // anything else is only logged. Because the action is identical, only the "str"
                // payload tells a receiver which kind of order it is.
                if (!response.remarkBatteryet.contains("新订单") && !response.remarkBatteryet.contains("指派")){
                    if (response.remarkBatteryet.contains("取消")){
                        //取消订单

                        Intent intent1 = new Intent();
                        intent1.putExtra("str", ALERT);
                        intent1.setAction(BroadcasUtils.OVER_ORDER );
                        context.sendBroadcast(intent1);
                    }else {
                        Logger.d(TAG, "[MyReceiver] 接收到服务器推送下来的通知【待定】" );
                    }
                }else {
                    //新订单以及指派订单

                    Intent intent1 = new Intent();
                    intent1.setAction(BroadcasUtils.OVER_ORDER );
                    intent1.putExtra("str", ALERT);
                    context.sendBroadcast(intent1);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String ALERT = bundle.getString("cn.jpush.android.EXTRA");
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知"+ALERT);

                PushBean response = GsonUtil.getResponse(ALERT, PushBean.class);
                String sn_code = SharedPreferencesHelper.getString("sn","");
                String courierId = SharedPreferencesHelper.getString("courierId","");
                // Picks the screen to open: "新订单" or "指派" opens StartOrderTrkingActivity;
                // otherwise "取消" opens HistoryOrderActivity; otherwise a matching sn_code opens
                // MassageActivity; anything left is only logged. For example, a remark with "取消"
                // and a matching sn_code opens the history screen, because the cancel check comes
                // first.
                if (!response.remarkBatteryet.contains("新订单") && !response.remarkBatteryet.contains("指派")){
                    if (response.remarkBatteryet.contains("取消")){//服务器推送消息
                        //打开自定义的Activity
                        Intent i = new Intent(context, HistoryOrderActivity.class);
                        // The whole JPush extras bundle is forwarded so the opened screen can read
                        // EXTRA itself. FLAG_ACTIVITY_NEW_TASK is required because a receiver's
                        // context is not an activity, and CLEAR_TOP removes any screens above an
                        // existing instance of the target.
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }else if (!TextUtils.isEmpty(response.sn_code) && sn_code.equals(response.sn_code) ){

                        //报警弹窗
                        Intent i = new Intent(context, MassageActivity.class);
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }else {
                        Logger.d(TAG, "推送服务器消息=== : " + ALERT);
                    }
                }else {

                    //打开自定义的Activity
                    Intent i = new Intent(context, StartOrderTrkingActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent, so a missing flag is logged as
                // disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.d(TAG, "[MyReceiver] 异常信息：" + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log string. NOTIFICATION_ID and CONNECTION_CHANGE use typed getters, and the
        // EXTRA JSON is expanded one line per key, e.g. {"a":"1","b":"2"} gives two lines. An
        // empty extra is skipped, and bad JSON adds no line, only an error log.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Any other key goes through the untyped get, so its value prints through its own
                // toString, and a null value prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    // 根据推送内容显示通知
    private void receivingNotification(Context context, NotificationManager manager, PushBean str, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteNoNumberNotification(manager,channelId);
            createNotification(context,manager,str,channelId);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText(str.remarkBatteryet).setSmallIcon(R.mipmap.loding_icon).setStyle(new NotificationCompat.BigTextStyle().bigText(str.remarkBatteryet)).setContentTitle("钛盒送");

            builder.setDefaults(Notification.DEFAULT_SOUND);

            Intent intent = new Intent();
            boolean isOpenApp = SharedPreferencesHelper.getBoolean("isOpenApp",false);
            if (!isOpenApp){
                intent.setClass(context, LogingActivity.class);
            }else if (!TextUtils.isEmpty(str.courierId)){//推送订单
                Intent it = new Intent();
                it.setAction(BroadcasUtils.OVER_ORDER );
                context.sendBroadcast(it);
                Log.e(TAG,"courierId:"+str.courierId);
            }else {

                if (str.remarkBatteryet.contains("新订单")){
                    //新订单

                    Intent it = new Intent();
                    it.setAction(BroadcasUtils.OVER_ORDER );
                    context.sendBroadcast(it);
                    Log.e(TAG,"钛盒送新订单" );
                }else if (str.remarkBatteryet.contains("取消")){
                    //取消订单
                    Intent it = new Intent();
                    it.setAction(BroadcasUtils.OVER_ORDER );
                    context.sendBroadcast(it);
                    Log.e(TAG,"钛盒送取消订单" );
                }else {
                    intent.setClass(context, MassageActivity.class);
                }


            }

            // 通知可点击
            PendingIntent clickIntent = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(clickIntent);
            builder.setAutoCancel(true);
            manager.notify(notificationId, builder.build());
        }

    }

    //显示 通知消息
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void showChannel1Notification(Context context, NotificationManager manager, PushBean str, String channelId) {
        // The title and text are fixed and do not use the PushBean text. setNumber(5) sets the
        // badge count that the launcher may show for this notification.
        Notification.Builder builder = new Notification.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.loding_icon)
                .setContentTitle("钛盒送")//标题
                .setContentText("钛盒送配送")//通知内容文本
                .setNumber(5)
                .setStyle(new Notification.BigTextStyle().bigText("钛盒送配送"));

        Intent intent = new Intent();
        // If isOpenApp is false or unset, a tap opens LogingActivity. Otherwise a non-empty
        // courierId sends OVER_ORDER, a remark containing "有新订单" sends NEW_ORDER, and only the
        // remaining case points the tap at MassageActivity. The broadcasts fire while the
        // notification is being built, not when it is tapped, and they carry no "str" extra.
        boolean isOpenApp = SharedPreferencesHelper.getBoolean("isOpenApp",false);
        if (!isOpenApp){//判断app有没有打开
            intent.setClass(context, LogingActivity.class);
        }else if (!TextUtils.isEmpty(str.courierId)){//推送订单
           Intent it = new Intent();
           it.setAction(BroadcasUtils.OVER_ORDER );
           context.sendBroadcast(it);
       }else {

            if (str.remarkBatteryet.contains("有新订单")){
                //新订单
                Intent it = new Intent();
                it.setAction(BroadcasUtils.NEW_ORDER );
                context.sendBroadcast(it);

            }else {
                intent.setClass(context, MassageActivity.class);
            }
        }


        // notificationId is both the request code and the notify id. With FLAG_UPDATE_CURRENT, a
        // later post updates the existing PendingIntent's extras and replaces the earlier
        // notification.
        PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pending);//点击跳转对象
        builder.setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }


    //创建通知消息
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotification(Context context, NotificationManager manager, PushBean str,String ChannelId) {
        Log.e(TAG,"进来了没createNotification");
        // A null manager makes the whole call do nothing: no channel is created and nothing is
        // posted.
        if (manager != null) {
            // The channel's importance is HIGH. Creating a channel whose id already exists leaves
            // its sound, lights and vibration as they were first set, so a sound change below only
            // takes effect under a new channel id.
            NotificationChannel channelMes = new NotificationChannel(ChannelId,
                    "acmecorp", NotificationManager.IMPORTANCE_HIGH);
            Uri uri = null;
            Log.i(TAG, "8.0通知铃声：");
            // Each of the ids "2255", "2256" and "2257" gets its own raw sound, addressed through
            // an android.resource URI built from the app's package name. Any other id goes to the
            // else branch.
            if (ChannelId.equals("2255")) {
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound25.mp3");
                channelMes.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                Log.i(TAG, uri.toString());
            }else if (ChannelId.equals("2256")){
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound20.mp3");
                channelMes.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                Log.i(TAG, uri.toString());
            }else if (ChannelId.equals("2257")){
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound21.mp3");
                channelMes.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                Log.i(TAG, uri.toString());
            }
            else {
                channelMes.setSound(Uri.parse("recommendation"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                Log.i(TAG, "走到else里了");
            }
            // 给通知设置LED灯，震动
            channelMes.enableLights(true);//设置指示灯是否可以亮。
            channelMes.setLightColor(Color.RED);
            channelMes.setShowBadge(true);//是否显示角标
            channelMes.enableLights(true);//是否会闪光
            channelMes.enableVibration(true);//是否会震动
            // The pattern is in milliseconds and starts with a delay: wait 100, vibrate 200, then
            // wait 300.
            long[] vibrationPattern = {100, 200, 300};
            channelMes.setVibrationPattern(vibrationPattern);
            channelMes.setDescription("钛盒送");//设置描述
            manager.createNotificationChannel(channelMes);
            // Posting comes after channel creation because on Android 8.0 and later a notification
            // needs its channel to exist before it can be shown.
            showChannel1Notification(context, manager, str, ChannelId);//显示详细消息
        }
    }


    //    删除没有通知消息的通道
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void deleteNoNumberNotification(NotificationManager manager, String channelId) {
        // Deletes other channels that have no active notifications, but only when at least five
        // channels exist; with four or fewer it returns at once. The channel about to be used and
        // channels with a null id are never deleted. Example: channelId "2255" among five
        // channels, where only "2256" has a visible notification, deletes the other three.
        List<NotificationChannel> notificationChannels = manager.getNotificationChannels();
        if (TextUtils.isEmpty(notificationChannels.toString()) || notificationChannels.size() < 5) {
            return;
        } else {
            int notificationNumbers;
            for (NotificationChannel notificationChannel : notificationChannels) {
                if (notificationChannel.getId() == null) {
                    continue;
                } else if (notificationChannel.getId().equals(channelId)) {
                    continue;
                } else {
                    notificationNumbers = getNotificationNumbers(manager, notificationChannel.getId());
                    Log.i(TAG, "notificationNumbers: " + notificationNumbers + " channelId:" + notificationChannel.getId());
                    // Only an exact count of 0 deletes a channel; the -1 that
                    // getNotificationNumbers returns for bad input keeps it.
                    if (notificationNumbers == 0) {
                        Log.i(TAG, "deleteNoNumberNotification: " + notificationChannel.getId());
                        manager.deleteNotificationChannel(notificationChannel.getId());
                    }
                }
            }
        }
    }

    //    获取指定通知栏的通知消息数量
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getNotificationNumbers(NotificationManager mNotificationManager, String channelId) {
        // -1 marks a null manager or an empty id, which keeps it distinct from a real count of 0.
        if (mNotificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        int numbers = 0;
        // Counts this app's active status-bar notifications whose channel id matches. Entries
        // without a Notification are skipped, and a null channel id never matches because equals
        // is called on the non-empty channelId.
        for (StatusBarNotification statusBarNotification : mNotificationManager.getActiveNotifications()) {
            Notification notification = statusBarNotification.getNotification();
            if (notification == null) {
                continue;
            }
            String notificationChannelId = notification.getChannelId();
            if (channelId.equals(notificationChannelId)) {
                numbers++;
            }
        }
        return numbers;

    }





}
