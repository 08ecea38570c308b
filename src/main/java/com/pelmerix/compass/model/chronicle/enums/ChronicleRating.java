/*
 * Defines the green, amber, red and grey ratings a chronicle entry can carry, plus None and
 * SelectRating, each with a numeric id, a display name, and foreground and background colours.
 * Fixed colours are parsed from hex strings, while the rest come from the app's colour resources
 * through ContextCompat. For that reason both colour methods take a Context.
 */
package com.pelmerix.compass.model.chronicle.enums;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.pelmerix.compass.AppResources;

public enum ChronicleRating {
    None(0), Green(1), Amber(2), Red(3), Grey(4), SelectRating(5);

    int id;

    ChronicleRating(int id) {
        this.id = id;
    }

    /**
     * None and SelectRating have no case, so both describe, and print through toString, as an
     * empty string.
     */
    public static String getEnumDescription(ChronicleRating chronicleRating) {
        switch(chronicleRating) {
            case Green:
                return "Green";
            case Amber:
                return "Amber";
            case Red:
                return "Red";
            case Grey:
                return "Grey";
        }

        return "";
    }

    /**
     * parseColor turns "#RRGGBB" into an opaque ARGB int, e.g. "#008000" becomes 0xFF008000. Grey
     * and SelectRating use the app's colour resources, and None falls to the default.
     */
    public int getColor(Context context) {
        switch(this) {
            case Green:
                return Color.parseColor("#008000");
            case Amber:
                return Color.parseColor("#FFF200");
            case Red:
                return Color.parseColor("#ED5342");
            case Grey:
                return ContextCompat.getColor(context, AppResources.color.background_grey);
            case SelectRating:
                return ContextCompat.getColor(context, AppResources.color.text_white);
        }

        return ContextCompat.getColor(context, AppResources.color.text_white);
    }

    /**
     * Gives paler shades for backgrounds; for example, Green is "#c1ffc1" here against "#008000"
     * in getColor. None has no case and falls to the hint text colour resource.
     */
    public int getColorForBackground(Context context) {
        switch(this) {
            case Green:
                return Color.parseColor("#c1ffc1");
            case Amber:
                return Color.parseColor("#ffff87");
            case Red:
                return Color.parseColor("#ffcccc");
            case Grey:
                return Color.parseColor("#dbdbdb");
            case SelectRating:
                return ContextCompat.getColor(context, AppResources.color.nav_drawer_list_background);
        }

        return ContextCompat.getColor(context, AppResources.color.hint_text_white);
    }

    /**
     * Id 0 gives None, while an unknown id such as 6 gives SelectRating rather than null.
     */
    public static ChronicleRating getValue(int id) {
        for(ChronicleRating src : ChronicleRating.values()) {
            if(src.id == id)
                return src;
        }

        return SelectRating;
    }

    /**
     * The argument is always one of the constants, so this returns its own id; for example, Amber
     * gives 2.
     */
    public static int getValue(ChronicleRating chronicleRating)
    {
        for(ChronicleRating src : ChronicleRating.values()) {
            if(src.id == chronicleRating.id)
                return src.id;
        }

        return 0;
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }
}
