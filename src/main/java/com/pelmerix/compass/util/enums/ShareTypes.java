/*
 * Share targets keyed by id, each giving an icon resource and a label.
 */
package com.pelmerix.compass.util.enums;

import com.pelmerix.compass.R;

public enum ShareTypes {

    Chronicle(1);

    int id;

    ShareTypes(int id) {
        this.id = id;
    }

    /**
     * Unknown ids such as 2 return null.
     */
    public static ShareTypes getValue(int i) {
        for (ShareTypes f : ShareTypes.values()) {
            if (f.id == i) return f;
        }
        return null;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Resolves this constant by its id and switches on it; Chronicle gives its drawable resource
     * id, and a constant without a case gives null.
     */
    public Integer getRes() {
        ShareTypes shareType = getValue(this.id);
        if (shareType == null) return null;
        switch (shareType) {
            case Chronicle:
                return R.drawable.ic_assessment_black_24dp;
        }
        return null;
    }

    /**
     * Returns fixed English text, not a string resource; a constant without a case gives an empty
     * string.
     */
    public String getShareName() {
        ShareTypes shareType = getValue(this.id);
        if (shareType == null) return "";
        switch (shareType) {
            case Chronicle:
                return "Share to Chronicle";
        }
        return "";
    }
}
