/*
 * Builds request parameters for chronicle entries, templates, attendees, notes and permissions,
 * and hands them with a session cookie to the inherited compassApi. The caller's callback is
 * passed through untouched. Methods taking a User return silently when it is null, so their
 * callback is never invoked. Methods taking a raw sessionCookie make no such check, except
 * archiveChronicleEntry, which skips blank cookies. Each call builds a fresh parameter map keyed
 * by the names sent in the request, so renaming a key changes what the server receives.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.chronicle.CreatedChronicleEntry;
import com.pelmerix.compass.model.chronicle.Faculty;
import com.pelmerix.compass.model.chronicle.KeyValuePair;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

public class ChronicleApi extends ApiManager {

    public ChronicleApi(Context context) {
        super(context);
    }

    /**
     * Flags the request as a sickbay entry that creates an approval, and sends only the start date
     * plus the entry's own id. checkForClashingApprovals instead sends both start and finish.
     * newChronicleEntry must be non-null, because its getters are read without a guard.
     */
    public void anyClashingApprovals(User account, ChronicleEntry newChronicleEntry, Callback<String> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sickbayEntry", true);
        parameters.put("sickbayCreateApproval", true);
        parameters.put("associatedApprovalStartDateTimeString", newChronicleEntry.getSuspensionStartDate());
        parameters.put("userIdAttendees", newChronicleEntry.getChronicleAttendeeUserIds());
        parameters.put("existingSickbayEntry", newChronicleEntry.getChronicleEntryId());

        compassApi.anyClashingApprovals(account.getSessionCookie(), parameters, callback);
    }

    public void archiveChronicleEntry(String sessionCookie, Integer entryId, Callback<GenericMobileResponse<String>> callback)
    {
        // When StringHelper.IsNullOrWhitespace accepts the cookie, the method returns without a
        // request and the callback never runs.
        if (StringHelper.IsNullOrWhitespace(sessionCookie)) return;

        Map<String, Integer> params = new HashMap<>();
        params.put("entryId", entryId);
        compassApi.archiveChronicleEntry(sessionCookie, params, callback);
    }

    /**
     * Sends the suspension start and finish with the attendee user ids. The result comes back to
     * the caller as a raw String, not a GenericMobileResponse.
     */
    public void checkForClashingApprovals(User account, ChronicleEntry newChronicleEntry, Callback<String> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("associatedApprovalStartDateTimeString", newChronicleEntry.getSuspensionStartDate());
        parameters.put("associatedApprovalFinishDateTimeString", newChronicleEntry.getSuspensionFinishDate());
        parameters.put("userIdAttendees", newChronicleEntry.getChronicleAttendeeUserIds());

        compassApi.checkForClashingApprovals(account.getSessionCookie(), parameters, callback);
    }

    /**
     * Sends the whole entry object under the key "entry". The flag's key is read from the string
     * resource one_entry_per_attendee, so changing that resource changes the request key.
     */
    public void createChronicleEntries(User account, ChronicleEntry newChronicleEntry, boolean oneEntryPerAttendee, Callback<GenericMobileResponse<CreatedChronicleEntry[]>> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("entry", newChronicleEntry);
        parameters.put(context.getString(R.string.one_entry_per_attendee), oneEntryPerAttendee);

        compassApi.createChronicleEntries(account.getSessionCookie(), parameters, callback);
    }

    /**
     * Builds the same body as createChronicleEntries but calls compassApi.createChronicleEntry,
     * whose reply is a single String rather than an array of created entries.
     */
    @Deprecated
    public void createChronicleEntry(User account, ChronicleEntry newChronicleEntry, boolean oneEntryPerAttendee, Callback<GenericMobileResponse<String>> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("entry", newChronicleEntry);
        parameters.put(context.getString(R.string.one_entry_per_attendee), oneEntryPerAttendee);

        compassApi.createChronicleEntry(account.getSessionCookie(), parameters, callback);
    }

    /**
     * Sends one entry's id, its suspension window and its attendees. The value from
     * getReasonForSuspensionNote goes out as extendedStatusId. approverUserId is the calling
     * account's userId, and entryDate is the moment of the call converted by
     * ChronicleHelper.toCompassUtcDateTime.
     */
    public void generateNotesForChronicle(User account, ChronicleEntry chronicleEntry, Callback<GenericMobileResponse<String>> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("chronicleEntryId", chronicleEntry.getChronicleEntryId());
        parameters.put("extendedStatusId", chronicleEntry.getReasonForSuspensionNote());
        parameters.put("start", chronicleEntry.getSuspensionStartDate());
        parameters.put("finish", chronicleEntry.getSuspensionFinishDate());
        parameters.put("attendeeUserIds", chronicleEntry.getChronicleAttendeeUserIds());
        parameters.put("approverUserId", account.userId);
        parameters.put("entryDate", ChronicleHelper.toCompassUtcDateTime(new Date()));

        compassApi.generateNotesForChronicle(account.getSessionCookie(), parameters, callback);
    }

    /**
     * Differs from generateNotesForChronicle in one way: it sends a list of integer KeyValuePair
     * mappings in place of a single entry id and attendee list. The window, reason, approver and
     * entryDate still come from the one chronicleEntry, the account and the current time.
     */
    public void generateSeparateNotesForChronicle(User account, ChronicleEntry chronicleEntry, ArrayList<KeyValuePair<Integer, Integer>> userChronicleEntryMap, Callback<GenericMobileResponse<String>> callback) {
        if (account == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userChronicleEntryMap", userChronicleEntryMap);
        parameters.put("extendedStatusId", chronicleEntry.getReasonForSuspensionNote());
        parameters.put("start", chronicleEntry.getSuspensionStartDate());
        parameters.put("finish", chronicleEntry.getSuspensionFinishDate());
        parameters.put("approverUserId", account.userId);
        parameters.put("entryDate", ChronicleHelper.toCompassUtcDateTime(new Date()));

        compassApi.generateSeparateNotesForChronicle(account.getSessionCookie(), parameters, callback);
    }


    public void getAttendeesByEntryId(int entryId, String sessionCookie, Callback<GenericMobileResponse<ChronicleAttendee[]>> callback) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("entryId", entryId);

        compassApi.getAttendeesByEntryId(sessionCookie, parameters, callback);
    }

    public void getChronicleAttendees(User account, Callback<GenericMobileResponse<ChronicleAttendee[]>> callback) {
        if (account == null) return;
        compassApi.getChronicleAttendees(account.getSessionCookie(), "", callback);
    }

    public void getChronicleEntriesForStaff(int staffId, String sessionCookie, Callback<GenericMobileResponse<ChronicleEntry[]>> callback) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("staffId", staffId);

        compassApi.getChronicleEntriesForStaff(sessionCookie, parameters, callback);
    }

    /**
     * The wrapper is lower-case, but it calls the capitalised compassApi.GetChronicleEntryById.
     * Search for both spellings when renaming.
     */
    public void getChronicleEntryById(int chronicleEntryId, String sessionCookie, Callback<GenericMobileResponse<ChronicleEntry>> callback) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("chronicleEntryId", chronicleEntryId);

        compassApi.GetChronicleEntryById(sessionCookie, parameters, callback);
    }

    public void getChronicleFaculties(User account, Callback<GenericMobileResponse<Faculty[]>> callback) {
        if (account == null) return;
        compassApi.getChronicleFaculties(account.getSessionCookie(), "", callback);
    }

    /**
     * Takes no User and no id; only the cookie is sent.
     */
    public void getChronicleRollTagTemplates(String sessionCookie, Callback<GenericMobileResponse<List<ChronicleTemplate>>> callback) {
        compassApi.getChronicleRollTagTemplates(sessionCookie, "", callback);
    }

    public void getChronicleTemplateByName(User account, String templateName, Callback<GenericMobileResponse<ChronicleTemplate>> callback) {
        if (account == null) return;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("templateName", templateName);
        compassApi.getChronicleTemplateByName(account.getSessionCookie(), parameters, callback);
    }

    /**
     * pageNumber is sent under "page". The reply type is GenericMobileResponsePaged rather than
     * GenericMobileResponse.
     */
    public void getChronicleTemplatesPaged(User account, int pageNumber, Callback<GenericMobileResponsePaged<ChronicleTemplate[]>> callback) {
        if (account == null) return;

        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("page", pageNumber);

        compassApi.getChronicleTemplatesPaged(account.getSessionCookie(), parameters, callback);
    }

    public void getEntryInstancesByActivityId(int activityId, String sessionCookie, Callback<GenericMobileResponse<ChronicleEntryInstance[]>> callback) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("activityId", activityId);

        compassApi.GetEntryInstancesByActivityId(sessionCookie, parameters, callback);
    }

    /**
     * The reply is a bare ArrayList of RoleGroup with no GenericMobileResponse wrapper, so there
     * is no isSuccess flag to test.
     */
    public void getRoleGroups(User account, Callback<ArrayList<RoleGroup>> callback) {
        if (account == null) return;
        compassApi.getRoleGroups(account.getSessionCookie(), "", callback);
    }

    /**
     * Page size is fixed at 30, so page 2 asks for the second block of 30. viewedUserUserId
     * selects whose feed is read.
     */
    public void getUserChronicleFeed(int viewedUserUserId, int pageNumber, String sessionCookie, boolean includePinnedEntry, Callback<GenericMobileResponse<ChronicleEntry[]>> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("viewedUserUserId", viewedUserUserId);
        parameters.put("page", pageNumber);
        parameters.put("pageSize", 30);
        parameters.put("includePinnedEntry", includePinnedEntry);
        compassApi.getUserChronicleFeed(sessionCookie, parameters, callback);
    }

    /**
     * Both permission lookups send their id under the same key "id" and reply with a bare list of
     * permission strings. This one passes an entry id; the next passes a template id.
     */
    public void getUserPermissionsForEntry(User account, int chronicleEntryId, Callback<ArrayList<String>> callback) {
        if (account == null) return;
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("id", chronicleEntryId);
        compassApi.getUserPermissionsForEntry(account.getSessionCookie(), parameters, callback);
    }

    public void getUserPermissionsForTemplate(User account, int id, Callback<ArrayList<String>> callback) {
        if (account == null) return;
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("id", id);

        compassApi.getUserPermissionsForTemplate(account.getSessionCookie(), parameters, callback);
    }

    /**
     * The wrapper name differs from the compassApi method it calls, getChronicleEntriesForUser.
     */
    public void getUsersChronicleEntries(int viewedUserUserId, String sessionCookie, Callback<GenericMobileResponse<ChronicleEntry[]>> callback) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("viewedUserUserId", viewedUserUserId);

        compassApi.getChronicleEntriesForUser(sessionCookie, parameters, callback);
    }

    /**
     * The map is typed to ChronicleEntry because the body holds only the entry, under "entry".
     */
    public void updateChronicleEntry(User account, ChronicleEntry chronicleEntry, Callback<GenericMobileResponse<String>> callback) {
        if (account == null) return;
        Map<String, ChronicleEntry> parameters = new HashMap<>();
        parameters.put("entry", chronicleEntry);
        compassApi.updateChronicleEntry(account.getSessionCookie(), parameters, callback);
    }

    /**
     * Sends the same fields as generateNotesForChronicle, minus entryDate.
     */
    public void validateChronicleNotes(User account, ChronicleEntry chronicleEntry, Callback<GenericMobileResponse<String>> callback) {
        if (account == null) return;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("chronicleEntryId", chronicleEntry.getChronicleEntryId());
        parameters.put("extendedStatusId", chronicleEntry.getReasonForSuspensionNote());
        parameters.put("start", chronicleEntry.getSuspensionStartDate());
        parameters.put("finish", chronicleEntry.getSuspensionFinishDate());
        parameters.put("attendeeUserIds", chronicleEntry.getChronicleAttendeeUserIds());
        parameters.put("approverUserId", account.userId);

        compassApi.validateChronicleNotes(account.getSessionCookie(), parameters, callback);
    }
}
