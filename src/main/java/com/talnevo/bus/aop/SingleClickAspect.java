package com.talnevo.bus.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.HashMap;
import java.util.Map;

/**
 * @SingleClick: drops a repeat call of the same method on the same object for the same view
 * within 600 ms of the last one that ran.
 */
@Aspect
public class SingleClickAspect {

    private static final long INTERVAL_MS = 600;
    /**
     * Keyed by method, target object and view id. Entries are never removed.
     */
    private final Map<String, Long> mLastClicks = new HashMap<>();

    @Around("execution(@com.iflytek.iflyapp.annotation.aspect.SingleClick * *(..))")
    public Object aroundSingleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // Without a View argument every call uses NO_ID, so the method is throttled per object
        // only.
        int viewId = View.NO_ID;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                viewId = ((View) arg).getId();
                break;
            }
        }
        String key = joinPoint.getSignature().toLongString() + "@"
                + System.identityHashCode(joinPoint.getThis()) + "#" + viewId;
        long now = SystemClock.elapsedRealtime();
        Long last = mLastClicks.get(key);
        // elapsedRealtime is monotonic, so wall-clock changes do not matter. For example, with the
        // last run at 1000 ms, a call at 1500 ms (gap 500 < 600) is dropped and a call at 1600 ms
        // runs.
        if (last != null && now - last < INTERVAL_MS) {
            return null;
        }
        // Only calls that run update the time, so a burst of dropped taps does not stretch the
        // window.
        mLastClicks.put(key, now);
        return joinPoint.proceed();
    }
}
