// Stand-in for the app's backend (see ShopServer): the route table. A route is METHOD + a path
// relative to the API base, whose segments are literals or {name} templates.
package shopserver;

import java.util.ArrayList;
import java.util.List;

public class Router {

    /** Returns the reply's data (any JSON value, or a Req.Part sent as it is); throws Fail for a non-zero status. */
    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    private final List<Object[]> routes = new ArrayList<>();

    public void get(String path, Handler h) { add("GET", path, h); }

    public void post(String path, Handler h) { add("POST", path, h); }

    public void put(String path, Handler h) { add("PUT", path, h); }

    public void delete(String path, Handler h) { add("DELETE", path, h); }

    public void add(String method, String path, Handler h) {
        routes.add(new Object[]{method, path.split("/"), h});
    }

    /**
     * Finds the route for the request and fills q's path variables. Where several match, the one
     * whose first differing segment is a literal wins (order/list before order/{id}).
     */
    Handler match(Req q) {
        String[] segs = q.path.split("/");
        Object[] best = null;
        String bestScore = null;
        for (Object[] r : routes) {
            String[] p = (String[]) r[1];
            if (!r[0].equals(q.method) || p.length != segs.length) continue;
            StringBuilder score = new StringBuilder();
            for (int i = 0; i < p.length && score != null; i++) {
                if (p[i].startsWith("{")) score.append('0');
                else if (p[i].equals(segs[i])) score.append('1');
                else score = null;
            }
            if (score != null && (bestScore == null || score.toString().compareTo(bestScore) > 0)) {
                best = r;
                bestScore = score.toString();
            }
        }
        if (best == null) return null;
        String[] p = (String[]) best[1];
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) q.vars.put(p[i].substring(1, p[i].length() - 1), segs[i]);
        }
        return (Handler) best[2];
    }
}
