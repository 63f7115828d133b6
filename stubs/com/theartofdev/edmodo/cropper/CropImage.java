// Stand-in for com.theartofdev.edmodo.cropper.CropImage (android-image-cropper, not served here): only the
// members this app uses, written from its calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class CropImage {
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_SAMPLE = "sample";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    // The crop screen's result, or null when it returned no intent (cancelled).
    public static CropImageView.CropResult getActivityResult(Intent intent) {
        if (intent == null) {
            return null;
        }
        return new CropImageView.CropResult(intent.getData(), (Exception) intent.getSerializableExtra(EXTRA_ERROR), intent.getIntExtra(EXTRA_SAMPLE, 1));
    }

    // Starts a picture pick for result 200.
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
    }

    // The picked picture's uri.
    public static Uri getPickImageResultUri(Context context, Intent intent) {
        return intent.getData();
    }

    // Whether reading the uri still needs the storage permission: a content uri while it is not granted.
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return "content".equals(uri.getScheme())
                && context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        // The crop screen's title.
        public ActivityBuilder setActivityTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        // Starts the crop screen for result 203.
        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 203);
        }
    }
}
