// Stand-in for the app's pay order server (billing, not rebuilt): JDK-only, run as `java stubs/payserver/PayServer.java [port]`.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayServer {
    static final Set<String> TRADES = ConcurrentHashMap.newKeySet();
    static final AtomicLong SEQ = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/ali", ex -> send(ex, e -> order(e, false)));
        server.createContext("/pay/wx", ex -> send(ex, e -> order(e, true)));
        server.createContext("/pay/query", ex -> send(ex, PayServer::query));
        server.start();
        System.out.println("pay server on http://localhost:" + port + "/");
    }

    static String order(HttpExchange ex, boolean wx) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) return error("method must be POST");
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String k : new String[]{"goodsId", "goodsName", "token", "money"})
            if (f.getOrDefault(k, "").isEmpty()) return error("missing " + k);
        try {
            if (new BigDecimal(f.get("money")).signum() <= 0) return error("money must be positive");
        } catch (NumberFormatException e) {
            return error("bad money");
        }
        String tradeNo = System.currentTimeMillis() + String.format("%04d", SEQ.incrementAndGet() % 10000);
        TRADES.add(tradeNo);
        String pkg = f.getOrDefault("pkgname", ""), detail = wx
                ? "{\"appid\":\"" + esc(pkg) + "\",\"partnerid\":\"" + esc(f.get("goodsId"))
                + "\",\"noncestr\":\"" + UUID.randomUUID().toString().replace("-", "")
                + "\",\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"prepayid\":\"wx" + tradeNo
                + "\",\"sign\":\"" + Integer.toHexString((tradeNo + f.get("token")).hashCode()) + "\"}"
                : "app_id=" + pkg + "&out_trade_no=" + tradeNo + "&subject=" + f.get("goodsName")
                + "&total_amount=" + f.get("money") + "&body=" + f.getOrDefault("remark", "");
        return "{\"code\":200,\"msg\":\"ok\",\"tradeNo\":\"" + tradeNo + "\",\"detail\":\"" + esc(detail) + "\"}";
    }

    static String query(HttpExchange ex) {
        if (!"GET".equals(ex.getRequestMethod())) return error("method must be GET");
        String q = ex.getRequestURI().getRawQuery();
        String no = form(q == null ? "" : q).get("transno");
        if (no == null || no.isEmpty()) return error("missing transno");
        return TRADES.contains(no) ? "{\"code\":201,\"msg\":\"未支付\"}" : "{\"code\":404,\"msg\":\"交易不存在\"}";
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String p : s.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String error(String msg) {
        return "{\"code\":400,\"msg\":\"" + esc(msg) + "\"}";
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    interface Route {
        String answer(HttpExchange ex) throws IOException;
    }

    static void send(HttpExchange ex, Route route) throws IOException {
        String json;
        try {
            json = route.answer(ex);
        } catch (IllegalArgumentException e) {
            json = error("malformed request: " + e.getMessage());
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
