package com.pelmerix.compass.util.appsecurity;

import androidx.core.content.ContextCompat;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import android.content.Context;

import static android.Manifest.permission.USE_FINGERPRINT;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Fingerprint availability checks, all run against the context given at construction.
 */
public class FingerprintUtilities {

    Context context;

    public FingerprintUtilities(Context context) {
        this.context = context;
    }

    /**
     * @return Are fingerprints supported on the current device?
     */
    public boolean fingerprintSupported() {
        // Short-circuit AND: the first check that returns false decides, and later checks run only
        // if the earlier ones return true.
        return isSdkVersionSupported() && isHardwareSupported() && isFingerprintAvailable() && isPermissionGranted();
    }

    /**
     * @return Always true, the SDK version is supported
     */
    public boolean isSdkVersionSupported() {
        return true;
    }

    /**
     * @return Does the device have fingerprint hardware?
     */
    public boolean isHardwareSupported() {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * @return The device has at least one registered fingerprint?
     */
    public boolean isFingerprintAvailable() {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    /**
     * @return Has Compass been granted permission for fingerprint access?
     */
    public boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, USE_FINGERPRINT) == PERMISSION_GRANTED;
    }

    /**
     * @return Neither the SDK version nor the hardware is supported?
     */
    public boolean hardwareProblem() {
        return !isSdkVersionSupported() && !isHardwareSupported();
    }

    /**
     * @return No registered fingerprint and no fingerprint permission?
     */
    public boolean setupProblem() {
        // True only when there is neither an enrolled fingerprint nor the permission.
        return !isFingerprintAvailable() && !isPermissionGranted();
    }
}
