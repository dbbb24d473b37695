// Stand-in for the WeChat SDK's IWXAPI: only the install check the app makes before sharing.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean isWXAppInstalled();
}
