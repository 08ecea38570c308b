package com.pelmerix.compass.model.util;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an operation succeeded, with its result and a message. Also read by Gson from the
 * server's replies that carry success, data and message.
 */
public class BoolOutcome<T> {
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private T data;
    @SerializedName("message")
    private String message;

    public BoolOutcome(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
