// Stand-in for the app's backend (see ShopServer): the chat (IM) token and the chat users' info.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class ChatRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-chat.json");
        // The IM token of the logged-in user: "<user_id>:<random>" (the IM stand-in reads the id back from it).
        r.get("rc/token", q -> {
            String id = q.user().getString("id");
            JSONObject data = new JSONObject(true);
            data.put("token", id + ":" + UUID.randomUUID().toString().replace("-", ""));
            data.put("user_id", id);
            return data;
        });
        // One chat user by IM id: a customer (consumers, else the nickname an order carries), else a shop assistant.
        r.get("rc/users", q -> {
            q.user();
            String id = q.need("id", "缺少id");
            JSONObject c = s.find("consumers", "id", id);
            if (c == null) c = s.find("orders", "consumer_id", id);
            if (c != null) return user(id, "consumer", c.getString("nickname"), c.getString("avatar"), "");
            JSONObject u = s.find("users", "id", id);
            if (u == null) throw new Fail("用户不存在");
            JSONObject shop = s.find("stores", "id", u.get("shop_id"));
            return user(id, "salesclerk", u.getString("name"), u.getString("avatar"), shop == null ? "" : shop.getString("name"));
        });
    }

    /** What rongcloud/User reads: id, role, rongcloudId, avatar, name, serviceName. */
    private static JSONObject user(String id, String role, String name, String avatar, String serviceName) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("role", role);
        o.put("rongcloudId", id);
        o.put("avatar", avatar);
        o.put("name", name);
        o.put("serviceName", serviceName);
        return o;
    }
}
