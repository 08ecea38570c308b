/*
 * Wraps user-related server calls: details of one or many users, names, permissions, language
 * packs, absent days, staff lists, images and refreshing the signed-in user. Each call builds a
 * small parameter map and sends it through the inherited client, mostly with the current user's
 * session cookie. Some methods take the caller's callback directly. Others route the reply to a
 * listener field set beforehand: successful replies go to onSuccess, replies whose success flag is
 * false go to onCompassError, and transport failures go to onRetrofitError. The refresh methods
 * write the fetched user back to prefs and to the inherited current user, and the image helpers
 * load school-hosted images through Picasso with the session cookie.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.ExtendedUser;
import com.pelmerix.compass.model.account.TermAbsentDays;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserPersonalInformationContainer;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.fileutil.LocalFileManager;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.ApiManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserDetailsApi extends ApiManager {

    /**
     * userDetailsListener is shared by getUserDetailsById and both personal-detail refreshes, so
     * one listener receives replies from all three, and a request sent while its listener is null
     * finishes without telling anyone.
     */
    private UserPermissionsListener userPermissionsListener;
    private UserDetailsListener userDetailsListener;
    private UserDetailsListListener userDetailsListListener;
    private UserNameListener userNameListener;
    private LanguagePackListener languagePackListener;
    private ExtendedUserListener extendedUserListener;
    // Picasso only keeps weak references to targets, so pending save targets are held here.
    private static final List<Target> imageSaveTargets = new ArrayList<>();

    /**
     * Passes null as the user argument together with the cache flag, unlike the single-argument
     * constructor, which leaves that choice to the base class.
     */
    public UserDetailsApi(Context context, boolean cache) {
        super(context, null, cache);
    }

    public interface ExtendedUserListener extends GenericMobileResponseInterface<ExtendedUser> {
        void onSuccess(GenericMobileResponse<ExtendedUser> responseObject);
    }

    public void setExtendedUserListener(ExtendedUserListener extendedUserListener) {
        this.extendedUserListener = extendedUserListener;
    }
    /**
     * Sends userId as an Integer map entry and routes the reply to extendedUserListener using the
     * success, compass-error and transport-failure split.
     */
    public void getExtendedUser(int userId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("userId", userId);
        compassApi.getExtendedUser(this.user.getSessionCookie(), map, new Callback<GenericMobileResponse<ExtendedUser>>() {
            @Override
            public void success(GenericMobileResponse<ExtendedUser> responseObject, Response response) {
                if (extendedUserListener != null) {
                    if (responseObject.isSuccess()) {
                        extendedUserListener.onSuccess(responseObject);
                    } else
                        extendedUserListener.onCompassError(responseObject);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (extendedUserListener != null) {
                    extendedUserListener.onRetrofitError(error);
                }
            }
        });
    }
    /**
     * Receives the Boolean fetched by getPermissionsForAddAttendanceNoteButton; that method never
     * calls onCompassError, so only successful replies and transport failures arrive here.
     */
    public interface UserPermissionsListener extends GenericMobileResponseInterface<Boolean> {
        void onSuccess(GenericMobileResponse<Boolean> responseObject);
    }

    public interface UserDetailsListener extends GenericMobileResponseInterface<User> {
        void onSuccess(GenericMobileResponse<User> responseObject);
    }

    public interface UserDetailsListListener extends GenericMobileResponseInterface<ArrayList<User>> {
        void onSuccess(GenericMobileResponse<ArrayList<User>> responseObject);
    }

    public interface UserNameListener extends GenericMobileResponseInterface<String> {
        void onSuccess(GenericMobileResponse<String> responseObject);
    }

    /**
     * Has the same shape as UserNameListener but is a separate type, so a name lookup and a
     * language-pack fetch on the same instance can report to different listeners.
     */
    public interface LanguagePackListener extends GenericMobileResponseInterface<String> {
        void onSuccess(GenericMobileResponse<String> responseObject);
    }

    public void setUserPermissionsListener(UserPermissionsListener userPermissionsListener) {
        this.userPermissionsListener = userPermissionsListener;
    }

    public void setUserDetailsListener(UserDetailsListener userDetailsListener) {
        this.userDetailsListener = userDetailsListener;
    }

    public void setUserDetailsListListener(UserDetailsListListener userDetailsListListener) {
        this.userDetailsListListener = userDetailsListListener;
    }

    public void setUserNameListener(UserNameListener userNameListener) {
        this.userNameListener = userNameListener;
    }

    public void setLanguagePackListener(LanguagePackListener languagePackListener) {
        this.languagePackListener = languagePackListener;
    }

    public UserDetailsApi(Context context) {
        super(context);
    }

    /**
     * Sends the whole id array under "userIds" in one request; the resulting list goes to
     * userDetailsListListener, not to userDetailsListener.
     */
    public void getUserDetailsByMultipleIds(int[] ids) {
        Map<String, int[]> map = new HashMap<>();
        map.put("userIds", ids);

        compassApi.getMultipleUserDetailsById(user.getSessionCookie(), map, new Callback<GenericMobileResponse<ArrayList<User>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<User>> arrayListGenericMobileResponse, Response response) {
                if (userDetailsListListener != null) {
                    if (arrayListGenericMobileResponse.isSuccess()) {
                        userDetailsListListener.onSuccess(arrayListGenericMobileResponse);
                    } else
                        userDetailsListListener.onCompassError(arrayListGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userDetailsListListener != null) {
                    userDetailsListListener.onRetrofitError(error);
                }
            }
        });
    }


    /**
     * Lets this lookup run on an instance built with a null user by loading the user from prefs
     * first; the reply, if a request is sent, goes to userDetailsListener.
     */
    public void getUserDetailsById(long userId) {
        Map<String, Long> map = new HashMap<>();
        map.put("userId", userId);
        if (user == null) {
            // The prefs copy is assigned to the shared user field, so later calls on this instance
            // reuse it instead of reading prefs again.
            if (prefs.getUserFromPrefs() != null) {
                user=prefs.getUserFromPrefs();
            }
        }
        // A user without a session cookie is treated the same as a missing user, and the request
        // is skipped.
        if (user != null && user.getSessionCookie() !=null) {
            compassApi.getOtherUsersDetails(user.getSessionCookie(), map, new Callback<GenericMobileResponse<User>>() {
                @Override
                public void success(GenericMobileResponse<User> responseObject, Response response) {
                    if (userDetailsListener != null) {
                        if (responseObject.isSuccess()) {
                            userDetailsListener.onSuccess(responseObject);
                        } else
                            userDetailsListener.onCompassError(responseObject);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    if (userDetailsListener != null) {
                        userDetailsListener.onRetrofitError(error);
                    }
                }
            });

        }
        else{
            // Records the skipped lookup as an analytics event with User set to "null"; no
            // listener method is called, so a caller waiting on userDetailsListener gets no reply.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("User", "null");
            mFirebaseAnalytics.logEvent("UserDetailsApi_getUserDetailsById", bundle);
        }
    }

    /**
     * Uses the session cookie the caller passes rather than the held user's, so no current user is
     * read; the reply goes straight to the given callback.
     */
    public void getPersonalDetailsContainer(String sessionCookie, int userId, retrofit.Callback<GenericMobileResponse<UserPersonalInformationContainer>> personalInformationContainerCallback) {
        Map<String, Integer> map = new HashMap<>();
        map.put("userId", userId);
        compassApi.getPersonalInformationWithFlagsMedical(sessionCookie, map, personalInformationContainerCallback);

    }

    /**
     * Adds the current school's term end year under "year", so this needs a current user with a
     * school and attributes, or it throws before anything is sent.
     */
    public void getTermAbsentDays(long userId, Callback<List<TermAbsentDays>> termAbsentDaysCallback){
        Map<String, Long> map = new HashMap<>();
        map.put("userId", userId);
        map.put("year",user.getSchool().getAttributes().termEndYear);
        compassApi.getTermAbsentDays(user.getSessionCookie(), map , termAbsentDaysCallback);
    }

    /**
     * Calls the same endpoint as getUserDetailsById but without the prefs fallback, and delivers
     * to the caller's callback instead of userDetailsListener.
     */
    public void getUserDetailsWithIdAndCallback(long userId, Callback<GenericMobileResponse<User>> callback) {
        Map<String, Long> map = new HashMap<>();
        map.put("userId", userId);
        compassApi.getOtherUsersDetails(user.getSessionCookie(), map, callback);
    }

    /**
     * Sends userId as an Integer entry and reports the returned name string to userNameListener.
     */
    public void getUsersNameById(int userId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("userId", userId);
        compassApi.getUsersNameById(user.getSessionCookie(), map, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> stringGenericMobileResponse, Response response) {
                if (userNameListener != null) {
                    if (stringGenericMobileResponse.isSuccess()) {
                        userNameListener.onSuccess(stringGenericMobileResponse);
                    } else
                        userNameListener.onCompassError(stringGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userNameListener != null) {
                    userNameListener.onRetrofitError(error);
                }
            }
        });
    }
    /**
     * Prefers the displayed user's own school and falls back to the signed-in user's school, so a
     * user returned without school data is still loaded from the signed-in school's host.
     */
    public void downloadAndDisplayUserImage(User user, ImageView imageView) {
        School school;
        if (user.getSchool() != null)
        {
            school = user.getSchool();
        }
        else {
            school = this.user.getSchool();
        }
        downloadAndDisplayImage(school, user.getImageGuid(), imageView);
    }
    public void downloadAndDisplayImage(School school, String imageGuid, ImageView imageView) {

        String imageUrl;
        // Joins scheme, host, the school's "squarehigh" image path and the guid with no
        // separators, so any slash has to come from those pieces themselves.
        imageUrl = SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + school.getImagePath("squarehigh") + imageGuid;
        // Authenticates with the current user's cookie, not the displayed user's, and shows
        // temp_image until the download finishes.
        new PicassoHelper().PicassoWithCookie(context, user)
                .load(imageUrl)
                .placeholder(R.drawable.temp_image)
                .into(imageView);
    }

    /**
     * Downloads the user's image and writes it to a file named username plus school name plus
     * ".jpg"; unlike downloadAndDisplayUserImage there is no school fallback, so the given user
     * needs a school.
     */
    public void saveUserImageToFile(final User user) {
        String imageUrl;
        imageUrl = SoftwareEnvironments.getHttpOrHttps(context) + user.getSchool().getFqdn() + user.getSchool().getImagePath("squarehigh") + user.getImageGuid();

        Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Removes the target from the static list before saving, so the list does
                        // not keep completed targets.
                        imageSaveTargets.remove(this);
                        LocalFileManager.SaveImage(context,bitmap, user.getUsername() + user.getSchool().getName() + ".jpg");
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load releases the target too, and no file is written.
                        imageSaveTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
        // Added before the load starts so the target stays strongly held for the whole download.
        imageSaveTargets.add(target);
        new PicassoHelper().PicassoWithCookie(context,this.user)
                .load(imageUrl)
                .placeholder(R.drawable.temp_image)
                .into(target);
    }
    /**
     * Refetches the signed-in user and stores the result through updateUserInformation, which also
     * registers the device; when there is no current user it returns without sending anything.
     */
    public void updatePersonalDetails() {
        if (this.user == null) {
            return;
        }
        User user = this.user;
        compassApi.getUser(user.getSessionCookie(), "", new Callback<GenericMobileResponse<User>>() {
            @Override
            public void success(GenericMobileResponse<User> userGenericMobileResponse, Response response) {
                // The fresh user is stored before the listener is notified, so the listener
                // already sees the updated current user and prefs.
                if (userGenericMobileResponse.isSuccess()) {
                    User user = userGenericMobileResponse.getData();
                    updateUserInformation(user);
                }
                if (userDetailsListener != null) {
                    if (userGenericMobileResponse.isSuccess()) {
                        userDetailsListener.onSuccess(userGenericMobileResponse);
                    } else
                        userDetailsListener.onCompassError(userGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userDetailsListener != null) {
                    userDetailsListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Same flow as updatePersonalDetails, but it stores the result through
     * updateCurrentUserInformation only, so no device registration happens.
     */
    public void updateCurrentUserPersonalDetails() {
        if (user == null) {
            return;
        }
        User user = this.user;
        compassApi.getUser(user.getSessionCookie(), "", new Callback<GenericMobileResponse<User>>() {
            @Override
            public void success(GenericMobileResponse<User> userGenericMobileResponse, Response response) {
                if (userGenericMobileResponse.isSuccess()) {
                    User user = userGenericMobileResponse.getData();
                    updateCurrentUserInformation(user);
                }
                if (userDetailsListener != null) {
                    if (userGenericMobileResponse.isSuccess()) {
                        userDetailsListener.onSuccess(userGenericMobileResponse);
                    } else
                        userDetailsListener.onCompassError(userGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userDetailsListener != null) {
                    userDetailsListener.onRetrofitError(error);
                }
            }
        });
    }

    public void getPermissionsForAddAttendanceNoteButton() {
        compassApi.getAttendanceNotePermission(user.getSessionCookie(), "", new Callback<GenericMobileResponse<Boolean>>() {
            @Override
            public void success(GenericMobileResponse<Boolean> arrayListGenericMobileResponse, Response response) {
                // Replies whose success flag is false are dropped here without calling
                // onCompassError.
                if (!arrayListGenericMobileResponse.isSuccess()) {
                    return;
                }
                if (userPermissionsListener != null) {
                    userPermissionsListener.onSuccess(arrayListGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (userPermissionsListener != null) {
                    userPermissionsListener.onRetrofitError(error);
                }              }
        });
    }

    /**
     * Passes the culture id as the first argument, where other requests pass a session cookie, so
     * no current user is read; the reply goes to languagePackListener.
     */
    public void getLanguagePack(String cultureId)
    {
        compassApi.getLanguagePack(cultureId, "", new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> stringGenericMobileResponse, Response response) {
                if (languagePackListener != null) {
                    if (stringGenericMobileResponse.isSuccess()) {
                        languagePackListener.onSuccess(stringGenericMobileResponse);
                    } else
                        languagePackListener.onCompassError(stringGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (languagePackListener != null) {
                    languagePackListener.onRetrofitError(error);
                }
            }

            public void getPersonalDetailsContainer(String sessionCookie, int userId, retrofit.Callback<GenericMobileResponse<UserPersonalInformationContainer>> personalInformationContainerCallback) {
                Map<String, Integer> map = new HashMap<>();
                map.put("userId", userId);
                compassApi.getPersonalInformationWithFlagsMedical(sessionCookie, map, personalInformationContainerCallback);
            }

            public void getUserDetailsWithIdAndCallback(long userId, Callback<GenericMobileResponse<User>> callback) {
                Map<String, Long> map = new HashMap<>();
                map.put("userId", userId);

                if (user != null)
                {
                    compassApi.getOtherUsersDetails(user.getSessionCookie(), map, callback);
                }
            }
        });
    }
    /**
     * Uses the caller's cookie and passes the raw reply to the callback without checking the
     * success flag.
     */
    public void getAllActiveStaff(String sessionCookie, Callback<GenericMobileResponse<ArrayList<User>>> callback) {
        compassApi.getAllActiveStaff(sessionCookie, "", callback);
    }

    /**
     * Sends userId with the held user's session cookie; the callback receives the reply unchecked.
     */
    public void enablePrivateScheduleAccess(long userId, Callback<GenericMobileResponse<String>> callback) {
        Map<String, Long> map = new HashMap<>();
        map.put("userId", userId);
        compassApi.enablePrivateScheduleAccess(user.getSessionCookie(), map, callback);
    }

    /***
     * Copies the current session cookie onto the given user, fills in the pre-auth school if it
     * has none, saves it to the prefs and makes it the current user. Does nothing if either the
     * current user or the given user is null.
     */
    public void updateCurrentUserInformation(User user) {
        if(this.user==null || user ==null)
            return;
        // Copying the current cookie onto the fetched user keeps the session usable once that user
        // replaces this.user.
        user.setSessionCookie(this.user.getSessionCookie());
        if(user.getSchool()==null)
            user.setSchool(prefs.getPreAuthSchoolFromPrefs());
        prefs.saveUserToPrefs(user);
        this.user = user;
    }
    /**
     * Stores the user as the current user and then registers the device for it; when the argument
     * or the current user is null the store step does nothing, but registerDevice is still called.
     */
    public void updateUserInformation(User user) {
        updateCurrentUserInformation(user);
        LoginHelper loginHelper = new LoginHelper(context);
        loginHelper.registerDevice(user);
    }
}
