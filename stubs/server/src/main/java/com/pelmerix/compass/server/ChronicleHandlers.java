package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static com.pelmerix.compass.server.SchoolServer.Kind.BARE;
import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/**
 * Chronicle: entries about students (with comments as entries that name a parent entry), templates, attendees,
 * faculties and role groups, and the attendance notes an entry (a suspension, a sickbay visit) creates.
 */
final class ChronicleHandlers {

    private static final String CHRONICLE = "/services/mobile/chronicle.svc/";
    private static final String[] ALL_PERMISSIONS = {"CanEdit", "CanEditSecurity", "CanChangePoints", "CanChangeRating",
        "CanChangeParentStudentVisibility", "CanChangeSharing"};

    private ChronicleHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.route(GMR, CHRONICLE + "GetUserChronicleFeed", c -> {
            List<JsonObject> feed = entries(st, c, about(st, c.i("viewedUserUserId")));
            int size = Math.max(1, c.i("pageSize"));
            int from = (Math.max(1, c.i("page")) - 1) * size;
            JsonArray page = new JsonArray();
            feed.stream().skip(from).limit(size).forEach(e -> page.add(Store.pub(e)));
            return page;
        });
        s.route(GMR, CHRONICLE + "GetChronicleEntriesForUser", c -> Store.array(entries(st, c, about(st, c.i("viewedUserUserId")))));
        s.route(GMR, CHRONICLE + "GetChronicleEntriesForStaff", c -> Store.array(entries(st, c, e -> e.get("_authorId").getAsInt() == c.i("staffId"))));
        s.route(GMR, CHRONICLE + "GetChronicleEntryById", c -> {
            List<JsonObject> found = entries(st, c, e -> e.get("id").getAsInt() == c.i("chronicleEntryId"));
            if (found.isEmpty()) {
                throw new SchoolServer.Fail("This entry could not be found.");
            }
            return Store.pub(found.get(0));
        });
        s.route(GMR, CHRONICLE + "GetAttendeesByEntryId", c -> {
            List<JsonObject> found = entries(st, c, e -> e.get("id").getAsInt() == c.i("entryId"));
            return found.isEmpty() ? new JsonArray() : found.get(0).get("attendees");
        });

        // The author may change everything about an entry; other staff may only read it.
        s.route(BARE, CHRONICLE + "GetUserPermissionsForEntry", c -> {
            JsonObject e = st.find("chronicleEntries", "id", c.l("id"));
            return e != null && e.get("_authorId").getAsInt() == c.myId() ? ALL_PERMISSIONS : new String[0];
        });
        s.route(BARE, CHRONICLE + "GetUserPermissionsForTemplate", c -> st.baseRole(c.myId()) == 2 ? ALL_PERMISSIONS : new String[0]);

        s.route(GMR, CHRONICLE + "GetChronicleTemplatesPaged", c -> new SchoolServer.Page(st.pick("chronicleTemplates", t -> true), Math.max(1, c.i("page")), 20));
        s.route(GMR, CHRONICLE + "GetChronicleTemplateByName", c -> {
            JsonArray t = st.pick("chronicleTemplates", x -> x.get("name").getAsString().equalsIgnoreCase(c.s("templateName")));
            if (t.isEmpty()) {
                throw new SchoolServer.Fail("That template could not be found.");
            }
            return t.get(0);
        });
        s.route(GMR, CHRONICLE + "GetChronicleRollTagTemplates", c -> st.pick("chronicleTemplates", t -> t.get("enableRollTag").getAsBoolean()));
        s.route(GMR, CHRONICLE + "GetChronicleFaculties", c -> st.pick("faculties", f -> true));
        s.route(BARE, "/services/security.svc/GetRoleGroupNames", c -> st.pick("roleGroups", r -> true));

        // The students a staff member may write about; other roles get an empty list.
        s.route(GMR, CHRONICLE + "GetChronicleAttendees", c -> {
            JsonArray out = new JsonArray();
            if (st.baseRole(c.myId()) == 2) {
                st.all("users").filter(u -> u.get("baseRole").getAsInt() == 1).forEach(u -> out.add(attendee(u)));
            }
            return out;
        });

