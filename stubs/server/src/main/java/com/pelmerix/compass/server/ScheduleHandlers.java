package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.pelmerix.compass.server.SchoolServer.Kind.BARE;
import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/**
 * Terms, the timetable, calendar events and class rolls. Classes are held as activities with weekly slots; their
 * instances are worked out for the dates asked for, within the terms. An instance id is
 * (activityId * 100000 + epoch day) * 10 + slot index, so any instance can be found again from its id.
 */
final class ScheduleHandlers {

    private static final String MOBILE = "/services/mobile.svc/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH);

    private ScheduleHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.route(GMR, MOBILE + "GetAllTermsForSchoolYear", c -> {
            JsonArray out = new JsonArray();
            st.all("terms").forEach(t -> {
                JsonObject o = Store.pub(t).getAsJsonObject();
                o.addProperty("s", Store.date(t.get("_start").getAsString()).format(DAY));
                o.addProperty("f", Store.date(t.get("_finish").getAsString()).format(DAY));
                out.add(o);
            });
            return out;
        });

        s.route(GMR, MOBILE + "GetUsersScheduleForRange", c -> lessons(st, c, Store.date(c.s("start")), Store.date(c.s("finish"))));
        s.route(GMR, MOBILE + "GetUsersScheduleForDate", c -> day(st, c, c.s("date")));
        s.route(BARE, "/services/ios.svc/GetUserScheduleForDay", c -> day(st, c, c.s("date")));

        s.route(GMR, MOBILE + "GetInstanceById", c -> instance(st, c.l("instanceId"), c.myId()));
        s.route(GMR, MOBILE + "GetLatestInstanceByActivityId", c -> {
            LocalDateTime now = LocalDateTime.now();
            JsonObject latest = null;
            for (JsonElement i : activityLessons(st, c.i("activityId"), now.minusDays(28), now.plusDays(28), c.myId())) {
                if (latest == null || !Store.date(i.getAsJsonObject().get("start").getAsString()).isAfter(now)) {
                    latest = i.getAsJsonObject();
                }
            }
            if (latest == null) {
                throw new SchoolServer.Fail("This class has no sessions this term.");
            }
            return latest;
        });

        s.route(GMR, MOBILE + "GetCalendarEventsByUser", c -> {
            LocalDateTime from = Store.date(c.s("start"));
            LocalDateTime to = Store.date(c.s("finish")).toLocalDate().plusDays(1).atStartOfDay();
            return calendar(st, c.userId(), from, to, c.myId());
        });

        s.route(GMR, MOBILE + "GetTeachingDaysForPeriod", c -> {
            int days = 0;
            LocalDate to = Store.date(c.s("finishDate")).toLocalDate();
            for (LocalDate d = Store.date(c.s("startDate")).toLocalDate(); !d.isAfter(to); d = d.plusDays(1)) {
                days += d.getDayOfWeek().getValue() <= 5 && inTerm(st, d) ? 1 : 0;
            }
            return days;
        });

        // ---- rolls ----

        s.route(GMR, MOBILE + "GetRollPackage", c -> roll(st, c.l("instanceId"), c.myId()));

