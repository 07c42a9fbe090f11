/*
 * Shows the user's ticket history as a paged list, using RefreshActivity's refresh and load-more
 * layout and a TicketListAdapter. requestData resets pageIndex to 1 on refresh. It then fetches
 * one page of pageSize items and passes them to the adapter together with the isRefresh flag. The
 * page size also decides whether load-more stays enabled. Error codes send the user to login,
 * disable loading, or show an error. On failures during load-more, pageIndex is stepped back.
 */
package com.talnevo.bus.ui.mine.ticket;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.TicketInfo;
import com.talnevo.bus.ui.mine.adapter.TicketListAdapter;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 电子票历史记录列表
 */
public class TicketLisActivity extends RefreshActivity<TicketListAdapter> {

    /**
     * Overwritten by each request; putCall also receives it.
     */
    private Call<BaseModel<List<TicketInfo>>> call;


    @Override
    public void configView() {
        super.configView();
        setTitle("电子票历史记录");
    }

    @Override
    protected TicketListAdapter initAdapter() {
        return new TicketListAdapter(mContext);
    }



    @Override
    public void requestData(final boolean isRefresh) {
        // Load-more arrives with pageIndex already advanced by RefreshActivity's listener.
        if (isRefresh) {
            pageIndex = 1;
        }

        call = Api.getInstance().service.getTicketList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<TicketInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<TicketInfo>>> call, Response<BaseModel<List<TicketInfo>>> response) {
                // Stops the refresh or load indicator first, whatever the outcome.
                mRefreshLayout.onComplete();
                // A non-2xx HTTP response only stops the indicator; nothing else changes.
                if (response.isSuccessful()) {
                    BaseModel<List<TicketInfo>> model = response.body();
                    if (model.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                        // A short page means the last page: with pageSize 10, a page of 7 items
                        // turns load-more off. A page of exactly 10 leaves it on, so the next
                        // request may come back empty or as NO_DATA.
                        if (model.responseData.size() < pageSize) {
                            mRefreshLayout.setLoadMore(false);
                        } else {
                            mRefreshLayout.setLoadMore(true);
                        }
                        mAdapter.refreshView(isRefresh, model.responseData);
                        // An empty adapter after the update, for example after a refresh with no
                        // tickets, shows the empty view.
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView();
                        }
                    } else if (model.responseCode.equals(ApiResponseCode.CHECK_FAILED)) {
                        // An expired or rejected session sends the user to login.
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else if (model.responseCode.equals(ApiResponseCode.NO_DATA)){
                        // The adapter is left untouched, so rows already shown stay visible.
                        mRefreshLayout.setLoadMore(false);
                    }else{
                        // The error view replaces the list only when nothing is shown yet;
                        // otherwise only the toast appears. A failed load-more is asked again.
                        if (!isRefresh) pageIndex--;
                        if (mAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<TicketInfo>>> call, Throwable t) {
                mRefreshLayout.onComplete();
                // For example, a failed load of page 3 sets pageIndex back to 2, so the next
                // load-more asks for page 3 again.
                if (!isRefresh) pageIndex--;
                ToastUtils.showToast(mContext,t.getMessage());
                // Unlike the response-error branch, this shows the error view even when rows are
                // already listed.
                showErrorView();
            }
        });
    }

}
