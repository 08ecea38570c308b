/*
 * Declares, for a Retrofit 1 RestAdapter, each HTTP POST the app sends to the Compass server. Each
 * annotation builds a relative path from a service-root constant plus an endpoint name, and the
 * parameter annotations say where each argument goes. Most methods put a caller-supplied string in
 * the Cookie header and a converter-serialized body in the request. The admin login calls send
 * only a body, deregisterDevice sends a CompassApiKey header instead, and downloadFileWithPost
 * sends form fields and streams back a raw Response. Methods ending in a Callback run
 * asynchronously and pass the decoded result or error to it. The three that return a value block
 * the calling thread and throw RetrofitError on failure.
 */
package com.pelmerix.compass.util.managers.api;

import com.pelmerix.compass.model.LongRunningFileRequest.LrfrTask;
import com.pelmerix.compass.model.LongRunningFileRequest.PollResponse;
import com.pelmerix.compass.model.account.ExtendedUser;
import com.pelmerix.compass.model.account.ParentLoginDetail;
import com.pelmerix.compass.model.account.TermAbsentDays;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserPersonalInformationContainer;
import com.pelmerix.compass.model.actionCentre.ActionCentreEventCount;
import com.pelmerix.compass.model.alerts.AlertItem;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.chronicle.CreatedChronicleEntry;
import com.pelmerix.compass.model.chronicle.Faculty;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.model.door.AccessLog;
import com.pelmerix.compass.model.door.Door;
import com.pelmerix.compass.model.files.FileAsset;
import com.pelmerix.compass.model.instance.ActivityInstanceLine;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.instance.Term;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentResult;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;
import com.pelmerix.compass.model.loginV2.SchoolSearchResult;
import com.pelmerix.compass.model.misc.Location;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.notifications.Notification;
import com.pelmerix.compass.model.parentapprovals.AttendanceLine;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHostUnavaliablites;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.reports.ReportLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.model.rolls.UserAttendanceSummaryLine;
import com.pelmerix.compass.model.rolls.UserRollBlob;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationResult;
import com.pelmerix.compass.model.util.BoolOutcome;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.model.util.School;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

/**
 * Allows use of the Compass API via calls on other classes.
 * Ensure methods are added with the correct Retrofit annotation and any data that is sent is done so in the correct structure/format.
 * Methods names should follow Compass's camelCase with a lowercase first char for best practice.
 * Each method should also make it clear what parameters are needed along with the data type.
 * Return callback for an async call or return object if it's a sync call.
 * Retrofit annotations such as @Header are used to describe each request.
 */
public interface CompassApi {
    // Main services
    String USER_SERVICE = "/services/mobile/user.svc/";
    /**
     * The service roots, like USER_SERVICE above, end in a slash, so endpoint names are joined
     * with a plain +. They are implicitly static final compile-time constants, which is what lets
     * those joins appear inside annotation values; a non-constant root would not compile there.
     * This root is used only by shouldShowPhotoAlert.
     */
    String PHOTOS_SERVICE = "/services/mobile/Photo.svc/";
    /**
     * Used only by getNewsByActivityId; the other news calls go through MOBILE_SERVICE, so moving
     * this root affects just that one endpoint.
     */
    String NEWS_SERVICE = "/services/mobile/news.svc/";
    String DOOR_SERVICE = "/services/door.svc/";
    /**
     * Shared by the four group and activity learning-task lookups. postLearningTaskEngagement uses
     * the separate LEARNING_TASK_ENGAGEMENT path, so it does not move with this root.
     */
    String LEARNING_TASK_SERVICE = "/services/mobile/learningtasks.svc/";
    /**
     * Root for most endpoints in this interface. Changing it moves all of them except
     * enablePrivateScheduleAccess, which writes the same prefix as a literal string.
     */
    String MOBILE_SERVICE = "/services/mobile.svc/";
    /**
     * Used only by getRoleGroups.
     */
    String SECURITY_SERVICE = "/services/security.svc/";
    /**
     * Used only by getParentHasIncompleteCourseConfs.
     */
    String COURSE_CONF_SERVICE = "/services/mobile/courseconfirmation.svc/";
    /**
     * Used only by createFeedback.
     */
    String APP_REVIEW_SERVICE = "/services/mobile/appreview.svc/";
    /**
     * Used only by getUserSchedule and sendFileToServer, so changing it affects just those two
     * requests.
     */
    String ANDROID_SERVICE = "/services/ios.svc/"; // Confusingly the Android service is based off the iOS service
    /**
     * Used only by getEventsRequiringActionCount.
     */
    String ACTION_CENTRE_SERVICE = "/services/mobile/actioncentre.svc/";
    /**
     * Used only by downloadFileWithPost. enableFile writes a literal path under fileasset.svc,
     * without the trailing s, so changing this root does not move that call.
     */
    String FILE_ASSET_SERVICE = "/services/fileassets.svc/";
    /**
     * Root for the credential, two-factor, API-key and school-lookup calls, none of which send a
     * Cookie header.
     */
    String ADMIN_SERVICE = "/services/admin.svc/";
    /**
     * Root for every chronicle call in the first group below.
     */
    String CHRONICLE_SERVICE = "/services/mobile/chronicle.svc/";
    /**
     * Starts with "/Services", capitalised unlike most roots here, and is used only by
     * getTermAbsentDays.
     */
    String REFERENCE_DATA = "/Services/ReferenceData.svc/";

    /**
     * Header name used only by deregisterDevice; every other authenticated call uses
     * SESSION_COOKIE_HEADER instead.
     */
    String API_HEADER_KEY = "CompassApiKey";
    /**
     * The string each caller passes is sent exactly as given as the Cookie header value; nothing
     * in this interface adds or formats cookie names.
     */
    String SESSION_COOKIE_HEADER = "Cookie";

