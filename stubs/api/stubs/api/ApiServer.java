/*
 * Stand-in for the app's HTTP API (api.example / img.example): a JDK HttpServer on 127.0.0.1 with
 * in-memory State seeded from /seed.json. get() starts it once per JVM and sets the system
 * properties fanli.api and fanli.img to its address. It answers POST forms to
 * index.php/Platform/API/<name>/token/<md5>[/cache_token/<t>] and index.php/MRestaurant/API/dologin
 * with {"err_code":"…","err_msg":"…","result":…}, and any GET with a stored page, a stored upload or a
 * placeholder PNG. Endpoints are registered in Endpoints.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each POST goes from serve() to answer(), which checks the path's dated MD5 token against
 * token(name), looks up the member by cache_token for names in MEMBER_APIS, runs the handler
 * registered with on(), and wraps the returned value or Reply into the JSON envelope. answer() is
 * synchronized, so handlers read and change state one request at a time. Names in down are checked
 * before any routing, so they fail even when the token is wrong. An unregistered name answers
 * err_code 10002 rather than failing.
 */
public class ApiServer {
    private static final String API = "index.php/Platform/API/";
    private static final String MERCHANT_LOGIN = "index.php/MRestaurant/API/dologin";
    /** The endpoints whose URL carries /cache_token/ (ParseUtil). */
    private static final Set<String> MEMBER_APIS = new HashSet<>(Arrays.asList(
            "addMemberCollectGoods", "getCartGoodsInfo", "updCartGoodsNumber", "addGoodsToCart", "delCartGoods",
            "updateAccountSafe", "updateTradePassword", "buyShopGoods", "setOrder", "updateOrderAddress",
            "payMemberOrder", "setOfflineBankinfo", "getPushList", "getMemberOrderNum", "getOfflineTraninfo",
            "updateOrderPostscript", "updatePhone", "getOfflineBankInfo", "updateMemberInfo", "getMemberInfo",
            "updateAvatar", "feedback", "getMemberAddressList", "addMemberAddress", "updMemberAddress",
            "getMemberCollectGoodsList", "delMemberCollectGoods", "getMemberOrderList", "delMemberAddress",
            "setDefaultAddress", "getMemberOrderInfo", "updatePassword", "cancelMemberOrder",
            "confirmReceiptMemberOrder", "applyBackOrder", "getBackOrderInfo", "updateBackOrderShip", "getBankList",
            "bindBand", "unbindBand", "memberOrderEvaluationGoods", "memberApplyCash", "getWithDrawCashList",
            "getRecommendRecord", "giveCoin", "getCoinRecord", "getTotalStars", "restaurantApply",
            "getConsumeDetail", "getCoinDetail", "queryShipping", "updateOfflineBankinfo",
            "getMemberStatisticalData", "transformCoin", "MemberRecharge", "getRechargeRecord",
            "getTransformCoinRecord", "getFeedbackList"));

    private static ApiServer instance;

    /** The data the endpoints work on; tests may read and change it (reset() reloads the seed). */
    public volatile State state = State.load();
    public final String url;
    /** Endpoint names that fail like a dropped network (HTTP 500, no body) until a test removes them. */
    public final Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] placeholder = png(64, 64, 0xCCCCCC);

    /** One endpoint: member is the logged-in member for the cache_token endpoints, else null. */
    public interface Handler {
        Object handle(State state, Map<String, String> form, State.Member member);
    }

    /** A handler's answer other than plain success; extra top-level keys go after result. */
    public static class Reply {
        final String code;
        final String msg;
        final Object result;
        final Map<String, Object> extra = new LinkedHashMap<>();

        public Reply(String code, String msg, Object result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }

        public Reply put(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    public static Reply error(String code, String msg) {
        return new Reply(code, msg, null);
    }

    public static synchronized ApiServer get() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the API stand-in", e);
            }
        }
        return instance;
    }

    private ApiServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        // Started from a daemon thread so that the server's own thread is a daemon too and does
        // not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("fanli.api", url);
        System.setProperty("fanli.img", url);
        Endpoints.register(this);
    }

    /** Where the Alipay pay strings send Alipay's paid notice (endpoint alipayNotify). */
    String alipayNotifyUrl() {
        return url + API + "alipayNotify/token/" + token("alipayNotify");
    }

    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Puts the state back to the seed (sessions, carts, orders and uploads are dropped). */
    public synchronized void reset() {
        state = State.load();
        down.clear();
    }

    /** The token path value the app sends for an API name today (ParseUtil.getTokenStr). */
    public static String token(String name) {
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return md5("interest" + time + "YOUR_SALT_HERE" + name);
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (down.contains(path.startsWith(API) ? path.substring(API.length()).split("/")[0] : path)) {
                send(ex, 500, "text/plain", new byte[0]);
            } else if (ex.getRequestMethod().equals("POST") && (path.startsWith(API) || path.equals(MERCHANT_LOGIN))) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] out = answer(path, parseForm(body)).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", out);
            } else if (ex.getRequestMethod().equals("GET") && state.pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", state.pages.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET")) {
                byte[] image = state.images.get(path);
                send(ex, 200, "image/" + (image != null && (image[0] & 0xFF) == 0xFF ? "jpeg" : "png"),
                        image != null ? image : placeholder);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(String path, Map<String, String> form) {
        Object answer;
        if (path.equals(MERCHANT_LOGIN)) {
            answer = call("dologin", form, null);
        } else {
            String[] parts = path.substring(API.length()).split("/");
            String name = parts[0];
            if (parts.length < 3 || !parts[1].equals("token") || !parts[2].equals(token(name))) {
                answer = error("10001", "token错误");
            } else if (MEMBER_APIS.contains(name)) {
                State.Member member = parts.length >= 5 && parts[3].equals("cache_token")
                        ? state.memberByToken(parts[4]) : null;
                answer = member == null ? error("10032", "请先登录") : call(name, form, member);
            } else {
                answer = call(name, form, null);
            }
        }
        Reply reply = answer instanceof Reply ? (Reply) answer : new Reply("10000", "", answer);
        StringBuilder sb = new StringBuilder();
        sb.append("{\"err_code\":").append(gson.toJson(reply.code))
                .append(",\"err_msg\":").append(gson.toJson(reply.msg))
                .append(",\"result\":").append(gson.toJson(reply.result));
        for (Map.Entry<String, Object> e : reply.extra.entrySet()) {
            sb.append(",").append(gson.toJson(e.getKey())).append(":").append(gson.toJson(e.getValue()));
        }
        return sb.append("}").toString();
    }

    private Object call(String name, Map<String, String> form, State.Member member) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            return error("10002", "stand-in: no endpoint " + name);
        }
        return handler.handle(state, form, member);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            header[2] = (byte) (width >> 8);
            header[3] = (byte) width;
            header[6] = (byte) (height >> 8);
            header[7] = (byte) height;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
