/*
 * Error categories, each carrying a numeric code that getCode returns.
 */
package com.pelmerix.compass.util.enums;

public enum MobileErrorCode {
    /**
     * Codes run 0 to 13 in declaration order, then GenericError jumps to 99.
     */
    NoError(0), Connection(1), Timeout(2), Authentication(3), ServerRejection(4), InvalidResponse(5), NotFound(6), Validation(7),
    InvalidServerResponse(8), FeatureNotEnabled(9), SecurityError(10), DatabaseQuery(11), TimeError(12), ContextSwitch(13),
    GenericError(99);

    int code;

    MobileErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
