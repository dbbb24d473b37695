// Stand-in for the app's backend (see ShopServer): the current app version.
package shopserver;

public class SystemRoutes {

    public static void register(Router r, State s) {
        // {id: version code, status: 0 optional / else forced, log, download}; the app compares id
        // with its own version code.
        r.get("system/version", q -> s.obj("version"));
    }
}
