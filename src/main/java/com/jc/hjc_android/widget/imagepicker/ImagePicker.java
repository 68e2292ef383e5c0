/*
 * A single shared object holding the image picker settings: the image loader, multi-select,
 * camera, cropping, crop and output sizes, and crop style. Setters store values that later readers
 * pick up through getInstance(); ImageGridActivity reads only the image loader from it.
 */
package com.jc.hjc_android.widget.imagepicker;

import com.jc.hjc_android.widget.imagepicker.loader.ImageLoader;
import com.jc.hjc_android.widget.imagepicker.view.CropImageView;

/**
 * 图片选择器的全局设置（单例），在 BaseApplication 里配置。
 */
public class ImagePicker {
    /**
     * Result code that ImageGridActivity passes to setResult, in place of RESULT_OK, when an image
     * is picked.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    /**
     * Extra key for the ArrayList of ImageItem returned with that result.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;
    private boolean multiMode;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    /**
     * Synchronized so that two threads calling it at the same time still get one instance.
     */
    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) sInstance = new ImagePicker();
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
