/*
 * Clips the image to a rectangle with 8dp rounded corners, rebuilt at the current size on every
 * draw.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：绘制时按圆角矩形裁剪。
 */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        // Only super.onDraw is clipped; the background is drawn before onDraw and keeps square
        // corners, and save/restore stops the clip from reaching later drawing.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
