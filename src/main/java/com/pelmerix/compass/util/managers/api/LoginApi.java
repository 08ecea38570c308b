/*
 * Wraps the server calls made around login: school search and lookup, credential checks,
 * session-cookie login, two-factor code delivery and checking, user-details fetches, switching the
 * user context, session tests and SAML session upgrade. Each public method builds a map of request
 * values, gets a REST interface for a host from the ApiManager base, and makes an asynchronous
 * Retrofit call. Its callback turns the outcome into calls on one listener field. Callers must set
 * the matching listener before the result arrives, because a listener that is null at that moment
 * is skipped and the result is dropped. Login runs obtainSessionCookie, which may hand the choice
 * of role to the caller, and then performTFAIfNeeded. That step either asks for two-factor auth,
 * which doTwoFactorAuth completes, or updates the server-side user context before it reports
 * success.
 */
package com.pelmerix.compass.util.managers.api;

import android.app.Activity;
import android.content.Context;

import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.SchoolSearchResult;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationResult;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.twoFactorAuth.TFAProperties;
import com.pelmerix.compass.model.util.BoolOutcome;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.enums.AccessCodeMode;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginApi extends ApiManager
{
    /**
     * Index into the domains array passed to getSchoolsList, which chooses the host that is
     * queried; it is set back to 0 only after a non-null result list arrives.
     */
    private int schoolListCount = 0;
    /**
     * Shared by checkCredentials, obtainSessionCookie, performTFAIfNeeded and testAuth, so one
     * listener hears the outcomes of several different flows.
     */
    private CheckCredentialsListener checkCredentialsListener;
    private SchoolDetailListener schoolDetailListener;
    private SchoolListListener schoolListListener;
    private TwoFactorAuthListener twoFactorAuthListener;
    private TwoFactorRequestAccessCodeListener twoFactorRequestAccessCodeListener;
    private UserDetailsListener userDetailsListener;
    private UpgradeSamlSessionListener upgradeSamlSessionListener;

    public LoginApi(Context context, boolean redirectIfLoggedOut)
    {
        super(context, redirectIfLoggedOut);
    }

    /**
     * Use this constructor for testAuth and upgradeSamlSession, which read the inherited user's
     * school and session cookie.
     */
    public LoginApi(Context context, User user, boolean redirectIfLoggedOut)
    {
        super(context, user, redirectIfLoggedOut);
    }

    /**
     * Decides the last step after a successful credential check. A null result returns without
     * notifying anyone, and a result with Success false also does nothing here, because
     * obtainSessionCookie reports that case itself. If two-factor auth is required, the
     * ThinAuthUser and result go to onSuccess2FaRequired. Otherwise the user context is updated
     * only when a cookie, a school and a user are all present; in every other case success is
     * reported at once.
     */
    private void performTFAIfNeeded(final AuthenticationResult checkUserResult, final School school, final ThinAuthUser thinAuthUser, final String sessionCookie)
    {
        if (checkUserResult == null)
        {
            return;
        }

        if (checkUserResult.Success)
        {
            if (checkUserResult.TwoFactorAuthenticationRequired)
            {
                checkCredentialsListener.onSuccess2FaRequired(thinAuthUser, checkUserResult);
            }
            else
            {
                // The single-role path of obtainSessionCookie passes null for school and user, so
                // it always ends here and skips the context update.
                if (sessionCookie.equals("") || school == null || thinAuthUser == null)
                {
                    checkCredentialsListener.onSuccess(thinAuthUser, sessionCookie);
                }
                else
                {
                    // Binds the freshly obtained session to the organisation user the caller
                    // chose, and reports success only after the server accepts it.
                    updateUserContext(school.getFqdn(), thinAuthUser.CurrentOrgUserId, sessionCookie, new UserDetailsListener()
                    {
                        @Override
                        public void onCompassError(GenericMobileResponse errorResponse)
                        {
                            if (checkCredentialsListener != null)
                            {
                                checkCredentialsListener.onCompassError(errorResponse);
                            }
                        }

                        @Override
                        public void onRetrofitError(RetrofitError ex)
                        {
                            if (checkCredentialsListener != null)
                            {
                                checkCredentialsListener.onRetrofitError(ex);
                            }
                        }

                        @Override
                        public void onSuccess(GenericMobileResponse<User> apiResponse)
                        {
                            // A null or unsuccessful response counts as an error; a null body is
                            // replaced with a generic failure so the listener never gets null.
                            if (apiResponse == null || !apiResponse.isSuccess())
                            {
                                onCompassError(apiResponse != null ? apiResponse : new GenericMobileResponse(false, "", "Unable to update user context", "", new Object()));
                                return;
                            }
                            if (checkCredentialsListener != null)
                            {
                                checkCredentialsListener.onSuccess(thinAuthUser, sessionCookie);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the user's credentials by requesting an API key
     *
     * @param userPwd  User's password
     * @param userName User's username/sussi ID
     * @param fqdn     School FQDN
     * @param schoolId School ID
     */
    public void checkCredentials(String schoolId, final String fqdn, String userName, String userPwd)
    {
        CompassApi compassApi = getRestAdapter(fqdn);

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("schoolId", schoolId);
        queryMap.put("sussiId", userName);
        queryMap.put("password", userPwd);

        compassApi.getApiKey(queryMap, new Callback<String>()
        {
            @Override
            public void success(String response, Response r2)
            {
                // The user argument is null and the raw response body, the API key, fills the
                // sessionCookie slot of onSuccess.
                if (checkCredentialsListener != null)
                {
                    checkCredentialsListener.onSuccess(null, response);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (checkCredentialsListener != null)
                {
                    checkCredentialsListener.onRetrofitError(error);
                }
            }
        });
    }


    /**
     * Requests to send an access code to the user's device.
     *
     * @param tempAuthToken 2FA Auth Token
     * @param username      User's username/sussi ID
     */
    public void chooseDeviceToReceiveAccessCode(String username, String fqdn, String tempAuthToken, AccessCodeMode
            accessCodeMode)
    {
        // A null code means the mode has no numeric value; the method then returns without calling
        // any listener.
        Integer codeMode = AccessCodeMode.getIntValue(accessCodeMode);
        if (codeMode == null)
        {
            return;
        }

        CompassApi compassApi = getRestAdapter(fqdn);

        Map<String, String> input = new HashMap<>();
        input.put("deviceToken", "");
        // The mode is sent as the decimal string of its numeric code, since the request map holds
        // only strings.
        input.put("type", codeMode.toString());
        input.put("username", username);
        input.put("tempAuthToken", tempAuthToken);

        compassApi.chooseDeviceToRecieveAccessCode(input, new Callback<BoolOutcome<String>>()
        {
            @Override
            public void success(BoolOutcome<String> response, Response r2)
            {
                if (twoFactorRequestAccessCodeListener != null)
                {
                    // A false isSuccess maps to onFailed, which carries no message; a true one
                    // forwards the server's message text.
                    if (response.isSuccess())
                    {
                        twoFactorRequestAccessCodeListener.onSuccess(response.getMessage());
                    }
                    else
                    {
                        twoFactorRequestAccessCodeListener.onFailed();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (twoFactorRequestAccessCodeListener != null)
                {
                    twoFactorRequestAccessCodeListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Finalises/validates the two-factor authentication access code the user entered
     *
     * @param tempAuthToken 2FA Auth Token
     * @param username      User's username/sussi ID
     * @param accessCode    2FA Access Code
     * @param fqdn          School FQDN
     */
    public void doTwoFactorAuth(String tempAuthToken, String fqdn, String username, String accessCode)
    {
        CompassApi compassApi = getRestAdapter(fqdn);

        Map<String, String> input = new HashMap<>();
        input.put("deviceToken", "");
        input.put("accessCode", accessCode);
        input.put("username", username);
        input.put("tempAuthToken", tempAuthToken);

        compassApi.authenticate2FAUser(input, new Callback<AuthenticationResult>()
        {
            @Override
            public void success(AuthenticationResult checkUserResult, Response r2)
            {
                // An empty cookie string counts as no cookie in the branches below.
                String sessionCookie = LoginHelper.getCookie(r2);
                if (twoFactorAuthListener != null)
                {
                    // There are three outcomes: success with a cookie goes to onSuccess, failure
                    // goes to the attempt counters, and success without a cookie becomes a generic
                    // error.
                    if (checkUserResult.Success && !sessionCookie.equals(""))
                    {
                        twoFactorAuthListener.onSuccess(sessionCookie);
                    }
                    else if (checkUserResult.Success == false)
                    {
                        // Failed. If number of failures is maxed out, then don't bother trying again
                        TFAProperties tfaProperties = checkUserResult.TFAProperties;
                        // For example, CurrentAttempt 3 with MaxAuthAttempts 3 gives
                        // onFailAllAttempts, while CurrentAttempt 2 gives onFailedAttempt; missing
                        // TFAProperties is treated as a failure that can be retried.
                        if (tfaProperties != null && tfaProperties.CurrentAttempt >= tfaProperties.MaxAuthAttempts)
                        {
                            twoFactorAuthListener.onFailAllAttempts(checkUserResult.FriendlyMessage);
                        }
                        else
                        {
                            twoFactorAuthListener.onFailedAttempt(checkUserResult.FriendlyMessage);
                        }
                    }
                    else
                    {
                        // Succeeded but no session cookie was returned
                        twoFactorAuthListener.onCompassError(new GenericMobileResponse(false, "", "Authentication Failed", "", new Object()));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (twoFactorAuthListener != null)
                {
                    twoFactorAuthListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Gets details around the user's school
     *
     * @param schoolName School name
     * @param domain     School domain
     * @param activity   Context
     */
    public void getSchoolDetails(Activity activity, String domain, String schoolName)
    {
        final boolean isTest = SoftwareEnvironments.isDevMode();
        // In dev mode the domain argument is ignored and the resolve server is used over plain
        // http; otherwise the domain is used exactly as given.
        CompassApi compassApi = getSchoolListRestAdapter(isTest ? "http://" + SoftwareEnvironments.getResolveServer(activity) : domain);

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("schoolName", schoolName);

        compassApi.getSchoolDetail(queryMap, new Callback<School>()
        {
            @Override
            public void success(School response, Response r2)
            {
                // A null body has no school to pass on, so it becomes a generic error on the same
                // listener.
                if (response != null)
                {
                    if (schoolDetailListener != null)
                    {
                        schoolDetailListener.onSuccess(response);
                    }
                }
                else
                {
                    if (schoolDetailListener != null)
                    {
                        schoolDetailListener.onCompassError(new GenericMobileResponse(false, "", "Unable to obtain school details", "", new Object()));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (schoolDetailListener != null)
                {
                    schoolDetailListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Retrieves a list of schools based on the user's search result
     *
     * @param keyword search keyword
     */
    public void getSchoolsList(Activity activity, final String[] domains, String keyword, String region)
    {
        final boolean isTest = SoftwareEnvironments.isDevMode();

        // The host is the configured scheme, then domains[schoolListCount], then a fixed
        // production host suffix outside dev mode. For example, with domains {"a","b"} and a count
        // of 0, the scheme plus "a" plus the suffix is queried. In dev mode the entry is used
        // bare.
        CompassApi compassApi = getSchoolListRestAdapter(SoftwareEnvironments.getHttpOrHttps(activity) + domains[schoolListCount] + (isTest ? "" : ".compass.education"));

        final boolean isTestPortal = SoftwareEnvironments.isTestPortalSearchEnabled(activity);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("keyword", keyword);
        queryParams.put("region", region);
        // Both flags are sent as "true" or "false" strings because the query map holds strings.
        queryParams.put("isLocalOnly", isTest ? "true" : "false");
        queryParams.put("isTestPortalSearchEnabled", isTestPortal ? "true" : "false");

        compassApi.getSchoolList(queryParams, new Callback<ArrayList<SchoolSearchResult>>()
        {
            @Override
            public void success(ArrayList<SchoolSearchResult> schoolSearchResults, Response r2)
            {
                if (schoolSearchResults == null)
                {
                    if (schoolListListener != null)
                    {
                        schoolListListener.onCompassError(new GenericMobileResponse(false, "", "Unable to obtain school list", "", new Object()));
                    }
                }
                else
                {
                    if (schoolListListener != null)
                    {
                        schoolListListener.onSuccess(schoolSearchResults);
                    }
                    // The index is reset only on a non-null list; a null list or a RetrofitError
                    // leaves it unchanged.
                    schoolListCount = 0;
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (schoolListListener != null)
                {
                    schoolListListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Retrieve user details after login
     *
     * @param sessionCookie User's session cookie.
     */
    public void getUserDetailsFromLogin(final String fqdn, final String sessionCookie)
    {
        String endPoint = "";
        CompassApi compassApi = getRestAdapter(fqdn);
        compassApi.getUser(sessionCookie, endPoint, new Callback<GenericMobileResponse<User>>()
        {
            @Override
            public void success(GenericMobileResponse<User> apiResponse, Response r2)
            {
                if (userDetailsListener != null)
                {
                    // isSuccess alone decides the route, and both branches receive the same
                    // response object.
                    if (apiResponse.isSuccess())
                    {
                        userDetailsListener.onSuccess(apiResponse);
                    }
                    else
                    {
                        userDetailsListener.onCompassError(apiResponse);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (userDetailsListener != null)
                {
                    userDetailsListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Attempts to log on with the specified user credentials and obtain a Session Cookie.
     *
     * @param schoolId User's school ID
     * @param fqdn     School FQDN
     * @param userName User's username/sussi ID
     * @param userPwd  User's password
     */
    public void obtainSessionCookie(String schoolId, String fqdn, String userName, String userPwd)
    {
        CompassApi compassApi = getRestAdapter(fqdn);

        // This endpoint names the login field "username", while checkCredentials sends the same
        // value as "sussiId".
        Map<String, String> authenticateUserCredentialsRequest = new HashMap<>();
        authenticateUserCredentialsRequest.put("schoolId", schoolId);
        authenticateUserCredentialsRequest.put("username", userName);
        authenticateUserCredentialsRequest.put("password", userPwd);

        compassApi.authenticateUserCredentials(authenticateUserCredentialsRequest, new Callback<AuthenticationResult>()
        {
            @Override
            public void success(AuthenticationResult checkUserResult, Response r2)
            {
                final String sessionCookie;
                String cookieHeaderValue = "";
                // Takes the first Set-Cookie header whose value starts with "ASP". If none
                // matches, the cookie stays empty and performTFAIfNeeded later skips the context
                // update.
                for (Header header : r2.getHeaders())
                {
                    if (header.getName().equalsIgnoreCase("Set-Cookie") && header.getValue().startsWith("ASP"))
                    {
                        cookieHeaderValue = header.getValue();
                        break;
                    }
                }
                sessionCookie = cookieHeaderValue;

                if (checkCredentialsListener != null)
                {
                    if (checkUserResult.Success)
                    {
                        // With more than one role, the caller must pick one through
                        // onContextSwitchingRequired; zero or one role goes straight to the
                        // two-factor or success step with no school or user.
                        if (checkUserResult.UserRoles != null && checkUserResult.UserRoles.length > 1)
                        {
                            checkCredentialsListener.onContextSwitchingRequired(checkUserResult, new UserContextSwitchListener()
                            {
                                @Override
                                public void onContextSelected(AuthenticationUserRole selectedUser, School school)
                                {
                                    // The chosen role's OrganisationUserId, the session cookie and
                                    // a new ArrayList copy of all roles form the ThinAuthUser that
                                    // performTFAIfNeeded uses for the context update.
                                    ThinAuthUser thinAuthUser = new ThinAuthUser(selectedUser.OrganisationUserId, sessionCookie, new ArrayList<>(Arrays.asList(checkUserResult.UserRoles)));
                                    performTFAIfNeeded(checkUserResult, school, thinAuthUser, sessionCookie);
                                }

                                @Override
                                public void onCompassError(GenericMobileResponse errorResponse)
                                {
                                    if (checkCredentialsListener == null)
                                    {
                                        return;
                                    }
                                    // The caller's errorResponse is discarded, and the login
                                    // result's friendly message is reported in its place.
                                    checkCredentialsListener.onCompassError(new GenericMobileResponse(false, "", checkUserResult.FriendlyMessage, "", new Object()));
                                }

                                @Override
                                public void onRetrofitError(RetrofitError ex)
                                {
                                    if (checkCredentialsListener != null)
                                    {
                                        checkCredentialsListener.onRetrofitError(ex);
                                    }
                                }
                            });
                        }
                        else
                        {
                            performTFAIfNeeded(checkUserResult, null, null, sessionCookie);
                        }
                    }
                    else
                    {
                        // A rejected login reaches the caller as a compass error built from the
                        // server's friendly message.
                        checkCredentialsListener.onCompassError(new GenericMobileResponse(false, "", checkUserResult.FriendlyMessage, "", new Object()));
                    }

                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (checkCredentialsListener != null)
                {
                    checkCredentialsListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Each callback reads its listener field when it fires, not when the request starts, so
     * replacing or clearing a listener mid-request sends that result elsewhere or drops it.
     */
    public void setCheckCredentialsListener(CheckCredentialsListener checkCredentialsListener)
    {
        this.checkCredentialsListener = checkCredentialsListener;
    }

    public void setSchoolDetailListener(SchoolDetailListener schoolDetailListener)
    {
        this.schoolDetailListener = schoolDetailListener;
    }

    public void setSchoolListListener(SchoolListListener schoolListListener)
    {
        this.schoolListListener = schoolListListener;
    }

    public void setTwoFactorAuthListener(TwoFactorAuthListener twoFactorAuthListener)
    {
        this.twoFactorAuthListener = twoFactorAuthListener;
    }

    public void setTwoFactorRequestCodeListener(TwoFactorRequestAccessCodeListener twoFactorRequestAccessCodeListener)
    {
        this.twoFactorRequestAccessCodeListener = twoFactorRequestAccessCodeListener;
    }

    public void setUpgradeSamlSessionListener(UpgradeSamlSessionListener upgradeSamlSessionListener)
    {
        this.upgradeSamlSessionListener = upgradeSamlSessionListener;
    }

    public void setUserDetailsListener(UserDetailsListener userDetailsListener)
    {
        this.userDetailsListener = userDetailsListener;
    }

    // Tests whether the user's session cookie is still authenticated
    public void testAuth()
    {
        // Checks the stored session against the server; the body is not inspected, so any HTTP
        // success reports onSuccess(null, "Success") and only a RetrofitError reports failure.
        String sessionCookie = user.getSessionCookie();
        getRestAdapter(user.getSchool().getFqdn()).testAuth(sessionCookie, "", new Callback<GenericMobileResponse<String>>()
        {
            @Override
            public void success(GenericMobileResponse<String> data, Response response)
            {
                if (checkCredentialsListener != null)
                {
                    checkCredentialsListener.onSuccess(null, "Success");
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (checkCredentialsListener != null)
                {
                    checkCredentialsListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Takes its own listener instead of a field so performTFAIfNeeded can chain on it. It passes
     * every HTTP success through without checking isSuccess, leaving that check to the listener.
     */
    public void updateUserContext(final String fqdn, final int organisationUserId, String sessionCookie, final UserDetailsListener listener)
    {
        CompassApi compassApi = getRestAdapter(fqdn);
        Map<String, Integer> requestBody = new HashMap<>();
        requestBody.put("organisationUserId", organisationUserId);
        compassApi.updateUserContext(sessionCookie, requestBody, new Callback<GenericMobileResponse<User>>()
        {
            @Override
            public void success(GenericMobileResponse<User> userGenericMobileResponse, Response r2)
            {
                if (listener != null)
                {
                    listener.onSuccess(userGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (listener != null)
                {
                    listener.onRetrofitError(error);
                }
            }
        });
    }


    /**
     * Upgrades the current user's SAML session
     *
     */
    public void upgradeSamlSession()
    {
        // Sends an empty parameter map with the current session cookie; the response's isSuccess
        // decides between onSuccess and onCompassError.
        CompassApi compassApi = getRestAdapter(user.getSchool().getFqdn());

        HashMap<String, String> parameters = new HashMap<>();
        compassApi.upgradeSamlSession(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<String>>()
        {
            @Override
            public void success(GenericMobileResponse<String> response, Response r2)
            {
                if (upgradeSamlSessionListener != null)
                {
                    if (response.isSuccess())
                    {
                        upgradeSamlSessionListener.onSuccess(response);
                    }
                    else
                    {
                        upgradeSamlSessionListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (upgradeSamlSessionListener != null)
                {
                    upgradeSamlSessionListener.onRetrofitError(error);
                }
            }
        });
    }


    /**
     * The second argument of onSuccess depends on the caller: the API key from checkCredentials,
     * the session cookie from the login flow, or the literal "Success" from testAuth.
     */
    public interface CheckCredentialsListener extends BaseApiInterface
    {
        void onSuccess2FaRequired(ThinAuthUser user, AuthenticationResult checkUserResult);

        void onContextSwitchingRequired(AuthenticationResult checkUserResult, UserContextSwitchListener listener);

        void onSuccess(ThinAuthUser user, String sessionCookie);
    }

    public interface SchoolDetailListener extends BaseApiInterface
    {
        void onSuccess(School school);
    }

    public interface SchoolListListener extends BaseApiInterface
    {
        void onSuccess(ArrayList<SchoolSearchResult> results);
    }

    /**
     * onFailedAttempt means another code may be tried; onFailAllAttempts means the server's
     * attempt counter has reached its maximum.
     */
    public interface TwoFactorAuthListener extends BaseApiInterface
    {
        void onSuccess(String sessionCookie);

        void onFailedAttempt(String friendlyMessage);

        void onFailAllAttempts(String friendlyMessage);
    }

    public interface TwoFactorRequestAccessCodeListener extends BaseApiInterface
    {
        void onSuccess(String response);

        void onFailed();
    }

    public interface UserDetailsListener extends GenericMobileResponseInterface<User>
    {
        @Override
        void onSuccess(GenericMobileResponse<User> userDetailsResponse);
    }

    public interface UpgradeSamlSessionListener extends GenericMobileResponseInterface<String>
    {
        @Override
        void onSuccess(GenericMobileResponse<String> apiResponse);
    }

    /**
     * Implemented by obtainSessionCookie and handed to the caller. Calling onContextSelected with
     * the chosen role and school resumes login through performTFAIfNeeded.
     */
    public interface  UserContextSwitchListener extends BaseApiInterface
    {
        void onContextSelected(AuthenticationUserRole selectedRole, School school);
    }
}
