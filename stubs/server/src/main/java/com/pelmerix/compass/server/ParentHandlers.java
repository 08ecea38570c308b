package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.pelmerix.compass.server.SchoolServer.Kind.BARE;
import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;

/**
 * Attendance notes (approvals) and unexplained absences, a student's profile information and term absences,
 * parent-teacher interview bookings (PST) and doors. Absences come from the seeded history and from the rolls
 * teachers save; an absence is explained once an approval covers it.
 */
final class ParentHandlers {

    private static final String MOBILE = "/services/mobile.svc/";

    private ParentHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        // ---- approvals and absences ----

        s.route(GMR, MOBILE + "GetParentApprovalsPagedByUser", c -> new SchoolServer.Page(approvals(st, c), Math.max(1, c.i("page")), 10));
        s.route(GMR, MOBILE + "GetParentApprovalsByUser", c -> approvals(st, c));

        s.route(GMR, MOBILE + "SaveApproval", c -> {
            JsonObject in = c.o("approval");
            int student = in.get("userId").getAsInt();
            seeOrFail(st, c, student);
            JsonObject a = approval(st, c, in.has("id") ? st.find("approvals", "id", in.get("id").getAsLong()) : null, student,
                    in.get("extendedStatusId").getAsInt(), in.get("details").getAsString(),
                    Store.date(in.get("start").getAsString()), Store.date(in.get("finish").getAsString()));
            a.add("departmentApproved", in.get("departmentApproved"));
            a.add("principalApproval", in.get("principalApproval"));
            a.add("attachments", in.has("attachments") ? in.get("attachments") : new JsonArray());
            return "The attendance note has been saved.";
        });

        s.route(GMR, MOBILE + "GetAllUnexplainedByUser", c -> {
            JsonArray out = new JsonArray();
            unexplained(st, c).stream().filter(l -> c.i("status") == 0 || l.get("status").getAsInt() == c.i("status"))
                    .forEach(l -> out.add(Store.pub(l)));
            return out;
        });
        s.route(GMR, MOBILE + "GetUnexplainedCountByUser", c -> unexplained(st, c).size());

        s.route(GMR, MOBILE + "AddBulkParentApproval", c -> {
            JsonArray chosen = c.a("selectItems");
            List<JsonObject> lines = unexplained(st, c).stream().filter(l -> chosen.contains(l.get("selectItem"))).toList();
            if (lines.isEmpty()) {
                throw new SchoolServer.Fail("Choose at least one absence to explain.");
            }
            for (JsonObject l : lines) {
                approval(st, c, null, c.userId(), c.i("extendedStatusId"), c.s("details"), Store.date(l.get("start").getAsString()),
                        Store.date(l.get("finish").getAsString())).addProperty("departmentApproved", c.b("isDepartmentApproved"));
            }
            return "Absences explained: " + lines.size();
        });

        s.route(GMR, MOBILE + "GetUserCampusEmail", c -> {
            JsonObject u = LoginHandlers.userOrFail(st, c.userId());
            return u.has("_campusEmail") ? u.get("_campusEmail").getAsString() : st.data.getAsJsonObject("school").get("_campusEmail").getAsString();
        });

        // ---- profile information ----

        s.route(GMR, MOBILE + "GetPersonalInformationWithFlagsMedical", c -> {
            JsonObject u = seeOrFail(st, c, c.userId());
            JsonObject p = st.publicUser(u, c.host());
            for (String list : new String[]{"studentAlerts", "emergencycontact", "addresses", "accessrestrictions", "medicaldata",
                    "immunisation", "medicalAttachments", "relationships", "flagsinfo", "rollFlag"}) {
                p.add(list, new JsonArray()); // a record without such entries still lists none
            }
            if (u.has("_personal")) {
                u.getAsJsonObject("_personal").entrySet().forEach(e -> p.add(e.getKey(), e.getValue().deepCopy()));
            }
            return p;
        });
        s.route(GMR, MOBILE + "GetExtendedUser", c -> {
            JsonObject p = seeOrFail(st, c, c.userId()).getAsJsonObject("_personal");
            JsonObject x = new JsonObject();
            if (p != null) {
                x.add("medicalInformation", p.get("medicaldata"));
                x.add("immunisationRecordSighted", p.get("proofimmunisation"));
                x.add("govtHealthcareNumber", p.get("govtHealthcareNumber"));
            }
            return x;
        });

