/*
 * Shows the details of one schedule. initData reads schedule_id from the intent, requestData
 * fetches that schedule unless the id is 0, and on an OK response stores mDetail and fills the
 * text views and the station list. The buy button, annotated with CheckLogin, either signs up
 * directly when sign-up is allowed or opens a ticket-type dialog that launches the ticket order.
 * mDetail stays null until a load succeeds, and the click handler does nothing while it is null.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.ui.custom.adapter.ScheduleDetailStationAdapter;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleDetailActivity extends HeadActivity {
    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.route_mileage)
    TextView routeMileage;
    @BindView(R.id.route_price)
    TextView routePrice;

    @BindView(R.id.buy)
    TextView buyTV;
    @BindView(R.id.cycle)
    TextView cycle;
    @BindView(R.id.is_can_buy)
    TextView isCanBuy;


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in configRecycleView and filled in setData with the detail and its site list.
     */
    private ScheduleDetailStationAdapter mAdapter;

    ScheduleDetail mDetail;


    @Override
    public int getLayoutId() {
        return R.layout.schedule_detail_activity;
    }

    @Override
    public void configView() {

        setTitle("线路详情");

        configRecycleView();
    }

    private void configRecycleView() {
        mAdapter = new ScheduleDetailStationAdapter(mContext);

        if (mAdapter == null) {
            throw new NullPointerException("未初始化adapter");
        }

        mRecyclerView.setAdapter(mAdapter);
        // The list is vertical and not reversed. Nested scrolling is turned off so the list does
        // not dispatch nested scroll events to a scrolling parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    private int mScheduleId;

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent, and requestData treats 0 as nothing to load.
        mScheduleId = getIntent().getIntExtra("schedule_id", 0);
    }

    @Override
    public void requestData() {
        if (mScheduleId == 0) return;

        // The progress view is shown first; every callback branch below ends on either the content
        // view or the error view.
        showProgressView();

        Call<BaseModel<ScheduleDetail>> call = Api.getInstance().service.getScheduleDetailByid(mScheduleId);

        putCall(call);

        call.enqueue(new Callback<BaseModel<ScheduleDetail>>() {
            @Override
            public void onResponse(Call<BaseModel<ScheduleDetail>> call, Response<BaseModel<ScheduleDetail>> response) {
                if (response.isSuccessful()) {
                    BaseModel<ScheduleDetail> model = response.body();
                    if (model != null) {
                        // Only the OK code shows content; any other code, NO_LOGIN included, shows
                        // the error view, unlike signUp, which sends NO_LOGIN to login.
                        if (model.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                            showContentView();
                            mDetail = model.responseData;

                            // The content view is already showing, but setData closes the activity
                            // if responseData is null.
                            setData();
                        } else {
                            showErrorView();
                        }
                    } else {
                        // A successful HTTP status with an empty body shows the raw response and
                        // the error view.
                        ToastUtils.showToast(mContext, response.toString());
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ScheduleDetail>> call, Throwable t) {
                showErrorView();
            }
        });
    }

    private void setData() {
        if (mDetail == null) {
            finish();
            return;
        }
        routeName.setText(mDetail.getRouteName());
        // The mileage and total minutes fill the two placeholders of route_mileage, and the daily
        // and monthly fares fill those of route_price.
        routeMileage.setText(getString(R.string.route_mileage, mDetail.getMileage(), mDetail.getTotalMinute()));
        routePrice.setText(getString(R.string.route_price, mDetail.getDailyFare(), mDetail.getMonthlyFare()));

        if (mDetail.isIsCanSignUp()) {
            buyTV.setText("我要报名");
            isCanBuy.setText("无票");
        } else {
            if (mDetail.getMaxTicketInventory() > mDetail.getTicketNumber()) {
                isCanBuy.setText("有票");
            } else {
                isCanBuy.setText("售完");
                buyTV.setVisibility(View.GONE);
            }
        }

        cycle.setText(mDetail.getCycle());

        mAdapter.setDeatil(mDetail);
        mAdapter.refreshView(mDetail.getSites());

    }

    @OnClick(R.id.buy)
    @CheckLogin
    public void onViewClicked() {
        // Clicks before a successful load, or after a failed one, are ignored.
        if (mDetail == null) return;

        if (mDetail.isIsCanSignUp()) {
            signUp();
        } else {
            new MaterialDialog.Builder(mContext)
                    .title("立即购买")
                    .items(R.array.ticket_type)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            LaunchUtils.launchTicketOrder(mContext, which, mDetail);
                            return true;
                        }
                    })
                    .show();
        }
    }

    /**
     * Only called when sign-up is allowed. The outcome is shown as a toast, except NO_LOGIN, which
     * opens login, and the screen's data is not reloaded afterwards.
     */
    private void signUp() {
        Call<BaseModel<String>> call = Api.getInstance().service.signUp(mDetail.getScheduleId());
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel<String> body = response.body();

                // A non-2xx status or a missing body gives a "sign-up failed, please retry" toast,
                // while onFailure, where no response arrived, asks the user to check the network.
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "报名成功");
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                } else {
                    ToastUtils.showToast(mContext, "报名失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, "请求失败,请检查网络!");
            }
        });
    }
}
