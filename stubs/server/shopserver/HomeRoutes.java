// Stand-in for the app's backend (see ShopServer): what the home, person and order tabs ask for
// on their first show (banners, red dots, account balance, the order lists), plus the invitation
// routes (QR, share, contacts). Orders kept in state carry the fields the app's list rows read,
// plus user_id, kind ("coupon" | "goods") and created (unix seconds).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-home.json");
        r.get("home/banner-new", q -> {
            q.user();
            return s.list("banners");
        });
        // Orders of the user whose reward is not confirmed yet.
        r.get("system/reddot", q -> {
            JSONObject u = q.user();
            int count = 0;
            for (JSONObject o : orders(s, u, null)) {
                if ("0".equals(o.getString("prize")) && !"1".equals(o.getString("is_refund"))) count++;
            }
            return count(count);
        });
        // Grabbable orders (status 1, not assigned) created after the last look at the grab list.
        r.get("order/grab-reddot", q -> {
            q.user();
            long since = 0;
            String t = q.get("timestamp");
            if (t != null && !t.isEmpty()) {
                since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime() / 1000;
            }
            int count = 0;
            for (Object x : s.list("orders")) {
                JSONObject o = (JSONObject) x;
                if ("1".equals(o.getString("status")) && o.get("user_id") == null
                        && o.getLongValue("created") > since) count++;
            }
            return count(count);
        });
        r.get("user/account-balance", q -> {
            JSONObject data = new JSONObject(true);
            data.put("account_balance", q.user().getString("account_balance"));
            return data;
        });
        r.get("order/list", q -> {
            JSONObject u = q.user();
            String kind = q.need("type", "缺少type");
            String start = q.get("start_date"), end = q.get("end_date");
            List<JSONObject> list = new ArrayList<>();
            int refunds = 0;
            for (JSONObject o : orders(s, u, kind)) {
                long c = o.getLongValue("created");
                if (start != null && !start.isEmpty() && c < Long.parseLong(start)) continue;
                if (end != null && !end.isEmpty() && c > Long.parseLong(end)) continue;
                list.add(o);
                if ("1".equals(o.getString("is_refund"))) refunds++;
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
            JSONObject data = q.page(list, "items", "next_page_url", 10);
            data.put("refund_count", String.valueOf(refunds));
            return data;
        });
        r.get("user/qrcode", q -> {
            JSONObject u = q.user();
            JSONObject data = new JSONObject(true);
            data.put("qrcode", ShopServer.qrUrl(ShopServer.root() + "invite?code=" + u.getString("invite_code")));
            data.put("code", u.getString("invite_code"));
            return data;
        });
        r.get("user/share", q -> {
            JSONObject u = q.user();
            JSONObject data = new JSONObject(true);
            data.put("title", u.getString("name") + "邀请你一起逛");
            data.put("content", "填写邀请码 " + u.getString("invite_code") + " 下载注册");
            data.put("content_pyq", "填写邀请码 " + u.getString("invite_code") + " 下载注册");
            data.put("pic", u.getString("avatar"));
            data.put("link", ShopServer.root() + "invite?code=" + u.getString("invite_code"));
            return data;
        });
        // Which of the given mobiles may be invited: status "0" unless already a user or invited.
        r.get("user/invitation", q -> {
            q.user();
            JSONArray data = new JSONArray();
            for (String m : q.need("mobiles", "缺少mobiles").split(",")) {
                if (m.isEmpty()) continue;
                JSONObject item = new JSONObject(true);
                item.put("mobile", m);
                boolean known = s.find("users", "mobile", m) != null || s.find("invitations", "mobile", m) != null;
                item.put("status", known ? "1" : "0");
                data.add(item);
            }
            return data;
        });
        // Invites the mobiles (stored; the SMS itself is only logged).
        r.post("user/invitation", q -> {
            JSONObject u = q.user();
            for (String m : q.need("mobiles", "请选择要邀请的联系人").split(",")) {
                if (m.isEmpty() || s.find("invitations", "mobile", m) != null) continue;
                JSONObject inv = new JSONObject(true);
                inv.put("id", s.nextId("invitations"));
                inv.put("user_id", u.get("id"));
                inv.put("mobile", m);
                inv.put("code", q.get("code"));
                inv.put("created", System.currentTimeMillis() / 1000);
                s.list("invitations").add(inv);
                System.out.println("[ShopServer] invite SMS to " + m + " with code " + q.get("code"));
            }
            return null;
        });
    }

    private static JSONObject count(int n) {
        JSONObject data = new JSONObject(true);
        data.put("count", n);
        return data;
    }

    /** The user's orders, of one kind when kind is given. */
    static List<JSONObject> orders(State s, JSONObject u, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (!String.valueOf(o.get("user_id")).equals(u.getString("id"))) continue;
            if (kind != null && !kind.equals(o.getString("kind"))) continue;
            out.add(o);
        }
        return out;
    }
}
