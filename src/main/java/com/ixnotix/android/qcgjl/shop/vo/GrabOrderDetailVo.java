/*
 * Holds the detail of a grab or online goods order. It includes customer fields for chat, the
 * order's identity and time, an integer status, the reward and its payout time, a delivery
 * countdown, and nested courier, address and per-brand goods parts. getStatusString turns the
 * status code into its label. OrderGoodsVo repeats the same mapping for a string status, so a new
 * status must be added to both. The nested classes are static, so they can be created without an
 * outer instance.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：抢单/线上商品订单详情
 */
public class GrabOrderDetailVo {

    /**
     * These three fields are public with no accessors and are read and written directly, unlike
     * the private fields below.
     */
    public String consumer_id;// 顾客ID（聊天）
    public String nickname;// 顾客昵称
    public String avatar;// 顾客头像

    private String no;// 订单号
    private String order_time;// 下单时间
    private String consumer;// 顾客
    /**
     * This is a primitive int, so an unset status is 0, which getStatusString maps to the empty
     * string.
     */
    private int status;// 订单状态 -1：待支付 1：待抢单 2：待发货 3：待收货 4：已完成 5：已失效 6：已关闭
    private String cash;// 奖金
    private String prized_date;// 奖金到账时间
    /**
     * This is a boxed Long, so it stays null when no countdown was given, and unboxing it into a
     * long throws NullPointerException. For example, 90000 seconds is 25 hours.
     */
    private Long delivery_time;// 距发货截止的秒数
    /**
     * express, address and brand are null until they are set, so check them before reading their
     * nested fields.
     */
    private ExpressBean express;// 快递信息
    private AddressBean address;// 收货地址
    /**
     * Goods are grouped by brand, and each BrandBean carries its own items and totals.
     */
    private List<BrandBean> brand;// 按品牌分的商品

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getPrized_date() {
        return prized_date;
    }

    public void setPrized_date(String prized_date) {
        this.prized_date = prized_date;
    }

    public Long getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(Long delivery_time) {
        this.delivery_time = delivery_time;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public void setExpress(ExpressBean express) {
        this.express = express;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    /**
     * 订单状态文字
     *
     * @return
     */
    public String getStatusString() {
        // Starts as the empty string, which is what the method returns for any code without a
        // case, such as 0 or 7.
        String str = "";
        // Matches the code exactly; for example, 3 gives 待收货 and -1 gives 待支付. There is no case 0,
        // so codes 0 and above 6 return the empty string.
        switch (status) {
            case -1:
                str = "待支付";
                // Each case ends with break. Dropping a break would let the next case's label
                // overwrite this one.
                break;
            case 1:
                str = "待抢单";
                break;
            case 2:
                str = "待发货";
                break;
            case 3:
                str = "待收货";
                break;
            case 4:
                str = "已完成";
                break;
            case 5:
                str = "已失效";
                break;
            case 6:
                str = "已关闭";
                break;
        }
        return str;
    }

    /**
     * Courier details for a shipped order: the company, tracking number, shipping time and a photo
     * address, all stored as strings.
     */
    public static class ExpressBean {
        private String name;// 快递公司
        private String tracking_number;// 快递单号
        private String date;// 发货时间
        private String photo;// 快递单照片

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Shipping address with the receiver's name, phone and address text. The phone format is not
     * checked here.
     */
    public static class AddressBean {
        private String name;// 收货人
        private String mobile;// 电话
        private String address;// 地址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * One brand's share of the order: item count, total, shipping fee and the items themselves.
     * The totals are strings stored as given, and nothing here adds up the commodity prices to
     * check them.
     */
    public static class BrandBean {
        private String brand_name;// 品牌名称
        private String count;// 商品件数
        /**
         * This is the brand total, while CommodityBean's pref_price is the price of a single goods
         * line.
         */
        private String pref_price;// 合计
        private String express_fee;// 运费
        private List<CommodityBean> commodity;// 商品

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPref_price() {
            return pref_price;
        }

        public void setPref_price(String pref_price) {
            this.pref_price = pref_price;
        }

        public String getExpress_fee() {
            return express_fee;
        }

        public void setExpress_fee(String express_fee) {
            this.express_fee = express_fee;
        }

        public List<CommodityBean> getCommodity() {
            return commodity;
        }

        public void setCommodity(List<CommodityBean> commodity) {
            this.commodity = commodity;
        }

        /**
         * One goods line within a brand, with its specification text in property. Because it is
         * nested static inside BrandBean, it is referenced as
         * GrabOrderDetailVo.BrandBean.CommodityBean.
         */
        public static class CommodityBean {
            private String logo_img;// 商品图片
            private String name;// 商品名称
            private String property;// 规格
            private String pref_price;// 价格
            private String count;// 数量

            public String getLogo_img() {
                return logo_img;
            }

            public void setLogo_img(String logo_img) {
                this.logo_img = logo_img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getPref_price() {
                return pref_price;
            }

            public void setPref_price(String pref_price) {
                this.pref_price = pref_price;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }
}
