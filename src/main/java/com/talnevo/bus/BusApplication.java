/*
 * Sets up app-wide libraries and helpers once when the process starts, keeps a static handle to
 * the Application and one shared Gson, and reports each activity's creation and destruction to
 * ActivityStackManager. attachBaseContext runs before onCreate, so MultiDex is installed before
 * any of this setup runs.
 */
package com.talnevo.bus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.cr.framework.utils.DensityUtil;
import com.facebook.stetho.Stetho;
import com.talnevo.bus.manager.ActivityStackManager;
import com.talnevo.bus.utils.FilePathUtils;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.utils.Utils;
import com.talnevo.bus.utils.map.GDLocationUtil;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.lang.ref.WeakReference;

public class BusApplication extends Application {
    /**
     * Set at the start of onCreate. Before that, getAppContext returns null and getGson throws
     * NullPointerException.
     */
    public static BusApplication mApplicationContext;
    public Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helper setup below, so the static accessors already work while those
        // helpers run.
        mApplicationContext = this;
        Stetho.initializeWithDefaults(this);
        ZXingLibrary.initDisplayOpinion(this);
        GDLocationUtil.init(this);//地图导航的一些信息
        SPUtils.init(this);
        Utils.init(this);
        DensityUtil.init(this);
        FilePathUtils.initFilePath(this);
        gson = new Gson();
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     // 初始化 JPush
        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());//APP切换到前后台
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // libraries are set up.
        MultiDex.install(base);
    }


    /**
     * Acts only on creation and destruction; the other lifecycle events are left empty.
     */
    private class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().addActivity(new WeakReference<>(activity));//将所有activity放进弱引用便于统一处理
        }


        @Override
        public void onActivityStarted(Activity activity) {

        }


        @Override
        public void onActivityResumed(Activity activity) {
        }


        @Override
        public void onActivityPaused(Activity activity) {


        }


        @Override
        public void onActivityStopped(Activity activity) {


        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            // Passes a fresh WeakReference to the destroyed activity; how it is matched against
            // the stored one is decided by ActivityStackManager.
            ActivityStackManager.getInstance().removeActivity(new WeakReference<>(activity));
        }
    }


    public static BusApplication getAppContext() {
        return mApplicationContext;
    }
    /**
     * Returns the single Gson built in onCreate, which callers share instead of creating their
     * own.
     */
    public static Gson getGson() {
        return mApplicationContext.gson;

    }
}
