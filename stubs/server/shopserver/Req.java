// Stand-in for the app's backend (see ShopServer): one parsed request. Parameters come from the
// query string and from a urlencoded or multipart/form-data body; uploaded files stay in memory.
package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    /** An uploaded file, or a non-JSON reply when a handler returns one. */
    public static class Part {
        public final String filename, type;
        public final byte[] bytes;

        public Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type == null ? "application/octet-stream" : type;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** Path relative to the API base, e.g. "token/abc". */
    public final String path;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, List<String>> form = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final Map<String, String> vars = new HashMap<>();
    /** Message of a successful reply; a handler may change it. */
    public String message = "success";
    final HttpExchange ex;
    private final State s;

    Req(HttpExchange ex, State s, String path) throws IOException {
        this.ex = ex;
        this.s = s;
        this.method = ex.getRequestMethod();
        this.path = path;
        parseUrlencoded(ex.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parseUrlencoded(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    /** A parameter from the body, else from the query; null when absent. */
    public String get(String name) {
        List<String> v = all(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** A parameter that must be present and non-empty, else the request fails with the message. */
    public String need(String name, String message) {
        String v = get(name);
        if (v == null || v.isEmpty()) throw new Fail(message);
        return v;
    }

    /** Every value of a repeated parameter (body first, then query). */
    public List<String> all(String name) {
        List<String> v = new ArrayList<>(form.getOrDefault(name, Collections.emptyList()));
        v.addAll(query.getOrDefault(name, Collections.emptyList()));
        return v;
    }

    /** A path variable: the {name} segment of the matched route. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The bearer token sent, or null. */
    public String token() {
        String h = header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    /** The logged-in user; a missing or unknown token fails with "999" (the app then refreshes it). */
    public JSONObject user() {
        JSONObject u = s.userByToken(token());
        if (u == null) throw new Fail("999", "登录已过期，请重新登录");
        return u;
    }

    /**
     * One page of a list: {itemsKey: [...], nextKey: url|null}. The page number comes from the
     * "page" parameter; the next URL is absolute and repeats every other query parameter.
     */
    public JSONObject page(List<?> list, String itemsKey, String nextKey, int perPage) {
        String p = get("page");
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        int from = Math.min((page - 1) * perPage, list.size()), to = Math.min(from + perPage, list.size());
        String next = null;
        if (to < list.size()) {
            StringBuilder sb = new StringBuilder(ShopServer.base()).append(path).append('?');
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equals("page")) continue;
                for (String v : e.getValue()) sb.append(enc(e.getKey())).append('=').append(enc(v)).append('&');
            }
            next = sb.append("page=").append(page + 1).toString();
        }
        JSONObject out = new JSONObject(true);
        out.put(itemsKey, new ArrayList<>(list.subList(from, to)));
        out.put(nextKey, next);
        out.put("current_page", page);
        out.put("total", list.size());
        return out;
    }

    static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static void parseUrlencoded(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int end = indexOf(body, delim, start);
            if (end < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2); // CRLF before the next delimiter
            String name = attr(head, "name"), filename = attr(head, "filename"), type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (filename != null) files.put(name, new Part(filename, type, content));
            else form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            pos = end;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