        // Days absent per term: whole days when every lesson that day was missed, partial otherwise; counted when unexplained.
        s.route(BARE, "/Services/ReferenceData.svc/GetTermAbsentDays", c -> {
            seeOrFail(st, c, c.userId());
            List<JsonObject> lines = absences(st, c.userId());
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonObject t : st.all("terms").toList()) {
                LocalDateTime from = Store.date(t.get("_start").getAsString());
                LocalDateTime to = Store.date(t.get("_finish").getAsString()).plusDays(1);
                int[] counts = new int[4];
                lines.stream().filter(l -> Store.within(l.get("start").getAsString(), from, to)).map(l -> l.get("start").getAsString().substring(0, 10))
                        .distinct().forEach(day -> {
                            List<JsonObject> ofDay = lines.stream().filter(l -> l.get("start").getAsString().startsWith(day)).toList();
                            int lessons = ScheduleHandlers.lessonsOf(st, c.userId(), Store.date(day), Store.date(day).plusDays(1), 0).size();
                            boolean whole = ofDay.size() >= Math.max(1, lessons) && ofDay.stream().allMatch(l -> l.get("status").getAsInt() == 10);
                            boolean counted = ofDay.stream().anyMatch(l -> !l.get("_explained").getAsBoolean());
                            counts[(whole ? 0 : 2) + (counted ? 0 : 1)]++;
                        });
                JsonObject o = new JsonObject();
                o.addProperty("termName", t.get("n").getAsString());
                o.addProperty("termCount", ++n);
                o.addProperty("wholeCounted", counts[0]);
                o.addProperty("wholeNotCounted", counts[1]);
                o.addProperty("partialCounted", counts[2]);
                o.addProperty("partialNotCounted", counts[3]);
                o.addProperty("fullDayAbsence", counts[0] + counts[1]);
                o.addProperty("halfDayAbsence", 0);
                out.add(o);
            }
            return out;
        });

        // ---- parent-teacher interviews ----

        s.route(GMR, MOBILE + "GetPstCycles", c -> st.pick("pstCycles", x -> true));
        s.route(GMR, MOBILE + "GetPstStore", c -> {
            int cycle = c.i("cycleId");
            List<JsonObject> persons = persons(st, c, cycle);
            JsonObject store = new JsonObject();
            store.addProperty("cycleId", cycle);
            store.add("personsOfInterest", Store.array(persons));
            store.add("contexts", st.pick("pstContexts", x -> isFor(x, persons)));
            store.add("contextDetails", st.pick("pstContextDetails", x -> isFor(x, persons)));
            store.add("bookings", st.pick("pstBookings", x -> isFor(x, persons)));
            JsonArray hosts = new JsonArray();
            JsonArray users = new JsonArray();
            st.all("pstHosts").filter(h -> h.get("cycleId").getAsInt() == cycle).forEach(h -> {
                JsonObject o = Store.pub(h).getAsJsonObject();
                o.add("bookedSlotIds", booked(st, h.get("id").getAsInt(), 0));
                hosts.add(o);
                users.add(thin(st.user(h.get("userId").getAsInt())));
            });
            persons.forEach(p -> users.add(thin(st.user(p.get("userId").getAsInt()))));
            store.add("hosts", hosts);
            store.add("relevantUsers", users);
            return store;
        });
        s.route(GMR, MOBILE + "GetPstHostsUnavailabilities", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : c.a("hostIds")) {
                JsonObject h = st.find("pstHosts", "id", id.getAsLong());
                JsonObject o = new JsonObject();
                o.add("id", id);
                JsonArray slots = booked(st, id.getAsInt(), 0);
                if (h != null) {
                    slots.addAll(h.getAsJsonArray("unavailableSlotIds"));
                }
                o.add("slots", slots);
                out.add(o);
            }
            return out;
        });
        s.route(GMR, MOBILE + "GetPstContexts", c -> st.pick("pstContexts", x -> st.all("pstPersons")
                .anyMatch(p -> p.get("id").equals(x.get("personOfInterestId")) && p.get("userId").getAsInt() == c.i("userId") && p.get("cycleId").getAsInt() == c.i("cycleId"))));
        s.route(GMR, MOBILE + "GetPstBookings", c -> st.pick("pstBookings", x -> isFor(x, persons(st, c, c.i("cycleId")))));

        SchoolServer.Work book = c -> {
            JsonObject in = c.o("booking");
            long id = in.has("id") ? in.get("id").getAsLong() : 0;
            if (id != 0 && st.find("pstBookings", "id", id) == null) {
                throw new SchoolServer.Fail("That booking no longer exists.");
            }
            long newId = id != 0 ? id : st.nextId("pstBookings", "id");
            JsonObject host = st.find("pstHosts", "id", in.get("hostId").getAsLong());
            long slot = in.get("slotId").getAsLong();
            if (host == null || Store.has(host.getAsJsonArray("unavailableSlotIds"), slot) || Store.has(booked(st, host.get("id").getAsInt(), id), slot)) {
                throw new SchoolServer.Fail("That time is no longer available. Please choose another.");
            }
            // One booking per student and class: a new booking for the same one moves it.
            st.list("pstBookings").asList().removeIf(b -> b.getAsJsonObject().get("id").getAsLong() == id
                    || (id == 0 && b.getAsJsonObject().get("personOfInterestId").equals(in.get("personOfInterestId"))
                    && b.getAsJsonObject().get("contextNetId").equals(in.get("contextNetId"))));
            JsonObject b = in.deepCopy();
            b.addProperty("id", newId);
            b.addProperty("userIdGuest", c.myId());
            st.list("pstBookings").add(b);
            return b;
        };
        s.route(GMR, MOBILE + "CreatePstBooking", book);
        s.route(GMR, MOBILE + "UpdatePstBooking", book);
        s.route(GMR, MOBILE + "DeletePstBooking", c -> {
            if (!st.list("pstBookings").asList().removeIf(b -> b.getAsJsonObject().get("id").getAsLong() == c.l("bookingId"))) {
                throw new SchoolServer.Fail("That booking no longer exists.");
            }
            return "The booking has been cancelled.";
        });

        // ---- doors ----

        s.route(GMR, MOBILE + "GetAllDoors", c -> st.pick("doors", d -> true));
        s.route(GMR, MOBILE + "GetLatestLogs", c -> {
            JsonArray out = new JsonArray();
            st.all("doorLogs").sorted(Comparator.comparing((JsonObject l) -> l.get("timestamp").getAsString()).reversed()).limit(50).forEach(out::add);
            return out;
        });
        s.route(GMR, MOBILE + "OpenDoor", c -> {
            JsonObject door = st.find("doors", "id", c.l("doorId"));
            JsonObject me = c.me();
            if (door == null || me.get("baseRole").getAsInt() != 2) {
                throw new SchoolServer.Fail("You cannot open this door.");
            }
            JsonObject log = new JsonObject();
            log.addProperty("id", st.nextId("doorLogs", "id"));
            log.addProperty("timestamp", Store.iso(LocalDateTime.now()));
            log.addProperty("accessOutcome", 1);
            log.addProperty("userId", String.valueOf(c.myId()));
            log.addProperty("userName", Store.name(me));
            log.addProperty("cardNumber", "");
            log.addProperty("swipeStatus", 1);
            log.add("doorName", door.get("name"));
            log.add("doorNumber", door.get("doorNumber"));
            log.add("controlBoardSerialNumber", door.get("assignedControllerId"));
            log.add("imageGuid", me.get("imageGuid"));
            st.list("doorLogs").add(log);
            return true;
        });
    }

    static JsonObject seeOrFail(Store st, Call c, int student) {
        JsonObject u = LoginHandlers.userOrFail(st, student);
        if (!st.canSee(c.myId(), student)) {
            throw new SchoolServer.Fail("You cannot see this student's details.");
        }
        return u;
    }

    /** Fills an approval (attendance note), first making and storing a new one when a is null. */
    static JsonObject approval(Store st, Call c, JsonObject a, int student, int status, String details, LocalDateTime start, LocalDateTime finish) {
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", st.nextId("approvals", "id"));
            a.addProperty("createdTimestamp", Store.iso(LocalDateTime.now()));
            a.add("attachments", new JsonArray());
            st.list("approvals").add(a);
        }
        JsonObject me = c.me();
        JsonObject x = st.find("extendedStatuses", "extendedStatusId", status);
        a.addProperty("userId", student);
        a.addProperty("extendedStatusId", status);
        a.addProperty("extendedStatusShortText", x == null ? "" : x.get("shortText").getAsString());
        a.addProperty("details", details);
        a.addProperty("start", Store.iso(start));
        a.addProperty("finish", Store.iso(finish));
        a.addProperty("approverUserId", c.myId());
        a.addProperty("approverUserText", Store.name(me));
        return a;
    }

    /** The approvals of these students that overlap [start, finish). */
    static List<JsonObject> clashes(Store st, JsonArray students, LocalDateTime start, LocalDateTime finish) {
        return st.all("approvals").filter(a -> Store.has(students, a.get("userId").getAsLong())
                && Store.date(a.get("start").getAsString()).isBefore(finish) && Store.date(a.get("finish").getAsString()).isAfter(start)).toList();
    }

    private static JsonArray approvals(Store st, Call c) {
        int student = c.userId();
        seeOrFail(st, c, student);
        JsonArray out = new JsonArray();
        st.all("approvals").filter(a -> a.get("userId").getAsInt() == student && (c.i("extendedStatusId") == 0 || a.get("extendedStatusId").getAsInt() == c.i("extendedStatusId")))
                .sorted(Comparator.comparing((JsonObject a) -> a.get("start").getAsString()).reversed()).forEach(a -> out.add(Store.pub(a)));
        return out;
    }

    /** A student's absences and late arrivals (AttendanceLines), each marked "_explained" when an approval covers it. */
    static List<JsonObject> absences(Store st, int student) {
        List<JsonObject> lines = new ArrayList<>();
        st.all("attendance").filter(l -> l.get("_userId").getAsInt() == student).forEach(l -> lines.add(l.deepCopy()));
        st.all("rolls").forEach(r -> {
            long id = r.get("_instanceId").getAsLong();
            int status = ScheduleHandlers.status(st, id, student);
            if (status == 10 || status == 11) {
                JsonObject i = ScheduleHandlers.instance(st, id, 0);
                JsonObject l = new JsonObject();
                l.addProperty("status", status);
                l.add("activityName", i.get("activityName"));
                l.add("start", i.get("start"));
                l.add("finish", i.get("finish"));
                l.add("teacherName", i.get("originalManagerName"));
                l.add("location", i.get("locationName"));
                l.add("period", i.get("period"));
                l.addProperty("selectItem", "roll:" + id);
                l.addProperty("errorText", "");
                l.addProperty("sessional", false);
                lines.add(l);
            }
        });
        for (JsonObject l : lines) {
            LocalDateTime start = Store.date(l.get("start").getAsString());
            LocalDateTime finish = Store.date(l.get("finish").getAsString());
            l.addProperty("_explained", st.all("approvals").anyMatch(a -> a.get("userId").getAsInt() == student
                    && !Store.date(a.get("start").getAsString()).isAfter(start) && !Store.date(a.get("finish").getAsString()).isBefore(finish)));
        }
        lines.sort(Comparator.comparing((JsonObject l) -> l.get("start").getAsString()).reversed());
        return lines;
    }

    private static List<JsonObject> unexplained(Store st, Call c) {
        seeOrFail(st, c, c.userId());
        return absences(st, c.userId()).stream().filter(l -> !l.get("_explained").getAsBoolean()).toList();
    }

    /** The interview students the user books for: a parent's children, a student, or a host teacher's students. */
    private static List<JsonObject> persons(Store st, Call c, int cycle) {
        List<Integer> hostIds = st.all("pstHosts").filter(h -> h.get("userId").getAsInt() == c.myId()).map(h -> h.get("id").getAsInt()).toList();
        return st.all("pstPersons").filter(p -> p.get("cycleId").getAsInt() == cycle && (st.canSee(c.myId(), p.get("userId").getAsInt())
                && c.me().get("baseRole").getAsInt() != 2 || st.all("pstContexts").anyMatch(x -> x.get("personOfInterestId").equals(p.get("id"))
                && x.getAsJsonArray("hostIds").asList().stream().anyMatch(h -> hostIds.contains(h.getAsInt()))))).toList();
    }

    private static boolean isFor(JsonObject item, List<JsonObject> persons) {
        return persons.stream().anyMatch(p -> p.get("id").equals(item.get("personOfInterestId")));
    }

    /** The slots of a host that are booked, leaving out one booking (0 = none). */
    private static JsonArray booked(Store st, int hostId, long except) {
        JsonArray out = new JsonArray();
        st.all("pstBookings").filter(b -> b.get("hostId").getAsInt() == hostId && b.get("id").getAsLong() != except).forEach(b -> out.add(b.get("slotId")));
        return out;
    }

    /** The few user keys lists of people carry. */
    static JsonObject thin(JsonObject u) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"userId", "displayCode", "reportName", "preferredName", "firstName", "lastName", "imageGuid"}) {
            t.add(k, u.get(k));
        }
        return t;
    }
}
