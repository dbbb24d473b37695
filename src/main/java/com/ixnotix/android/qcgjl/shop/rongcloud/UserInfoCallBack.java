/*
 * Single-method callback that hands a User to its implementer; it declares no failure method.
 */
package com.ixnotix.android.qcgjl.shop.rongcloud;

public interface UserInfoCallBack{
    public void onSuccess(User user);
}
