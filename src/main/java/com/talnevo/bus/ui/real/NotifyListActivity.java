/*
 * Shows the messages of one notify type a page at a time. initData reads the type from the intent,
 * and the adapter, the title and each request use it. requestData fetches the page at the
 * inherited pageIndex and pageSize through Retrofit. The callback then picks content, empty, error
 * or the login screen by response code. After a successful refresh it posts the page's item count
 * on the event bus under a tag chosen by type.
 */
package com.talnevo.bus.ui.real;

import android.text.TextUtils;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.ui.real.adapter.NotifyListAdapter;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 某一类消息的分页列表（extra notify_type）。首页载入后把已读条数按类型发到事件总线，
 * 首页的未读角标据此清除。
 */
public class NotifyListActivity extends RefreshActivity<NotifyListAdapter> {
    /**
     * The adapter, the title and postReaded all read this, so they depend on initData having set
     * it first.
     */
    private int notifyType;

    @Override
    public void initData() {
        // A missing extra falls back to TYPE_NOTICE, so the screen then lists system notices.
        notifyType = getIntent().getIntExtra("notify_type", NotifyInfo.TYPE_NOTICE);
    }

    @Override
    protected NotifyListAdapter initAdapter() {
        return new NotifyListAdapter(mContext, notifyType);
    }

    @Override
    public void configView() {
        super.configView();
        // Any type other than order or interact gets the system-notice title.
        setTitle(notifyType == NotifyInfo.TYPE_ORDER ? "订单消息" : notifyType == NotifyInfo.TYPE_INTERACT ? "互动消息" : "系统公告");
    }

    @Override
    public void requestData(final boolean isRefresh) {
        Call<BaseModel<List<NotifyInfo>>> call = Api.getInstance().service.getNotifyList(notifyType, pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<NotifyInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<NotifyInfo>>> call, Response<BaseModel<List<NotifyInfo>>> response) {
                // Called before the branches, so it runs for every response, including failures
                // and the login redirect.
                onComplete();
                BaseModel<List<NotifyInfo>> body = response.body();
                // An HTTP error status and an empty body are both treated as a failed request.
                if (!response.isSuccessful() || body == null) {
                    failed("服务器请求失败");
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    List<NotifyInfo> list = body.responseData;
                    mAdapter.refreshView(isRefresh, list);
                    // More pages may follow only while full pages come back.
                    setLoadMore(list != null && list.size() >= pageSize);
                    // Decided by the adapter's total, not the page, so an empty later page keeps
                    // the earlier rows on screen.
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView("暂无消息");
                    } else {
                        showContentView();
                    }
                    // Only the first-page load posts a count: the size of that page, or 0 for a
                    // null list.
                    if (isRefresh) {
                        postReaded(list == null ? 0 : list.size());
                    }
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                    // On refresh, NO_DATA clears old rows and shows the empty view; on a later
                    // page, the loaded rows stay and only paging stops.
                    if (isRefresh) {
                        mAdapter.clear();
                        showEmptyView("暂无消息");
                    }
                    setLoadMore(false);
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_LOGIN)) {
                    // When the session is gone, this opens login and closes the list.
                    LaunchUtils.launchLogin(mContext);
                    finish();
                } else {
                    failed(body.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<NotifyInfo>>> call, Throwable t) {
                onComplete();
                failed("服务器请求失败,请检查网络!");
            }
        });
    }

    /**
     * The error view replaces the screen only when nothing is loaded; otherwise a toast keeps the
     * loaded rows visible.
     */
    private void failed(String message) {
        if (mAdapter.getItemCount() == 0) {
            showErrorView(message);
        } else {
            ToastUtils.showToast(mContext, message);
        }
    }

    /**
     * TYPE_ORDER and any other type post nothing; only notice and interact have a read-count tag.
     */
    private void postReaded(int count) {
        if (notifyType == NotifyInfo.TYPE_NOTICE) {
            EventBus.getDefault().post(count, "notify_notice_readed_count");
        } else if (notifyType == NotifyInfo.TYPE_INTERACT) {
            EventBus.getDefault().post(count, "notify_interact_readed_count");
        }
    }
}
