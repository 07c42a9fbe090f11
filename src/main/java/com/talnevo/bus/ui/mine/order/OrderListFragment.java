/*
 * Base class for the order tabs. A subclass supplies the order type, and requestOrderList fetches
 * one page of that type through the shared Api service and passes the rows to mAdapter. The
 * response code decides between rows, an empty view, an error or login. Rows awaiting payment show
 * pay and cancel buttons, which call PayHelper with this fragment as the listener. A pay callback
 * with code 9000, or a successful cancel, reloads from the first page. The error and empty views
 * both retry with a full refresh.
 */
package com.talnevo.bus.ui.mine.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.RefreshFragment;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.OrderListInfo;
import com.talnevo.bus.pay.AliPay;
import com.talnevo.bus.pay.OnOrderCancelListener;
import com.talnevo.bus.pay.PayHelper;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class OrderListFragment extends RefreshFragment implements AliPay.Builder.PayCallBackListener, OnOrderCancelListener {

    /**
     * The returned value is sent as the order type of every getOrderList request this fragment
     * makes.
     */
    public abstract int getOrderType();

    private Call<BaseModel<List<OrderListInfo>>> call;

    @Override
    protected MultiItemTypeAdapter<OrderListInfo> initAdapter() {
        return new OrderListAdapter(mContext);
    }

    @Override
    public void configView() {
        super.configView();
        // Both retry actions use a refresh, so they restart at the first page rather than
        // repeating a load-more.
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
    public void requestData(final boolean isRefresh) {
        requestOrderList(isRefresh);
    }

    public void requestOrderList(final boolean isRefresh) {
        // pageIndex and pageSize come from RefreshFragment. The call field keeps only the latest
        // request. A refresh (also after a pay or a cancel) starts again at the first page.
        if (isRefresh) pageIndex = 1;
        // pageIndex is read here, when the request is built, so later changes to it do not affect
        // this call.
        call = Api.getInstance().service.getOrderList(getOrderType(), pageIndex, pageSize);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<OrderListInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<OrderListInfo>>> call, Response<BaseModel<List<OrderListInfo>>> response) {
                // The refresh indicator is stopped before any branch runs, including the login and
                // error branches.
                mRefreshLayout.onComplete();
                BaseModel<List<OrderListInfo>> model = response.body();
                // An HTTP error has no body and is handled as a failed request. Codes 00 and 200
                // both load the returned rows. Only 200 switches to the empty view, and only when
                // the adapter holds no rows.
                if (model == null) {
                    // Reuses the failure path below. The call was not cancelled, so its error
                    // handling runs.
                    onFailure(call, null);
                } else if (model.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                    mAdapter.refreshView(isRefresh, model.responseData);
                } else if (model.responseCode.equals(ApiResponseCode.NO_DATA)) {
                    mAdapter.refreshView(isRefresh, model.responseData);
                    // The empty view appears only when the adapter holds no rows after this
                    // update, so an empty extra page leaves the loaded list showing.
                    if (mAdapter.getItemCount() == 0) {
                        stateLayout.showEmptyView("未查询到数据");
                    }
                } else if (model.responseCode.equals(ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLogin(mContext);
                } else {
                    // When rows are already on screen, errors appear as a toast so the list stays
                    // visible. A failed load-more is asked again.
                    if (!isRefresh) pageIndex--;
                    if (mAdapter.getItemCount() == 0) {
                        stateLayout.showErrorView(model.responseMessage);
                    } else {
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<OrderListInfo>>> call, Throwable t) {
                // A cancelled call is ignored entirely: the refresh indicator is not stopped and
                // pageIndex is not touched.
                if (!call.isCanceled()) {
                    mRefreshLayout.onComplete();
                    // Example: if pageIndex is 3 when a load-more fails, it drops to 2. A failed
                    // refresh leaves it at 1.
                    if (!isRefresh) pageIndex--;
                    if (mAdapter.getItemCount() == 0) {
                        stateLayout.showErrorView("请求失败!");
                    } else {
                        ToastUtils.showToast(mContext, "请求失败!");
                    }
                }
            }
        });
    }

    @Override
    public void onPayCallBack(int code, String msg, String data) {
        // The toast shows data, not msg, for every code.
        ToastUtils.showToast(mContext, data);
        // Only code 9000 reloads the list. Any other code just shows the toast.
        if (code == 9000) {
            requestData(true);
        }
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.showToast(mContext, "订单取消成功");
        // Reloads from the first page so that the list reflects the server after the cancel.
        requestData(true);
    }

    @Override
    public void onCancelFailed(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void onNoLogin(String message) {
        ToastUtils.showToast(mContext, message);
        // Here the login flow goes on to the main screen, unlike an expired login in the list
        // response.
        LaunchUtils.launchLoginGoMain(mContext);
    }

    /**
     * The adapter is an inner class rather than a static one, so its listeners can pass the
     * enclosing fragment to PayHelper.
     */
    public class OrderListAdapter extends CommonAdapter<OrderListInfo> {

        public OrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.order_list_item;
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListInfo orderInfo, int position) {
            holder.setText(R.id.order_number, "订单编号:" + orderInfo.orderNumber);
            holder.setText(R.id.order_status, orderInfo.status);
            holder.setText(R.id.schedule_name, "班线名称：" + orderInfo.scheduleName);
            holder.setText(R.id.price, "总计：￥" + orderInfo.totalPrice);
            holder.setText(R.id.time, "有效时间：" + orderInfo.time);
            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.launchOrderDetail(mContext, orderInfo.orderNumber);
                }
            });
            // The pay area shows only when status equals the fixed pending-payment label. Both
            // branches set visibility because a recycled row keeps its previous visibility.
            if (TextUtils.equals(orderInfo.status, "待付款")) {
                holder.setVisible(R.id.pay_layout, true);
            } else {
                holder.setVisible(R.id.pay_layout, false);
            }
            holder.setOnClickListener(R.id.order_pay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host activity to be MineOrderActivity. Any other host
                    // throws ClassCastException on tap.
                    PayHelper.payTicket((MineOrderActivity) getActivity(), orderInfo.orderNumber, OrderListFragment.this);
                }
            });
            holder.setOnClickListener(R.id.order_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayHelper.cancel(orderInfo.orderNumber, OrderListFragment.this);
                }
            });
        }
    }
}
