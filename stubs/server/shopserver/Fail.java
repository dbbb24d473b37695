// Stand-in for the app's backend (see ShopServer): a business error, answered as HTTP 200 with
// {"status": status, "message": message}.
package shopserver;

public class Fail extends RuntimeException {

    public final String status;

    public Fail(String status, String message) {
        super(message);
        this.status = status;
    }

    /** A plain business error (status "1"). */
    public Fail(String message) {
        this("1", message);
    }
}
