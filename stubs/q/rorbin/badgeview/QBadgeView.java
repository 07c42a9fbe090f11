// Stand-in for BadgeView's q.rorbin.badgeview.QBadgeView: draws a round count badge (or a dot) at
// the top-right corner of the bound target, through the target's ViewOverlay, so the layout is
// left as it is.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * A badge view; bindTarget puts the badge over another view.
 */
public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Drawable overlay = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (target != null) drawBadge(canvas, target.getWidth());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };
    private final OnLayoutChangeListener relayout = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            refresh();
        }
    };
    private View target;
    private int number;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * The library moves the target into a new container that takes its place in the parent, and
     * throws when the target has no parent. This stub leaves the target where it is, accepts a
     * target with no parent, and takes null to unbind.
     */
    @Override
    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(overlay);
            this.target.removeOnLayoutChangeListener(relayout);
        }
        this.target = target;
        if (target != null) {
            target.getOverlay().add(overlay);
            target.addOnLayoutChangeListener(relayout);
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    private void refresh() {
        if (target != null) {
            overlay.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.invalidate();
        }
    }

    /**
     * Draws the badge in the top-right corner of a view width wide.
     */
    private void drawBadge(Canvas canvas, int width) {
        if (number == 0) return;
        float density = getResources().getDisplayMetrics().density;
        float inset = density;
        if (number < 0) {
            float r = 4 * density;
            canvas.drawCircle(width - inset - r, inset + r, r, bgPaint);
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float pad = 3 * density;
        float h = fm.descent - fm.ascent + 2 * pad;
        float w = Math.max(h, textPaint.measureText(text) + 2 * pad);
        box.set(width - inset - w, inset, width - inset, inset + h);
        canvas.drawRoundRect(box, h / 2, h / 2, bgPaint);
        canvas.drawText(text, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
