// Stand-in for the app's backend (see ShopServer): the goods library (list, search, series filter,
// shelve/unshelve and price edits, detail, recommending goods to a customer with a QR code), share
// data for goods (system/share-new), and third-party goods publishing ("third-goods-new": list by
// review state, one item, create/update with pictures, size options); goods/list and system/share
// are LiveRoutes'. Library goods are the "goods" list (shared with PayRoutes/PublishRoutes/
// LiveRoutes: status "1" on the shelf, "0" off it, absent = on the shelf); published goods are
// "third_goods" (status 1 passed, 0 refused, 2 waiting for review).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoodsRoutes {

    public static void register(Router r, State s) {
        s.seed("seed-goods.json");

        // The library: type new|price|no (on the shelf, sorted), down (off the shelf); or a search.
        r.get("goods", q -> {
            JSONObject u = q.user();
            String type = q.get("type"), search = q.get("search"), series = q.get("series");
            List<JSONObject> items = new ArrayList<>();
            int sale = 0, down = 0;
            for (JSONObject g : shopGoods(s, u)) {
                if (onShelf(g)) sale++;
                else down++;
                if (search != null) {
                    if (!(str(g, "name").contains(search) || no(g).contains(search) || str(g, "third_no").contains(search)
                            || str(g, "bar_code").contains(search))) continue;
                } else if (onShelf(g) == "down".equals(type)) {
                    continue;
                }
                if (series != null && !series.isEmpty()) {
                    JSONObject in = s.find("goods_series", "no", no(g)); // which series a goods item is in
                    if (in == null || !series.equals(str(in, "series"))) continue;
                }
                items.add(libItem(g));
            }
            int dir = "asc".equals(q.get("sort")) ? 1 : -1;
            if ("price".equals(type)) {
                items.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("pref_price")));
                if (dir < 0) java.util.Collections.reverse(items);
            } else if ("no".equals(type)) {
                items.sort((a, b) -> dir * a.getString("no").compareTo(b.getString("no")));
            } else {
                items.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
            }
            JSONObject data = q.page(items, "items", "next_page_url", 10);
            JSONObject count = new JSONObject(true);
            count.put("sale", sale);
            count.put("down", down);
            data.put("count", count);
            return data;
        });
        // Recommend goods to a customer: content {"<no>": quantity}; the QR leads to the recommendation.
        r.post("goods", q -> {
            JSONObject u = q.user();
            JSONObject content = JSON.parseObject(q.need("content", "请选择商品"));
            if (content.isEmpty()) throw new Fail("请选择商品");
            JSONArray items = new JSONArray();
            int count = 0;
            double price = 0, pref = 0;
            for (Map.Entry<String, Object> e : content.entrySet()) {
                JSONObject g = byNo(s, u, e.getKey());
                if (g == null || !onShelf(g)) throw new Fail("商品不存在或已下架: " + e.getKey());
                int n = Integer.parseInt(String.valueOf(e.getValue()));
                JSONObject it = new JSONObject(true);
                it.put("no", no(g));
                it.put("logo_img", g.get("logo_img"));
                it.put("name", g.get("name"));
                it.put("count", n);
                it.put("pref_price", g.get("pref_price"));
                items.add(it);
                count += n;
                price += n * g.getDoubleValue("price");
                pref += n * g.getDoubleValue("pref_price");
            }
            JSONObject rec = new JSONObject(true);
            rec.put("id", s.nextId("recommends"));
            rec.put("user_id", u.get("id"));
            rec.put("items", items);
            s.list("recommends").add(rec);
            JSONObject data = new JSONObject(true);
            data.put("count", count);
            data.put("price", money(price));
            data.put("pref_price", money(pref));
            data.put("qrcode", ShopServer.qrUrl(ShopServer.root() + "recommend/" + rec.get("id")));
            data.put("items", items);
            return data;
        });
        // type up (back on the shelf with a price), change (new price), down (off the shelf).
        r.post("goods/edit", q -> {
            JSONObject u = q.user();
            String type = q.need("type", "缺少type");
            JSONArray content = JSON.parseArray(q.need("content", "请选择商品"));
            for (Object o : content) {
                JSONObject row = (JSONObject) o;
                JSONObject g = byNo(s, u, row.getString("no"));
                if (g == null) throw new Fail("商品不存在: " + row.getString("no"));
                if (!"down".equals(type)) {
                    String p = row.getString("price");
                    if (p == null || p.isEmpty() || Double.parseDouble(p) <= 0) throw new Fail("销售价格不能为0，请重新修改");
                    if (!p.equals(g.getString("pref_price"))) g.put("original_price", g.get("pref_price"));
                    g.put("pref_price", money(Double.parseDouble(p)));
                    g.put("discount", String.format("%.1f", g.getDoubleValue("pref_price") * 10 / g.getDoubleValue("price")));
                }
                g.put("status", "down".equals(type) ? "0" : "1");
            }
            q.message = "down".equals(type) ? "下架成功" : "up".equals(type) ? "上架成功" : "修改成功";
            return true;
        });
        r.get("goods/detail", q -> {
            JSONObject g = byNo(s, q.user(), q.need("no", "缺少商品编号"));
            if (g == null) throw new Fail("商品不存在");
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"no", "name", "price", "pref_price", "bar_code", "third_no"}) d.put(k, k.equals("no") ? no(g) : g.get(k));
            JSONObject store = s.find("stores", "id", q.user().get("shop_id"));
            JSONObject brand = store == null ? null : s.find("brands", "id", store.get("brand_id"));
            d.put("brand_name", brand == null ? "" : brand.get("name"));
            JSONArray ads = g.getJSONArray("advertisings");
            d.put("advertisings", ads != null ? ads : List.of(str(g, "logo_img")));
            return d;
        });
        r.get("brand/series", q -> {
            JSONObject store = s.find("stores", "id", q.user().get("shop_id"));
            List<JSONObject> out = new ArrayList<>();
            for (Object o : s.list("brand_series")) {
                JSONObject b = (JSONObject) o;
                if (store != null && str(b, "brand_id").equals(str(store, "brand_id"))) out.add(b);
            }
            return out;
        });
        // Share texts of a goods item (type goods, content_id its number).
        r.get("system/share-new", q -> {
            q.need("type", "缺少type");
            JSONObject g = byNo(s, q.user(), q.get("content_id"));
            if (g == null) throw new Fail("商品不存在");
            JSONObject vo = new JSONObject(true);
            vo.put("title", g.get("name"));
            vo.put("content", "原价￥" + g.get("price") + "，现价￥" + g.get("pref_price") + "，快来看看吧");
            vo.put("pic", g.get("logo_img"));
            vo.put("link", ShopServer.root() + "h5/goods/" + no(g));
            vo.put("content_pyq", g.get("name") + " 现价￥" + g.get("pref_price"));
            return vo;
        });

        // Published goods of the user by review state.
        r.get("third-goods-new", q -> {
            JSONObject u = q.user();
            String type = q.need("type", "缺少type");
            int status = "passed".equals(type) ? 1 : "fail".equals(type) ? 0 : 2;
            List<JSONObject> items = new ArrayList<>();
            for (Object o : s.list("third_goods")) {
                JSONObject g = (JSONObject) o;
                if (!str(g, "user_id").equals(str(u, "id")) || g.getIntValue("status") != status) continue;
                JSONObject it = new JSONObject(true);
                for (String k : new String[]{"id", "no", "name", "price", "pref_price", "discount", "size", "color", "bar_code"}) it.put(k, g.get(k));
                JSONArray imgs = g.getJSONArray("imgs");
                it.put("img", imgs == null || imgs.isEmpty() ? "" : imgs.get(0));
                items.add(it);
            }
            items.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
            return q.page(items, "items", "next_page_url", 10);
        });
        // Size options; an unchanged version gets no categories (the app keeps its cache).
        r.get("third-goods-new/attribute-options", q -> {
            JSONObject opts = s.obj("goods_options");
            JSONObject d = new JSONObject(true);
            d.put("version", opts.get("version"));
            d.put("categories", str(opts, "version").equals(q.get("version")) ? new JSONArray() : opts.get("categories"));
            return d;
        });
        r.get("third-goods-new/{id}", q -> mineThird(s, q));
        r.post("third-goods-new", q -> {
            JSONObject u = q.user();
            JSONObject g = new JSONObject(true);
            g.put("id", s.nextId("third_goods"));
            g.put("user_id", u.get("id"));
            fillThird(s, q, g, true);
            s.list("third_goods").add(g);
            return null;
        });
        r.post("third-goods-new/{id}", q -> {
            JSONObject g = mineThird(s, q);
            if (g.getIntValue("status") == 1) throw new Fail("已审核通过的商品不能修改");
            fillThird(s, q, g, false);
            q.message = "修改成功";
            return null;
        });
    }

    private static JSONObject mineThird(State s, Req q) {
        JSONObject g = s.find("third_goods", "id", q.var("id"));
        if (g == null || !str(g, "user_id").equals(str(q.user(), "id"))) throw new Fail("商品不存在");
        return g;
    }

    /** Fields of a create (no/name/color may be left out in the simple form) or update; pictures imgs[i] in index order. */
    private static void fillThird(State s, Req q, JSONObject g, boolean create) {
        String price = q.need("price", "请输入商品价格"), pref = q.need("pref_price", "请输入商品折扣价");
        String discount = q.need("discount", "请输入商品折扣"), size = q.need("size", "请输入商品尺码");
        if (Double.parseDouble(discount) <= 0 || Double.parseDouble(discount) > 10) throw new Fail("商品折扣有误");
        TreeMap<Integer, Req.Part> pics = new TreeMap<>();
        for (Map.Entry<String, Req.Part> e : q.files.entrySet()) {
            if (e.getKey().matches("imgs\\[\\d+]")) pics.put(Integer.parseInt(e.getKey().replaceAll("\\D", "")), e.getValue());
        }
        if (create && pics.isEmpty()) throw new Fail("请上传商品图片");
        for (String k : new String[]{"no", "name", "color"}) {
            if (q.get(k) != null) g.put(k, q.get(k));
            else if (create) g.put(k, "");
        }
        g.put("price", price);
        g.put("pref_price", pref);
        g.put("discount", discount);
        g.put("size", size);
        g.put("bar_code", q.get("bar_code") == null ? "" : q.get("bar_code"));
        if (!pics.isEmpty()) {
            JSONArray imgs = new JSONArray();
            for (Req.Part p : pics.values()) imgs.add(s.saveFile(p));
            g.put("imgs", imgs);
        }
        g.put("status", 2);
        g.put("content", "");
        g.put("audit_at", "");
    }

    private static List<JSONObject> shopGoods(State s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.get("shop_id") == null || str(g, "shop_id").equals(str(u, "shop_id"))) out.add(g);
        }
        return out;
    }

    static JSONObject byNo(State s, JSONObject u, String no) {
        for (JSONObject g : shopGoods(s, u)) {
            if (no(g).equals(no)) return g;
        }
        return null;
    }

    private static JSONObject libItem(JSONObject g) {
        JSONObject it = new JSONObject(true);
        it.put("id", g.get("id"));
        it.put("no", no(g));
        for (String k : new String[]{"name", "price", "logo_img", "pref_price", "discount", "original_price"}) it.put(k, g.get(k));
        it.put("status", onShelf(g) ? "1" : "0");
        it.put("third_no", g.get("third_no") == null ? no(g) : g.get("third_no"));
        it.put("limit", g.get("limit") == null ? 99 : g.get("limit"));
        it.put("audit", g.getIntValue("audit"));
        return it;
    }

    /** The goods' number; goods added by barcode have none and go by their id. */
    static String no(JSONObject g) {
        return g.get("no") == null ? str(g, "id") : str(g, "no");
    }

    private static boolean onShelf(JSONObject g) {
        return !"0".equals(str(g, "status"));
    }

    private static String str(JSONObject o, String k) {
        return o.get(k) == null ? "" : String.valueOf(o.get(k));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
