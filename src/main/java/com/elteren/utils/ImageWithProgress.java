/*
 * A FrameLayout that stacks an ImageView, a horizontal ProgressBar and a TextView, and serves as
 * an image-loading target through the ImageProgress methods. Bitmaps and drawables handed to it go
 * to the inner ImageView, and both setters report success. Callers reach the three children
 * through getters to drive progress and text while the image loads.
 */
package com.elteren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * FrameLayout that acts as an image-loading target holding an image, a horizontal progress bar and
 * a text.
 */
public class ImageWithProgress extends FrameLayout implements ImageProgress {
    private ImageView image ;
    private TextView text ;
    private ProgressBar progressBar ;
    private View container ;

    /**
     * The children are built in code whatever attrs holds, and the addView order sets drawing
     * order, so the text is drawn over the progress bar and both are drawn over the image.
     */
    public ImageWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new ImageView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        text = new TextView(context);
        addView(image);
        addView(progressBar);
        addView(text);
        container = this;
    }

    public View getContainer(){
        return container ;
    }

    public ImageWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithProgress(Context context) {
        this(context, null);
    }

    @Override
    public boolean isCollected() {
        // Always false, so the target is never reported as collected.
        return false;
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return this;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        return true;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
        return true ;
    }

    @Override
    public ImageView getImageView() {
        return image;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getText() {
        return text;
    }
}