    /**
     * A complete path, query included, used only by postLearningTaskEngagement. Its root
     * "/Services/LearningTasks.svc/" differs from LEARNING_TASK_SERVICE, so the two never move
     * together.
     */
    String LEARNING_TASK_ENGAGEMENT = "/Services/LearningTasks.svc/UpdateUserEngagement?sessionstate=readonly";
    /**
     * Appended after an endpoint name to form a static query string. Because it begins with "?",
     * it must come last in a path and appear only once. It is used by getUserSchedule,
     * linkFileToTask and linkGoogleDriveFileToTask.
     */
    String SESSION_STATE_READONLY = "?sessionstate=readonly";

    /*
    Chronicle V2 #############################
     */

    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleEntriesForUser")
    void getChronicleEntriesForUser(@Header(SESSION_COOKIE_HEADER) String cookie,
                                    @Body Map<String, Integer> body,
                                    Callback<GenericMobileResponse<ChronicleEntry[]>> callback);

    /**
     * Takes the same Integer-valued body and returns the same ChronicleEntry array wrapper as
     * getChronicleEntriesForUser above; only the endpoint differs.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleEntriesForStaff")
    void getChronicleEntriesForStaff(@Header(SESSION_COOKIE_HEADER) String cookie,
                                     @Body Map<String, Integer> body,
                                     Callback<GenericMobileResponse<ChronicleEntry[]>> callback);

    /**
     * The reply is decoded straight into a String, with no GenericMobileResponse wrapper. The
     * Object-valued map lets one body carry values of mixed types.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "AnyClashingApprovals")
    void anyClashingApprovals(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, Object> body,
                              Callback<String> callback);

    /**
     * Same body and raw String reply shape as anyClashingApprovals, sent to a different endpoint.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "CheckForClashingApprovals")
    void checkForClashingApprovals(@Header(SESSION_COOKIE_HEADER) String cookie,
                                   @Body Map<String, Object> body,
                                   Callback<String> callback);

    /**
     * The plural create returns an array of CreatedChronicleEntry, while createChronicleEntry
     * below replies with only a wrapped String.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "CreateChronicleEntries")
    void createChronicleEntries(@Header(SESSION_COOKIE_HEADER) String cookie,
                                @Body Map<String, Object> body,
                                Callback<GenericMobileResponse<CreatedChronicleEntry[]>> callback);

    @retrofit.http.POST(CHRONICLE_SERVICE + "GetUserChronicleFeed")
    void getUserChronicleFeed(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, Object> body,
                              Callback<GenericMobileResponse<ChronicleEntry[]>> callback);


    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleFaculties")
    void getChronicleFaculties(@Header(SESSION_COOKIE_HEADER) String cookie,
                               @Body String body,
                               Callback<GenericMobileResponse<Faculty[]>> callback);

    /**
     * Permissions come back as a bare list of strings, not inside GenericMobileResponse, so the
     * callback receives the list itself.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetUserPermissionsForEntry")
    void getUserPermissionsForEntry(@Header(SESSION_COOKIE_HEADER) String cookie,
                                    @Body Map<String, Integer> body,
                                    Callback<ArrayList<String>> callback);

    /**
     * Unlike createChronicleEntries, this answers with GenericMobileResponse<String> rather than
     * the created entries.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "CreateChronicleEntry")
    void createChronicleEntry(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, Object> body,
                              Callback<GenericMobileResponse<String>> callback);

    /**
     * The payload is a List of templates, where most other chronicle lookups here return arrays.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleRollTagTemplates")
    void getChronicleRollTagTemplates(@Header(SESSION_COOKIE_HEADER) String cookie,
                                      @Body String body,
                                      Callback<GenericMobileResponse<List<ChronicleTemplate>>> callback);

    /**
     * Like getUserPermissionsForEntry, the reply is an unwrapped list of strings.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetUserPermissionsForTemplate")
    void getUserPermissionsForTemplate(@Header(SESSION_COOKIE_HEADER) String cookie,
                                       @Body Map<String, Integer> body,
                                       Callback<ArrayList<String>> callback);

    @retrofit.http.POST(CHRONICLE_SERVICE + "ValidateChronicleNotes")
    void validateChronicleNotes(@Header(SESSION_COOKIE_HEADER) String cookie,
                                @Body Map<String, Object> body,
                                Callback<GenericMobileResponse<String>> callback);

    /**
     * The body wraps a whole ChronicleEntry under a key chosen by the caller, and the converter
     * serializes the entire object.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "UpdateChronicleEntry")
    void updateChronicleEntry(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, ChronicleEntry> body,
                              Callback<GenericMobileResponse<String>> callback);

    /**
     * Takes only Integer values and replies with a wrapped String, the same shape as the other
     * single-entry mutations here.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "ArchiveChronicleEntry")
    void archiveChronicleEntry(@Header(SESSION_COOKIE_HEADER) String cookie,
                               @Body Map<String, Integer> body,
                               Callback<GenericMobileResponse<String>> callback);

    /**
     * The leading capital in the method name has no effect on the request, since Retrofit takes
     * the path from the annotation, not the Java name.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleEntryById")
    void GetChronicleEntryById(@Header(SESSION_COOKIE_HEADER) String cookie,
                               @Body Map<String, Integer> body,
                               Callback<GenericMobileResponse<ChronicleEntry>> callback);

    /**
     * Takes a String body, whereas getAttendeesByEntryId below takes an Integer map; both return
     * ChronicleAttendee arrays.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleAttendees")
    void getChronicleAttendees(@Header(SESSION_COOKIE_HEADER) String cookie,
                               @Body String body,
                               Callback<GenericMobileResponse<ChronicleAttendee[]>> callback);

    @retrofit.http.POST(CHRONICLE_SERVICE + "GetAttendeesByEntryId")
    void getAttendeesByEntryId(@Header(SESSION_COOKIE_HEADER) String cookie,
                               @Body Map<String, Integer> body,
                               Callback<GenericMobileResponse<ChronicleAttendee[]>> callback);

    /**
     * As with GetChronicleEntryById, the capitalised method name does not alter the endpoint.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetEntryInstancesByActivityId")
    void GetEntryInstancesByActivityId(@Header(SESSION_COOKIE_HEADER) String cookie,
                                       @Body Map<String, Integer> body,
                                       Callback<GenericMobileResponse<ChronicleEntryInstance[]>> callback);

    /**
     * The only chronicle call with a String-valued map body.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleTemplateByName")
    void getChronicleTemplateByName(@Header(SESSION_COOKIE_HEADER) String cookie,
                                    @Body Map<String, String> body,
                                    Callback<GenericMobileResponse<ChronicleTemplate>> callback);

    /**
     * Returns GenericMobileResponsePaged rather than GenericMobileResponse, so callers read it
     * through the paged wrapper.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GetChronicleTemplatesPaged")
    void getChronicleTemplatesPaged(@Header(SESSION_COOKIE_HEADER) String cookie,
                                    @Body Map<String, Integer> body,
                                    Callback<GenericMobileResponsePaged<ChronicleTemplate[]>> callback);

    /**
     * Same body and wrapped String reply as generateNotesForChronicle below; only the endpoint
     * differs.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GenerateSeparateNotesForChronicle")
    void generateSeparateNotesForChronicle(@Header(SESSION_COOKIE_HEADER) String cookie,
                                           @Body Map<String, Object> body,
                                           Callback<GenericMobileResponse<String>> callback);

    /**
     * Shares its request and reply shape with generateSeparateNotesForChronicle.
     */
    @retrofit.http.POST(CHRONICLE_SERVICE + "GenerateNotesForChronicle")
    void generateNotesForChronicle(@Header(SESSION_COOKIE_HEADER) String cookie,
                                   @Body Map<String, Object> body,
                                   Callback<GenericMobileResponse<String>> callback);

