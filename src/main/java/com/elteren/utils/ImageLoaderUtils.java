/*
 * Wraps Universal Image Loader. The displayPic overloads fill in defaults and lead to a few
 * methods that build DisplayImageOptions and call displayImage. Plain ImageView overloads end at
 * either the placeholder method or the head-image method. ImageProgress overloads end at the
 * method that toggles a progress bar around the load. The remaining methods read or clear the disk
 * cache captured when the class loads.
 */
package com.elteren.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jch.pro.R;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageLoaderUtils {
    /**
     * Runs in the static initializer, so it reads the disk cache in effect when this class is
     * first loaded and the loader must be configured by then. The cast throws ClassCastException
     * unless that cache is a BaseDiscCache.
     */
    static BaseDiscCache cache = (BaseDiscCache) ImageLoader.getInstance().getDiskCache();

    /**
     * The placeholder is shown while loading, for an empty URI and on failure. Caching is on disk
     * only, not in memory, with RGB_565 and the view reset before loading.
     */
    public static void displayPic(String imgUrl, ImageView imageView, int placeholder) {
        displayPic(imgUrl, imageView, false, true, placeholder, null);
    }

    /**
     * Passes through the BitmapDisplayer, Config and resetViewBeforeLoading overloads down to the
     * head-image method, with memory and disk caching, RGB_565 and view reset.
     */
    public static void displayPic(String imgUrl, ImageView imageView) {
        displayPic(imgUrl, imageView, true, true, null);
    }

    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, int placeholder, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, placeholder, true, Bitmap.Config.RGB_565, displayer, null);
    }

    /***********************
     * 显示图片的通用方法
     ********************************/
    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, int placeholder, boolean resetViewBeforeLoading,
                                  Bitmap.Config config, BitmapDisplayer displayer,ImageLoadingListener loadingListener) {
        // IN_SAMPLE_POWER_OF_2 decodes at a size reduced by a power-of-two factor. RGB_565 stores
        // 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 bitmap takes about 2 MB
        // rather than 4 MB.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(cacheinmemory)
                .cacheOnDisk(cacheondisk)
                .bitmapConfig(config)
                .showImageOnLoading(placeholder)
                .resetViewBeforeLoading(resetViewBeforeLoading);
        // Without a displayer, the builder keeps its default one.
        if (displayer != null) {
            builder.displayer(displayer);
        }
        DisplayImageOptions options = builder.build();
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options,loadingListener);
    }

    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, Bitmap.Config config, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, true, config, displayer);
    }

    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, Bitmap.Config.RGB_565, displayer);
    }

    /**
     * Builds the same options as the head-image displayPic below, but also passes a progress
     * listener to displayImage.
     */
    public static void displayerPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                    boolean cacheondisk, boolean resetViewBeforeLoading, Bitmap.Config config, BitmapDisplayer displayer, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(cacheinmemory)
                .cacheOnDisk(cacheondisk)
                .bitmapConfig(config)
                .resetViewBeforeLoading(resetViewBeforeLoading)
                .showImageForEmptyUri(R.mipmap.head)

                .showImageOnFail(R.mipmap.head);


        if (displayer != null) {
            builder.displayer(displayer);
        }
        DisplayImageOptions options = builder.build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, loadingListener, progressListener);
    }


    /**
     * Uses the head image for an empty URI and on failure but sets no loading image, so with reset
     * enabled the view is cleared while loading.
     */
    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, boolean resetViewBeforeLoading, Bitmap.Config config, BitmapDisplayer displayer, ImageLoadingListener loadingListener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.head)

                .showImageOnFail(R.mipmap.head).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)


                .cacheInMemory(cacheinmemory)
                .cacheOnDisk(cacheondisk)
                .bitmapConfig(config)
                .resetViewBeforeLoading(resetViewBeforeLoading);


        if (displayer != null) {
            builder.displayer(displayer);
        }
        DisplayImageOptions options = builder.build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, loadingListener);
    }

    public static void displayPic(String imgUrl, ImageView imageView, boolean cacheinmemory,
                                  boolean cacheondisk, boolean resetViewBeforeLoading, Bitmap.Config config, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, resetViewBeforeLoading, config, displayer, null);
    }

    /**
     * Passes through the ImageProgress overloads to the progress-bar method, adding RGB_565, view
     * reset and no listener.
     */
    public static void displayPic(String imgUrl, ImageProgress imageView, boolean cacheinmemory, boolean cacheondisk, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, Bitmap.Config.RGB_565, displayer);
    }

    public static void displayPic(String imgUrl, ImageProgress imageView, boolean cacheinmemory, boolean cacheondisk, Bitmap.Config config, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, true, config, displayer);
    }

    /**
     * Caches on disk only, not in memory, with view reset, RGB_565, no displayer and no extra
     * listener.
     */
    public static void displayPic(String imgUrl, ImageProgress imageView) {
        displayPic(imgUrl, imageView, false, true, true, Bitmap.Config.RGB_565, null);
    }

    public static void displayPic(String imgUrl, ImageProgress imageView, boolean cacheinmemory, boolean cacheondisk, boolean resetViewBeforeLoading, Bitmap.Config config, BitmapDisplayer displayer) {
        displayPic(imgUrl, imageView, cacheinmemory, cacheondisk, resetViewBeforeLoading, config, displayer, null);
    }

    /**
     * 获取显示图片的ImageOptions
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean cacheinmemory, boolean cacheondisk, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(cacheinmemory)
                .cacheOnDisk(cacheondisk)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (displayer != null) {
            builder.displayer(displayer);
        }

        return builder.build();
    }
    /***********************************
     * 显示图片的通用方法
     ******************************************/
    public static void displayPic(String imgUrl, ImageProgress imageView, boolean cacheinmemory, boolean cacheondisk, boolean resetViewBeforeLoading, Bitmap.Config config, BitmapDisplayer displayer, final ImageLoadingListener loadingListener) {
        // Throws ClassCastException unless the ImageProgress passed in is an ImageWithProgress;
        // the listeners below use this reference to reach its image and progress bar.
        final ImageWithProgress image = (ImageWithProgress) imageView;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(cacheinmemory)
                .cacheOnDisk(cacheondisk)
                .bitmapConfig(config)
                .resetViewBeforeLoading(resetViewBeforeLoading);
        if (displayer != null) {
            builder.displayer(displayer);
        }
        DisplayImageOptions options = builder.build();
        // The bitmap goes into the wrapper's inner ImageView. The listener switches that view and
        // the progress bar, then forwards each of the four events to loadingListener when one is
        // given.
        ImageLoader.getInstance().displayImage(imgUrl, imageView.getImageView(), options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // Hides the image and shows the bar reset to 0, so progress starts from an empty
                // bar.
                image.getImageView().setVisibility(View.GONE);
                image.getProgressBar().setVisibility(View.VISIBLE);
                image.getProgressBar().setProgress(0);
                if (loadingListener != null) {
                    loadingListener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Completion and failure both restore the image and hide the bar; these options
                // set no failure image.
                image.getImageView().setVisibility(View.VISIBLE);
                image.getProgressBar().setVisibility(View.GONE);
                if (loadingListener != null) {
                    loadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation only forwards the event, so visibility stays as onLoadingStarted
                // left it.
                super.onLoadingCancelled(imageUri, view);
                if (loadingListener != null) {
                    loadingListener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                image.getImageView().setVisibility(View.VISIBLE);
                image.getProgressBar().setVisibility(View.GONE);
                if (loadingListener != null) {
                    loadingListener.onLoadingFailed(imageUri, view, failReason);
                }
                Log.i("info", failReason.toString());
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                ProgressBar pb = image.getProgressBar();
                if (pb != null) {
                    // only redraw once progress has advanced by more than 1/15 of the total
                    int advance = current - pb.getProgress();
                    // With a total of 30000, total / 15 is 2000 by integer division: a jump from 0
                    // to 1500 is skipped, while a jump to 2500 is drawn. Backward moves never
                    // redraw, and setMax is applied only together with an accepted update.
                    if (advance > total / 15) {
                        pb.setMax(total);
                        pb.setProgress(current);
                    }
                }
            }
        });
    }

    /**
     * 获取缓存文件夹
     */
    public static File getCacheFile() {
        return cache.getDirectory();
    }

    /**
     * 获取文件夹中所有的缓存文件的总大小
     */
    public static long getCacheSize() {
        // Adds up the lengths of the entries directly inside the cache directory without going
        // into subfolders. listFiles gives null when the directory is missing, so the directory
        // must exist.
        File file = cache.getDirectory();
        long size = 0;
        File[] files = file.listFiles();
        for (File f : files) {
            size = size + f.length();
        }
        return size;
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        // Empties the disk cache only; bitmaps held in the memory cache stay.
        cache.clear();
    }

    /**
     * 获取imagefile对象
     */
    public static File getImageFile(String url) {
        // Returns the file that the disk cache maps this URL to.
        return cache.get(url);
    }
    
    /**
     * 获取image对象真实路径（jpg标准格式化输出）
     */
    public static String getImageUrl(String url) {
    	File file = cache.get(url);
        // Only appends ".jpg" to the returned path string, so a path P becomes P.jpg; the file on
        // disk is not renamed or copied.
        return file.getAbsolutePath() + ".jpg";
    }
}
