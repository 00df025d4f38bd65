// Stand-in for the SDK's backend (sign-in, billing, game platform), used by tests and the start command.
package com.obvadex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP side of the stand-in backend on 127.0.0.1: POST = a batch of cmds in the SDK's request
 * format; GET /plugin/&lt;name&gt;.apk, /webpay?orderid= (pays the order), /html/* pages.
 */
public class StubServer implements HttpHandler {
    private static StubServer running;

    private final HttpServer http;
    private final StubState state;
    private final StubCommands commands;

    private StubServer(int port) throws IOException {
        state = new StubState(port);
        commands = new StubCommands(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        }));
    }

    /** Starts the server once per JVM (per class loader); later calls return the running one. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                final StubServer s = new StubServer(port);
                // The dispatcher thread takes its daemon flag from the starting thread: daemon, so tests can exit.
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        s.http.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + port, e);
            }
        }
        return running;
    }

    /** The state of the running server. */
    public static synchronized StubState get() {
        if (running == null) {
            throw new IllegalStateException("StubServer.start(port) was not called");
        }
        return running.state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18923);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/?");
        Thread.sleep(Long.MAX_VALUE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
            if ("POST".equals(ex.getRequestMethod())) {
                batch(ex);
            } else if (path.startsWith("/plugin/") && path.endsWith(".apk")) {
                // The body is only a short text naming the requested file, served under the APK
                // content type; a real plugin download would return the package itself, so nothing
                // fetched from here can be installed.
                send(ex, 200, "application/vnd.android.package-archive", "stand-in plugin " + path.substring(8));
            } else if (path.equals("/webpay")) {
                String id = query != null && query.startsWith("orderid=") ? query.substring(8) : "";
                boolean paid = state.markOrderPaid(id) || state.order(id) != null && state.order(id).state == 1;
                html(ex, paid ? 200 : 404, paid ? "支付成功" : "订单不存在");
            } else if (path.startsWith("/html/")) {
                html(ex, 200, path.endsWith("license.html") ? "用户协议：注册或登录即表示您同意本协议及隐私政策。" : "公告 " + query);
            } else {
                html(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    private void batch(HttpExchange ex) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            req.getAsJsonArray("list").size();
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", "bad request");
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonArray out = new JsonArray();
        synchronized (state) {
            StubCommands.Ctx ctx = commands.context(req, host == null ? "127.0.0.1:" + port() : host);
            for (JsonElement item : req.getAsJsonArray("list")) {
                out.add(commands.run(item.getAsJsonObject(), ctx));
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("list", out);
        send(ex, 200, "application/json; charset=utf-8", resp.toString());
    }

    private static void html(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><p>" + text
                + "</p></body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
