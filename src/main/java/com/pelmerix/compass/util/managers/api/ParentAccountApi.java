/*
 * Sends parent and user account changes to the server and reports the outcome to listeners. Both
 * password changes and the contact-details update share one listener, UpdateParentDetailListener,
 * through postServerResponse and postUpdateParentDetailError, so the callback alone does not tell
 * which of those requests finished. The first-login check reports to ParentLoginDetailListener and
 * is the only request here sent without the stored user's session cookie. With no listener set, a
 * reply is dropped.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.ParentLoginDetail;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentAccountApi extends ApiManager {

    private ParentLoginDetailListener parentLoginDetailListener;
    private UpdateParentDetailListener updateParentDetailListener;

    public ParentAccountApi(Context context) {
        super(context);
    }

    /**
     * The password and detail updates read the session cookie from the inherited user field; the
     * two constructors differ only in whether a User is handed to ApiManager.
     */
    public ParentAccountApi(Context context, User user) {
        super(context, user);
    }

    /**
     * The password goes in the request map under the key password; changeUserPassword builds the
     * same map and differs only in the endpoint called.
     */
    public void changeParentPassword(String password) {
        Map<String, String> params = new HashMap<>();

        params.put("password", password);

        compassApi.changeParentPassword(user.getSessionCookie(), params,
                new Callback<GenericMobileResponse<String>>() {
                    @Override
                    public void success(GenericMobileResponse<String> response, Response response2) {
                        postServerResponse(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        postUpdateParentDetailError(error);
                    }
                });
    }

    public void changeUserPassword(String password) {
        Map<String, String> params = new HashMap<>();

        params.put("password", password);

        compassApi.changeUserPassword(user.getSessionCookie(), params,
                new Callback<GenericMobileResponse<String>>() {
                    @Override
                    public void success(GenericMobileResponse<String> response, Response response2) {
                        postServerResponse(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        postUpdateParentDetailError(error);
                    }
                });
    }

    public void checkForParentAccountFirstLogin(String username) {
        // The username takes the position that other calls give the session cookie, and an empty
        // string fills the second argument in place of a parameter map.
        compassApi.getParentDetails(username, "",
                new Callback<GenericMobileResponse<ParentLoginDetail>>() {
                    @Override
                    public void success(GenericMobileResponse<ParentLoginDetail> response, Response response2) {
                        if (parentLoginDetailListener != null)
                            if (response.isSuccess()) {
                                parentLoginDetailListener.onSuccess(response);
                            } else {
                                parentLoginDetailListener.onCompassError(response);
                            }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (parentLoginDetailListener != null)
                            parentLoginDetailListener.onRetrofitError(error);
                    }
                });
    }

    public void setParentLoginDetailListener(ParentLoginDetailListener parentLoginDetailListener) {
        this.parentLoginDetailListener = parentLoginDetailListener;
    }

    public void setUpdateParentDetailListener(UpdateParentDetailListener updateParentDetailListener) {
        this.updateParentDetailListener = updateParentDetailListener;
    }

    /**
     * The four values are sent under the keys mobileNumber, mobileNumberB, emailA and emailB; the
     * first mobile key carries no A suffix, unlike the email keys.
     */
    public void updateParentDetails(String mobileA, String mobileB, String emailA, String emailB) {
        Map<String, String> params = new HashMap<>();

        params.put("mobileNumber", mobileA);
        params.put("mobileNumberB", mobileB);
        params.put("emailA", emailA);
        params.put("emailB", emailB);

        compassApi.updateParentDetails(user.getSessionCookie(), params,
                new Callback<GenericMobileResponse<String>>() {
                    @Override
                    public void success(GenericMobileResponse<String> response, Response response2) {
                        postServerResponse(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        postUpdateParentDetailError(error);
                    }
                });
    }

    /**
     * Routes by isSuccess: true goes to onSuccess and false goes to onCompassError with the same
     * response, so server messages reach the listener on the error path.
     */
    private void postServerResponse(GenericMobileResponse<String> response) {
        if (updateParentDetailListener != null) {
            if (response.isSuccess()) {
                updateParentDetailListener.onSuccess(response);
            } else {
                updateParentDetailListener.onCompassError(response);
            }
        }
    }

    /**
     * The listener is used through its BaseApiInterface type, which is all onRetrofitError needs;
     * with no listener set, the transport error is dropped.
     */
    private void postUpdateParentDetailError(RetrofitError error) {
        BaseApiInterface baseApiInterface = updateParentDetailListener;

        if (baseApiInterface != null) {
            baseApiInterface.onRetrofitError(error);
        }
    }

    public interface ParentLoginDetailListener extends GenericMobileResponseInterface<ParentLoginDetail> {
        void onSuccess(GenericMobileResponse<ParentLoginDetail> response);
    }

    public interface UpdateParentDetailListener extends GenericMobileResponseInterface<String> {
        void onSuccess(GenericMobileResponse<String> response);
    }
}
