/*
 * Lists today's AppointCarBean records from Api.getInstance1() and opens a detail screen for the
 * tapped one. configView creates the loading view, sets up the RecyclerView, then requests data. A
 * successful reply replaces appointCarBeanList and builds a new AppointAdapter over it, and a tap
 * sends the chosen AppointCarBean to AppointDetailActivity.
 */
package com.talnevo.bus.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.adapter.AppointAdapter;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.listener.CallBackAppointClick;
import com.talnevo.bus.model.AppointCarBean;
import com.talnevo.bus.model.BaseCarModel;
import com.talnevo.bus.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointActivity extends HeadActivity {

    private RecyclerView recycle_item;
    private AppointAdapter appintAdater;
    private String TAG = "AppointActivity";
    private List<AppointCarBean> appointCarBeanList = new ArrayList<>();
    private LoadingView loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_appoint;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {

        setTitle("派车信息");
        // loading must exist before getData shows it, and initView must run before a reply
        // arrives, since initAdapte sets the adapter on recycle_item.
        loading = new LoadingView(this, true);
        initView();
        initClick();
        getData();

    }

    private void getData() {
        // The request date is the device's current day in local time, formatted as a four-digit
        // year, month and day joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        Call<BaseCarModel<List<AppointCarBean>>> call = Api.getInstance1().service
                .getShiftData(time, 1);

        putCall(call);
        // Shown before enqueue and hidden first in both callbacks, so each reply, good or failed,
        // dismisses it.
        loading.showLoading("获取派车信息");

        call.enqueue(new Callback<BaseCarModel<List<AppointCarBean>>>() {
            @Override
            public void onResponse(Call<BaseCarModel<List<AppointCarBean>>> call, Response<BaseCarModel<List<AppointCarBean>>> response) {
                loading.hideLoading();
                // No body ends the handling, with nothing shown to the user beyond hiding the
                // loading view.
                if (response.body() == null) {
                    return;
                }
                BaseCarModel<List<AppointCarBean>> listBaseCarModel = response.body();
                // A null Code skips both branches and only logs the message.
                if (listBaseCarModel.Code != null) {
                    if (listBaseCarModel.Code.equals(ApiResponseCode.SUCCESS)) {
                        // Replaces the list rather than adding to it, and the adapter is rebuilt
                        // over the new list each time.
                        appointCarBeanList = listBaseCarModel.Value;
                        initAdapte();
                        Log.e(TAG, "获取派车列表成功");
                    } else {
                        ToastUtils.showToast(mContext, listBaseCarModel.Message);
                        Log.e(TAG, "获取派车列表失败了");
                        return;
                    }
                }

                // The fallback text keeps Log.e from receiving a null message.
                Log.e(TAG, listBaseCarModel.Message != null ? listBaseCarModel.Message : "返回message为空");
            }

            @Override
            public void onFailure(Call<BaseCarModel<List<AppointCarBean>>> call, Throwable t) {
                loading.hideLoading();
                // String.valueOf turns a null message into the text "null" for the same reason.
                Log.e(TAG, String.valueOf(t.getMessage()));
                ToastUtils.showToast(mContext, R.string.error_net);

            }
        });
    }

    private void initAdapte() {
        // The click reads appointCarBeanList at the time of the tap, which is the list this
        // adapter was built over.
        appintAdater = new AppointAdapter(appointCarBeanList, mContext, new CallBackAppointClick() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(mContext, AppointDetailActivity.class);
                AppointCarBean appointCarBean = appointCarBeanList.get(pos);
                // The detail screen reads it back under the key "bean".
                intent.putExtra("bean", appointCarBean);
                startActivity(intent);
            }
        });
        recycle_item.setAdapter(appintAdater);
    }

    private void initView() {

        recycle_item = findViewById(R.id.recycle_item);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycle_item.setLayoutManager(manager);


    }

    private void initClick() {

    }


}
