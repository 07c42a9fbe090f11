// Stand-in for the iflytek aspect annotation com.iflytek.iflyapp.annotation.aspect.CheckLogin: a
// marker read by the app's own AspectJ aspects (runtime retention, on methods).
package com.iflytek.iflyapp.annotation.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only for a logged-in user; otherwise the login screen opens (the app's own aspect does it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckLogin {
}
