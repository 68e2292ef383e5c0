/*
 * Lets the picker show images without depending on one image library; PickImgLoader implements it
 * with Glide.
 */
package com.jc.hjc_android.widget.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片选择器用来显示图片的加载器。
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
