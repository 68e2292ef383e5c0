/*
 * Loads local image files into ImageViews with Glide, center-cropped and sized to the grid cell
 * for thumbnails, and with no extra options for previews.
 */
package com.jc.hjc_android.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jc.hjc_android.widget.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 用 Glide 显示本地图片。
 */
public class PickImgLoader implements ImageLoader {
    /**
     * Saved from each display call so clearMemoryCache can reach Glide; before any image is
     * displayed, clearing does nothing.
     */
    private Context mAppContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        mAppContext = activity.getApplicationContext();
        RequestOptions options = new RequestOptions().centerCrop();
        // The decode size is set only when width and height are both positive, for example a 356
        // px grid cell.
        if (width > 0 && height > 0) options = options.override(width, height);
        Glide.with(activity).load(new File(path)).apply(options).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        mAppContext = activity.getApplicationContext();
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (mAppContext != null) Glide.get(mAppContext).clearMemory();
    }
}
