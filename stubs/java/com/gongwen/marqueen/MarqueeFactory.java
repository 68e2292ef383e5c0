/* Stand-in for MarqueeView (com.gongwen.marqueen), written for this project: only the members the app calls. */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Turns data items into marquee item views and hands them to the attached MarqueeView. */
public abstract class MarqueeFactory<V extends View, E> {
    protected Context mContext;
    private final List<V> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract V generateMarqueeItemView(E data);

    /** A null list is ignored. */
    public void setData(List<E> data) {
        if (data == null) {
            return;
        }
        views.clear();
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
        if (marqueeView != null) {
            marqueeView.showViews(views);
        }
    }

    List<V> getViews() {
        return views;
    }

    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }
}
