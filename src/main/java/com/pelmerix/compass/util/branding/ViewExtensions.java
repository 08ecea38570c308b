/*
 * Recolours Android view trees to a school's premium branding. applyBranding reads the optional
 * page background and font colours from the school's PremiumBranding, falling back to white and
 * black. It paints the main view and each listed view's background, then walks each listed view's
 * subtree to set the text colour on TextViews and a colour filter on ImageViews. All the public
 * setAll overloads delegate to the same two recursive helpers, and no state is kept between calls.
 */
package com.pelmerix.compass.util.branding;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.pelmerix.compass.model.branding.PremiumBranding;
import com.pelmerix.compass.model.util.School;

import java.util.List;

public final class ViewExtensions {
    public static void setAllImageColor(@NonNull View view, @ColorInt int fontColour) {
        setAllImageColorRecursive(view, fontColour);
    }

    public static void setAllTextColor(@NonNull View view, @ColorInt int fontColour) {
        setAllTextColorRecursive(view, fontColour);
    }

    /**
     * The RelativeLayout and CardView overloads behave exactly like the View ones; the compiler
     * picks one by the argument's static type only, so the result is the same whichever runs.
     */
    public static void setAllImageColor(@NonNull RelativeLayout group, @ColorInt int fontColour) {
        setAllImageColorRecursive(group, fontColour);
    }

    public static void setAllTextColor(@NonNull RelativeLayout group, @ColorInt int fontColour) {
        setAllTextColorRecursive(group, fontColour);
    }

    public static void setAllImageColor(@NonNull CardView view, @ColorInt int fontColour) {
        setAllImageColorRecursive(view, fontColour);
    }

    public static void setAllTextColor(@NonNull CardView group, @ColorInt int fontColour) {
        setAllTextColorRecursive(group, fontColour);
    }

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private ViewExtensions() {
    }

    /**
     * Schools without premium branding return at once, so the views keep their current colours
     * rather than being reset to white and black. Null entries in views and texts are skipped, but
     * mainView, school and the two lists themselves must not be null.
     */
    public static void applyBranding(View mainView, School school, List<View> views, List<TextView> texts) {
        if (!school.hasPremiumBranding()) {
            return;
        }
        PremiumBranding customBranding = school.getPremiumBranding();
        // These defaults apply to each colour separately, so a branding with only a background
        // colour still gets black text.
        int backgroundColour = Color.WHITE;
        int fontColour = Color.BLACK;
        final Color customBackgroundColor = customBranding.customBackgroundColourForPage;
        if (customBackgroundColor != null) {
            backgroundColour = customBackgroundColor.toArgb();
        }
        final Color customBackgroundFontColor = customBranding.customBackgroundFontColorForPage;
        if (customBackgroundFontColor != null) {
            fontColour = customBackgroundFontColor.toArgb();
        }
        mainView.setBackgroundColor(backgroundColour);
        for (View v : views) {
            if (v != null) {
                v.setBackgroundColor(backgroundColour);
                // Both tint passes start at v itself, so a v that is a TextView or ImageView is
                // recoloured directly, not just its children.
                setAllTextColor(v, fontColour);
                setAllImageColor(v, fontColour);
            }
        }
        // Views in texts get only their text colour and no background change.
        for (TextView t : texts) {
            if (t != null) {
                t.setTextColor(fontColour);
            }
        }

    }

    /**
     * An ImageView is tinted and not searched further; a ViewGroup recurses into each child in
     * index order; any other view is left unchanged. The single-colour setColorFilter uses
     * SRC_ATOP, so opaque image pixels take the font colour.
     */
    private static void setAllImageColorRecursive(@NonNull View view, @ColorInt int fontColour) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(fontColour);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setAllImageColorRecursive(((ViewGroup) view).getChildAt(i), fontColour);
            }
        }
    }

    /**
     * Subclasses of TextView, such as Button or EditText, also match here and get the font colour.
     */
    private static void setAllTextColorRecursive(@NonNull View view, @ColorInt int fontColour) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(fontColour);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setAllTextColorRecursive(((ViewGroup) view).getChildAt(i), fontColour);
            }
        }
    }

}
