// Stand-in for AndroidEventBus's org.simple.eventbus.EventBus: register/unregister objects and
// post(event, tag) to every @Subscriber method whose tag matches and whose parameter type fits the
// event, on the main thread (at once when posted there, else through a main-Looper Handler).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A tag-based event bus. Subscribers are found by reflection on the registered object's class and
 * its superclasses (private methods included, an override counted once).
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static EventBus sDefault;

    private final List<Receiver> receivers = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) return;
        Set<String> seen = new HashSet<>();
        List<Receiver> found = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1) continue;
                Subscriber s = m.getAnnotation(Subscriber.class);
                // A subclass's override hides the superclass method of the same signature, so an
                // overridden receiver is called once.
                if (!seen.add(m.getName() + "(" + params[0].getName()) || s == null) continue;
                m.setAccessible(true);
                found.add(new Receiver(subscriber, m, s.tag(), wrap(params[0])));
            }
        }
        synchronized (receivers) {
            unregisterLocked(subscriber);
            receivers.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (receivers) {
            unregisterLocked(subscriber);
        }
    }

    private void unregisterLocked(Object subscriber) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).target == subscriber) receivers.remove(i);
        }
    }

    /**
     * Delivers event to every receiver registered under tag whose parameter type accepts it.
     */
    public void post(final Object event, final String tag) {
        // Only this tagged form is offered here; AndroidEventBus also has post(event) with its
        // default tag, and sticky posting.
        if (event == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Receiver> targets = new ArrayList<>();
        synchronized (receivers) {
            for (Receiver r : receivers) {
                if (r.tag.equals(tag) && r.type.isInstance(event)) targets.add(r);
            }
        }
        for (Receiver r : targets) {
            synchronized (receivers) {
                // A receiver unregistered by an earlier one in this round is skipped.
                if (!receivers.contains(r)) continue;
            }
            try {
                r.method.invoke(r.target, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + r.method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        return type;
    }

    private static final class Receiver {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> type;

        Receiver(Object target, Method method, String tag, Class<?> type) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.type = type;
        }
    }
}
