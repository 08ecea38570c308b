/*
 * Robolectric tests of the rules under the parent screens. Most tests call the app's API classes
 * directly against the rule's server and check the replies, not the views. The generic helper call
 * passes a Retrofit callback into a request and waits until success or failure has stored its
 * result. store and slotsOf build on it to read back which slots are booked. Other tests check a
 * parent being refused at a door, which file data a note sends, and how the personal record screen
 * survives recreation and goes up to the profile.
 */
package com.pelmerix.compass.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;
import com.pelmerix.compass.ui.activities.door.DoorActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserDetailsActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The rules under the jobs: bookings that move and collide, refused doors, notes' attachments, the record screen's life. */
@RunWith(RobolectricTestRunner.class)
public class ParentRulesTest {

    /**
     * JUnit wraps each test in this rule; every API call below goes to its server.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** Runs one app call and returns what its callback got: the response or the RetrofitError. */
    private static <T> Object call(java.util.function.Consumer<Callback<T>> request) {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, but it still has to hand back a value.
        Object[] out = new Object[1];
        request.accept(new Callback<T>() {
            public void success(T t, Response r) {
                out[0] = t;
            }

            public void failure(RetrofitError e) {
                out[0] = e;
            }
        });
        // The wait ends only once a callback has stored a non-null value. A success that delivered
        // null would keep it waiting.
        AppRun.waitUntil(() -> out[0] != null);
        return out[0];
    }

    private static PstStore store(PstApi api) {
        // The raw Callback cast lets the typed helper fit PstApi's callback parameter. The result
        // is then cast to the store response its success carries.
        return ((GenericMobileResponse<PstStore>) call(cb -> api.getPstStore((Callback) cb, 1))).getData();
    }

    private static int[] slotsOf(PstStore store) {
        // The store goes through Gson to a JsonObject so the bookings' slotId fields can be read
        // without its accessors. Sorting makes the check independent of order, so a single booking
        // in slot 4 gives [4].
        return Arrays.stream(new Gson().fromJson(new Gson().toJson(store), com.google.gson.JsonObject.class)
                .getAsJsonArray("bookings").asList().toArray()).mapToInt(b -> ((com.google.gson.JsonObject) b).get("slotId").getAsInt()).sorted().toArray();
    }

