/*
 * Shows the user's saved items as a paged list, built on RefreshActivity's refresh and load-more
 * frame. requestData asks for page pageIndex of size pageSize and branches on the response code:
 * rows, empty, login needed or error. A collect_list_refresh event restarts from page 1.
 */
package com.talnevo.bus.ui.mine;

import android.text.TextUtils;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.CollectionInfo;
import com.talnevo.bus.ui.mine.adapter.CollectionAdapter;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends RefreshActivity {


    /**
     * Holds the most recent request only; each requestData call replaces it.
     */
    private Call<BaseModel<List<CollectionInfo>>> call;

    @Override
    public void configView() {
        setTitle("我的收藏");
        super.configView();
    }

    @Override
    protected MultiItemTypeAdapter initAdapter() {
        // The parent asks for this adapter, and CollectionAdapter supplies the list rows.
        return new CollectionAdapter(mContext);
    }

    @Subscriber(tag = "collect_list_refresh")
    public void onRefresh(boolean update) {
        // Resetting to 1 first makes the reload start at the first page, whatever page load-more
        // had reached; the boolean is ignored.
        pageIndex = 1;
        requestData(true);
    }

    @Override
    public void requestData(boolean isRefresh) {
        call = Api.getInstance().service.collectionList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<CollectionInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<CollectionInfo>>> call, Response<BaseModel<List<CollectionInfo>>> response) {
                // Stopping the indicator before any branch means it ends for every response.
                mRefreshLayout.onComplete();
                BaseModel<List<CollectionInfo>> model = response.body();
                if (response.isSuccessful() && model != null) {
                    if (TextUtils.equals(model.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mAdapter.refreshView(isRefresh, model.responseData);
                        // A short page means the end of the list, so load-more stops; a full page
                        // (also after a refresh) turns it on again.
                        setLoadMore(model.responseData.size() >= pageSize);
                    } else if (TextUtils.equals(model.responseCode, ApiResponseCode.NO_DATA)) {
                        mAdapter.refreshView(isRefresh, model.responseData);
                        showEmptyView("未查询到数据");
                        setLoadMore(false);
                    } else if (TextUtils.equals(model.responseCode, ApiResponseCode.NO_LOGIN)) {
                        // NO_LOGIN sends the user to log in and leaves the list and pageIndex
                        // unchanged.
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        // A failed load-more steps the page back: pageIndex 3 becomes 2, so the
                        // next load-more asks for the same page again.
                        if (!isRefresh) pageIndex--;
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                } else {
                    if (!isRefresh) pageIndex--;
                    // When there is no body, the HTTP status message is shown instead.
                    showErrorView(model != null ? model.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<CollectionInfo>>> call, Throwable t) {
                mRefreshLayout.onComplete();
                // On network failure the error view replaces only an empty list; rows already
                // shown stay visible, and a failed load-more is asked again.
                if (!isRefresh) pageIndex--;
                if (mAdapter.isEmpty()) {
                    showErrorView(t.getMessage());
                }
            }
        });
    }

    @Override
    protected boolean isUseEventBus() {
        // Returns true so the event bus can reach onRefresh with collect_list_refresh.
        return true;
    }
}
