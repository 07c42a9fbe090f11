/*
 * Gives every screen a fixed startup order and shared helpers. onCreate sets the layout from
 * getLayoutId, binds views with ButterKnife, then calls initData, configView and requestData in
 * that order, so configView can use bound views and requestData runs after setup. Each activity
 * holds one progress dialog and a list of Retrofit calls. onDestroy cleans up both, along with the
 * optional EventBus registration.
 */
package com.talnevo.bus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.utils.MPermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    private MaterialDialog materialDialog;
    public WeakReference weakReference;

    /**
     * Subclasses return true to be registered with the default EventBus in onCreate and
     * unregistered in onDestroy. Both ends ask this same method, so it must give the same answer
     * for the whole life of the activity.
     */
    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because binding looks up views
        // inside the layout set here.
        setContentView(getLayoutId());// 布局文件buffeknife绑定
        mContext = this;
        if (isUseEventBus())
        EventBus.getDefault().register(this);  //EventBus

        weakReference = new WeakReference<>(this);
        ButterKnife.bind(this);
        initData();
        configView();
        requestData();
    }

    public abstract void configView();

    public abstract void requestData();

    public void initData() {
    }

    public abstract int getLayoutId();

    /**
     * 初始化加载
     */
    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * 初始化加载
     */
    public void showProgressDialog(String dialogContent) {
        // Only one dialog exists at a time. While one is held, further calls do nothing, so a
        // second call with different text leaves the first text showing.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(dialogContent)
                    .cancelable(false)
                    .progress(true, 0).show();
        }
    }

    /**
     * 去除加载
     */
    public void dimissProgressDialog() {
        // The field is cleared only after a dismiss, so the next showProgressDialog builds a fresh
        // dialog instead of reusing this one.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        if (isUseEventBus())
        EventBus.getDefault().unregister(this);//EventBus
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
        cancel();
        super.onDestroy();
    }

    /** Hands permission answers to MPermissionUtils, where the @Permission advice waits for them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls registered through putCall. Any of them still running when the activity is destroyed
     * get cancelled.
     */
    private List<Call> calls = new ArrayList<>();

    private void cancel() {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * Null entries and calls already held are skipped, so registering the same call twice stores
     * it once.
     */
    public void putCall(Call... cs) {
        for (Call call : cs) {
            if (call != null && !calls.contains(call)) {
                calls.add(call);
            }
        }
    }
}
