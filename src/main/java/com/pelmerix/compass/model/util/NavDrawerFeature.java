/*
 * Describes one entry in the navigation drawer: its feature name, menu text, toolbar title, icon
 * name, whether it also goes on the home screen, and a priority number. The constructors take the
 * menu text from the school's language pack (only for School Fees) unless it is passed in, and
 * they always compute the priority from the feature name. Objects pass between Android components
 * as Parcelables; the Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.pelmerix.compass.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NavDrawerFeature implements Parcelable {

    /**
     * Feature names passed to the constructors; setFeaturePriority and getMenuText compare a given
     * name against these values exactly, including case and spaces, so "Learning Tasks" matches
     * but "LearningTasks" does not.
     */
    public final static String HOME            = "Home";
    public final static String SCHEDULE        = "Schedule";
    public final static String DASHBOARD       = "Dashboard";
    public final static String NOTIFICATION    = "Notifications";
    public final static String CALENDAR        = "Calendar";
    public final static String TIME_CARD       = "TimeCard";
    public final static String LEARNING_TASKS  = "Learning Tasks";
    public final static String PST             = "Conferences";
    public final static String CHRONICLE       = "Chronicle";
    public final static String CONNECT         = "Connect";
    public final static String GUARDIAN        = "Guardian";
    public final static String INSIGHTS        = "Insights";
    public final static String DAILY_SUMMARY   = "Daily Summary";
    public final static String GENERAL_PAYMENTS= "General Payments";
    public final static String CANTEEN         = "Canteen";
    public final static String SCHOOL_FEES     = "School Fees";
    public final static String REPORTS         = "Reports";
    public final static String MY_FILES        = "My Files";
    public final static String EVENTS          = "Events";
    public final static String VOLUNTEER_EVENTS= "Volunteering";
    public final static String PHOTOS          = "Photo Ordering";
    public final static String SYNC_CALENDAR   = "Sync my Schedule";
    public final static String PHOTO_UPLOAD    = "Upload School Photos";

    public final static String COMPASS_WEB    = "Open in Browser";

    public final static String ABOUT           = "About";
    public final static String HELP            = "Get Help";
    public final static String SETTINGS        = "Settings";
    public final static String UPLIFT_UI       = "Uplift Ui";
    public final static String SWITCH_ACCOUNTS = "Switch Accounts";
    public final static String LOGOUT          = "LogOut";

    private final String name;
    private final String menuName;
    private final String toolbarTitle;

    private final String drawableName;

    private boolean addToHomeScreen = false;

    /**
     * Set once from the feature name by setFeaturePriority: 0 for Home up to 101 for Uplift Ui, or
     * 1000 for a name it does not list.
     */
    private final int priority;


    /**
     * Uses name both as the feature name and as the toolbar title; the menu text comes from
     * getMenuText.
     */
    public NavDrawerFeature(String name, String drawableName, boolean addToHomeScreen, School s){
        this.toolbarTitle = name;
        this.name = name;
        this.menuName = getMenuText(s, name);
        this.drawableName = drawableName;
        this.addToHomeScreen = addToHomeScreen;
        priority = setFeaturePriority(name);
    }

    /**
     * Like the first constructor but with a separate toolbar title; menu text and priority still
     * come from featureName.
     */
    public NavDrawerFeature(String featureName, String toolbarTitle, String drawableName, boolean addToHomeScreen, School s){
        this.toolbarTitle = toolbarTitle;
        this.name = featureName;
        this.menuName = getMenuText(s, featureName);
        this.drawableName = drawableName;
        this.addToHomeScreen = addToHomeScreen;
        priority = setFeaturePriority(featureName);
    }

    /**
     * Uses the given menu text as is, so no language pack lookup is made; priority still comes
     * from name.
     */
    public NavDrawerFeature(String name, String toolbarTitle, String menuName,
                            String drawableName, boolean addToHomeScreen, School s){

        this.toolbarTitle = toolbarTitle;
        this.name = name;
        this.menuName = menuName;
        this.drawableName = drawableName;
        this.addToHomeScreen = addToHomeScreen;
        priority = setFeaturePriority(name);
    }

    /**
     * Only School Fees with a non-null school can be relabelled: the pack's value for
     * Billing.SchoolFeeTitle replaces the name when present. In every other case, including a
     * missing pack or entry, the feature name is returned. featureName must not be null, since
     * equals is called on it.
     */
    private String getMenuText(School s, String featureName){
        if(featureName.equals(SCHOOL_FEES) && s != null){
            HashMap<String, String> lp = s.getLanguagePack();
            if(lp != null && lp.get(LanguagePack.Billing_SchoolFeeTitle) != null){
                return lp.get(LanguagePack.Billing_SchoolFeeTitle);
            }
        }

        return featureName;
    }

    /**
     * Maps a feature name to a fixed number, e.g. Schedule gives 10 and Settings 97; the listed
     * values are all different, while LogOut and any unlisted name share 1000. A null name throws
     * NullPointerException, as any switch on a null String does.
     */
    private int setFeaturePriority(String featureName) {
        switch (featureName) {
            case HOME:
                return 0;
            case DASHBOARD:
                return 1;
            case NOTIFICATION:
                return 35;
            case SCHEDULE:
                return 10;
            case CALENDAR:
                return 36;
            case TIME_CARD:
                return 40;
            case MY_FILES:
                return 60;
            case GUARDIAN:
                return 63;
            case CHRONICLE:
                return 25;
            case CONNECT:
                return 62;
            case INSIGHTS:
                return 86;
            case DAILY_SUMMARY:
                return 75;
            case EVENTS:
                return 66;
            case VOLUNTEER_EVENTS:
                return 67;
            case PST:
                return 85;
            case REPORTS:
                return 55;
            case LEARNING_TASKS:
                return 20;
            case CANTEEN:
                return 68;
            case SCHOOL_FEES:
                return 65;
            case GENERAL_PAYMENTS:
                return 64;
            case PHOTOS:
                return 69;
            case COMPASS_WEB:
                return 90;
            case PHOTO_UPLOAD:
                return 76;
            case SYNC_CALENDAR:
                return 70;
            case ABOUT:
                return 96;
            case SWITCH_ACCOUNTS:
                return 100;
            case HELP:
                return 95;
            case SETTINGS:
                return 97;
            case UPLIFT_UI:
                return 101;
            default:
                return 1000;
        }
    }

    /**
     * Reads toolbar title, name, menu name, icon name and priority in the exact order
     * writeToParcel writes them; reordering either side would swap the string fields.
     */
    protected NavDrawerFeature(Parcel in) {
        toolbarTitle = in.readString();
        name = in.readString();
        menuName = in.readString();
        drawableName = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toolbarTitle);
        out.writeString(name);
        out.writeString(menuName);
        out.writeString(drawableName);
        out.writeInt(priority);
    }

    public static final Creator<NavDrawerFeature> CREATOR = new Creator<NavDrawerFeature>() {
        @Override
        public NavDrawerFeature createFromParcel(Parcel in) {
            return new NavDrawerFeature(in);
        }

        @Override
        public NavDrawerFeature[] newArray(int size) {
            return new NavDrawerFeature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDrawableLocation(){
        return this.drawableName;
    }

    public String getMenuName(){
        return this.menuName;
    }

    public String getName(){
        return this.name;
    }

    public int getPriority(){
        return this.priority;
    }

    public String getTitleName(){
        return this.toolbarTitle;
    }

    public boolean shouldAddToHomeScreen(){
        return this.addToHomeScreen;
    }
}
