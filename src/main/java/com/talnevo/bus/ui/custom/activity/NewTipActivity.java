/*
 * Collects a travel request: origin and destination are chosen on a search screen and returned
 * through onActivityResult, the route type comes from a single-choice dialog that also toggles
 * which time fields are visible, and departure and return clock times are picked into two Calendar
 * fields. The header's right label calls submitTip, which validates the form in a fixed order and
 * then enqueues a getDemand call. On an OK response the screen finishes, and NO_LOGIN opens the
 * login flow. The regions, the two calendars and mRouteType are shared between the click handlers,
 * the result callback and submitTip.
 */
package com.talnevo.bus.ui.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewTipActivity extends HeadActivity {
    @BindView(R.id.apply_info)
    TextView applyInfo;
    @BindView(R.id.back_time)
    TextView backTime;
    @BindView(R.id.end_address)
    TextView endAddress;
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.line_type)
    TextView lineType;

    /**
     * Both stay null until a search result arrives; submitTip reads their areaName after checking
     * only the matching TextView's text.
     */
    private RegionInfo startRegion;
    private RegionInfo endRegion;

    /**
     * Both calendars start at the moment the activity is created, and choiceTime changes only hour
     * and minute, so date, seconds and milliseconds stay from creation. For example, an activity
     * created at 09:15:30 where 18:00 is picked holds 18:00:30 on the same day.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar backCalendar = Calendar.getInstance();
    /**
     * Index into R.array.route_type: 0, 1 and 2 are handled in the dialog switch and in submitTip,
     * and the value is sent to the server unchanged.
     */
    int mRouteType;

    @Override
    public int getLayoutId() {
        return R.layout.tip_activity;
    }


    @Override
    public void configView() {
        setTitle("出行需求");

        setRightLabel("提交");

        // The header's right label acts as the submit button.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTip();
            }
        });
    }

    @Override
    public void initData() {
        mRouteType = 0;//默认是单程线路
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.start_address, R.id.end_address, R.id.line_type, R.id.start_time, R.id.back_time, R.id.apply_info})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_address:
                // The request code tells onActivityResult which field to fill: 0 means origin and
                // 1 means destination.
                LaunchUtils.launchSearch(this, 0);
                break;
            case R.id.end_address:
                LaunchUtils.launchSearch(this, 1);
                break;
            case R.id.line_type:
                //线路类型
                new MaterialDialog.Builder(NewTipActivity.this)
                        .title("线路类型")
                        .items(R.array.route_type)
                        .itemsCallbackSingleChoice(mRouteType, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                mRouteType = position;
                                // Only visibility changes here; text already set in a field that
                                // becomes hidden stays there, and submitTip ignores that field for
                                // route types that don't need it.
                                switch (position) {
                                    case 0://单程
                                        backTime.setVisibility(View.GONE);
                                        startTime.setVisibility(View.VISIBLE);
                                        break;
                                    case 1://返程
                                        backTime.setVisibility(View.VISIBLE);
                                        startTime.setVisibility(View.GONE);
                                        break;
                                    case 2://往返
                                        startTime.setVisibility(View.VISIBLE);
                                        backTime.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // The label is read from the same array by position, so the case
                                // order above must match the array's item order.
                                lineType.setText(getResources().getTextArray(R.array.route_type)[position]);
                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
                break;

            case R.id.start_time:
                //出发时间
                choiceTime(startCalendar, startTime);
                break;
            case R.id.back_time:
                //返程时间
                choiceTime(backCalendar, backTime);
                break;
            case R.id.apply_info:
                //申请须知
                LaunchUtils.launchWebView(mContext, "申请须知", "file:///android_asset/apply.html");
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns, so one tap reports at
     * most one problem. Emptiness is judged from the TextViews' text, not from the stored regions
     * or calendars.
     */
    public void submitTip() {
        if (TextUtils.isEmpty(startAddress.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择起点");
            return;
        }
        if (TextUtils.isEmpty(endAddress.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择终点");
            return;
        }
        // A departure time is required for types 0 and 2, and a return time for types 1 and 2.
        if (mRouteType == 0 || mRouteType == 2) {
            if (TextUtils.isEmpty(startTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择出发时间");
                return;
            }
        }
        if (mRouteType == 1 || mRouteType == 2) {
            if (TextUtils.isEmpty(backTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择返程时间");
                return;
            }
        }

        if (mRouteType == 2) {
            //往返线路需验证返程时间不早于出发时间
            if (startCalendar.after(backCalendar)) {
                ToastUtils.showToast(mContext, "返程时间不可在出发时间之前");
                return;
            }
        }


        // Both timestamps are sent for every route type, together with the type, using the
        // regions' areaName rather than the displayed title.
        Call<BaseModel<JSONObject>> demand = Api.getInstance().service.getDemand(startRegion.areaName, endRegion.areaName, startCalendar.getTimeInMillis(), backCalendar.getTimeInMillis(), mRouteType);
        demand.enqueue(new Callback<BaseModel<JSONObject>>() {
            @Override
            public void onResponse(Call<BaseModel<JSONObject>> call, Response<BaseModel<JSONObject>> response) {
                // Retrofit's body() is null for a non-2xx response, which is why the success check
                // also tests body.
                BaseModel<JSONObject> body = response.body();
                if (response.isSuccessful() && body != null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, body.responseMessage);
                        // The screen closes only on the OK code; every other outcome leaves the
                        // form filled in so it can be submitted again.
                        finish();
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                } else {
                    ToastUtils.showToast(mContext, "服务器请求失败!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<JSONObject>> call, Throwable t) {
                ToastUtils.showToast(mContext, "服务器请求失败!");
            }
        });
        putCall(demand);
    }


    /**
     * Mutates the Calendar passed in, so the activity's own startCalendar or backCalendar is
     * updated in place and the TextView shows it formatted by CalendarUtils. The picker opens at
     * the calendar's current hour and minute, and the final true selects 24-hour mode. The seconds
     * argument of onTimeSet is not used.
     */
    public void choiceTime(final Calendar calendar, final TextView textView) {

        TimePickerDialog timePicker = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        textView.setText(CalendarUtils.getInstance().get2Time(calendar));
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
        );
        // Shown through the platform fragment manager under a fixed tag.
        timePicker.show(getFragmentManager(), "datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed searches are ignored, so an earlier selection is kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The key "search_address" must match the extra the search screen returns; the
                    // title is displayed while areaName is what gets submitted.
                    startRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    startAddress.setText(startRegion.title);
                    break;
                case 1:
                    endRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    endAddress.setText(endRegion.title);
                    break;
            }

        }
    }
}
