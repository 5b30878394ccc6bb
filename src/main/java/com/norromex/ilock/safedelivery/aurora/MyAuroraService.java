/*
 * Empty subclass of the JPush JCommonService, so all its behaviour is inherited.
 */
package com.norromex.ilock.safedelivery.aurora;

import cn.jpush.android.service.JCommonService;

public class MyAuroraService extends JCommonService {
}
