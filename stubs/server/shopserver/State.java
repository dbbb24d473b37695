// Stand-in for the app's backend (see ShopServer): everything the server knows, in memory. The
// collections come from /shopserver/seed.json ("{root}" there becomes this server's root URL);
// sessions, SMS codes and uploaded files live beside them. reset() starts it all over.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    private JSONObject root;
    /** token -> secret, secret -> user id. A token is valid while listed; a secret refreshes tokens. */
    private final Map<String, String> tokens = new HashMap<>(), secrets = new HashMap<>();
    /** mobile + "|" + type -> code, and the last code sent to each mobile. */
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Req.Part> files = new HashMap<>();
    private final Random random = new Random();

    /** seed.json, then the seed files route groups add with {@link #seed}. */
    private final List<String> seeds = new ArrayList<>(List.of("seed.json"));

    void load() {
        root = new JSONObject(true);
        for (String name : seeds) merge(name);
        tokens.clear();
        secrets.clear();
        codes.clear();
        lastCodes.clear();
        files.clear();
    }

    /** Adds a route group's own seed file (next to seed.json): its lists join the ones loaded before. */
    public void seed(String name) {
        seeds.add(name);
        merge(name);
    }

    private void merge(String name) {
        try (InputStream in = State.class.getResourceAsStream("/shopserver/" + name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", ShopServer.root());
            JSONObject part = JSON.parseObject(text, Feature.OrderedField);
            for (Map.Entry<String, Object> e : part.entrySet()) {
                if (e.getValue() instanceof JSONArray && root.get(e.getKey()) instanceof JSONArray) {
                    root.getJSONArray(e.getKey()).addAll((JSONArray) e.getValue());
                } else {
                    root.put(e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A named collection ("users", "goods", ...), made empty when the seed has none. */
    public JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) root.put(name, a = new JSONArray());
        return a;
    }

    /** A named single object of the seed ("version", ...), made empty when absent. */
    public JSONObject obj(String name) {
        JSONObject o = root.getJSONObject(name);
        if (o == null) root.put(name, o = new JSONObject(true));
        return o;
    }

    /** The first item of the collection whose key equals value (compared as strings), or null. */
    public JSONObject find(String list, String key, Object value) {
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) return item;
        }
        return null;
    }

    /** One more than the largest numeric id in the collection. */
    public int nextId(String list) {
        int max = 0;
        for (Object o : list(list)) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        return max + 1;
    }

    /** Starts a session for the user: {token, secret}. */
    public String[] login(JSONObject user) {
        String secret = UUID.randomUUID().toString().replace("-", "");
        secrets.put(secret, user.getString("id"));
        return new String[]{refresh(secret), secret};
    }

    /** A new token for the secret's session, or null for an unknown secret. */
    public String refresh(String secret) {
        if (!secrets.containsKey(secret)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, secret);
        return token;
    }

    public JSONObject userByToken(String token) {
        String secret = token == null ? null : tokens.get(token);
        return secret == null ? null : find("users", "id", secrets.get(secret));
    }

    /** Ends the token's session (its secret too). */
    public void logout(String token) {
        String secret = token == null ? null : tokens.remove(token);
        if (secret != null) {
            secrets.remove(secret);
            tokens.values().removeIf(secret::equals);
        }
    }

    /** Every token stops working; the secrets still refresh. */
    void expireTokens() {
        tokens.clear();
    }

    /** Makes and keeps a 6-digit SMS code for the mobile and purpose. */
    public String newCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type, code);
        lastCodes.put(mobile, code);
        return code;
    }

    /** Whether the code is one sent to the mobile (for any purpose). */
    public boolean checkCode(String mobile, String code) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith(mobile + "|") && e.getValue().equals(code)) return true;
        }
        return false;
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Keeps an uploaded file and returns the absolute URL it is served at. */
    public String saveFile(Req.Part part) {
        String key = "u" + (files.size() + 1) + "/" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, part);
        return ShopServer.root() + "files/" + key;
    }

    Req.Part file(String key) {
        return files.get(key);
    }

    /** Lower-case SHA1 hex of the text (the app sends passwords this way). */
    public static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
