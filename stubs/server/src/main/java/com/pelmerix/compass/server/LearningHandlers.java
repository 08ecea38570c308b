package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static com.pelmerix.compass.server.SchoolServer.Kind.BARE;
import static com.pelmerix.compass.server.SchoolServer.Kind.GMR;
import static com.pelmerix.compass.server.SchoolServer.Kind.RAW;

/**
 * Learning tasks (with comments and submissions), the user's files, uploads and downloads, semester reports and
 * the long-running report requests (LRFR) that build a report file.
 */
final class LearningHandlers {

    private static final String MOBILE = "/services/mobile.svc/";
    private static final String TASKS = "/services/mobile/learningtasks.svc/";

    private LearningHandlers() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.route(GMR, TASKS + "GetAllGroupsOfTasksByUserId", c -> tasks(st, c, c.userId(), t -> true));
        s.route(GMR, TASKS + "GetAllTaskByGroupNameOfUserId", c -> {
            String[] group = String.valueOf(c.s("groupName")).split("\n", 2);
            return tasks(st, c, c.userId(), t -> t.get("subjectName").getAsString().equals(group[0])
                    && (group.length == 1 || group[1].equals(t.has("activityName") ? t.get("activityName").getAsString() : "")));
        });
        s.route(GMR, TASKS + "GetAllTasksByActivityId", c -> tasks(st, c, 0, t -> t.get("activityId").getAsInt() == c.i("activityId")));
        s.route(GMR, TASKS + "GetLearningTasksByWikiNodeId", c -> tasks(st, c, 0, t -> t.get("wikiNodeId").getAsInt() == c.i("wikiNodeId")));

        s.route(GMR, "/Services/LearningTasks.svc/UpdateUserEngagement", c -> {
            JsonObject t = taskOrFail(st, c.i("taskId"));
            if (!t.has("_viewedBy")) {
                t.add("_viewedBy", new JsonArray());
            }
            if (!Store.has(t.getAsJsonArray("_viewedBy"), c.myId())) {
                t.getAsJsonArray("_viewedBy").add(c.myId());
            }
            return "";
        });

        s.route(GMR, MOBILE + "CreateTaskStudentComment", c -> {
            JsonObject comment = c.o("comment").deepCopy();
            JsonObject student = taskStudent(st, c, c.i("taskId"), comment.get("taskStudentId").getAsInt());
            JsonObject me = c.me();
            comment.addProperty("id", items(st, "comments").mapToLong(x -> x.get("id").getAsLong()).max().orElse(0) + 1);
            comment.addProperty("userIdPoster", c.myId());
            comment.addProperty("posterName", Store.name(me));
            comment.add("posterImageGuid", me.get("imageGuid"));
            comment.addProperty("timestamp", Store.iso(LocalDateTime.now()));
            student.getAsJsonArray("comments").add(comment);
            return "Your comment has been added.";
        });

        s.route(GMR, MOBILE + "AttachFileToLearningTaskSubmissionItem", c -> {
            JsonObject file = st.find("files", "fileAssetId", c.l("fileAssetId"));
            if (file == null) {
                throw new SchoolServer.Fail("The file could not be found. Please upload it again.");
            }
            return submit(st, c, file.get("fileAssetId").getAsLong(), file.get("fileName").getAsString(), null);
        });
        s.route(GMR, MOBILE + "AttachDriveLinkToLearningTaskSubmissionV2", c -> submit(st, c, 0, c.s("fileName"), c.s("uri")));

        // ---- files ----

        s.route(GMR, MOBILE + "GetMyFiles", c -> st.pick("files", f -> f.has("_myFile") && f.get("_userId").getAsInt() == c.myId()));
        s.route(BARE, "/services/fileasset.svc/EnableFiles", c -> {
            int n = 0;
            for (JsonElement id : c.a("fileAssetIds")) {
                JsonObject f = st.find("files", "fileAssetId", id.getAsLong());
                if (f != null && f.get("_userId").getAsInt() == c.myId()) {
                    f.addProperty("_enabled", true);
                    n++;
                }
            }
            return "Files enabled: " + n;
        });

        s.route(RAW, "/services/FileUpload/FileUploadHandler", c -> {
            Object[] upload = c.file();
            if (c.session == null || upload == null) {
                c.unauthorized();
                return null;
            }
            String name = c.fields.getOrDefault("fileName", (String) upload[0]);
            JsonObject f = addFile(st, c.myId(), name, (byte[]) upload[1]);
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            if ("11".equals(c.fields.get("FileAssetType"))) {
                f.addProperty("_myFile", true);
            }
            if ("7".equals(c.fields.get("FileUploadType"))) {
                r.addProperty("fileId", f.get("fileAssetId").getAsString());
                r.addProperty("fileName", name);
                r.addProperty("message", "");
            } else {
                r.addProperty("file", name);
                r.addProperty("OutputFileId", f.get("fileAssetId").getAsString());
                r.addProperty("msg", "");
            }
            c.json(r);
            return null;
        });

