// Stand-in for MarqueeView's com.sunfusheng.marqueeview.MarqueeView: a ViewFlipper that shows one
// line of a list at a time and flips to the next every few seconds, sliding in from the bottom and
// out at the top (or with the given animation resources).
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A vertical text marquee.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * The interval and animation length are fixed in this stub. The library's view reads them,
     * along with text size and colour, from its XML attributes.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    /**
     * Shows the lines with the default bottom-in, top-out slide.
     */
    public void startWithList(List<? extends CharSequence> lines) {
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        show(lines);
    }

    /**
     * Shows the lines with the given in and out animation resources.
     */
    public void startWithList(List<? extends CharSequence> lines, int inAnimResId, int outAnimResId) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
        show(lines);
    }

    private void show(List<? extends CharSequence> lines) {
        stopFlipping();
        removeAllViews();
        if (lines == null) return;
        for (CharSequence line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // a single line stays still
        if (lines.size() > 1) startFlipping();
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION);
        return a;
    }
}
