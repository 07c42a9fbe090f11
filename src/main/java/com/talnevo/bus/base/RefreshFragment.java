/*
 * Gives subclasses a paged list with pull-to-refresh. onCreateView wraps the layout in a
 * StateLayout and finds the refresh layout and the RecyclerView. configView then takes the
 * subclass's adapter and wires the refresh listener. That listener keeps pageIndex up to date and
 * calls requestData(boolean). Subclasses supply the adapter and the loading, reading pageIndex and
 * pageSize from these public fields.
 */
package com.talnevo.bus.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.cr.framework.widget.statelayout.StateLayout;
import com.talnevo.bus.R;

/**
 * 下拉刷新、上拉加载的列表Fragment，与RefreshActivity相同，但没有标题栏：
 * 列表布局包在stateLayout里，T是列表项的类型。
 */
public abstract class RefreshFragment<T> extends BaseFragment {
    public StateLayout stateLayout;
    public MaterialRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    /**
     * Page size for the subclasses' requests; 10 by default.
     */
    public int pageSize = 10;
    /**
     * Page numbers start at 1. onRefresh resets this to 1, and each load-more adds one before
     * requesting. For example, a refresh followed by two load-mores leaves it at 3.
     */
    public int pageIndex = 1;
    public MultiItemTypeAdapter<T> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Like HeadHelper without the head: the list layout becomes the content child of a state
        // layout, and the state layout is the fragment's view.
        View content = inflater.inflate(getLayoutId(), container, false);
        stateLayout = new StateLayout(mContext);
        stateLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // findViewById returns null if the layout lacks these ids, and configRecyclerView would
        // then fail on first use.
        mRefreshLayout = content.findViewById(R.id.refresh_layout);
        mRecyclerView = content.findViewById(R.id.recycler_view);
        // mView is the StateLayout wrapper, not the inflated content, so base-class code that uses
        // mView works on the wrapper.
        mView = stateLayout;
        return mView;
    }

    @Override
    public void configView() {
        configRecyclerView();
    }

    /**
     * 初始化adapter
     */
    protected abstract MultiItemTypeAdapter<T> initAdapter();

    /**
     * 设置RecyclerView
     */
    private void configRecyclerView() {
        mAdapter = initAdapter();
        // Fails at once when the subclass returns no adapter, instead of showing an empty list.
        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the RecyclerView does not pass nested scroll events to its
        // parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout.setShowProgressBg(true);
        mRefreshLayout.setWaveShow(true);
        mRefreshLayout.setLoadMore(true);
        //设置刷新事件：刷新回到第一页，加载更多先翻页再请求
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                requestData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is raised before the call, so requestData(false) finds the page to
                // fetch already in pageIndex.
                pageIndex++;
                requestData(false);
            }
        });

        //滚动时暂停图片加载，停止后恢复
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Glide.with(this fragment) ties the requests to the fragment's lifecycle.
                    // Loading resumes only when scrolling is idle and pauses while the list is
                    // dragged or settling.
                    Glide.with(RefreshFragment.this).resumeRequests();
                } else {
                    Glide.with(RefreshFragment.this).pauseRequests();
                }
            }
        });
    }

    /**
     * 默认按刷新请求数据
     */
    @Override
    public void requestData() {
        requestData(true);
    }

    /**
     * isRefresh is true when pageIndex was just reset to 1, and false right after a load-more
     * raised it.
     */
    public abstract void requestData(boolean isRefresh);

    @NonNull
    @Override
    public int getLayoutId() {
        // Must contain refresh_layout and recycler_view.
        return R.layout.refresh_layout;
    }
}
