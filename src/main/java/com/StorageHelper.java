package com;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Where the editor saves its pictures, and a short message for the user.
 */
public class StorageHelper {
    public static File storageRoot;
    public static File saveDirectory;

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