    /*
    PST  #######################
     */

    @POST(MOBILE_SERVICE + "GetPstContexts")
    void getPstContexts(@Header(SESSION_COOKIE_HEADER) String cookie,
                        @Body Map<String, Object> body,
                        Callback<GenericMobileResponse<ArrayList<PstContext>>> callback);

    /**
     * Takes a String body while the neighbouring PST calls send maps; the reply is a wrapped list.
     */
    @POST(MOBILE_SERVICE + "GetPstCycles")
    void getPstCycles(@Header(SESSION_COOKIE_HEADER) String cookie,
                      @Body String body,
                      Callback<GenericMobileResponse<ArrayList<PstCycle>>> callback);

    /**
     * Bookings arrive as an array inside the wrapper, not a list.
     */
    @POST(MOBILE_SERVICE + "GetPstBookings")
    void getPstBookings(@Header(SESSION_COOKIE_HEADER) String cookie,
                        @Body Map<String, Integer> body,
                        Callback<GenericMobileResponse<PstBooking[]>> callback);

    /**
     * Replies with a single PstStore rather than a collection.
     */
    @POST(MOBILE_SERVICE + "GetPstStore")
    void getPstStore(@Header(SESSION_COOKIE_HEADER) String cookie,
                     @Body Map<String, Integer> body,
                     Callback<GenericMobileResponse<PstStore>> callback);

    /**
     * The model type name PstHostUnavaliablites is used exactly as declared elsewhere.
     */
    @POST(MOBILE_SERVICE + "GetPstHostsUnavailabilities")
    void getPstHostsUnavailabilities(@Header(SESSION_COOKIE_HEADER) String cookie,
                                     @Body Map<String, Object> body,
                                     Callback<GenericMobileResponse<PstHostUnavaliablites[]>> callback);

    /**
     * Create and update both send one whole PstBooking under a map key and return the PstBooking
     * echoed by the server.
     */
    @POST(MOBILE_SERVICE + "CreatePstBooking")
    void createPstBooking(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, PstBooking> body,
                          Callback<GenericMobileResponse<PstBooking>> callback);

    /**
     * Delete takes only Integer values and replies with a wrapped String, not the removed booking.
     */
    @POST(MOBILE_SERVICE + "DeletePstBooking")
    void deletePstBooking(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, Integer> body,
                          Callback<GenericMobileResponse<String>> callback);

    /**
     * Same body and reply types as createPstBooking; only the endpoint differs.
     */
    @POST(MOBILE_SERVICE + "UpdatePstBooking")
    void updatePstBooking(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, PstBooking> body,
                          Callback<GenericMobileResponse<PstBooking>> callback);

    /*
    Appreview
     */

    @POST(APP_REVIEW_SERVICE + "createFeedback")
    void createFeedback(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                        @retrofit.http.Body Map<String, Object> body,
                        Callback<GenericMobileResponse<Boolean>> callback);

    /*
    File Asset
     */

    @retrofit.http.Streaming
    @FormUrlEncoded
    @retrofit.http.POST(FILE_ASSET_SERVICE + "DownloadFileWithPost")
    void downloadFileWithPost(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Field("id") String id,
                              @Field("originalFileName") String originalFileName,
                              @Field("nodeId") String nodeId,
                              Callback<Response> callback);

    /**
     * The body maps a key to a String array, so several file identifiers can go in one request.
     * The reply is an unwrapped String.
     */
    @retrofit.http.POST("/services/fileasset.svc/EnableFiles")
    void enableFile(@Header(SESSION_COOKIE_HEADER) String cookie,
                    @Body Map<String, String[]> body,
                    Callback<String> callback);

    /*
     Calendar
     */

