// Stand-in log server, for the tests and the example only: not the real log service.
// It runs on the JDK's com.sun.net.httpserver, on loopback at a free port. It answers the init
// request (type 10) with its clock, keeps and prints the records an upload (type 11) sends,
// answers the version check (type 12) from the latest version it was started with, and serves
// the two pages that IpInfoTask reads.
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LogServer {
    public static final int TYPE_INIT = 10;
    public static final int TYPE_UPLOAD = 11;
    public static final int TYPE_VERSION = 12;

    private final HttpServer server;
    private final String latestVersion;
    private final List<JSONObject> records = new ArrayList<>();
    private final AtomicInteger initCount = new AtomicInteger();
    private final AtomicInteger refusedCount = new AtomicInteger();
    private volatile boolean refusingUploads;

    public LogServer(String latestVersion) throws IOException {
        this.latestVersion = latestVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log", this::handleLog);
        server.createContext("/ip", exchange -> reply(exchange, 200,
                "<iframe src='" + baseUrl() + "/ip/detail' frameborder='0'></iframe>"));
        server.createContext("/ip/detail", exchange -> {
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            reply(exchange, 200, "caller<br>IP: " + caller + " seen-by-logserver<br>DNS: " + caller + " seen-by-logserver<br>");
        });
        server.start();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The address for MR_SDK_SERVER_URL.
     */
    public String getUrl() {
        return baseUrl() + "/log";
    }

    /**
     * The address for MR_SDK_IP_URL.
     */
    public String getIpUrl() {
        return baseUrl() + "/ip";
    }

    public synchronized List<JSONObject> getRecords() {
        return new ArrayList<>(records);
    }

    public int getInitCount() {
        return initCount.get();
    }

    public int getRefusedCount() {
        return refusedCount.get();
    }

    /**
     * While set, uploads are answered 403.
     */
    public void setRefusingUploads(boolean refusing) {
        refusingUploads = refusing;
    }

    public void stop() {
        server.stop(0);
    }

    private void handleLog(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getQuery();
            int type = query != null && query.startsWith("type=") ? Integer.parseInt(query.substring(5)) : -1;
            JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
            JSONObject answer = new JSONObject();
            if (type == TYPE_INIT) {
                initCount.incrementAndGet();
                answer.put("timestamp", System.currentTimeMillis());
            } else if (type == TYPE_UPLOAD) {
                if (refusingUploads) {
                    refusedCount.incrementAndGet();
                    reply(exchange, 403, "uploads refused");
                    return;
                }
                JSONArray sent = body.getJSONArray("records");
                synchronized (this) {
                    for (int i = 0; i < sent.length(); i++) {
                        records.add(sent.getJSONObject(i));
                        System.out.println("[logserver] " + body.optString("appkey") + " " + sent.getJSONObject(i));
                    }
                }
                answer.put("payload", "received " + sent.length());
            } else if (type == TYPE_VERSION) {
                answer.put("versionStatus", latestVersion.equals(body.optString("version")) ? 1 : 0);
                answer.put("latestVersion", latestVersion);
            } else {
                reply(exchange, 400, "unknown type");
                return;
            }
            reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
