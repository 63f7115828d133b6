/*
 * Runs a photo-editing screen: it decodes the picture named by the imageUri extra, downsamples it
 * when it is larger than the display height and turns it upright from its EXIF angle, then keeps
 * it in originalBitmap and shows it in mainImageView. A nine-row floating menu and a set of option
 * buttons open one panel at a time: horizontal pickers for filters, frames and stickers, plus
 * brightness and contrast bars that tint the view through a color filter. A picked filter is
 * rendered off screen with GPUImage from originalBitmap, and sticker and text images become
 * StickerView children of contentRootView. Saving draws that whole view into a PNG and opens
 * ShareActivity. Picking a new picture goes through the cropper library: a pick (request 200), an
 * optional storage permission request, then a crop (request 203) whose result replaces
 * originalBitmap.
 */
package com.velmevia.nature.photoframe;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.AmaroFilter;
import com.BrannanFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import com.EarlybirdFilter;
import com.EditableOverlayView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import com.ExifHelper;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import com.Filter1977;
import com.FilterAdapter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import com.FilterTools;
import com.FrameAdapter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import com.HefeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import com.HudsonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.ImageTouchListener;
import com.InkwellFilter;
import com.LomoFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import com.LordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import com.NashvilleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import com.RecyclerItemClickListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import com.RiseFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import com.SierraFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import com.StickerAdapter;
import com.StickerView;
import com.StorageHelper;
import com.SutroFilter;
import com.ToasterFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import com.ValenciaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import com.WaldenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import com.XproFilter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class ImageActivity extends AppCompatActivity {

    /**
     * Holds the file returned by the last save, or null when it failed. It is static, so it
     * outlives this activity instance.
     */
    public static File savedFile;
    FloatingActionButton rotateFab;
    /**
     * True while the menu rows are shown or sliding out. showFabMenu sets it, and each collapse
     * clears it before starting the slide back. The end listeners on menuRow9 read it, so the rows
     * are hidden only when no expand has happened since the collapse began.
     */
    boolean menuExpanded = false;
    FloatingActionButton stickerFab;
    FloatingActionButton textFab;
    LinearLayout menuRow1;
    LinearLayout menuRow2;
    LinearLayout menuRow3;
    LinearLayout menuRow4;
    LinearLayout menuRow5;
    LinearLayout menuRow6;
    LinearLayout menuRow7;
    LinearLayout menuRow8;
    LinearLayout menuRow9;
    FloatingActionButton toggleFab;
    FloatingActionButton galleryFab;
    FloatingActionButton frameFab;
    FloatingActionButton filterFab;
    FloatingActionButton brightnessFab;
    FloatingActionButton contrastFab;
    FloatingActionButton flipFab;
    TextView titleText;
    RelativeLayout cropOption;
    ImageView mainImageView;
    ImageView backButton;
    RelativeLayout flipOption;
    RelativeLayout frameOption, boldOption, ibOption;
    ImageView frameImageView;
    ImageView saveButton;
    RelativeLayout optimacityOption;
    RecyclerView filterRecycler;
    RecyclerView frameRecycler;
    RecyclerView stickerRecycler;
    RelativeLayout rotateOption,italicOption,normalOption;
    /**
     * Stickers in the order they were added. onTop moves a sticker to the end, and deleting one
     * removes it from this list and from contentRootView.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private RelativeLayout contentRootView;
    RelativeLayout contrastOption;
    RelativeLayout filterOption;
    RelativeLayout stickerOption;
    RelativeLayout frameRelative;
    RelativeLayout textRelative;
    RelativeLayout stickerRelative;
    RelativeLayout allInLayout;
    ImageView textImageView;
    EditText textEditor;
    RelativeLayout textOption;
    ImageView tickImage;
    RelativeLayout frameLayout;
    RelativeLayout optionLayout;
    Bitmap frameBitmap;
    /**
     * The sticker that was selected before the latest onEdit. addSticker also turns its edit mode
     * off.
     */
    private EditableOverlayView lastSticker;
    /**
     * The sticker currently in edit mode, or null before any sticker is added. The save button
     * turns its edit mode off before the capture.
     */
    private StickerView selectedSticker;
    /**
     * The last filter rendered into mainImageView. FilterSelectListener compares its class with
     * the new pick to skip a repeat.
     */
    private GPUImageFilter currentFilter;
    /**
     * Renderer of the latest filter pass, replaced by a new one on each render.
     */
    private GPUImageRenderer glRenderer;

    /**
     * Accumulated view rotation in degrees, raised by 90 per tap with no wrap: after five taps it
     * is 450, which draws the same as 90. Only the view turns; originalBitmap keeps its
     * orientation.
     */
    int rotation = 0;
    /**
     * The picked URI, kept while the storage permission request is pending so
     * onRequestPermissionsResult can start the crop with it.
     */
    private Uri cropUri;
    PointF touchPoint = new PointF();
    /**
     * 27 icons, filter_1 to filter_25 followed by filter_27 and filter_28. Position i here pairs
     * with the i-th addFilter call in FilterSelectListener, which also makes 27 entries, so the
     * two lists must change together.
     */
    Integer[] filterIcons = {R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7
            , R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11,
            R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14, R.drawable.filter_15,
            R.drawable.filter_16, R.drawable.filter_17, R.drawable.filter_18, R.drawable.filter_19,
            R.drawable.filter_20, R.drawable.filter_21, R.drawable.filter_22, R.drawable.filter_23,
            R.drawable.filter_24, R.drawable.filter_25, R.drawable.filter_27, R.drawable.filter_28};

    /**
     * 20 sticker drawables. StickerSelectListener decodes the one at the tapped position and
     * passes it to addSticker, so valid positions run from 0 to 19.
     */
    Integer[] stickerIcons = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3
            , R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7
            , R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11,
            R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15,
            R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19,
            R.drawable.sticker_20};

    /**
     * 26 frame drawables, frame_0 to frame_25, indexed by the tapped position in
     * FrameSelectListener. onCreate starts frameLayout on index 1.
     */
    Integer[] frameIcons = {R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2,
            R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12
            , R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17,
            R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22
            , R.drawable.frame_23, R.drawable.frame_24, R.drawable.frame_25};


    /**
     * Result of the latest GPUImage render, as shown in mainImageView.
     */
    Bitmap filteredBitmap;
    String imageUri;
    /**
     * Source picture for every filter render, held as a mutable ARGB_8888 bitmap. Renders never
     * write back into it, so filters do not stack: each pick starts again from this picture. A
     * successful crop replaces it, and it stays null when no imageUri extra arrived.
     */
    Bitmap originalBitmap;
    /**
     * Drives createBrightnessFilter, where a progress of 100 is neutral.
     */
    SeekBar brightnessSeekBar;
    /**
     * The same view as contrastBar in onCreate, since both are found by R.id.seekcon.
     * hideOptionViews and the fab buttons hide it through this field.
     */
    SeekBar contrastSeekBar;

    /**
     * Maps a progress value to a tint. A progress of 100 leaves the picture unchanged, because
     * alpha is 0. Above 100, white is laid over with SRC_OVER, so 150 gives alpha (50 * 255) / 100
     * = 127 after integer division. Below 100, black is laid on with SRC_ATOP, which tints only
     * where the picture has alpha, so 40 gives (60 * 255) / 100 = 153.
     */
    public static PorterDuffColorFilter createBrightnessFilter(int progress) {

        if (progress >= 100) {
            int alpha = ((progress - 100) * 255) / 100;
            return new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        }
        int alpha = ((100 - progress) * 255) / 100;
        return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Captures contentRootView and its children, stickers included, into an ARGB_8888 bitmap the
     * size of the view. The view must be laid out, because a zero width or height makes
     * createBitmap throw IllegalArgumentException. Returns null, and opens no share screen, when
     * the file cannot be written.
     */
    private File saveImage() {
        // Sized to the view as it is now. Drawing the parent applies each child's rotation and
        // color filter and includes the stickers, so the on-screen rotation, tint and stickers all
        // end up in the file.
        Bitmap bitmap = Bitmap.createBitmap(this.contentRootView.getWidth(), this.contentRootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.contentRootView.draw(canvas);
        // StorageHelper.storageRoot and saveDirectory are static fields, overwritten on every
        // save.
        StorageHelper.storageRoot = Environment.getExternalStorageDirectory();
        String absolutePath = StorageHelper.storageRoot.getAbsolutePath() + "/mnt/sdcard/" + getString(R.string.app_name) + "/";
        StorageHelper.saveDirectory = new File(absolutePath);
        // mkdirs creates any missing parents. Its result is not checked, so a folder that cannot
        // be made surfaces as an exception from FileOutputStream, and the catch below returns
        // null.
        if (!StorageHelper.saveDirectory.exists()) {
            StorageHelper.saveDirectory.mkdirs();
        }
        // Named by the current time in milliseconds, so saves made at different moments get
        // different files.
        String fileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        File file = new File(StorageHelper.saveDirectory.getAbsolutePath(), fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Asks the media scanner to index the new file so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(String path, Uri uri) {
                }
            });
            // Success is reported twice, once by a toast and once through
            // StorageHelper.showMessage.
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            StorageHelper.showMessage("Image save successfully", ImageActivity.this);
        } catch (Exception e) {
            // Any failure in creating, writing, flushing or closing the file ends here, and the
            // share screen is not opened.
            e.printStackTrace();
            StorageHelper.showMessage("Image could not be saved", ImageActivity.this);
            return null;
        }

        Intent intent = new Intent(ImageActivity.this, ShareActivity.class);
        // The share screen shows the saved file, named by its path: the picture's own bytes could
        // pass the size limit of an intent.
        intent.putExtra("imagePath", file.getAbsolutePath());
        // The share screen starts only after a successful write, and this activity stays on the
        // back stack beneath it.
        startActivity(intent);


        return file;
    }


    /**
     * Adds a sticker that fills contentRootView, so it can be placed anywhere
     * over the image and is captured by saveImage. The new sticker becomes the selected one and
     * the only one in edit mode. stickerViews keeps the order in which stickers were added or
     * brought to the top.
     */
    private void addSticker(Bitmap bitmap) {
        // Declared final so the listener below can refer to the sticker it belongs to.
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public final void onDeleteClick() {
                // Removes the sticker from both the order list and the view tree.
                stickerViews.remove(sticker);
                ImageActivity.this.contentRootView.removeView(sticker);
            }

            @Override
            public final void onTop(StickerView p) {
                // Moves p to the end of stickerViews. Only the list changes here; the child order
                // inside contentRootView stays the same.
                int indexOf = stickerViews.indexOf(p);
                if (indexOf != stickerViews.size() - 1) {
                    stickerViews.add(stickerViews.remove(indexOf));
                }
            }

            @Override
            public final void onEdit(StickerView p) {
                // The previous selection moves to lastSticker and leaves edit mode, so p is the
                // only sticker left in edit mode.
                lastSticker = selectedSticker;
                if (lastSticker != null) {
                    lastSticker.setInEdit(false);
                }
                selectedSticker = p;
                selectedSticker.setInEdit(true);
            }
        });
        // Full-size params make the sticker cover contentRootView. addView places it after the
        // existing children, so it is drawn above them.
        contentRootView.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        // Any earlier selection leaves edit mode before the new sticker enters it.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        if (lastSticker != null) {
            lastSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 200 is the request code of the cropper library's pick-image chooser, which
        // onSelectImageClick starts. A cancelled pick does nothing here.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getPickImageResultUri(this, intent);
            // Reading some URIs needs the storage permission on newer platforms. In that case the
            // URI waits in cropUri and the crop starts from onRequestPermissionsResult.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, resultUri)) {
                cropUri = resultUri;
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
            } else {
                startCrop(resultUri);
            }
        }
        // 203 is the cropper's own request code, and 204 is its error result code, with the
        // exception carried in result.getError().
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            // The cropped file is loaded straight into mainImageView from its URI.
            if (resultCode == RESULT_OK) {
                ((ImageView) findViewById(R.id.action_image)).setImageURI(result.getUri());
                // Filters render from originalBitmap, so it becomes the cropped picture.
                originalBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                Toast.makeText(this, "Cropping successful, Sample: " + result.getSampleSize(), Toast.LENGTH_LONG).show();
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
        // 123 comes back from AddTextActiity, which textFab or textOption starts. The overlay
        // extra holds encoded image bytes, and the decoded bitmap becomes a new sticker.
        if (resultCode == RESULT_OK && requestCode == 123) {
            byte[] byteArrayExtra = intent.getByteArrayExtra("overlay");
            addSticker(BitmapFactory.decodeByteArray(byteArrayExtra, 0, byteArrayExtra.length));
        }
    }


    /**
     * Plain back navigation; nothing is saved on the way out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image);
        // contentRootView holds the picture and the stickers; saveImage draws it and addSticker
        // adds to it.
        this.contentRootView = (RelativeLayout) findViewById(R.id.mContentRootView);

        this.mainImageView = (ImageView) findViewById(R.id.action_image);
        this.frameImageView = (ImageView) findViewById(R.id.frameimage);
        this.cropOption = (RelativeLayout) findViewById(R.id.crop);
        this.flipOption = (RelativeLayout) findViewById(R.id.flip);
        this.frameOption = (RelativeLayout) findViewById(R.id.frames);
        this.saveButton = (ImageView) findViewById(R.id.sa);
        this.backButton = (ImageView) findViewById(R.id.imageBack);
        this.optimacityOption = (RelativeLayout) findViewById(R.id.optimacity);
        this.rotateOption = (RelativeLayout) findViewById(R.id.rotate);
        this.contrastOption = (RelativeLayout) findViewById(R.id.contrast);
        this.filterOption = (RelativeLayout) findViewById(R.id.filter);
        this.stickerOption = (RelativeLayout) findViewById(R.id.sticker);
        this.frameRelative = (RelativeLayout) findViewById(R.id.framerelative);
        this.stickerRelative = (RelativeLayout) findViewById(R.id.stickerrelative);
        this.textRelative = (RelativeLayout) findViewById(R.id.textrelative);
        this.allInLayout = (RelativeLayout) findViewById(R.id.allin);
        this.textImageView = (ImageView) findViewById(R.id.textimage);
        this.textEditor = (EditText) findViewById(R.id.editText);
        this.textOption = (RelativeLayout) findViewById(R.id.text);
        this.tickImage = (ImageView) findViewById(R.id.tick);
        this.normalOption = (RelativeLayout) findViewById(R.id.normal);
        this.italicOption = (RelativeLayout) findViewById(R.id.italic);
        this.boldOption = (RelativeLayout) findViewById(R.id.bold);
        this.ibOption = (RelativeLayout) findViewById(R.id.ib);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_value);
        contrastSeekBar = (SeekBar) findViewById(R.id.seekcon);
        frameLayout = (RelativeLayout) findViewById(R.id.frameLayout);
        optionLayout = (RelativeLayout) findViewById(R.id.option);
        titleText = (TextView) findViewById(R.id.tv);
        // Starts with frame_1 as the background before any frame is picked.
        frameLayout.setBackgroundResource(frameIcons[1]);
        mainImageView.setOnTouchListener(new ImageTouchListener());

        // imageUri is a content URI string. When present, the picture decoded from it takes the
        // place of the data extra below.
        imageUri = getIntent().getStringExtra("imageUri");

        // A bitmap passed directly in the intent. It is shown at once, then replaced at the
        // setImageBitmap(originalBitmap) call further down.
        Bitmap bitmap = getIntent().getParcelableExtra("data");

        mainImageView.setImageBitmap(bitmap);

        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_RecyclerView);
        // Each of the three pickers is a horizontal list. Its adapter shows an icon array, and its
        // click listener maps the tapped position back into the same array.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(layoutManager);
        stickerRecycler.setAdapter(new StickerAdapter(this, stickerIcons));
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        StickerSelectListener stickerSelectListener = new StickerSelectListener();
        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, stickerSelectListener));

        filterRecycler = (RecyclerView) findViewById(R.id.filter_RecyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager1);
        filterRecycler.setAdapter(new FilterAdapter(this, filterIcons));
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        FilterSelectListener filterSelectListener = new FilterSelectListener();
        filterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, filterRecycler, filterSelectListener));

        frameRecycler = (RecyclerView) findViewById(R.id.frame_RecyclerView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(layoutManager2);
        frameRecycler.setAdapter(new FrameAdapter(this, frameIcons));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        FrameSelectListener frameSelectListener = new FrameSelectListener();
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, frameRecycler, frameSelectListener));


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The display height in pixels is the size limit for both sides of the decoded picture.
        int maxSize = displayMetrics.heightPixels;
        if (imageUri != null) {
            try {
                Context applicationContext = getApplicationContext();
                Uri uri = Uri.parse(imageUri);
                InputStream openInputStream = applicationContext.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(openInputStream, null, options);
                // The first decode uses up the stream, so a second one is opened below for the
                // real decode.
                openInputStream.close();
                int degrees = ExifHelper.getRotationDegrees(uri.toString());
                // For 90 and 270 degrees the sides swap, so the limit is checked against the
                // picture as it will stand upright.
                int width = degrees == 90 || degrees == 270 ? options.outHeight : options.outWidth;
                int height = degrees == 90 || degrees == 270 ? options.outWidth : options.outHeight;
                InputStream openInputStream2 = applicationContext.getContentResolver().openInputStream(uri);
                if (width > maxSize || height > maxSize) {
                    options = new BitmapFactory.Options();
                    // inSampleSize is the larger ratio truncated to an int, and the decoder rounds
                    // it down to a power of two. For 4000x3000 with a 1920-pixel limit the ratio
                    // is 2.08, which gives 2 and a 2000x1500 bitmap. For 6000x4000 it is 3.125,
                    // which gives 3; that decodes with 2 as 3000x2000.
                    options.inSampleSize = (int) Math.max((float) width / maxSize, (float) height / maxSize);
                    bitmap = BitmapFactory.decodeStream(openInputStream2, null, options);
                } else {
                    // Pictures within the limit decode at full size.
                    bitmap = BitmapFactory.decodeStream(openInputStream2);
                }
                openInputStream2.close();
                // Only a positive EXIF angle triggers the turn. createBitmap with the matrix
                // returns a turned copy, with filtering on.
                if (degrees > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                originalBitmap = bitmap;
                this.originalBitmap = Bitmap.createScaledBitmap(this.originalBitmap, this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), false);
                // The copy gives a mutable ARGB_8888 bitmap, which the filter renders then read
                // from.
                this.originalBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // When no imageUri was given, originalBitmap is null here. This then clears the data
        // bitmap shown above, and filter picks do nothing.
        mainImageView.setImageBitmap(originalBitmap);


        menuRow1 = (LinearLayout) findViewById(R.id.fabLayout1);
        menuRow2 = (LinearLayout) findViewById(R.id.fabLayout2);
        menuRow3 = (LinearLayout) findViewById(R.id.fabLayout3);
        menuRow4 = (LinearLayout) findViewById(R.id.fabLayout4);
        menuRow5 = (LinearLayout) findViewById(R.id.fabLayout5);
        menuRow6 = (LinearLayout) findViewById(R.id.fabLayout6);
        menuRow7 = (LinearLayout) findViewById(R.id.fabLayout7);
        menuRow8 = (LinearLayout) findViewById(R.id.fabLayout8);
        menuRow9 = (LinearLayout) findViewById(R.id.fabLayout9);
        toggleFab = (FloatingActionButton) findViewById(R.id.fab);
        galleryFab = (FloatingActionButton) findViewById(R.id.fab1);
        frameFab = (FloatingActionButton) findViewById(R.id.fab2);
        filterFab = (FloatingActionButton) findViewById(R.id.fab3);
        brightnessFab = (FloatingActionButton) findViewById(R.id.fab4);
        contrastFab = (FloatingActionButton) findViewById(R.id.fab5);
        flipFab = (FloatingActionButton) findViewById(R.id.fab6);
        rotateFab = (FloatingActionButton) findViewById(R.id.fab7);
        stickerFab = (FloatingActionButton) findViewById(R.id.fab8);
        textFab = (FloatingActionButton) findViewById(R.id.fab9);

        // A tap on the picture area closes all five option panels.
        contentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                hideOptionViews();
            }


        });


        // The progress is set before the listener, so no filter is applied initially. 100 is the
        // neutral point of createBrightnessFilter.
        brightnessSeekBar.setProgress(100);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness and contrast both call setColorFilter on mainImageView, and the view
                // holds only one color filter, so whichever bar moved last decides the look.
                mainImageView.setColorFilter(ImageActivity.createBrightnessFilter(progress));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        // The menu starts expanded, so the first tap on the toggle collapses it.
        showFabMenu();



        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The title goes back to Edit whichever way the menu moves.
                titleText.setText("Edit");
                if (!menuExpanded) {
                    showFabMenu();
                    return;
                }
                menuExpanded = false;
                // The -180 here undoes the +180 in showFabMenu, as this collapse only runs while
                // the menu is expanded. The other collapses turn the icon back to 0 instead.
                toggleFab.animate().rotationBy(-180f);
                menuRow1.animate().translationY(0f);
                menuRow2.animate().translationY(0f);
                menuRow3.animate().translationY(0f);
                menuRow4.animate().translationY(0f);
                menuRow5.animate().translationY(0f);
                menuRow6.animate().translationY(0f);
                menuRow7.animate().translationY(0f);
                menuRow8.animate().translationY(0f);
                // Only row 9 gets the end listener, because all rows start together with the same
                // default duration. The listener stays on row 9's animator, so it also fires after
                // showFabMenu's slide. The menuExpanded check keeps that slide, or a re-expand
                // during the collapse, from hiding the rows.
                menuRow9.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                    public final void onAnimationCancel(Animator animator) {
                    }

                    public final void onAnimationRepeat(Animator animator) {
                    }

                    public final void onAnimationStart(Animator animator) {
                    }

                    public final void onAnimationEnd(Animator animator) {
                        if (!menuExpanded) {
                            menuRow1.setVisibility(View.GONE);
                            menuRow2.setVisibility(View.GONE);
                            menuRow3.setVisibility(View.GONE);
                            menuRow4.setVisibility(View.GONE);
                            menuRow5.setVisibility(View.GONE);
                            menuRow6.setVisibility(View.GONE);
                            menuRow7.setVisibility(View.GONE);
                            menuRow8.setVisibility(View.GONE);
                            menuRow9.setVisibility(View.GONE);

                        }
                    }
                });
            }
        });
        galleryFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the image chooser; the picked image then goes through the crop flow in
                // onActivityResult.
                onSelectImageClick(view);
                titleText.setText("Gallery");

            }
        });
        frameFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Frame");


                // Each panel button hides the other panels and textRelative, then toggles its own.
                // As a result, at most one panel is open at a time through these buttons.
                stickerRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (frameRecycler.getVisibility() == View.VISIBLE) {
                    frameRecycler.setVisibility(View.GONE);

                } else {
                    frameRecycler.setVisibility(View.VISIBLE);

                }

            }
        });
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Filter");

                stickerRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);

                if (filterRecycler.getVisibility() == View.VISIBLE) {
                    filterRecycler.setVisibility(View.GONE);

                } else {
                    filterRecycler.setVisibility(View.VISIBLE);

                }

            }
        });

        brightnessFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Brightness");

                stickerRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
                    brightnessSeekBar.setVisibility(View.GONE);

                } else {
                    brightnessSeekBar.setVisibility(View.VISIBLE);

                }

            }
        });
        contrastFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Contrast");

                stickerRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (contrastSeekBar.getVisibility() == View.VISIBLE) {
                    contrastSeekBar.setVisibility(View.GONE);

                } else {
                    contrastSeekBar.setVisibility(View.VISIBLE);

                }

            }
        });
        flipFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Flip");
                // Mirrors the bitmap shown in action_image; flip does not read its argument.
                flip(contentRootView);
            }
        });
        rotateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Rotate");
                // Only the view turns. Because saveImage draws the whole root, the saved PNG shows
                // the same angle.
                rotation += 90;
                mainImageView.setRotation(rotation);
            }
        });
        stickerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Sticker");
                frameRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (stickerRecycler.getVisibility() == View.VISIBLE) {
                    stickerRecycler.setVisibility(View.GONE);

                } else {
                    stickerRecycler.setVisibility(View.VISIBLE);

                }

            }
        });
        textFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                titleText.setText("Text");

                // Collapses the menu like the toggle does, but sets the icon to an absolute 0
                // instead of turning it back by 180, then opens the text screen.
                menuExpanded = false;
                toggleFab.animate().rotation(0f);
                menuRow1.animate().translationY(0f);
                menuRow2.animate().translationY(0f);
                menuRow3.animate().translationY(0f);
                menuRow4.animate().translationY(0f);
                menuRow5.animate().translationY(0f);
                menuRow6.animate().translationY(0f);
                menuRow7.animate().translationY(0f);
                menuRow8.animate().translationY(0f);
                menuRow9.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                    public final void onAnimationCancel(Animator animator) {
                    }

                    public final void onAnimationRepeat(Animator animator) {
                    }

                    public final void onAnimationStart(Animator animator) {
                    }

                    public final void onAnimationEnd(Animator animator) {
                        if (!menuExpanded) {
                            menuRow1.setVisibility(View.GONE);
                            menuRow2.setVisibility(View.GONE);
                            menuRow3.setVisibility(View.GONE);
                            menuRow4.setVisibility(View.GONE);
                            menuRow5.setVisibility(View.GONE);
                            menuRow6.setVisibility(View.GONE);
                            menuRow7.setVisibility(View.GONE);
                            menuRow8.setVisibility(View.GONE);
                            menuRow9.setVisibility(View.GONE);

                        }
                    }
                });
                // The text result comes back with request code 123 and becomes a sticker.
                startActivityForResult(new Intent(ImageActivity.this, AddTextActiity.class), 123);

            }
        });
        cropOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The crop option opens the chooser first; the crop follows in onActivityResult.
                hideOptionViews();


                onSelectImageClick(view);

            }
        });
        flipOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideOptionViews();

                flip(contentRootView);

            }
        });
        rotateOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideOptionViews();


                rotation += 90;
                mainImageView.setRotation(rotation);

            }
        });
        // The same view as contrastSeekBar, so both fields refer to one bar.
        final SeekBar contrastBar = (SeekBar) findViewById(R.id.seekcon);
        // The value formula below assumes a range of 0 to 200 with 100 in the middle. The progress
        // is set before the listener is attached, so no filter is applied at the start.
        contrastBar.setMax(200);
        contrastBar.setProgress(100);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // value runs from 0 at progress 0 to 2.0 at 200, so the starting position of 100
                // leaves the picture as it is. translate keeps mid-gray fixed: at 200, translate
                // is -127.5, and 127.5 * 2 - 127.5 is 127.5. ColorMatrix results are clamped to
                // 0..255, and the last row leaves alpha unchanged.
                float value = progress / 100f;
                float translate = (-0.5f * value + 0.5f) * 255f;
                ColorMatrix cm = new ColorMatrix(new float[]
                        {
                                value, 0, 0, 0, translate,
                                0, value, 0, 0, translate,
                                0, 0, value, 0, translate ,
                                0, 0, 0, 1, 0
                        });

                mainImageView.setColorFilter(new ColorMatrixColorFilter(cm));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        // contrastOption and contrastFab toggle the same bar.
        contrastOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                stickerRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (contrastBar.getVisibility() == View.VISIBLE) {
                    contrastBar.setVisibility(View.GONE);

                } else {
                    contrastBar.setVisibility(View.VISIBLE);

                }

            }
        });

        filterOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                stickerRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastBar.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);

                if (filterRecycler.getVisibility() == View.VISIBLE) {
                    filterRecycler.setVisibility(View.GONE);

                } else {
                    filterRecycler.setVisibility(View.VISIBLE);

                }

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Panels and sticker edit mode are cleared before saveImage draws contentRootView.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

                hideOptionViews();

                // savedFile becomes null when the write fails.
                savedFile = saveImage();


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Leaves without saving.
                finish();


            }
        });
        // Opens the same text flow as textFab, but leaves the menu as it is.
        textOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideOptionViews();
                startActivityForResult(new Intent(ImageActivity.this, AddTextActiity.class), 123);


            }
        });
        frameOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                stickerRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (frameRecycler.getVisibility() == View.VISIBLE) {
                    frameRecycler.setVisibility(View.GONE);

                } else {
                    frameRecycler.setVisibility(View.VISIBLE);

                }

            }
        });
        stickerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                frameRecycler.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (stickerRecycler.getVisibility() == View.VISIBLE) {
                    stickerRecycler.setVisibility(View.GONE);

                } else {
                    stickerRecycler.setVisibility(View.VISIBLE);

                }

            }
        });

        // The optimacity option toggles the brightness bar, the same panel that brightnessFab
        // opens.
        optimacityOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                stickerRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                textRelative.setVisibility(View.GONE);
                contrastBar.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
                    brightnessSeekBar.setVisibility(View.GONE);

                } else {
                    brightnessSeekBar.setVisibility(View.VISIBLE);

                }

            }
        });
        // The four style options change only textEditor's typeface.
        normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Typeface face = Typeface.defaultFromStyle(Typeface.NORMAL);
                textEditor.setTypeface(face);

            }
        });
        italicOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Typeface face = Typeface.defaultFromStyle(Typeface.ITALIC);
                textEditor.setTypeface(face);

            }
        });
        boldOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Typeface face = Typeface.defaultFromStyle(Typeface.BOLD);
                textEditor.setTypeface(face);

            }
        });
        ibOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Typeface face = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                textEditor.setTypeface(face);

            }
        });

    }

    /**
     * Renders textEditor's text into a bitmap as wide as the editor's last measured width and as
     * tall as the wrapped, centred text, then shows it in textImageView. A zero width, as before
     * layout, makes createBitmap throw. The text is drawn in magenta at a size of 70 pixels.
     */
    public void Convert(View view) {
        String text = textEditor.getText().toString();

        int width = textEditor.getMeasuredWidth();

        TextPaint text_paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        text_paint.setStyle(Paint.Style.FILL); // Setting the style.
        text_paint.setColor(Color.parseColor("#ff00ff")); // Setting the color.
        text_paint.setTextSize(70);

        // 1.0 and 0.0 are the spacing multiplier and the extra spacing
        StaticLayout static_layout = new StaticLayout(text, text_paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // The layout's height after wrapping sets the bitmap height, so longer text that wraps
        // onto more lines gives a taller bitmap.
        int static_layout_height = static_layout.getHeight();
        // ARGB_4444 keeps 4 bits per channel, so the text edges get coarser alpha steps than they
        // would in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, static_layout_height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint bg_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bg_paint.setStyle(Paint.Style.FILL);
        bg_paint.setColor(Color.TRANSPARENT);
        canvas.drawPaint(bg_paint);
        canvas.save();
        canvas.translate(0, 0);
        static_layout.draw(canvas); // Draw.
        canvas.restore();
        textImageView.setImageBitmap(bitmap);
    }

    /**
     * Reads the shown bitmap through BitmapDrawable, so the drawable must be bitmap-backed. Only
     * the displayed bitmap changes: originalBitmap keeps its orientation, so the next filter
     * render starts from the unmirrored picture.
     */
    public void flip(View view) {
        ImageView mainImageView = (ImageView) findViewById(R.id.action_image);
        Bitmap mainBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        // A -1 x scale mirrors across the vertical axis, and createBitmap folds the matrix into a
        // new bitmap of the same size.
        matrix.preScale(-1.0f, 1.0f);
        mainImageView.setImageBitmap(Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), matrix, true));
    }

    /**
     * Turns a tap in the filter list into a GPUImage filter, collapses the menu, and renders
     * originalBitmap through that filter off screen, unless the filter has the same class as the
     * current one.
     */
    final class FilterSelectListener implements RecyclerItemClickListener.OnItemClickListener {
        @Override
        public final void onItemClick(int position) {
            // context is the activity; the tone curve, lookup and com filters use it for
            // resources.
            Context context = ImageActivity.this;
            GPUImageFilter filter;

            // The list is rebuilt on every tap. Its entries, in this order, must line up with
            // filterIcons, since position indexes both.
            FilterTools.FilterList filterList = new FilterTools.FilterList();
            filterList.addFilter("White Balance", FilterTools.FilterType.WHITE_BALANCE);
            filterList.addFilter("Lookup (Amatorka)", FilterTools.FilterType.LOOKUP_AMATORKA);
            filterList.addFilter("1977", FilterTools.FilterType.I_1977);
            filterList.addFilter("Nashville", FilterTools.FilterType.I_NASHVILLE);
            filterList.addFilter("Amaro", FilterTools.FilterType.I_AMARO);
            filterList.addFilter("Brannan", FilterTools.FilterType.I_BRANNAN);
            filterList.addFilter("Earlybird", FilterTools.FilterType.I_EARLYBIRD);
            filterList.addFilter("Hefe", FilterTools.FilterType.I_HEFE);
            filterList.addFilter("Hudson", FilterTools.FilterType.I_HUDSON);
            filterList.addFilter("Inkwell", FilterTools.FilterType.I_INKWELL);
            filterList.addFilter("Lomo", FilterTools.FilterType.I_LOMO);
            filterList.addFilter("LordKelvin", FilterTools.FilterType.I_LORDKELVIN);
            filterList.addFilter("Rise", FilterTools.FilterType.I_RISE);
            filterList.addFilter("Posterize", FilterTools.FilterType.POSTERIZE);
            filterList.addFilter("Sierra", FilterTools.FilterType.I_SIERRA);
            filterList.addFilter("sutro", FilterTools.FilterType.I_SUTRO);
            filterList.addFilter("Toaster", FilterTools.FilterType.I_TOASTER);
            filterList.addFilter("Valencia", FilterTools.FilterType.I_VALENCIA);
            filterList.addFilter("Grayscale", FilterTools.FilterType.GRAYSCALE);
            filterList.addFilter("Sharpness", FilterTools.FilterType.SHARPEN);
            filterList.addFilter("Walden", FilterTools.FilterType.I_WALDEN);
            filterList.addFilter("Xproll", FilterTools.FilterType.I_XPROII);
            filterList.addFilter("Vignette", FilterTools.FilterType.VIGNETTE);
            filterList.addFilter("ToneCurve", FilterTools.FilterType.TONE_CURVE);
            // The label Brightness is paired with OPACITY, so that slot builds a
            // GPUImageOpacityFilter.
            filterList.addFilter("Brightness", FilterTools.FilterType.OPACITY);
            filterList.addFilter("Sepia", FilterTools.FilterType.SEPIA);
            filterList.addFilter("Contrast", FilterTools.FilterType.CONTRAST);

            // Only the types added above can be reached. The other cases serve types the list does
            // not currently hold, and the default case throws.
            switch (filterList.filters.get(position)) {
                case SEPIA:
                    filter = new GPUImageSepiaToneFilter();

                    break;
                case GAMMA:
                    filter = new GPUImageGammaFilter(2.0f);

                    break;
                case INVERT:
                    filter = new GPUImageColorInvertFilter();

                    break;
                case PIXELATION:
                    filter = new GPUImagePixelationFilter();

                    break;
                case HUE:
                    filter = new GPUImageHueFilter();

                    break;
                case BRIGHTNESS:
                    filter = new GPUImageBrightnessFilter(1.5f);

                    break;
                case CONTRAST:
                    filter = new GPUImageContrastFilter(2.0f);

                    break;
                case SHARPEN:
                    GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                    sharpenFilter.setSharpness(2.0f);
                    filter = sharpenFilter;

                    break;
                case GRAYSCALE:
                    filter = new GPUImageGrayscaleFilter();

                    break;
                case SOBEL_EDGE_DETECTION:
                    filter = new GPUImageSobelEdgeDetectionFilter();

                    break;
                case THREE_X_THREE_CONVOLUTION:
                    GPUImage3x3ConvolutionFilter convolutionFilter = new GPUImage3x3ConvolutionFilter();
                    convolutionFilter.setConvolutionKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
                    filter = convolutionFilter;

                    break;
                case EMBOSS:
                    filter = new GPUImageEmbossFilter();

                    break;
                case POSTERIZE:
                    filter = new GPUImagePosterizeFilter();
                    break;
                case FILTER_GROUP:
                    // A filter group runs its filters in list order, each feeding the next:
                    // contrast, then directional Sobel edges, then grayscale.
                    List<GPUImageFilter> filters = new LinkedList<>();
                    filters.add(new GPUImageContrastFilter());
                    filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    filter = new GPUImageFilterGroup(filters);
                    break;
                case SATURATION:
                    filter = new GPUImageSaturationFilter();
                    break;
                case EXPOSURE:
                    // An exposure of 0 leaves the brightness as it is.
                    filter = new GPUImageExposureFilter(0.0f);
                    break;
                case HIGHLIGHT_SHADOW:
                    filter = new GPUImageHighlightShadowFilter();
                    break;
                case MONOCHROME:
                    filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                    break;
                case OPACITY:
                    filter = new GPUImageOpacityFilter();
                    break;
                case RGB:
                    filter = new GPUImageRGBFilter();
                    break;
                case WHITE_BALANCE:
                    filter = new GPUImageWhiteBalanceFilter();
                    break;
                case VIGNETTE:
                    PointF centerPoint = new PointF();
                    centerPoint.x = 0.5f;
                    centerPoint.y = 0.5f;
                    // The centre 0.5, 0.5 is the middle of the picture in normalised coordinates.
                    // The colour is black, and the darkening runs from 0.3 to 0.75.
                    filter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

                    break;
                case TONE_CURVE:

                    GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                    // The tone curve is read from a raw resource stream.
                    toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
                    filter = toneCurveFilter;


                    break;
                case LOOKUP_AMATORKA:

                    GPUImageLookupFilter amatorkaFilter = new GPUImageLookupFilter();
                    // The lookup filter takes its table as a bitmap decoded from resources.
                    amatorkaFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));

                    filter = amatorkaFilter;


                    break;
                case I_1977:
                    filter = new Filter1977(context);
                    break;
                case I_AMARO:
                    filter = new AmaroFilter(context);
                    break;
                case I_BRANNAN:
                    filter = new BrannanFilter(context);
                    break;
                case I_EARLYBIRD:
                    filter = new EarlybirdFilter(context);
                    break;
                case I_HEFE:
                    filter = new HefeFilter(context);
                    break;
                case I_HUDSON:
                    filter = new HudsonFilter(context);
                    break;
                case I_INKWELL:
                    filter = new InkwellFilter(context);
                    break;
                case I_LOMO:
                    filter = new LomoFilter(context);
                    break;
                case I_LORDKELVIN:
                    filter = new LordKelvinFilter(context);
                    break;
                case I_NASHVILLE:
                    filter = new NashvilleFilter(context);
                    break;
                case I_SIERRA:
                    filter = new SierraFilter(context);
                    break;
                case I_SUTRO:
                    filter = new SutroFilter(context);
                    break;
                case I_TOASTER:
                    filter = new ToasterFilter(context);
                    break;
                case I_VALENCIA:
                    filter = new ValenciaFilter(context);
                    break;
                case I_WALDEN:
                    filter = new WaldenFilter(context);
                    break;
                case I_XPROII:
                    filter = new XproFilter(context);
                    break;
                case I_RISE:
                    filter = new RiseFilter(context);
                    break;
                default:
                    throw new IllegalStateException("No filter of that type!");
            }


            // This is the same collapse the other pickers use: the icon goes to an absolute
            // rotation of 0, the rows slide back to 0, and the listener on row 9 then hides them.
            menuExpanded = false;
            toggleFab.animate().rotation(0f);
            menuRow1.animate().translationY(0f);
            menuRow2.animate().translationY(0f);
            menuRow3.animate().translationY(0f);
            menuRow4.animate().translationY(0f);
            menuRow5.animate().translationY(0f);
            menuRow6.animate().translationY(0f);
            menuRow7.animate().translationY(0f);
            menuRow8.animate().translationY(0f);
            menuRow9.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                public final void onAnimationCancel(Animator animator) {
                }

                public final void onAnimationRepeat(Animator animator) {
                }

                public final void onAnimationStart(Animator animator) {
                }

                public final void onAnimationEnd(Animator animator) {
                    if (!menuExpanded) {
                        menuRow1.setVisibility(View.GONE);
                        menuRow2.setVisibility(View.GONE);
                        menuRow3.setVisibility(View.GONE);
                        menuRow4.setVisibility(View.GONE);
                        menuRow5.setVisibility(View.GONE);
                        menuRow6.setVisibility(View.GONE);
                        menuRow7.setVisibility(View.GONE);
                        menuRow8.setVisibility(View.GONE);
                        menuRow9.setVisibility(View.GONE);

                    }
                }
            });

            // Filters are compared by class, so tapping the filter already applied renders nothing
            // again, and nothing is rendered while there is no picture. The menu has already
            // collapsed above, so the tap still closes it.
            if (originalBitmap != null && (currentFilter == null || !currentFilter.getClass().equals(filter.getClass()))) {
                currentFilter = filter;

                // A new renderer and PixelBuffer are built for every change of filter and torn
                // down at the end, so no GL state is kept between picks. setFilter and
                // setImageBitmap only queue their work; it runs at the first onDrawFrame, inside
                // getBitmap below.
                glRenderer = new GPUImageRenderer(currentFilter);
                // Rotation.NORMAL, with the renderer's own flip flags, keeps the texture unturned.
                glRenderer.setRotation(Rotation.NORMAL,
                        glRenderer.isFlippedHorizontally(),
                        glRenderer.isFlippedVertically());

                //Queue the GL filter creation for rendering surface.
                glRenderer.setFilter(currentFilter);

                //Queue the setting of the bitmap for rendering surface.
                if (originalBitmap != null) {
                    // recycle is false, so originalBitmap stays usable for later renders.
                    glRenderer.setImageBitmap(originalBitmap, false);
                }
                // The off-screen buffer matches originalBitmap's size, so the output has the same
                // size.
                PixelBuffer pixelBuffer = new PixelBuffer(originalBitmap.getWidth(), originalBitmap.getHeight());
                //Bind the PixelBuffer to use the GLRenderer that has the filter and its
                //associated functionality.
                // The EGL context can only be used from the thread that created the PixelBuffer.
                // On any other thread, setRenderer skips setup and getBitmap returns null. The
                // final setImageBitmap then clears the image instead of showing a result.
                pixelBuffer.setRenderer(glRenderer);
                filteredBitmap = pixelBuffer.getBitmap();
                // destroy draws the frame twice more, then releases the EGL surface, context and
                // display.
                pixelBuffer.destroy();

                // Brightness, contrast and rotation set on mainImageView stay in effect over the
                // new bitmap, while any earlier flip is replaced by the unflipped render.
                mainImageView.setImageBitmap(filteredBitmap);
            }
        }
    }

    /**
     * Adds the tapped sticker drawable as a new sticker after collapsing the menu.
     */
    final class StickerSelectListener implements RecyclerItemClickListener.OnItemClickListener {
        @Override
        public final void onItemClick(int position) {
            try {

                menuExpanded = false;
                toggleFab.animate().rotation(0f);
                menuRow1.animate().translationY(0f);
                menuRow2.animate().translationY(0f);
                menuRow3.animate().translationY(0f);
                menuRow4.animate().translationY(0f);
                menuRow5.animate().translationY(0f);
                menuRow6.animate().translationY(0f);
                menuRow7.animate().translationY(0f);
                menuRow8.animate().translationY(0f);
                menuRow9.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                    public final void onAnimationCancel(Animator animator) {
                    }

                    public final void onAnimationRepeat(Animator animator) {
                    }

                    public final void onAnimationStart(Animator animator) {
                    }

                    public final void onAnimationEnd(Animator animator) {
                        if (!menuExpanded) {
                            menuRow1.setVisibility(View.GONE);
                            menuRow2.setVisibility(View.GONE);
                            menuRow3.setVisibility(View.GONE);
                            menuRow4.setVisibility(View.GONE);
                            menuRow5.setVisibility(View.GONE);
                            menuRow6.setVisibility(View.GONE);
                            menuRow7.setVisibility(View.GONE);
                            menuRow8.setVisibility(View.GONE);
                            menuRow9.setVisibility(View.GONE);

                        }
                    }
                });

                // stickerIcons[position] expects a position from 0 to 19.
                addSticker(BitmapFactory.decodeResource(getResources(), stickerIcons[position]));


            } catch (Exception e) {
                // Exceptions are only printed. By then the menu collapse has already started, and
                // no sticker is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the tapped frame as frameLayout's background and keeps a decoded copy of it in
     * frameBitmap.
     */
    final class FrameSelectListener implements RecyclerItemClickListener.OnItemClickListener {
        @Override
        public final void onItemClick(int position) {
            frameLayout.setBackgroundResource(frameIcons[position]);


            menuExpanded = false;
            toggleFab.animate().rotation(0f);
            menuRow1.animate().translationY(0f);
            menuRow2.animate().translationY(0f);
            menuRow3.animate().translationY(0f);
            menuRow4.animate().translationY(0f);
            menuRow5.animate().translationY(0f);
            menuRow6.animate().translationY(0f);
            menuRow7.animate().translationY(0f);
            menuRow8.animate().translationY(0f);
            menuRow9.animate().translationY(0f).setListener(new Animator.AnimatorListener() {
                public final void onAnimationCancel(Animator animator) {
                }

                public final void onAnimationRepeat(Animator animator) {
                }

                public final void onAnimationStart(Animator animator) {
                }

                public final void onAnimationEnd(Animator animator) {
                    if (!menuExpanded) {
                        menuRow1.setVisibility(View.GONE);
                        menuRow2.setVisibility(View.GONE);
                        menuRow3.setVisibility(View.GONE);
                        menuRow4.setVisibility(View.GONE);
                        menuRow5.setVisibility(View.GONE);
                        menuRow6.setVisibility(View.GONE);
                        menuRow7.setVisibility(View.GONE);
                        menuRow8.setVisibility(View.GONE);
                        menuRow9.setVisibility(View.GONE);

                    }
                }
            });

            try {
                // The background and frameBitmap come from the same resource. An exception while
                // decoding is printed and leaves frameBitmap as it was.
                frameBitmap = BitmapFactory.decodeResource(getResources(), frameIcons[position]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hides the five panels, leaving textRelative as it is.
     */
    void hideOptionViews() {
        frameRecycler.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        contrastSeekBar.setVisibility(View.GONE);
        filterRecycler.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);
    }

    @Override
    public final void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {

        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    /**
     * Makes the rows visible before sliding them, so they animate into view. Offsets grow row by
     * row from standard_55 to standard_415, moving each row further up. The toggle icon turns by
     * 180 degrees, which the toggle's own collapse undoes.
     */
    private void showFabMenu() {
        menuExpanded = true;
        menuRow1.setVisibility(View.VISIBLE);
        menuRow2.setVisibility(View.VISIBLE);
        menuRow3.setVisibility(View.VISIBLE);
        menuRow4.setVisibility(View.VISIBLE);
        menuRow5.setVisibility(View.VISIBLE);
        menuRow6.setVisibility(View.VISIBLE);
        menuRow7.setVisibility(View.VISIBLE);
        menuRow8.setVisibility(View.VISIBLE);
        menuRow9.setVisibility(View.VISIBLE);
        toggleFab.animate().rotationBy(180f);
        menuRow1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        menuRow2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        menuRow3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        menuRow4.animate().translationY(-getResources().getDimension(R.dimen.standard_190));
        menuRow5.animate().translationY(-getResources().getDimension(R.dimen.standard_235));
        menuRow6.animate().translationY(-getResources().getDimension(R.dimen.standard_280));
        menuRow7.animate().translationY(-getResources().getDimension(R.dimen.standard_325));
        menuRow8.animate().translationY(-getResources().getDimension(R.dimen.standard_370));
        menuRow9.animate().translationY(-getResources().getDimension(R.dimen.standard_415));
    }

    private void startCrop(Uri uri) {
        // Opens the cropper with guidelines on; its result comes back to onActivityResult with
        // request code 203.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop Image").start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted. requestCode is not checked, and
        // only the first permission's result counts. A missing cropUri also cancels.
        if (this.cropUri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        } else {
            // The stored URI is cropped once the permission is granted.
            startCrop(this.cropUri);
        }
    }

    public void onSelectImageClick(View view) {
        // Opens the library's chooser for an image; the pick comes back with request code 200.
        CropImage.startPickImageActivity(this);
    }


}
