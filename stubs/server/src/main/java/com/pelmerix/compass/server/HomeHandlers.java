package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/** The home screen: the news feed, the user's messages, search, and the counts and alerts the home cards show. */
final class HomeHandlers {

    private static final String MOBILE = "/services/mobile.svc/";
    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("EEE d MMM yyyy, h:mm a", Locale.ENGLISH);

    private HomeHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.route(GMR, MOBILE + "GetNewsFeedPaged", c -> new SchoolServer.Page(news(st, c, n -> true), Math.max(1, c.i("page")), 10));
        s.route(GMR, MOBILE + "GetNewsFeed", c -> news(st, c, n -> true));
        s.route(GMR, MOBILE + "GetNewsItemById", c -> {
            JsonArray found = news(st, c, n -> n.get("newsItemId").getAsInt() == c.i("newsItemId"));
            if (found.isEmpty()) {
                throw new SchoolServer.Fail("This news item has expired.");
            }
            return found.get(0);
        });
        s.route(GMR, "/services/mobile/news.svc/GetActivityNews", c -> news(st, c, n -> n.has("target")
                && n.getAsJsonObject("target").getAsJsonArray("activities").asList().stream()
                .anyMatch(a -> a.getAsJsonObject().get("activityId").getAsInt() == c.i("activityId"))));

        s.route(GMR, MOBILE + "CreateNewsItem", c -> {
            JsonObject me = c.me();
            if (me.get("baseRole").getAsInt() != 2) {
                throw new SchoolServer.Fail("Only staff can post news.");
            }
            JsonObject n = c.o("newsItem").deepCopy();
            long id = st.nextId("news", "newsItemId");
            LocalDateTime now = LocalDateTime.now();
            n.addProperty("newsItemId", id);
            n.addProperty("_author", Store.name(me));
            n.addProperty("userImageUrl", "/download/cdn/squarehigh/" + me.get("imageGuid").getAsString());
            if (!n.has("attachments")) {
                n.add("attachments", new JsonArray());
            }
            n.addProperty("_date", Store.iso(now));
            n.add("_roles", Store.GSON.toJsonTree(new int[]{1, 2, 3}));
            st.list("news").add(n);
            return String.valueOf(id);
        });

