/*
 * Plain holder for one chat list entry's id, avatar, nickname and source.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

public class ChatList {
    public String rc_id;
    public String avatar;
    public String nickname;
    public String source;
}
