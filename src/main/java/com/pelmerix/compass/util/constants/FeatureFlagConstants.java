/*
 * String keys naming feature flags, kept as shared constants so every caller uses the same
 * spelling.
 */
package com.pelmerix.compass.util.constants;

public class FeatureFlagConstants {
    public static final String ENABLE_INSIGHTS = "enable_insights";
    public static final String ENABLE_APP_RATING = "enable_app_rating";
    public static final String ENABLE_USER_CHRONICLE_UPLIFT_WEBVIEW
            = "enable_user_chronicle_uplift_webview";
}
