// Stand-in for the app's backend (see ShopServer): live sessions ("fashion") with their goods, the
// heartbeat and the end of a live, the live room's head count, the goods list the live and chat
// pickers show (MsgGoodsVo), and the share texts of a live.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class LiveRoutes {

    public static void register(Router r, State s) {
        // Create a live: only an anchor may; every goods no must be one of the shop's goods on sale.
        r.post("fashion", q -> {
            JSONObject u = q.user();
            if (!"1".equals(u.getString("anchor"))) throw new Fail("您还不是主播，不能直播");
            String title = q.need("title", "直播标题不能为空");
            boolean official = "official".equals(q.get("type"));
            JSONArray goods = new JSONArray();
            String list = q.get("goods");
            if (list != null && !list.isEmpty()) {
                for (String no : list.split(",")) {
                    if (onSale(s, u, no) == null) throw new Fail("商品不存在：" + no);
                    goods.add(no);
                }
            }
            if (goods.isEmpty() && !official) throw new Fail("请选择要直播的商品");
            int id = s.nextId("lives");
            String stream = "s" + id + "_" + UUID.randomUUID().toString().substring(0, 8);
            long now = System.currentTimeMillis() / 1000;
            JSONObject live = new JSONObject(true);
            live.put("id", id);
            live.put("fashion_id", String.valueOf(id));
            live.put("stream", stream);
            live.put("rtmp", "rtmp://127.0.0.1/live/" + stream);
            live.put("chatroom_id", "live_" + id);
            live.put("app", "live");
            live.put("expire", String.valueOf(now + 86400));
            live.put("vdoid", stream);
            live.put("signature", UUID.randomUUID().toString().replace("-", ""));
            live.put("show", ShopServer.root() + "live?id=" + id);
            live.put("user_id", u.get("id"));
            live.put("title", title);
            live.put("type", official ? "official" : "");
            live.put("goods", goods);
            live.put("status", "live");
            live.put("created", now);
            live.put("beats", 0);
            s.list("lives").add(live);
            return live;
        });
        // Heartbeat while the stream is on.
        r.put("fashion/{stream}", q -> {
            JSONObject live = mine(s, q);
            live.put("beat", System.currentTimeMillis() / 1000);
            live.put("beats", live.getIntValue("beats") + 1);
            return null;
        });
        // End the live.
        r.delete("fashion/{stream}", q -> {
            JSONObject live = mine(s, q);
            live.put("status", "ended");
            live.put("ended", System.currentTimeMillis() / 1000);
            return null;
        });
        // Head count of a live's chatroom: the server knows only the anchor, in it while the live is on.
        r.get("fashion/chatroom/{room}", q -> {
            q.user();
            JSONObject live = s.find("lives", "chatroom_id", q.var("room"));
            if (live == null) throw new Fail("直播间不存在");
            JSONObject data = new JSONObject(true);
            data.put("number", "live".equals(live.getString("status")) ? 1 : 0);
            return data;
        });
        // Goods to pick for a live or a chat: the shop's goods on sale; with fashion_id, that live's goods.
        r.get("goods/list", q -> {
            JSONObject u = q.user();
            String fashionId = q.get("fashion_id");
            JSONArray out = new JSONArray();
            if (fashionId != null) {
                JSONObject live = s.find("lives", "fashion_id", fashionId);
                if (live == null) throw new Fail("直播不存在");
                for (Object no : live.getJSONArray("goods")) {
                    JSONObject g = onSale(s, u, (String) no);
                    if (g != null) out.add(msgGoods(g));
                }
                return out;
            }
            for (Object o : s.list("goods")) {
                JSONObject g = (JSONObject) o;
                if (onSale(s, u, g.getString("no")) == g) out.add(msgGoods(g));
            }
            return out;
        });
        // Share texts: a live (the user's latest), or any other content by type and content_id.
        r.get("system/share", q -> {
            JSONObject u = q.user();
            String type = q.need("type", "缺少type");
            JSONObject data = new JSONObject(true);
            if ("live".equals(type)) {
                JSONObject live = null;
                for (Object o : s.list("lives")) {
                    JSONObject l = (JSONObject) o;
                    if (String.valueOf(u.get("id")).equals(String.valueOf(l.get("user_id")))) live = l;
                }
                if (live == null) throw new Fail("没有直播");
                data.put("title", u.getString("name") + "正在直播");
                data.put("content", live.getString("title"));
                data.put("content_pyq", u.getString("name") + "正在直播：" + live.getString("title"));
                data.put("link", live.getString("show"));
            } else {
                String id = q.get("content_id");
                data.put("title", u.getString("name") + "的分享");
                data.put("content", "快来看看");
                data.put("content_pyq", u.getString("name") + "的分享");
                data.put("link", ShopServer.root() + "share?type=" + Req.enc(type) + (id == null ? "" : "&id=" + Req.enc(id)));
            }
            data.put("pic", u.getString("avatar"));
            return data;
        });
    }

    /** The user's live by the {stream} of the path, still on; else the request fails. */
    private static JSONObject mine(State s, Req q) {
        JSONObject u = q.user();
        JSONObject live = s.find("lives", "stream", q.var("stream"));
        if (live == null || !String.valueOf(u.get("id")).equals(String.valueOf(live.get("user_id")))) throw new Fail("直播不存在");
        if (!"live".equals(live.getString("status"))) throw new Fail("直播已结束");
        return live;
    }

    /** The goods of the user's shop with this no, on sale (status "1"); else null. */
    private static JSONObject onSale(State s, JSONObject u, String no) {
        for (Object o : s.list("goods")) {
            JSONObject g = (JSONObject) o;
            if (no != null && no.equals(g.getString("no")) && "1".equals(g.getString("status"))
                    && String.valueOf(u.get("shop_id")).equals(String.valueOf(g.get("shop_id")))) return g;
        }
        return null;
    }

    /** What MsgGoodsVo reads: no, name, img, price, pref_price, discount (in tenths, "8.0"), limit. */
    private static JSONObject msgGoods(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("no", g.getString("no"));
        o.put("name", g.getString("name"));
        o.put("img", g.getString("logo_img"));
        o.put("price", g.getString("price"));
        o.put("pref_price", g.getString("pref_price"));
        double price = g.getDoubleValue("price"), pref = g.getDoubleValue("pref_price");
        o.put("discount", price > 0 ? String.format("%.1f", pref * 10 / price) : "");
        o.put("limit", g.getIntValue("limit"));
        return o;
    }
}
