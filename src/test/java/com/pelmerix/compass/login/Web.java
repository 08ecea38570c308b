package com.pelmerix.compass.login;

import com.pelmerix.compass.server.SchoolServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Plays a school web page's part (what the page itself sends) and looks at what the server holds. */
final class Web {

    /** The last reply's Set-Cookie header, if any. */
    static String cookie;

    private Web() {
    }

    static String post(SchoolServer server, String path, String type, String body, String cookieHeader) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookieHeader != null) {
            c.setRequestProperty("Cookie", cookieHeader);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return reply(c);
    }

    /** A JSON service call, as the app makes it. */
    static String json(SchoolServer server, String path, String body, String cookieHeader) throws IOException {
        return post(server, path, "application/json", body, cookieHeader);
    }

    /** A form the page submits. */
    static String form(SchoolServer server, String path, String body) throws IOException {
        return post(server, path, "application/x-www-form-urlencoded", body, null);
    }

    /** A page asked for with HTTP basic sign-in, as the WebView answers its sign-in prompt. */
    static String basic(SchoolServer server, String path, String user, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        return reply(c);
    }

    /** What the server writes to its console (its stand-in for email) while the form is sent. */
    static String mail(SchoolServer server, String path, String body) throws IOException {
        PrintStream console = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, StandardCharsets.UTF_8));
        try {
            form(server, path, body);
        } finally {
            System.setOut(console);
        }
        return sent.toString(StandardCharsets.UTF_8);
    }

    private static String reply(HttpURLConnection c) throws IOException {
        int status = c.getResponseCode();
        String set = c.getHeaderField("Set-Cookie");
        cookie = set == null ? null : set.split(";")[0];
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the server accepts these credentials now. */
    static boolean accepts(SchoolServer server, String username, String password) throws IOException {
        return json(server, "/services/admin.svc/AuthenticateUserCredentials",
                "{\"schoolId\":\"riverside\",\"username\":\"" + username + "\",\"password\":\"" + password + "\"}", null)
                .replace("\\\"", "\"").contains("\"success\":true");
    }
}
