/*
 * Links one user id to a list of entry ids. Gson loads it from "UserId" and "EntryIds", and the
 * Parcelable form writes and reads the id first and the array second.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class UserToEntryInstanceMapping implements Parcelable {

    @SerializedName("UserId")
    private int UserId;

    @SerializedName("EntryIds")
    private int[] EntryIds;

    public UserToEntryInstanceMapping(int UserId, int[] EntryIds) {

        this.UserId = UserId;
        this.EntryIds = EntryIds;
    }

    /**
     * A null array comes back as a fresh empty array that is not stored. Otherwise the stored
     * array itself is returned, so writes to it change this mapping.
     */
    public int[] getEntryIds() {
        if (EntryIds == null)
            return new int[0];
        return EntryIds;
    }

    public int getUserId() {
        return UserId;
    }

    /**
     * Matches only when the user ids agree and both arrays hold the same ids in the same order, so
     * {1,2} against {2,1} is false. A null array on this side always gives false, and a null
     * argument throws.
     */
    public boolean isSameMap(UserToEntryInstanceMapping map) {
        return (UserId == map.UserId && EntryIds != null && Arrays.equals(EntryIds, map.EntryIds));
    }

    public boolean mappingBelongsToUser(int userId) {

        return (this.UserId == userId);
    }

    public static final Creator<UserToEntryInstanceMapping> CREATOR = new Creator<UserToEntryInstanceMapping>() {
        @Override
        public UserToEntryInstanceMapping createFromParcel(Parcel in) {
            return new UserToEntryInstanceMapping(in);
        }

        @Override
        public UserToEntryInstanceMapping[] newArray(int size) {
            return new UserToEntryInstanceMapping[size];
        }
    };

    protected UserToEntryInstanceMapping(Parcel in) {

        UserId = in.readInt();
        // createIntArray returns null when writeIntArray was given null, so a null EntryIds
        // survives the round trip.
        EntryIds = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UserId);
        dest.writeIntArray(EntryIds);
    }
}
