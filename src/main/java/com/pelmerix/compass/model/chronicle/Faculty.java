/*
 * Faculty record with an id, a name, an import identifier and a list of managers, filled by Gson
 * or by either constructor and passed as a Parcel. Each setter raises the public hasChanges flag.
 * The Parcel carries only the id, the name and the import identifier, so managers and hasChanges
 * do not survive a round trip, and getFacultyManagers later supplies an empty list in place of the
 * missing one.
 */
package com.pelmerix.compass.model.chronicle;

import android.database.Observable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Faculty extends Observable implements Parcelable{

    @SerializedName("managers")
    private ArrayList<FacultyManager> FacultyManagers;

    @SerializedName("id")
    private Integer FacultyId;

    @SerializedName("importIdentifier")
    private String ImportIdentifier;

    @SerializedName("name")
    private String Name;

    /**
     * Constructors leave this false, and any setter call raises it. Reading from a Parcel does not
     * restore it.
     */
    public boolean hasChanges = false;

    public Faculty(Integer facultyId, String name, String importIdentifier, ArrayList<FacultyManager>  facultyManager) {
        this.FacultyId = facultyId;
        this.Name = name;
        this.ImportIdentifier = importIdentifier;
        this.FacultyManagers = facultyManager;
    }

    /**
     * Leaves FacultyManagers and ImportIdentifier null. getFacultyManagers replaces a null list on
     * first access.
     */
    public Faculty(Integer facultyId, String name) {
        this.FacultyId = facultyId;
        this.Name = name;
    }

    protected Faculty(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getFacultyId() {
        return FacultyId;
    }

    public ArrayList<FacultyManager> getFacultyManagers() {
        // Creates the empty list once and stores it, so later calls return the same instance and
        // anything added to it persists. Creating it does not raise hasChanges.
        if (FacultyManagers == null) {
            FacultyManagers = new ArrayList<>();
        }

        return FacultyManagers;
    }

    public String getImportIdentifier() {
        return ImportIdentifier;
    }

    public String getName() {
        return Name;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, import identifier. readInt always yields
     * a number, so the id is never null after this.
     */
    protected void readFromParcel(Parcel in) {
        FacultyId = in.readInt();
        Name = in.readString();
        ImportIdentifier = in.readString();
    }

    public void setFacultyId(Integer facultyId) {
        FacultyId = facultyId;
        this.hasChanges=true;
    }

    public void setFacultyManagers(ArrayList<FacultyManager> facultyManagers) {
        FacultyManagers = facultyManagers;
        this.hasChanges=true;
    }

    public void setImportIdentifier(String importIdentifier) {
        ImportIdentifier = importIdentifier;
        this.hasChanges=true;
    }

    public void setName(String name) {
        Name = name;
        this.hasChanges=true;
    }

    /**
     * Returns the name, which is null if none was set or parcelled.
     */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes the Integer id, so FacultyId must be non-null before parcelling, or this line
        // throws NullPointerException.
        dest.writeInt(FacultyId);
        dest.writeString(Name);
        dest.writeString(ImportIdentifier);
    }

    public static final Creator<Faculty> CREATOR = new Creator<Faculty>() {
        @Override
        public Faculty createFromParcel(Parcel in) {
            return new Faculty(in);
        }

        @Override
        public Faculty[] newArray(int size) {
            return new Faculty[size];
        }
    };
}
