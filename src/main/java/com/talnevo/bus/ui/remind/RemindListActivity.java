/*
 * Shows the user's boarding reminders in a refreshable list and lets them add, delete or toggle
 * one. requestData pulls one page of up to 100 reminders and hands it to the adapter. It runs both
 * from the base refresh flow and when an EventBus post with tag "remind_list_refresh" arrives,
 * which RemindSaveActivity sends after a save. Long-pressing a row asks for confirmation and then
 * calls deleteRemind, while tapping a row's switch calls enableRemind at once. Every reply
 * branches on the same response codes: success updates the rows, NO_DATA shows a custom empty
 * view, NO_LOGIN sends the user to login, and any other code shows the server message.
 */
package com.talnevo.bus.ui.remind;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.ui.remind.adapter.RemindListAdapter;
import com.talnevo.bus.ui.remind.model.RemindInfo;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//上车提醒 列表
public class RemindListActivity extends RefreshActivity<RemindListAdapter> {


    /**
     * Latest list request; each requestData call overwrites it and registers the new call through
     * putCall.
     */
    private Call<BaseModel<List<RemindInfo>>>  call;
    /**
     * Latest delete request, replaced on every deleteRemind call.
     */
    private Call<BaseModel<String>>  delCall;
    /**
     * Latest enable-toggle request, replaced on every enableRemind call.
     */
    private Call<BaseModel<String>>  enableCall;

    @Override
    protected RemindListAdapter initAdapter() {
        return new RemindListAdapter(mContext);
    }

    /**
     * Registered so the remind_list_refresh subscriber below receives events.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void configView() {
        super.configView();
        setTitle("上车提醒");
        setRightImage(R.mipmap.icon_create_chat);
        // Set after super.configView(), so a reply with fewer than 100 rows is taken as the last
        // page.
        pageSize = 100;

        // The title bar's right icon opens the line-number input screen, the same target as the
        // add button in the empty view.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchRemindInputLineNumber(mContext);
            }
        });

        // The adapter reports each row action with a list position; a delete is guarded by a
        // dialog, while a switch toggle goes straight to the server.
        mAdapter.setOnRemindListener(new OnRemindListener() {
            @Override
            public void onItemLongCLick(final int position) {
                // Only the positive button gets a callback, so choosing 取消 closes the dialog
                // without deleting; position is final so the callback can read it later.
                new MaterialDialog.Builder(mContext)
                        .title("提醒删除")
                        .content("确定要删除这个提醒么？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteRemind(position);
                            }
                        })
                        .show();
            }

            @Override
            public void onSwitchButtonClick(int position) {
                enableRemind(position);
            }

        });
    }

    /**
     * pageIndex comes from the base class; a refresh event from the save screen carries true, so
     * isRefresh is true for that reload.
     */
    @Override
    @Subscriber(tag = "remind_list_refresh")
    public void requestData(final boolean isRefresh) {
        call = Api.getInstance().service.remindList(pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<RemindInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<RemindInfo>>> call, Response<BaseModel<List<RemindInfo>>> response) {
                // Runs first on every HTTP reply, so the refresh indicator stops whatever the
                // outcome.
                mRefreshLayout.onComplete();
                BaseModel<List<RemindInfo>> baseModel = response.body();
                if (response.isSuccessful() && null != baseModel) {
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mAdapter.refreshView(isRefresh, baseModel.responseData);
                        // Example: 7 rows against a page size of 100 turns load-more off; exactly
                        // 100 leaves it on, and if the next page then comes back NO_DATA that also
                        // turns it off.
                        if (baseModel.responseData.size() < pageSize) {
                            // 设置数据全部加载完毕
                            setLoadMore(false);
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_DATA)) {
                        // showEmptyView draws only when the adapter has no rows, so NO_DATA on a
                        // later page keeps the rows already shown.
                        showEmptyView();
                        setLoadMore(false);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    // With no parsed body, as Retrofit gives for a non-2xx status, the HTTP status
                    // message is shown instead.
                    showErrorView(null != baseModel ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RemindInfo>>> call, Throwable e) {
                // A network failure switches to the error view only when no rows are shown; with
                // rows present nothing is reported.
                if (mAdapter.isEmpty()) {
                    showErrorView(e.getMessage());
                }
            }
        });

    }

    /**
     * The row is read when the request is sent and removed by itself when the reply arrives, so a
     * reload in between cannot make another row go.
     */
    public void deleteRemind(final int position) {
        // position is the adapter index from the long press; it must still be in range when the
        // dialog is confirmed, or get throws.
        final RemindInfo remindInfo = mAdapter.getDatas().get(position);
        delCall = Api.getInstance().service.remindDel(remindInfo.id);
        putCall(delCall);
        delCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                mRefreshLayout.onComplete();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && null != baseModel) {
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "删除成功");
                        // Removed by object rather than by index; if the row is no longer in the
                        // list, the list is left unchanged.
                        mAdapter.getDatas().remove(remindInfo);
                        mAdapter.notifyDataSetChanged();
                        // Deleting the last row switches to the custom empty view with its add
                        // button.
                        if (mAdapter.isEmpty()) {
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_DATA)) {
                        showEmptyView();
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    showErrorView(null != baseModel ? baseModel.responseMessage : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable e) {
                // Same failure rule as the list request, except that with rows on screen the error
                // text appears as a toast.
                if (mAdapter.isEmpty()) {
                    showErrorView(e.getMessage());
                } else {
                    ToastUtils.showToast(mContext, e.getMessage());
                }
            }
        });

    }

    /**
     * The server call toggles the reminder. The switch flips itself on tap; locally the flag is
     * inverted only on "00", and the rows are redrawn on every outcome, so a refused or failed
     * toggle puts the switch back.
     */
    public void enableRemind(final int position) {
        final RemindInfo remindInfo = mAdapter.getDatas().get(position);
        enableCall = Api.getInstance().service.remindEnable(remindInfo.id);
        putCall(enableCall);
        enableCall.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                mRefreshLayout.onComplete();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && null != baseModel) {
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "设置成功");
                        // The captured object's flag is inverted in place, so the next redraw
                        // shows it; every other outcome leaves the flag as it was.
                        remindInfo.isEnable = !remindInfo.isEnable;
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_DATA)) {
                        showEmptyView();
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    showErrorView(null != baseModel ? baseModel.responseMessage : response.message());
                }
                // Redraws after every branch, including NO_LOGIN and errors, so each row's switch
                // is rebuilt from its stored flag.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable e) {
                // Redraws before reporting, so the switch again matches the unchanged flag.
                mAdapter.notifyDataSetChanged();
                if (mAdapter.isEmpty()) {
                    showErrorView(e.getMessage());
                } else {
                    ToastUtils.showToast(mContext, e.getMessage());
                }
            }
        });
    }

    /**
     * Replaces the base empty view with a layout that offers an add button; does nothing while
     * rows are shown, which lets callers invoke it after any NO_DATA reply.
     */
    @Override
    public void showEmptyView() {

        if (mAdapter.isEmpty()) {
            // Inflated with no parent, so its layout params are supplied on the next line to fill
            // the state layout in both directions.
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.remind_empty_layout, null);
            getStateLayout().showCustomEmptyView(emptyView, (new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)));
            emptyView.findViewById(R.id.add_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.launchRemindInputLineNumber(mContext);
                }
            });
        }
    }


}
