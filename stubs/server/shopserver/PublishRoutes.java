// Stand-in for the app's backend (see ShopServer): publishing discounts (kept per shop, reviewed by
// the mall: -1 under review, 0 rejected with a reason, 1 passed) and articles (title, cover and
// paragraphs with pictures and linked goods), plus the goods an article may link.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PublishRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-publish.json");

        // Discounts of the user's shop in one state: passed, unreviewed or fail; newest first.
        r.get("discount", q -> {
            JSONObject u = q.user();
            String type = q.need("type", "缺少参数type");
            String status = type.equals("passed") ? "1" : type.equals("fail") ? "0" : type.equals("unreviewed") ? "-1" : null;
            if (status == null) throw new Fail("参数type错误");
            List<JSONObject> items = new ArrayList<>();
            for (Object o : s.list("discounts")) {
                JSONObject d = (JSONObject) o;
                if (!sameShop(s, d, u) || !status.equals(d.getString("status"))) continue;
                JSONObject item = new JSONObject(true);
                item.put("id", d.getString("id"));
                item.put("name", d.getString("name"));
                item.put("date", d.getString("start_date") + "~" + d.getString("end_date"));
                item.put("operator", operator(s, d));
                item.put("owner", d.getString("salesclerk_id").equals(u.getString("id")) ? "1" : "0");
                item.put("status", d.getString("status"));
                item.put("type", d.getString("type"));
                items.add(0, item);
            }
            return q.page(items, "items", "next_url", 10);
        });
        r.get("discount/{id}", q -> {
            JSONObject u = q.user();
            JSONObject d = s.find("discounts", "id", q.var("id"));
            if (d == null || !sameShop(s, d, u)) throw new Fail("折扣不存在");
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"name", "type", "description", "start_date", "end_date", "audit_content"}) {
                info.put(k, d.getString(k));
            }
            info.put("operator", operator(s, d));
            return info;
        });
        // New, or (with id) the publisher's own discount edited and sent back for review.
        r.post("discount", q -> {
            JSONObject u = q.user();
            String name = q.need("name", "请输入折扣名称"), type = q.need("type", "请选择折扣类型");
            String start = q.need("start_date", "请选择开始日期"), end = q.need("end_date", "请选择结束日期");
            String description = q.need("description", "请输入折扣说明");
            if (start.compareTo(end) > 0) throw new Fail("结束日期不能早于开始日期");
            JSONObject d;
            String id = q.get("id");
            if (id == null || id.isEmpty()) {
                d = new JSONObject(true);
                d.put("id", String.valueOf(s.nextId("discounts")));
                d.put("shop_id", u.get("shop_id"));
                d.put("salesclerk_id", u.getString("id"));
                s.list("discounts").add(d);
            } else {
                d = s.find("discounts", "id", id);
                if (d == null || !d.getString("salesclerk_id").equals(u.getString("id"))) throw new Fail("折扣不存在");
                if ("1".equals(d.getString("status"))) throw new Fail("已通过的折扣不能修改");
            }
            d.put("name", name);
            d.put("type", type);
            d.put("start_date", start);
            d.put("end_date", end);
            d.put("description", description);
            d.put("status", "-1");
            d.put("audit_content", "");
            JSONObject data = new JSONObject(true);
            data.put("id", d.getString("id"));
            return data;
        });

        // The user's published articles, newest update first.
        r.get("article/list", q -> {
            JSONObject u = q.user();
            List<JSONObject> items = new ArrayList<>();
            for (Object o : s.list("articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("salesclerk_id").equals(u.getString("id")) && a.getIntValue("status") == 1) items.add(a);
            }
            items.sort((a, b) -> Long.compare(b.getLongValue("update_time"), a.getLongValue("update_time")));
            return q.page(items, "data", "next_page_url", 10);
        });
        // status 1 publishes (title, content JSON, cover and file<i> pictures); 2 back to draft; 3 delete.
        r.post("article/save", q -> {
            JSONObject u = q.user();
            int status = Integer.parseInt(q.need("status", "缺少参数status"));
            String id = q.get("id");
            JSONObject a = id == null || id.isEmpty() ? null : s.find("articles", "id", id);
            if (a != null && !a.getString("salesclerk_id").equals(u.getString("id"))) throw new Fail("文章不存在");
            long now = System.currentTimeMillis() / 1000;
            if (status == 1) {
                String title = q.need("title", "请输入文章的标题");
                if (a == null) {
                    a = new JSONObject(true);
                    a.put("id", String.valueOf(s.nextId("articles")));
                    a.put("salesclerk_id", u.getString("id"));
                    a.put("post_time", now);
                    s.list("articles").add(a);
                }
                if (q.files.containsKey("cover")) a.put("cover", s.saveFile(q.files.get("cover")));
                if (a.getString("cover") == null) throw new Fail("请先选择1张封面照片");
                JSONArray contents = new JSONArray();
                String content = q.get("content");
                JSONArray sent = content == null || content.isEmpty() ? new JSONArray() : JSON.parseArray(content);
                for (Object o : sent) {
                    JSONObject c = (JSONObject) o;
                    Req.Part pic = c.getString("pic_key") == null ? null : q.files.get(c.getString("pic_key"));
                    JSONObject item = new JSONObject(true);
                    item.put("title", c.getString("title"));
                    item.put("pic", pic == null ? "" : s.saveFile(pic));
                    item.put("goodsid", c.getString("goodsid"));
                    item.put("status", c.getString("status"));
                    item.put("third_no", c.getString("third_no"));
                    contents.add(item);
                }
                a.put("title", title);
                a.put("contents", contents.toJSONString());
            } else if (status != 2 && status != 3) {
                throw new Fail("参数status错误");
            } else if (a == null) {
                throw new Fail("文章不存在");
            }
            a.put("status", status);
            a.put("update_time", now);
            JSONObject data = new JSONObject(true);
            data.put("id", a.getString("id"));
            return data;
        });
        r.get("article/share-info", q -> {
            JSONObject u = q.user();
            JSONObject a = s.find("articles", "id", q.need("id", "缺少参数id"));
            if (a == null || a.getIntValue("status") != 1) throw new Fail("文章不存在");
            JSONObject data = new JSONObject(true);
            data.put("share_title", a.getString("title"));
            data.put("share_cover", a.getString("cover"));
            data.put("share_url", ShopServer.root() + "h5/article/" + a.getString("id"));
            data.put("share_content", u.getString("name") + "为你推荐：" + a.getString("title"));
            data.put("share_content_pyq", a.getString("title"));
            return data;
        });
        // Goods of the user's shop an article can link: keyword on name or number; sorted by sort.
        r.get("article/goods", q -> {
            JSONObject u = q.user();
            String keyword = q.get("keyword"), sort = q.get("sort");
            List<JSONObject> items = new ArrayList<>();
            for (Object o : s.list("goods")) {
                JSONObject g = (JSONObject) o;
                if (!String.valueOf(g.get("shop_id")).equals(String.valueOf(u.get("shop_id")))) continue;
                if (keyword != null && !keyword.isEmpty() && !(String.valueOf(g.get("name")).contains(keyword)
                        || String.valueOf(g.get("no")).contains(keyword))) continue;
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "no", "name", "logo_img", "price", "pref_price", "third_no", "status"}) {
                    item.put(k, g.get(k));
                }
                items.add(item);
            }
            if ("high-price".equals(sort) || "low-price".equals(sort)) {
                int dir = "high-price".equals(sort) ? -1 : 1;
                items.sort((a, b) -> dir * Double.compare(price(a), price(b)));
            } else {
                items.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
            }
            return q.page(items, "data", "next_page_url", 10);
        });
    }

    private static boolean sameShop(State s, JSONObject d, JSONObject u) {
        return String.valueOf(d.get("shop_id")).equals(String.valueOf(u.get("shop_id")));
    }

    private static String operator(State s, JSONObject d) {
        JSONObject p = s.find("users", "id", d.get("salesclerk_id"));
        return p == null ? "" : p.getString("name");
    }

    private static double price(JSONObject g) {
        String p = g.getString("pref_price");
        if (p == null || p.isEmpty()) p = g.getString("price");
        try {
            return Double.parseDouble(p);
        } catch (Exception e) {
            return 0;
        }
    }
}
