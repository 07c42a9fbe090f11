/*
 * First reminder step: reads a line number from a text field and, if it is not empty, opens the
 * stop chooser for it.
 */
package com.talnevo.bus.ui.remind;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.utils.LaunchUtils;

public class RemindInputLineActivity extends HeadActivity {
    @BindView(R.id.line_number)
    EditText lineNumber;
    @BindView(R.id.search_btn)
    TextView searchBtn;

    @Override
    public void configView() {
        setTitle("输入线路");
    }

    /**
     * Nothing is fetched here; the screen only collects input.
     */
    @Override
    public void requestData() {

    }

    @OnClick(R.id.search_btn)
    public void lauchNext() {
        // Only an empty string is rejected and shows a hint toast; spaces pass through unchanged.
        if (TextUtils.isEmpty(lineNumber.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入要提醒的公交车线路");
            return;
        }

        LaunchUtils.launchRemindStation(mContext,lineNumber.getText().toString());

    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_input_line_activity;
    }
}
