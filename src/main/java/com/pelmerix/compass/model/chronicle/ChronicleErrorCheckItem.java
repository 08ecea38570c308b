/*
 * Bundles an error key with two MethodCallback values, errorCallBack and
 * restToPreviousStateCallback, which are fixed in the constructor and exposed only through
 * getters; the class itself never invokes either callback.
 */
package com.pelmerix.compass.model.chronicle;

import com.pelmerix.compass.util.customCallbacks.MethodCallback;

public class ChronicleErrorCheckItem {
    private String errorKey;
    private MethodCallback errorCallBack;
    private MethodCallback restToPreviousStateCallback;

    /**
     * Neither callback is checked for null here.
     */
    public ChronicleErrorCheckItem(String errorKey, MethodCallback errorCallBack, MethodCallback restToPreviousStateCallback) {
        this.errorKey = errorKey;
        this.errorCallBack = errorCallBack;
        this.restToPreviousStateCallback = restToPreviousStateCallback;
    }

    public MethodCallback getErrorCallBack() {
        return errorCallBack;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public MethodCallback getRestToPreviousStateCallback() {
        return restToPreviousStateCallback;
    }

}
