/*
 * Shows the stops of a bus line for one direction and lets the user pick one to set a reminder.
 * The line number arrives as an intent extra in initData. requestData then fetches the line
 * through Retrofit, and a successful reply fills the header and the stop list. Tapping a stop
 * opens the save screen with the fetched line, the stop's position and the current direction. The
 * change button flips the direction and fetches again.
 */
package com.talnevo.bus.ui.remind;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.ui.remind.adapter.RemindStationAdapter;
import com.talnevo.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindChoiceStationActivity extends HeadActivity {
    @BindView(R.id.line_name)
    TextView lineName;
    @BindView(R.id.station_info)
    TextView stationInfo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String lineNumber;
    /**
     * The direction is sent to the server and passed on to the save screen. It only holds 1 or 2,
     * starting at 1.
     */
    private int udType;
    private RemindStationAdapter mAdapter;
    /**
     * The last fetched line. It stays null until a request returns data and is replaced on each
     * direction change.
     */
    private RealBusInfo mBusInfo;

    @Override
    public void configView() {
        setTitle("选择站点");
        initRecyclerView();
    }

    private void initRecyclerView(){
        mAdapter = new RemindStationAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The position indexes mBusInfo.sites, the list last given to the adapter, so the
                // save screen can find the stop inside the same object.
                LaunchUtils.launchRemindSave(mContext,mBusInfo,position,udType);
            }
        });
    }

    @Override
    public void initData() {
        // requestData depends on this value; an empty or absent extra makes it close the screen.
        lineNumber = getIntent().getStringExtra("remind_line_number");
        udType = 1;
    }

    @Override
    public void requestData() {
        // Without a line number there is nothing to query, so the screen closes.
        if(TextUtils.isEmpty(lineNumber)){
            finish();
            return;
        }
        showProgressView();
        Call<BaseModel<RealBusInfo>> responseCall = Api.getInstance().service.searchByLineNumber(lineNumber,udType);
        putCall(responseCall);
        responseCall.enqueue(new Callback<BaseModel<RealBusInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<RealBusInfo>> call, Response<BaseModel<RealBusInfo>> response) {
                BaseModel<RealBusInfo> busInfoBaseModel = response.body();
                if (response.isSuccessful() && busInfoBaseModel != null) {
                    // An OK code with null data shows the empty view, and so does the NO_DATA
                    // code. Any other code shows the error view.
                    if (TextUtils.equals(busInfoBaseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mBusInfo = busInfoBaseModel.responseData;
                        if (mBusInfo != null) {
                            setView();
                            showContentView();
                        } else {
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(busInfoBaseModel.responseCode, ApiResponseCode.NO_DATA)){
                        showEmptyView();
                    } else {
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RealBusInfo>> call, Throwable t) {
                // Transport failures, such as no network, land here rather than in onResponse.
                showErrorView("数据请求失败!请检查网络");
            }
        });
    }

    private void setView(){
        lineName.setText(mBusInfo.busLineName);
        stationInfo.setText(mBusInfo.startStationName + " → " +mBusInfo.endStationName);
        // Replaces the adapter's rows with the stops for the current direction.
        mAdapter.refreshView(mBusInfo.sites);
    }

    // toggles the travel direction and reloads the stations
    @OnClick(R.id.remind_change)
    public void onChange() {
        udType=udType ==1?2:1;
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_station_activity;
    }
}
