package com.velmevia.nature.photoframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that always measures itself as a square, with the side taken from the incoming
 * specs.
 */
public class SquareFrameLayout extends FrameLayout {
   public SquareFrameLayout(Context context) {
      super(context);
   }

   public SquareFrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @SuppressLint("NewApi")
   public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
      int newSize;

      // Only the spec sizes are checked, not their modes, so a size of 0 counts as unconstrained
      // whatever its mode.
      if (widthSize == 0 && heightSize == 0) {
         // If there are no constraints on size, let FrameLayout measure
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);

         // Now use the smallest of the measured dimensions for both dimensions
         newSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
         setMeasuredDimension(newSize, newSize);
         return;
      }

      // Example: 0 x 400 gives 400, and 300 x 500 gives 300.
      if (widthSize == 0 || heightSize == 0) {
         // If one of the dimensions has no restriction on size, set both dimensions to be the
         // largest of the two sizes
         newSize = Math.max(widthSize, heightSize);
      } else {
         // Both dimensions have restrictions on size, set both dimensions to be the
         // smallest of the two sizes
         newSize = Math.min(widthSize, heightSize);
      }

      // Both axes get the same EXACTLY spec, so the frame and its children are measured against
      // the square.
      int newMeasureSpec = View.MeasureSpec.makeMeasureSpec(newSize, View.MeasureSpec.EXACTLY);
      super.onMeasure(newMeasureSpec, newMeasureSpec);
   }
}
