/*
 * Registers the sign-in and user routes of an imitation school server on SchoolServer, with every
 * route sharing one Store. Password sign-in either opens a session at once or parks a pending
 * entry under a random token. The second-factor routes look up that entry, count attempts against
 * it and remove it. Other routes serve the signed-in user, other users, the sign-in web pages and
 * generated profile images.
 */
package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.OPEN;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/** School search, sign-in (password, second factor, roles), first-login details, passwords, the sign-in web
 * pages, user and school information, profile images. */
final class LoginHandlers {

    private static final String ADMIN = "/services/admin.svc/";
    private static final String MOBILE = "/services/mobile.svc/";
    private static final int MAX_ATTEMPTS = 3;

    private LoginHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        // The school search only ever matches the single school held in the store's data, and it
        // gives this server's own host as the school's URL rather than looking anything up in a
        // directory of schools.
        s.route(OPEN, ADMIN + "GetSchoolNameAndUrlInRegion", c -> {
            JsonObject school = st.data.getAsJsonObject("school");
            String name = school.get("Name").getAsString();
            String keyword = String.valueOf(c.s("keyword")).toLowerCase(Locale.ROOT);
            String region = c.s("region");
            JsonArray found = new JsonArray();
            if (name.toLowerCase(Locale.ROOT).contains(keyword)
                    && (region == null || region.isEmpty() || region.equalsIgnoreCase(school.get("_region").getAsString()))) {
                JsonObject r = new JsonObject();
                r.addProperty("name", name);
                r.addProperty("url", "http://" + c.host());
                found.add(r);
            }
            return found;
        });

        s.route(OPEN, ADMIN + "GetSchoolDetailBasic", c ->
                st.data.getAsJsonObject("school").get("Name").getAsString().equalsIgnoreCase(c.s("schoolName")) ? st.school(c.host()) : null);

        s.route(OPEN, ADMIN + "AuthenticateUserCredentials", c -> {
            if (!st.data.getAsJsonObject("school").get("SchoolId").getAsString().equalsIgnoreCase(c.s("schoolId"))) {
                return authResult(false, "This school could not be found.", List.of(), c.host());
            }
            List<JsonObject> users = st.login(c.s("username"), c.s("password"));
            if (users.isEmpty()) {
                return authResult(false, "The username or password you entered is incorrect.", users, c.host());
            }
            if (users.get(0).has("_twoFactor")) {
                JsonObject p = new JsonObject();
                p.addProperty("username", users.get(0).get("username").getAsString());
                p.add("userIds", userIds(users));
                p.addProperty("attempts", 0);
                String token = Store.token(16);
                st.pending.put(token, p);
                JsonObject r = authResult(true, "", users, c.host());
                r.addProperty("2FAuthRequired", true);
                r.add("tfaProperties", tfa(users.get(0), token, 0));
                return r;
            }
            c.setCookie(st.open(users));
            return authResult(true, "", users, c.host());
        });

        s.route(OPEN, ADMIN + "ChooseDeviceToReceiveAccessCode", c -> {
            JsonObject p = st.pending.get(String.valueOf(c.s("tempAuthToken")));
            JsonObject outcome = new JsonObject();
            if (p == null || !p.get("username").getAsString().equalsIgnoreCase(c.s("username"))) {
                outcome.addProperty("success", false);
                outcome.addProperty("message", "Your sign-in has expired. Please sign in again.");
                return outcome;
            }
            JsonObject tf = st.user(p.getAsJsonArray("userIds").get(0).getAsInt()).getAsJsonObject("_twoFactor");
            String channel = c.i("type") == 1 ? "email" : c.i("type") == 2 ? "sms" : "device";
            boolean ok = tf.has(channel);
            if (ok) {
                // The access code is printed to standard output instead of being delivered by
                // email, SMS or device. The code is also a fixed value read from the user's data,
                // not a freshly generated one.
                System.out.println("[2FA] access code for " + c.s("username") + " sent by " + channel + " to " + tf.get(channel).getAsString()
                        + ": " + tf.get("code").getAsString());
                outcome.addProperty("data", mask(tf.get(channel).getAsString()));
            }
            outcome.addProperty("success", ok);
            outcome.addProperty("message", ok ? mask(tf.get(channel).getAsString()) : "No " + channel + " is registered for this account.");
            return outcome;
        });

