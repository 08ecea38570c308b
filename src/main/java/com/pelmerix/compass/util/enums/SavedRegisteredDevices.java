package com.pelmerix.compass.util.enums;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.User;

import java.util.ArrayList;

/**
 * Registrations stored with Gson under "registeredDevice"; addRegisteredDevice drops entries with
 * the same key before appending.
 */
public class SavedRegisteredDevices {

    public static final int MAX_THRESHOLD = 10;
    /**
     * This 7 matches the day limit written directly in RegisteredDevice.isRegisteredExpired.
     */
    public static final int MAX_ExpiryDate = 7;

    @SerializedName("registeredDevice")
    private ArrayList<RegisteredDevice> registeredDevices = new ArrayList<>();

    /**
     * Add a new registered device
     *
     * @param cd the device
     */
    public void addRegisteredDevice(RegisteredDevice cd) {
        // Replaces any entry with the same key, so re-registering a user does not add a second
        // record.
        this.removeRegisteredDevice(cd);
        registeredDevices.add(cd);
    }

    /**
     * Find the registered device for the logged in user
     *
     * @param u the users
     * @return the registered Device, otherwise null
     */
    public RegisteredDevice getRegisteredDeviceForUser(User u) {
        // Built the same way as the stored keys, so a user whose school changes no longer matches
        // the old entry.
        String key = RegisteredDevice.generateKey(u);

        for (RegisteredDevice c : registeredDevices) {
            if (key.equals(c.getKey())) return c;
        }
        return null;
    }

    /**
     * Remove the device
     *
     * @param cd the device
     */
    public void removeRegisteredDevice(RegisteredDevice cd) {
        // Matches by key only, so a different instance for the same user is removed too.
        for (int i = 0; i < registeredDevices.size(); i++) {
            if (cd.getKey().equals(registeredDevices.get(i).getKey())) {
                registeredDevices.remove(i);
            }
        }
    }

    /**
     * Remove the registered device for the user
     *
     * @param u the users
     */
    public void removeRegisteredDeviceForUser(User u) {
        String key = RegisteredDevice.generateKey(u);

        for (int i = 0; i < registeredDevices.size(); i++) {
            if (key.equals(registeredDevices.get(i).getKey())) {
                registeredDevices.remove(i);
            }
        }

    }
}
