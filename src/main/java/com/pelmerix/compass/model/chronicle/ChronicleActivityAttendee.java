/*
 * Holds one enrolment of an attendee in a single instance of an activity, keyed by its own record
 * id, the attendee, the activity, the instance string and the user, with an unenrol flag. It
 * travels between Android components as a Parcel, which unlike the other fields also carries the
 * change flag, and it is created from JSON through Gson mappings or directly by callers. Setters
 * raise the change flag, createClone copies the stored values into a fresh, unchanged record, and
 * indexOf and isSameActivityAttendee give two different ways of matching records: by record id, or
 * by user, attendee and instance.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class ChronicleActivityAttendee extends Observable implements Parcelable {

    @SerializedName("id")
    private int ChronicleActivityAttendeeId;

    @SerializedName("attendeeId")
    private int AttendeeId;

    @SerializedName("activityId")
    private int ActivityId;

    @SerializedName("instanceId")
    private String InstanceId;

    @SerializedName("unenroll")
    private Boolean UnEnroll;

    @SerializedName("userId")
    private int UserId;

    /**
     * Starts false for new objects and clones, raised by setters, and kept across a Parcel round
     * trip.
     */
    private boolean hasChanges = false;

    public static final Creator<ChronicleActivityAttendee> CREATOR = new Creator<ChronicleActivityAttendee>() {
        @Override
        public ChronicleActivityAttendee createFromParcel(Parcel in) {
            return new ChronicleActivityAttendee(in);
        }

        @Override
        public ChronicleActivityAttendee[] newArray(int size) {
            return new ChronicleActivityAttendee[size];
        }
    };

    private boolean getHasChanges() {
        return this.hasChanges;
    }

    private void setHasChanges(boolean hasChanges) {
        this.hasChanges = true;
    }

    public ChronicleActivityAttendee(int chronicleActivityAttendeeId, int attendeeId, int activityId, String instanceId, Boolean unEnroll, int userId) {
        this.ChronicleActivityAttendeeId = chronicleActivityAttendeeId;
        this.AttendeeId = attendeeId;
        this.ActivityId = activityId;
        this.InstanceId = instanceId;
        this.UnEnroll = unEnroll;
        this.UserId = userId;

    }

    /**
     * Must read in the same order as writeToParcel; UnEnroll uses 0 for null, 1 for true, 2 for
     * false.
     */
    protected ChronicleActivityAttendee(Parcel in) {
        this.ChronicleActivityAttendeeId = in.readInt();
        this.AttendeeId = in.readInt();
        this.ActivityId = in.readInt();
        this.InstanceId = in.readString();
        byte tmpUnEnroll = in.readByte();
        this.UnEnroll = tmpUnEnroll == 0 ? null : tmpUnEnroll == 1;
        this.UserId = in.readInt();
        this.hasChanges = in.readByte() != 0;
    }

    /**
     * The copy is built through the constructor, so its change flag starts false even if the
     * source was edited.
     */
    public static ChronicleActivityAttendee createClone(ChronicleActivityAttendee clone) {
        ChronicleActivityAttendee newClone = new ChronicleActivityAttendee(clone.ChronicleActivityAttendeeId, clone.AttendeeId, clone.ActivityId, clone.InstanceId, clone.UnEnroll, clone.UserId);
        newClone.ChronicleActivityAttendeeId = clone.ChronicleActivityAttendeeId;
        return newClone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections ignore it; two records are
     * equal when all six stored values match.
     */
    public boolean equals(ChronicleActivityAttendee compareTo) {
        if (this.getUserId() != compareTo.getUserId()) {
            return false;
        } else if (this.getChronicleActivityAttendeeId() != compareTo.getChronicleActivityAttendeeId()) {
            return false;
        } else if (this.getAttendeeId() != compareTo.getAttendeeId()) {
            return false;
        }
        else if(this.getActivityId() != compareTo.getActivityId())
        {
            return false;
        }
        else if(!this.getInstanceId().equals(compareTo.getInstanceId()))
        {
            return  false;
        }
        else if(this.getUnEnroll() != compareTo.getUnEnroll())
        {
            return  false;
        }

        return true;
    }

    public int getActivityId() {
        return this.ActivityId;
    }

    public int getAttendeeId() {
        return this.AttendeeId;
    }

    public int getChronicleActivityAttendeeId() {
        return this.ChronicleActivityAttendeeId;
    }

    public String getInstanceId() {
        return this.InstanceId;
    }

    public Boolean getUnEnroll() {
        return this.UnEnroll;
    }

    public int getUserId() {
        return this.UserId;
    }

    /**
     * Matches on the record id alone, so unsaved records built with id 0 all resolve to the first
     * element whose id is also 0; returns null for a null collection or no match.
     */
    public Integer indexOf(ArrayList<ChronicleActivityAttendee> collection) {
        if (collection == null)
            return null;

        for (ChronicleActivityAttendee current : collection) {
            if (this.getChronicleActivityAttendeeId() == current.getChronicleActivityAttendeeId()) {
                return collection.indexOf(current);
            }
        }

        return null;
    }

    /**
     * Ignores the record id and activity id, so a saved record and a newly built one for the same
     * user, attendee and instance are treated as the same enrolment.
     */
    public boolean isSameActivityAttendee(ChronicleActivityAttendee candidate) {
        return this.UserId == candidate.getUserId() && this.AttendeeId == candidate.getAttendeeId() && this.InstanceId.equals(candidate.getInstanceId());
    }

    public void setActivityId(int activityId) {
        this.ActivityId = activityId;
        this.setHasChanges(true);
    }

    public void setAttendeeId(int attendeeId) {
        this.AttendeeId = attendeeId;
        this.setHasChanges(true);
    }

    /**
     * Sets the change flag directly instead of through setHasChanges; the outcome is the same.
     */
    public void setChronicleActivityAttendeeId(int ChronicleActivityAttendee) {
        this.ChronicleActivityAttendeeId = ChronicleActivityAttendee;
        this.hasChanges = true;
    }

    public void setInstanceId(String InstanceId) {
        this.InstanceId = InstanceId;
        this.setHasChanges(true);
    }

    public void setUnEnroll(Boolean unEnroll) {
        this.UnEnroll = unEnroll;
        this.setHasChanges(true);
    }

    /**
     * Field order and encoding here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ChronicleActivityAttendeeId);
        dest.writeInt(AttendeeId);
        dest.writeInt(ActivityId);
        dest.writeString(InstanceId);
        dest.writeByte((byte) (UnEnroll == null ? 0 : UnEnroll ? 1 : 2));
        dest.writeInt(UserId);
        dest.writeByte((byte) (hasChanges ? 1 : 0));
    }
}
