/*
 * Application subclass that publishes itself through a static getInstance and runs an app-wide
 * initializer when the process starts.
 */
package com.velmevia.nature.photoframe.loaddata;

import android.app.Application;

import com.AppInitializer;
import com.android.volley.RequestQueue;

public class AppController extends Application {

    private static AppController instance;
    public RequestQueue requestQueue;
    public static final String TAG = AppController.class.getSimpleName();

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so initializer code can already reach getInstance.
        instance = this;
        AppInitializer.init(this);
    }
}
