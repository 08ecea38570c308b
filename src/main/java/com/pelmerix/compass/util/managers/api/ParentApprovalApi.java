/*
 * Wraps the parent approval and attendance requests, each sent with the stored user's session
 * cookie. The list and save requests each report to their own listener field, choosing between
 * onSuccess and onCompassError by isSuccess. The bulk save, the teaching-day count, the
 * unexplained count and the campus email instead reply through a Retrofit Callback passed with the
 * call, and reduce the server response to a plain value. Listener fields are read when a reply
 * arrives, and an unset listener means that reply is dropped.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.AttendanceLine;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.SaveApproval;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.ApiManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentApprovalApi extends ApiManager {

    private ParentApprovalListListener parentApprovalListListener;
    private UnexplainedListListener unexplainedListListener;
    private SaveParentApprovalListener saveParentApprovalListener;

    public ParentApprovalApi(Context context) {
        super(context);
    }

    /**
     * The passed callback's success carries a message rather than a result. An empty string means
     * the server accepted the batch, and any other text is an error to show. failure is reached
     * only on transport errors.
     */
    public void addBulkParentApproval(SaveApproval saveApproval, final Callback<String> callback) {
        Map<String, Object> params = saveApproval.getParams();

        compassApi.addBulkParentApproval(user.getSessionCookie(), params, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {
                if (response.isSuccess()) {
                    callback.success("", response2);
                } else {
                    // A friendly message that StringHelper judges null or whitespace, such as "
                    // ", is replaced by the fixed fallback text, keeping the empty string reserved
                    // for success.
                    String returnVal = StringHelper.IsNullOrWhitespace(response.getFriendlyMessage()) ?
                            "Unexpected server error. Please try again later."
                            : response.getFriendlyMessage();

                    callback.success(returnVal, response2);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void getAllUnexplainedByUser(int userId, Byte attendanceType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        // A null or zero attendanceType leaves out the status key, so the request carries only
        // userId; any other value, such as 3, is sent as status=3.
        if (attendanceType != null && attendanceType.byteValue() != 0) {
            params.put("status", attendanceType);
        }

        compassApi.getAllUnexplainedByUser(user.getSessionCookie(), params, new Callback<GenericMobileResponse<ArrayList<AttendanceLine>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<AttendanceLine>> response, Response response2) {
                if (unexplainedListListener != null)
                    if (response.isSuccess()) {
                        unexplainedListListener.onSuccess(response);
                    } else {
                        unexplainedListListener.onCompassError(response);
                    }
            }

            @Override
            public void failure(RetrofitError error) {
                if (unexplainedListListener != null)
                    unexplainedListListener.onRetrofitError(error);
            }
        });
    }

    /**
     * The user argument supplies only the userId. The session cookie comes from the inherited
     * field, written this.user because the parameter shadows it.
     */
    public void getApprovalsByUser(User user, int page, int parentApprovalStatusId) {
        Map<String, Integer> params = new HashMap<>();

        params.put("userId", user.getUserId());
        params.put("page", page);

        // A status id of 0 omits extendedStatusId, so no status filter is sent; any other value,
        // such as 2, is sent as extendedStatusId=2.
        if (parentApprovalStatusId != 0) {
            params.put("extendedStatusId", parentApprovalStatusId);
        }

        compassApi.getApprovalsPagedByUser(this.user.getSessionCookie(), params,
                new Callback<GenericMobileResponsePaged<ArrayList<ParentApproval>>>() {
                    @Override
                    public void success(GenericMobileResponsePaged<ArrayList<ParentApproval>> response, Response response2) {
                        if (parentApprovalListListener != null)
                            if (response.isSuccess()) {
                                parentApprovalListListener.onSuccess(response);
                            } else {
                                parentApprovalListListener.onCompassError(response);
                            }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (parentApprovalListListener != null)
                            parentApprovalListListener.onRetrofitError(error);
                    }
                });
    }

    /**
     * Both dates are sent as year-month-day strings: a four-digit year, then a two-digit month and
     * a two-digit day, joined by hyphens. The SimpleDateFormat that builds them is created for
     * this call and uses the device's default time zone. Whatever getData holds is passed on
     * without an isSuccess check, even on an unsuccessful reply.
     */
    public void getTeachingDaysForPeriod(Date startDate, Date finishDate, final Callback<Integer> callback) {
        Map<String, String> params = new HashMap<>();

        DateFormat apiDateformat = new SimpleDateFormat("yyyy-MM-dd");

        params.put("startDate", apiDateformat.format(startDate));
        params.put("finishDate", apiDateformat.format(finishDate));

        compassApi.getTeachingDaysForPeriod(user.getSessionCookie(), params, new Callback<GenericMobileResponse<Integer>>() {
            @Override
            public void success(GenericMobileResponse<Integer> response, Response response2) {
                if (callback != null) {
                    callback.success(response.getData(), response2);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    public void getUnexplainedCountByUser(int userId, final Callback<Integer> callback) {
        Map<String, Integer> params = new HashMap<>();

        params.put("userId", userId);

        compassApi.getUnexplainedCountByUser(user.getSessionCookie(), params, new Callback<GenericMobileResponse<Integer>>() {
            @Override
            public void success(GenericMobileResponse<Integer> response, Response response2) {
                // An unsuccessful reply reports a count of 0, which the caller cannot tell apart
                // from a real zero. The data is unboxed with intValue, so a successful reply must
                // carry a number.
                if (response.isSuccess()) {
                    callback.success(response.getData().intValue(), response2);
                } else {
                    callback.success(0, response2);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * As in getTeachingDaysForPeriod, the data goes to the callback without an isSuccess check,
     * and a null callback skips delivery entirely.
     */
    public void getUserCampusEmail(int userId, final Callback<String> callback) {
        Map<String, Integer> params = new HashMap<>();

        params.put("userId", userId);

        compassApi.getUserCampusEmail(user.getSessionCookie(), params, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {
                if (callback != null) {
                    callback.success(response.getData(), response2);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * The whole ParentApproval goes into the map under the key approval, rather than as separate
     * fields.
     */
    public void sendParentApprovalToServer(ParentApproval parentApproval) {
        Map<String, ParentApproval> params = new HashMap<>();
        params.put("approval", parentApproval);

        compassApi.saveApproval(user.getSessionCookie(), params, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {
                if (saveParentApprovalListener != null)
                    if (response.isSuccess()) {
                        saveParentApprovalListener.onSuccess(response);
                    } else {
                        saveParentApprovalListener.onCompassError(response);
                    }
            }

            @Override
            public void failure(RetrofitError error) {
                if (saveParentApprovalListener != null)
                    saveParentApprovalListener.onRetrofitError(error);

            }
        });
    }

    /**
     * Each setter replaces the single listener for its kind; setting null drops later results of
     * that kind.
     */
    public void setParentApprovalListListener(ParentApprovalListListener parentApprovalListListener) {
        this.parentApprovalListListener = parentApprovalListListener;
    }

    public void setSaveParentApprovalListener(SaveParentApprovalListener parentApproval) {
        this.saveParentApprovalListener = parentApproval;
    }

    public void setUnexplainedListListener(UnexplainedListListener unexplainedListListener) {
        this.unexplainedListListener = unexplainedListListener;
    }

    /**
     * This listener receives the paged response type to match getApprovalsPagedByUser, while the
     * other two receive the unpaged GenericMobileResponse.
     */
    public interface ParentApprovalListListener extends GenericMobileResponsePagedInterface<ArrayList<ParentApproval>> {
        void onSuccess(GenericMobileResponsePaged<ArrayList<ParentApproval>> response);
    }

    public interface UnexplainedListListener extends GenericMobileResponseInterface<ArrayList<AttendanceLine>> {
        void onSuccess(GenericMobileResponse<ArrayList<AttendanceLine>> response);
    }

    public interface SaveParentApprovalListener extends GenericMobileResponseInterface<String> {
        void onSuccess(GenericMobileResponse<String> response);
    }
}
