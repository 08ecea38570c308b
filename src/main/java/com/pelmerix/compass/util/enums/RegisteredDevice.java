/*
 * Holds one device registration, serialized by Gson under the names shown and matched to a user
 * through a key built from the school and user ids. The full constructor derives that key from the
 * user and stamps the current time. The no-argument constructor leaves the field defaults in
 * place, and Gson overwrites them with whatever the JSON holds. isRegisteredExpired compares the
 * stored timestamp with the current time.
 */
package com.pelmerix.compass.util.enums;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.User;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RegisteredDevice {

    @SerializedName("key")
    private String key = "";

    @SerializedName("registered")
    private boolean registered = false;

    @SerializedName("attempt")
    private int attempt = 0;

    /**
     * There is no setter, so only construction or deserialization sets this timestamp.
     */
    @SerializedName("registeredDate")
    private Date registeredDate = new Date();

    @SerializedName("token")
    private String token = "";

    public RegisteredDevice() {
    }

    /**
     * The key is derived here, not passed in, so it matches what generateKey returned for this
     * user at construction.
     */
    public RegisteredDevice(User user, boolean registered, int attempt, String token) {
        this.key = RegisteredDevice.generateKey(user);
        this.registered = registered;
        this.attempt = attempt;
        this.registeredDate = new Date();
        this.token = token;
    }

    /**
     * Generate the Key based on the user and school.
     *
     * @param user the logged in user
     * @return the key to identify the registration
     */
    public static String generateKey(User user) {
        // For example, school 42 and user 7 give "42_7"; with no school the key is just "7", so
        // the same user id under different schools yields different keys.
        return user.getSchool() != null ? user.getSchool().getSchoolId() + "_" + user.userId : String.valueOf(user.userId);
    }

    public int getAttempt() {
        return attempt;
    }

    public String getKey() {
        return key;
    }

    public Date getRegisteredDate() {
        return registeredDate;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Has the registration expired
     * @return true if registration is older than 7 days
     */
    public boolean isRegisteredExpired() {
        if (registeredDate == null) {
            //Force registration, something wrong here
            return true;
        }

        // abs makes a date in the future count by its distance as well.
        long diff = Math.abs(new Date().getTime() - registeredDate.getTime());
        // DAYS.convert truncates, so 7 days 23 hours gives 7 and is not expired; it takes 8 whole
        // days to return true.
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                return  days > 7;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