    @POST(MOBILE_SERVICE + "GetUsersScheduleForRange")
    void getScheduleRange(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, Object> body,
                          Callback<GenericMobileResponse<ArrayList<Instance>>> callback);

    /**
     * Replies with one Integer, not a collection; the String-valued map body carries the period.
     */
    @POST(MOBILE_SERVICE + "GetTeachingDaysForPeriod")
    void getTeachingDaysForPeriod(@Header(SESSION_COOKIE_HEADER) String cookie,
                                  @Body Map<String, String> body,
                                  Callback<GenericMobileResponse<Integer>> callback);

    /**
     * Sends Long values and gets a bare List, with no GenericMobileResponse wrapper.
     */
    @POST(REFERENCE_DATA + "GetTermAbsentDays")
    void getTermAbsentDays(@Header(SESSION_COOKIE_HEADER) String cookie,
                           @Body Map<String, Long> body,
                           Callback<List<TermAbsentDays>> callback);

    /**
     * Uses a String body and returns the terms as a wrapped list.
     */
    @POST(MOBILE_SERVICE + "GetAllTermsForSchoolYear")
    void getAllTermsForSchoolYear(@Header(SESSION_COOKIE_HEADER) String cookie,
                                  @Body String body,
                                  Callback<GenericMobileResponse<ArrayList<Term>>> callback);

    /**
     * Object-valued body; returns CalendarEvent objects rather than Instance.
     */
    @POST(MOBILE_SERVICE + "GetCalendarEventsByUser")
    void getCalendarEventsByUser(@Header(SESSION_COOKIE_HEADER) String cookie,
                                 @Body Map<String, Object> body,
                                 Callback<GenericMobileResponse<ArrayList<CalendarEvent>>> callback);

    /**
     * Goes to MOBILE_SERVICE and returns wrapped instances, unlike getUserSchedule below.
     */
    @POST(MOBILE_SERVICE + "GetUsersScheduleForDate")
    void getScheduleForDate(@Header(SESSION_COOKIE_HEADER) String cookie,
                            @Body Map<String, Object> body,
                            Callback<GenericMobileResponse<ArrayList<Instance>>> callback);

    /**
     * Goes to ANDROID_SERVICE with the readonly query appended, and the reply is a bare
     * ArrayList<Instance> with no wrapper.
     */
    @POST(ANDROID_SERVICE + "GetUserScheduleForDay" + SESSION_STATE_READONLY)
    void getUserSchedule(@Header(SESSION_COOKIE_HEADER) String cookie,
                         @Body Map<String, Object> body,
                         Callback<ArrayList<Instance>> callback);

    /**
     * Returns one wrapped Instance.
     */
    @POST(MOBILE_SERVICE + "GetInstanceById")
    void getInstanceByInstanceId(@Header(SESSION_COOKIE_HEADER) String cookie,
                                 @Body Map<String, Object> body,
                                 Callback<GenericMobileResponse<Instance>> callback);

    /**
     * Body {"activityId": long}; answers the current or next instance of that activity.
     */
    @POST(MOBILE_SERVICE + "GetLatestInstanceByActivityId")
    void getLatestInstanceByActivityId(@Header(SESSION_COOKIE_HEADER) String cookie,
                                       @Body Map<String, Object> body,
                                       Callback<GenericMobileResponse<Instance>> callback);


    /**
     * A blocking overload of the async getScheduleRange above, sent to the same endpoint. Retrofit
     * 1 picks sync or async by whether the last parameter is a Callback. Java picks this overload
     * by its Map<String,String> body and missing callback. On a network or HTTP error it throws
     * RetrofitError instead of calling back.
     */
    @POST(MOBILE_SERVICE + "GetUsersScheduleForRange")
    GenericMobileResponse<ArrayList<Instance>> getScheduleRange(@Header(SESSION_COOKIE_HEADER) String cookie,
                                               @Body Map<String, String> body);

    // LRFR
    @POST(MOBILE_SERVICE + "QueueLRFRTask")
    void queueLrfrSemesterReportsTask(@Header(SESSION_COOKIE_HEADER) String cookie, @Body Map<String, Object> body,
                                      Callback<GenericMobileResponse<LrfrTask>> callback);

    /**
     * Poll, fetch and cancel all send String-valued maps, while queueing sends Object values.
     * Nothing in this interface links a queued task to these calls; callers must do that.
     */
    @POST(MOBILE_SERVICE + "PollLRFRTaskStatus")
    void pollForLrfrSemesterReportsStatus(@Header(SESSION_COOKIE_HEADER) String cookie, @Body Map<String, String> body,
                                          Callback<GenericMobileResponse<PollResponse>> callback);

    /**
     * Returns the same LrfrTask type as the queue call, not a file stream.
     */
    @POST(MOBILE_SERVICE + "GetLRFRTask")
    void getLrfrSemesterReportFile(@Header(SESSION_COOKIE_HEADER) String cookie, @Body Map<String, String> body,
                                   Callback<GenericMobileResponse<LrfrTask>> callback);

    /**
     * Also replies with an LrfrTask wrapper.
     */
    @POST(MOBILE_SERVICE + "CancelLRFRTask")
    void cancelCurrentLrfr(@Header(SESSION_COOKIE_HEADER) String cookie, @Body Map<String, String> body,
                           Callback<GenericMobileResponse<LrfrTask>> callback);

    /**
     * The method name differs from the GetSearchSuggestions endpoint it hits; only the annotation
     * path matters.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetSearchSuggestions")
    void getSearchResults(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, String> body,
                          Callback<GenericMobileResponse<ArrayList<AutoSuggestResult>>> callback);

    /**
     * Replies with a single wrapped Boolean.
     */
    @POST(COURSE_CONF_SERVICE + "GetParentHasIncompleteCourseConfs")
    void getParentHasIncompleteCourseConfs(@Header(SESSION_COOKIE_HEADER) String cookie,
                                           @Body String body,
                                           Callback<GenericMobileResponse<Boolean>> callback);

