package com.talnevo.bus.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to the live activities in creation order (fed by BusApplication's
 * lifecycle callbacks), so code without a screen at hand can reach the top one or close a screen.
 */
public class ActivityStackManager {

    private static final ActivityStackManager sInstance = new ActivityStackManager();
    /**
     * Weak references keep the stack from holding a destroyed activity alive. Cleared entries are
     * pruned in removeActivity and killActivity.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        // A null or already cleared reference is not stored. Duplicates are not checked.
        if (activity != null && activity.get() != null) {
            mActivities.add(activity);
        }
    }

    /**
     * Removes the entries holding the same activity as the given reference (callers pass a new
     * WeakReference), together with entries whose activity is already gone.
     */
    public void removeActivity(WeakReference<Activity> activity) {
        Activity target = activity == null ? null : activity.get();
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // With a null or cleared argument, target is null and only dead entries are removed.
            if (a == null || a == target) {
                it.remove();
            }
        }
    }

    /**
     * The most recently created activity still alive, or null when there is none.
     */
    public Activity getTopActivity() {
        // This walks newest first and skips finishing activities, so while a screen finishes, the
        // one below counts as top.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Finishes every live instance of the given activity class and drops it from the stack.
     */
    public void killActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null) {
                it.remove();
            } else if (a.getClass().equals(cls)) {
                // Removed before finish so the list drops it at once. finish() only schedules the
                // close, so the iteration is undisturbed.
                it.remove();
                a.finish();
            }
        }
    }
}
