/*
 * Shows the list of promoted lines in a refreshable list backed by an ActiveLineAdapter. Load-more
 * is turned off in configView, so every request fetches the whole list from one endpoint and
 * isRefresh only decides how refreshView applies it. The error and empty views replace the list
 * only when the adapter holds no items, so a failed refresh leaves earlier content on screen.
 */
package com.talnevo.bus.ui.custom.activity;

import android.text.TextUtils;

import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.ActiveLineListItem;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.ui.custom.adapter.ActiveLineAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineListActivity extends RefreshActivity {
    private Call<BaseModel<List<ActiveLineListItem>>> call;

    @Override
    public void configView() {
        super.configView();
        setTitle("活动专线");
        setLoadMore(false);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        call = Api.getInstance().service.getActiveLine();
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ActiveLineListItem>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ActiveLineListItem>>> call, Response<BaseModel<List<ActiveLineListItem>>> response) {
                // onComplete runs before any early return so every outcome ends the refresh.
                onComplete();
                // A non-successful HTTP status returns silently, leaving whatever the screen
                // already showed.
                if (!response.isSuccessful()) return;
                BaseModel<List<ActiveLineListItem>> bodyModel = response.body();
                if (bodyModel == null) {
                    if (mAdapter.getItemCount() == 0) {
                        showErrorView("返回错误");
                    }
                    return;
                }
                if (TextUtils.equals(bodyModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    mAdapter.refreshView(isRefresh, bodyModel.responseData);
                    // The view state follows the adapter count after the update: a refresh that
                    // returns no items shows the empty view, otherwise the list is shown.
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else {
                    if (mAdapter.getItemCount() == 0) {
                        showErrorView(bodyModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ActiveLineListItem>>> call, Throwable t) {
                onComplete();
                if (mAdapter.getItemCount() == 0) {
                    showErrorView("服务器请求失败");
                }
            }
        });
    }

    @Override
    protected MultiItemTypeAdapter initAdapter() {
        return new ActiveLineAdapter(mContext);
    }
}
