// Stand-in for BadgeView's q.rorbin.badgeview.Badge: a count badge drawn over a target view.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A badge on a view: a number (0 hides it, a negative number shows a plain dot).
 */
public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    /**
     * Hides the badge (sets the number to 0); the stand-in hides without animation.
     */
    void hide(boolean animate);
}
