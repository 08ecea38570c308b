/*
 * Holds one attendance record that Gson reads from JSON and that can be passed between Android
 * components as a Parcelable. Gson fills the fields through their SerializedName keys, while the
 * long public constructor builds the same record by hand. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order and with matching types, because a Parcel
 * carries no field names. Only pok and spc have getters here.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Each field below is bound to a short JSON key. Renaming a Java field does not affect Gson, but
 * changing a key string stops that value being read from responses.
 */
public class SessionAttendance implements Parcelable
{
    @SerializedName("uid")
    private int userId;

    @SerializedName("notPresentCountedVceOk")
    private int notPresentCountedVceOk;

    @SerializedName("uii")
    private String unitImageId;

    @SerializedName("aid")
    private int attendanceId;

    @SerializedName("rp")
    private String reportPeriod;

    @SerializedName("ln")
    private String lessonName;

    @SerializedName("npa")
    private int notPresentAbsence;

    @SerializedName("ta")
    private int totalAbsence;

    @SerializedName("lu")
    private int lessonUnitId;

    @SerializedName("aea")
    private int absenceEntryAmount;

    @SerializedName("vpc")
    private String vpcCode;

    @SerializedName("pna")
    private String periodName;

    @SerializedName("udc")
    private String unitDisplayCode;

    @SerializedName("vceok")
    private int vceOk;

    @SerializedName("l")
    private int lessonCount;

    @SerializedName("notcounted")
    private int notCounted;

    /**
     * This key starts with an uppercase U, and Gson matches keys case-sensitively, so a response
     * that sends "uktna" would not fill this field.
     */
    @SerializedName("Uktna")
    private int unknownTermAbsence;

    @SerializedName("counted")
    private int counted;

    @SerializedName("yli")
    private String yearLevelId;

    @SerializedName("po")
    private int periodOrder;

    @SerializedName("un")
    private String unitName;

    /**
     * Stored in the Parcel as a single byte, 1 for true and 0 for false, because writeToParcel
     * uses writeByte for it.
     */
    @SerializedName("ua")
    private boolean unexplainedAbsence;

    @SerializedName("tna")
    private int totalNotAbsent;

    @SerializedName("yl")
    private String yearLevel;

    @SerializedName("npu")
    private int notPresentUnit;

    @SerializedName("authorizedabsence")
    private int authorizedAbsence;

    @SerializedName("c")
    private int count;

    @SerializedName("unauthorizedabsence")
    private int unauthorizedAbsence;

    @SerializedName("p")
    private int presentCount;

    @SerializedName("im")
    private int isMarked;

    @SerializedName("pa")
    private String periodAbsence;

    @SerializedName("fn")
    private String familyName;

    public String getPok()
    {
        return pok;
    }

    /**
     * Unlike most fields this one is package-private and is read through getPok above. Gson still
     * fills it from the "pok" key.
     */
    @SerializedName("pok")
    String pok;

    public String getSpc()
    {
        return spc;
    }

    @SerializedName("spc")
    String spc;

    @SerializedName("fg")
    private String firstGivenName;

    @SerializedName("la")
    private int lateArrivals;


