// Stand-in for the iflytek aspect annotation com.iflytek.iflyapp.annotation.aspect.Permission: a
// marker read by the app's own AspectJ aspects (runtime retention, on methods).
package com.iflytek.iflyapp.annotation.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only once the named runtime permission is held (the app's own aspect asks for it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    String value();
}
