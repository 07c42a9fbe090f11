/*
 * Lets fragment subclasses load data lazily, only once their view exists and they have been shown
 * to the user. onCreateView inflates and binds getLayoutId, and onViewCreated runs configView
 * before marking the fragment prepared. setUserVisibleHint tracks visibility, and both paths call
 * lazyLoad, which fires requestData at most once per instance. The class also handles optional
 * EventBus registration tied to attach and detach. It shares the same single progress dialog and
 * cancel-on-destroy Retrofit call list as BaseActivity.
 */
package com.talnevo.bus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Three flags drive lazyLoad: the view has been configured, the last visibility hint was true,
     * and requestData has already run.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isLoaded;
    private MaterialDialog materialDialog;
    public Context mContext;
    private Unbinder unbinder;
    public View mView;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getUserVisibleHint();
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * The visibility hint can arrive before or after the view exists. When the view is not ready
     * yet, lazyLoad does nothing, and onViewCreated retries it later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    @LayoutRes
    @NonNull
    abstract public int getLayoutId();

    abstract public void configView();

    abstract public void requestData();

    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Registration happens at attach and unregistration at detach, so events can reach the
        // fragment even while it has no view.
        if (isUseEventBus())
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        if (isUseEventBus())
            EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configView();
        // isPrepared is set only after configView, so requestData never runs against views that
        // have not been configured.
        isPrepared = true;
        onVisible();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the container keeps its own layout
        // params but the framework adds the view itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    private void lazyLoad() {
        // All three conditions must hold, and isLoaded is never reset. A fragment swiped away and
        // back keeps its first data, because requestData runs just once. It also never runs until
        // setUserVisibleHint(true) has been received.
        if (isPrepared && isVisible && !isLoaded) {
            requestData();
            isLoaded = true;
        }

    }


    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pending calls are cancelled and the dialog dismissed here, not in onDestroyView, so they
        // outlive a view that is destroyed and recreated.
        cancel();
        dimissProgressDialog();
        super.onDestroy();
    }

    private List<Call> calls = new ArrayList<>();

    public void cancel() {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void putCall(Call... cs) {
        for (Call call : cs) {
            if (call != null && !calls.contains(call)) {
                calls.add(call);
            }
        }
    }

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
        if (materialDialog == null) {
            // The dialog is built on the context stored in onAttach, so it can only be shown while
            // the fragment is attached.
            materialDialog = new MaterialDialog.Builder(mContext)
                    .content(dialogContent)
                    .cancelable(false)
                    .progress(true, 0).show();

        }
    }

    /**
     * 去除加载
     */
    public void dimissProgressDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

}