        s.route(GMR, MOBILE + "SaveRollPackageV2", c -> {
            JsonObject in = c.o("roll");
            long id = Long.parseLong(in.get("instanceId").getAsString());
            JsonObject lesson = instance(st, id, c.myId());
            if (!lesson.get("canMarkRoll").getAsBoolean()) {
                throw new SchoolServer.Fail("You cannot mark this roll.");
            }
            JsonObject saved = st.find("rolls", "_instanceId", id);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("_instanceId", id);
                st.list("rolls").add(saved);
            }
            JsonArray lines = new JsonArray();
            JsonArray arrived = new JsonArray();
            // The roll's loadedOn comes back as the app received it: arrivals after it are news to the teacher.
            LocalDateTime opened = in.has("loadedOn") ? Store.date(in.get("loadedOn").getAsString()) : Store.date(lesson.get("start").getAsString());
            for (JsonElement e : in.getAsJsonArray("students")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject kept = new JsonObject();
                kept.add("userId", l.get("userId"));
                kept.add("attendanceStatus", l.get("attendanceStatus"));
                kept.add("commentText", l.get("commentText"));
                kept.add("tagTemplateIds", l.get("tagTemplateIds"));
                lines.add(kept);
                // A student marked not present who has signed in at the office since the roll was opened has arrived late.
                if (l.get("attendanceStatus").getAsInt() == 10 && st.all("signIns").anyMatch(si -> si.get("_userId").getAsInt() == l.get("userId").getAsInt()
                        && Store.within(si.get("_at").getAsString(), opened, LocalDateTime.now().plusMinutes(1)))) {
                    arrived.add(l.get("name"));
                    kept.addProperty("attendanceStatus", 11);
                }
            }
            saved.add("_lines", lines);
            saved.addProperty("_savedBy", c.myId());
            saved.addProperty("_savedAt", Store.iso(LocalDateTime.now()));
            return arrived;
        });

        s.route(GMR, MOBILE + "GetRollLineExtendedInfo", c -> {
            int student = c.i("userId");
            JsonObject lesson = instance(st, Long.parseLong(c.s("instanceId")), c.myId());
            LocalDate day = Store.date(lesson.get("start").getAsString()).toLocalDate();
            JsonArray lines = new JsonArray();
            for (JsonElement e : lessonsOf(st, student, day.atStartOfDay(), day.plusDays(1).atStartOfDay(), c.myId())) {
                JsonObject i = e.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.add("an", i.get("activityName"));
                l.addProperty("t", Store.date(i.get("start").getAsString()).format(TIME) + " - " + Store.date(i.get("finish").getAsString()).format(TIME));
                l.addProperty("as", status(st, i.get("instanceId").getAsLong(), student));
                lines.add(l);
            }
            JsonObject blob = new JsonObject();
            blob.add("attendanceLines", lines);
            blob.add("medical", medical(st.user(student)));
            return blob;
        });

        // ---- course confirmations: the web page the parent's app opens; confirming one marks it complete ----

        s.route(RAW, "/Organise/CourseConf/Default.aspx", c -> {
            if (!c.signedIn()) {
                return null;
            }
            List<JsonObject> mine = st.all("courseConfirmations").filter(e -> HomeHandlers.forMe(st, c, e)).toList();
            String confirm = c.s("confirm");
            if (confirm != null) {
                mine.get(Integer.parseInt(confirm)).addProperty("_complete", true);
            }
            StringBuilder page = new StringBuilder();
            for (int k = 0; k < mine.size(); k++) {
                JsonObject e = mine.get(k);
                page.append("<p>").append(Call.esc(Store.name(st.user(e.get("_userId").getAsInt())))).append(": ")
                        .append(Call.esc(e.get("title").getAsString())).append(e.get("_complete").getAsBoolean() ? " (confirmed)</p>"
                                : "</p><form method=\"post\"><input type=\"hidden\" name=\"confirm\" value=\"" + k + "\"><button>Confirm</button></form>");
            }
            c.html("Course Confirmations", mine.isEmpty() ? "<p>There are no course confirmations.</p>" : page.toString());
            return null;
        });

        // ---- the private calendar feed that EnablePrivateScheduleAccess gives a key for ----

        s.route(RAW, "/download/sharedCalendar.aspx", c -> {
            JsonObject u = st.user(c.i("uid"));
            if (u == null || !u.has("userHash") || !u.get("userHash").getAsString().equals(c.s("key"))) {
                c.send(403, "text/plain", "This calendar link is not valid.");
                return null;
            }
            StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//" + st.data.getAsJsonObject("school").get("Name").getAsString() + "//EN\r\n");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
            LocalDate today = LocalDate.now();
            for (JsonElement e : calendar(st, u.get("userId").getAsInt(), today.minusDays(7).atStartOfDay(), today.plusDays(56).atStartOfDay(), u.get("userId").getAsInt())) {
                JsonObject ev = e.getAsJsonObject();
                ics.append("BEGIN:VEVENT\r\nUID:").append(ev.has("instanceId") ? ev.get("instanceId").getAsLong() : ev.get("calendarId")).append('-').append(ev.get("startDateTime").getAsString())
                        .append("\r\nDTSTART:").append(Store.date(ev.get("startDateTime").getAsString()).format(f))
                        .append("\r\nDTEND:").append(Store.date(ev.get("finishDateTime").getAsString()).format(f))
                        .append("\r\nSUMMARY:").append(ev.get("topTitleLine").getAsString().replace(",", "\\,"))
                        .append("\r\nEND:VEVENT\r\n");
            }
            c.send(200, "text/calendar", ics.append("END:VCALENDAR\r\n").toString());
            return null;
        });
    }

    static boolean inTerm(Store st, LocalDate d) {
        return st.all("terms").anyMatch(t -> !d.isBefore(Store.date(t.get("_start").getAsString()).toLocalDate())
                && !d.isAfter(Store.date(t.get("_finish").getAsString()).toLocalDate()));
    }

    private static JsonArray day(Store st, Call c, String date) {
        LocalDate d = date == null ? LocalDate.now() : Store.date(date).toLocalDate();
        return lessons(st, c, d.atStartOfDay(), d.plusDays(1).atStartOfDay());
    }

    private static JsonArray lessons(Store st, Call c, LocalDateTime from, LocalDateTime to) {
        int user = c.userId();
        if (!st.canSee(c.myId(), user)) {
            throw new SchoolServer.Fail("You cannot see this schedule.");
        }
        return lessonsOf(st, user, from, to, c.myId());
    }

    /** The class instances a user teaches or attends that start in [from, to), in order. */
    static JsonArray lessonsOf(Store st, int user, LocalDateTime from, LocalDateTime to, int viewer) {
        List<JsonObject> found = new ArrayList<>();
        st.all("activities").filter(a -> a.get("managerId").getAsInt() == user || Store.has(Store.ids(a, "_students"), user))
                .forEach(a -> activityLessons(st, a.get("activityId").getAsInt(), from, to, viewer).forEach(i -> found.add(i.getAsJsonObject())));
        found.sort(Comparator.comparing(i -> i.get("start").getAsString()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    static JsonArray activityLessons(Store st, int activityId, LocalDateTime from, LocalDateTime to, int viewer) {
        JsonObject a = st.find("activities", "activityId", activityId);
        JsonArray out = new JsonArray();
        if (a == null) {
            return out;
        }
        JsonArray slots = a.getAsJsonArray("_slots");
        for (LocalDate d = from.toLocalDate(); d.isBefore(to.toLocalDate().plusDays(1)); d = d.plusDays(1)) {
            for (int k = 0; k < slots.size(); k++) {
                JsonObject slot = slots.get(k).getAsJsonObject();
                LocalDateTime start = d.atTime(LocalTime.parse(slot.get("start").getAsString()));
                if (slot.get("day").getAsInt() == d.getDayOfWeek().getValue() && inTerm(st, d) && !start.isBefore(from) && start.isBefore(to)) {
                    out.add(instance(st, (activityId * 100000L + d.toEpochDay()) * 10 + k, viewer));
                }
            }
        }
        return out;
    }

    /** The Instance with this id, as the viewer sees it. */
    static JsonObject instance(Store st, long id, int viewer) {
        JsonObject a = st.find("activities", "activityId", id / 1000000);
        LocalDate d = LocalDate.ofEpochDay(id / 10 % 100000);
        JsonArray slots = a == null ? new JsonArray() : a.getAsJsonArray("_slots");
        if (a == null || id % 10 >= slots.size()) {
            throw new SchoolServer.Fail("This class session could not be found.");
        }
        JsonObject slot = slots.get((int) (id % 10)).getAsJsonObject();
        JsonObject manager = st.user(a.get("managerId").getAsInt());
        JsonObject i = Store.pub(a).getAsJsonObject();
        i.addProperty("instanceId", id);
        i.addProperty("start", Store.iso(d.atTime(LocalTime.parse(slot.get("start").getAsString()))));
        i.addProperty("finish", Store.iso(d.atTime(LocalTime.parse(slot.get("finish").getAsString()))));
        i.add("period", slot.get("period"));
        i.add("activityManagerId", a.get("managerId"));
        i.add("originalManager", manager.get("displayCode"));
        i.addProperty("originalManagerName", Store.name(manager));
        i.add("managerGuid", manager.get("imageGuid"));
        i.addProperty("rollMarked", st.find("rolls", "_instanceId", id) != null);
        i.addProperty("canMarkRoll", a.get("managerId").getAsInt() == viewer);
        i.addProperty("runningStatus", 1);
        i.addProperty("showNewsFeed", true);
        return i;
    }

    /** The user's classes and the school events for their role in [from, to), as CalendarEvents. */
    static JsonArray calendar(Store st, int user, LocalDateTime from, LocalDateTime to, int viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : lessonsOf(st, user, from, to, viewer)) {
            JsonObject i = e.getAsJsonObject();
            String where = i.get("locationName").getAsString() + " - " + i.get("originalManager").getAsString();
            out.add(event(false, i.get("period").getAsString() + ": " + i.get("activityCode").getAsString() + " - " + where,
                    i.get("activityName").getAsString(), where, i.get("bgColor").getAsString(),
                    i.get("start").getAsString(), i.get("finish").getAsString(), i));
        }
        int role = st.baseRole(user);
        st.all("events").filter(ev -> Store.has(Store.ids(ev, "_roles"), role) && Store.within(ev.get("_start").getAsString(), from, to))
                .forEach(ev -> {
                    boolean allDay = ev.get("allDay").getAsBoolean();
                    String when = allDay ? "All day" : Store.date(ev.get("_start").getAsString()).format(TIME);
                    String title = when + " - " + ev.get("_title").getAsString();
                    JsonObject e = event(allDay, title, title, ev.get("_location").getAsString(), ev.get("backgroundColor").getAsString(),
                            ev.get("_start").getAsString(), ev.get("_finish").getAsString(), Store.pub(ev).getAsJsonObject());
                    out.add(e);
                });
        return out;
    }

    private static JsonObject event(boolean allDay, String both, String top, String bottom, String colour, String start, String finish, JsonObject from) {
        JsonObject e = new JsonObject();
        e.addProperty("allDay", allDay);
        e.addProperty("topAndBottomLine", both);
        e.addProperty("topTitleLine", top);
        e.addProperty("bottomTitleLine", bottom);
        e.addProperty("backgroundColor", colour);
        e.addProperty("startDateTime", start);
        e.addProperty("finishDateTime", finish);
        e.addProperty("start", Store.utc(Store.date(start)));
        e.addProperty("finish", Store.utc(Store.date(finish)));
        for (String k : new String[]{"runningStatus", "activityType", "rollMarked", "attendanceMode", "activityId", "instanceId", "calendarId"}) {
            if (from.has(k)) {
                e.add(k, from.get(k));
            }
        }
        return e;
    }

    /** The saved mark of a student in a roll, or 0 (not marked). */
    static int status(Store st, long instanceId, int student) {
        JsonObject r = st.find("rolls", "_instanceId", instanceId);
        if (r != null) {
            for (JsonElement l : r.getAsJsonArray("_lines")) {
                if (l.getAsJsonObject().get("userId").getAsInt() == student) {
                    return l.getAsJsonObject().get("attendanceStatus").getAsInt();
                }
            }
        }
        return 0;
    }

    private static JsonArray medical(JsonObject u) {
        JsonArray out = new JsonArray();
        if (u != null && u.has("_medical")) {
            JsonObject m = u.getAsJsonObject("_medical");
            JsonObject o = new JsonObject();
            o.add("t", m.get("title"));
            o.add("c", m.get("comment"));
            o.add("s", m.get("symptoms"));
            o.add("a", m.get("action"));
            o.add("ana", m.get("anaphylaxis"));
            out.add(o);
        }
        return out;
    }

    /** The RollPackage of a class session: its students with their saved marks. */
    private static JsonObject roll(Store st, long id, int viewer) {
        JsonObject lesson = instance(st, id, viewer);
        JsonObject a = st.find("activities", "activityId", lesson.get("activityId").getAsInt());
        JsonObject saved = st.find("rolls", "_instanceId", id);
        LocalDateTime start = Store.date(lesson.get("start").getAsString());
        JsonArray students = new JsonArray();
        for (JsonElement sid : Store.ids(a, "_students")) {
            JsonObject u = st.user(sid.getAsInt());
            JsonObject l = new JsonObject();
            l.add("userId", u.get("userId"));
            l.add("rollLineId", u.get("userId"));
            l.addProperty("name", u.get("lastName").getAsString() + ", " + u.get("firstName").getAsString());
            for (String k : new String[]{"genderPronouns", "imageGuid", "formGroup"}) {
                l.add(k, u.get(k));
            }
            l.addProperty("attendanceStatus", saved == null ? 1 : status(st, id, u.get("userId").getAsInt()));
            if (saved != null) {
                saved.getAsJsonArray("_lines").asList().stream().filter(x -> x.getAsJsonObject().get("userId").getAsInt() == sid.getAsInt())
                        .forEach(x -> {
                            l.add("commentText", x.getAsJsonObject().get("commentText"));
                            l.add("tagTemplateIds", x.getAsJsonObject().get("tagTemplateIds"));
                        });
            }
            boolean arrived = st.all("signIns").anyMatch(si -> si.get("_userId").getAsInt() == sid.getAsInt()
                    && Store.within(si.get("_at").getAsString(), start.toLocalDate().atStartOfDay(), LocalDateTime.now()));
            l.addProperty("detectedInformation", arrived ? "Arrival recorded at the office" : "");
            JsonObject m = u.has("_medical") ? u.getAsJsonObject("_medical") : new JsonObject();
            l.addProperty("hasSeriousMedicalCondition", m.has("serious") && m.get("serious").getAsBoolean());
            l.addProperty("hasAnaphylaxis", m.has("anaphylaxis") && m.get("anaphylaxis").getAsBoolean());
            l.add("medicalTitle", m.get("title"));
            l.add("symptoms", m.get("symptoms"));
            l.add("action", m.get("action"));
            l.add("flags", new JsonArray());
            l.addProperty("chk", false);
            l.add("rfids", u.has("_rfids") ? u.get("_rfids") : new JsonArray());
            l.add("userTimeLinePeriods", new JsonArray());
            if (!l.has("tagTemplateIds") || l.get("tagTemplateIds").isJsonNull()) {
                l.add("tagTemplateIds", new JsonArray());
            }
            l.add("flagsDetail", new JsonArray());
            l.addProperty("relativePortraitImageUrl", "/download/cdn/squarehigh/" + u.get("imageGuid").getAsString());
            students.add(l);
        }
        JsonObject r = new JsonObject();
        r.add("attendanceMode", a.get("attendanceMode"));
        r.addProperty("date", start.format(DAY) + " - " + start.format(TIME));
        r.add("students", students);
        r.addProperty("showFlags", false);
        r.add("flagsInfo", new JsonArray());
        r.add("activityName", a.get("activityName"));
        r.add("managerId", a.get("managerId"));
        r.addProperty("tooEarly", start.toLocalDate().isAfter(LocalDate.now()));
        r.addProperty("hasMarkings", saved != null);
        r.addProperty("readonly", !lesson.get("canMarkRoll").getAsBoolean());
        r.addProperty("instanceId", String.valueOf(id));
        r.addProperty("loadedOn", Store.iso(LocalDateTime.now()));
        return r;
    }
}
