/*
 * Collects a charter-bus request on one form and posts it to the server. Tapping an address opens
 * a search screen whose result returns through onActivityResult with request code 0 or 1 and fills
 * startRegion or bournRegion. Tapping a date opens a picker that writes into leaveCalendar or
 * backCalendar and the matching label. The header's right button runs submitCharter, which calls
 * isRightDate, then checks the text fields in order, stopping at the first failure with a toast
 * and focus, and finally sends one map of string parameters. The line-type dialog sets
 * mCharterType, which decides whether the return date is shown and checked.
 */
package com.talnevo.bus.ui.custom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.PhoneUtils;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharterActivity extends HeadActivity {
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.bourn_address)
    TextView bournAddress;
    @BindView(R.id.leave_time)
    TextView leaveTime;
    @BindView(R.id.back_time)
    TextView backTime;
    @BindView(R.id.is_bill)
    CheckBox isBill;
    @BindView(R.id.is_eat)
    CheckBox isEat;
    @BindView(R.id.is_toll)
    CheckBox isToll;
    @BindView(R.id.line_type)
    TextView lineType;
    @BindView(R.id.person_count)
    EditText personCount;
    @BindView(R.id.bus_count)
    EditText busCount;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Both dates start as the same moment, when the activity was created. Only the date fields are
     * overwritten by the picker, so the time of day stays at creation time.
     */
    private Calendar backCalendar = Calendar.getInstance();
    private Calendar leaveCalendar = (Calendar) backCalendar.clone();
    /**
     * Captured once and never refreshed. A leave date picked as today therefore passes the "not
     * before now" check, because it keeps the creation time of day, which is this instant.
     */
    private Calendar nowCalendar = (Calendar) backCalendar.clone();


    /**
     * Line type as a 1-based index into R.array.chartered_type, so it starts at the first item.
     * The dialog stores which + 1 and preselects mCharterType - 1. The value 2 is the type whose
     * return date is not checked.
     */
    private int mCharterType = 1;
    /**
     * Set only from search results in onActivityResult. The labels show their title, while
     * submitCharter sends their areaName.
     */
    private RegionInfo startRegion, bournRegion;

    @Override
    public int getLayoutId() {
        return R.layout.charter_activity;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("商务包车");
        setRightLabel("提交");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCharter();
            }
        });
    }

    private void submitCharter() {
        // Dates are checked first, so a missing or out-of-order date is reported before any text
        // field.
        if (isRightDate()) {
            if (TextUtils.isEmpty(startAddress.getText())) {
                ToastUtils.showToast(mContext, "请输入起始地");
                startAddress.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(bournAddress.getText())) {
                ToastUtils.showToast(mContext, "请输入目的地");
                bournAddress.requestFocus();
                return;
            }
            int pNum;
            if (TextUtils.isEmpty(personCount.getText())) {
                ToastUtils.showToast(mContext, "请输入人数");
                personCount.requestFocus();
                return;
            } else {
                try {

                    // Integer.valueOf throws NumberFormatException on non-digits or on a value
                    // beyond int range, such as "12a" or "99999999999". Either case is caught
                    // below as a bad count.
                    pNum = Integer.valueOf(personCount.getText().toString());
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "请输入正确的人数!");
                    personCount.requestFocus();
                    return;
                }
                // Zero or a negative count such as "-3" parses without error, so it is rejected
                // here.
                if (pNum <= 0) {
                    ToastUtils.showToast(mContext, "请输入大于0的人数!");
                    personCount.requestFocus();
                    return;
                }

            }
            if (TextUtils.isEmpty(phone.getText())) {
                ToastUtils.showToast(mContext, "请输入手机号");
                phone.requestFocus();
                return;
            }

            if (!PhoneUtils.isPhoneNumber(phone.getText().toString())) {
                ToastUtils.showToast(mContext, "请输入正确的手机号");
                phone.requestFocus();
                return;
            }
            // Every value goes as a string: the dates as epoch milliseconds and the flags as the
            // words true or false. ReturnTime is sent for every line type.
            Map<String, String> params = new HashMap<>();
            params.put("StartingStation", startRegion.areaName);
            params.put("TerminalStation", bournRegion.areaName);
            params.put("CharteredType", "" + mCharterType);
            params.put("JourneyTime", "" + leaveCalendar.getTimeInMillis());
            params.put("ReturnTime", "" + backCalendar.getTimeInMillis());
            params.put("PeopleNumber", "" + pNum);
            params.put("ContactNumber", phone.getText().toString());
            params.put("IsNeedInvoice", isBill.isChecked() ? "true" : "false");
            params.put("IsProvideDriverMeal", isEat.isChecked() ? "true" : "false");
            params.put("IsProvideRoadToll", isToll.isChecked() ? "true" : "false");
            params.put("Remark", remark.getText().toString());
            // The request runs asynchronously, and the callbacks below run later. Only the success
            // code closes the screen.
            Call<BaseModel<JSONObject>> call = Api.getInstance().service.submitChartered(params);
            call.enqueue(new Callback<BaseModel<JSONObject>>() {
                @Override
                public void onResponse(Call<BaseModel<JSONObject>> call, Response<BaseModel<JSONObject>> response) {
                    BaseModel<JSONObject> baseModel = response.body();
                    // A non-2xx status or a missing body falls through to the generic failure
                    // toast.
                    if (response.isSuccessful() && baseModel != null) {
                        // "00" is success and closes the screen. "300" sends the user to login
                        // instead of showing the message. Any other code just shows the server
                        // message.
                        if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                            finish();
                        } else if (TextUtils.equals(baseModel.responseCode,ApiResponseCode.NO_LOGIN)){
                            LaunchUtils.launchLoginGoMain(mContext);
                        }else {
                            ToastUtils.showToast(mContext,baseModel.responseMessage);

                        }
                    } else {
                        ToastUtils.showToast(mContext, "服务器请求失败!");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<JSONObject>> call, Throwable t) {
                    // Network errors and failures while reading the response arrive here instead
                    // of in onResponse.
                    ToastUtils.showToast(mContext, "服务器请求失败!");
                }
            });
            putCall(call);
        }

    }


    /**
     * One handler serves six views, and the view id selects the action.
     */
    @OnClick({R.id.start_address, R.id.bourn_address, R.id.leave_time, R.id.back_time, R.id.introductions, R.id.line_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_address:
                // Request code 0 marks the start point and 1 the destination. onActivityResult
                // uses the same codes to choose which region and label to fill.
                LaunchUtils.launchSearch(this, 0);
                break;
            case R.id.bourn_address:
                LaunchUtils.launchSearch(this, 1);

                break;
            case R.id.leave_time:
                // The calendar object itself is passed, so the picker changes leaveCalendar in
                // place.
                choiceDate(leaveCalendar, leaveTime);

                break;
            case R.id.back_time:
                choiceDate(backCalendar, backTime);
                break;
            case R.id.introductions:
                LaunchUtils.launchWebView(mContext, "包车说明", "file:///android_asset/baoche.html");

                break;
            case R.id.line_type:
                // The current type is preselected with mCharterType - 1, so type 2 preselects the
                // second item.
                new MaterialDialog.Builder(this)
                        .title("线路类型")
                        .items(R.array.chartered_type)
                        .itemsCallbackSingleChoice(mCharterType - 1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // which is 0-based, so picking the second item gives which 1 and
                                // mCharterType 2.
                                mCharterType = which + 1;

                                // the second type has no return trip
                                if (which == 1) {
                                    // Hiding the label keeps any date already picked. isRightDate
                                    // ignores it for this type, but submitCharter still sends
                                    // backCalendar.
                                    backTime.setVisibility(View.GONE);
                                } else {
                                    backTime.setVisibility(View.VISIBLE);
                                }
                                lineType.setText(getResources().getTextArray(R.array.chartered_type)[which]);
                                dialog.dismiss();

                                return true;
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Opens the picker on the calendar's current date. On confirmation it overwrites only the
     * year, month and day and leaves the time of day untouched.
     */
    public void choiceDate(final Calendar calendar, final TextView textView) {
        DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Calendar months are 0-based, so a month value of 2 is shown as 3. Parts are not
                // zero-padded.
                textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "datepickerdialog");
    }


    /**
     * Shows a toast at the first problem and returns false, or returns true if the dates suit the
     * current type. An unpicked date is detected from the empty label, which only choiceDate
     * fills, because the calendars always hold a value.
     */
    private boolean isRightDate() {
        // Type 2 only needs a leave date to have been picked, and no dates are compared.
        if (mCharterType == 2) {
            if (TextUtils.isEmpty(leaveTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择去程时间！");
                leaveTime.requestFocus();
                return false;
            }
            return true;

        } else {
            if (TextUtils.isEmpty(leaveTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择去程时间！");
                leaveTime.requestFocus();
                return false;
            }
            if (leaveCalendar.before(nowCalendar)) {
                ToastUtils.showToast(mContext, "去程日期不能早于今天");
                return false;
            }
            if (TextUtils.isEmpty(backTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择回程时间！");
                backTime.requestFocus();
                return false;
            }
            // before is strict, so returning on the day of departure passes, because both
            // calendars carry the same time of day.
            if (backCalendar.before(leaveCalendar)) {
                ToastUtils.showToast(mContext, "回程日期不能早于出发日期");
                return false;
            }
            return true;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The returned data is read only on RESULT_OK, so a cancelled search leaves the previous
        // region and label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The search screen returns a serializable RegionInfo under the key
                    // search_address.
                    startRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    startAddress.setText(startRegion.title);
                    break;
                case 1:
                    bournRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    bournAddress.setText(bournRegion.title);
                    break;

                default:
                    break;
            }
        }
    }
}
