/*
 * Screen with two call buttons that asks for the phone-call permission as soon as configView runs.
 * It asks again when the second button is tapped without that permission, and with the permission
 * it places a call directly. Requests go through the framework's PermissionsDispatcher, which
 * calls back onShowRequestPermissionRationale, where an explanatory dialog may come before the
 * request. System results are forwarded both to MPermissionUtils and to PermissionsDispatcher.
 */
package com.talnevo.bus.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.cr.framework.permission.PermissionConstains;
import com.cr.framework.permission.PermissionListener;
import com.cr.framework.permission.PermissionUtils;
import com.cr.framework.permission.PermissionsDispatcher;
import com.cr.framework.utils.DialogUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.utils.MPermissionUtils;

public class OneWarning extends HeadActivity implements PermissionListener {

    @Override
    public void configView() {
        setTitle("一键预警");
        // Asked for at setup; this activity is passed as the listener that receives the outcome.
        PermissionsDispatcher.checkPermissions(this, PermissionConstains.PERMISSION_RESULT_CALL_PHONE,
                OneWarning.this, "android.permission.CALL_PHONE");

    }

    @Override
    public void requestData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_warning;
    }


    @OnClick({R.id.call_transportation, R.id.call_ycbus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_transportation:

                break;
            case R.id.call_ycbus:
                // A denied phone permission is asked for again; the call itself would throw.
                if (!PermissionUtils.hasSelfPermissions(this, "android.permission.CALL_PHONE")) {
                    PermissionsDispatcher.checkPermissions(this, PermissionConstains.PERMISSION_RESULT_CALL_PHONE, OneWarning.this, "android.permission.CALL_PHONE");
                    break;
                }
                //直接拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + "5550123"));
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onShowRequestPermissionRationale(final Activity activity, final int requestCode, boolean isShowTip, final String... permissions) {
        // The dialog text is looked up by request code.
        String message = PermissionConstains.getMessage(requestCode);
        // With isShowTip set, the request waits until the user confirms the dialog; otherwise it
        // is made at once.
        if (isShowTip) {
            DialogUtils.showInfo(mContext, message, new DialogUtils.MessageBoxHandler() {
                @Override
                public void commandHandler() {
                    PermissionsDispatcher.requestPermissions(activity, requestCode, permissions);
                }
            });
        } else {
            PermissionsDispatcher.requestPermissions(activity, requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(Activity activity, int requestCode, int[] grantResult, String... permission) {

    }

    @Override
    public void onPermissionsDenied(Activity activity, int requestCode, int[] grantResult, String... permission) {

    }

    @Override
    public void onPermissionsError(Activity activity, int requestCode, int[] grantResult, String error, String... permission) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //可以动态申请权限
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to both utilities; PermissionsDispatcher reports back through this
        // activity's listener methods.
        PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

}
