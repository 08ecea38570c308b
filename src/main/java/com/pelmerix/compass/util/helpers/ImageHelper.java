/*
 * Decodes an image file into a Bitmap shrunk by a power-of-two sample size when either side
 * exceeds 1400 pixels. It reads the file twice: the first pass reads only the dimensions, and the
 * second decodes the pixels at the chosen scale.
 */
package com.pelmerix.compass.util.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageHelper {
    private static Bitmap decodeFile(File f) throws IOException {
        final int maxLength = 1400;

        // Decode image size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and allocates
        // no pixels, so the oversized image is never held in memory.
        opt.inJustDecodeBounds = true;
        FileInputStream stream1 = new FileInputStream(f);
        BitmapFactory.decodeStream(stream1, null, opt);
        stream1.close();

        int scale = 1;
        // Scale is 2^ceil(log2(longest side / 1400)). For a 3000x2000 image, log2(2.14) is about
        // 1.1, which rounds up to 2, giving scale 4 and a 750x500 decode.
        if (opt.outHeight > maxLength || opt.outWidth > maxLength) {
            // Find the correct scale value. It should be the power of 2.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(maxLength /
                    (double) Math.max(opt.outHeight, opt.outWidth)) / Math.log(0.5)));
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A new stream is opened because the bounds pass has already consumed the first one.
        FileInputStream stream2 = new FileInputStream(f);
        Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
        stream2.close();

        return bitmap;
    }

    /**
     * Returns null when the file cannot be opened or read, and prints the stack trace.
     */
    static Bitmap decodeSampledBitmapFromFile(String filePath) {
        try {
            File f = new File(filePath);
            return decodeFile(f);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
