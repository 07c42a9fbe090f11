/*
 * Shows the live state of one bus line in one direction and raises boarding and drop-off alerts
 * from it. requestData fetches the line snapshot, and setView fills the header, marks the chosen
 * station with its distance to the nearest bus, then calls requestOtherLine for other lines at
 * that station. While the screen is resumed, each successful load queues another one ten seconds
 * later. Each refresh also compares vehicle positions with the boarding reminders from
 * getOrderData and the single drop-off reminder set through remind, showRemindDialog and remindUp,
 * and sends a broadcast on a match. The inner receiver, registered in onResume, turns those
 * broadcasts into a dialog, vibration and sound.
 */
package com.talnevo.bus.ui.real;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.LogUtils;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.AlarmBean;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.model.UpCarRemindBean;
import com.talnevo.bus.ui.real.adapter.ChoiceDownAdapter;
import com.talnevo.bus.ui.real.adapter.SameStationAdapter;
import com.talnevo.bus.ui.real.adapter.StationAdapter;
import com.talnevo.bus.ui.real.chat.ChatListActivity;
import com.talnevo.bus.ui.real.model.DeviceInfo;
import com.talnevo.bus.ui.real.model.LineBean;
import com.talnevo.bus.ui.real.model.RealSiteInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads line_id, ud_type and station_name from its launching Intent; with line_id 0 both
 * requestData and getOrderData return before making any request.
 */
public class RealBusInfoActivity extends HeadActivity {
    //下车提醒用Bean
    private AlarmBean alarmBean;
    /**
     * Vehicle from the last successful arriveByOff call in remind; myHandler copies its id, name
     * and position into alarmBean once a drop-off reminder has been accepted by the server.
     */
    private DeviceInfo chooseInfo;

