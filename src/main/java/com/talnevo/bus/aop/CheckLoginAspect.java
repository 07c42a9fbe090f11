package com.talnevo.bus.aop;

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
        // contextOf can return null when the target is neither a Context nor a fragment and no
        // argument is a Context.
        LaunchUtils.launchLoginGoMain(SysPermissionAspect.contextOf(joinPoint));
        // The advised method is skipped, so a caller expecting a value gets null.
        return null;
    }
}
