// Stand-in for the app's backend (see ShopServer): coupons to give (list, detail with QR) and
// coupon checking (look a code up, accept it once). Coupons come from seed-pay.json; each holds
// the codes customers got ("codes": coupon_no, consumer, used, time).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-pay.json");
        r.get("coupon", q -> {
            q.user();
            List<JSONObject> items = new ArrayList<>();
            for (Object o : s.list("coupons")) items.add(brief((JSONObject) o));
            return q.page(items, "items", "next_page_url", 10);
        });
        r.get("coupon/detail/{id}", q -> {
            q.user();
            JSONObject c = s.find("coupons", "id", q.var("id"));
            if (c == null) throw new Fail("券不存在");
            JSONObject d = new JSONObject(true);
            d.put("qrcode", qrcode(c));
            d.put("coupon_name", c.getString("coupon_name"));
            d.put("name", c.getString("name"));
            d.put("unionpay", c.getString("unionpay"));
            return d;
        });
        r.get("coupon/check/{code}", q -> {
            q.user();
            JSONObject[] found = code(s, q.var("code"));
            JSONObject c = found[0], code = found[1];
            if ("1".equals(code.getString("used"))) throw new Fail("该券已于" + code.getString("time") + "使用");
            JSONObject d = new JSONObject(true);
            d.put("brand_logo", c.getString("brand_logo"));
            d.put("coupon_name", c.getString("coupon_name"));
            d.put("brand_name", c.getString("brand_name"));
            d.put("consumer", code.getString("consumer"));
            d.put("time", c.getString("date"));
            JSONArray nos = new JSONArray();
            JSONObject no = new JSONObject(true);
            no.put("coupon_no", code.getString("coupon_no"));
            nos.add(no);
            d.put("coupon_no", nos);
            return d;
        });
        r.post("coupon/accept", q -> {
            JSONObject u = q.user();
            JSONObject[] found = code(s, q.need("code", "券码不能为空"));
            JSONObject c = found[0], code = found[1];
            if ("1".equals(code.getString("used"))) {
                throw new Fail("该券已于" + code.getString("time") + "使用，不能重复验券");
            }
            String now = now("yyyy-MM-dd HH:mm:ss");
            code.put("used", "1");
            code.put("time", now);
            code.put("sales_id", u.get("id"));
            // The checked coupon shows up in the coupon orders, done but not yet confirmed (prized_date "").
            JSONObject order = PayRoutes.couponOrder(s, u, c);
            order.put("order_price", "0.00");
            order.put("status", 4);
            order.put("order_user", code.getString("consumer"));
            order.getJSONArray("codes").add(PayRoutes.codeOf(code.getString("coupon_no"), "1"));
            q.message = "验券成功";
            JSONObject d = new JSONObject(true);
            d.put("time", now);
            d.put("coupon_name", c.getString("coupon_name"));
            return d;
        });
    }

    /** A coupon as the give list shows it (DataCouponVo). */
    private static JSONObject brief(JSONObject c) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "name", "date", "brand_logo", "count", "cash", "pref_price"}) d.put(k, c.get(k));
        return d;
    }

    /** The URL of the QR image customers scan to get the coupon. */
    static String qrcode(JSONObject c) {
        return ShopServer.qrUrl("coupon:" + c.getString("id"));
    }

    /** The coupon whose QR URL is the given one, or null. */
    static JSONObject byQrcode(State s, String qrcode) {
        for (Object o : s.list("coupons")) {
            if (qrcode(((JSONObject) o)).equals(qrcode)) return (JSONObject) o;
        }
        return null;
    }

    /** {coupon, code entry} for a customer's coupon code; unknown codes fail. */
    private static JSONObject[] code(State s, String no) {
        for (Object o : s.list("coupons")) {
            JSONArray codes = ((JSONObject) o).getJSONArray("codes");
            if (codes == null) continue;
            for (Object x : codes) {
                if (no.equals(((JSONObject) x).getString("coupon_no"))) return new JSONObject[]{(JSONObject) o, (JSONObject) x};
            }
        }
        throw new Fail("券码不存在或非本店券码");
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
