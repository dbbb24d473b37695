// Stand-in for the app's backend (see ShopServer): login, token refresh, logout, SMS codes and
// the push registration id.
package shopserver;

import com.alibaba.fastjson.JSONObject;

public class AuthRoutes {

    public static void register(Router r, State s) {
        // The password may come as typed or as its SHA1 hex (what register/reset send).
        r.post("auth/login", q -> {
            JSONObject u = s.find("users", "mobile", q.need("mobile", "请输入手机号"));
            String pw = q.need("password", "请输入密码"), stored = u == null ? "" : u.getString("password");
            if (u == null || !(pw.equalsIgnoreCase(stored) || State.sha1(pw).equals(stored))) {
                throw new Fail("账号或密码错误");
            }
            return session(s, u);
        });
        r.get("token/{secret}", q -> {
            String token = s.refresh(q.var("secret"));
            if (token == null) throw new Fail("401", "登录已失效，请重新登录");
            JSONObject data = new JSONObject(true);
            data.put("token", token);
            return data;
        });
        r.get("user/logout", q -> {
            s.logout(q.token());
            return null;
        });
        r.get("auth/captcha", q -> {
            String mobile = q.need("mobile", "请输入手机号"), type = q.get("type");
            String code = s.newCode(mobile, type);
            System.out.println("[ShopServer] SMS to " + mobile + " (" + type + "): 验证码 " + code);
            return null;
        });
        r.post("registration", q -> {
            JSONObject u = q.user();
            u.put("registration", q.get("registration"));
            u.put("device_type", q.get("device_type"));
            return null;
        });
    }

    /** Logs the user in: {token, secret, id, anchor, official}, as login, register and reset answer. */
    public static JSONObject session(State s, JSONObject u) {
        String[] ts = s.login(u);
        JSONObject data = new JSONObject(true);
        data.put("token", ts[0]);
        data.put("secret", ts[1]);
        data.put("id", u.getString("id"));
        data.put("anchor", u.getString("anchor"));
        data.put("official", u.getString("official"));
        return data;
    }
}