    @Test
    public void bookingAContextAgainMovesItAndATakenSlotIsRefused() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        // This is built after sign-in, so its calls go out as the signed-in parent.
        PstApi api = new PstApi(AppRun.context());
        // Sam's Mathematics interview is in slot 2; booking the same class again moves it to slot 4.
        GenericMobileResponse<PstBooking> moved = (GenericMobileResponse<PstBooking>) call(cb ->
                api.createPstBooking((Callback) cb, new PstBooking(4, 1, 2, 301, 301, "English", false)));
        assertTrue(moved.isSuccess());
        assertEquals("[4]", Arrays.toString(slotsOf(store(api))));
        // Mia cannot take Mr Brown's slot 4 now, nor slot 6 which he marked unavailable.
        GenericMobileResponse<PstBooking> taken = (GenericMobileResponse<PstBooking>) call(cb ->
                api.createPstBooking((Callback) cb, new PstBooking(4, 1, 4, 301, 301, "English", false)));
        assertFalse(taken.isSuccess());
        assertEquals("That time is no longer available. Please choose another.", taken.getFriendlyMessage());
        assertFalse(((GenericMobileResponse<PstBooking>) call(cb ->
                api.createPstBooking((Callback) cb, new PstBooking(6, 1, 4, 301, 301, "English", false)))).isSuccess());
        // Removing Sam's booking frees the slot for Mia.
        PstBooking sams = moved.getData();
        assertTrue(((GenericMobileResponse<String>) call(cb -> api.deletePstBooking((Callback) cb, sams))).isSuccess());
        assertTrue(((GenericMobileResponse<PstBooking>) call(cb ->
                api.createPstBooking((Callback) cb, new PstBooking(4, 1, 4, 301, 301, "English", false)))).isSuccess());
    }

    @Test
    public void aParentCannotOpenADoor() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        FragmentActivity doors = (FragmentActivity) AppRun.start(new Intent(AppRun.context(), DoorActivity.class));
        Screens.tap(doors, "Main Entrance");
        // The parent's tap must produce the door error text, not the open state.
        Screens.waitFor(doors, doors.getString(R.string.door_error));
    }

    @Test
    public void noteAttachmentsTravelAsNameAndIdOnly() {
        ArrayList<GenericCompassFileUpload> files = new ArrayList<>();
        // The path includes a directory, so the check below can show that the directory is not
        // sent.
        files.add(new GenericCompassFileUpload(new File("/tmp/doctor-letter.pdf")));
        String json = new Gson().toJson(new ParentApproval(null, "Doctor's letter attached", 1, null,
                "16/12/2026 08:45 AM", "16/12/2026 03:15 PM", 2003, null, 3004, null, true, files));
        // The JSON is also the assertion message, so a failure prints what was actually sent.
        assertTrue(json, json.contains("\"attachments\":[{\"fileName\":\"doctor-letter.pdf\""));
        assertFalse(json, json.contains("/tmp/"));
    }

    @Test
    public void personalRecordSurvivesRecreationAndGoesUpToTheProfile() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        User staff = new PreferencesManager(AppRun.context()).getUserFromPrefs();
        Intent i = new Intent(AppRun.context(), UserDetailsActivity.class);
        i.putExtra("loggedInUser", staff);
        i.putExtra("viewedUser", staff);
        i.putExtra("viewedUserId", staff.getUserId());
        // A controller is used so the same activity can be recreated. The record must show "Brown,
        // Tom" both before and after recreation.
        ActivityController<UserDetailsActivity> c = Robolectric.buildActivity(UserDetailsActivity.class, i).setup();
        Screens.waitFor(c.get(), "Brown, Tom");
        c.recreate();
        Screens.waitFor(c.get(), "Brown, Tom");
        // The home item must be handled, and the parent activity declared for the screen must be
        // UserProfileActivity.
        assertTrue(c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(UserProfileActivity.class.getName(), NavUtils.getParentActivityIntent(c.get()).getComponent().getClassName());
    }

    /** Notes come ten to a page, newest first, with hasNext until the last page; a filter narrows them. */
    @Test
    public void notesArePagedAndFiltered() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        User sam = new PreferencesManager(AppRun.context()).getUserFromPrefs().getChildren().get(0);
        ParentApprovalApi api = new ParentApprovalApi(AppRun.context());
        int[] saved = new int[1];
        api.setSaveParentApprovalListener(new ParentApprovalApi.SaveParentApprovalListener() {
            public void onSuccess(GenericMobileResponse<String> r) {
                saved[0]++;
            }

            public void onCompassError(GenericMobileResponse r) {
            }

            public void onRetrofitError(RetrofitError e) {
            }
        });
        for (int day = 1; day <= 10; day++) {
            // %02d pads the day, so day 1 gives "01/11/2026 08:45 AM" as the start.
            String date = String.format("%02d/11/2026", day);
            api.sendParentApprovalToServer(new ParentApproval(null, "Sick day " + day, 1, null, date + " 08:45 AM",
                    date + " 03:15 PM", 2003, null, 3004, null, false, new ArrayList<>()));
            // The loop copies the day into a final local for the lambda, and waits for each save
            // before sending the next. This way the counter reaches exactly that day.
            int expected = day;
            AppRun.waitUntil(() -> saved[0] == expected);
        }
        GenericMobileResponsePaged<ArrayList<ParentApproval>>[] page = new GenericMobileResponsePaged[1];
        api.setParentApprovalListListener(new ParentApprovalApi.ParentApprovalListListener() {
            public void onSuccess(GenericMobileResponsePaged<ArrayList<ParentApproval>> r) {
                page[0] = r;
            }

            public void onCompassError(GenericMobileResponsePaged r) {
            }

            public void onRetrofitError(RetrofitError e) {
            }
        });
        // Page 1 with filter 0 must hold ten notes and report more. Page 2 then holds one, so the
        // child has eleven in all: the ten added and one already on the server.
        api.getApprovalsByUser(sam, 1, 0);
        AppRun.waitUntil(() -> page[0] != null);
        assertEquals(10, page[0].getData().size());
        assertTrue(page[0].hasNext);
        page[0] = null;
        api.getApprovalsByUser(sam, 2, 0);
        AppRun.waitUntil(() -> page[0] != null);
        assertEquals(1, page[0].getData().size());
        // The single note left on page 2 is the 1 November one, whose start comes back as
        // "2026-11-01…". This is the oldest of those added.
        assertTrue(page[0].getData().get(0).getStart().startsWith("2026-11-01"));
        assertFalse(page[0].hasNext);
        page[0] = null;
        // Filter 2 on page 1 leaves a single note with nothing after it.
        api.getApprovalsByUser(sam, 1, 2);
        AppRun.waitUntil(() -> page[0] != null);
        assertEquals(1, page[0].getData().size());
        assertFalse(page[0].hasNext);
    }
}
