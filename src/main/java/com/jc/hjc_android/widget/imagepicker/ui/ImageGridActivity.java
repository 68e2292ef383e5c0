/*
 * Shows the device's images in a three-column grid, newest first, and returns the tapped one to
 * the caller. onCreate builds the bar and grid in code, then loads images at once or first asks
 * for storage read permission, whose answer arrives in onRequestPermissionsResult. loadImages
 * reads MediaStore off the main thread and posts the list back, after which ImageAdapter draws
 * each cell through ImagePicker's image loader.
 */
package com.jc.hjc_android.widget.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一张本机图片：按时间倒序列出相册图片，点一张返回它（结果码 1004，extra_result_items）。
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Touched only on the main thread: the worker fills its own list, which a main-thread post
     * swaps in.
     */
    private final List<ImageItem> mImages = new ArrayList<>();
    private ImageAdapter mAdapter;
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#303030"));
        TextView back = new TextView(this);
        back.setText("取消");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int spacing = (int) (2 * density);
        // Square cell side: the screen width minus the two gaps between three columns, divided by
        // three. For example, 1080 px at density 3 gives a spacing of 6 and (1080 - 12) / 3 = 356.
        mItemSize = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // A list is used even for one image, because the result extra carries a list.
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(mImages.get(position));
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
            // Uses ImagePicker's code 1004 rather than RESULT_OK, so callers must check for that
            // code.
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            finish();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The grid stays empty until the answer reaches onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) return;
        // grantResults can be empty when the request is interrupted, so its length is checked
        // first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /** 在子线程查询相册，查完回主线程刷新 */
    private void loadImages() {
        new Thread(() -> {
            List<ImageItem> list = new ArrayList<>();
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
            // DATE_ADDED DESC puts the newest images first; try-with-resources allows a null
            // cursor, which ends the loop at once.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    // Indexes follow the columns array: 0 is the DATA path and 1 is the display
                    // name.
                    item.path = cursor.getString(0);
                    item.name = cursor.getString(1);
                    // Rows without a path are dropped, because the loader opens images by path.
                    if (item.path != null) list.add(item);
                }
            } catch (RuntimeException e) {
                // A failed query is printed, and whatever was read, possibly nothing, is still
                // delivered.
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                mImages.clear();
                mImages.addAll(list);
                mAdapter.notifyDataSetChanged();
                // An empty result leaves the grid blank, so a toast explains it.
                if (list.isEmpty()) Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            });
        }).start();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell that the grid hands back is reused; new cells get their square size once,
            // when created.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#E0E0E0"));
                imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
            }
            // With no loader configured, a cell shows only its grey background.
            if (ImagePicker.getInstance().getImageLoader() != null) {
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                        getItem(position).path, imageView, mItemSize, mItemSize);
            }
            return imageView;
        }
    }
}
