/*
 * Draws the 27 labels of SECTIONS in equal vertical slots and maps a touch's y position to one
 * slot. While the finger is down, the bar highlights that slot and asks the attached ListView's
 * adapter, through Indexer, for the section's first row, then scrolls there. Lifting the finger
 * clears the highlight.
 */
package com.talnevo.bus.widget.cityindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 字母索引条："#"与A-Z竖排，按住或滑动到某个字母时，把ListView滚动到该字母分组的第一行。
 * ListView的adapter须实现Indexer。
 */
public class SectionBar extends View {
    private static final String[] SECTIONS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    /**
     * Index into SECTIONS of the highlighted slot, or -1 when the bar is not being touched.
     */
    private int mCurrent = -1;

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / SECTIONS.length;
        for (int i = 0; i < SECTIONS.length; i++) {
            mPaint.setColor(i == mCurrent ? Color.parseColor("#1976D2") : Color.parseColor("#666666"));
            // Subtracting half of ascent plus descent (ascent is negative) places each glyph's
            // vertical centre on the centre of its slot.
            canvas.drawText(SECTIONS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling resets the highlight, so the next press on the same letter
            // counts as a change and jumps again.
            mCurrent = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            return true;
        }
        setBackgroundColor(Color.parseColor("#22000000"));
        // Example: with a height of 540 each slot is 20 px, and y = 45 gives 45 / 540 * 27 = 2.25,
        // which is slot 2, "B". The clamp keeps a finger dragged above or below the bar on "#" or
        // "Z".
        int index = (int) (event.getY() / getHeight() * SECTIONS.length);
        index = Math.max(0, Math.min(SECTIONS.length - 1, index));
        // The list scrolls only when the slot changes, so moving within one letter does not call
        // setSelection again.
        if (index != mCurrent) {
            mCurrent = index;
            invalidate();
            jumpTo(SECTIONS[index]);
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    private void jumpTo(String section) {
        // Nothing happens without a list, without an Indexer adapter, or when the section has no
        // rows.
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof Indexer) {
            int position = ((Indexer) adapter).getStartPositionOfSection(section);
            if (position >= 0) {
                mListView.setSelection(position);
            }
        }
    }
}
