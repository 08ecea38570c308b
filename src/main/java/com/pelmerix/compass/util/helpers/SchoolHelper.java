package com.pelmerix.compass.util.helpers;

/**
 * Various helper methods with respect to School objects
 */
public class SchoolHelper {

    /**
     * Formats and cleans the FQDN based on 'known' patterns which required adjustment to build
     * conventions.
     *
     * Known to be broken if:
     *
     *  - fqdn ends in the legacy school domain
     *  - fqdn ends in the internal domain and has 4 or 5 blocks delimited by "." symbols
     *
     * @param fqdn the input fqdn to format and clean
     * @return a cleaned and formatted fqdn
     */
    public static String FormatAndCleanFqdn(String fqdn) {

        // Only the suffix changes, for example "abc.legacy.school.example" becomes
        // "abc.school.example".
        if (fqdn.endsWith(".legacy.school.example")) {
            fqdn = fqdn.replace(".legacy.school.example", ".school.example");
        }

        if (fqdn.endsWith(".internal.vendor.example")) {
            // "abc.internal.vendor.example" (4 blocks) becomes "abc.school.example".
            // "abc.def.internal.vendor.example" (5 blocks) becomes "abc-def.school.example". Any
            // other block count passes through unchanged.
            String [] blocks = fqdn.split("\\.");
            if(blocks.length == 4) {
                fqdn = String.format("%s.school.example", blocks[0]);
            } else if (blocks.length == 5) {
                fqdn = String.format("%s-%s.school.example", blocks[0], blocks[1]);
            }
        }

        return fqdn;
    }
}
