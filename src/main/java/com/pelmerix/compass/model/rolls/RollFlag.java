package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmerix.compass.model.account.UserPersonalInformation.RollFlagsInfoLine;

/**
 * A roll flag as it travels with rolls and users: the flag line, which can also be parcelled.
 * Its url is the image file name under the school's roll flag folder, e.g. "smc.png".
 */
public class RollFlag extends RollFlagsInfoLine implements Parcelable {

    public RollFlag() {
    }

    /**
     * Read order must mirror writeToParcel: id, description, url.
     */
    protected RollFlag(Parcel in) {
        Id = in.readInt();
        Description = in.readString();
        ImageUrl = in.readString();
    }

    public static final Creator<RollFlag> CREATOR = new Creator<RollFlag>() {
        @Override
        public RollFlag createFromParcel(Parcel in) {
            return new RollFlag(in);
        }

        @Override
        public RollFlag[] newArray(int size) {
            return new RollFlag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Description);
        dest.writeString(ImageUrl);
    }

    public String getDescription() {
        return Description;
    }

    public String getUrl() {
        return ImageUrl;
    }
}
