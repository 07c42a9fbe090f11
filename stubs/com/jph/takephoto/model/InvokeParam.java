// Stand-in for TakePhoto's com.jph.takephoto.model.InvokeParam: one TakePhoto call (proxy, method,
// arguments) held while its permissions are requested, so it can be replayed.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A TakePhoto call waiting for permissions.
 */
public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
