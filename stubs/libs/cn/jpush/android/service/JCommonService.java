/*
 * Stand-in for JPush's JCommonService (cn.jpush.android.service), which the registry does not serve:
 * the service the app extends to host the push connection. There is no push service here, so it
 * keeps no connection and allows no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
