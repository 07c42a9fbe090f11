/*
 * Carries the context, phone number and join point for a call-phone request, and passes them to
 * LaunchUtils.launchCallPhoneBody when the around advice proceeds.
 */
package com.talnevo.bus.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallPhoneClosure extends AroundClosure {
    public CallPhoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LaunchUtils.launchCallPhoneBody((Context) state[0],(String) state[1],(JoinPoint) state[2]);
        return null;
    }
}
