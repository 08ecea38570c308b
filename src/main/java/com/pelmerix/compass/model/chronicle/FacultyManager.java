/*
 * Holds one faculty manager record that Gson fills from JSON keys such as "facultyId" and
 * "includeInChronicle", and that Android can pass between components as a Parcelable. The public
 * constructor sets every field, and each setter stores its value and raises the hasChanges flag.
 * writeToParcel and readFromParcel must keep the same field order (Id, FacultyId, ManagerId, Name,
 * Order, IncludeInChronicle, IsActive) because a Parcel is read back by position.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FacultyManager implements Parcelable {

    @SerializedName("id")
    private Integer Id;
    @SerializedName("facultyId")
    private Integer FacultyId;
    @SerializedName("managerId")
    private Integer ManagerId;
    @SerializedName("name")
    private String Name;
    @SerializedName("order")
    private Integer Order;
    @SerializedName("includeInChronicle")
    private boolean IncludeInChronicle;
    @SerializedName("isActive")
    private boolean IsActive;


    /**
     * Starts false and becomes true once any setter runs; nothing in this class clears it.
     */
    private boolean hasChanges = false;

    /**
     * Android uses CREATOR to rebuild an instance from a Parcel and to allocate typed arrays.
     */
    public static final Creator<FacultyManager> CREATOR = new Creator<FacultyManager>() {
        @Override
        public FacultyManager createFromParcel(Parcel in) {
            return new FacultyManager(in);
        }

        @Override
        public FacultyManager[] newArray(int size) {
            return new FacultyManager[size];
        }
    };

    /**
     * On API 29 (Q) and later this calls Parcel.readBoolean. Earlier versions read one byte, where
     * 0x01 gives true and 0x00 or any other byte gives false.
     */
    private static boolean readBooleanFromParcel(Parcel parcel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return parcel.readBoolean();
        } else {
            byte b = parcel.readByte();
            return b == 0x01;
        }
    }

    protected FacultyManager(Parcel in) {
    }

    /**
     * isActive comes before includeInChronicle here, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public FacultyManager(Integer id, Integer facultyId, Integer managerId, String name, Integer order, boolean isActive, boolean includeInChronicle) {
        this.Id = id;
        this.FacultyId = facultyId;
        this.ManagerId = managerId;
        this.Name = name;
        this.Order = order;
        this.IncludeInChronicle = includeInChronicle;
        this.IsActive = isActive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getFacultyId() {
        return FacultyId;
    }

    public Integer getId() {
        return Id;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public Integer getManagerId() {
        return ManagerId;
    }

    public String getName() {
        return Name;
    }

    public Integer getOrder() {
        return Order;
    }

    public boolean isIncludeInChronicle() {
        return IncludeInChronicle;
    }

    /**
     * Changing the order here without matching writeToParcel would shift every later value.
     */
    protected void readFromParcel(Parcel in) {
        Id = in.readInt();
        FacultyId = in.readInt();
        ManagerId = in.readInt();
        Name = in.readString();
        Order = in.readInt();
        IncludeInChronicle = readBooleanFromParcel(in);
        IsActive = readBooleanFromParcel(in);
    }

    public void setFacultyId(Integer facultyId) {
        this.FacultyId = facultyId;
        this.hasChanges = true;
    }

    public void setId(Integer id) {
        this.Id = id;
        this.hasChanges = true;
    }

    public void setIncludeInChronicle(boolean includeInChronicle) {
        this.IncludeInChronicle = includeInChronicle;
        this.hasChanges = true;
    }

    public void setIsActive(boolean isActive) {
        this.IsActive = isActive;
        this.hasChanges = true;
    }

    public void setManagerId(Integer managerId) {
        this.ManagerId = managerId;
        this.hasChanges = true;
    }

    public void setName(String name) {
        this.Name = name;
        this.hasChanges = true;
    }

    public void setOrder(Integer order) {
        this.Order = order;
        this.hasChanges = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes each Integer, so Id, FacultyId, ManagerId and Order must be non-null
        // here or a NullPointerException is thrown.
        dest.writeInt(Id);
        dest.writeInt(FacultyId);
        dest.writeInt(ManagerId);
        dest.writeString(Name);
        dest.writeInt(Order);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (IncludeInChronicle ? 1 : 0));
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }
}
