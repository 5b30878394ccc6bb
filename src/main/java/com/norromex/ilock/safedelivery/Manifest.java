/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.norromex.ilock.safedelivery;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.norromex.ilock.safedelivery.permission.JPUSH_MESSAGE";
  }
}
