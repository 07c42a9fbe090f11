// Stand-in for the iflytek aspect annotation com.iflytek.iflyapp.annotation.aspect.SingleClick: a
// marker read by the app's own AspectJ aspects (runtime retention, on methods).
package com.iflytek.iflyapp.annotation.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that ignores a second click coming too soon after the first (the app's own aspect does it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
