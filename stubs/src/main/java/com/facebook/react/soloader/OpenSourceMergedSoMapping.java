// Stand-in for React Native's com.facebook.react.soloader.OpenSourceMergedSoMapping: the merged native
// library mapping handed to SoLoader.init (no native libraries exist here).
package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

public final class OpenSourceMergedSoMapping implements ExternalSoMapping {
    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
