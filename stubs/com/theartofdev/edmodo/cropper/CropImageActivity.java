// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (android-image-cropper, not served here): shows
// the picture with a fixed crop window over its central half; Crop writes that part to the cache dir.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture with its crop window drawn on top and saves that window as a JPEG when Crop is
 * tapped, answering RESULT_OK with the file's uri or 204 with the error. Unlike the library's
 * screen, where the user can drag and resize the window, this window never moves: it always spans
 * the middle half of each side of the down-sampled bitmap, so a 1000 by 800 bitmap always yields
 * the part from 250 to 750 across and 200 to 600 down.
 */
public class CropImageActivity extends AppCompatActivity {
    private Bitmap bitmap;
    private Rect window;
    private int sampleSize = 1;
    private final Paint paint = new Paint();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent.getStringExtra(CropImage.EXTRA_TITLE) != null) {
            setTitle(intent.getStringExtra(CropImage.EXTRA_TITLE));
        }
        try {
            bitmap = decode((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        } catch (IOException e) {
            finishWith(204, null, e);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        window = new Rect(w / 4, h / 4, w - w / 4, h - h / 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        final boolean guidelines = intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES) == CropImageView.Guidelines.ON;
        ImageView imageView = new ImageView(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                RectF r = new RectF(window);
                getImageMatrix().mapRect(r);
                r.offset(getPaddingLeft(), getPaddingTop());
                canvas.drawRect(r, paint);
                for (int i = 1; guidelines && i < 3; i++) {
                    float x = r.left + r.width() * i / 3;
                    float y = r.top + r.height() * i / 3;
                    canvas.drawLine(x, r.top, x, r.bottom, paint);
                    canvas.drawLine(r.left, y, r.right, y, paint);
                }
            }
        };
        imageView.setImageBitmap(bitmap);
        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(cropButton);
        setContentView(layout);
    }

    // Reads the picture at a power-of-two sample size that fits its larger side within the screen's.
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        while (options.outWidth / sampleSize > max || options.outHeight / sampleSize > max) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(uri);
        Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (decoded == null) {
            throw new IOException("Cannot read picture " + uri);
        }
        return decoded;
    }

    private void crop() {
        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            finishWith(RESULT_OK, Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(204, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        setResult(resultCode, new Intent().setData(uri).putExtra(CropImage.EXTRA_ERROR, error).putExtra(CropImage.EXTRA_SAMPLE, sampleSize));
        finish();
    }
}
