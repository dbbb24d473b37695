// Stand-in for the record lib's OnStatusListener: the streamer's status and error codes.
package com.ksy.recordlib.service.streamer;

public interface OnStatusListener {

    void onStatus(int what, int eventCode, int msgCode, String msg);
}