        // FileDownloadType 1 and 9: a file by id; 2: a task submission; 4: a teacher's response.
        s.route(RAW, "/Services/FileDownload/FileRequestHandler", c -> {
            long id = c.l("file");
            String type = String.valueOf(c.fields.get("FileDownloadType"));
            if (type.equals("2") || type.equals("4")) {
                long itemId = c.l(type.equals("2") ? "submissionId" : "responseId");
                id = items(st, type.equals("2") ? "submissions" : "teacherResponses").filter(x -> x.get("id").getAsLong() == itemId)
                        .mapToLong(x -> x.get("fileId").getAsLong()).findFirst().orElse(0);
            }
            serve(c, st.find("files", "fileAssetId", id));
            return null;
        });

        // A learning task's attachment (form id, originalFileName): the stored file whose id the attachment holds.
        s.route(RAW, "/services/fileassets.svc/downloadfilewithpost", c -> {
            String id = String.valueOf(c.fields.get("id"));
            boolean attached = st.all("learningTasks").flatMap(t -> t.getAsJsonArray("attachments").asList().stream())
                    .anyMatch(a -> a.getAsJsonObject().get("id").getAsString().equals(id));
            serve(c, attached ? st.find("files", "fileAssetId", c.l("id")) : null);
            return null;
        });

        // ---- reports ----

        s.route(GMR, MOBILE + "GetSemesterReportsListByUser", c -> {
            ParentHandlers.seeOrFail(st, c, c.userId());
            return st.pick("reports", r -> r.get("studentId").getAsInt() == c.userId());
        });

        s.route(GMR, MOBILE + "QueueLRFRTask", c -> {
            JsonObject p = JsonParser.parseString(c.s("parameters")).getAsJsonObject();
            ParentHandlers.seeOrFail(st, c, p.get("userId").getAsInt());
            JsonObject t = new JsonObject();
            t.addProperty("requestId", st.nextId("lrfrTasks", "requestId"));
            t.addProperty("requestGuid", UUID.randomUUID().toString());
            t.addProperty("status", 1);
            t.addProperty("displayMessage", "Your report has been queued.");
            t.addProperty("queuedTimestamp", Store.iso(LocalDateTime.now()));
            t.addProperty("queuedTimestampUtc", Store.utc(LocalDateTime.now()));
            t.add("type", c.get("type"));
            t.add("_parameters", p);
            st.list("lrfrTasks").add(t);
            return Store.pub(t);
        });
        // Polling does the work: the first poll of a queued request builds the report file.
        s.route(GMR, MOBILE + "PollLRFRTaskStatus", c -> {
            JsonObject t = lrfr(st, c);
            if (t.get("status").getAsInt() == 1) {
                JsonObject p = t.getAsJsonObject("_parameters");
                JsonObject u = st.user(p.get("userId").getAsInt());
                JsonObject report = st.all("reports").filter(r -> r.get("cycleId").getAsInt() == p.get("cycleId").getAsInt()).findFirst().orElse(null);
                String title = report == null ? "Semester report" : report.get("title").getAsString();
                String name = title + " - " + Store.name(u) + ".pdf";
                JsonObject f = addFile(st, c.myId(), name, pdf(title, Store.name(u)));
                t.addProperty("status", 3);
                t.addProperty("displayMessage", "Your report is ready.");
                t.addProperty("filename", name);
                t.addProperty("cdn_fileId", f.get("fileAssetId").getAsString());
                t.addProperty("completedTimestamp", Store.iso(LocalDateTime.now()));
                t.addProperty("completedTimestampUtc", Store.utc(LocalDateTime.now()));
            }
            JsonObject r = new JsonObject();
            r.add("requestStatus", t.get("status"));
            r.add("displayMessage", t.get("displayMessage"));
            return r;
        });
        s.route(GMR, MOBILE + "GetLRFRTask", c -> Store.pub(lrfr(st, c)));
        s.route(GMR, MOBILE + "CancelLRFRTask", c -> {
            JsonObject t = lrfr(st, c);
            if (t.get("status").getAsInt() == 1) {
                t.addProperty("status", 4);
                t.addProperty("displayMessage", "Your report request was cancelled.");
            }
            return Store.pub(t);
        });

