/*
 * Holds one user's attendance summary for one activity: identifiers and names, counts for each
 * attendance category, totals and several percentages. Gson maps the short JSON keys to these
 * fields through the serialized names, and the same twenty fields pass through a Parcel in
 * declaration order. No value is derived here: counts, totals and percentages are stored exactly
 * as given and returned unchanged by the getters.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAttendanceSummaryLine implements Parcelable
{
    /**
     * The keys are abbreviations, so the SerializedName on each field is the only link between a
     * JSON key and its meaning. Renaming a field leaves parsing intact, but changing a key string
     * leaves that field unfilled.
     */
    @SerializedName("aid") private int activityId;
    @SerializedName("sn") private String subjectName;
    @SerializedName("an") private String activityName;
    @SerializedName("un") private String userDisplayName;
    @SerializedName("uid") private int userId;
    @SerializedName("fg") private String formGroup;
    @SerializedName("im") private int instancesMarked;
    @SerializedName("p") private int present;
    @SerializedName("npu") private int notPresentUnapproved;
    @SerializedName("npa") private int notPresentApproved;
    @SerializedName("vceok") private int notPresentParentApprovedVceOk;
    @SerializedName("lu") private int lateUnapproved;
    @SerializedName("la") private int lateApproved;
    @SerializedName("c") private int cocurriculum;
    /**
     * The percentages are strings and are never parsed in this class, so the getters return
     * whatever text the source sent, formatting included.
     */
    @SerializedName("pa") private String percentageAttended;
    /**
     * The totals are taken as given, not summed from the present, late and not-present counts, so
     * they hold whatever the JSON or the constructor supplied.
     */
    @SerializedName("ta") private int totalAttended;
    @SerializedName("tna") private int totalNotAttended;
    @SerializedName("pok") private String percentageOk;
    @SerializedName("vpc") private String vcePercent;
    @SerializedName("spc") private String schoolPercent;

    /**
     * Takes all twenty values in field declaration order. Several neighbours share a type, such as
     * the run of int counts, so swapping two of them compiles without complaint and stores each in
     * the other's field.
     */
    public UserAttendanceSummaryLine(int activityId, String subjectName,
                                     String activityName, String userDisplayName,
                                     int userId, String formGroup, int instancesMarked,
                                     int present, int notPresentUnapproved, int notPresentApproved,
                                     int notPresentParentApprovedVceOk, int lateUnapproved,
                                     int lateApproved, int cocurriculum, String percentageAttended,
                                     int totalAttended, int totalNotAttended, String percentageOk,
                                     String vcePercent, String schoolPercent)
    {
        this.activityId = activityId;
        this.subjectName = subjectName;
        this.activityName = activityName;
        this.userDisplayName = userDisplayName;
        this.userId = userId;
        this.formGroup = formGroup;
        this.instancesMarked = instancesMarked;
        this.present = present;
        this.notPresentUnapproved = notPresentUnapproved;
        this.notPresentApproved = notPresentApproved;
        this.notPresentParentApprovedVceOk = notPresentParentApprovedVceOk;
        this.lateUnapproved = lateUnapproved;
        this.lateApproved = lateApproved;
        this.cocurriculum = cocurriculum;
        this.percentageAttended = percentageAttended;
        this.totalAttended = totalAttended;
        this.totalNotAttended = totalNotAttended;
        this.percentageOk = percentageOk;
        this.vcePercent = vcePercent;
        this.schoolPercent = schoolPercent;
    }

    /**
     * Rebuilds a line from a Parcel positioned where writeToParcel began writing this object.
     */
    public UserAttendanceSummaryLine(Parcel in)
    {
        readFromParcel(in);
    }

    public static final Creator<UserAttendanceSummaryLine> CREATOR = new Creator<UserAttendanceSummaryLine>()
    {
        @Override
        public UserAttendanceSummaryLine createFromParcel(Parcel in)
        {
            return new UserAttendanceSummaryLine(in);
        }

        @Override
        public UserAttendanceSummaryLine[] newArray(int size)
        {
            return new UserAttendanceSummaryLine[size];
        }
    };

    /**
     * Reads the twenty values in the order writeToParcel writes them, which is also declaration
     * order. Two misordered ints or two misordered strings would swap silently, while mixing an
     * int read with a string read would misalign every later value.
     */
    private void readFromParcel(Parcel in)
    {
        activityId = in.readInt();
        subjectName = in.readString();
        activityName = in.readString();
        userDisplayName = in.readString();
        userId = in.readInt();
        formGroup = in.readString();
        instancesMarked = in.readInt();
        present = in.readInt();
        notPresentUnapproved = in.readInt();
        notPresentApproved = in.readInt();
        notPresentParentApprovedVceOk = in.readInt();
        lateUnapproved = in.readInt();
        lateApproved = in.readInt();
        cocurriculum = in.readInt();
        percentageAttended = in.readString();
        totalAttended = in.readInt();
        totalNotAttended = in.readInt();
        percentageOk = in.readString();
        vcePercent = in.readString();
        schoolPercent = in.readString();
    }

    public int getActivityId()
    {
        return activityId;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public int getCocurriculum()
    {
        return cocurriculum;
    }

    public String getFormGroup()
    {
        return formGroup;
    }

    public int getInstancesMarked()
    {
        return instancesMarked;
    }

    public int getLateApproved()
    {
        return lateApproved;
    }

    public int getLateUnapproved()
    {
        return lateUnapproved;
    }

    public int getNotPresentApproved()
    {
        return notPresentApproved;
    }

    public int getNotPresentParentApprovedVceOk()
    {
        return notPresentParentApprovedVceOk;
    }

    public int getNotPresentUnapproved()
    {
        return notPresentUnapproved;
    }

    public String getPercentageAttended()
    {
        return percentageAttended;
    }

    public String getPercentageOk()
    {
        return percentageOk;
    }

    public int getPresent()
    {
        return present;
    }

    public String getSchoolPercent()
    {
        return schoolPercent;
    }

    public String getSubjectName()
    {
        return subjectName;
    }

    public int getTotalAttended()
    {
        return totalAttended;
    }

    public int getTotalNotAttended()
    {
        return totalNotAttended;
    }

    public String getUserDisplayName()
    {
        return userDisplayName;
    }

    public int getUserId()
    {
        return userId;
    }

    public String getVcePercent()
    {
        return vcePercent;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Only position identifies each value on the other side, so any change to this sequence needs
     * the same change in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(activityId);
        dest.writeString(subjectName);
        dest.writeString(activityName);
        dest.writeString(userDisplayName);
        dest.writeInt(userId);
        dest.writeString(formGroup);
        dest.writeInt(instancesMarked);
        dest.writeInt(present);
        dest.writeInt(notPresentUnapproved);
        dest.writeInt(notPresentApproved);
        dest.writeInt(notPresentParentApprovedVceOk);
        dest.writeInt(lateUnapproved);
        dest.writeInt(lateApproved);
        dest.writeInt(cocurriculum);
        dest.writeString(percentageAttended);
        dest.writeInt(totalAttended);
        dest.writeInt(totalNotAttended);
        dest.writeString(percentageOk);
        dest.writeString(vcePercent);
        dest.writeString(schoolPercent);
    }
}
