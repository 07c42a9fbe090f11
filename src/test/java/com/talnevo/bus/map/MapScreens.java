package com.talnevo.bus.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.talnevo.bus.testing.ServerTestBase.await;

/**
 * The AMap side of the job tests. AMap's web services can't be reached here: the SDK's calls are seen on their way
 * out (the paths it asks for) and answered by the SDK's own network error. A fix reaches the app through
 * GDLocationUtil's location listener, as AMap's client hands it on. What the app put on a map (markers, its info
 * window adapter) is read from the map, which draws nothing without a GL surface.
 */
public final class MapScreens {
    /**
     * Copy-on-write, because the selector is called on the network threads while await reads on
     * the test thread.
     */
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static ProxySelector system;

    private MapScreens() {
    }

    /** Starts noting the AMap web-service paths the SDK asks for. */
    public static void recordCalls() {
        CALLS.clear();
        // Keeps the previous default for stopRecording. A second recordCalls without a stop in
        // between would keep the recording selector instead.
        system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only amap.com paths are noted. Every URI gets NO_PROXY, so other traffic, such
                // as the stub server's, goes direct.
                if (uri.getHost() != null && uri.getHost().endsWith("amap.com") && uri.getPath() != null) {
                    CALLS.add(uri.getPath());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    public static void stopRecording() {
        ProxySelector.setDefault(system);
    }

    /** Waits until the SDK has asked for the web service at the path (e.g. /v3/assistant/inputtips). */
    public static void awaitCall(String path) {
        // The match is exact, leading slash included.
        await(() -> CALLS.contains(path));
    }

    /** A GPS fix, handed to the app as AMap's location client does. */
    public static void locate(double latitude, double longitude) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // invoke with a null target requires this listener to be static. Renaming it, or making it
        // an instance method, breaks the lookup.
        Method listener = GDLocationUtil.class.getDeclaredMethod("onLocationChanged", AMapLocation.class);
        listener.setAccessible(true);
        listener.invoke(null, fix);
    }

    /** What the app gave the map of the given type (its markers, its info window adapter ...). */
    public static <T> List<T> onMap(AMap map, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        // An identity map, so each object is visited once by reference, equal objects are not
        // merged and cycles end.
        collect(map, type, 0, new IdentityHashMap<>(), found);
        return found;
    }

    private static <T> void collect(Object o, Class<T> type, int depth, Map<Object, Boolean> seen, List<T> out) throws Exception {
        // Depth 6 bounds the walk. A non-null put result means the object was already visited.
        if (o == null || depth > 6 || seen.put(o, true) != null) return;
        if (type.isInstance(o)) {
            out.add(type.cast(o));
        } else if (o instanceof Collection) {
            // Copied before iterating, so changes made by SDK threads cannot throw
            // ConcurrentModificationException here.
            for (Object e : new ArrayList<>((Collection<?>) o)) collect(e, type, depth + 1, seen, out);
        } else if (o instanceof Map) {
            for (Object e : new ArrayList<>(((Map<?, ?>) o).values())) collect(e, type, depth + 1, seen, out);
        } else if (o instanceof Object[]) {
            for (Object e : (Object[]) o) collect(e, type, depth + 1, seen, out);
        } else if (!o.getClass().getName().startsWith("java.") && !o.getClass().getName().startsWith("android.")) {
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Static fields are skipped, so shared global state is not pulled in.
                    if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers())) continue;
                    try {
                        f.setAccessible(true);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    collect(f.get(o), type, depth + 1, seen, out);
                }
            }
        }
    }
}
