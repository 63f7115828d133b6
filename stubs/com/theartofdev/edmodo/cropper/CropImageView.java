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
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        // The cropped picture's uri.
        public Uri getUri() {
            return uri;
        }

        // The error of a failed crop.
        public Exception getError() {
            return error;
        }

        // The sample size the picture was read at.
        public int getSampleSize() {
            return sampleSize;
        }
    }
}