    /**
     * setView selects every site whose name equals this, so when several match, the last one in
     * list order ends up as the selected index; a null name matches only a site whose name is also
     * null.
     */
    private String mStationName;
    @BindView(R.id.recycler_station)
    RecyclerView recyclerStation;
    @BindView(R.id.collect)
    CheckedTextView collect;
    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.end_station_name)
    TextView endStationName;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    /**
     * Latest line snapshot, null until the first successful requestData and replaced on each one;
     * setView, the map button, collection, remind and the dialogs all read it.
     */
    private RealBusInfo mBusInfo;
    private StationAdapter mStationAdapter;
    private LinearLayoutManager stationLayoutManager;
    /**
     * Sent with every line, reminder and other-line request for this screen.
     */
    private int lineId;
    //用来判断是上行还是下行
    private int udType;
    @BindView(R.id.station_count)
    TextView stationCount;
    @BindView(R.id.recycler_same_station)
    RecyclerView recyclerSameStation;
    private SameStationAdapter mSameAdapter;
    @BindView(R.id.bus_info_bottom)
    LinearLayout busInfoBottom;
    @BindView(R.id.bus_near_layout)
    RelativeLayout busNearLayout;
    private MaterialDialog remindDialog;
    /**
     * Runs refreshRunnable on the main thread; every post is preceded by removeCallbacks, so at
     * most one refresh is pending at a time.
     */
    private Handler refreshHandler = new Handler();
    /**
     * True until requestData first runs; it makes only that call show the full progress view and
     * keeps onResume from starting the polling before the first load has been requested.
     */
    private boolean isFirst = true;
    /**
     * Boarding reminders for this line and direction, replaced as a whole by getOrderData on
     * success; may become null if the response carries no data, which setView checks for.
     */
    List<UpCarRemindBean> remindInfoList = new ArrayList<>();
    /**
     * Lets the drop-off broadcast fire once per stored reminder: setView clears it on a match and
     * myHandler sets it again when a new reminder is stored.
     */
    private boolean firstDownCar = true;

    /**
     * Names of sites whose boarding broadcast has already been sent, so each reminder site fires
     * only once until getOrderData clears the list on its next successful fetch.
     */
    private List<String> upCarList = new ArrayList<>();
    private String TAG = "RealBusInfoActivity";
    /**
     * Posted by onResume and by requestData's success path; each run starts a new fetch, whose
     * result decides whether another run is queued.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume isFirst is still true, so polling is left to the first requestData;
        // on later resumes the reminders are reloaded and a refresh is queued ten seconds out.
        if (!isFirst) {
            getOrderData();
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, DEFAULT_REFRESH_TIME);
        }
        // A new filter and registration are made on every resume, covering the two actions that
        // setView itself broadcasts.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Api.UP_ALARM);
        intentFilter.addAction(Api.DOWN_ALARM);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity结束的时候取消注册
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        // Dropping the pending refresh stops polling while the screen is not in front;
        // requestData's callback also checks for RESUMED before it posts again.
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_bus_info_activity;
    }

    @Override
    public void initData() {
        // 0 means no line was passed; a missing ud_type falls back to direction 1.
        lineId = getIntent().getIntExtra("line_id", 0);
        udType = getIntent().getIntExtra("ud_type", 1);
        mStationName = getIntent().getStringExtra("station_name");
    }

    private IntentFilter intentFilter;

    private void getOrderData() {
        // Needs a line and a logged-in user with a token; otherwise the reminder list already held
        // is kept unchanged.
        if (lineId == 0 || UserManager.getInstance().getUser() == null || UserManager.getInstance().getUser().token == null)
            return;
        Call<BaseModel<List<UpCarRemindBean>>> call = Api.getInstance().service.getSingle(lineId, udType, UserManager.getInstance().getUser().token);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<UpCarRemindBean>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<UpCarRemindBean>>> call, Response<BaseModel<List<UpCarRemindBean>>> response) {
                BaseModel body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        // Both lists are emptied before the new list replaces the old one, so
                        // upCarList no longer blocks any site and fresh reminders can fire again.
                        remindInfoList.clear();
                        upCarList.clear();
                        remindInfoList = (List<UpCarRemindBean>) body.responseData;
                        LogUtils.d(TAG, "-getOrderData-接口请求成功-" + remindInfoList.size());
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                        // With a no-data or error code both lists stay as they were, so reminders
                        // from an earlier fetch still apply on the next refresh.
                        LogUtils.d(TAG, "-getOrderData-无数据-");
                    } else {
                        LogUtils.d(TAG, "-getOrderData-有误-");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<UpCarRemindBean>>> call, Throwable t) {
                LogUtils.d(TAG, "-getOrderData-接口请求失败-");
            }
        });
    }

    @Override
    public void configView() {
        // The receiver is only created here; onResume is where it gets registered.
        receiver = new mBroadcastReceiver();
        setRightImage(R.mipmap.icon_map);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchRealMap(mContext, mBusInfo, udType);
            }
        });
        initLineRecyclerView();
        // Built once and reused: showRemindDialog refills its custom view and replaces the button
        // listeners each time it opens.
        remindDialog = new MaterialDialog.Builder(mContext).customView(R.layout.real_choice_down_layout, false).build();
    }


    /**
     * Sets up a vertical list of other lines at the selected station and a horizontal strip of
     * this line's stations; tapping a station reloads the other-line list.
     */
    private void initLineRecyclerView() {
        mSameAdapter = new SameStationAdapter(mContext);
        recyclerSameStation.setAdapter(mSameAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerSameStation.setItemAnimator(new DefaultItemAnimator());
        recyclerSameStation.setLayoutManager(linearLayoutManager);
        recyclerSameStation.setNestedScrollingEnabled(false);

        mStationAdapter = new StationAdapter(mContext);
        stationLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerStation.setLayoutManager(stationLayoutManager);
        recyclerStation.setAdapter(mStationAdapter);
        mStationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // requestOtherLine reads the selected index from the station adapter at the moment
                // it runs.
                requestOtherLine();
            }

        });

    }

    /**
     * Fills the header, runs both reminder checks for every site that has a vehicle, computes the
     * distance text for the selected station, then scrolls the strip and reloads the other lines.
     */
    private void setView() {
        String title;
        // Example: a line name "12" gets the 路 suffix appended, while a name already containing it
        // is used as is; a null name leaves the title empty.
        if (mBusInfo.busLineName != null)
            title = mBusInfo.busLineName.contains("路") ? mBusInfo.busLineName : mBusInfo.busLineName + "路";
        else
            title = "";
        setTitle(title);
        startStationName.setText(mBusInfo.startStationName);
        endStationName.setText(mBusInfo.endStationName);
        startTime.setText("首班:" + mBusInfo.firstTime);
        endTime.setText("末班:" + mBusInfo.lastTime);

        isBeFavorite(mBusInfo.isBeFavorite);

        //上下车提醒
        if (mBusInfo.sites != null && mBusInfo.sites.size() > 0) {
            // Index of the last site with a vehicle seen so far; because the walk is in order,
            // when it reaches the selected station it holds the nearest vehicle at or before that
            // station.
            int maxSite = -1;
            for (int i = 0; i < mBusInfo.sites.size(); i++) {
                RealSiteInfo siteInfo = mBusInfo.sites.get(i);
                if (siteInfo.hasVehicle) {
                    maxSite = i;


                    //下车提醒
                    if (alarmBean != null && alarmBean.deviceId != null) {
                        // Fires when a vehicle is at the stored station's sequence and some device
                        // has the stored name and its next station equals the stored previous
                        // station name.
                        if (firstDownCar && alarmBean.stationSequence == siteInfo.stationSequence) {
                            //判断是否有这辆车
                            if (mBusInfo.devices != null && mBusInfo.devices.size() > 0) {
                                for (int j = 0; j < mBusInfo.devices.size(); j++) {
                                    if (mBusInfo.devices.get(j).deviceName.equals(alarmBean.deviceName)&&mBusInfo.devices.get(j).nextStation.equals(alarmBean.previonStation)) {
                                        // Cleared before broadcasting so later refreshes send no
                                        // further drop-off alert for this reminder.
                                        firstDownCar = false;
                                        Intent intent = new Intent(Api.DOWN_ALARM);
                                        intent.putExtra("stopName", alarmBean.station);
                                        sendBroadcast(intent);
                                    }
                                }
                            }

                        }
                    }




                    //上车提醒

                    if (remindInfoList != null && remindInfoList.size() > 0) {

                        // Only reminders that Utils.isUse accepts for their type and time window
                        // are checked.
                        for (int j = 0; j < remindInfoList.size(); j++) {
                            //判断类型
                            if (Utils.isUse(remindInfoList.get(j).getRemindTypeDesc(), remindInfoList.get(j).getStartTime(), remindInfoList.get(j).getEndTime())) {
                                // Example: a reminder whose station sequence is 4 is checked
                                // against a site with sequence 5 that has a vehicle on it.
                                if (remindInfoList.get(j).getRemindStationSequence() + 1 == siteInfo.stationSequence) {
                                    //判断是否有这辆车
                                    if (mBusInfo.devices != null && mBusInfo.devices.size() > 0) {
                                        for (int k = 0; k < mBusInfo.devices.size(); k++) {
                                            // Matches any device heading to the reminder site; the
                                            // upCarList check keeps each site name from
                                            // broadcasting twice between reminder fetches.
                                            if (mBusInfo.devices.get(k).nextStation.equals(remindInfoList.get(j).getRemindSiteName())&&!upCarList.contains(remindInfoList.get(j).getSiteName())) {
                                                upCarList.add(remindInfoList.get(j).getSiteName());
                                                //发送广播
                                                Intent intent = new Intent(Api.UP_ALARM);
                                                intent.putExtra("lineName", remindInfoList.get(j).getLineName());
                                                intent.putExtra("siteName", remindInfoList.get(j).getSiteName());
                                                intent.putExtra("siteDiff", remindInfoList.get(j).getSiteDiff());
                                                sendBroadcast(intent);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }


                }
                // Example: the last vehicle at index 3 and the selected station at index 7 give "4
                // stations away"; a vehicle at index 7 itself gives "arriving soon"; no vehicle at
                // or before it gives "no vehicles".
                if (TextUtils.equals(siteInfo.name, mStationName)) {
                    mStationAdapter.setSelectIndex(i);
                    if (maxSite != -1 && maxSite < i) {
                        stationCount.setText("最近一辆车:" + (i - maxSite) + "站后到达!");
                    } else if (maxSite == i) {
                        stationCount.setText("即将到站");
                    } else {
                        stationCount.setText("暂无车辆！");
                    }

                }
            }

        }

        // Puts the selected station about three positions from the left edge; for index 10 the
        // strip starts at position 7, and indexes up to 3 scroll to the start.
        mStationAdapter.refreshView(mBusInfo.sites);
        if (mStationAdapter.getmSelectIndex() - 3 > 0) {
            stationLayoutManager.scrollToPositionWithOffset(mStationAdapter.getmSelectIndex() - 3, 0);
        } else {
            stationLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        // The other-line list is reloaded on every refresh for the current selection.
        requestOtherLine();
    }

    /**
     * Milliseconds between a successful load and the next poll.
     */
    private static final int DEFAULT_REFRESH_TIME = 10 * 1000;

    /**
     * Loads the live snapshot for lineId and udType; also bound to the refresh button and run by
     * refreshRunnable.
     */
    @Override
    @OnClick(R.id.refresh)
    public void requestData() {
        if (lineId == 0) return;
        // Only the first call shows the full progress view; later polls update the content in
        // place.
        if (isFirst) {
            showProgressView();
            isFirst = false;
        }
        Call<BaseModel<RealBusInfo>> call = Api.getInstance().service.getRealInfo(lineId, udType);
        putCall(call);
        call.enqueue(new Callback<BaseModel<RealBusInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<RealBusInfo>> call, Response<BaseModel<RealBusInfo>> response) {
                BaseModel body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        mBusInfo = (RealBusInfo) body.responseData;
                        if (mBusInfo != null) {
                            setView();
                            showContentView();
                            // The next refresh is scheduled only after a successful load, and only
                            // while the screen is in front (onResume restarts it). The empty and
                            // error results stop the loop, and a network failure leaves no new
                            // refresh posted.
                            refreshHandler.removeCallbacks(refreshRunnable);
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                refreshHandler.postDelayed(refreshRunnable, DEFAULT_REFRESH_TIME);
                            }
                        } else {
                            showEmptyView();
                            refreshHandler.removeCallbacks(refreshRunnable);
                        }
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                        showEmptyView();
                        refreshHandler.removeCallbacks(refreshRunnable);
                    } else {
                        showErrorView();
                        refreshHandler.removeCallbacks(refreshRunnable);

                    }
                } else {
                    // An unsuccessful HTTP response or empty body shows the error view without
                    // removing a refresh that is already pending.
                    showErrorView();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RealBusInfo>> call, Throwable t) {
                showErrorView("数据请求失败!请检查网络");
            }
        });
    }


    /**
     * Asks for other lines serving the selected station's stationPointId; it needs mBusInfo loaded
     * and the adapter's selected index inside sites. NO_DATA empties the list and other codes show
     * the server message.
     */
    public void requestOtherLine() {
        Call<BaseModel<List<LineBean>>> call = Api.getInstance().service.getOterLine(lineId, mBusInfo.sites.get(mStationAdapter.getmSelectIndex()).stationPointId, udType);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<LineBean>>>() {

            @Override
            public void onResponse(Call<BaseModel<List<LineBean>>> call, Response<BaseModel<List<LineBean>>> response) {
                BaseModel body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        if (body.responseData != null) {
                            // The station name is read from the adapter's data when the response
                            // arrives, so it follows the selection at that moment rather than when
                            // the call was made.
                            mSameAdapter.setStationName(mStationAdapter.getDatas().get(mStationAdapter.getmSelectIndex()).name);
                            mSameAdapter.refreshView((List<LineBean>) body.responseData);
                        }
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                        mSameAdapter.clear();
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);

                    }
                }
            }


            @Override
            public void onFailure(Call<BaseModel<List<LineBean>>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());

            }
        });
    }

    /**
     * Sets the label from the argument but the checked state from mBusInfo; both callers pass
     * mBusInfo.isBeFavorite, so they agree. Since setView calls it, the collect_list_refresh event
     * is posted on every refresh as well.
     */
    private void isBeFavorite(boolean isBeFavorite) {
        if (isBeFavorite) {
            collect.setText("已收藏");
        } else {
            collect.setText("未收藏");
        }
        collect.setChecked(mBusInfo.isBeFavorite);
        EventBus.getDefault().post(isBeFavorite, "collect_list_refresh");
    }

    @OnClick(R.id.chat)
    public void chat() {
        startActivity(new Intent(RealBusInfoActivity.this, ChatListActivity.class));
    }

    /**
     * Sends the line id with the value 1; an OK code flips the local favorite flag rather than
     * reading it back from the server.
     */
    @OnClick(R.id.collection)
    public void collection() {
        Call<BaseModel<String>> call = Api.getInstance().service.collection(mBusInfo.lineId, 1);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel body = response.body();
                // A missing body is ignored with no message; apart from NO_LOGIN, which returns
                // after launching login, every coded result still shows the server message.
                if (body == null) return;
                if (body.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                    mBusInfo.isBeFavorite = !mBusInfo.isBeFavorite;
                    isBeFavorite(mBusInfo.isBeFavorite);
                } else if (body.responseCode.equals(ApiResponseCode.NO_LOGIN)) {
                    //重新登录
                    LaunchUtils.launchLoginGoMain(mContext);
                    return;
                }
                ToastUtils.showToast(mContext, body.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }

    //换向
    @OnClick({R.id.bus_direction, R.id.change_direction})
    public void onChange() {
        // A line whose start and end station names are equal is treated as one-way and its
        // direction is not switched.
        if (mBusInfo != null && mBusInfo.startStationName.equals(mBusInfo.endStationName)) {
            ToastUtils.showToast(this, "单向线路");
            return;
        }
        //在1和2之间切换方向
        udType = udType == 1 ? 2 : 1;
        // Reminders are reloaded for the new direction alongside the line itself; the two
        // responses arrive independently.
        getOrderData();
        requestData();

    }

    /**
     * Asks which vehicle will reach the selected station next; on success it keeps that vehicle in
     * chooseInfo and opens the drop-off station picker.
     */
    @OnClick(R.id.arrive_by_off)
    public void remind() {
        // Stops here when the selected index is past the end of the site list.
        if (mStationAdapter.getmSelectIndex() >= mBusInfo.sites.size()) return;
        Call<BaseModel<DeviceInfo>> call = Api.getInstance().service.arriveByOff(mBusInfo.lineId, udType, mBusInfo.sites.get(mStationAdapter.getmSelectIndex()).stationPointId);
        putCall(call);
        call.enqueue(new Callback<BaseModel<DeviceInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<DeviceInfo>> call, Response<BaseModel<DeviceInfo>> response) {
                BaseModel body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        chooseInfo = (DeviceInfo) body.responseData;
                        showRemindDialog(((DeviceInfo) body.responseData).deviceId, ((DeviceInfo) body.responseData).deviceName);
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                        ToastUtils.showToast(mContext, "没有即将到站的公交！");
                    } else if (body.responseCode.equals(ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<DeviceInfo>> call, Throwable t) {
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });
    }

    /**
     * Refills the reused dialog with the vehicle name and a ChoiceDownAdapter built from the
     * selected index and the site list, then replaces the close and confirm listeners.
     */
    private void showRemindDialog(String deviceId, String deviceName) {
        View customView = remindDialog.getCustomView();
        TextView deviceNameView = customView.findViewById(R.id.device_name);
        customView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
            }
        });

        deviceNameView.setText(deviceName);
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        ChoiceDownAdapter adapter = new ChoiceDownAdapter(mContext, mStationAdapter.getmSelectIndex(), mBusInfo.sites);
        recyclerView.setAdapter(adapter);
        customView.findViewById(R.id.up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row was picked; row 0 is refused because the reminder needs the
                // previous station. Example: picking row 6 stores site 5's name as the previous
                // station before submitting.
                if (adapter.getSelectPosition() != -1) {
                    if (adapter.getSelectPosition() > 0) {
                        // The picker position indexes mBusInfo.sites directly, and the name is
                        // written into that shared site object, which remindUp later hands on to
                        // myHandler.
                        mBusInfo.sites.get(adapter.getSelectPosition()).setPrevionStation(mBusInfo.sites.get(adapter.getSelectPosition() - 1).getName());
                        remindUp(deviceId, mBusInfo.sites.get(adapter.getSelectPosition()));
                    } else {
                        ToastUtils.showToast(mContext, "请选择正确的下车站点");
                    }

                } else {
                    ToastUtils.showToast(mContext, "请选择下车站点");
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Same offset rule as the station strip: the list opens about three rows above the
        // selected station.
        if (mStationAdapter.getmSelectIndex() - 3 > 0) {
            linearLayoutManager.scrollToPositionWithOffset(mStationAdapter.getmSelectIndex() - 3, 0);
        } else {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        remindDialog.show();
    }

    /**
     * Submits the drop-off reminder for the vehicle and station; on success the site goes to
     * myHandler, which builds alarmBean for setView to check on later refreshes.
     */
    private void remindUp(String deviceId, RealSiteInfo siteInfo) {
        showProgressDialog("提交中。。。");
        Call<BaseModel<String>> call = Api.getInstance().service.SubmitRemindDown(deviceId, siteInfo.getStationPointId(), udType);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {

            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                dimissProgressDialog();
                BaseModel body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "提交成功");
                        remindDialog.dismiss();
                        // The worker thread only posts a message, so alarmBean is written by
                        // myHandler on the main thread, the same thread where setView reads it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = HANDLER_ALARM_CALLBACK;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", siteInfo);
                                message.setData(bundle);
                                myHandler.sendMessage(message);
                            }
                        }).start();
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_LOGIN)) {
                        // A NO_LOGIN result shows the message, opens login and leaves the dialog
                        // open.
                        ToastUtils.showToast(mContext, body.responseMessage);
                        //重新登录
                        LaunchUtils.launchLogin(mContext);
                        return;
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, t.getMessage());

            }
        });

    }


    /**
     * Replaces the single stored drop-off reminder with the chosen vehicle and the picked site,
     * including the previous station name set in showRemindDialog, and re-arms firstDownCar.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ALARM_CALLBACK) {
                firstDownCar = true;
                RealSiteInfo site = (RealSiteInfo) msg.getData().getSerializable("bean");
                alarmBean = new AlarmBean();
                alarmBean.setDeviceId(chooseInfo.getDeviceId());
                alarmBean.setDeviceName(chooseInfo.getDeviceName());
                alarmBean.setLatitude(chooseInfo.getLatitude());
                alarmBean.setLongitude(chooseInfo.getLongitude());
                alarmBean.setStation(site.getName());
                alarmBean.setPrevionStation(site.getPrevionStation());
                alarmBean.setStationPointId(site.getStationPointId());
                alarmBean.setStationSequence(site.getStationSequence());

            }
        }

    };

    /**
     * Message code that marks the drop-off reminder hand-off to myHandler.
     */
    private static final int HANDLER_ALARM_CALLBACK = 1;
    /**
     * Boarding and drop-off each keep their own player, vibrator and wake lock fields so the
     * matching dialog button can stop what the receiver started; each new alert replaces the
     * player and vibrator.
     */
    MediaPlayer upMediaPlayer;
    MediaPlayer downMediaPlayer;
    Vibrator upVibrator;
    Vibrator downVibrator;
    PowerManager.WakeLock upWakeLock;

    PowerManager.WakeLock downWakeLock;

    //上下车提醒广播接收器
    public class mBroadcastReceiver extends BroadcastReceiver {

        /**
         * Boarding alerts carry line, site and stations-to-go; drop-off alerts carry the stop
         * name. Each one sets up its player and vibrator first, then shows the dialog, vibrates
         * and plays.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(Api.UP_ALARM)) {// 上车提醒
                initUpAlarm(mContext);
                showArriveDialog(mContext, intent.getStringExtra("lineName"), intent.getStringExtra("siteName"), intent.getIntExtra("siteDiff", 0));
                vibrateUp();
                playUpAlarmSound();
            }
            if (action.equals(Api.DOWN_ALARM)) {// 下车提醒
                initDownAlarm(mContext);
                showArriveDialog(mContext, intent.getStringExtra("stopName"));
                vibrateDown();

                playDownAlarmSound();


            }


        }
    }

    /**
     * Fetches the vibrator and creates a player for R.raw.arriving; it must run before vibrateUp
     * and playUpAlarmSound, which use these fields.
     */
    private void initUpAlarm(Context context) {
        upVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        upMediaPlayer = MediaPlayer.create(context, R.raw.arriving);

    }

    private void vibrateUp() {
        // Alternating off and on times in milliseconds: wait 200, vibrate 500, four times, about
        // 2.8 seconds in all; -1 means the pattern plays once.
        long[] pattern = {200, 500, 200, 500, 200, 500, 200, 500};
        upVibrator.vibrate(pattern, -1);
    }

    /**
     * Releases the player when playback ends or fails; returning false from onError makes
     * MediaPlayer call the completion listener as well.
     */
    private void playUpAlarmSound() {
        upMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        upMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        upMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                return false;
            }
        });
        upMediaPlayer.start();

    }

    /**
     * Same setup as initUpAlarm, using R.raw.arrived for the drop-off fields.
     */
    private void initDownAlarm(Context context) {
        downVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        downMediaPlayer = MediaPlayer.create(context, R.raw.arrived);
    }

    /**
     * Same four-pulse, 2.8-second pattern as the boarding alert.
     */
    private void vibrateDown() {
        long[] pattern = {200, 500, 200, 500, 200, 500, 200, 500};
        downVibrator.vibrate(pattern, -1);
    }

    /**
     * Mirrors playUpAlarmSound for the drop-off player.
     */
    private void playDownAlarmSound() {
        downMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        downMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        downMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                return false;
            }
        });
        downMediaPlayer.start();
    }

    /**
     * siteDiff 0 picks the arrived text with line and site; otherwise the text also includes the
     * stop count as a string, so 2 becomes "2". The button stops the boarding sound and vibration
     * and releases the boarding wake lock if it is held.
     */
    private void showArriveDialog(Context context, String lineName, String siteName, int siteDiff) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message = "";
            if (siteDiff == 0) {
                message = context.getString(R.string.order_arrived_message, lineName, siteName);
            } else {
                message = context.getString(R.string.order_arrived_message1, lineName, siteDiff + "", siteName);
            }
            if (message != null) {
                builder.setTitle(context.getString(R.string.stop_arrived_title))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                upVibrator.cancel();
                                upMediaPlayer.release();
                                try {
                                    if (upWakeLock != null && upWakeLock.isHeld()) {
                                        upWakeLock.release();
                                    }
                                } catch (Throwable throwable) {

                                }
                            }
                        })
                        .setCancelable(false);
                builder.show();
            }
        } catch (Exception e) {
            // Failures while building or showing the dialog are printed and not rethrown, so the
            // receiver still goes on to vibrate and play.
            e.printStackTrace();
        }
    }

    /**
     * Drop-off version: the message carries only the stop name, and the button stops the drop-off
     * player, vibrator and wake lock.
     */
    private void showArriveDialog(Context context, String stopName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.stop_arrived_title))
                    .setMessage(context.getString(R.string.stop_arrived_message, stopName))
                    .setCancelable(false)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downVibrator.cancel();
                            downMediaPlayer.release();
                            try {
                                if (downWakeLock != null && downWakeLock.isHeld()) {
                                    downWakeLock.release();
                                }
                            } catch (Throwable throwable) {

                            }
                        }
                    })
                    .setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created in configView, registered on each resume and unregistered in onDestroy.
     */
    mBroadcastReceiver receiver;


}