        s.route(OPEN, ADMIN + "Authenticate2FAUser", c -> {
            String token = String.valueOf(c.s("tempAuthToken"));
            JsonObject p = st.pending.get(token);
            if (p == null || !p.get("username").getAsString().equalsIgnoreCase(c.s("username"))) {
                return authResult(false, "Your sign-in has expired. Please sign in again.", List.of(), c.host());
            }
            List<JsonObject> users = p.getAsJsonArray("userIds").asList().stream().map(id -> st.user(id.getAsInt())).toList();
            JsonObject first = users.get(0);
            if (first.getAsJsonObject("_twoFactor").get("code").getAsString().equals(c.s("accessCode"))) {
                st.pending.remove(token);
                c.setCookie(st.open(users));
                return authResult(true, "", users, c.host());
            }
            int attempts = p.get("attempts").getAsInt() + 1;
            p.addProperty("attempts", attempts);
            if (attempts >= MAX_ATTEMPTS) {
                st.pending.remove(token);
            }
            JsonObject r = authResult(false, attempts >= MAX_ATTEMPTS ? "You have used all your attempts. Please sign in again."
                    : "The code you entered is incorrect.", users, c.host());
            r.add("tfaProperties", tfa(first, token, attempts));
            return r;
        });

        s.route(OPEN, ADMIN + "GetApiKey", c -> {
            boolean known = st.data.getAsJsonObject("school").get("SchoolId").getAsString().equalsIgnoreCase(c.s("schoolId"))
                    && !st.login(c.s("sussiId"), c.s("password")).isEmpty();
            return known ? st.data.getAsJsonObject("school").get("_apiKey").getAsString() : null;
        });

        // ---- the signed-in user ----

        s.route(GMR, MOBILE + "GetMobilePersonalDetails", c -> st.publicUser(c.me(), c.host()));
        s.route(GMR, MOBILE + "TestAuth", c -> c.me().get("username").getAsString());
        s.route(GMR, MOBILE + "UpgradeSamlSession", c -> c.session.id);
        s.route(GMR, MOBILE + "GetPersonalAppGroups", c -> c.me().get("appGroups"));

        s.route(GMR, MOBILE + "UpdateUserContext", c -> {
            int id = c.i("organisationUserId");
            if (!c.session.roles.contains(id)) {
                throw new SchoolServer.Fail("You do not have access to that account.");
            }
            c.session.userId = id;
            return st.publicUser(c.me(), c.host());
        });

        s.route(GMR, MOBILE + "CheckParentDetailsNew", c -> {
            JsonObject me = c.me();
            JsonObject d = new JsonObject();
            d.addProperty("hasRegistered", !me.has("_hasRegistered") || me.get("_hasRegistered").getAsBoolean());
            d.addProperty("hasChangedPassword", !me.has("_hasChangedPassword") || me.get("_hasChangedPassword").getAsBoolean());
            d.add("parentA", st.publicUser(me, c.host()));
            if (me.has("_partner")) {
                d.add("parentB", st.publicUser(st.user(me.get("_partner").getAsInt()), c.host()));
            }
            return d;
        });

        s.route(GMR, MOBILE + "UpdateParentDetails", c -> {
            JsonObject me = c.me();
            me.addProperty("mobileNumber", c.s("mobileNumber"));
            me.addProperty("email", c.s("emailA"));
            if (me.has("_partner")) {
                JsonObject b = st.user(me.get("_partner").getAsInt());
                b.addProperty("mobileNumber", c.s("mobileNumberB"));
                b.addProperty("email", c.s("emailB"));
            }
            me.addProperty("_hasRegistered", true);
            return "Your contact details have been saved.";
        });

        SchoolServer.Work changePassword = c -> {
            for (JsonObject u : st.byUsername(c.me().get("username").getAsString())) {
                u.addProperty("_password", c.s("password"));
                u.addProperty("_hasChangedPassword", true);
                u.addProperty("passwordReset", false);
            }
            return "Your password has been changed.";
        };
        s.route(GMR, MOBILE + "ChangeUserPassword", changePassword);
        s.route(GMR, MOBILE + "ChangeParentPassword", changePassword);

        // ---- other users, school data ----

