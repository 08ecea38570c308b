// Stand-in for com.facebook.soloader.SoLoader (native-library loader for React Native). On the JVM
// there are no native libraries to load: init records that SoLoader is ready.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public class SoLoader {
    private static boolean sInitialized;

    public static void init(Context context, ExternalSoMapping externalSoMapping) throws IOException {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
