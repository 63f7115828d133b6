/*
 * Home screen for picking, cropping and opening an image, opening the list of saved creations, or
 * rating the app, alongside ads and a grid of other apps fetched as JSON. A gallery pick (request
 * 27) or a file result (request 1) is passed to the cropper. The cropper's result (203) stores
 * imageUri and then either shows the interstitial or opens ImageActivity directly. pendingAction
 * records which screen to open, and the interstitial's dismiss callback reads it, so it must be
 * set before show() is called. onDestroy releases both ads and cancels the JSON request by its
 * tag.
 */
package com.velmevia.nature.photoframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.velmevia.nature.photoframe.loaddata.AppController;
import com.AppItem;
import com.AppListAdapter;
import android.support.v7.app.AppCompatActivity;
import com.PrefsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is shared by every instance. Each JSON response
     * clears and refills it, and the adapter built from the response is handed this same list.
     */
    public static ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * URI from the last successful crop. It is read both on the direct path and in the
     * interstitial's dismiss callback, so it must be set before the ad is shown.
     */
    Uri imageUri;
    RecyclerView appList;
    /**
     * Stays null on launches where the counter is odd, so every use checks for null first.
     */
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    AppListAdapter appAdapter;
    /**
     * File path consumed by the request-code-1 result. It is cleared after use, so a later result
     * with the same code does nothing.
     */
    private String pendingFilePath;
    /**
     * Tag for the JSON request; onDestroy cancels by this same value. Because it is non-empty, the
     * fallback to AppController.TAG at setTag is not taken.
     */
    String requestTag = "details";
    // What to open once the interstitial is dismissed: 1 = cropped image, 2 = creations list.
    int pendingAction = 1;


    /**
     * Routes results by request code. Codes 1 and 27 start the cropper on a file or on the picked
     * content URI, and 203 handles the cropper's output. Each branch ends there, so a result is
     * handled once; a non-OK result for 1 or 27 is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && pendingFilePath != null) {
                CropImage.activity(Uri.fromFile(new File(pendingFilePath))).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop Image").start(this);
                // The media scan broadcast makes the file visible to MediaStore queries such as
                // the gallery picker's listing.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(pendingFilePath))));
                pendingFilePath = null;
            }
            return;
        }
        if (requestCode == 27) {
            if (resultCode == RESULT_OK) {
                // The picked image's content URI comes from the result intent's data.
                CropImage.activity(intent.getData()).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop Image").start(this);
            }
            return;
        }
        // 203 is the cropper's request code. Among its results, 204 is its error result.
        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, because both the success
            // branch and the error branch need it.
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();
                // Set before show(), because onInterstitialDismissed decides what to open by
                // reading this value.
                pendingAction = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Returning here leaves ImageActivity to the dismiss callback; when no ad is
                    // loaded, the code below opens it at once.
                    interstitialAd.show();
                    return;
                }
                Intent intent2 = new Intent(getApplicationContext(), ImageActivity.class);
                // The URI travels to ImageActivity as a string extra named imageUri.
                intent2.putExtra("imageUri", imageUri.toString());
                startActivity(intent2);
            } else if (resultCode == 204) {
                // Only the error result shows a message, taken from the cropper's exception; other
                // result codes, such as a cancel, do nothing.
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);


        this.appList = (RecyclerView) findViewById(R.id.listAppListFooter);

        AudienceNetworkAds.initialize(this);
        PrefsHelper prefs = new PrefsHelper(this);
        // Each launch writes the stored count plus one. For example, a stored 3 becomes 4, 4 % 2
        // == 0, and the interstitial loads; on the next launch 5 skips it.
        int count = prefs.getInt("ads");
        prefs.preferences.edit().putInt("ads", count + 1).apply();
        System.out.println("DD-" + prefs.getInt("ads"));
        // The interstitial is only loaded on every second launch.
        if (prefs.getInt("ads") % 2 == 0) {
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial2));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public final void onInterstitialDismissed(Ad ad) {
                    // Performs the navigation that was skipped when show() was called. Values of
                    // pendingAction other than 1 or 2 open nothing.
                    if (pendingAction == 1) {
                        Intent intent2 = new Intent(getApplicationContext(), ImageActivity.class);
                        intent2.putExtra("imageUri", imageUri.toString());
                        startActivity(intent2);
                        return;
                    }
                    if (pendingAction == 2) {
                        Intent intent3 = new Intent(MainActivity.this, MyCreationActivity.class);
                        startActivity(intent3);
                    }
                }


                // A load failure is left silent: isAdLoaded() stays false, so the click paths fall
                // back to direct navigation.
                @Override
                public final void onError(Ad ad, AdError adError) {
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                }

                @Override
                public final void onAdClicked(Ad ad) {
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                }

                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                }
            });
            // Loading is asynchronous; until it finishes, isAdLoaded() is false and the click
            // paths navigate directly.
            interstitialAd.loadAd();
        }
        // Three-column grid; the override returns true regardless of state, so vertical scrolling
        // stays enabled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public final boolean canScrollVertically() {
                return true;
            }
        };
        this.appList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // On a move the parent is told not to intercept, so the
                // grid keeps the drag. Returning false leaves the RecyclerView's own touch
                // handling in place.
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public final void onRequestDisallowInterceptTouchEvent(boolean z) {
            }
        });

        this.appList.setLayoutManager(gridLayoutManager);
        findViewById(R.id.txtLoading).setVisibility(View.VISIBLE);
        // One-element array, so the anonymous listener can store the inflated view from inside its
        // callback; captured locals must be effectively final.
        final LinearLayout[] linearLayoutArr = new LinearLayout[1];
        nativeAd = new NativeAd(this, getResources().getString(R.string.fix_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public final void onAdLoaded(Ad ad) {
                // On load the loading text is hidden. The ad layout is inflated with attachToRoot
                // false and then added to the container explicitly.
                findViewById(R.id.txtLoading).setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.native_ad_container);
                linearLayoutArr[0] = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.text_sticker_layout, linearLayout, false);
                linearLayout.addView(linearLayoutArr[0]);
                ((LinearLayout) findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(MainActivity.this, nativeAd, true), 0);
                AdIconView adIconView = (AdIconView) linearLayoutArr[0].findViewById(R.id.native_ad_icon);
                TextView titleView = (TextView) linearLayoutArr[0].findViewById(R.id.native_ad_title);
                TextView bodyView = (TextView) linearLayoutArr[0].findViewById(R.id.native_ad_body);
                MediaView mediaView = (MediaView) linearLayoutArr[0].findViewById(R.id.native_ad_media);
                TextView socialContextView = (TextView) linearLayoutArr[0].findViewById(R.id.native_ad_social_context);
                Button button = (Button) linearLayoutArr[0].findViewById(R.id.native_ad_call_to_action);
                socialContextView.setText(nativeAd.getAdSocialContext());
                button.setText(nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                titleView.setText(nativeAd.getAdvertiserName());
                bodyView.setText(nativeAd.getAdBodyText());
                // Only the title and the button are registered as clickable; the body and
                // social-context text stay passive.
                nativeAd.registerViewForInteraction(linearLayoutArr[0], mediaView, adIconView, Arrays.asList(new View[]{titleView, button}));
            }

            @Override
            public final void onError(Ad ad, AdError adError) {
                // When the native ad fails, the logo is shown in its place.
                findViewById(R.id.txtLoading).setVisibility(View.GONE);
                findViewById(R.id.imageLogo).setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdClicked(Ad ad) {
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
            }

            @Override
            public final void onMediaDownloaded(Ad ad) {
            }
        });
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The listener is attached above before loading starts, so no callback is missed.
        nativeAd.loadAd();
        // Fetches the other-apps list as a JSON array. Volley delivers the response on the main
        // thread, so the listener may touch views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://www.sample-host.example/samplefile/sampledata.php", new Response.Listener<JSONArray>() {
            @Override
            public final void onResponse(JSONArray response) {
                // Clearing first means a repeated response replaces the list rather than appending
                // to it.
                apps.clear();
                Log.d("DD", response.toString());
                System.out.println("DDDD-" + response);
                try {
                    // Each entry needs Name, Icon and PackageName strings. getString throws on a
                    // missing key, which jumps to the catch and abandons the loop. Earlier entries
                    // stay in apps, but no adapter is set for that response.
                    for (int i = 0; i < response.length(); i++) {
                        AppItem app = new AppItem();
                        JSONObject entry = response.getJSONObject(i);
                        app.name = entry.getString("Name");
                        app.iconUrl = entry.getString("Icon");
                        app.packageName = entry.getString("PackageName");
                        // Entries whose package name contains this app's own package name are
                        // skipped, so the app does not list itself. Because this is a substring
                        // test, a package that only adds a suffix to this name, such as
                        // getPackageName() + ".pro", is skipped too.
                        if (!app.packageName.contains(getPackageName())) {
                            apps.add(app);
                        }
                    }
                    // A new adapter is created on every response instead of notifying an existing
                    // one.
                    appAdapter = new AppListAdapter(apps);
                    appList.setAdapter(appAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged, and the grid stays empty.
                Log.d("DD", "Error: " + volleyError.getMessage());
            }
        });
        AppController instance = AppController.getInstance();
        jsonArrayRequest.setTag(TextUtils.isEmpty(requestTag) ? AppController.TAG : requestTag);
        // The queue is created lazily on the shared AppController with the application context, so
        // it is reused across activities rather than tied to this one.
        if (instance.requestQueue == null) {
            instance.requestQueue = Volley.newRequestQueue(instance.getApplicationContext());
        }
        instance.requestQueue.add(jsonArrayRequest);


        ((LinearLayout) findViewById(R.id.gallerybtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dexter requests both storage permissions. The picker opens only when every one
                // is granted; otherwise the click has no visible effect.
                Dexter.withActivity(MainActivity.this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            // Request code 27 routes the result to the picked-image branch of
                            // onActivityResult.
                            startActivityForResult(intent, 27);
                        }
                        multiplePermissionsReport.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the request lets the system permission dialog appear without
                        // a custom explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                }).onSameThread().check();
            }
        });

        ((LinearLayout) findViewById(R.id.albumbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Dexter.withActivity(MainActivity.this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            // Set before the ad may show, for the same dismiss-callback reason as
                            // in the crop path.
                            pendingAction = 2;
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                                startActivity(intent);
                            }
                        }
                        multiplePermissionsReport.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).onSameThread().check();
            }
        });


        ((LinearLayout) findViewById(R.id.ratebtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // The market scheme opens the store app; if no activity handles it, the
                    // store's web page is opened instead.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd is created unconditionally in onCreate, so it is destroyed without the null
        // check the interstitial needs.
        nativeAd.destroy();
        // A response that comes after this screen is gone is not delivered to it.
        AppController.getInstance().requestQueue.cancelAll(requestTag);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
