/*
 * Binds a MINA socket acceptor, whose codec pairs MessageEncoder with Im.FrameDecoder and passes
 * sessions to Im, and a JDK HttpServer on the same host, both in start(); a port of 0 takes a free
 * one, read back through httpUrl() and imPort(). An /api request is form-decoded, its postdata
 * JSON parsed, the caller found by accesstoken and Api.call run under the State lock, with the
 * result encrypted by the user's dataKey unless not_need_decode is true. Failures give Api.Fail's
 * code or -1, and envelope() wraps every reply as code, data, method and time. /upload splits a
 * multipart body read as ISO-8859-1 so bytes survive, checks the token, and stores file_data under
 * a random path whose URL /files/ serves, a missing path answering 404.
 */
package com.zendavan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendavan.scoket.MessageEncoder;
import com.zendavan.stubserver.State.User;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend (README, "The stand-in server"): on 127.0.0.1, the HTTP API at
 * /api (form field postdata), uploads at /upload, uploaded files under /files/, the privacy page
 * at /privacy, and the IM socket. State is kept in memory.
 * Usage: StubServer [httpPort [socketPort [updateApk updateVersion]]] (defaults 18080 and 18090, the app's
 * settings; with an APK and a version, the update check offers that file as that version).
 */
public class StubServer {
    private static final Pattern FIELD_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    final String host = "127.0.0.1";
    final String contact = "support@localhost";
    final State state = new State();
    final Im im = new Im(state);
    private final Api api = new Api(this);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    int updateVersion;
    private HttpServer http;
    private NioSocketAcceptor acceptor;

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18090);
        if (args.length > 3) {
            s.publishUpdate(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[2])), Integer.parseInt(args[3]));
        }
        System.out.println("Stand-in server: API " + s.apiUrl() + ", upload " + s.httpUrl() + "/upload, socket " + s.host + ":" + s.imPort());
    }

    /** Starts both sides; a port of 0 takes a free one (see httpUrl() and imPort()). */
    public static StubServer start(int httpPort, int socketPort) throws IOException {
        StubServer s = new StubServer();
        s.acceptor = new NioSocketAcceptor();
        s.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageEncoder(), new Im.FrameDecoder()));
        s.acceptor.setHandler(s.im);
        s.acceptor.setReuseAddress(true);
        s.acceptor.bind(new InetSocketAddress(s.host, socketPort));
        s.http = HttpServer.create(new InetSocketAddress(s.host, httpPort), 0);
        s.http.createContext("/api", ex -> s.respond(ex, "application/json; charset=utf-8", s.api(ex)));
        s.http.createContext("/upload", ex -> s.respond(ex, "application/json; charset=utf-8", s.upload(ex)));
        s.http.createContext("/files/", ex -> s.respond(ex, URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath()), s.file(ex)));
        s.http.createContext("/privacy", ex -> s.respond(ex, "text/html; charset=utf-8", ("<html><body><h3>Privacy</h3><p>This server keeps accounts, "
                + "contacts, groups and undelivered messages in memory only, until it stops.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.http.start();
        return s;
    }

    /** The update check answers this APK (served at /files/update.apk) as the given version. */
    public void publishUpdate(byte[] apk, int version) {
        state.files.put("update.apk", apk);
        updateVersion = version;
    }

    public void stop() {
        http.stop(0);
        acceptor.unbind();
        acceptor.dispose();
    }

    /** The base URL (the app's server_base_url). */
    public String httpUrl() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return httpUrl() + "/api";
    }

    public int imPort() {
        return acceptor.getLocalAddress().getPort();
    }

    /** Answers {code, data, method, time}; data is encrypted for a logged-in caller (README, "Protocol"). */
    private byte[] api(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String method = "";
        Object data;
        int code = 1;
        try {
            JsonObject post = new JsonParser().parse(form.get("postdata")).getAsJsonObject();
            JsonObject request = post.getAsJsonObject("request");
            method = request.get("method").getAsString();
            synchronized (state) {
                JsonElement token = post.get("accesstoken");
                User user = token == null ? null : state.byToken(token.getAsString());
                if (user == null && !Api.open(method)) throw new Api.Fail(-1000, "Please log in again");
                data = api.call(method, request, user);
                JsonElement plain = request.get("not_need_decode");
                if (user != null && (plain == null || !plain.getAsBoolean())) data = Crypto.encrypt(gson.toJson(data), user.dataKey);
            }
        } catch (Api.Fail f) {
            code = f.code;
            data = f.getMessage();
        } catch (Exception e) {
            code = -1;
            data = "Bad request: " + e;
        }
        return envelope(code, data, method);
    }

    /** Multipart: accesstoken, uid, ftype, fname and the file in file_data; the reply is not encrypted. */
    private byte[] upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = FIELD_NAME.matcher(part);
                if (split < 0 || !name.find() || name.start() > split) continue;
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String fname = parts.containsKey("fname") ? new String(parts.get("fname"), StandardCharsets.UTF_8) : "file";
        String ftype = parts.containsKey("ftype") ? new String(parts.get("ftype"), StandardCharsets.UTF_8).trim() : "";
        synchronized (state) {
            if (!parts.containsKey("accesstoken") || state.byToken(new String(parts.get("accesstoken"), StandardCharsets.UTF_8)) == null) {
                return envelope(-1000, "Please log in again", "upload");
            }
        }
        if (!parts.containsKey("file_data") || !ftype.matches("[123]")) return envelope(-1, "Send file_data and ftype 1, 2 or 3", "upload");
        String url = saveFile(parts.get("file_data"), fname);
        return envelope(1, Api.m("url", url, "surl", url, "fname", fname, "type", Integer.parseInt(ftype)), "upload");
    }

    /** Keeps a file and returns its URL. */
    String saveFile(byte[] bytes, String name) {
        try {
            String path = State.token(12) + "/" + URLEncoder.encode(name, "UTF-8");
            synchronized (state) {
                state.files.put(path, bytes);
            }
            return httpUrl() + "/files/" + path;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] file(HttpExchange ex) {
        synchronized (state) {
            return state.files.get(ex.getRequestURI().getRawPath().substring("/files/".length()));
        }
    }

    private byte[] envelope(int code, Object data, String method) {
        return gson.toJson(Api.m("code", code, "data", data, "method", method, "time", (int) State.now())).getBytes(StandardCharsets.UTF_8);
    }

    /** null bytes answer 404. */
    private void respond(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
