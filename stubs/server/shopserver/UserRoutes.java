// Stand-in for the app's backend (see ShopServer): the shop assistant's profile.
package shopserver;

import com.alibaba.fastjson.JSONObject;

public class UserRoutes {

    public static void register(Router r, State s) {
        r.get("user", q -> profile(s, q.user()));
    }

    /**
     * The user as GET user answers it: the stored fields but the password, plus the names the
     * app's "userInfo" preferences use (acatar, accout) and the shop's name.
     */
    public static JSONObject profile(State s, JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.putAll(u);
        p.remove("password");
        p.put("acatar", u.get("avatar"));
        p.put("accout", u.get("mobile"));
        JSONObject shop = s.find("stores", "id", u.get("shop_id"));
        p.put("shop_name", shop == null ? "" : shop.getString("name"));
        return p;
    }
}
