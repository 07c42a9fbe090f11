package com.talnevo.bus.aop;

import android.app.Activity;
import android.content.Context;

import com.talnevo.bus.manager.ActivityStackManager;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.utils.LaunchUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * @CheckLogin: runs the method only for a logged-in user; otherwise opens the login screen
 * (which returns to the main screen after login, as launchFeedBack's own check does) instead.
 */
@Aspect
public class CheckLoginAspect {

    @Around("execution(@com.iflytek.iflyapp.annotation.aspect.CheckLogin * *(..))")
    public Object aroundCheckLogin(ProceedingJoinPoint joinPoint) throws Throwable {
        if (UserManager.getInstance().isLogin()) {
            return joinPoint.proceed();
        }
        Context context = SysPermissionAspect.contextOf(joinPoint);
        if (!(context instanceof Activity)) {
            Activity top = ActivityStackManager.getInstance().getTopActivity();
            if (top != null) {
                context = top;
            }
        }
        if (context != null) {
            LaunchUtils.launchLoginGoMain(context);
        }
        return null;
    }
}
