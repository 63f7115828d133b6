package com;

import android.media.ExifInterface;
import android.net.Uri;

import com.velmevia.nature.photoframe.loaddata.AppController;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture's EXIF orientation.
 */
public class ExifHelper {

    /**
     * Degrees (0, 90, 180 or 270) the picture at uri (file:// or content://) must be turned
     * clockwise to stand upright; 0 when it has no orientation tag.
     */
    public static int getRotationDegrees(String uri) throws IOException {
        InputStream in = AppController.getInstance().getContentResolver().openInputStream(Uri.parse(uri));
        try {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            in.close();
        }
    }
}
