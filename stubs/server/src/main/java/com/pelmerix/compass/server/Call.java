package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its path, query, form or JSON body, multipart file and session, and the ways to answer it.
 * Values are looked up in the JSON body first, then in the form and query fields.
 */
final class Call {

    final HttpExchange ex;
    final Store store;
    final String path;
    final Map<String, String> fields = new HashMap<>();
    final byte[] bytes;
    final JsonObject body;
    final Store.Session session;

    Call(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.path = ex.getRequestURI().getPath();
        this.bytes = ex.getRequestBody().readAllBytes();
        readFields(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject json = new JsonObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readFields(new String(bytes, StandardCharsets.UTF_8));
        } else if (!type.startsWith("multipart/")) {
            try {
                JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } catch (RuntimeException notJson) {
                // an empty or "" body
            }
        }
        this.body = json;
        this.session = store.session(ex.getRequestHeaders().getFirst("Cookie"));
    }

    private void readFields(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The Host the app called, which is the school's Fqdn. */
    String host() {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The signed-in organisation user of this session. */
    JsonObject me() {
        return store.user(session.userId);
    }

    int myId() {
        return session.userId;
    }

    JsonElement get(String key) {
        JsonElement e = body.get(key);
        if (e == null && fields.containsKey(key)) {
            return new JsonPrimitive(fields.get(key));
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    String s(String key) {
        JsonElement e = get(key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    long l(String key) {
        String v = s(key);
        return v == null || v.isBlank() ? 0 : (long) Double.parseDouble(v.trim());
    }

    int i(String key) {
        return (int) l(key);
    }

    boolean b(String key) {
        return Boolean.parseBoolean(s(key));
    }

    JsonObject o(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray a(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The user id the request names, or the signed-in user. */
    int userId() {
        int id = i("userId");
        return id != 0 ? id : myId();
    }

    /** The uploaded file of a multipart body as {name, bytes}, or null. */
    Object[] file() {
        String type = String.valueOf(header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (split > 0 && m.find() && m.start() < split) {
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return new Object[]{m.group(1), content.getBytes(StandardCharsets.ISO_8859_1)};
            }
        }
        return null;
    }

    void send(int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
    }

    void send(int status, String type, String out) throws IOException {
        send(status, type + "; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    /** The WCF reply the app reads: {"d": payload}, the payload carried as JSON text. */
    void d(Object payload) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("d", payload == null ? null : Store.GSON.toJson(payload));
        send(200, "application/json", payload == null ? "{\"d\":null}" : Store.GSON.toJson(o));
    }

    /** A plain JSON reply without the "d" wrapper. */
    void json(Object payload) throws IOException {
        send(200, "application/json", Store.GSON.toJson(payload));
    }

    /** The fault a missing or unknown session gets; the app then asks the user to sign in again. */
    void unauthorized() throws IOException {
        JsonObject o = new JsonObject();
        o.add("ExceptionDetail", null);
        o.addProperty("ExceptionType", "System.UnauthorizedAccessException");
        o.addProperty("Message", "Access is denied.");
        o.add("StackTrace", null);
        send(401, "application/json", Store.GSON.toJson(o));
    }

    void setCookie(Store.Session s) {
        ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + s.id + "; path=/; HttpOnly");
    }

    void html(String title, String content) throws IOException {
        send(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + content + "</body></html>");
    }

    /** For web pages: false, after sending the browser to the sign-in page, when there is no session. */
    boolean signedIn() throws IOException {
        if (session == null) {
            redirect("/login.aspx");
        }
        return session != null;
    }

    void redirect(String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(302, "text/plain", "");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
