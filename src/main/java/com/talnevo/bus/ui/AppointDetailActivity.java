/*
 * Shows one AppointCarBean from the launching intent as a title line and a set of EditText fields.
 * onCreate reads the bean. initView then finds the views, wires both back controls and sets the
 * title. Finally initData copies each bean field into its view, showing an empty string wherever a
 * value is null.
 */
package com.talnevo.bus.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevo.bus.R;
import com.talnevo.bus.model.AppointCarBean;

public class AppointDetailActivity extends FragmentActivity {

    private Button about_back;

    private TextView tv_title, tv_back;

    private String TAG = "AppointDetailActivity";

    /**
     * The default instance is overwritten in onCreate by whatever the "bean" extra holds.
     */
    private AppointCarBean appointCarBean = new AppointCarBean();

    private EditText tv_date, tv_customerName, edit_start_time,
            edit_end_time, tv_carNum,
            tv_divierName, tv_divierNum,
            tv_WorkDay, tv_price,
            tv_lineName, tv_workLength, tv_note;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);

        // AppointCarBean must be Serializable for this extra to arrive; AppointActivity puts it
        // under the same key.
        appointCarBean = (AppointCarBean) getIntent().getSerializableExtra("bean");
        if (appointCarBean != null) {
            // The log line runs only when the extra was present.
            Log.e(TAG, appointCarBean.toString());
        }

        // initView must come before initData, because initData writes into the fields that
        // initView looks up.
        initView();
        initClick();
        initData();
    }

    private void initData() {

        tv_date.setText(appointCarBean.getShift_date() != null ? appointCarBean.getShift_date() : "");
        tv_customerName.setText(appointCarBean.getCustomer_name() != null ? appointCarBean.getCustomer_name() : "");
        edit_start_time.setText(appointCarBean.getBegin_time() != null ? appointCarBean.getBegin_time() : "");
        edit_end_time.setText(appointCarBean.getFact_end_time() != null ? appointCarBean.getFact_end_time() : "");
        tv_carNum.setText(appointCarBean.getVehicle_name() != null ? appointCarBean.getVehicle_name() : "");
        tv_divierName.setText(appointCarBean.getEmp_name() != null ? appointCarBean.getEmp_name() : "");
        tv_divierNum.setText(appointCarBean.getEmp_code() != null ? appointCarBean.getEmp_code() : "");
        // Appending "" turns the value into text, so a workload of 3 shows as "3"; the price and
        // kilometer fields below do the same.
        tv_WorkDay.setText(appointCarBean.getDriver_workload() != null ? appointCarBean.getDriver_workload() + "" : "");

        tv_price.setText(appointCarBean.getFact_price() != null ? appointCarBean.getFact_price() + "" : "");
        tv_lineName.setText(appointCarBean.getCustomer_line_name() != null ? appointCarBean.getCustomer_line_name() : "");
        tv_workLength.setText(appointCarBean.getOperation_kilometer() != null ? appointCarBean.getOperation_kilometer() + "" : "");
        tv_note.setText(appointCarBean.getNotes() != null ? appointCarBean.getNotes() : "");

    }

    private void initView() {


        // Two controls close the screen, the help_back button and the tv_back text, and both only
        // call finish.
        about_back = findViewById(R.id.help_back);
        about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);

        // The title joins date, line name and chartered type with two spaces each, null parts as
        // empty: date "D", no line name and type "T" give "D    T" with four spaces.
        String date = appointCarBean.getShift_date() != null ? appointCarBean.getShift_date() : "";
        String title = date + "  " +
                (appointCarBean.getCustomer_line_name() != null ? appointCarBean.getCustomer_line_name() : "")
                + "  " +
                (appointCarBean.getChartered_type() != null ? appointCarBean.getChartered_type() : "");

        tv_title.setText(title);

        // initData needs every one of these found first.
        tv_date = findViewById(R.id.tv_date);
        tv_customerName = findViewById(R.id.tv_customerName);
        edit_start_time = findViewById(R.id.edit_start_time);
        edit_end_time = findViewById(R.id.edit_end_time);
        tv_carNum = findViewById(R.id.tv_carNum);
        tv_divierName = findViewById(R.id.tv_divierName);
        tv_divierNum = findViewById(R.id.tv_divierNum);
        tv_WorkDay = findViewById(R.id.tv_WorkDay);

        tv_price = findViewById(R.id.tv_price);
        tv_lineName = findViewById(R.id.tv_lineName);
        tv_workLength = findViewById(R.id.tv_workLength);
        tv_note = findViewById(R.id.tv_note);

    }

    private void initClick() {

    }


}
