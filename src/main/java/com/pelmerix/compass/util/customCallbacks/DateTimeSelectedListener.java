/*
 * Callback that delivers a selected Date along with an accompanying string value.
 */
package com.pelmerix.compass.util.customCallbacks;

import java.util.Date;

public interface DateTimeSelectedListener {
    void onDateSelected(Date date, String s);
}
