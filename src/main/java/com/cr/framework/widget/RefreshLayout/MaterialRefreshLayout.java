/*
 * Touches are intercepted once a drag passes the touch slop at a scroll edge of the child. From
 * then on, half the drag distance, clamped, moves the child through moveTo, and the header or
 * footer is told how far the pull has gone. On release, a pull of at least one header height holds
 * the child open at that height, raises mRefreshing or mLoading and calls the listener. Those
 * flags block any new pull until onComplete animates the child back to 0. HeadView draws the
 * progress wheel and wave, driven through MaterialHeadListener callbacks.
 */
package com.cr.framework.widget.RefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh frame around one scrolling child. Pulling down past the header height while the
 * child is at its top starts a refresh; pulling up at the child's bottom, when load-more is on,
 * asks for the next page. onComplete ends either one and slides the child back.
 */
public class MaterialRefreshLayout extends FrameLayout {
    /**
     * Fill colour of the header wave.
     */
    private static final int WAVE_COLOR = 0xFF90CAF9;
    private View mChild;
    private HeadView mHead, mFoot;
    private MaterialRefreshListener mListener;
    /**
     * mRefreshing and mLoading are both set by release and both cleared only by onComplete.
     */
    private boolean mLoadMore, mRefreshing, mLoading, mWaveShow, mShowProgressBg;
    private final int mTouchSlop;
    /**
     * 70 dp in pixels, e.g. 210 px at density 3; it is also the pull distance that triggers a
     * refresh.
     */
    private final float mHeadHeight;
    /**
     * mDownY is the touch origin, shifted by the slop once a pull starts; mOffset is the child's
     * current translation.
     */
    private float mDownY, mOffset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPullMode;
    private ValueAnimator mAnimator;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // FrameLayout skips onDraw by default, but this only matters for HeadView, which enables
        // it itself.
        mHeadHeight = 70 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup runs from both callbacks, so a frame whose child is added in code before it is
        // attached is also set up; setupViews ignores the second call.
        setupViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupViews();
    }

    /** The child present first is the scrolling content; header and footer go above it. */
    private void setupViews() {
        // mHead doubles as the setup-done flag, and every touch method returns early while it is
        // null.
        if (mHead != null || getChildCount() == 0) return;
        mChild = getChildAt(0);
        mHead = new HeadView(getContext(), true);
        mFoot = new HeadView(getContext(), false);
        // Added after the child so the header and footer draw above it.
        addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
        addView(mFoot, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.BOTTOM));
        mHead.setWaveShow(mWaveShow);
        mHead.setShowProgressBg(mShowProgressBg);
        mFoot.setShowProgressBg(mShowProgressBg);
        // Starts with the header one height above the top edge and the footer one height below the
        // bottom edge.
        moveTo(0);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public void setWaveShow(boolean waveShow) {
        mWaveShow = waveShow;
        if (mHead != null) mHead.setWaveShow(waveShow);
    }

    public void setShowProgressBg(boolean showProgressBg) {
        mShowProgressBg = showProgressBg;
        if (mHead != null) {
            mHead.setShowProgressBg(showProgressBg);
            mFoot.setShowProgressBg(showProgressBg);
        }
    }

    /**
     * Ends a running refresh or load-more.
     */
    public void onComplete() {
        mRefreshing = false;
        mLoading = false;
        if (mHead == null) return;
        // Both views are reset, because the layout does not record which of the two was running.
        mHead.onComlete(this);
        mFoot.onComlete(this);
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHead == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullMode = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the gesture from the child, so later moves arrive in
                // onTouchEvent.
                return startPull(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHead == null) return super.onTouchEvent(ev);
        // dy is measured from mDownY, which startPull has already moved past the slop.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when the child did not take the down event; a move that does not yet
                // start a pull is still consumed.
                if (mPullMode == 0 && !startPull(dy)) return true;
                // Half the drag distance, clamped to 0 to 2 header heights: with a height of 210,
                // dy 300 gives 150 (fraction 0.71), and dy 1000 caps at 420 (fraction 2).
                float offset = mPullMode > 0 ? Math.min(Math.max(dy / 2, 0), 2 * mHeadHeight)
                        : Math.max(Math.min(dy / 2, 0), -2 * mHeadHeight);
                moveTo(offset);
                (mPullMode > 0 ? mHead : mFoot).onPull(this, Math.abs(offset) / mHeadHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Decides whether a drag of dy starts a pull; a refresh or load-more in progress blocks both. */
    private boolean startPull(float dy) {
        if (mPullMode != 0) return true;
        // A running refresh or load-more keeps the child open, so a new pull is refused until
        // onComplete.
        if (mRefreshing || mLoading) return false;
        // canScrollVertically(-1) false means the child is at its top; the footer test uses +1 for
        // its bottom.
        if (dy > mTouchSlop && !mChild.canScrollVertically(-1)) {
            mPullMode = 1;
            mHead.onBegin(this);
        } else if (dy < -mTouchSlop && mLoadMore && !mChild.canScrollVertically(1)) {
            mPullMode = -1;
            mFoot.onBegin(this);
        }
        // Moves the origin past the slop so the offset grows from 0 instead of jumping, e.g. down
        // at 100 with slop 24 gives a new origin of 124 (76 for a pull up).
        if (mPullMode != 0) mDownY += mPullMode * mTouchSlop;
        return mPullMode != 0;
    }

    private void release() {
        int mode = mPullMode;
        // Cleared first, so a tap with no pull returns here and the next gesture starts clean.
        mPullMode = 0;
        if (mode == 0) return;
        // Uses the last offset set by moveTo, e.g. 150 / 210 gives 0.71, which is less than 1 and
        // springs back.
        float fraction = Math.abs(mOffset) / mHeadHeight;
        HeadView view = mode > 0 ? mHead : mFoot;
        view.onRelease(this, fraction);
        if (fraction < 1) {
            view.onComlete(this);
            animateTo(0);
            return;
        }
        // Holds the child open by exactly one header height, down for refresh and up for
        // load-more.
        animateTo(mode * mHeadHeight);
        view.onRefreshing(this);
        if (mode > 0) {
            mRefreshing = true;
            if (mListener != null) mListener.onRefresh(this);
        } else {
            mLoading = true;
            if (mListener != null) mListener.onRefreshLoadMore(this);
        }
    }

    private void animateTo(float target) {
        // Cancels a running animation so two animators do not both call moveTo; the new one starts
        // from the current offset.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Slides the child by offset, with the header (down) or footer (up) following its edge. */
    private void moveTo(float offset) {
        mOffset = offset;
        mChild.setTranslationY(offset);
        // The header's bottom edge follows the child's top edge: offset 150 with height 210 places
        // it at -60.
        mHead.setTranslationY(Math.max(offset, 0) - mHeadHeight);
        mFoot.setTranslationY(Math.min(offset, 0) + mHeadHeight);
    }

    /**
     * Header or footer: a progress wheel that grows with the pull and spins while refreshing, on an
     * optional round background, and for the header an optional wave that deepens with the pull.
     */
    private static class HeadView extends FrameLayout implements MaterialHeadListener {
        private final boolean mTop;
        private final ProgressBar mProgress;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private boolean mWave;
        private float mFraction;

        HeadView(Context context, boolean top) {
            super(context);
            mTop = top;
            // Needed so FrameLayout calls onDraw, which draws the wave.
            setWillNotDraw(false);
            mPaint.setColor(WAVE_COLOR);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        }

        void setWaveShow(boolean wave) {
            mWave = wave;
            invalidate();
        }

        void setShowProgressBg(boolean show) {
            GradientDrawable bg = null;
            if (show) {
                bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.WHITE);
            }
            // A null background removes the round background again.
            mProgress.setBackground(bg);
        }

        @Override
        public void onBegin(MaterialRefreshLayout container) {
            mFraction = 0;
            // The wheel starts at scale 0 and grows with the pull.
            mProgress.setScaleX(0);
            mProgress.setScaleY(0);
            mProgress.setVisibility(VISIBLE);
        }

        @Override
        public void onPull(MaterialRefreshLayout container, float fraction) {
            mFraction = fraction;
            // Fraction can reach 2, but the wheel stops growing at full size; only the wave uses
            // the extra range.
            float scale = Math.min(fraction, 1);
            mProgress.setScaleX(scale);
            mProgress.setScaleY(scale);
            invalidate();
        }

        @Override
        public void onRelease(MaterialRefreshLayout container, float fraction) {
            mFraction = fraction;
            invalidate();
        }

        @Override
        public void onRefreshing(MaterialRefreshLayout container) {
            // Forces full size, since a release can happen at any fraction from 1 to 2.
            onPull(container, 1);
        }

        @Override
        public void onComlete(MaterialRefreshLayout container) {
            mFraction = 0;
            mProgress.setVisibility(GONE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!mTop || !mWave || mFraction <= 0) return;
            float w = getWidth(), h = getHeight();
            // With h = 210, fraction 1 gives a depth of 26.25 and fraction 2 gives 52.5.
            float depth = h * 0.25f * Math.min(mFraction, 2) / 2;
            mPath.reset();
            mPath.moveTo(0, 0);
            mPath.lineTo(w, 0);
            mPath.lineTo(w, h - depth);
            // The sides end at h - depth and the control point sits at h + depth, so the curve's
            // midpoint lands at exactly h, bulging down in the middle.
            mPath.quadTo(w / 2, h + depth, 0, h - depth);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
