// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served here): only the
// members this app uses, written from its calls.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    // ON draws rule-of-thirds lines over the crop window.
    public enum Guidelines {
        ON
    }

    public static class CropResult {
        // The cropped picture's uri, the error of a failed crop and the sample size the picture was read at.
        public final Uri b_3;
        public final Exception a_5;
        public final int b_6;

        CropResult(Uri uri, Exception error, int sampleSize) {
            b_3 = uri;
            a_5 = error;
            b_6 = sampleSize;
        }
    }
}
