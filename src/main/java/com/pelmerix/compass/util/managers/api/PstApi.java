/*
 * Thin wrappers over the Pst booking endpoints: each method builds a small parameter map and
 * forwards the caller's Callback straight to compassApi with the stored user's session cookie. No
 * listener fields, result checks or caching sit in between. The callback therefore receives the
 * raw GenericMobileResponse and must check isSuccess and handle failure itself.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHostUnavaliablites;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

public class PstApi extends ApiManager {

    public PstApi(Context context) {
        super(context);
    }

    public void createPstBooking(
            Callback<GenericMobileResponse<PstBooking>> callback,
            PstBooking booking) {

        Map<String, PstBooking> params = new HashMap<>();
        params.put("booking", booking);

        compassApi.createPstBooking(user.getSessionCookie(), params, callback);
    }

    public void deletePstBooking(
            Callback<GenericMobileResponse<String>> callback,
            PstBooking booking) {

        // Only booking.BookingId is read and sent; the booking's other fields play no part here.
        Map<String, Integer> params = new HashMap<>();
        params.put("bookingId", booking.BookingId);

        compassApi.deletePstBooking(user.getSessionCookie(), params, callback);
    }

    public void getPstBookings(
            Callback<GenericMobileResponse<PstBooking[]>> callback,
            int cycleId) {

        Map<String, Integer> params = new HashMap<>();
        params.put("cycleId", cycleId);

        compassApi.getPstBookings(user.getSessionCookie(), params, callback);
    }

    public void getPstContexts(
            Callback<GenericMobileResponse<ArrayList<PstContext>>> callback,
            int cycleId, int eventId) {

        // The eventId argument is sent under the key userId, alongside cycleId.
        Map<String, Object> params = new HashMap<>();
        params.put("cycleId", cycleId);
        params.put("userId", eventId);

        compassApi.getPstContexts(user.getSessionCookie(), params, callback);
    }

    public void getPstCycles(Callback<GenericMobileResponse<ArrayList<PstCycle>>> callback) {
        // An empty string fills the parameter slot because this request sends nothing besides the
        // session cookie.
        compassApi.getPstCycles(user.getSessionCookie(), "", callback);
    }

    public void getPstStore(Callback<GenericMobileResponse<PstStore>> callback,
                            int cycleId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("cycleId", cycleId);

        compassApi.getPstStore(user.getSessionCookie(), params, callback);
    }

    public void getUnavailableTimeSlotsForHosts(
            Callback<GenericMobileResponse<PstHostUnavaliablites[]>> callback,
            int cycleId, int[] hostIds) {

        // Object values let the int cycleId and the int array hostIds share one map.
        Map<String, Object> params = new HashMap<>();
        params.put("cycleId", cycleId);
        params.put("hostIds", hostIds);

        compassApi.getPstHostsUnavailabilities(user.getSessionCookie(), params, callback);
    }

    public void updatePstBooking(
            Callback<GenericMobileResponse<PstBooking>> callback,
            PstBooking booking) {

        // Sends the booking under the same key as createPstBooking; the only difference between
        // the two is the endpoint called.
        Map<String, PstBooking> params = new HashMap<>();
        params.put("booking", booking);

        compassApi.updatePstBooking(user.getSessionCookie(), params, callback);
    }
}
