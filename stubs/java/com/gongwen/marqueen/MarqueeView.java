/* Stand-in for MarqueeView (com.gongwen.marqueen), written for this project: only the members the app calls.
   A ViewFlipper whose items come from a MarqueeFactory, sliding up from the bottom. */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int ANIM_DURATION = 1000;
    private MarqueeFactory<?, ?> factory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        if (this.factory != null && this.factory != factory) {
            this.factory.attach(null);
        }
        this.factory = factory;
        factory.attach(this);
        showViews(factory.getViews());
    }

    void showViews(List<? extends View> views) {
        removeAllViews();
        for (View v : views) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v);
        }
    }
}
