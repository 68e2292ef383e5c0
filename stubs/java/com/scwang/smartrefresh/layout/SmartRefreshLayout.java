/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project: only the members the app calls.
   Pull-to-refresh is the served SwipeRefreshLayout (its Material spinner is the header); load-more starts when the
   RecyclerView/ListView content is at its end (scrolled there, or pulled up), showing the default footer until finishLoadMore. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final View mCircle; // SwipeRefreshLayout's spinner, its first child
    private final int mTouchSlop;
    private View mFooter, mScrollable;
    private boolean mEnableLoadMore, mManualLoadMore, mLoading;
    private float mDownY;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener; // (SwipeRefreshLayout's own OnRefreshListener shadows an import)
    private OnLoadMoreListener mLoadMoreListener;
    private final SwipeRefreshLayout.OnRefreshListener mOnRelease;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { sFooterCreator = creator; }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircle = getChildAt(0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Run when a pull is let go past the threshold (see dispatchTouchEvent), not by SwipeRefreshLayout itself: it tells
        // its listener only when the spinner's view animation ends, and view animations end only in a drawn window.
        mOnRelease = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
                else postDelayed(new Runnable() { public void run() { finishRefresh(); } }, 3000);
            }
        };
        // The header is this layout's own spinner; the creator is run for the settings it makes on the layout.
        if (sHeaderCreator != null) sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) {
            RefreshFooter footer = sFooterCreator.createRefreshFooter(context, this);
            if (footer instanceof View) mFooter = (View) footer;
        }
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        setColorSchemeResources(primaryColorId);
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        setDistanceToTriggerSync((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
        return this;
    }

    private boolean checkLoadMore() {
        View s = scrollable();
        if (!mEnableLoadMore || mLoading || isRefreshing() || s == null || s.canScrollVertically(1)) return false;
        mLoading = true;
        if (mFooter != null) {
            if (mFooter.getParent() == null) addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooter.setVisibility(VISIBLE);
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else postDelayed(new Runnable() { public void run() { finishLoadMore(); } }, 2000);
        return true;
    }

    /** The content's list: the content child itself or the first RecyclerView/AbsListView inside it. */
    private View scrollable() {
        if (mScrollable == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c != mCircle && c != mFooter) { mScrollable = findList(c); if (mScrollable == null) mScrollable = c; break; }
            }
            if (mScrollable instanceof RecyclerView) {
                ((RecyclerView) mScrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) { if (dy > 0) checkLoadMore(); }
                });
            }
        }
        return mScrollable;
    }

    private static View findList(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollable(); // hooks the RecyclerView's scrolling
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop && checkLoadMore())
            mDownY = Float.NEGATIVE_INFINITY; // once per gesture
        boolean refreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!refreshing && isRefreshing()) mOnRelease.onRefresh();
        return handled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footerShown()) mFooter.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footerShown()) mFooter.layout(0, getHeight() - mFooter.getMeasuredHeight(), getWidth(), getHeight());
    }

    private boolean footerShown() { return mFooter != null && mFooter.getParent() == this && mFooter.getVisibility() != GONE; }
}
