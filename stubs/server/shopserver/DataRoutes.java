// Stand-in for the app's backend (see ShopServer): "my data" figures and the sales ranking,
// counted from the bonus records in the wallet ("wallet": user_id, kind, amount, date
// "yyyy-MM-dd HH:mm:ss"; withdrawals are not bonus). Each record is one row of the detail lists.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataRoutes {

    /** The app's data keys (DataType) and the wallet kinds they count. */
    private static final Map<String, String> KINDS = Map.of("give-coupon", "give_coupon", "check-coupon", "check_coupon",
            "give-goods", "goods", "third-goods", "third_goods", "publish", "discount", "invitation", "invitation");

    public static void register(Router r, State s) {
        r.get("data", q -> {
            JSONObject u = q.user();
            String month = q.get("date");
            if (month == null || month.isEmpty()) month = LocalDate.now().toString().substring(0, 7);
            LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
            double day = 0, week = 0, all = 0;
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"discount", "give_coupon", "check_coupon", "invitation", "goods", "third_goods"}) data.put(k, 0.0);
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
            for (String k : new String[]{"discount", "give_coupon", "check_coupon", "invitation", "goods", "third_goods"}) data.put(k, money(data.getDoubleValue(k)));
            return data;
        });
        // One kind's bonus rows, newest first; date=yyyy-MM-dd keeps one day.
        r.get("data/{key}", q -> {
            JSONObject u = q.user();
            String kind = KINDS.get(q.var("key")), day = q.get("date");
            if (kind == null) throw new Fail("未知的数据类型");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : bonus(s, u)) {
                if (!kind.equals(w.getString("kind"))) continue;
                if (day != null && !day.isEmpty() && !w.getString("date").startsWith(day)) continue;
                rows.add(row(w));
            }
            rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            return q.page(rows, "items", "next_page_url", 20);
        });
        // Shops' assistants ranked by bonus in the period (week, month or all).
        r.get("rank", q -> {
            JSONObject me = q.user();
            String type = q.get("type");
            LocalDate today = LocalDate.now();
            LocalDate from = "week".equals(type) ? today.with(DayOfWeek.MONDAY) : "month".equals(type) ? today.withDayOfMonth(1) : LocalDate.MIN;
            List<JSONObject> list = new ArrayList<>();
            for (Object o : s.list("users")) {
                JSONObject u = (JSONObject) o;
                double sum = 0;
                for (JSONObject w : bonus(s, u)) {
                    if (!LocalDate.parse(w.getString("date").substring(0, 10)).isBefore(from)) sum += w.getDoubleValue("amount");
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
            JSONObject mine = null;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("ranking", i + 1);
                if (list.get(i).getString("user_id").equals(me.getString("id"))) mine = list.get(i);
            }
            JSONObject data = new JSONObject(true);
            data.put("my_rank", mine);
            data.put("rank", list);
            return data;
        });
    }

    /** The user's bonus records (every wallet record but withdrawals). */
    private static List<JSONObject> bonus(State s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("wallet")) {
            JSONObject w = (JSONObject) o;
            if (u.getString("id").equals(w.getString("user_id")) && !"withdrawals".equals(w.getString("kind"))
                    && w.getString("date") != null) out.add(w);
        }
        return out;
    }

    /** A wallet record as a detail row: the fields the data lists and day lists read. */
    private static JSONObject row(JSONObject w) {
        JSONObject v = new JSONObject(true);
        v.put("id", w.getString("id"));
        v.put("no", w.getString("id"));
        v.put("name", w.getString("content"));
        v.put("title", w.getString("content"));
        v.put("brand_logo", "");
        v.put("logo_img", "");
        v.put("images", new JSONArray());
        v.put("date", w.getString("date").substring(0, 10));
        v.put("time", w.getString("date"));
        v.put("count", "1");
        v.put("cash", money(w.getDoubleValue("amount")));
        v.put("codes", new JSONArray());
        return v;
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }
}
