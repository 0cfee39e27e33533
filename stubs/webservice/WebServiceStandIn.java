/*
 * Stand-in for the app's web service (Contents.USER, add_Scale_data), which can't be
 * had: a small working server on this machine, written from the app's calls, not the real
 * service. Data is kept in memory while it runs; answers are computed from what was stored.
 * SMS codes are not sent: they are printed to stdout.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP server on 127.0.0.1: api/user and api/scale take an "act" param (in the query, or in a
 * POST's form); /img/&lt;uid&gt;.jpg serves avatars. Requests are handled one at a time on the
 * server's thread, so the stores need no locks.
 */
public class WebServiceStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final Accounts mAccounts = new Accounts();
    private final Weighings mWeighings = new Weighings();

    private WebServiceStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on the port and returns it; stop() ends it. */
    public static WebServiceStandIn start(int port) throws IOException {
        WebServiceStandIn standIn = new WebServiceStandIn(port);
        standIn.mServer.start();
        return standIn;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Runs on the port in args[0] (8086 when not given) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("Web service stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".jpg")) {
                String uid = path.substring("/img/".length(), path.length() - ".jpg".length());
                sendBytes(exchange, "image/jpeg", mAccounts.image(uid));
            } else {
                sendReply(exchange, answer(exchange, path));
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = FormParser.parse(exchange);
        String act = params.get("act");
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host
                : "127.0.0.1:" + mServer.getAddress().getPort());
        Reply reply;
        if (act == null) {
            reply = null;
        } else if (path.equals("/api/user")) {
            reply = mAccounts.act(act, params, base);
        } else if (path.equals("/api/scale")) {
            reply = mWeighings.act(act, params, mAccounts.userFor(params));
        } else {
            return Reply.of(404, "没有此接口");
        }
        return reply != null ? reply : Reply.of(Reply.BAD_REQUEST, "未知的act");
    }

    private static void sendReply(HttpExchange exchange, Reply reply) throws IOException {
        byte[] json = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private static void sendBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            sendReply(exchange, Reply.of(404, "没有此图片"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
