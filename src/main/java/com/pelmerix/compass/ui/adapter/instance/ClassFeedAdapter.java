/*
 * Binds one class instance's feed into a RecyclerView. Each list entry's card type picks the view
 * holder made in onCreateViewHolder and the binding path in onBindViewHolder. The general card is
 * filled from the Instance and the logged-in User: teacher image and name, room, roll status, a
 * roll-marking button that opens RollMarkingActivity for a result, and lesson-plan HTML loaded
 * into WebViews after the school session cookie is placed in the CookieManager. News and
 * information cards are passed to ClassFeedHelper along with their item data. For staff, tapping
 * the teacher name fetches that teacher's details and opens their profile.
 */
package com.pelmerix.compass.ui.adapter.instance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.ClassRecyclerInfoItem;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.instance.InstanceRecycleItemType;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.LanguagePack;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.ui.fragments.instance.InstanceDetailFragment;
import com.pelmerix.compass.ui.viewHolders.home.InformationViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedGeneralItem;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedNewsFeedItemHolder;
import com.pelmerix.compass.util.enums.ClassFeedCardType;
import com.pelmerix.compass.util.enums.RunningStatus;
import com.pelmerix.compass.util.helpers.AdapterHelper;
import com.pelmerix.compass.util.helpers.ClassFeedHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Keeps the caller's list object itself, so later changes to that list show up here once the
 * adapter is notified.
 */
public class ClassFeedAdapter extends RecyclerView.Adapter {

    /**
     * Request code given to startActivityForResult, so the hosting activity can tell a finished
     * roll-marking screen apart from its other results.
     */
    private static final int MARK_ROLL_REQUEST = 1;

    private final List<InstanceRecycleItemType> instanceRecycleItems;

    /**
     * Nullable in practice: several methods return early when it is null, but room text and
     * lesson-plan setup use it without a check.
     */
    private Activity activity;
    private User loggedInUser;
    private User viewedUser;
    private Instance instance;

    private InstanceDetailFragment currentInstanceDetailFragment;

    /*                      HOLDERS                       */

    private ClassFeedGeneralItem holder;

    public ClassFeedAdapter(Activity activity, User loggedInUser, User viewedUser, Instance instance,
                            InstanceDetailFragment fragment, List<InstanceRecycleItemType> itemsList){
        this.activity = activity;
        this.loggedInUser = loggedInUser;
        this.instance = instance;
        this.currentInstanceDetailFragment = fragment;
        this.viewedUser = viewedUser;
        this.instanceRecycleItems = itemsList;
    }

