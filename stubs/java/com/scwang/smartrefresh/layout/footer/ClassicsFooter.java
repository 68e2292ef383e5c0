/* Stand-in for SmartRefreshLayout 1.x ClassicsFooter (com.scwang.smartrefresh), written for this project: a spinner and
   "正在加载..." that SmartRefreshLayout shows at its bottom while loading more. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF5F5F5);
        setPadding(0, dp(12), 0, dp(12));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        TextView title = new TextView(context);
        title.setText("正在加载...");
        title.setTextColor(0xFF666666);
        title.setPadding(dp(8), 0, 0, 0);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        addView(title);
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = lp.height = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    private int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }
}
