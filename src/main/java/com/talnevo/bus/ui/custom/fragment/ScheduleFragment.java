/*
 * Loads schedule items for a category that each subclass supplies, and shows them in a
 * pull-to-refresh list with content, empty and error states. requestData forwards to
 * requestSchedule. requestSchedule enqueues a Retrofit call and hands it to the inherited putCall.
 * When the answer arrives, the response code decides which state view to show, and the adapter is
 * refreshed or extended. Tapping the error view or the empty view always retries as a full
 * refresh, so subclasses only have to return a category number.
 */
package com.talnevo.bus.ui.custom.fragment;

import android.view.View;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshFragment;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.ScheduleListItem;
import com.talnevo.bus.ui.custom.adapter.ScheduleAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ScheduleFragment extends RefreshFragment<ScheduleListItem>{



    @Override
    protected MultiItemTypeAdapter<ScheduleListItem> initAdapter() {
        return new ScheduleAdapter(mContext, null);
    }

    @Override
    public void configView() {
        super.configView();
        // Both retry actions pass true, so the list is cleared and reloaded rather than appended
        // to.
        stateLayout.setErrorAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        stateLayout.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    @Override
    public void requestData(boolean isRefresh) {
        requestSchedule(isRefresh);
    }



    /**
     * Holds only the most recent request; each call to requestSchedule overwrites it.
     */
    private Call<BaseModel<List<ScheduleListItem>>> call;
    public void requestSchedule(final boolean isRefresh){
        int category = getCategory();
        call = Api.getInstance().service.getScheduleList(category);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<ScheduleListItem>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ScheduleListItem>>> call, Response<BaseModel<List<ScheduleListItem>>> response) {
                // The clear happens before the body is checked, so a refresh whose body is null
                // still leaves the list empty.
                if (isRefresh){
                    mAdapter.clear();
                }
                if (response!=null){
                    // The refresh indicator is stopped before the body is inspected, so it ends on
                    // every response outcome below.
                    mRefreshLayout.onComplete();
                    BaseModel<List<ScheduleListItem>> body = response.body();
                    if (body!=null){
                        //200  暂无数据，
                        //00 返回数据，
                        if (body.responseCode.equals(ApiResponseCode.RESPHONE_OK)){
                            stateLayout.showContentView();
                            mAdapter.refreshView(isRefresh,body.responseData);
                        }else if (body.responseCode.equals(ApiResponseCode.NO_DATA)){
                            // The NO_DATA data still goes through refreshView. The empty view
                            // appears only if the adapter then holds zero items, so a load-more
                            // that returns nothing keeps the rows already shown.
                            mAdapter.refreshView(isRefresh,body.responseData);
                            if (mAdapter.getItemCount()==0)
                                stateLayout.showEmptyView("未查询到数据");
                        }else {
                            // An error replaces the list with the error view only when there is
                            // nothing to show; otherwise the existing rows stay and the message is
                            // toasted.
                            if (mAdapter.getItemCount()==0)
                                stateLayout.showErrorView(body.responseMessage);
                            else ToastUtils.showToast(mContext, body.responseMessage);
                        }
                    }else{
                        // A response with no parseable body, for example a non-2xx HTTP status, is
                        // reported by toasting the response's toString.
                        ToastUtils.showToast(mContext, response.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ScheduleListItem>>> call, Throwable t) {
                mRefreshLayout.onComplete();
                // A network failure follows the same rule: error view when the list is empty,
                // toast otherwise.
                if (mAdapter.getItemCount()==0)
                    stateLayout.showErrorView("请求失败,请检查网络!");
                else ToastUtils.showToast(mContext, "请求失败,请检查网络!");
            }
        });

    }

    /**
     * The value is passed unchanged to getScheduleList; the subclasses shown return 1, 2 and 3.
     */
    abstract int getCategory();
}
