/*
 * Serializable so that a list of them can travel in an Intent extra.
 */
package com.jc.hjc_android.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的图片：文件路径和文件名。
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
}
