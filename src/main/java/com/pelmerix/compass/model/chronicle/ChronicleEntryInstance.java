/*
 * Holds one session instance of a chronicle entry as received through Gson, plus per-user checked
 * flags that live only on the client. alreadyEnrolled combines the attendee mappings with those
 * flags: a user counts as enrolled while a mapping belongs to them and they are not checked. Every
 * setter except setChecked raises hasChanges, which also starts true. writeToParcel and the Parcel
 * constructor must keep the same field order, because the parcel carries no field names.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChronicleEntryInstance implements Parcelable{

    @SerializedName("ActivityId")
    private int ActivityId;
    @SerializedName("EntryId")
    private Integer EntryId;
    @SerializedName("InstanceId")
    private String InstanceId;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Start")
    private String Start;
    @SerializedName("Finish")
    private String Finish;
    @SerializedName("IsPastSession")
    private Boolean IsPastSession;
    @SerializedName("AttendeeLimit")
    private Integer AttendeeLimit;
    @SerializedName("SessionTimePeriod")
    private String SessionTimePeriod;
    @SerializedName("EnrolledCount")
    private Integer EnrolledCount;
    @SerializedName("Location")
    private String Location;
    @SerializedName("ManagerId")
    private Integer ManagerId;

    /**
     * Starts true and is set back to true by each setter except setChecked; nothing here resets it
     * to false, though the parcel copies its current value.
     */
    private boolean hasChanges = true;

    @SerializedName("AttendeeUserIdToEntryIdList")
    private ArrayList<UserToEntryInstanceMapping> mapping;

    /**
     * Per-user checked flags keyed by user id; this stays null until first used, and getChecked,
     * getCheckedCount and setChecked each create it lazily.
     */
    private SparseBooleanArray UserIdToChecked;

    /**
     * Returns true only when some mapping belongs to the user and that user is not checked; a null
     * mapping list gives false. Example: user 12 is mapped and unchecked, so the result is true;
     * after setChecked(12, true) it is false.
     */
    public boolean alreadyEnrolled(int userId){
        if(mapping == null){
            return false;
        }

        for (int i = 0; i < mapping.size(); i++) {
            UserToEntryInstanceMapping temp = mapping.get(i);
            if(temp.mappingBelongsToUser(userId)){
                if(!getChecked(userId)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ActivityId);
        // Each nullable Integer is written as a presence byte, followed by the int only when
        // present; the constructor reads the byte first to decide whether an int follows.
        if (EntryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(EntryId);
        }
        dest.writeString(this.InstanceId);
        dest.writeString(this.Name);
        dest.writeString(this.Start);
        dest.writeString(this.Finish);
        // Encodes the nullable Boolean in three states: 0 for null, 1 for true, 2 for false. The
        // reader treats any nonzero byte other than 1 as false.
        dest.writeByte((byte) (IsPastSession == null ? 0 : IsPastSession ? 1 : 2));
        if (AttendeeLimit == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(AttendeeLimit);
        }
        dest.writeString(this.SessionTimePeriod);
        if (EnrolledCount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(EnrolledCount);
        }
        dest.writeString(this.Location);
        if (ManagerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(ManagerId);
        }
        // A null mapping list or a null checked-flag array comes back as null, because Parcel
        // marks each with a negative length.
        dest.writeTypedList(this.mapping);
        dest.writeByte((byte) (hasChanges ? 1 : 0));
        dest.writeSparseBooleanArray(this.UserIdToChecked);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; reordering or adding a
     * field on one side only shifts every later read and corrupts the object.
     */
    protected ChronicleEntryInstance(Parcel in) {
        this.ActivityId = in.readInt();
        if (in.readByte() == 0) {
            EntryId = null;
        } else {
            EntryId = in.readInt();
        }
        this.InstanceId = in.readString();
        this.Name = in.readString();
        this.Start = in.readString();
        this.Finish = in.readString();
        byte IsPastSessionVal = in.readByte();
        this.IsPastSession = IsPastSessionVal == 0 ? null : IsPastSessionVal == 1;
        if (in.readByte() == 0) {
            AttendeeLimit = null;
        } else {
            AttendeeLimit = in.readInt();
        }
        this.SessionTimePeriod = in.readString();
        if (in.readByte() == 0) {
            EnrolledCount = null;
        } else {
            EnrolledCount = in.readInt();
        }
        this.Location = in.readString();
        if (in.readByte() == 0) {
            ManagerId = null;
        } else {
            ManagerId = in.readInt();
        }
        this.mapping = in.createTypedArrayList(UserToEntryInstanceMapping.CREATOR);
        // Restores the sender's change flag instead of the default true.
        this.hasChanges = in.readByte() != 0;
        this.UserIdToChecked = in.readSparseBooleanArray();
    }

    public static final Creator<ChronicleEntryInstance> CREATOR = new Creator<ChronicleEntryInstance>() {
        @Override
        public ChronicleEntryInstance createFromParcel(Parcel in) {
            return new ChronicleEntryInstance(in);
        }

        @Override
        public ChronicleEntryInstance[] newArray(int size) {
            return new ChronicleEntryInstance[size];
        }
    };

    public int getActivityId() {
        return ActivityId;
    }

    public Integer getAttendeeLimit() {
        return AttendeeLimit;
    }

    /**
     * A user who was never set reads as false; on an instance with no flags yet, the first call
     * allocates the array.
     */
    public boolean getChecked(int userId) {
        if(UserIdToChecked == null){
            UserIdToChecked = new SparseBooleanArray();
        }

        return UserIdToChecked.get(userId, false);
    }

    /**
     * Counts only entries whose value is true, because setChecked(id, false) keeps the key. For
     * example, true for user 5 and false for user 7 gives size 2 but a count of 1.
     */
    public int getCheckedCount() {
        if(UserIdToChecked == null){
            UserIdToChecked = new SparseBooleanArray();
        }

        int count = 0;

        for (int i = 0; i < UserIdToChecked.size(); i++) {
            if(UserIdToChecked.valueAt(i)){
                count ++;
            }
        }

        return count;
    }

    public Integer getEnrolledCount() {
        return EnrolledCount;
    }

    public Integer getEntryId() {
        return EntryId;
    }

    public String getFinish() {
        return Finish;
    }

    public String getInstanceId() {
        return InstanceId;
    }

    public String getLocation() {
        return Location;
    }

    public Integer getManagerId() {
        return ManagerId;
    }

    /**
     * Never returns null. When no mapping was received, a fresh empty list is returned and not
     * stored, so adding to it does not change this instance.
     */
    public ArrayList<UserToEntryInstanceMapping> getMapping() {
        if(mapping == null){
            return new ArrayList<>();
        }else {
            return mapping;
        }
    }

    public String getName() {
        return Name;
    }

    public Boolean getPastSession() {
        return IsPastSession;
    }

    public String getSessionTimePeriod() {
        return SessionTimePeriod;
    }

    public String getStart() {
        return Start;
    }

    public boolean hasChanged() {
        return hasChanges;
    }

    /**
     * Removing the key, instead of storing false, drops the user from the array entirely;
     * getChecked then falls back to false.
     */
    public void resetCheckedForUser(int userId){
        if(UserIdToChecked != null && UserIdToChecked.indexOfKey(userId) >= 0){
            UserIdToChecked.delete(userId);
        }
    }

    /**
     * Each of these setters marks the instance as changed, even when the new value equals the old
     * one.
     */
    public void setActivityId(int activityId) {
        ActivityId = activityId;
        hasChanges = true;
    }

    public void setAttendeeLimit(Integer attendeeLimit) {
        AttendeeLimit = attendeeLimit;
        hasChanges = true;
    }

    /**
     * Unlike the other setters, this leaves hasChanges untouched; a stored false still occupies a
     * key until resetCheckedForUser removes it.
     */
    public void setChecked(int userId, boolean checked) {
        if(UserIdToChecked == null){
            UserIdToChecked = new SparseBooleanArray();
        }
        UserIdToChecked.put(userId, checked);
    }

    public void setEnrolledCount(Integer enrolledCount) {
        EnrolledCount = enrolledCount;
        hasChanges = true;
    }

    public void setEntryId(Integer entryId) {
        EntryId = entryId;
        hasChanges = true;
    }

    public void setFinish(String finish) {
        Finish = finish;
        hasChanges = true;
    }

    public void setInstanceId(String instanceId) {
        InstanceId = instanceId;
        hasChanges = true;
    }

    public void setLocation(String location) {
        Location = location;
        hasChanges = true;
    }

    public void setManagerId(Integer managerId) {
        ManagerId = managerId;
        hasChanges = true;
    }

    public void setMapping(ArrayList<UserToEntryInstanceMapping> mapping) {
        this.mapping = mapping;
        hasChanges = true;
    }

    public void setName(String name) {
        Name = name;
        hasChanges = true;
    }

    public void setPastSession(Boolean pastSession) {
        IsPastSession = pastSession;
        hasChanges = true;
    }

    public void setSessionTimePeriod(String sessionTimePeriod) {
        SessionTimePeriod = sessionTimePeriod;
        hasChanges = true;
    }

    public void setStart(String start) {
        Start = start;
        hasChanges = true;
    }
}
