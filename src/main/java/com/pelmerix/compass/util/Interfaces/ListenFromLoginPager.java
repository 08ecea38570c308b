/*
 * Callback that passes a single message string to its listener through getAccessCodeMessage.
 */
package com.pelmerix.compass.util.Interfaces;

public interface ListenFromLoginPager {
    void getAccessCodeMessage(String message);
}
