// Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber: marks a one-parameter method that
// receives events posted with the same tag; delivery is always on the main thread.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event receiver. The method takes one parameter, whose type must fit the posted event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * No default and no thread mode here; AndroidEventBus's annotation gives the tag a default and
     * takes a ThreadMode, main thread by default.
     */
    String tag();
}