    /*
     Files
     */

    @POST(MOBILE_SERVICE + "GetMyFiles")
    void getFilesFromServer(@Header(SESSION_COOKIE_HEADER) String cookie,
                            @Body String body, Callback<GenericMobileResponse<ArrayList<FileAsset>>> callback);

    /**
     * Goes to ANDROID_SERVICE's UploadFile. The file data travels inside a String-valued map, and
     * the reply is a bare String.
     */
    @POST(ANDROID_SERVICE + "UploadFile")
    void sendFileToServer(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, String> body, Callback<String> callback);

    /**
     * Both attach calls append the readonly query and return the updated
     * LearningTaskStudentSubmission.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "AttachFileToLearningTaskSubmissionItem" + SESSION_STATE_READONLY)
    void linkFileToTask(@Header(SESSION_COOKIE_HEADER) String cookie,
                        @Body Map<String, Integer> body,
                        Callback<GenericMobileResponse<LearningTaskStudentSubmission>> callback);

    /**
     * Object-valued body, unlike linkFileToTask's Integer map.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "AttachDriveLinkToLearningTaskSubmissionV2" + SESSION_STATE_READONLY)
    void linkGoogleDriveFileToTask(@Header(SESSION_COOKIE_HEADER) String cookie,
                                   @Body Map<String, Object> body,
                                   Callback<GenericMobileResponse<LearningTaskStudentSubmission>> callback);


    /*
    News
     */

    @POST(MOBILE_SERVICE + "GetNewsFeedPaged")
    void getNewsFeedPaged(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, Integer> body,
                          Callback<GenericMobileResponsePaged<ArrayList<NewsItem>>> callback);

    /**
     * Synchronous, so it blocks the calling thread and throws RetrofitError on failure instead of
     * using a callback.
     */
    @POST(MOBILE_SERVICE + "GetNewsFeed")
    GenericMobileResponse<ArrayList<NewsItem>> getSyncNews(@Header(SESSION_COOKIE_HEADER) String cookie,
                                                           @Body String body);

    /**
     * Returns one wrapped NewsItem.
     */
    @POST(MOBILE_SERVICE + "GetNewsItemById")
    void getNewsFeedItemById(@Header(SESSION_COOKIE_HEADER) String cookie,
                             @Body Map<String, Integer> body,
                             Callback<GenericMobileResponse<NewsItem>> callback);

    /**
     * The only call under NEWS_SERVICE; the other news calls use MOBILE_SERVICE.
     */
    @retrofit.http.POST(NEWS_SERVICE + "GetActivityNews")
    void getNewsByActivityId(@Header(SESSION_COOKIE_HEADER) String cookie,
                             @Body Map<String, Integer> body,
                             Callback<GenericMobileResponse<ArrayList<NewsItem>>> callback);

    /**
     * Sends a whole NewsItem under a map key and replies with a wrapped String.
     */
    @POST(MOBILE_SERVICE + "CreateNewsItem")
    void createNewsItem(@Header(SESSION_COOKIE_HEADER) String cookie,
                        @Body Map<String, NewsItem> body, Callback<GenericMobileResponse<String>> callback);

    /*
    User
     */
    @POST(MOBILE_SERVICE + "GetPersonalAppGroups")
    void getAppGroups(@Header(SESSION_COOKIE_HEADER) String cookie,
                      @Body String body,
                      Callback<GenericMobileResponse<ArrayList<String>>> callback);

    /**
     * Goes to SECURITY_SERVICE and gets a bare list of RoleGroup.
     */
    @POST(SECURITY_SERVICE + "GetRoleGroupNames")
    void getRoleGroups(@Header(SESSION_COOKIE_HEADER) String cookie,
                       @Body String body,
                       Callback<ArrayList<RoleGroup>> callback);

    /**
     * The endpoint name begins with a lowercase letter and is sent exactly as written.
     */
    @POST(USER_SERVICE + "getAllActiveStaff")
    void getAllActiveStaff(@Header(SESSION_COOKIE_HEADER) String cookie,
                           @Body String body,
                           Callback<GenericMobileResponse<ArrayList<User>>> callback);

    /**
     * Integer-valued body; returns ExtendedUser rather than User.
     */
    @POST(MOBILE_SERVICE + "GetExtendedUser")
    void getExtendedUser(@Header(SESSION_COOKIE_HEADER) String cookie,
                         @Body Map<String, Integer> body,
                         Callback<GenericMobileResponse<ExtendedUser>> callback);

    /**
     * Takes a String body, whereas getOtherUsersDetails below names the user with a Long-valued
     * map.
     */
    @POST(MOBILE_SERVICE + "GetMobilePersonalDetails")
    void getUser(@Header(SESSION_COOKIE_HEADER) String cookie, @Body String body,
                 Callback<GenericMobileResponse<User>> callback);

    /**
     * The id travels as a Long here, but as an Integer in getExtendedUser.
     */
    @POST(MOBILE_SERVICE + "GetUserDetails")
    void getOtherUsersDetails(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, Long> body,
                              Callback<GenericMobileResponse<User>> callback);

    /**
     * The map holds an int array, which the converter serializes as a list of ids in one request.
     */
    @POST(MOBILE_SERVICE + "GetMultipleUsersDetailsByIds")
    void getMultipleUserDetailsById(@Header(SESSION_COOKIE_HEADER) String cookie,
                                    @Body Map<String, int[]> body,
                                    Callback<GenericMobileResponse<ArrayList<User>>> callback);

    /**
     * Replies with only a wrapped String.
     */
    @POST(MOBILE_SERVICE + "GetUsersNameById")
    void getUsersNameById(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body Map<String, Integer> body,
                          Callback<GenericMobileResponse<String>> callback);

