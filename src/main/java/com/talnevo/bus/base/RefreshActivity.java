package com.talnevo.bus.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.R;

/**
 * Turns HeadActivity into a paged list screen. Its fixed layout holds a MaterialRefreshLayout
 * around a RecyclerView, bound by ButterKnife before configView runs. configView takes the adapter
 * from initAdapter and wires pull to refresh and load more into requestData(boolean). pageIndex
 * resets to 1 on refresh and grows by one on each load more. The empty and error placeholders are
 * shown only while the adapter is empty, so a failed later page keeps the rows already loaded.
 * Image loading through Glide pauses while the list scrolls.
 */
public abstract class RefreshActivity<T extends MultiItemTypeAdapter> extends HeadActivity {
    @BindView(R.id.refresh_layout)
    public MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * This is the page size subclasses send with each request. pageIndex is 1-based and is changed
     * only by the refresh listener.
     */
    public int pageSize = 10;
    public int pageIndex=1;
    public T mAdapter;


    @Override
    public void configView() {
        configRecyclerView();
    }

    /**
     * 初始化adapter
     */
    protected abstract T initAdapter();

    /**
     * 设置是否允许上拉加载更多
     */
    public void setLoadMore(boolean lodeMore){
        if (mRefreshLayout!=null)
            mRefreshLayout.setLoadMore(lodeMore);
    }

    /**
     * 设置RecyclerView
     */
    private void configRecyclerView() {
        // initAdapter is called once here. A null return throws, because every later placeholder
        // check reads mAdapter.getItemCount().
        mAdapter = initAdapter();
        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        }
        mRecyclerView.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the refresh layout handles the pull gestures instead
        // of the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout.setShowProgressBg(true);
        mRefreshLayout.setWaveShow(true);
        mRefreshLayout.setLoadMore(true);
        //设置刷新事件
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull to refresh goes back to page 1, and a load more asks for the next page.
                // For example, after two loads more pageIndex is 3, and a refresh sets it back to
                // 1.
                pageIndex=1;
                requestData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex++;
                requestData(false);
            }
        });

        //滚动时暂停图片加载，停止后恢复
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests resume only when scrolling stops, and any other scroll state
                // pauses them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(RefreshActivity.this).resumeRequests();
                } else {
                    Glide.with(RefreshActivity.this).pauseRequests();
                }
            }
        });
    }

    /**
     * 默认按刷新请求数据
     */
    @Override
    public void requestData() {
        // The first load, and the retry from the empty or error placeholder, both count as a
        // refresh. Note that pageIndex is not reset here, unlike in the pull to refresh listener.
        requestData(true);
    }

    public abstract void requestData(boolean isRefresh);

    @Override
    public void showContentView() {
        super.showContentView();
    }

    @Override
    public void showEmptyView() {
        // The placeholder is shown only when the list has no rows. If 20 rows are already shown, a
        // later empty page leaves them visible.
        if (mAdapter.getItemCount() == 0) {
            super.showEmptyView();
        }
    }

    @Override
    public void showEmptyView(String s) {
        int itemCount = mAdapter.getItemCount();
        System.out.print("----showEmptyView-------"+itemCount);
        if (mAdapter.getItemCount() == 0) {
            super.showEmptyView(s);
        }
    }

    //刷新结束
    public void onComplete() {
        // Ends the refresh or load more animation. Subclasses call it when their request finishes.
        mRefreshLayout.onComplete();
    }

    @Override
    public void showErrorView() {
        if (mAdapter.getItemCount() == 0) {
            super.showErrorView();
        }
    }

    @Override
    public void showErrorView(String s) {
        if (mAdapter.getItemCount() == 0) {
            super.showErrorView(s);
        }
    }

    @NonNull
    @Override
    public int getLayoutId() {
        // HeadActivity wraps this layout under the title bar, and ButterKnife finds refresh_layout
        // and recycler_view inside it.
        return R.layout.refresh_layout;
    }



}