    /**
     * Fills the single general card: teacher photo and name, room, roll indicator, mark-roll
     * button and lesson plans, all read from the one Instance held by the adapter.
     */
    private void bindGeneralClassCard(ClassFeedGeneralItem holder){

        if(holder == null){
            return;
        }

        // A covering teacher takes priority over the regular one. A null covering GUID becomes ""
        // and then falls back to getManagerGuid.
        String teacher = (instance.getCoveringManagerGuid() == null) ? "" : instance.getCoveringManagerGuid();

        if(teacher.equals(""))
            teacher = instance.getManagerGuid();

        // The photo download needs a Context, so it is skipped when no activity is attached.
        if(activity != null) {
            UserDetailsApi userDetailsApi = new UserDetailsApi(activity);
            userDetailsApi.downloadAndDisplayImage(loggedInUser.getSchool(), teacher, holder.teacherImage);
        }

        // Base role 2 is staff
        if(loggedInUser.getBaseRole() == User.BASEROLE_STAFF && instance.getCanMarkRoll()) {

            // Only staff with roll permission reach this switch. A cancelled class collapses the
            // button, and any other running status keeps it and wires the click.
            switch (instance.getRunningStatus()) {
                case RunningStatus.CANCELLED:
                    holder.markRollCard.setVisibility(View.GONE);
                    // Besides hiding the card, this sets its height to zero at full width, so it
                    // takes no vertical space in the LinearLayout.
                    holder.markRollCard.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0));
                    break;
                default:
                    // The shared listener checks the view id, so only the card_mark_roll view
                    // starts roll marking.
                    holder.markRollCard.setOnClickListener(onClickListener);
                    break;
            }
        }
        else {
            // Non-staff users, and staff without roll permission, get the button collapsed the
            // same way as a cancelled class.
            holder.markRollCard.setVisibility(View.GONE);
            holder.markRollCard.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0));
        }

        holder.activityName.setText(instance.getActivityName());

        // Uses the same covering-first fallback as the GUID above. If getOriginalManagerName is
        // also null, the check below shows an empty name.
        String teacherName = (instance.getCoveringManager() == null) ? "" : instance.getCoveringManager();

        if(teacherName.equals(""))
            teacherName = instance.getOriginalManagerName();

        holder.teacherName.setText((teacherName == null) ? "" : teacherName);

        String room = (instance.getLocationName() != null) ? instance.getLocationName() : "";
        // Only the exact literal UNASSIGNED is swapped for the localised string. Any other
        // location name is shown as received.
        room = room.equals("UNASSIGNED") ? activity.getString(R.string.unassigned) : room;
        holder.roomCode.setText(room);

        // Makes the teacher name tappable, but only for staff.
        setTeacher(holder);

        if(instance.isRollMarked()){
            holder.RollIndicatorImage.setImageResource(R.drawable.marked_green);
        }
        else{
            holder.RollIndicatorImage.setImageResource(R.drawable.unmarked);
        }

        // A school language pack can rename the roll. For example, a pack value of Register sets
        // the button to "Mark the Register". A blank or missing value keeps the layout's default
        // label.
        if(loggedInUser.getSchool() != null && loggedInUser.getSchool().getLanguagePack() != null) {
            String countrySchoolAttendanceRoll = loggedInUser.getSchool().getLanguagePack().get(LanguagePack.SchoolCountry_AttendanceRoll);

            if(!StringHelper.IsNullOrWhitespace(countrySchoolAttendanceRoll)) {
                holder.markRollCardButton.setText(String.format("Mark the %s", countrySchoolAttendanceRoll));
            }
        }

        setLessonPlans(holder);

        //Hide the class feed title when the news feed isn't shown
        holder.classFeedTitleText.setVisibility(instance.getShowNewsFeed() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens roll marking with the instance id, current roll state, attendance mode and start time
     * as extras. The receiving activity reads these string keys.
     */
    private void goToRollMarkActivity() {

        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, RollMarkingActivity.class);
        intent.putExtra("instanceId", instance.getInstanceId());
        intent.putExtra("rollMarked", instance.isRollMarked());
        intent.putExtra("attendanceMode", instance.getAttendanceMode());
        intent.putExtra("startDate", instance.getStart());
        // The result goes to the activity's onActivityResult under MARK_ROLL_REQUEST, not to this
        // adapter.
        activity.startActivityForResult(intent, MARK_ROLL_REQUEST);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.card_mark_roll) {
                goToRollMarkActivity();
            }
        }
    };

    /**
     * Collapses the student lesson-plan card to zero height, using the same method as the
     * mark-roll button.
     */
    private void hideStudentLessonPlanSection(ClassFeedGeneralItem holder){

        if(holder == null){
            return;
        }

        holder.studentLessonPlanCard.setVisibility(View.GONE);
        holder.studentLessonPlanCard.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
    }

    /**
     * Collapses the teacher lesson-plan card the same way.
     */
    private void hideTeacherLessonPlanSection(ClassFeedGeneralItem holder){

        if(holder == null){
            return;
        }

        holder.teacherLessonPlanCard.setVisibility(View.GONE);
        holder.teacherLessonPlanCard.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
    }

    /**
     * Runs in this order: check the activity type, read the stored user and school, set the
     * session cookie, then bind the cards for the logged-in user's base role.
     */
    private void setLessonPlans(ClassFeedGeneralItem holder){

        if(holder == null){
            return;
        }

        // Lesson plans only apply to activity type 1
        if(instance.getActivityType() != 1){

            hideStudentLessonPlanSection(holder);
            hideTeacherLessonPlanSection(holder);

            return;
        }

        // The user stored in preferences supplies the school and session cookie, while
        // loggedInUser decides the role below. This needs a non-null activity for its base
        // context.
        PreferencesManager preferencesManager = new PreferencesManager(activity.getBaseContext());
        User user = preferencesManager.getUserFromPrefs();

        // With no stored user or school, both lesson-plan cards stay as laid out and nothing is
        // loaded.
        if(user == null){
            return;
        }

        School school = user.getSchool();

        if(school == null){
            return;
        }

        // Runs before any WebView loads, so requests the lesson-plan pages make to the school host
        // can carry the session cookie.
        cookieSyncManager(user, school);

        // Base roles: 1 student, 2 staff, 3 parent
        switch (loggedInUser.getBaseRole()){

            // Base roles other than 1, 2 and 3 match no case, so both cards stay as laid out.
            case 2:
                setupForStaff(holder, school);
                break;
            case 1:
                setupForStudent(holder, school);
                break;
            case 3:
                setupForParent(holder, school);
                break;
        }
    }

    /**
     * A non-null student plan is rendered as HTML in its WebView. A null plan leaves the WebView
     * alone and shows the no-lesson-plan message.
     */
    private void setStudentLessonPlan(ClassFeedGeneralItem holder, School school){

        if(holder == null){
            return;
        }

        if(instance.getStudentLessonPlan() != null) {

            String htmlStr = instance.getStudentLessonPlan() == null ? "" : instance.getStudentLessonPlan();

            // Pinch zoom comes from the built-in controls while their on-screen buttons stay
            // hidden. JavaScript is enabled for the plan content.
            holder.studentLessonPlanWeb.getSettings().setBuiltInZoomControls(true);
            holder.studentLessonPlanWeb.getSettings().setDisplayZoomControls(false);
            holder.studentLessonPlanWeb.getSettings().setJavaScriptEnabled(true);
            holder.studentLessonPlanWeb.getSettings().setUseWideViewPort(false);
            holder.studentLessonPlanWeb.getSettings().setSupportZoom(false);

            // Link taps load inside the same WebView. Returning true tells the WebView the URL has
            // been handled here.
            holder.studentLessonPlanWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }
            });

            // Alerts fall through to the default WebChromeClient handling.
            holder.studentLessonPlanWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });

            // The base URL is the environment's scheme plus the school FQDN, so relative links in
            // the plan resolve against the school host.
            holder.studentLessonPlanWeb.loadDataWithBaseURL(SoftwareEnvironments.getHttpOrHttps(activity) +
                    school.getFqdn(), htmlStr, "text/html", "UTF-8", null);
        }
        else {
            holder.studentLessonPlanText.setText(R.string.no_lesson_plan_error);
        }

    }

    /**
     * Does nothing unless an activity is attached, the viewer is staff and the fragment is still
     * added. Otherwise the name stays plain and is not clickable.
     */
    private void setTeacher(ClassFeedGeneralItem holder){

        if(activity == null || holder == null ||loggedInUser.getBaseRole() != User.BASEROLE_STAFF || !currentInstanceDetailFragment.isAdded()) {
            return;
        }

        // The accent colour marks the name as tappable.
        holder.teacherName.setTextColor(activity.getResources().getColor(R.color.accentColor));
        holder.teacherName.setOnClickListener(view -> {

            int teacherId;

            // A covering manager id of 0 means there is no cover. For example, covering 0 and
            // manager 57 looks up user 57.
            if(instance.getCoveringManagerId() != 0){
                teacherId = instance.getCoveringManagerId();
            }
            else {
                teacherId = instance.getManagerId();
            }

            // A new API object and listener are created on each tap, so each tap sends its own
            // request.
            UserDetailsApi userDetailsApi = new UserDetailsApi(activity);

            userDetailsApi.setUserDetailsListener(new UserDetailsApi.UserDetailsListener() {
                @Override
                public void onCompassError(GenericMobileResponse response) {

                    // Each callback checks that the fragment is still added, because the response
                    // can arrive after the user has left the screen.
                    if(activity == null || !currentInstanceDetailFragment.isAdded()){
                        return;
                    }

                    ErrorHelper.handleGenericMobileResponseError(activity.getCurrentFocus(), response, "User Details");
                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {

                    if(activity == null || !currentInstanceDetailFragment.isAdded()){
                        return;
                    }

                    ErrorHelper.handleRetrofitError(activity.getCurrentFocus(), retrofitError, "User Details");
                }

                @Override
                public void onSuccess(GenericMobileResponse<User> genericMobileResponse) {

                    if(activity == null || !currentInstanceDetailFragment.isAdded()){
                        return;
                    }

                    // A transport success can still carry a failed response, which goes to the
                    // same error handler as onCompassError.
                    if(genericMobileResponse.isSuccess()){

                        // The profile screen receives both the logged-in user and the fetched user
                        // as extras.
                        Intent profIntent = new Intent(activity, UserProfileActivity.class);
                        profIntent.putExtra("loggedInUser", loggedInUser);
                        profIntent.putExtra("viewedUser", genericMobileResponse.getData());
                        activity.startActivity(profIntent);
                    }
                    else {
                        ErrorHelper.handleGenericMobileResponseError(activity.getCurrentFocus(),
                                genericMobileResponse, "User Details");
                    }
                }
            });

            // The request is sent only after the listener is set, so every outcome reaches one of
            // the three callbacks.
            userDetailsApi.getUserDetailsById(teacherId);
        });

    }

    /**
     * Mirrors setStudentLessonPlan for the teacher card, with the same WebView settings and base
     * URL. It also returns early when no activity is attached.
     */
    private void setTeacherLessonPlan(ClassFeedGeneralItem holder, School school){

        if(activity == null || holder == null){
            return;
        }

        String htmlStr;

        if(instance.getTeacherLessonPlan() != null){

            htmlStr = instance.getTeacherLessonPlan() == null ? "" : instance.getTeacherLessonPlan();

            holder.teacherLessonPlanWeb.getSettings().setBuiltInZoomControls(true);
            holder.teacherLessonPlanWeb.getSettings().setDisplayZoomControls(false);
            holder.teacherLessonPlanWeb.getSettings().setJavaScriptEnabled(true);
            holder.teacherLessonPlanWeb.getSettings().setUseWideViewPort(false);
            holder.teacherLessonPlanWeb.getSettings().setSupportZoom(false);

            holder.teacherLessonPlanWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }
            });

            holder.teacherLessonPlanWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });

            holder.teacherLessonPlanWeb.loadDataWithBaseURL(SoftwareEnvironments.getHttpOrHttps(activity) +
                    school.getFqdn(), htmlStr, "text/html", "UTF-8", null);
        }
        else {
            holder.teacherLessonPlanText.setText(R.string.no_lesson_plan_error);
        }
    }

    /**
     * Collapses the teacher card first, then binds both plans. The teacher content loads into a
     * card that stays collapsed.
     */
    private void setupForParent(ClassFeedGeneralItem holder, School school){

        if(holder == null){
            return;
        }

        hideTeacherLessonPlanSection(holder);
        setStudentLessonPlan(holder, school);
        setTeacherLessonPlan(holder, school);
    }

    /**
     * Staff see both cards, so neither is hidden before binding.
     */
    private void setupForStaff(ClassFeedGeneralItem holder, School school){

        if(holder == null){
            return;
        }

        setStudentLessonPlan(holder, school);
        setTeacherLessonPlan(holder, school);
    }

    /**
     * Same result as the parent path. The teacher card is collapsed, and both plans are bound in
     * the opposite order.
     */
    private void setupForStudent(ClassFeedGeneralItem holder, School school){

        if(holder == null){
            return;
        }

        hideTeacherLessonPlanSection(holder);
        setTeacherLessonPlan(holder, school);
        setStudentLessonPlan(holder, school);
    }

    /**
     * Clears session cookies and sets the user's cookie for the school host in the removal
     * callback, so the removal cannot erase the new cookie. createInstance must run before the
     * getInstance().sync() call.
     */
    public void cookieSyncManager(User user, School school)
    {
        CookieSyncManager.createInstance(activity);

        CookieManager cookieManager = CookieManager.getInstance();

        String cookie = user.getSessionCookie();

        cookieManager.removeSessionCookies(removed -> cookieManager.setCookie(school.getFqdn(), cookie));

        CookieSyncManager.getInstance().sync();
    }

    /**
     * The int view type is the card type's value. onCreateViewHolder maps it back with getValue.
     */
    @Override
    public int getItemViewType(int position) {
        return ClassFeedCardType.getIntValue(instanceRecycleItems.get(position).itemType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty feed.
        return instanceRecycleItems != null ? instanceRecycleItems.size() : 0;
    }

    /**
     * Each cast relies on onCreateViewHolder having built the matching holder for the same card
     * type. A card type with no branch here is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InstanceRecycleItemType itemType =
                instanceRecycleItems.get(position);

        ClassFeedCardType cardType = itemType.itemType;

        if(cardType == ClassFeedCardType.GeneralItem) {
            bindGeneralClassCard((ClassFeedGeneralItem) holder);
        }
        else if(cardType == ClassFeedCardType.ClassFeedItem){
            ClassFeedHelper.bindClassFeedItem(activity,
                    loggedInUser,
                    (ClassFeedNewsFeedItemHolder) holder, (NewsItem) itemType.itemData);
        }
        else if(cardType == ClassFeedCardType.Information){
            ClassFeedHelper.renderInformationHolder((InformationViewHolder) holder,
                    (ClassRecyclerInfoItem) itemType.itemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {

        ClassFeedCardType cardType = ClassFeedCardType.getValue(viewtype);

        if(cardType == ClassFeedCardType.GeneralItem){
            return AdapterHelper.GetClassGeneralSection(parent);
        }
        else if(cardType == ClassFeedCardType.Information) {
            // Information cards use the loading view's holder, which onBindViewHolder casts to
            // InformationViewHolder.
            return AdapterHelper.GetLoadingView(parent);
        }
        else if(cardType == ClassFeedCardType.ClassFeedItem){
            return AdapterHelper.GetClassNewsFeedItemView(parent);
        }
        else
            return null; //We should never reach this
    }
}
