/*
 * Lets callers implement only the callbacks they need. Every hook here does nothing, except a
 * nonzero error code, which is logged with its response.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import com.ixnotix.android.qcgjl.shop.util.L;

public abstract class EmptyHttpAction implements HttpRequest.HttpAction {

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestOver() {

    }

    @Override
    public void onErrcodeIsNot0(String response, String errCode) {
        L.e("response:" + response + "-----" + "errCode:" + errCode);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onDataOver() {

    }
}