    /**
     * Each argument is assigned as given, with no checks, so null strings and any int values are
     * stored unchanged. The parameters come in the same order the Parcel uses, which makes it easy
     * to compare against writeToParcel.
     */
    public SessionAttendance(int unknownTermAbsence, int absenceEntryAmount, int attendanceId, int authorizedAbsence, int count, int counted, String firstGivenName, String familyName, int isMarked, int lessonCount, int lateArrivals, String lessonName, int lessonUnitId, int notPresentCountedVceOk, int notCounted, int notPresentAbsence, int notPresentUnit, int presentCount, String periodAbsence, String periodName, int periodOrder, String pok, String reportPeriod, String spc, int totalAbsence, int totalNotAbsent, boolean unexplainedAbsence, String unitDisplayCode, int userId, String unitImageId, String unitName, int unauthorizedAbsence, int vceOk, String vpcCode, String yearLevel, String yearLevelId)
    {
        this.unknownTermAbsence = unknownTermAbsence;
        this.absenceEntryAmount = absenceEntryAmount;
        this.attendanceId = attendanceId;
        this.authorizedAbsence = authorizedAbsence;
        this.count = count;
        this.counted = counted;
        this.firstGivenName = firstGivenName;
        this.familyName = familyName;
        this.isMarked = isMarked;
        this.lessonCount = lessonCount;
        this.lateArrivals = lateArrivals;
        this.lessonName = lessonName;
        this.lessonUnitId = lessonUnitId;
        this.notPresentCountedVceOk = notPresentCountedVceOk;
        this.notCounted = notCounted;
        this.notPresentAbsence = notPresentAbsence;
        this.notPresentUnit = notPresentUnit;
        this.presentCount = presentCount;
        this.periodAbsence = periodAbsence;
        this.periodName = periodName;
        this.periodOrder = periodOrder;
        this.pok = pok;
        this.reportPeriod = reportPeriod;
        this.spc = spc;
        this.totalAbsence = totalAbsence;
        this.totalNotAbsent = totalNotAbsent;
        this.unexplainedAbsence = unexplainedAbsence;
        this.unitDisplayCode = unitDisplayCode;
        this.userId = userId;
        this.unitImageId = unitImageId;
        this.unitName = unitName;
        this.unauthorizedAbsence = unauthorizedAbsence;
        this.vceOk = vceOk;
        this.vpcCode = vpcCode;
        this.yearLevel = yearLevel;
        this.yearLevelId = yearLevelId;
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them. Inserting, removing or
     * reordering one read shifts every later value into the wrong field or fails on a type
     * mismatch, so a new field must be added at the same position in both methods.
     */
    protected SessionAttendance(Parcel in)
    {
        unknownTermAbsence = in.readInt();
        absenceEntryAmount = in.readInt();
        attendanceId = in.readInt();
        authorizedAbsence = in.readInt();
        count = in.readInt();
        counted = in.readInt();
        firstGivenName = in.readString();
        familyName = in.readString();
        isMarked = in.readInt();
        lessonCount = in.readInt();
        lateArrivals = in.readInt();
        lessonName = in.readString();
        lessonUnitId = in.readInt();
        notPresentCountedVceOk = in.readInt();
        notCounted = in.readInt();
        notPresentAbsence = in.readInt();
        notPresentUnit = in.readInt();
        presentCount = in.readInt();
        periodAbsence = in.readString();
        periodName = in.readString();
        periodOrder = in.readInt();
        pok = in.readString();
        reportPeriod = in.readString();
        spc = in.readString();
        totalAbsence = in.readInt();
        totalNotAbsent = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 written in writeToParcel.
        unexplainedAbsence = in.readByte() != 0;
        unitDisplayCode = in.readString();
        userId = in.readInt();
        unitImageId = in.readString();
        unitName = in.readString();
        unauthorizedAbsence = in.readInt();
        vceOk = in.readInt();
        vpcCode = in.readString();
        yearLevel = in.readString();
        yearLevelId = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is what this bitmask would flag.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Strings go through writeString, which also carries null, so a record with missing names or
     * codes round-trips with those fields still null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(unknownTermAbsence);
        dest.writeInt(absenceEntryAmount);
        dest.writeInt(attendanceId);
        dest.writeInt(authorizedAbsence);
        dest.writeInt(count);
        dest.writeInt(counted);
        dest.writeString(firstGivenName);
        dest.writeString(familyName);
        dest.writeInt(isMarked);
        dest.writeInt(lessonCount);
        dest.writeInt(lateArrivals);
        dest.writeString(lessonName);
        dest.writeInt(lessonUnitId);
        dest.writeInt(notPresentCountedVceOk);
        dest.writeInt(notCounted);
        dest.writeInt(notPresentAbsence);
        dest.writeInt(notPresentUnit);
        dest.writeInt(presentCount);
        dest.writeString(periodAbsence);
        dest.writeString(periodName);
        dest.writeInt(periodOrder);
        dest.writeString(pok);
        dest.writeString(reportPeriod);
        dest.writeString(spc);
        dest.writeInt(totalAbsence);
        dest.writeInt(totalNotAbsent);
        dest.writeByte((byte) (unexplainedAbsence ? 1 : 0));
        dest.writeString(unitDisplayCode);
        dest.writeInt(userId);
        dest.writeString(unitImageId);
        dest.writeString(unitName);
        dest.writeInt(unauthorizedAbsence);
        dest.writeInt(vceOk);
        dest.writeString(vpcCode);
        dest.writeString(yearLevel);
        dest.writeString(yearLevelId);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild records from a
     * Parcel, including records held in lists or Intent extras.
     */
    public static final Creator<SessionAttendance> CREATOR = new Creator<SessionAttendance>()
    {
        @Override
        public SessionAttendance createFromParcel(Parcel in)
        {
            return new SessionAttendance(in);
        }

        @Override
        public SessionAttendance[] newArray(int size)
        {
            // Returns an array of the requested length with every slot null, ready for the Parcel
            // code to fill.
            return new SessionAttendance[size];
        }
    };
}
