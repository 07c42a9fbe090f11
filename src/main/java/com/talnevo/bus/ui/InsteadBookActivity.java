/*
 * A booking screen collects a charter order, checks its fields and posts it to one of two service
 * endpoints. configView reads the "type" extra, binds views, wires listeners and then asks for
 * vehicle types. Only a successful reply to that request builds the line list adapter, seeded with
 * one blank entry. The spinner listeners store 1-based selections in payWays, payPeriod and
 * monthDay, which saveData later maps to request codes. saveData checks the dates and fields in
 * order, trims a trailing blank line entry, fills the shared charteredVehicleInfo, and closes the
 * screen when the save succeeds.
 */
package com.talnevo.bus.ui;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.adapter.BookInsteadAdapter;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseCarModel;
import com.talnevo.bus.model.CharteredVehicleInfo;
import com.talnevo.bus.model.VehicleBean;
import com.talnevo.bus.model.VehicleLineInfosEntity;
import com.talnevo.bus.utils.RegexValidateUtils;
import com.talnevo.bus.widget.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsteadBookActivity extends HeadActivity {
    private String TAG = "InsteadBookActivity";
    private EditText ed_custormName, ed_personNum, ed_carNum, ed_planDay, ed_notes, edit_start_time, edit_end_time;
    private EditText ed_telePhone;
    private TextView tv_save;
    private List<String> beanList = new ArrayList<>();
    private LoadingView loading;
    /**
     * One instance is reused for every save attempt, so values written by an earlier attempt stay
     * until a later attempt overwrites them.
     */
    private CharteredVehicleInfo charteredVehicleInfo = new CharteredVehicleInfo();
    private Spinner spin_pay_means, spin_pay_times, spin_count_time;
    /**
     * payWays and payPeriod hold spinner position plus one and stay 0 until a selection callback
     * fires. mYear, mMonth and mDay are shared by both date pickers.
     */
    private int payWays, payPeriod, mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Captured once in initView, so both pickers always open on the date the screen was built, not
     * on the last date picked.
     */
    private Calendar calendar;
    private RecyclerView recycle_item;
    private BookInsteadAdapter bookInsteadAdapter;
    /**
     * The same list is handed to the adapter, and each initAdapter call appends one more blank
     * entry to it.
     */
    List<VehicleLineInfosEntity> vehicleLineInfosEntityList = new ArrayList<>();
    /**
     * Holds the most recent save request and is reassigned on every saveData call that gets past
     * validation.
     */
    private Call<BaseCarModel<String>> call;
    //类型：0，代表承包包车，1代表零散包车
    private int type;
    private LinearLayout lin_personNum, lin_payPeriod, lin_monthDay, lin_planDay;
    /**
     * Starts at 1, which matches spinner position 0, so the value is valid even before the first
     * selection callback.
     */
    private int monthDay = 1;
    /**
     * Replaced wholesale by the server's Value on success and passed to the adapter as the vehicle
     * choices.
     */
    private List<VehicleBean> vehicleBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_instead_book;
    }

    @Override
    public void configView() {
        setTitle("固定包车预定");
        loading = new LoadingView(this, true);
        // A missing extra gives 0, so the screen falls back to the contracted form.
        type = getIntent().getIntExtra("type", 0);
        // initView must run first because initClick attaches listeners to the views it finds, and
        // the getVehicle callback needs recycle_item.
        initView();
        initClick();
        getVehicle();
    }

    private void getVehicle() {
        // Both callbacks hide this again, so the indicator never outlives the request.
        loading.showLoading("获取车型中");
        vehicleBeanList.clear();
        Call<BaseCarModel<List<VehicleBean>>> vehicleTypeAlias = Api.getInstance1().service.getVehicleTypeAlias();
        putCall(vehicleTypeAlias);
        vehicleTypeAlias.enqueue(new Callback<BaseCarModel<List<VehicleBean>>>() {

            @Override
            public void onResponse(Call<BaseCarModel<List<VehicleBean>>> call, Response<BaseCarModel<List<VehicleBean>>> response) {
                loading.hideLoading();
                // With no body the loading view is already hidden, but no toast is shown and no
                // adapter is built.
                if (response.body() == null) {
                    return;
                }
                BaseCarModel<List<VehicleBean>> baseCarModel = response.body();
                // Code "0" means the vehicle types arrived. Only then is the line adapter built.
                // On any other code, or an empty body or null Code, no adapter exists and saveData
                // asks for a line.
                if (baseCarModel.Code != null) {
                    if (!baseCarModel.Code.equals(ApiResponseCode.SUCCESS)) {
                        ToastUtils.showToast(mContext, baseCarModel.Message);
                        Log.e(TAG, "车型请求失败了,将会无法保存,请查看网络连接");
                        return;
                    }
                    // The server list becomes the data source that initAdapter hands to the line
                    // adapter.
                    vehicleBeanList = baseCarModel.Value;
                    getData();
                    Log.e(TAG, "获取车型成功");
                }
            }

            @Override
            public void onFailure(Call<BaseCarModel<List<VehicleBean>>> call, Throwable t) {
                loading.hideLoading();
                Log.e(TAG, String.valueOf(t.getMessage()));
                ToastUtils.showToast(mContext, R.string.error_net);
            }
        });
    }

    /**
     * Only delegates to initAdapter, so getVehicle's success path is the one place the adapter
     * gets created.
     */
    private void getData() {
        initAdapter();
    }

    /**
     * The blank entity gives the list one empty row to fill in. saveData later drops that row or
     * refuses it if it has no line name.
     */
    private void initAdapter() {
        VehicleLineInfosEntity vehicleLineInfosEntity = new VehicleLineInfosEntity();
        vehicleLineInfosEntityList.add(vehicleLineInfosEntity);
        bookInsteadAdapter = new BookInsteadAdapter(vehicleLineInfosEntityList, vehicleBeanList, mContext);
        recycle_item.setAdapter(bookInsteadAdapter);
    }

    private void initView() {

        edit_start_time = findViewById(R.id.edit_start_time);
        edit_end_time = findViewById(R.id.edit_end_time);
        calendar = Calendar.getInstance();
        ed_custormName = findViewById(R.id.ed_custormName);
        ed_personNum = findViewById(R.id.ed_personNum);
        ed_carNum = findViewById(R.id.ed_carNum);
        ed_planDay = findViewById(R.id.ed_planDay);
        ed_notes = findViewById(R.id.ed_notes);
        spin_pay_means = findViewById(R.id.spin_pay_means);
        spin_pay_times = findViewById(R.id.spin_pay_times);
        spin_count_time = findViewById(R.id.spin_count_time);
        recycle_item = findViewById(R.id.recycle_item);
        // A vertical linear layout stacks line entries one under another.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_item.setLayoutManager(layoutManager);
        ed_custormName = findViewById(R.id.ed_custormName);
        ed_personNum = findViewById(R.id.ed_personNum);
        ed_carNum = findViewById(R.id.ed_carNum);
        ed_planDay = findViewById(R.id.ed_planDay);
        ed_notes = findViewById(R.id.ed_notes);
        ed_telePhone = findViewById(R.id.ed_telePhone);
        tv_save = findViewById(R.id.tv_save);
        lin_personNum = findViewById(R.id.lin_personNum);
        lin_payPeriod = findViewById(R.id.lin_payPeriod);
        lin_monthDay = findViewById(R.id.lin_monthDay);
        lin_planDay = findViewById(R.id.lin_planDay);
        // Type 1 hides four rows. saveData validates and sends their values only when type is 0.
        if (type == 1) {
            // This replaces the title set in configView, because initView runs after that setTitle
            // call.
            setTitle("零散包车预定");
            lin_personNum.setVisibility(View.GONE);
            lin_payPeriod.setVisibility(View.GONE);
            lin_monthDay.setVisibility(View.GONE);
            lin_planDay.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        edit_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker takes a 0-based month from calendar, matching Calendar.MONTH.
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // The month is shifted to 1-based and the month and day are zero-padded.
                        // monthOfYear 2 and dayOfMonth 5 become "-03-05" after the year, which is
                        // the yyyy-MM-dd shape saveData parses.
                        edit_start_time.setText(mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" +
                                (mDay < 10 ? "0" + (mDay) : mDay));

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        edit_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The end picker writes the same shared fields, so mYear, mMonth and mDay
                        // hold whichever picker fired last.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        edit_end_time.setText(mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" +
                                (mDay < 10 ? "0" + (mDay) : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Entries come from the pay_means string array. Their order decides which payment code
        // each position maps to in saveData.
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, R.layout.withdraw_spinner_dropdown_style);
        String[] stringArray = getResources().getStringArray(R.array.pay_means);
        for (int i = 0; i < stringArray.length; i++) {
            adapter.add(stringArray[i]);
        }
        adapter.setDropDownViewResource(R.layout.withdraw_spinner_dropdown_style);
        spin_pay_means.setAdapter(adapter);
        spin_pay_means.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // Position 0 gives payWays 1. saveData turns 1 to 5
                                                         // into the codes 1, 2, 4, 8 and 16.
                                                         payWays = position + 1;
                                                         String selected = parent.getItemAtPosition(position).toString();
                                                         System.out.println("----付款方式-----" + selected);
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {

                                                     }
                                                 }
        );
        ArrayAdapter adapter1 = new ArrayAdapter<String>(mContext, R.layout.withdraw_spinner_dropdown_style);


        String[] stringArray1 = getResources().getStringArray(R.array.pay_times);
        for (int i = 0; i < stringArray1.length; i++) {
            adapter1.add(stringArray1[i]);
        }
        adapter1.setDropDownViewResource(R.layout.withdraw_spinner_dropdown_style);
        spin_pay_times.setAdapter(adapter1);
        spin_pay_times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // Position 0 gives payPeriod 1, sent as 2, and
                                                         // position 1 gives 2, sent as 32.
                                                         payPeriod = position + 1;
                                                         String selected = parent.getItemAtPosition(position).toString();
                                                         System.out.println("----付款周期-----" + selected);
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {

                                                     }
                                                 }
        );
        ArrayAdapter adapter2 = new ArrayAdapter<String>(mContext, R.layout.withdraw_spinner_dropdown_style);
        // Adds days 1 to 31, so position plus one equals the day number shown.
        for (int i = 1; i < 32; i++) {
            adapter2.add(i + "");
        }
        adapter2.setDropDownViewResource(R.layout.withdraw_spinner_dropdown_style);
        spin_count_time.setAdapter(adapter2);
        spin_count_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                          monthDay = position + 1;
                                                          String selected = parent.getItemAtPosition(position).toString();
                                                          System.out.println("----结算日-----" + selected);
                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> parent) {

                                                      }
                                                  }
        );
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void saveData() {
        // Both dates are checked first, so a missing date is reported before any other field.
        if (isEmpty(edit_start_time) || isEmpty(edit_end_time)) {
            ToastUtils.showToast(mContext, "起始日期不能为空");
            return;
        }
        // Both texts come from the pickers in this exact pattern, so parsing normally succeeds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(edit_start_time.getText().toString());
            Date date2 = sdf.parse(edit_end_time.getText().toString());
            // A negative result means the end date is earlier than the start, which stops the
            // save. Equal dates are accepted. A ParseException is only printed, and validation
            // carries on.
            int i = date2.compareTo(date1);
            if (i == 0) {
                System.out.println("两个时间相等");
            } else if (i < 0) {
                ToastUtils.showToast(mContext, "请输入正确的起始日期");
                System.out.println("date1大于date2");
                return;
            } else {
                System.out.println("date1小于date2");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each check below shows one toast and returns, so only the first failing field is
        // reported.
        if (isEmpty(ed_custormName)) {
            ToastUtils.showToast(mContext, "请输入客户名称");
            return;
        }
        if (isEmpty(ed_telePhone)) {
            ToastUtils.showToast(mContext, "请输入手机号码");
            return;
        }
        // The format rule itself lives in RegexValidateUtils.
        if (!RegexValidateUtils.checkCellphone(ed_telePhone.getText().toString())) {
            ToastUtils.showToast(mContext, "手机号码格式不正确");
            return;
        }
        if (isEmpty(ed_carNum)) {
            ToastUtils.showToast(mContext, "请输入总车辆数");
            return;
        }
        // The adapter is still null when the vehicle type request failed or has not answered, so
        // no lines can exist yet.
        if (bookInsteadAdapter == null) {
            ToastUtils.showToast(mContext, "至少需要输入一条线路信息");
            return;
        }
        // Trimming below works on this copy and leaves the adapter's own list unchanged.
        List<VehicleLineInfosEntity> list = new ArrayList<>();
        list.addAll(bookInsteadAdapter.getList());
        Log.e(TAG, "线路11111111111长度" + list.size());
        // With a single entry, only a null line name is refused here.
        if (list.size() == 1) {
            Log.e(TAG, "线路----------------" + list.get(0).toString());
            if (list.get(0).getCustomerLineName() == null) {
                ToastUtils.showToast(mContext, "至少需要输入一条线路信息");
                return;
            }
        } else {
            // With several entries, only the last one is checked. It is dropped when its name is
            // null, empty or the literal text "null". For three entries with a blank last one, two
            // are sent.
            Log.e(TAG, "if-----000-----------" + list.get(list.size() - 1).toString());
            if (list.get(list.size() - 1).getCustomerLineName() == null) {
                Log.e(TAG, "if-----111-----------" + list.get(list.size() - 1).toString());
                list.remove(list.size() - 1);
            } else if (list.get(list.size() - 1).getCustomerLineName().equals("")) {
                Log.e(TAG, "if------222----------" + list.get(list.size() - 1).toString());
                list.remove(list.size() - 1);
            } else if (list.get(list.size() - 1).getCustomerLineName().equals("null")) {
                Log.e(TAG, "if-------333---------" + list.get(list.size() - 1).toString());
                list.remove(list.size() - 1);
            }
        }
        // The trimmed list goes onto the shared object. The save callback clears it again.
        charteredVehicleInfo.setVehicleLineInfos(list);
        charteredVehicleInfo.setTelephone(ed_telePhone.getText().toString());
        charteredVehicleInfo.setNotes(ed_notes.getText().toString());
        charteredVehicleInfo.setCustomerName(ed_custormName.getText().toString());
        // Text that is not a whole number in int range, such as " 3" or "99999999999", is refused.
        try {
            charteredVehicleInfo.setVehicleNum(Integer.valueOf(ed_carNum.getText().toString()));
        } catch (NumberFormatException e) {
            ToastUtils.showToast(mContext, "请输入正确的总车辆数");
            return;
        }
        charteredVehicleInfo.setBeginDate(edit_start_time.getText().toString());
        charteredVehicleInfo.setEndDate(edit_end_time.getText().toString());
        charteredVehicleInfo.setSource(2);
        // Maps the 1-based spinner value to a power of two. Position 2 gives payWays 3, sent as 4.
        // A value outside 1 to 5 leaves the paymentType from any earlier attempt in place.
        switch (payWays) {
            case 1:
                charteredVehicleInfo.setPaymentType(1);
                break;
            case 2:
                charteredVehicleInfo.setPaymentType(2);
                break;
            case 3:
                charteredVehicleInfo.setPaymentType(4);
                break;
            case 4:
                charteredVehicleInfo.setPaymentType(8);
                break;
            case 5:
                charteredVehicleInfo.setPaymentType(16);
                break;
        }
        // The common fields are already written to the shared object by this point. Returning
        // early here sends nothing but keeps those values.
        if (type == 0) {
            if (isEmpty(ed_personNum)) {

                ToastUtils.showToast(mContext, "请输入乘车人数");
                return;
            }
            if (isEmpty(ed_planDay)) {
                ToastUtils.showToast(mContext, "请输入计划工作日");
                return;
            }
            // Only two periods map to codes. Any other value, including 0 before a selection,
            // leaves paymentPeriod as it was.
            switch (payPeriod) {
                case 1:
                    charteredVehicleInfo.setPaymentPeriod(2);
                    break;
                case 2:
                    charteredVehicleInfo.setPaymentPeriod(32);
                    break;
            }
            // Seating is parsed before workDays, so if only workDays is malformed, seating has
            // already been stored when the toast shows.
            try {
                charteredVehicleInfo.setSeating(Integer.valueOf(ed_personNum.getText().toString()));
                charteredVehicleInfo.setWorkDays(Integer.valueOf(ed_planDay.getText().toString()));
            } catch (NumberFormatException e) {
                ToastUtils.showToast(mContext, "请输入正确的乘车人数和计划工作日");
                return;
            }
            charteredVehicleInfo.setSettlementDate(monthDay);
            // CharteredType 1 goes with the contracted endpoint, and type 1 screens send 2 to the
            // scattered endpoint.
            charteredVehicleInfo.setCharteredType(1);
            call = Api.getInstance1().service.addInsteadBook(charteredVehicleInfo);
        } else {
            charteredVehicleInfo.setCharteredType(2);
            call = Api.getInstance1().service.addScatterBook(charteredVehicleInfo);
        }
        // The loading view is shown only after all validation has passed, so a refused form never
        // shows it.
        loading.showLoading("保存中");
        Log.e(TAG, charteredVehicleInfo.toString());
        putCall(call);
        call.enqueue(new Callback<BaseCarModel<String>>() {
            @Override
            public void onResponse(Call<BaseCarModel<String>> call, Response<BaseCarModel<String>> response) {
                loading.hideLoading();
                BaseCarModel<String> baseCarModel = response.body();
                // The line list is cleared on every response, even one with no body. The next
                // attempt sets it again from the adapter.
                charteredVehicleInfo.setVehicleLineInfos(null);
                if (baseCarModel == null) {
                    return;
                }
                // A null Code leaves the screen open with no message.
                if (baseCarModel.Code != null) {
                    if (!baseCarModel.Code.equals(ApiResponseCode.SUCCESS)) {
                        ToastUtils.showToast(mContext, baseCarModel.Message);
                        return;
                    }
                    Log.e(TAG, "保存成功");
                    ToastUtils.showToast(mContext, "保存成功");
                    // Only a success code closes the screen, and the caller gets no result back.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseCarModel<String>> call, Throwable t) {
                // On failure the screen stays open with its entered values, so pressing save again
                // retries with the same form.
                loading.hideLoading();
                Log.e(TAG, String.valueOf(t.getMessage()));
                ToastUtils.showToast(mContext, R.string.error_net);
            }
        });
    }


    /**
     * Left empty; loading starts from configView through getVehicle instead.
     */
    @Override
    public void requestData() {

    }

    /**
     * Returns true for null or zero-length text. Whitespace-only text counts as filled.
     */
    private boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }
}
