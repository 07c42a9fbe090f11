/*
 * Builds or edits one boarding reminder and submits it to the server. initData reads the intent: a
 * new reminder gets the bus line, the chosen station index and the direction, while an edit gets a
 * stored RemindInfo whose values setData copies into the fields and views. The user then picks a
 * reminder station distance, repeat days and start and end times through dialogs that write back
 * into the shared fields. onSave checks those fields, sends them as a form map, and on success
 * posts the "remind_list_refresh" event and opens the reminder list.
 */
package com.talnevo.bus.ui.remind;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.CalendarUtils;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.ui.real.model.RealSiteInfo;
import com.talnevo.bus.ui.remind.model.RemindInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 上车提醒设置
public class RemindSaveActivity extends HeadActivity {

    @BindView(R.id.line_name)
    TextView lineName; // 线路名称
    @BindView(R.id.station_name)
    TextView stationName; // 站点名称
    @BindView(R.id.next_station_name)
    TextView nextStationName; // 下一站名称
    @BindView(R.id.station_count)
    TextView stationCount; // 提醒站距
    @BindView(R.id.station_count_layout)
    RelativeLayout stationCountLayout; // 提醒站距 Layout
    @BindView(R.id.cycle)
    TextView cycle; // 提醒周期
    @BindView(R.id.cycle_layout)
    RelativeLayout cycleLayout; // 提醒周期 Layout
    @BindView(R.id.begin_time)
    TextView beginTime; //开始时间
    @BindView(R.id.begin_time_layout)
    RelativeLayout beginTimeLayout; // 提醒开始时间 Layout
    @BindView(R.id.end_time)
    TextView endTime; // 提醒结束时间
    @BindView(R.id.end_time_layout)
    RelativeLayout endTimeLayout; // 提醒结束 Layout

    /**
     * Repeat days as a bitmask in which day index i sets bit i+1, so 0 means no day is chosen and
     * saving is blocked.
     */
    private int cycleCount; // 周期数
    private RealSiteInfo choiceSite; // 选择的地点
    private RealBusInfo mBusInfo; // 当前线路选择的实时公交信息
    private int stationIndex; // 站点index
    private int udType; // 方向
    private boolean isEdit; // 是否是编辑
    private RemindInfo mRemindInfo; // 编辑对象
    /**
     * Day indices preselected when the repeat dialog opens; null in new mode until a choice is
     * made.
     */
    private Integer[] cycles; // 选择的周期
    /**
     * Only filled in edit mode, to rebuild cycles from the stored mask.
     */
    private ArrayList<Integer> remindTypes = new ArrayList<>(); // 提醒周期

    /**
     * Both calendars start at the moment the screen opens; the picker changes only hour and
     * minute, so the submitted millis keep that date and its seconds.
     */
    private Calendar beginCalendar = Calendar.getInstance(); // 选择的开始时间
    private Calendar endCalendar = Calendar.getInstance(); // 选择的结束时间
    /**
     * Index into R.array.remind, sent as SiteDiff.
     */
    private int remindStationIndex = 0; // 提醒站距

    private Call<BaseModel<String>> call;


    @Override
    public int getLayoutId() {
        return R.layout.remind_edit_activity;
    }


