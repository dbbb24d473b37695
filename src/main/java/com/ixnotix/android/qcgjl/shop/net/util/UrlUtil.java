/*
 * Holds the server endpoint URLs and token header settings as static strings. CONTEXT_PATH is read
 * from the system property "shop.api.base", with a built-in default, inside the static block.
 * Static initializers run in textual order, so every constant below that block joins the base read
 * from the property. Later changes to CONTEXT_PATH do not affect those constants, which are built
 * once when the class initializes. A few constants are absolute and do not depend on the base at
 * all. Several names resolve to the same URL, so any difference between them lies in how callers
 * send the request.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

/**
 * Http请求相关参数
 */
public class UrlUtil {

    /**
     * Never assigned here, so it stays null unless other code sets it.
     */
    public static String SOCKET_PATH;

    /**
     * Not final and not a compile-time constant, so each derived URL copies the value it holds
     * while the class is initializing.
     */
    public static String CONTEXT_PATH = "";

    /**
     * The standard HTTP header name that carries the access token.
     */
    public static final String HEADER_TOKEN_KEY = "Authorization";
    /**
     * Ends with a space, so appending a token "abc" gives "Bearer abc".
     */
    public static final String HEADER_TOKEN_VALUE_HEADER = "Bearer ";


    static {

        // This must stay above every derived constant; a constant declared above the block would
        // keep the initializer value instead of the configured base.
        CONTEXT_PATH = System.getProperty("shop.api.base", "https://salesclerk.api.mall.example/v4.1/");//正式

    }


    /**
     * Same as CONTEXT_PATH + "system/version"; the class-qualified form reads the same static
     * field.
     */
    public static final String VERSION_UPDATE = UrlUtil.CONTEXT_PATH + "system/version";


    //融云接口
    public static final String RONG_TOKEN = CONTEXT_PATH + "rc/token";
    /**
     * The rc endpoints follow the configured base, unlike the next two.
     */
    public static final String RC_USER = CONTEXT_PATH + "rc/users";
    public static final String RC_RECORD = CONTEXT_PATH + "rc/record";
    /**
     * Absolute URLs: changing "shop.api.base" does not move these chat endpoints.
     */
    public static final String RONG_HISTORY = "https://cs.mall.example/conversation/save-group-history";
    public static final String RONG_GROUP_INFO = "https://cs.mall.example/conversation/group-info";

    

    /**
     * 登录注册
     */
    public static final String LOGIN = CONTEXT_PATH + "auth/login";
    /**
     * Auth endpoints all share the "auth/" prefix under the base.
     */
    public static final String REGISTER = CONTEXT_PATH + "auth/register";
    public static final String RESETPWD = CONTEXT_PATH + "auth/reset";
    /**
     * Resetting the account mobile is under "user/", not "auth/".
     */
    public static final String RESETMOBILE = CONTEXT_PATH + "user/reset-account";
    /**
     * 获取拼团信息
     */
    public static final String DISCOUNT_INFO = CONTEXT_PATH + "discount/";
    /**
     * 注册下一步
     */
    public static final String REGISTER_NEXT = CONTEXT_PATH + "user";
    /**
     * 更新用户信息
     */
    public static final String UPDATEUSERINFO = CONTEXT_PATH + "auth/modifyinfo";
    /**
     * 获取邀请码
     */
    public static final String INVITAION = CONTEXT_PATH + "user/qrcode";
    /**
     * 获取邀请列表
     */
    public static final String INVITELIST_MOBILES = CONTEXT_PATH + "user/invitation";
    /**
     * 发送邀请
     */
    public static final String SENDINVITE = CONTEXT_PATH + "user/invitation";
    /**
     * 核销/领取优惠券
     */
    public static final String COUPON = CONTEXT_PATH + "coupon/check";
    /**
     * Accepting a coupon is a separate path from checking it.
     */
    public static final String ACCEPT = CONTEXT_PATH + "coupon/accept";
    /**
     * 品牌相关
     */
    public static final String BRAND = CONTEXT_PATH + "brand";
    /**
     * 品牌推荐流列表
     */
    public static final String RECOMMEND = CONTEXT_PATH + "brand/recommend";
    /**
     * The server path is "shop" even though the constant name refers to a store.
     */
    public static final String STORE = CONTEXT_PATH + "shop";
    public static final String DISCOUNT = CONTEXT_PATH + "discount";
    /**
     * refreshToken appends "/" and the secret, so this is a prefix rather than a full endpoint.
     */
    public static final String GET_TOKEN = CONTEXT_PATH + "token";
    /**
     * 首页
     */
    public static final String HOME_BONUS = CONTEXT_PATH + "home/todaybonus";
    /**
     * Push messages sit directly under the base.
     */
    public static final String PUSH_MESSAGE = CONTEXT_PATH + "push-message";
    public static final String HOME_BANNER = CONTEXT_PATH + "home/banner";
    /**
     * The newer banner endpoint; HOME_BANNER stays defined alongside it.
     */
    public static final String HOME_BANNER_NEW = CONTEXT_PATH + "home/banner-new";


