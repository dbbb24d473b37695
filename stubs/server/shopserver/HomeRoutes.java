// Stand-in for the app's backend (see ShopServer): the home tab's banners and the invitation
// routes (QR, share, contacts). The tabs' red dots, order lists and balance are OrderRoutes' and
// WalletRoutes'.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


public class HomeRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-home.json");
        r.get("home/banner-new", q -> {
            q.user();
            return s.list("banners");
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
}
