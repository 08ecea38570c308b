/*
 * Loads and saves roll-marking data: extended information for one user in an instance, the roll
 * package for an instance, and the save of an edited package. Each request reports to its own
 * listener field, which is set through a matching setter. Every success callback checks isSuccess
 * to choose between onSuccess and onCompassError, and transport failures go to onRetrofitError.
 * When the relevant listener is null, the outcome is silently dropped. All three calls
 * authenticate with the inherited user's session cookie.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.model.rolls.UserRollBlob;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Compass Mobile Android
 * RollMarkingApi
 * This class handles all the GET & POST requests that are for roll marking data.
 */

//////////////////////////////////////////////////////////////////
/// Services that this API controls :
//////////////////////////////////////////////////////////////////
/// Roll Marking Functionality
//////////////////////////////////////////////////////////////////

public class RollMarkingApi extends ApiManager {

    /**
     * Each listener narrows GenericMobileResponseInterface to one payload type and adds onSuccess
     * for that payload.
     */
    public interface RollPackageListener extends GenericMobileResponseInterface<RollPackage> {
        void onSuccess(GenericMobileResponse<RollPackage> response);
    }

    public interface SaveRollListener extends GenericMobileResponseInterface<String[]> {
        void onSuccess(GenericMobileResponse<String[]> response);
    }

    public interface UserRollBlobListener extends GenericMobileResponseInterface<UserRollBlob> {
        void onSuccess(GenericMobileResponse<UserRollBlob> response);
    }

    /**
     * All three are null until their setters run. Each is read only when its reply arrives, so one
     * listener per request type receives every reply of that type.
     */
    private RollPackageListener rollPackageListener;
    private SaveRollListener saveRollListener;
    private UserRollBlobListener userRollBlobListener;

    public RollMarkingApi(Context context){
        super(context);
    }

    /**
     * Sends the user id and instance id, and reports the blob reply to userRollBlobListener.
     */
    public void getRollLineExtendedInfo(int userId, String instanceId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("instanceId", instanceId);
        compassApi.getRollLineExtendedInfo(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<UserRollBlob>>() {
            @Override
            public void success(GenericMobileResponse<UserRollBlob> response, Response response2) {
                if (userRollBlobListener != null) {
                    if (response.isSuccess()) {
                        userRollBlobListener.onSuccess(response);
                    } else {
                        userRollBlobListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userRollBlobListener != null) {
                    userRollBlobListener.onRetrofitError(error);
                }
            }
        });

    }

    /**
     * The id travels as a Long under "instanceId". The package reply goes to rollPackageListener.
     */
    public void getRollLinesForInstanceId(long instanceId) {
        Map<String, Long> parameters = new HashMap<>();
        parameters.put("instanceId", instanceId);
        compassApi.getRollMarkingInfo(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<RollPackage>>() {
            @Override
            public void success(GenericMobileResponse<RollPackage> response, Response response2) {
                if (rollPackageListener != null) {
                    if (response.isSuccess()) {
                        rollPackageListener.onSuccess(response);
                    } else {
                        rollPackageListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (rollPackageListener != null) {
                    rollPackageListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Before sending, lines flagged for removal are dropped from the collection returned by
     * getStudents. Iterator.remove lets entries go during the loop without a
     * ConcurrentModificationException. Example: students A (flag false), B (true) and C (false)
     * leave A and C in the package that is sent.
     */
    public void saveRoll(RollPackage rollPackage) {
        Map<String, RollPackage> parameters = new HashMap<>();
        Iterator<RollLine> iter = rollPackage.getStudents().iterator();

        while (iter.hasNext()) {
            RollLine student = iter.next();
            if (student.getRemoveThisRollLineBeforeSavingFlag() == true) {
                iter.remove();
            }
        }
        // The whole package is sent under the single key "roll".
        parameters.put("roll", rollPackage);
        compassApi.saveRollLines(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<String[]>>() {
            @Override
            public void success(GenericMobileResponse<String[]> response, Response response2) {
                if (saveRollListener != null) {
                    // A successful save delivers a String[] payload to saveRollListener.
                    if (response.isSuccess()) {
                        saveRollListener.onSuccess(response);
                    } else {
                        saveRollListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (saveRollListener != null) {
                    saveRollListener.onRetrofitError(error);
                }
            }
        });
    }

    public void setRollPackageListener(RollPackageListener rollPackageListener) {
        this.rollPackageListener = rollPackageListener;
    }

    public void setSaveRollListener(SaveRollListener saveRollListener) {
        this.saveRollListener = saveRollListener;
    }

    public void setUserRollBlobListener(UserRollBlobListener userRollBlobListener) {
        this.userRollBlobListener = userRollBlobListener;
    }
}
