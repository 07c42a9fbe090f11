package com.talnevo.bus.aop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.Permission;
import com.talnevo.bus.utils.MPermissionUtils;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The @Permission advice: runs the method when the permission is held, otherwise asks for it and
 * skips the call (the call runs once granted if the screen passes its permission results on to
 * MPermissionUtils). A plain singleton so hand-woven code (LaunchUtils.launchCallPhone) and the
 * woven PermissionAspect share it.
 */
public class SysPermissionAspect {

    /**
     * Every permission request made here uses this one code.
     */
    private static final int REQUEST_CODE = 1001;
    private static final SysPermissionAspect INSTANCE = new SysPermissionAspect();

    public static SysPermissionAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        // Advised calls must run in an activity: either the activity itself, a fragment in one, or
        // an Activity passed as an argument. Any other Context fails this cast.
        final Activity activity = (Activity) contextOf(joinPoint);
        // An annotation names exactly one permission.
        String[] permissions = {permission.value()};
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return joinPoint.proceed();
        }
        MPermissionUtils.requestPermissionsResult(activity, REQUEST_CODE, permissions,
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            // This runs later, from the permission result. Its return value is
                            // dropped, and a throwable is wrapped because the listener cannot
                            // throw checked ones.
                            joinPoint.proceed();
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtils.showToast(activity, "未授权该权限，无法使用此功能");
                    }
                });
        // For now the call is skipped, and the caller gets null whatever the later outcome.
        return null;
    }

    /**
     * The Context the advised call works in: its target (an activity or fragment) or else its
     * first Context argument.
     */
    static Context contextOf(ProceedingJoinPoint joinPoint) {
        // getThis is null for a static method, which then falls through to the arguments.
        Object target = joinPoint.getThis();
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof android.support.v4.app.Fragment) {
            // getActivity returns null while the fragment is not attached.
            return ((android.support.v4.app.Fragment) target).getActivity();
        }
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Context) {
                return (Context) arg;
            }
        }
        return null;
    }
}
