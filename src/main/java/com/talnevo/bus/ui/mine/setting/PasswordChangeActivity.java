/*
 * Changes the password of the signed-in user. submit() checks that the old and new passwords are
 * filled in and that the new one matches its confirmation, then sends all three values in one
 * request. The reply either closes the screen on success, sends the user to login when the server
 * reports no session, or shows an error toast.
 */
package com.talnevo.bus.ui.mine.setting;

import android.text.TextUtils;
import android.widget.EditText;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码：原密码、新密码和确认密码一起提交。
 */
public class PasswordChangeActivity extends HeadActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_change;
    }

    @Override
    public void configView() {
        setTitle("修改密码");
        oldPassword = findViewById(R.id.old_password);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.confirm_password);
        findViewById(R.id.password_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void requestData() {
    }

    private void submit() {
        // None of the fields are trimmed, so leading or trailing spaces are part of the passwords
        // sent.
        String old = oldPassword.getText().toString();
        String pwd = newPassword.getText().toString();
        String confirm = confirmPassword.getText().toString();
        if (TextUtils.isEmpty(old)) {
            ToastUtils.showToast(mContext, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mContext, "请输入新密码");
            return;
        }
        // The confirmation is checked here and still sent to the server; an empty confirmation
        // cannot pass, because the new password is already known to be non-empty.
        if (!TextUtils.equals(pwd, confirm)) {
            ToastUtils.showToast(mContext, "两次输入的密码不一致");
            return;
        }
        showProgressDialog("提交中...");
        Call<BaseModel<String>> call = Api.getInstance().service.changePassword(old, pwd, confirm);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                dimissProgressDialog();
                BaseModel<String> body = response.body();
                // A non-2xx status or empty body is handled before the code is read, so body is
                // non-null in the branches below.
                if (!response.isSuccessful() || body == null) {
                    ToastUtils.showToast(mContext, "服务器请求失败,请重试!");
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    ToastUtils.showToast(mContext, "修改成功");
                    finish();
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLoginGoMain(mContext);
                    finish();
                } else {
                    ToastUtils.showToast(mContext, body.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "服务器请求失败,请检查网络!");
            }
        });
    }
}
