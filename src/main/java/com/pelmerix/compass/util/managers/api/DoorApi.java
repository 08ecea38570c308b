/*
 * Lists doors, fetches recent access logs and opens a door by id, with each request reporting to
 * its own listener field. Every call reads the inherited user's session cookie, so that user must
 * be set first. Each callback looks up its listener when the reply arrives and skips the reply
 * when the listener is null. Otherwise, server replies go by isSuccess to onSuccess or
 * onCompassError, and transport failures go to onRetrofitError. Two overlapping calls of the same
 * method share one listener, which cannot tell their replies apart.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.door.AccessLog;
import com.pelmerix.compass.model.door.Door;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DoorApi extends ApiManager {

    /**
     * The listeners are kept separate so an open-door result never reaches a screen waiting for
     * the door list or logs. Each one can be set or cleared on its own.
     */
    private AllDoorsListener allDoorsListener;
    private DoorOpenListener doorOpenListener;
    private DoorLogsListener doorLogsListener;

    public DoorApi(Context context) {
        super(context);
    }

    public void setAllDoorsListener(AllDoorsListener allDoorsListener) {
        this.allDoorsListener = allDoorsListener;
    }

    public void setDoorOpenListener(DoorOpenListener doorOpenListener) {
        this.doorOpenListener = doorOpenListener;
    }

    public void setDoorLogsListener(DoorLogsListener doorLogsListener) {
        this.doorLogsListener = doorLogsListener;
    }

    /**
     * Sends only the cookie, and the reply carries the list of Door objects.
     */
    public void getAllDoors() {
        compassApi.getAllDoors(
                user.getSessionCookie(),
                "",
                new Callback<GenericMobileResponse<ArrayList<Door>>>() {
                    @Override
                    public void success(GenericMobileResponse<ArrayList<Door>> genericMobileResponse, Response response) {
                        if (allDoorsListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            allDoorsListener.onSuccess(genericMobileResponse);
                        } else {
                            allDoorsListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (allDoorsListener == null) return;
                        allDoorsListener.onRetrofitError(error);
                    }
                });
    }

    public interface AllDoorsListener extends GenericMobileResponseInterface<ArrayList<Door>> {
        @Override
        void onSuccess(GenericMobileResponse<ArrayList<Door>> genericMobileResponse);
    }

    /**
     * Sends only the cookie. Results go to doorLogsListener, never to allDoorsListener.
     */
    public void getLatestDoorLogs() {
        compassApi.getLatestLogs(
                user.getSessionCookie(),
                "",
                new Callback<GenericMobileResponse<ArrayList<AccessLog>>>() {
                    @Override
                    public void success(GenericMobileResponse<ArrayList<AccessLog>> genericMobileResponse, Response response) {
                        if (doorLogsListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            doorLogsListener.onSuccess(genericMobileResponse);
                        } else {
                            doorLogsListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (doorLogsListener == null) return;
                        doorLogsListener.onRetrofitError(error);
                    }
                });
    }

    public interface DoorLogsListener extends GenericMobileResponseInterface<ArrayList<AccessLog>> {
        @Override
        void onSuccess(GenericMobileResponse<ArrayList<AccessLog>> genericMobileResponse);
    }

    /**
     * doorId is sent under the key "doorId". The Boolean in the reply is not inspected here, so
     * onSuccess fires whenever isSuccess holds, whatever that Boolean is.
     */
    public void openDoor(int doorId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("doorId", doorId);
        compassApi.openDoor(
                user.getSessionCookie(),
                params,
                new Callback<GenericMobileResponse<Boolean>>() {
                    @Override
                    public void success(GenericMobileResponse<Boolean> genericMobileResponse, Response response) {
                        // By this point the open request has already been sent; only the reply is
                        // dropped.
                        if (doorOpenListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            doorOpenListener.onSuccess(genericMobileResponse);
                        } else {
                            doorOpenListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (doorOpenListener == null) return;
                        doorOpenListener.onRetrofitError(error);
                    }
                });
    }

    /**
     * The listener must read getData to see the Boolean result, because success here only means
     * isSuccess was true.
     */
    public interface DoorOpenListener extends GenericMobileResponseInterface<Boolean> {
        @Override
        void onSuccess(GenericMobileResponse<Boolean> genericMobileResponse);
    }
}
