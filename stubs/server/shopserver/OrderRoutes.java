// Stand-in for the app's backend (see ShopServer): the shop assistant's orders. Coupon orders
// (kind "coupon", by id) and goods orders (kind "goods", by no; type "goods" in the shop, "order"
// online) live in "orders"; every route that makes an order writes the fields read here (user_id,
// created "yyyy-MM-dd HH:mm:ss", status, order_price, order_user, cash, prized_date, is_refund,
// allow_refund; goods or brand lines, or the coupon's fields and codes). An online order is
// grabbed (status 1 -> 2), shipped (2 -> 3); confirming an order credits its bonus to the wallet.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class OrderRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Hours a grabbed order has to be shipped in. */
    static final int SHIP_HOURS = 48;

    public static void register(Router r, State s) {
        // (Its seed data comes with seed-account.json, which AccountRoutes loads.)
        // Coupon tab: filtered by created time (unix seconds), with totals. Goods tab: own goods orders.
        r.get("order/list", q -> {
            JSONObject u = q.user();
            boolean coupon = "coupon".equals(q.get("type"));
            String from = q.get("start_date"), to = q.get("end_date");
            List<JSONObject> items = new ArrayList<>();
            int refunds = 0;
            for (JSONObject o : newestFirst(mine(s, u, coupon ? "coupon" : "goods"))) {
                long t = seconds(o.getString("created"));
                if (coupon && from != null && !from.isEmpty() && t < Long.parseLong(from)) continue;
                if (coupon && to != null && !to.isEmpty() && t > Long.parseLong(to)) continue;
                if ("1".equals(o.getString("is_refund"))) refunds++;
                items.add(coupon ? couponItem(o) : goodsItem(o));
            }
            JSONObject data = q.page(items, "items", "next_page_url", 10);
            if (coupon) data.put("refund_count", refunds);
            return data;
        });
        // Grab list: the online orders nobody has grabbed yet.
        r.get("order", q -> {
            q.user();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject o : newestFirst(grabbable(s))) {
                JSONObject it = new JSONObject(true);
                it.put("no", o.get("no"));
                it.put("pay_price", o.getDouble("order_price"));
                it.put("consumer", o.get("consumer"));
                it.put("count", count(o));
                it.put("date", o.get("created"));
                items.add(it);
            }
            return q.page(items, "items", "next_page_url", 10);
        });
        r.get("order/detail", q -> detail(goods(s, q.user(), q.need("no", "缺少订单号"), true)));
        r.post("order/grab", q -> {
            JSONObject u = q.user(), o = goods(s, u, q.need("no", "缺少订单号"), true);
            if (o.getIntValue("status") != 1 || o.get("user_id") != null) throw new Fail("该订单已被抢走");
            o.put("user_id", u.get("id"));
            o.put("status", 2);
            o.put("grabbed", LocalDateTime.now().format(TIME));
            return null;
        });
        r.post("order/express", q -> {
            JSONObject o = goods(s, q.user(), q.need("no", "缺少订单号"), false);
            if (o.getIntValue("status") != 2) throw new Fail("该订单不是待发货状态");
            JSONObject company = s.find("expresses", "id", q.need("express_id", "请选择快递公司"));
            if (company == null) throw new Fail("快递公司不存在");
            JSONObject ex = new JSONObject(true);
            ex.put("name", company.get("name"));
            ex.put("tracking_number", q.need("tracking_number", "请输入快递单号"));
            ex.put("date", LocalDateTime.now().format(TIME));
            Req.Part photo = q.files.get("photo");
            ex.put("photo", photo == null ? "" : s.saveFile(photo));
            o.put("express", ex);
            o.put("status", 3);
            return null;
        });
        // Lowers the amount of an unpaid online order.
        r.post("order/reduction", q -> {
            JSONObject o = goods(s, q.user(), q.need("no", "缺少订单号"), false);
            if (o.getIntValue("status") != -1) throw new Fail("只能修改待支付订单的价格");
            double price;
            try {
                price = Double.parseDouble(q.need("price", "请输入价格"));
            } catch (NumberFormatException e) {
                throw new Fail("价格格式不正确");
            }
            if (price <= 0 || price > o.getDoubleValue("order_price")) throw new Fail("新价格须大于0且不高于原价");
            o.put("order_price", String.format("%.2f", price));
            JSONObject data = new JSONObject(true);
            data.put("price", o.get("order_price"));
            return data;
        });
        r.get("order/{id}", q -> {
            JSONObject o = byId(s, q.user(), q.var("id"));
            return "coupon".equals(o.getString("kind")) ? couponDetail(o) : goodsDetail(o);
        });
        // Confirming claims the order's bonus into the wallet.
        r.put("order/{id}", q -> {
            JSONObject u = q.user(), o = byId(s, u, q.var("id"));
            if ("1".equals(o.getString("is_refund"))) throw new Fail("订单已关闭");
            if (!empty(o.getString("prized_date"))) throw new Fail("订单已确认");
            boolean coupon = "coupon".equals(o.getString("kind"));
            if (!coupon && o.getIntValue("status") != 4) throw new Fail("订单未完成，不能确认");
            String now = LocalDateTime.now().format(TIME);
            o.put("prized_date", now);
            o.put("prize", "1");
            WalletRoutes.credit(s, u, coupon ? "give_coupon" : "goods", o.getDoubleValue("cash"), now);
            JSONObject data = new JSONObject(true);
            data.put("prized_date", now);
            data.put("cash", o.get("cash"));
            return data;
        });
        // Home badges: own orders waiting for a step, and new grabbable orders since the timestamp.
        r.get("system/reddot", q -> {
            JSONObject u = q.user();
            int n = 0;
            for (JSONObject o : mine(s, u, null)) {
                boolean open = "coupon".equals(o.getString("kind")) ? empty(o.getString("prized_date")) && !"1".equals(o.getString("is_refund"))
                        : o.getIntValue("status") == 2;
                if (open) n++;
            }
            return count(n);
        });
        r.get("order/grab-reddot", q -> {
            q.user();
            String since = q.get("timestamp");
            int n = 0;
            for (JSONObject o : grabbable(s)) {
                if (empty(since) || o.getString("created").compareTo(since) > 0) n++;
            }
            return count(n);
        });
    }

    private static JSONObject count(int n) {
        JSONObject d = new JSONObject(true);
        d.put("count", n);
        return d;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static List<JSONObject> mine(State s, JSONObject u, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.list("orders")) {
            JSONObject o = (JSONObject) x;
            if ((kind == null || kind.equals(o.getString("kind"))) && u.getString("id").equals(o.getString("user_id"))) out.add(o);
        }
        return out;
    }

    private static List<JSONObject> grabbable(State s) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.list("orders")) {
            JSONObject o = (JSONObject) x;
            if ("goods".equals(o.getString("kind")) && o.getIntValue("status") == 1 && o.get("user_id") == null) out.add(o);
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        return list;
    }

    /** An own goods order by number; an open one anybody may grab too when allowed. */
    private static JSONObject goods(State s, JSONObject u, String no, boolean openToo) {
        for (Object x : s.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (!"goods".equals(o.getString("kind")) || !no.equals(o.getString("no"))) continue;
            if (u.getString("id").equals(o.getString("user_id")) || (openToo && o.get("user_id") == null)) return o;
        }
        throw new Fail("订单不存在");
    }

    /** An own order by coupon order id or goods order number. */
    private static JSONObject byId(State s, JSONObject u, String id) {
        for (JSONObject o : mine(s, u, null)) {
            if (id.equals(o.getString("coupon".equals(o.getString("kind")) ? "id" : "no"))) return o;
        }
        throw new Fail("订单不存在");
    }

    private static int count(JSONObject o) {
        int n = 0;
        for (Object b : o.getJSONArray("brand")) {
            for (Object c : ((JSONObject) b).getJSONArray("commodity")) n += ((JSONObject) c).getIntValue("count");
        }
        return n;
    }

    static String statusText(JSONObject o) {
        if ("1".equals(o.getString("is_refund"))) return "已关闭";
        if ("coupon".equals(o.getString("kind"))) return empty(o.getString("prized_date")) ? "待确认" : "已完成";
        switch (o.getIntValue("status")) {
            case -1: return "待支付";
            case 1: return "待抢单";
            case 2: return "待发货";
            case 3: return "待收货";
            case 4: return "已完成";
            case 5: return "已失效";
            default: return "已关闭";
        }
    }

    private static JSONObject couponItem(JSONObject o) {
        JSONObject it = new JSONObject(true);
        it.put("id", o.get("id"));
        it.put("coupon_name", o.get("coupon_name"));
        it.put("date", o.get("created"));
        it.put("is_refund", o.get("is_refund"));
        it.put("prize", empty(o.getString("prized_date")) ? "0" : "1");
        it.put("cash", o.get("cash"));
        return it;
    }

    /** The goods of an order (no, name, count, price, logo_img): its own list (in the shop) or the brands' commodities (online). */
    static JSONArray goodsOf(JSONObject o) {
        if (o.getJSONArray("goods") != null) return o.getJSONArray("goods");
        JSONArray out = new JSONArray();
        for (Object b : o.getJSONArray("brand")) {
            for (Object c : ((JSONObject) b).getJSONArray("commodity")) {
                JSONObject g = new JSONObject(true), cj = (JSONObject) c;
                g.put("no", cj.get("no"));
                g.put("name", cj.get("name"));
                g.put("count", cj.get("count"));
                g.put("price", cj.get("pref_price"));
                g.put("logo_img", cj.get("logo_img"));
                out.add(g);
            }
        }
        return out;
    }

    private static JSONObject goodsItem(JSONObject o) {
        JSONObject it = new JSONObject(true);
        it.put("no", o.get("no"));
        it.put("date", o.get("created"));
        it.put("type", o.get("type"));
        it.put("status", o.getString("status"));
        it.put("prize", empty(o.getString("prized_date")) ? "0" : "1");
        it.put("is_refund", o.get("is_refund"));
        it.put("cash", o.get("cash"));
        it.put("goods", goodsOf(o));
        return it;
    }

    private static void buyer(JSONObject from, JSONObject to) {
        for (String k : new String[]{"consumer_id", "nickname", "avatar", "cash", "prized_date"}) to.put(k, from.get(k));
    }

    private static JSONObject couponDetail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("order_no", o.get("id"));
        d.put("order_created", o.get("created"));
        d.put("order_price", o.get("order_price"));
        d.put("order_status", statusText(o));
        for (String k : new String[]{"order_user", "commodity_count", "commodity_price", "brand_logo", "brand_name",
                "coupon_name", "coupon_date", "allow_refund", "unpay_content"}) d.put(k, o.get(k));
        buyer(o, d);
        d.put("commoditys", o.get("codes"));
        return d;
    }

    private static JSONObject goodsDetail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("order_no", o.get("no"));
        d.put("order_created", o.get("created"));
        d.put("order_price", o.get("order_price"));
        d.put("order_status", statusText(o));
        d.put("order_user", o.get("order_user"));
        d.put("allow_refund", o.get("allow_refund"));
        buyer(o, d);
        d.put("commoditys", goodsOf(o));
        return d;
    }

    private static JSONObject detail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("no", o.get("no"));
        d.put("order_time", o.get("created"));
        d.put("consumer", o.get("consumer"));
        d.put("status", o.getIntValue("status"));
        buyer(o, d);
        if (o.getIntValue("status") == 2) {
            long left = seconds(o.getString("grabbed")) + SHIP_HOURS * 3600L - System.currentTimeMillis() / 1000;
            d.put("delivery_time", Math.max(0, left));
        }
        d.put("address", o.get("address"));
        d.put("express", o.get("express"));
        JSONArray brands = new JSONArray();
        for (Object b : o.getJSONArray("brand")) {
            JSONObject bj = (JSONObject) b, out = new JSONObject(true);
            int n = 0;
            double sum = 0;
            for (Object c : bj.getJSONArray("commodity")) {
                n += ((JSONObject) c).getIntValue("count");
                sum += ((JSONObject) c).getIntValue("count") * ((JSONObject) c).getDoubleValue("pref_price");
            }
            out.put("brand_name", bj.get("brand_name"));
            out.put("count", n);
            // One brand: its total is what the buyer pays, lowered by order/reduction.
            out.put("pref_price", o.getJSONArray("brand").size() == 1 ? o.getString("order_price")
                    : String.format("%.2f", sum + bj.getDoubleValue("express_fee")));
            out.put("express_fee", bj.get("express_fee"));
            out.put("commodity", bj.get("commodity"));
            brands.add(out);
        }
        d.put("brand", brands);
        return d;
    }
}
