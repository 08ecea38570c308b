/*
 * Pairs a ChronicleRating with a colour string and a packed colour int in public mutable fields
 * set by the constructor.
 */
package com.pelmerix.compass.model.chronicle;

import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;

public class RatingSpinner {
    public int ColourValue;
    public String ColourString;
    public ChronicleRating RatingValue;

    public RatingSpinner(ChronicleRating rating, String colourString, int colour) {
        this.RatingValue = rating;

        this.ColourString = colourString;
        this.ColourValue = colour;
    }
}