    /**
     * The same URL as REGISTER_NEXT; both resolve to CONTEXT_PATH + "user".
     */
    public static final String USER_INFO = CONTEXT_PATH + "user";
    /**
     * Read by callUserAccount, whose reply supplies the "account_balance" field.
     */
    public static final String USER_ACCOUNT = CONTEXT_PATH + "user/account-balance";
    /**
     * 销售排行
     */
    public static final String SALES_RANK = CONTEXT_PATH + "rank";
    /**
     * 三层数据
     */
    public static final String MY_DATA = CONTEXT_PATH + "data";//(请求参数：type=首页/时间类型（today,yesterday,week,month)
    /**
     * The same URL as MY_DATA; per the trailing note, callers extend the path and add paging
     * parameters.
     */
    public static final String MY_DATA_DETAIL = CONTEXT_PATH + "data";//(请求的路径名用收益和销量，请求参数type=时间类型,page=分页,size=大小)

    /**
     * Per the trailing note, callers append the user id as a path segment.
     */
    public static final String MY_DATA_SECOND_DETAIL = CONTEXT_PATH + "user/detailsecond";///(请求路径名为$userId,请求参数为：type=时间类型，page分页，size大小)

    // 我的钱包
    public static final String MY_WALLET_LIST = CONTEXT_PATH+"wallet";
    /**
     * Withdrawal info is a sub-path of the wallet endpoint used by MY_WALLET_LIST and
     * USER_WITHDRAW.
     */
    public static final String WITHDRAW_INFO = CONTEXT_PATH+"wallet/withdrawals";
    public static final String WITHDRAW_LIST = CONTEXT_PATH+"receivables";
    /**
     * WITHDRAW_LIST, REMOVE_ACCOUNT, ADD_BANK and ADD_ALIPAY all resolve to "receivables".
     */
    public static final String REMOVE_ACCOUNT = CONTEXT_PATH+"receivables";
    public static final String USER_WITHDRAW = CONTEXT_PATH + "wallet";
    public static final String ADD_BANK = CONTEXT_PATH+"receivables";
    public static final String BANK = CONTEXT_PATH + "bank";
    /**
     * Wallet rules are a separate endpoint from WITHDRAW_RULES, which lives under "user/".
     */
    public static final String WALLET_RULE = CONTEXT_PATH + "wallet/rule";
    public static final String ADD_ALIPAY = CONTEXT_PATH + "receivables";
    /**
     * Sent by getPhoneCode without a token, with mobile and type parameters.
     */
    public static final String GET_CODE = CONTEXT_PATH + "auth/captcha";
    /**
     * 领取优惠券
     */
    public static final String COUPON_GIVE=CONTEXT_PATH+"coupon";
    /**
     * 优惠券详情
     */
    public static final String COUPON_DETAIL = CONTEXT_PATH + "coupon/detail";


    /**
     * 获取商品详情
     */
    public static final String GOODS = CONTEXT_PATH + "goods";

    /**
     * 文章相关商品
     */
    public static final String ARTICLE_GOODS = CONTEXT_PATH + "article/goods";

    /**
     * Separate from SHARE, which getShareData uses for coupon share data.
     */
    public static final String SHARE_NEW = CONTEXT_PATH + "system/share-new";

    /**
     * 获取提现规则
     */
    public static final String WITHDRAW_RULES = CONTEXT_PATH + "user/withdrawrules";

