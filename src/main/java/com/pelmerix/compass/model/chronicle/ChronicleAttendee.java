/*
 * Models a person attending a chronicle entry, with their per-activity enrolments, mapped from
 * JSON by Gson and passed as a Parcelable. Static factories build attendees from a User, an
 * AutoSuggestResult or another attendee. cloneAttendee deep-copies the activity list, while
 * newAttendeeFromAttendee leaves the server id null. Most setters raise hasChanges, and equals and
 * indexOf compare attendees by server id, user id and matching activities. Only the user id, name,
 * image, identifier, involvement and pin fields go through the parcel.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttendeeInvolvement;
import com.pelmerix.compass.model.search.AutoSuggestResult;

import java.util.ArrayList;
import java.util.Observable;

public class ChronicleAttendee extends Observable implements Parcelable {

    public static final Creator<ChronicleAttendee> CREATOR = new Creator<ChronicleAttendee>() {
        @Override
        public ChronicleAttendee createFromParcel(Parcel in) {
            return new ChronicleAttendee(in);
        }

        @Override
        public ChronicleAttendee[] newArray(int size) {
            return new ChronicleAttendee[size];
        }
    };

    /**
     * Goes through the identifier-taking constructor, so AttendeeId stays null and involvement
     * starts as Involved.
     */
    public static ChronicleAttendee ChronicleAttendeeFromUser(User user) {
        ChronicleAttendee attendee = new ChronicleAttendee(
                user.userId,
                user.reportName,
                user.getImportIdentifier(),
                user.imageGuid,
                ChronicleAttendeeInvolvement.Involved.toString());

        return attendee;
    }

    /**
     * Copies each activity through createClone, so edits to the copy do not reach the source list.
     * It uses the id-first constructor, so UserIdentifier is not copied, and setActivities leaves
     * the clone with hasChanges true.
     */
    public static ChronicleAttendee cloneAttendee(ChronicleAttendee attendee) {
        ArrayList<ChronicleActivityAttendee> activityAttendees = new ArrayList<>();

        for (ChronicleActivityAttendee activityAttendee : attendee.getActivities()) {
            activityAttendees.add(ChronicleActivityAttendee.createClone(activityAttendee));
        }

        ChronicleAttendee newAttendee = new ChronicleAttendee(
                attendee.AttendeeId,
                attendee.UserIdAttendee,
                attendee.ReportName,
                attendee.ImageGuid,
                attendee.AttendeeInvolvement);

        newAttendee.setActivities(activityAttendees);

        return newAttendee;
    }

    /**
     * The suggestion id is narrowed to int for the user id, and the additional info becomes the
     * user identifier.
     */
    public static ChronicleAttendee fromAutoSuggestResult(AutoSuggestResult result) {
        ChronicleAttendee attendee = new ChronicleAttendee(
                (int) result.getId(),
                result.getTitle(),
                result.getAdditionalInfo(),
                result.getImageUri(),
                ChronicleAttendeeInvolvement.Involved.toString());

        return attendee;
    }

    @SerializedName("id")
    private Integer AttendeeId;

    @SerializedName("userIdAttendee")
    private int UserIdAttendee;

    @SerializedName("reportName")
    private String ReportName;

    @SerializedName("imageGuid")
    private String ImageGuid;

    @SerializedName("userIdentifier")
    private String UserIdentifier;

    @SerializedName("attendeeInvolvement")
    private String AttendeeInvolvement;

    @SerializedName("activities")
    private ArrayList<ChronicleActivityAttendee> Activities;

    @SerializedName("pinToProfile")
    private boolean PinToProfile;

    @SerializedName("pinExpiry")
    private String PinExpiry;

    /**
     * Raised by most setters; the pin setters and the enum overload of setAttendeeInvolvement
     * leave it unchanged.
     */
    private boolean hasChanges = false;

    /**
     * Takes the server id first, while the other constructor takes a user identifier and leaves
     * AttendeeId null. A literal null first argument always selects this one, because null cannot
     * bind to int.
     */
    public ChronicleAttendee(Integer attendeeId, int userIdAttendee, String reportName,
                             String imageGuid, String attendeeInvolvement) {
        AttendeeId = attendeeId;
        UserIdAttendee = userIdAttendee;
        ReportName = reportName;
        ImageGuid = imageGuid;
        AttendeeInvolvement = attendeeInvolvement;
    }

    public void setAttendeeInvolvement(String attendeeInvolvement) {
        AttendeeInvolvement = attendeeInvolvement;
        setHasChanges(true);
    }

    /**
     * Unlike the String overload, this one does not set hasChanges.
     */
    public void setAttendeeInvolvement(ChronicleAttendeeInvolvement attendeeInvolvement) {
        AttendeeInvolvement = attendeeInvolvement.toString();
    }

    public ChronicleAttendee(int userIdAttendee, String reportName, String userIdentifier,
                             String imageGuid, String attendeeInvolvement) {
        UserIdAttendee = userIdAttendee;
        ReportName = reportName;
        ImageGuid = imageGuid;
        AttendeeInvolvement = attendeeInvolvement;
        UserIdentifier = userIdentifier;
    }

    /**
     * Overloads rather than overrides Object.equals. The ids must both be null or be equal, and
     * the user ids must match. Each of this attendee's activities is looked up in the other list
     * and compared if found. An activity the other list lacks does not count as a difference.
     */
    public boolean equals(ChronicleAttendee attendee) {
        if (this.AttendeeId == null && attendee.AttendeeId != null)
            return false;
        if (attendee.AttendeeId == null && this.AttendeeId != null)
            return false;

        if (this.AttendeeId != null)
            if (!this.AttendeeId.equals(attendee.getAttendeeId()))
                return false;

        if (this.UserIdAttendee != attendee.UserIdAttendee)
            return false;

        ArrayList<ChronicleActivityAttendee> activityAttendees = attendee.getActivities();

        // differing sizes are only tolerated when every extra activity is an un-enrolment
        if (this.getActivities().size() != activityAttendees.size()) {
            // The loop covers every activity in the other list. With sizes 2 and 3, all three of
            // the other's activities must report getUnEnroll true, or the result is false.
            for (ChronicleActivityAttendee activityAttendee : activityAttendees) {
                if (!activityAttendee.getUnEnroll())
                    return false;
            }
        }

        for (ChronicleActivityAttendee activityAttendee : this.getActivities()) {
            // A null index means the other list has no matching activity, and that activity is
            // then skipped.
            Integer index = activityAttendee.indexOf(activityAttendees);

            if (index != null) {
                if (!activityAttendee.equals(activityAttendees.get(index)))
                    return false;
            }
        }

        return true;
    }

    public ArrayList<ChronicleActivityAttendee> getActivities() {
        // Created lazily, so equals, cloneAttendee and other callers never receive null when Gson
        // or a constructor left the list unset.
        if (Activities == null) {
            Activities = new ArrayList<>();
        }

        return Activities;
    }

    public Integer getAttendeeId() {
        return AttendeeId;
    }

    public String getAttendeeInvolvement() {
        return AttendeeInvolvement;
    }

    public ChronicleAttendeeInvolvement getChronicleAttendeeInvolvement() {
        return ChronicleAttendeeInvolvement.fromString(AttendeeInvolvement);
    }

    public String getImageGuid() {
        return ImageGuid;
    }

    public String getPinExpiry() {
        return PinExpiry;
    }

    public boolean getPinToProfile() {
        return PinToProfile;
    }

    public String getReportName() {
        return ReportName;
    }

    public int getUserIdAttendee() {
        return UserIdAttendee;
    }

    public String getUserIdentifier() {
        return UserIdentifier;
    }

    /**
     * Matches on UserIdAttendee only. It returns the matching element's first position, or null
     * for a null list or no match.
     */
    public Integer indexOf(ArrayList<ChronicleAttendee> attendees) {
        if (attendees == null)
            return null;

        for (ChronicleAttendee attendee : attendees) {
            if (this.UserIdAttendee == attendee.getUserIdAttendee()) {
                return attendees.indexOf(attendee);
            }
        }

        return null;
    }


    public boolean isHasChanges() {
        return hasChanges;
    }

    public void setActivities(ArrayList<ChronicleActivityAttendee> activities) {
        Activities = activities;
        setHasChanges(true);
    }

    public void setAttendeeId(Integer attendeeId) {
        AttendeeId = attendeeId;
        setHasChanges(true);
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public void setImageGuid(String imageGuid) {
        ImageGuid = imageGuid;
        setHasChanges(true);
    }

    public void setPinExpiry(String pinExpiry) {
        PinExpiry = pinExpiry;
    }

    public void setPinToProfile(boolean pinToProfile) {
        PinToProfile = pinToProfile;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
        setHasChanges(true);
    }

    public void setUserIdAttendee(int userIdAttendee) {
        UserIdAttendee = userIdAttendee;
        setHasChanges(true);
    }

    public void setUserIdentifier(String userIdentifier) {
        UserIdentifier = userIdentifier;
        setHasChanges(true);
    }

    public AutoSuggestResult toAutoSuggestResults() {
        // Builds a suggestion from the user id, name, identifier and image, with the byte 0x01 and
        // a null last argument.
        AutoSuggestResult result = new AutoSuggestResult(UserIdAttendee, (byte) 0x01, ReportName, UserIdentifier, ImageGuid, null);

        return result;
    }

    // ---------------------------------
    // Parcelling part
    // ---------------------------------

    public static ChronicleAttendee newAttendeeFromAttendee(ChronicleAttendee cloneMe) {
        // Passing null selects the id-first constructor. The copy has no server id, no activities,
        // no user identifier and hasChanges false.
        ChronicleAttendee attendee = new ChronicleAttendee(
                null,
                cloneMe.UserIdAttendee,
                cloneMe.ReportName,
                cloneMe.ImageGuid,
                cloneMe.AttendeeInvolvement);

        return attendee;
    }

    protected ChronicleAttendee(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in exactly the order writeToParcel writes. AttendeeId, Activities and hasChanges are
     * not in the parcel, so an unparcelled attendee has a null id, gets an empty list from
     * getActivities and reports no changes.
     */
    private void readFromParcel(Parcel in) {
        UserIdAttendee = in.readInt();
        ReportName = in.readString();
        ImageGuid = in.readString();
        UserIdentifier = in.readString();
        AttendeeInvolvement = in.readString();
        PinToProfile = in.readByte() != 0;
        PinExpiry = in.readString();
    }

    // Writes the data to the Parcel object
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UserIdAttendee);
        dest.writeString(ReportName);
        dest.writeString(ImageGuid);
        dest.writeString(UserIdentifier);
        dest.writeString(AttendeeInvolvement);
        dest.writeByte((byte) (PinToProfile ? 1 : 0));
        dest.writeString(PinExpiry);
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