        s.route(RAW, "/mobile/learningtasks/default.aspx/*", c -> page(st, c));
    }

    private static Object page(Store st, Call c) throws Exception {
        if (!c.signedIn()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : tasks(st, c, c.fields.containsKey("targetUserId") ? c.i("targetUserId") : c.myId(), t -> true)) {
            JsonObject t = e.getAsJsonObject();
            sb.append("<li><b>").append(Call.esc(t.get("name").getAsString())).append("</b> (").append(Call.esc(t.get("subjectName").getAsString()))
                    .append("), due ").append(Call.esc(t.get("dueDateTimestamp").getAsString())).append("</li>");
        }
        c.html("Learning tasks", sb.append("</ul>").toString());
        return null;
    }

    /** The tasks a user has (0 = the viewer), each with only the students the viewer may see. */
    private static JsonArray tasks(Store st, Call c, int user, Predicate<JsonObject> which) {
        int subject = user == 0 ? c.myId() : user;
        if (user != 0 && !st.canSee(c.myId(), user)) {
            throw new SchoolServer.Fail("You cannot see this student's tasks.");
        }
        JsonArray out = new JsonArray();
        st.all("learningTasks").filter(which).forEach(t -> {
            JsonObject activity = st.find("activities", "activityId", t.get("activityId").getAsInt());
            boolean teaches = activity != null && activity.get("managerId").getAsInt() == subject;
            JsonObject copy = Store.pub(t).getAsJsonObject();
            JsonArray students = new JsonArray();
            copy.getAsJsonArray("students").forEach(x -> {
                int sid = x.getAsJsonObject().get("userId").getAsInt();
                if (teaches || (user == 0 ? st.canSee(c.myId(), sid) : sid == user)) {
                    students.add(x);
                }
            });
            copy.add("students", students);
            if (!students.isEmpty() || teaches) {
                out.add(copy);
            }
        });
        return out;
    }

    /** One kind of item (comments, submissions, teacherResponses) of every task student. */
    private static Stream<JsonObject> items(Store st, String list) {
        return st.all("learningTasks").flatMap(t -> t.getAsJsonArray("students").asList().stream())
                .flatMap(x -> x.getAsJsonObject().getAsJsonArray(list).asList().stream()).map(JsonElement::getAsJsonObject);
    }

    private static JsonObject taskOrFail(Store st, int id) {
        JsonObject t = st.find("learningTasks", "taskId", id);
        if (t == null) {
            throw new SchoolServer.Fail("This task could not be found.");
        }
        return t;
    }

    private static JsonObject taskStudent(Store st, Call c, int taskId, int taskStudentId) {
        for (JsonElement x : taskOrFail(st, taskId).getAsJsonArray("students")) {
            JsonObject ts = x.getAsJsonObject();
            if (ts.get("id").getAsInt() == taskStudentId && st.canSee(c.myId(), ts.get("userId").getAsInt())) {
                return ts;
            }
        }
        throw new SchoolServer.Fail("You cannot change this task.");
    }

    private static JsonObject submit(Store st, Call c, long fileId, String name, String uri) {
        JsonObject ts = taskStudent(st, c, c.i("taskId"), c.i("taskStudentId"));
        String now = Store.iso(LocalDateTime.now());
        JsonObject sub = new JsonObject();
        sub.addProperty("id", items(st, "submissions").mapToLong(x -> x.get("id").getAsLong()).max().orElse(0) + 1);
        sub.addProperty("taskSubmission", c.i("submissionItemId"));
        sub.add("taskStudentId", ts.get("id"));
        sub.addProperty("fileId", fileId);
        sub.addProperty("fileName", name);
        sub.addProperty("timestamp", now);
        sub.addProperty("contentUri", uri);
        ts.getAsJsonArray("submissions").add(sub);
        if (!ts.has("submittedTimestamp") || ts.get("submittedTimestamp").getAsString().isEmpty()) {
            ts.addProperty("submittedTimestamp", now);
        }
        ts.addProperty("lastSubmittedTimestamp", now);
        return sub;
    }

    static JsonObject addFile(Store st, int owner, String name, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("fileAssetId", st.nextId("files", "fileAssetId"));
        f.addProperty("fileName", name);
        f.addProperty("fileSize", bytes.length);
        f.addProperty("dateUploaded", Store.iso(LocalDateTime.now()));
        f.addProperty("isImage", name.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif)"));
        f.addProperty("aspectRatio", 1.0);
        f.addProperty("_userId", owner);
        f.addProperty("_content", Base64.getEncoder().encodeToString(bytes));
        st.list("files").add(f);
        return f;
    }

    /** Sends a stored file to a signed-in user; no session or no file is not found. */
    private static void serve(Call c, JsonObject f) throws IOException {
        if (c.session == null || f == null) {
            c.send(404, "text/plain", "File not found");
            return;
        }
        String name = f.get("fileName").getAsString();
        c.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        c.send(200, name.toLowerCase(Locale.ROOT).endsWith(".pdf") ? "application/pdf" : "application/octet-stream", content(f));
    }

    /** A stored file's bytes; seeded files hold "_text" (a PDF is made of it for .pdf names). */
    private static byte[] content(JsonObject f) {
        if (f.has("_content")) {
            return Base64.getDecoder().decode(f.get("_content").getAsString());
        }
        String text = f.has("_text") ? f.get("_text").getAsString() : "";
        return f.get("fileName").getAsString().toLowerCase(Locale.ROOT).endsWith(".pdf") ? pdf(f.get("fileName").getAsString(), text)
                : text.getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject lrfr(Store st, Call c) {
        return st.all("lrfrTasks").filter(t -> t.get("requestGuid").getAsString().equals(c.s("guid"))).findFirst()
                .orElseThrow(() -> new SchoolServer.Fail("This report request could not be found."));
    }

    /** A one-page PDF with a title and a line of text. */
    static byte[] pdf(String title, String text) {
        String stream = "BT /F1 18 Tf 72 760 Td (" + pdfText(title) + ") Tj /F1 12 Tf 0 -30 Td (" + pdfText(text) + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