        s.route(GMR, MOBILE + "GetUserDetails", c -> st.publicUser(userOrFail(st, c.i("userId")), c.host()));
        s.route(GMR, MOBILE + "GetUsersNameById", c -> Store.name(userOrFail(st, c.i("userId"))));
        s.route(GMR, MOBILE + "GetMultipleUsersDetailsByIds", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : c.a("userIds")) {
                JsonObject u = st.user(id.getAsInt());
                if (u != null) {
                    out.add(st.publicUser(u, c.host()));
                }
            }
            return out;
        });
        s.route(GMR, "/services/mobile/user.svc/getAllActiveStaff", c ->
                st.pick("users", u -> u.get("baseRole").getAsInt() == 2 && u.get("userStatus").getAsInt() == 1));
        // The app sends its culture id in the Cookie header here, so no session is needed.
        s.route(OPEN, MOBILE + "GetLanguagePack", c -> SchoolServer.gmr(true, Store.GSON.toJson(st.data.get("languagePack")), ""));

        // ---- profile images ----

        s.route(RAW, "/download/cdn/squarehigh/*", c -> image(c));
        s.route(RAW, "/download/secure/cdn/squarehigh/*", c -> {
            if (c.session == null) {
                c.unauthorized();
            } else {
                image(c);
            }
            return null;
        });

        // ---- web pages the app opens in a WebView ----

        s.route(RAW, "/login.aspx", c -> {
            String user = c.s("username");
            String password = c.s("password");
            String auth = c.header("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                user = pair[0];
                password = pair.length > 1 ? pair[1] : "";
            }
            List<JsonObject> users = user == null ? List.of() : st.login(user, password);
            if (!users.isEmpty()) {
                c.setCookie(st.open(users));
                c.redirect("/mobile/default.aspx");
            } else if ("true".equalsIgnoreCase(c.s("mobileSamlLogin"))) {
                c.ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + st.data.getAsJsonObject("school").get("Name").getAsString() + "\"");
                c.send(401, "text/plain", "Sign in required");
            } else {
                c.html("Sign in", (user == null ? "" : "<p>The username or password you entered is incorrect.</p>")
                        + "<form method=\"post\" action=\"/login.aspx\"><p><input name=\"username\" placeholder=\"Username\"></p>"
                        + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p><p><button>Sign in</button></p></form>"
                        + "<p><a href=\"/Portal/ForgotPassword.aspx\">Forgot your password?</a></p>");
            }
            return null;
        });

        SchoolServer.Work home = c -> {
            if (c.signedIn()) {
                c.html(st.data.getAsJsonObject("school").get("Name").getAsString(), "<p>Signed in as " + Call.esc(Store.name(c.me())) + ".</p>");
            }
            return null;
        };
        s.route(RAW, "/", home);
        s.route(RAW, "/mobile/default.aspx", home);

        s.route(RAW, "/Portal/ForgotPassword.aspx", c -> {
            String user = c.s("username");
            if (user == null) {
                c.html("Forgot your password?", "<form method=\"post\"><p>Enter your username and we will email you a temporary password.</p>"
                        + "<p><input name=\"username\" placeholder=\"Username\"></p><p><button>Send</button></p></form>"
                        + "<p><a href=\"/login.aspx\">Back to sign in</a></p>");
                return null;
            }
            List<JsonObject> users = st.byUsername(user);
            if (!users.isEmpty()) {
                String temporary = "Temp" + Store.digits(6) + "!";
                for (JsonObject u : users) {
                    u.addProperty("_password", temporary);
                    u.addProperty("passwordReset", true);
                }
                // The temporary password is printed to standard output rather than emailed, even
                // though the page shown next says it was sent by email.
                System.out.println("[mail] to " + users.get(0).get("email").getAsString() + ": temporary password for " + user + ": " + temporary);
            }
            c.html("Check your email", "<p>If " + Call.esc(user) + " is a known username, a temporary password has been sent to its email address."
                    + " You will be asked to choose a new password when you sign in.</p><p><a href=\"/login.aspx\">Back to sign in</a></p>");
            return null;
        });

        s.route(RAW, "/Portal/LoginWithOTP.aspx", c -> {
            String script = "<script>function post(m){if(window.WebView){WebView.postMessage(m);}}</script>";
            String cancel = "<p><button type=\"button\" onclick=\"post('CANCELLED')\">Cancel</button></p>";
            String user = c.s("username");
            String code = c.s("code");
            String key = "otp:" + String.valueOf(user).toLowerCase(Locale.ROOT);
            if (user == null || st.byUsername(user).isEmpty()) {
                c.html("Sign in with a one-time code", script + (user == null ? "" : "<p>That username is not known.</p>")
                        + "<form method=\"post\"><p><input name=\"username\" placeholder=\"Username\"></p><p><button>Send me a code</button></p></form>" + cancel);
            } else if (code == null) {
                JsonObject p = new JsonObject();
                p.addProperty("code", Store.digits(6));
                st.pending.put(key, p);
                // The one-time sign-in code is printed to standard output rather than sent, even
                // though the page says a code has been emailed.
                System.out.println("[mail] one-time sign-in code for " + user + ": " + p.get("code").getAsString());
                c.html("Enter your code", script + codeForm(user, "A code has been sent to your email address.") + cancel);
            } else if (st.pending.containsKey(key) && st.pending.get(key).get("code").getAsString().equals(code.trim())) {
                st.pending.remove(key);
                c.setCookie(st.open(st.byUsername(user)));
                c.html("Signed in", script + "<p>You are signed in.</p><script>post('SUCCESS');</script>");
            } else {
                c.html("Enter your code", script + codeForm(user, "That code is not correct.") + cancel);
            }
            return null;
        });

        s.route(RAW, "/policy/*", c -> {
            c.html("Privacy policy", st.data.get("privacyPolicy").getAsString());
            return null;
        });
    }

    private static String codeForm(String user, String message) {
        return "<p>" + message + "</p><form method=\"post\"><input type=\"hidden\" name=\"username\" value=\"" + Call.esc(user) + "\">"
                + "<p><input name=\"code\" inputmode=\"numeric\" placeholder=\"Code\"></p><p><button>Sign in</button></p></form>";
    }

    static JsonObject userOrFail(Store st, int id) {
        JsonObject u = st.user(id);
        if (u == null) {
            throw new SchoolServer.Fail("That user could not be found.");
        }
        return u;
    }

    private static JsonObject authResult(boolean success, String message, List<JsonObject> users, String host) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("technicalMessage", message);
        r.addProperty("friendlyMessage", message);
        r.add("roles", Store.roles(users, host));
        r.addProperty("2FAuthRequired", false);
        return r;
    }

    private static JsonObject tfa(JsonObject user, String token, int attempt) {
        JsonObject tf = user.getAsJsonObject("_twoFactor");
        JsonObject t = new JsonObject();
        t.addProperty("deviceAvailable", tf.has("device"));
        t.addProperty("smsAvailable", tf.has("sms"));
        t.addProperty("emailAvailable", tf.has("email"));
        t.addProperty("currentAttempt", attempt);
        t.addProperty("timeoutMins", 10);
        t.add("devices", new JsonArray());
        t.addProperty("isNumericalCode", tf.get("code").getAsString().matches("\\d+"));
        t.addProperty("accessCodeLength", tf.get("code").getAsString().length());
        t.addProperty("maxAuthAttempts", MAX_ATTEMPTS);
        t.addProperty("tempAuthToken", token);
        return t;
    }

    /** "jane@example.com" -> "j***@example.com", "+61 400 123 456" -> "*** 456". */
    private static String mask(String to) {
        int at = to.indexOf('@');
        return at > 0 ? to.charAt(0) + "***" + to.substring(at) : "*** " + to.substring(Math.max(0, to.length() - 3));
    }

    /** A square picture in a colour taken from the image id. */
    private static Object image(Call c) throws Exception {
        // Profile pictures are drawn on request from a hash of the last path segment rather than
        // read from stored photos. Any id therefore gets the same placeholder figure in a colour
        // that depends only on that id.
        String guid = c.path.substring(c.path.lastIndexOf('/') + 1);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((guid.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 14, 40, 40);
        g.fillOval(14, 58, 68, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        c.send(200, "image/png", out.toByteArray());
        return null;
    }

    private static JsonArray userIds(List<JsonObject> users) {
        JsonArray a = new JsonArray();
        users.forEach(u -> a.add(u.get("userId")));
        return a;
    }
}