    @Override
    public void configView() {
        setTitle("上车提醒设置");
        setRightLabel("保存");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave() {

        // Checks run in order and stop at the first failure, so only one toast is shown.
        if (cycleCount == 0) {
            ToastUtils.showToast(mContext, "请选择提醒周期");
            return;
        }

        // The time labels are filled only by choiceTime or by setData in edit mode, so empty text
        // means no time was picked.
        if (TextUtils.isEmpty(beginTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择出发时间");
            return;
        }

        if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择返程时间");
            return;
        }

        // Compares full timestamps; example: a begin of 18:00 and an end of 08:00 on the same date
        // is refused.
        if (beginCalendar.after(endCalendar)) {
            ToastUtils.showToast(mContext, "结束时间不可在开始时间之前");
            return;
        }

        showProgressDialog("提交中");
        Map<String, String> params = new HashMap<>();
        // An edit sends the stored Id with the stored line and site; a new reminder takes the line
        // from mBusInfo and the site from the chosen station's stationPointId.
        if (isEdit) {
            params.put("Id", mRemindInfo.id);
            params.put("LineId", mRemindInfo.lineId + "");
            params.put("Siteid", mRemindInfo.siteId + "");
        }else {
            params.put("LineId", mBusInfo.lineId + "");
            params.put("Siteid", choiceSite.stationPointId + "");
        }
        // Type carries the day bitmask; for example, the first and third day give 2 + 8 = 10.
        params.put("Type", cycleCount + "");
        params.put("udType", udType + "");
        // Times are sent as epoch milliseconds in decimal text.
        params.put("StartTime", beginCalendar.getTimeInMillis() + "");
        params.put("EndTime", endCalendar.getTimeInMillis() + "");
        params.put("SiteDiff", remindStationIndex + "");

        call = Api.getInstance().service.submitRemind(params);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                // The progress dialog closes first on any reply; a failed status or an empty body
                // shows no further message.
                dimissProgressDialog();
                BaseModel<String> baseModel = response.body();
                if (response.isSuccessful() && null != baseModel) {
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "提交成功");
                        // RemindListActivity.requestData subscribes to this tag, so the list
                        // reloads with isRefresh true before it is opened.
                        EventBus.getDefault().post(true, "remind_list_refresh");
                        LaunchUtils.launchRemindList(mContext);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable e) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * Nothing is fetched here; all data comes from the intent.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void initData() {
        isEdit = getIntent().getBooleanExtra("remind_is_edit", false);

        if (!isEdit) {
            mBusInfo = (RealBusInfo) getIntent().getSerializableExtra("real_bus_info");
            stationIndex = getIntent().getIntExtra("remind_station_choice_index", 0);
            // Direction defaults to 1 when the extra is missing.
            udType = getIntent().getIntExtra("ud_type", 1);
        }else {
            mRemindInfo = (RemindInfo)getIntent().getSerializableExtra("remind_info");
            // In edit mode the direction comes from the stored reminder instead of the intent.
            udType = mRemindInfo.udType;
        }
        setData();
    }

    private void setData() {

        if (!isEdit) {
            // stationIndex defaults to 0, so the first site is used when the extra is missing.
            choiceSite = mBusInfo.sites.get(stationIndex);
            lineName.setText(mBusInfo.busLineName);
            stationName.setText(choiceSite.name);
            // The last station has no next one, so "无" is shown; with 5 sites, index 4 takes this
            // branch.
            if (stationIndex < mBusInfo.sites.size() - 1) {
                nextStationName.setText(mBusInfo.sites.get(stationIndex + 1).name);
            }else {
                nextStationName.setText("无");
            }
        }else {
            if (mRemindInfo == null) {
                finish();
                return;
            }
            lineName.setText(mRemindInfo.lineName);
            stationName.setText(mRemindInfo.siteName);
            if (!TextUtils.isEmpty(mRemindInfo.nextSiteName)) {
                nextStationName.setText(mRemindInfo.nextSiteName);
            }else {
                nextStationName.setText("无");
            }

            remindStationIndex = mRemindInfo.siteDiff;
            // siteDiff is used directly as an array index, so it must lie within R.array.remind.
            stationCount.setText(getResources().getTextArray(R.array.remind)[remindStationIndex]);

            beginCalendar.setTimeInMillis(mRemindInfo.startTime);
            endCalendar.setTimeInMillis(mRemindInfo.endTime);

            beginTime.setText(CalendarUtils.getInstance().get2Time(beginCalendar));
            endTime.setText(CalendarUtils.getInstance().get2Time(endCalendar));

            if (!TextUtils.isEmpty(mRemindInfo.remindTypeDesc)) {
                cycle.setText(mRemindInfo.remindTypeDesc);
            }

            if (mRemindInfo.remindType > 0) {
                // 设置之前保存的状态
                int remindType = mRemindInfo.remindType;
                // Decodes the mask from the highest day down; for example, 10 matches 8 at i=2,
                // leaving 2, then 2 at i=0, leaving 0, which gives [0, 2]. A set lowest bit is
                // never matched and is ignored.
                remindTypes = new ArrayList<>();
                // bit 1 - 7
                for (int i=6; i>=0; i--) {
                    if (remindType >= Math.pow(2, i+1)) {
                        remindType = (int) (remindType - Math.pow(2, i+1));


                        // Inserting at the front while counting down keeps the indices in
                        // ascending order.
                        remindTypes.add(0, i);

                    }
                }
            }

            // Keeps the stored mask, so an unchanged edit passes the day check without reopening
            // the dialog.
            cycleCount= mRemindInfo.remindType;
            // With a mask of 0 no day is preselected.
            cycles = remindTypes.toArray(new Integer[remindTypes.size()]);

        }
    }

    @OnClick({R.id.begin_time_layout, R.id.end_time_layout, R.id.cycle_layout, R.id.station_count_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.station_count_layout: // 提醒站距
                new MaterialDialog.Builder(mContext)
                        .title("提醒站距")
                        .items(R.array.remind)
                        .itemsCallbackSingleChoice(remindStationIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                remindStationIndex = which;
                                stationCount.setText(getResources().getStringArray(R.array.remind)[which]);
                                return true; // allow selection
                            }
                        })
                        .show();
                break;
            case R.id.end_time_layout: // 返程时间
                choiceTime(endCalendar, endTime);
                break;
            case R.id.begin_time_layout: // 出发时间
                choiceTime(beginCalendar, beginTime);
                break;
            case R.id.cycle_layout: // 重复周期

                new MaterialDialog.Builder(mContext)
                        .title("重复")
                        .items(R.array.cycle)
                        .itemsCallbackMultiChoice(cycles, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {


                                // The mask is rebuilt from scratch on each confirmation; choosing
                                // indices 1 and 3 gives 4 + 16 = 20, and their labels are joined
                                // with commas.
                                cycleCount = 0 ;
                                // Stored so the dialog reopens with the same days checked.
                                cycles = which;
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i< which.length;i++) {
                                    if (i !=0) {
                                        sb.append(",");
                                    }

                                    cycleCount += Math.pow(2, which[i] + 1);
                                    sb.append(getResources().getStringArray(R.array.cycle)[which[i]]);
                                }
                                // With no day chosen the label is empty and cycleCount stays 0, so
                                // saving is refused.
                                cycle.setText(sb.toString());
                                return true; // allow selection
                            }
                        })
                        .positiveText("确定")
                        .show();
                break;
        }
    }

    /**
     * Shared by both time rows: the passed calendar is the field itself, so the picker callback
     * updates beginCalendar or endCalendar directly. The dialog opens at that calendar's current
     * hour and minute in 24-hour mode.
     */
    public void choiceTime(final Calendar calendar, final TextView textView) {
        TimePickerDialog dpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Only hour and minute are set; the picked seconds are ignored and the date is
                // kept.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                textView.setText(CalendarUtils.getInstance().get2Time(calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dpd.show(getFragmentManager(), "datepickerdialog");
    }
}
