/*
 * Shows one order's details. initData reads the order number from the order_id intent extra, and
 * requestData fetches the order through the shared Api service while a progress view is shown. The
 * response either fills eleven labelled TextViews through setData or switches the page to an
 * empty, error or login state. Butter Knife binds the views in onCreate, right after
 * super.onCreate.
 */
package com.talnevo.bus.ui.mine.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.OrderDetailInfo;
import com.talnevo.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends HeadActivity {

    @BindView(R.id.order_number)
    TextView orderNumber;

    @BindView(R.id.order_status)
    TextView orderStatus;

    @BindView(R.id.schedule_name)
    TextView scheduleName;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.up_station_name)
    TextView upStationName;

    @BindView(R.id.down_station_name)
    TextView downStationName;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.is_bill)
    TextView isBill;

    @BindView(R.id.pay_mode)
    TextView payMode;

    @BindView(R.id.pay_status)
    TextView payStatus;

    @BindView(R.id.buy_time)
    TextView buyTime;

    private String mOrderNumber;

    @Override
    public int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    public void configView() {
        setTitle("订单详情");
    }

    @Override
    public void initData() {
        // A missing extra leaves mOrderNumber null, and that null is then passed to
        // getOrderDetail.
        mOrderNumber = getIntent().getStringExtra("order_id");
    }

    @Override
    public void requestData() {
        showProgressView();
        call = Api.getInstance().service.getOrderDetail(mOrderNumber);
        // The call is stored in the call field and handed to putCall from the base class before it
        // is enqueued.
        putCall(call);
        call.enqueue(new Callback<BaseModel<OrderDetailInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<OrderDetailInfo>> call, Response<BaseModel<OrderDetailInfo>> response) {
                showContentView();
                BaseModel<OrderDetailInfo> model = response.body();
                // An HTTP error has no body and shows as a failed request. "00" means data, "200"
                // means no data, "300" means the login has expired and leads to login and then the
                // main screen. Any other code shows the server message.
                if (model == null) {
                    showErrorView("请求失败!");
                } else if (model.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                    setData(model.responseData);
                } else if (model.responseCode.equals(ApiResponseCode.NO_DATA)) {
                    showEmptyView();
                } else if (model.responseCode.equals(ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLoginGoMain(mContext);
                } else {
                    showErrorView(model.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<OrderDetailInfo>> call, Throwable t) {
                // A cancelled call shows nothing. Any other failure shows the error view.
                if (!call.isCanceled()) {
                    showErrorView("请求失败!");
                }
            }
        });
    }

    private Call<BaseModel<OrderDetailInfo>> call;

    /**
     * Runs only for a 00 response. status is shown raw, while every other field gets a fixed label
     * prefix. A null field shows as the text null.
     */
    private void setData(OrderDetailInfo orderDetailInfo) {
        orderNumber.setText("订单编号：" + orderDetailInfo.orderNumber);
        orderStatus.setText(orderDetailInfo.status);
        scheduleName.setText("班线名称：" + orderDetailInfo.scheduleName);
        time.setText("有效日期：" + orderDetailInfo.time);
        upStationName.setText("上车车站：" + orderDetailInfo.upStaion);
        downStationName.setText("下车车站：" + orderDetailInfo.downStaion);
        // totalPrice is printed as received, after a currency sign, with no number formatting.
        price.setText("总计：￥" + orderDetailInfo.totalPrice);
        // isNeedInvoice is mapped to a yes or no word rather than printed as true or false.
        isBill.setText("是否需要发票：" + (orderDetailInfo.isNeedInvoice ? "是" : "否"));
        payMode.setText("支付方式：" + orderDetailInfo.payMethod);
        payStatus.setText("支付状态：" + orderDetailInfo.payStatus);
        buyTime.setText("下单时间：" + orderDetailInfo.createTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind needs the layout's views to be in the window already; otherwise
        // findRequiredViewAsType throws for the first missing id.
        ButterKnife.bind(this);
    }
}