        // The thumbnail of a news item's image attachment (at most 200 px); the whole file comes from FileRequestHandler.
        s.route(RAW, "/ImageDownloadA/1/*", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1);
            JsonObject f = st.find("files", "fileAssetId", Long.parseLong(name.replaceFirst("\\..*", "")));
            BufferedImage full = c.session == null || f == null || !f.get("isImage").getAsBoolean() ? null
                    : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(f.get("_content").getAsString())));
            if (full == null) {
                c.send(404, "text/plain", "No thumbnail");
                return null;
            }
            double k = Math.min(1, 200.0 / Math.max(full.getWidth(), full.getHeight()));
            int w = Math.max(1, (int) (full.getWidth() * k));
            int h = Math.max(1, (int) (full.getHeight() * k));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(full, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            c.send(200, "image/png", out.toByteArray());
            return null;
        });

        // The daily summary for staff (type 2, the emergency list): every student of the day, where the rolls and
        // sign-ins of that date have them.
        s.route(RAW, "/Services/Attendance/Export", c -> {
            if (c.session == null || c.me().get("baseRole").getAsInt() != 2) {
                c.send(403, "text/plain", "The daily summary is for staff.");
                return null;
            }
            LocalDate day = LocalDate.parse(c.s("date"));
            List<String> lines = new ArrayList<>();
            st.all("users").filter(u -> u.get("baseRole").getAsInt() == 1).sorted(Comparator.comparing(Store::name)).forEach(u -> {
                int id = u.get("userId").getAsInt();
                List<String> marks = new ArrayList<>();
                ParentHandlers.absences(st, id).stream().filter(l -> Store.date(l.get("start").getAsString()).toLocalDate().equals(day))
                        .forEach(l -> marks.add((l.get("status").getAsInt() == 10 ? "absent " : "late ") + l.get("activityName").getAsString()));
                st.all("signIns").filter(x -> x.get("_userId").getAsInt() == id && Store.date(x.get("_at").getAsString()).toLocalDate().equals(day))
                        .forEach(x -> marks.add("signed in " + Store.date(x.get("_at").getAsString()).toLocalTime()));
                lines.add(Store.name(u) + " (" + u.get("formGroup").getAsString() + "): " + (marks.isEmpty() ? "present" : String.join(", ", marks)));
            });
            c.send(200, "application/pdf", LearningHandlers.pdf("Daily Summary " + day, String.join("; ", lines)));
            return null;
        });

        // ---- messages ----

        s.route(GMR, MOBILE + "GetMessagesPaged", c -> new SchoolServer.Page(messages(st, c), Math.max(1, c.i("page")), 20));
        s.route(GMR, MOBILE + "ReadMessage", c -> {
            st.all("messages").filter(m -> m.get("_userId").getAsInt() == c.myId() && m.get("Guid").getAsString().equals(c.s("messageGuid")))
                    .forEach(m -> m.addProperty("Read", true));
            return messages(st, c);
        });
        s.route(GMR, MOBILE + "ReadAllMessages", c -> {
            st.all("messages").filter(m -> m.get("_userId").getAsInt() == c.myId()).forEach(m -> m.addProperty("Read", true));
            return new SchoolServer.Page(messages(st, c), 1, 20);
        });

        // ---- search: people (staff 1, students 2, parents 10) and classes (3) ----

        s.route(GMR, MOBILE + "GetSearchSuggestions", c -> {
            String key = String.valueOf(c.s("key"));
            boolean staffOnly = key.startsWith("Staff:");
            String text = (staffOnly ? key.substring(6) : key).trim().toLowerCase(Locale.ROOT);
            boolean iAmStaff = c.me().get("baseRole").getAsInt() == 2;
            JsonArray out = new JsonArray();
            st.all("users").filter(u -> {
                int role = u.get("baseRole").getAsInt();
                String name = (Store.name(u) + " " + u.get("username").getAsString()).toLowerCase(Locale.ROOT);
                return name.contains(text) && (role == 2 || (!staffOnly && iAmStaff));
            }).forEach(u -> {
                int role = u.get("baseRole").getAsInt();
                out.add(suggestion(u.get("userId").getAsLong(), role == 2 ? 1 : role == 1 ? 2 : 10,
                        Store.name(u),
                        u.has("formGroup") ? u.get("formGroup").getAsString() : "", "/download/cdn/squarehigh/" + u.get("imageGuid").getAsString()));
            });
            if (!staffOnly) {
                st.all("activities").filter(a -> a.get("activityName").getAsString().toLowerCase(Locale.ROOT).contains(text)
                        || a.get("activityCode").getAsString().toLowerCase(Locale.ROOT).contains(text))
                        .forEach(a -> out.add(suggestion(a.get("activityId").getAsLong(), 3, a.get("activityName").getAsString(),
                                a.get("activityCode").getAsString(), null)));
            }
            return out;
        });

        // ---- what the home cards count ----

        s.route(GMR, "/services/mobile/actioncentre.svc/GetEventsRequiringActionCount", c -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", st.all("actionEvents").filter(e -> forMe(st, c, e) && !e.get("_actioned").getAsBoolean()).count());
            return count;
        });
        s.route(GMR, "/services/mobile/courseconfirmation.svc/GetParentHasIncompleteCourseConfs", c ->
                st.all("courseConfirmations").anyMatch(e -> forMe(st, c, e) && !e.get("_complete").getAsBoolean()));
        s.route(GMR, "/services/mobile/Photo.svc/ShouldShowPhotoAlert", c ->
                st.all("photoOrders").anyMatch(e -> forMe(st, c, e) && !e.get("_ordered").getAsBoolean()));
        s.route(GMR, MOBILE + "GetAddAttendanceNotePermission", c -> c.me().get("baseRole").getAsInt() == 3
                && st.data.getAsJsonObject("school").getAsJsonObject("Attributes").get("ParentCanAccessAttendance").getAsBoolean());

        s.route(GMR, MOBILE + "GetAlerts", c -> st.pick("alerts", a -> forMe(st, c, a) && !Store.has(Store.ids(a, "_dismissedBy"), c.myId())));
        s.route(GMR, MOBILE + "DismissAlert", c -> {
            JsonObject a = st.find("alerts", "alertItemId", c.l("alertItemId"));
            if (a == null || !a.get("dismissable").getAsBoolean()) {
                throw new SchoolServer.Fail("This alert cannot be dismissed.");
            }
            if (!a.has("_dismissedBy")) {
                a.add("_dismissedBy", new JsonArray());
            }
            a.getAsJsonArray("_dismissedBy").add(c.myId());
            return "Alert dismissed";
        });
    }

    /** An item for the signed-in user or, for a parent, for one of their children. */
    static boolean forMe(Store st, Call c, JsonObject item) {
        int owner = item.get("_userId").getAsInt();
        return owner == c.myId() || Store.has(Store.ids(c.me(), "_children"), owner);
    }

    /** The news the user's role may read, newest first. */
    private static JsonArray news(Store st, Call c, Predicate<JsonObject> which) {
        int role = c.me().get("baseRole").getAsInt();
        JsonArray out = new JsonArray();
        st.all("news").filter(n -> Store.has(Store.ids(n, "_roles"), role) && which.test(n))
                .sorted(Comparator.comparing((JsonObject n) -> n.get("_date").getAsString()).reversed()).forEach(n -> {
                    JsonObject o = Store.pub(n).getAsJsonObject();
                    o.addProperty("displayDate", Store.date(n.get("_date").getAsString()).format(DISPLAY) + " - " + n.get("_author").getAsString());
                    out.add(o);
                });
        return out;
    }

    private static JsonArray messages(Store st, Call c) {
        return Store.array(st.all("messages").filter(m -> m.get("_userId").getAsInt() == c.myId())
                .sorted(Comparator.comparing((JsonObject m) -> m.get("Date").getAsString()).reversed()).toList());
    }

    private static JsonElement suggestion(long id, int type, String title, String info, String image) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("additionalInfo", info);
        r.addProperty("imageUri", image);
        return r;
    }
}
