/*
 * Plain data holder for a chat user's id, role, RongCloud id, avatar, name and service name.
 */
package com.ixnotix.android.qcgjl.shop.rongcloud;

public class User {

    public String id;
    /**
     * 角色
     */
    public String role;
    /**
     * 融云ID
     */
    public String rongcloudId;
    /**
     * 头像
     */
    public String avatar;
    public String name;
    public String serviceName;
}
