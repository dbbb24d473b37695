/*
 * Serializable live-stream record whose fields are all strings. Its toString prints all nine
 * fields, signature included.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * Description:直播实体
 */
public class LiveEntity implements Serializable {

    public String fashion_id;
    public String app;
    public String stream;
    public String expire;
    public String vdoid;
    public String signature;
    public String rtmp;

    public String show;
    public String chatroom_id;

    @Override
    public String toString() {
        return "LiveEntity{" +
                "fashion_id='" + fashion_id + '\'' +
                ", app='" + app + '\'' +
                ", stream='" + stream + '\'' +
                ", expire='" + expire + '\'' +
                ", vdoid='" + vdoid + '\'' +
                ", signature='" + signature + '\'' +
                ", rtmp='" + rtmp + '\'' +
                ", show='" + show + '\'' +
                ", chatroom_id='" + chatroom_id + '\'' +
                '}';
    }
}
