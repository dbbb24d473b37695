// Stand-in for the app's backend (see ShopServer): quick checkout. Goods looked up and added by
// bar code, checkout making an order (cash: a payment QR; UnionPay: paid with the customer's
// payment code), the payment status, and same-day refunds. Orders go to the shared "orders" list,
// in the shape OrderRoutes reads (newOrder); a coupon order's id is its number.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes {

    private static final AtomicInteger seq = new AtomicInteger();

    public static void register(Router r, State s) {
        r.get("goods/by-code", q -> {
            q.user();
            JSONObject g = s.find("goods", "bar_code", q.need("bar_code", "条形码不能为空"));
            if (g == null) {
                q.message = "商品不在商品库";
                return null;
            }
            return quick(g);
        });
        r.post("goods/by-code", q -> {
            JSONObject u = q.user();
            String code = q.need("bar_code", "条形码不能为空");
            String price = q.need("pref_price", "请输入价格");
            if (s.find("goods", "bar_code", code) != null) throw new Fail("该商品已在商品库");
            JSONObject g = new JSONObject(true);
            g.put("id", s.nextId("goods"));
            g.put("name", "");
            Req.Part img = q.files.get("img");
            g.put("logo_img", img == null ? "" : s.saveFile(img));
            g.put("pref_price", price);
            g.put("price", price);
            g.put("bar_code", code);
            g.put("user_id", u.get("id"));
            s.list("goods").add(g);
            return quick(g);
        });
        r.post("goods/checkout", q -> {
            JSONObject order = goodsOrder(s, q, "cash");
            JSONObject d = new JSONObject(true);
            d.put("no", order.getString("no"));
            d.put("qrcode", order.getString("qrcode"));
            return d;
        });
        r.post("union-pay/checkout", q -> {
            JSONObject order;
            String qrcode = q.get("qrcode");
            if (qrcode != null) {
                JSONObject c = CouponRoutes.byQrcode(s, qrcode);
                if (c == null) throw new Fail("券不存在");
                order = couponOrder(s, q.user(), c);
            } else {
                order = goodsOrder(s, q, "unionpay");
            }
            JSONObject d = new JSONObject(true);
            d.put("no", order.getString("no"));
            d.put("price", order.getString("order_price"));
            return d;
        });
        r.post("union-pay/pay", q -> {
            q.user();
            JSONObject order = order(s, q.need("no", "订单号不能为空"));
            String authCode = q.need("auth_code", "请扫描顾客付款码");
            if (!"-1".equals(order.getString("status"))) throw new Fail("订单已支付");
            // Any payment code of 16 to 19 digits marks the order paid in this stub and nothing is
            // charged, whereas a real UnionPay payment-code payment has to be accepted by the
            // UnionPay network first.
            if (!authCode.matches("\\d{16,19}")) throw new Fail("付款码无效，请重新扫描");
            String now = CouponRoutes.now("yyyy-MM-dd HH:mm:ss");
            order.put("status", 4);
            order.put("pay_type", "unionpay");
            order.put("pay_time", now);
            order.put("allow_refund", "1");
            if ("coupon".equals(order.getString("kind"))) {
                // The customer gets a code of the coupon bought.
                JSONObject c = s.find("coupons", "id", order.get("coupon_id"));
                String no = "88" + String.format("%010d", System.currentTimeMillis() % 10000000000L + seq.incrementAndGet());
                JSONObject code = new JSONObject(true);
                code.put("coupon_no", no);
                code.put("consumer", "顾客");
                code.put("used", "0");
                code.put("time", "");
                c.getJSONArray("codes").add(code);
                order.put("code", no);
                order.getJSONArray("codes").add(codeOf(no, "0"));
            }
            q.message = "支付成功";
            JSONObject d = new JSONObject(true);
            d.put("no", order.getString("no"));
            return d;
        });
        r.get("union-pay/status", q -> {
            q.user();
            JSONObject order = order(s, q.need("no", "订单号不能为空"));
            if ("-1".equals(order.getString("status"))) throw new Fail("2", "顾客尚未支付");
            JSONObject d = new JSONObject(true);
            d.put("no", order.getString("no"));
            d.put("price", order.getString("order_price"));
            d.put("time", order.getString("pay_time"));
            d.put("code", order.getString("code"));
            return d;
        });
        r.post("union-pay/refund", q -> {
            q.user();
            JSONObject order = order(s, q.need("order_no", "订单号不能为空"));
            if (!"unionpay".equals(order.getString("pay_type")) || "-1".equals(order.getString("status"))) {
                throw new Fail("该订单不是银联支付订单");
            }
            if ("1".equals(order.getString("is_refund"))) throw new Fail("该订单已退款");
            if (!order.getString("pay_time").startsWith(CouponRoutes.now("yyyy-MM-dd"))) throw new Fail("只能退当天的款");
            order.put("is_refund", "1");
            order.put("allow_refund", "0");
            order.put("refund_time", CouponRoutes.now("yyyy-MM-dd HH:mm:ss"));
            q.message = "退款成功";
            return null;
        });
    }

    /** A goods record as quick checkout lists it (QuickPayGoodsVo). */
    private static JSONObject quick(JSONObject g) {
        JSONObject d = new JSONObject(true);
        d.put("logo_img", g.getString("logo_img"));
        d.put("name", g.getString("name"));
        d.put("pref_price", g.getString("pref_price"));
        d.put("bar_code", g.getString("bar_code"));
        d.put("count", 1);
        return d;
    }

    /** An in-store goods order from total_price and content {"bar_code": "count,price"}, awaiting payment. */
    private static JSONObject goodsOrder(State s, Req q, String payType) {
        JSONObject u = q.user();
        String total = q.need("total_price", "支付价格不能为空");
        double price;
        try {
            price = Double.parseDouble(total);
        } catch (NumberFormatException e) {
            throw new Fail("支付价格不正确");
        }
        if (price <= 0) throw new Fail("支付价格不能为空");
        JSONObject content = JSON.parseObject(q.need("content", "请先扫描商品"));
        JSONArray commoditys = new JSONArray();
        int count = 0;
        for (Map.Entry<String, Object> e : content.entrySet()) {
            String[] cp = String.valueOf(e.getValue()).split(",");
            JSONObject g = s.find("goods", "bar_code", e.getKey());
            JSONObject c = new JSONObject(true);
            c.put("no", g == null ? e.getKey() : GoodsRoutes.no(g));
            c.put("bar_code", e.getKey());
            c.put("name", g == null || g.getString("name") == null || g.getString("name").isEmpty() ? "未入库商品" : g.getString("name"));
            c.put("logo_img", g == null ? "" : g.getString("logo_img"));
            c.put("count", cp[0]);
            c.put("price", cp.length > 1 ? cp[1] : "0");
            commoditys.add(c);
            count += Integer.parseInt(cp[0]);
        }
        JSONObject order = newOrder(s, u, "goods", String.format("%.2f", price));
        order.put("type", "goods");
        order.put("pay_type", payType);
        order.put("goods", commoditys);
        order.put("commodity_count", String.valueOf(count));
        order.put("qrcode", ShopServer.qrUrl("pay:" + order.getString("no")));
        return order;
    }

    /** A coupon order of the coupon c (sold at its price; coupon/accept makes one for a verified code). */
    static JSONObject couponOrder(State s, JSONObject u, JSONObject c) {
        JSONObject order = newOrder(s, u, "coupon", String.format("%.2f", c.getDoubleValue("pref_price")));
        order.put("id", order.get("no"));
        order.put("coupon_id", c.get("id"));
        order.put("coupon_name", c.getString("coupon_name"));
        order.put("brand_name", c.getString("brand_name"));
        order.put("brand_logo", c.getString("brand_logo"));
        order.put("coupon_date", c.getString("date"));
        order.put("commodity_count", "1");
        order.put("commodity_price", order.getString("order_price"));
        order.put("cash", c.getString("cash"));
        order.put("codes", new JSONArray());
        return order;
    }

    /** A coupon order's code entry. */
    static JSONObject codeOf(String no, String used) {
        JSONObject cv = new JSONObject(true);
        cv.put("codes", no);
        cv.put("used", used);
        return cv;
    }

    /** A new order of the kind (coupon|goods) in the shape OrderRoutes reads, awaiting payment (status -1). */
    private static JSONObject newOrder(State s, JSONObject u, String kind, String price) {
        JSONObject order = new JSONObject(true);
        order.put("kind", kind);
        order.put("no", orderNo());
        order.put("user_id", u.get("id"));
        order.put("created", CouponRoutes.now("yyyy-MM-dd HH:mm:ss"));
        order.put("order_price", price);
        order.put("status", -1);
        order.put("order_user", "");
        order.put("is_refund", "0");
        order.put("allow_refund", "0");
        order.put("prized_date", "");
        order.put("cash", "0.00");
        order.put("pay_time", "");
        order.put("code", "");
        s.list("orders").add(0, order);
        return order;
    }

    private static JSONObject order(State s, String no) {
        JSONObject order = s.find("orders", "no", no);
        if (order == null) throw new Fail("订单不存在");
        return order;
    }

    /** A new order number: date and time plus a running number. */
    static String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq.incrementAndGet() % 10000);
    }
}