        s.route(GMR, CHRONICLE + "GetEntryInstancesByActivityId", c -> {
            JsonArray out = new JsonArray();
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter time = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);
            for (JsonElement e : ScheduleHandlers.activityLessons(st, c.i("activityId"), now.minusDays(14), now.plusDays(14), c.myId())) {
                JsonObject i = e.getAsJsonObject();
                JsonObject a = st.find("activities", "activityId", i.get("activityId").getAsInt());
                LocalDateTime start = Store.date(i.get("start").getAsString());
                JsonObject o = new JsonObject();
                o.add("ActivityId", i.get("activityId"));
                o.addProperty("EntryId", 0);
                o.add("InstanceId", i.get("instanceId"));
                o.add("Name", i.get("activityName"));
                o.add("Start", i.get("start"));
                o.add("Finish", i.get("finish"));
                o.addProperty("IsPastSession", start.isBefore(now));
                o.addProperty("AttendeeLimit", 0);
                o.addProperty("SessionTimePeriod", start.format(time) + " - " + Store.date(i.get("finish").getAsString()).format(time));
                o.addProperty("EnrolledCount", Store.ids(a, "_students").size());
                o.add("Location", i.get("locationName"));
                o.add("ManagerId", i.get("managerId"));
                o.add("AttendeeUserIdToEntryIdList", new JsonArray());
                out.add(o);
            }
            return out;
        });

        // ---- writing ----

        s.route(GMR, CHRONICLE + "CreateChronicleEntries", c -> {
            staffOrFail(st, c);
            JsonObject entry = c.o("entry");
            boolean perAttendee = c.body.entrySet().stream().anyMatch(en -> !en.getKey().equals("entry")
                    && en.getValue().isJsonPrimitive() && en.getValue().getAsJsonPrimitive().isBoolean() && en.getValue().getAsBoolean());
            JsonArray attendees = entry.has("attendees") ? entry.getAsJsonArray("attendees") : new JsonArray();
            JsonArray created = new JsonArray();
            for (int k = 0; k < (perAttendee ? Math.max(1, attendees.size()) : 1); k++) {
                JsonObject copy = entry.deepCopy();
                if (perAttendee && !attendees.isEmpty()) {
                    JsonArray one = new JsonArray();
                    one.add(attendees.get(k));
                    copy.add("attendees", one);
                }
                JsonObject saved = save(st, c, copy);
                JsonObject r = new JsonObject();
                r.add("chronicleEntryId", saved.get("id"));
                JsonArray ids = new JsonArray();
                saved.getAsJsonArray("attendees").forEach(a -> ids.add(a.getAsJsonObject().get("userIdAttendee")));
                r.add("chronicleAttendeeUserIds", ids);
                created.add(r);
            }
            return created;
        });
        s.route(GMR, CHRONICLE + "CreateChronicleEntry", c -> save(st, c, c.o("entry").deepCopy()).get("id").getAsString());

        s.route(GMR, CHRONICLE + "UpdateChronicleEntry", c -> {
            JsonObject in = c.o("entry");
            JsonObject e = st.find("chronicleEntries", "id", in.get("id").getAsLong());
            if (e == null || e.get("_authorId").getAsInt() != c.myId()) {
                throw new SchoolServer.Fail("You cannot change this entry.");
            }
            in.entrySet().stream().filter(en -> !List.of("id", "createdTimestamp", "chronicleEntryAuthor").contains(en.getKey()))
                    .forEach(en -> e.add(en.getKey(), en.getValue()));
            displayValues(st, e);
            return "The entry has been updated.";
        });

        s.route(GMR, CHRONICLE + "ArchiveChronicleEntry", c -> {
            JsonObject e = st.find("chronicleEntries", "id", c.l("entryId"));
            if (e == null || e.has("_archived")) {
                throw new SchoolServer.Fail("This entry could not be found.");
            }
            if (e.get("_authorId").getAsInt() != c.myId()) {
                throw new SchoolServer.Fail("You cannot archive this entry.");
            }
            e.addProperty("_archived", true);
            return "The entry has been archived.";
        });

        // ---- attendance notes made from an entry ----

        s.route(GMR, CHRONICLE + "ValidateChronicleNotes", c -> {
            LocalDateTime start = Store.date(c.s("start"));
            LocalDateTime finish = Store.date(c.s("finish"));
            if (st.find("extendedStatuses", "extendedStatusId", c.l("extendedStatusId")) == null) {
                throw new SchoolServer.Fail("<p>Choose a reason for the attendance note.</p>");
            }
            if (start == null || finish == null || !start.isBefore(finish)) {
                throw new SchoolServer.Fail("<p>The note must finish after it starts.</p>");
            }
            if (c.a("attendeeUserIds").isEmpty()) {
                throw new SchoolServer.Fail("<p>Add at least one student.</p>");
            }
            String clash = clash(st, c.a("attendeeUserIds"), start, finish);
            if (clash != null) {
                throw new SchoolServer.Fail("<p>" + clash + "</p>");
            }
            return "";
        });
        s.route(BARE, CHRONICLE + "CheckForClashingApprovals", c -> clash(st, c.a("userIdAttendees"),
                Store.date(c.s("associatedApprovalStartDateTimeString")), Store.date(c.s("associatedApprovalFinishDateTimeString"))));
        s.route(BARE, CHRONICLE + "AnyClashingApprovals", c -> clash(st, c.a("userIdAttendees"),
                Store.date(c.s("associatedApprovalStartDateTimeString")), null));

        s.route(GMR, CHRONICLE + "GenerateNotesForChronicle", c -> notes(st, c, c.a("attendeeUserIds")));
        s.route(GMR, CHRONICLE + "GenerateSeparateNotesForChronicle", c -> {
            JsonArray users = new JsonArray();
            c.a("userChronicleEntryMap").forEach(kv -> users.add(kv.getAsJsonObject().get("key")));
            return notes(st, c, users);
        });

        s.route(RAW, "/mobile/chronicle/default.aspx/*", c -> page(st, c));
    }

    private static Object page(Store st, Call c) throws Exception {
        if (!c.signedIn()) {
            return null;
        }
        int user = c.fields.containsKey("targetUserId") ? c.i("targetUserId") : c.myId();
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonObject e : entries(st, c, about(st, user))) {
            sb.append("<li><b>").append(Call.esc(e.get("templateName").getAsString())).append("</b>, ")
                    .append(Call.esc(e.get("occurredTimestamp").getAsString())).append("</li>");
        }
        c.html("Chronicle", sb.append("</ul>").toString());
        return null;
    }

    /** Entries about a student, with the comments on them. */
    private static Predicate<JsonObject> about(Store st, int student) {
        return e -> {
            JsonObject top = e.has("parentEntryId") && e.get("parentEntryId").getAsInt() != 0
                    ? st.find("chronicleEntries", "id", e.get("parentEntryId").getAsLong()) : e;
            return top != null && top.getAsJsonArray("attendees").asList().stream()
                    .anyMatch(a -> a.getAsJsonObject().get("userIdAttendee").getAsInt() == student);
        };
    }

    /** The entries the user may read, newest first. */
    private static List<JsonObject> entries(Store st, Call c, Predicate<JsonObject> which) {
        return st.all("chronicleEntries").filter(e -> !e.has("_archived") && which.test(e) && visible(st, c, e))
                .sorted(Comparator.comparing((JsonObject e) -> e.get("occurredTimestamp").getAsString()).reversed()).toList();
    }

    /** Staff read every entry; parents and students those shown to them about their students; comments follow their entry. */
    private static boolean visible(Store st, Call c, JsonObject e) {
        if (e.has("parentEntryId") && e.get("parentEntryId").getAsInt() != 0) {
            JsonObject parent = st.find("chronicleEntries", "id", e.get("parentEntryId").getAsLong());
            return parent != null && visible(st, c, parent);
        }
        int role = st.baseRole(c.myId());
        return role == 2 || e.get(role == 3 ? "visibleToParents" : "visibleToStudents").getAsBoolean()
                && e.getAsJsonArray("attendees").asList().stream().anyMatch(a -> st.canSee(c.myId(), a.getAsJsonObject().get("userIdAttendee").getAsInt()));
    }

    private static JsonObject save(Store st, Call c, JsonObject e) {
        String now = Store.iso(LocalDateTime.now());
        e.addProperty("id", st.nextId("chronicleEntries", "id"));
        e.addProperty("createdTimestamp", now);
        if (!e.has("occurredTimestamp")) {
            e.addProperty("occurredTimestamp", now);
        }
        for (String list : new String[]{"attendees", "chronicleRoleGroups", "inputFields", "attachments", "approvalLines"}) {
            if (!e.has(list)) {
                e.add(list, new JsonArray());
            }
        }
        displayValues(st, e);
        e.add("chronicleEntryAuthor", ParentHandlers.thin(c.me()));
        e.addProperty("_authorId", c.myId());
        st.list("chronicleEntries").add(e);
        return e;
    }

    /** The text the feed shows for each field: the staff member's or location's name, else the value. */
    private static void displayValues(Store st, JsonObject e) {
        for (JsonElement el : e.getAsJsonArray("inputFields")) {
            JsonObject f = el.getAsJsonObject();
            String value = f.has("value") && !f.get("value").isJsonNull() ? f.get("value").getAsString() : "";
            int type = f.has("type") ? f.get("type").getAsInt() : 0;
            if (type == 10 && value.matches("\\d+") && st.user(Integer.parseInt(value)) != null) {
                value = st.user(Integer.parseInt(value)).get("reportName").getAsString();
            } else if (type == 6 && value.startsWith("{")) {
                JsonObject loc = com.google.gson.JsonParser.parseString(value).getAsJsonObject();
                JsonObject known = loc.get("id").isJsonNull() ? null : st.find("locations", "id", loc.get("id").getAsLong());
                value = known != null ? known.get("longName").getAsString() : loc.get("customValue").getAsString();
            }
            f.addProperty("displayValue", value);
        }
    }

    private static void staffOrFail(Store st, Call c) {
        if (st.baseRole(c.myId()) != 2) {
            throw new SchoolServer.Fail("Only staff can add Chronicle entries.");
        }
    }

    /** A message naming the students whose attendance notes overlap the time, or null. */
    private static String clash(Store st, JsonArray students, LocalDateTime start, LocalDateTime finish) {
        List<JsonObject> found = ParentHandlers.clashes(st, students, start, finish == null ? start.plusDays(1) : finish);
        if (found.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("These students already have attendance notes at that time:");
        found.stream().map(a -> st.user(a.get("userId").getAsInt())).distinct()
                .forEach(u -> sb.append(' ').append(u.get("firstName").getAsString()).append(' ').append(u.get("lastName").getAsString()).append(';'));
        return sb.toString();
    }

    private static String notes(Store st, Call c, JsonArray students) {
        staffOrFail(st, c);
        JsonObject status = st.find("extendedStatuses", "extendedStatusId", c.l("extendedStatusId"));
        for (JsonElement u : students) {
            ParentHandlers.approval(st, c, null, u.getAsInt(), c.i("extendedStatusId"),
                    status == null ? "Chronicle" : status.get("name").getAsString(), Store.date(c.s("start")), Store.date(c.s("finish")));
        }
        return "Attendance notes created: " + students.size();
    }

    private static JsonObject attendee(JsonObject u) {
        JsonObject a = new JsonObject();
        a.addProperty("id", 0);
        a.add("userIdAttendee", u.get("userId"));
        a.add("reportName", u.get("reportName"));
        a.add("imageGuid", u.get("imageGuid"));
        a.add("userIdentifier", u.get("displayCode"));
        a.addProperty("attendeeInvolvement", "Involved");
        a.add("activities", new JsonArray());
        a.addProperty("pinToProfile", false);
        return a;
    }
}
