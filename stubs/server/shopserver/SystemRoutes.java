// Stand-in for the app's backend (see ShopServer): the current app version, the push messages
// ("messages": id, user_id, title, content, time, readstatus; each also sent through the JPush
// stand-in) and the customers' codes ("consumers": mobile, code).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class SystemRoutes {

    public static void register(Router r, State s) {
        // {id: version code, status: 0 optional / else forced, log, download}; the app compares id
        // with its own version code.
        r.get("system/version", q -> s.obj("version"));
        r.get("push-message", q -> {
            JSONObject u = q.user();
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : s.list("messages")) {
                if (u.getString("id").equals(((JSONObject) o).getString("user_id"))) mine.add(0, (JSONObject) o);
            }
            return q.page(mine, "sub_item", "next_url", 10);
        });
        r.put("push-message/{id}", q -> {
            message(s, q).put("readstatus", "1");
            return null;
        });
        r.delete("push-message/{id}", q -> {
            s.list("messages").remove(message(s, q));
            q.message = "删除成功";
            return null;
        });
        r.get("consumer/searchcode", q -> {
            q.user();
            JSONObject c = s.find("consumers", "mobile", q.need("mobile", "请输入手机号"));
            if (c == null) throw new Fail("该手机号尚未注册为顾客");
            JSONObject d = new JSONObject(true);
            d.put("code", c.getString("code"));
            return d;
        });
    }

    /**
     * Pushes a message to the user: kept for the message list and handed to the push service
     * (the JPush stand-in) for the user's registration id as a notification; extras (type naming
     * a screen, id, status, position) go with it as JPush's extra fields.
     */
    public static JSONObject push(State s, Object userId, String title, String content, JSONObject extras) {
        JSONObject u = s.find("users", "id", userId);
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(s.nextId("messages")));
        m.put("user_id", u.get("id"));
        m.put("title", title);
        m.put("content", content);
        m.put("time", CouponRoutes.now("yyyy-MM-dd HH:mm"));
        m.put("readstatus", "0");
        s.list("messages").add(m);
        System.out.println("[ShopServer] push to " + u.getString("registration") + ": " + title);
        JPushInterface.deliver(u.getString("registration"), title, content, extras == null ? null : extras.toJSONString());
        return m;
    }

    private static JSONObject message(State s, Req q) {
        JSONObject u = q.user(), m = s.find("messages", "id", q.var("id"));
        if (m == null || !u.getString("id").equals(m.getString("user_id"))) throw new Fail("消息不存在");
        return m;
    }
}
