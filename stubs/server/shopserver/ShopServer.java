// Stand-in for the app's backend, which can't be had: a small HTTP server on a free loopback
// port, answering the API under /v4.1/ from an in-memory state (State, seeded from seed.json).
// Replies are HTTP 200 with {"status","message","data"}; status "0" is success. Uploaded files
// are served back under /files/, QR images under qr?text=.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ShopServer {

    static final String API = "/v4.1/";
    private static HttpServer server;
    private static final State state = new State();
    private static final Router router = new Router();

    /**
     * Starts the server once (per class loader: Robolectric loads this class once per sandbox) and
     * returns the API base, http://127.0.0.1:PORT/v4.1/.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            state.load();
            router.get("qr", q -> qrPng(q.need("text", "缺少text"), 300));
            // The route groups, one class per area of the API.
            AuthRoutes.register(router, state);
            UserRoutes.register(router, state);
            SystemRoutes.register(router, state);
            HomeRoutes.register(router, state);
            DataRoutes.register(router, state);
            ChatRoutes.register(router, state);
            CouponRoutes.register(router, state);
            PayRoutes.register(router, state);
            PublishRoutes.register(router, state);
            AccountRoutes.register(router, state);
            OrderRoutes.register(router, state);
            WalletRoutes.register(router, state);
            LiveRoutes.register(router, state);
            GoodsRoutes.register(router, state);
            server.createContext("/", ShopServer::handle);
            server.start();
            System.out.println("[ShopServer] listening at " + base());
        }
        return base();
    }

    /** Back to the seed: collections reloaded, sessions, codes and files dropped. */
    public static void reset() {
        synchronized (state) {
            state.load();
        }
    }

    /** Makes every issued token stale (the next call answers "999"); secrets still refresh. */
    public static void expireTokens() {
        synchronized (state) {
            state.expireTokens();
        }
    }

    /** The last SMS code made for the mobile, or null. */
    public static String lastCode(String mobile) {
        synchronized (state) {
            return state.lastCode(mobile);
        }
    }

    /** The state, for tests that check what was stored; lock on it while reading. */
    public static State state() {
        return state;
    }

    public static String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static String base() {
        return root() + API.substring(1);
    }

    /** An absolute URL of this server's PNG QR code encoding the text. */
    public static String qrUrl(String text) {
        return base() + "qr?text=" + Req.enc(text);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), status = "0", message;
        Object data = null;
        synchronized (state) {
            try {
                if (path.startsWith("/files/")) {
                    Req.Part f = state.file(path.substring(7));
                    if (f == null && path.startsWith("/files/seed/")) f = placeholderPng();
                    send(ex, f == null ? 404 : 200, f == null ? "text/plain" : f.type, f == null ? new byte[0] : f.bytes);
                    return;
                }
                Req q = new Req(ex, state, path.startsWith(API) ? path.substring(API.length()) : path.substring(1));
                Router.Handler h = router.match(q);
                if (h == null) {
                    status = "404";
                    message = "接口不存在: " + q.method + " " + q.path;
                } else {
                    data = h.handle(q);
                    message = q.message;
                }
            } catch (Fail f) {
                status = f.status;
                message = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                status = "500";
                message = "服务器错误: " + e;
            }
        }
        System.out.println("[ShopServer] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + message);
        if (data instanceof Req.Part) {
            send(ex, 200, ((Req.Part) data).type, ((Req.Part) data).bytes);
            return;
        }
        JSONObject env = new JSONObject(true);
        env.put("status", status);
        env.put("message", message);
        env.put("data", data);
        send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(env,
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Req.Part qrPng(String text, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8")), "PNG", out);
        return new Req.Part("qr.png", "image/png", out.toByteArray());
    }

    /** The seed's pictures (avatars, logos) are plain grey squares. */
    private static Req.Part placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xCCCCCC));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Req.Part("seed.png", "image/png", out.toByteArray());
    }
}
