package com.pelmerix.compass.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The school's data, in memory. It is read from the seed file as JSON and kept as JSON in the shapes the app
 * reads; keys starting with "_" are the server's own (passwords, owners, audiences) and never leave it.
 * A seed value "@+N" or "@-NTHH:mm" stands for a local time N days from today, so the data stays current.
 */
final class Store {

    static final Gson GSON = new Gson();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("@([+-]?\\d+)(?:T(\\d\\d:\\d\\d))?");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A signed-in login: the organisation users (roles) it may act as and the one it acts as now. */
    static final class Session {
        final String id = token(12);
        final List<Integer> roles;
        int userId;

        Session(List<Integer> roles) {
            this.roles = roles;
            this.userId = roles.get(0);
        }
    }

    final JsonObject data;
    final Map<String, Session> sessions = new HashMap<>();
    /** Sign-ins waiting for a second factor or a one-time code, by token. */
    final Map<String, JsonObject> pending = new HashMap<>();

    Store(InputStream seed) {
        data = resolve(JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8))).getAsJsonObject();
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalTime t = m.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(2));
                return new JsonPrimitive(iso(LocalDate.now().plusDays(Long.parseLong(m.group(1))).atTime(t)));
            }
        }
        return e;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // ---- lists ----

    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    Stream<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        list(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out.stream();
    }

    JsonObject find(String name, String key, long id) {
        return all(name).filter(o -> o.has(key) && o.get(key).getAsLong() == id).findFirst().orElse(null);
    }

    long nextId(String name, String key) {
        return all(name).filter(o -> o.has(key)).mapToLong(o -> o.get(key).getAsLong()).max().orElse(0) + 1;
    }

    /** Public copies of the matching items, as a JSON array. */
    JsonArray pick(String name, Predicate<JsonObject> which) {
        return array(all(name).filter(which).toList());
    }

    /** Public copies of items, as a JSON array. */
    static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(o -> out.add(pub(o)));
        return out;
    }

    /** A deep copy without the server's own "_" keys. */
    static JsonElement pub(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().stream().filter(en -> !en.getKey().startsWith("_"))
                    .forEach(en -> o.add(en.getKey(), pub(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(pub(x)));
            return a;
        }
        return e;
    }

    static JsonArray ids(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean has(JsonArray a, long id) {
        for (JsonElement e : a) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    // ---- school, users, sessions ----

    JsonObject school(String host) {
        JsonObject s = pub(data.get("school")).getAsJsonObject();
        s.addProperty("Fqdn", host);
        s.getAsJsonObject("Attributes").addProperty("TermEndYear", LocalDate.now().getYear());
        return s;
    }

    JsonObject user(int id) {
        return find("users", "userId", id);
    }

    /** The organisation users of one login, by username. */
    List<JsonObject> byUsername(String username) {
        return all("users").filter(u -> u.get("username").getAsString().equalsIgnoreCase(String.valueOf(username))).toList();
    }

    /** The organisation users a username and password sign in as, or an empty list. */
    List<JsonObject> login(String username, String password) {
        return byUsername(username).stream().filter(u -> u.get("_password").getAsString().equals(password)).toList();
    }

    Session open(List<JsonObject> users) {
        Session s = new Session(users.stream().map(u -> u.get("userId").getAsInt()).toList());
        sessions.put(s.id, s);
        return s;
    }

    private static final Pattern SESSION_COOKIE = Pattern.compile("ASP\\.NET_SessionId=([0-9a-fA-F]+)");

    Session session(String cookieHeader) {
        Matcher m = SESSION_COOKIE.matcher(String.valueOf(cookieHeader));
        return m.find() ? sessions.get(m.group(1)) : null;
    }

    static JsonArray roles(List<JsonObject> users, String host) {
        JsonArray roles = new JsonArray();
        for (JsonObject u : users) {
            JsonObject r = new JsonObject();
            r.add("userId", u.get("userId"));
            r.addProperty("fqdn", host);
            r.add("baseRole", u.get("baseRole"));
            roles.add(r);
        }
        return roles;
    }

    /** The User the app reads: public keys, the school, the login's roles and the children. */
    JsonObject publicUser(JsonObject u, String host) {
        JsonObject p = pub(u).getAsJsonObject();
        p.add("school", school(host));
        p.add("userRoles", roles(byUsername(u.get("username").getAsString()), host));
        JsonArray children = new JsonArray();
        for (JsonElement id : ids(u, "_children")) {
            children.add(publicUser(user(id.getAsInt()), host));
        }
        p.add("children", children);
        return p;
    }

    static String name(JsonObject u) {
        return u.get("firstName").getAsString() + " " + u.get("lastName").getAsString();
    }

    int baseRole(int userId) {
        JsonObject u = user(userId);
        return u == null ? 0 : u.get("baseRole").getAsInt();
    }

    /** The students a user may see: staff all, parents their children, students themselves. */
    boolean canSee(int viewer, int student) {
        JsonObject v = user(viewer);
        return viewer == student || v.get("baseRole").getAsInt() == 2 || has(ids(v, "_children"), student);
    }

    // ---- dates ----

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }

    static String utc(LocalDateTime local) {
        return local.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(ISO) + "Z";
    }

    /** Reads the date forms the app sends: ISO (with or without time, zone or millis), "/Date(ms)/",
     * "dd/MM/yyyy hh:mm a" and "dd/MM/yyyy". */
    static LocalDateTime date(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        s = s.trim();
        Matcher ms = Pattern.compile("/Date\\((-?\\d+).*\\)/").matcher(s);
        if (ms.matches()) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(ms.group(1))), ZoneId.systemDefault());
        }
        if (s.endsWith("Z")) {
            return OffsetDateTime.parse(s).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        }
        if (s.contains("/")) {
            String[] f = s.contains(":") ? new String[]{"dd/MM/yyyy hh:mm a", "dd/MM/yyyy h:mm a", "dd/MM/yyyy HH:mm"} : new String[]{"dd/MM/yyyy"};
            for (String pattern : f) {
                try {
                    DateTimeFormatter fmt = DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH);
                    return s.contains(":") ? LocalDateTime.parse(s.toUpperCase(Locale.ROOT), fmt) : LocalDate.parse(s, fmt).atStartOfDay();
                } catch (RuntimeException next) {
                    // try the next form
                }
            }
        }
        return s.length() <= 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s);
    }

    static boolean within(String when, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = date(when);
        return t != null && (from == null || !t.isBefore(from)) && (to == null || t.isBefore(to));
    }
}