    /**
     * Replies with a wrapped Boolean.
     */
    @POST(MOBILE_SERVICE + "GetAddAttendanceNotePermission")
    void getAttendanceNotePermission(@Header(SESSION_COOKIE_HEADER) String cookie,
                                     @Body String body,
                                     Callback<GenericMobileResponse<Boolean>> callback);

    /**
     * String-valued body; replies with a wrapped String.
     */
    @POST(MOBILE_SERVICE + "UpgradeSamlSession")
    void upgradeSamlSession(@Header(SESSION_COOKIE_HEADER) String cookie,
                            @Body Map<String, String> body,
                            Callback<GenericMobileResponse<String>> callback);


    /**
     * Replies with the User object returned by the server.
     */
    @POST(MOBILE_SERVICE + "UpdateUserContext")
    void updateUserContext(@Header(SESSION_COOKIE_HEADER) String cookie,
                           @Body Map<String, Integer> body,
                           Callback<GenericMobileResponse<User>> callback);

    /**
     * Under PHOTOS_SERVICE; replies with a wrapped Boolean.
     */
    @POST(PHOTOS_SERVICE + "ShouldShowPhotoAlert")
    void shouldShowPhotoAlert(@Header(SESSION_COOKIE_HEADER) String cookie, @Body String body,
                              Callback<GenericMobileResponse<Boolean>> callback);

    /**
     * Sends the session header and expects a wrapped String.
     */
    @POST(MOBILE_SERVICE + "TestAuth")
    void testAuth(@Header(SESSION_COOKIE_HEADER) String cookie, @Body String body,
                  Callback<GenericMobileResponse<String>> callback);

    /**
     * Locations arrive as an array.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetAllLocations")
    void getAllLocations(@Header(SESSION_COOKIE_HEADER) String cookie,
                         @Body String body,
                         Callback<GenericMobileResponse<Location[]>> callback);

    // Door
    @POST(MOBILE_SERVICE + "GetAllDoors")
    void getAllDoors(@Header(SESSION_COOKIE_HEADER) String cookie,
                     @Body String body,
                     Callback<GenericMobileResponse<ArrayList<Door>>> callback);

    /**
     * Returns wrapped AccessLog entries; takes a String body.
     */
    @POST(MOBILE_SERVICE + "GetLatestLogs")
    void getLatestLogs(@Header(SESSION_COOKIE_HEADER) String cookie,
                       @Body String body,
                       Callback<GenericMobileResponse<ArrayList<AccessLog>>> callback);

    /**
     * The result comes back as a wrapped Boolean.
     */
    @POST(MOBILE_SERVICE + "OpenDoor")
    void openDoor(@Header(SESSION_COOKIE_HEADER) String cookie,
                  @Body Map<String, Integer> body,
                  Callback<GenericMobileResponse<Boolean>> callback);

    /**
     * The path is spelled out in full instead of using MOBILE_SERVICE, so changing that constant
     * leaves this endpoint where it is.
     */
    @POST("/services/mobile.svc/EnablePrivateScheduleAccess")
    void enablePrivateScheduleAccess(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                     @retrofit.http.Body Map<String, Long> body,
                                     Callback<GenericMobileResponse<String>> callback);

    /*
    Admin
     */
    @retrofit.http.POST(ADMIN_SERVICE + "AuthenticateUserCredentials")
    void authenticateUserCredentials(@retrofit.http.Body Map<String, String> body,
                                     Callback<AuthenticationResult> callback);

    /**
     * No Cookie header is sent. The method name is spelled as declared, and the reply is a
     * BoolOutcome<String>.
     */
    @retrofit.http.POST(ADMIN_SERVICE + "ChooseDeviceToReceiveAccessCode")
    void chooseDeviceToRecieveAccessCode(@retrofit.http.Body Map<String, String> body,
                                         Callback<BoolOutcome<String>> callback);

    /**
     * Returns the same AuthenticationResult type as authenticateUserCredentials, and also sends no
     * session cookie.
     */
    @retrofit.http.POST(ADMIN_SERVICE + "Authenticate2FAUser")
    void authenticate2FAUser(@retrofit.http.Body Map<String, String> body,
                             Callback<AuthenticationResult> callback);

    /**
     * Sends only the body and gets a bare String back.
     */
    @retrofit.http.POST(ADMIN_SERVICE + "GetApiKey")
    void getApiKey(@retrofit.http.Body Map<String, String> body,
                   Callback<String> callback);

    /*
    Admin -- login
     */

    @POST(ADMIN_SERVICE + "GetSchoolNameAndUrlInRegion")
    void getSchoolList(@Body Map<String, String> body, Callback<ArrayList<SchoolSearchResult>> callback);

    /**
     * Sits among the login calls but, unlike them, sends the Cookie header.
     */
    @POST(MOBILE_SERVICE + "GetLanguagePack")
    void getLanguagePack(@Header(SESSION_COOKIE_HEADER) String cookie, @Body String body,
                         Callback<GenericMobileResponse<String>> callback);

    /**
     * Sends no cookie and receives an unwrapped School.
     */
    @POST(ADMIN_SERVICE + "GetSchoolDetailBasic")
    void getSchoolDetail(@Body Map<String, String> body, Callback<School> callback);

    /**
     * Takes a String body; replies with ParentLoginDetail.
     */
    @POST(MOBILE_SERVICE + "CheckParentDetailsNew")
    void getParentDetails(@Header(SESSION_COOKIE_HEADER) String cookie,
                          @Body String body,
                          Callback<GenericMobileResponse<ParentLoginDetail>> callback);

