/*
 * Extends the image loader's ImageAware target so that an implementation also exposes its
 * ImageView and a ProgressBar.
 */
package com.elteren.utils;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 带进度条的图片加载目标
 */
public interface ImageProgress extends ImageAware {
    ImageView getImageView();

    ProgressBar getProgressBar();
}
