// Stand-in for the app's backend (see ShopServer): the balance, the wallet records ("wallet":
// user_id, kind give_coupon|check_coupon|discount|withdrawals|invitation|goods|third_goods,
// amount, date, content; an invitation's also the invitee's mobile), the withdrawal rule, banks
// and the saved withdrawal accounts.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WalletRoutes {


    public static void register(Router r, State s) {
        // (Its seed data comes with seed-account.json, which AccountRoutes loads.)
        r.get("user/account-balance", q -> {
            JSONObject d = new JSONObject(true);
            d.put("account_balance", q.user().getString("account_balance"));
            return d;
        });
        r.get("wallet/rule", q -> {
            q.user();
            return s.obj("wallet_rule");
        });
        r.get("user/withdrawrules", q -> s.obj("wallet_rule"));
        r.get("bank", q -> s.list("banks"));
        // One month (date = yyyy-MM) by day, newest first: all records, income only or withdrawals only.
        r.get("wallet", q -> {
            JSONObject u = q.user();
            String month = q.need("date", "请选择月份"), type = q.get("type");
            Map<String, JSONObject> days = new TreeMap<>((a, b) -> b.compareTo(a));
            double income = 0, withdraw = 0;
            for (JSONObject w : records(s, u)) {
                String date = w.getString("date");
                if (!date.startsWith(month)) continue;
                boolean out = "withdrawals".equals(w.getString("kind"));
                if (out) withdraw += w.getDoubleValue("amount");
                else income += w.getDoubleValue("amount");
                if (("income".equals(type) && out) || ("withdrawals".equals(type) && !out)) continue;
                // Only the kinds the day has: the app shows a section for every amount present.
                JSONObject day = days.computeIfAbsent(date.substring(0, 10), d -> {
                    JSONObject o = new JSONObject(true);
                    o.put("date", d);
                    return o;
                });
                day.put(w.getString("kind"), round(day.getDoubleValue(w.getString("kind")) + w.getDoubleValue("amount")));
            }
            JSONObject d = new JSONObject(true);
            d.put("income", String.format("%.2f", income));
            if (!"income".equals(type) && !"withdrawals".equals(type)) d.put("withdraw", String.format("%.2f", withdraw));
            d.put("days", new ArrayList<>(days.values()));
            return d;
        });
        // The withdrawals of one day (date = yyyy-MM-dd).
        r.get("wallet/withdrawals", q -> {
            JSONObject u = q.user();
            String day = q.need("date", "缺少日期");
            JSONArray out = new JSONArray();
            for (JSONObject w : records(s, u)) {
                if (!"withdrawals".equals(w.getString("kind")) || !w.getString("date").startsWith(day)) continue;
                JSONObject o = new JSONObject(true);
                o.put("content", w.get("content"));
                o.put("time", w.get("date"));
                o.put("money", String.format("%.2f", w.getDoubleValue("amount")));
                out.add(o);
            }
            return out;
        });
        // A withdrawal to the account sent (or a saved one, receivables_id): at least the rule's
        // minimum and at most the balance, which it lowers.
        r.post("wallet", q -> {
            JSONObject u = q.user();
            double money;
            try {
                money = Double.parseDouble(q.need("money", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw new Fail("提现金额格式不正确");
            }
            double min = s.obj("wallet_rule").getDoubleValue("min_amount");
            if (money < min) throw new Fail("提现金额不能低于" + String.format("%.2f", min) + "元");
            if (money > u.getDoubleValue("account_balance")) throw new Fail("提现金额超过账户余额");
            String type = q.get("type"), account = q.get("account"), bankName;
            if (q.get("receivables_id") != null) {
                JSONObject acc = s.find("receivables", "id", q.get("receivables_id"));
                if (acc == null || !u.getString("id").equals(acc.getString("user_id"))) throw new Fail("提现账户不存在");
                type = acc.getString("type");
                account = acc.getString("account");
                bankName = acc.getString("bank_name");
            } else if ("alipay".equals(type)) {
                bankName = "支付宝";
            } else {
                JSONObject bank = s.find("banks", "id", q.need("bank_id", "请选择银行"));
                if (bank == null) throw new Fail("银行不存在");
                bankName = bank.getString("name");
            }
            if (account == null || account.isEmpty()) throw new Fail("请输入提现账号");
            if (!"alipay".equals(type) && q.get("receivables_id") == null && empty(q.get("name"))) throw new Fail("请输入户名");
            u.put("account_balance", String.format("%.2f", u.getDoubleValue("account_balance") - money));
            String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
            JSONObject w = record(s, u, "withdrawals", money, LocalDateTime.now().format(OrderRoutes.TIME));
            w.put("content", "提现到" + bankName + "（尾号" + tail + "），预计1-3个工作日到账");
            return null;
        });
        // Saves a withdrawal account (bank card or Alipay).
        r.post("receivables", q -> {
            JSONObject u = q.user();
            String type = q.need("type", "缺少账户类型");
            JSONObject acc = new JSONObject(true);
            acc.put("id", s.nextId("receivables"));
            acc.put("user_id", u.get("id"));
            acc.put("type", type);
            acc.put("account", q.need("account", "请输入账号"));
            acc.put("name", q.need("name", "请输入户名"));
            if ("alipay".equals(type)) {
                acc.put("bank_name", "支付宝");
            } else {
                JSONObject bank = s.find("banks", "id", q.need("bank_id", "请选择银行"));
                if (bank == null) throw new Fail("银行不存在");
                acc.put("bank_id", bank.get("id"));
                acc.put("bank_name", bank.get("name"));
            }
            s.list("receivables").add(acc);
            return null;
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static List<JSONObject> records(State s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("wallet")) {
            JSONObject w = (JSONObject) o;
            if (u.getString("id").equals(w.getString("user_id"))) out.add(w);
        }
        return out;
    }

    private static JSONObject record(State s, JSONObject u, String kind, double amount, String date) {
        JSONObject w = new JSONObject(true);
        w.put("id", s.nextId("wallet"));
        w.put("user_id", u.get("id"));
        w.put("kind", kind);
        w.put("amount", round(amount));
        w.put("date", date);
        s.list("wallet").add(w);
        return w;
    }

    /** Income into the balance (a confirmed order's bonus, ...), kept as a wallet record. */
    static void credit(State s, JSONObject u, String kind, double amount, String date) {
        u.put("account_balance", String.format("%.2f", u.getDoubleValue("account_balance") + amount));
        record(s, u, kind, amount, date).put("content", "奖金到账");
    }
}
