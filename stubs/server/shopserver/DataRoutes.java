// Stand-in for the app's backend (see ShopServer): "my data" figures and the sales ranking.
// The coupon figures are counted from the coupons themselves: a code the assistant verified
// (coupon/accept: used, sales_id, time) and a coupon order the assistant sold and the customer
// paid (union-pay/pay) each bring the coupon's cash. Recommended goods come from the goods orders
// that earned a bonus (confirmed: prized_date), the order's cash shared among its goods by their
// amounts. The other figures come from the bonus records in the wallet ("wallet": user_id, kind,
// amount, date "yyyy-MM-dd HH:mm:ss"; an invitation's carries the invitee's mobile).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataRoutes {

    /** The app's data keys (DataType) and the record kinds they count. */
    private static final Map<String, String> KINDS = Map.of("give-coupon", "give_coupon", "check-coupon", "check_coupon",
            "give-goods", "goods", "third-goods", "third_goods", "publish", "discount", "invitation", "invitation");
    private static final String[] FIGURES = {"discount", "give_coupon", "check_coupon", "invitation", "goods", "third_goods"};

    public static void register(Router r, State s) {
        s.seed("seed-data.json");
        r.get("data", q -> {
            JSONObject u = q.user();
            String month = q.get("date");
            if (month == null || month.isEmpty()) month = LocalDate.now().toString().substring(0, 7);
            LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
            double day = 0, week = 0, all = 0;
            JSONObject data = new JSONObject(true);
            for (String k : FIGURES) data.put(k, 0.0);
            for (JSONObject w : bonus(s, u)) {
                double a = w.getDoubleValue("amount");
                LocalDate d = LocalDate.parse(w.getString("date").substring(0, 10));
                if (d.equals(today)) day += a;
                if (!d.isBefore(monday) && !d.isAfter(today)) week += a;
                if (w.getString("date").startsWith(month)) {
                    all += a;
                    String k = w.getString("kind");
                    if (data.containsKey(k)) data.put(k, data.getDoubleValue(k) + a);
                }
            }
            data.put("day_bonus", money(day));
            data.put("week_bonus", money(week));
            data.put("month_bonus", money(all));
            for (String k : FIGURES) data.put(k, money(data.getDoubleValue(k)));
            return data;
        });
        // One kind's records: by coupon / goods (invitations: by day); with coupon_id or goods_no
        // that one's days; with date that day's records. Newest first.
        r.get("data/{key}", q -> {
            JSONObject u = q.user();
            String kind = KINDS.get(q.var("key")), day = q.get("date");
            String ref = q.get("coupon_id") != null ? q.get("coupon_id") : q.get("goods_no");
            if (kind == null) throw new Fail("未知的数据类型");
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject w : bonus(s, u)) {
                if (!kind.equals(w.getString("kind"))) continue;
                if (ref != null && !ref.equals(w.getString("ref"))) continue;
                if (day != null && !day.isEmpty() && !w.getString("date").startsWith(day)) continue;
                recs.add(w);
            }
            recs.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            List<JSONObject> rows = new ArrayList<>();
            if (day != null && !day.isEmpty() || kind.equals("discount") || kind.equals("third_goods")) {
                for (JSONObject w : recs) rows.add(row(w));
            } else {
                boolean byDay = ref != null || kind.equals("invitation");
                Map<String, JSONObject> groups = new LinkedHashMap<>();
                for (JSONObject w : recs) {
                    String key = byDay ? w.getString("date").substring(0, 10) : w.getString("ref");
                    JSONObject g = groups.get(key);
                    if (g == null) {
                        groups.put(key, g = new JSONObject(true));
                        g.put("id", w.getString("ref"));
                        g.put("no", w.getString("ref"));
                        g.put("name", w.getString("content"));
                        g.put("date", byDay ? key : w.getString("valid"));
                        g.put("brand_logo", w.getString("logo"));
                        g.put("logo_img", w.getString("logo"));
                        g.put("count", 0);
                        g.put("cash", 0.0);
                    }
                    g.put("count", g.getIntValue("count") + w.getIntValue("count"));
                    g.put("cash", g.getDoubleValue("cash") + w.getDoubleValue("amount"));
                }
                for (JSONObject g : groups.values()) {
                    g.put("count", g.getString("count"));
                    g.put("cash", money(g.getDoubleValue("cash")));
                    rows.add(g);
                }
            }
            return q.page(rows, "items", "next_page_url", 20);
        });
        // Shops' assistants ranked by bonus in the period: last week, last month or all; updown is
        // the move from the period before (the week or month before; for all, up to last week).
        r.get("rank", q -> {
            JSONObject me = q.user();
            String type = q.get("type");
            LocalDate today = LocalDate.now(), from = LocalDate.MIN, to = LocalDate.MAX;
            LocalDate before = LocalDate.MIN, beforeTo = today.with(DayOfWeek.MONDAY).minusDays(1);
            if ("week".equals(type)) {
                from = today.with(DayOfWeek.MONDAY).minusWeeks(1);
                to = from.plusDays(6);
                before = from.minusWeeks(1);
                beforeTo = from.minusDays(1);
            } else if ("month".equals(type)) {
                from = today.withDayOfMonth(1).minusMonths(1);
                to = today.withDayOfMonth(1).minusDays(1);
                before = from.minusMonths(1);
                beforeTo = from.minusDays(1);
            }
            List<JSONObject> list = ranked(s, from, to), earlier = ranked(s, before, beforeTo);
            JSONObject mine = null;
            for (JSONObject v : list) {
                for (JSONObject e : earlier) {
                    if (e.getString("user_id").equals(v.getString("user_id"))) v.put("updown", e.getIntValue("ranking") - v.getIntValue("ranking"));
                }
                if (v.getString("user_id").equals(me.getString("id"))) mine = v;
            }
            JSONObject data = new JSONObject(true);
            data.put("my_rank", mine);
            data.put("rank", list);
            return data;
        });
    }

    /** Every assistant with the bonus of the days from..to, ranked (1 = most). */
    private static List<JSONObject> ranked(State s, LocalDate from, LocalDate to) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.list("users")) {
            JSONObject u = (JSONObject) o;
            double sum = 0;
            for (JSONObject w : bonus(s, u)) {
                LocalDate d = LocalDate.parse(w.getString("date").substring(0, 10));
                if (!d.isBefore(from) && !d.isAfter(to)) sum += w.getDoubleValue("amount");
            }
            JSONObject v = new JSONObject(true);
            v.put("user_id", u.getString("id"));
            v.put("name", u.getString("name"));
            v.put("avatar", u.getString("avatar"));
            JSONObject shop = s.find("stores", "id", u.get("shop_id"));
            v.put("shop_name", shop == null ? "" : shop.getString("name"));
            v.put("statistics", money(sum));
            v.put("updown", 0);
            list.add(v);
        }
        list.sort((a, b) -> Double.compare(b.getDoubleValue("statistics"), a.getDoubleValue("statistics")));
        for (int i = 0; i < list.size(); i++) list.get(i).put("ranking", i + 1);
        return list;
    }

    /**
     * The user's bonus records {kind, amount, count, date, content, ref, valid, logo, consumer,
     * mobile, code, price, pref_price}: coupons verified and sold, goods of confirmed goods orders,
     * and the wallet's other bonus records (not withdrawals).
     */
    private static List<JSONObject> bonus(State s, JSONObject u) {
        String uid = u.getString("id");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("coupons")) {
            JSONObject c = (JSONObject) o;
            JSONArray codes = c.getJSONArray("codes");
            if (codes == null) continue;
            for (Object x : codes) {
                JSONObject code = (JSONObject) x;
                if ("1".equals(code.getString("used")) && uid.equals(code.getString("sales_id"))) {
                    out.add(record(c, "check_coupon", code.getString("time"), code.getString("consumer"), code.getString("coupon_no")));
                }
            }
        }
        for (Object o : s.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!uid.equals(order.getString("user_id"))) continue;
            if ("goods".equals(order.getString("kind"))) {
                if (!OrderRoutes.empty(order.getString("prized_date"))) out.addAll(sold(s, u, order));
                continue;
            }
            if (order.getIntValue("status") != 4 || !"unionpay".equals(order.getString("pay_type"))) continue;
            JSONObject c = s.find("coupons", "id", order.get("coupon_id"));
            if (c != null) out.add(record(c, "give_coupon", order.getString("pay_time"), order.getString("order_user"), order.getString("code")));
        }
        for (Object o : s.list("wallet")) {
            JSONObject w = (JSONObject) o;
            String kind = w.getString("kind");
            if (uid.equals(w.getString("user_id")) && w.getString("date") != null
                    && !List.of("withdrawals", "give_coupon", "check_coupon", "goods").contains(kind)) {
                JSONObject v = new JSONObject(true);
                v.putAll(w);
                v.put("ref", w.getString("id"));
                v.put("count", 1);
                out.add(v);
            }
        }
        return out;
    }

    /** The records of a confirmed goods order: one a goods line, with its share of the order's cash. */
    private static List<JSONObject> sold(State s, JSONObject u, JSONObject order) {
        JSONArray goods = OrderRoutes.goodsOf(order);
        double total = 0;
        for (Object x : goods) total += amount((JSONObject) x);
        List<JSONObject> out = new ArrayList<>();
        for (Object x : goods) {
            JSONObject g = (JSONObject) x, v = new JSONObject(true), lib = GoodsRoutes.byNo(s, u, g.getString("no"));
            v.put("kind", "goods");
            v.put("amount", order.getDoubleValue("cash") * (total > 0 ? amount(g) / total : 1.0 / goods.size()));
            v.put("date", order.getString("prized_date"));
            v.put("content", g.getString("name"));
            v.put("ref", g.getString("no"));
            v.put("logo", g.getString("logo_img"));
            v.put("count", g.getIntValue("count"));
            v.put("price", g.getString("price"));
            v.put("pref_price", lib == null ? g.getString("price") : lib.getString("price"));
            v.put("consumer", OrderRoutes.empty(order.getString("order_user")) ? "当面交易" : order.getString("order_user"));
            out.add(v);
        }
        return out;
    }

    private static double amount(JSONObject line) {
        return line.getIntValue("count") * line.getDoubleValue("price");
    }

    private static JSONObject record(JSONObject c, String kind, String date, String consumer, String code) {
        JSONObject v = new JSONObject(true);
        v.put("kind", kind);
        v.put("count", 1);
        v.put("amount", c.getDoubleValue("cash"));
        v.put("date", date);
        v.put("content", c.getString("coupon_name"));
        v.put("ref", c.getString("id"));
        v.put("valid", c.getString("date"));
        v.put("logo", c.getString("brand_logo"));
        v.put("consumer", consumer == null ? "顾客" : consumer);
        v.put("code", code);
        return v;
    }

    /** A record as a row of the day lists (and of the publish lists). */
    private static JSONObject row(JSONObject w) {
        JSONObject v = new JSONObject(true);
        v.put("id", w.getString("ref"));
        v.put("no", w.getString("ref"));
        v.put("name", w.getString("content"));
        v.put("title", w.getString("content"));
        v.put("brand_logo", w.getString("logo"));
        v.put("logo_img", w.getString("logo"));
        v.put("images", new JSONArray());
        v.put("date", w.getString("date").substring(0, 10));
        v.put("time", w.getString("date"));
        v.put("count", "1");
        v.put("cash", money(w.getDoubleValue("amount")));
        v.put("consumer", w.getString("consumer"));
        v.put("mobile", w.getString("mobile"));
        v.put("price", w.getString("price"));
        v.put("pref_price", w.getString("pref_price"));
        JSONArray codes = new JSONArray();
        if (w.getString("code") != null) codes.add(w.getString("code"));
        v.put("codes", codes);
        return v;
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }
}
