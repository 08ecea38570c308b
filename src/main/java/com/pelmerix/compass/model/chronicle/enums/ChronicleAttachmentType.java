/*
 * Numbers each attachment kind and converts between kinds and their numbers in both directions.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleAttachmentType {

    File(1),
    GoogleDriveLink(2);

    int id;

    ChronicleAttachmentType(int id) { this.id = id; }

    /**
     * Returns null for an id with no constant, such as 3.
     */
    public static ChronicleAttachmentType getValue(int id) {
        for(ChronicleAttachmentType at : ChronicleAttachmentType.values()) {
            if(at.id == id)
                return at;
        }

        return null;
    }

    /**
     * The argument is itself a constant, so the loop always matches and returns its own id; a null
     * argument throws.
     */
    public static int getValue(ChronicleAttachmentType chronicleAttachmentType) {
        for(ChronicleAttachmentType at : ChronicleAttachmentType.values()) {
            if(at.id == chronicleAttachmentType.id)
                return at.id;
        }

        return 0;
    }

}
