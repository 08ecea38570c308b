/*
 * Holds eight optional colour overrides for profile banners, banner text and page backgrounds,
 * built from SchoolAttributes strings or rebuilt from a Parcel. A null colour means no override.
 * The from method parses strings into Color values, and the Parcel methods write and read each
 * colour with a presence byte. writeToParcel and the Parcel constructor must list the eight fields
 * in the same order, because the stream carries no field names.
 */
package com.pelmerix.compass.model.branding;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelmerix.compass.model.util.SchoolAttributes;

/**
 * Branding container for premium colour overrides.
 */
public class PremiumBranding implements Parcelable {
    public Color customUserProfileBannerColourForStudent;
    public Color customUserProfileBannerColourForStaff;
    public Color customUserProfileBannerColourForParent;

    public Color customUserProfileBannerFontColourForStaff;
    public Color customUserProfileBannerFontColourForParent;
    public Color customUserProfileBannerFontColourForStudent;

    public Color customBackgroundFontColorForPage;
    public Color customBackgroundColourForPage;

    public PremiumBranding() {
    }

    /**
     * Reads the Student, Staff and Parent banner colours, then the Staff, Parent and Student font
     * colours, then the page font and page background colours, mirroring writeToParcel exactly.
     */
    protected PremiumBranding(Parcel in) {
        this.customUserProfileBannerColourForStudent = readNullableColor(in);
        this.customUserProfileBannerColourForStaff = readNullableColor(in);
        this.customUserProfileBannerColourForParent = readNullableColor(in);

        this.customUserProfileBannerFontColourForStaff = readNullableColor(in);
        this.customUserProfileBannerFontColourForParent = readNullableColor(in);
        this.customUserProfileBannerFontColourForStudent = readNullableColor(in);

        this.customBackgroundFontColorForPage = readNullableColor(in);
        this.customBackgroundColourForPage = readNullableColor(in);
    }

    /**
     * Each attribute string is parsed on its own, so a bad value nulls only that colour and leaves
     * the others set.
     */
    public static PremiumBranding from(SchoolAttributes attributes) {
        PremiumBranding branding = new PremiumBranding();
        branding.customUserProfileBannerColourForStudent = parseNullableColor(attributes.customUserProfileBannerColourForStudent);
        branding.customUserProfileBannerColourForStaff = parseNullableColor(attributes.customUserProfileBannerColourForStaff);
        branding.customUserProfileBannerColourForParent = parseNullableColor(attributes.customUserProfileBannerColourForParent);
        branding.customUserProfileBannerFontColourForStaff = parseNullableColor(attributes.customUserProfileBannerFontColourForStaff);
        branding.customUserProfileBannerFontColourForParent = parseNullableColor(attributes.customUserProfileBannerFontColourForParent);
        branding.customUserProfileBannerFontColourForStudent = parseNullableColor(attributes.customUserProfileBannerFontColourForStudent);
        branding.customBackgroundFontColorForPage = parseNullableColor(attributes.customBackgroundFontColorForPage);
        branding.customBackgroundColourForPage = parseNullableColor(attributes.customBackgroundColourForPage);
        return branding;
    }

    /**
     * Null, empty and unparseable strings all yield null instead of throwing. For example,
     * "#FF0000" becomes opaque red (ARGB 0xFFFF0000), while "#GG0000" hits the
     * IllegalArgumentException catch and gives null.
     */
    private static Color parseNullableColor(String color) {
        if (color == null || color.isEmpty()) {
            return null;
        }

        try {
            return Color.valueOf(Color.parseColor(color));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    private static Color readNullableColor(Parcel in) {
        // A zero byte marks a missing colour and no int follows it; any other byte means an ARGB
        // int comes next.
        if (in.readByte() == 0) {
            return null;
        }

        return Color.valueOf(in.readInt());
    }

    private static void writeNullableColor(Parcel dest, Color color) {
        if (color == null) {
            dest.writeByte((byte) 0);
            return;
        }

        dest.writeByte((byte) 1);
        // The colour is stored as its packed ARGB int, so the read side can rebuild it with
        // Color.valueOf.
        dest.writeInt(color.toArgb());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNullableColor(dest, this.customUserProfileBannerColourForStudent);
        writeNullableColor(dest, this.customUserProfileBannerColourForStaff);
        writeNullableColor(dest, this.customUserProfileBannerColourForParent);
        writeNullableColor(dest, this.customUserProfileBannerFontColourForStaff);
        writeNullableColor(dest, this.customUserProfileBannerFontColourForParent);
        writeNullableColor(dest, this.customUserProfileBannerFontColourForStudent);
        writeNullableColor(dest, this.customBackgroundFontColorForPage);
        writeNullableColor(dest, this.customBackgroundColourForPage);
    }

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor, which
     * consumes exactly what writeToParcel wrote.
     */
    public static final Creator<PremiumBranding> CREATOR = new Creator<PremiumBranding>() {
        @Override
        public PremiumBranding createFromParcel(Parcel in) {
            return new PremiumBranding(in);
        }

        @Override
        public PremiumBranding[] newArray(int size) {
            return new PremiumBranding[size];
        }
    };
}