    /**
     * The alert id travels as a Long.
     */
    @POST(MOBILE_SERVICE + "DismissAlert")
    void dismissAlert(@Header(SESSION_COOKIE_HEADER) String cookie,
                      @Body Map<String, Long> body,
                      Callback<GenericMobileResponse<String>> callback);



    /**
     * All three detail and password updates send String-valued maps and reply with a wrapped
     * String.
     */
    @POST(MOBILE_SERVICE + "UpdateParentDetails")
    void updateParentDetails(@Header(SESSION_COOKIE_HEADER) String cookie,
                             @Body Map<String, String> body,
                             Callback<GenericMobileResponse<String>> callback);

    /**
     * Same request and reply shape as updateParentDetails.
     */
    @POST(MOBILE_SERVICE + "ChangeParentPassword")
    void changeParentPassword(@Header(SESSION_COOKIE_HEADER) String cookie,
                              @Body Map<String, String> body,
                              Callback<GenericMobileResponse<String>> callback);

    /**
     * Same shape as changeParentPassword, sent to a different endpoint.
     */
    @POST(MOBILE_SERVICE + "ChangeUserPassword")
    void changeUserPassword(@Header(SESSION_COOKIE_HEADER) String cookie,
                            @Body Map<String, String> body,
                            Callback<GenericMobileResponse<String>> callback);


    /*
    Learning Tasks
     */

    @POST(LEARNING_TASK_SERVICE + "GetAllGroupsOfTasksByUserId")
    void getLearningTasksByUser(@Header(SESSION_COOKIE_HEADER) String cookie,
                                @Body Map<String, Object> body,
                                Callback<GenericMobileResponse<ArrayList<LearningTask>>> callback);

    /**
     * Same body and reply types as getLearningTasksByUser, sent to a different endpoint.
     */
    @POST(LEARNING_TASK_SERVICE + "GetAllTaskByGroupNameOfUserId")
    void getAllTaskByGroupNameOfUser(@Header(SESSION_COOKIE_HEADER) String cookie,
                                     @Body Map<String, Object> body,
                                     Callback<GenericMobileResponse<ArrayList<LearningTask>>> callback);

    /**
     * Sends a whole LearningTaskStudentResult under a map key.
     */
    @POST(MOBILE_SERVICE + "UpdateTaskStudentResult")
    void updateResult(@Header(SESSION_COOKIE_HEADER) String cookie,
                      @Body Map<String, LearningTaskStudentResult> body,
                      Callback<GenericMobileResponse<String>> callback);

    /**
     * Object-valued body; replies with a wrapped String.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "CreateTaskStudentComment")
    void createComment(@Header(SESSION_COOKIE_HEADER) String cookie,
                       @Body Map<String, Object> body,
                       Callback<GenericMobileResponse<String>> callback);

    /**
     * Also under LEARNING_TASK_SERVICE and returns the same list type.
     */
    @retrofit.http.POST(LEARNING_TASK_SERVICE + "GetAllTasksByActivityId")
    void getLearningTasksByActivityId(@Header(SESSION_COOKIE_HEADER) String cookie,
                                      @Body Map<String, Object> body,
                                      Callback<GenericMobileResponse<ArrayList<LearningTask>>> callback);

    /**
     * Same request and reply shape as getLearningTasksByActivityId.
     */
    @retrofit.http.POST(LEARNING_TASK_SERVICE + "GetLearningTasksByWikiNodeId")
    void getLearningTasksByWikiNodeId(@Header(SESSION_COOKIE_HEADER) String cookie,
                                      @Body Map<String, Object> body,
                                      Callback<GenericMobileResponse<ArrayList<LearningTask>>> callback);

    /**
     * The callback uses the raw GenericMobileResponse type, so no payload type is given for the
     * reply.
     */
    @POST(LEARNING_TASK_ENGAGEMENT)
    void postLearningTaskEngagement(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                    @retrofit.http.Body Map<String, Object> body,
                                    Callback<GenericMobileResponse> callback);

    /*
    Parent Approvals
     */

    @retrofit.http.POST(MOBILE_SERVICE + "GetParentApprovalInformation")
    void getParentApprovalInfo(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                               @retrofit.http.Body Map<String, Integer> body,
                               Callback<GenericMobileResponse<ParentApproval>> callback);

    /**
     * Object-valued body; returns AttendanceLine items.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetAllUnexplainedByUser")
    void getAllUnexplainedByUser(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                 @retrofit.http.Body Map<String, Object> body,
                                 Callback<GenericMobileResponse<ArrayList<AttendanceLine>>> callback);

    /**
     * String body; returns a wrapped list of extended statuses.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetExtendedStatuses")
    void getStatuses(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                     @retrofit.http.Body String body,
                     Callback<GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>>> callback);

    /**
     * Uses the paged wrapper, unlike getApprovalsByUser below.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetParentApprovalsPagedByUser")
    void getApprovalsPagedByUser(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                 @retrofit.http.Body Map<String, Integer> body,
                                 Callback<GenericMobileResponsePaged<ArrayList<ParentApproval>>> callback);

    /**
     * A blocking call that returns the full wrapped list, or throws RetrofitError on failure.
     */
    @POST(MOBILE_SERVICE + "GetParentApprovalsByUser")
    GenericMobileResponse<ArrayList<ParentApproval>> getApprovalsByUser(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                                                        @retrofit.http.Body Map<String, Integer> body);

    /**
     * Sends one whole ParentApproval under a map key.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "SaveApproval")
    void saveApproval(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                      @retrofit.http.Body Map<String, ParentApproval> body,
                      Callback<GenericMobileResponse<String>> callback);


    /**
     * Object-valued body, so one request can carry values of mixed types.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "AddBulkParentApproval")
    void addBulkParentApproval(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                               @retrofit.http.Body Map<String, Object> body,
                               Callback<GenericMobileResponse<String>> callback);

    /*
    Rolls
     */

