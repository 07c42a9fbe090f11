/*
 * Builds a purchase form for one promoted line, submits it as an order, then hands the returned
 * order id to payment. The line detail arrives as a serializable intent extra in initData and
 * fills the form in configView. The submit click validates the passenger count, onSubmitOrder
 * requests an order id, and PayHelper.payTicket later reports back through onPayCallBack. The
 * progress dialog opened on submit stays up through payment and is closed either by a failure
 * branch or by the pay callback.
 */
package com.talnevo.bus.ui.custom.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.ActiveLineDetail;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.SiteInfo;
import com.talnevo.bus.pay.AliPay;
import com.talnevo.bus.pay.PayHelper;
import com.talnevo.bus.utils.LaunchUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveLineOrderActivity extends HeadActivity implements AliPay.Builder.PayCallBackListener {
    @BindView(R.id.active_name)
    TextView activeName;
    @BindView(R.id.active_price)
    TextView activePrice;
    @BindView(R.id.active_time)
    TextView activeTime;
    @BindView(R.id.up_station_name)
    TextView upStationName;
    private SiteInfo upSite;
    @BindView(R.id.down_station_name)
    TextView downStationName;
    private SiteInfo downSite;
    @BindView(R.id.person_count)
    EditText personCount;
    private ActiveLineDetail mActiveLineDetail;

    @Override
    public void initData() {
        mActiveLineDetail = (ActiveLineDetail) getIntent().getSerializableExtra("active_line_detail");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activeline_order_activity;
    }

    @Override
    public void configView() {
        setTitle("立即购买");
        // Relies on initData having already stored the detail; a null extra would fail at the
        // first field access here.
        activeName.setText(mActiveLineDetail.name);
        activePrice.setText("￥" + mActiveLineDetail.price);
        activeTime.setText(mActiveLineDetail.startDate);
        List<SiteInfo> sites = mActiveLineDetail.sites;
        // Boarding is the first site and alighting the last: with four sites these are indexes 0
        // and 3, while with zero or one site both name views keep their layout text.
        if (sites != null && sites.size() > 1) {
            upSite = sites.get(0);
            downSite = sites.get(sites.size() - 1);
            upStationName.setText(upSite.name);
            downStationName.setText(downSite.name);
        }
        // Starting at 1 means a submit without editing sends a count of 1.
        personCount.setText("1");
    }

    @OnClick(R.id.submit_order)
    public void onViewClicked() {
        if (TextUtils.isEmpty(personCount.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入乘车人数！");
            personCount.requestFocus();
            return;
        }
        int count;
        try {
            // Non-digits such as "2a", or a value beyond int range, throw and show the
            // correct-number prompt; zero or negative values parse and are sent as typed.
            count = Integer.parseInt(personCount.getText().toString());
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "请输入正确的数字！");
            personCount.requestFocus();
            return;
        }
        onSubmitOrder(count);
    }

    private void onSubmitOrder(int count) {
        showProgressDialog("订单提交中");
        List<SiteInfo> sites = mActiveLineDetail.sites;
        if (sites != null && !sites.isEmpty()) {
            // Only the first site's id is sent as the station; the reply carries the order id in
            // responseData.
            Call<BaseModel<String>> call = Api.getInstance().service.getActiveOrderId(mActiveLineDetail.id, sites.get(0).id, count);
            putCall(call);
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    if (response.isSuccessful()) {
                        BaseModel<String> bodyModel = response.body();
                        if (bodyModel != null) {
                            // Code "00" with a non-empty id starts payment without closing the
                            // dialog; "00" with an empty id, and any other code except "300", show
                            // the server message.
                            if (TextUtils.equals(bodyModel.responseCode, "00")) {
                                String orderId = bodyModel.responseData;
                                if (!TextUtils.isEmpty(orderId)) {
                                    PayHelper.payTicket(ActiveLineOrderActivity.this, orderId, ActiveLineOrderActivity.this);
                                } else {
                                    dimissProgressDialog();
                                    ToastUtils.showToast(mContext, bodyModel.responseMessage);
                                }
                            } else if (TextUtils.equals(bodyModel.responseCode, "300")) {
                                dimissProgressDialog();
                                finish();
                                LaunchUtils.launchLoginGoMain(mContext);
                            } else {
                                dimissProgressDialog();
                                ToastUtils.showToast(mContext, bodyModel.responseMessage);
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
        } else {
            dimissProgressDialog();
            ToastUtils.showToast(mContext, "该线路没有起始站点，无法购买");
        }
    }

    @Override
    public void onPayCallBack(int code, String orderId, String msg) {
        dimissProgressDialog();
        ToastUtils.showToast(mContext, msg);
        // Only code 9000 closes the order screen; any other code shows msg and leaves the form
        // open.
        if (code == 9000) {
            finish();
        }
    }

    @Override
    public void requestData() {

    }
}
