// Stand-in for the app's backend (see ShopServer): registering a shop account, resetting the
// password or the mobile with an SMS code, editing the profile, and the brand and store pickers.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-account.json");
        // A new account is unreviewed (status "0") and has no profile yet.
        r.post("auth/register", q -> {
            String mobile = q.need("mobile", "请输入手机号"), code = q.need("code", "请输入验证码");
            String password = q.need("password", "请输入密码");
            if (!s.checkCode(mobile, code)) throw new Fail("验证码错误");
            if (s.find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
            JSONObject u = new JSONObject(true);
            int id = s.nextId("users");
            u.put("id", id);
            u.put("mobile", mobile);
            u.put("password", password);
            for (String k : new String[]{"name", "avatar", "gender", "area_code", "city_name", "area_name", "shop_id", "registration"}) {
                u.put(k, "");
            }
            u.put("status", "0");
            u.put("next_step", "2");
            for (String k : new String[]{"anchor", "official", "supervisor", "bar_code", "level"}) u.put(k, "0");
            u.put("account_balance", "0.00");
            u.put("invite_code", String.format("SHOP%02d", id));
            s.list("users").add(u);
            return AuthRoutes.session(s, u);
        });
        r.post("auth/reset", q -> {
            String mobile = q.need("mobile", "请输入手机号"), code = q.need("code", "请输入验证码");
            String password = q.need("password", "请输入密码");
            JSONObject u = s.find("users", "mobile", mobile);
            if (u == null) throw new Fail("该手机号未注册");
            if (!s.checkCode(mobile, code)) throw new Fail("验证码错误");
            u.put("password", password);
            return AuthRoutes.session(s, u);
        });
        // The code goes to the new number; the password must be the account's.
        r.post("user/reset-account", q -> {
            JSONObject u = q.user();
            String code = q.need("code", "请输入验证码"), newMobile = q.need("new_mobile", "请输入新手机号");
            String pw = q.need("password", "请输入密码");
            if (!pw.equalsIgnoreCase(u.getString("password"))) throw new Fail("密码错误");
            if (!s.checkCode(newMobile, code)) throw new Fail("验证码错误");
            if (s.find("users", "mobile", newMobile) != null) throw new Fail("该手机号已注册");
            u.put("mobile", newMobile);
            return AuthRoutes.session(s, u);
        });
        // Registration's second step and the profile edit: only the fields sent change. A new
        // store or manager flag sends the profile back for review (the app warns so).
        r.post("user", q -> {
            JSONObject u = q.user();
            String reviewed = u.getString("shop_id") + "|" + u.getString("supervisor");
            for (String k : new String[]{"name", "gender", "supervisor"}) {
                if (q.get(k) != null) u.put(k, q.get(k));
            }
            String area = q.get("area");
            if (area != null && !area.isEmpty()) {
                JSONObject a = s.find("areas", "code", area);
                u.put("area_code", area);
                u.put("city_name", a == null ? "" : a.getString("city_name"));
                u.put("area_name", a == null ? "" : a.getString("area_name"));
            }
            String shop = q.get("shop_id");
            if (shop != null && !shop.isEmpty()) {
                if (s.find("stores", "id", shop) == null) throw new Fail("门店不存在");
                u.put("shop_id", shop);
            }
            Req.Part avatar = q.files.get("avatar");
            if (avatar != null) u.put("avatar", s.saveFile(avatar));
            u.put("next_step", "0");
            if (!reviewed.equals(u.getString("shop_id") + "|" + u.getString("supervisor"))) u.put("status", "0");
            return null;
        });
        // Brands with a store in the area: by keyword, paged (search), or all of them (area_code).
        r.get("brand", q -> {
            String areaCode = q.get("area_code");
            if (areaCode != null) return brands(s, areaCode, null);
            return q.page(brands(s, q.get("area"), q.get("search")), "items", "next_page_url", 20);
        });
        r.get("brand/recommend", q -> {
            List<JSONObject> all = brands(s, q.get("area"), null);
            JSONObject data = new JSONObject(true);
            data.put("items", all);
            data.put("next_page_url", null);
            return data;
        });
        // The stores of a brand, in the area when one is given.
        r.get("shop", q -> {
            String brand = q.need("brand_id", "请选择品牌"), area = q.get("area");
            JSONArray out = new JSONArray();
            for (Object o : s.list("stores")) {
                JSONObject st = (JSONObject) o;
                if (!brand.equals(st.getString("brand_id"))) continue;
                if (area != null && !area.isEmpty() && !area.equals(st.getString("area_code"))) continue;
                out.add(st);
            }
            return out;
        });
    }

    private static List<JSONObject> brands(State s, String area, String search) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("brands")) {
            JSONObject b = (JSONObject) o;
            if (search != null && !search.trim().isEmpty() && !b.getString("name").contains(search.trim())) continue;
            if (area != null && !area.isEmpty() && !hasStore(s, b.getString("id"), area)) continue;
            out.add(b);
        }
        return out;
    }

    private static boolean hasStore(State s, String brandId, String area) {
        for (Object o : s.list("stores")) {
            JSONObject st = (JSONObject) o;
            if (brandId.equals(st.getString("brand_id")) && area.equals(st.getString("area_code"))) return true;
        }
        return false;
    }
}
