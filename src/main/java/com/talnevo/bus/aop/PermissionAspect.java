package com.talnevo.bus.aop;

import com.iflytek.iflyapp.annotation.aspect.Permission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Weaves @Permission methods into SysPermissionAspect. LaunchUtils is left out: its
 * launchCallPhone already calls SysPermissionAspect by hand.
 */
@Aspect
public class PermissionAspect {

    @Around(value = "execution(@com.iflytek.iflyapp.annotation.aspect.Permission * *(..)) && @annotation(permission)"
            + " && !within(com.talnevo.bus.utils.LaunchUtils)", argNames = "joinPoint,permission")
    public Object aroundPermission(ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        // This delegates to the one shared instance, so woven and hand-woven calls use the same
        // request code and the same handling.
        return SysPermissionAspect.aspectOf().aroundJoinPoint(joinPoint, permission);
    }
}
