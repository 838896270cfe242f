// The backend stand-in: one small HTTP server in place of the app's servers and the outside
// services it calls. The app keeps its fixed addresses; the JVM's proxy settings
// (http.proxyHost/http.proxyPort, set by the build and the start) send every request here in
// proxy form, and it is routed by host and path. State lives in memory, seeded from seed.json.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    /** the app's main API */
    public static final String API = "203.0.113.10:38082";

    private static Backend instance;

    public final Store store;
    /** the port it listens on */
    public final int port;
    /** the https side: CONNECT and TLS on -Dhttps.proxyPort */
    public final HttpsProxy https;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private Backend(int port, int httpsPort, File dir) throws IOException {
        store = new Store(new File(dir, "seed.json"));
        AccountApi.register(this);
        DoorLockApi.register(this);
        OrderApi.register(this);
        SuperviseApi.register(this);
        ServiceApi.register(this);
        ToolsApi.register(this);
        VendorApi.register(this);
        MeApi.register(this);
        LoginApi.register(this);
        MeFormsApi.register(this);
        CardsApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
        https = new HttpsProxy(httpsPort, this.port, dir, executor);
    }

    /**
     * Starts the stand-in once, on -Dstub.port and -Dhttps.proxyPort with its files in -Dstub.dir,
     * and points the JVM's proxy settings at it. Robolectric runs test classes of another
     * configuration (graphics mode, say) in another sandbox with its own copy of this class: that
     * copy takes free ports, and the proxy settings follow the sandbox that runs.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            File dir = new File(System.getProperty("stub.dir", "stubs/server"));
            try {
                int port = Integer.getInteger("stub.port", 38999);
                try {
                    instance = new Backend(port, Integer.getInteger("https.proxyPort", port + 1), dir);
                } catch (BindException e) {
                    instance = new Backend(0, 0, dir);
                }
            } catch (IOException e) {
                throw new IllegalStateException("the backend stand-in could not start", e);
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(instance.port));
        System.setProperty("https.proxyPort", String.valueOf(instance.https.port));
        return instance;
    }

    /** Adds a route: host is host:port as the app names it, path the request path. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.host + request.path);
            reply = route == null ? Reply.notFound() : route.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** One request: its host, path, parameters (query, form or multipart), files and body. */
    public static class Request {
        public final String host, path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        /** every file part, in order (files keeps the last one of each name) */
        public final List<byte[]> fileList = new ArrayList<byte[]>();
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            URI uri = exchange.getRequestURI();
            host = uri.getAuthority() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
            path = uri.getRawPath();
            parseQuery(uri.getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), this);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** the token, from the parameters or the "token" header */
        public String token() {
            String token = params.get("token");
            return token != null ? token : header("token");
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        /** the app's envelope: {"status":"0","errorMsg":...,"data":...} */
        public static Reply ok(Object data) {
            JSONObject json = new JSONObject(true);
            json.put("status", "0");
            json.put("errorMsg", "成功");
            json.put("data", data == null ? new JSONObject() : data);
            return json(json);
        }

        public static Reply fail(String status, String errorMsg) {
            JSONObject json = new JSONObject(true);
            json.put("status", status);
            json.put("errorMsg", errorMsg);
            json.put("data", new JSONObject());
            return json(json);
        }

        /** the reply to a token the stand-in does not know */
        public static Reply tokenInvalid() {
            return fail("-3", "登录已失效，请重新登录");
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into its string fields and files. */
    static class Multipart {
        static void parse(byte[] body, String boundary, Request request) {
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart >= body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    request.files.put(name, content);
                    request.fileList.add(content);
                } else if (name != null) {
                    request.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String key) {
            int at = headers.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = headers.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int from = at + key.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
