/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.talnevo.bus;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.nanfeng.bus.free.permission.JPUSH_MESSAGE";
  }
}
