/*
 * Models one student's line on an attendance roll. Gson fills most fields from their serialized
 * names, and the class also moves between Android components as a Parcelable. writeToParcel and
 * readFromParcel must handle the same fields in the same order, because a Parcel is a plain
 * sequence of values with no field names. A copy constructor duplicates a line shallowly. The
 * changed flag, the removal flag, the blob and the initial status carry no serialized name and are
 * set through setters.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RollLine implements Parcelable
{
    /**
     * Both start as FALSE, so isChanged and getRemoveThisRollLineBeforeSavingFlag unbox a non-null
     * value unless a setter has passed null.
     */
    private Boolean changed = Boolean.FALSE, removeThisRollLineBeforeSavingFlag = Boolean.FALSE;
    @SerializedName("userId") private int userId;
    @SerializedName("rollLineId") private int rollLineId;
    @SerializedName("name") private String name;
    @SerializedName("genderPronouns") private String genderPronouns;
    @SerializedName("imageGuid") private String imageGuid;
    @SerializedName("formGroup") private String formGroup;
    @SerializedName("commentText") private String commentText;
    @SerializedName("detectedInformation") private String detectedInformation;
    @SerializedName("attendanceStatus") private byte attendanceStatus;
    @SerializedName("hasSeriousMedicalCondition")
    private Boolean hasSeriousMedicalCondition;
    @SerializedName("hasAnaphylaxis") private Boolean hasAnaphylaxis;
    @SerializedName("medicalTitle") private String medicalTitle;
    @SerializedName("symptoms") private String symptoms;
    @SerializedName("action") private String action;
    /**
     * flags and flagsDetail come from separate JSON keys and are kept apart: the parcel writes
     * flags as an int array and flagsDetail as a typed list of RollFlag.
     */
    @SerializedName("flags") private int[] flags;
    @SerializedName("chk") private Boolean checkBoxValue;
    @SerializedName("rfids") private List<String> rfids;
    @SerializedName("userTimeLinePeriods") private TimeLinePeriod[] timeLinePeriods;
    @SerializedName("linkedRollInstanceId") private String linkedRollInstanceId;
    /**
     * This field is public, so code can change it directly as well as through setTagTemplateIds.
     */
    @SerializedName("tagTemplateIds") public List<Integer> tagTemplateIds;
    @SerializedName("flagsDetail") private ArrayList<RollFlag> flagsDetail;
    @SerializedName("relativePortraitImageUrl") private String relativePortraitImageUrl;

    /**
     * The blob goes into the parcel through writeParcelable. The initial status is left out of the
     * parcel, so after a round trip it comes back as 0.
     */
    private UserRollBlob userRollBlob;
    private byte inititialAttendanceStatus;

    /**
     * Gson uses a no-argument constructor when one exists, so the field initializers run and both
     * local flags start as FALSE.
     */
    public RollLine () {}

    public RollLine(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Makes a shallow copy: the arrays, the lists, the blob and the time line periods are shared
     * with the source. Changing an element through either line therefore shows in both, while
     * reassigning a field affects only one line. The removal flag is not copied and stays FALSE in
     * the new line.
     */
    public RollLine(RollLine line)
    {
        rollLineId = line.getRollLineId();
        name = line.getName();
        genderPronouns = line.getGenderPronouns();
        userId = line.getUserId();
        imageGuid = line.getImageGuid();
        formGroup = line.getFormGroup();
        commentText = line.getCommentText();
        detectedInformation = line.getDetectedInformation();
        attendanceStatus = line.getAttendanceStatus();
        hasSeriousMedicalCondition = line.hasSeriousMedicalCondition();
        hasAnaphylaxis = line.hasAnaphalaxis();
        medicalTitle = line.getMedicalTitle();
        symptoms = line.getSymptoms();
        action = line.getAction();
        flags = line.getFlags();
        checkBoxValue = line.isCheckBoxSelected();
        rfids = line.getRfids();
        changed = line.changed;
        userRollBlob = line.userRollBlob;
        inititialAttendanceStatus = line.inititialAttendanceStatus;
        timeLinePeriods = line.timeLinePeriods;
        linkedRollInstanceId = line.linkedRollInstanceId;
        tagTemplateIds = line.tagTemplateIds;
        flagsDetail = line.flagsDetail;
        relativePortraitImageUrl = line.relativePortraitImageUrl;
    }

    /**
     * Parcel.createTypedArrayList and similar calls use this to rebuild RollLine objects, as
     * RollPackage does for its students list.
     */
    public static final Creator<RollLine> CREATOR = new Creator<RollLine>()
    {
        @Override
        public RollLine createFromParcel(Parcel in)
        {
            return new RollLine(in);
        }

        @Override
        public RollLine[] newArray(int size)
        {
            return new RollLine[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; moving, adding or
     * dropping a read without the matching write shifts every later value. Boolean fields come
     * back true for any nonzero byte. The removal flag and the initial status are not read.
     */
    private void readFromParcel(Parcel in)
    {
        rollLineId = in.readInt();
        name = in.readString();
        userId = in.readInt();
        imageGuid = in.readString();
        formGroup = in.readString();
        commentText = in.readString();
        detectedInformation = in.readString();
        attendanceStatus = in.readByte();
        hasSeriousMedicalCondition = in.readByte() != 0;
        hasAnaphylaxis = in.readByte() != 0;
        medicalTitle = in.readString();
        symptoms = in.readString();
        action = in.readString();
        flags = in.createIntArray();
        checkBoxValue = in.readByte() != 0;
        changed = in.readByte() != 0;
        userRollBlob = in.readParcelable(UserRollBlob.class.getClassLoader());
        rfids = in.createStringArrayList();
        linkedRollInstanceId = in.readString();
        // readArrayList gives an untyped list whose elements are whatever writeList stored, here
        // boxed Integers.
        tagTemplateIds = in.readArrayList(Integer.class.getClassLoader());
        flagsDetail = in.createTypedArrayList(RollFlag.CREATOR);
        relativePortraitImageUrl = in.readString();
        genderPronouns = in.readString();
        // createTypedArray returns null when a null array was written, so getTimeLinePeriods can
        // still return null after a round trip.
        timeLinePeriods = in.createTypedArray(TimeLinePeriod.CREATOR);
    }

    public String getAction()
    {
        return action;
    }

    public byte getAttendanceStatus()
    {
        return attendanceStatus;
    }

    public String getCommentText()
    {
        return commentText;
    }

    public String getDetectedInformation()
    {
        return detectedInformation;
    }

    public int[] getFlags()
    {
        return flags;
    }

    public ArrayList<RollFlag> getFlagsDetail()
    {
        return flagsDetail;
    }

    public String getFormGroup()
    {
        return formGroup;
    }

    public String getGenderPronouns()
    {
        return genderPronouns;
    }

    public String getImageGuid()
    {
        return imageGuid;
    }

    /**
     * Returns the status stored through setInititialAttendanceStatus or copied by the copy
     * constructor, and 0 when neither set it or when the line came from a parcel.
     */
    public byte getInititialAttendanceStatus()
    {
        return inititialAttendanceStatus;
    }

    public String getLinkedRollInstanceId()
    {
        return linkedRollInstanceId;
    }

    public String getMedicalTitle()
    {
        return medicalTitle;
    }

    public String getName()
    {
        return name;
    }

    public String getRelativePortraitImageUrl()
    {
        return relativePortraitImageUrl;
    }

    /**
     * Unboxes the stored Boolean into a primitive.
     */
    public boolean getRemoveThisRollLineBeforeSavingFlag()
    {
        return removeThisRollLineBeforeSavingFlag;
    }

    public List<String> getRfids()
    {
        return rfids;
    }

    public int getRollLineId()
    {
        return rollLineId;
    }

    public String getSymptoms()
    {
        return symptoms;
    }

    public List<Integer> getTagTemplateIds()
    {
        return tagTemplateIds;
    }

    public TimeLinePeriod[] getTimeLinePeriods()
    {
        return timeLinePeriods;
    }

    public int getUserId()
    {
        return userId;
    }

    public UserRollBlob getUserRollBlob()
    {
        return userRollBlob;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Boolean hasAnaphalaxis()
    {
        return hasAnaphylaxis;
    }

    public Boolean hasSeriousMedicalCondition()
    {
        return hasSeriousMedicalCondition;
    }

    public boolean isChanged()
    {
        return changed;
    }
    public Boolean isCheckBoxSelected()
    {
        return checkBoxValue;
    }
    public void setAttendanceStatus(byte attendanceStatus)
    {
        this.attendanceStatus = attendanceStatus;
    }
    public void setChanged(Boolean changed)
    {
        this.changed = changed;
    }
    public void setCheckBoxSelected(Boolean checkBoxValue)
    {
        this.checkBoxValue = checkBoxValue;
    }
    public void setCommentText(String commentText)
    {
        this.commentText = commentText;
    }
    public void setDetectedInformation(String detectedInformation)
    {
        this.detectedInformation = detectedInformation;
    }
    public void setFlagsDetail(ArrayList<RollFlag> flagsDetail)
    {
        this.flagsDetail = flagsDetail;
    }
    public void setInititialAttendanceStatus(byte inititialAttendanceStatus)
    {
        this.inititialAttendanceStatus = inititialAttendanceStatus;
    }
    public void setRemoveThisRollLineBeforeSavingFlag(boolean removeThisRollLineBeforeSavingFlag)
    {
        this.removeThisRollLineBeforeSavingFlag = removeThisRollLineBeforeSavingFlag;
    }
    public void setRfids(List<String> rfids)
    {
        this.rfids = rfids;
    }
    public void setTagTemplateIds(List<Integer> tagTemplateIds)
    {
        this.tagTemplateIds = tagTemplateIds;
    }
    public void setUserRollBlob(UserRollBlob userRollBlob)
    {
        this.userRollBlob = userRollBlob;
    }
    /**
     * Each Boolean is written as one byte, 1 or 0, and the blob is written with flags 0. The order
     * here is the contract that readFromParcel depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(rollLineId);
        dest.writeString(name);
        dest.writeInt(userId);
        dest.writeString(imageGuid);
        dest.writeString(formGroup);
        dest.writeString(commentText);
        dest.writeString(detectedInformation);
        dest.writeByte(attendanceStatus);
        dest.writeByte((byte) (hasSeriousMedicalCondition ? 1 : 0));
        dest.writeByte((byte) (hasAnaphylaxis ? 1 : 0));
        dest.writeString(medicalTitle);
        dest.writeString(symptoms);
        dest.writeString(action);
        // The flags parameter hides the field of the same name, so this.flags is needed to reach
        // the int array.
        dest.writeIntArray(this.flags);
        dest.writeByte((byte) (checkBoxValue ? 1 : 0));
        dest.writeByte((byte) (changed ? 1 : 0));
        dest.writeParcelable(userRollBlob, 0);
        dest.writeStringList(rfids);
        dest.writeString(linkedRollInstanceId);
        dest.writeList(tagTemplateIds);
        dest.writeTypedList(flagsDetail);
        dest.writeString(relativePortraitImageUrl);
        dest.writeString(genderPronouns);
        dest.writeTypedArray(timeLinePeriods, 0);
    }
}