    /**
     * 领券中心
     */
    public static final String COUPON_SHARE = CONTEXT_PATH + "coupon/share";

    /**
     * 开团
     */

    public static final String FABU_DISCOUNT = CONTEXT_PATH + "discount";


    /**
     * 分享
     */
    public static final String INVITE_SHARE = CONTEXT_PATH + "user/share";


    /**
     * 提货券
     */

    public static final String ORDER = CONTEXT_PATH + "order";


    /**
     * 抢单列表
     */

    public static final String NEWORDER = CONTEXT_PATH + "order/list";

    /**
     * The server path is "order/detail" even though the name refers to grabbing orders.
     */
    public static final String GRAP_ORDER = CONTEXT_PATH + "order/detail";


    /**
     * Under "system/", unlike GRAB_POINT, which is under "order/".
     */
    public static final String ORDER_POINT = CONTEXT_PATH + "system/reddot";

    /**
     * 商品详情分享图片
     */
    public static final String SHARE = CONTEXT_PATH + "system/share";

    /**
     * 抢单红点
     */
    public static final String GRAB_POINT = CONTEXT_PATH + "order/grab-reddot";

    /**
     * 查询顾客白条店
     */
    public static final String CONSUMER_CODE = CONTEXT_PATH + "consumer/searchcode";

    /**
     * 退出登录
     */
    public static final String LOGOUT = CONTEXT_PATH + "user/logout";


    /**
     * 提交添加的商品信息
     */
    public static final String COMMIT_GOODS_INFO = CONTEXT_PATH + "third-goods";


    /**
     * 提交添加的商品信息（新接口）
     */
    public static final String COMMIT_GOODS_INFO_NEW = CONTEXT_PATH + "third-goods-new";

    /**
     * 物流信息
     */
    public static final String EXPRESS = CONTEXT_PATH + "order/express";

    /**
     * 创建直播间
     */
    public static final String CREATE_LIVE = CONTEXT_PATH + "fashion";

    /**
     * 查询直播间人数
     */
    public static final String LIVE_ROOM_COUNT = CONTEXT_PATH + "fashion/chatroom";

    /**
     * 修改商品
     */
    public static final String EDIT_GOODS_INFO = CONTEXT_PATH + "goods/edit";
    /**
     * 搜索品牌的接口
     */
    public static final String BRAND_SERIES = CONTEXT_PATH + "brand/series";


    /**
     * 图文列表
     */
    public static final String GRAPHIC_LIST = CONTEXT_PATH + "article/list";
    /**
     * 保存图文
     */
    public static final String SAVE_GRAPHIC = CONTEXT_PATH + "article/save";

    /**
     * 图文模版列表
     */
    public static final String GRAPHIC_TEMPLATE_LIST = CONTEXT_PATH + "template/list";

    /**
     * 二维码模版列表
     */
    public static final String TEMPLATE = CONTEXT_PATH+"article/template/list";


    /**
     * 图文分享信息
     */
    public static final String GRAPHIC_SHAREINFO = CONTEXT_PATH + "article/share-info";

    /**
     * 第三方发货商品属性
     */
    public static final String THIRD_GOODS_OPTION = CONTEXT_PATH + "third-goods-new/attribute-options";

    /**
     * 根据编码获取商品
     */
    public static final String GOODS_BY_CODE = CONTEXT_PATH + "goods/by-code";

    /**
     * 商品结算
     */
    public static final String GOODS_CHECKOUT = CONTEXT_PATH + "goods/checkout";


    /**
     * 创建银联订单
     */
    public static final String UNION_PAY_CHECKOUT = CONTEXT_PATH + "union-pay/checkout";
    /**
     * 支付银联
     */
    public static final String UNION_PAY = CONTEXT_PATH + "union-pay/pay";
    /**
     * 银联 支付状态
     */
    public static final String UNION_PAY_STATUS = CONTEXT_PATH + "union-pay/status";
    /**
     * 银联 银联退款
     */
    public static final String UNION_PAY_REFUND = CONTEXT_PATH + "union-pay/refund";
    /**
     * 抢单-->商品详情
     */
    public static final String GOODS_DETAIL = CONTEXT_PATH + "goods/detail";



}
