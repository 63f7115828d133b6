/*
 * Lets the user type text and pick its font, style, alignment, colour and size, then returns the
 * text drawn as a PNG image to the calling activity. onCreate binds the views, sends every button
 * to the single onClick dispatcher, fills the font spinner and wires the size bar; the inner
 * listener classes each update the shared EditText. The spinner stores its chosen font in
 * selectedTypeface, which the style buttons reuse, so a style applies to the most recently chosen
 * font. Pressing OK draws the whole text container into a bitmap and sends its PNG bytes back
 * under the extra "overlay".
 */
package com.velmevia.nature.photoframe;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import com.ColorPickerBuilder;
import com.ColorPickerConfig;
import com.ColorPickerOkListener;
import com.ColorRenderer;
import com.ColorRenderers;
import com.OnColorSelectedListener;
import com.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AddTextActiity extends AppCompatActivity implements View.OnClickListener{
  
	ImageView alignLeftButton;
	
	EditText textInput;
	
	ImageView alignRightButton;
	
	ImageView textColorButton;
	
	ImageView cancelButton;
	
	ImageView boldButton;
	
	ImageView boldItalicButton;
	
	ImageView italicButton;
	
	ImageView normalButton;
	
	ImageView okButton;
	
	ImageView alignCenterButton;
	
	/**
	 * Font last loaded by the spinner; it stays null until an item is selected, and the style
	 * buttons pass it to setTypeface together with the style.
	 */
	Typeface selectedTypeface;
	
	Spinner fontSpinner = null;
	
	DiscreteSeekBar textSizeSeekBar;
	
	/**
	 * Container whose drawn contents, not only the EditText, become the returned image.
	 */
	RelativeLayout textLayout;
	
	@SuppressLint("WrongConstant") 
	@Override
	public void onClick(View view) {
		// setGravity replaces the whole gravity value: LEFT and RIGHT set only the horizontal
		// part, while CENTER centres on both axes.
		if (view.getId() == R.id.aright) {
			textInput.setGravity(Gravity.RIGHT);
		} else if (view.getId() == R.id.alignleft) {
			textInput.setGravity(Gravity.LEFT);
		} else if (view.getId() == R.id.acenter) {
			textInput.setGravity(Gravity.CENTER);
		}  else if (view.getId() == R.id.llokbutton) {
			// Empty input shows a toast and keeps the activity open with no result set.
			if (textInput.getText().toString().equals("")) {
				ToastUtils.show("Please write text.",this);
				return;
			}
			// The cursor is hidden before drawing so it does not appear in the image.
			textInput.setCursorVisible(false);
			CharSequence text = textInput.getText();
			float textSize = textInput.getTextSize();
			int textColor = textInput.getCurrentTextColor();
			Typeface typeface = textInput.getTypeface();
			// Render the text layout into a PNG and hand it back to the caller
			Bitmap bitmap = Bitmap.createBitmap(textLayout.getWidth(), textLayout.getHeight(), Bitmap.Config.ARGB_8888);
			// The bitmap matches the container's current size in pixels, and ARGB_8888 keeps
			// per-pixel alpha, so the image matches the on-screen layout.
			textLayout.draw(new Canvas(bitmap));
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			byte[] pngBytes = outputStream.toByteArray();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("overlay", pngBytes);
			// The cancel branch below returns RESULT_CANCELED with no data.
			setResult(RESULT_OK, resultIntent);
			finish();
		} else if (view.getId() == R.id.llcancelbutton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view.getId() == R.id.imgtextcolor) {
			// The picker opens on white with a colour wheel; only its OK button applies a colour,
			// through TextColorListener, while live changes and cancel do nothing.
			final ColorPickerBuilder colorPicker = new ColorPickerBuilder(this);
			colorPicker.dialogBuilder.setTitle("Choose color");
			colorPicker.initialColors[0] = Color.WHITE;
			ColorRenderer renderer = ColorRenderers.forType(ColorPickerConfig.RendererType.WHEEL);
			colorPicker.pickerView.setRenderer(renderer);
			colorPicker.pickerView.setDensity(12);
			colorPicker.pickerView.colorChangedListeners.add(new NoOpProgressListener());
			colorPicker.dialogBuilder.setPositiveButton("ok", new ColorPickerOkListener(colorPicker, new TextColorListener()));
			colorPicker.dialogBuilder.setNegativeButton("cancel", new NoOpClickListener());
			colorPicker.build().show();
		} else if (view.getId() == R.id.textstypebold) {
			// Each style button replaces the previous style instead of adding to it, so bold
			// followed by italic gives italic, not bold italic.
			textInput.setTypeface(selectedTypeface, Typeface.BOLD);
		} else if (view.getId() == R.id.textstypeitalik) {
			textInput.setTypeface(selectedTypeface, Typeface.ITALIC);
		} else if (view.getId() == R.id.textstypebolditalik) {
			textInput.setTypeface(selectedTypeface, Typeface.BOLD_ITALIC);
		} else if (view.getId() == R.id.textstypenormal) {
			textInput.setTypeface(selectedTypeface, Typeface.NORMAL);
		}
       
	}

	/**
	 * Receives colour changes while the wheel moves and ignores them, so the text only changes
	 * when OK is pressed.
	 */
	final class NoOpProgressListener implements com.OnColorChangedListener {
		@Override
		public final void onColorChanged(int color) {
		}
    }

    final class TextColorListener implements OnColorSelectedListener {
        TextColorListener() {
        }

		@Override
		public final void onColorSelected(int color) {
			// Called with the picked colour after OK is pressed in the picker dialog.
			textInput.setTextColor(color);
		}
    }

  

    final class NoOpClickListener implements DialogInterface.OnClickListener {
        NoOpClickListener() {
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
        	
        }
    }
	final class TextSizeListener implements DiscreteSeekBar.OnProgressChangeListener {
        TextSizeListener() {
        }

		@Override
		public final void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
			// Progress is used as a size in scaled pixels, so a progress of 25 gives 25sp text.
			textInput.setTextSize(progress);
		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_text_activity);
		// Each entry names a font file under assets/fonts; the same list backs the adapter and the
		// selection listener, so spinner positions and file names line up.
		final List<String> fontNames = Arrays.asList(this.getResources().getStringArray(R.array.fontcategory));
		textLayout = (RelativeLayout) findViewById(R.id.imglayout);
		okButton = (ImageView) findViewById(R.id.llokbutton);
		textInput = (EditText)findViewById(R.id.tatootext);
		textColorButton = (ImageView) findViewById(R.id.imgtextcolor);
		cancelButton = (ImageView) findViewById(R.id.llcancelbutton);
		boldButton = (ImageView) findViewById(R.id.textstypebold);
		italicButton = (ImageView) findViewById(R.id.textstypeitalik);
		boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
		normalButton = (ImageView) findViewById(R.id.textstypenormal);
		alignLeftButton = (ImageView) findViewById(R.id.alignleft);
		alignCenterButton = (ImageView) findViewById(R.id.acenter);
		alignRightButton = (ImageView) findViewById(R.id.aright);
		fontSpinner = (Spinner) findViewById(R.id.buttonchange);
		fontSpinner.setAdapter(new FontAdapter(this, fontNames));
		fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Loads the font file for the selected row and applies it without an explicit
				// style, so any bold or italic set earlier is dropped until a style button is
				// pressed again.
				selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position));
				textInput.setTypeface(selectedTypeface);
			}
			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
			}});

		alignRightButton.setOnClickListener(this);
		alignLeftButton.setOnClickListener(this);
		alignCenterButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		textColorButton.setOnClickListener(this);
		boldButton.setOnClickListener(this);
		italicButton.setOnClickListener(this);
		boldItalicButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		textSizeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
        // The initial progress is set before the listener is attached, so it moves the bar without
        // resizing the text.
        textSizeSeekBar.setProgress(25);
        textSizeSeekBar.setOnProgressChangeListener(new TextSizeListener());
	}
	
	/**
	 * Spinner adapter over the font names; each row previews its font by drawing the sample "Abc"
	 * in it.
	 */
	final class FontAdapter extends BaseAdapter {
        AddTextActiity activity;
        List<String> fontNames;

        private FontAdapter(AddTextActiity activity, List<String> fontNames) {
            this.activity = activity;
            this.fontNames = fontNames;
        }

        @Override
		public final int getCount() {
            return this.fontNames.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.fontNames.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are simply the row positions.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup viewGroup) {
            // Each call inflates a new row and loads the typeface from assets again, without using
            // convertView.
            View itemView = LayoutInflater.from(this.activity).inflate( R.layout.spinneritem, null);
            TextView textView = (TextView) itemView.findViewById(R.id.txttype);
            textView.setText("Abc");
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + this.fontNames.get(position)));
            return itemView;
        }
    }

  
}