    @retrofit.http.POST(MOBILE_SERVICE + "GetRollPackage")
    void getRollMarkingInfo(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                            @retrofit.http.Body Map<String, Long> body,
                            Callback<GenericMobileResponse<RollPackage>> callback);

    /**
     * Integer-valued body; replies with a wrapped String.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "RemoveSubmittedTimestamp")
    void removeSubmittedTimestamp(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                  @retrofit.http.Body Map<String, Integer> body,
                                  Callback<GenericMobileResponse<String>> callback);

    /**
     * Sends a whole RollPackage under a map key. The reply is a String array, not a single String.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "SaveRollPackageV2")
    void saveRollLines(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                       @retrofit.http.Body Map<String, RollPackage> body,
                       Callback<GenericMobileResponse<String[]>> callback);

    /**
     * Returns one UserAttendanceSummaryLine, not a list.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetAttendanceSummaryByUser")
    void getAttendanceSummary(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                              @retrofit.http.Body Map<String, Object> body,
                              Callback<GenericMobileResponse<UserAttendanceSummaryLine>> callback);

    /**
     * Object-valued body; returns a UserRollBlob.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "GetRollLineExtendedInfo")
    void getRollLineExtendedInfo(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                 @retrofit.http.Body Map<String, Object> body,
                                 Callback<GenericMobileResponse<UserRollBlob>> callback);

    /*
    Action Centre
     */
    @POST(ACTION_CENTRE_SERVICE + "GetEventsRequiringActionCount")
    void getEventsRequiringActionCount(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                       @retrofit.http.Body String body,
                                       Callback<GenericMobileResponse<ActionCentreEventCount>> callback);

    /*
    General
     */

    @POST(MOBILE_SERVICE + "GetSemesterReportsListByUser")
    void getReports(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                    @retrofit.http.Body Map<String, Integer> body,
                    Callback<GenericMobileResponse<ArrayList<ReportLine>>> callback);

    /*
    Alerts
     */
    @POST(MOBILE_SERVICE + "GetAlerts")
    void getAlerts(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                   @retrofit.http.Body String body,
                   Callback<GenericMobileResponse<ArrayList<AlertItem>>> callback);

    /*
    Notification
     */

    @POST(MOBILE_SERVICE + "GetMessagesPaged")
    void getNotifications(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                          @retrofit.http.Body Map<String, String> body,
                          Callback<GenericMobileResponsePaged<ArrayList<Notification>>> callback);

    /**
     * Replies with one Integer count; takes a String body.
     */
    @POST(MOBILE_SERVICE + "GetNotificationCount")
    void getNotificationCount(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                              @retrofit.http.Body String body,
                              Callback<GenericMobileResponse<Integer>> callback);

    /**
     * Replies with the paged wrapper, while readNotifications below uses GenericMobileResponse.
     */
    @POST(MOBILE_SERVICE + "ReadAllMessages")
    void readAllNotifications(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                              @retrofit.http.Body Map<String, String> body,
                              Callback<GenericMobileResponsePaged<ArrayList<Notification>>> callback);

    /**
     * String-valued body; returns a wrapped list of Notification.
     */
    @POST(MOBILE_SERVICE + "ReadMessage")
    void readNotifications(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                           @retrofit.http.Body Map<String, String> body,
                           Callback<GenericMobileResponse<ArrayList<Notification>>> callback);


    /**
     * Replies with a wrapped String.
     */
    @POST(MOBILE_SERVICE + "GetUserCampusEmail")
    void getUserCampusEmail(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                            @retrofit.http.Body Map<String, Integer> body,
                            Callback<GenericMobileResponse<String>> callback);

    /**
     * The callback uses the raw GenericMobileResponse type, so the reply carries no declared
     * payload type.
     */
    @POST(MOBILE_SERVICE + "RegisterDevice")
    void registerDevice(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                        @retrofit.http.Body Map<String, Object> body,
                        Callback<GenericMobileResponse> callback);

    /**
     * The parameter named cookie is sent as the CompassApiKey header, not as Cookie, so this
     * request carries no session cookie.
     */
    @retrofit.http.POST(MOBILE_SERVICE + "DeregisterDevice")
    void deregisterDevice(@retrofit.http.Header(API_HEADER_KEY) String cookie,
                          @retrofit.http.Body Map<String, Object> body,
                          Callback<GenericMobileResponse> callback);

    /**
     * The method name differs from the GetUnreadMessageCount endpoint; the reply is one Integer.
     */
    @POST(MOBILE_SERVICE + "GetUnreadMessageCount")
    void getChatUnreadMessageCount(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                   @retrofit.http.Body String body,
                                   Callback<GenericMobileResponse<Integer>> callback);

    /**
     * Returns a single ActivityInstanceLine.
     */
    @POST(MOBILE_SERVICE + "GetDailySummaryByUser")
    void getDailySummary(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                         @retrofit.http.Body Map<String, Object> body,
                         Callback<GenericMobileResponse<ActivityInstanceLine>> callback);

    /**
     * Integer-valued body; replies with one Integer count.
     */
    @POST(MOBILE_SERVICE + "GetUnexplainedCountByUser")
    void getUnexplainedCountByUser(@retrofit.http.Header(SESSION_COOKIE_HEADER) String cookie,
                                   @retrofit.http.Body Map<String, Integer> body,
                                   Callback<GenericMobileResponse<Integer>> callback);

    /**
     * The reply wraps a UserPersonalInformationContainer.
     */
    @POST(MOBILE_SERVICE + "GetPersonalInformationWithFlagsMedical")
    void getPersonalInformationWithFlagsMedical(@Header(SESSION_COOKIE_HEADER) String cookie,
                                                @Body Map<String, Integer> body,
                                                Callback<GenericMobileResponse<UserPersonalInformationContainer>> callback);


}
