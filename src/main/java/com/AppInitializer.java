package com;

import android.app.Application;
import android.os.StrictMode;

/**
 * What the app sets up once, when AppController is created.
 */
public class AppInitializer {
    public static void init(Application application) {
        // The viewer and the share screen hand file:// uris to other apps, which the default VM
        // policy refuses from targetSdk 24 on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
