package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.util.TypedValue;

/**
 * Byte and Hex conversion helper functions
 */
public class ConversionHelper {

    private ConversionHelper() {}

    /**
     * Convert a collection of bytes to a possibly large integer
     * @param bytes collection to convert
     * @return an integer that is the result of the conversion to hex to decimal
     */
    public static long bytesToDec(byte[] bytes) { return hexToDec(bytesToHex(bytes)); }

    /**
     * Convert a collection of bytes to a hex string
     * @param bytes collection to convert
     * @return a string that is the result of the conversion to hex
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two uppercase hex digits, high nibble first: {0x0A, (byte)0xFF} gives
        // "0AFF".
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            // Masking stops negative bytes sign-extending, which would index outside the 16-entry
            // table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Converts a dp (device independent pixels) value pixel
     * @param dp device independent pixels
     * @param context for resources
     * @return a p (pixels) value
     */
    public static int convertDpToPixel(int dp, Context context){
        // The cast truncates: 10 dp at density 2.625 is 26.25, giving 26 px.
        int pixels =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        context.getResources().getDisplayMetrics());

        return pixels;
    }
    /**
     * Converts a p (pixels) value to its device independent pixels value
     * @param pixels pixels
     * @param context for resources and display metrics
     * @return device independent pixels
     */
    public static int convertPixelsToDp(int pixels, Context context){
        // densityDpi / 160 is the scale factor: at 480 dpi it is 3.0, so 90 px gives 30 dp. The
        // result is truncated toward zero.
        int dp =
                (int) ((pixels/ (context.getResources().getDisplayMetrics().densityDpi / 160f)));

        return dp;
    }

    /**
     * Convert a hex string to a possibly large decimal (whole number) value
     * @param input the string to convert
     * @return decimal (long value)
     */
    public static long hexToDec(String input) {
        // Uppercasing lets lowercase digits match. A character outside 0-9A-F adds -1. "0AFF"
        // gives 2815. More than 16 digits overflows the long without any error.
        String nonCapsInput = input.toUpperCase();
        long result = 0;
        for (int i = 0; i < nonCapsInput.length(); i++) {
            result *= 16;
            result += "0123456789ABCDEF".indexOf(nonCapsInput.charAt(i));
        }
        return result;
    }
}
