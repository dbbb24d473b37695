/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.ixnotix.android.qcgjl.shop.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixnotix.android.qcgjl.shop.ui.permission.JPUSH_MESSAGE";
  }
}
