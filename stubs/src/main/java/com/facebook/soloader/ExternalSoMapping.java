// Stand-in for SoLoader's com.facebook.soloader.ExternalSoMapping (com.facebook.soloader:soloader, a
// native-library loader): the mapping of merged native library names that SoLoader.init takes.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
