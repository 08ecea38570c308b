package com.pelmerix.compass.util.helpers;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html tag handler that strikes through text inside strike, s and del tags (for example a room or
 * teacher that has been replaced). Other unknown tags are ignored.
 */
public class SpanStrikeHelper implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase("strike") && !tag.equalsIgnoreCase("s") && !tag.equalsIgnoreCase("del")) {
            return;
        }

        if (opening) {
            // A zero-length marker remembers where the struck text starts.
            output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
        } else {
            StrikethroughSpan[] marks = output.getSpans(0, output.length(), StrikethroughSpan.class);
            for (int i = marks.length - 1; i >= 0; i--) {
                if (output.getSpanFlags(marks[i]) == Spannable.SPAN_MARK_MARK) {
                    int start = output.getSpanStart(marks[i]);
                    output.removeSpan(marks[i]);
                    if (start != output.length()) {
                        output.setSpan(new StrikethroughSpan(), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return;
                }
            }
        }
    }
}
