/*
 * Maps the integer gender code on a User to an enum constant or to display text, reading localized
 * labels from Android string resources through the given Context.
 */
package com.pelmerix.compass.util.enums;

import android.content.Context;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;

public enum Gender {
    NotSpecified(0), Male(1), Female(2), SelfDescribed(3);
    int id;

    Gender(int id) {
        this.id = id;
    }

    /**
     * Code 3 gives the generic self-described label when building a filter, otherwise the user's
     * own description text; 0 and any code not listed fall to the not-specified label.
     */
    public static String GetGenderString(User user, Boolean forFilter, Context context) {
        switch (user.getGender()) {
            case 1:
                return context.getString(R.string.male);
            case 2:
                return context.getString(R.string.female);
            case 3:
                if (forFilter) {
                    return context.getString(R.string.selfDescribed);
                } else {
                    return user.getGenderSelfDescribed();
                }
            default:
                return context.getString(R.string.notSpecified);
        }
    }

    /**
     * Scans the four constants in order and returns null for an id with no constant, e.g. 4.
     */
    public static Gender getValue(int i) {
        for (Gender f : Gender.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
