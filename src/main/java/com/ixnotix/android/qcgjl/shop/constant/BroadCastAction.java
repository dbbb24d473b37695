/*
 * Action strings for broadcast intents that screens send and receive to signal messaging events,
 * login, token expiry, scans, coupon and goods review lists, wallet data and profile changes. An
 * intent filter matches only the string value, not the constant's name, so a sender and a receiver
 * connect only when both use the same value. Changing a value cuts off every receiver still
 * registered on the old one. In this document the wallet account list listens for WALLET_REFRESH
 * with a date extra. It sends WALLET_INCOME_WITHDRAW with income and withdraw extras, and sends
 * WALLET_STOP_DIALOG after a request fails or has no more data.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 广播
 * 
 */
public class BroadCastAction {

    /**
     * 及时通信 登陆成功
     */
    public static final String MSG_LOGIN_SUCCESS = "msg_login_success_sales";

    /**
     * 及时通信 接收到消息
     */
    public static final String RECEIVE_MESSAGE = "receive_message_sales";

    /**
     * 及时通信 推送成功
     */
    public static final String MSG_SEND_SUCCESS = "msg_send_success_sales";

    /**
     * 及时通信 客户端打开
     */
    public static final String MSG_CLIENT_OPEN = "msg_client_open_sales";

    /**
     * 接收到通知 广播 未读点
     */
    public static final String SHOW_MSG_POINT = "show_msg_point";

    /**
     * 用户刷新了资料
     */
    public static final String REFRESH_USER_INFO = "refresh_user_info";

    /**
     * 登录成功的广播
     */
    public static final String LOGIN_SUCCESS = "loginSuccess";

    /**
     * 更新了本地商品库的广播
     */
    public static final String REFRESH_LOCAL_GOODS = "refresh_local_goods";

    /**
     * 聊天 接收到消息
     */
    public static final String CHAT_DATA_CHANGE = "chat_data_change_sales";

    /**
     * 条码扫描成功
     */
    public static final String BAR_CODE_SUCCESS = "bar_code_success";

    /**
     * 关闭二维码界面
     */
    public static final String CLOSE_QCODE_ACTIVITY = "close_qcode_activity";
    /**
     * 对应广播常量:全部未审核的优惠券信息
     */
    public static final String REFRESH_COUPON_ORDER = "refresh_coupon_order";
    /**
     * 对应广播常量:未审核的优惠券信息
     */
    public static final String REFRESH_COUPON_ORDER_DETAIL = "refresh_coupon_order_detail";
    /**
     * 对应广播常量:全部未审核的商品信息
     */
    public static final String REFRESH_GOODS_ORDER = "refresh_goods_order";
    /**
     * 对应广播常量:未审核的商品信息
     */
    public static final String REFRESH_GOODS_ORDER_DETAIL = "refresh_goods_order_detail";

    /**
     * 通知令牌过期
     */
    public static final String TOKEN_FAILED = "tokenFailed";

    /**
     * 对应广播常量: 初始化聊天数据
     */
    public static final String RECEIVE_CHAT_ROOM_MESSAGE = "receive_chat_room_message";

    /**
     * 选择了二维码的广播和常量
     */
    public static final String SCAN_OK = "scan_ok";

    /**
     * 用户选择条码扫描
     */
    public static final String SELECT_OK = "selectok";
    /**
     * 修改 成功以后 刷新界面
     */
    public static final String FINISH_JIEZHANG = "finish_jiezhang";

    /**
     * 对应广播常量:账户提现和收入信息
     */
    public static final String WALLET_INCOME_WITHDRAW = "wallet_income_withdraw";

    /**
     * 用户提现成功,刷新可提现金额
     */
    public static final String REFRESH_ACCOUNT_MONEY = "refresh_account_money";
    /**
     * 对应广播常量:钱包统计里面的，账户明细，刷新数据
     */
    public static final String WALLET_REFRESH = "refreshWallet";
    /**
     * 对应广播常量:停止刷新（钱包）
     */
    public static final String WALLET_STOP_DIALOG = "wallet_stop_dialog";

    /**
     * 对应广播常量:删除专题中的图片
     */
    public static final String DELETE_PIC = "delete_pic";
    /**
     * Action for refreshing the bank account list; like the others it is matched only by its
     * string value.
     */
    public static final String REFRESH_BANK_ACCOUNT_LIST = "refresh_bank_account_list";
    /*** 完善资料后刷新 */
    public static final String USER_INFO_REFRESH_COMPLETE = "user_info_refresh_complete";
    /**
     * 我的钱包刷新
     */
    public static final String WALLET_ACTIVITY_REFRESH = "wallet_activity_refresh";
    /**
     * Action for refreshing the goods library list.
     */
    public static final String GOODSLIB_LIST_REFRESH = "goodslib_list_refresh";
    /**
     * The value says daishenhe while the constant says SHENHE, so any receiver must register with
     * this constant or with that exact value.
     */
    public static final String REFRESH_GOODS_SHENHE = "refresh_goods_daishenhe_list";
    /**
     * Action string for a refresh of the zhekou info; no extras are defined for it here.
     */
    public static final String REFRESH_ZHEKOU_INFO = "refresh_zhekou_info";
}
