/*
 * Shows the route, fare and end stations of a schedule passed in the launching intent, then places
 * a ticket order and hands the returned order id to the payment flow. initData reads the extras,
 * configView fills the views, and a click on the submit view runs onSubmitOrder, whose server
 * response either starts payment through PayHelper or ends with a toast. The progress dialog shown
 * on submit stays up while payment runs and is closed in onPayCallBack, which on success also
 * closes ScheduleDetailActivity and this screen.
 */
package com.talnevo.bus.ui.custom.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.manager.ActivityStackManager;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.pay.AliPay;
import com.talnevo.bus.pay.PayHelper;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleOrderActivity extends HeadActivity implements AliPay.Builder.PayCallBackListener {
    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.route_price)
    TextView routePrice;
    @BindView(R.id.submit_order)
    TextView submitOrder;
    @BindView(R.id.up_station_name)
    TextView upStationName;
    @BindView(R.id.down_station_name)
    TextView downStationName;

    private ScheduleDetail mScheduleDetail;
    /**
     * Selects the fare and is sent with the order: 0 shows the daily fare, 1 and 2 the monthly
     * one, and it defaults to 0 when the extra is absent.
     */
    private int ticketType;

    @Override
    public int getLayoutId() {
        return R.layout.ticket_order_activity;
    }

    @Override
    public void initData() {
        mScheduleDetail = (ScheduleDetail) getIntent().getSerializableExtra("schedule_detail");
        ticketType = getIntent().getIntExtra("ticket_type", 0);
    }

    @Override
    public void configView() {
        setTitle("购买车票");
        routeName.setText(mScheduleDetail.getRouteName());
        // Any ticketType other than 0, 1 or 2 leaves the price text as it is in the layout.
        switch (ticketType) {
            case 0:
                routePrice.setText("¥" + mScheduleDetail.getDailyFare());
                break;
            case 1:
            case 2:
                routePrice.setText("¥" + mScheduleDetail.getMonthlyFare());
                break;
        }
        // With no stations the submit view is hidden, which keeps onSubmitOrder from indexing an
        // empty site list; otherwise the first and last sites are used as the boarding and
        // alighting stations.
        if (mScheduleDetail.getSites() != null && mScheduleDetail.getSites().size() > 0) {
            List<ScheduleDetail.SitesBean> sitesBeans = mScheduleDetail.getSites();
            upStationName.setText(sitesBeans.get(0).getName());
            downStationName.setText(sitesBeans.get(sitesBeans.size() - 1).getName());
        } else {
            ToastUtils.showToast(mContext, "当前线路无站点信息");
            submitOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestData() {
    }

    @OnClick(R.id.submit_order)
    public void onViewClicked() {
        onSubmitOrder();
    }

    private void onSubmitOrder() {
        showProgressDialog("订单提交中");
        List<ScheduleDetail.SitesBean> sitesBeans = mScheduleDetail.getSites();
        // Orders the whole route, sending the schedule id, the station ids of the first and last
        // sites, and the ticket type.
        Call<BaseModel<String>> call = Api.getInstance().service.getTickekOrderId(mScheduleDetail.getScheduleId()
                , sitesBeans.get(0).getStationId(), sitesBeans.get(sitesBeans.size() - 1).getStationId(), ticketType);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                if (response.isSuccessful()) {
                    BaseModel<String> model = response.body();
                    if (model != null) {
                        if (TextUtils.equals(model.responseCode, "00")) {
                            String orderId = model.responseData;
                            // With a non-empty id the dialog is left open, and onPayCallBack
                            // closes it once payment returns.
                            if (!TextUtils.isEmpty(orderId)) {
                                PayHelper.payTicket(ScheduleOrderActivity.this, orderId, ScheduleOrderActivity.this);
                            } else {
                                dimissProgressDialog();
                                ToastUtils.showToast(mContext, model.responseMessage);
                            }
                        } else if (TextUtils.equals(model.responseCode, "300")) {
                            dimissProgressDialog();
                            finish();
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            dimissProgressDialog();
                            ToastUtils.showToast(mContext, model.responseMessage);
                        }
                    } else {
                        dimissProgressDialog();
                        ToastUtils.showToast(mContext, "数据解析失败,请重试!");
                    }
                } else {
                    dimissProgressDialog();
                    ToastUtils.showToast(mContext, "服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
            }
        });
    }

    @Override
    public void onPayCallBack(int code, String memo, String result) {
        dimissProgressDialog();
        ToastUtils.showToast(mContext, result);
        if (code == 9000) {
            ActivityStackManager.getInstance().killActivity(ScheduleDetailActivity.class);
            finish();
        }
    }
}
