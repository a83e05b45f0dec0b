/*
 * StubApiServer: a small stand-in for the app's photo API server (ApiRequestTask,
 * http://<photo.api.host>/<apiPath>) and its upgrade server (UpgradeCheckTask,
 * http://<photo.upgrade.host>/upgrade/getconf), for runs and tests on this machine.
 *
 * Plain JDK HttpServer bound to 127.0.0.1, state in memory (see StubState), seeded from one data
 * file: system property "stub.data", default stubs/data.json relative to the working directory;
 * the pictures it names are served from the "pics" folder next to it. It reads parameters from
 * the query string, form POST bodies and multipart uploads (boundary "*****"), and gzips JSON and
 * HTML answers when the request's Accept-Encoding asks for it. JSON answers are
 * {"errno":0,"errmsg":"","data":...}, in UTF-8.
 *
 * Besides the API paths it serves GET /pic/<name> and the thumbnail paths
 * /pic/dr/<W>_<H>_100/<name>, the story and shop pages /h5/story?id= and /h5/shop?uqid=, and
 * the upgrade package /upgrade/download/<pname>-<vc>.apk.
 *
 * Run: java -cp <classes>:<org.json> apistub.StubApiServer [port]   (default port 8123)
 */
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubApiServer {

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final StubState state;
    private final java.util.concurrent.atomic.AtomicInteger drops = new java.util.concurrent.atomic.AtomicInteger();

    private StubApiServer(HttpServer http, StubState state) {
        this.http = http;
        this.state = state;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port), seeded from the data file. */
    public static StubApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            File data = new File(System.getProperty("stub.data", "stubs/data.json"));
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            StubApiServer server = new StubApiServer(http, new StubState(data, base));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stub data", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The captcha last issued by "jt" for this phone and not yet used by "zc", or null. */
    public String lastCaptcha(String phone) {
        return state.lastCaptcha(phone);
    }

    /** Texts of the feedback ("feeds") received so far, oldest first. */
    public java.util.List<String> feedbacks() {
        try {
            return state.feedbacks();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the next n API requests: the connection closes with no answer, as on a network error. */
    public void dropNext(int n) {
        drops.set(n);
    }

    /** Sets the newest package's version code and update type ("0" optional, "1" forced), for tests. */
    public void setUpgrade(int vc, String uptype) {
        try {
            state.setUpgrade(vc, uptype);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last comment stored by "comment" (bookid, rate, content, stored pics), as JSON, or null. */
    public String lastComment() {
        return state.lastComment();
    }

    public static void main(String[] args) {
        StubApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("[StubApiServer] listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, StubState.Part> files = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
                parseMultipart(body, boundary.group(1), params, files);
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            }
            System.out.println("[StubApiServer] " + ex.getRequestMethod() + " " + path);

            if (path.startsWith("/pic/")) {
                byte[] pic = state.picture(path.substring(path.lastIndexOf('/') + 1));
                String mime = path.endsWith(".png") ? "image/png" : "image/jpeg";
                send(ex, pic == null ? 404 : 200, pic == null ? "text/plain" : mime, pic == null ? new byte[0] : pic, false);
            } else if (path.equals("/h5/story") || path.equals("/h5/shop")) {
                String html = path.equals("/h5/story") ? state.storyHtml(params.get("id")) : state.shopHtml(params.get("uqid"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8), true);
            } else if (path.equals(state.apkPath())) {
                send(ex, 200, "application/vnd.android.package-archive", state.apk(), false);
            } else if (drops.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                System.out.println("[StubApiServer] dropped");
            } else {
                JSONObject answer = new JSONObject();
                try {
                    Object data = state.call(path.substring(1), params, files);
                    if (data == null) {
                        send(ex, 404, "text/plain", new byte[0], false);
                        return;
                    }
                    answer.put("errno", 0).put("errmsg", "").put("data", data);
                } catch (StubState.ApiError e) {
                    answer.put("errno", e.errno).put("errmsg", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, boolean compressible) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (compressible && accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(data);
            }
            data = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Parts as BaseRequestTask writes them: fields into params, files (with a filename) into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, StubState.Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break; // closing "--boundary--"
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
                Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers);
                if (name.find()) {
                    if (filename.find()) {
                        files.put(name.group(1), new StubState.Part(filename.group(1), content));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
