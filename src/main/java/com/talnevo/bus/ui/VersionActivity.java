/*
 * Shows two text lines inside the HeadActivity base, which asks this class for its layout id and
 * calls configView; one line comes from Utils.versionName, the other is a fixed string.
 */
package com.talnevo.bus.ui;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.utils.Utils;

public class VersionActivity extends HeadActivity {
    private static final String TAG = "VersionActivity";

    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.version_date)
    TextView versionDate;

    Context mContext;

    @Override
    public int getLayoutId() {
        // This layout must contain both version_code and version_date, because the binding class
        // requires each view to exist.
        return R.layout.version_activity;
    }

    /**
     * Nothing is loaded here; all text is set during configView.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("版本信息");

        mContext = this;

        initViews();
    }

    private void initViews() {
        // Shows whatever Utils.versionName returns for this context; mContext is set in
        // configView, so this must run after that assignment.
        versionCode.setText(Utils.versionName(mContext));
        versionDate.setText("2020.01.17");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
